package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getAttendanceCompanyInfo and updateAttendanceCompanyInfo: the status and the
 * company's attendance settings.
 */
public class CompanyAttendanceResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private CompanyAttendanceData data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public CompanyAttendanceData getData() {
        return data;
    }

    public void setData(CompanyAttendanceData data) {
        this.data = data;
    }
}
