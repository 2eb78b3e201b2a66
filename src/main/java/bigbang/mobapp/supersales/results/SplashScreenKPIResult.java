package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * KPI figures shown on the splash and daily report screens.
 */
public class SplashScreenKPIResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private SplashScreenKPIData data;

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

    public SplashScreenKPIData getData() {
        return data;
    }

    public void setData(SplashScreenKPIData data) {
        this.data = data;
    }
}
