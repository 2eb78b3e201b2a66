/*
 * Represents one leave application in a user's history as Gson maps it: leave id, the user as a
 * nested SalesProUser, start and end dates, type, status, reason, applied-on date, transaction id,
 * approver, leaveDay and modifier. @SerializedName binds lower camel case keys, unlike the
 * capitalised keys in UserLeaveData. Dates stay strings, and nothing here parses or compares them.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserLeaveHistoryData implements Serializable {

@SerializedName("leaveID")
@Expose
private Integer leaveID;
/**
 * Starts null and is filled only when the JSON carries a "user" object. Callers that read through
 * it must handle a missing user.
 */
@SerializedName("user")
@Expose
private SalesProUser user = null;
@SerializedName("companyID")
@Expose
private Integer companyID;
/**
 * The string fields start empty, so an omitted key leaves "" in place. A key present with a JSON
 * null still makes Gson set the field to null.
 */
@SerializedName("date")
@Expose
private String date = "";
@SerializedName("endDate")
@Expose
private String endDate = "";
@SerializedName("type")
@Expose
private String type = "";
@SerializedName("status")
@Expose
private String status = "";
@SerializedName("reason")
@Expose
private String reason = "";
@SerializedName("appliedOn")
@Expose
private String appliedOn = "";
@SerializedName("transactionID")
@Expose
private String transactionID = "";
/**
 * approvedBy is an Integer id while modifiedBy is a String, so the two cannot be compared
 * directly.
 */
@SerializedName("approvedBy")
@Expose
private Integer approvedBy;
@SerializedName("leaveDay")
@Expose
private String leaveDay = "";
@SerializedName("modifiedBy")
@Expose
private String modifiedBy = "";

    public Integer getLeaveID() {
        return leaveID;
    }

    public void setLeaveID(Integer leaveID) {
        this.leaveID = leaveID;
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

    /**
     * Several setters name their parameter differently from the field, such as CompanyID or
     * UserDate. Each one still assigns straight to the lower-case field.
     */
    public void setCompanyID(Integer CompanyID) {
        this.companyID = CompanyID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String UserDate) {
        this.date = UserDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String LeaveType) {
        this.type = LeaveType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String Reason) {
        this.reason = Reason;
    }

    public String getAppliedOn() {
        return appliedOn;
    }

    public void setAppliedOn(String AppliedOn) {
        this.appliedOn = AppliedOn;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String TransactionID) {
        this.transactionID = TransactionID;
    }

    public Integer getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(Integer ApprovedBy) {
        this.approvedBy = ApprovedBy;
    }

    public String getLeaveDay() {
        return leaveDay;
    }

    public void setLeaveDay(String leaveDay) {
        this.leaveDay = leaveDay;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
