/*
 * Holds one pincode entry with its zone, creator and creation time as a Serializable bean. Gson
 * maps each @Expose field to the JSON key of the same name, and fields that are never set stay
 * null.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Pincodes implements Serializable
{

@Expose
private Integer ZoneID;
@Expose
private String Pincode;
@Expose
private Integer CreatedBy;
@Expose
private String CreatedTime;

public Integer getZoneID() {
return ZoneID;
}

public void setZoneID(Integer ZoneID) {
this.ZoneID = ZoneID;
}

public String getPincode() {
return Pincode;
}

public void setPincode(String Pincode) {
this.Pincode = Pincode;
}

public Integer getCreatedBy() {
return CreatedBy;
}

public void setCreatedBy(Integer CreatedBy) {
this.CreatedBy = CreatedBy;
}

public String getCreatedTime() {
return CreatedTime;
}

public void setCreatedTime(String CreatedTime) {
this.CreatedTime = CreatedTime;
}


}
