/*
 * Describes one custom form definition together with its list of VisitCustomFormFields, read and
 * written through Gson. Every field is annotated @Expose, localID included, so even the local ID
 * takes part when Gson is limited to exposed fields. Gson uses the field names themselves as keys,
 * so the active flag travels as "isActive" even though its accessors are isActive and setActive.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class VisitCustomFormData implements Serializable {
    @Expose
    private int localID = 0;
    @Expose
    private Integer ID = 0;
    @Expose
    private String formName = "";
    @Expose
    private Integer createdBy = 0;
    @Expose
    private boolean isActive = false;
    @Expose
    private boolean addPicture = false;
    /**
     * The field list starts empty and the getter returns that same ArrayList, so callers who add
     * fields change this form directly.
     */
    @Expose
    private ArrayList<VisitCustomFormFields> formFields = new ArrayList<>();
    /**
     * customerType and customerSegment default to "0" and "999999" when the JSON omits them, and
     * both are Strings, so any comparison with them must be done as text.
     */
    @Expose
    private String customerType = "0";
    @Expose
    private String customerSegment = "999999";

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

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isAddPicture() {
        return addPicture;
    }

    public void setAddPicture(boolean addPicture) {
        this.addPicture = addPicture;
    }

    public ArrayList<VisitCustomFormFields> getFormFields() {
        return formFields;
    }

    public void setFormFields(ArrayList<VisitCustomFormFields> formFields) {
        this.formFields = formFields;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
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
