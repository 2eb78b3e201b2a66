/*
 * Holds one cold-call record as a Gson-mapped, Java-serializable bean whose JSON keys are the
 * field names as written. The constructor sets most strings to empty and most numbers to 0, and
 * the getters and setters pass values through unchanged. getProCatName is the one method that
 * reaches outside the object: it resolves the product category name from the local database using
 * ProductCatID. ProductCategoryName, by contrast, holds only whatever value was stored or
 * received.
 */
package bigbang.mobapp.supersales.results;

import android.content.Context;

import bigbang.mobapp.supersales.database.DatabaseHandler;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ColdCall implements Serializable{

	/**
	 * localID and CreatedBy are not set in the constructor, so both stay null until assigned.
	 */
	@Expose
	private Integer localID;
	
	@Expose
	private Integer ID;
	
	@Expose
	private Integer ProductCatID;
	
	@Expose
	private Integer CompanyID;
	
	/**
	 * Defaults to 1 in the constructor, unlike the other id fields, which start at 0.
	 */
	@Expose
	private Integer InteractionID;
	
	@Expose
	private Integer CreatedBy;
	
	@Expose
	private Integer LastModifiedBy;
	
	@Expose
	private String CustomerName;
	
	@Expose
	private String Remarks;
	
	@Expose
	private String ActionNeeded;
	
	@Expose
	private String CompanyName;
	
	@Expose
	private String CreatedByName;
	
	@Expose
	private String LastModifiedByName;
	
	@Expose
	private Integer Reminder;
	
	
	@Expose
	private Integer ActiveLead;
	
	/**
	 * Defaults to 1, while Reminder and ActiveLead default to 0.
	 */
	@Expose
	private Integer IsActive;
	
	@Expose
	private String ReminderTime;
	
	@Expose
	private String CreatedTime;
	
	/**
	 * Spelled LastMdofiedTime, and its getter and setter keep that spelling, so the JSON key and
	 * the accessor names must match it exactly.
	 */
	@Expose
	private String LastMdofiedTime;
	
	
	/**
	 * Series prefix and postfix are kept apart, as a string and an integer defaulting to "" and 0;
	 * this class does not join them.
	 */
	@Expose
	private String SeriesPrefix;
	
	@Expose
	private Integer SeriesPostfix;
	
	
	@Expose
	private String ProductCategoryName;
	
	@Expose
	private String customerMobileNo;
	
	
	/**
	 * Gson uses this no-argument constructor when it creates an instance, so keys missing from the
	 * JSON keep these defaults.
	 */
	public ColdCall(){
		
		ID = 0;
		
		
		ProductCatID = 0;
		
		
		CompanyID = 0;
		
		
		InteractionID = 1;
		
		
		LastModifiedBy = 0;
		
		
		CustomerName = "";
		
		Remarks = "";
		
		ActionNeeded = "";
		
		CompanyName = "";
				
		
		CreatedByName = "";
		
		
		LastModifiedByName = "";
		
		
		Reminder = 0;
		
		
		ActiveLead = 0;
		
		
		IsActive = 1;
		
		
		ReminderTime = "";
		
		
		CreatedTime = "";
		
		
		LastMdofiedTime = "";
		
		
		SeriesPrefix = "";
		
		
		SeriesPostfix = 0;
		
		
		ProductCategoryName = "";
		
		
		customerMobileNo = "";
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

	public Integer getProductCatID() {
		return ProductCatID;
	}

	public void setProductCatID(Integer productCatID) {
		ProductCatID = productCatID;
	}

	public Integer getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(Integer companyID) {
		CompanyID = companyID;
	}

	public Integer getInteractionID() {
		return InteractionID;
	}

	public void setInteractionID(Integer interactionID) {
		InteractionID = interactionID;
	}

	public Integer getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(Integer createdBy) {
		CreatedBy = createdBy;
	}

	public Integer getLastModifiedBy() {
		return LastModifiedBy;
	}

	public void setLastModifiedBy(Integer lastModifiedBy) {
		LastModifiedBy = lastModifiedBy;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public String getActionNeeded() {
		return ActionNeeded;
	}

	public void setActionNeeded(String actionNeeded) {
		ActionNeeded = actionNeeded;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getCreatedByName() {
		return CreatedByName;
	}

	public void setCreatedByName(String createdByName) {
		CreatedByName = createdByName;
	}

	public String getLastModifiedByName() {
		return LastModifiedByName;
	}

	public void setLastModifiedByName(String lastModifiedByName) {
		LastModifiedByName = lastModifiedByName;
	}

	public Integer getReminder() {
		return Reminder;
	}

	public void setReminder(Integer reminder) {
		Reminder = reminder;
	}

	public Integer getActiveLead() {
		return ActiveLead;
	}

	public void setActiveLead(Integer activeLead) {
		ActiveLead = activeLead;
	}

	public Integer getIsActive() {
		return IsActive;
	}

	public void setIsActive(Integer isActive) {
		IsActive = isActive;
	}

	public String getReminderTime() {
		return ReminderTime;
	}

	public void setReminderTime(String reminderTime) {
		ReminderTime = reminderTime;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	public String getLastMdofiedTime() {
		return LastMdofiedTime;
	}

	public void setLastMdofiedTime(String lastMdofiedTime) {
		LastMdofiedTime = lastMdofiedTime;
	}
	
	

	/**
	 * Fetches the shared DatabaseHandler for the given context and asks it for the name of
	 * ProductCatID on each call. The result therefore follows the database content rather than the
	 * ProductCategoryName field, and nothing is cached on this object.
	 */
	public String getProCatName(Context context) {
		
		DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);

		// ProductCatID is 0 for a default instance, so in that case the lookup asks for category
		// 0.
		return dbHandler.getProductCatName(ProductCatID);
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
	
	public String getProductCategoryName() {
		return ProductCategoryName;
	}

	public void setProductCategoryName(String productCategoryName) {
		ProductCategoryName = productCategoryName;
	}
	
	/**
	 * customerMobileNo is the only lower-camel field in this class, so its JSON key begins with a
	 * lower-case c.
	 */
	public String getCustomerMobileNo() {
		return customerMobileNo;
	}

	public void setCustomerMobileNo(String customerMobileNo) {
		this.customerMobileNo = customerMobileNo;
	}
	
	
}
