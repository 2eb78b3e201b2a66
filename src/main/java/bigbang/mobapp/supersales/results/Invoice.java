/*
 * Holds one invoice as a Serializable bean. Its @Expose fields are the ones Gson reads and writes
 * when Gson is built to require that annotation. The device-side localID has no annotation and so
 * stays out of that JSON. Plain getters and setters cover each field, and the customer name is
 * trimmed on the way in and on the way out. Four Context-taking helpers walk the Products list in
 * order and look up each ProductID through the shared DatabaseHandler instance. They render the
 * products either as a comma list or as text with HTML-style <b> and <br> tags.
 */
package bigbang.mobapp.supersales.results;

import android.content.Context;

import bigbang.mobapp.supersales.database.DatabaseHandler;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Some fields start at 0, "" or an empty list, while the rest start null. The class has only the
 * implicit no-argument constructor, so Gson runs these initializers, and a JSON body that omits a
 * field keeps the default shown here.
 */
public class Invoice implements Serializable {

    private int localID = 0;
    @Expose
    private Integer ID = 0;
    @Expose
    private Integer CustomerID = 0;
    @Expose
    private String CustomerName = "";
    @Expose
    private Integer SalesOrderID = 0;
    @Expose
    private Integer LeadID = 0;
    @Expose
    private Integer ProposalID = 0;
    @Expose
    private Integer StatusID;
    /**
     * GrossAmount and the tax and net amount fields below start null. Unboxing them into double
     * before they are set or deserialized throws NullPointerException.
     */
    @Expose
    private Double GrossAmount;
    @Expose
    private Double ServiceTax;
    @Expose
    private Double ServiceTaxSurcharge;
    @Expose
    private Integer LocalTaxID;
    @Expose
    private Double LocalTaxValue;
    @Expose
    private Double LocalTaxSurcharge;
    @Expose
    private Double NetAmount;
    @Expose
    private String TNC;
    @Expose
    private Double DeliveryDaysID;
    @Expose
    private Integer ApprovedBy;
    @Expose
    private String Description = "";
    /**
     * Unlike the other amount fields, the received amount starts at 0.0, so it is non-null even
     * when the JSON lacks it.
     */
    @Expose
    private Double PaymentRecvdAmt = 0.0;
    @Expose
    private Integer CompanyID;
    @Expose
    private Integer CreatedBy;
    @Expose
    private String CreatedTime = "";
    @Expose
    private Integer LastModifiedBy;
    @Expose
    private Integer IsActive;
    /**
     * Starts as an empty list so the product helpers below can loop without a null check.
     * setProducts stores the caller's list reference rather than copying its entries.
     */
    @Expose
    private List<ProposalProduct> Products = new ArrayList<>();
    /**
     * This pair and the Lead, Proposal and SO pairs below each store a text prefix and an integer
     * postfix side by side, defaulting to "" and 0. No code in this class combines a pair into one
     * value.
     */
    @Expose
    private String SeriesPrefix = "";
    @Expose
    private Integer SeriesPostfix = 0;
    @Expose
    private String LeadSeriesPrefix = "";
    @Expose
    private Integer LeadSeriesPostfix = 0;
    @Expose
    private String ProposalSeriesPrefix = "";
    @Expose
    private Integer ProposalSeriesPostfix = 0;
    @Expose
    private String SOSeriesPrefix = "";
    @Expose
    private Integer SOSeriesPostfix = 0;
    /**
     * Starts at 1 rather than null, and keeps 1 when deserialized JSON has no such key.
     */
    @Expose
    private Integer PaymentStatusID = 1;
    @Expose
    private String InvoiceDueDate = "";

    public int getLocalID() {
        return this.localID;
    }

    public void setLocalID(int localID) {
        this.localID = localID;
    }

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

    /**
     * Trims on every read as well as in the setter. A value placed directly by deserialization,
     * such as " North Store ", still comes back as "North Store".
     */
    public String getCustomerName() {
        return this.CustomerName.trim();
    }

