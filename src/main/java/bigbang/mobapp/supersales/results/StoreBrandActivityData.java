/*
 * Holds one brand activity for a store check: a row ID, the store activity's ID and name, and a
 * target quantity.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class StoreBrandActivityData implements Serializable{

	@Expose
	private Integer ID;
	@Expose
	private Integer storeActivityID;
	@Expose
	private String storeActivityName;
	@Expose
	private Integer targetQuantity;
	
	/**
	 * Starts with zero IDs and quantity and an empty name, so toString returns "" rather than null
	 * on a fresh instance.
	 */
	public StoreBrandActivityData(){
		ID = 0;
		storeActivityID = 0;
		storeActivityName = "";
		targetQuantity = 0;
	}
	
	public Integer getID() {
		return ID;
	}
	public void setID(Integer iD) {
		ID = iD;
	}
	public Integer getStoreActivityID() {
		return storeActivityID;
	}
	public void setStoreActivityID(Integer storeActivityID) {
		this.storeActivityID = storeActivityID;
	}
	public String getStoreActivityName() {
		return storeActivityName;
	}
	public void setStoreActivityName(String storeActivityName) {
		this.storeActivityName = storeActivityName;
	}
	public Integer getTargetQuantity() {
		return targetQuantity;
	}
	public void setTargetQuantity(Integer targetQuantity) {
		this.targetQuantity = targetQuantity;
	}
	
	/**
	 * Shows only the activity name, so default text rendering lists activities by name.
	 */
	@Override
    public String toString() {
        return this.storeActivityName;
    }
}
