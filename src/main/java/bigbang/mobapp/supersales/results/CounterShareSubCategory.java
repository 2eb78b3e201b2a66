/*
 * Holds one subcategory share value under a counter share, mapped to JSON by Gson, plus two local
 * IDs that carry no @Expose. The exposed fields are primitives or initialized strings, so a
 * missing key leaves 0, 0.0 or an empty string rather than null.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CounterShareSubCategory implements Serializable {

    @Expose
    @SerializedName("ID")
    private long ID = 0l;

    @Expose
    @SerializedName("counterShareID")
    private long counterShareID = 0l;

    @Expose
    @SerializedName("subcategoryID")
    private long subcategoryID = 0l;

    /**
     * A double, so a fractional share such as 12.5 keeps its fraction, while the ID fields beside
     * it are longs and hold whole numbers only.
     */
    @Expose
    @SerializedName("companyShareValue")
    private double companyShareValue = 0;

    @Expose
    @SerializedName("createdBy")
    private long createdBy = 0l;

    /**
     * createdByName and createdTime default to empty strings, but a JSON null for either replaces
     * that default with null.
     */
    @Expose
    @SerializedName("createdByName")
    private String createdByName = "";

    @Expose
    @SerializedName("createdTime")
    private String createdTime = "";


    private int localID = 0;
    private int localCounterShareID = 0;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public long getCounterShareID() {
        return counterShareID;
    }

    public void setCounterShareID(long counterShareID) {
        this.counterShareID = counterShareID;
    }

    public long getSubcategoryID() {
        return subcategoryID;
    }

    public void setSubcategoryID(long subcategoryID) {
        this.subcategoryID = subcategoryID;
    }

    public double getCompanyShareValue() {
        return companyShareValue;
    }

    public void setCompanyShareValue(double companyShareValue) {
        this.companyShareValue = companyShareValue;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(long createdBy) {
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

    public int getLocalCounterShareID() {
        return localCounterShareID;
    }

    public void setLocalCounterShareID(int localCounterShareID) {
        this.localCounterShareID = localCounterShareID;
    }

    public int getLocalID() {
        return localID;
    }

    public void setLocalID(int localID) {
        this.localID = localID;
    }
}
