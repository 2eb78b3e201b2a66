/*
 * Holds one row of a target-versus-achievement report, read from and written to JSON by Gson and
 * passed around through Java serialization. It does no arithmetic: every value arrives already
 * computed, and the class only stores it and hands it back. The fields come in target/achievement
 * pairs for the current and previous month, the current and previous quarter, and the year, plus a
 * second set of total* pairs. Each field has a plain getter and setter that return or replace the
 * stored object directly.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Every field is a String, Double or Integer, so the whole object can go through Java
 * serialization with no custom code.
 */
public class TargetAchievementData implements Serializable {
    @Expose
    private String Sub_Type = "";
    /**
     * Gson builds this class through its no-arg constructor, so a key missing from the JSON leaves
     * the 0.0 default in place. An explicit JSON null replaces it with null instead.
     */
    @Expose
    private Double Previous_Quarter_Target = 0.0;
    @Expose
    private Integer CreatedBy = 0;
    @Expose
    private String UserName = "";
    @Expose
    private Integer CompanyID = 0;
    @Expose
    private Integer Split_Id = 0;
    @Expose
    private String SubType_Value = "";
    /**
     * The month target and achievement fields are independent values. Nothing here checks that a
     * target and its achievement belong to the same period or user.
     */
    @Expose
    private Double Previous_Month_Target = 0.0;
    @Expose
    private Double Current_Quarter_Achievement = 0.0;
    @Expose
    private Double Previous_Month_Achievement = 0.0;
    @Expose
    private Double Current_Month_Target = 0.0;
    @Expose
    private Double Current_Quarter_Target = 0.0;
    /**
     * Unlike its neighbours, this name starts with a lower-case letter, so its JSON key is
     * "managerID" and not "ManagerID".
     */
    @Expose
    private Integer managerID = 0;
    @Expose
    private Double Annual_Target_Achievement = 0.0;
    @Expose
    private Integer RoleID = 0;
    @Expose
    private String Type = "";
    @Expose
    private Integer UserID = 0;
    @Expose
    private Double Previous_Quarter_Achievement = 0.0;
    /**
     * This id is held as a Double, so a JSON number such as 12 is read back as 12.0.
     */
    @Expose
    private Double Target_Achievement_ReportId = 0.0;
    /**
     * Kept as a single string just as received. Nothing in this class splits or parses it.
     */
    @Expose
    private String lowerHierarchyUsers = "";
    @Expose
    private Double Current_Month_Achievement = 0.0;
    @Expose
    private Double Annual_Target = 0.0;
    /**
     * This is the only numeric field that defaults to 1 instead of 0. An object built locally, or
     * parsed from JSON without this key, reports 1 until it is set.
     */
    @Expose
    private Integer colorCode = 1;
    /**
     * The total* fields repeat the target/achievement pairing with M, Q and Y suffixes. Like the
     * fields above, they are stored as received and not derived from them.
     */
    @Expose
    private Double totalCurrTargetM = 0.0;
    @Expose
    private Double totalCurrAchievementM = 0.0;
    @Expose
    private Double totalPrevTargetM = 0.0;
    @Expose
    private Double totalPrevAchievementM = 0.0;
    @Expose
    private Double totalCurrTargetQ = 0.0;
    @Expose
    private Double totalCurrAchievementQ = 0.0;
    @Expose
    private Double totalPrevTargetQ = 0.0;
    @Expose
    private Double totalPrevAchievementQ = 0.0;
    @Expose
    private Double totalTargetY = 0.0;
    @Expose
    private Double totalAchievementY = 0.0;

    /**
     * Getters return the boxed field as stored. After a JSON null they return null, and unboxing
     * that into a double throws a NullPointerException.
     */
    public String getSub_Type() {
        return Sub_Type;
    }

    /**
     * The parameter differs from the field only by the case of its first letter, so the assignment
     * needs no "this.". If the parameter is renamed to match the field exactly, the line assigns
     * the parameter to itself and the field never changes.
     */
    public void setSub_Type(String sub_Type) {
        Sub_Type = sub_Type;
    }

    public Double getPrevious_Quarter_Target() {
        return Previous_Quarter_Target;
    }

    public void setPrevious_Quarter_Target(Double previous_Quarter_Target) {
        Previous_Quarter_Target = previous_Quarter_Target;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }

    public Integer getSplit_Id() {
        return Split_Id;
    }

    public void setSplit_Id(Integer split_Id) {
        Split_Id = split_Id;
    }

    public String getSubType_Value() {
        return SubType_Value;
    }

    public void setSubType_Value(String subType_Value) {
        SubType_Value = subType_Value;
    }

    public Double getPrevious_Month_Target() {
        return Previous_Month_Target;
    }

    public void setPrevious_Month_Target(Double previous_Month_Target) {
        Previous_Month_Target = previous_Month_Target;
    }

    public Double getCurrent_Quarter_Achievement() {
        return Current_Quarter_Achievement;
    }

    public void setCurrent_Quarter_Achievement(Double current_Quarter_Achievement) {
        Current_Quarter_Achievement = current_Quarter_Achievement;
    }

    public Double getPrevious_Month_Achievement() {
        return Previous_Month_Achievement;
    }

