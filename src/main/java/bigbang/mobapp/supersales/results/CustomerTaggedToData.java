/*
 * Holds one record tying a customer to a tagged user, with paired localID and ID values for the
 * record, the customer and the user, plus the user's name and role ID, all mapped to JSON through
 * Gson.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CustomerTaggedToData implements Serializable {
    @Expose
    private Integer localID;
    @Expose
    private Integer ID;
    @Expose
    private Integer CustomerLocalID;
    @Expose
    private Integer CustomerID;
    @Expose
    private Integer TaggedUserLocalID;
    @Expose
    private Integer TaggedUserID;
    @Expose
    private String TaggedUsersName;
    @Expose
    private Integer TaggedUserRoleID;

    /**
     * Sets every field to 0 or an empty string, so a fresh object, or one Gson fills from JSON
     * lacking some keys, holds no nulls until a setter is passed null.
     */
    public CustomerTaggedToData() {
        localID = 0;
        ID = 0;
        CustomerLocalID = 0;
        CustomerID = 0;
        TaggedUserLocalID = 0;
        TaggedUserID = 0;
        TaggedUsersName = "";
        TaggedUserRoleID = 0;
    }

    public Integer getLocalID() {
        return localID;
    }

    public void setLocalID(Integer localID) {
        this.localID = localID;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getCustomerLocalID() {
        return CustomerLocalID;
    }

    public void setCustomerLocalID(Integer customerLocalID) {
        CustomerLocalID = customerLocalID;
    }

    public Integer getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(Integer customerID) {
        CustomerID = customerID;
    }

    public Integer getTaggedUserLocalID() {
        return TaggedUserLocalID;
    }

    public void setTaggedUserLocalID(Integer taggedUserLocalID) {
        TaggedUserLocalID = taggedUserLocalID;
    }

    public Integer getTaggedUserID() {
        return TaggedUserID;
    }

    public void setTaggedUserID(Integer taggedUserID) {
        TaggedUserID = taggedUserID;
    }

    /**
     * getTaggedUserName reads TaggedUsersName and getTaggedUserRole reads TaggedUserRoleID, so the
     * accessor names differ from the field names that serve as JSON keys.
     */
    public String getTaggedUserName() {
        return TaggedUsersName;
    }

    public void setTaggedUserName(String taggedUserName) {
        TaggedUsersName = taggedUserName;
    }

    public Integer getTaggedUserRole() {
        return TaggedUserRoleID;
    }

    public void setTaggedUserRole(Integer taggedUserRole) {
        TaggedUserRoleID = taggedUserRole;
    }
}
