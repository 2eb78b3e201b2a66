/*
 * Holds one product subcategory as a Java-serializable bean mapped by Gson. It carries a parent
 * category ID, a company ID, a type, a name, a creator ID, a set of tax and surcharge rates, and
 * integer active, GST and VAT-code values. The constructor gives every field a default, so Gson,
 * which builds the object through that no-argument constructor, leaves those defaults in place for
 * any key missing from the JSON. The JSON keys are the capitalized field names, but several
 * accessors use different names, so read a method's body to see which field it touches.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SubCategory implements Serializable {
		
	/**
	 * Both getProductSubCategoryId/setProductSubCategoryId and getID/setID read and write ID, so
	 * the two pairs share one value.
	 */
	@Expose private Integer ID;
	/**
	 * localID is never set from ID or any other field; only its own setter and the constructor's 0
	 * change it.
	 */
	@Expose private Integer localID;
	@Expose private Integer SuperCatID;
	@Expose private Integer CompanyID;
	@Expose private Integer CategoryType;
	@Expose private String Name;
	@Expose private Integer CreatedBy;
	/**
	 * The rates are Double, so a JSON null makes one null, and arithmetic that unboxes it then
	 * throws a NullPointerException.
	 */
	@Expose private Double VAT;
	@Expose private Double VATSurcharges;
	@Expose private Double VATAdditionalTax;
	@Expose private Double ServiceTax;
	@Expose private Double ServiceSurcharge;
	@Expose private Double ExciseDuty;
	@Expose private Double ExciseSurcharge;
	@Expose private Double CST;
	@Expose private Double CSTSurcharge;
	@Expose private Double SGSTTax;
	@Expose private Double SGSTSurcharges;
	@Expose private Double CGSTTax;
	@Expose private Double CGSTSurcharges;
	@Expose private Double IGSTTax;
	@Expose private Double IGSTSurcharges;
	@Expose private Integer IsActive;
	@Expose private Integer GSTEnabled;
	@Expose private Integer VATCode;
	
	
	/**
	 * CategoryType, IsActive and GSTEnabled start at 1, every other number starts at 0 or 0.0, and
	 * Name starts at "". For example, parsing {"ID":5,"Name":"Soap"} gives ID 5 and Name "Soap",
	 * while IsActive stays 1 and VAT stays 0.0.
	 */
	public SubCategory(){
		localID = 0;
		ID=0;
		SuperCatID = 0;
		CompanyID = 0;
		CategoryType = 1;
		Name = "";
		CreatedBy=0;
		VAT  = 0.0;
		VATSurcharges = 0.0;
	    VATAdditionalTax = 0.0;	
	    ServiceTax = 0.0;
	    ServiceSurcharge = 0.0;
	    ExciseDuty = 0.0;
	    ExciseSurcharge = 0.0;
	    CST = 0.0;
	    CSTSurcharge = 0.0;
	    SGSTTax = 0.0;
	    SGSTSurcharges = 0.0;
	    CGSTTax = 0.0;
	    CGSTSurcharges = 0.0;
	    IGSTTax = 0.0;
	    IGSTSurcharges = 0.0;
	    IsActive = 1;
	    GSTEnabled = 1;
	    VATCode = 0;
	    
	}
	
	
	public Integer getProductSubCategoryId() {
		return ID;
	}
	public void setProductSubCategoryId(Integer productSubCategoryId) {
		ID = productSubCategoryId;
	}
	/**
	 * The category accessors map to SuperCatID, so "SuperCatID" is also this value's JSON key.
	 */
	public Integer getProductCategoryId() {
		return SuperCatID;
	}
	public void setProductCategoryId(Integer productCategoryId) {
		SuperCatID = productCategoryId;
	}
	public Integer getCompanyId() {
		return CompanyID;
	}
	public void setCompanyId(Integer companyId) {
		CompanyID = companyId;
	}
	
	public Integer getCategoryType() {
		return CategoryType;
	}


	public void setCategoryType(Integer categoryType) {
		CategoryType = categoryType;
	}


	/**
	 * The subcategory name accessors read and write Name, whose JSON key is "Name".
	 */
	public String getProductSubcategoryname() {
		return Name;
	}
	public void setProductSubcategoryname(String productSubcategoryname) {
		Name = productSubcategoryname;
	}
	/**
	 * The user ID accessors read and write CreatedBy, so this value travels in JSON as
	 * "CreatedBy".
	 */
	public Integer getUserId() {
		return CreatedBy;
	}
	public void setUserId(Integer userId) {
		CreatedBy = userId;
	}
	public  Double getVAT() {
		return VAT;
	}
	public void setVAT( Double vat) {
		VAT = vat;
	}
	public Double getVATAdditionalTax() {
		return VATAdditionalTax;
	}
	public void setVATAdditionalTax(Double vatAdditionalTax) {
		VATAdditionalTax = vatAdditionalTax;
	}
	public  Double getService_Tax() {
		return ServiceTax;
	}
	public void setService_Tax( Double serviceTax) {
		ServiceTax = serviceTax;
	}
	public  Double getExcise_Duty() {
		return ExciseDuty;
	}
	public void setExcise_Duty( Double exciseDuty) {
		ExciseDuty = exciseDuty;
	}
	public  Double getCST() {
		return CST;
	}
	public void setCST( Double cst) {
		CST = cst;
	}
	
	/**
	 * Returns Name, which starts as "" but becomes null if a setter or a JSON null clears it.
	 */
	@Override
	public String toString(){
		return this.Name;
	}


	/**
	 * The accessors spelled "Surchages" map to the fields VATSurcharges, ServiceSurcharge,
	 * ExciseSurcharge and CSTSurcharge, so trace these values by their field names.
	 */
	public Double getVAT_Surchages() {
		return VATSurcharges;
	}


	public void setVAT_Surchages(Double vatSurcharges) {
		VATSurcharges = vatSurcharges;
	}


	public Double getService_Surchages() {
		return ServiceSurcharge;
	}


	public void setService_Surchages(Double serviceSurcharge) {
		ServiceSurcharge = serviceSurcharge;
	}


	public Double getExcise_Surchages() {
		return ExciseSurcharge;
	}


	public void setExcise_Surchages(Double exciseSurcharge) {
		ExciseSurcharge = exciseSurcharge;
	}


	public Double getCST_Surchages() {
		return CSTSurcharge;
	}


	public void setCST_Surchages(Double cstSurcharge) {
		CSTSurcharge = cstSurcharge;
	}


	/**
	 * IsActive and GSTEnabled are Integer values that start at 1. Their setters accept any
	 * Integer, including null, so the class does not hold them to 0 or 1.
	 */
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


	public Integer getVATCode() {
		return VATCode;
	}


	public void setVATCode(Integer vATCode) {
		VATCode = vATCode;
	}


	public Integer getID() {
		return ID;
	}


	public void setID(Integer iD) {
		ID = iD;
	}


	
	
	
	
	
}
