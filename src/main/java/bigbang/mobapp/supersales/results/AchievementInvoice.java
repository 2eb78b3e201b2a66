/*
 * Carries one product subcategory's quantity and value within an AchievementUser's invoice list,
 * as boxed integers that stay null when the JSON omits them.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

public class AchievementInvoice {

    @Expose
    private Integer ProductSubCatID;
    @Expose
    private Integer Quantity;
    @Expose
    private Integer Value;

    public Integer getProductSubCatID() {
        return ProductSubCatID;
    }

    public void setProductSubCatID(Integer productSubCatID) {
        ProductSubCatID = productSubCatID;
    }

    public Integer getQuantity() {
        return Quantity;
    }

    public void setQuantity(Integer quantity) {
        Quantity = quantity;
    }

    public Integer getValue() {
        return Value;
    }

    public void setValue(Integer value) {
        Value = value;
    }
}
