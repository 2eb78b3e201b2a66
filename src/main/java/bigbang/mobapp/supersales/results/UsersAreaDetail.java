/*
 * Holds one detail line of a user's area: its id, a UserAreaID, area text, a type id, creation
 * info, and two nested lists of pincode entries. Gson maps each exposed field by its field name.
 * The JSON keys are therefore "zonePincode" in lower camel case and "PincodeList" capitalised, and
 * each must match exactly.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class UsersAreaDetail implements Serializable {

@Expose
private Integer ID;
@Expose
private Integer UserAreaID;
@Expose
private String AreaDetails;
@Expose
private Integer TypeID;
@Expose
private Integer CreatedBy;
@Expose
private String CreatedTime;
/**
 * Both lists start empty and are returned by reference, so callers can append to them directly.
 * The setters put in whatever list they are given, including null.
 */
@Expose
private ArrayList<ZonePincode> zonePincode = new ArrayList<ZonePincode>();
@Expose
private ArrayList<Pincodes> PincodeList = new ArrayList<Pincodes>();

    public UsersAreaDetail() {
    }

    public Integer getID() {
return ID;
}

public void setID(Integer ID) {
this.ID = ID;
}

public Integer getUserAreaID() {
return UserAreaID;
}

public void setUserAreaID(Integer UserAreaID) {
this.UserAreaID = UserAreaID;
}

public String getAreaDetails() {
return AreaDetails;
}

public void setAreaDetails(String AreaDetails) {
this.AreaDetails = AreaDetails;
}

/**
 * TypeID is a raw Integer, and no code here maps it to a meaning.
 */
public Integer getTypeID() {
return TypeID;
}

public void setTypeID(Integer TypeID) {
this.TypeID = TypeID;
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

public ArrayList<ZonePincode> getZonePincode() {
return zonePincode;
}

public void setZonePincode(ArrayList<ZonePincode> ZonePincode) {
this.zonePincode = ZonePincode;
}

public ArrayList<Pincodes> getPincodeList() {
return PincodeList;
}

public void setPincodeList(ArrayList<Pincodes> PincodeList) {
this.PincodeList = PincodeList;
}

}
