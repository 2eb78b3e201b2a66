/*
 * Carries one pincode row with its zone, city, state and name, and can also carry a nested list of
 * Pincode entries. Gson fills the @Expose fields from JSON keys equal to the field names.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class PincodeList<T>
{

@Expose
private Integer ID;
@Expose
private Integer ZoneID;
@Expose
private String Pincode;
@Expose
private Integer CreatedBy;
@Expose
private String CreatedTime;
@Expose
private Integer CityID;
@Expose
private Integer StateID;
@Expose
private String Name;

/**
 * Starts as an empty list, so getPincodeList never returns null unless a setter stores null. Its
 * JSON key pincode is a different key from Pincode, because Gson matches keys by case.
 */
@Expose
private List<Pincode> pincode = new ArrayList<Pincode>();


public Integer getID() {
return ID;
}

public void setID(Integer ID) {
this.ID = ID;
}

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

public Integer getCityID() {
return CityID;
}

public void setCityID(Integer CityID) {
this.CityID = CityID;
}

public Integer getStateID() {
return StateID;
}

public void setStateID(Integer StateID) {
this.StateID = StateID;
}

public String getName() {
return Name;
}

public void setName(String Name) {
this.Name = Name;
}

public List<Pincode> getPincodeList() {
return pincode;
}

/**
 * This overloads setPincode by parameter type: a String sets the Pincode field, and a List
 * replaces the nested list.
 */
public void setPincode(List<Pincode> pincode) {
this.pincode = pincode;
}

/**
 * Returns Name alone, so anything that renders this object through toString shows the name, or
 * null if Name was never set.
 */
@Override
public String toString() {
return Name;
}
}
