/*
 * Holds one menu or tab entry as Gson-exposed boxed fields: ids, a value string, a local text, an
 * icon number and a visibility flag.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

public class TabList {

    /**
     * The fields are boxed Integer rather than int, so they can hold null. Only the constructor
     * below keeps them non-null by default.
     */
    @Expose
    private Integer ID;
    @Expose
    private Integer menuID;
    @Expose
    private String menuValue;
    @Expose
    private String menuLocalText;
    @Expose
    private Integer menuLocalIcon;
    /**
     * The visibility flag is an Integer, not a boolean. Code that tests it must compare numbers
     * and handle null.
     */
    @Expose
    private Integer isVisible;

    /**
     * Every field gets a non-null default of 0 or "". A Gson object built through this constructor
     * keeps those values for any key the JSON omits, instead of null.
     */
    public TabList() {
        this.ID = 0;
        this.menuID = 0;
        this.menuValue = "";
        this.menuLocalText = "";
        this.menuLocalIcon = 0;
        this.isVisible = 0;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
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

    /**
     * The setter stores the value as given, including null, with no check that it is a particular
     * number.
     */
    public void setIsVisible(Integer isVisible) {
        this.isVisible = isVisible;
    }

    public Integer getMenuLocalIcon() {
        return menuLocalIcon;
    }

    public void setMenuLocalIcon(Integer menuLocalIcon) {
        this.menuLocalIcon = menuLocalIcon;
    }


}
