/*
 * Holds one product entry of a promotion as Gson maps it to and from JSON, with every field bound
 * to a fixed JSON key through @SerializedName. The class has no logic: each field has a plain
 * getter and setter. The numeric fields start at 0 and the text fields at an empty string, so a
 * new instance holds no nulls. Because the class has a no-arg constructor, Gson can use it, and
 * keys missing from the JSON then keep these defaults. It implements Serializable, so instances
 * can also travel whole inside an Intent or a Bundle.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromotionProduct implements Serializable
{
	
	@Expose
	@SerializedName("ID")
	private int ID=0;

	@Expose
	@SerializedName("promotionID")
	private int promotionID=0;
	
	@Expose
	@SerializedName("productID")
	private int productID=0;
	
	@Expose   
	@SerializedName("productCategoryID")
	private int productCategoryID=0;

	@Expose
	@SerializedName("productSubCategoryID")
	private int productSubCategoryID=0;
	
	@Expose
	@SerializedName("qtyEligibleForBonus")
	private int qtyEligibleForBonus=0;

	@Expose
	@SerializedName("promotionType")
	private int promotionType=0;
	
	/**
	 * Kept as an int rather than a boolean, so the JSON value must be a number; a JSON true or
	 * false would not parse into this field.
	 */
	@Expose
	@SerializedName("isActive")
	private int isActive=0;


	@Expose
	@SerializedName("byCategoryOrID")
	private int byCategoryOrID=0;
	
	/**
	 * The names below default to "" rather than null, so callers can concatenate or take the
	 * length without a null check unless a setter passes null.
	 */
	@Expose
	@SerializedName("productName")
	private String productName="";
	
	@Expose
	@SerializedName("productCategoryName")
	private String productCategoryName="";
	
	@Expose
	@SerializedName("productSubCategoryName")
	private String productSubCategoryName="";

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
	public int getProductCategoryID() {
		return productCategoryID;
	}
	public void setProductCategoryID(int productCategoryID) {
		this.productCategoryID = productCategoryID;
	}
	public int getProductSubCategoryID() {
		return productSubCategoryID;
	}
	public void setProductSubCategoryID(int productSubCategoryID) {
		this.productSubCategoryID = productSubCategoryID;
	}
	public int getQtyEligibleForBonus() {
		return qtyEligibleForBonus;
	}
	public void setQtyEligibleForBonus(int qtyEligibleForBonus) {
		this.qtyEligibleForBonus = qtyEligibleForBonus;
	}
	public int getPromotionType() {
		return promotionType;
	}
	public void setPromotionType(int promotionType) {
		this.promotionType = promotionType;
	}
	public int getIsActive() {
		return isActive;
	}
	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}
	public int getByCategoryOrID() {
		return byCategoryOrID;
	}
	public void setByCategoryOrID(int byCategoryOrID) {
		this.byCategoryOrID = byCategoryOrID;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductCategoryName() {
		return productCategoryName;
	}
	public void setProductCategoryName(String productCategoryName) {
		this.productCategoryName = productCategoryName;
	}
	public String getProductSubCategoryName() {
		return productSubCategoryName;
	}
	public void setProductSubCategoryName(String productSubCategoryName) {
		this.productSubCategoryName = productSubCategoryName;
	}
}
