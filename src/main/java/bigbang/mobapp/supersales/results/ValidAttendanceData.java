/*
 * Holds one attendance record exchanged as JSON through Gson: each field is bound to the
 * camel-case key named in its @SerializedName, and @Expose keeps it included when the Gson
 * instance is built to skip unannotated fields. The no-argument constructor fills every field with
 * 0 or an empty string, so a new object returns those defaults instead of null, and so does one
 * deserialized from JSON that lacks some keys. Getters and setters only read and write the fields,
 * and no method checks or converts values. Every field is a String or Integer, so Java
 * serialization can write the whole object.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidAttendanceData implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("userID")
    @Expose
    private Integer userID;
    @SerializedName("companyID")
    @Expose
    private Integer companyID;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * The check-in IDs arrive as one String, and nothing here splits or parses it, so callers must
     * handle its format.
     */
    @SerializedName("visitCheckInIDs")
    @Expose
    private String visitCheckInIDs;
    /**
     * totalVisit and validVisit are stored independently, and nothing here keeps validVisit at or
     * below totalVisit.
     */
    @SerializedName("totalVisit")
    @Expose
    private Integer totalVisit;
    @SerializedName("validVisit")
    @Expose
    private Integer validVisit;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("createdBy")
    @Expose
    private Integer createdBy;
    @SerializedName("createdTime")
    @Expose
    private String createdTime;
    @SerializedName("deviationApproved")
    @Expose
    private Integer deviationApproved;
    @SerializedName("approvedBy")
    @Expose
    private Integer approvedBy;
    @SerializedName("approve")
    @Expose
    private Integer approve;

    /**
     * The zero and empty-string defaults let the Integer getters be unboxed to int before any
     * setter or JSON value fills them.
     */
    public ValidAttendanceData() {
        this.id = 0;
        this.userID = 0;
        this.companyID = 0;
        this.date = "";
        this.visitCheckInIDs = "";
        this.totalVisit = 0;
        this.validVisit = 0;
        this.status = "";
        this.createdBy = 0;
        this.createdTime = "";
        this.deviationApproved = 0;
        this.approvedBy = 0;
        this.approve = 0;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Setters store whatever they receive, including null, and a null result from a getter throws
     * NullPointerException if it is later unboxed to int.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getVisitCheckInIDs() {
        return visitCheckInIDs;
    }

    public void setVisitCheckInIDs(String visitCheckInIDs) {
        this.visitCheckInIDs = visitCheckInIDs;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public Integer getDeviationApproved() {
        return deviationApproved;
    }

    public void setDeviationApproved(Integer deviationApproved) {
        this.deviationApproved = deviationApproved;
    }

    public Integer getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(Integer approvedBy) {
        this.approvedBy = approvedBy;
    }

    public Integer getApprove() {
        return approve;
    }

    public void setApprove(Integer approve) {
        this.approve = approve;
    }
}
