package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getDailyReport: the status and the daily report.
 */
public class DailyReportMain {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private DailyReport data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DailyReport getData() {
        return data;
    }

    public void setData(DailyReport data) {
        this.data = data;
    }
}
