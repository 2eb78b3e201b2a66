package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of notifications, with the page count and the server time to ask from next sync.
 */
public class NotificationResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ArrayList<NotificationDetail> data;
    @SerializedName("lastSynchTime")
    @Expose
    private String lastSynchTime;
    @SerializedName("totalPages")
    @Expose
    private int totalPages;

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

    public ArrayList<NotificationDetail> getData() {
        return data;
    }

    public void setData(ArrayList<NotificationDetail> data) {
        this.data = data;
    }

    public String getLastSynchTime() {
        return lastSynchTime;
    }

    public void setLastSynchTime(String lastSynchTime) {
        this.lastSynchTime = lastSynchTime;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
