/*
 * Holds one daily sales plan entry as a plain data object that Gson maps to and from JSON and that
 * Java serialization can copy whole. Every field carries @Expose, so a Gson instance limited to
 * exposed fields still reads and writes all of them. With no @SerializedName, each JSON key is the
 * field name exactly as spelled, capital letters included. The constructor gives every field a
 * non-null default. The getters and setters only read and write those fields, with no checks or
 * conversions.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so the JVM derives one from the
 * class shape, and adding or removing members can stop older serialized instances from being read
 * back.
 */
public class DailySalesPlanData implements Serializable {

    /**
     * These boxed Integers are non-null only because the constructor assigns them. A setter passed
     * null stores null, and a caller that unboxes that value to int then gets a
     * NullPointerException.
     */
    @Expose
    private Integer userID, companyID, customerID, moduleID, modulePrimaryID, nextActionID, isPictureAvailable,
             isFeedBackAvailable, visitID, modeOfPayment, territoryID, AssigneeID,
            lowerUsersBeat, statusID, contactID, isActive, detailType;
    /**
     * Times and ID-like values such as nextActionTime, BeatPlanID and referenceNo are kept as
     * text; nothing in this class parses or validates them.
     */
    @Expose
    private String nextActionTime, description, BeatPlanName, BeatPlanID, referenceNo, customerMobileNumber, checkInCustomerName;
    @Expose
    private Boolean isManual;
    /**
     * Coordinates and distance default to 0.0. Their JSON keys follow the field names, so
     * checkOutLangitude is read and written under that exact spelling, and renaming a field
     * changes its key.
     */
    @Expose
    private Double balanceValue, collectionValue, checkInLatitude, checkInLongitude, checkOutLatitude, checkOutLangitude, kms;

    /**
     * isStockAvailable and isTertiaryAvailable hold Integers, not booleans, like the other
     * is-prefixed flags, and the constructor starts both at 0.
     */
    @Expose
    private Integer isStockAvailable, isTertiaryAvailable;
    @Expose
    private String checkInTime, chekInAddress;

    /**
     * Primitive booleans, unlike the boxed isManual, can never be null and are false even before
     * the constructor body runs.
     */
    @Expose
    private boolean isCheckedIn;
    @Expose
    private boolean isOffline;
    /**
     * A primitive long, unlike the Integer IDs, so it cannot be null and its accessors take and
     * return a long.
     */
    @Expose
    private long addressID;

    /**
     * Gson builds instances through this no-argument constructor before filling fields, so any key
     * absent from the JSON keeps the default set here.
     */
    public DailySalesPlanData() {
        userID = 0;
        companyID = 0;
        customerID = 0;
        moduleID = 0;
        modulePrimaryID = 0;
        nextActionID = 0;
        isPictureAvailable = 0;
        isFeedBackAvailable = 0;
        visitID = 0;
        modeOfPayment = 0;
        territoryID = 0;
        AssigneeID = 0;
        isManual = false;
        lowerUsersBeat = 0;
        // statusID and isActive are the only fields that start at 1; every other number starts at
        // 0, booleans at false and strings empty, so a fresh or sparsely parsed object reports
        // status 1 and active 1.
        statusID = 1;
        contactID = 0;
        description = "";
        BeatPlanName = "";
        BeatPlanID = "";
        referenceNo = "";
        nextActionTime = "";
        balanceValue = 0.0;
        collectionValue = 0.0;
        isActive = 1;
        isCheckedIn = false;
        customerMobileNumber = "";
        checkInTime = "";
        isOffline = false;
        chekInAddress = "";
        addressID = 0;
        checkOutLatitude=0.0;
        checkOutLangitude=0.0;
        kms=0.0;
        checkInCustomerName="";
        checkInLatitude = 0.0;
        checkInLongitude = 0.0;
        detailType = 0;
        isStockAvailable=0;
        isTertiaryAvailable=0;
    }

    public Integer getDetailType() {
        return detailType;
    }

    public void setDetailType(Integer detailType) {
        this.detailType = detailType;
    }

    public String getCheckInCustomerName() {
        return checkInCustomerName;
    }

