package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One product of a tertiary sales entry.
 */
public class TertiaryProducts implements Serializable {

    @SerializedName("ProductID")
    @Expose
    private Integer productID;
    @SerializedName("Quantity")
    @Expose
    private Integer quantity;

    public Integer getProductID() {
        return productID;
    }

    public void setProductID(Integer productID) {
        this.productID = productID;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
