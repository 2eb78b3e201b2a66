package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getLowerUser: the status and the users below the user in the hierarchy. The session
 * keeps it as JSON; data starts empty so a fresh one yields an empty list.
 */
public class LowerUserResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ArrayList<LowerUserData> data = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<LowerUserData> getData() {
        return data;
    }

    public void setData(ArrayList<LowerUserData> data) {
        this.data = data;
    }
}
