/*
 * Holds one product line of a proposal as a plain data holder that Gson maps to and from JSON and
 * that can also go through Java serialization. The constructor fills nearly every field with a
 * zero or empty default. The getters and setters only read and write fields, with one exception:
 * setServiceTaxSurcharge also writes ServiceSurcharge. No method computes any amount, so prices,
 * discounts, tax figures and totals are stored exactly as callers or parsed JSON supply them.
 * @Expose marks the fields that take part in JSON when Gson is built to exclude fields without
 * that annotation.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProposalProduct implements Serializable
{
    /**
     * Gson calls this no-argument constructor before it fills fields, so any key missing from the
     * JSON keeps the default set here. ID and Name are the only fields left unset, and they stay
     * null until assigned. Every number starts at zero except GSTEnabled, which starts at 1.
     */
    public ProposalProduct() {
        ProductID = 0;
        Price = 0.0;
        Quantity = 0;
        Stock = 0;
        ReceivedQuantity = 0;
        VendorID=0;
        ProductAmount=0.0;
        Discount = 0.0;
        DiscountPresent = 0.0;
        VAT = 0.0;
        VATPresent = 0.0;
        CST = 0.0;
        CSTPresent = 0.0;
        ExciseDuty = 0.0;
        ExciseDutyPresent = 0.0;
        VATSurcharge = 0.0;
        VATSurchargePresent = 0.0;
        VATAdditionalTax = 0.0;
        VATAdditionalTaxPresent = 0.0;
        ExciseSurcharge = 0.0;
        ExciseSurchargePresent = 0.0;
        ServiceTax = 0.0;
        ServiceTaxPresent=0.0;
        ServiceSurcharge = 0.0;
        ServiceSurchargePresent=0.0;
        CSTSurcharge = 0.0;
        CSTSurchargePresent=0.0;

        DispatchQuantity = 0;
        ServiceTaxSurcharge = 0.0;


        SGSTTax = 0.0;
        SGSTSurcharges = 0.0;
        CGSTTax = 0.0;
        CGSTSurcharges =0.0;
        IGSTTax =0.0;
        IGSTSurcharges =0.0;
        GSTEnabled = 1;
        SGSTTaxAmount = 0.0;
        CGSTTaxAmount = 0.0;
        IGSTTaxAmount = 0.0;
        LocalID = 0;
        DiscountA = 0.0;
        DiscountB = 0.0;
        DiscountC = 0.0;
        VATPercentage = 0.0;
        // These two start as empty strings rather than null, so a caller can use string methods on
        // a fresh instance before any value arrives.
        VATFrom = "";
        InclusiveExclusive = "";
        Maxdiscount = 0.0;
        MaxDiscountManagerApproval = 0.0;
    totalProductAmt = 0.0;
    totalDiscountAmt = 0.0;
    totalGrossAmt = 0.0;
    totalTaxAmt = 0.0;
    totalNetAmt = 0.0;
    FOCQuantity = 0;
    DiscountType = 0;
    CustomerClass = 0;
    IsPromotional = 0;
    totalPromotionAmt = 0.0;
    }

    /**
     * Written to and read from JSON under the key InvoiceID, while Java code reaches it through
     * getID and setID. It is null on a new instance because the constructor does not set it.
     */
    @SerializedName("InvoiceID")
    @Expose
    private Integer ID;
    @Expose
    private Integer ProductID;
    private String Name;
    @Expose
    private Double Price;
    @Expose
    private Integer Quantity;
    private Integer Stock;
    private Integer ReceivedQuantity;
    private Integer VendorID;
    @Expose
    private Double ProductAmount;
    @Expose
    private Double Discount;

    public Double getDiscountPresent() {
        return DiscountPresent;
    }

    public void setDiscountPresent(Double discountPresent) {
        DiscountPresent = discountPresent;
    }

    /**
     * Each field ending in Present sits beside an exposed field with the same stem, here Discount.
     * It keeps a separate value that this class never derives from or syncs with that field.
     */
    private Double DiscountPresent;
    @Expose
    private Double VAT;

    public Double getVATPresent() {
        return VATPresent;
    }

    public void setVATPresent(Double VATPresent) {
        this.VATPresent = VATPresent;
    }

    private Double VATPresent;
    @Expose
    private Double CST;

    public Double getCSTPresent() {
        return CSTPresent;
    }

    public void setCSTPresent(Double CSTPresent) {
        this.CSTPresent = CSTPresent;
    }

    private Double CSTPresent;

    public Double getExciseDutyPresent() {
        return ExciseDutyPresent;
    }

    public void setExciseDutyPresent(Double exciseDutyPresent) {
        ExciseDutyPresent = exciseDutyPresent;
    }

    private Double ExciseDutyPresent;
    @Expose
    private Double ExciseDuty;

    public Double getVATSurchargePresent() {
        return VATSurchargePresent;
    }

    public void setVATSurchargePresent(Double VATSurchargePresent) {
        this.VATSurchargePresent = VATSurchargePresent;
    }

    private Double VATSurchargePresent;

    public Double getVATAdditionalTaxPresent() {
        return VATAdditionalTaxPresent;
    }

    public void setVATAdditionalTaxPresent(Double VATAdditionalTaxPresent) {
        this.VATAdditionalTaxPresent = VATAdditionalTaxPresent;
    }

    private Double VATAdditionalTaxPresent;

    public Double getExciseSurchargePresent() {
        return ExciseSurchargePresent;
    }

    public void setExciseSurchargePresent(Double exciseSurchargePresent) {
        ExciseSurchargePresent = exciseSurchargePresent;
    }

    private Double ExciseSurchargePresent;

    public Double getServiceTaxPresent() {
        return ServiceTaxPresent;
    }

    public void setServiceTaxPresent(Double serviceTaxPresent) {
        ServiceTaxPresent = serviceTaxPresent;
    }

    private Double ServiceTaxPresent;

    public Double getServiceSurchargePresent() {
        return ServiceSurchargePresent;
    }

    public void setServiceSurchargePresent(Double serviceSurchargePresent) {
        ServiceSurchargePresent = serviceSurchargePresent;
    }

    private Double ServiceSurchargePresent;

    public Double getCSTSurchargePresent() {
        return CSTSurchargePresent;
    }

    public void setCSTSurchargePresent(Double CSTSurchargePresent) {
        this.CSTSurchargePresent = CSTSurchargePresent;
    }

    private Double CSTSurchargePresent;

    /**
     * The tax and surcharge amounts below, like VAT, CST and ExciseDuty above, are plain stored
     * values. Nothing in this class adds them up or checks them against Price or Quantity.
     */
    @Expose
    private Double VATSurcharge;
    @Expose
    private Double ExciseSurcharge;
    @Expose
    private Double ServiceTax;
    @Expose
    private Double ServiceSurcharge;
    @Expose
    private Double CSTSurcharge;
    @Expose
    private Double VATAdditionalTax;
    @Expose
    private Integer DispatchQuantity;
    /**
     * Apart from its own field, this is written only by setServiceTaxSurcharge, which copies the
     * same value into ServiceSurcharge.
     */
    @Expose
    private Double ServiceTaxSurcharge;
    @Expose
    private Double SGSTTax;
    @Expose
    private Double SGSTSurcharges;
    @Expose
    private Double CGSTTax;
    @Expose
    private Double CGSTSurcharges;
    @Expose
    private Double IGSTTax;
    @Expose
    private Double IGSTSurcharges;
    /**
     * Kept as an Integer rather than a boolean, so any number or null can be stored. The
     * constructor starts it at 1.
     */
    @Expose
    private Integer GSTEnabled;
    @Expose
    private Double SGSTTaxAmount;
    @Expose
    private Double CGSTTaxAmount;
    @Expose
    private Double IGSTTaxAmount;
    /**
     * Not exposed, so with Expose filtering it is left out of JSON in both directions, and a
     * parsed object keeps the constructor's 0.
     */
    private Integer LocalID;

    public Integer getLocalID() {
        return LocalID;
    }

    public void setLocalID(Integer localID) {
        LocalID = localID;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getProductID() {
        return ProductID;
    }

    public void setProductID(Integer productID) {
        ProductID = productID;
    }

    /**
     * Like the other boxed setters, this accepts null. Unboxing the getter's result in arithmetic
     * would then throw NullPointerException.
     */
    public Double getPrice() {
        return Price;
    }

    public void setPrice(Double price) {
        Price = price;
    }

    /**
     * Quantity is an Integer here, while ProudctDispatchList keeps its quantity as a Double.
     */
    public Integer getQuantity() {
        return Quantity;
    }

    public void setQuantity(Integer quantity) {
        Quantity = quantity;
    }
    public Integer getReceivedQuantity() {
        return ReceivedQuantity;
    }

    public void setReceivedQuantity(Integer receivedQuantity) {
        ReceivedQuantity = receivedQuantity;
    }


    public Double getDiscount() {
        return Discount;
    }

    public void setDiscount(Double discount) {
        Discount = discount;
    }

    public Double getVAT() {
        return VAT;
    }

    public void setVAT(Double VAT) {
        this.VAT = VAT;
    }

    public Double getCST() {
        return CST;
    }

    public void setCST(Double CST) {
        this.CST = CST;
    }

    public Double getExciseDuty() {
        return ExciseDuty;
    }

    public void setExciseDuty(Double exciseDuty) {
        ExciseDuty = exciseDuty;
    }



    public Double getProductAmount() {
        return ProductAmount;
    }

    public void setProductAmount(Double productAmount) {
        ProductAmount = productAmount;
    }
    public Double getVATSurcharge() {
        return VATSurcharge;
    }

    public void setVATSurcharge(Double vatSurcharge) {
        VATSurcharge = vatSurcharge;
    }

    public Double getExciseSurcharge() {
        return ExciseSurcharge;
    }

    public void setExciseSurcharge(Double exciseSurcharge) {
        ExciseSurcharge = exciseSurcharge;
    }

    public Double getServiceTax() {
        return ServiceTax;
    }

    public void setServiceTax(Double serviceTax) {
        ServiceTax = serviceTax;
    }

    public Double getServiceSurcharge() {
        return ServiceSurcharge;
    }

    /**
     * Writes only ServiceSurcharge. ServiceTaxSurcharge keeps its earlier value, so the two fields
     * can differ after this call.
     */
    public void setServiceSurcharge(Double serviceSurcharge) {
        ServiceSurcharge = serviceSurcharge;
    }

    public Double getCSTSurcharge() {
        return CSTSurcharge;
    }

    public void setCSTSurcharge(Double CSTSurcharge) {
        this.CSTSurcharge = CSTSurcharge;
    }


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getVendorID() {
        return VendorID;
    }

    public void setVendorID(Integer vendorID) {
        VendorID = vendorID;
    }
    public Double getVATAdditionalTax() {
        return VATAdditionalTax;
    }

    public void setVATAdditionalTax(Double VATAdditionalTax) {
        this.VATAdditionalTax = VATAdditionalTax;
    }


    public Integer getDispatchQuantity() {
        return DispatchQuantity;
    }

    public void setDispatchQuantity(Integer dispatchQuantity) {
        DispatchQuantity = dispatchQuantity;
    }

    public Double getServiceTaxSurcharge() {
        return ServiceTaxSurcharge;
    }

    /**
     * Writes the value into both ServiceTaxSurcharge and ServiceSurcharge, so call order decides
     * the final state. setServiceSurcharge(2.0) followed by setServiceTaxSurcharge(5.0) leaves
     * both at 5.0, while the reverse order leaves ServiceSurcharge at 2.0 and ServiceTaxSurcharge
     * at 5.0. Gson sets fields directly when parsing, so this copy does not happen for values read
     * from JSON.
     */
    public void setServiceTaxSurcharge(Double serviceTaxSurcharge) {
        ServiceTaxSurcharge = serviceTaxSurcharge;
        ServiceSurcharge = serviceTaxSurcharge;

    }



    public Double getSGSTTax() {
        return SGSTTax;
    }

    public void setSGSTTax(Double SGSTTax) {
        this.SGSTTax = SGSTTax;
    }

    public Double getSGSTSurcharges() {
        return SGSTSurcharges;
    }

    public void setSGSTSurcharges(Double SGSTSurcharges) {
        this.SGSTSurcharges = SGSTSurcharges;
    }

    public Double getCGSTTax() {
        return CGSTTax;
    }

    public void setCGSTTax(Double CGSTTax) {
        this.CGSTTax = CGSTTax;
    }

    public Double getCGSTSurcharges() {
        return CGSTSurcharges;
    }

    public void setCGSTSurcharges(Double CGSTSurcharges) {
        this.CGSTSurcharges = CGSTSurcharges;
    }

    public Double getIGSTTax() {
        return IGSTTax;
    }

    public void setIGSTTax(Double IGSTTax) {
        this.IGSTTax = IGSTTax;
    }

    public Double getIGSTSurcharges() {
        return IGSTSurcharges;
    }

    public void setIGSTSurcharges(Double IGSTSurcharges) {
        this.IGSTSurcharges = IGSTSurcharges;
    }

    public Integer getGSTEnabled() {
        return GSTEnabled;
    }

    public void setGSTEnabled(Integer GSTEnabled) {
        this.GSTEnabled = GSTEnabled;
    }

    public Double getSGSTTaxAmount() {
        return SGSTTaxAmount;
    }

    public void setSGSTTaxAmount(Double SGSTTaxAmount) {
        this.SGSTTaxAmount = SGSTTaxAmount;
    }

    public Double getCGSTTaxAmount() {
        return CGSTTaxAmount;
    }

    public void setCGSTTaxAmount(Double CGSTTaxAmount) {
        this.CGSTTaxAmount = CGSTTaxAmount;
    }

    public Double getIGSTTaxAmount() {
        return IGSTTaxAmount;
    }

    public void setIGSTTaxAmount(Double IGSTTaxAmount) {
        this.IGSTTaxAmount = IGSTTaxAmount;
    }
    public Integer getStock() {
        return Stock;
    }

    public void setStock(Integer stock) {
        Stock = stock;
    }

    /**
     * DiscountA, DiscountB and DiscountC are three separate stored discounts, each starting at
     * 0.0. The class neither combines them nor relates them to Discount or DiscountPresent.
     */
    @Expose
    private Double DiscountA;

    public Double getDiscountA() {
        return DiscountA;
    }

    public void setDiscountA(Double discountA) {
        DiscountA = discountA;
    }

    public Double getDiscountB() {
        return DiscountB;
    }

    public void setDiscountB(Double discountB) {
        DiscountB = discountB;
    }

    public Double getDiscountC() {
        return DiscountC;
    }

    public void setDiscountC(Double discountC) {
        DiscountC = discountC;
    }

    public Double getVATPercentage() {
        return VATPercentage;
    }

    public void setVATPercentage(Double VATPercentage) {
        this.VATPercentage = VATPercentage;
    }

    public String getVATFrom() {
        return VATFrom;
    }

    public void setVATFrom(String VATFrom) {
        this.VATFrom = VATFrom;
    }

    public String getInclusiveExclusive() {
        return InclusiveExclusive;
    }

    public void setInclusiveExclusive(String inclusiveExclusive) {
        InclusiveExclusive = inclusiveExclusive;
    }

    @Expose
    private Double DiscountB;
    @Expose
    private Double DiscountC;
    @Expose
    private Double VATPercentage;
    @Expose
    private String VATFrom;
    @Expose
    private String InclusiveExclusive;
    /**
     * Maxdiscount and MaxDiscountManagerApproval are limits stored as given. Nothing here compares
     * Discount against either one, so any check has to happen in callers.
     */
    @Expose
    private Double Maxdiscount;

    public Double getMaxdiscount() {
        return Maxdiscount;
    }

    public void setMaxdiscount(Double maxdiscount) {
        Maxdiscount = maxdiscount;
    }

    /**
     * The total fields change only through their setters or from JSON. No method keeps
     * totalNetAmt, totalGrossAmt, totalTaxAmt and totalDiscountAmt consistent with each other or
     * with Price and Quantity.
     */
    @Expose
    private Double totalProductAmt;
    @Expose
    private Double totalDiscountAmt;
    @Expose
    private Double totalGrossAmt;
    @Expose
    private Double totalTaxAmt;
    @Expose
    private Double totalNetAmt;

    public Double getTotalProductAmt() {
        return totalProductAmt;
    }

    public void setTotalProductAmt(Double totalProductAmt) {
        this.totalProductAmt = totalProductAmt;
    }

    public Double getTotalDiscountAmt() {
        return totalDiscountAmt;
    }

    public void setTotalDiscountAmt(Double totalDiscountAmt) {
        this.totalDiscountAmt = totalDiscountAmt;
    }

    public Double getTotalGrossAmt() {
        return totalGrossAmt;
    }

    public void setTotalGrossAmt(Double totalGrossAmt) {
        this.totalGrossAmt = totalGrossAmt;
    }

    public Double getTotalTaxAmt() {
        return totalTaxAmt;
    }

    public void setTotalTaxAmt(Double totalTaxAmt) {
        this.totalTaxAmt = totalTaxAmt;
    }

    public Double getTotalNetAmt() {
        return totalNetAmt;
    }

    public void setTotalNetAmt(Double totalNetAmt) {
        this.totalNetAmt = totalNetAmt;
    }

    /**
     * FOCQuantity, DiscountType, CustomerClass and IsPromotional are primitive ints. Unlike the
     * boxed fields, their getters can never return null and their setters cannot receive it.
     */
    @Expose
    private int FOCQuantity;
    @Expose
    private int DiscountType;
    @Expose
    private int CustomerClass;

    public int getFOCQuantity() {
        return FOCQuantity;
    }

    public void setFOCQuantity(int FOCQuantity) {
        this.FOCQuantity = FOCQuantity;
    }

    public int getDiscountType() {
        return DiscountType;
    }

    public void setDiscountType(int discountType) {
        DiscountType = discountType;
    }

    public int getCustomerClass() {
        return CustomerClass;
    }

    public void setCustomerClass(int customerClass) {
        CustomerClass = customerClass;
    }

    public Double getTotalPromotionAmt() {
        return totalPromotionAmt;
    }

    public void setTotalPromotionAmt(Double totalPromotionAmt) {
        this.totalPromotionAmt = totalPromotionAmt;
    }

    /**
     * Exposed and defaulted to 0.0 like the other totals, but declared below its accessors. It is
     * separate from totalDiscountAmt and is not folded into any other total here.
     */
    @Expose
    private Double totalPromotionAmt;

    public int getIsPromotional() {
        return IsPromotional;
    }

    public void setIsPromotional(int isPromotional) {
        IsPromotional = isPromotional;
    }

    /**
     * Stored as a plain int, so any value can be set, not only 0 or 1.
     */
    @Expose
    private int IsPromotional;

    public Double getMaxDiscountManagerApproval() {
        return MaxDiscountManagerApproval;
    }

    public void setMaxDiscountManagerApproval(Double maxDiscountManagerApproval) {
        MaxDiscountManagerApproval = maxDiscountManagerApproval;
    }

    @Expose
    private Double MaxDiscountManagerApproval;
}
