/*
 * Holds one row of attendance history as a Gson-mapped bean. It has every key of
 * AttendanceCheckInOutData except dailySummaryPDFLink, plus the user, photo links, address and
 * client names, leave details and a total-time string. The 43 JSON-bound fields carry @Expose and
 * @SerializedName; one extra primitive flag, isWeeklyTotal, carries neither. The constructor seeds
 * neutral defaults that Gson keeps for absent keys, and each getter and setter only reads or
 * replaces one field. AttendanceHistoryResponse holds a list of these rows.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization also writes the user field, so a non-null user must itself be Serializable or
 * writeObject throws NotSerializableException.
 */
public class AttendanceHistoryData implements Serializable {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("attendanceDate")
    private String attendanceDate;
    /**
     * The only field whose constructor default is null, so getUser() can return null even when the
     * JSON sent no explicit null. Check it before dereferencing.
     */
    @Expose
    @SerializedName("user")
    private SalesProUser user;
    @Expose
    @SerializedName("companyID")
    private Integer companyID;
    @Expose
    @SerializedName("checkInTime")
    private String checkInTime;
    @Expose
    @SerializedName("checkInAddressID")
    private Integer checkInAddressID;
    @Expose
    @SerializedName("checkOutAddressID")
    private Integer checkOutAddressID;
    @Expose
    @SerializedName("present")
    private Boolean present;
    /**
     * Like present above, these flags are boxed Booleans. A JSON null leaves them null, and
     * unboxing them in a condition throws NullPointerException.
     */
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
     * Double here, unlike the String coordinates of AttendanceCheckInOutData. Gson's double
     * adapter accepts a JSON number or a quoted numeric string such as "12.5", but a non-numeric
     * string makes deserialization throw. The default 0.0 cannot be told apart from a real zero
     * coordinate.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;
    @Expose
    @SerializedName("longitude")
    private Double longitude;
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
    /**
     * Stored exactly as received. A missing key leaves "", so check for the empty string as well
     * as null before using it as a link.
     */
    @Expose
    @SerializedName("checkInPhotoURL")
    private String checkInPhotoURL;
    @Expose
    @SerializedName("checkOutPhotoURL")
    private String checkOutPhotoURL;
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
    @Expose
    @SerializedName("CheckInConnectionType")
    private Integer checkInConnectionType;
    @Expose
    @SerializedName("CheckOutConnectionType")
    private Integer checkOutConnectionType;
    @Expose
    @SerializedName("checkOutTime")
    private String checkOutTime;
    @Expose
    @SerializedName("updatedTimeIn")
    private String updatedTimeIn;
    @Expose
    @SerializedName("updatedTimeOut")
    private String updatedTimeOut;
    @Expose
    @SerializedName("manualAttendance")
    private String manualAttendance;
    @Expose
    @SerializedName("reason")
    private String reason;
    @Expose
    @SerializedName("leaveType")
    private String leaveType;
    @Expose
    @SerializedName("leaveDay")
    private String leaveDay;
    /**
     * Taken from the payload as text; nothing in this class sums or parses it.
     */
    @Expose
    @SerializedName("totalTime")
    private String totalTime;
    @Expose
    @SerializedName("timeIn")
    private String timeIn;
    @Expose
    @SerializedName("timeOut")
    private String timeOut;
    @Expose
    @SerializedName("clientName")
    private String clientName;
    @Expose
    @SerializedName("checkInAddress")
    private String checkInAddress;
    @Expose
    @SerializedName("checkOutAddress")
    private String checkOutAddress;
    @Expose
    @SerializedName("checkOutClientName")
    private String checkOutClientName;


    private boolean isWeeklyTotal;

