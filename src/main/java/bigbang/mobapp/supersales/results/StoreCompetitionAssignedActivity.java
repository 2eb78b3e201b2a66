/*
 * Describes one activity assigned to a competition as a Java-serializable bean mapped by Gson. It
 * holds its own id, the competition's id and name, the activity's id and name, and two flags.
 * Every field starts at 0, "" or false, so no getter returns null unless a setter or the JSON
 * supplied null.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class StoreCompetitionAssignedActivity implements Serializable {
	@Expose private Integer id=0;
	@Expose private Integer storeCompetitionID=0;
	@Expose private String storeCompetitionName="";
	/**
	 * These two primitive flags are independent of each other. Nothing in the class keeps them
	 * from both being true or both false, and either one reads false when the JSON omits it.
	 */
	@Expose private boolean checkAvailability=false;
	@Expose private boolean inputQuantity=false;
	@Expose private String storeActivityName="";
	@Expose private Integer storeActivityID=0;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getStoreCompetitionID() {
		return storeCompetitionID;
	}
	
	public void setStoreCompetitionID(Integer storeCompetitionID) {
		this.storeCompetitionID = storeCompetitionID;
	}
	public String getStoreCompetitionName() {
		return storeCompetitionName;
	}
	public void setStoreCompetitionName(String storeCompetitionName) {
		this.storeCompetitionName = storeCompetitionName;
	}
	public boolean isCheckAvailability() {
		return checkAvailability;
	}
	public void setCheckAvailability(boolean checkAvailability) {
		this.checkAvailability = checkAvailability;
	}
	public boolean isInputQuantity() {
		return inputQuantity;
	}
	public void setInputQuantity(boolean inputQuantity) {
		this.inputQuantity = inputQuantity;
	}
	public String getStoreActivityName() {
		return storeActivityName;
	}
	public void setStoreActivityName(String storeActivityName) {
		this.storeActivityName = storeActivityName;
	}
	public Integer getStoreActivityID() {
		return storeActivityID;
	}
	public void setStoreActivityID(Integer storeActivityID) {
		this.storeActivityID = storeActivityID;
	}
	
	
	
	/**
	 * Returns the activity name, not the competition name, so a list of these renders by activity.
	 * With the default value it renders as an empty string.
	 */
	public String toString(){
		return storeActivityName;
	}
}
