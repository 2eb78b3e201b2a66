/*
 * Holds one product-category row of the lead summary: category name and ID, with a lead count and
 * an amount. Fields default to empty or zero, and those defaults remain when Gson finds the key
 * missing; accessors only read or replace fields.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LeadSummaryProductData implements Serializable {
@Expose
private String ProductCategory = "";
@Expose
private long CategoryID = 0;
@Expose
private long Count = 0;
@Expose
private double Amount = 0.00;

public String getProductCategory() {
return ProductCategory;
}
public void setProductCategory(String value) {
this.ProductCategory = value;
}
public long getCategoryID() {
return CategoryID;
}    
public void setCategoryID(long value) {
this.CategoryID = value;
}
public long getCount() {
return Count;
}
public void setCount(long value) {
this.Count = value;
}
public double getAmount() {
return Amount;
}
public void setAmount(double value) {
this.Amount = value;
}
}
