/*
 * Holds a city record with a company id, a name, a category and an active flag, mapped by Gson
 * under keys equal to the field names.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CityTravelData implements Serializable{
	
	@Expose
	private int ID;
	@Expose
	private int companyID;
	@Expose
	private String cityName;
	@Expose
	private int cityCategory;
	@Expose
	private int isActive;
	
	/**
	 * Sets every int to 0 and cityName to an empty string, so a fresh instance has no null fields.
	 */
	public CityTravelData(){
		
		ID = 0;
		companyID = 0;
		cityName = "";
		cityCategory = 0;
		isActive = 0;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getCompanyID() {
		return companyID;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getCityCategory() {
		return cityCategory;
	}

	public void setCityCategory(int cityCategory) {
		this.cityCategory = cityCategory;
	}

	public int getIsActive() {
		return isActive;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}
	
	/**
	 * Returns the city name, which is an empty string for a default instance.
	 */
	public String toString(){
		return getCityName();
	}
	
	

}
