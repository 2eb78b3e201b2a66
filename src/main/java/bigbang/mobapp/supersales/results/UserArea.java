/*
 * Describes one area assignment for a user: ids for the user, area type, company and creator, a
 * creation time string, and the list of UsersAreaDetail entries for the area. Gson reads and
 * writes the exposed fields under their capitalised field names, including the nested detail list.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserArea implements Serializable {


@Expose
private Integer ID;
@Expose
private Integer UserID;
@Expose
private Integer AreaTypeID;
@Expose
private Integer CompanyID;
@Expose
private Integer CreatedBy;
@Expose
private String CreatedTime;
/**
 * Starts as an empty list so callers can add to it without a null check. setUsersAreaDetails
 * replaces the reference and may set it to null.
 */
@Expose
private List<UsersAreaDetail> UsersAreaDetails = new ArrayList<UsersAreaDetail>();

    public UserArea() {
    }

public Integer getID() {
return ID;
}

public void setID(Integer ID) {
this.ID = ID;
}

public Integer getUserID() {
return UserID;
}

public void setUserID(Integer UserID) {
this.UserID = UserID;
}

public Integer getAreaTypeID() {
return AreaTypeID;
}

public void setAreaTypeID(Integer AreaTypeID) {
this.AreaTypeID = AreaTypeID;
}

public Integer getCompanyID() {
return CompanyID;
}

public void setCompanyID(Integer CompanyID) {
this.CompanyID = CompanyID;
}

public Integer getCreatedBy() {
return CreatedBy;
}

public void setCreatedBy(Integer CreatedBy) {
this.CreatedBy = CreatedBy;
}

public String getCreatedTime() {
return CreatedTime;
}

public void setCreatedTime(String CreatedTime) {
this.CreatedTime = CreatedTime;
}

/**
 * Returns the stored list itself, so any change the caller makes to it changes this object.
 */
public List<UsersAreaDetail> getUsersAreaDetails() {
return UsersAreaDetails;
}

public void setUsersAreaDetails(List<UsersAreaDetail> UsersAreaDetails) {
this.UsersAreaDetails = UsersAreaDetails;
}

}
