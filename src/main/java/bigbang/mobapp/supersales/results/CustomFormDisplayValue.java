/*
 * Holds one filled-in value of a custom form field, with a separate slot for each kind of value:
 * text, number, boolean, date, customer, user, product, checkbox, multiple checkboxes, two-level
 * drop-down, file and address. Nothing here decides which slot is in use. Every field is exposed
 * to Gson and, with no @SerializedName, its JSON key is the field name itself. Every field has a
 * default, so a key missing from the JSON leaves 0, false, an empty string or an empty address
 * object.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CustomFormDisplayValue implements Serializable {

    @Expose
    private int localId = 0;
    @Expose
    private int localCustId = 0;

    /**
     * The key is "ID" in upper case, and "AddressMasterID" below keeps its capital A; Gson matches
     * keys case for case, so renaming these fields changes the JSON.
     */
    @Expose
    private int ID=0;
    @Expose
    private int companyID=0;
    @Expose
    private int customFormID=0;
    @Expose
    private int customFormFieldID=0;
    @Expose
    private int customerID=0;
    @Expose
    private int fieldTypeID=0;
    /**
     * String slots default to empty strings, yet a JSON null for any of them leaves null, so
     * compare by calling equals on a known string or check for null first.
     */
    @Expose
    private String textValue="";
    /**
     * A long, so only whole numbers are held here.
     */
    @Expose
    private long numericValue=0;
    /**
     * A primitive boolean, so an absent key reads as false and cannot be told apart from an
     * explicit false.
     */
    @Expose
    private boolean booleanValue=false;
    @Expose
    private String dateValue="";
    @Expose
    private int customerIDValue=0;
    @Expose
    private int userID=0;
    @Expose
    private int productID=0;
    @Expose
    private int checkboxID=0;
    @Expose
    private int createdBy=0;
    @Expose
    private String createdTime="";
    @Expose
    private String customValue="";
    @Expose
    private String fileLocation="";
    /**
     * The multiple checkbox choices arrive as one string, which this class neither splits nor
     * joins.
     */
    @Expose
    private String multipleCheckBoxValues="";

    @Expose
    private int twoLevelDropDownID=0;
    @Expose
    private String twoLevelDropDownValue="";

    /**
     * Starts as a new empty address, so getVisitCustomFormFieldAddress() is non-null after a read
     * without this key; a JSON null or the setter can still make it null.
     */
    @Expose
    private VisitCustomFormAddressData visitCustomFormFieldAddress = new VisitCustomFormAddressData();

    @Expose
    private int AddressMasterID=0;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public int getCustomFormID() {
        return customFormID;
    }

    public void setCustomFormID(int customFormID) {
        this.customFormID = customFormID;
    }

    public int getCustomFormFieldID() {
        return customFormFieldID;
    }

    public void setCustomFormFieldID(int customFormFieldID) {
        this.customFormFieldID = customFormFieldID;
    }

    public int getCustomerID() {
        return customerID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public int getFieldTypeID() {
        return fieldTypeID;
    }

    public void setFieldTypeID(int fieldTypeID) {
        this.fieldTypeID = fieldTypeID;
    }

    public long getNumericValue() {
        return numericValue;
    }

    public void setNumericValue(long numericValue) {
        this.numericValue = numericValue;
    }

    public boolean isBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public int getCustomerIDValue() {
        return customerIDValue;
    }

    public void setCustomerIDValue(int customerIDValue) {
        this.customerIDValue = customerIDValue;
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

    public int getCheckboxID() {
        return checkboxID;
    }

    public void setCheckboxID(int checkboxID) {
        this.checkboxID = checkboxID;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public String getDateValue() {
        return dateValue;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }

    public String getCustomValue() {
        return customValue;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getLocalCustId() {
        return localCustId;
    }

    public void setLocalCustId(int localCustId) {
        this.localCustId = localCustId;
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

    /**
     * Assigns the capitalized field directly, because the parameter name differs only in case and
     * so no this. prefix is needed.
     */
    public void setAddressMasterID(int addressMasterID) {
        AddressMasterID = addressMasterID;
    }

}
