package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A travel claim against a travel request.
 */
public class TravelClaimData implements Serializable {

    @SerializedName("ID")
    @Expose
    private long ID;
    @SerializedName("requestID")
    @Expose
    private long requestID;
    @SerializedName("userID")
    @Expose
    private long userID;
    @SerializedName("date")
    @Expose
    private String date = "";
    @SerializedName("endDate")
    @Expose
    private String endDate = "";
    @SerializedName("claimAmount")
    @Expose
    private double claimAmount;
    @SerializedName("deviation")
    @Expose
    private int deviation;
    @SerializedName("transactionID")
    @Expose
    private String transactionID = "";
    @SerializedName("headName")
    @Expose
    private String headName = "";
    @SerializedName("requesterComments")
    @Expose
    private String requesterComments = "";
    @SerializedName("status")
    @Expose
    private String status = "";
    @SerializedName("approvedClaimAmount")
    @Expose
    private double approvedClaimAmount;
    @SerializedName("finalApprovedClaimAmount")
    @Expose
    private double finalApprovedClaimAmount;
    @SerializedName("approverComments")
    @Expose
    private String approverComments = "";

    public long getID() {
        return ID;
    }

    public void setID(long id) {
        this.ID = id;
    }

    public long getRequestID() {
        return requestID;
    }

    public void setRequestID(long requestID) {
        this.requestID = requestID;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public double getClaimAmount() {
        return claimAmount;
    }

    public void setClaimAmount(double claimAmount) {
        this.claimAmount = claimAmount;
    }

    public int getDeviation() {
        return deviation;
    }

    public void setDeviation(int deviation) {
        this.deviation = deviation;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getHeadName() {
        return headName;
    }

    public void setHeadName(String headName) {
        this.headName = headName;
    }

    public String getRequesterComments() {
        return requesterComments;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getApprovedClaimAmount() {
        return approvedClaimAmount;
    }

    public double getFinalApprovedClaimAmount() {
        return finalApprovedClaimAmount;
    }

    public String getApproverComments() {
        return approverComments;
    }
}
