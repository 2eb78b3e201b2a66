package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payment state of one purchase order.
 */
public class POPaymentHistory {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("poDetail")
    @Expose
    private PODetail poDetail;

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

    public PODetail getPoDetail() {
        return poDetail;
    }

    public void setPoDetail(PODetail poDetail) {
        this.poDetail = poDetail;
    }
}
