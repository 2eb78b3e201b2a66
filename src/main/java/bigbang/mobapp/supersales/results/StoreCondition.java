/*
 * Holds an id and display text for a store condition, with toString returning that text.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class StoreCondition implements Serializable {
	/**
	 * Neither field has an initializer, so both stay null until set. Until then, toString returns
	 * null.
	 */
	@Expose private Integer id;
	@Expose private String storeCondition;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getStoreCondition() {
		return storeCondition;
	}
	public void setStoreCondition(String storeCondition) {
		this.storeCondition = storeCondition;
	}
	
	@Override
	public String toString(){
		return this.storeCondition;
	}
}
