/*
 * Keeps a user entry with first and last name, user name, user and meeting ids, and a local check
 * flag. Only UserName, UserID and MeetingID carry @Expose, so an expose-filtering Gson never reads
 * or writes the name parts or isCheck.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class User implements Serializable {
    private String firstName;
    private String lastName;
    @Expose
    private String UserName;
    /**
     * UserID and MeetingID start at 0 instead of null. Their JSON keys are the capitalised field
     * names.
     */
    @Expose
    private Integer UserID = 0;
    @Expose
    private Integer MeetingID = 0;
    private boolean isCheck = false;

    public User() {
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Reads the primitive flag, which starts false and can never be null.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public Integer getMeetingID() {
        return MeetingID;
    }

    public void setMeetingID(Integer meetingID) {
        MeetingID = meetingID;
    }

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
