/*
 * Holds one address entered in a custom form, carrying customFormID and customFormValueID
 * alongside the address parts. With no @SerializedName anywhere, Gson uses each field name as the
 * JSON key exactly as spelled, including capitals such as "AddressMasterID" and "Lattitude", so
 * renaming a field changes its key. Every field starts at 0 or an empty string, so keys missing
 * from the JSON leave those defaults.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VisitCustomFormAddressData implements Serializable {
    private int id = 0;
    @Expose
    private int AddressMasterID = 0;
    /**
     * The form and value IDs are long while AddressMasterID and id are int, so casting either form
     * or value ID to int can truncate large values.
     */
    @Expose
    private long customFormID = 0;
    @Expose
    private long customFormValueID = 0;
    @Expose
    private String Country = "";
    @Expose
    private String State = "";
    @Expose
    private String District = "";
    @Expose
    private String City = "";
    @Expose
    private String AddressLine1 = "";
    @Expose
    private String AddressLine2 = "";
    @Expose
    private String Pincode = "";
    /**
     * Coordinates are kept as Strings, nothing here parses or validates them, and an unset value
     * equals the empty default.
     */
    @Expose
    private String Lattitude = "";
    @Expose
    private String Longitude = "";

    public int getId() {
        return this.id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public int getAddressMasterID() {
        return this.AddressMasterID;
    }

    public void setAddressMasterID(final int AddressMasterID) {
        this.AddressMasterID = AddressMasterID;
    }

    public long getCustomFormID() {
        return this.customFormID;
    }

    public void setCustomFormID(final long customFormID) {
        this.customFormID = customFormID;
    }

    public long getCustomFormValueID() {
        return this.customFormValueID;
    }

    public void setCustomFormValueID(final long custom_form_value_id) {
        this.customFormValueID = custom_form_value_id;
    }

    public String getCountry() {
        return this.Country;
    }

    public void setCountry(final String Country) {
        this.Country = Country;
    }

    public String getState() {
        return this.State;
    }

    public void setState(final String State) {
        this.State = State;
    }

    public String getDistrict() {
        return this.District;
    }

    public void setDistrict(final String District) {
        this.District = District;
    }

    public String getCity() {
        return this.City;
    }

    public void setCity(final String City) {
        this.City = City;
    }

    public String getAddressLine1() {
        return this.AddressLine1;
    }

    public void setAddressLine1(final String AddressLine1) {
        this.AddressLine1 = AddressLine1;
    }

    public String getAddressLine2() {
        return this.AddressLine2;
    }

    public void setAddressLine2(final String AddressLine2) {
        this.AddressLine2 = AddressLine2;
    }

    public String getPincode() {
        return this.Pincode;
    }

    public void setPincode(final String Pincode) {
        this.Pincode = Pincode;
    }

    public String getLattitude() {
        return this.Lattitude;
    }

    public void setLattitude(final String Lattitude) {
        this.Lattitude = Lattitude;
    }

    public String getLongitude() {
        return this.Longitude;
    }

    public void setLongitude(final String Longitude) {
        this.Longitude = Longitude;
    }

}
