/*
 * Holds stock counts for one product as read by Gson. With no @SerializedName, the JSON keys are
 * the field names exactly, such as "ProductID" and "AvailableStock", so renaming a field changes
 * the key it reads.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ViewCompanyStockData implements Serializable {
    @Expose
    private Integer ProductID;
    @Expose
    private Integer AvailableStock;
    @Expose
    private Integer OnHandStock;
    @Expose
    private Integer ShipperStock;

    /**
     * Every count starts at 0, so a stock key missing from the JSON reads as 0 rather than null.
     */
    public ViewCompanyStockData() {
        this.ProductID = 0;
        this.AvailableStock = 0;
        this.OnHandStock = 0;
        this.ShipperStock = 0;
    }

    public Integer getProductID() {
        return ProductID;
    }

    public void setProductID(Integer productID) {
        ProductID = productID;
    }

    public Integer getAvailableStock() {
        return AvailableStock;
    }

    public void setAvailableStock(Integer availableStock) {
        AvailableStock = availableStock;
    }

    public Integer getOnHandStock() {
        return OnHandStock;
    }

    public void setOnHandStock(Integer onHandStock) {
        OnHandStock = onHandStock;
    }

    public Integer getShipperStock() {
        return ShipperStock;
    }

    public void setShipperStock(Integer shipperStock) {
        ShipperStock = shipperStock;
    }
}
