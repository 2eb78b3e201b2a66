package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the attendance checkIn and checkOut calls: the status, the server's message (for
 * example "You are not at work location") and the attendance row.
 */
public class AttendanceCheckInOutResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private AttendanceCheckInOutData data;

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

    public AttendanceCheckInOutData getData() {
        return data;
    }

    public void setData(AttendanceCheckInOutData data) {
        this.data = data;
    }
}
