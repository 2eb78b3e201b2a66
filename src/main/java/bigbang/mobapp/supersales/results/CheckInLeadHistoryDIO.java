package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getLeadCheckInCheckOutHistory: the status, the server's message and the lead's
 * check-in rows.
 */
public class CheckInLeadHistoryDIO {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ArrayList<CheckInLeadData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<CheckInLeadData> getData() {
        return data;
    }

    public void setData(ArrayList<CheckInLeadData> data) {
        this.data = data;
    }
}
