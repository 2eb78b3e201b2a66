package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of gettargetachievementdetails: the status and the target achievement of one user.
 */
public class AchievementMain {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private Achievement data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Achievement getData() {
        return data;
    }

    public void setData(Achievement data) {
        this.data = data;
    }
}