    /**
     * Seeds all 44 fields: Integers with 0, Strings with "", Booleans with false, coordinates with
     * 0.0, user with null and isWeeklyTotal with false. Gson keeps these for keys a history row
     * lacks, so a row without checkOutTime still returns "" from getCheckOutTime(). An explicit
     * JSON null overwrites any boxed default with null.
     */
    public AttendanceHistoryData() {
        this.id = 0;
        this.attendanceDate = "";
        this.user = null;
        this.companyID = 0;
        this.checkInTime = "";
        this.checkInAddressID = 0;
        this.checkOutAddressID = 0;
        this.present = false;
        this.manualApproved = false;
        this.late = false;
        this.early = false;
        this.minLate = 0;
        this.minEarly = 0;
        this.modifiedBy = 0;
        this.latitude = 0.0;
        this.longitude = 0.0;
        this.checkInApproved = false;
        this.checkOutApproved = false;
        this.clientId = 0;
        this.checkOutClientId = 0;
        this.checkInPhotoURL = "";
        this.checkOutPhotoURL = "";
        this.checkInAttendanceType = 0;
        this.checkOutAttendanceType = 0;
        this.attendanceType = 0;
        this.leaveTypeID = 0;
        this.isApprovalRequired = false;
        this.checkInConnectionType = 0;
        this.checkOutConnectionType = 0;
        this.checkOutTime = "";
        this.updatedTimeIn = "";
        this.updatedTimeOut = "";
        this.manualAttendance = "";
        this.reason = "";
        this.leaveType = "";
        this.leaveDay = "";
        this.totalTime = "";
        this.timeIn = "";
        this.timeOut = "";
        this.clientName = "";
        this.checkInAddress = "";
        this.checkOutAddress = "";
        this.checkOutClientName = "";
        this.isWeeklyTotal = false;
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

    public SalesProUser getUser() {
        return user;
    }

    public void setUser(SalesProUser user) {
        this.user = user;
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

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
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

    public String getCheckInPhotoURL() {
        return checkInPhotoURL;
    }

    public void setCheckInPhotoURL(String checkInPhotoURL) {
        this.checkInPhotoURL = checkInPhotoURL;
    }

    public String getCheckOutPhotoURL() {
        return checkOutPhotoURL;
    }

    public void setCheckOutPhotoURL(String checkOutPhotoURL) {
        this.checkOutPhotoURL = checkOutPhotoURL;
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
     * Two accessor pairs reach the same isApprovalRequired field:
     * getIsApprovalRequired/setIsApprovalRequired here and getApprovalRequired/setApprovalRequired
     * further down. A value written through either pair is seen by both.
     */
    public Boolean getIsApprovalRequired() {
        return isApprovalRequired;
    }

    public void setIsApprovalRequired(Boolean approvalRequired) {
        isApprovalRequired = approvalRequired;
    }

    public Integer getCheckInConnectionType() {
        return checkInConnectionType;
    }

    public void setCheckInConnectionType(Integer checkInConnectionType) {
        this.checkInConnectionType = checkInConnectionType;
    }

    public Integer getCheckOutConnectionType() {
        return checkOutConnectionType;
    }

    public void setCheckOutConnectionType(Integer checkOutConnectionType) {
        this.checkOutConnectionType = checkOutConnectionType;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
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

    public String getManualAttendance() {
        return manualAttendance;
    }

    public void setManualAttendance(String manualAttendance) {
        this.manualAttendance = manualAttendance;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getLeaveDay() {
        return leaveDay;
    }

    public void setLeaveDay(String leaveDay) {
        this.leaveDay = leaveDay;
    }

    /**
     * Reads the same field as getIsApprovalRequired, so the two getters always return the same
     * value.
     */
    public Boolean getApprovalRequired() {
        return isApprovalRequired;
    }

    public void setApprovalRequired(Boolean approvalRequired) {
        isApprovalRequired = approvalRequired;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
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

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getCheckInAddress() {
        return checkInAddress;
    }

    public void setCheckInAddress(String checkInAddress) {
        this.checkInAddress = checkInAddress;
    }

    public String getCheckOutAddress() {
        return checkOutAddress;
    }

    public void setCheckOutAddress(String checkOutAddress) {
        this.checkOutAddress = checkOutAddress;
    }

    public String getCheckOutClientName() {
        return checkOutClientName;
    }

    public void setCheckOutClientName(String checkOutClientName) {
        this.checkOutClientName = checkOutClientName;
    }

    /**
     * The getter keeps the is prefix and the setter drops it, which is the bean form for a
     * primitive boolean property named weeklyTotal.
     */
    public boolean isWeeklyTotal() {
        return isWeeklyTotal;
    }

    public void setWeeklyTotal(boolean weeklyTotal) {
        isWeeklyTotal = weeklyTotal;
    }
}
