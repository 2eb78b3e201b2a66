/*
 * Records one payment collection made during a visit, exchanged as JSON through Gson. Every
 * annotated field is a primitive or a String with an initializer, so a key missing from the JSON
 * leaves 0, 0.0 or an empty string, and only a setter passing null can make a String null. Two
 * further IDs, localID and localVisitID, carry no @Expose or @SerializedName, so a Gson built to
 * exclude unannotated fields neither writes nor reads them.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VisitCollection implements Serializable {

    @SerializedName("ID")
    @Expose
    private int ID = 0;
    @SerializedName("visitID")
    @Expose
    private int visitID = 0;
    /**
     * collectionValue and balanceValue are doubles set independently, and nothing here derives one
     * from the other. Binary doubles hold amounts such as 0.1 only approximately.
     */
    @SerializedName("collectionValue")
    @Expose
    private double collectionValue = 0.0;
    @SerializedName("balanceValue")
    @Expose
    private double balanceValue = 0.0;
    @SerializedName("followUpDate")
    @Expose
    private String followUpDate = "";
    @SerializedName("createdBy")
    @Expose
    private int createdBy = 0;
    @SerializedName("createdByName")
    @Expose
    private String createdByName = "";
    @SerializedName("createdTime")
    @Expose
    private String createdTime = "";

    @SerializedName("customerName")
    @Expose
    private String customerName = "";

    /**
     * modeOfPayment is a raw int code whose default is 0, and this class does not interpret it.
     */
    @SerializedName("modeOfPayment")
    @Expose
    private int modeOfPayment = 0;

    @SerializedName("referenceNo")
    @Expose
    private String referenceNo = "";

    /**
     * These local IDs sit beside ID and visitID as separate values, so code that links a
     * collection to its visit must choose which pair it uses.
     */
    private int localID = 0;
    private int localVisitID = 0;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getVisitID() {
        return visitID;
    }

    public void setVisitID(int visitID) {
        this.visitID = visitID;
    }

    public double getCollectionValue() {
        return collectionValue;
    }

    public void setCollectionValue(double collectionValue) {
        this.collectionValue = collectionValue;
    }

    public double getBalanceValue() {
        return balanceValue;
    }

    public void setBalanceValue(double balanceValue) {
        this.balanceValue = balanceValue;
    }

    public String getFollowUpDate() {
        return followUpDate;
    }

    public void setFollowUpDate(String followUpDate) {
        this.followUpDate = followUpDate;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getLocalID() {
        return localID;
    }

    public void setLocalID(int localID) {
        this.localID = localID;
    }

    public int getLocalVisitID() {
        return localVisitID;
    }

    public void setLocalVisitID(int localVisitID) {
        this.localVisitID = localVisitID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getModeOfPayment() {
        return modeOfPayment;
    }

    public void setModeOfPayment(int modeOfPayment) {
        this.modeOfPayment = modeOfPayment;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

}