    public void setPrevious_Month_Achievement(Double previous_Month_Achievement) {
        Previous_Month_Achievement = previous_Month_Achievement;
    }

    public Double getCurrent_Month_Target() {
        return Current_Month_Target;
    }

    public void setCurrent_Month_Target(Double current_Month_Target) {
        Current_Month_Target = current_Month_Target;
    }

    public Double getCurrent_Quarter_Target() {
        return Current_Quarter_Target;
    }

    public void setCurrent_Quarter_Target(Double current_Quarter_Target) {
        Current_Quarter_Target = current_Quarter_Target;
    }

    public Integer getManagerID() {
        return managerID;
    }

    /**
     * Here the parameter has the same name as the field, so "this." is what makes the assignment
     * reach the field. Without it the setter does nothing.
     */
    public void setManagerID(Integer managerID) {
        this.managerID = managerID;
    }

    public Double getAnnual_Target_Achievement() {
        return Annual_Target_Achievement;
    }

    public void setAnnual_Target_Achievement(Double annual_Target_Achievement) {
        Annual_Target_Achievement = annual_Target_Achievement;
    }

    public Integer getRoleID() {
        return RoleID;
    }

    public void setRoleID(Integer roleID) {
        RoleID = roleID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer userID) {
        UserID = userID;
    }

    public Double getPrevious_Quarter_Achievement() {
        return Previous_Quarter_Achievement;
    }

    public void setPrevious_Quarter_Achievement(Double previous_Quarter_Achievement) {
        Previous_Quarter_Achievement = previous_Quarter_Achievement;
    }

    public Double getTarget_Achievement_ReportId() {
        return Target_Achievement_ReportId;
    }

    /**
     * Takes a Double to match the field's type, so callers holding an integer id must box it as a
     * Double.
     */
    public void setTarget_Achievement_ReportId(Double target_Achievement_ReportId) {
        Target_Achievement_ReportId = target_Achievement_ReportId;
    }

    public String getLowerHierarchyUsers() {
        return lowerHierarchyUsers;
    }

    public void setLowerHierarchyUsers(String lowerHierarchyUsers) {
        this.lowerHierarchyUsers = lowerHierarchyUsers;
    }

    public Double getCurrent_Month_Achievement() {
        return Current_Month_Achievement;
    }

    public void setCurrent_Month_Achievement(Double current_Month_Achievement) {
        Current_Month_Achievement = current_Month_Achievement;
    }

    public Double getAnnual_Target() {
        return Annual_Target;
    }

    public void setAnnual_Target(Double annual_Target) {
        Annual_Target = annual_Target;
    }

    /**
     * Returns 1 on a fresh instance, because of the field's initializer.
     */
    public Integer getColorCode() {
        return colorCode;
    }

    public void setColorCode(Integer colorCode) {
        this.colorCode = colorCode;
    }

    public Double getTotalCurrTargetM() {
        return totalCurrTargetM;
    }

    /**
     * The total* setters store exactly what they are given. They do not recompute anything from
     * the per-period fields.
     */
    public void setTotalCurrTargetM(Double totalCurrTargetM) {
        this.totalCurrTargetM = totalCurrTargetM;
    }

    public Double getTotalCurrAchievementM() {
        return totalCurrAchievementM;
    }

    public void setTotalCurrAchievementM(Double totalCurrAchievementM) {
        this.totalCurrAchievementM = totalCurrAchievementM;
    }

    public Double getTotalPrevTargetM() {
        return totalPrevTargetM;
    }

    public void setTotalPrevTargetM(Double totalPrevTargetM) {
        this.totalPrevTargetM = totalPrevTargetM;
    }

    public Double getTotalPrevAchievementM() {
        return totalPrevAchievementM;
    }

    public void setTotalPrevAchievementM(Double totalPrevAchievementM) {
        this.totalPrevAchievementM = totalPrevAchievementM;
    }

    public Double getTotalCurrTargetQ() {
        return totalCurrTargetQ;
    }

    public void setTotalCurrTargetQ(Double totalCurrTargetQ) {
        this.totalCurrTargetQ = totalCurrTargetQ;
    }

    public Double getTotalCurrAchievementQ() {
        return totalCurrAchievementQ;
    }

    public void setTotalCurrAchievementQ(Double totalCurrAchievementQ) {
        this.totalCurrAchievementQ = totalCurrAchievementQ;
    }

    public Double getTotalPrevTargetQ() {
        return totalPrevTargetQ;
    }

    public void setTotalPrevTargetQ(Double totalPrevTargetQ) {
        this.totalPrevTargetQ = totalPrevTargetQ;
    }

    public Double getTotalPrevAchievementQ() {
        return totalPrevAchievementQ;
    }

    public void setTotalPrevAchievementQ(Double totalPrevAchievementQ) {
        this.totalPrevAchievementQ = totalPrevAchievementQ;
    }

    public Double getTotalTargetY() {
        return totalTargetY;
    }

    public void setTotalTargetY(Double totalTargetY) {
        this.totalTargetY = totalTargetY;
    }

    public Double getTotalAchievementY() {
        return totalAchievementY;
    }

    /**
     * Last of the total* setters. Like the rest, it accepts null.
     */
    public void setTotalAchievementY(Double totalAchievementY) {
        this.totalAchievementY = totalAchievementY;
    }
}
