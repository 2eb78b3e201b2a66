package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getCompanyJustificationList: the status and the company's justifications.
 */
public class JointPromotionJustificationResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ArrayList<JointPromotionJustificationData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<JointPromotionJustificationData> getData() {
        return data;
    }

    public void setData(ArrayList<JointPromotionJustificationData> data) {
        this.data = data;
    }
}
