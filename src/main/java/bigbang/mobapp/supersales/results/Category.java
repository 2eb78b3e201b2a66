/*
 * Holds one product category: ids, company, name, type, creator, tax and surcharge rates, GST
 * flags and a list of SubCategory entries. All of these go to Gson under their field names.
 * Several accessors are named differently from the fields they touch, and the JSON key always
 * follows the field. getProductCategoryId and getID both use ID, getProductcategoryname uses Name,
 * and getUserId uses CreatedBy.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class Category implements Serializable {
	@Expose
	private Integer ID = 0;
	@Expose
	private Integer localID = 0;
	@Expose
	private Integer CompanyID;
	@Expose
	private String Name = "";
	@Expose
	private Integer CategoryType;
	@Expose
	private Integer CreatedBy;
	/**
	 * The rate fields from VAT through CSTSurcharge have no initializer and stay null until set,
	 * so code that unboxes them must check first. The GST rates below start at 0.0.
	 */
	@Expose
	private Double VAT;
	@Expose
	private Double VATAdditionalTax;
	@Expose
	private Double ExciseDuty;
	@Expose
	private Double ServiceTax;
	@Expose
	private Double CST;
	@Expose
	private Double VATSurcharges;
	@Expose
	private Double ServiceSurcharge;
	@Expose
	private Double ExciseSurcharge;
	@Expose
	private Double CSTSurcharge;
	@Expose
	private Double SGSTTax = 0.0;
	@Expose
	private Double SGSTSurcharges = 0.0;
	@Expose
	private Double CGSTTax = 0.0;
	@Expose
	private Double CGSTSurcharges = 0.0;
	@Expose
	private Double IGSTTax = 0.0;
	@Expose
	private Double IGSTSurcharges = 0.0;
	@Expose
	private Integer IsActive = 1;
	@Expose
	private Integer GSTEnabled = 1;

	/**
	 * Created empty in the constructor, so getSubCategory returns a non-null list unless
	 * setSubCategory is given null.
	 */
	@Expose
	private ArrayList<SubCategory> subCategory;

	public Category() {
		super();
		subCategory = new ArrayList<SubCategory>();
	}

	/**
	 * Alias of getID; both read and write the same ID field.
	 */
	public Integer getProductCategoryId() {
		return ID;
	}

	public void setProductCategoryId(Integer productCategoryId) {
		this.ID = productCategoryId;
	}

	public Integer getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(Integer companyID) {
		CompanyID = companyID;
	}

	public String getProductcategoryname() {
		return Name;
	}

	public void setProductcategoryname(String productcategoryname) {
		this.Name = productcategoryname;
	}

	public Integer getCategoryType() {
		return CategoryType;
	}

	public void setCategoryType(Integer categoryType) {
		CategoryType = categoryType;
	}

	/**
	 * Reads CreatedBy, so the JSON key is "CreatedBy", not userId.
	 */
	public Integer getUserId() {
		return CreatedBy;
	}

	public void setUserId(Integer userId) {
		this.CreatedBy = userId;
	}

	/**
	 * Returns the field itself, so adding to the result changes this category. The setter takes an
	 * ArrayList because the field is declared as one.
	 */
	public List<SubCategory> getSubCategory() {
		return subCategory;
	}

	public void setSubCategory(ArrayList<SubCategory> subCategory) {
		this.subCategory = subCategory;
	}

	public Double getVAT() {
		return VAT;
	}

	public void setVAT(Double vAT) {
		VAT = vAT;
	}

	public Double getVATAdditionalTax() {
		return VATAdditionalTax;
	}

	public void setVATAdditionalTax(Double vATAdditionalTax) {
		VATAdditionalTax = vATAdditionalTax;
	}

	public Double getServiceTax() {
		return ServiceTax;
	}

	public void setServiceTax(Double serviceTax) {
		ServiceTax = serviceTax;
	}

	/**
	 * The accessor name differs from the field ExciseDuty, and that field name is the JSON key.
	 */
	public Double getExcise_Duty() {
		return ExciseDuty;
	}

	public void setExcise_Duty(Double excise_Duty) {
		this.ExciseDuty = excise_Duty;
	}

	public Double getCST() {
		return CST;
	}

	public void setCST(Double cST) {
		CST = cST;
	}

	/**
	 * Returns just the name, which is what any string rendering of a category shows.
	 */
	@Override
	public String toString() {
		return Name;
	}

	/**
	 * The four surcharge accessors are spelled "Surchages", while the fields and JSON keys use
	 * Surcharge or Surcharges.
	 */
	public Double getVAT_Surchages() {
		return VATSurcharges;
	}

	public void setVAT_Surchages(Double vAT_Surchages) {
		VATSurcharges = vAT_Surchages;
	}

	public Double getServiceSurchages() {
		return ServiceSurcharge;
	}

	public void setServiceSurchages(Double serviceSurchages) {
		ServiceSurcharge = serviceSurchages;
	}

	public Double getExciseSurchages() {
		return ExciseSurcharge;
	}

	public void setExciseSurchages(Double exciseSurchages) {
		ExciseSurcharge = exciseSurchages;
	}

	public Double getCSTSurchages() {
		return CSTSurcharge;
	}

	public void setCSTSurchages(Double cSTSurchages) {
		CSTSurcharge = cSTSurchages;
	}

	public Integer getIsActive() {
		return IsActive;
	}

	public void setIsActive(Integer isActive) {
		IsActive = isActive;
	}

	public Integer getLocalID() {
		return localID;
	}

	public void setLocalID(Integer localID) {
		this.localID = localID;
	}

	public Double getSGSTTax() {
		return SGSTTax;
	}

	public void setSGSTTax(Double sGSTTax) {
		SGSTTax = sGSTTax;
	}

	public Double getSGSTSurcharges() {
		return SGSTSurcharges;
	}

	public void setSGSTSurcharges(Double sGSTSurcharges) {
		SGSTSurcharges = sGSTSurcharges;
	}

	public Double getCGSTTax() {
		return CGSTTax;
	}

	public void setCGSTTax(Double cGSTTax) {
		CGSTTax = cGSTTax;
	}

	public Double getCGSTSurcharges() {
		return CGSTSurcharges;
	}

	public void setCGSTSurcharges(Double cGSTSurcharges) {
		CGSTSurcharges = cGSTSurcharges;
	}

	public Double getIGSTTax() {
		return IGSTTax;
	}

	public void setIGSTTax(Double iGSTTax) {
		IGSTTax = iGSTTax;
	}

	public Double getIGSTSurcharges() {
		return IGSTSurcharges;
	}

	public void setIGSTSurcharges(Double iGSTSurcharges) {
		IGSTSurcharges = iGSTSurcharges;
	}

	public Integer getGSTEnabled() {
		return GSTEnabled;
	}

	public void setGSTEnabled(Integer gSTEnabled) {
		GSTEnabled = gSTEnabled;
	}

	public Integer getID() {
		return ID;
	}

	public void setID(Integer iD) {
		ID = iD;
	}

}
