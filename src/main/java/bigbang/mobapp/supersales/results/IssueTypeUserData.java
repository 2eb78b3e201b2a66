/*
 * Holds one user mapping for an issue type and sub-type, and is the element type of
 * IssueSubTypeData's userMapping list. Its fields are bound to JSON keys by Gson. The constructor
 * sets zeros and empty strings, so keys missing from the JSON leave non-null values. It has no
 * nested objects, so a serialized instance carries only its own ten fields.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IssueTypeUserData implements Serializable {

    @Expose
    @SerializedName("ID")
    private Integer ID;
    @Expose
    @SerializedName("IssueTypeID")
    private Integer IssueTypeID;
    /**
     * The key is spelled "IssueTypeSubID", not "IssueSubTypeID" as in IssueData and
     * IssueSubTypeData. Changing it to match would stop this field being filled from JSON that
     * uses the current key, leaving it at 0.
     */
    @Expose
    @SerializedName("IssueTypeSubID")
    private Integer IssueTypeSubID;
    @Expose
    @SerializedName("UserID")
    private Integer UserID;
    /**
     * The creation time is kept as a raw string and is never parsed here. An absent key leaves an
     * empty string.
     */
    @Expose
    @SerializedName("CreatedTime")
    private String CreatedTime;
    @Expose
    @SerializedName("Active")
    private Integer Active;
    @Expose
    @SerializedName("Type")
    private Integer Type;
    @Expose
    @SerializedName("BranchID")
    private Integer BranchID;
    /**
     * The role is free text rather than a numeric code, so comparisons against it depend on the
     * exact spelling and case the JSON sends.
     */
    @Expose
    @SerializedName("MemberRole")
    private String MemberRole;
    @Expose
    @SerializedName("Name")
    private String Name;

    public IssueTypeUserData() {
        this.ID = 0;
        this.IssueTypeID = 0;
        this.IssueTypeSubID = 0;
        this.UserID = 0;
        this.CreatedTime = "";
        this.Active = 0;
        this.Type = 0;
        this.BranchID = 0;
        this.MemberRole = "";
        this.Name = "";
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

    public Integer getIssueTypeSubID() {
        return IssueTypeSubID;
    }

    public void setIssueTypeSubID(Integer issueTypeSubID) {
        IssueTypeSubID = issueTypeSubID;
    }

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer userID) {
        UserID = userID;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public Integer getActive() {
        return Active;
    }

    public void setActive(Integer active) {
        Active = active;
    }

    public Integer getType() {
        return Type;
    }

    public void setType(Integer type) {
        Type = type;
    }

    public Integer getBranchID() {
        return BranchID;
    }

    public void setBranchID(Integer branchID) {
        BranchID = branchID;
    }

    public String getMemberRole() {
        return MemberRole;
    }

    public void setMemberRole(String memberRole) {
        MemberRole = memberRole;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
