/*
 * Pairs an outcome label with its count, mapped by Gson to the JSON keys "LeadOutcomeValue" and
 * "LeadOutcomeCount"; when a key is absent, the empty label or zero count defaults stay in place.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeadOutcomeValueAndCount implements Serializable {

    @SerializedName("LeadOutcomeValue")
    @Expose
    private String leadOutcomeValue = "";

    /**
     * Boxed, so an explicit JSON null or a null setter argument replaces the 0 default, and
     * unboxing it afterwards throws.
     */
    @SerializedName("LeadOutcomeCount")
    @Expose
    private Integer LeadOutcomeCount = 0;

    public String getLeadOutcomeValue() {
        return leadOutcomeValue;
    }

    public void setLeadOutcomeValue(String leadOutcomeValue) {
        this.leadOutcomeValue = leadOutcomeValue;
    }

    public Integer getLeadOutcomeCount() {
        return LeadOutcomeCount;
    }

    public void setLeadOutcomeCount(Integer leadOutcomeCount) {
        LeadOutcomeCount = leadOutcomeCount;
    }
}
