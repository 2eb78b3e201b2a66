/*
 * Holds one customer or vendor record as a Gson-mapped bean. Each @Expose field maps, under Gson's
 * default naming, to a JSON key spelled like its Java name unless @SerializedName says otherwise,
 * so renaming a field changes the JSON. The no-argument constructor gives every field it touches a
 * non-null default, and Gson calls that constructor when one exists, so keys missing from the JSON
 * keep those defaults. The address, allAddress, isChecked and nextActionTime fields carry no
 * @Expose, so a Gson that honours only exposed fields leaves them out. Two separate active flags
 * exist, a Boolean isActive and an int IsActive, each with its own getter and setter overload.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, so an instance can go through Java serialization whole; the
 * AddressData, CustomerTaggedToData and CustomerKYCData values it holds must also be serializable
 * for that to succeed.
 */
public class CustomerVendorResult implements Serializable {

    /**
     * The field initializers for custKyc and nextActionTime run before this body, so those two are
     * not set here. Tax_Type "VAT", StatusID 2 and isActive true are the only defaults that are
     * not empty, zero or false.
     */
    public CustomerVendorResult() {
        localID = 0;
        ID = 0;
        Name = "";
        MobileNo = "";
        LandlineNo = "";
        EmailID = "";
        OwnerID = 0;
        CompanyTypeID=0;
        CreatedBy = 0;
        CompanyID = 0;
        Type="";
        Description="";
        // Starts as an empty list rather than null, so callers can add addresses at once; an
        // explicit JSON null for this key still replaces it with null.
        AddressList=new ArrayList<>();
        KeyCustomerVendor=false;
        Transactional=false;
        isActive=true;
        Logo="";
        CreatedTime="";
        LastModifiedBy = 0;
        LastModified="";
        address="";
        allAddress="";
        Tax_Type="VAT";
         TaggedToID=0;
        TaggedToName="";
        TaggedRole=0;
        TaggedStatus="";
        SegmentID=0;
        territoryID=0;
        territoryCode="";
        CustomerClass=0;
        VisitingCard="";
        CustomerGSTNo="";
        CustomerCode="";
        TaggedToIDList = new ArrayList<>();
        DistributorID=0;
        EmailTo="";DistributorName="";CustomerImage="";BirthDate="";
        ContactNo="";
        ContactName="";
        ContactLastName="";
        StatusID=2;
        TownID=0;
        TownName="";
        VATCode=0;
        WareHouseCode="";

        VisitFrequency=0;
        isChecked = false;
        // This is the int flag, separate from the Boolean isActive set to true above, so a fresh
        // object reads true through getIsActive but 0 through getIsActiveInt.
        IsActive = 0;
        CustomerImage1="";
        CustomerImage2="";
        AnniversaryDate="";
    }

    /**
     * Java names are case-sensitive, so IsActive and isActive are distinct fields, and Gson reads
     * and writes each under its own key.
     */
    @Expose
    private int IsActive;
    @Expose
    private Integer localID;

    public Integer getLocalID() {
        return localID;
    }

    public void setLocalID(Integer localID) {
        this.localID = localID;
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
    private String Name;

    /**
     * Name must not be null, because both this getter and the setter call trim(). The getter trims
     * on read because Gson fills the field by reflection without calling setName. For example, a
     * JSON value " Shop A " reads back as "Shop A" here, but toString returns " Shop A ".
     */
    public String getName() {
        return Name.trim();
    }

    /**
     * Stores the trimmed form, so a name set here reads the same through getName and toString.
     */
    public void setName(String Name) {
        this.Name = Name.trim();
    }

    @Expose
    private String MobileNo;

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String MobileNo) {
        this.MobileNo = MobileNo;
    }

    @Expose
    private String LandlineNo;

    public String getLandlineNo() {
        return LandlineNo;
    }

