/*
 * Describes one free bonus line of a promotion: the productID and productName given away and the
 * freeProductQty. The line is keyed by its own ID and the owning promotionID, with Gson keys equal
 * to the field names and 0 or empty-string defaults.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromotionFreeBonusProduct implements Serializable 
{

	@Expose
	@SerializedName("ID")
	private int ID = 0;
	@Expose
	@SerializedName("promotionID")
	private int promotionID = 0;
	@Expose
	@SerializedName("productID")
	private int productID = 0;
	@Expose
	@SerializedName("freeProductQty")
	private int freeProductQty = 0;
	/**
	 * The name is carried in the row itself, so it can be shown without a catalogue lookup. It
	 * starts as an empty string, but a JSON null sets it to null.
	 */
	@Expose
	@SerializedName("productName")
	private String productName = "";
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
	public int getProductID() {
		return productID;
	}
	public void setProductID(int productID) {
		this.productID = productID;
	}
	public int getFreeProductQty() {
		return freeProductQty;
	}
	public void setFreeProductQty(int freeProductQty) {
		this.freeProductQty = freeProductQty;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
}
