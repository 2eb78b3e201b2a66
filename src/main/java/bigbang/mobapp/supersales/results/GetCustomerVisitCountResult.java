package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getCustomerVisitCountByUserMonthWise: the status and the visit count of each month.
 */
public class GetCustomerVisitCountResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ArrayList<GetCustomerVisitCountData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<GetCustomerVisitCountData> getData() {
        return data;
    }

    public void setData(ArrayList<GetCustomerVisitCountData> data) {
        this.data = data;
    }
}
