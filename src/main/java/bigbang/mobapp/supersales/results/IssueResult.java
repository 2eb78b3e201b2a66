package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getIssueList and getUserActiveIssues: the status and the issues.
 */
public class IssueResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ArrayList<IssueData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<IssueData> getData() {
        return data;
    }

    public void setData(ArrayList<IssueData> data) {
        this.data = data;
    }
}
