/*
 * Describes one tax code exchanged through Gson: id, code, tax name, percentage and an
 * InclusiveExclusive marker, plus a local id kept out of the exposed JSON. toString returns only
 * the tax name, so anything that prints the object shows that name.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VATCodeData implements Serializable {

    @Expose
    @SerializedName("ID")
    private Integer ID = 0;
    @Expose
    @SerializedName("VATCode")
    private String VATCode = "";
    @Expose
    @SerializedName("TAXName")
    private String TAXName = "";
    /**
     * Stored as a Double percentage that starts at 0.0. Nothing here converts it to a fraction or
     * applies it to a price.
     */
    @Expose
    @SerializedName("TAXPercentage")
    private Double TAXPercentage = 0.0;
    @Expose
    @SerializedName("InclusiveExclusive")
    private String InclusiveExclusive = "";

    int localID = 0;

    public VATCodeData() {

    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getVATCode() {
        return VATCode;
    }

    public void setVATCode(String VATCode) {
        this.VATCode = VATCode;
    }

    public String getTAXName() {
        return TAXName;
    }

    public void setTAXName(String TAXName) {
        this.TAXName = TAXName;
    }

    public Double getTAXPercentage() {
        return TAXPercentage;
    }

    public void setTAXPercentage(Double TAXPercentage) {
        this.TAXPercentage = TAXPercentage;
    }

    public String getInclusiveExclusive() {
        return InclusiveExclusive;
    }

    public void setInclusiveExclusive(String InclusiveExclusive) {
        this.InclusiveExclusive = InclusiveExclusive;
    }

    public int getLocalID() {
        return localID;
    }

    public void setLocalID(int localID) {
        this.localID = localID;
    }

    /**
     * Returns TAXName as it stands, which is "" for a fresh object. If setTAXName was given null,
     * this returns null.
     */
    @Override
    public String toString() {
        return TAXName;
    }

}
