package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getCustomerFormTypeAndSegmentSetting: the status and the customer form settings.
 */
public class CustomerFieldsTypeAndSegmentResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private CustomerFieldsTypeAndSegmentData data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public CustomerFieldsTypeAndSegmentData getData() {
        return data;
    }

    public void setData(CustomerFieldsTypeAndSegmentData data) {
        this.data = data;
    }
}
