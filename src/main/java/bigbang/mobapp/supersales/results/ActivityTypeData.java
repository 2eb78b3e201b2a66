/*
 * Holds one activity type as exposed fields that Gson maps under their own names by default. Each
 * field starts at 0 or an empty string, and the getters and setters only read and write them.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ActivityTypeData implements Serializable {

    @Expose
    private Integer ID = 0;
    @Expose
    private Integer CompanyID = 0;
    @Expose
    private String ActivityType = "";
    @Expose
    private Integer ActivityTypeIndex = 0;
    @Expose
    private Integer CreatedBy = 0;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }

    public String getActivityType() {
        return ActivityType;
    }

    public void setActivityType(String activityType) {
        ActivityType = activityType;
    }

    public Integer getActivityTypeIndex() {
        return ActivityTypeIndex;
    }

    public void setActivityTypeIndex(Integer activityTypeIndex) {
        ActivityTypeIndex = activityTypeIndex;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }

    /**
     * Yields only the type name, so code that displays the object through toString shows that
     * name. String concatenation turns a null ActivityType into the text null instead of throwing.
     */
    @Override
    public String toString() {
        return "" + ActivityType;
    }
}
