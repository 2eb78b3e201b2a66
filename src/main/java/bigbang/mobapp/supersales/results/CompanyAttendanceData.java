/*
 * Holds a company's attendance and tracking settings as Gson reads them from JSON and writes them
 * back, with each field bound to its exact JSON key through @SerializedName. Every field is a
 * boxed Integer, Boolean or String without an initializer, so any key missing from the JSON leaves
 * that field null rather than false or zero. Times and day lists stay as raw strings, and nothing
 * here parses or checks them, so callers decide their format. The getters and setters only read
 * and write single fields and share no other state.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so the whole object can go through Java serialization; all of its fields
 * are String or boxed wrapper types, which are serializable themselves.
 */
public class CompanyAttendanceData implements Serializable {

    /**
     * JSON keys are matched case for case, so "ID" and "OwnerID" here sit beside lower-case keys
     * such as "isActive"; changing an annotation string changes which key is read, while renaming
     * the Java field does not.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("OwnerID")
    @Expose
    private Integer ownerID;
    @SerializedName("CompanyTypeID")
    @Expose
    private Integer companyTypeID;
    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy;
    @SerializedName("LastModifiedBy")
    @Expose
    private Integer lastModifiedBy;
    /**
     * A Boolean that stays null when its key is absent, so unboxing it in a condition such as if
     * (data.getIsActive()) throws NullPointerException; the same holds for every Boolean and
     * Integer getter in this class.
     */
    @SerializedName("isActive")
    @Expose
    private Boolean isActive;
    @SerializedName("superSalesCustomerTagging")
    @Expose
    private Boolean superSalesCustomerTagging;
    @SerializedName("notificationLevel")
    @Expose
    private Integer notificationLevel;
    @SerializedName("AutoLeaveUpdate")
    @Expose
    private Boolean autoLeaveUpdate;
    /**
     * avgWorkingTime and minimumWorkingTime are strings, not numbers, so no unit or range is
     * enforced when they are read.
     */
    @SerializedName("avgWorkingTime")
    @Expose
    private String avgWorkingTime;
    @SerializedName("saturdayPolicy")
    @Expose
    private Boolean saturdayPolicy;
    @SerializedName("workingSaturday")
    @Expose
    private String workingSaturday;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    @SerializedName("workingDays")
    @Expose
    private String workingDays;
    @SerializedName("payrollEnabled")
    @Expose
    private Boolean payrollEnabled;
    @SerializedName("minimumWorkingTime")
    @Expose
    private String minimumWorkingTime;
    @SerializedName("trackingStartTime")
    @Expose
    private String trackingStartTime;

    /**
     * The key is bound exactly as written, "trakingEndTime", so the JSON must carry that spelling
     * for this field to be filled; the same goes for "trackingInteval" below.
     */
    @SerializedName("trakingEndTime")
    @Expose
    private String trakingEndTime;

    /**
     * A boxed Integer with no unit fixed here; a missing key leaves it null, so arithmetic on
     * getTrackingInteval() must check for null first.
     */
    @SerializedName("trackingInteval")
    @Expose
    private Integer trackingInteval;


    public Boolean getIsFifteenMinTracking() {
        return isFifteenMinTracking;
    }

    public void setIsFifteenMinTracking(Boolean fifteenMinTracking) {
        isFifteenMinTracking = fifteenMinTracking;
    }

    /**
     * Declared after its accessors; field position has no effect on Gson, which binds by the key
     * in the annotation.
     */
    @SerializedName("isFifteenMinTracking")
    @Expose
    private Boolean isFifteenMinTracking;
    @SerializedName("isShelfieAllowed")
    @Expose
    private Boolean isShelfieAllowed;

    public Boolean getIsShelfieAllowed() {
        return isShelfieAllowed;
    }

    public void setIsShelfieAllowed(Boolean shelfieAllowed) {
        isShelfieAllowed = shelfieAllowed;
    }

    public Integer getTrackingInteval() {
        return trackingInteval;
    }

    public void setTrackingInteval(Integer trackingInteval) {
        this.trackingInteval = trackingInteval;
    }

    public String getTrackingStartTime() {
        return trackingStartTime;
    }

    public void setTrackingStartTime(String trackingStartTime) {
        this.trackingStartTime = trackingStartTime;
    }

