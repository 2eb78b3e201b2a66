/*
 * Holds one sales target as read and written through Gson: ids for the period, company, creator,
 * user and target type, a date range kept as plain strings, target and incentive amounts, and a
 * per-user breakdown in UsersList. Every field carries @Expose, so a Gson instance that excludes
 * unexposed fields still handles all of them. The accessors only store and return values; nothing
 * checks that dates parse or that amounts make sense.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Achievement {

    /**
     * With Gson's default naming the JSON keys are these field names exactly, capitals included,
     * so renaming a field changes the keys it reads and writes.
     */
    @Expose
    private Integer ID;
    @Expose
    private Integer  TimeperiodID;
    @Expose
    private Integer Recuring;
    @Expose
    private Integer CompanyID;
    @Expose
    private Integer CreatedBy;
    @Expose
    private Integer UserID;
    @Expose
    private Integer TargetTypeID;
    /**
     * Dates stay as the text received; no format is enforced here.
     */
    @Expose
    private String StartDate;
    @Expose
    private String EndDate;
    /**
     * Amounts are boxed Double, so a key absent from the JSON leaves null, and callers that unbox
     * them must check first.
     */
    @Expose
    private Double TargetQuantity;
    @Expose
    private Double TargetValue;
    @Expose
    private Double IncentiveQuantity;
    @Expose
    private Double IncentiveValue;

    /**
     * Starts as an empty list, so a record whose JSON has no UsersList key still gives a non-null
     * list; setUsersList stores the given reference, not a copy.
     */
    @Expose
    private List<AchievementUser> UsersList=new ArrayList<>();

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getTimeperiodID() {
        return TimeperiodID;
    }

    public void setTimeperiodID(Integer timeperiodID) {
        TimeperiodID = timeperiodID;
    }

    public Integer getRecuring() {
        return Recuring;
    }

    public void setRecuring(Integer recuring) {
        Recuring = recuring;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer userID) {
        UserID = userID;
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

    /**
     * Returns the live list, so a caller's changes alter this record.
     */
    public List<AchievementUser> getUsersList() {
        return UsersList;
    }

    public void setUsersList(List<AchievementUser> usersList) {
        UsersList = usersList;
    }

    public Double getTargetQuantity() {
        return TargetQuantity;
    }

    public void setTargetQuantity(Double targetQuantity) {
        TargetQuantity = targetQuantity;
    }

    public Double getTargetValue() {
        return TargetValue;
    }

    public void setTargetValue(Double targetValue) {
        TargetValue = targetValue;
    }

    public Double getIncentiveQuantity() {
        return IncentiveQuantity;
    }

    public void setIncentiveQuantity(Double incentiveQuantity) {
        IncentiveQuantity = incentiveQuantity;
    }

    public Double getIncentiveValue() {
        return IncentiveValue;
    }

    public void setIncentiveValue(Double incentiveValue) {
        IncentiveValue = incentiveValue;
    }

    public Integer getTargetTypeID() {
        return TargetTypeID;
    }

    public void setTargetTypeID(Integer targetTypeID) {
        TargetTypeID = targetTypeID;
    }
}
