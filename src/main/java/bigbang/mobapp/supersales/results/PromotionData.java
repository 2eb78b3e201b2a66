/*
 * Represents one promotion received from the server through Gson. It holds a title, a description,
 * three content URLs with captions, start and end dates and a type. It also holds four child
 * lists: targeted products, targeted customers, free bonus products and flat slabs. Status, budget
 * and justification values sit alongside them. The class only stores values: dates stay as strings
 * and are neither parsed nor checked, and nothing here compares the child rows' promotionID fields
 * with this ID.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PromotionData implements Serializable 
{
	@Expose
	@SerializedName("ID")
	private int ID = 0;
	@Expose
	@SerializedName("promotionTitle")
	private String promotionTitle = "";
	@Expose
	@SerializedName("description")
	private String description = "";
	/**
	 * The three URLs and their captions are separate fields rather than an array. Each caption
	 * pairs with its URL only by the number in its name; no code here ties them together.
	 */
	@Expose
	@SerializedName("contentURL1")
	private String contentURL1 = "";
	@Expose
	@SerializedName("contentURL2")
	private String contentURL2 = "";
	@Expose
	@SerializedName("contentURL3")
	private String contentURL3 = "";
	/**
	 * Kept as raw strings, so any comparison or sorting of promotions by date has to parse them
	 * elsewhere, in whatever format the server sends.
	 */
	@Expose
	@SerializedName("startDate")
	private String startDate = "";
	@Expose
	@SerializedName("endDate")
	private String endDate = "";
	/**
	 * Defaults to 1, while PromotionCustomer's promotionType defaults to 0, so a promotion parsed
	 * without this key still has type 1.
	 */
	@Expose
	@SerializedName("promotionType")
	private int promotionType = 1;
	@Expose
	@SerializedName("contentURL1Caption")
	private String contentURL1Caption = "";
	@Expose
	@SerializedName("contentURL2Caption")
	private String contentURL2Caption = "";
	@Expose
	@SerializedName("contentURL3Caption")
	private String contentURL3Caption = "";
	
	/**
	 * Each child list starts empty, so the getter on a fresh object never returns null. Gson
	 * replaces the list with the parsed array, and an explicit JSON null sets it to null.
	 */
	@Expose
	@SerializedName("promotionProductList")
	private ArrayList<PromotionProduct> promotionProductList = new ArrayList<PromotionProduct>();
	
	@Expose
	@SerializedName("promotionCustomerList")
	private ArrayList<PromotionCustomer> promotionCustomerList = new ArrayList<PromotionCustomer>();
	
	@Expose
	@SerializedName("freeBonusProductList")
	private ArrayList<PromotionFreeBonusProduct> freeBonusProductList = new ArrayList<PromotionFreeBonusProduct>();
	
	@Expose
	@SerializedName("flatPromotionSlabDetails")
	private ArrayList<PromotionFlatSlabData> flatPromotionSlabDetails = new ArrayList<PromotionFlatSlabData>();
	
	
	@Expose
	@SerializedName("status")
	private int status = 0;
	/**
	 * The budgets are primitive doubles, so a missing or null JSON value leaves 0.0. Nothing here
	 * keeps usedUserBudget within availableUserBudget.
	 */
	@Expose
	@SerializedName("availableUserBudget")
	private double availableUserBudget = 0.0;
	@Expose
	@SerializedName("usedUserBudget")
	private double usedUserBudget = 0.0;
	@Expose
	@SerializedName("justificationID")
	private int justificationID = 0;
	
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getPromotionTitle() {
		return promotionTitle;
	}
	public void setPromotionTitle(String promotionTitle) {
		this.promotionTitle = promotionTitle;
	}
	public String getContentURL1() {
		return contentURL1;
	}
	public void setContentURL1(String contentURL1) {
		this.contentURL1 = contentURL1;
	}
	public String getContentURL2() {
		return contentURL2;
	}
	public void setContentURL2(String contentURL2) {
		this.contentURL2 = contentURL2;
	}
	public String getContentURL3() {
		return contentURL3;
	}
	public void setContentURL3(String contentURL3) {
		this.contentURL3 = contentURL3;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public int getPromotionType() {
		return promotionType;
	}
	public void setPromotionType(int promotionType) {
		this.promotionType = promotionType;
	}	
	public String getContentURL1Caption() {
		return contentURL1Caption;
	}
	public void setContentURL1Caption(String contentURL1Caption) {
		this.contentURL1Caption = contentURL1Caption;
	}
	public String getContentURL2Caption() {
		return contentURL2Caption;
	}
	public void setContentURL2Caption(String contentURL2Caption) {
		this.contentURL2Caption = contentURL2Caption;
	}
	public String getContentURL3Caption() {
		return contentURL3Caption;
	}
	public void setContentURL3Caption(String contentURL3Caption) {
		this.contentURL3Caption = contentURL3Caption;
	}
	@Override
	public String toString()
	{
		// Returns the title alone, so list widgets that render items through toString show the
		// promotion title.
		return promotionTitle;
	}
	/**
	 * The getters hand out the live list and the setters store the caller's list without copying,
	 * so edits made on either side show up in this object.
	 */
	public ArrayList<PromotionProduct> getPromotionProductList() {
		return promotionProductList;
	}
	public void setPromotionProductList(ArrayList<PromotionProduct> promotionProductList) {
		this.promotionProductList = promotionProductList;
	}
	public ArrayList<PromotionCustomer> getPromotionCustomerList() {
		return promotionCustomerList;
	}
	public void setPromotionCustomerList(ArrayList<PromotionCustomer> promotionCustomerList) {
		this.promotionCustomerList = promotionCustomerList;
	}
	public ArrayList<PromotionFreeBonusProduct> getFreeBonusProductList() {
		return freeBonusProductList;
	}
	public void setFreeBonusProductList(ArrayList<PromotionFreeBonusProduct> freeBonusProductList) {
		this.freeBonusProductList = freeBonusProductList;
	}
	public ArrayList<PromotionFlatSlabData> getFlatPromotionSlabDetails() {
		return flatPromotionSlabDetails;
	}
	public void setFlatPromotionSlabDetails(ArrayList<PromotionFlatSlabData> flatPromotionSlabDetails) {
		this.flatPromotionSlabDetails = flatPromotionSlabDetails;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public double getAvailableUserBudget() {
		return availableUserBudget;
	}
	public void setAvailableUserBudget(double availableUserBudget) {
		this.availableUserBudget = availableUserBudget;
	}
	public double getUsedUserBudget() {
		return usedUserBudget;
	}
	public void setUsedUserBudget(double usedUserBudget) {
		this.usedUserBudget = usedUserBudget;
	}
	public int getJustificationID() {
		return justificationID;
	}
	public void setJustificationID(int justificationID) {
		this.justificationID = justificationID;
	}
	
}
