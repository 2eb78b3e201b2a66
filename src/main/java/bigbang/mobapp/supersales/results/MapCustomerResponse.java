/*
 * Wraps a response whose single "map" key holds a CustomerVendorMain. The field starts as a new
 * instance, so a missing key leaves it non-null, while a JSON null sets it to null.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MapCustomerResponse implements Serializable {
@Expose
@SerializedName("map")
private CustomerVendorMain map = new CustomerVendorMain();

public CustomerVendorMain getMap() {
return map;
}

public void setMap(CustomerVendorMain map) {
this.map = map;
}
}
