/*
 * Holds one promotion entitlement: its ID, the promotion's ID and title, int flags for OTP
 * generation, OTP confirmation and entitlement receipt, and a description. Every field has an
 * initializer and an explicit @SerializedName equal to its name, so the JSON keys stay fixed. Any
 * key missing from the JSON leaves 0 or an empty string, because the initializers run before Gson
 * fills fields.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntitlementData implements Serializable {

    @SerializedName("ID")
    @Expose
    private int ID = 0;

    @SerializedName("promotionID")
    @Expose
    private int promotionID = 0;

    @SerializedName("promotionTitle")
    @Expose
    private String promotionTitle = "";

    /**
     * These three flags are ints, not booleans, so Gson writes them as JSON numbers and they can
     * never be null.
     */
    @SerializedName("isOTPGenerated")
    @Expose
    private int isOTPGenerated = 0;

    @SerializedName("isOTPConfirmed")
    @Expose
    private int isOTPConfirmed = 0;

    @SerializedName("isEntitlementReceived")
    @Expose
    private int isEntitlementReceived = 0;

    @SerializedName("entitlementDesc")
    @Expose
    private String entitlementDesc = "";

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getPromotionID() {
        return promotionID;
    }

    public void setPromotionID(int promotionID) {
        this.promotionID = promotionID;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    public int getIsOTPGenerated() {
        return isOTPGenerated;
    }

    public void setIsOTPGenerated(int isOTPGenerated) {
        this.isOTPGenerated = isOTPGenerated;
    }

    public int getIsOTPConfirmed() {
        return isOTPConfirmed;
    }

    public void setIsOTPConfirmed(int isOTPConfirmed) {
        this.isOTPConfirmed = isOTPConfirmed;
    }

    public int getIsEntitlementReceived() {
        return isEntitlementReceived;
    }

    public void setIsEntitlementReceived(int isEntitlementReceived) {
        this.isEntitlementReceived = isEntitlementReceived;
    }

    public String getEntitlementDesc() {
        return entitlementDesc;
    }

    /**
     * Unlike the int fields, the two string fields can become null if their setters are passed
     * null.
     */
    public void setEntitlementDesc(String entitlementDesc) {
        this.entitlementDesc = entitlementDesc;
    }
}