    /**
     * Calls trim on the argument first, so a null argument throws NullPointerException instead of
     * clearing the name.
     */
    public void setCustomerName(String customerName) {
        customerName = customerName.trim();
        this.CustomerName = customerName;
    }

    public Integer getSalesOrderID() {
        return this.SalesOrderID;
    }

    public void setSalesOrderID(Integer salesOrderID) {
        this.SalesOrderID = salesOrderID;
    }

    public Integer getLeadID() {
        return this.LeadID;
    }

    public void setLeadID(Integer leadID) {
        this.LeadID = leadID;
    }

    public Integer getProposalID() {
        return this.ProposalID;
    }

    public void setProposalID(Integer proposalID) {
        this.ProposalID = proposalID;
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

    public Double getServiceTax() {
        return this.ServiceTax;
    }

    public void setServiceTax(Double serviceTax) {
        this.ServiceTax = serviceTax;
    }

    public Double getServiceTaxSurcharge() {
        return this.ServiceTaxSurcharge;
    }

    public void setServiceTaxSurcharge(Double serviceTaxSurcharge) {
        this.ServiceTaxSurcharge = serviceTaxSurcharge;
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
        return NetAmount;
    }

    public void setNetAmount(Double netAmount) {
        this.NetAmount = netAmount;
    }

    public String getTNC() {
        return TNC;
    }

    public void setTNC(String TNC) {
        this.TNC = TNC;
    }

    public Double getDeliveryDaysID() {
        return DeliveryDaysID;
    }

    public void setDeliveryDaysID(Double deliveryDaysID) {
        DeliveryDaysID = deliveryDaysID;
    }

    public Integer getApprovedBy() {
        return ApprovedBy;
    }

    public void setApprovedBy(Integer approvedBy) {
        this.ApprovedBy = approvedBy;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public Double getPaymentRecvdAmt() {
        return PaymentRecvdAmt;
    }

    public void setPaymentRecvdAmt(Double paymentRecvdAmt) {
        PaymentRecvdAmt = paymentRecvdAmt;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        this.CompanyID = companyID;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.CreatedBy = createdBy;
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

    public Integer getIsActive() {
        return this.IsActive;
    }

    public void setIsActive(Integer isActive) {
        this.IsActive = isActive;
    }

    public List<ProposalProduct> getProducts() {
        return this.Products;
    }

    public void setProducts(List<ProposalProduct> products) {
        this.Products = products;
    }

    /**
     * Overloads the list getter to return the products' names joined by ", " in list order. Names
     * shorter than two characters, including empty ones, are skipped. For example, names "Pen",
     * "", "Ink" build "Pen, Ink, " and return "Pen, Ink". An empty list, or one where every name
     * is skipped, returns "".
     */
    public String getProducts(Context context) {
        String result = "";
        DatabaseHandler db = DatabaseHandler.getInstance(context);
        for (int i = 0; i < this.Products.size(); i++) {
            String productName = db.getProductName(this.Products.get(i).getProductID());
            if (productName.length() > 1) {
                result += productName + ", ";
            }
        }
        // Each kept name is at least two characters plus ", ", so any non-empty result is longer
        // than one character and ends in that separator, which the substring strips.
        if (result.length() > 1) {
            result = result.substring(0, result.length() - 2);
        }
        return result;
    }

    /**
     * Builds one entry per product: the name, a bold Quantity label with the quantity, and a bold
     * Value label with the amount. A <br> goes before every entry except the first, so there is no
     * leading break. For example, two products give "A,   <b>Quantity:</b> q1,   <b>Value:</b>
     * v1<br>B, ...". Unlike getProducts, no name is skipped. An empty list returns "", and n
     * products cost n name lookups per call.
     */
    public String getProductDetails(Context context) {
        String result = "";
        DatabaseHandler db = DatabaseHandler.getInstance(context);
        for (int i = 0; i < Products.size(); i++) {
            String productName = db.getProductName(Products.get(i).getProductID());
            if (i == 0) result += productName + ",   <b>Quantity:</b> " + Products.get(i).getQuantity() + ",   <b>Value:</b> " + Products.get(i).getProductAmount();
            else result += "<br>" + productName + ",   <b>Quantity:</b> " + Products.get(i).getQuantity() + ",   <b>Value:</b> " + Products.get(i).getProductAmount();
        }
        return result;
    }

    /**
     * Returns each product as "name | quantity", separated by <br>, with the whole block inside a
     * single <b>...</b> pair. An empty list still returns "<b></b>".
     */
    public String getProductName(Context context) {
        String result = "";
        DatabaseHandler db = DatabaseHandler.getInstance(context);
        for (int i = 0; i < Products.size(); i++) {
            String productName = db.getProductName(Products.get(i).getProductID());
            if (i == 0) result += productName + " | " + Products.get(i).getQuantity();
            else result += "<br>" + productName + " | " + Products.get(i).getQuantity();
        }
        return "<b>" + result + "</b>";
    }

    /**
     * Lists only each product's amount, with <br> between entries, wrapped in one <b>...</b> pair.
     * It walks the same list in the same order as getProductName, so row k of both outputs refers
     * to the same product. An empty list returns "<b></b>".
     */
    public String getProductBudget(Context context) {
        String result = "";
        DatabaseHandler db = DatabaseHandler.getInstance(context);
        for (int i = 0; i < Products.size(); i++) {
            db.getProductName(Products.get(i).getProductID());
            if (i == 0) result += Products.get(i).getProductAmount();
            else result += "<br>" + Products.get(i).getProductAmount();
        }
        return "<b>" + result + "</b>";
    }

    public String getSeriesPrefix() {
        return this.SeriesPrefix;
    }

    public void setSeriesPrefix(String seriesPrefix) {
        this.SeriesPrefix = seriesPrefix;
    }

    public Integer getSeriesPostfix() {
        return this.SeriesPostfix;
    }

    public void setSeriesPostfix(Integer seriesPostfix) {
        this.SeriesPostfix = seriesPostfix;
    }

    public String getLeadSeriesPrefix() {
        return this.LeadSeriesPrefix;
    }

    public void setLeadSeriesPrefix(String leadSeriesPrefix) {
        this.LeadSeriesPrefix = leadSeriesPrefix;
    }

    public Integer getLeadSeriesPostfix() {
        return this.LeadSeriesPostfix;
    }

    public void setLeadSeriesPostfix(Integer leadSeriesPostfix) {
        this.LeadSeriesPostfix = leadSeriesPostfix;
    }

    public String getProposalSeriesPrefix() {
        return this.ProposalSeriesPrefix;
    }

    public void setProposalSeriesPrefix(String proposalSeriesPrefix) {
        this.ProposalSeriesPrefix = proposalSeriesPrefix;
    }

    public Integer getProposalSeriesPostfix() {
        return this.ProposalSeriesPostfix;
    }

    public void setProposalSeriesPostfix(Integer proposalSeriesPostfix) {
        this.ProposalSeriesPostfix = proposalSeriesPostfix;
    }

    public String getSOSeriesPrefix() {
        return this.SOSeriesPrefix;
    }

    public void setSOSeriesPrefix(String SOSeriesPrefix) {
        this.SOSeriesPrefix = SOSeriesPrefix;
    }

    public Integer getSOSeriesPostfix() {
        return this.SOSeriesPostfix;
    }

    public void setSOSeriesPostfix(Integer SOSeriesPostfix) {
        this.SOSeriesPostfix = SOSeriesPostfix;
    }

    public Integer getPaymentStatusID() {
        return PaymentStatusID;
    }

    public void setPaymentStatusID(Integer paymentStatusID) {
        PaymentStatusID = paymentStatusID;
    }

    public String getInvoiceDueDate() {
        return InvoiceDueDate;
    }

    public void setInvoiceDueDate(String invoiceDueDate) {
        InvoiceDueDate = invoiceDueDate;
    }
}
