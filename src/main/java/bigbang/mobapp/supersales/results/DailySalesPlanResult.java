package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getDailySalesPlan: the status and the day's plan rows. The sales plan screen also
 * builds one itself to hold the rows it shows.
 */
public class DailySalesPlanResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ArrayList<DailySalesPlanData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<DailySalesPlanData> getData() {
        return data;
    }

    public void setData(ArrayList<DailySalesPlanData> data) {
        this.data = data;
    }
}
