package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the activity follow-up and planned activity calls: the status and the activities.
 */
public class ActivityResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ArrayList<ActivityData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ActivityData> getData() {
        return data;
    }

    public void setData(ArrayList<ActivityData> data) {
        this.data = data;
    }
}
