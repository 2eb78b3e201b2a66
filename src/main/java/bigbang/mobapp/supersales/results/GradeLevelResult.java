package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getGradelevelDetail: the status and the user's grade level (GradelevelID 0 when
 * none is set).
 */
public class GradeLevelResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private GradeLevelData data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public GradeLevelData getData() {
        return data;
    }

    public void setData(GradeLevelData data) {
        this.data = data;
    }
}
