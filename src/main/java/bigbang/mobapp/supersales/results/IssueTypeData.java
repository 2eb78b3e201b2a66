/*
 * Holds one issue type and its sub-types, mapped from JSON by Gson, with the sub-type list
 * defaulting to empty. toString returns the type name, so turning the object into text shows that
 * name, or null when the name is null.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class IssueTypeData implements Serializable {

    @Expose
    @SerializedName("ID")
    private Integer ID;
    @Expose
    @SerializedName("Name")
    private String Name;
    @Expose
    @SerializedName("Active")
    private Integer Active;
    /**
     * This list shares its JSON key "IssueSubTypeList" and its element type with the list in
     * IssueData.
     */
    @Expose
    @SerializedName("IssueSubTypeList")
    private ArrayList<IssueSubTypeData> IssueSubTypeList;


    public IssueTypeData() {
        this.ID = 0;
        this.Name = "";
        this.Active = 0;
        // The list is created per instance, so an issue type whose JSON has no sub-type list still
        // returns an empty list.
        IssueSubTypeList = new ArrayList<>();
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getActive() {
        return Active;
    }

    public void setActive(Integer active) {
        Active = active;
    }

    public ArrayList<IssueSubTypeData> getIssueSubTypeList() {
        return IssueSubTypeList;
    }

    public void setIssueSubTypeList(ArrayList<IssueSubTypeData> issueSubTypeList) {
        this.IssueSubTypeList = issueSubTypeList;
    }

    @Override
    public String toString() {
        return this.Name;
    }
}
