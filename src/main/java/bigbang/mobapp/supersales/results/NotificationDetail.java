/*
 * Describes one notification record as Gson reads it: its own ID, user, message, type, status
 * flags and a nested NotificationData payload. No field here has a starting value, so absent keys
 * leave null. The two helper methods at the end split TransactionID into a three-character prefix
 * and a number.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

public class NotificationDetail {

    @Expose
    private Integer ID;
    @Expose
    private Integer UserID;
    @Expose
    private String message;

    @Expose
    private Integer Type;

    @Expose
    private Boolean Notified;
    @Expose
    private NotificationData data;

    @Expose
    private String LastModified;


    @Expose
    private String TransactionID;

    @Expose
    private Integer Status;


    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer userID) {
        UserID = userID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getType() {
        return Type;
    }

    public void setType(Integer type) {
        Type = type;
    }


    public Boolean getNotified() {
        return Notified;
    }

    public void setNotified(Boolean notified) {
        Notified = notified;
    }


    public NotificationData getData() {
        return data;
    }

    public void setData(NotificationData data) {
        this.data = data;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    /**
     * Parses everything after the first three characters as an int, e.g. "ABC123" gives 123; three
     * or fewer characters give 0, a null TransactionID throws NullPointerException, and a
     * non-digit remainder throws NumberFormatException.
     */
    public int getOnlyID()
    {
        if(TransactionID.length()>3)
         return Integer.parseInt(TransactionID.substring(3));
        else
         return 0;
    }

    /**
     * The counterpart of getOnlyID: "ABC123" gives "ABC", and three or fewer characters give an
     * empty string.
     */
    public String getTransactionType()
    {
        if(TransactionID.length()>3)
            return TransactionID.substring(0,3);
        else
            return "";
    }
}
