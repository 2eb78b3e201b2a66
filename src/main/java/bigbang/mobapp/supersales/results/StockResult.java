/*
 * Records a stock count taken on a visit: the date as a string, the product ID, the counted
 * quantity and the user who created it.
 */
package bigbang.mobapp.supersales.results;

import android.content.Context;

import bigbang.mobapp.supersales.database.DatabaseHandler;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StockResult implements Serializable {

	@SerializedName("ID")
	@Expose
	private Integer iD;
	@SerializedName("VisitID")
	@Expose
	private Integer visitID;
	@SerializedName("StockDate")
	@Expose
	private String stockDate;
	@SerializedName("ProductID")
	@Expose
	private Integer productID;
	@SerializedName("Quantity")
	@Expose
	private Integer quantity;
	@SerializedName("CreatedBy")
	@Expose
	private Integer createdBy;
	
	public Integer getID() {
		return iD;
	}
	public void setID(Integer iD) {
		this.iD = iD;
	}
	public Integer getVisitID() {
		return visitID;
	}
	public void setVisitID(Integer visitID) {
		this.visitID = visitID;
	}
	public String getStockDate() {
		return stockDate;
	}
	public void setStockDate(String stockDate) {
		this.stockDate = stockDate;
	}
	public Integer getProductID() {
		return productID;
	}
	public void setProductID(Integer productID) {
		this.productID = productID;
	}
	public Integer getQuantity() {
		return quantity;
	}
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	
	public Integer getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(Integer createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Looks productID up as a display name through DatabaseHandler; with no explicit constructor
	 * every field, productID included, is null until set.
	 */
	public String getProductName(Context context){
		DatabaseHandler db = DatabaseHandler.getInstance(context);
		return db.getProductName(productID);
	}
}
