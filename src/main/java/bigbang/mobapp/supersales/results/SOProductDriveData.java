/*
 * Carries sales-order figures for one user record together with its place in the organisation:
 * user, role, manager, zone, branch and department details, a list of per-product rows, and
 * several weekly, current-month and previous-month totals. The constructor fills every field with
 * a zero, an empty string, an empty list or a colorCode of 1, so no getter returns null unless a
 * setter or a parsed payload stores one. The accessors only store and return values; nothing here
 * sums soProductData into any total, so every total must be set from outside.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, so Java serialization also writes soProductData and needs
 * SOProductDriveProducts to be serializable, which it is.
 */
public class SOProductDriveData implements Serializable{

	@Expose
	private Integer dottedManagerID;
	@Expose
	private String departmentName;
	@Expose
	private Integer CompanyID;
	/**
	 * branchID, departmentID and lowerHierarchyUsers are kept as Strings while the other IDs are
	 * Integer, so they compare as text, not as numbers.
	 */
	@Expose
	private String branchID;
	@Expose
	private String UserName;
	@Expose
	private String departmentID;
	@Expose
	private String branchName;
	@Expose
	private Integer managerID;
	@Expose
	private Integer RoleID;
	@Expose
	private Integer UserID;
	@Expose
	private Integer zoneID;
	@Expose
	private String lowerHierarchyUsers;
	@Expose
	private String zoneName;
	@Expose
	private ArrayList<SOProductDriveProducts> soProductData;
	/**
	 * The six exposed totals are primitive doubles: they cannot be null and stay 0.0 when absent
	 * from a Gson payload, because the constructor has already set them.
	 */
	@Expose
	private double ProductWeekTotal;
	@Expose
	private double ProductCMonthTotal;
	@Expose
	private double ProductPMonthTotal;
	
	@Expose
	private double SubCategoryWeekTotal;
	@Expose
	private double SubCategoryPMonthTotal;
	@Expose
	private double SubCategoryCMonthTotal;
	
	
	private Integer colorCode;
	
	/**
	 * These three totals are separate from the exposed Product and SubCategory totals; each is set
	 * and read only through its own accessor, so changing one leaves the others as they were.
	 */
	private double weeklyTotal;
	private double cMonthTotal;
	private double pMonthTotal;
	
	/**
	 * Puts every field in a non-null state: zero numbers, empty strings, an empty product list and
	 * colorCode 1. Gson uses this constructor when one exists, so keys missing from a payload keep
	 * these values.
	 */
	public SOProductDriveData() {
		dottedManagerID = 0;
		departmentName = "";
		CompanyID = 0;
		branchID = "";
		UserName = "";
		departmentID = "";
		branchName = "";
		managerID = 0;
		RoleID = 0;
		UserID = 0;
		zoneID = 0;
		lowerHierarchyUsers = "";
		zoneName = "";
		soProductData = new ArrayList<SOProductDriveProducts>();
		ProductWeekTotal = 0.0;
		ProductCMonthTotal = 0.0;
		ProductPMonthTotal = 0.0;
		SubCategoryWeekTotal = 0.0;
		SubCategoryPMonthTotal = 0.0;
		SubCategoryCMonthTotal = 0.0;
		colorCode = 1;
		weeklyTotal = 0.0;
		cMonthTotal = 0.0;
		pMonthTotal = 0.0;
	}

	public Integer getDottedManagerID() {
		return dottedManagerID;
	}

	public void setDottedManagerID(Integer dottedManagerID) {
		this.dottedManagerID = dottedManagerID;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public Integer getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(Integer companyID) {
		CompanyID = companyID;
	}

	public String getBranchID() {
		return branchID;
	}

	public void setBranchID(String branchID) {
		this.branchID = branchID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(String departmentID) {
		this.departmentID = departmentID;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public Integer getManagerID() {
		return managerID;
	}

	public void setManagerID(Integer managerID) {
		this.managerID = managerID;
	}

	public Integer getRoleID() {
		return RoleID;
	}

	public void setRoleID(Integer roleID) {
		RoleID = roleID;
	}

	public Integer getUserID() {
		return UserID;
	}

	public void setUserID(Integer userID) {
		UserID = userID;
	}

	public Integer getZoneID() {
		return zoneID;
	}

	public void setZoneID(Integer zoneID) {
		this.zoneID = zoneID;
	}

	public String getLowerHierarchyUsers() {
		return lowerHierarchyUsers;
	}

	public void setLowerHierarchyUsers(String lowerHierarchyUsers) {
		this.lowerHierarchyUsers = lowerHierarchyUsers;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	/**
	 * Returns the stored list itself, so rows added through it change this object's data.
	 */
	public ArrayList<SOProductDriveProducts> getSoProductData() {
		return soProductData;
	}

	public void setSoProductData(
			ArrayList<SOProductDriveProducts> soProductData) {
		this.soProductData = soProductData;
	}

	public Integer getColorCode() {
		return colorCode;
	}

	public void setColorCode(Integer colorCode) {
		this.colorCode = colorCode;
	}

	public double getProductWeekTotal() {
		return ProductWeekTotal;
	}

	public void setProductWeekTotal(double productWeekTotal) {
		ProductWeekTotal = productWeekTotal;
	}

	public double getProductCMonthTotal() {
		return ProductCMonthTotal;
	}

	public void setProductCMonthTotal(double productCMonthTotal) {
		ProductCMonthTotal = productCMonthTotal;
	}

	public double getProductPMonthTotal() {
		return ProductPMonthTotal;
	}

	public void setProductPMonthTotal(double productPMonthTotal) {
		ProductPMonthTotal = productPMonthTotal;
	}

	public double getSubCategoryWeekTotal() {
		return SubCategoryWeekTotal;
	}

	public void setSubCategoryWeekTotal(double subCategoryWeekTotal) {
		SubCategoryWeekTotal = subCategoryWeekTotal;
	}

	public double getSubCategoryPMonthTotal() {
		return SubCategoryPMonthTotal;
	}

	public void setSubCategoryPMonthTotal(double subCategoryPMonthTotal) {
		SubCategoryPMonthTotal = subCategoryPMonthTotal;
	}

	public double getSubCategoryCMonthTotal() {
		return SubCategoryCMonthTotal;
	}

	public void setSubCategoryCMonthTotal(double subCategoryCMonthTotal) {
		SubCategoryCMonthTotal = subCategoryCMonthTotal;
	}

	public double getWeeklyTotal() {
		return weeklyTotal;
	}

	public void setWeeklyTotal(double weeklyTotal) {
		this.weeklyTotal = weeklyTotal;
	}

	public double getcMonthTotal() {
		return cMonthTotal;
	}

	public void setcMonthTotal(double cMonthTotal) {
		this.cMonthTotal = cMonthTotal;
	}

	public double getpMonthTotal() {
		return pMonthTotal;
	}

	public void setpMonthTotal(double pMonthTotal) {
		this.pMonthTotal = pMonthTotal;
	}

	

	
}
