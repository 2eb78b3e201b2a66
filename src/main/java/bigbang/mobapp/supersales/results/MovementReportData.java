/*
 * One row of a movement report mapped by Gson. It pairs a check-in and a check-out, each with
 * customer name, time, coordinates and address, plus kms, user, company, customer and module IDs,
 * description, outcome and a next action. No field has @SerializedName, so the JSON keys are the
 * field names exactly as spelled. Every field starts with a non-null default (0, 0.0, empty string
 * or false), so a new instance serializes with every key present.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MovementReportData implements Serializable {
    /**
     * Defaults to 0, like every Integer here. The setters accept null, so a value read back can
     * still be null, and unboxing it would throw.
     */
    @Expose
    private Integer detailType = 0;

    @Expose
    private String movementDate = "";

    @Expose
    private String checkInCustomerName = "";

    @Expose
    private String checkInTime = "";

    /**
     * Coordinates default to 0.0, so an instance whose coordinates were never set reports 0.0, 0.0
     * rather than null. By value alone, that cannot be told apart from a real point at 0.0.
     */
    @Expose
    private Double checkInLatitude = 0.0;

    @Expose
    private Double checkInLongitude = 0.0;

    /**
     * The key is exactly "chekInAddress", matching the field and its accessors. Renaming the field
     * changes the JSON key and breaks matching with any JSON that uses the current one.
     */
    @Expose
    private String chekInAddress = "";

    @Expose
    private String checkOutCustomerName = "";

    @Expose
    private String checkOutTime = "";


    @Expose
    private Double checkOutLatitude = 0.0;

    /**
     * The key here is also taken as spelled, "checkOutLangitude". The check-out pair is
     * checkOutLatitude with checkOutLangitude.
     */
    @Expose
    private Double checkOutLangitude = 0.0;

    @Expose
    private String checkOutAddress = "";

    /**
     * kms is stored as given; nothing here derives it from the check-in and check-out coordinates.
     */
    @Expose
    private Double kms = 0.0;

    @Expose
    private Integer userID = 0;

    @Expose
    private Integer companyID = 0;

    @Expose
    private Integer customerID = 0;

    @Expose
    private Integer moduleID = 0;

    @Expose
    private String description = "";

    @Expose
    private String outcome = "";

    @Expose
    private Integer modulePrimaryID = 0;

    @Expose
    private Integer nextActionID = 0;

    /**
     * Like every time and date here, nextActionTime is a plain string, so the class does no
     * parsing or format checks.
     */
    @Expose
    private String nextActionTime = "";

    /**
     * Gson uses the field name, so the JSON key is "isManual" even though the accessors are
     * getManual and setManual.
     */
    @Expose
    private Boolean isManual = false;

    public Integer getDetailType() {
        return detailType;
    }

    public void setDetailType(Integer detailType) {
        this.detailType = detailType;
    }

    public String getMovementDate() {
        return movementDate;
    }

    public void setMovementDate(String movementDate) {
        this.movementDate = movementDate;
    }

    public String getCheckInCustomerName() {
        return checkInCustomerName;
    }

    public void setCheckInCustomerName(String checkInCustomerName) {
        this.checkInCustomerName = checkInCustomerName;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public Double getCheckInLatitude() {
        return checkInLatitude;
    }

    public void setCheckInLatitude(Double checkInLatitude) {
        this.checkInLatitude = checkInLatitude;
    }

    public Double getCheckInLongitude() {
        return checkInLongitude;
    }

    public void setCheckInLongitude(Double checkInLongitude) {
        this.checkInLongitude = checkInLongitude;
    }

    public String getChekInAddress() {
        return chekInAddress;
    }

    public void setChekInAddress(String chekInAddress) {
        this.chekInAddress = chekInAddress;
    }

    public String getCheckOutCustomerName() {
        return checkOutCustomerName;
    }

    public void setCheckOutCustomerName(String checkOutCustomerName) {
        this.checkOutCustomerName = checkOutCustomerName;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public Double getCheckOutLatitude() {
        return checkOutLatitude;
    }

    public void setCheckOutLatitude(Double checkOutLatitude) {
        this.checkOutLatitude = checkOutLatitude;
    }

    public Double getCheckOutLangitude() {
        return checkOutLangitude;
    }

    public void setCheckOutLangitude(Double checkOutLangitude) {
        this.checkOutLangitude = checkOutLangitude;
    }

    public String getCheckOutAddress() {
        return checkOutAddress;
    }

    public void setCheckOutAddress(String checkOutAddress) {
        this.checkOutAddress = checkOutAddress;
    }

    public Double getKms() {
        return kms;
    }

    public void setKms(Double kms) {
        this.kms = kms;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public Integer getCustomerID() {
        return customerID;
    }

    public void setCustomerID(Integer customerID) {
        this.customerID = customerID;
    }

    public Integer getModuleID() {
        return moduleID;
    }

    public void setModuleID(Integer moduleID) {
        this.moduleID = moduleID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public Integer getModulePrimaryID() {
        return modulePrimaryID;
    }

    public void setModulePrimaryID(Integer modulePrimaryID) {
        this.modulePrimaryID = modulePrimaryID;
    }

    public Integer getNextActionID() {
        return nextActionID;
    }

    public void setNextActionID(Integer nextActionID) {
        this.nextActionID = nextActionID;
    }

    public String getNextActionTime() {
        return nextActionTime;
    }

    public void setNextActionTime(String nextActionTime) {
        this.nextActionTime = nextActionTime;
    }

    public Boolean getManual() {
        return isManual;
    }

    public void setManual(Boolean manual) {
        isManual = manual;
    }
}
