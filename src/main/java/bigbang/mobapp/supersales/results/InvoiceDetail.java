/*
 * Holds one invoice detail record as a Serializable bean of @Expose fields for Gson. It repeats
 * Invoice's identity, amount, approval and audit fields, and adds an ApprovedTo ID, the
 * last-modified time, creator and modifier names, a nested customer record, a transaction ID, an
 * overdue flag and a list of payments. It has no product lines and no database lookups. Every
 * method is a plain getter or setter that reads or replaces one field with no checks, trimming or
 * copying.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Unlike Invoice, most fields have no initializer and stay null until set or read from JSON. Only
 * PaymentHistory, SeriesPrefix, SeriesPostfix and PaymentStatusID have defaults. Gson keeps those
 * defaults for missing keys because the implicit no-argument constructor runs the initializers.
 */
public class InvoiceDetail implements Serializable {

    @Expose
    private Integer ID;
    @Expose
    private Integer CustomerID;
    /**
     * Stored and returned exactly as given, with none of the trimming that Invoice applies to its
     * customer name.
     */
    @Expose
    private String CustomerName;
    @Expose
    private Integer SalesOrderID;
    @Expose
    private Integer LeadID;
    @Expose
    private Integer ProposalID;
    @Expose
    private Integer StatusID;
    @Expose
    private Double GrossAmount;
    @Expose
    private Integer LocalTaxID;
    @Expose
    private Double LocalTaxValue;
    @Expose
    private Double LocalTaxSurcharge;
    @Expose
    private Double NetAmount;
    @Expose
    private String TNC; //TermsAndCond
    @Expose
    private Integer ApprovedBy;
    @Expose
    private Integer ApprovedTo;
    @Expose
    private String Description;
    @Expose
    private Double PaymentRecvdAmt;
    @Expose
    private Integer CompanyID;
    @Expose
    private Integer CreatedBy;
    @Expose
    private String CreatedTime;
    @Expose
    private Integer LastModifiedBy;
    @Expose
    private String LastModifiedTime;
    @Expose
    private Integer IsActive;
    /**
     * Starts empty, so a record whose JSON has no payment list still yields an empty list rather
     * than null. setPaymentHistory swaps in the caller's list reference, so later changes to that
     * list show up here.
     */
    @Expose
    private ArrayList<InvoicePayment> PaymentHistory = new ArrayList<>();
    /**
     * The only lowercase field name. Under Gson's default naming it maps to the JSON key
     * "customer", while the other fields keep their capitalized names.
     */
    @Expose
    private CustomerVendorResult customer;
    @Expose
    private Integer TransactionID;
    /**
     * A Boolean object rather than boolean, so a missing key leaves null instead of false.
     */
    @Expose
    private Boolean IsOverdue;

    @Expose
    private String SeriesPrefix = "";
    @Expose
    private Integer SeriesPostfix = 0;
    /**
     * Starts at 1 rather than null, matching Invoice's default, and keeps 1 when the JSON lacks
     * the key.
     */
    @Expose
    private Integer PaymentStatusID = 1;
    /**
     * This name and CreatedByName sit alongside the integer LastModifiedBy and CreatedBy IDs.
     * Nothing in this class keeps a name and its ID in step.
     */
    @Expose
    private String LastModifiedByName;
    @Expose
    private String CreatedByName;

