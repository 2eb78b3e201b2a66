package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One expense claim: who claimed it, for which dates, customer and head, its description, the
 * amounts asked for and approved and its state ("Pending", "Level1Accept", "Level2Accept",
 * "Accept", "Reject" or "Withdraw").
 */
public class ExpenseData implements Serializable {

    @SerializedName("expenseId")
    @Expose
    private Integer expenseId;
    @SerializedName("transactionID")
    @Expose
    private String transactionID;
    @SerializedName("user")
    @Expose
    private ExpenseUser user;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("customerID")
    @Expose
    private int customerID;
    @SerializedName("expenseHeadID")
    @Expose
    private int expenseHeadID;
    @SerializedName("description")
    @Expose
    private String description = "";
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("totalExpenseRequested")
    @Expose
    private Double totalExpenseRequested;
    @SerializedName("totalExpenseApproved")
    @Expose
    private Double totalExpenseApproved;
    @SerializedName("approverComments")
    @Expose
    private String approverComments = "";

    public Integer getExpenseId() {
        return expenseId;
    }

    public void setExpenseId(Integer expenseId) {
        this.expenseId = expenseId;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public ExpenseUser getUser() {
        return user;
    }

    public void setUser(ExpenseUser user) {
        this.user = user;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getCustomerID() {
        return customerID;
    }

    public int getExpenseHeadID() {
        return expenseHeadID;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Double getTotalExpenseRequested() {
        return totalExpenseRequested;
    }

    public void setTotalExpenseRequested(Double totalExpenseRequested) {
        this.totalExpenseRequested = totalExpenseRequested;
    }

    public Double getTotalExpenseApproved() {
        return totalExpenseApproved;
    }

    public void setTotalExpenseApproved(Double totalExpenseApproved) {
        this.totalExpenseApproved = totalExpenseApproved;
    }

    public String getApproverComments() {
        return approverComments;
    }
}
