/*
 * Holds one month's activity figures for a customer summary: counts of visits, visit reports,
 * orders and leads as longs and the order value as a double, each bound to a JSON key by Gson;
 * CustomerSummaryData holds a list of these rows.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerSummaryResultData implements Serializable {
    @Expose
    @SerializedName("month-year")
    private String month_year = "";
    @Expose
    @SerializedName("monthDoneVisit")
    private long monthDoneVisit = 0;
    @Expose
    @SerializedName("monthVisitReport")
    private long monthVisitReport = 0;
    @Expose
    @SerializedName("monthOrderCount")
    private long monthOrderCount = 0;
    /**
     * The only double among these figures; every count around it is a long.
     */
    @Expose
    @SerializedName("monthOrderValue")
    private double monthOrderValue = 0;
    /**
     * The key "montLeadGenerated" and the matching field and accessor names are used exactly as
     * spelled; the incoming JSON key must match character for character, or the field keeps its
     * default of 0.
     */
    @Expose
    @SerializedName("montLeadGenerated")
    private long montLeadGenerated = 0;
    @Expose
    @SerializedName("monthLeadUpdated")
    private long monthLeadUpdated = 0;
    @Expose
    @SerializedName("monthLeadWon")
    private long monthLeadWon = 0;
    @Expose
    @SerializedName("monthLeadLost")
    private long monthLeadLost = 0;

    public String getMonth_year() {
        return month_year;
    }

    public void setMonth_year(String month_year) {
        this.month_year = month_year;
    }

    public long getMonthDoneVisit() {
        return monthDoneVisit;
    }

    public void setMonthDoneVisit(long monthDoneVisit) {
        this.monthDoneVisit = monthDoneVisit;
    }

    public long getMonthVisitReport() {
        return monthVisitReport;
    }

    public void setMonthVisitReport(long monthVisitReport) {
        this.monthVisitReport = monthVisitReport;
    }

    public long getMonthOrderCount() {
        return monthOrderCount;
    }

    public void setMonthOrderCount(long monthOrderCount) {
        this.monthOrderCount = monthOrderCount;
    }

    public double getMonthOrderValue() {
        return monthOrderValue;
    }

    public void setMonthOrderValue(double monthOrderValue) {
        this.monthOrderValue = monthOrderValue;
    }

    public long getMontLeadGenerated() {
        return montLeadGenerated;
    }

    public void setMontLeadGenerated(long montLeadGenerated) {
        this.montLeadGenerated = montLeadGenerated;
    }

    public long getMonthLeadUpdated() {
        return monthLeadUpdated;
    }

    public void setMonthLeadUpdated(long monthLeadUpdated) {
        this.monthLeadUpdated = monthLeadUpdated;
    }

    public long getMonthLeadWon() {
        return monthLeadWon;
    }

    public void setMonthLeadWon(long monthLeadWon) {
        this.monthLeadWon = monthLeadWon;
    }

    public long getMonthLeadLost() {
        return monthLeadLost;
    }

    public void setMonthLeadLost(long monthLeadLost) {
        this.monthLeadLost = monthLeadLost;
    }
}
