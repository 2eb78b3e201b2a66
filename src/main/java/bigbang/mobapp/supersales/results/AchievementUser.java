/*
 * Describes one user's share of a sales target: the user's id and name, the target's id, the
 * user's own date range as strings, and invoice totals as AchievementInvoice items. Achievement
 * keeps these in UsersList, so a target's JSON nests users, and each user nests invoices.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AchievementUser {

    @Expose
    private Integer ID;
    @Expose
    private Integer UserID;
    /**
     * Only this field is renamed: its JSON key is Sales_Target_ID, while every other key here
     * matches its field name.
     */
    @Expose
    @SerializedName("Sales_Target_ID")
    private Integer SalesTargetID;
    @Expose
    private String UserName;
    @Expose
    private String StartDate;
    @Expose
    private String EndDate;
    /**
     * Empty by default, so a missing key still gives a usable list; setInvoiceList can replace it
     * with null.
     */
    @Expose
    private List<AchievementInvoice> InvoiceList=new ArrayList<>();

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer userID) {
        UserID = userID;
    }

    public Integer getSalesTargetID() {
        return SalesTargetID;
    }

    public void setSalesTargetID(Integer salesTargetID) {
        SalesTargetID = salesTargetID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public List<AchievementInvoice> getInvoiceList() {
        return InvoiceList;
    }

    public void setInvoiceList(List<AchievementInvoice> invoiceList) {
        InvoiceList = invoiceList;
    }
}
