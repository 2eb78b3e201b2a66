/*
 * Groups a zone's id, city id and name with its list of pincode entries, all keyed in JSON by
 * their exact field names.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class Zone implements Serializable {
    @Expose
    private Integer ZoneID;
    @Expose
    private Integer CityID;
    @Expose
    private String Name;
    @Expose
    private ArrayList<ZonePincode> zonePincode;

    public Zone() {
        // The list starts empty, so getZonePincode is non-null for a new Zone, but Gson or
        // setZonePincode can replace it, including with null.
        zonePincode = new ArrayList<>();
    }

    public Integer getZoneID() {
        return ZoneID;
    }

    public void setZoneID(Integer zoneID) {
        ZoneID = zoneID;
    }

    public Integer getCityID() {
        return CityID;
    }

    public void setCityID(Integer cityID) {
        CityID = cityID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public ArrayList<ZonePincode> getZonePincode() {
        return zonePincode;
    }

    public void setZonePincode(ArrayList<ZonePincode> zonePincode) {
        this.zonePincode = zonePincode;
    }
}
