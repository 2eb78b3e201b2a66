/*
 * Holds summary figures for one category as a Java-serializable bean mapped by Gson: a category
 * name, an order count, an order total and a count of unique retailers.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SummaryCategoryData implements Serializable {
	/**
	 * The counts are primitive long and the total is a double, so none of them can be null and all
	 * read 0 until set. The name's JSON key is "CategoryName" with a capital C, while the other
	 * keys start in lowercase.
	 */
	@Expose private String CategoryName="";
	@Expose private long orderCount=0;
	@Expose private double orderTotal=0;
	@Expose private long uniqueRetailer=0;
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public long getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(long orderCount) {
		this.orderCount = orderCount;
	}
	public double getOrderTotal() {
		return orderTotal;
	}
	public void setOrderTotal(double orderTotal) {
		this.orderTotal = orderTotal;
	}
	public long getUniqueRetailer() {
		return uniqueRetailer;
	}
	public void setUniqueRetailer(long uniqueRetailer) {
		this.uniqueRetailer = uniqueRetailer;
	}
	
	
}
