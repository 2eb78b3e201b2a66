/*
 * Holds one bill-of-materials line: a product, one purchase product it draws on, a quantity, and
 * owner, audit and active-flag fields. All fields are exposed to Gson, and their JSON keys are the
 * capitalised field names. BOMDetail groups these lines under one ProductID and reads
 * PurchaseProductID and IsActive from each.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BOMData implements Serializable {
	@Expose
	private Integer ProductID;
	@Expose
	private Integer PurchaseProductID;
	@Expose
	private Integer Quantity;
	@Expose
	private Integer CompanyID;
	@Expose
	private Integer CreatedBy;
	/**
	 * Creation and modification times are plain strings that start empty; nothing here parses them
	 * or checks their format.
	 */
	@Expose
	private String CreatedTime ="";
	@Expose
	private Integer LastModifiedBy = 0;
	@Expose
	private String LastModifiedTime ="";
	/**
	 * Starts at 1. BOMDetail.dataIsOffline unboxes this value to compare it with 1, so a null here
	 * throws there.
	 */
	@Expose
	private Integer IsActive = 1;

	public Integer getProductID() {
		return ProductID;
	}

	public void setProductID(Integer productID) {
		ProductID = productID;
	}

	public Integer getPurchaseProductID() {
		return PurchaseProductID;
	}

	public void setPurchaseProductID(Integer purchaseProductID) {
		PurchaseProductID = purchaseProductID;
	}

	public Integer getQuantity() {
		return Quantity;
	}

	public void setQuantity(Integer quantity) {
		Quantity = quantity;
	}

	public Integer getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(Integer companyID) {
		CompanyID = companyID;
	}

	public Integer getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(Integer createdBy) {
		CreatedBy = createdBy;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	public Integer getLastModifiedBy() {
		return LastModifiedBy;
	}

	public void setLastModifiedBy(Integer lastModifiedBy) {
		LastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedTime() {
		return LastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		LastModifiedTime = lastModifiedTime;
	}

	public Integer getIsActive() {
		return IsActive;
	}

	public void setIsActive(Integer isActive) {
		IsActive = isActive;
	}

}
