/*
 * Holds one lead outcome record read from or written to JSON by Gson, each field tied to its JSON
 * key by @SerializedName. Gson builds the object through the implicit no-arg constructor, so
 * fields with initializers keep their defaults when a key is absent, while the rest stay null.
 * toString yields only the outcome label.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeadOutcomeData implements Serializable {

    /**
     * Boxed and with no initializer, so this stays null unless the JSON or setID supplies it;
     * unboxing it into an int then throws NullPointerException, and the same holds for companyID,
     * leadOutcomeIndexID and createdBy.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;


    @SerializedName("CompanyID")
    @Expose
    private Integer companyID;


    /**
     * Starts as an empty string, so toString gives a non-null result for a record whose JSON lacks
     * this key.
     */
    @SerializedName("LeadOutcomeValue")
    @Expose
    private String leadOutcomeValue = "";

    @SerializedName("LeadOutcomeIndexID")
    @Expose
    private Integer leadOutcomeIndexID;

    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy;


    /**
     * Gson matches keys case-sensitively: this field reads the capitalised "LeadOutcomeClose",
     * while the three fields below use lowercase-first keys, so the JSON must spell each one
     * exactly that way.
     */
    @SerializedName("LeadOutcomeClose")
    @Expose
    private Integer LeadOutcomeClose = 0;

    /**
     * These two defaults are the strings "0" and "999999", not numbers, and a record without the
     * keys carries those strings unchanged.
     */
    @SerializedName("customerType")
    @Expose
    private String customerType = "0";
    @SerializedName("customerSegment")
    @Expose
    private String customerSegment = "999999";

    @SerializedName("outcomeType")
    @Expose
    private Integer outcomeType = 0;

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

    public String getLeadOutcomeValue() {
        return leadOutcomeValue;
    }

    public void setLeadOutcomeValue(String leadOutcomeValue) {
        this.leadOutcomeValue = leadOutcomeValue;
    }

    public Integer getLeadOutcomeIndexID() {
        return leadOutcomeIndexID;
    }

    public void setLeadOutcomeIndexID(Integer leadOutcomeIndexID) {
        this.leadOutcomeIndexID = leadOutcomeIndexID;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Returns the label alone, so string concatenation or any display that calls toString shows
     * just leadOutcomeValue; the result is null if setLeadOutcomeValue was given null.
     */
    @Override
    public String toString() {
        return leadOutcomeValue;
    }

    public Integer getLeadOutcomeClose() {
        return LeadOutcomeClose;
    }

    /**
     * The parameter is lowercase and the field capitalised, so this plain assignment writes the
     * field without needing this.
     */
    public void setLeadOutcomeClose(Integer leadOutcomeClose) {
        LeadOutcomeClose = leadOutcomeClose;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getCustomerSegment() {
        return customerSegment;
    }

    public void setCustomerSegment(String customerSegment) {
        this.customerSegment = customerSegment;
    }



    public Integer getOutcomeType() {
        return outcomeType;
    }

    public void setOutcomeType(Integer outcomeType) {
        this.outcomeType = outcomeType;
    }
}
