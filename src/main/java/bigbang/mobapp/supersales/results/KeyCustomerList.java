/*
 * Describes one company entry in a customer list as a Gson-mapped, serializable bean with
 * identifiers, contact details, type flags and a list of addresses. Unlike KeyCustomer, only the
 * address list gets a default in the constructor. Every other field stays null until a setter or
 * deserialization fills it.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class KeyCustomerList implements Serializable {

    /**
     * IsActive, Transactional and KeyCustomerVendor are boxed Integers with no default. Code that
     * compares them with numbers must check for null first, or the unboxing throws.
     */
    @Expose
    private Integer  ID,
            CompanyID,
            CompanyTypeID,
            OwnerID,
            CreatedBy,
            KeyCustomerVendor,
            Transactional,
            IsActive;

    /**
     * A Boolean rather than an Integer flag like the others, and null until set. Test it with
     * Boolean.TRUE.equals rather than by unboxing it.
     */
    @Expose
    private Boolean KeyCustomer;

    @Expose
    private String  Name,
            Type,
            LandlineNo,
            MobileNo,
            EmailID,
            CreatedTime,
            Description;

    @Expose
    private ArrayList<AddressData> AddressList;

    /**
     * Starting with an empty list lets callers iterate over or add addresses without a null check.
     * A JSON response that carries the key replaces this list.
     */
    public KeyCustomerList() {
        AddressList = new ArrayList<>();
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }


    public void setName(String name) {
        Name = name;
    }

    public String getMobileNo() {
        return MobileNo;
    }


    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getLandlineNo() {
        return LandlineNo;
    }

    public void setLandlineNo(String landlineNo) {
        LandlineNo = landlineNo;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }


    public Integer getOwnerID() {
        return OwnerID;
    }

    public void setOwnerID(Integer ownerID) {
        OwnerID = ownerID;
    }


    public Integer getCompanyTypeID() {
        return CompanyTypeID;
    }

    public void setCompanyTypeID(Integer companyTypeID) {
        CompanyTypeID = companyTypeID;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }

    public Boolean getKeyCustomer() {
        return KeyCustomer;
    }

    public void setKeyCustomer(Boolean keyCustomer) {
        KeyCustomer = keyCustomer;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public Integer getTransactional() {
        return Transactional;
    }

    public void setTransactional(Integer transactional) {
        Transactional = transactional;
    }

    public Integer getKeyCustomerVendor() {
        return KeyCustomerVendor;
    }

    public void setKeyCustomerVendor(Integer keyCustomerVendor) {
        KeyCustomerVendor = keyCustomerVendor;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Integer getIsActive() {
        return IsActive;
    }

    public void setIsActive(Integer isActive) {
        IsActive = isActive;
    }

    /**
     * Returns the stored list, not a copy, so changes made through it show in this object and in
     * what it serializes.
     */
    public ArrayList<AddressData> getAddressList() {
        return AddressList;
    }

    public void setAddressList(ArrayList<AddressData> addressList) {
        AddressList = addressList;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }
}
