/*
 * Holds the payload of one notification as a flat set of fields that Gson reads from and writes to
 * JSON, and NotificationDetail keeps one instance of it in its data field. Every field is marked
 * @Expose and none has @SerializedName, so under Gson's default naming each JSON key is the field
 * name exactly as spelled, capitals included. Every field but Approve starts with a value, and
 * Gson builds the object through its no-argument constructor, so a key missing from the JSON
 * leaves that starting value in place rather than null. The getters and setters only read and
 * write the fields, with no checks or conversions.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Implements Serializable so an instance can be written whole with Java object serialization;
 * every field type used here (String, Integer, Boolean) is itself serializable, so adding a field
 * of a non-serializable type would make that write fail.
 */
public class NotificationData implements Serializable {

    /**
     * This is read from the key "Message" with a capital M, which is a different key from the
     * lower-case "message" that NotificationDetail reads into its own field, so the two can hold
     * different text.
     */
    @Expose
    private String Message="";
    /**
     * Kept as a plain String; unlike NotificationDetail, this class does not split it into a
     * prefix and number.
     */
    @Expose
    private String TransactionID="";
    @Expose
    private Integer AssignBy=0;
    @Expose
    private Integer AssignTo=0;
    @Expose
    private Integer CompanyID=0;
    @Expose
    private Integer StatusID=0;
    @Expose
    private String FirstName="";
    @Expose
    private String Picture="";
    /**
     * Zero is what remains when the JSON has no ID key, so code reading this cannot tell an absent
     * key from a real zero; the same holds for every Integer field that starts at 0.
     */
    @Expose
    private Integer ID=0;
    @Expose
    private String LastName="";
    @Expose
    private String NewMobileNo="";
    @Expose
    private Integer ContactID=0;
    @Expose
    private String Type="";
    @Expose
    private Integer CustomerID=0;
    @Expose
    private Integer AssigneeStatus=0;
    @Expose
    private String SeriesPrefix="";
    @Expose
    private Integer SeriesPostfix=0;
    @Expose
    private Integer UserID=0;
    @Expose
    private Integer ManagerID=0;
    @Expose
    private String UpdateList="";
    @Expose
    private String MeetingTime="";
    @Expose
    private String CustomerName="";
    @Expose
    private String UserName="";
    @Expose
    private Integer CheckInCheckOutStatusID=0;
    @Expose
    private Integer CheckInID=0;
    @Expose
    private Integer LeadID=0;
    @Expose
    private Integer CreatedBy=0;
    @Expose
    private Integer LeadPostfix=0;
    @Expose
    private Integer AttendanceID=0;
    @Expose
    private String ManualAttendanceType="";
    @Expose
    private String Date="";
    @Expose
    private String Reason="";
    @Expose
    private Integer IsTravel=0;
    @Expose
    private Integer ClientVendorID=0;
    /**
     * The only field with no starting value, so it stays null when the key is absent; test it for
     * null before unboxing it into a boolean, or a NullPointerException is thrown.
     */
    @Expose
    private Boolean Approve;
    @Expose
    private String CheckInOutType="";
    /**
     * Coordinates are kept as strings exactly as received and nothing here parses them. The JSON
     * key is the field name as spelled, so changing the spelling of UserLattitude changes the key
     * it is read from.
     */
    @Expose
    private String UserLattitude="";
    @Expose
    private String UserLongitude="";
    @Expose
    private String Latitude="";
    @Expose
    private String Longitude="";
    /**
     * Starts at 1 rather than 0, so a notification whose JSON has no VisitTypeID key reads as 1.
     */
    @Expose
    private Integer VisitTypeID=1;
    @Expose
    private String salesordetTransactionID="";
    /**
     * Starts at 1, and its lower-case first letter makes the JSON key "isSignUp", not "IsSignUp".
     */
    @Expose
    private Integer isSignUp=1;
    @Expose
    private Integer ChangedPermanentAddressID=0;
    @Expose
    private Integer VisitID=0;
    @Expose
    private String BeatPlanAssignIds="";
    @Expose
    private Integer WorkingHour=0;
    @Expose
    private String CheckInTime="";
    @Expose
    private String CheckOutTime="";
    @Expose
    private Integer MemberID=0;
    /**
     * Starts at the string "0" rather than an empty string, unlike BeatPlanAssignIds above, so a
     * missing key reads back as "0".
     */
    @Expose
    private String BeatPlanIDList="0";
    /**
     * totalVisit and validVisit are stored independently; nothing here keeps one no larger than
     * the other.
     */
    @Expose
    private Integer totalVisit=0;
    @Expose
    private Integer validVisit=0;
    @Expose
    private String Presence="";
    /**
     * The accessors below are named getvID and setvID after this field. Gson works on fields, not
     * accessors, so renaming the field changes its JSON key while renaming the accessors does not.
     */
    @Expose
    private Integer vID=0;
    @Expose
    private Integer ApprovedTo=0;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        // Stores the argument as given, so passing null replaces the empty-string default with
        // null; every setter in this class behaves the same way.
        Message = message;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public Integer getAssignBy() {
        return AssignBy;
    }

