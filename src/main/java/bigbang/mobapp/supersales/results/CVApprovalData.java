/*
 * Holds one approval setting for a company. @SerializedName maps each lowercase field onto a
 * capitalised or fixed JSON key, so the fields can be renamed without changing the wire format.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CVApprovalData implements Serializable {
	
	@Expose
	@SerializedName("ID")
	private Integer iD;

	@Expose
	@SerializedName("CompanyID")
	private Integer companyID;

	/**
	 * privilegeID starts at 1 and noOfCustomer at 5000. When Gson builds the object through the
	 * implicit no-argument constructor, these defaults remain if the JSON omits the keys.
	 */
	@Expose
	@SerializedName("PrivilegeID")
	private Integer privilegeID = 1;

	@Expose
	@SerializedName("LastModifiedBy")
	private Integer lastModifiedBy;

	/**
	 * The last-modified time is a raw string with no format check.
	 */
	@Expose
	@SerializedName("LastModified")
	private String lastModified;
	
	@Expose
	@SerializedName("noOfCustomer")
	private Integer noOfCustomer = 5000;

	public Integer getID() {
		return iD;
	}

	public void setID(Integer iD) {
		this.iD = iD;
	}

	public Integer getCompanyID() {
		return companyID;
	}

	public void setCompanyID(Integer companyID) {
		this.companyID = companyID;
	}

	public Integer getPrivilegeID() {
		return privilegeID;
	}

	public void setPrivilegeID(Integer privilegeID) {
		this.privilegeID = privilegeID;
	}

	public Integer getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(Integer lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public Integer getNoOfCustomer() {
		return noOfCustomer;
	}

	public void setNoOfCustomer(Integer noOfCustomer) {
		this.noOfCustomer = noOfCustomer;
	}

}
