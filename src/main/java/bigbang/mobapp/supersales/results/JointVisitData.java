/*
 * Holds one joint-visit record, mapping JSON keys to fields through Gson @SerializedName
 * annotations, and is the element type of the data list in JointVisitResult. Every field starts at
 * 0 or an empty string, so a partial JSON object still yields non-null values.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JointVisitData implements Serializable
{
    @Expose
    @SerializedName("ID")
    private Integer ID;
    @Expose
    @SerializedName("UserID")
    private Integer UserID;
    @Expose
    @SerializedName("MemberID")
    private Integer MemberID;
    @Expose
    @SerializedName("CompanyID")
    private Integer CompanyID;
    /**
     * Start and end times are raw strings. Nothing here parses them or checks that the end falls
     * after the start.
     */
    @Expose
    @SerializedName("StartTime")
    private String StartTime;
    @Expose
    @SerializedName("EndTime")
    private String EndTime;

    /**
     * MemberName is read from its own key, and setting MemberID does not update it, so the two can
     * disagree if only one is changed.
     */
    @Expose
    @SerializedName("MemberName")
    private String MemberName;

    /**
     * The defaults let list rows built from these objects read every getter without null checks,
     * unless the JSON sends explicit nulls.
     */
    public JointVisitData()
    {
        this.ID = 0;
        this.UserID = 0;
        this.MemberID = 0;
        this.CompanyID = 0;
        this.StartTime = "";
        this.EndTime = "";
        this.MemberName = "";
    }

    public Integer getID()
    {
        return ID;
    }

    public void setID(Integer ID)
    {
        this.ID = ID;
    }

    public Integer getUserID()
    {
        return UserID;
    }

    public void setUserID(Integer userID)
    {
        UserID = userID;
    }

    public Integer getMemberID()
    {
        return MemberID;
    }

    public void setMemberID(Integer memberID)
    {
        MemberID = memberID;
    }

    public Integer getCompanyID()
    {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID)
    {
        CompanyID = companyID;
    }

    public String getStartTime()
    {
        return StartTime;
    }

    public void setStartTime(String startTime)
    {
        StartTime = startTime;
    }

    public String getEndTime()
    {
        return EndTime;
    }

    public void setEndTime(String endTime)
    {
        EndTime = endTime;
    }

    public String getMemberName()
    {
        return MemberName;
    }

    public void setMemberName(String memberName)
    {
        MemberName = memberName;
    }
}
