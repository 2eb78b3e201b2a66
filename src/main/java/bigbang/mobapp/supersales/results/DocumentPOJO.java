package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A document picked for the document quiz report, sent as one entry of documentDetails.
 */
public class DocumentPOJO {

    @SerializedName("documentID")
    @Expose
    private Integer documentID;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("isQuizAvailable")
    @Expose
    private Integer isQuizAvailable;

    public Integer getDocumentID() {
        return documentID;
    }

    public void setDocumentID(Integer documentID) {
        this.documentID = documentID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getIsQuizAvailable() {
        return isQuizAvailable;
    }

    public void setIsQuizAvailable(Integer isQuizAvailable) {
        this.isQuizAvailable = isQuizAvailable;
    }
}
