/*
 * Meeting record mapped by Gson. Every field carries @Expose but none has @SerializedName, so the
 * JSON keys are the field names exactly as written, including capitalized ones such as
 * "KeyCustomerName" and "MeetingTime". Attached contacts and users travel as nested lists, and the
 * accessors only read or replace fields.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class Meeting  implements Serializable {
    @Expose
    private Integer ID = 0;
    @Expose
    private Integer KeyCustomerID = 0;
    @Expose
    private String KeyCustomerName;
    @Expose
    private Integer MeetingTypeID = 1;
    @Expose
    private Integer MeetingLocationID = 1;

    @Expose
    private String  MeetingOtherLocation = "";
    @Expose
    private String MeetingTime = "";
    @Expose
    private String Duration = "";
    @Expose
    private String Objective = "";
    @Expose
    private String Outcome = "";
    /**
     * Getters return these lists themselves, not copies, so adding to the result of getContacts or
     * getUsers changes this meeting. The setters likewise store the caller's list.
     */
    @Expose
    private ArrayList<Contact> contacts = new ArrayList<>();

    @Expose
    private ArrayList<User> users = new ArrayList<>();

    public Integer getID() {
        return ID;
    }

    public void setID(Integer iD) {
        this.ID = iD;
    }

    public Integer getKeyCustomerID() {
        return KeyCustomerID;
    }

    public void setKeyCustomerID(Integer keyCustomerID) {
        this.KeyCustomerID = keyCustomerID;
    }

    public String getKeyCustomerName() {
        return KeyCustomerName;
    }

    public void setKeyCustomerName(String keyCustomerName) {
        this.KeyCustomerName = keyCustomerName;
    }

    public Integer getMeetingTypeID() {
        return MeetingTypeID;
    }

    public void setMeetingTypeID(Integer meetingTypeID) {
        this.MeetingTypeID = meetingTypeID;
    }

    public String getMeetingTime() {
        return MeetingTime;
    }

    public void setMeetingTime(String meetingTime) {
        this.MeetingTime = meetingTime;
    }

    public String getObjective() {
        return Objective;
    }

    public void setObjective(String objective) {
        this.Objective = objective;
    }

    public String getOutcome() {
        return Outcome;
    }

    public void setOutcome(String outcome) {
        this.Outcome = outcome;
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<Contact> contacts) {
        this.contacts = contacts;
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    public Integer getMeetingLocationID() {
        return MeetingLocationID;
    }

    public void setMeetingLocationID(Integer meetingLocationID) {
        MeetingLocationID = meetingLocationID;
    }

    public String getMeetingOtherLocation() {
        return MeetingOtherLocation;
    }

    public void setMeetingOtherLocation(String meetingOtherLocation) {
        MeetingOtherLocation = meetingOtherLocation;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }
}
