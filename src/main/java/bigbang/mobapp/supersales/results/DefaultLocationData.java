/*
 * Stores a location record: IDs for user, company, address and client/vendor, two location type
 * codes, the modifier's ID, and coordinates as text. Each field pins its JSON key with
 * @SerializedName to the field's own name, so the wire keys stay fixed even if a field is renamed
 * or a different Gson naming policy is set. The constructor fills every field, and the accessors
 * are plain reads and writes.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DefaultLocationData implements Serializable {


    @Expose
    @SerializedName("ID")
    private Integer ID;
    @Expose
    @SerializedName("UserID")
    private Integer UserID;
    @Expose
    @SerializedName("CompanyID")
    private Integer CompanyID;
    @Expose
    @SerializedName("AddressID")
    private Integer AddressID;
    @Expose
    @SerializedName("ClientVendorID")
    private Integer ClientVendorID;
    @Expose
    @SerializedName("LocationType")
    private Integer LocationType;
    @Expose
    @SerializedName("UserLocationType")
    private Integer UserLocationType;
    @Expose
    @SerializedName("ModifiedBy")
    private Integer ModifiedBy;
    /**
     * Latitude and longitude are Strings, so coordinate values pass through as text and nothing
     * here checks that they parse as numbers. Lattitude uses this spelling in both the field and
     * its JSON key.
     */
    @Expose
    @SerializedName("Lattitude")
    private String Lattitude;
    @Expose
    @SerializedName("Longitude")
    private String Longitude;

    /**
     * Sets each Integer to 0 and each coordinate to an empty string. No getter returns null until
     * a setter is passed null, and keys absent from JSON keep these values because Gson calls this
     * constructor first.
     */
    public DefaultLocationData(){
        ID=0;
        UserID=0;
        CompanyID=0;
        AddressID=0;
        ClientVendorID=0;
        LocationType=0;
        UserLocationType=0;
        ModifiedBy=0;
        Lattitude="";
        Longitude="";

    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer userID) {
        UserID = userID;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }

    public Integer getAddressID() {
        return AddressID;
    }

    public void setAddressID(Integer addressID) {
        AddressID = addressID;
    }

    public Integer getClientVendorID() {
        return ClientVendorID;
    }

    public void setClientVendorID(Integer clientVendorID) {
        ClientVendorID = clientVendorID;
    }

    public Integer getLocationType() {
        return LocationType;
    }

    public void setLocationType(Integer locationType) {
        LocationType = locationType;
    }

    public Integer getUserLocationType() {
        return UserLocationType;
    }

    public void setUserLocationType(Integer userLocationType) {
        UserLocationType = userLocationType;
    }

    public Integer getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(Integer modifiedBy) {
        ModifiedBy = modifiedBy;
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
}
