/*
 * Holds one first-level choice of a custom form dropdown, linked to its form and field by ID, and
 * carries its own list of second-level choices. Every field is @Expose, so Gson includes all of
 * them even when it is set to skip unannotated fields. No @SerializedName is given, so the JSON
 * keys are the field names exactly as spelled.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class VisitCustomFormDropDownValues implements Serializable {

    @Expose
    private int localID = 0;
    @Expose
    private Integer ID = 0;
    @Expose
    private Integer customFormID = 0;
    @Expose
    private Integer customFormFieldID = 0;
    @Expose
    private Integer dropdowmSequence = 0;
    @Expose
    private String dropdownValue = "";
    /**
     * Starts as an empty list, not null, so callers can loop over it for an entry that has no
     * second level.
     */
    @Expose
    private ArrayList<VisitCustomFormTwoLevelDropDownValues> formTwoLevelDropdownValues = new ArrayList<>();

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

    public Integer getCustomFormFieldID() {
        return customFormFieldID;
    }

    public void setCustomFormFieldID(Integer customFormFieldID) {
        this.customFormFieldID = customFormFieldID;
    }

    public Integer getDropdowmSequence() {
        return dropdowmSequence;
    }

    public void setDropdowmSequence(Integer dropdowmSequence) {
        this.dropdowmSequence = dropdowmSequence;
    }

    public String getDropdownValue() {
        return dropdownValue;
    }

    public void setDropdownValue(String dropdownValue) {
        this.dropdownValue = dropdownValue;
    }

    /**
     * Returns only the label, so anything that shows this object through toString displays just
     * the choice text; it returns null if setDropdownValue(null) was called.
     */
    @Override
    public String toString() {
        return dropdownValue;
    }

    public ArrayList<VisitCustomFormTwoLevelDropDownValues> getFormTwoLevelDropdownValues() {
        return formTwoLevelDropdownValues;
    }

    public void setFormTwoLevelDropdownValues(ArrayList<VisitCustomFormTwoLevelDropDownValues> formTwoLevelDropdownValues) {
        this.formTwoLevelDropdownValues = formTwoLevelDropdownValues;
    }
}