    public void setLandlineNo(String LandlineNo) {
        this.LandlineNo = LandlineNo;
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
    private Integer OwnerID;
    public Integer getOwnerID() {
        return OwnerID;
    }

    public void setOwnerID(Integer ownerID) {
        OwnerID = ownerID;
    }
    @Expose
    private Integer CompanyTypeID;
    public Integer getCompanyTypeID() {
        return CompanyTypeID;
    }

    public void setCompanyTypeID(Integer companyTypeID) {
        CompanyTypeID = companyTypeID;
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
    private Integer CompanyID;
    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }
    @Expose
    private String Type;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
    @Expose
    private String Description;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
    @Expose
    private ArrayList<AddressData> AddressList;

    /**
     * Returns the held list itself rather than a copy, so any addresses a caller adds change this
     * record.
     */
    public ArrayList<AddressData> getAddressList() {
        return AddressList;
    }

    public void setAddressList(ArrayList<AddressData> addressList) {
        AddressList = addressList;
    }
    /**
     * Serialized under the key "Key_Customer", so the JSON key and the Java name differ for this
     * field.
     */
    @Expose
    @SerializedName("Key_Customer")
    private Boolean KeyCustomerVendor;

    public Boolean getKeyCustomerVendor() {
        return KeyCustomerVendor;
    }

    public void setKeyCustomerVendor(Boolean keyCustomerVendor) {
        KeyCustomerVendor = keyCustomerVendor;
    }
    @Expose
    private Boolean Transactional;

    public Boolean getTransactional() {
        return Transactional;
    }

    public void setTransactional(Boolean transactional) {
        Transactional = transactional;
    }
    /**
     * Read by getIsActive. Java picks the setter overload by argument type, so setIsActive(true)
     * writes this field while setIsActive(1) writes the int IsActive.
     */
    @Expose
    private Boolean isActive;

    public Boolean getIsActive() { return isActive; }

    public void setIsActive(Boolean isActive) { this.isActive = isActive; }
    @Expose
    private String Logo;

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    private String address;
    public String getPerAddress() {
        return address;
    }

    public void setPerAddress(String Address) {
        address = Address;
    }

    /**
     * Returns the raw Name field, untrimmed, and null when Name is null, whereas getName trims the
     * value and needs it to be non-null.
     */
    @Override
    public String toString() {
        return Name;
    }
    private String allAddress;
    public String getAllAddress() {
        return allAddress;
    }

    public void setAllAddress(String allAddress) {
        this.allAddress = allAddress;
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
    private Integer LastModifiedBy;

    public Integer getLastModifiedBy() {
        return LastModifiedBy;
    }

    public void setLastModifiedBy(Integer lastModifiedBy) {
        LastModifiedBy = lastModifiedBy;
    }
    @Expose
    private String LastModified;

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }
    /**
     * Accessed through getTaxType and setTaxType, but the JSON key keeps the underscore of the
     * field name, "Tax_Type".
     */
    @Expose
    private String Tax_Type;

    public String getTaxType()
    {
        return Tax_Type;
    }

    public void setTaxType(String tax_Type)
    {
        Tax_Type=tax_Type;
    }

    @Expose
    private Integer TaggedToID;
    public Integer getTaggedToID() { return TaggedToID; }

    public void setTaggedToID(Integer taggedToID) { TaggedToID = taggedToID; }
    @Expose
    private String TaggedToName;

    public String getTaggedToName() {
        return TaggedToName;
    }

    public void setTaggedToName(String taggedToName) {
        TaggedToName = taggedToName;
    }
    @Expose
    private Integer TaggedRole;

    public Integer getTaggedRole() { return TaggedRole; }

    public void setTaggedRole(Integer taggedRole) { TaggedRole = taggedRole; }
    @Expose
    private String TaggedStatus;

    public String getTaggedStatus() { return TaggedStatus; }

    public void setTaggedStatus(String taggedStatus) { TaggedStatus = taggedStatus; }
    @Expose
    private Integer SegmentID;

    public Integer getSegmentID() { return SegmentID; }

    @Expose
    private Integer territoryID;

    public Integer getTerritoryID() {
        return territoryID;
    }

    public void setTerritoryID(Integer territoryID) {
        this.territoryID = territoryID;
    }

    @Expose
    private String territoryCode;

    public String getTerritoryCode() {
        return territoryCode;
    }

    public void setTerritoryCode(String territoryCode) {
        this.territoryCode = territoryCode;
    }

    public void setSegmentID(Integer segmentID) { SegmentID = segmentID; }
    @Expose
    private Integer CustomerClass;

    public Integer getCustomerClass() { return CustomerClass; }

    public void setCustomerClass(Integer customerClass) { CustomerClass = customerClass; }
    @Expose
    private String VisitingCard;

    public String getVisitingCard() {
        return VisitingCard;
    }

    public void setVisitingCard(String visitingCard) {
        VisitingCard = visitingCard;
    }
    @Expose
    private String CustomerGSTNo;

    public String getCustomerGSTNo() {
        return CustomerGSTNo;
    }

    public void setCustomerGSTNo(String customerGSTNo) {
        CustomerGSTNo = customerGSTNo;
    }
    @Expose
    private String CustomerCode;

    public String getCustomerCode() {
        return CustomerCode;
    }

    public void setCustomerCode(String customerCode) {
        CustomerCode = customerCode;
    }
    /**
     * Starts empty, and its getter returns this same list, so changes made by a caller show up in
     * the record.
     */
    @Expose
    private ArrayList<CustomerTaggedToData> TaggedToIDList;

    public ArrayList<CustomerTaggedToData> getTaggedToIDList() { return TaggedToIDList; }

    public void setTaggedToIDList(ArrayList<CustomerTaggedToData> taggedToIDList) { TaggedToIDList = taggedToIDList; }
    @Expose
    private Integer DistributorID;

    public Integer getDistributorID() { return DistributorID; }

    public void setDistributorID(Integer distributorID) { DistributorID = distributorID; }
    @Expose
    private String EmailTo;

    public String getEmailTo() { return EmailTo; }

    public void setEmailTo(String emailTo) { EmailTo = emailTo; }
    @Expose
    private String DistributorName;

    public String getDistributorName() { return DistributorName; }

    public void setDistributorName(String distributorName) { DistributorName = distributorName; }
    @Expose
    private String CustomerImage;

    public String getCustomerImage() {
        return CustomerImage;
    }

    public void setCustomerImage(String customerImage) {
        CustomerImage = customerImage;
    }
    @Expose
    private String BirthDate;

    public String getBirthDate() { return BirthDate; }

    public void setBirthDate(String birthDate) { BirthDate = birthDate; }
    @Expose
    private String ContactNo;

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }
    @Expose
    private String ContactName;

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    @Expose
    private Integer StatusID;

