/*
 * Describes a zone read through Gson, with Integer identifiers, a name and a list of PincodeList
 * entries, where getAllPincode joins the entries' pincodes into one string. The Integer and String
 * fields have no initial values, so they stay null until they are set or filled from JSON.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomZone implements Serializable {

    @Expose
    private Integer ID;
    @Expose
    private Integer CityID;
    @Expose
    private String Name;
    @Expose
    private Integer CreatedBy;
    @Expose
    private Integer CompanyID;
    @Expose
    private List<PincodeList> PincodeList = new ArrayList<>();

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getCityID() {
        return CityID;
    }

    public void setCityID(Integer CityID) {
        this.CityID = CityID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer CompanyID) {
        this.CompanyID = CompanyID;
    }

    public List<PincodeList> getPincodeList() {
        return PincodeList;
    }

    public void setPincodeList(List<PincodeList> PincodeList) {
        this.PincodeList = PincodeList;
    }

    /**
     * The loop appends each pincode followed by ", " and then trims the trailing space so that the
     * last character is the comma, which substring drops. For example, 400001 and 400002 become
     * "400001, 400002, ", then "400001, 400002," and finally "400001, 400002". An empty list skips
     * the trimming and returns "". A null list passed to setPincodeList makes size() throw
     * NullPointerException.
     */
    public String getAllPincode() {
        String pincodes="";
        for (int i = 0; i < PincodeList.size(); i++) {
            pincodes = pincodes + PincodeList.get(i).getPincode() + ", ";
        }
        if(pincodes!=null && pincodes.length()>0) {
            pincodes = pincodes.trim();
            pincodes = pincodes.substring(0, pincodes.length() - 1);
        }
        return pincodes;
    }
}
