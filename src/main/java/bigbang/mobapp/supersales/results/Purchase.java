/*
 * Holds one purchasable product record as a Gson data holder that can also go through Java
 * serialization. Several accessors use names that differ from their fields: the PurchaseProductID
 * pair reads and writes ID, ProductName maps to Name and ProductPicture maps to Picture. The JSON
 * keys stay the field names. toString returns the name, so wherever the object is turned into
 * text, its name is what appears.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Purchase implements Serializable
{

    @Expose
    private Integer CompanyID;
    @Expose
    private String Name;
    @Expose
    private String Picture;
    @Expose
    private Double Price;
    @Expose
    private Integer ProductCatID;
    @Expose
    private Integer ProductSubCatID;
    @Expose
    private String Specifications;
    @Expose
    private Integer UserID;
    @Expose
    private Double VAT;
    @Expose
    private Integer ID;
    @Expose
    private Integer VendorID;
    @Expose
    private Double PurchaseDiscount;
    @Expose
    private Integer DeliveryPeriod;
    @Expose
    private Integer Quantity;

    /**
     * Only ID, VendorID, PurchaseDiscount, DeliveryPeriod and Quantity get defaults. CompanyID,
     * Name, Picture, Price, ProductCatID, ProductSubCatID, Specifications, UserID and VAT stay
     * null until set or parsed, so their getters may return null.
     */
    public Purchase() {
        ID = 0;
        VendorID = 0;
        PurchaseDiscount = 0.0;
        DeliveryPeriod = 0;
        Quantity = 0;
    }

    /**
     * Reads the ID field. There is no separate purchase product id, so this pair and the JSON key
     * ID share one value.
     */
    public Integer getPurchaseProductID() {
        return ID;
    }

    public void setPurchaseProductID(Integer purchaseProductID) {
        ID = purchaseProductID;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }


    public Integer getProductCatID() {
        return ProductCatID;
    }

    public void setProductCatID(Integer productCatID) {
        ProductCatID = productCatID;
    }

    public Integer getProductSubCatID() {
        return ProductSubCatID;
    }

    public void setProductSubCatID(Integer productSubCatID) {
        ProductSubCatID = productSubCatID;
    }

    public String getProductName() {
        return Name;
    }

    public void setProductName(String productName) {
        Name = productName;
    }

    public String getSpecifications() {
        return Specifications;
    }

    public void setSpecifications(String specifications) {
        Specifications = specifications;
    }

    public Integer getVendorID() {
        return VendorID;
    }

    public void setVendorID(Integer vendorID) {
        VendorID = vendorID;
    }
    public Double getPrice() {
        return Price;
    }

    public void setPrice(Double price) {
        Price = price;
    }

    public Double getPurchaseDiscount() {
        return PurchaseDiscount;
    }

    public void setPurchaseDiscount(Double purchaseDiscount) {
        PurchaseDiscount = purchaseDiscount;
    }

    public Integer getDeliveryPeriod() {
        return DeliveryPeriod;
    }

    public void setDeliveryPeriod(Integer deliveryPeriod) {
        DeliveryPeriod = deliveryPeriod;
    }

    public String getProductPicture() {
        return Picture;
    }

    public void setProductPicture(String productPicture) {
        Picture = productPicture;
    }

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer userID) {
        UserID = userID;
    }

    public Double getVAT() {
        return VAT;
    }

    public void setVAT(Double VAT) {
        this.VAT = VAT;
    }

    public Integer getQuantity() {
        return Quantity;
    }

    public void setQuantity(Integer quantity) {
        Quantity = quantity;
    }


    /**
     * Returns the Name field as it is, which is null on a fresh instance because the constructor
     * never sets it.
     */
    @Override
    public String toString()
    {
        return this.Name;
    }


}
