/*
 * Describes one step of a visit menu as a Gson data object: its ids, local text, order and index,
 * a mandatory flag, a checked flag, and customer type and segment strings. The JSON keys match the
 * field names. The constructor fills every field with a non-null default, so getters return null
 * only when JSON or a setter supplies null.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VisitStepsData implements Serializable {

    @SerializedName("ID")
    @Expose
    private Integer ID;
    @SerializedName("menuID")
    @Expose
    private Integer menuID;
    @SerializedName("menuLocalText")
    @Expose
    private String menuLocalText;
    @SerializedName("menuOrder")
    @Expose
    private Integer menuOrder;
    /**
     * This is a Boolean, not a primitive, so an explicit JSON null reaches getMandatoryOrOptional
     * as null and unboxing it in a condition throws.
     */
    @SerializedName("mandatoryOrOptional")
    @Expose
    private Boolean mandatoryOrOptional;

    @SerializedName("menuIndex")
    @Expose
    private Integer menuIndex;

    private boolean isChecked;

    @SerializedName("customerType")
    @Expose
    private String customerType;

    @SerializedName("customerSegment")
    @Expose
    private String customerSegment;

    public VisitStepsData() {
        this.ID = 0;
        this.menuID = 0;
        this.menuLocalText = "";
        this.menuOrder = 0;
        this.mandatoryOrOptional = false;
        this.menuIndex = 0;
        this.isChecked = false;
        // Both customer defaults are strings, so comparisons against them must be string
        // comparisons, not numeric ones.
        this.customerType = "0";
        this.customerSegment = "999999";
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

    public String getMenuLocalText() {
        return menuLocalText;
    }

    public void setMenuLocalText(String menuLocalText) {
        this.menuLocalText = menuLocalText;
    }

    public Integer getMenuOrder() {
        return menuOrder;
    }

    public void setMenuOrder(Integer menuOrder) {
        this.menuOrder = menuOrder;
    }

    public Boolean getMandatoryOrOptional() {
        return mandatoryOrOptional;
    }

    public void setMandatoryOrOptional(Boolean mandatoryOrOptional) {
        this.mandatoryOrOptional = mandatoryOrOptional;
    }

    public Integer getMenuIndex() {
        return menuIndex;
    }

    public void setMenuIndex(Integer menuIndex) {
        this.menuIndex = menuIndex;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getCustomerSegment() {
        return customerSegment;
    }

    public void setCustomerSegment(String customerSegment) {
        this.customerSegment = customerSegment;
    }
}
