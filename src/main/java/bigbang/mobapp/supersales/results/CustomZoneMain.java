package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getCustomZone: the status and the company's custom zones.
 */
public class CustomZoneMain {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ArrayList<CustomZone> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<CustomZone> getData() {
        return data;
    }

    public void setData(ArrayList<CustomZone> data) {
        this.data = data;
    }
}
