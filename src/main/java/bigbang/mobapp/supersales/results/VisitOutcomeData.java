package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One visit outcome of the company. VisitOutcomeIndexID is the number the visit status
 * refers to; checked is the pick on screen only.
 */
public class VisitOutcomeData {

    @SerializedName("ID")
    @Expose
    private Integer ID;
    @SerializedName("VisitOutcomeIndexID")
    @Expose
    private Integer VisitOutcomeIndexID;
    @SerializedName("VisitOutcomeValue")
    @Expose
    private String VisitOutcomeValue;
    @SerializedName("VisitOutcomeCloseByOtp")
    @Expose
    private Integer VisitOutcomeCloseByOtp = 0;
    @SerializedName("VisitClose")
    @Expose
    private Integer VisitClose = 0;
    private boolean checked;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer id) {
        this.ID = id;
    }

    public Integer getVisitOutcomeIndexID() {
        return VisitOutcomeIndexID;
    }

    public void setVisitOutcomeIndexID(Integer visitOutcomeIndexID) {
        this.VisitOutcomeIndexID = visitOutcomeIndexID;
    }

    public String getVisitOutcomeValue() {
        return VisitOutcomeValue;
    }

    public void setVisitOutcomeValue(String visitOutcomeValue) {
        this.VisitOutcomeValue = visitOutcomeValue;
    }

    public Integer getVisitOutcomeCloseByOtp() {
        return VisitOutcomeCloseByOtp;
    }

    public void setVisitOutcomeCloseByOtp(Integer visitOutcomeCloseByOtp) {
        this.VisitOutcomeCloseByOtp = visitOutcomeCloseByOtp;
    }

    public Integer getVisitClose() {
        return VisitClose;
    }

    public void setVisitClose(Integer visitClose) {
        this.VisitClose = visitClose;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
