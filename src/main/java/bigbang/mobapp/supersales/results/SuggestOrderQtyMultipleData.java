/*
 * Pairs a product ID with a suggested order quantity, both 0 by default, as a Java-serializable
 * bean mapped by Gson.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuggestOrderQtyMultipleData implements Serializable {
	@Expose @SerializedName("ProductID") private	Integer	ProductID	= 0;
	@Expose @SerializedName("SuggestedOrderQty") private	Integer	SuggestedOrderQty	= 0;
	public Integer getProductID() {
		return ProductID;
	}
	public void setProductID(Integer productID) {
		ProductID = productID;
	}
	public Integer getSuggestedOrderQty() {
		return SuggestedOrderQty;
	}
	public void setSuggestedOrderQty(Integer suggestedOrderQty) {
		SuggestedOrderQty = suggestedOrderQty;
	}
}
