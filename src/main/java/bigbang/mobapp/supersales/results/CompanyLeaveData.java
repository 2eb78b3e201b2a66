/*
 * Pairs the company leave list with the auto leave update flag, read from and written to JSON by
 * Gson.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CompanyLeaveData implements Serializable {

    @SerializedName("AutoLeaveUpdate")
    @Expose
    private Boolean autoLeaveUpdate;

    /**
     * Null until set and still null when the key is missing, so check before iterating; Java
     * serialization also needs each CompanyLeave in the list to be serializable.
     */
    @SerializedName("CompanyLeaves")
    @Expose
    private ArrayList<CompanyLeave> companyLeaves = null;

    public ArrayList<CompanyLeave> getCompanyLeaves() {
        return companyLeaves;
    }

    public void setCompanyLeaves(ArrayList<CompanyLeave> companyLeaves) {
        this.companyLeaves = companyLeaves;
    }

    public Boolean getAutoLeaveUpdate() {
        return autoLeaveUpdate;
    }

    public void setAutoLeaveUpdate(Boolean autoLeaveUpdate) {
        this.autoLeaveUpdate = autoLeaveUpdate;
    }

}
