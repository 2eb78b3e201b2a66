/*
 * Represents one beat-plan row as read from JSON with Gson. Most keys are PascalCase, as given in
 * each @SerializedName, while the nested customer object uses the lowercase key "customer" and is
 * parsed into a CustomerVendorResult. No constructor sets defaults, so any key missing from the
 * JSON leaves its field null, and the accessors only read and write fields. Java serialization of
 * this object also needs the CustomerVendorResult it holds to be serializable.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ViewBeatPlanData implements Serializable {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * beatPlanID is a String while the row's own ID is an Integer, so the two cannot be compared
     * or swapped without conversion.
     */
    @SerializedName("BeatPlanID")
    @Expose
    private String beatPlanID;
    @SerializedName("CustomerID")
    @Expose
    private Integer customerID;
    @SerializedName("StartTime")
    @Expose
    private String startTime;
    @SerializedName("CompanyID")
    @Expose
    private Integer companyID;
    @SerializedName("UserID")
    @Expose
    private Integer userID;
    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy;
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    /**
     * Gson fills this from a nested JSON object, and when the key is absent getCustomer returns
     * null, so callers must check before reading customer details.
     */
    @SerializedName("customer")
    @Expose
    private CustomerVendorResult customer;
    /**
     * The status, approval and flag fields stay raw Integers, and no code here interprets their
     * values.
     */
    @SerializedName("StatusID")
    @Expose
    private Integer statusID;
    @SerializedName("LowerUsersBeat")
    @Expose
    private Integer lowerUsersBeat;
    @SerializedName("ApproveRejectBy")
    @Expose
    private Integer approveRejectBy;
    @SerializedName("ApprovedTo")
    @Expose
    private Integer approvedTo;
    @SerializedName("ApprovedBy")
    @Expose
    private Integer approvedBy;
    @SerializedName("SeriesPostfix")
    @Expose
    private Integer seriesPostfix;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getBeatPlanID() {
        return beatPlanID;
    }

    public void setBeatPlanID(String beatPlanID) {
        this.beatPlanID = beatPlanID;
    }

    public Integer getCustomerID() {
        return customerID;
    }

    public void setCustomerID(Integer customerID) {
        this.customerID = customerID;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public CustomerVendorResult getCustomer() {
        return customer;
    }

    /**
     * The setter keeps the reference it is given, so later changes to that CustomerVendorResult
     * show through this object.
     */
    public void setCustomer(CustomerVendorResult customer) {
        this.customer = customer;
    }

    public Integer getStatusID() {
        return statusID;
    }

    public void setStatusID(Integer statusID) {
        this.statusID = statusID;
    }

    public Integer getLowerUsersBeat() {
        return lowerUsersBeat;
    }

    public void setLowerUsersBeat(Integer lowerUsersBeat) {
        this.lowerUsersBeat = lowerUsersBeat;
    }

    public Integer getApproveRejectBy() {
        return approveRejectBy;
    }

    public void setApproveRejectBy(Integer approveRejectBy) {
        this.approveRejectBy = approveRejectBy;
    }

    public Integer getApprovedTo() {
        return approvedTo;
    }

    public void setApprovedTo(Integer approvedTo) {
        this.approvedTo = approvedTo;
    }

    public Integer getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(Integer approvedBy) {
        this.approvedBy = approvedBy;
    }

    public Integer getSeriesPostfix() {
        return seriesPostfix;
    }

    public void setSeriesPostfix(Integer seriesPostfix) {
        this.seriesPostfix = seriesPostfix;
    }
}
