package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getCustomerPotential: the status, the server's message and the customer's saved
 * potential (ID 0 when none is saved).
 */
public class CustomerPotentialResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private CustomerPotentialData data;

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

    public CustomerPotentialData getData() {
        return data;
    }

    public void setData(CustomerPotentialData data) {
        this.data = data;
    }
}