    public void setAssignBy(Integer assignBy) {
        AssignBy = assignBy;
    }

    public Integer getAssignTo() {
        return AssignTo;
    }

    public void setAssignTo(Integer assignTo) {
        AssignTo = assignTo;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }

    public Integer getStatusID() {
        return StatusID;
    }

    public void setStatusID(Integer statusID) {
        StatusID = statusID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getNewMobileNo() {
        return NewMobileNo;
    }

    public void setNewMobileNo(String newMobileNo) {
        NewMobileNo = newMobileNo;
    }

    public Integer getContactID() {
        return ContactID;
    }

    public void setContactID(Integer contactID) {
        ContactID = contactID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public Integer getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(Integer customerID) {
        CustomerID = customerID;
    }

    public Integer getAssigneeStatus() {
        return AssigneeStatus;
    }

    public void setAssigneeStatus(Integer assigneeStatus) {
        AssigneeStatus = assigneeStatus;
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

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer userID) {
        UserID = userID;
    }

    public Integer getManagerID() {
        return ManagerID;
    }

    public void setManagerID(Integer managerID) {
        ManagerID = managerID;
    }

    public String getUpdateList() {
        return UpdateList;
    }

    public void setUpdateList(String updateList) {
        UpdateList = updateList;
    }

    public String getMeetingTime() {
        return MeetingTime;
    }

    public void setMeetingTime(String meetingTime) {
        MeetingTime = meetingTime;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public Integer getCheckInCheckOutStatusID() {
        return CheckInCheckOutStatusID;
    }

    public void setCheckInCheckOutStatusID(Integer checkInCheckOutStatusID) {
        CheckInCheckOutStatusID = checkInCheckOutStatusID;
    }

    public Integer getCheckInID() {
        return CheckInID;
    }

    public void setCheckInID(Integer checkInID) {
        CheckInID = checkInID;
    }

    public Integer getLeadID() {
        return LeadID;
    }

    public void setLeadID(Integer leadID) {
        LeadID = leadID;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }

    public Integer getLeadPostfix() {
        return LeadPostfix;
    }

    public void setLeadPostfix(Integer leadPostfix) {
        LeadPostfix = leadPostfix;
    }

    public Integer getAttendanceID() {
        return AttendanceID;
    }

    public void setAttendanceID(Integer attendanceID) {
        AttendanceID = attendanceID;
    }

    public String getManualAttendanceType() {
        return ManualAttendanceType;
    }

    public void setManualAttendanceType(String manualAttendanceType) {
        ManualAttendanceType = manualAttendanceType;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public Integer getIsTravel() {
        return IsTravel;
    }

    public void setIsTravel(Integer isTravel) {
        IsTravel = isTravel;
    }

    public Integer getClientVendorID() {
        return ClientVendorID;
    }

    public void setClientVendorID(Integer clientVendorID) {
        ClientVendorID = clientVendorID;
    }

    /**
     * May return null, since Approve has no starting value and the setter accepts null.
     */
    public Boolean getApprove() {
        return Approve;
    }

    public void setApprove(Boolean approve) {
        Approve = approve;
    }

    public String getCheckInOutType() {
        return CheckInOutType;
    }

    public void setCheckInOutType(String checkInOutType) {
        CheckInOutType = checkInOutType;
    }

    public String getUserLattitude() {
        return UserLattitude;
    }

    public void setUserLattitude(String userLattitude) {
        UserLattitude = userLattitude;
    }

    public String getUserLongitude() {
        return UserLongitude;
    }

    public void setUserLongitude(String userLongitude) {
        UserLongitude = userLongitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public Integer getVisitTypeID() {
        return VisitTypeID;
    }

    public void setVisitTypeID(Integer visitTypeID) {
        // Overwrites the starting value of 1; a value set here is what Gson writes out on
        // serialization.
        VisitTypeID = visitTypeID;
    }

    public String getSalesordetTransactionID() {
        return salesordetTransactionID;
    }

    public void setSalesordetTransactionID(String salesordetTransactionID) {
        this.salesordetTransactionID = salesordetTransactionID;
    }

    public Integer getIsSignUp() {
        return isSignUp;
    }

    public void setIsSignUp(Integer isSignUp) {
        this.isSignUp = isSignUp;
    }

    public Integer getChangedPermanentAddressID() {
        return ChangedPermanentAddressID;
    }

    public void setChangedPermanentAddressID(Integer changedPermanentAddressID) {
        ChangedPermanentAddressID = changedPermanentAddressID;
    }


    public Integer getVisitID() {
        return VisitID;
    }

    public void setVisitID(Integer visitID) {
        VisitID = visitID;
    }

    public String getBeatPlanAssignIds() {
        return BeatPlanAssignIds;
    }

    public void setBeatPlanAssignIds(String beatPlanAssignIds) {
        BeatPlanAssignIds = beatPlanAssignIds;
    }

    public Integer getWorkingHour() {
        return WorkingHour;
    }

    public void setWorkingHour(Integer workingHour) {
        WorkingHour = workingHour;
    }

    public String getCheckInTime() {
        return CheckInTime;
    }

    public void setCheckInTime(String checkInTime) {
        CheckInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return CheckOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        CheckOutTime = checkOutTime;
    }

    public Integer getMemberID() {
        return MemberID;
    }

    public void setMemberID(Integer memberID) {
        MemberID = memberID;
    }

    public String getBeatPlanIDList() {
        return BeatPlanIDList;
    }

    public void setBeatPlanIDList(String beatPlanIDList) {
        // Passing null or an empty string here replaces the "0" default, so readers that rely on
        // "0" for "no list" would then see something else.
        BeatPlanIDList = beatPlanIDList;
    }

    public Integer getTotalVisit() {
        return totalVisit;
    }

    public void setTotalVisit(Integer totalVisit) {
        this.totalVisit = totalVisit;
    }

    public Integer getValidVisit() {
        return validVisit;
    }

    public void setValidVisit(Integer validVisit) {
        this.validVisit = validVisit;
    }

    public String getPresence() {
        return Presence;
    }

    public void setPresence(String presence) {
        Presence = presence;
    }

    public Integer getvID() {
        return vID;
    }

    public void setvID(Integer vID) {
        this.vID = vID;
    }

    public Integer getApprovedTo() {
        return ApprovedTo;
    }

    public void setApprovedTo(Integer approvedTo) {
        // Like the other setters, this does not compare against AssignTo, ManagerID or any other
        // user field; each ID is stored on its own.
        ApprovedTo = approvedTo;
    }
}
