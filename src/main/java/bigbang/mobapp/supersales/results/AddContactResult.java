package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of addContact and editContact: the status, the server's message and the contact as the
 * server saved it.
 */
public class AddContactResult {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("customerVendorsContacts")
    @Expose
    private CustomerVendorsContacts customerVendorsContacts;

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

    public CustomerVendorsContacts getCustomerVendorsContacts() {
        return customerVendorsContacts;
    }

    public void setCustomerVendorsContacts(CustomerVendorsContacts customerVendorsContacts) {
        this.customerVendorsContacts = customerVendorsContacts;
    }
}
