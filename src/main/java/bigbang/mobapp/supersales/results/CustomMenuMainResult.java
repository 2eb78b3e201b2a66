package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getUserDisplayMenuAndTabSettings: the status, the server's message and the menu and
 * tab settings.
 */
public class CustomMenuMainResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private CustomMenuMain data;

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

    public CustomMenuMain getData() {
        return data;
    }

    public void setData(CustomMenuMain data) {
        this.data = data;
    }
}
