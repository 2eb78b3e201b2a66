package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to starting the quiz of a document: data names the document and carries the code that
 * every answer of this attempt sends back.
 */
public class QuizStatus {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private QuizStart data;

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

    public QuizStart getData() {
        return data;
    }

    public void setData(QuizStart data) {
        this.data = data;
    }

    /**
     * The started attempt: the document and the attempt's code.
     */
    public static class QuizStart {

        @SerializedName("documentID")
        @Expose
        private int documentID;
        @SerializedName("code")
        @Expose
        private String code;

        public int getDocumentID() {
            return documentID;
        }

        public void setDocumentID(int documentID) {
            this.documentID = documentID;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
