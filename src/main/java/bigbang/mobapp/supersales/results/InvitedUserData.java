package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A person the company invited, as the inviting admin sees it: the role and manager offered,
 * the relationship manager and branch flags and the state ("NEW", "Decline", "Cancel" ...).
 */
public class InvitedUserData {

    @SerializedName("ID")
    @Expose
    private Integer ID;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("EmailID")
    @Expose
    private String EmailID;
    @SerializedName("MobileNo")
    @Expose
    private String MobileNo;
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("roles")
    @Expose
    private Roles roles;
    @SerializedName("manager")
    @Expose
    private Manager manager;
    @SerializedName("isUserRelationshipManager")
    @Expose
    private Integer isUserRelationshipManager;
    @SerializedName("onlyBranchOrCompany")
    @Expose
    private Integer onlyBranchOrCompany;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String EmailID) {
        this.EmailID = EmailID;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String MobileNo) {
        this.MobileNo = MobileNo;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public Roles getRoles() {
        return roles;
    }

    public void setRoles(Roles roles) {
        this.roles = roles;
    }

    public Manager getManager() {
        return manager;
    }

    public void setManager(Manager manager) {
        this.manager = manager;
    }

    public Integer getIsUserRelationshipManager() {
        return isUserRelationshipManager;
    }

    public void setIsUserRelationshipManager(Integer isUserRelationshipManager) {
        this.isUserRelationshipManager = isUserRelationshipManager;
    }

    public Integer getOnlyBranchOrCompany() {
        return onlyBranchOrCompany;
    }

    public void setOnlyBranchOrCompany(Integer onlyBranchOrCompany) {
        this.onlyBranchOrCompany = onlyBranchOrCompany;
    }
}
