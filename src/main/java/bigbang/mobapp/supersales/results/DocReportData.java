package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user in the document view report: the name, whether the document was viewed (0 not
 * viewed) and when.
 */
public class DocReportData {

    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("viewStatus")
    @Expose
    private Integer viewStatus;
    @SerializedName("createdTime")
    @Expose
    private String createdTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(Integer viewStatus) {
        this.viewStatus = viewStatus;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