    public Integer getID() {
        return this.ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getCustomerID() {
        return this.CustomerID;
    }

    public void setCustomerID(Integer customerID) {
        this.CustomerID = customerID;
    }

    public String getCustomerName() {
        return this.CustomerName;
    }

    public void setCustomerName(String customerName) {
        this.CustomerName = customerName;
    }

    public Integer getSalesOrderID() {
        return this.SalesOrderID;
    }

    public void setSalesOrderID(Integer salesOrderID) {
        this.SalesOrderID = salesOrderID;
    }

    public Integer getStatusID() {
        return this.StatusID;
    }

    public void setStatusID(Integer statusID) {
        this.StatusID = statusID;
    }

    public Double getGrossAmount() {
        return this.GrossAmount;
    }

    public void setGrossAmount(Double grossAmount) {
        this.GrossAmount = grossAmount;
    }

    public Integer getLocalTaxID() {
        return this.LocalTaxID;
    }

    public void setLocalTaxID(Integer localTaxID) {
        this.LocalTaxID = localTaxID;
    }

    public Double getLocalTaxValue() {
        return this.LocalTaxValue;
    }

    public void setLocalTaxValue(Double localTaxValue) {
        this.LocalTaxValue = localTaxValue;
    }

    public Double getLocalTaxSurcharge() {
        return this.LocalTaxSurcharge;
    }

    public void setLocalTaxSurcharge(Double localTaxSurcharge) {
        this.LocalTaxSurcharge = localTaxSurcharge;
    }

    public Double getNetAmount() {
        return this.NetAmount;
    }

    public void setNetAmount(Double netAmount) {
        this.NetAmount = netAmount;
    }

    public String getTNC() {
        return this.TNC;
    }

    public void setTNC(String tnc) {
        this.TNC = tnc;
    }

    public Integer getApprovedBy() {
        return this.ApprovedBy;
    }

    public void setApprovedBy(Integer approvedBy) {
        this.ApprovedBy = approvedBy;
    }

    public Integer getApprovedTo() {
        return this.ApprovedTo;
    }

    public void setApprovedTo(Integer approvedTo) {
        this.ApprovedTo = approvedTo;
    }

    public String getDescription() {
        return this.Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public Double getPaymentRecvdAmt() {
        return this.PaymentRecvdAmt;
    }

    public void setPaymentRecvdAmt(Double paymentRecvdAmt) {
        this.PaymentRecvdAmt = paymentRecvdAmt;
    }

    public Integer getCompanyID() {
        return this.CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        this.CompanyID = companyID;
    }

    public Integer getCreatedBy() {
        return this.CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedByName() {
        return this.CreatedByName;
    }

    public void setCreatedByName(String createByName) {
        this.CreatedByName = createByName;
    }

    public String getCreatedTime() {
        return this.CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        this.CreatedTime = createdTime;
    }

    public Integer getLastModifiedBy() {
        return this.LastModifiedBy;
    }

    public void setLastModifiedBy(Integer lastModifiedBy) {
        this.LastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedTime() {
        return this.LastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.LastModifiedTime = lastModifiedTime;
    }

    public Integer getIsActive() {
        return this.IsActive;
    }

    public void setIsActive(Integer isActive) {
        this.IsActive = isActive;
    }

    public ArrayList<InvoicePayment> getPaymentHistory() {
        return this.PaymentHistory;
    }

    public void setPaymentHistory(ArrayList<InvoicePayment> paymentHistory) {
        this.PaymentHistory = paymentHistory;
    }

    public Integer getTransactionID() {
        return this.TransactionID;
    }

    public void setTransactionID(Integer transactionID) {
        this.TransactionID = transactionID;
    }

    public Integer getLeadID() {
        return LeadID;
    }

    public void setLeadID(Integer leadID) {
        LeadID = leadID;
    }

    public Integer getProposalID() {
        return ProposalID;
    }

    public void setProposalID(Integer proposalID) {
        ProposalID = proposalID;
    }

    /**
     * Returns the boxed value, so assigning it to a boolean when the field is null throws
     * NullPointerException.
     */
    public Boolean getIsOverdue() {
        return this.IsOverdue;
    }

    public void setIsOverdue(Boolean isOverdue) {
        this.IsOverdue = isOverdue;
    }

    public String getLastModifiedByName() {
        return this.LastModifiedByName;
    }

    public void setLastModifiedByName(String lastModifiedByName) {
        this.LastModifiedByName = lastModifiedByName;
    }

    public CustomerVendorResult getCustomer() {
        return this.customer;
    }

    public void setCustomer(CustomerVendorResult customer) {
        this.customer = customer;
    }

    public String getSeriesPrefix() {
        return this.SeriesPrefix;
    }

    public void setSeriesPrefix(String seriesPrefix) {
        this.SeriesPrefix = seriesPrefix;
    }

    /**
     * Defaults to 0, like the prefix defaults to "". The prefix and postfix are set and read
     * separately and never joined here.
     */
    public Integer getSeriesPostfix() {
        return this.SeriesPostfix;
    }

    public void setSeriesPostfix(Integer seriesPostfix) {
        this.SeriesPostfix = seriesPostfix;
    }

    /**
     * Returns 1 until a setter call or deserialized JSON supplies another value.
     */
    public Integer getPaymentStatusID() {
        return PaymentStatusID;
    }

    public void setPaymentStatusID(Integer paymentStatusID) {
        PaymentStatusID = paymentStatusID;
    }
}
