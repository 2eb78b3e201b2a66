/*
 * Holds one menu row read through Gson: two Integer identifiers, two strings and an Integer
 * isVisible value. Their initial values are 0 and empty strings, so when the JSON lacks a key the
 * getter still returns a non-null value.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CustomMenuData implements Serializable {

    @Expose
    private Integer ID = 0;
    @Expose
    private Integer menuID = 0;
    @Expose
    private String menuValue = "";
    @Expose
    private String menuLocalText = "";
    @Expose
    private Integer isVisible = 0;

    public Integer getID() {
        return ID;
    }

    /**
     * The parameter iD differs from the field ID only in case, so the assignment needs no this
     * qualifier. Under default naming, Gson uses ID as the JSON key.
     */
    public void setID(Integer iD) {
        ID = iD;
    }

    public Integer getMenuID() {
        return menuID;
    }

    public void setMenuID(Integer menuID) {
        this.menuID = menuID;
    }

    public String getMenuValue() {
        return menuValue;
    }

    public void setMenuValue(String menuValue) {
        this.menuValue = menuValue;
    }

    public String getMenuLocalText() {
        return menuLocalText;
    }

    public void setMenuLocalText(String menuLocalText) {
        this.menuLocalText = menuLocalText;
    }

    public Integer getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Integer isVisible) {
        this.isVisible = isVisible;
    }

}
