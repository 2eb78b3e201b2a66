/*
 * Maps one customer-targeting row of a promotion to and from JSON. It links a promotionID to a
 * customerID, customerClass and customerSegment, along with promotionType, isActive and
 * bySegmentClassOrID values. Each @SerializedName repeats its field name, so the Java fields can
 * be renamed without changing the JSON keys.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromotionCustomer implements Serializable 
{
	/**
	 * Every field is a primitive int starting at 0. Gson skips a JSON null for a primitive, so a
	 * missing or null value reads as 0 and cannot be told apart from a real 0.
	 */
	@Expose
	@SerializedName("ID")
	private int ID = 0;
	@Expose
	@SerializedName("promotionID")
	private int promotionID = 0;
	@Expose
	@SerializedName("customerID")
	private int customerID = 0;
	@Expose @SerializedName("customerClass")
	private int customerClass = 0;
	@Expose
	@SerializedName("customerSegment")
	private int customerSegment = 0;
	@Expose
	@SerializedName("promotionType")
	private int promotionType = 0;
	/**
	 * Defaults to 0 here, whereas Product's IsActive starts at 1, so a row parsed without this key
	 * carries 0.
	 */
	@Expose
	@SerializedName("isActive")
	private int isActive = 0;
	@Expose
	@SerializedName("bySegmentClassOrID")
	private int bySegmentClassOrID = 0;	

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
	public int getCustomerID() {
		return customerID;
	}
	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}
	public int getCustomerClass() {
		return customerClass;
	}
	public void setCustomerClass(int customerClass) {
		this.customerClass = customerClass;
	}
	public int getCustomerSegment() {
		return customerSegment;
	}
	public void setCustomerSegment(int customerSegment) {
		this.customerSegment = customerSegment;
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
	public int getBySegmentClassOrID() {
		return bySegmentClassOrID;
	}
	public void setBySegmentClassOrID(int bySegmentClassOrID) {
		this.bySegmentClassOrID = bySegmentClassOrID;
	}
	
}
