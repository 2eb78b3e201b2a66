package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the assigned beat plan calls: the status, the server's message and the assigned
 * beat plans.
 */
public class AssignBeatPlanResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ArrayList<AssignBeatPlanData> data;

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

    public ArrayList<AssignBeatPlanData> getData() {
        return data;
    }

    public void setData(ArrayList<AssignBeatPlanData> data) {
        this.data = data;
    }
}
