/*
 * Holds one competition activity record from a store-check visit as a Java-serializable bean
 * mapped by Gson. It has the same shape as the brand activity record, but a competition name
 * replaces the condition name and condition ID, and it adds an availability flag. All fields carry
 * @Expose and map to JSON keys named after the fields.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class StoreCheckVisitCompetitionActivity implements Serializable {
	/**
	 * The Strings default to the empty string, so a key absent from the JSON leaves "" after Gson
	 * builds the object with the implicit no-argument constructor.
	 */
	@Expose private String activityName = "";
	@Expose private String justificationName = "";
	@Expose private String competitionName = "";
	/**
	 * The Integer IDs and the target quantity stay null when unset, so check them for null before
	 * unboxing them into int arithmetic.
	 */
	@Expose private Integer id;
	@Expose private Integer storeActivityAssignID;
	@Expose private Integer storeJustificationID;
	/**
	 * This is a primitive boolean, so it can never be null. It reads false both when it was never
	 * set and when the JSON omits it, which makes an explicit false look the same as a missing
	 * value.
	 */
	@Expose private boolean checkAvailability = false;
	@Expose private Integer targetQuantity;
	@Expose private String activityImage = "";
	@Expose private String description = "";
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getStoreActivityAssignID() {
		return storeActivityAssignID;
	}
	public void setStoreActivityAssignID(Integer storeActivityAssignID) {
		this.storeActivityAssignID = storeActivityAssignID;
	}
	public Integer getStoreJustificationID() {
		return storeJustificationID;
	}
	public void setStoreJustificationID(Integer storeJustificationID) {
		this.storeJustificationID = storeJustificationID;
	}
	public Integer getTargetQuantity() {
		return targetQuantity;
	}
	public void setTargetQuantity(Integer targetQuantity) {
		this.targetQuantity = targetQuantity;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getJustificationName() {
		return justificationName;
	}
	public void setJustificationName(String justificationName) {
		this.justificationName = justificationName;
	}
	public String getCompetitionName() {
		return competitionName;
	}
	public void setCompetitionName(String competitionName) {
		this.competitionName = competitionName;
	}
	public boolean isCheckAvailability() {
		return checkAvailability;
	}
	public void setCheckAvailability(boolean checkAvailability) {
		this.checkAvailability = checkAvailability;
	}
	public String getActivityImage() {
		return activityImage;
	}
	public void setActivityImage(String activityImage) {
		this.activityImage = activityImage;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	
	
}
