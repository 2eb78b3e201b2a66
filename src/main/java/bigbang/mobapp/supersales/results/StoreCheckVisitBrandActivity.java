/*
 * Holds one brand activity record from a store-check visit as a Java-serializable bean mapped by
 * Gson. It carries three display names, four integer IDs, a target quantity, an image string and a
 * description, each reached only through its getter and setter. Every field carries @Expose, so a
 * Gson instance set to exclude unannotated fields still reads and writes all of them, using the
 * field names as JSON keys.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class StoreCheckVisitBrandActivity implements Serializable {
	/**
	 * The String fields start as empty strings. Gson builds the object through the implicit
	 * no-argument constructor, so any of these keys missing from the JSON leaves "" rather than
	 * null, while an explicit JSON null still sets null.
	 */
	@Expose private String activityName="";
	@Expose private String justificationName="";
	@Expose private String conditionName="";
	/**
	 * The Integer fields have no initializer and stay null until set. Unboxing one into an int
	 * without a null check throws a NullPointerException, for example when targetQuantity was
	 * absent from the JSON.
	 */
	@Expose private Integer id;
	@Expose private Integer storeActivityAssignID;
	@Expose private Integer storeJustificationID;
	@Expose private Integer storeConditionID;
	@Expose private Integer targetQuantity;
	@Expose private String activityImage="";
	@Expose private String description="";
	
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
	public Integer getStoreConditionID() {
		return storeConditionID;
	}
	public void setStoreConditionID(Integer storeConditionID) {
		this.storeConditionID = storeConditionID;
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
	public String getConditionName() {
		return conditionName;
	}
	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}
	public String getJustificationName() {
		return justificationName;
	}
	public void setJustificationName(String justificationName) {
		this.justificationName = justificationName;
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
