/*
 * Holds one attendance entry with check-in and check-out times as strings, exposed to Gson with
 * the field names as JSON keys. Every field starts null.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Attendance implements Serializable {

    @Expose
    private Integer ID;
    /**
     * Under Gson's default naming the keys are the raw field names, so server_id, CheckIn_Time and
     * CheckOut_Time keep their underscores in the JSON. The accessor names getCheckIn_Time and
     * getCheckOut_Time follow them.
     */
    @Expose
    private Integer server_id;
    @Expose
    private Integer offline;
    @Expose
    private String CheckIn_Time;
    @Expose
    private String CheckOut_Time;
    @Expose
    private String date;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getServer_id() {
        return server_id;
    }

    public void setServer_id(Integer server_id) {
        this.server_id = server_id;
    }

    public Integer getOffline() {
        return offline;
    }

    public void setOffline(Integer offline) {
        this.offline = offline;
    }

    public String getCheckIn_Time() {
        return CheckIn_Time;
    }

    public void setCheckIn_Time(String checkInTime) {
        CheckIn_Time = checkInTime;
    }

    public String getCheckOut_Time() {
        return CheckOut_Time;
    }

    public void setCheckOut_Time(String checkOutTime) {
        CheckOut_Time = checkOutTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
