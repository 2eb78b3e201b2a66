package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Customer entered on a cold-call visit before it becomes a real customer. It travels inside
 * the visit (tempCustomerObj) and on to the customer profile screen as the "tempCustomer" extra.
 * The keys are those of the customer JSON sent with the visit.
 */
public class TempCustomerDIO implements Serializable {

    @SerializedName("TempCustomerID")
    @Expose
    private Integer TempCustomerID;
    @SerializedName("CustomerName")
    @Expose
    private String CustomerName;
    @SerializedName("MobileNo")
    @Expose
    private String MobileNo;
    @SerializedName("CompanyTypeID")
    @Expose
    private Integer CompanyTypeID;
    @SerializedName("ContactFirstName")
    @Expose
    private String ContactFirstName;
    @SerializedName("ContactLastName")
    @Expose
    private String ContactLastName;
    @SerializedName("ContactNo")
    @Expose
    private String ContactNo;
    @SerializedName("EmailID")
    @Expose
    private String EmailID;
    @SerializedName("AddressLine1")
    @Expose
    private String AddressLine1;
    @SerializedName("AddressLine2")
    @Expose
    private String AddressLine2;
    @SerializedName("City")
    @Expose
    private String City;
    @SerializedName("State")
    @Expose
    private String State;
    @SerializedName("Pincode")
    @Expose
    private String Pincode;
    @SerializedName("Country")
    @Expose
    private String Country;
    @SerializedName("Lattitude")
    @Expose
    private String Lattitude;
    @SerializedName("Longitude")
    @Expose
    private String Longitude;
    /**
     * The profile filled in for this customer so far; null until one is saved.
     */
    @SerializedName("CustomerProfile")
    @Expose
    private CustomerProfile customerProfile;

    /**
     * A visit builds an empty one, so IDs start at 0 and texts at "".
     */
    public TempCustomerDIO() {
        TempCustomerID = 0;
        CustomerName = "";
        MobileNo = "";
        CompanyTypeID = 0;
        ContactFirstName = "";
        ContactLastName = "";
        ContactNo = "";
        EmailID = "";
        AddressLine1 = "";
        AddressLine2 = "";
        City = "";
        State = "";
        Pincode = "";
        Country = "";
        Lattitude = "";
        Longitude = "";
    }

    public Integer getTempCustomerID() {
        return TempCustomerID;
    }

    public void setTempCustomerID(Integer tempCustomerID) {
        TempCustomerID = tempCustomerID;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public Integer getCompanyTypeID() {
        return CompanyTypeID;
    }

    public void setCompanyTypeID(Integer companyTypeID) {
        CompanyTypeID = companyTypeID;
    }

    public String getContactFirstName() {
        return ContactFirstName;
    }

    public void setContactFirstName(String contactFirstName) {
        ContactFirstName = contactFirstName;
    }

    public String getContactLastName() {
        return ContactLastName;
    }

    public void setContactLastName(String contactLastName) {
        ContactLastName = contactLastName;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public String getAddressLine1() {
        return AddressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        AddressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return AddressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        AddressLine2 = addressLine2;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getLattitude() {
        return Lattitude;
    }

    public void setLattitude(String lattitude) {
        Lattitude = lattitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public CustomerProfile getCustomerProfile() {
        return customerProfile;
    }

    public void setCustomerProfile(CustomerProfile customerProfile) {
        this.customerProfile = customerProfile;
    }

    /**
     * The address in one line, laid out as AddressData shows one: "Line1, Line2, City-Pincode,
     * State, Country".
     */
    public String getAddress() {
        return AddressLine1 + ", " + AddressLine2 + ", " + City + "-" + Pincode
                + ", " + State + ", " + Country;
    }
}
