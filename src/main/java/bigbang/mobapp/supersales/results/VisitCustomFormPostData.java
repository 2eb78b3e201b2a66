/*
 * Carries the answer to one field of a visit custom form, with a slot for each kind of value:
 * text, a long number, a date as a string, a boolean, a checkbox ID, a string of several checkbox
 * values, a two-level dropdown pair, a file location and an address object. Company, visit, form,
 * field, customer, user and product IDs sit in the same record, so each record identifies its
 * visit, form and field by itself. All fields are @Expose with default Gson names and non-null
 * initial values, so unset slots are written as 0, false, "" or a default address object instead
 * of being left out.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VisitCustomFormPostData implements Serializable {

    @Expose
    private int localID = 0;
    /**
     * These IDs are long while customerID, userID and productID are int, so a value copied from
     * one kind to the other must fit the int range.
     */
    @Expose
    private long ID = 0L;
    @Expose
    private long companyID = 0L;
    @Expose
    private long visitID = 0L;
    @Expose
    private long customFormID = 0L;
    @Expose
    private long customFormFieldID = 0L;
    /**
     * Nothing in this class reads fieldTypeID to choose which value slot applies; every slot keeps
     * its default unless set, and callers decide which one counts.
     */
    @Expose
    private int fieldTypeID = 0;
    @Expose
    private int fieldSequence = 0;
    @Expose
    private String textValue = "";
    /**
     * A long, so decimals cannot be stored here; the default 0 cannot be told apart from an
     * entered zero.
     */
    @Expose
    private long numericValue = 0L;
    /**
     * Kept as a String, so this class enforces no date format.
     */
    @Expose
    private String dateValue = "";
    /**
     * False by default, so an unset answer and an explicit false look the same in the JSON.
     */
    @Expose
    private boolean booleanValue = false;
    @Expose
    private int customerID = 0;
    @Expose
    private int userID = 0;
    @Expose
    private int productID = 0;
    @Expose
    private long checkboxID = 0L;
    @Expose
    private String customValue = "";
    @Expose
    private long createdBy = 0L;

    /**
     * A second visit key kept next to visitID; the class never copies one into the other.
     */
    @Expose
    private long localVisitID = 0L;
    @Expose
    private String fileLocation = "";

    /**
     * Several checkbox answers travel in one string, while checkboxID holds a single long; this
     * class does not split or join the string.
     */
    @Expose
    private String multipleCheckBoxValues = "";

    /**
     * Pairs with twoLevelDropDownValue, but setting one does not update the other.
     */
    @Expose
    private int twoLevelDropDownID = 0;

    @Expose
    private String twoLevelDropDownValue = "";

    /**
     * Starts as a new address object, so callers can fill in its parts without a null check;
     * calling the setter with null removes it, and Gson then leaves the key out by default.
     */
    @Expose
    private VisitCustomFormAddressData visitCustomFormFieldAddress = new VisitCustomFormAddressData();

    @Expose
    private int AddressMasterID = 0;

    public int getLocalID() {
        return localID;
    }

    public void setLocalID(int localID) {
        this.localID = localID;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public long getCompanyID() {
        return companyID;
    }

    public void setCompanyID(long companyID) {
        this.companyID = companyID;
    }

    public long getVisitID() {
        return visitID;
    }

    public void setVisitID(long visitID) {
        this.visitID = visitID;
    }

    public long getCustomFormID() {
        return customFormID;
    }

    public void setCustomFormID(long customFormID) {
        this.customFormID = customFormID;
    }

    public long getCustomFormFieldID() {
        return customFormFieldID;
    }

    public void setCustomFormFieldID(long customFormFieldID) {
        this.customFormFieldID = customFormFieldID;
    }

    public int getFieldTypeID() {
        return fieldTypeID;
    }

    public void setFieldTypeID(int fieldTypeID) {
        this.fieldTypeID = fieldTypeID;
    }

    public int getFieldSequence() {
        return fieldSequence;
    }

    public void setFieldSequence(int fieldSequence) {
        this.fieldSequence = fieldSequence;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public long getNumericValue() {
        return numericValue;
    }

    public void setNumericValue(long numericValue) {
        this.numericValue = numericValue;
    }

    public String getDateValue() {
        return dateValue;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }

    public boolean isBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public int getCustomerID() {
        return customerID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public long getCheckboxID() {
        return checkboxID;
    }

    public void setCheckboxID(long checkboxID) {
        this.checkboxID = checkboxID;
    }

    public String getCustomValue() {
        return customValue;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }

    public long getLocalVisitID() {
        return localVisitID;
    }

    public void setLocalVisitID(long localVisitID) {
        this.localVisitID = localVisitID;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public String getMultipleCheckBoxValues() {
        return multipleCheckBoxValues;
    }

    public void setMultipleCheckBoxValues(String multipleCheckBoxValues) {
        this.multipleCheckBoxValues = multipleCheckBoxValues;
    }

    public int getTwoLevelDropDownID() {
        return twoLevelDropDownID;
    }

    public void setTwoLevelDropDownID(int twoLevelDropDownID) {
        this.twoLevelDropDownID = twoLevelDropDownID;
    }

    public String getTwoLevelDropDownValue() {
        return twoLevelDropDownValue;
    }

    public void setTwoLevelDropDownValue(String twoLevelDropDownValue) {
        this.twoLevelDropDownValue = twoLevelDropDownValue;
    }

    public VisitCustomFormAddressData getVisitCustomFormFieldAddress() {
        return visitCustomFormFieldAddress;
    }

    public void setVisitCustomFormFieldAddress(VisitCustomFormAddressData visitCustomFormFieldAddress) {
        this.visitCustomFormFieldAddress = visitCustomFormFieldAddress;
    }

    public int getAddressMasterID() {
        return AddressMasterID;
    }

    public void setAddressMasterID(int addressMasterID) {
        AddressMasterID = addressMasterID;
    }
}
