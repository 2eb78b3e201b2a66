/*
 * Holds one named summary line with two quantity-and-value pairs, one under the totalPeriod keys
 * and one under the lastThirthDayPeriod keys, read from and written to JSON through Gson;
 * CustomerSummaryData keeps both its category list and its product list as lists of this type.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerSummaryCategoryData implements Serializable {
    @Expose
    @SerializedName("subject")
    private String subject = "";
    /**
     * Quantities are long and values are double, so counts stay whole numbers while values accept
     * fractional JSON numbers.
     */
    @Expose
    @SerializedName("totalPeriodQty")
    private long totalPeriodQty = 0;
    @Expose
    @SerializedName("totalPeriodValue")
    private double totalPeriodValue = 0;
    /**
     * The JSON key is used exactly as spelled in the annotation; changing the string means
     * incoming JSON under the old key no longer fills this field, which then keeps its default of
     * 0.
     */
    @Expose
    @SerializedName("lastThirthDayPeriodQty")
    private long lastThirthDayPeriodQty = 0;
    @Expose
    @SerializedName("lastThirthDayPeriodValue")
    private double lastThirthDayPeriodValue = 0;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getTotalPeriodQty() {
        return totalPeriodQty;
    }

    public void setTotalPeriodQty(long totalPeriodQty) {
        this.totalPeriodQty = totalPeriodQty;
    }

    public double getTotalPeriodValue() {
        return totalPeriodValue;
    }

    public void setTotalPeriodValue(double totalPeriodValue) {
        this.totalPeriodValue = totalPeriodValue;
    }

    public long getLastThirthDayPeriodQty() {
        return lastThirthDayPeriodQty;
    }

    public void setLastThirthDayPeriodQty(long lastThirthDayPeriodQty) {
        this.lastThirthDayPeriodQty = lastThirthDayPeriodQty;
    }

    public double getLastThirthDayPeriodValue() {
        return lastThirthDayPeriodValue;
    }

    public void setLastThirthDayPeriodValue(double lastThirthDayPeriodValue) {
        this.lastThirthDayPeriodValue = lastThirthDayPeriodValue;
    }
}
