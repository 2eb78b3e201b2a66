/*
 * Holds one lead source entry, with its ID, company, label, index and creator, each mapped to a
 * JSON key through Gson's @SerializedName. Only the label has a default, an empty string, while
 * the IDs and index stay null when their keys are absent. toString returns that label alone.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeadSourceData implements Serializable {

    @SerializedName("ID")
    @Expose
    private Integer iD;


    @SerializedName("CompanyID")
    @Expose
    private Integer companyID;


    @SerializedName("LeadSourceValue")
    @Expose
    private String leadSourceValue = "";

    /**
     * The JSON key is "LeadSourceIndex", which Gson matches exactly, case included. The field is
     * boxed with no initializer, so it stays null when the key is missing.
     */
    @SerializedName("LeadSourceIndex")
    @Expose
    private Integer leadSourceIndex;

    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public String getLeadSourceValue() {
        return leadSourceValue;
    }

    public void setLeadSourceValue(String leadSourceValue) {
        this.leadSourceValue = leadSourceValue;
    }

    public Integer getLeadSourceIndex() {
        return leadSourceIndex;
    }

    public void setLeadSourceIndex(Integer leadSourceIndex) {
        this.leadSourceIndex = leadSourceIndex;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Anything that renders the object as text shows the label, and the result becomes null if
     * setLeadSourceValue was passed null.
     */
    @Override
    public String toString() {
        return leadSourceValue;
    }
}
