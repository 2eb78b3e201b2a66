/*
 * Holds a named entry with city and state IDs and a list of Zone objects; unlike the classes
 * beside it, it does not implement Serializable.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Standard{

	@Expose
	private Integer CityID;
	@Expose
	private Integer StateID;
	@Expose
	private String Name;
	@Expose
	private List<Zone> zone = new ArrayList<Zone>();
	
	public Standard(){
		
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
	public List<Zone> getZone() {
		return zone;
	}
	public void setZone(List<Zone> zone) {
		this.zone = zone;
	}
	
	/**
	 * Returns Name alone, so default text rendering shows just the name, or null when no name was
	 * set.
	 */
	public String toString(){
		return Name;
	}
}
