/*
 * Pairs one store activity ID with the list of store condition IDs that apply to it.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreActivityConditionList implements Serializable {
	
	/**
	 * Both fields are set at declaration, so a new instance has ID 0 and an empty list rather than
	 * null.
	 */
	@Expose
	private int StoreActivityID = 0;
	@Expose
	private ArrayList<Integer> StoreConditionIDList = new ArrayList<Integer>();
	
	public StoreActivityConditionList(){
		
	}
	
	public int getStoreActivityID() {
		return StoreActivityID;
	}

	public void setStoreActivityID(int storeActivityID) {
		StoreActivityID = storeActivityID;
	}

	public ArrayList<Integer> getStoreConditionIDList() {
		return StoreConditionIDList;
	}

	public void setStoreConditionIDList(ArrayList<Integer> storeConditionIDList) {
		StoreConditionIDList = storeConditionIDList;
	}
}
