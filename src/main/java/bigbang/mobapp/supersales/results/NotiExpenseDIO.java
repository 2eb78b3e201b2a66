package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Expense behind a notification, fetched by its transaction ID.
 */
public class NotiExpenseDIO {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ExpenseData data;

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

    public ExpenseData getData() {
        return data;
    }

    public void setData(ExpenseData data) {
        this.data = data;
    }
}
