/*
 * Describes one contact person linked to a customer or vendor, mapped to JSON by Gson through
 * @Expose fields under their Java names. The constructor gives most fields a non-null default and
 * nests a freshly built CustomerVendorResult, which brings that class's own defaults along.
 * LocalID, Designation, KeyRole, Mobile, Description and Type are not set there, so they stay null
 * until assigned or read from JSON.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CustomerVendorsContacts implements Serializable{
    /**
     * FavourableID starts at 1 and IsActive at true; the other numeric fields set here start at 0
     * and the strings at empty.
     */
    public CustomerVendorsContacts() {
        ID = 0;
        CompanyID = 0;
        FirstName = "";
        LastName = "";
        EmailID = "";
        CustomerID = 0;
        CustomerJoinDate = "";
        FavourableID = 1;
        CreatedTime = "";
        CreatedBy = 0;
        IsActive = true;
        // Each contact builds its own CustomerVendorResult, so two new contacts never share one,
        // and getCustomerVendor is non-null until this is replaced with null.
        CustomerVendor=new CustomerVendorResult();
        LastModifiedBy=0;
    }
    @Expose
    private Integer LocalID;

    public Integer getLocalID() {
        return LocalID;
    }

    public void setLocalID(Integer localID) {
        LocalID = localID;
    }

    @Expose
    private Integer ID;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    @Expose
    private Integer CompanyID;

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }

    @Expose
    private String FirstName;

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    @Expose
    private String LastName;

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    @Expose
    private String Designation;

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    @Expose
    private String KeyRole;

    public String getKeyRole() {
        return KeyRole;
    }

    public void setKeyRole(String keyRole) {
        KeyRole = keyRole;
    }

    @Expose
    private String Mobile;

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    @Expose
    private String EmailID;

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    @Expose
    private Integer CustomerID;

    public Integer getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(Integer customerID) {
        CustomerID = customerID;
    }

    @Expose
    private String CustomerJoinDate;

    public String getCustomerJoinDate() {
        return CustomerJoinDate;
    }

    public void setCustomerJoinDate(String customerJoinDate) {
        CustomerJoinDate = customerJoinDate;
    }

    @Expose
    private Integer FavourableID;

    public Integer getFavourableID() {
        return FavourableID;
    }

    public void setFavourableID(Integer favourableID) {
        FavourableID = favourableID;
    }

    @Expose
    private String CreatedTime;

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    @Expose
    private Integer CreatedBy;

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }

    @Expose
    private String Description;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * A single Boolean active flag, read and written under the JSON key "IsActive", unlike the two
     * flags in CustomerVendorResult.
     */
    @Expose
    private Boolean IsActive;

    public Boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(Boolean isActive) {
        IsActive = isActive;
    }

    /**
     * Holds the whole nested record rather than an ID, so serializing a contact also writes every
     * exposed field of its customer or vendor.
     */
    @Expose
    private CustomerVendorResult CustomerVendor;

    public CustomerVendorResult getCustomerVendor() {
        return CustomerVendor;
    }

    public void setCustomerVendor(CustomerVendorResult customerVendor) {
        // Stores the given reference without copying it, so later edits to that object show
        // through this contact.
        CustomerVendor = customerVendor;
    }

    @Expose
    private Integer LastModifiedBy;

    public Integer getLastModifiedBy() {
        return LastModifiedBy;
    }

    public void setLastModifiedBy(Integer lastModifiedBy) {
        LastModifiedBy = lastModifiedBy;
    }

    @Expose
    private String Type;

    public String getType() { return Type; }

    public void setType(String type) { Type = type; }

    /**
     * Joins FirstName and LastName with one space. "First" and "Last" give "First Last", an empty
     * LastName leaves a trailing space ("First "), and a null part appears as the text "null".
     */
    @Override
    public String toString() {
        return FirstName+" "+LastName;
    }
}
