/*
 * Holds one attendance record as a Gson-mapped bean. Each of its 32 fields carries @Expose and a
 * @SerializedName key, so Gson can fill the object from JSON and write it back, and Serializable
 * lets the whole object pass through Java serialization. The public no-argument constructor gives
 * every field a neutral value, and Gson overwrites those values only for keys present in the
 * payload. No method computes anything: each getter returns its field and each setter replaces it,
 * so the state is only what the JSON or a caller put there.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttendanceCheckInOutData implements Serializable {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("attendanceDate")
    private String attendanceDate;
    @Expose
    @SerializedName("companyID")
    private Integer companyID;
    /**
     * Every time value here is a raw string that is never parsed or checked, so any comparison or
     * arithmetic on it needs the caller to parse it first.
     */
    @Expose
    @SerializedName("checkInTime")
    private String checkInTime;
    @Expose
    @SerializedName("checkInAddressID")
    private Integer checkInAddressID;
    @Expose
    @SerializedName("checkOutTime")
    private String checkOutTime;
    @Expose
    @SerializedName("checkOutAddressID")
    private Integer checkOutAddressID;
    /**
     * Boxed Boolean, not boolean, so a JSON null for this key is stored as null. Unboxing it, for
     * example in if (getPresent()), then throws NullPointerException, so test with
     * Boolean.TRUE.equals(...) when the payload may carry nulls.
     */
    @Expose
    @SerializedName("present")
    private Boolean present;
    @Expose
    @SerializedName("manualApproved")
    private Boolean manualApproved;
    @Expose
    @SerializedName("late")
    private Boolean late;
    @Expose
    @SerializedName("early")
    private Boolean early;
    @Expose
    @SerializedName("minLate")
    private Integer minLate;
    @Expose
    @SerializedName("minEarly")
    private Integer minEarly;
    @Expose
    @SerializedName("modifiedBy")
    private Integer modifiedBy;
    /**
     * Kept as a String here. Gson's string adapter also accepts a JSON number and stores its text,
     * so 12.5 arrives as "12.5" and must be parsed before any arithmetic. AttendanceHistoryData
     * maps the same keys to Double.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("checkInApproved")
    private Boolean checkInApproved;
    @Expose
    @SerializedName("checkOutApproved")
    private Boolean checkOutApproved;
    @Expose
    @SerializedName("clientId")
    private Integer clientId;
    @Expose
    @SerializedName("checkOutClientId")
    private Integer checkOutClientId;
    @Expose
    @SerializedName("checkInAttendanceType")
    private Integer checkInAttendanceType;
    @Expose
    @SerializedName("checkOutAttendanceType")
    private Integer checkOutAttendanceType;
    @Expose
    @SerializedName("attendanceType")
    private Integer attendanceType;
    @Expose
    @SerializedName("leaveTypeID")
    private Integer leaveTypeID;
    @Expose
    @SerializedName("isApprovalRequired")
    private Boolean isApprovalRequired;
    /**
     * Keys are matched case-sensitively, so the payload must spell this key with a capital C. A
     * camel-case checkInConnectionType key would be ignored and the field would keep its default
     * 0.
     */
    @Expose
    @SerializedName("CheckInConnectionType")
    private Integer CheckInConnectionType;
    @Expose
    @SerializedName("CheckOutConnectionType")
    private Integer CheckOutConnectionType;
    @Expose
    @SerializedName("updatedTimeIn")
    private String updatedTimeIn;
    @Expose
    @SerializedName("updatedTimeOut")
    private String updatedTimeOut;
    @Expose
    @SerializedName("timeIn")
    private String timeIn;
    @Expose
    @SerializedName("timeOut")
    private String timeOut;
    /**
     * An empty string is the constructor default, so callers should treat "" as well as null as
     * absent.
     */
    @Expose
    @SerializedName("dailySummaryPDFLink")
    private String dailySummaryPDFLink;

    /**
     * Seeds all 32 fields: Integers with 0, Strings with "" and Booleans with false. A new object,
     * or one Gson built from JSON that lacks some keys, therefore returns these values rather than
     * null for the missing keys. A key sent as explicit JSON null still overwrites its default
     * with null, so the guarantee covers missing keys only.
     */
    public AttendanceCheckInOutData() {
        this.id = 0;
        this.attendanceDate = "";
        this.companyID = 0;
        this.checkInTime = "";
        this.checkInAddressID = 0;
        this.checkOutTime = "";
        this.checkOutAddressID = 0;
        this.present = false;
        this.manualApproved = false;
        this.late = false;
        this.early  = false;
        this.minLate = 0;
        this.minEarly = 0;
        this.modifiedBy = 0;
        this.latitude = "";
        this.longitude = "";
        this.checkInApproved = false;
        this.checkOutApproved = false;
        this.clientId = 0;
        this.checkOutClientId = 0;
        this.checkInAttendanceType = 0;
        this.checkOutAttendanceType = 0;
        this.attendanceType = 0;
        this.leaveTypeID = 0;
        this.isApprovalRequired  = false;
        this.CheckInConnectionType = 0;
        this.CheckOutConnectionType = 0;
        this.updatedTimeIn  = "";
        this.updatedTimeOut  = "";
        this.timeIn  = "";
        this.timeOut = "";
        this.dailySummaryPDFLink = "";
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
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

    public Integer getCheckInAddressID() {
        return checkInAddressID;
    }

    public void setCheckInAddressID(Integer checkInAddressID) {
        this.checkInAddressID = checkInAddressID;
    }

    public Integer getCheckOutAddressID() {
        return checkOutAddressID;
    }

    public void setCheckOutAddressID(Integer checkOutAddressID) {
        this.checkOutAddressID = checkOutAddressID;
    }

    public Boolean getPresent() {
        return present;
    }

    public void setPresent(Boolean present) {
        this.present = present;
    }

    public Boolean getManualApproved() {
        return manualApproved;
    }

    public void setManualApproved(Boolean manualApproved) {
        this.manualApproved = manualApproved;
    }

    public Boolean getLate() {
        return late;
    }

    public void setLate(Boolean late) {
        this.late = late;
    }

    public Boolean getEarly() {
        return early;
    }

    public void setEarly(Boolean early) {
        this.early = early;
    }

    public Integer getMinLate() {
        return minLate;
    }

    public void setMinLate(Integer minLate) {
        this.minLate = minLate;
    }

    public Integer getMinEarly() {
        return minEarly;
    }

    public void setMinEarly(Integer minEarly) {
        this.minEarly = minEarly;
    }

    public Integer getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(Integer modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Boolean getCheckInApproved() {
        return checkInApproved;
    }

    public void setCheckInApproved(Boolean checkInApproved) {
        this.checkInApproved = checkInApproved;
    }

    public Boolean getCheckOutApproved() {
        return checkOutApproved;
    }

    public void setCheckOutApproved(Boolean checkOutApproved) {
        this.checkOutApproved = checkOutApproved;
    }

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public Integer getCheckOutClientId() {
        return checkOutClientId;
    }

    public void setCheckOutClientId(Integer checkOutClientId) {
        this.checkOutClientId = checkOutClientId;
    }

    public Integer getCheckInAttendanceType() {
        return checkInAttendanceType;
    }

    public void setCheckInAttendanceType(Integer checkInAttendanceType) {
        this.checkInAttendanceType = checkInAttendanceType;
    }

    public Integer getCheckOutAttendanceType() {
        return checkOutAttendanceType;
    }

    public void setCheckOutAttendanceType(Integer checkOutAttendanceType) {
        this.checkOutAttendanceType = checkOutAttendanceType;
    }

    public Integer getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(Integer attendanceType) {
        this.attendanceType = attendanceType;
    }

    public Integer getLeaveTypeID() {
        return leaveTypeID;
    }

    public void setLeaveTypeID(Integer leaveTypeID) {
        this.leaveTypeID = leaveTypeID;
    }

    /**
     * The accessor pair drops the is prefix, so bean-style tools see a property named
     * approvalRequired while the JSON key stays isApprovalRequired.
     */
    public Boolean getApprovalRequired() {
        return isApprovalRequired;
    }

    public void setApprovalRequired(Boolean approvalRequired) {
        isApprovalRequired = approvalRequired;
    }

    public Integer getCheckInConnectionType() {
        return CheckInConnectionType;
    }

    /**
     * The field starts with an upper-case letter and the parameter does not, so the parameter does
     * not shadow the field and the assignment needs no this. If the parameter were renamed to
     * exactly CheckInConnectionType, this line would assign the parameter to itself and the field
     * would never change.
     */
    public void setCheckInConnectionType(Integer checkInConnectionType) {
        CheckInConnectionType = checkInConnectionType;
    }

    public Integer getCheckOutConnectionType() {
        return CheckOutConnectionType;
    }

    public void setCheckOutConnectionType(Integer checkOutConnectionType) {
        CheckOutConnectionType = checkOutConnectionType;
    }

    public String getUpdatedTimeIn() {
        return updatedTimeIn;
    }

    public void setUpdatedTimeIn(String updatedTimeIn) {
        this.updatedTimeIn = updatedTimeIn;
    }

    public String getUpdatedTimeOut() {
        return updatedTimeOut;
    }

    public void setUpdatedTimeOut(String updatedTimeOut) {
        this.updatedTimeOut = updatedTimeOut;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(String timeIn) {
        this.timeIn = timeIn;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public String getDailySummaryPDFLink() {
        return dailySummaryPDFLink;
    }

    public void setDailySummaryPDFLink(String dailySummaryPDFLink) {
        this.dailySummaryPDFLink = dailySummaryPDFLink;
    }
}
