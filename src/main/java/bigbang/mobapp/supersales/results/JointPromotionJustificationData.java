/*
 * Holds one justification entry, an integer ID and its text, bound to the JSON keys "ID" and
 * "Justification" by Gson. The defaults, 0 and an empty string, stay in place when a key is
 * absent.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JointPromotionJustificationData implements Serializable
{
    @Expose
    @SerializedName("ID")
    private Integer ID;
    @Expose
    @SerializedName("Justification")
    private String Justification;

    public JointPromotionJustificationData()
    {
        this.ID = 0;
        this.Justification = "";
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getJustification() {
        return Justification;
    }

    public void setJustification(String justification) {
        Justification = justification;
    }
}
