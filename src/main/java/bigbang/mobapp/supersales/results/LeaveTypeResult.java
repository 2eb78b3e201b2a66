package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the leave service's get_copmany_active_leave: the status, the error text when it
 * failed and the company's leave types.
 */
public class LeaveTypeResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("data")
    @Expose
    private ArrayList<LeaveTypeReasponse> data;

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

    public ArrayList<LeaveTypeReasponse> getData() {
        return data;
    }

    public void setData(ArrayList<LeaveTypeReasponse> data) {
        this.data = data;
    }
}
