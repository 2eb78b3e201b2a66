/*
 * Groups the three lists of a customer summary: monthly rows of CustomerSummaryResultData, plus
 * one list of CustomerSummaryCategoryData by category and one by product.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerSummaryData implements Serializable {
    @Expose
    private List<CustomerSummaryResultData> resultList = new ArrayList<>();
    @Expose
    private List<CustomerSummaryCategoryData> topFiveOrderDataByCategoty = new ArrayList<>();
    @Expose
    private List<CustomerSummaryCategoryData> topTenOrderDataByProduct = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so changes made through it show up in this object.
     */
    public List<CustomerSummaryResultData> getResultList() {
        return resultList;
    }

    public void setResultList(List<CustomerSummaryResultData> resultList) {
        this.resultList = resultList;
    }

    public List<CustomerSummaryCategoryData> getTopFiveOrderDataByCategoty() {
        return topFiveOrderDataByCategoty;
    }

    public void setTopFiveOrderDataByCategoty(List<CustomerSummaryCategoryData> topFiveOrderDataByCategoty) {
        this.topFiveOrderDataByCategoty = topFiveOrderDataByCategoty;
    }

    public List<CustomerSummaryCategoryData> getTopTenOrderDataByProduct() {
        return topTenOrderDataByProduct;
    }

    public void setTopTenOrderDataByProduct(List<CustomerSummaryCategoryData> topTenOrderDataByProduct) {
        this.topTenOrderDataByProduct = topTenOrderDataByProduct;
    }
}
