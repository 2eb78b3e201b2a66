/*
 * Holds one check-in record for an activity: server ids, the activity date, check-in and check-out
 * times, coordinates as strings, creator details, and the local fields localID, localActivityId
 * and offline, which Gson also writes because they carry @Expose. It implements Serializable, so a
 * whole record can be passed as a Java-serialized object, for example as an Android Intent extra.
 * The constructor gives every field except the two times a default, and the accessors only store
 * and return values.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityCheckInData implements Serializable {

    /**
     * Each annotation fixes the JSON key apart from the Java name, so these fields can be renamed
     * without changing the keys.
     */
    @Expose
    @SerializedName("ID")
    private Integer ID;
    @Expose
    @SerializedName("ActivityDate")
    private String activityDate;
    @Expose
    @SerializedName("ActivityID")
    private Integer activityID;
    @Expose
    @SerializedName("CompanyID")
    private Integer companyID;
    /**
     * The check-in and check-out times get no constructor default, so they stay null until they
     * are set or read from JSON.
     */
    @Expose
    @SerializedName("CheckInTime")
    private String checkInTime;
    @Expose
    @SerializedName("CheckOutTime")
    private String checkOutTime;
    /**
     * Coordinates are kept as text and default to "0.0" rather than null.
     */
    @Expose
    @SerializedName("Lattitude")
    private String lattitude;
    @Expose
    @SerializedName("Longitude")
    private String longitude;
    @Expose
    @SerializedName("CreatedBy")
    private Integer createdBy;
    @Expose
    @SerializedName("CreatedTime")
    private String createdTime;
    @Expose
    @SerializedName("LastModifiedBy")
    private Integer lastModifiedBy;
    @Expose
    @SerializedName("CreatedByName")
    private String createdByName;
    @Expose
    private int localID;
    @Expose
    private int localActivityId;
    @Expose
    private int offline;

    /**
     * Gson builds instances through this no-argument constructor, so a field whose key is missing
     * from the JSON keeps the value set here, while a key present in the JSON overwrites it.
     */
    public ActivityCheckInData() {
        ID = 0;
        activityDate = "";
        activityID = 0;
        companyID = 0;
        lattitude = "0.0";
        longitude = "0.0";
        createdBy = 0;
        createdTime = "";
        lastModifiedBy = 0;
        createdByName = "";
        localID = 0;
        localActivityId = 0;
        // offline is the only numeric field whose default is not zero.
        offline = 1;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public Integer getActivityID() {
        return activityID;
    }

    public void setActivityID(Integer activityID) {
        this.activityID = activityID;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public Integer getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(Integer lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    /**
     * The local ids are primitive int, so they read as 0, never null, while unset.
     */
    public int getLocalID() {
        return localID;
    }

    public void setLocalID(int localID) {
        this.localID = localID;
    }

    public int getLocalActivityId() {
        return localActivityId;
    }

    public void setLocalActivityId(int localActivityId) {
        this.localActivityId = localActivityId;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }
}
