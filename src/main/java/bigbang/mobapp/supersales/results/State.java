/*
 * Holds a state with its country ID, its name and two lists of City objects, one under district
 * and one under city.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class State implements Serializable {
	
	@Expose
	private Integer CountryID;
	@Expose
	private String Name;
	@Expose
	private Integer StateID;
	@Expose
	private List<City> district;
	@Expose
	private List<City> city;
	
	
	/**
	 * IDs start at zero and both lists start empty, while Name stays null until set.
	 */
	public State(){
		CountryID = 0;
		StateID = 0;
		district = new ArrayList<City>();
		city = new ArrayList<City>();
	}

	public Integer getStateID() {
		return StateID;
	}

	public void setStateID(Integer stateID) {
		StateID = stateID;
	}

	public Integer getCountryID() {
		return CountryID;
	}

	public void setCountryID(Integer countryID) {
		CountryID = countryID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public List<City> getDistrict() {
		return district;
	}
	
	public void setDistrict(List<City> district) {
		this.district = district;
	}
	
	/**
	 * Returns only Name, which is null on a freshly built instance, so default text rendering
	 * shows the state name.
	 */
	public String toString() {
		return Name;
	}


	public List<City> getCity() {
		return city;
	}


	public void setCity(List<City> city) {
		this.city = city;
	}

}
