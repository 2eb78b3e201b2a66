package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getAllContacts and getContactDetail: the status and the contacts, split into user
 * (U) and vendor (V) contacts.
 */
public class GetAllContactResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private UVData data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UVData getData() {
        return data;
    }

    public void setData(UVData data) {
        this.data = data;
    }
}
