package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getIssueTypeList: the status and the issue types.
 */
public class IssueTypeResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ArrayList<IssueTypeData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<IssueTypeData> getData() {
        return data;
    }

    public void setData(ArrayList<IssueTypeData> data) {
        this.data = data;
    }
}
