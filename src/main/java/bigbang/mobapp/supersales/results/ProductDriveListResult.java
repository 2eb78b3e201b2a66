package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * IDs of the products in the running product drives.
 */
public class ProductDriveListResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("productDriveIds")
    @Expose
    private ArrayList<Long> productDriveIds;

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

    public ArrayList<Long> getProductDriveIds() {
        return productDriveIds;
    }

    public void setProductDriveIds(ArrayList<Long> productDriveIds) {
        this.productDriveIds = productDriveIds;
    }
}
