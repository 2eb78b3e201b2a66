/*
 * Holds one business group's splash-screen entry: a group label, a description and its total
 * sellout.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SplashScreenBGData implements Serializable{

	@Expose
	private String BG;
	@Expose
	private String Descr;	
	@Expose
	private Double TotalSellout;
		
	/**
	 * Starts with empty strings and zero sellout, so a fresh instance has no null fields.
	 */
	public SplashScreenBGData(){
		BG ="";
		Descr="";
		TotalSellout=0.0;
	}

	public String getBG() {
		return BG;
	}

	public void setBG(String bG) {
		BG = bG;
	}		

	public String getDescr() {
		return Descr;
	}

	public void setDescr(String descr) {
		Descr = descr;
	}

	public Double getTotalSellout() {
		return TotalSellout;
	}

	public void setTotalSellout(Double totalSellout) {
		TotalSellout = totalSellout;
	}
	
}
