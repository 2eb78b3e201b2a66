/*
 * Holds one sales target as it travels in JSON: period and ownership IDs, start and end dates as
 * strings, target and incentive amounts, series numbering fields, and the lists of product and
 * user entries it covers. Fields marked @Expose are the ones Gson reads and writes when it is set
 * to require that annotation. The two methods that take a Context turn the product and user lists
 * into one display string each, looking IDs up as names through DatabaseHandler, so both lists
 * must be non-null when they are called.
 */
package bigbang.mobapp.supersales.results;

import android.content.Context;

import bigbang.mobapp.supersales.database.DatabaseHandler;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class SalesTarget implements Serializable {

	/**
	 * localID is left null by the constructor and is only read or written through its own getter
	 * and setter.
	 */
	@Expose
    private Integer localID;
	@Expose
	private Integer ID;
	@Expose
	private Integer TimelineID;
	@Expose
	private Integer TimeperiodID;
	@Expose
	private Integer Recuring;
	@Expose
	private Integer CompanyID;
	@Expose
	private Integer CreatedBy;
	@Expose
	private Integer UserID;
	@Expose
	private String StartDate;
	@Expose
	private String EndDate;
	@Expose
	private Integer TargetTypeID;
	@Expose
	private ArrayList<ProductsList> ProductsList;
	@Expose
	private ArrayList<UsersList> UsersList;
	@Expose
	private Double TargetQuantity;
	@Expose
	private Double TargetValue;
	@Expose
	private Double IncentiveQuantity;
	@Expose
	private Double IncentiveValue;
	@Expose
	private String CreatedTime;
	@Expose
	private Integer LastModifiedBy;
	@Expose
	private String LastModifiedTime;
	@Expose
	private Integer IsActive;
	@Expose
	private String SeriesPrefix;
	@Expose
	private Integer SeriesPostfix;
	@Expose
	private Integer StatusID;
	
	/**
	 * Gives every string an empty value, every list a new empty list and most numbers zero, so an
	 * instance built here, or by Gson through this no-argument constructor from JSON lacking those
	 * keys, has no nulls there; localID, TimelineID, TimeperiodID, Recuring, TargetTypeID and
	 * IsActive are not set and stay null.
	 */
	public SalesTarget() {
		ID = 0;
		CompanyID = 0;
		CreatedBy = 0;
		UserID = 0;
		StartDate = "";
		EndDate = "";
		ProductsList = new ArrayList<ProductsList>();
		UsersList = new ArrayList<UsersList>();
		TargetQuantity = 0.0;
		TargetValue = 0.0;
		IncentiveQuantity = 0.0;
		IncentiveValue = 0.0;
		CreatedTime = "";
		LastModifiedBy = 0;
		LastModifiedTime = "";
		SeriesPrefix = "";
		SeriesPostfix = 0;
		StatusID = 0;
	}
	
	public Integer getLocalID() {
		return localID;
	}

	public void setLocalID(Integer localID) {
		this.localID = localID;
	}

	public Integer getID() {
		return ID;
	}

	public void setID(Integer iD) {
		ID = iD;
	}

	public Integer getTimelineID() {
		return TimelineID;
	}

	public void setTimelineID(Integer timelineID) {
		TimelineID = timelineID;
	}

	public Integer getTimeperiodID() {
		return TimeperiodID;
	}

	public void setTimeperiodID(Integer timeperiodID) {
		TimeperiodID = timeperiodID;
	}

	public Integer getRecuring() {
		return Recuring;
	}

	public void setRecuring(Integer recuring) {
		Recuring = recuring;
	}

	public Integer getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(Integer companyID) {
		CompanyID = companyID;
	}

	public Integer getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(Integer createdBy) {
		CreatedBy = createdBy;
	}

	public Integer getUserID() {
		return UserID;
	}

	public void setUserID(Integer userID) {
		UserID = userID;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public ArrayList<ProductsList> getProductsList() {
		return ProductsList;
	}

	public void setProductsList(ArrayList<ProductsList> productsList) {
		ProductsList = productsList;
	}

	public ArrayList<UsersList> getUsersList() {
		return UsersList;
	}

	public void setUsersList(ArrayList<UsersList> usersList) {
		UsersList = usersList;
	}

	public Integer getTargetTypeID() {
		return TargetTypeID;
	}

	public void setTargetTypeID(Integer targetTypeID) {
		TargetTypeID = targetTypeID;
	}
	
	public Double getTargetQuantity() {
		return TargetQuantity;
	}

	public void setTargetQuantity(Double targetQuantity) {
		TargetQuantity = targetQuantity;
	}

	public Double getTargetValue() {
		return TargetValue;
	}

	public void setTargetValue(Double targetValue) {
		TargetValue = targetValue;
	}

	public Double getIncentiveQuantity() {
		return IncentiveQuantity;
	}

	public void setIncentiveQuantity(Double incentiveQuantity) {
		IncentiveQuantity = incentiveQuantity;
	}

	public Double getIncentiveValue() {
		return IncentiveValue;
	}

	public void setIncentiveValue(Double incentiveValue) {
		IncentiveValue = incentiveValue;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	public Integer getLastModifiedBy() {
		return LastModifiedBy;
	}

	public void setLastModifiedBy(Integer lastModifiedBy) {
		LastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedTime() {
		return LastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		LastModifiedTime = lastModifiedTime;
	}

	public Integer getIsActive() {
		return IsActive;
	}

	public void setIsActive(Integer isActive) {
		IsActive = isActive;
	}

	public String getSeriesPrefix() {
		return SeriesPrefix;
	}

	public void setSeriesPrefix(String seriesPrefix) {
		SeriesPrefix = seriesPrefix;
	}

	public Integer getSeriesPostfix() {
		return SeriesPostfix;
	}

	public void setSeriesPostfix(Integer seriesPostfix) {
		SeriesPostfix = seriesPostfix;
	}

	public Integer getStatusID() {
		return StatusID;
	}

	public void setStatusID(Integer statusID) {
		StatusID = statusID;
	}
	
	/**
	 * Builds a label such as "All - All, A - All, A - B" with one "category - subcategory" pair
	 * per ProductsList entry, in list order. A zero subcategory ID shows as "All", and when the
	 * category ID is zero too the whole pair is "All - All". An empty list gives an empty string.
	 */
	public String getProducts(Context context){
		DatabaseHandler db = DatabaseHandler.getInstance(context);
		String result="";
		for(int i=0; i<ProductsList.size(); i++){
			Double subCatId = new Double(ProductsList.get(i).getProductSubCatID());
			Double catId = new Double(ProductsList.get(i).getProductCatID());
			// Truncates each ID toward zero, so a value like 3.7 is tested as 3, matching the
			// intValue() used for the name lookups below.
			subCatId = subCatId.intValue() + 0.0;
			catId = catId.intValue() + 0.0;
			if(subCatId == 0){
				if(catId == 0){
					result +="All - All, ";
				}else{
					result +=db.getCategoryName(catId.intValue()) + " - All, ";
				}
			}else{
				// A non-zero subcategory always looks up both names, whatever the category ID is.
				result +=db.getCategoryName(catId.intValue()) +" - "+db.getSubcategoryName(subCatId.intValue()) + ", ";
			}
		}	
		// Drops the trailing ", " left by the last entry; for two entries the text "A - All, B -
		// All, " becomes "A - All, B - All".
		if(result.length()>2)
			return result.substring(0, result.length()-2);
		else
			return result;
	}
	
	/**
	 * Joins the names of the users in UsersList, each looked up by user ID in DatabaseHandler,
	 * with ", " between them in list order; an empty list gives an empty string.
	 */
	public String getUsers(Context context){
		DatabaseHandler db = DatabaseHandler.getInstance(context);
		String result="";
		for(int i=0; i<UsersList.size(); i++){
			result +=db.getUserName(UsersList.get(i).getUserID()) + ", ";
		}
		
		if(result.length()>2)
			return result.substring(0, result.length()-2);
		else
			return result;
	}
}
