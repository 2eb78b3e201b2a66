package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to approving or rejecting a notification. For a check-in approval data carries the
 * check-in, whose coordinates then get verified for the address.
 */
public class NotificationApproved {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private CheckInData data;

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

    public CheckInData getData() {
        return data;
    }

    public void setData(CheckInData data) {
        this.data = data;
    }
}
