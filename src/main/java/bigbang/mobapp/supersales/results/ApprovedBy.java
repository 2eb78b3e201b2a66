/*
 * Holds a user's identity and account details as exposed fields for Gson, with getters and setters
 * that only read and write them.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ApprovedBy implements Serializable {

    /**
     * Unlike FirstName and LastName, which start as empty strings, these fields have no
     * initializer and stay null until set or filled from JSON. Unboxing UserID, EmailVerified,
     * invalidLoginAttempt or LastModifiedBy therefore needs a null check.
     */
    @Expose
    private Integer UserID;

    @Expose
    private String FirstName = "";
    @Expose
    private String LastName = "";
    @Expose
    private Boolean EmailVerified;

    @Expose
    private Integer invalidLoginAttempt;

    /**
     * Lower camel case like invalidLoginAttempt, so under Gson's default naming its JSON key is
     * picture, while most other keys are capitalized.
     */
    @Expose
    private String picture;

    @Expose
    private Integer LastModifiedBy;

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer userID) {
        UserID = userID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public Boolean getEmailVerified() {
        return EmailVerified;
    }

    public void setEmailVerified(Boolean emailVerified) {
        EmailVerified = emailVerified;
    }

    public Integer getInvalidLoginAttempt() {
        return invalidLoginAttempt;
    }

    public void setInvalidLoginAttempt(Integer invalidLoginAttempt) {
        this.invalidLoginAttempt = invalidLoginAttempt;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Integer getLastModifiedBy() {
        return LastModifiedBy;
    }

    public void setLastModifiedBy(Integer lastModifiedBy) {
        LastModifiedBy = lastModifiedBy;
    }
}
