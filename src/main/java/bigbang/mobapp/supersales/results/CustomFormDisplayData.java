/*
 * Groups the display values of one custom form under its form ID for Gson, whose JSON keys here
 * are the field names customFormID and customFormDisplayValues.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomFormDisplayData implements Serializable {

    @Expose
    private int customFormID = 0;

    /**
     * Starts as an empty list, so a missing key still leaves something to iterate; only a JSON
     * null or the setter can make it null.
     */
    @Expose
    private ArrayList<CustomFormDisplayValue> customFormDisplayValues = new ArrayList<>();

    public int getCustomFormID() {
        return customFormID;
    }

    public void setCustomFormID(int customFormID) {
        this.customFormID = customFormID;
    }

    public ArrayList<CustomFormDisplayValue> getCustomFormDisplayValues() {
        return customFormDisplayValues;
    }

    public void setCustomFormDisplayValues(ArrayList<CustomFormDisplayValue> customFormDisplayValues) {
        this.customFormDisplayValues = customFormDisplayValues;
    }

}
