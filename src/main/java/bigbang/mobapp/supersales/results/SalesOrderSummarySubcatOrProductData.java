/*
 * Describes one row of a sales-order summary that can hold a subcategory, a product, or both
 * names. Its three counts sit under the JSON keys cMonthQuantity, pMonthQuantity and
 * lastTwelveMonthQuantity. productList holds rows of this same type, so rows can nest beneath a
 * SalesOrderSummaryCategoryData entry to any depth.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SalesOrderSummarySubcatOrProductData implements Serializable {
    @Expose
    @SerializedName("SubCategory")
    private String SubCategory = "";
    /**
     * The counts are longs that default to 0, so a key missing from the JSON leaves 0 rather than
     * null.
     */
    @Expose
    @SerializedName("cMonthQuantity")
    private long cMonthQuantity = 0l;
    @Expose
    @SerializedName("pMonthQuantity")
    private long pMonthQuantity = 0l;
    @Expose
    @SerializedName("lastTwelveMonthQuantity")
    private long lastTwelveMonthQuantity = 0l;
    /**
     * Starts empty, so a row without nested entries still returns an empty list rather than null.
     */
    @Expose
    @SerializedName("productList")
    private ArrayList<SalesOrderSummarySubcatOrProductData> productList = new ArrayList<>();
    /**
     * SubCategory and Product both default to empty strings, so a row may carry either name
     * without the other being null.
     */
    @Expose
    @SerializedName("Product")
    private String Product = "";


    public String getSubCategory() {
        return SubCategory;
    }

    public void setSubCategory(String subCategory) {
        SubCategory = subCategory;
    }

    public long getcMonthQuantity() {
        return cMonthQuantity;
    }

    public void setcMonthQuantity(long cMonthQuantity) {
        this.cMonthQuantity = cMonthQuantity;
    }

    public long getpMonthQuantity() {
        return pMonthQuantity;
    }

    public void setpMonthQuantity(long pMonthQuantity) {
        this.pMonthQuantity = pMonthQuantity;
    }

    public long getLastTwelveMonthQuantity() {
        return lastTwelveMonthQuantity;
    }

    public void setLastTwelveMonthQuantity(long lastTwelveMonthQuantity) {
        this.lastTwelveMonthQuantity = lastTwelveMonthQuantity;
    }

    public ArrayList<SalesOrderSummarySubcatOrProductData> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<SalesOrderSummarySubcatOrProductData> productList) {
        this.productList = productList;
    }

    public String getProduct() {
        return Product;
    }

    public void setProduct(String product) {
        Product = product;
    }

}
