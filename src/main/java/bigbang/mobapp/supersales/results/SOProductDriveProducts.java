/*
 * Holds one row of sales-order amounts: a type, category, subcategory and product name, a
 * subcategory ID, and weekly, current-month and previous-month amounts. Every field carries
 * @Expose and the class is Serializable, so it can be parsed by Gson and stored in the
 * soProductData list of SOProductDriveData.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SOProductDriveProducts implements Serializable {

	@Expose
	private String type;
	@Expose
	private String subCatName;
	@Expose
	private String catName;
	@Expose
	private String productName;
	@Expose
	private double weeklySoAmount;
	@Expose
	private double cMonthSoAmount;
	@Expose
	private double pMonthSoAmount;
	@Expose
	private Integer subCatID;

	/**
	 * Sets the strings to empty, the amounts to 0.0 and subCatID to 0, so fields missing from
	 * parsed input keep these values instead of null; the three amounts are primitive doubles and
	 * can never be null.
	 */
	public SOProductDriveProducts() {
		type = "";
		subCatName = "";
		catName = "";
		productName = "";
		weeklySoAmount = 0.0;
		cMonthSoAmount = 0.0;
		pMonthSoAmount = 0.0;
		subCatID = 0;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubCatName() {
		return subCatName;
	}

	public void setSubCatName(String subCatName) {
		this.subCatName = subCatName;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public double getWeeklySoAmount() {
		return weeklySoAmount;
	}

	public void setWeeklySoAmount(double weeklySoAmount) {
		this.weeklySoAmount = weeklySoAmount;
	}

	public double getcMonthSoAmount() {
		return cMonthSoAmount;
	}

	public void setcMonthSoAmount(double cMonthSoAmount) {
		this.cMonthSoAmount = cMonthSoAmount;
	}

	public double getpMonthSoAmount() {
		return pMonthSoAmount;
	}

	public void setpMonthSoAmount(double pMonthSoAmount) {
		this.pMonthSoAmount = pMonthSoAmount;
	}

	public Integer getSubCatID() {
		return subCatID;
	}

	public void setSubCatID(Integer subCatID) {
		this.subCatID = subCatID;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

}
