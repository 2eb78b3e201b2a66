/*
 * Carries the splash-screen KPI figures: three reach values held as strings and a list of
 * per-business-group sellout entries of type SplashScreenBGData.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class SplashScreenKPIData implements Serializable{

	@Expose
	private String EffectiveReachValue;
	@Expose
	private String CurrentYearReachValue;	
	@Expose
	private String LastYearReachValue;
	/**
	 * Unlike the other fields this list has package-private access, so classes in the results
	 * package can reach it without the getter.
	 */
	@Expose
	ArrayList<SplashScreenBGData>TotalSelloutByBusinessGroupValue;
	
	/**
	 * The reach values start as the text "0" rather than empty, so they read as zero if shown
	 * before any data arrives, and the group list starts empty.
	 */
	public SplashScreenKPIData(){
		EffectiveReachValue ="0";
		CurrentYearReachValue="0";
		LastYearReachValue="0";
		TotalSelloutByBusinessGroupValue = new ArrayList<SplashScreenBGData>();
	}

	public String getEffectiveReachValue() {
		return EffectiveReachValue;
	}

	public void setEffectiveReachValue(String effectiveReachValue) {
		EffectiveReachValue = effectiveReachValue;
	}

	public String getCurrentYearReachValue() {
		return CurrentYearReachValue;
	}

	public void setCurrentYearReachValue(String currentYearReachValue) {
		CurrentYearReachValue = currentYearReachValue;
	}

	public String getLastYearReachValue() {
		return LastYearReachValue;
	}

	public void setLastYearReachValue(String lastYearReachValue) {
		LastYearReachValue = lastYearReachValue;
	}

	public ArrayList<SplashScreenBGData> getTotalSelloutByBusinessGroupValue() {
		return TotalSelloutByBusinessGroupValue;
	}

	public void setTotalSelloutByBusinessGroupValue(
			ArrayList<SplashScreenBGData> totalSelloutByBusinessGroupValue) {
		TotalSelloutByBusinessGroupValue = totalSelloutByBusinessGroupValue;
	}
}
