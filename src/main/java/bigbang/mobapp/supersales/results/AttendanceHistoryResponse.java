/*
 * Wraps one attendance-history reply. It holds a status and a message string, the rows as a list
 * of AttendanceHistoryData under the key data, and two totals under the capitalised keys
 * TotalHours and CheckInCount. The constructor leaves data null, so callers must null-check
 * getData() before iterating when a reply omits the list.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AttendanceHistoryResponse implements Serializable {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("data")
    private ArrayList<AttendanceHistoryData> data;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("TotalHours")
    private String totalHours;
    /**
     * The field name starts with a capital letter, so the setter assigns it without this. because
     * its parameter differs in case.
     */
    @Expose
    @SerializedName("CheckInCount")
    private Integer CheckInCount;

    public AttendanceHistoryResponse() {
        this.status = "";
        this.data = null;
        this.message = "";
        this.totalHours = "";
        this.CheckInCount = 0;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<AttendanceHistoryData> getData() {
        return data;
    }

    public void setData(ArrayList<AttendanceHistoryData> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(String totalHours) {
        this.totalHours = totalHours;
    }

    public Integer getCheckInCount() {
        return CheckInCount;
    }

    public void setCheckInCount(Integer checkInCount) {
        CheckInCount = checkInCount;
    }
}
