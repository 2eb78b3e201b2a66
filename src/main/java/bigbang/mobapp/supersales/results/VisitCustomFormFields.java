/*
 * Describes one field of a visit custom form: its order, type, limits on text length, numeric
 * range and dates, whether it is input or display and mandatory or optional, and, for dropdowns,
 * the nested list of choices. With the dropdown and second-level classes it forms a tree that runs
 * from field to first-level choice to second-level choice. All fields are @Expose and use the
 * default Gson names. Each one has a non-null initial value, and Gson builds the object through
 * the implicit no-arg constructor, so keys absent from the JSON leave 0, false, "" or an empty
 * list rather than null.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class VisitCustomFormFields implements Serializable {

    @Expose
    private int localID = 0;
    @Expose
    private Integer ID = 0;
    @Expose
    private Integer customFormID = 0;
    /**
     * A second key for the owning form, stored next to customFormID; this class does nothing to
     * tie the two together.
     */
    @Expose
    private Integer customFormLocalID = 0;
    @Expose
    private Integer fieldSequence = 0;
    @Expose
    private String fieldName = "";
    @Expose
    private Integer fieldTypeID = 0;
    @Expose
    private Integer maxTextCharsAllowed = 0;
    /**
     * A long, so whole-number limits beyond the int range still fit.
     */
    @Expose
    private long maxNumericValueAllowed = 0L;
    /**
     * Gson keys these three booleans by field name, so the JSON names keep the "is" prefix even
     * though the setters drop it.
     */
    @Expose
    private boolean isNegValueAllowed = false;
    @Expose
    private boolean isPastDateAllowed = false;
    @Expose
    private boolean isFutureDateAllowed = false;
    /**
     * A stored count; nothing here keeps it equal to formDropdownValues.size(), so the two can
     * disagree after either one is set.
     */
    @Expose
    private Integer noOfDropdownValues = 0;
    @Expose
    private Integer noOfCheckboxValues = 0;
    @Expose
    private ArrayList<VisitCustomFormDropDownValues> formDropdownValues = new ArrayList<>();

    /**
     * Defaults to "I"; any other string is stored as given, because the setter does no checking.
     */
    @Expose
    private String inputOrDisplay= "I";
    /**
     * Zero by default; the setter stores any Integer, null included.
     */
    @Expose
    private Integer mandatoryOrOptional=0;
    /**
     * Stored separately from maxNumericValueAllowed, and no code here checks that the minimum does
     * not exceed the maximum.
     */
    @Expose
    private long minimumValueNumeric=0l;

    public int getLocalID() {
        return localID;
    }

    public void setLocalID(int localID) {
        this.localID = localID;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getCustomFormID() {
        return customFormID;
    }

    public void setCustomFormID(Integer customFormID) {
        this.customFormID = customFormID;
    }

    public Integer getFieldSequence() {
        return fieldSequence;
    }

    public void setFieldSequence(Integer fieldSequence) {
        this.fieldSequence = fieldSequence;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Integer getFieldTypeID() {
        return fieldTypeID;
    }

    public void setFieldTypeID(Integer fieldTypeID) {
        this.fieldTypeID = fieldTypeID;
    }

    public Integer getMaxTextCharsAllowed() {
        return maxTextCharsAllowed;
    }

    public void setMaxTextCharsAllowed(Integer maxTextCharsAllowed) {
        this.maxTextCharsAllowed = maxTextCharsAllowed;
    }

    public long getMaxNumericValueAllowed() {
        return maxNumericValueAllowed;
    }

    public void setMaxNumericValueAllowed(long maxNumericValueAllowed) {
        this.maxNumericValueAllowed = maxNumericValueAllowed;
    }

    public boolean isNegValueAllowed() {
        return isNegValueAllowed;
    }

    public void setNegValueAllowed(boolean negValueAllowed) {
        isNegValueAllowed = negValueAllowed;
    }

    public boolean isPastDateAllowed() {
        return isPastDateAllowed;
    }

    public void setPastDateAllowed(boolean pastDateAllowed) {
        isPastDateAllowed = pastDateAllowed;
    }

    public boolean isFutureDateAllowed() {
        return isFutureDateAllowed;
    }

    public void setFutureDateAllowed(boolean futureDateAllowed) {
        isFutureDateAllowed = futureDateAllowed;
    }

    public Integer getNoOfDropdownValues() {
        return noOfDropdownValues;
    }

    public void setNoOfDropdownValues(Integer noOfDropdownValues) {
        this.noOfDropdownValues = noOfDropdownValues;
    }

    public Integer getNoOfCheckboxValues() {
        return noOfCheckboxValues;
    }

    public void setNoOfCheckboxValues(Integer noOfCheckboxValues) {
        this.noOfCheckboxValues = noOfCheckboxValues;
    }

    public ArrayList<VisitCustomFormDropDownValues> getFormDropdownValues() {
        return formDropdownValues;
    }

    public void setFormDropdownValues(ArrayList<VisitCustomFormDropDownValues> formDropdownValues) {
        this.formDropdownValues = formDropdownValues;
    }

    public Integer getCustomFormLocalID() {
        return customFormLocalID;
    }

    public void setCustomFormLocalID(Integer customFormLocalID) {
        this.customFormLocalID = customFormLocalID;
    }

    public String getInputOrDisplay() {
        return inputOrDisplay;
    }

    public void setInputOrDisplay(String inputOrDisplay) {
        this.inputOrDisplay = inputOrDisplay;
    }

    public Integer getMandatoryOrOptional() {
        return mandatoryOrOptional;
    }

    public void setMandatoryOrOptional(Integer mandatoryOrOptional) {
        this.mandatoryOrOptional = mandatoryOrOptional;
    }

    public long getMinimumValueNumeric() {
        return minimumValueNumeric;
    }

    public void setMinimumValueNumeric(long minimumValueNumeric) {
        this.minimumValueNumeric = minimumValueNumeric;
    }
}
