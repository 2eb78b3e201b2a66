package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the add customer/vendor calls and of getCustomerVendorDetails: the status, the
 * server's message and the customer or vendor.
 */
public class CustomerVendorDetail {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private CustomerVendorResult data;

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

    public CustomerVendorResult getData() {
        return data;
    }

    public void setData(CustomerVendorResult data) {
        this.data = data;
    }
}
