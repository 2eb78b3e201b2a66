/*
 * Holds one activity record as a flat set of fields that Gson maps to and from JSON, plus a few
 * fields kept only on the object. Every field starts at 0, an empty string, or an empty object or
 * list. So a new instance, or one Gson builds through the no-argument constructor from JSON that
 * lacks some keys, returns those values instead of null. Nested data is carried as an AddressData,
 * a list of ActivityCheckInData and a list of ActivityParticipantData. No setter checks or
 * converts its argument. Java serialization of the object also needs each nested type to be
 * Serializable.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityData implements Serializable {

    /**
     * Primitive int, unlike the boxed ID below, so it can never hold null and stays 0 until
     * setLocalID is called or the JSON carries a localID key.
     */
    @Expose
    private int localID = 0;
    /**
     * Boxed Integer, so a caller or a JSON null can make it null, and unboxing it without a check
     * can throw NullPointerException.
     */
    @Expose
    private Integer ID = 0;
    @Expose
    private Integer AddressMasterID = 0;
    @Expose
    private String Description = "";
    /**
     * Two accessor pairs touch this same field: getAddressDetail/setAddressDetail and
     * getAddressDetails/setAddressDetails. A change made through either pair shows through the
     * other.
     */
    @Expose
    private AddressData AddressDetails = new AddressData();
    @Expose
    private String OriginalNextActionTime = "";
    @Expose
    private String NextActionTime = "";
    @Expose
    private Integer ActivityTypeID = 0;
    @Expose
    private String ActivityTypeName = "";
    @Expose
    private Integer CreatedBy = 0;
    @Expose
    private Integer ModifiedBy = 0;
    @Expose
    private String CreatedTime = "";
    @Expose
    private String LastModifiedTime = "";
    @Expose
    private Integer NoOfParticipants = 0;
    @Expose
    private String StatusDescription = "";
    @Expose
    private String CheckInTime = "";
    @Expose
    private String CheckOutTime = "";

    @Expose
    private String Picture1 = "";
    @Expose
    private String Picture2 = "";
    @Expose
    private String Picture3 = "";
    @Expose
    private String Picture4 = "";
    @Expose
    private String Picture5 = "";

    @Expose
    private String ImageLattitude = "";
    @Expose
    private String ImageLongitude = "";
    @Expose
    private String ImageTimeStamp = "";
    /**
     * Gson maps this field to the JSON key ActivityCheckInCheckOutList rather than to the field
     * name. Renaming the field leaves the JSON format unchanged, but editing the annotation
     * changes it.
     */
    @Expose
    @SerializedName("ActivityCheckInCheckOutList")
    private ArrayList<ActivityCheckInData> checkInList = new ArrayList<>();

    /**
     * The annotation repeats the field name, so the JSON key stays ActivityParticipantList even if
     * the field is renamed.
     */
    @Expose
    @SerializedName("ActivityParticipantList")
    private ArrayList<ActivityParticipantData> ActivityParticipantList = new ArrayList<>();

    private int addressLocalID = 0;

    /**
     * These two are lower camel case while most other exposed fields are capitalized. Under Gson's
     * default naming the field name is the JSON key, so the keys are customerID and customerName.
     */
    @Expose
    private Integer customerID = 0;
    @Expose
    private String customerName = "";

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getAddressMasterID() {
        return AddressMasterID;
    }

    public void setAddressMasterID(Integer addressMasterID) {
        AddressMasterID = addressMasterID;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Returns the same AddressDetails object as getAddressDetails, so changes to the returned
     * object alter this activity's address.
     */
    public AddressData getAddressDetail() {
        return AddressDetails;
    }

    public void setAddressDetail(AddressData address) {
        AddressDetails = address;
    }

    public String getOriginalNextActionTime() {
        return OriginalNextActionTime;
    }

    public void setOriginalNextActionTime(String originalNextActionTime) {
        OriginalNextActionTime = originalNextActionTime;
    }

    public String getNextActionTime() {
        return NextActionTime;
    }

    public void setNextActionTime(String nextActionTime) {
        NextActionTime = nextActionTime;
    }

    public Integer getActivityTypeID() {
        return ActivityTypeID;
    }

    public void setActivityTypeID(Integer activityTypeID) {
        ActivityTypeID = activityTypeID;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }

    public Integer getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(Integer modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getLastModifiedTime() {
        return LastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        LastModifiedTime = lastModifiedTime;
    }

    public Integer getNoOfParticipants() {
        return NoOfParticipants;
    }

    public void setNoOfParticipants(Integer noOfParticipants) {
        NoOfParticipants = noOfParticipants;
    }

    public String getStatusDescription() {
        return StatusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        StatusDescription = statusDescription;
    }

    public String getCheckInTime() {
        return CheckInTime;
    }

    public void setCheckInTime(String checkInTime) {
        CheckInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return CheckOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        CheckOutTime = checkOutTime;
    }

    public String getActivityTypeName() {
        return ActivityTypeName;
    }

    public void setActivityTypeName(String activityTypeName) {
        ActivityTypeName = activityTypeName;
    }

    public String getPicture1() {
        return Picture1;
    }

    public void setPicture1(String picture1) {
        Picture1 = picture1;
    }

    public String getPicture2() {
        return Picture2;
    }

    public void setPicture2(String picture2) {
        Picture2 = picture2;
    }

    public String getPicture3() {
        return Picture3;
    }

    public void setPicture3(String picture3) {
        Picture3 = picture3;
    }

    public String getPicture4() {
        return Picture4;
    }

    public void setPicture4(String picture4) {
        Picture4 = picture4;
    }

    public String getPicture5() {
        return Picture5;
    }

    public void setPicture5(String picture5) {
        Picture5 = picture5;
    }

    public String getImageLattitude() {
        return ImageLattitude;
    }

    public void setImageLattitude(String imageLattitude) {
        ImageLattitude = imageLattitude;
    }

    public String getImageLongitude() {
        return ImageLongitude;
    }

    public void setImageLongitude(String imageLongitude) {
        ImageLongitude = imageLongitude;
    }

    public String getImageTimeStamp() {
        return ImageTimeStamp;
    }

    public void setImageTimeStamp(String imageTimeStamp) {
        ImageTimeStamp = imageTimeStamp;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this activity. setCheckInList likewise keeps the caller's list as given, null
     * included.
     */
    public ArrayList<ActivityCheckInData> getCheckInList() {
        return checkInList;
    }

    public void setCheckInList(ArrayList<ActivityCheckInData> checkInList) {
        this.checkInList = checkInList;
    }

    public int getAddressLocalID() {
        return addressLocalID;
    }

    public void setAddressLocalID(int addressLocalID) {
        this.addressLocalID = addressLocalID;
    }

    public AddressData getAddressDetails() {
        return AddressDetails;
    }

    public void setAddressDetails(AddressData addressDetails) {
        AddressDetails = addressDetails;
    }

    public int getLocalID() {
        return localID;
    }

    public void setLocalID(int localID) {
        this.localID = localID;
    }

    public Integer getCustomerID() {
        return customerID;
    }

    public void setCustomerID(Integer customerID) {
        this.customerID = customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Like getCheckInList, hands out the live participant list. NoOfParticipants is a separate
     * field and does not change when this list changes.
     */
    public ArrayList<ActivityParticipantData> getActivityParticipantList() {
        return ActivityParticipantList;
    }

    public void setActivityParticipantList(ArrayList<ActivityParticipantData> activityParticipantList) {
        ActivityParticipantList = activityParticipantList;
    }
}
