/*
 * Holds one country's ID, ISO codes, names, country code and numeric code for Gson, and every
 * field has a default, so a missing key leaves 0 or an empty string. toString builds a short label
 * from two of these fields.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryCode implements Serializable {

    @Expose
    @SerializedName("ID")
    private Integer ID = 0;
    @Expose
    @SerializedName("Iso")
    private String Iso = "";
    @Expose
    @SerializedName("Name")
    private String Name = "";
    @Expose
    @SerializedName("NiceName")
    private String NiceName = "";
    /**
     * Named like the class itself; inside this class an expression such as the one in toString
     * refers to this field, not to the type.
     */
    @Expose
    @SerializedName("CountryCode")
    private String CountryCode = "";
    @Expose
    @SerializedName("NumCode")
    private String NumCode = "";
    @Expose
    @SerializedName("Iso3")
    private String Iso3 = "";

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getIso() {
        return Iso;
    }

    public void setIso(String iso) {
        this.Iso = iso;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getNiceName() {
        return NiceName;
    }

    public void setNiceName(String niceName) {
        this.NiceName = niceName;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        this.CountryCode = countryCode;
    }

    public String getNumCode() {
        return NumCode;
    }

    public void setNumCode(String numCode) {
        this.NumCode = numCode;
    }

    public String getIso3() {
        return Iso3;
    }

    public void setIso3(String iso3) {
        this.Iso3 = iso3;
    }

    /**
     * Joins the country code and the nice name with " - ", so "44" and "United Kingdom" give "44 -
     * United Kingdom"; a null in either field prints as "null".
     */
    @Override
    public String toString() {
        return CountryCode + " - " + NiceName;
    }
}
