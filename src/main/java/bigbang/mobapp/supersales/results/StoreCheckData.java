/*
 * Bundles what a store check works with into one Gson-mapped object: lists of justifications,
 * conditions, brand activities and competitions, the brand and competition activities recorded for
 * the visit, links from store activities to chosen condition and justification IDs, a competition
 * justification list, and two flags for whether the visit already has brand or competition
 * activity. The class only stores these values; nothing in it derives the flags from the lists or
 * checks that the lists agree with each other.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreCheckData implements Serializable {
	
	/**
	 * Every list is created empty at declaration and the flags start false, so Gson, building the
	 * object through the empty constructor, leaves an empty list rather than null for any key
	 * missing from the JSON.
	 */
	@Expose
	private ArrayList<StoreJustification> storeJustificationList = new ArrayList<StoreJustification>();
	@Expose
	private ArrayList<StoreCondition> storeConditionList = new ArrayList<StoreCondition>();
	@Expose
	private ArrayList<StoreBrandActivityData> storeCheckBrandActivityList = new ArrayList<StoreBrandActivityData>();
	@Expose
	private ArrayList<StoreCompetition> storeCompetitionList = new ArrayList<StoreCompetition>();
	/**
	 * visitBrandActivityExists and visitCompetitionExists change only through their setters or
	 * from JSON; they are not computed from storeCheckVisitBrandActivityList or
	 * storeCheckVisitCompetitionActivityList.
	 */
	@Expose
	private boolean visitBrandActivityExists = false;
	@Expose
	private boolean visitCompetitionExists = false;
	@Expose
	private ArrayList<StoreCheckVisitBrandActivity> storeCheckVisitBrandActivityList = new ArrayList<StoreCheckVisitBrandActivity>();
	@Expose
	private ArrayList<StoreCheckVisitCompetitionActivity> storeCheckVisitCompetitionActivityList = new ArrayList<StoreCheckVisitCompetitionActivity>();
	/**
	 * Each entry is a StoreActivityConditionList, tying one store activity ID to a list of
	 * condition IDs; the next list does the same for justification IDs.
	 */
	@Expose
	private ArrayList<StoreActivityConditionList> storeActivityConditionList = new ArrayList<StoreActivityConditionList>();
	@Expose
	private ArrayList<StoreActivityJustificationList> storeActivityJustificationList = new ArrayList<StoreActivityJustificationList>();
	@Expose
	private ArrayList<StoreCompetitionJustificationList> storeCompetitionJustificationList = new ArrayList<StoreCompetitionJustificationList>();

	/**
	 * Java serialization of an instance also serializes every element of its lists, so each
	 * element type has to be Serializable for that to succeed.
	 */
	public StoreCheckData(){
		
	}

	/**
	 * Getters return the stored list itself, so callers that add or remove items change this
	 * object directly.
	 */
	public ArrayList<StoreJustification> getStoreJustificationList() {
		return storeJustificationList;
	}

	/**
	 * Setters keep the passed list by reference rather than copying it, and they accept null,
	 * which later callers of the getter would then receive.
	 */
	public void setStoreJustificationList(
			ArrayList<StoreJustification> storeJustificationList) {
		this.storeJustificationList = storeJustificationList;
	}

	public ArrayList<StoreCondition> getStoreConditionList() {
		return storeConditionList;
	}

	public void setStoreConditionList(ArrayList<StoreCondition> storeConditionList) {
		this.storeConditionList = storeConditionList;
	}

	public ArrayList<StoreBrandActivityData> getStoreCheckBrandActivityList() {
		return storeCheckBrandActivityList;
	}

	public void setStoreCheckBrandActivityList(
			ArrayList<StoreBrandActivityData> storeCheckBrandActivityList) {
		this.storeCheckBrandActivityList = storeCheckBrandActivityList;
	}

	public ArrayList<StoreCompetition> getStoreCompetitionList() {
		return storeCompetitionList;
	}

	public void setStoreCompetitionList(
			ArrayList<StoreCompetition> storeCompetitionList) {
		this.storeCompetitionList = storeCompetitionList;
	}

	public boolean isVisitBrandActivityExists() {
		return visitBrandActivityExists;
	}

	public void setVisitBrandActivityExists(boolean visitBrandActivityExists) {
		this.visitBrandActivityExists = visitBrandActivityExists;
	}

	public boolean isVisitCompetitionExists() {
		return visitCompetitionExists;
	}

	public void setVisitCompetitionExists(boolean visitCompetitionExists) {
		this.visitCompetitionExists = visitCompetitionExists;
	}

	public ArrayList<StoreCheckVisitBrandActivity> getStoreCheckVisitBrandActivityList() {
		return storeCheckVisitBrandActivityList;
	}

	public void setStoreCheckVisitBrandActivityList(
			ArrayList<StoreCheckVisitBrandActivity> storeCheckVisitBrandActivityList) {
		this.storeCheckVisitBrandActivityList = storeCheckVisitBrandActivityList;
	}

	public ArrayList<StoreCheckVisitCompetitionActivity> getStoreCheckVisitCompetitionActivityList() {
		return storeCheckVisitCompetitionActivityList;
	}

	public void setStoreCheckVisitCompetitionActivityList(
			ArrayList<StoreCheckVisitCompetitionActivity> storeCheckVisitCompetitionActivityList) {
		this.storeCheckVisitCompetitionActivityList = storeCheckVisitCompetitionActivityList;
	}

	public ArrayList<StoreActivityConditionList> getStoreActivityConditionList() {
		return storeActivityConditionList;
	}

	public void setStoreActivityConditionList(
			ArrayList<StoreActivityConditionList> storeActivityConditionList) {
		this.storeActivityConditionList = storeActivityConditionList;
	}

	public ArrayList<StoreActivityJustificationList> getStoreActivityJustificationList() {
		return storeActivityJustificationList;
	}

	public void setStoreActivityJustificationList(
			ArrayList<StoreActivityJustificationList> storeActivityJustificationList) {
		this.storeActivityJustificationList = storeActivityJustificationList;
	}

	public ArrayList<StoreCompetitionJustificationList> getStoreCompetitionJustificationList() {
		return storeCompetitionJustificationList;
	}

	public void setStoreCompetitionJustificationList(
			ArrayList<StoreCompetitionJustificationList> storeCompetitionJustificationList) {
		this.storeCompetitionJustificationList = storeCompetitionJustificationList;
	}
}
