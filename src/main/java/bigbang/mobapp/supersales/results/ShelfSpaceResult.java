package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Shelf spaces of a visit, as saved or listed.
 */
public class ShelfSpaceResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("shelfSpaceDataList")
    @Expose
    private ArrayList<ShelfSpaceData> shelfSpaceDataList;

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

    public ArrayList<ShelfSpaceData> getShelfSpaceDataList() {
        return shelfSpaceDataList;
    }

    public void setShelfSpaceDataList(ArrayList<ShelfSpaceData> shelfSpaceDataList) {
        this.shelfSpaceDataList = shelfSpaceDataList;
    }
}
