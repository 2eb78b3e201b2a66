/*
 * Holds one dispatch entry for a product on a sales order as a Gson data holder, with every field
 * exposed. There is no constructor and no field initializer, so every field stays null until a
 * setter or parsed JSON fills it. Unlike the other result classes here, it does not implement
 * Serializable.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

public class ProudctDispatchList
{

    @Expose
    private Integer CreatedBy;
    @Expose
    private String CreatedTime;
    @Expose
    private Integer ID;
    @Expose
    private Integer ProductID;
    /**
     * Quantity is a Double here, so fractional amounts can be stored, whereas ProposalProduct
     * keeps its quantity as an Integer.
     */
    @Expose
    private Double Quantity;
    @Expose
    private String RefrenceNo;
    @Expose
    private Integer SalesOrderID;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }


    public Integer getSalesOrderID() {
        return SalesOrderID;
    }

    public void setSalesOrderID(Integer salesOrderID) {
        SalesOrderID = salesOrderID;
    }

    public Integer getProductID() {
        return ProductID;
    }

    public void setProductID(Integer productID) {
        ProductID = productID;
    }

    public Double getQuantity() {
        return Quantity;
    }

    public void setQuantity(Double quantity) {
        Quantity = quantity;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }


    public String getRefrenceNo() {
        return RefrenceNo;
    }

    public void setRefrenceNo(String refrenceNo) {
        RefrenceNo = refrenceNo;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }
}
