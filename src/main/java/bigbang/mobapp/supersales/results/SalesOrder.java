/*
 * Holds one sales order as a Gson-mapped, Java-serializable record. It carries header fields for
 * the customer, status, series numbering, tax and promotion totals, plus a list of ProposalProduct
 * lines. Most members are plain accessors, and the rest turn the product list or the totals into
 * HTML display strings. The product-formatting methods look up each line's name through the
 * DatabaseHandler singleton for the given Context and take their labels from string resources.
 * getProducts() and getResult() share one Products list, and getDeliveryDays() and
 * getDeliveryDaysID() share one DeliveryDays field.
 */
package bigbang.mobapp.supersales.results;

import android.content.Context;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SalesOrder implements Serializable {
    /**
     * Separate from ID and not exposed to Gson. Apart from its own accessors, nothing in this
     * class reads it.
     */
    private int localID = 0;
    @Expose
    private Integer ID = 0;
    @Expose
    private Integer CustomerID = 0;
    @Expose
    private String CustomerName = "";
    @Expose
    private Integer ProposalID = 0;
    @Expose
    private Integer LeadID = 0;
    @Expose
    private Integer StatusID = 0;
    @Expose
    private Double GrossAmount = 0.0;
    private Double ServiceTax = 0.0;
    @Expose
    private Integer LocalTaxID = 1;
    @Expose
    private Double LocalTaxValue = 0.0;
    @Expose
    private Double LocalTaxSurcharges = 0.0;
    @Expose
    private Double NetAmount = 0.0;
    @Expose
    private String TNC = "";
    @Expose
    private Integer DeliveryDays = 7;
    @Expose
    private Integer ApprovedBy = 0;
    @Expose
    private String Description = "";
    @Expose
    private Integer CompanyID = 0;
    @Expose
    private Integer CreatedBy = 0;
    @Expose
    private String CreatedTime = "";
    @Expose
    private Integer LastModifiedBy = 0;
    @Expose
    private String LastModifiedTime = "";
    @Expose
    private List<ProposalProduct> Products = new ArrayList<>();
    @Expose
    private Integer AssignedTo = 0;
    @Expose
    private Integer AssignedBy = 0;
    @Expose
    private Integer IsActive = 0;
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
    private Integer EditStatusID = 0;
    @Expose
    private String Warranty = "";
    @Expose
    private String DealerCode = "";
    @Expose
    private String DealerCity = "";
    @Expose
    private Integer FulfilledByID = 0;
    @Expose
    private String FulfilledByName = "";
    @Expose
    private int VisitID = 0;
    /**
     * The six totals are primitive doubles, so they can never be null. getTotals and
     * getTotalsWithPromotion print them as they are.
     */
    @Expose
    private double totalNetAmount= 0.00;
    @Expose
    private double totalDiscount=0.00;
    @Expose
    private double totalGrossAmount= 0.00;
    @Expose
    private double totalTaxAmount=0.00;
    @Expose
    private double finalSalesAmount= 0.00;
    @Expose
    private double totalPromotionAmount=0.00;
    @Expose
    private int PromotionID=0;
    @Expose
    private String PromotionName = "";
    @Expose
    private int IsPromotionApplied=0;
    @Expose
    private double FlatPromotionPercentage = 0.00;
    /**
     * Not exposed, so it exists only on the device and is never taken from server JSON.
     */
    private boolean isChecked = false;


    public int getLocalID() {
        return localID;
    }

    public void setLocalID(int localID) {
        this.localID = localID;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(Integer customerID) {
        CustomerID = customerID;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public Integer getProposalID() {
        return ProposalID;
    }

    public void setProposalID(Integer proposalID) {
        ProposalID = proposalID;
    }

    public Integer getLeadID() {
        return LeadID;
    }

    public void setLeadID(Integer leadID) {
        LeadID = leadID;
    }

    public Integer getStatusID() {
        return StatusID;
    }

    public void setStatusID(Integer statusID) {
        StatusID = statusID;
    }

    public Double getGrossAmount() {
        return GrossAmount;
    }

    public void setGrossAmount(Double grossAmount) {
        GrossAmount = grossAmount;
    }

    public Double getServiceTax() {
        return ServiceTax;
    }

    public void setServiceTax(Double serviceTax) {
        ServiceTax = serviceTax;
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

    public Double getLocalTaxSurcharges() {
        return LocalTaxSurcharges;
    }

    public void setLocalTaxSurcharges(Double localTaxSurcharges) {
        LocalTaxSurcharges = localTaxSurcharges;
    }

    public Double getNetAmount() {
        return NetAmount;
    }

    public void setNetAmount(Double netAmount) {
        NetAmount = netAmount;
    }

    public String getTNC() {
        return TNC;
    }

    public void setTNC(String TNC) {
        this.TNC = TNC;
    }

    /**
     * Despite the ID suffix, this reads the same DeliveryDays field as getDeliveryDays.
     */
    public Integer getDeliveryDaysID() {
        return DeliveryDays;
    }

    public void setDeliveryDaysID(Integer deliveryDaysID) {
        DeliveryDays = deliveryDaysID;
    }

    public Integer getApprovedBy() {
        return ApprovedBy;
    }

    public void setApprovedBy(Integer approvedBy) {
        ApprovedBy = approvedBy;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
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

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public Integer getLastModifiedBy() {
        return LastModifiedBy;
    }

    public void setLastModifiedBy(Integer lastModifiedBy) {
        LastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedTime() {
        return LastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        LastModifiedTime = lastModifiedTime;
    }

    /**
     * Returns the same list reference as getProducts(), not a copy, so a change made through
     * either shows in both.
     */
    public List<ProposalProduct> getResult() {
        return Products;
    }

    public void setResult(List<ProposalProduct> products) {
        Products = products;
    }

    /**
     * Builds one HTML line per product with its coloured name, quantity label, line value and,
     * when present, a FOC label. Lines are joined by <br>, and an empty list gives an empty
     * string. Labels come from the Context's string resources, so the text follows the device
     * locale.
     */
    public String getProducts(Context context) {
        // Fetched once per call and reused for every product-name lookup in the loop.
        DatabaseHandler db = DatabaseHandler.getInstance(context);
        String product = "";

        for (int i = 0; i < Products.size(); i++) {
            String name = db.getProductName(Products.get(i).getProductID());
            // Wraps the looked-up name in a font tag with a fixed colour, followed by spacing
            // before the labels.
            String productnamenew="<font color='#2B3894'>" + name+"  </font>  ";
            // The line value is quantity times unit price as a double. For example, 3 at 2.5 gives
            // 7.5 and 3 at 2.0 gives 6.0, each printed in Java's default form after an HTML
            // character entity.
            double tv, total = 0;
            tv = Products.get(i).getQuantity();
            total = tv * Products.get(i).getPrice();
            // Only the first entry skips the leading <br>, so breaks fall between lines and never
            // before the first one.
            if (i == 0){
                // The FOC label and count are added only when the FOC quantity is above zero. Zero
                // or less drops that part entirely.
                if(Products.get(i).getFOCQuantity() > 0)
                    product = product + productnamenew+ "   <b>"+context.getString(R.string.quantity)+" </b> " +Products.get(i).getQuantity()+ "   <b> "+context.getString(R.string.value_withsemi)+" </b> &#8377; " +total+"   <b> "+context.getString(R.string.foc_withsemi)+"</b> "+Products.get(i).getFOCQuantity();
                else
                    product = product + productnamenew+ "   <b>"+context.getString(R.string.quantity)+" </b> " +Products.get(i).getQuantity()+ "   <b> "+context.getString(R.string.value_withsemi)+" </b> &#8377; " +total;
            }
            else{
                // Same layout as the first entry, with a <br> in front to start a new line.
                if(Products.get(i).getFOCQuantity() > 0)
                    product = product +"<br>"+ productnamenew+ "   <b> "+context.getString(R.string.quantity)+" </b> " +Products.get(i).getQuantity()+ "   <b> "+context.getString(R.string.value_withsemi)+" </b> &#8377; " +total+"   <b> "+context.getString(R.string.foc_withsemi)+"</b> "+Products.get(i).getFOCQuantity();
                else
                    product = product +"<br>"+ productnamenew+ "   <b> "+context.getString(R.string.quantity)+" </b> " +Products.get(i).getQuantity()+ "   <b> "+context.getString(R.string.value_withsemi)+" </b> &#8377; " +total;
            }

        }
        return product;
    }
    /**
     * Same per-product layout as getProducts(Context) but without price or line value. It shows
     * only the name, the quantity and, when above zero, the FOC quantity, and an empty list gives
     * an empty string.
     */
    public String getProductsWithoutAmount(Context context) {
        DatabaseHandler db = DatabaseHandler.getInstance(context);
        String product = "";

        for (int i = 0; i < Products.size(); i++) {
            // One database name lookup per product, in list order.
            String name = db.getProductName(Products.get(i).getProductID());
            String productnamenew="<font color='#2B3894'>" + name+"  </font>  ";
            if (i == 0){
                // As in the priced version, the FOC part appears only for a FOC quantity above
                // zero.
                if(Products.get(i).getFOCQuantity() > 0)
                    product = product + productnamenew + "   <b> "+context.getString(R.string.quantity)+" </b> "+Products.get(i).getQuantity() + "   <b> " + context.getString(R.string.foc_withsemi)+" </b> " + Products.get(i).getFOCQuantity();
                else
                    product = product + productnamenew + "   <b> "+context.getString(R.string.quantity)+" </b> "+Products.get(i).getQuantity();
            }
            else{
                // Entries after the first are each placed on a new line with a <br> before them.
                if(Products.get(i).getFOCQuantity() > 0)
                    product = product + "<br>"+productnamenew+ "   <b> "+context.getString(R.string.quantity)+" </b> "+Products.get(i).getQuantity() + ",   <b>" + context.getString(R.string.foc_withsemi)+" </b> " + Products.get(i).getFOCQuantity();
                else
                    product = product +" <br> "+ productnamenew + "   <b> "+context.getString(R.string.quantity)+" </b> "+Products.get(i).getQuantity();
            }

        }
        return product;
    }

    /**
     * Gives one "name | quantity" pair per product, with <br> between pairs, all inside a single
     * bold tag. For example, two products give "<b>A | 2<br>B | 5</b>", and an empty list gives
     * "<b></b>".
     */
    public String getProductName(Context context) {
        DatabaseHandler db = DatabaseHandler.getInstance(context);
        String product = "";

        for (int i = 0; i < Products.size(); i++) {
            String name = db.getProductName(Products.get(i).getProductID());
            // The first pair has no leading <br>, so the bold block does not open with a blank
            // line.
            if (i == 0)
                product = product + name + " | " + Products.get(i).getQuantity();
            else
                product = product + "<br>" + name + " | " + Products.get(i).getQuantity();

        }
        return "<b>" + product + "</b>";
    }

    /**
     * Lists each product's getProductAmount value, one per line with <br> between them, inside a
     * single bold tag. The line order matches getProductName, so the two results line up row for
     * row. An empty list gives "<b></b>".
     */
    public String getProductBudget(Context context) {
        DatabaseHandler db = DatabaseHandler.getInstance(context);
        String product = "";

        for (int i = 0; i < Products.size(); i++) {
            db.getProductName(Products.get(i).getProductID());
            if (i == 0)
                product = product + Products.get(i).getProductAmount();
            else
                product = product + "<br>" + Products.get(i).getProductAmount();

        }
        return "<b>" + product + "</b>";
    }

    /**
     * Gives a plain comma-separated list of product names with no markup, such as for a one-line
     * summary.
     */
    public String getProduct(Context context) {
        DatabaseHandler db = DatabaseHandler.getInstance(context);
        String product = "";

        for (int i = 0; i < Products.size(); i++) {
            product = product + db.getProductName(Products.get(i).getProductID()) + ", ";

        }
        // Removes the trailing ", " left by the loop. For example, names A and B build "A, B, ",
        // which becomes "A, B". An empty list skips the cut and returns an empty string.
        if (product.length() > 0) {
            product = product.substring(0, product.length() - 2);
        }

        return product;
    }

    /**
     * Returns null until set, because the field has no initializer, unlike most other fields here.
     */
    public Integer getProductDispatchedStatusID() {
        return ProductDispatchedStatusID;
    }

    public void setProductDispatchedStatusID(Integer productDispatchedStatusID) {
        ProductDispatchedStatusID = productDispatchedStatusID;
    }

    /**
     * Exposed to Gson but declared without a default, so it stays null when the JSON omits it.
     */
    @Expose
    private Integer ProductDispatchedStatusID;

    /**
     * An order with a positive ID shows its series number before the customer name. For example,
     * prefix "SO", postfix 12 and name "N" give "ID: SO12, N". Any other ID shows just the name.
     */
    @Override
    public String toString() {
        // Checking for null first avoids unboxing a null ID, which would throw.
        if (ID != null && ID > 0) {
            // The prefix and postfix are joined with nothing between them, so the postfix 12
            // appears exactly as "12", with no padding.
            return "ID: " + SeriesPrefix + SeriesPostfix + ", " + CustomerName;
        } else {
            return CustomerName;
        }
    }

    public Integer getDeliveryDays() {
        return DeliveryDays;
    }

    public void setDeliveryDays(Integer deliveryDays) {
        this.DeliveryDays = deliveryDays;
    }

    /**
     * Returns the same list reference as getResult().
     */
    public List<ProposalProduct> getProducts() {
        return Products;
    }

    /**
     * Replaces the list that getResult() returns as well.
     */
    public void setProducts(List<ProposalProduct> products) {
        this.Products = products;
    }

    public Integer getAssignedTo() {
        return AssignedTo;
    }

    public void setAssignedTo(Integer assignedTo) {
        this.AssignedTo = assignedTo;
    }

    public Integer getAssignedBy() {
        return AssignedBy;
    }

    public void setAssignedBy(Integer assignedBy) {
        this.AssignedBy = assignedBy;
    }

    public Integer getIsActive() {
        return IsActive;
    }

    public void setIsActive(Integer isActive) {
        this.IsActive = isActive;
    }

    public String getSeriesPrefix() {
        return SeriesPrefix;
    }

    public void setSeriesPrefix(String seriesPrefix) {
        this.SeriesPrefix = seriesPrefix;
    }

    public Integer getSeriesPostfix() {
        return SeriesPostfix;
    }

    public void setSeriesPostfix(Integer seriesPostfix) {
        this.SeriesPostfix = seriesPostfix;
    }

    public String getLeadSeriesPrefix() {
        return LeadSeriesPrefix;
    }

    public void setLeadSeriesPrefix(String leadSeriesPrefix) {
        this.LeadSeriesPrefix = leadSeriesPrefix;
    }

    public Integer getLeadSeriesPostfix() {
        return LeadSeriesPostfix;
    }

    public void setLeadSeriesPostfix(Integer leadSeriesPostfix) {
        this.LeadSeriesPostfix = leadSeriesPostfix;
    }

    public String getProposalSeriesPrefix() {
        return ProposalSeriesPrefix;
    }

    public void setProposalSeriesPrefix(String proposalSeriesPrefix) {
        this.ProposalSeriesPrefix = proposalSeriesPrefix;
    }

    public Integer getProposalSeriesPostfix() {
        return ProposalSeriesPostfix;
    }

    public void setProposalSeriesPostfix(Integer proposalSeriesPostfix) {
        this.ProposalSeriesPostfix = proposalSeriesPostfix;
    }

    public Integer getEditStatusID() {
        return EditStatusID;
    }

    public void setEditStatusID(Integer editStatusID) {
        this.EditStatusID = editStatusID;
    }

    public String getWarranty() {
        return Warranty;
    }

    public void setWarranty(String warranty) {
        this.Warranty = warranty;
    }

    public String getDealerCode() {
        return DealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.DealerCode = dealerCode;
    }

    public String getDealerCity() {
        return DealerCity;
    }

    public void setDealerCity(String dealerCity) {
        this.DealerCity = dealerCity;
    }

    public Integer getFulfilledByID() {
        return FulfilledByID;
    }

    public void setFulfilledByID(Integer fulfilledByID) {
        FulfilledByID = fulfilledByID;
    }

    public String getFulfilledByName() {
        return FulfilledByName;
    }

    public void setFulfilledByName(String fulfilledByName) {
        FulfilledByName = fulfilledByName;
    }

    public int getVisitID() {
        return VisitID;
    }

    public void setVisitID(int visitID) {
        VisitID = visitID;
    }

    public double getTotalNetAmount() {
        return totalNetAmount;
    }

    public void setTotalNetAmount(double totalNetAmount) {
        this.totalNetAmount = totalNetAmount;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public double getTotalGrossAmount() {
        return totalGrossAmount;
    }

    public void setTotalGrossAmount(double totalGrossAmount) {
        this.totalGrossAmount = totalGrossAmount;
    }

    public double getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public void setTotalTaxAmount(double totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }

    public double getFinalSalesAmount() {
        return finalSalesAmount;
    }

    public void setFinalSalesAmount(double finalSalesAmount) {
        this.finalSalesAmount = finalSalesAmount;
    }

    /**
     * Builds five labelled HTML lines in this fixed order: product amount, discount, gross, tax
     * and net. Each value is printed in Java's default double form, so 1250.5 shows as "1250.5"
     * and 10000000.0 shows as "1.0E7".
     */
    public String getTotals(Context context){
        // The "Total product amount" label is filled from totalNetAmount, while the last line's
        // "net amount" label is filled from finalSalesAmount.
        String totalsstr = "<b>"+context.getString(R.string.total_product_amount)+":</b> "+totalNetAmount +"<br>";
        totalsstr += "<b>"+context.getString(R.string.total_discount_amount)+":</b> "+totalDiscount +"<br>";
        totalsstr += "<b>"+context.getString(R.string.total_gross_amount)+":</b> "+totalGrossAmount +"<br>";
        totalsstr += "<b>"+context.getString(R.string.total_tax_amount)+":</b> "+totalTaxAmount +"<br>";
        // The last line has no trailing <br>, so the result ends without an empty line.
        totalsstr += "<b>"+context.getString(R.string.total_net_amount)+":</b> "+finalSalesAmount ;
        return totalsstr;
    }

    /**
     * Same as getTotals, but with a promotion line placed between the gross and tax lines, giving
     * six lines in all.
     */
    public String getTotalsWithPromotion(Context context){
        String totalsstr = "<b>"+context.getString(R.string.total_product_amount)+":</b> "+totalNetAmount +"<br>";
        totalsstr += "<b>"+context.getString(R.string.total_discount_amount)+":</b> "+totalDiscount +"<br>";
        totalsstr += "<b>"+context.getString(R.string.total_gross_amount)+":</b> "+totalGrossAmount +"<br>";
        // totalPromotionAmount appears only in this variant, and getTotals leaves it out.
        totalsstr += "<b>"+context.getString(R.string.total_promotion_amount)+":</b> "+totalPromotionAmount +"<br>";
        totalsstr += "<b>"+context.getString(R.string.total_tax_amount)+":</b> "+totalTaxAmount +"<br>";
        totalsstr += "<b>"+context.getString(R.string.total_net_amount)+":</b> "+finalSalesAmount ;
        return totalsstr;
    }

    public double getTotalPromotionAmount() {
        return totalPromotionAmount;
    }

    public void setTotalPromotionAmount(double totalPromotionAmount) {
        this.totalPromotionAmount = totalPromotionAmount;
    }

    public int getPromotionID() {
        return PromotionID;
    }

    public void setPromotionID(int promotionID) {
        PromotionID = promotionID;
    }

    /**
     * An int flag rather than a boolean. This class reads it only through this getter.
     */
    public int getIsPromotionApplied() {
        return IsPromotionApplied;
    }

    public void setIsPromotionApplied(int isPromotionApplied) {
        IsPromotionApplied = isPromotionApplied;
    }

    public double getFlatPromotionPercentage() {
        return FlatPromotionPercentage;
    }

    public void setFlatPromotionPercentage(double flatPromotionPercentage) {
        FlatPromotionPercentage = flatPromotionPercentage;
    }

    public String getPromotionName() {
        return PromotionName;
    }

    public void setPromotionName(String promotionName) {
        PromotionName = promotionName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
