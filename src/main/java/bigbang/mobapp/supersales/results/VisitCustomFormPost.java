/*
 * Wraps the answers to one custom form for sending: the form ID plus two lists of value records,
 * one for filled values and one for display values.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VisitCustomFormPost implements Serializable {

    @Expose
    @SerializedName("customFormID")
    private Integer customFormID = 0;

    @Expose
    @SerializedName("customFormFilledValues")
    private ArrayList<VisitCustomFormPostData> customFormFilledValues = new ArrayList<>();

    @Expose
    @SerializedName("customFormDisplayValues")
    private ArrayList<VisitCustomFormPostData> customFormDisplayValues = new ArrayList<>();

    public Integer getCustomFormID() {
        return customFormID;
    }

    public void setCustomFormID(Integer customFormID) {
        this.customFormID = customFormID;
    }

    public ArrayList<VisitCustomFormPostData> getCustomFormFilledValues() {
        return customFormFilledValues;
    }

    /**
     * Stores the given list itself, so later changes to that list show up here; passing null
     * replaces the empty default.
     */
    public void setCustomFormFilledValues(ArrayList<VisitCustomFormPostData> customFormPostData) {
        this.customFormFilledValues = customFormPostData;
    }

    public ArrayList<VisitCustomFormPostData> getCustomFormDisplayValues() {
        return customFormDisplayValues;
    }

    public void setCustomFormDisplayValues(ArrayList<VisitCustomFormPostData> customFormPostData) {
        this.customFormDisplayValues = customFormPostData;
    }
}
