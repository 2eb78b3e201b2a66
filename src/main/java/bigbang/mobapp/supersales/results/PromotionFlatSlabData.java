/*
 * Holds one flat slab of a promotion: an amount range from startSlabAmount to endSlabAmount and
 * the slabPercentage tied to it. The slab is keyed by its own ID and the owning promotionID, and
 * every field is mapped by Gson under its own name.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromotionFlatSlabData implements Serializable
{
	@Expose
	@SerializedName("ID")
	private int ID = 0;
	
	@Expose
	@SerializedName("promotionID")
	private int promotionID = 0;
	
	/**
	 * Stored exactly as received. Nothing checks that the start is below the end, whether either
	 * bound is inclusive, or that the slabs of one promotion do not overlap.
	 */
	@Expose
	@SerializedName("startSlabAmount")
	private double startSlabAmount = 0.0;
	
	@Expose
	@SerializedName("endSlabAmount")
	private double endSlabAmount = 0.0;
	@Expose
	@SerializedName("slabPercentage")
	private double slabPercentage = 0.0;
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getPromotionID() {
		return promotionID;
	}
	public void setPromotionID(int promotionID) {
		this.promotionID = promotionID;
	}
	public double getStartSlabAmount() {
		return startSlabAmount;
	}
	public void setStartSlabAmount(double startSlabAmount) {
		this.startSlabAmount = startSlabAmount;
	}
	public double getEndSlabAmount() {
		return endSlabAmount;
	}
	public void setEndSlabAmount(double endSlabAmount) {
		this.endSlabAmount = endSlabAmount;
	}
	public double getSlabPercentage() {
		return slabPercentage;
	}
	public void setSlabPercentage(double slabPercentage) {
		this.slabPercentage = slabPercentage;
	}	
}
