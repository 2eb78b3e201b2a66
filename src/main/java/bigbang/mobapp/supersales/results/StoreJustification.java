/*
 * Holds an id and display text for a store justification, as a Java-serializable bean mapped by
 * Gson.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class StoreJustification implements Serializable {
	@Expose private Integer id;
	@Expose private String storeJustification;
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getStoreJustification() {
		return storeJustification;
	}
	public void setStoreJustification(String storeJustification) {
		this.storeJustification = storeJustification;
	}
	
	/**
	 * Returns only the justification text. When that text was never set, the result is null, not
	 * an empty string.
	 */
	@Override
	public String toString(){
		return this.storeJustification;
	}
	
	
}
