/*
 * Holds one participant of an activity, with JSON keys fixed by @SerializedName, plus a link to a
 * locally stored activity that is kept only on the object. Each field starts at 0 or an empty
 * string, and the accessors only read and write the fields.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityParticipantData implements Serializable {

    @Expose
    @SerializedName("ID")
    private Integer ID = 0;;

    @Expose
    @SerializedName("ActivityID")
    private Integer activityID = 0;

    @Expose
    @SerializedName("CustomerID")
    private Integer CustomerID = 0;

    @Expose
    @SerializedName("CustomerName")
    private String CustomerName = "";

    @Expose
    @SerializedName("CustomerMobile")
    private String CustomerMobile = "";

    @Expose
    @SerializedName("CreatedBy")
    private Integer CreatedBy = 0;

    private Integer localActivityId = 0;

    public Integer getActivityID() {
        return activityID;
    }

    public void setActivityID(Integer activityID) {
        this.activityID = activityID;
    }

    public Integer getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(Integer customerID) {
        CustomerID = customerID;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCustomerMobile() {
        return CustomerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        CustomerMobile = customerMobile;
    }

    public Integer getLocalActivityId() {
        return localActivityId;
    }

    public void setLocalActivityId(Integer localActivityId) {
        this.localActivityId = localActivityId;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }
}
