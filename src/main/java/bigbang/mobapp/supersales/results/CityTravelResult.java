package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getCityTravelCategoryList: the status and the travel cities with their categories.
 */
public class CityTravelResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ArrayList<CityTravelData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<CityTravelData> getData() {
        return data;
    }

    public void setData(ArrayList<CityTravelData> data) {
        this.data = data;
    }
}
