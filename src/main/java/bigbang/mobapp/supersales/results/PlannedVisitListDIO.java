package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list of visits as the visit calls return it; also built locally and handed to the map in an
 * Intent.
 */
public class PlannedVisitListDIO implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ArrayList<PlannedVisitData> data;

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

    public ArrayList<PlannedVisitData> getData() {
        return data;
    }

    public void setData(ArrayList<PlannedVisitData> data) {
        this.data = data;
    }
}
