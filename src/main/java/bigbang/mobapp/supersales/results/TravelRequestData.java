/*
 * Carries one travel request as exchanged through Gson and Java serialization: the request ids,
 * start and end dates, the mode of travel, source and destination cities, an active flag, a
 * transaction id, requester and approver comments, the approver, the status and the owning user.
 * It holds data only, and each accessor reads or replaces one field directly.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TravelRequestData implements Serializable{
    /**
     * The ids and flags are primitives, so they can never be null and their getters always return
     * a number. A missing JSON key leaves them at 0.
     */
    @Expose private long ID = 0;
    @Expose private long uniqueRequestID = 0;
    /**
     * Dates are kept as strings in whatever format the JSON supplies. Nothing here parses or
     * checks that the end date is after the start date.
     */
    @Expose private String startDate = "";
    @Expose private String endDate = "";
    /**
     * Stored as a plain int code. Nothing in this class restricts which values are allowed.
     */
    @Expose private int modeOfTravel = 0;
    /**
     * Each city is held as a separate id and name. The class does nothing to keep a pair
     * consistent, so setting one does not update the other.
     */
    @Expose private long travelFromCityID = 0;
    @Expose private String travelFromCityName = "";
    @Expose private long travelToCityID = 0;
    @Expose private String travelToCityName = "";
    /**
     * An int, not a boolean, so any value other than the one the caller treats as active passes
     * through unchanged.
     */
    @Expose private int isActive = 0;
    @Expose private String transactionID = "";
    @Expose private String requesterComment = "";
    /**
     * The JSON key follows this field's plural name, "approverComments", even though the accessors
     * use the singular form.
     */
    @Expose private String approverComments = "";
    /**
     * The only object field without a default. It stays null when the JSON omits it, so callers
     * must check before using it.
     */
    @Expose private ApprovedBy approvedBy;
    @Expose private String status = "";
    @Expose private long userID = 0;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public long getUniqueRequestID() {
        return uniqueRequestID;
    }

    public void setUniqueRequestID(long uniqueRequestID) {
        this.uniqueRequestID = uniqueRequestID;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getModeOfTravel() {
        return modeOfTravel;
    }

    public void setModeOfTravel(int modeOfTravel) {
        this.modeOfTravel = modeOfTravel;
    }

    public long getTravelFromCityID() {
        return travelFromCityID;
    }

    public void setTravelFromCityID(long travelFromCityID) {
        this.travelFromCityID = travelFromCityID;
    }

    public String getTravelFromCityName() {
        return travelFromCityName;
    }

    public void setTravelFromCityName(String travelFromCityName) {
        this.travelFromCityName = travelFromCityName;
    }

    public long getTravelToCityID() {
        return travelToCityID;
    }

    public void setTravelToCityID(long travelToCityID) {
        this.travelToCityID = travelToCityID;
    }

    public String getTravelToCityName() {
        return travelToCityName;
    }

    public void setTravelToCityName(String travelToCityName) {
        this.travelToCityName = travelToCityName;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getRequesterComment() {
        return requesterComment;
    }

    public void setRequesterComment(String requesterComment) {
        this.requesterComment = requesterComment;
    }

    /**
     * The accessor names differ from the field name. Renaming the field changes the JSON key, but
     * renaming these accessors does not.
     */
    public String getApproverComment() {
        return approverComments;
    }

    public void setApproverComment(String approverComment) {
        this.approverComments = approverComment;
    }

    public ApprovedBy getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(ApprovedBy approvedBy) {
        this.approvedBy = approvedBy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }
}
