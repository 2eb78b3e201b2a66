/*
 * Models a sales proposal with its money totals, audit fields and a list of ProposalProduct lines,
 * serialised with Gson and Serializable. Apart from plain getters and setters, four methods turn
 * the product lines into display strings, looking each product's name up by ID through the shared
 * DatabaseHandler instance. Three of them build HTML with <br> and <b> tags for rendering as
 * styled text. The constructor fills most fields and the product list with zero, empty or
 * empty-list defaults, which those builders rely on. toString gives a short label for lists and
 * spinners.
 */
package bigbang.mobapp.supersales.results;

import android.content.Context;

import bigbang.mobapp.supersales.database.DatabaseHandler;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Proposal implements Serializable
{
	private Integer LocalID;
	@Expose
	private Integer ID;
	@Expose
	private Integer CustomerID;
	@Expose
	private String CustomerName;
	@Expose
	private Integer LeadID;
	@Expose
	private Integer StatusID;
	@Expose
	private Double GrossAmount;
	@Expose
	private Double ServiceTax;
	@Expose
	private Integer LocalTaxID;
	@Expose
	private Double LocalTaxValue;
	@Expose
	private Double Surcharges;
	@Expose
	private Double NetAmount;
	@Expose
	private Integer ApprovedBy;
	@Expose
	private Integer ApprovedTo;
	@Expose
	private Integer AssignedTo;
	@Expose
	private Integer AssignedBy;
	@Expose
	private String Description;
	@Expose
	private Integer CompanyID;
	@Expose
	private Integer CreatedBy;
	@Expose
	private String CreatedTime;
	@Expose
	private Integer LastModifiedBy;
	@Expose
	private String LastModifiedTime;
	@Expose
	private Double LocalTaxSurcharge;
	@Expose
	private String SeriesPrefix;
	@Expose
	private Integer SeriesPostfix;
	@Expose
	private String LeadSeriesPrefix;
	@Expose
	private Integer LeadSeriesPostfix;
	
	public Integer getLocalID() {
		return LocalID;
	}
	public void setLocalID(Integer localID) {
		LocalID = localID;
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
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public Integer getLeadID() {
		return LeadID;
	}
	public void setLeadID(Integer leadID) {
		LeadID = leadID;
	}
	public Integer getStatusID() {
		return StatusID;
	}
	public void setStatusID(Integer statusID) {
		StatusID = statusID;
	}
	public Double getGrossAmount() {
		return GrossAmount;
	}
	public void setGrossAmount(Double grossAmount) {
		GrossAmount = grossAmount;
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
	public Integer getApprovedBy() {
		return ApprovedBy;
	}
	public void setApprovedBy(Integer approvedBy) {
		ApprovedBy = approvedBy;
	}
	public Integer getApprovedTo() {
		return ApprovedTo;
	}
	public void setApprovedTo(Integer approvedTo) {
		ApprovedTo = approvedTo;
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
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public Integer getCompanyID() {
		return CompanyID;
	}
	public void setCompanyID(Integer companyID) {
		CompanyID = companyID;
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
	public Integer getLastModifiedBy() {
		return LastModifiedBy;
	}
	public void setLastModifiedBy(Integer lastModifiedBy) {
		LastModifiedBy = lastModifiedBy;
	}
	public String getLastModifiedTime() {
		return LastModifiedTime;
	}
	public void setLastModifiedTime(String lastModifiedTime) {
		LastModifiedTime = lastModifiedTime;
	}
	@Expose
	private List<ProposalProduct> Products;
	public List<ProposalProduct> getResult() {
		return Products;
	}
	/**
	 * The four string builders call Products.size(), so this must not be given null.
	 */
	public void setResult(List<ProposalProduct> result) {
		this.Products = result;
	}
	
	public Double getLocalTaxSurcharge() {
		return LocalTaxSurcharge;
	}
	public void setLocalTaxSurcharge(Double localTaxSurcharge) {
		LocalTaxSurcharge = localTaxSurcharge;
	}
	
	/**
	 * Produces a plain comma-separated list of product names; a looked-up name of length 0 or 1 is
	 * skipped, so names "Tea", "A" and "Soap" give "Tea, Soap".
	 */
	public String getProducts(Context context){
		DatabaseHandler dbHandler=DatabaseHandler.getInstance(context);
		String products="";
		int count=Products.size();
		for(int i=0;i<count;i++){
			String product=dbHandler.getProductName(Products.get(i).getProductID());
			
			if(product.length()>1)
			products+=product+", ";
		}
		// Each kept name adds a trailing ", ", so the last two characters are cut; with no kept
		// names the string stays "".
		if(products.length()>1){
			products=products.substring(0, products.length()-2);
		}
		return products;
	}
	/**
	 * Produces one HTML line per product, "name,   <b>Quantity:</b> q,   <b>Value:</b> v", with
	 * <br> before every line but the first so no break leads or trails.
	 */
	public String getProductDetails(Context context){
		DatabaseHandler dbHandler=DatabaseHandler.getInstance(context);
		String products="";
		int count=Products.size();
		for(int i=0;i<count;i++){
			
			String product=dbHandler.getProductName(Products.get(i).getProductID());
			if(i==0){
				products+=product+",   <b>Quantity:</b> "+Products.get(i).getQuantity()+",   <b>Value:</b> "+Products.get(i).getProductAmount();
			}
			else{
				products+="<br>"+product+",   <b>Quantity:</b> "+Products.get(i).getQuantity()+",   <b>Value:</b> "+Products.get(i).getProductAmount();
			}
		}
		return products;
	}
	
	/**
	 * Produces bold HTML "name | quantity" lines joined by <br>, all wrapped in a single <b> pair;
	 * an empty product list gives "<b></b>".
	 */
	public String getProductName(Context context){
		
		DatabaseHandler dbHandler=DatabaseHandler.getInstance(context);
		String products="";
		int count=Products.size();
		for(int i=0;i<count;i++){
			
			String product=dbHandler.getProductName(Products.get(i).getProductID());
			if(i==0){
				products+=product+" | "+Products.get(i).getQuantity();
			}
			else{
				products+="<br>"+product+" | "+Products.get(i).getQuantity();
			}
		}

		return "<b>"+products+"</b>";
	}
	
	/**
	 * Produces bold HTML with each product's amount on its own line, in the same order as
	 * getProductName so the two columns line up row by row.
	 */
	public String getProductBudget(Context context){
		DatabaseHandler dbHandler=DatabaseHandler.getInstance(context);
		String products="";
		int count=Products.size();
		for(int i=0;i<count;i++){
			
			dbHandler.getProductName(Products.get(i).getProductID());
			if(i==0){
				products+=""+Products.get(i).getProductAmount();
			}
			else{
				products+="<br>"+Products.get(i).getProductAmount();
			}
		}
		return "<b>"+products+"</b>";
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
	public String getLeadSeriesPrefix() {
		return LeadSeriesPrefix;
	}
	public void setLeadSeriesPrefix(String leadSeriesPrefix) {
		LeadSeriesPrefix = leadSeriesPrefix;
	}
	public Integer getLeadSeriesPostfix() {
		return LeadSeriesPostfix;
	}
	public void setLeadSeriesPostfix(Integer leadSeriesPostfix) {
		LeadSeriesPostfix = leadSeriesPostfix;
	}
	@Override
	public String toString() 
	{
		// A saved proposal, one with ID above 0, shows its series number: prefix "PR", postfix 12
		// and customer "Acme" give "ID: PR12, Acme"; otherwise only the customer name is shown.
		if(ID!=null&&ID>0)
		return "ID: "+SeriesPrefix+ SeriesPostfix+ ", "+CustomerName;
		else
		return ""+CustomerName;	
	}
	/**
	 * Sets defaults so that most getters return 0, 0.0 or "" instead of null; ApprovedBy,
	 * ApprovedTo, AssignedTo, AssignedBy, CompanyID, CreatedBy, CreatedTime, LastModifiedBy and
	 * LastModifiedTime are left null.
	 */
	public Proposal()
	{
		LocalID=0;
		ID=0;
		CustomerID=0;
		CustomerName="";
		LeadID=0;
		StatusID=0;
		GrossAmount=0.0;
		ServiceTax=0.0;
		LocalTaxID=0;
		LocalTaxValue=0.0;
		Surcharges=0.0;
		NetAmount=0.0;
		Description="";
		LocalTaxSurcharge=0.0;
		// An empty list rather than null lets the string builders run on a fresh proposal and
		// return empty output.
		Products=new ArrayList<ProposalProduct>();
		SeriesPrefix="";
		SeriesPostfix=0;
		LeadSeriesPrefix="";
		LeadSeriesPostfix=0;
	}
}
