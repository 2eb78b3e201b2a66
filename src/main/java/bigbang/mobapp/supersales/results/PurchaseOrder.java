/*
 * Holds one purchase order as a plain data object: its identifiers, tax and amount figures, status
 * and assignment IDs, numbering series, vendor and user names, and the list of ordered products.
 * Each field has a getter and setter pair that stores or returns the value with no checks, so any
 * value, including null, can be kept. The one method with logic, getProducts, walks the product
 * list and asks the local database for each product's name to build a display string. The class
 * implements Serializable, so Java serialization of an order also writes ProductsList and every
 * ProposalProduct in it.
 */
package bigbang.mobapp.supersales.results;

import android.content.Context;

import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.utils.SessionManager;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseOrder implements Serializable {

	/**
	 * ID, CompanyID, GrossTax, NetAmount and the other wrapper fields the constructor leaves alone
	 * start as null, so unboxing a getter's result into an int or double throws
	 * NullPointerException until a value is set or parsed.
	 */
	@Expose
	private Integer ID;
	@Expose
	private Integer CustomerID;
	@Expose
	private Integer CompanyID;

	@Expose
	private Integer SalesOrderID;
	@Expose
	private Double GrossTax;
	private Double ServiceTax;
	@Expose
	private Integer LocalTaxID;
	@Expose
	private Double LocalTaxValue;
	@Expose
	private Double Surcharges;
	@Expose
	private Double NetAmount;
	private Integer DeliveryDaysID;
	@Expose
	private Integer StatusID;
	@Expose
	private Integer ApprovedBy;
	@Expose
	private Double PaymentMadeAmount;
	@Expose
	private Integer CreatedBy;
	@Expose
	private String CreatedTime;
	private Double ServiceSurcharge;
	@Expose
	private String Description;
	/**
	 * A primitive int, so it reads 0 rather than null until setLocalID stores another value.
	 */
	private int localID = 0;
	@Expose
	private Integer DeliveryDays;
	@Expose
	private Integer ProductReceivedStatusID;

	@Expose
	private String TNC;
	@Expose
	private Integer AssignedTo;
	@Expose
	private Integer AssignedBy;
	@Expose
	private String SeriesPrefix;
	@Expose
	private Integer SeriesPostfix;

	@Expose
	private String SOSeriesPrefix;
	@Expose
	private Integer SOSeriesPostfix;
	@Expose
	private Integer VendorID;
	@Expose
	private Integer ApprovedTo;
	/**
	 * getProducts iterates this list directly, so it must not be null when that method runs; the
	 * constructor gives an empty list, and both setProductsList and getProductsList pass the list
	 * object itself, so changes made through either reference show here.
	 */
	@Expose
	private ArrayList<ProposalProduct> ProductsList;
	@Expose
	private String VendorName;
	@Expose
	private String AssignedToByName;
	@Expose
	private String CreatedUserName;
	@Expose
	private Integer IsActive;
	/**
	 * FilterType, SortType, FilterUser, FilterProduct and maxdata have no defaults and stay null
	 * until set; this class only stores them and does no filtering or sorting itself.
	 */
	@Expose
	private Integer FilterType;
	@Expose
	private Integer SortType;
	@Expose
	private Integer FilterUser;
	@Expose
	private Integer FilterProduct;
	@Expose
	private Integer TransactionID;
	@Expose
	private Integer maxdata;

	/**
	 * Sets starting values: zero IDs and amounts, empty strings, an empty product list,
	 * DeliveryDays 10 and ProductReceivedStatusID 1. When Gson builds an object through this
	 * no-argument constructor, keys missing from the JSON keep these values, so a payload without
	 * DeliveryDays still gives 10.
	 */
	public PurchaseOrder() {
		localID = 0;
		LocalTaxID = 0;
		Surcharges = 0.0;
		DeliveryDays = 10;
		ProductReceivedStatusID = 1;
		TNC = "";
		PaymentMadeAmount = 0.0;
		ProductsList = new ArrayList<ProposalProduct>();
		CustomerID = 0;
		Description = "";
		SeriesPrefix = "";
		SeriesPostfix = 0;
		SOSeriesPrefix = "";
		SOSeriesPostfix = 0;
	}

	public int getLocalID() {
		return localID;
	}

	public void setLocalID(int localID) {
		this.localID = localID;

	}

	public Integer getID() {
		return ID;
	}

	public void setID(Integer iD) {
		ID = iD;
	}

	public Integer getCustomerID() {
		return CustomerID;
	}

	public void setCustomerID(Integer customerID) {
		CustomerID = customerID;
	}

	public Integer getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(Integer companyID) {
		CompanyID = companyID;
	}

	public Integer getSalesOrderID() {
		return SalesOrderID;
	}

	public void setSalesOrderID(Integer salesOrderID) {
		SalesOrderID = salesOrderID;
	}

	public Double getGrossTax() {
		return GrossTax;
	}

	public void setGrossTax(Double grossTax) {
		GrossTax = grossTax;
	}

	public Double getServiceTax() {
		return ServiceTax;
	}

	public void setServiceTax(Double serviceTax) {
		ServiceTax = serviceTax;
	}

	public Integer getLocalTaxID() {
		return LocalTaxID;
	}

	public void setLocalTaxID(Integer localTaxID) {
		LocalTaxID = localTaxID;
	}

	public Double getLocalTaxValue() {
		return LocalTaxValue;
	}

	public void setLocalTaxValue(Double localTaxValue) {
		LocalTaxValue = localTaxValue;
	}

	public Double getSurcharges() {
		return Surcharges;
	}

	public void setSurcharges(Double surcharges) {
		Surcharges = surcharges;
	}

	public Double getNetAmount() {
		return NetAmount;
	}

	public void setNetAmount(Double netAmount) {
		NetAmount = netAmount;
	}

	public Integer getDeliveryDaysID() {
		return DeliveryDaysID;
	}

	public void setDeliveryDaysID(Integer deliveryDaysID) {
		DeliveryDaysID = deliveryDaysID;
	}

	public Integer getStatusID() {
		return StatusID;
	}

	public void setStatusID(Integer statusID) {
		StatusID = statusID;
	}

	public Integer getApprovedBy() {
		return ApprovedBy;
	}

	public void setApprovedBy(Integer approvedBy) {
		ApprovedBy = approvedBy;
	}

	public Double getPaymentMadeAmount() {
		return PaymentMadeAmount;
	}

	public void setPaymentMadeAmount(Double paymentMadeAmount) {
		PaymentMadeAmount = paymentMadeAmount;
	}

	public Integer getMaxdata() {
		return maxdata;
	}

	public void setMaxdata(Integer maxdata) {
		this.maxdata = maxdata;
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

	public Double getServiceSurcharge() {
		return ServiceSurcharge;
	}

	public void setServiceSurcharge(Double serviceSurcharge) {
		ServiceSurcharge = serviceSurcharge;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	/**
	 * Builds one HTML-tagged entry per product in ProductsList, with name, quantity and amount.
	 * Each product ID is looked up in the local database: getProductName when the session's
	 * company type is 1, getPurchaseProductName for any other type. An empty list gives an empty
	 * string.
	 */
	public String getProducts(Context context) {
		String productname = "";
		DatabaseHandler mDatabaseHandler = DatabaseHandler
				.getInstance(context);
		// A new SessionManager is made on each call, and the company type it returns picks the
		// name lookup for every item in the loop.
		SessionManager sessions = new SessionManager(context);

		for (int i = 0; i < ProductsList.size(); i++) {
			String productName = "";
			if (sessions.getCompanyType() == 1)
				productName = mDatabaseHandler.getProductName(ProductsList
						.get(i).getProductID());
			else
				productName = mDatabaseHandler
						.getPurchaseProductName(ProductsList.get(i)
								.getProductID());

			// The first item gets no leading <br>, so separators fall only between items; for
			// products A and B the result reads "A,   <b>Quantity:</b> qA,   <b>Value:</b>
			// vA<br>B,   <b>Quantity:</b> qB,   <b>Value:</b> vB", where q and v are each item's
			// quantity and amount in their default string form.
			if (i == 0) {
				productname += productName + "," + "   " + "<b>Quantity:</b> "
						+ ProductsList.get(i).getQuantity() + ","
						+ "   " + "<b>Value:</b> "
						+ ProductsList.get(i).getProductAmount();
			} else {
				productname += "<br>" + productName + "," + "   "
						+ "<b>Quantity:</b> " + ProductsList.get(i).getQuantity()
						+ "," + "   " + "<b>Value:</b> "
						+ ProductsList.get(i).getProductAmount();
			}
		}

		return productname;
	}

	public Integer getProductReceivedStatusID() {
		return ProductReceivedStatusID;
	}

	public void setProductReceivedStatusID(Integer productReceivedStatusID) {
		ProductReceivedStatusID = productReceivedStatusID;
	}

	public Integer getDeliveryDays() {
		return DeliveryDays;
	}

	public void setDeliveryDays(Integer deliveryDays) {
		DeliveryDays = deliveryDays;
	}

	public String getTNC() {
		return TNC;
	}

	public void setTNC(String tNC) {
		TNC = tNC;
	}

	public Integer getAssignedTo() {
		return AssignedTo;
	}

	public void setAssignedTo(Integer assignedTo) {
		AssignedTo = assignedTo;
	}

	public Integer getAssignedBy() {
		return AssignedBy;
	}

	public void setAssignedBy(Integer assignedBy) {
		AssignedBy = assignedBy;
	}

	public String getSeriesPrefix() {
		return SeriesPrefix;
	}

	public void setSeriesPrefix(String seriesPrefix) {
		SeriesPrefix = seriesPrefix;
	}

	public Integer getSeriesPostfix() {
		return SeriesPostfix;
	}

	public void setSeriesPostfix(Integer seriesPostfix) {
		SeriesPostfix = seriesPostfix;
	}

	public String getSOSeriesPrefix() {
		return SOSeriesPrefix;
	}

	public void setSOSeriesPrefix(String sOSeriesPrefix) {
		SOSeriesPrefix = sOSeriesPrefix;
	}

	public Integer getSOSeriesPostfix() {
		return SOSeriesPostfix;
	}

	public void setSOSeriesPostfix(Integer sOSeriesPostfix) {
		SOSeriesPostfix = sOSeriesPostfix;
	}

	public Integer getVendorID() {
		return VendorID;
	}

	public void setVendorID(Integer vendorID) {
		VendorID = vendorID;
	}

	public Integer getApprovedTo() {
		return ApprovedTo;
	}

	public void setApprovedTo(Integer approvedTo) {
		ApprovedTo = approvedTo;
	}

	public ArrayList<ProposalProduct> getProductsList() {
		return ProductsList;
	}

	public void setProductsList(ArrayList<ProposalProduct> productsList) {
		ProductsList = productsList;
	}

	public String getVendorName() {
		return VendorName;
	}

	public void setVendorName(String vendorName) {
		VendorName = vendorName;
	}

	public String getAssignedToByName() {
		return AssignedToByName;
	}

	public void setAssignedToByName(String assignedToByName) {
		AssignedToByName = assignedToByName;
	}

	public String getCreatedUserName() {
		return CreatedUserName;
	}

	public void setCreatedUserName(String createdUserName) {
		CreatedUserName = createdUserName;
	}

	public Integer getIsActive() {
		return IsActive;
	}

	public void setIsActive(Integer isActive) {
		IsActive = isActive;
	}

	public Integer getFilterType() {
		return FilterType;
	}

	public void setFilterType(Integer filterType) {
		FilterType = filterType;
	}

	public Integer getSortType() {
		return SortType;
	}

	public void setSortType(Integer sortType) {
		SortType = sortType;
	}

	public Integer getFilterUser() {
		return FilterUser;
	}

	public void setFilterUser(Integer filterUser) {
		FilterUser = filterUser;
	}

	public Integer getFilterProduct() {
		return FilterProduct;
	}

	public void setFilterProduct(Integer filterProduct) {
		FilterProduct = filterProduct;
	}

	public Integer getTransactionID() {
		return TransactionID;
	}

	public void setTransactionID(Integer transactionID) {
		TransactionID = transactionID;
	}
}
