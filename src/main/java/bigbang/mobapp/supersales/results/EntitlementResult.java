package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getPendingEntitlementList: the status and the pending entitlements.
 */
public class EntitlementResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ArrayList<EntitlementData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<EntitlementData> getData() {
        return data;
    }

    public void setData(ArrayList<EntitlementData> data) {
        this.data = data;
    }
}
