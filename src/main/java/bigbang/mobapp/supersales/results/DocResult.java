/*
 * Describes one document entry: its ID, creator and modifier, company, application, category,
 * access and quiz flags, URL, timestamps, creator name and title, mapped to JSON by Gson. Most
 * fields pin their key with @SerializedName. title and userDocumentView use the field name as the
 * key. isCheck has no @Expose, so a Gson instance limited to exposed fields skips it. With no
 * constructor, the initializers are the only defaults: isQuizAvailable 0, documentUrl and title
 * empty, both booleans false, and every other field null.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocResult implements Serializable {

    @Expose
    @SerializedName("documentID")
    private Integer documentID;

    @Expose
    @SerializedName("createdBy")
    private Integer createdBy;

    @Expose
    @SerializedName("lastModifiedBy")
    private Integer lastModifiedBy;


    @Expose
    @SerializedName("companyID")
    private Integer companyID;
    @Expose
    @SerializedName("applicationID")
    private Integer applicationID;
    @Expose
    @SerializedName("accessToAll")
    private Integer  accessToAll;
    @Expose
    @SerializedName("categoryID")
    private Integer  categoryID;

    @Expose
    @SerializedName("isQuizAvailable")
    private Integer  isQuizAvailable = 0;

    @Expose
    @SerializedName("isActive")
    private Integer  isActive;
    @Expose
    @SerializedName("documentUrl")
    private String  documentUrl = "";

    @Expose
    @SerializedName("createdTime")
    private String  createdTime;

    @Expose
    @SerializedName("lastModified")
    private String  lastModified;

    @Expose
    @SerializedName("createdByName")
    private String  createdByName;

    @Expose
    private String title = "";
    @Expose
    private boolean  userDocumentView = false;

    /**
     * Written only through setIsCheck and never read in this class. Because it is not transient,
     * it still travels with Java serialization even though Gson skips it.
     */
    private boolean  isCheck = false;



    public Integer getDocumentID() {
        return documentID;
    }

    public void setDocumentID(Integer documentID) {
        this.documentID = documentID;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public Integer getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(Integer applicationID) {
        this.applicationID = applicationID;
    }

    public Integer getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Integer categoryID) {
        this.categoryID = categoryID;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public Integer getAccessToAll() {
        return accessToAll;
    }

    public void setAccessToAll(Integer accessToAll) {
        this.accessToAll = accessToAll;
    }

    /**
     * Starts at 0 rather than null, unlike accessToAll and isActive, but the setter can still
     * store null.
     */
    public Integer getIsQuizAvailable() {
        return isQuizAvailable;
    }

    public void setIsQuizAvailable(Integer isQuizAvailable) {
        this.isQuizAvailable = isQuizAvailable;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public Integer getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(Integer lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A get-prefixed getter for a primitive boolean; the JSON key still comes from the field,
     * userDocumentView.
     */
    public boolean getUserDocumentView() {
        return userDocumentView;
    }

    public void setUserDocumentView(boolean userDocumentView) {
        this.userDocumentView = userDocumentView;
    }


    /**
     * Returns title unchanged, so an untouched object prints as an empty string, and one whose
     * title was set to null returns null from toString.
     */
    @Override
    public String toString() {
        return title;
    }

    public void setIsCheck(boolean b) {
        this.isCheck = b;
    }
}
