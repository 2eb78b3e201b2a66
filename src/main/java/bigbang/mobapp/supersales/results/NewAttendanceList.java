/*
 * Carries one attendance record through Gson. Every field has @Expose, and all but the two address
 * strings carry an explicit @SerializedName key. Check-in and check-out are kept as parallel field
 * groups (time, address ID, approval, attendance type, connection type, coordinates, client), next
 * to a separate latitude/longitude pair. Fields without an initializer stay null unless they are
 * set or present in the JSON, so callers that unbox the Integer, Boolean or Double values must
 * handle records that omit them. Each field's accessors sit right after it and only read or
 * replace that field.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewAttendanceList   implements Serializable {

    /**
     * Has no initializer, so it is null for a record built in code until setId is called.
     */
    @SerializedName("id" )
    @Expose
    private Integer id;
    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }

    @SerializedName("attendanceDate")
    @Expose
    private String attendanceDate;
    public String getAttendanceDate() {
        return attendanceDate;
    }
    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    @SerializedName("userID")
    @Expose
    private Integer userID;
    public Integer getUserID() {
        return userID;
    }
    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    @SerializedName("companyID")
    @Expose
    private Integer companyID;
    public Integer getCompanyID() {
        return companyID;
    }
    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    /**
     * checkInTime and checkOutTime start as empty strings rather than null, so a record built in
     * code without times still serializes both keys, because Gson skips only null fields by
     * default.
     */
    @SerializedName("checkInTime")
    @Expose
    private String checkInTime = "";
    public String getCheckInTime() {
        return checkInTime;
    }
    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    /**
     * The address IDs have no default and are separate from the checkInAddress and checkOutAddress
     * strings further down. Setting one does not fill in the other.
     */
    @SerializedName("checkInAddressID")
    @Expose
    private Integer checkInAddressID;
    public Integer getCheckInAddressID() {
        return checkInAddressID;
    }
    public void setCheckInAddressID(Integer checkInAddressID) {
        this.checkInAddressID = checkInAddressID;
    }

    @SerializedName("checkOutAddressID")
    @Expose
    private Integer checkOutAddressID;
    public Integer getCheckOutAddressID() {
        return checkOutAddressID;
    }
    public void setCheckOutAddressID(Integer checkOutAddressID) {
        this.checkOutAddressID = checkOutAddressID;
    }

    /**
     * present and manualApproved are nullable Booleans, so each has three states: true, false and
     * null when never set or missing from the JSON.
     */
    @SerializedName("present")
    @Expose
    private Boolean present;
    public Boolean getPresent() {
        return present;
    }
    public void setPresent(Boolean present) {
        this.present = present;
    }
    @SerializedName("manualApproved")
    @Expose
    private Boolean manualApproved;
    public Boolean getManualApproved() {
        return manualApproved;
    }
    public void setManualApproved(Boolean manualApproved) {
        this.manualApproved = manualApproved;
    }

    /**
     * checkInApproved and checkOutApproved default to true, so a record built in code counts as
     * approved on both sides until set to false. A JSON false overrides the default.
     */
    @SerializedName("checkInApproved")
    @Expose
    private Boolean checkInApproved =true;
    public Boolean getCheckInApproved() {
        return checkInApproved;
    }
    public void setCheckInApproved(Boolean checkInApproved) {
        this.checkInApproved = checkInApproved;
    }

    @SerializedName("checkOutApproved")
    @Expose
    private Boolean checkOutApproved =true;
    public Boolean getCheckOutApproved() {
        return checkOutApproved;
    }
    public void setCheckOutApproved(Boolean checkOutApproved) {
        this.checkOutApproved = checkOutApproved;
    }

    /**
     * late, early, minLate and minEarly are independent fields. Nothing here keeps them
     * consistent, so for example late false with minLate 5 can be stored.
     */
    @SerializedName("late")
    @Expose
    private Boolean late;
    public Boolean getLate() {
        return late;
    }
    public void setLate(Boolean late) {
        this.late = late;
    }

    @SerializedName("early")
    @Expose
    private Boolean early;
    public Boolean getEarly() {
        return early;
    }
    public void setEarly(Boolean early) {
        this.early = early;
    }


    @SerializedName("minLate")
    @Expose
    private Integer minLate;
    public Integer getMinLate() {
        return minLate;
    }
    public void setMinLate(Integer minLate) {
        this.minLate = minLate;
    }

    @SerializedName("minEarly")
    @Expose
    private Integer minEarly;
    public Integer getMinEarly() {
        return minEarly;
    }
    public void setMinEarly(Integer minEarly) {
        this.minEarly = minEarly;
    }

    @SerializedName("modifiedBy")
    @Expose
    private Integer modifiedBy;
    public Integer getModifiedBy() {
        return modifiedBy;
    }
    public void setModifiedBy(Integer modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    /**
     * This pair has no default and starts null, unlike the checkin and checkout coordinates below,
     * which start at 0.0. Setting one pair never updates the other.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    public Double getLatitude() {
        return latitude;
    }
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    @SerializedName("longitude")
    @Expose
    private Double longitude;
    public Double getLongitude() {
        return longitude;
    }
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * The check-in client uses the unprefixed clientId and clientName, while the check-out client
     * uses checkOutClientId and checkOutClientName. clientId starts null and clientName starts
     * empty.
     */
    @SerializedName("clientId")
    @Expose
    private Integer clientId;
    public Integer getClientId() {
        return clientId;
    }
    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }
    @SerializedName("clientName")
    @Expose
    private String clientName = "";
    public String getClientName() {
        return clientName;
    }
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    @SerializedName("checkOutClientId")
    @Expose
    private Integer checkOutClientId;
    public Integer getCheckOutClientId() {
        return checkOutClientId;
    }
    public void setCheckOutClientId(Integer checkOutClientId) {
        this.checkOutClientId = checkOutClientId;
    }
    /**
     * Both per-side attendance types default to 1. The attendanceType field further down is
     * separate and has no default.
     */
    @SerializedName("checkInAttendanceType")
    @Expose
    private Integer checkInAttendanceType=1;
    public Integer getCheckInAttendanceType() {
        return checkInAttendanceType;
    }
    public void setCheckInAttendanceType(Integer checkInAttendanceType) {
        this.checkInAttendanceType = checkInAttendanceType;
    }

    @SerializedName("checkOutAttendanceType")
    @Expose
    private Integer checkOutAttendanceType=1;
    public Integer getCheckOutAttendanceType() {
        return checkOutAttendanceType;
    }
    public void setCheckOutAttendanceType(Integer checkOutAttendanceType) {
        this.checkOutAttendanceType = checkOutAttendanceType;
    }

    @SerializedName("attendanceType")
    @Expose
    private Integer attendanceType;
    public Integer getAttendanceType() {
        return attendanceType;
    }
    public void setAttendanceType(Integer attendanceType) {
        this.attendanceType = attendanceType;
    }

    /**
     * leaveTypeID starts null and is only read or replaced here.
     */
    @SerializedName("leaveTypeID")
    @Expose
    private Integer leaveTypeID;
    public Integer getLeaveTypeID() {
        return leaveTypeID;
    }
    public void setLeaveTypeID(Integer leaveTypeID) {
        this.leaveTypeID = leaveTypeID;
    }
    /**
     * This field has two accessor pairs: getIsApprovalRequired with setIsApprovalRequired here,
     * and getApprovalRequired with setApprovalRequired further down. Both pairs touch the same
     * field, so a value set through one is read through the other.
     */
    @SerializedName("isApprovalRequired")
    @Expose
    private Boolean isApprovalRequired;
    public Boolean getIsApprovalRequired() {
        return isApprovalRequired;
    }
    public void setIsApprovalRequired(Boolean isApprovalRequired) {
        this.isApprovalRequired = isApprovalRequired;
    }
    /**
     * The JSON key starts with a capital ("CheckInConnectionType") while the field does not.
     * Renaming the field is harmless, but the key string must stay exactly as written to keep
     * matching. Defaults to 1, as does the check-out counterpart.
     */
    @SerializedName("CheckInConnectionType")
    @Expose
    private Integer checkInConnectionType=1;
    public Integer getCheckInConnectionType() {
        return checkInConnectionType;
    }
    public void setCheckInConnectionType(Integer checkInConnectionType) {
        this.checkInConnectionType = checkInConnectionType;
    }

    @SerializedName("CheckOutConnectionType")
    @Expose
    private Integer checkOutConnectionType=1;
    public Integer getCheckOutConnectionType() {
        return checkOutConnectionType;
    }
    public void setCheckOutConnectionType(Integer checkOutConnectionType) {
        this.checkOutConnectionType = checkOutConnectionType;
    }
    /**
     * The key is "checkinLattitude" as spelled. The 0.0 default means an unset coordinate
     * serializes as 0.0 and cannot be told apart from a real 0.0 reading.
     */
    @SerializedName("checkinLattitude")
    @Expose
    private Double checkinLattitude=0.0;
    public Double getCheckinLattitude() {
        return checkinLattitude;
    }
    public void setCheckinLattitude(Double checkinLattitude) {
        this.checkinLattitude = checkinLattitude;
    }

    @SerializedName("checkinLongitude")
    @Expose
    private Double checkinLongitude=0.0;
    public Double getCheckinLongitude() {
        return checkinLongitude;
    }
    public void setCheckinLongitude(Double checkinLongitude) {
        this.checkinLongitude = checkinLongitude;
    }
    /**
     * The check-out coordinates mirror the check-in pair, with the key "checkoutLattitude" and 0.0
     * defaults.
     */
    @SerializedName("checkoutLattitude")
    @Expose
    private Double checkoutLattitude=0.0;
    public Double getCheckoutLattitude() {
        return checkoutLattitude;
    }
    public void setCheckoutLattitude(Double checkoutLattitude) {
        this.checkoutLattitude = checkoutLattitude;
    }

    @SerializedName("checkoutLongitude")
    @Expose
    private Double checkoutLongitude=0.0;
    public Double getCheckoutLongitude() {
        return checkoutLongitude;
    }
    public void setCheckoutLongitude(Double checkoutLongitude) {
        this.checkoutLongitude = checkoutLongitude;
    }
    /**
     * The key is capitalized "CreatedBy", and the value defaults to 0 instead of null.
     */
    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy =0;
    public Integer getCreatedBy() {
        return createdBy;
    }
    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }
    /**
     * Second accessor pair over isApprovalRequired, equivalent to getIsApprovalRequired and
     * setIsApprovalRequired.
     */
    public Boolean getApprovalRequired() {
        return isApprovalRequired;
    }
    public void setApprovalRequired(Boolean approvalRequired) {
        this.isApprovalRequired = approvalRequired;
    }

    @SerializedName("checkOutTime")
    @Expose
    private String checkOutTime ="";
    public String getCheckOutTime() {
        return checkOutTime;
    }
    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }
    @SerializedName("checkOutClientName")
    @Expose
    private String checkOutClientName ="";
    public String getCheckOutClientName() {
        return checkOutClientName;
    }
    public void setCheckOutClientName(String checkOutClientName) {
        this.checkOutClientName = checkOutClientName;
    }
    @Expose
    private String checkOutAddress = "";
    @Expose
    private String checkInAddress = "";

    public String getCheckOutAddress() {
        return checkOutAddress;
    }

    public void setCheckOutAddress(String checkOutAddress) {
        this.checkOutAddress = checkOutAddress;
    }

    public String getCheckInAddress() {
        return checkInAddress;
    }

    public void setCheckInAddress(String checkInAddress) {
        this.checkInAddress = checkInAddress;
    }

    /**
     * updatedTimeIn and updatedTimeOut default to empty strings and are stored apart from
     * checkInTime and checkOutTime. Their setters never touch those fields.
     */
    @SerializedName("updatedTimeIn")
    @Expose
    private String updatedTimeIn = "";

    public String getUpdatedTimeIn() {
        return updatedTimeIn;
    }

    public void setUpdatedTimeIn(String updatedTimeIn) {
        this.updatedTimeIn = updatedTimeIn;
    }

    @SerializedName("updatedTimeOut")
    @Expose
    private String updatedTimeOut = "";

    public String getUpdatedTimeOut() {
        return updatedTimeOut;
    }

    public void setUpdatedTimeOut(String updatedTimeOut) {
        this.updatedTimeOut = updatedTimeOut;
    }
}
