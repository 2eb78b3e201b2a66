/*
 * Holds one address with its coordinates and a verification flag, for Gson to map to JSON, plus
 * unexposed fields for local use. Coordinates are kept as strings defaulting to 0.0 and parsed
 * into doubles on demand. The Boolean Verified and the integer localVerified mirror each other:
 * each one's setter updates the other. getLocalVerified recomputes its result from Verified, so
 * Verified is the value that wins.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AddressData implements Serializable {

    @Expose
    private Integer localID = 0;
    @Expose
    private Integer AddressMasterID = 0;
    @Expose
    private Integer AddressID = 0;
    @Expose
    private String Country = "";
    @Expose
    private String State = "";
    @Expose
    private String City = "";
    @Expose
    private String AddressLine1 = "";
    @Expose
    private String AddressLine2 = "";
    @Expose
    private String Pincode = "";
    /**
     * Defaults to the text 0.0 rather than an empty string, so getLatDouble on an untouched
     * address parses it to 0.0.
     */
    @Expose
    private String Lattitude = "0.0";
    @Expose
    private String Longitude = "0.0";
    @Expose
    private String Type = "";
    @Expose
    private Integer LastModifiedBy = 0;
    @Expose
    private Integer CustVenID = 0;
    @Expose
    private Boolean Verified = false;
    private Integer localVerified = 0;
    private Integer custLocalID = 0;


    public Integer getLocalID() {
        return localID;
    }

    public void setLocalID(Integer localID) {
        this.localID = localID;
    }

    public Integer getAddressMasterID() {
        return AddressMasterID;
    }

    public void setAddressMasterID(Integer addressMasterID) {
        AddressMasterID = addressMasterID;
    }

    public Integer getAddressID() {
        return AddressID;
    }

    public void setAddressID(Integer addressID) {
        AddressID = addressID;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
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

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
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

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public Integer getLastModifiedBy() {
        return LastModifiedBy;
    }

    public void setLastModifiedBy(Integer lastModifiedBy) {
        LastModifiedBy = lastModifiedBy;
    }


    @Override
    public String toString() {
        // Joins the parts with no check for blanks. For example, AddressLine1 1 Park Rd,
        // AddressLine2 empty, City Springfield, Pincode 12345, State S and Country C give "1 Park
        // Rd, , Springfield-12345, S, C". A null part appears as the text null.
        String sname = AddressLine1 + ", " + AddressLine2 + ", " + City + "-" + Pincode
                + ", " + State + ", " + Country;
        return sname;
    }

    public Integer getCustVenID() {
        return CustVenID;
    }

    public void setCustVenID(Integer custVenID) {
        CustVenID = custVenID;
    }

    /**
     * Lattitude must not be null, since equalsIgnoreCase is called on it. An empty string gives
     * 0.0. Any other text goes to Double.parseDouble, which throws NumberFormatException if it is
     * not a number.
     */
    public Double getLatDouble() {
        if (Lattitude.equalsIgnoreCase("")) {
            return 0.0;
        } else {
            return Double.parseDouble(Lattitude);
        }
    }
    public Double getLonDouble() {
        if (Longitude.equalsIgnoreCase("")) {
            return 0.0;
        } else {
            return Double.parseDouble(Longitude);
        }
    }

    public Boolean getVerified() {
        return Verified;
    }

    /**
     * verified must not be null, because the if unboxes it after Verified has been assigned. true
     * gives localVerified 1 and false gives 0.
     */
    public void setVerified(Boolean verified) {
        Verified = verified;

        if (verified) {
            localVerified = 1;
        } else {
            localVerified = 0;
        }
    }

    /**
     * Overwrites localVerified from Verified before returning it, so a stored value that Verified
     * does not reflect is lost. For example, setLocalVerified(2) sets Verified to false, and this
     * then returns 0.
     */
    public Integer getLocalVerified() {

        if (Verified) {
            localVerified = 1;
        } else {
            localVerified = 0;
        }
        return localVerified;
    }

    /**
     * Only exactly 1 counts as verified; any other number, such as 0 or 2, sets Verified to false.
     * The argument must not be null, since comparing it with 1 unboxes it.
     */
    public void setLocalVerified(Integer localVerified) {
        this.localVerified = localVerified;

        if (localVerified == 1) {
            Verified = true;
        } else {
            Verified = false;
        }
    }

    public Integer getCustLocalID() {
        return custLocalID;
    }

    public void setCustLocalID(Integer custLocalID) {
        this.custLocalID = custLocalID;
    }
}
