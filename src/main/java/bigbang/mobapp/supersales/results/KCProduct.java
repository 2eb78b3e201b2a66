/*
 * Holds one consumption value for a customer and product, along with company details. Gson maps it
 * using the field names themselves as JSON keys, since there is no @SerializedName. The
 * constructor sets defaults, so absent keys leave non-null values.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class KCProduct implements Serializable
{
    /**
     * Field names such as CustomerID are the JSON keys, so renaming a field here changes the JSON
     * it reads and writes.
     */
    @Expose
    private Integer CustomerID;

    @Expose
    private String CustomerName;

    @Expose
    private Integer ProductID;

    @Expose
    private Integer ConsumptionType;

    /**
     * Value is a Double, so fractional amounts survive the mapping. It defaults to 0.0.
     */
    @Expose
    private Double Value;

    @Expose
    private Integer CompanyID;

    @Expose
    private String CompanyName;

    public KCProduct()
    {
        this.CustomerID = 0;
        this.CustomerName = "";
        this.ProductID = 0;
        // ConsumptionType defaults to 1, unlike the other numeric fields, which default to 0. An
        // object whose JSON omits this key therefore reports type 1.
        this.ConsumptionType = 1;
        this.Value = 0.0;
        this.CompanyID = 0;
        this.CompanyName = "";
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

    public Integer getProductID() {
        return ProductID;
    }

    public void setProductID(Integer productID) {
        ProductID = productID;
    }

    public Integer getConsumptionType() {
        return ConsumptionType;
    }

    public void setConsumptionType(Integer consumptionType) {
        ConsumptionType = consumptionType;
    }

    public Double getValue() {
        return Value;
    }

    public void setValue(Double value) {
        Value = value;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }
}
