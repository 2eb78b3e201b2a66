/*
 * Groups a competition's id and name with the list of activities assigned to it, as a
 * Java-serializable bean mapped by Gson. The id starts at 0, the name at "" and the list empty.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreCompetition implements Serializable {
	@Expose private Integer id = 0;
	@Expose private String storeCompetition = "";
	/**
	 * The list starts empty rather than null, so callers can iterate it without a check, unless a
	 * setter or a JSON null replaces it with null.
	 */
	@Expose private ArrayList<StoreCompetitionAssignedActivity> assignedActivities = new ArrayList<StoreCompetitionAssignedActivity>();
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getStoreCompetition() {
		return storeCompetition;
	}
	public void setStoreCompetition(String storeCompetition) {
		this.storeCompetition = storeCompetition;
	}
	/**
	 * Returns the held list itself, not a copy, so adding or removing entries through the result
	 * changes this object.
	 */
	public ArrayList<StoreCompetitionAssignedActivity> getAssignedActivities() {
		return assignedActivities;
	}
	public void setAssignedActivities(
			ArrayList<StoreCompetitionAssignedActivity> assignedActivities) {
		this.assignedActivities = assignedActivities;
	}
	
	/**
	 * Returns only the name, so any text rendering of the object shows just the competition name.
	 */
	public String toString(){
		return this.storeCompetition;
	}
}
