/*
 * Holds a city record mapped by Gson, with the field names serving directly as JSON keys.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class City implements Serializable{
	
	@Expose
	private Integer DistrictID,StateID;
	
	@Expose
	private Integer CityID;
	
	@Expose
	private String Name;

	
	/**
	 * Only CityID gets a default of 0; StateID, DistrictID and Name stay null until set.
	 */
	public City(){
		
		CityID = 0;
	}
	
	public Integer getCityID() {
		return CityID;
	}

	public void setCityID(Integer cityID) {
		CityID = cityID;
	}

	public Integer getStateID() {
		return StateID;
	}

	public void setStateID(Integer stateID) {
		StateID = stateID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
	
	
	public Integer getDistrictID() {
		return DistrictID;
	}

	public void setDistrictID(Integer districtID) {
		DistrictID = districtID;
	}
	
	/**
	 * Returns the name, so it returns null when no name was set.
	 */
	public String toString(){
		return getName();
	}
}
