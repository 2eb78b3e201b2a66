package bigbang.mobapp.supersales.results;

import java.io.Serializable;

/**
 * A reminder the app sets for itself: kept in the local database and handed to AlarmReceiver in
 * the "Reminder" extra of the alarm intent. eventID is a type prefix and the record's ID (for
 * example "LAF12", the first next-action alarm of lead 12), alarmID the PendingIntent's request
 * code and eventDateTime the time it is due.
 */
public class EventReminder implements Serializable {

    private String eventID;
    private String eventType;
    private Integer userID;
    private String eventDateTime;
    private int alarmID;
    private String eventMsg;

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public String getEventDateTime() {
        return eventDateTime;
    }

    public void setEventDateTime(String eventDateTime) {
        this.eventDateTime = eventDateTime;
    }

    public int getAlarmID() {
        return alarmID;
    }

    public void setAlarmID(int alarmID) {
        this.alarmID = alarmID;
    }

    public String getEventMsg() {
        return eventMsg;
    }

    public void setEventMsg(String eventMsg) {
        this.eventMsg = eventMsg;
    }
}
