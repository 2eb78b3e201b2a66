/*
 * Describes one menu entry for Gson, with JSON keys equal to the field names: a record ID, a
 * separate menuID, the menuValue and menuLocalText strings, and a visibility flag.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

public class MenuList {
    @Expose
    private Integer ID = 0;
    @Expose
    private Integer menuID = 0;
    @Expose
    private String menuValue = "";
    @Expose
    private String menuLocalText = "";
    /**
     * Visibility is an Integer rather than a boolean and defaults to 0, so it is read as a number.
     * A null passed to setIsVisible would throw if later unboxed.
     */
    @Expose
    private Integer isVisible = 0;


    public Integer getID() {
        return ID;
    }

    public void setID(Integer iD) {
        this.ID = iD;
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
