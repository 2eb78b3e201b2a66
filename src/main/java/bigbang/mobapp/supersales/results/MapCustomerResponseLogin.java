/*
 * Wraps one CustomerVendorMainLogin under the JSON key "map" for Gson and marks the wrapper
 * Serializable.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MapCustomerResponseLogin implements Serializable {
    @SerializedName("map")
    @Expose
    private CustomerVendorMainLogin map = new CustomerVendorMainLogin();

    public CustomerVendorMainLogin getMap() {
        return map;
    }

    public void setMap(CustomerVendorMainLogin map) {
        this.map = map;
    }
}
