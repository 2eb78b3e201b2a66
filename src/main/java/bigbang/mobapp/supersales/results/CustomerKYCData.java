/*
 * Carries one customer's KYC record: up to three documents, each with a type, URL, number and
 * approval status, plus customer, creator, approver and company ids. Gson maps each field to the
 * key in its @SerializedName, which here always equals the field name. Every field is an int or a
 * String, so the whole object can go through Java serialization. The accessors read and replace
 * single fields without validation.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerKYCData implements Serializable {

    /**
     * A primitive int never reads as null: an absent key leaves 0, so a caller cannot tell an
     * absent id from an explicit 0.
     */
    @Expose
    @SerializedName("id")
    private int id = 0;

    @Expose
    @SerializedName("customerID")
    private int customerID = 0;

    /**
     * The string fields default to an empty String, not null, so String methods can be called on
     * an unset document without a NullPointerException.
     */
    @Expose
    @SerializedName("Kyc1Type")
    private String Kyc1Type = "";

    @Expose
    @SerializedName("Kyc1Url")
    private String Kyc1Url = "";

    @Expose
    @SerializedName("Kyc1Number")
    private String Kyc1Number = "";

    /**
     * Unlike the other ints, each approval status starts at 1 rather than 0, and an absent key in
     * the JSON keeps that 1.
     */
    @Expose
    @SerializedName("approvedStatusKyc1")
    private int approvedStatusKyc1 = 1;

    /**
     * Document 2 repeats document 1's four fields and defaults; the three documents are separate
     * fields, so code handling all of them must call each numbered accessor.
     */
    @Expose
    @SerializedName("Kyc2Type")
    private String Kyc2Type = "";

    @Expose
    @SerializedName("Kyc2Url")
    private String Kyc2Url = "";

    @Expose
    @SerializedName("Kyc2Number")
    private String Kyc2Number = "";

    @Expose
    @SerializedName("approvedStatusKyc2")
    private int approvedStatusKyc2 = 1;

    @Expose
    @SerializedName("Kyc3Type")
    private String Kyc3Type = "";

    @Expose
    @SerializedName("Kyc3Url")
    private String Kyc3Url = "";

    @Expose
    @SerializedName("Kyc3Number")
    private String Kyc3Number = "";

    @Expose
    @SerializedName("approvedStatusKyc3")
    private int approvedStatusKyc3 = 1;

    @Expose
    @SerializedName("createdBy")
    private int createdBy = 0;

    /**
     * Starts at 0 like createdBy; nothing links it to the approval status fields.
     */
    @Expose
    @SerializedName("approvedBy")
    private int approvedBy = 0;

    @Expose
    @SerializedName("companyID")
    private int companyID = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomerID() {
        return customerID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public String getKyc1Type() {
        return Kyc1Type;
    }

    /**
     * The parameter differs from the field only by case, so this plain assignment writes the
     * field.
     */
    public void setKyc1Type(String kyc1Type) {
        Kyc1Type = kyc1Type;
    }

    public String getKyc1Url() {
        return Kyc1Url;
    }

    public void setKyc1Url(String kyc1Url) {
        Kyc1Url = kyc1Url;
    }

    public String getKyc1Number() {
        return Kyc1Number;
    }

    public void setKyc1Number(String kyc1Number) {
        Kyc1Number = kyc1Number;
    }

    public int getApprovedStatusKyc1() {
        return approvedStatusKyc1;
    }

    /**
     * Stores any int; no range is enforced.
     */
    public void setApprovedStatusKyc1(int approvedStatusKyc1) {
        this.approvedStatusKyc1 = approvedStatusKyc1;
    }

    public String getKyc2Type() {
        return Kyc2Type;
    }

    public void setKyc2Type(String kyc2Type) {
        Kyc2Type = kyc2Type;
    }

    public String getKyc2Url() {
        return Kyc2Url;
    }

    public void setKyc2Url(String kyc2Url) {
        Kyc2Url = kyc2Url;
    }

    public String getKyc2Number() {
        return Kyc2Number;
    }

    public void setKyc2Number(String kyc2Number) {
        Kyc2Number = kyc2Number;
    }

    public int getApprovedStatusKyc2() {
        return approvedStatusKyc2;
    }

    public void setApprovedStatusKyc2(int approvedStatusKyc2) {
        this.approvedStatusKyc2 = approvedStatusKyc2;
    }

    public String getKyc3Type() {
        return Kyc3Type;
    }

    public void setKyc3Type(String kyc3Type) {
        Kyc3Type = kyc3Type;
    }

    public String getKyc3Url() {
        return Kyc3Url;
    }

    public void setKyc3Url(String kyc3Url) {
        Kyc3Url = kyc3Url;
    }

    public String getKyc3Number() {
        return Kyc3Number;
    }

    public void setKyc3Number(String kyc3Number) {
        Kyc3Number = kyc3Number;
    }

    public int getApprovedStatusKyc3() {
        return approvedStatusKyc3;
    }

    public void setApprovedStatusKyc3(int approvedStatusKyc3) {
        this.approvedStatusKyc3 = approvedStatusKyc3;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public int getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(int approvedBy) {
        this.approvedBy = approvedBy;
    }

    public int getCompanyID() {
        return companyID;
    }

    /**
     * Sets the company id with no check against the customer id.
     */
    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }
}
