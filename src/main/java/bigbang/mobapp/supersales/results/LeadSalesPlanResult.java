package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getLeadFollowups: the status and the leads to follow up.
 */
public class LeadSalesPlanResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ArrayList<LeadSalesPlanData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<LeadSalesPlanData> getData() {
        return data;
    }

    public void setData(ArrayList<LeadSalesPlanData> data) {
        this.data = data;
    }
}
