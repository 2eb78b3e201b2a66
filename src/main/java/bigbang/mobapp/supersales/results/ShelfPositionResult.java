package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Shelf position master: the position names a shelf space can take.
 */
public class ShelfPositionResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("shelfSpacePositionData")
    @Expose
    private ArrayList<String> shelfSpacePositionData;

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

    public ArrayList<String> getShelfSpacePositionData() {
        return shelfSpacePositionData;
    }

    public void setShelfSpacePositionData(ArrayList<String> shelfSpacePositionData) {
        this.shelfSpacePositionData = shelfSpacePositionData;
    }
}
