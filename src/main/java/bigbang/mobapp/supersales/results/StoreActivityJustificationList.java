/*
 * Pairs one store activity ID with the list of store justification IDs recorded for it.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreActivityJustificationList implements Serializable {
	
	/**
	 * Defaults set at declaration give ID 0 and an empty list, and these stay in place when JSON
	 * omits the keys.
	 */
	@Expose
	private int StoreActivityID = 0;
	@Expose
	private ArrayList<Integer> StoreJustificationIDList = new ArrayList<Integer>();
	
	public StoreActivityJustificationList(){
		
	}
	
	public int getStoreActivityID() {
		return StoreActivityID;
	}

	public void setStoreActivityID(int storeActivityID) {
		StoreActivityID = storeActivityID;
	}

	public ArrayList<Integer> getStoreJustificationIDList() {
		return StoreJustificationIDList;
	}

	public void setStoreJustificationIDList(ArrayList<Integer> storeJustificationIDList) {
		StoreJustificationIDList = storeJustificationIDList;
	}
}
