/*
 * Holds one key customer record as a Gson-mapped, Java-serializable bean. Its exposed fields carry
 * identifiers, three years of turnover, free-text notes about competition and ordering, audit
 * fields, and three child lists of products, general notes and meetings. The constructor fills
 * every field with a non-null default, so a new object can be read through the getters without
 * null checks. A customer read from JSON that omits some keys keeps those defaults for the omitted
 * keys. The getters and setters hand out and store field values directly, with no copying or
 * validation.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class KeyCustomer implements Serializable {

    private Integer localCustomerID;

    /**
     * Gson uses field names as JSON keys, so these capitalised names, such as CustomerID and
     * NumberOfEmp, are the keys exchanged. Renaming one of these fields changes its key.
     */
    @Expose
    private Integer   CustomerID,

            CompanyID,
            NumberOfEmp,
            RegularConsumptionID,
            CreatedBy,
            LastModifiedBy;

    @Expose
    private Double  TurnoverLastYr,
            Turnover2YrBack,
            Turnover3YrBack;
    @Expose
    private String  KeyCompetition,
            CustomerName,
            OrderingProcessOfCompany,
            CompanyName,
            CreatedByName,
            CreatedTime;

    @Expose
    private Integer IsActive, AssignedTo;

    /**
     * Serializing this object also serializes every element of these three lists, so their element
     * types must be serializable as well.
     */
    @Expose
    private ArrayList<KCProduct> Products;
    @Expose
    private ArrayList<GeneralNote> GeneralNotes;
    @Expose
    private ArrayList<Meeting> Meetings;

    /**
     * NumberOfEmp, RegularConsumptionID, IsActive and AssignedTo start at 1, while the other IDs
     * start at 0 and the strings at empty. JSON keys present in a response overwrite these values,
     * and absent keys keep them.
     */
    public KeyCustomer() {

        localCustomerID = 0;
        CustomerID = 0;
        CompanyID = 0;
        NumberOfEmp = 1;
        RegularConsumptionID = 1;
        CreatedBy = 0;
        LastModifiedBy = 0;
        TurnoverLastYr = 0.0;
        Turnover2YrBack = 0.0;
        Turnover3YrBack = 0.0;
        KeyCompetition = "";
        CustomerName = "";
        OrderingProcessOfCompany = "";
        CompanyName = "";
        CreatedByName = "";
        CreatedTime = "";
        IsActive = 1;
        AssignedTo = 1;
        Products = new ArrayList<KCProduct>();
        GeneralNotes = new ArrayList<GeneralNote>();
        Meetings = new ArrayList<Meeting>();

    }

    public Integer getLocalCustomerID() {
        return localCustomerID;
    }

    public void setLocalCustomerID(Integer localCustomerID) {
        this.localCustomerID = localCustomerID;
    }

    public Integer getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(Integer customerID) {
        CustomerID = customerID;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }

    /**
     * The accessor pair is named NumberOfEmpID but reads and writes NumberOfEmp, which is also the
     * JSON key.
     */
    public Integer getNumberOfEmpID() {
        return NumberOfEmp;
    }

    public void setNumberOfEmpID(Integer numberOfEmp) {
        NumberOfEmp = numberOfEmp;
    }

    public Integer getRegularConsumptionID() {
        return RegularConsumptionID;
    }

    public void setRegularConsumptionID(Integer regularConsumptionID) {
        RegularConsumptionID = regularConsumptionID;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }

    public Integer getLastModifiedBy() {
        return LastModifiedBy;
    }

    public void setLastModifiedBy(Integer lastModifiedBy) {
        LastModifiedBy = lastModifiedBy;
    }

    /**
     * The turnover values are boxed Doubles that default to 0.0. After a setter is given null,
     * arithmetic on the getter's result throws when the value is unboxed.
     */
    public Double getTurnoverLastYr() {
        return TurnoverLastYr;
    }

    public void setTurnoverLastYr(Double turnoverLastYr) {
        TurnoverLastYr = turnoverLastYr;
    }

    public Double getTurnover2YrBack() {
        return Turnover2YrBack;
    }

    public void setTurnover2YrBack(Double turnover2YrBack) {
        Turnover2YrBack = turnover2YrBack;
    }

    public Double getTurnover3YrBack() {
        return Turnover3YrBack;
    }

    public void setTurnover3YrBack(Double turnover3YrBack) {
        Turnover3YrBack = turnover3YrBack;
    }

    public String getKeyCompetition() {
        return KeyCompetition;
    }

    public void setKeyCompetition(String keyCompetition) {
        KeyCompetition = keyCompetition;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getOrderingProcessOfCompany() {
        return OrderingProcessOfCompany;
    }

    public void setOrderingProcessOfCompany(String orderingProcessOfCompany) {
        OrderingProcessOfCompany = orderingProcessOfCompany;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCreatedByName() {
        return CreatedByName;
    }

    public void setCreatedByName(String createdByName) {
        CreatedByName = createdByName;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public Integer getIsActive() {
        return IsActive;
    }

    public void setIsActive(Integer isActive) {
        this.IsActive = isActive;
    }

    /**
     * Returns the stored list itself, so adding to it changes this customer. After
     * setProducts(null), this getter returns null.
     */
    public ArrayList<KCProduct> getProducts() {
        return Products;
    }

    public void setProducts(ArrayList<KCProduct> products) {
        Products = products;
    }

    public ArrayList<GeneralNote> getGeneralNotes() {
        return GeneralNotes;
    }

    public void setGeneralNotes(ArrayList<GeneralNote> generalNotes) {
        GeneralNotes = generalNotes;
    }

    public ArrayList<Meeting> getMeetings() {
        return Meetings;
    }

    public void setMeetings(ArrayList<Meeting> meetings) {
        Meetings = meetings;
    }

    public Integer getAssignedTo() {
        return AssignedTo;
    }

    public void setAssignedTo(Integer assignedTo) {
        this.AssignedTo = assignedTo;
    }
}
