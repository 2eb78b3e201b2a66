/*
 * Records one check-in/check-out event. It holds ids linking it to a visit, customer, address and
 * company, plus check-in and check-out times, coordinates and odometer readings as strings. It
 * also holds status, approval and manual check-in/out fields. The constructor gives nearly every
 * field a zero-like default, so a fresh object serialises as 0, "0" or "0.0" rather than null.
 * JSON keys come from @SerializedName where present and from the field name otherwise.
 * visitOffline and localVisitID carry no @Expose.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckInData implements Serializable {
	
	@Expose
	private Integer localID;

	@Expose
	@SerializedName("ID")
	private Integer iD;
	
	@Expose
	private String VisitDate;
	
	@Expose
	@SerializedName("VisitID")
	private Integer visitID;

	@Expose
	@SerializedName("CompanyID")
	private Integer companyID;

	@Expose
	@SerializedName("CheckInTime")
	private String checkInTime;

	@Expose
	@SerializedName("CheckOutTime")
	private String checkOutTime;

	/**
	 * The field is spelled lattitude and maps to the key "Lattitude". Both coordinates are strings
	 * that start at "0.0" and are not parsed here.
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
	
	private Integer visitOffline;
	
	/**
	 * The manual check-in/check-out fields use their field names as JSON keys, and all start at 0.
	 */
	@Expose
	private Integer VisitManualCheckIn;
	
	@Expose
	private Integer VisitManualCheckOut;
	
	@Expose
	private Integer ManualCheckInStatusID;
	@Expose
	private Integer ManualCheckOutStatusID;
	
	private Integer localVisitID;
	
	/**
	 * Odometer values are strings starting at "0". Nothing here derives TotalKM from KM and
	 * LastCheckOutKM; it holds only what is set or received.
	 */
	@Expose
	private String KM;
	
	@Expose
	private String LastCheckOutKM;

	@Expose
	private String TotalKM;

	/**
	 * Assigns the defaults in the body rather than in field initializers. When Gson builds objects
	 * through this no-argument constructor, keys missing from the JSON keep these defaults instead
	 * of becoming null.
	 */
	public CheckInData() {
		super();
		localID=0;
		iD=0;
		visitID=0;
		companyID=0;
		lattitude="0.0";
		longitude="0.0";
		checkInCheckOutStatusID=0;
		createdBy=0;
		// createdTime starts as an empty string, unlike the check-in and check-out times, which
		// stay null.
		createdTime="";
		approvedBy=0;
		approvedTo=0;
		lastModifiedBy=0;
		customerID=0;
		addressMasterID=0;
		statusID=0;
		visitOffline=1;
		VisitManualCheckIn =0;
		VisitManualCheckOut=0;
		ManualCheckInStatusID=0;
		ManualCheckOutStatusID=0;
		localVisitID=0;
		KM="0";
		LastCheckOutKM="0";
		TotalKM="0";
	}
	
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

	public String getVisitDate() {
		return VisitDate;
	}

	public void setVisitDate(String visitDate) {
		this.VisitDate = visitDate;
	}

	public Integer getVisitID() {
		return visitID;
	}

	public void setVisitID(Integer visitID) {
		this.visitID = visitID;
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

	public Integer getVisitOffline() {
		return visitOffline;
	}

	public void setVisitOffline(Integer visitOffline) {
		this.visitOffline = visitOffline;
	}

	public Integer getVisitManualCheckIn() {
		return VisitManualCheckIn;
	}

	public void setVisitManualCheckIn(Integer visitManualCheckIn) {
		VisitManualCheckIn = visitManualCheckIn;
	}

	public Integer getVisitManualCheckOut() {
		return VisitManualCheckOut;
	}

	public void setVisitManualCheckOut(Integer visitManualCheckOut) {
		VisitManualCheckOut = visitManualCheckOut;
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

	public Integer getLocalVisitID() {
		return localVisitID;
	}

	public void setLocalVisitID(Integer localVisitID) {
		this.localVisitID = localVisitID;
	}

	public String getKM() {
		return KM;
	}

	public void setKM(String kM) {
		KM = kM;
	}

	public String getLastCheckOutKM() {
		return LastCheckOutKM;
	}

	public void setLastCheckOutKM(String lastCheckOutKM) {
		LastCheckOutKM = lastCheckOutKM;
	}

	public String getTotalKM() {
		return TotalKM;
	}

	public void setTotalKM(String totalKM) {
		TotalKM = totalKM;
	}
	
}
