/*
 * Carries a product id together with its category id, subcategory id and a local id as a
 * Gson-mapped record whose JSON keys are the field names ID, ProductCatID, ProductSubCatID and
 * localID. Every field is a boxed Integer with no initialiser, so each stays null until it is set
 * or parsed.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ProductsList implements Serializable{
	@Expose
	private Integer ID;
	@Expose
	private Integer ProductCatID;
	@Expose 
	private Integer ProductSubCatID;
	@Expose
	private Integer localID;
	
	
	public Integer getLocalID() {
		return localID;
	}
	public void setLocalID(Integer localID) {
		this.localID = localID;
	}
	public Integer getID() {
		return ID;
	}
	public void setID(Integer iD) {
		ID = iD;
	}
	public Integer getProductSubCatID() {
		return ProductSubCatID;
	}
	public void setProductSubCatID(Integer productSubCatID) {
		ProductSubCatID = productSubCatID;
	}
	public Integer getProductCatID() {
		return ProductCatID;
	}
	public void setProductCatID(Integer productCatID) {
		ProductCatID = productCatID;
	}


}
