package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the advance settings calls: the status, the server's message and the company's
 * advance settings, which the session keeps.
 */
public class AdvanceSettingMain {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private AdvanceSetting data;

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

    public AdvanceSetting getData() {
        return data;
    }

    public void setData(AdvanceSetting data) {
        this.data = data;
    }
}
