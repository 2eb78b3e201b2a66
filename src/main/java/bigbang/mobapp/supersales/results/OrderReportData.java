/*
 * Holds one row of an order report for a user: the count of generated sales orders, the total
 * amount, the date and the user's place in a manager hierarchy. Gson maps JSON keys through
 * @SerializedName, so the Java names can differ from the keys; RoleID alone has no such annotation
 * and is read from the key "RoleID". Every field has a starting value, and Gson builds the object
 * through its no-argument constructor, so absent keys leave 0, 0.0, an empty string, false or the
 * listed default.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderReportData implements Serializable {

    @Expose
    @SerializedName("GeneratedSalesOrder")
    private Integer generatedSalesOrder=0;
    @Expose
    @SerializedName("CreatedBy")
    private Integer createdBy=0;
    @Expose
    @SerializedName("ForDate")
    private String forDate="";
    @Expose
    @SerializedName("UserName")
    private String userName="";
    @Expose
    @SerializedName("CompanyID")
    private Integer companyID=0;
    @Expose
    @SerializedName("UserID")
    private Integer userID=0;
    /**
     * Boxed Double, so a setter call with null makes getTotalAmount return null, and unboxing that
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("TotalAmount")
    private Double totalAmount=0.0;

    /**
     * Kept as one string; nothing in this class splits it into separate users.
     */
    @Expose
    @SerializedName("lowerHierarchyUsers")
    private String lowerHierarchyUsers="";

    @Expose
    @SerializedName("managerID")
    private Integer managerID=0;
    /**
     * Starts at 5, so a row whose JSON has no RoleID key reads as 5.
     */
    @Expose
    private Integer RoleID=5;
    private Integer colorCode=1;
    private boolean isDottedUser=false;

    @Expose
    @SerializedName("dottedManagerID")
    private Integer dottedManagerID=0;

    public Integer getGeneratedSalesOrder() {
        return generatedSalesOrder;
    }

    public void setGeneratedSalesOrder(Integer generatedSalesOrder) {
        this.generatedSalesOrder = generatedSalesOrder;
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

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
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
     * Boolean bean accessors named isDottedUser and setDottedUser; Gson does not go through them,
     * so they have no effect on JSON keys.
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
