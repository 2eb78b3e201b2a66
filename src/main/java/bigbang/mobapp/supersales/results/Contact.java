/*
 * Holds a meeting ID, a contact ID and a contact name; with no @SerializedName, Gson uses the
 * field names, capitals included, as JSON keys.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Contact implements Serializable {

    /**
     * Gson creates these objects through the implicit no-argument constructor, so these defaults
     * survive any key missing from the JSON.
     */
    @Expose
    private Integer MeetingID=0;
    @Expose
    private Integer ContactID=0;
    @Expose
    private String ContactName="";


    public Integer getMeetingID() {
        return MeetingID;
    }

    public void setMeetingID(Integer meetingID) {
        MeetingID = meetingID;
    }

    public Integer getContactID() {
        return ContactID;
    }

    public void setContactID(Integer contactID) {
        ContactID = contactID;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

}
