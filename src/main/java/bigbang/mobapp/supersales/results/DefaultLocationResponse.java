package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getDefaultSettings and setDefaultSettings: the status, the server's message and the
 * user's default work location, which the session keeps as JSON.
 */
public class DefaultLocationResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private DefaultLocationData data;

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

    public DefaultLocationData getData() {
        return data;
    }

    public void setData(DefaultLocationData data) {
        this.data = data;
    }
}
