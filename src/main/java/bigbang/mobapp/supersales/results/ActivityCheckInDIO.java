package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the activity check-in and check-out calls: the status, the server's message and
 * the check-in row the server stored.
 */
public class ActivityCheckInDIO {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ActivityCheckInData data;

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

    public ActivityCheckInData getData() {
        return data;
    }

    public void setData(ActivityCheckInData data) {
        this.data = data;
    }
}
