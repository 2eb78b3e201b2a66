package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One leave type of the company leave settings: its name, the number of leaves and how often
 * they are renewed (one of the leaves_array values).
 */
public class CompanyLeave implements Serializable {

    @SerializedName("leaveType")
    @Expose
    private String leaveType;
    @SerializedName("noOfLeaves")
    @Expose
    private Integer noOfLeaves;
    @SerializedName("leaveUpdateCyle")
    @Expose
    private String leaveUpdateCyle;

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public Integer getNoOfLeaves() {
        return noOfLeaves;
    }

    public void setNoOfLeaves(Integer noOfLeaves) {
        this.noOfLeaves = noOfLeaves;
    }

    public String getLeaveUpdateCyle() {
        return leaveUpdateCyle;
    }

    public void setLeaveUpdateCyle(String leaveUpdateCyle) {
        this.leaveUpdateCyle = leaveUpdateCyle;
    }
}
