/*
 * Holds one customer profile record as a Gson-mapped, Java-serializable bean: each @Expose field
 * is bound to the JSON key named in its @SerializedName, while localID, tempCustomerLocalID and
 * localVisitID carry no @Expose and so are skipped by a Gson instance built to require that
 * annotation. The profile owns a list of CustomerProfileSubCategory rows that Gson reads and
 * writes under the key "subCategoryShareList". Every field starts at 0, an empty string or an
 * empty list, and Gson runs the no-argument constructor with these initializers, so keys absent
 * from incoming JSON leave those defaults in place.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerProfile implements Serializable {
    private int localID = 0;
    @Expose
    @SerializedName("ID")
    private int ID = 0;
    private int tempCustomerLocalID = 0;
    @Expose
    @SerializedName("tempCustomerID")
    private int tempCustomerID = 0;
    @Expose
    @SerializedName("sellingCompanySegmentProduct")
    private int sellingCompanySegmentProduct = 0;
    @Expose
    @SerializedName("sellingCompanyProduct")
    private int sellingCompanyProduct = 0;
    @Expose
    @SerializedName("interestedinCompanySegmentProduct")
    private int interestedinCompanySegmentProduct = 0;
    @Expose
    @SerializedName("interestedinCompanyProduct")
    private int interestedinCompanyProduct = 0;
    @Expose
    @SerializedName("companySegmentProductValue")
    private double companySegmentProductValue = 0;
    @Expose
    @SerializedName("companyProductValue")
    private double companyProductValue = 0;
    @Expose
    @SerializedName("competitor1")
    private String competitor1 = "";
    @Expose
    @SerializedName("competitor2")
    private String competitor2 = "";
    /**
     * The Java field name differs from its JSON key "subCategoryShareList"; renaming the field
     * leaves the key unchanged, while editing the annotation string changes what Gson reads and
     * writes.
     */
    @Expose
    @SerializedName("subCategoryShareList")
    private List<CustomerProfileSubCategory> customerProfileSubCategoryList = new ArrayList<CustomerProfileSubCategory>();

    /**
     * The expected order date is kept as raw text; nothing here parses or checks its format, and
     * it defaults to an empty string rather than null.
     */
    @Expose
    @SerializedName("orderExpectedDate")
    private String orderExpectedDate = "";
    private int localVisitID = 0;
    @Expose
    @SerializedName("visitID")
    private int visitID = 0;
    @Expose
    @SerializedName("createdBy")
    private int createdBy = 0;

    public int getLocalID() {
        return localID;
    }

    public void setLocalID(int localID) {
        this.localID = localID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getTempCustomerLocalID() {
        return tempCustomerLocalID;
    }

    public void setTempCustomerLocalID(int tempCustomerLocalID) {
        this.tempCustomerLocalID = tempCustomerLocalID;
    }

    public int getTempCustomerID() {
        return tempCustomerID;
    }

    public void setTempCustomerID(int tempCustomerID) {
        this.tempCustomerID = tempCustomerID;
    }

    public int getSellingCompanySegmentProduct() {
        return sellingCompanySegmentProduct;
    }

    public void setSellingCompanySegmentProduct(int sellingCompanySegmentProduct) {
        this.sellingCompanySegmentProduct = sellingCompanySegmentProduct;
    }

    public int getSellingCompanyProduct() {
        return sellingCompanyProduct;
    }

    public void setSellingCompanyProduct(int sellingCompanyProduct) {
        this.sellingCompanyProduct = sellingCompanyProduct;
    }

    public int getInterestedinCompanySegmentProduct() {
        return interestedinCompanySegmentProduct;
    }

    public void setInterestedinCompanySegmentProduct(int interestedinCompanySegmentProduct) {
        this.interestedinCompanySegmentProduct = interestedinCompanySegmentProduct;
    }

    public int getInterestedinCompanyProduct() {
        return interestedinCompanyProduct;
    }

    public void setInterestedinCompanyProduct(int interestedinCompanyProduct) {
        this.interestedinCompanyProduct = interestedinCompanyProduct;
    }

    public double getCompanySegmentProductValue() {
        return companySegmentProductValue;
    }

    public void setCompanySegmentProductValue(double companySegmentProductValue) {
        this.companySegmentProductValue = companySegmentProductValue;
    }

    public double getCompanyProductValue() {
        return companyProductValue;
    }

    public void setCompanyProductValue(double companyProductValue) {
        this.companyProductValue = companyProductValue;
    }

    public String getCompetitor1() {
        return competitor1;
    }

    public void setCompetitor1(String competitor1) {
        this.competitor1 = competitor1;
    }

    public String getCompetitor2() {
        return competitor2;
    }

    public void setCompetitor2(String competitor2) {
        this.competitor2 = competitor2;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through it changes
     * this profile's contents directly.
     */
    public List<CustomerProfileSubCategory> getCustomerProfileSubCategoryList() {
        return customerProfileSubCategoryList;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default with null, and
     * Java serialization of the profile needs the list to be serializable, as the default
     * ArrayList is.
     */
    public void setCustomerProfileSubCategoryList(List<CustomerProfileSubCategory> customerProfileSubCategoryList) {
        this.customerProfileSubCategoryList = customerProfileSubCategoryList;
    }

    public String getOrderExpectedDate() {
        return orderExpectedDate;
    }

    public void setOrderExpectedDate(String orderExpectedDate) {
        this.orderExpectedDate = orderExpectedDate;
    }

    public int getLocalVisitID() {
        return localVisitID;
    }

    public void setLocalVisitID(int localVisitID) {
        this.localVisitID = localVisitID;
    }

    public int getVisitID() {
        return visitID;
    }

    public void setVisitID(int visitID) {
        this.visitID = visitID;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }
}
