/*
 * Holds a currency's id, code and symbol for Gson; the accessors use Curr-style names, which Gson
 * ignores because it binds the fields through their @SerializedName keys.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Currency implements Serializable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("currencyCode")
    private String currencyCode;

    @Expose
    @SerializedName("currencySymbol")
    private String currencySymbol;

    public long getCurrencyID() {
        return this.id;
    }

    public void setCurrencyID(long id) {
        this.id = id;
    }

    public String getCurrSymbol() {
        return this.currencySymbol;
    }

    public void setCurrSymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getCurrCode() {
        return this.currencyCode;
    }

    public void setCurrCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Gives the id, a dot and the code, so id 3 and "EUR" give "3. EUR"; a missing "id" key leaves
     * 0, and a missing code prints as "null".
     */
    @Override
    public String toString() {
        return this.id + ". " + this.currencyCode;
    }
}
