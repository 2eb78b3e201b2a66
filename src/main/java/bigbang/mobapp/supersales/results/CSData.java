/*
 * Holds one customer segment: server ID, company, segment text, an index ID, creator and a
 * customer type kept as a string. toString gives only the segment text.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CSData implements Serializable {

	private Integer localID;

	@Expose
	private Integer ID = 0;
	@Expose
	private Integer CompanyID = 0;
	@Expose
	private String CustomerSegmentValue = "";
	@Expose
	private Integer CustomerSegmentIndexID = 0;
	@Expose
	private Integer CreatedBy = 0;

	/**
	 * Unlike the other exposed fields, its JSON key is lowercase, because Gson takes the key from
	 * the field name. The default is the string "0", not a number.
	 */
	@Expose
	private String customerType="0";
	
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

	public Integer getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(Integer companyID) {
		CompanyID = companyID;
	}

	public String getCustomerSegmentValue() {
		return CustomerSegmentValue;
	}

	public void setCustomerSegmentValue(String customerSegmentValue) {
		CustomerSegmentValue = customerSegmentValue;
	}

	public Integer getCustomerSegmentIndexID() {
		return CustomerSegmentIndexID;
	}

	public void setCustomerSegmentIndexID(Integer customerSegmentIndexID) {
		CustomerSegmentIndexID = customerSegmentIndexID;
	}

	public Integer getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(Integer createdBy) {
		CreatedBy = createdBy;
	}
	@Override
	public String toString() {
		return CustomerSegmentValue;
	}

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

}
