/*
 * A Gson-readable travel sub-head entry: an id, a parent head type, an active flag and a text
 * label. Its toString returns only that label.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TravelSubHeadListData implements Serializable {
    @Expose private String subHeadType = "";
    /**
     * Stored as a plain int. Nothing in this class checks it against any list of head types.
     */
    @Expose private int headType = 0;
    @Expose private int ID = 0;
    @Expose private int isActive = 0;

    public String getSubHeadType() {
        return subHeadType;
    }

    public void setSubHeadType(String subHeadType) {
        this.subHeadType = subHeadType;
    }

    public int getHeadType() {
        return headType;
    }

    public void setHeadType(int headType) {
        this.headType = headType;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    @Override
    public String toString() {
        // Returns subHeadType alone, which is "" by default, so any display based on toString
        // shows just the label.
        return subHeadType;
    }
}
