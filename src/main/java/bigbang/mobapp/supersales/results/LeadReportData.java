/*
 * Carries one row of a per-user lead report, holding generated, assigned and updated lead counts
 * with user, manager and company IDs, mapped to JSON by Gson. Most fields start at 0 or an empty
 * string, so a missing JSON key leaves that default rather than null, and forDate is the one that
 * stays null. colorCode and isDottedUser carry no Gson annotations, so whether they travel in JSON
 * depends on how the Gson instance is built.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeadReportData implements Serializable {
    @SerializedName("AssignedLead")
    @Expose
    private Integer assignedLead =0;

    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy = 0;


    /**
     * No initializer, so unlike its neighbours this is null until the JSON or setForDate supplies
     * a value.
     */
    @SerializedName("ForDate")
    @Expose
    private String forDate;

    @SerializedName("UserName")
    @Expose
    private String userName = "";

    @SerializedName("GeneratedLead")
    @Expose
    private Integer generatedLead = 0;


    @SerializedName("CompanyID")
    @Expose
    private Integer companyID = 0;

    @SerializedName("UserID")
    @Expose
    private Integer userID = 0;

    @SerializedName("UpdatedLead")
    @Expose
    private Integer updatedLead = 0;

    /**
     * Held as a single String, not a list. This key and managerID use lowercase-first names, which
     * Gson matches case-sensitively against the JSON.
     */
    @SerializedName("lowerHierarchyUsers")
    @Expose
    private String lowerHierarchyUsers = "";


    @SerializedName("managerID")
    @Expose
    private Integer managerID = 0;

    @Expose
    private Integer RoleID = 5;

    private Integer colorCode = 1;


    private boolean isDottedUser = false;


    @SerializedName("dottedManagerID")
    @Expose
    private Integer dottedManagerID = 0;

    public Integer getAssignedLead() {
        return assignedLead;
    }

    public void setAssignedLead(Integer assignedLead) {
        this.assignedLead = assignedLead;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public String getForDate() {
        return forDate;
    }

    public void setForDate(String forDate) {
        this.forDate = forDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getGeneratedLead() {
        return generatedLead;
    }

    public void setGeneratedLead(Integer generatedLead) {
        this.generatedLead = generatedLead;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public Integer getUpdatedLead() {
        return updatedLead;
    }

    public void setUpdatedLead(Integer updatedLead) {
        this.updatedLead = updatedLead;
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

    /**
     * Because this is a primitive boolean, it can never be null, unlike the boxed fields, and its
     * setter drops the is prefix.
     */
    public boolean isDottedUser() {
        return isDottedUser;
    }

    public void setDottedUser(boolean dottedUser) {
        isDottedUser = dottedUser;
    }

    public Integer getDottedManagerID() {
        return dottedManagerID;
    }

    public void setDottedManagerID(Integer dottedManagerID) {
        this.dottedManagerID = dottedManagerID;
    }
}
