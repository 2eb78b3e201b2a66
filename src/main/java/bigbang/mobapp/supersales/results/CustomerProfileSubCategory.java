/*
 * Holds one sub-category row that a CustomerProfile keeps in its list, mapped to JSON by Gson the
 * same way: exposed fields use the keys in their @SerializedName, while localId and
 * customerProfileLocalID have no @Expose and stay out of an @Expose-only Gson.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerProfileSubCategory implements Serializable {
    /**
     * Fields are package-private, so other classes in this package can read and write them
     * directly without going through the setters; localId and ID have no initializer but start at
     * 0 as int defaults.
     */
    int localId;
    @Expose
    @SerializedName("ID")
    int ID;
    int customerProfileLocalID = 0;
    @Expose
    @SerializedName("customerProfileID")
    int customerProfileID = 0;
    @Expose
    @SerializedName("subCategoryID")
    int subCategoryID = 0;
    @Expose
    @SerializedName("categoryInterested")
    int categoryInterested = 0;
    /**
     * Stored as a double, so a JSON integer such as 1500 is read in as 1500.0.
     */
    @Expose
    @SerializedName("categoryExpectedValue")
    double categoryExpectedValue = 0;

    public int getCustomerProfileLocalID() {
        return customerProfileLocalID;
    }

    public void setCustomerProfileLocalID(int customerProfileLocalID) {
        this.customerProfileLocalID = customerProfileLocalID;
    }

    public int getCustomerProfileID() {
        return customerProfileID;
    }

    public void setCustomerProfileID(int customerProfileID) {
        this.customerProfileID = customerProfileID;
    }

    public int getSubCategoryID() {
        return subCategoryID;
    }

    public void setSubCategoryID(int subCategoryID) {
        this.subCategoryID = subCategoryID;
    }

    public int getCategoryInterested() {
        return categoryInterested;
    }

    public void setCategoryInterested(int categoryInterested) {
        this.categoryInterested = categoryInterested;
    }

    public double getCategoryExpectedValue() {
        return categoryExpectedValue;
    }

    public void setCategoryExpectedValue(double categoryExpectedValue) {
        this.categoryExpectedValue = categoryExpectedValue;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
