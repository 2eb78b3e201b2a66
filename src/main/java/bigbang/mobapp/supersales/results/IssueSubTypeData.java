/*
 * Holds one issue sub-type together with the users mapped to it, bound to JSON keys by Gson. It is
 * the element type of the sub-type lists in both IssueData and IssueTypeData. toString returns the
 * sub-type name, so any code that turns the object into text shows that name.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class IssueSubTypeData implements Serializable {
    @Expose
    @SerializedName("ID")
    private Integer ID;
    @Expose
    @SerializedName("IssueTypeID")
    private Integer IssueTypeID;
    @Expose
    @SerializedName("IssueSubTypeName")
    private String IssueSubTypeName;
    @Expose
    @SerializedName("Type")
    private Integer Type;
    @Expose
    @SerializedName("Active")
    private Integer Active;
    @Expose
    @SerializedName("DefaultTime")
    private Integer DefaultTime;
    /**
     * The entries are IssueTypeUserData objects. The list starts empty and the getter hands out
     * the live list, so changes made through it alter this sub-type.
     */
    @Expose
    @SerializedName("userMapping")
    private ArrayList<IssueTypeUserData> userMapping;


    public IssueSubTypeData() {
        this.ID = 0;
        // 00 is an octal literal whose value is 0, the same default as the other numeric fields.
        this.IssueTypeID = 00;
        this.IssueSubTypeName = "";
        this.Type = 0;
        this.Active = 0;
        this.DefaultTime = 0;

        this.userMapping = new ArrayList<>();
    }


    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getIssueTypeID() {
        return IssueTypeID;
    }

    public void setIssueTypeID(Integer issueTypeID) {
        IssueTypeID = issueTypeID;
    }

    public String getIssueSubTypeName() {
        return IssueSubTypeName;
    }

    public void setIssueSubTypeName(String issueSubTypeName) {
        IssueSubTypeName = issueSubTypeName;
    }

    public Integer getType() {
        return Type;
    }

    public void setType(Integer type) {
        Type = type;
    }

    public Integer getActive() {
        return Active;
    }

    public void setActive(Integer active) {
        Active = active;
    }

    public ArrayList<IssueTypeUserData> getUserMapping() {
        return userMapping;
    }

    public void setUserMapping(ArrayList<IssueTypeUserData> userMapping) {
        this.userMapping = userMapping;
    }

    public Integer getDefaultTime() {
        return DefaultTime;
    }

    public void setDefaultTime(Integer defaultTime) {
        DefaultTime = defaultTime;
    }

    /**
     * Returns the field directly, so a name set to null from JSON makes toString return null.
     * String concatenation then prints "null" for this object.
     */
    @Override
    public String toString() {
        return this.IssueSubTypeName;
    }
}
