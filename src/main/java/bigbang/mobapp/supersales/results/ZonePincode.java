/*
 * Holds one pincode entry with its own ID and a ZoneID, read and written by Gson under the exact
 * field names; with no constructor, every field stays null until set.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ZonePincode implements Serializable {
    @Expose
    private Integer ID;
    @Expose
    private Integer ZoneID;
    @Expose
    private Integer pincode;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getZoneID() {
        return ZoneID;
    }

    public void setZoneID(Integer zoneID) {
        ZoneID = zoneID;
    }

    public Integer getPincode() {
        return pincode;
    }

    public void setPincode(Integer pincode) {
        this.pincode = pincode;
    }
}
