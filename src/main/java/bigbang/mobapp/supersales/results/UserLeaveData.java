/*
 * Holds one leave-type balance for a user in a company, exchanged through Gson under explicit
 * keys. Balance and total are Doubles, which allows fractional values, while the taken count is an
 * Integer. No method derives one figure from another; each is stored exactly as given.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserLeaveData implements Serializable {

@SerializedName("UserID")
@Expose
private Integer UserID;
@SerializedName("CompanyID")
@Expose
private Integer CompanyID;
/**
 * LeaveType and ModifiedBy start as empty strings. The numeric fields have no initial value and
 * stay null until set.
 */
@SerializedName("LeaveType")
@Expose
private String LeaveType = "";
@SerializedName("LeaveBalance")
@Expose
private Double LeaveBalance;
@SerializedName("TotalLeaves")
@Expose
private Double TotalLeaves;
@SerializedName("LeavesTaken")
@Expose
private Integer LeavesTaken;
@SerializedName("ModifiedBy")
@Expose
private String ModifiedBy = "";

public Integer getUserID() {
return UserID;
}

public void setUserID(Integer UserID) {
this.UserID = UserID;
}

public Integer getCompanyID() {
return CompanyID;
}

public void setCompanyID(Integer CompanyID) {
this.CompanyID = CompanyID;
}

public String getLeaveType() {
return LeaveType;
}

public void setLeaveType(String LeaveType) {
this.LeaveType = LeaveType;
}

/**
 * Returns the boxed value, which is null when the JSON lacked the key. Unboxing it to double would
 * then throw NullPointerException.
 */
public Double getLeaveBalance() {
return LeaveBalance;
}

public void setLeaveBalance(Double LeaveBalance) {
this.LeaveBalance = LeaveBalance;
}

public Double getTotalLeaves() {
return TotalLeaves;
}

public void setTotalLeaves(Double TotalLeaves) {
this.TotalLeaves = TotalLeaves;
}

public Integer getLeavesTaken() {
return LeavesTaken;
}

public void setLeavesTaken(Integer LeavesTaken) {
this.LeavesTaken = LeavesTaken;
}

public String getModifiedBy() {
return ModifiedBy;
}

public void setModifiedBy(String ModifiedBy) {
this.ModifiedBy = ModifiedBy;
}

}
