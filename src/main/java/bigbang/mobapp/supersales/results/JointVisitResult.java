/*
 * Wraps a response carrying a status, a message, a list of JointVisitData and paging counts, all
 * mapped by Gson. There is no @SerializedName, so each JSON key must match the field name exactly,
 * as in "pagesAvailable". No constructor sets defaults, so any key absent from the JSON leaves its
 * field null.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class JointVisitResult implements Serializable
{
    @Expose
    private String status;

    @Expose
    private String message;

    /**
     * The list is null, not empty, when the key is missing, so callers must check it before
     * looping over it.
     */
    @Expose
    private ArrayList<JointVisitData> data;

    /**
     * The Integer paging counts can be null for the same reason, and unboxing them without a check
     * throws a NullPointerException.
     */
    @Expose
    private Integer pagesAvailable;

    @Expose
    private Integer totalRecords;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<JointVisitData> getData() {
        return data;
    }

    public void setData(ArrayList<JointVisitData> data) {
        this.data = data;
    }

    public Integer getPagesAvailable() {
        return pagesAvailable;
    }

    public void setPagesAvailable(Integer pagesAvailable) {
        this.pagesAvailable = pagesAvailable;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }
}
