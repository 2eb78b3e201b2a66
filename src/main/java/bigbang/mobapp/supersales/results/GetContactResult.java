package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getCustomerContact: the status and the customer's contacts.
 */
public class GetContactResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("contactResults")
    @Expose
    private ArrayList<CustomerVendorsContacts> contactResults;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<CustomerVendorsContacts> getContactResults() {
        return contactResults;
    }

    public void setContactResults(ArrayList<CustomerVendorsContacts> contactResults) {
        this.contactResults = contactResults;
    }
}