    public Integer getStatusID() {
        return StatusID;
    }

    public void setStatusID(Integer statusID) {
        StatusID = statusID;
    }
    @Expose
    private Integer TownID;

    public Integer getTownID() {
        return TownID;
    }

    public void setTownID(Integer townID) {
        TownID = townID;
    }
    @Expose
    private String TownName;

    public String getTownName() {
        return TownName;
    }

    public void setTownName(String townName) {
        TownName = townName;
    }
    @Expose
    private Integer VATCode;

    public Integer getVATCode() {
        return VATCode;
    }

    public void setVATCode(Integer vATCode) {
        VATCode = vATCode;
    }
    @Expose
    private String WareHouseCode;

    public String getWareHouseCode() {
        return WareHouseCode;
    }

    public void setWareHouseCode(String wareHouseCode) {
        WareHouseCode = wareHouseCode;
    }

    /**
     * Joins territoryID and territoryCode with " | ". For ID 12 and code "T01" it gives "12 |
     * T01". A null ID or code appears as the text "null", because string concatenation does not
     * throw.
     */
    public String getTerritoryCodeAndName(){
         return territoryID+" | "+territoryCode;
    }

    @Expose
    private Integer VisitFrequency;

    public Integer getVisitFrequency() {
        return VisitFrequency;
    }

    public void setVisitFrequency(Integer visitFrequency) {
        VisitFrequency = visitFrequency;
    }

    private boolean isChecked;

    public boolean isChecked() { return isChecked; }

    public void setChecked(boolean checked) { isChecked = checked; }
    /**
     * Overload that writes only the int IsActive; the Boolean isActive keeps its value.
     */
    public void setIsActive(int is_Active) {IsActive=is_Active; }
    public int getIsActiveInt() {
        return IsActive;
    }

    @Expose
    private String ContactLastName;

    public String getContactLastName() {
        return ContactLastName;
    }

    public void setContactLastName(String contactLastName) {
        ContactLastName = contactLastName;
    }

    @Expose
    private String CustomerImage1;
    public String getCustomerImage1() {
        return CustomerImage1;
    }

    public void setCustomerImage1(String customerImage1) {
        CustomerImage1 = customerImage1;
    }

    @Expose
    private String CustomerImage2;
    public String getCustomerImage2() {
        return CustomerImage2;
    }

    public void setCustomerImage2(String customerImage2) {
        CustomerImage2 = customerImage2;
    }

    @Expose
    private String AnniversaryDate;
    public String getAnniversaryDate() {
        return AnniversaryDate;
    }

    public void setAnniversaryDate(String anniversaryDate) {
        AnniversaryDate = anniversaryDate;
    }
    @Expose @SerializedName("custKyc")
    private CustomerKYCData custKyc = new CustomerKYCData();
    public CustomerKYCData getCustKyc() {
        return custKyc;
    }

    public void setCustKyc(CustomerKYCData custKyc) {
        this.custKyc = custKyc;
    }

    /**
     * Not exposed and not touched by the constructor. It starts as the text "10:00 AM" and is
     * stored as a plain string, with no parsing or format check.
     */
    private String nextActionTime = "10:00 AM";
    public String getNextActionTime() {
        return nextActionTime;
    }

    public void setNextActionTime(String nextActionTime) {
        this.nextActionTime = nextActionTime;
    }
}
