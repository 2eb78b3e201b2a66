package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the leave service's get_users_compoff_data: the status, the error text when it
 * failed and the user's comp-off days.
 */
public class CompOffDataResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("data")
    @Expose
    private ArrayList<CompOffData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ArrayList<CompOffData> getData() {
        return data;
    }

    public void setData(ArrayList<CompOffData> data) {
        this.data = data;
    }
}
