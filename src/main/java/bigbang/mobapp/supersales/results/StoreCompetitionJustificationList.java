/*
 * Pairs one competition ID with a list of justification IDs, as a Java-serializable bean mapped by
 * Gson.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreCompetitionJustificationList implements Serializable {
	/**
	 * Gson takes JSON keys from field names, so the keys here are "StoreCompetitionID" and
	 * "StoreJustificationIDList" with capital first letters. Renaming either field changes the
	 * JSON it reads and writes.
	 */
	@Expose private int StoreCompetitionID = 0;
	@Expose private ArrayList<Integer> StoreJustificationIDList = new ArrayList<Integer>();
	public int getStoreCompetitionID() {
		return StoreCompetitionID;
	}
	public void setStoreCompetitionID(int storeCompetitionID) {
		StoreCompetitionID = storeCompetitionID;
	}
	/**
	 * Returns the held list itself, so IDs added to the result go straight into this object.
	 */
	public ArrayList<Integer> getStoreJustificationIDList() {
		return StoreJustificationIDList;
	}
	public void setStoreJustificationIDList(ArrayList<Integer> storeJustificationIDList) {
		StoreJustificationIDList = storeJustificationIDList;
	}
	
	
	
}
