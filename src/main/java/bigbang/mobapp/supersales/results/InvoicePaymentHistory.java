package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getPaymentHistory: the status and the invoice with its payment history.
 */
public class InvoicePaymentHistory {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("invoiceDetail")
    @Expose
    private ArrayList<InvoiceDetail> invoiceDetail;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<InvoiceDetail> getInvoiceDetail() {
        return invoiceDetail;
    }

    public void setInvoiceDetail(ArrayList<InvoiceDetail> invoiceDetail) {
        this.invoiceDetail = invoiceDetail;
    }
}
