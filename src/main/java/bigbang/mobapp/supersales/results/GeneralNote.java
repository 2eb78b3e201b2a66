/*
 * Holds one general note tied to a customer and a company: its ID, timestamp text, creator ID,
 * description, and the customer and company names. Gson maps it using the field names as JSON
 * keys. The constructor gives every field a zero or empty-string default, so nothing reads as null
 * until a setter stores null.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GeneralNote implements Serializable {

    @Expose
    private Integer ID;
    /**
     * Timestamp is plain text; this class neither parses nor formats it.
     */
    @Expose
    private String Timestamp;
    @Expose
    private Integer CustomerID;
    @Expose
    private Integer CompanyID;
    @Expose
    private Integer CreatedBy;
    @Expose
    private String Description;
    @Expose
    private String CustomerName;
    @Expose
    private String CompanyName;

    /**
     * Gson creates instances through this no-argument constructor before filling fields, so keys
     * missing from the JSON keep 0 or an empty string.
     */
    public GeneralNote() {
        this.ID = 0;
        this.Timestamp = "";
        this.CustomerID = 0;
        this.CompanyID = 0;
        this.CreatedBy = 0;
        this.Description = "";
        this.CustomerName = "";
        this.CompanyName = "";
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public Integer getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(Integer customerID) {
        CustomerID = customerID;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

}
