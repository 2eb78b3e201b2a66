/*
 * Carries one monthly visit tally from a JSON payload, with each field bound by Gson to the key
 * named in its annotation and exposed through plain getters and setters. The counts are
 * independent fields: nothing here checks that the self, lower-level and upper-level figures add
 * up to the total, so callers should read TotalVisit as given.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCustomerVisitCountData implements Serializable {

    /**
     * The label text is taken as sent and is neither derived from nor checked against the separate
     * YEAR and MONTH numbers.
     */
    @SerializedName("monthYear")
    @Expose
    private String monthYear;
    /**
     * Capitalised field names make no difference to parsing; only the annotation keys count, and
     * they are matched case-sensitively.
     */
    @SerializedName("YEAR")
    @Expose
    private Integer YEAR;
    @SerializedName("MONTH")
    @Expose
    private Integer MONTH;
    /**
     * All counts are boxed Integers, so an absent key yields null, and unboxing it to int throws
     * NullPointerException.
     */
    @SerializedName("TotalVisit")
    @Expose
    private Integer TotalVisit;
    @SerializedName("selfVisit")
    @Expose
    private Integer selfVisit;
    @SerializedName("lowerLevelUserVisit")
    @Expose
    private Integer lowerLevelUserVisit;
    /**
     * The key is capitalised while its lower-level sibling's key is not, so Gson fills this only
     * from a key spelled UpperLevelUserVisit exactly.
     */
    @SerializedName("UpperLevelUserVisit")
    @Expose
    private Integer UpperLevelUserVisit;

    /**
     *
     * @return
     * The monthYear
     */
    public String getMonthYear() {
        return monthYear;
    }

    /**
     *
     * @param monthYear
     * The monthYear
     */
    public void setMonthYear(String monthYear) {
        this.monthYear = monthYear;
    }


    /**
     *
     * @return
     * The YEAR
     */
    public Integer getYEAR() {
        return YEAR;
    }

    /**
     *
     * @param year
     * The YEAR
     */
    public void setYEAR(Integer year) {
        this.YEAR = year;
    }

    /**
     *
     * @return
     * The MONTH
     */
    public Integer getMONTH() {
        return MONTH;
    }

    /**
     *
     * @param month
     * The MONTH
     */
    public void setMONTH(Integer month) {
        this.MONTH = month;
    }

    /**
     *
     * @return
     * The TotalVisit
     */
    public Integer getTotalVisit() {
        return TotalVisit;
    }

    /**
     *
     * @param totalVisit
     * The TotalVisit
     */
    public void setTotalVisit(Integer totalVisit) {
        this.TotalVisit = totalVisit;
    }

    /**
     *
     * @return
     * The selfVisit
     */
    public Integer getSelfVisit() {
        return selfVisit;
    }

    /**
     *
     * @param selfVisit
     * The selfVisit
     */
    public void setSelfVisit(Integer selfVisit) {
        this.selfVisit = selfVisit;
    }

    /**
     *
     * @return
     * The lowerLevelUserVisit
     */
    public Integer getLowerLevelUserVisit() {
        return lowerLevelUserVisit;
    }

    /**
     *
     * @param lowerLevelUserVisit
     * The lowerLevelUserVisit
     */
    public void setLowerLevelUserVisit(Integer lowerLevelUserVisit) {
        this.lowerLevelUserVisit = lowerLevelUserVisit;
    }

    /**
     *
     * @return
     * The UpperLevelUserVisit
     */
    public Integer getUpperLevelUserVisit() {
        return UpperLevelUserVisit;
    }

    /**
     *
     * @param upperLevelUserVisit
     * The UpperLevelUserVisit
     */
    public void setUpperLevelUserVisit(Integer upperLevelUserVisit) {
        this.UpperLevelUserVisit = upperLevelUserVisit;
    }

}