    public void setCheckInCustomerName(String checkInCustomerName) {
        this.checkInCustomerName = checkInCustomerName;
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

    /**
     * getManual and setManual are the accessors for isManual; the JSON key stays isManual because
     * Gson reads the field, not these method names.
     */
    public Boolean getManual() {
        return isManual;
    }

    public void setManual(Boolean manual) {
        isManual = manual;
    }

    public Integer getIsStockAvailable() {
        return isStockAvailable;
    }

    public Integer getIsFeedBackAvailable() {
        return isFeedBackAvailable;
    }

    public Double getBalanceValue() {
        return balanceValue;
    }

    public Double getCollectionValue() {
        return collectionValue;
    }

    /**
     * The field is AssigneeID with a capital A, so that is its exact JSON key, and the same holds
     * for BeatPlanName and BeatPlanID.
     */
    public Integer getAssigneeID() {
        return AssigneeID;
    }

    public Integer getIsPictureAvailable() {
        return isPictureAvailable;
    }

    public Integer getIsTertiaryAvailable() {
        return isTertiaryAvailable;
    }

    public Integer getLowerUsersBeat() {
        return lowerUsersBeat;
    }

    public Integer getModeOfPayment() {
        return modeOfPayment;
    }

    public Integer getTerritoryID() {
        return territoryID;
    }

    public Integer getVisitID() {
        return visitID;
    }

    public void setAssigneeID(Integer assigneeID) {
        AssigneeID = assigneeID;
    }

    public void setIsFeedBackAvailable(Integer isFeedBackAvailable) {
        this.isFeedBackAvailable = isFeedBackAvailable;
    }

    public void setIsPictureAvailable(Integer isPictureAvailable) {
        this.isPictureAvailable = isPictureAvailable;
    }

    public void setBalanceValue(Double balanceValue) {
        this.balanceValue = balanceValue;
    }

    public void setIsStockAvailable(Integer isStockAvailable) {
        this.isStockAvailable = isStockAvailable;
    }

    public void setIsTertiaryAvailable(Integer isTertiaryAvailable) {
        this.isTertiaryAvailable = isTertiaryAvailable;
    }

    public void setCollectionValue(Double collectionValue) {
        this.collectionValue = collectionValue;
    }

    public void setLowerUsersBeat(Integer lowerUsersBeat) {
        this.lowerUsersBeat = lowerUsersBeat;
    }

    public void setModeOfPayment(Integer modeOfPayment) {
        this.modeOfPayment = modeOfPayment;
    }

    public void setTerritoryID(Integer territoryID) {
        this.territoryID = territoryID;
    }

    public void setVisitID(Integer visitID) {
        this.visitID = visitID;
    }

    public Integer getStatusID() {
        return statusID;
    }

    /**
     * Passing null here replaces the default of 1 with null rather than restoring it.
     */
    public void setStatusID(Integer statusID) {
        this.statusID = statusID;
    }

    public Integer getContactID() {
        return contactID;
    }

    public void setContactID(Integer contactID) {
        this.contactID = contactID;
    }

    public String getBeatPlanName() {
        return BeatPlanName;
    }

    public void setBeatPlanName(String beatPlanName) {
        BeatPlanName = beatPlanName;
    }

    public String getBeatPlanID() {
        return BeatPlanID;
    }

    public void setBeatPlanID(String beatPlanID) {
        BeatPlanID = beatPlanID;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    /**
     * Boolean-style getter for the primitive field; the JSON key is still the field name
     * isCheckedIn.
     */
    public boolean isCheckedIn() {
        return isCheckedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        isCheckedIn = checkedIn;
    }

    public String getCustomerMobileNumber() {
        return customerMobileNumber;
    }

    public void setCustomerMobileNumber(String customerMobileNumber) {
        this.customerMobileNumber = customerMobileNumber;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    /**
     * isOffline follows the same pattern: a primitive that defaults to false, read through an
     * is-style getter.
     */
    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public long getAddressID() {
        return addressID;
    }

    /**
     * Accepts any long, including 0, which is also the constructor default, so 0 cannot tell an
     * unset address from one explicitly set to 0.
     */
    public void setAddressID(long addressID) {
        this.addressID = addressID;
    }
}
