package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getUsersleadOutcomeCount: the status, the server's message and the value and count
 * of the user's leads per outcome.
 */
public class LeadOutcomeValueAndCountResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ArrayList<LeadOutcomeValueAndCount> data;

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

    public ArrayList<LeadOutcomeValueAndCount> getData() {
        return data;
    }

    public void setData(ArrayList<LeadOutcomeValueAndCount> data) {
        this.data = data;
    }
}
