/*
 * Holds one grade level's travel-mode and rate limits as loaded from JSON, where Gson binds each
 * field by its own Java name because no @SerializedName is given. The limits form a grid: hotel,
 * breakfast, lunch, dinner and entitlement rows, each with A, B, C and other city columns.
 * Alongside the grid sit local per-kilometre rates for car and bike and a single local DA rate.
 * Every numeric field is a primitive int starting at 0, so a missing value reads as zero instead
 * of null, and the accessors simply copy values in and out.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GradeLevelData implements Serializable {

    @Expose
    private String gradelevelName = "";

    /**
     * A primitive int cannot hold null: a missing key keeps the initial 0, and Gson skips an
     * explicit JSON null for a primitive, so 0 also stands for no value.
     */
    @Expose
    private int gradelevelID = 0;

    /**
     * Local mode is an int while outstation mode below is a String, so the two are read and
     * compared differently.
     */
    @Expose
    private int localTravelMode = 0;

    /**
     * The empty default survives a missing key, but an explicit JSON null replaces it with null.
     */
    @Expose
    private String outStationTravelMode = "";

    /**
     * Both per-kilometre rates are whole numbers; for a value such as 7.5 Gson fails with a syntax
     * error rather than truncating it.
     */
    @Expose
    private int localTravelkmrateforcar = 0;

    @Expose
    private int localTravelkmrateforbike = 0;

    /**
     * A single value with no city split, unlike the grid that follows.
     */
    @Expose
    private int localDARate = 0;

    /**
     * The four hotel limits make one row of the grid, one per city category A, B, C and other; the
     * breakfast, lunch, dinner and entitlement rows keep the same order.
     */
    @Expose
    private int maxDailyHotelRateforACategoryCity = 0;

    @Expose
    private int maxDailyHotelRateforBCategoryCity = 0;


    @Expose
    private int maxDailyHotelRateforCCategoryCity = 0;

    @Expose
    private int maxDailyHotelRateforOtherCity = 0;

    @Expose
    private int maxDailyBreakfastRateforACategoryCity = 0;

    @Expose
    private int maxDailyBreakfastRateforBCategoryCity = 0;

    @Expose
    private int maxDailyBreakfastRateforCCategoryCity = 0;

    /**
     * Its name drops the word Rate that its sibling fields carry, so both the JSON key and the
     * accessor pair keep that shorter spelling.
     */
    @Expose
    private int maxDailyBreakfastforOtherCity = 0;

    @Expose
    private int maxDailyLunchRateforACategoryCity = 0;

    @Expose
    private int maxDailyLunchRateforBCategoryCity = 0;

    @Expose
    private int maxDailyLunchRateforCCategoryCity = 0;

    @Expose
    private int maxDailyLunchRateforOtherCity = 0;

    @Expose
    private int maxDailyDinnerRateforACategoryCity = 0;

    @Expose
    private int maxDailyDinnerRateforBCategoryCity = 0;

    @Expose
    private int maxDailyDinnerRateforCCategoryCity = 0;

    @Expose
    private int maxDailyDinnerRateforOtherCity = 0;

    /**
     * Entitlement limits are stored as separate values beside the meal and hotel limits; no sum or
     * cross-check between them happens here.
     */
    @Expose
    private int maxDailyEntitlementRateforACategoryCity = 0;

    @Expose
    private int maxDailyEntitlementRateforBCategoryCity = 0;

    @Expose
    private int maxDailyEntitlementRateforCCategoryCity = 0;

    @Expose
    private int maxDailyEntitlementRateforOtherCity = 0;

    /**
     * Stored as an int flag rather than a boolean, with 0 being both the default and the value a
     * missing key leaves.
     */
    @Expose
    private int isActive = 0;

    /**
     * Returns the last parsed or set value, which is null only if the JSON or a setter supplied
     * null.
     */
    public String getGradelevelName() {
        return gradelevelName;
    }

    public void setGradelevelName(String gradelevelName) {
        this.gradelevelName = gradelevelName;
    }

    public int getGradelevelID() {
        return gradelevelID;
    }

    public void setGradelevelID(int gradelevelID) {
        this.gradelevelID = gradelevelID;
    }

    public int getLocalTravelMode() {
        return localTravelMode;
    }

    public void setLocalTravelMode(int localTravelMode) {
        this.localTravelMode = localTravelMode;
    }

    public String getOutStationTravelMode() {
        return outStationTravelMode;
    }

    public void setOutStationTravelMode(String outStationTravelMode) {
        this.outStationTravelMode = outStationTravelMode;
    }

    public int getLocalTravelkmrateforcar() {
        return localTravelkmrateforcar;
    }

    public void setLocalTravelkmrateforcar(int localTravelkmrateforcar) {
        this.localTravelkmrateforcar = localTravelkmrateforcar;
    }

    public int getLocalTravelkmrateforbike() {
        return localTravelkmrateforbike;
    }

    public void setLocalTravelkmrateforbike(int localTravelkmrateforbike) {
        this.localTravelkmrateforbike = localTravelkmrateforbike;
    }

    public int getLocalDARate() {
        return localDARate;
    }

    public void setLocalDARate(int localDARate) {
        this.localDARate = localDARate;
    }

    public int getMaxDailyHotelRateforACategoryCity() {
        return maxDailyHotelRateforACategoryCity;
    }

    public void setMaxDailyHotelRateforACategoryCity(int maxDailyHotelRateforACategoryCity) {
        this.maxDailyHotelRateforACategoryCity = maxDailyHotelRateforACategoryCity;
    }

    public int getMaxDailyHotelRateforBCategoryCity() {
        return maxDailyHotelRateforBCategoryCity;
    }

    public void setMaxDailyHotelRateforBCategoryCity(int maxDailyHotelRateforBCategoryCity) {
        this.maxDailyHotelRateforBCategoryCity = maxDailyHotelRateforBCategoryCity;
    }

    public int getMaxDailyHotelRateforCCategoryCity() {
        return maxDailyHotelRateforCCategoryCity;
    }

    public void setMaxDailyHotelRateforCCategoryCity(int maxDailyHotelRateforCCategoryCity) {
        this.maxDailyHotelRateforCCategoryCity = maxDailyHotelRateforCCategoryCity;
    }

    public int getMaxDailyHotelRateforOtherCity() {
        return maxDailyHotelRateforOtherCity;
    }

    public void setMaxDailyHotelRateforOtherCity(int maxDailyHotelRateforOtherCity) {
        this.maxDailyHotelRateforOtherCity = maxDailyHotelRateforOtherCity;
    }

    public int getMaxDailyBreakfastRateforACategoryCity() {
        return maxDailyBreakfastRateforACategoryCity;
    }

    public void setMaxDailyBreakfastRateforACategoryCity(int maxDailyBreakfastRateforACategoryCity) {
        this.maxDailyBreakfastRateforACategoryCity = maxDailyBreakfastRateforACategoryCity;
    }

    public int getMaxDailyBreakfastRateforBCategoryCity() {
        return maxDailyBreakfastRateforBCategoryCity;
    }

    public void setMaxDailyBreakfastRateforBCategoryCity(int maxDailyBreakfastRateforBCategoryCity) {
        this.maxDailyBreakfastRateforBCategoryCity = maxDailyBreakfastRateforBCategoryCity;
    }

    public int getMaxDailyBreakfastRateforCCategoryCity() {
        return maxDailyBreakfastRateforCCategoryCity;
    }

    public void setMaxDailyBreakfastRateforCCategoryCity(int maxDailyBreakfastRateforCCategoryCity) {
        this.maxDailyBreakfastRateforCCategoryCity = maxDailyBreakfastRateforCCategoryCity;
    }

    /**
     * Accessor names mirror the field, so this one also lacks Rate, unlike the breakfast getters
     * above it.
     */
    public int getMaxDailyBreakfastforOtherCity() {
        return maxDailyBreakfastforOtherCity;
    }

    public void setMaxDailyBreakfastforOtherCity(int maxDailyBreakfastforOtherCity) {
        this.maxDailyBreakfastforOtherCity = maxDailyBreakfastforOtherCity;
    }

    public int getMaxDailyLunchRateforACategoryCity() {
        return maxDailyLunchRateforACategoryCity;
    }

    public void setMaxDailyLunchRateforACategoryCity(int maxDailyLunchRateforACategoryCity) {
        this.maxDailyLunchRateforACategoryCity = maxDailyLunchRateforACategoryCity;
    }

    public int getMaxDailyLunchRateforBCategoryCity() {
        return maxDailyLunchRateforBCategoryCity;
    }

    public void setMaxDailyLunchRateforBCategoryCity(int maxDailyLunchRateforBCategoryCity) {
        this.maxDailyLunchRateforBCategoryCity = maxDailyLunchRateforBCategoryCity;
    }

    public int getMaxDailyLunchRateforCCategoryCity() {
        return maxDailyLunchRateforCCategoryCity;
    }

    public void setMaxDailyLunchRateforCCategoryCity(int maxDailyLunchRateforCCategoryCity) {
        this.maxDailyLunchRateforCCategoryCity = maxDailyLunchRateforCCategoryCity;
    }

    public int getMaxDailyLunchRateforOtherCity() {
        return maxDailyLunchRateforOtherCity;
    }

    public void setMaxDailyLunchRateforOtherCity(int maxDailyLunchRateforOtherCity) {
        this.maxDailyLunchRateforOtherCity = maxDailyLunchRateforOtherCity;
    }

    public int getMaxDailyDinnerRateforACategoryCity() {
        return maxDailyDinnerRateforACategoryCity;
    }

    public void setMaxDailyDinnerRateforACategoryCity(int maxDailyDinnerRateforACategoryCity) {
        this.maxDailyDinnerRateforACategoryCity = maxDailyDinnerRateforACategoryCity;
    }

    public int getMaxDailyDinnerRateforBCategoryCity() {
        return maxDailyDinnerRateforBCategoryCity;
    }

    public void setMaxDailyDinnerRateforBCategoryCity(int maxDailyDinnerRateforBCategoryCity) {
        this.maxDailyDinnerRateforBCategoryCity = maxDailyDinnerRateforBCategoryCity;
    }

    public int getMaxDailyDinnerRateforCCategoryCity() {
        return maxDailyDinnerRateforCCategoryCity;
    }

    public void setMaxDailyDinnerRateforCCategoryCity(int maxDailyDinnerRateforCCategoryCity) {
        this.maxDailyDinnerRateforCCategoryCity = maxDailyDinnerRateforCCategoryCity;
    }

    public int getMaxDailyDinnerRateforOtherCity() {
        return maxDailyDinnerRateforOtherCity;
    }

    public void setMaxDailyDinnerRateforOtherCity(int maxDailyDinnerRateforOtherCity) {
        this.maxDailyDinnerRateforOtherCity = maxDailyDinnerRateforOtherCity;
    }

    public int getMaxDailyEntitlementRateforACategoryCity() {
        return maxDailyEntitlementRateforACategoryCity;
    }

    public void setMaxDailyEntitlementRateforACategoryCity(int maxDailyEntitlementRateforACategoryCity) {
        this.maxDailyEntitlementRateforACategoryCity = maxDailyEntitlementRateforACategoryCity;
    }

    public int getMaxDailyEntitlementRateforBCategoryCity() {
        return maxDailyEntitlementRateforBCategoryCity;
    }

    public void setMaxDailyEntitlementRateforBCategoryCity(int maxDailyEntitlementRateforBCategoryCity) {
        this.maxDailyEntitlementRateforBCategoryCity = maxDailyEntitlementRateforBCategoryCity;
    }

    public int getMaxDailyEntitlementRateforCCategoryCity() {
        return maxDailyEntitlementRateforCCategoryCity;
    }

    public void setMaxDailyEntitlementRateforCCategoryCity(int maxDailyEntitlementRateforCCategoryCity) {
        this.maxDailyEntitlementRateforCCategoryCity = maxDailyEntitlementRateforCCategoryCity;
    }

    public int getMaxDailyEntitlementRateforOtherCity() {
        return maxDailyEntitlementRateforOtherCity;
    }

    public void setMaxDailyEntitlementRateforOtherCity(int maxDailyEntitlementRateforOtherCity) {
        this.maxDailyEntitlementRateforOtherCity = maxDailyEntitlementRateforOtherCity;
    }

    /**
     * Returns 0 when the key was absent, so callers cannot tell a missing flag from an explicit 0.
     */
    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

}
