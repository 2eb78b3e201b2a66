/*
 * Holds one user's visit summary for a date: actual, planned, missed and updated visit counts,
 * plus company, manager, dotted manager and role links. Most fields carry @SerializedName with
 * capitalized keys such as "CompanyID" and "ForDate", so the JSON names differ from the Java ones.
 * colorCode and isDottedUser lack @Expose, so a Gson instance set to require @Expose neither reads
 * nor writes them.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VisitReportData implements Serializable {

    /**
     * These four Integer fields and userName have no initializer, so they are null until set or
     * read from JSON; unboxing a getter result into int then throws NullPointerException.
     */
    @Expose
    @SerializedName("CompanyID")
    private Integer companyID;

    @Expose
    @SerializedName("CreatedBy")
    private Integer createdBy;

    @Expose
    @SerializedName("managerID")
    private Integer managerID;

    @Expose
    @SerializedName("UserID")
    private Integer userID;

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * The getter and setter come before the forDate field, which Java allows; the field still
     * starts as an empty string.
     */
    public String getForDate() {
        return forDate;
    }

    public void setForDate(String forDate) {
        this.forDate = forDate;
    }

    @Expose
    @SerializedName("ForDate")
    private String forDate = "";

    @Expose
    @SerializedName("UserName")
    private String userName;

    @Expose
    @SerializedName("ActualVisit")
    private Integer actualVisit = 0;

    @Expose
    @SerializedName("PlannedVisit")
    private Integer plannedVisit = 0;

    @Expose
    @SerializedName("MissedVisit")
    private Integer missedVisit = 0;

    @Expose
    @SerializedName("UpdatedVisit")
    private Integer updatedVisit = 0;

    /**
     * Held as a single String; this class does not split it into separate users.
     */
    @Expose
    @SerializedName("lowerHierarchyUsers")
    private String lowerHierarchyUsers= "";

    @Expose
    private Integer RoleID = 5;

    private Integer colorCode = 1;

    private boolean isDottedUser = false;

    /**
     * Zero by default, unlike managerID, which stays null until set.
     */
    @Expose
    @SerializedName("dottedManagerID")
    private Integer dottedManagerID = 0;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public Integer getActualVisit() {
        return actualVisit;
    }

    public void setActualVisit(Integer actualVisit) {
        this.actualVisit = actualVisit;
    }

    public Integer getPlannedVisit() {
        return plannedVisit;
    }

    public void setPlannedVisit(Integer plannedVisit) {
        this.plannedVisit = plannedVisit;
    }

    public Integer getMissedVisit() {
        return missedVisit;
    }

    public void setMissedVisit(Integer missedVisit) {
        this.missedVisit = missedVisit;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public Integer getUpdatedVisit() {
        return updatedVisit;
    }

    public void setUpdatedVisit(Integer updatedVisit) {
        this.updatedVisit = updatedVisit;
    }

    public String getLowerHierarchyUsers() {
        return lowerHierarchyUsers;
    }

    public void setLowerHierarchyUsers(String lowerHierarchyUsers) {
        this.lowerHierarchyUsers = lowerHierarchyUsers;
    }

    public Integer getManagerID() {
        return managerID;
    }

    public void setManagerID(Integer managerID) {
        this.managerID = managerID;
    }

    public Integer getColorCode() {
        return colorCode;
    }

    public void setColorCode(Integer colorCode) {
        this.colorCode = colorCode;
    }

    public Integer getRoleID() {
        return RoleID;
    }

    public void setRoleID(Integer roleID) {
        RoleID = roleID;
    }

    public Integer getDottedManagerID() {
        return dottedManagerID;
    }

    public void setDottedManagerID(Integer dottedManagerID) {
        this.dottedManagerID = dottedManagerID;
    }

    public boolean isDottedUser() {
        return isDottedUser;
    }

    public void setDottedUser(boolean dottedUser) {
        isDottedUser = dottedUser;
    }
}
