package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getCustomFormDisplayValues: the status and the filled custom form values.
 */
public class CustomFormDisplayResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ArrayList<CustomFormDisplayData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<CustomFormDisplayData> getData() {
        return data;
    }

    public void setData(ArrayList<CustomFormDisplayData> data) {
        this.data = data;
    }
}
