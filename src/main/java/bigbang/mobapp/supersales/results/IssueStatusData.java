/*
 * Holds one entry of an issue's status history and is the element type of IssueData's
 * IssueStatusList. Each field is bound to a JSON key by Gson @SerializedName. The constructor sets
 * zeros and empty strings, so keys absent from the JSON leave non-null values.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IssueStatusData implements Serializable
{
    @Expose
    @SerializedName("ID")
    private Integer ID;
    @Expose
    @SerializedName("IssueID")
    private Integer IssueID;
    @Expose
    @SerializedName("Description")
    private String Description;
    @Expose
    @SerializedName("CreatedBy")
    private Integer CreatedBy;
    /**
     * The key here is "CreatedByName" with a capital C, whereas IssueData reads "createdByName".
     * Gson matches keys exactly, so the two spellings cannot be swapped.
     */
    @Expose
    @SerializedName("CreatedByName")
    private String CreatedByName;
    @Expose
    @SerializedName("CreatedTime")
    private String CreatedTime;
    /**
     * The outcome is an Integer code that defaults to 0. Compare it with equals or intValue,
     * because == on Integer compares references and can fail for values outside the small cached
     * range.
     */
    @Expose
    @SerializedName("IssueOutcome")
    private Integer IssueOutcome;
    /**
     * Each status entry keeps its own "Path" value, separate from the Path field of the issue that
     * holds it.
     */
    @Expose
    @SerializedName("Path")
    private String Path;


    public IssueStatusData()
    {
        this.ID = 0;
        this.IssueID = 0;
        this.Description = "";
        this.CreatedBy = 0;
        this.CreatedByName = "";
        this.CreatedTime = "";
        this.IssueOutcome = 0;
        this.Path = "";
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getIssueID() {
        return IssueID;
    }

    public void setIssueID(Integer issueID) {
        IssueID = issueID;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedByName() {
        return CreatedByName;
    }

    public void setCreatedByName(String createdByName) {
        CreatedByName = createdByName;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public Integer getIssueOutcome() {
        return IssueOutcome;
    }

    public void setIssueOutcome(Integer issueOutcome) {
        IssueOutcome = issueOutcome;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }
}
