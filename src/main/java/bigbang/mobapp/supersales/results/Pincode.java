package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One pincode. Lists of a city's pincodes carry Pin, the city pincode call carries Pincode.
 */
public class Pincode {

    @SerializedName("ID")
    @Expose
    private Integer ID;
    @SerializedName("Pin")
    @Expose
    private String Pin;
    @SerializedName("Pincode")
    @Expose
    private String Pincode;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer id) {
        this.ID = id;
    }

    public String getPin() {
        return Pin;
    }

    public void setPin(String pin) {
        this.Pin = pin;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        this.Pincode = pincode;
    }
}
