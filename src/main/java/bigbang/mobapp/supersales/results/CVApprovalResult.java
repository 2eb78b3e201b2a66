package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getCustomerVendorSettings: the status, the server's message and the company's
 * customer/vendor approval settings.
 */
public class CVApprovalResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private CVApprovalData data;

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

    public CVApprovalData getData() {
        return data;
    }

    public void setData(CVApprovalData data) {
        this.data = data;
    }
}
