/*
 * Holds a user's basic profile: ID, first and last name, an email-verified flag, a picture value,
 * an invalid-login-attempt count and the last modifier's ID. JSON keys are the field names as
 * written, so FirstName and UserID are capitalised while picture and invalidLoginAttempt are
 * lower-case.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ExpenseUser implements Serializable {

    @Expose
    private Integer UserID;

    @Expose
    private String FirstName = "";

    @Expose
    private String LastName = "";

    /**
     * Starts false but is a boxed Boolean, so after setEmailVerified(null) the getter returns
     * null, and unboxing that value throws a NullPointerException.
     */
    @Expose
    private Boolean EmailVerified = false;
    /**
     * picture, invalidLoginAttempt, UserID and LastModifiedBy have no initializer and stay null
     * until set.
     */
    @Expose
    private String picture;
    @Expose
    private Integer invalidLoginAttempt;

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
