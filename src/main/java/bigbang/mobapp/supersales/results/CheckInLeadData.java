/*
 * Holds one lead check-in or check-out record as a Gson-mapped, Java-serializable bean. The
 * constructor fills numeric fields with 0 and the coordinates with "0.0", and sets a few flags to
 * fixed values; after that, every field is read or replaced only through its getter and setter,
 * with no checks. Fields carrying @SerializedName map to capitalised JSON keys, and the other
 * exposed fields use their own field names as keys. Gson calls a no-argument constructor when one
 * exists, so keys absent from incoming JSON keep these constructor defaults instead of becoming
 * null.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckInLeadData implements Serializable{

	
	@Expose
	private Integer localID;
	
	@Expose
	@SerializedName("ID")
	private Integer iD;
		
	@Expose
	@SerializedName("LeadID")
	private Integer leadID;
		
	@Expose
	@SerializedName("CompanyID")
	private Integer companyID;
	
	/**
	 * leadDate, checkInTime and checkOutTime get no value in the constructor, so they stay null
	 * until they are set or filled from JSON.
	 */
	@Expose
	@SerializedName("LeadDate")
	private String leadDate;
		
	@Expose
	@SerializedName("CheckInTime")
	private String checkInTime;
		
	@Expose
	@SerializedName("CheckOutTime")
	private String checkOutTime;
	
	
	/**
	 * The coordinates are held as strings, not numbers, and latitude goes under the key spelled
	 * Lattitude; the constructor sets both to "0.0".
	 */
	@Expose
	@SerializedName("Lattitude")
	private String lattitude;
		
	@Expose
	@SerializedName("Longitude")
	private String longitude;
		
	@Expose
	@SerializedName("CheckInCheckOutStatusID")
	private Integer checkInCheckOutStatusID;

	@Expose
	@SerializedName("CreatedBy")
	private Integer createdBy;
		

	@Expose
	@SerializedName("CreatedTime")
	private String createdTime;
	

	@Expose
	@SerializedName("ApprovedBy")
	private Integer approvedBy;
		
		
	@Expose
	@SerializedName("ApprovedTo")
	private Integer approvedTo;
		
		
	@Expose
	@SerializedName("LastModifiedBy")
	private Integer lastModifiedBy;
		
		
	@Expose
	@SerializedName("CustomerID")
	private Integer customerID;
	
	
	@Expose
	@SerializedName("AddressMasterID")
	private Integer addressMasterID;
	
	
	@Expose
	@SerializedName("StatusID")
	private Integer statusID;
	
	
	private Integer leadOffline;
	
	@Expose
	private Integer LeadManualCheckIn,LeadManualCheckOut;
	
	/**
	 * These are also exposed under their own capitalised names, ManualCheckInStatusID and
	 * ManualCheckOutStatusID, and both start at 0.
	 */
	@Expose
	private Integer ManualCheckInStatusID,ManualCheckOutStatusID;
	
	private Integer localLeadID;
	
	
	/**
	 * Unlike the integer flags, this defaults to the string "C" rather than 0.
	 */
	@Expose
	@SerializedName("CheckInFrom")
	private String CheckInFrom;
	
	/**
	 * Sets a default for every field except the three date and time strings; leadOffline starts at
	 * 1 and the other integer fields start at 0.
	 */
	public CheckInLeadData(){
		
		localID = 0;
		
		 iD = 0;
		
		 leadID = 0;
		
		 companyID = 0;
		
		lattitude = "0.0";
		
		 longitude = "0.0";
		
		 checkInCheckOutStatusID = 0;

		 createdBy = 0;
		

		 createdTime = "";
		

		 approvedBy = 0;
		
		
		 approvedTo =0;
		
		
		 lastModifiedBy = 0;
		
		
		 customerID = 0;
		
		
		 addressMasterID = 0;
		
		
		 statusID = 0;
		
	    leadOffline = 1;
	    
	    LeadManualCheckIn = 0;
	    LeadManualCheckOut = 0;
	    
	    
	    ManualCheckInStatusID= 0;
	    ManualCheckOutStatusID = 0;
	    
	    localLeadID = 0;
	    
	    CheckInFrom = "C";
		
	}


	/**
	 * Getters return the boxed Integer as stored, so a setter given null leaves null here, and a
	 * caller that unboxes it to int gets a NullPointerException.
	 */
	public Integer getLocalID() {
		return localID;
	}


	public void setLocalID(Integer localID) {
		this.localID = localID;
	}


	public Integer getID() {
		return iD;
	}


	public void setID(Integer iD) {
		this.iD = iD;
	}


	public String getLeadDate() {
		return leadDate;
	}


	public void setLeadDate(String leadDate) {
		this.leadDate = leadDate;
	}


	public Integer getLeadID() {
		return leadID;
	}


	public void setLeadID(Integer leadID) {
		this.leadID = leadID;
	}


	public Integer getCompanyID() {
		return companyID;
	}


	public void setCompanyID(Integer companyID) {
		this.companyID = companyID;
	}


	public String getCheckInTime() {
		return checkInTime;
	}


	public void setCheckInTime(String checkInTime) {
		this.checkInTime = checkInTime;
	}


	public String getCheckOutTime() {
		return checkOutTime;
	}


	public void setCheckOutTime(String checkOutTime) {
		this.checkOutTime = checkOutTime;
	}


	public String getLattitude() {
		return lattitude;
	}


	public void setLattitude(String lattitude) {
		this.lattitude = lattitude;
	}


	public String getLongitude() {
		return longitude;
	}


	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}


	public Integer getCheckInCheckOutStatusID() {
		return checkInCheckOutStatusID;
	}


	public void setCheckInCheckOutStatusID(Integer checkInCheckOutStatusID) {
		this.checkInCheckOutStatusID = checkInCheckOutStatusID;
	}


	public Integer getCreatedBy() {
		return createdBy;
	}


	public void setCreatedBy(Integer createdBy) {
		this.createdBy = createdBy;
	}


	public String getCreatedTime() {
		return createdTime;
	}


	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}


	public Integer getApprovedBy() {
		return approvedBy;
	}


	public void setApprovedBy(Integer approvedBy) {
		this.approvedBy = approvedBy;
	}


	public Integer getApprovedTo() {
		return approvedTo;
	}


	public void setApprovedTo(Integer approvedTo) {
		this.approvedTo = approvedTo;
	}


	public Integer getLastModifiedBy() {
		return lastModifiedBy;
	}


	public void setLastModifiedBy(Integer lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}


	public Integer getCustomerID() {
		return customerID;
	}


	public void setCustomerID(Integer customerID) {
		this.customerID = customerID;
	}


	public Integer getAddressMasterID() {
		return addressMasterID;
	}


	public void setAddressMasterID(Integer addressMasterID) {
		this.addressMasterID = addressMasterID;
	}


	public Integer getStatusID() {
		return statusID;
	}


	public void setStatusID(Integer statusID) {
		this.statusID = statusID;
	}


	public Integer getLeadOffline() {
		return leadOffline;
	}


	public void setLeadOffline(Integer leadOffline) {
		this.leadOffline = leadOffline;
	}


	public Integer getLeadManualCheckIn() {
		return LeadManualCheckIn;
	}


	/**
	 * The parameter is lower-case while the field is capitalised, so the assignment needs no this.
	 * qualifier; the same pattern holds for the other capitalised fields below.
	 */
	public void setLeadManualCheckIn(Integer leadManualCheckIn) {
		LeadManualCheckIn = leadManualCheckIn;
	}


	public Integer getLeadManualCheckOut() {
		return LeadManualCheckOut;
	}


	public void setLeadManualCheckOut(Integer leadManualCheckOut) {
		LeadManualCheckOut = leadManualCheckOut;
	}


	public Integer getManualCheckInStatusID() {
		return ManualCheckInStatusID;
	}


	public void setManualCheckInStatusID(Integer manualCheckInStatusID) {
		ManualCheckInStatusID = manualCheckInStatusID;
	}


	public Integer getManualCheckOutStatusID() {
		return ManualCheckOutStatusID;
	}


	public void setManualCheckOutStatusID(Integer manualCheckOutStatusID) {
		ManualCheckOutStatusID = manualCheckOutStatusID;
	}


	public Integer getLocalLeadID() {
		return localLeadID;
	}


	public void setLocalLeadID(Integer localLeadID) {
		this.localLeadID = localLeadID;
	}


	public String getCheckInFrom() {
		return CheckInFrom;
	}


	public void setCheckInFrom(String checkInFrom) {
		CheckInFrom = checkInFrom;
	}
	
	
	
	
	
	
	
	
	

}
