/*
 * Records one dispatch against a sales order: the order and product IDs, a quantity, creator
 * details, free-text remarks and a reference number, plus a list of ProudctDispatchList entries.
 * Every field carries @Expose, so Gson includes each of them even when built to serialize only
 * exposed fields.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class SODispatch {

	@Expose
	private Integer ID;
	@Expose
	private Integer SalesOrderID;
	@Expose
	private Integer ProductID;
	@Expose
	private Integer Quantity;
	@Expose
	private Integer CreatedBy;
	@Expose
	private String CreatedTime;
	
	/**
	 * Starts as an empty list so callers can add entries at once; the setter swaps in the caller's
	 * own list, and the getter returns the stored list itself, not a copy.
	 */
	@Expose
	private List<ProudctDispatchList> proudctDispatchList = new ArrayList<ProudctDispatchList>();
	
	/**
	 * Remarks and RefrenceNo default to empty strings rather than null.
	 */
	@Expose
	private String Remarks = "";
	@Expose
	private String RefrenceNo = "";
	
	public Integer getID() {
		return ID;
	}

	public void setID(Integer iD) {
		ID = iD;
	}

	public Integer getSalesOrderID() {
		return SalesOrderID;
	}

	public void setSalesOrderID(Integer salesOrderID) {
		SalesOrderID = salesOrderID;
	}

	public Integer getProductID() {
		return ProductID;
	}

	public void setProductID(Integer productID) {
		ProductID = productID;
	}

	public Integer getQuantity() {
		return Quantity;
	}

	public void setQuantity(Integer quantity) {
		Quantity = quantity;
	}

	public Integer getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(Integer createdBy) {
		CreatedBy = createdBy;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	public List<ProudctDispatchList> getProudctDispatchList() {
		return proudctDispatchList;
	}

	public void setProudctDispatchList(List<ProudctDispatchList> proudctDispatchList) {
		this.proudctDispatchList = proudctDispatchList;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public String getRefrenceNo() {
		return RefrenceNo;
	}

	public void setRefrenceNo(String refrenceNo) {
		RefrenceNo = refrenceNo;
	}	
}
