/*
 * Captures counter-share figures taken for a customer on a visit, read and written as JSON by
 * Gson. Company shares are doubles while the two competitor shares are Strings, so nothing here
 * ties them together by arithmetic. A nested list of CounterShareSubCategory entries sits under
 * its own key and starts empty. Three local IDs sit beside ID, visitID and customerID without any
 * Gson annotation, so a Gson instance limited to @Expose fields skips them. Java serialization of
 * this object also serializes each list entry, which needs CounterShareSubCategory to be
 * serializable.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VisitCounterShare implements Serializable {
    @SerializedName("ID")
    @Expose
    private int ID = 0;
    @SerializedName("visitID")
    @Expose
    private int visitID = 0;
    @SerializedName("customerID")
    @Expose
    private int customerID = 0;

    /**
     * Both company share values default to 0.0 and are stored as given. Nothing checks their range
     * or that they add up with the competitor shares.
     */
    @SerializedName("companySegmentShareValue")
    @Expose
    private double companySegmentShareValue = 0.0;

    @SerializedName("companyShareValue")
    @Expose
    private double companyShareValue = 0.0;

    @SerializedName("competitorName")
    @Expose
    private String competitorName= "";

    /**
     * competitorShare and competitorShare2 are free-form Strings that default to empty, so a
     * caller must parse them before any numeric use and must handle the empty case.
     */
    @SerializedName("competitorShare")
    @Expose
    private String competitorShare= "";

    /**
     * The second competitor is held in parallel fields with a 2 suffix rather than in a list, so
     * this object holds at most two competitors.
     */
    @SerializedName("competitorName2")
    @Expose
    private String competitorName2= "";

    @SerializedName("competitorShare2")
    @Expose
    private String competitorShare2= "";

    @SerializedName("createdBy")
    @Expose
    private int createdBy = 0;

    @SerializedName("createdByName")
    @Expose
    private String createdByName = "";
    @SerializedName("createdTime")
    @Expose
    private String createdTime = "";

    /**
     * The list starts empty, so getCounterShareSubCategoryList returns a non-null list for a new
     * object until a setter passes null.
     */
    @SerializedName("counterShareSubCategoryList")
    @Expose
    private List<CounterShareSubCategory> counterShareSubCategoryList = new ArrayList<>();

    private int localID = 0;
    private int localVisitID = 0;
    private int localCustomerID = 0;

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

    public int getCustomerID() {
        return customerID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }
 public double getCompanySegmentShareValue() {
        return companySegmentShareValue;
    }

    public void setCompanySegmentShareValue(double companySegmentShareValue) {
        this.companySegmentShareValue = companySegmentShareValue;
    }

    public double getCompanyShareValue() {
        return companyShareValue;
    }

    public void setCompanyShareValue(double companyShareValue) {
        this.companyShareValue = companyShareValue;
    }

    public String getCompetitorName() {
        return competitorName;
    }

    public void setCompetitorName(String competitorName) {
        this.competitorName = competitorName;
    }

    public String getCompetitorName2() {
        return competitorName2;
    }

    public void setCompetitorName2(String competitorName2) {
        this.competitorName2 = competitorName2;
    }

    public String getCompetitorShare() {
        return competitorShare;
    }

    public void setCompetitorShare(String competitorShare) {
        this.competitorShare = competitorShare;
    }

    public String getCompetitorShare2() {
        return competitorShare2;
    }

    public void setCompetitorShare2(String competitorShare2) {
        this.competitorShare2 = competitorShare2;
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

    /**
     * The getter returns the stored list itself, so adding to it or clearing it changes this
     * object's contents directly.
     */
    public List<CounterShareSubCategory> getCounterShareSubCategoryList() {
        return counterShareSubCategoryList;
    }

    public void setCounterShareSubCategoryList(List<CounterShareSubCategory> counterShareSubCategoryList) {
        this.counterShareSubCategoryList = counterShareSubCategoryList;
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

    public int getLocalCustomerID() {
        return localCustomerID;
    }

    public void setLocalCustomerID(int localCustomerID) {
        this.localCustomerID = localCustomerID;
    }
}
