/*
 * Holds one payment record, of the kind PODetail keeps in its PaymentList. No field has a starting
 * value, so keys missing from the JSON leave null, and Gson matches each key to the field name as
 * spelled, so PurchaeOrderID and RefrenceNo must keep that spelling to be read.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

public class POPayment {

    @Expose
    private Integer ID;
    @Expose
    private Integer PurchaeOrderID;
    /**
     * Boxed Double that may be null; unboxing it while adding up payments throws
     * NullPointerException.
     */
    @Expose
    private Double Amount;
    @Expose
    private Integer PaymentModeID;
    @Expose
    private String RefrenceNo;
    /**
     * The date is kept as a string as received; nothing here parses or checks its format.
     */
    @Expose
    private String PaymentDate;
    @Expose
    private Integer CreatedBy;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getPurchaeOrderID() {
        return PurchaeOrderID;
    }

    public void setPurchaeOrderID(Integer purchaeOrderID) {
        PurchaeOrderID = purchaeOrderID;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }

    public Integer getPaymentModeID() {
        return PaymentModeID;
    }

    public void setPaymentModeID(Integer paymentModeID) {
        PaymentModeID = paymentModeID;
    }

    public String getRefrenceNo() {
        return RefrenceNo;
    }

    public void setRefrenceNo(String refrenceNo) {
        RefrenceNo = refrenceNo;
    }

    public String getPaymentDate() {
        return PaymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        PaymentDate = paymentDate;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }
}
