package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Lead report as the lead report screen reads it from the report reply: one row per outcome.
 */
public class LeadReportResponse {

    @SerializedName("data")
    @Expose
    private ArrayList<LeadReportData> data;

    public ArrayList<LeadReportData> getData() {
        return data;
    }

    public void setData(ArrayList<LeadReportData> data) {
        this.data = data;
    }
}
