/*
 * Holds a manager's user record: ID, email-verified flag, invalid-login count, first and last
 * name, picture and last-modified-by ID. All fields are boxed types marked for Gson, and each
 * accessor pair only reads or replaces one field.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Manager implements Serializable {
@Expose
private Integer UserID;
@Expose
private Boolean EmailVerified;
@Expose
private Integer InvalidLoginAttempt;
@Expose
private String FirstName;
@Expose
private String LastName;
@Expose
private String picture;
@Expose
private Integer LastModifiedBy;

/**
 * These non-null defaults stay in place for any key the response omits. A JSON null still sets a
 * field to null, and unboxing that value from a getter into a primitive throws
 * NullPointerException.
 */
public Manager() {
UserID = 0;
EmailVerified = false;
InvalidLoginAttempt = 0;
FirstName = "";
LastName =  "";
picture = "";
LastModifiedBy = 0;
}

public Integer getUserID() {
return UserID;
}
public void setUserID(Integer UserID) {
this.UserID = UserID;
}
public String getFirstName() {
return FirstName;
}
public void setFirstName(String value) {
this.FirstName = value;
}
public Boolean getEmailVerified() {
return EmailVerified;
}
public void setEmailVerified(Boolean value) {
this.EmailVerified = value;
}
public Integer getInvalidLoginAttempt() {
return InvalidLoginAttempt;
}
public void setInvalidLoginAttempt(Integer value) {
this.InvalidLoginAttempt = value;
}
public Integer getLastModifiedBy() {
return LastModifiedBy;
}
public void setLastModifiedBy(Integer value) {
this.LastModifiedBy = value;
}
public String getLastName() {
return LastName;
}
public void setLastName(String value) {
this.LastName = value;
}

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
