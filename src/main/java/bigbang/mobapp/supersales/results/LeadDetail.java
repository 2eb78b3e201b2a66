package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getALead and addLead: the status and the lead.
 */
public class LeadDetail {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private LeadListResult data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LeadListResult getData() {
        return data;
    }

    public void setData(LeadListResult data) {
        this.data = data;
    }
}
