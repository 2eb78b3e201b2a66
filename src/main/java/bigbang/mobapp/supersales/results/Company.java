/*
 * Holds a company record as a Gson-mapped, Java-serializable bean with JSON keys equal to the
 * field names, so the active flag is read and written under the lower-case key isActive while the
 * other keys are capitalised.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Company implements Serializable {
	
	@Expose
	private Integer ID;
	
	@Expose
	private String Name;

	@Expose
	private String Logo;
	
	@Expose
	private String MobileNo;
	
	@Expose
	private String LandlineNo;
	
	@Expose
	private String EmailID;
	
	@Expose
	private Integer OwnerID;
	
	@Expose
	private Integer CompanyTypeID;
	
	@Expose
	private Integer CreatedBy;
	
	/**
	 * Kept apart from ID: the two are separate keys and the constructor sets both to 0, so one
	 * does not imply the other.
	 */
	@Expose
	private Integer CompanyID;
	
	@Expose
	private String Type;
	
	@Expose
	private Boolean isActive;
	
	/**
	 * Every field gets a value, so no getter returns null on a fresh instance: strings are empty,
	 * ids are 0, isActive is false and CompanyTypeID is 2.
	 */
	public Company(){
		
		ID = 0;
		
		Name = "";
		
		Logo = "";
		
		MobileNo = "";
		
		LandlineNo = "";
		
		EmailID = "";
		
		OwnerID = 0;
		
		CompanyTypeID = 2;
		
		CreatedBy = 0;
		
		CompanyID = 0;
		
		Type = "";
		
		isActive = false;
	}

	public Integer getID() {
		return ID;
	}

	public void setID(Integer iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getMobileNo() {
		return MobileNo;
	}

	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}

	public String getLandlineNo() {
		return LandlineNo;
	}

	public void setLandlineNo(String landlineNo) {
		LandlineNo = landlineNo;
	}

	public String getEmailID() {
		return EmailID;
	}

	public void setEmailID(String emailID) {
		EmailID = emailID;
	}

	public Integer getOwnerID() {
		return OwnerID;
	}

	public void setOwnerID(Integer ownerID) {
		OwnerID = ownerID;
	}

	public Integer getCompanyTypeID() {
		return CompanyTypeID;
	}

	public void setCompanyTypeID(Integer companyTypeID) {
		CompanyTypeID = companyTypeID;
	}

	public Integer getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(Integer createdBy) {
		CreatedBy = createdBy;
	}

	public Integer getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(Integer companyID) {
		CompanyID = companyID;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	/**
	 * Returns a boxed Boolean, so if it was set to null, using it directly in a condition throws
	 * NullPointerException.
	 */
	public Boolean getIsActive() {
		return isActive;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}
	
	
	

}