    public String getTrakingEndTime() {
        return trakingEndTime;
    }

    public void setTrakingEndTime(String trakingEndTime) {
        this.trakingEndTime = trakingEndTime;
    }

    public String getMinimumWorkingTime() {
        return minimumWorkingTime;
    }

    public void setMinimumWorkingTime(String minimumWorkingTime) {
        this.minimumWorkingTime = minimumWorkingTime;
    }

    public Boolean getPayrollEnabled() {
        return payrollEnabled;
    }

    public void setPayrollEnabled(Boolean payrollEnabled) {
        this.payrollEnabled = payrollEnabled;
    }

    public String getWorkingDays() {
        return workingDays;
    }

    public void setWorkingDays(String workingDays) {
        this.workingDays = workingDays;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWorkingSaturday() {
        return workingSaturday;
    }

    public void setWorkingSaturday(String workingSaturday) {
        this.workingSaturday = workingSaturday;
    }

    public Boolean getSaturdayPolicy() {
        return saturdayPolicy;
    }

    public void setSaturdayPolicy(Boolean saturdayPolicy) {
        this.saturdayPolicy = saturdayPolicy;
    }

    public String getAvgWorkingTime() {
        return avgWorkingTime;
    }

    public void setAvgWorkingTime(String avgWorkingTime) {
        this.avgWorkingTime = avgWorkingTime;
    }

    public Boolean getAutoLeaveUpdate() {
        return autoLeaveUpdate;
    }

    public void setAutoLeaveUpdate(Boolean autoLeaveUpdate) {
        this.autoLeaveUpdate = autoLeaveUpdate;
    }

    public Integer getNotificationLevel() {
        return notificationLevel;
    }

    public void setNotificationLevel(Integer notificationLevel) {
        this.notificationLevel = notificationLevel;
    }

    public Boolean getSuperSalesCustomerTagging() {
        return superSalesCustomerTagging;
    }

    public void setSuperSalesCustomerTagging(Boolean superSalesCustomerTagging) {
        this.superSalesCustomerTagging = superSalesCustomerTagging;
    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(Integer ownerID) {
        this.ownerID = ownerID;
    }

    public Integer getCompanyTypeID() {
        return companyTypeID;
    }

    public void setCompanyTypeID(Integer companyTypeID) {
        this.companyTypeID = companyTypeID;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public Integer getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(Integer lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Like endTime, trackingStartTime and trakingEndTime, this is a plain string, so comparing any
     * of them as times needs parsing by the caller.
     */
    @SerializedName("startTime")
    @Expose
    private String startTime;

    /**
     * Six independent Boolean flags follow, each bound to its own key; nothing here ties them
     * together, so any mix of true, false and null can arrive.
     */
    @SerializedName("officeType")
    @Expose
    private Boolean officeType;
    @SerializedName("homeType")
    @Expose
    private Boolean homeType;
    @SerializedName("customerType")
    @Expose
    private Boolean customerType;
    @SerializedName("vendorType")
    @Expose
    private Boolean vendorType;
    @SerializedName("travelLocalType")
    @Expose
    private Boolean travelLocalType;
    @SerializedName("travelUpCountryType")
    @Expose
    private Boolean travelUpCountryType;

    public Boolean getOfficeType() {
        return officeType;
    }

    public void setOfficeType(Boolean officeType) {
        this.officeType = officeType;
    }

    public Boolean getHomeType() {
        return homeType;
    }

    public void setHomeType(Boolean homeType) {
        this.homeType = homeType;
    }

    public Boolean getCustomerType() {
        return customerType;
    }

    public void setCustomerType(Boolean customerType) {
        this.customerType = customerType;
    }

    public Boolean getVendorType() {
        return vendorType;
    }

    public void setVendorType(Boolean vendorType) {
        this.vendorType = vendorType;
    }

    public Boolean getTravelLocalType() {
        return travelLocalType;
    }

    public void setTravelLocalType(Boolean travelLocalType) {
        this.travelLocalType = travelLocalType;
    }

    public Boolean getTravelUpCountryType() {
        return travelUpCountryType;
    }

    public void setTravelUpCountryType(Boolean travelUpCountryType) {
        this.travelUpCountryType = travelUpCountryType;
    }

}
