/*
 * A Gson-readable travel mode entry: an id, a numeric mode type and a text label. Its toString
 * returns only that label.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TravelModeData implements Serializable{
    @Expose private String typeValue = "";
    @Expose private int modeType = 0;
    @Expose private int ID = 0;

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public int getModeType() {
        return modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    @Override
    public String toString() {
        // Returns just typeValue, so anything that renders these objects through toString shows
        // the label. It is "" by default.
        return typeValue;
    }
}
