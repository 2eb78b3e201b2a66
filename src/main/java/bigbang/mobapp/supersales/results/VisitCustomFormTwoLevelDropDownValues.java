/*
 * Holds one second-level choice under a first-level dropdown entry, with its order and its label.
 * It repeats the form and field IDs next to customFormFieldDropdownID. Every field is @Expose with
 * a non-null default, so keys absent from the JSON leave 0 or an empty string.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VisitCustomFormTwoLevelDropDownValues implements Serializable {

    @Expose
    private int localID = 0;
    @Expose
    private Integer ID = 0;
    @Expose
    private Integer customFormID = 0;
    @Expose
    private Integer customFormFieldID = 0;
    @Expose
    private Integer customFormFieldDropdownID = 0;
    /**
     * Only a stored number; this class does not sort by it, so the order in the parent list is
     * whatever the caller built.
     */
    @Expose
    private Integer secondLevelSequence = 0;
    @Expose
    private String secondLevelValue = "";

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

    public Integer getCustomFormFieldDropdownID() {
        return customFormFieldDropdownID;
    }

    public void setCustomFormFieldDropdownID(Integer customFormFieldDropdownID) {
        this.customFormFieldDropdownID = customFormFieldDropdownID;
    }

    public Integer getSecondLevelSequence() {
        return secondLevelSequence;
    }

    public void setSecondLevelSequence(Integer secondLevelSequence) {
        this.secondLevelSequence = secondLevelSequence;
    }

    public String getSecondLevelValue() {
        return secondLevelValue;
    }

    public void setSecondLevelValue(String secondLevelValue) {
        this.secondLevelValue = secondLevelValue;
    }

    /**
     * Returns only the label, so anything that renders this object through toString shows just the
     * choice text; it returns null after setSecondLevelValue(null).
     */
    @Override
    public String toString() {
        return secondLevelValue;
    }
}
