package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getCustomerCounterShareLastDetails: the status and the customer's last counter share.
 */
public class CustomerCounterShareLastDetailsResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private VisitCounterShare data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public VisitCounterShare getData() {
        return data;
    }

    public void setData(VisitCounterShare data) {
        this.data = data;
    }
}
