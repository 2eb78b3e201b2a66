/*
 * Links one user to a sales target over a start and end date, with an active flag and both a local
 * and a server id, for Gson exchange. Dates stay plain strings, and no method checks their order.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UsersList implements Serializable {

/**
 * The key "Sales_Target_ID" differs from the field name, so only this annotation ties the two
 * together.
 */
@SerializedName("Sales_Target_ID")
@Expose
private Integer SalesTargetID;
@SerializedName("UserID")
@Expose
private Integer UserID;
@SerializedName("StartDate")
@Expose
private String StartDate;
@SerializedName("EndDate")
@Expose
private String EndDate;
/**
 * Starts at 1, so a newly built entry counts as active until set otherwise. The other Integers
 * start as null.
 */
@SerializedName("IsActive")
@Expose
private Integer IsActive = 1;
@SerializedName("ID")
@Expose
private Integer ID;
@Expose
private Integer localID;

public Integer getLocalID() {
    return localID;
}

public void setLocalID(Integer localID) {
    this.localID = localID;
}

public Integer getUserID() {
return UserID;
}

public void setUserID(Integer UserID) {
this.UserID = UserID;
}

public Integer getSalesTargetID() {
return SalesTargetID;
}

public void setSalesTargetID(Integer SalesTargetID) {
this.SalesTargetID = SalesTargetID;
}

public String getStartDate() {
return StartDate;
}

public void setStartDate(String StartDate) {
this.StartDate = StartDate;
}

public String getEndDate() {
return EndDate;
}

public void setEndDate(String EndDate) {
this.EndDate = EndDate;
}

public Integer getID() {
return ID;
}

public void setID(Integer ID) {
this.ID = ID;
}

public Integer getIsActive() {
return IsActive;
}

public void setIsActive(Integer IsActive) {
this.IsActive = IsActive;
}

}
