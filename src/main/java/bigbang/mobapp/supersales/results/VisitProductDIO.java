package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product planned for a visit, with its quantity and budget.
 */
public class VisitProductDIO implements Serializable {

    @SerializedName("ProductID")
    @Expose
    private Integer ProductID;
    @SerializedName("Quantity")
    @Expose
    private Integer Quantity;
    @SerializedName("Budget")
    @Expose
    private Double Budget;

    public Integer getProductID() {
        return ProductID;
    }

    public void setProductID(Integer productID) {
        this.ProductID = productID;
    }

    public Integer getQuantity() {
        return Quantity;
    }

    public void setQuantity(Integer quantity) {
        this.Quantity = quantity;
    }

    public Double getBudget() {
        return Budget;
    }

    public void setBudget(Double budget) {
        this.Budget = budget;
    }
}
