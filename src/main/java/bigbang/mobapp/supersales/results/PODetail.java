/*
 * Holds one purchase order as Gson reads it: vendor, company and sales order links, tax and amount
 * figures, approval state, creation details and the list of POPayment records made against it.
 * None of the scalar fields has a starting value, so absent keys leave null, and unboxing any of
 * those numbers in that state throws NullPointerException. PaymentList alone starts as an empty
 * list, so it is non-null when the key is absent.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class PODetail {

    @Expose
    private Integer ID;
    @Expose
    private Integer VendorID;
    @Expose
    private Integer CompanyID;
    @Expose
    private Integer SalesOrderID;
    /**
     * The money figures are stored as received; nothing here computes NetAmount from GrossTax,
     * LocalTaxValue and Surcharges, so a change to one does not update the others.
     */
    @Expose
    private Double GrossTax;
    @Expose
    private Integer LocalTaxID;
    @Expose
    private Double LocalTaxValue;
    @Expose
    private Double Surcharges;
    @Expose
    private Double NetAmount;
    @Expose
    private Integer DeliveryDays;
    @Expose
    private String TNC;
    @Expose
    private Integer StatusID;
    @Expose
    private Integer ApprovedBy;
    @Expose
    private Integer ApprovedTo;
    /**
     * Stored apart from PaymentList, and nothing here sums the list into it, so the two can
     * disagree.
     */
    @Expose
    private Double PaymentMadeAmount;
    @Expose
    private Integer maxdata;
    @Expose
    private Integer CreatedBy;
    @Expose
    private String CreatedTime;
    /**
     * An Integer here, while NotificationDetail keeps TransactionID as a String and splits it; a
     * non-numeric JSON value for this key makes Gson parsing fail.
     */
    @Expose
    private Integer TransactionID;
    @Expose
    private ArrayList<POPayment> PaymentList = new ArrayList<>();
    @Expose
    private String VendorName;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getVendorID() {
        return VendorID;
    }

    public void setVendorID(Integer vendorID) {
        VendorID = vendorID;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }

    public Integer getSalesOrderID() {
        return SalesOrderID;
    }

    public void setSalesOrderID(Integer salesOrderID) {
        SalesOrderID = salesOrderID;
    }

    public Double getGrossTax() {
        return GrossTax;
    }

    public void setGrossTax(Double grossTax) {
        GrossTax = grossTax;
    }

    public Integer getLocalTaxID() {
        return LocalTaxID;
    }

    public void setLocalTaxID(Integer localTaxID) {
        LocalTaxID = localTaxID;
    }

    public Double getLocalTaxValue() {
        return LocalTaxValue;
    }

    public void setLocalTaxValue(Double localTaxValue) {
        LocalTaxValue = localTaxValue;
    }

    public Double getSurcharges() {
        return Surcharges;
    }

    public void setSurcharges(Double surcharges) {
        Surcharges = surcharges;
    }

    public Double getNetAmount() {
        return NetAmount;
    }

    public void setNetAmount(Double netAmount) {
        NetAmount = netAmount;
    }

    public Integer getDeliveryDays() {
        return DeliveryDays;
    }

    public void setDeliveryDays(Integer deliveryDays) {
        DeliveryDays = deliveryDays;
    }

    public String getTNC() {
        return TNC;
    }

    public void setTNC(String TNC) {
        this.TNC = TNC;
    }

    public Integer getStatusID() {
        return StatusID;
    }

    public void setStatusID(Integer statusID) {
        StatusID = statusID;
    }

    public Integer getApprovedBy() {
        return ApprovedBy;
    }

    public void setApprovedBy(Integer approvedBy) {
        ApprovedBy = approvedBy;
    }

    public Integer getApprovedTo() {
        return ApprovedTo;
    }

    public void setApprovedTo(Integer approvedTo) {
        ApprovedTo = approvedTo;
    }

    public Double getPaymentMadeAmount() {
        return PaymentMadeAmount;
    }

    public void setPaymentMadeAmount(Double paymentMadeAmount) {
        PaymentMadeAmount = paymentMadeAmount;
    }

    public Integer getMaxdata() {
        return maxdata;
    }

    public void setMaxdata(Integer maxdata) {
        this.maxdata = maxdata;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * order's payments.
     */
    public ArrayList<POPayment> getPaymentList() {
        return PaymentList;
    }

    /**
     * Replaces the list reference as given; passing null makes getPaymentList return null instead
     * of an empty list.
     */
    public void setPaymentList(ArrayList<POPayment> paymentList) {
        PaymentList = paymentList;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String vendorName) {
        VendorName = vendorName;
    }

    public Integer getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(Integer transactionID) {
        TransactionID = transactionID;
    }
}
