/*
 * Holds one category of a sales-order summary in Gson form: the category name under the JSON key
 * "Category" and its rows under "list". Each row is a SalesOrderSummarySubcatOrProductData.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SalesOrderSummaryCategoryData implements Serializable {
    @Expose
    @SerializedName("Category")
    private String Category = "";
    /**
     * Starts empty rather than null, so callers can iterate it before or without calling setList.
     */
    @Expose
    @SerializedName("list")
    private ArrayList<SalesOrderSummarySubcatOrProductData> list = new ArrayList<>();

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public ArrayList<SalesOrderSummarySubcatOrProductData> getList() {
        return list;
    }

    public void setList(ArrayList<SalesOrderSummarySubcatOrProductData> list) {
        this.list = list;
    }
}
