package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One payment received against an invoice: the mode (1 to 4), the reference number, the amount
 * and the date (UTC).
 */
public class InvoicePayment implements Serializable {

    @SerializedName("PayModeID")
    @Expose
    private Integer PayModeID;
    @SerializedName("ReferNo")
    @Expose
    private String ReferNo;
    @SerializedName("Amount")
    @Expose
    private Double Amount;
    @SerializedName("Date")
    @Expose
    private String Date;

    public Integer getPayModeID() {
        return PayModeID;
    }

    public void setPayModeID(Integer PayModeID) {
        this.PayModeID = PayModeID;
    }

    public String getReferNo() {
        return ReferNo;
    }

    public void setReferNo(String ReferNo) {
        this.ReferNo = ReferNo;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double Amount) {
        this.Amount = Amount;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }
}
