/*
 * Holds one lead summary as read from a JSON response. It has month-to-date, last-month and
 * year-to-date counters for each lead event, count and amount pairs for expected-order periods,
 * chance-to-win bands and pipeline stages, label text for most stages, and three breakdown lists
 * by status, product category and source. Every field carries @Expose, so a Gson instance set to
 * skip unannotated fields still maps all of them. With Gson's default naming, each JSON key is the
 * field name exactly as written, capital first letter included. Getters and setters only read or
 * replace one field each; nothing here is computed or checked.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implementing Serializable lets the whole summary be written with Java serialization, because
 * ArrayList and the three row classes held in its lists also implement Serializable.
 */
public class LeadSummaryData implements Serializable {
/**
 * Counters start at zero, and Gson builds this class through its implicit no-arg constructor, so a
 * key missing from the response leaves its field at zero instead of failing the parse.
 */
@Expose
private long LeadMTDGenerated = 0;
@Expose
private long LeadLastMonthGenerated = 0;
@Expose
private long LeadYTDGenerated = 0;
/**
 * The Assigned, Updated, Won, Lost, Postponed and Cancelled groups follow the same three-field
 * pattern as Generated. Adding a period means adding one field to every group, plus a getter and
 * setter for each.
 */
@Expose
private long LeadMTDAssigned = 0;
@Expose
private long LeadLastMonthAssigned = 0;
@Expose
private long LeadYTDAssigned = 0;
@Expose
private long LeadMTDUpdated = 0;
@Expose
private long LeadLastMonthUpdated = 0;
@Expose
private long LeadYTDUpdated = 0;
@Expose
private long LeadMTDWon = 0;
@Expose
private long LeadLastMonthWon = 0;
@Expose
private long LeadYTDWon = 0;
@Expose
private long LeadMTDLost = 0;
@Expose
private long LeadLastMonthLost = 0;
@Expose
private long LeadYTDLost = 0;
@Expose
private long LeadMTDPostponed = 0;
@Expose
private long LeadLastMonthPostponed = 0;
@Expose
private long LeadYTDPostponed = 0;
@Expose
private long LeadMTDCancelled = 0;
@Expose
private long LeadLastMonthCancelled = 0;
@Expose
private long LeadYTDCancelled = 0;
//For Expected order summary----------------------------------------------------------------------------
@Expose
private long LeadOrderExpectedTotalCount = 0;
/**
 * The Total, ThisMonth, NextMonth and GtNextMonth counts are separate stored values. Nothing in
 * this class keeps the total equal to the sum of the parts, so any view that shows both depends on
 * the response being consistent.
 */
@Expose
private long LeadOrderExpectedThisMonthCount = 0;
@Expose
private long LeadOrderExpectedNextMonthCount = 0;
@Expose
private long LeadOrderExpectedGtNextMonthCount = 0;
//For Chance To Win Summary----------------------------------------------------------------------------
@Expose
private long LeadChanceToWinLessThan20Count = 0;
/**
 * Each chance-to-win count has an amount field with the same band name further down, for example
 * LeadChanceToWinLessThan20Count with LeadChanceToWinLessThan20Amount. Adding a band needs both
 * fields and both accessor pairs.
 */
@Expose
private long LeadChanceToWinLessThan21To40Count = 0;
@Expose
private long LeadChanceToWinLessThan41To60Count = 0;
@Expose
private long LeadChanceToWinLessThan61To80Count = 0;
@Expose
private long LeadChanceToWinLessThan81To100Count = 0;
/**
 * Amounts are doubles, so sums of money values can carry binary rounding error. Format them before
 * display, and don't compare them for exact equality.
 */
@Expose
private double LeadOrderExpectedTotalAmount = 0.00;
@Expose
private double LeadOrderExpectedThisMonthAmount = 0.00;
@Expose
private double LeadOrderExpectedNextMonthAmount = 0.00;
@Expose
private double LeadOrderExpectedGtNextMonthAmount = 0.00;
//For Chance To Win Summary----------------------------------------------------------------------------
@Expose
private double LeadChanceToWinLessThan20Amount = 0.00;
@Expose
private double LeadChanceToWinLessThan21To40Amount = 0.00;
@Expose
private double LeadChanceToWinLessThan41To60Amount = 0.00;
@Expose
private double LeadChanceToWinLessThan61To80Amount = 0.00;
@Expose
private double LeadChanceToWinLessThan81To100Amount = 0.00;

/**
 * Stage counts and amounts come in matching pairs for None, Qualified, Trial, Negotiation, 5 and
 * 6. A display-text field exists for every stage except None, so this class carries no label for
 * that stage.
 */
@Expose
private long LeadStageNoneTotalCount = 0;
@Expose
private long LeadStageQualifiedTotalCount = 0;
@Expose
private long LeadStageTrialTotalCount = 0;
@Expose
private long LeadStageNegotiationTotalCount = 0;
@Expose
private long LeadStage5TotalCount = 0;
@Expose
private long LeadStage6TotalCount = 0;
@Expose
private double LeadStageNoneTotalAmount = 0;
@Expose
private double LeadStageQualifiedTotalAmount = 0;
@Expose
private double LeadStageTrialTotalAmount = 0;
@Expose
private double LeadStageNegotiationTotalAmount = 0;
@Expose
private double LeadStage5TotalAmount = 0;
@Expose
private double LeadStage6TotalAmount = 0;
/**
 * Display text defaults to an empty string when its key is missing. An explicit JSON null is still
 * stored as null, because Gson writes nulls into non-primitive fields.
 */
@Expose
private String LeadStageQualifiedDisplayText = "";
@Expose
private String LeadStageTrialDisplayText = "";
@Expose
private String LeadStageNegotiationDisplayText = "";
@Expose
private String LeadStage5DisplayText = "";
@Expose
private String LeadStage6DisplayText = "";
/**
 * The lists start empty, so a response without these keys still gives lists that can be looped
 * over. An explicit JSON null replaces a list with null.
 */
@Expose
private ArrayList<LeadSummaryStatusData> byLeadStatusList = new ArrayList<>();
@Expose
private ArrayList<LeadSummaryProductData> byLeadProductCategoryList = new ArrayList<>();
@Expose
private ArrayList<LeadSummarySourceData> byLeadSourceList = new ArrayList<>();
/**
 * These previous-month expected-order fields sit apart from the other expected-order fields, but
 * they follow the same pattern of a count field paired with an amount field.
 */
@Expose
private long LeadOrderExpectedLtPreviousMonthCount = 0;
@Expose
private long LeadOrderExpectedPreviousMonthCount = 0;
@Expose
private double LeadOrderExpectedLtPreviousMonthAmount = 0.00;
@Expose
private double LeadOrderExpectedPreviousMonthAmount = 0.00;


/**
 * None of the accessors below validates, clamps or rounds, so negative or very large counts are
 * stored exactly as received or set.
 */
public long getLeadMTDGenerated() {
return LeadMTDGenerated;
}
public void setLeadMTDGenerated(long value) {
this.LeadMTDGenerated = value;
}
public long getLeadLastMonthGenerated() {
return LeadLastMonthGenerated;
}
public void setLeadLastMonthGenerated(long value) {
this.LeadLastMonthGenerated = value;
}
public long getLeadYTDGenerated() {
return LeadYTDGenerated;
}
public void setLeadYTDGenerated(long value) {
this.LeadYTDGenerated = value;
}
public long getLeadMTDAssigned() {
return LeadMTDAssigned;
}
public void setLeadMTDAssigned(long value) {
this.LeadMTDAssigned = value;
}
public long getLeadLastMonthAssigned() {
return LeadLastMonthAssigned;
}
public void setLeadLastMonthAssigned(long value) {
this.LeadLastMonthAssigned = value;
}
public long getLeadYTDAssigned() {
return LeadYTDAssigned;
}
public void setLeadYTDAssigned(long value) {
this.LeadYTDAssigned = value;
}
public long getLeadMTDUpdated() {
return LeadMTDUpdated;
}
public void setLeadMTDUpdated(long value) {
this.LeadMTDUpdated = value;
}
public long getLeadLastMonthUpdated() {
return LeadLastMonthUpdated;
}
public void setLeadLastMonthUpdated(long value) {
this.LeadLastMonthUpdated = value;
}
public long getLeadYTDUpdated() {
return LeadYTDUpdated;
}
public void setLeadYTDUpdated(long value) {
this.LeadYTDUpdated = value;
}
public long getLeadMTDWon() {
return LeadMTDWon;
}
public void setLeadMTDWon(long value) {
this.LeadMTDWon = value;
}
public long getLeadLastMonthWon() {
return LeadLastMonthWon;
}
public void setLeadLastMonthWon(long value) {
this.LeadLastMonthWon = value;
}
public long getLeadYTDWon() {
return LeadYTDWon;
}
public void setLeadYTDWon(long value) {
this.LeadYTDWon = value;
}
public long getLeadMTDLost() {
return LeadMTDLost;
}
public void setLeadMTDLost(long value) {
this.LeadMTDLost = value;
}
public long getLeadLastMonthLost() {
return LeadLastMonthLost;
}
public void setLeadLastMonthLost(long value) {
this.LeadLastMonthLost = value;
}
public long getLeadYTDLost() {
return LeadYTDLost;
}
public void setLeadYTDLost(long value) {
this.LeadYTDLost = value;
}
public long getLeadMTDPostponed() {
return LeadMTDPostponed;
}
public void setLeadMTDPostponed(long value) {
this.LeadMTDPostponed = value;
}
public long getLeadLastMonthPostponed() {
return LeadLastMonthPostponed;
}
public void setLeadLastMonthPostponed(long value) {
this.LeadLastMonthPostponed = value;
}
public long getLeadYTDPostponed() {
return LeadYTDPostponed;
}
public void setLeadYTDPostponed(long value) {
this.LeadYTDPostponed = value;
}
public long getLeadMTDCancelled() {
return LeadMTDCancelled;
}
public void setLeadMTDCancelled(long value) {
this.LeadMTDCancelled = value;
}
public long getLeadLastMonthCancelled() {
return LeadLastMonthCancelled;
}
public void setLeadLastMonthCancelled(long value) {
this.LeadLastMonthCancelled = value;
}
public long getLeadYTDCancelled() {
return LeadYTDCancelled;
}
public void setLeadYTDCancelled(long value) {
this.LeadYTDCancelled = value;
}
public long getLeadOrderExpectedTotalCount() {
return LeadOrderExpectedTotalCount;
}
public void setLeadOrderExpectedTotalCount(long value) {
this.LeadOrderExpectedTotalCount = value;
}

public long getLeadOrderExpectedThisMonthCount() {
return LeadOrderExpectedThisMonthCount;
}
public void setLeadOrderExpectedThisMonthCount(long value) {
this.LeadOrderExpectedThisMonthCount = value;
}
public long getLeadOrderExpectedNextMonthCount() {
return LeadOrderExpectedNextMonthCount;
}
public void setLeadOrderExpectedNextMonthCount(long value) {
this.LeadOrderExpectedNextMonthCount = value;
}
public long getLeadOrderExpectedGtNextMonthCount() {
return LeadOrderExpectedGtNextMonthCount;
}
public void setLeadOrderExpectedGtNextMonthCount(long value) {
this.LeadOrderExpectedGtNextMonthCount = value;
}
/**
 * An amount getter returns the stored double unchanged; if the key was absent, that value is 0.0
 * from the field initializer.
 */
public double getLeadOrderExpectedTotalAmount() {
return LeadOrderExpectedTotalAmount;
}
public void setLeadOrderExpectedTotalAmount(double value) {
this.LeadOrderExpectedTotalAmount = value;
}
public double getLeadOrderExpectedThisMonthAmount() {
return LeadOrderExpectedThisMonthAmount;
}
public void setLeadOrderExpectedThisMonthAmount(double value) {
this.LeadOrderExpectedThisMonthAmount = value;
}
public double getLeadOrderExpectedNextMonthAmount() {
return LeadOrderExpectedNextMonthAmount;
}
public void setLeadOrderExpectedNextMonthAmount(double value) {
this.LeadOrderExpectedNextMonthAmount = value;
}
public double getLeadOrderExpectedGtNextMonthAmount() {
return LeadOrderExpectedGtNextMonthAmount;
}
public void setLeadOrderExpectedGtNextMonthAmount(double value) {
this.LeadOrderExpectedGtNextMonthAmount = value;
}
public long getLeadStageNoneTotalCount() {
return LeadStageNoneTotalCount;
}
public void setLeadStageNoneTotalCount(long value) {
this.LeadStageNoneTotalCount = value;
}
public long getLeadStageQualifiedTotalCount() {
return LeadStageQualifiedTotalCount;
}
public void setLeadStageQualifiedTotalCount(long value) {
this.LeadStageQualifiedTotalCount = value;
}
public long getLeadStageTrialTotalCount() {
return LeadStageTrialTotalCount;
}
public void setLeadStageTrialTotalCount(long value) {
this.LeadStageTrialTotalCount = value;
}
public long getLeadStageNegotiationTotalCount() {
return LeadStageNegotiationTotalCount;
}
public void setLeadStageNegotiationTotalCount(long value) {
this.LeadStageNegotiationTotalCount = value;
}
public double getLeadStageNoneTotalAmount() {
return LeadStageNoneTotalAmount;
}
public void setLeadStageNoneTotalAmount(double value) {
this.LeadStageNoneTotalAmount = value;
}
public double getLeadStageQualifiedTotalAmount() {
return LeadStageQualifiedTotalAmount;
}
public void setLeadStageQualifiedTotalAmount(double value) {
this.LeadStageQualifiedTotalAmount = value;
}
public double getLeadStageTrialTotalAmount() {
return LeadStageTrialTotalAmount;
}
public void setLeadStageTrialTotalAmount(double value) {
this.LeadStageTrialTotalAmount = value;
}
public double getLeadStageNegotiationTotalAmount() {
return LeadStageNegotiationTotalAmount;
}
public void setLeadStageNegotiationTotalAmount(double value) {
this.LeadStageNegotiationTotalAmount = value;
}



/**
 * Returns the field itself, not a copy, so a caller that adds to or removes from this list changes
 * this summary's contents.
 */
public ArrayList<LeadSummaryStatusData> getByLeadStatusList() {
return byLeadStatusList;
}
/**
 * Stores the reference it is given, null included; after a null is set, the getter returns null
 * instead of an empty list.
 */
public void setByLeadStatusList(ArrayList<LeadSummaryStatusData> byLeadStatusList) {
this.byLeadStatusList = byLeadStatusList;
}
public ArrayList<LeadSummaryProductData> getByLeadProductCategoryList() {
return byLeadProductCategoryList;
}
public void setByLeadProductCategoryList(ArrayList<LeadSummaryProductData> byLeadProductCategoryList) {
this.byLeadProductCategoryList = byLeadProductCategoryList;
}
public ArrayList<LeadSummarySourceData> getByLeadSourceList() {
return byLeadSourceList;
}
public void setByLeadSourceList(ArrayList<LeadSummarySourceData> byLeadSourceList) {
this.byLeadSourceList = byLeadSourceList;
}

/**
 * Each chance-to-win band's count and amount have separate setters, so code that updates a band
 * must set both to keep the pair matched.
 */
public long getLeadChanceToWinLessThan20Count() {
return LeadChanceToWinLessThan20Count;
}
public void setLeadChanceToWinLessThan20Count(long value) {
this.LeadChanceToWinLessThan20Count = value;
}
public long getLeadChanceToWinLessThan21To40Count() {
return LeadChanceToWinLessThan21To40Count;
}
public void setLeadChanceToWinLessThan21To40Count(long value) {
this.LeadChanceToWinLessThan21To40Count = value;
}
public long getLeadChanceToWinLessThan41To60Count() {
return LeadChanceToWinLessThan41To60Count;
}
public void setLeadChanceToWinLessThan41To60Count(long value) {
this.LeadChanceToWinLessThan41To60Count = value;
}
public long getLeadChanceToWinLessThan61To80Count() {
return LeadChanceToWinLessThan61To80Count;
}
public void setLeadChanceToWinLessThan61To80Count(long value) {
this.LeadChanceToWinLessThan61To80Count = value;
}
public long getLeadChanceToWinLessThan81To100Count() {
return LeadChanceToWinLessThan81To100Count;
}
public void setLeadChanceToWinLessThan81To100Count(long value) {
this.LeadChanceToWinLessThan81To100Count = value;
}
public double getLeadChanceToWinLessThan20Amount() {
return LeadChanceToWinLessThan20Amount;
}
public void setLeadChanceToWinLessThan20Amount(double value) {
this.LeadChanceToWinLessThan20Amount = value;
}
public double getLeadChanceToWinLessThan21To40Amount() {
return LeadChanceToWinLessThan21To40Amount;
}
public void setLeadChanceToWinLessThan21To40Amount(double value) {
this.LeadChanceToWinLessThan21To40Amount = value;
}
public double getLeadChanceToWinLessThan41To60Amount() {
return LeadChanceToWinLessThan41To60Amount;
}
public void setLeadChanceToWinLessThan41To60Amount(double value) {
this.LeadChanceToWinLessThan41To60Amount = value;
}
public double getLeadChanceToWinLessThan61To80Amount() {
return LeadChanceToWinLessThan61To80Amount;
}
public void setLeadChanceToWinLessThan61To80Amount(double value) {
this.LeadChanceToWinLessThan61To80Amount = value;
}
public double getLeadChanceToWinLessThan81To100Amount() {
return LeadChanceToWinLessThan81To100Amount;
}
public void setLeadChanceToWinLessThan81To100Amount(double value) {
this.LeadChanceToWinLessThan81To100Amount = value;
}

/**
 * The previous-month accessors read and write the fields declared at the end of the field list;
 * they have the same plain get/set behaviour as the other expected-order accessors.
 */
public long getLeadOrderExpectedLtPreviousMonthCount() {
return LeadOrderExpectedLtPreviousMonthCount;
}
public void setLeadOrderExpectedLtPreviousMonthCount(long value) {
this.LeadOrderExpectedLtPreviousMonthCount = value;
}
public long getLeadOrderExpectedPreviousMonthCount() {
return LeadOrderExpectedPreviousMonthCount;
}
public void setLeadOrderExpectedPreviousMonthCount(long value) {
this.LeadOrderExpectedPreviousMonthCount = value;
}
public double getLeadOrderExpectedLtPreviousMonthAmount() {
return LeadOrderExpectedLtPreviousMonthAmount;
}
public void setLeadOrderExpectedLtPreviousMonthAmount(double value) {
this.LeadOrderExpectedLtPreviousMonthAmount = value;
}
public double getLeadOrderExpectedPreviousMonthAmount() {
return LeadOrderExpectedPreviousMonthAmount;
}
public void setLeadOrderExpectedPreviousMonthAmount(double value) {
this.LeadOrderExpectedPreviousMonthAmount = value;
}

/**
 * The Stage 5 and Stage 6 accessors are grouped here, away from the other stage accessors, and the
 * Stage 6 count pair sits at the very end of the class.
 */
public long getLeadStage5TotalCount() {
return LeadStage5TotalCount;
}
public void setLeadStage5TotalCount(long value) {
this.LeadStage5TotalCount = value;
}
public double getLeadStage5TotalAmount() {
return LeadStage5TotalAmount;
}
public void setLeadStage5TotalAmount(double value) {
this.LeadStage5TotalAmount = value;
}
public double getLeadStage6TotalAmount() {
return LeadStage6TotalAmount;
}
public void setLeadStage6TotalAmount(double value) {
this.LeadStage6TotalAmount = value;
}
/**
 * Display-text setters accept null, which overrides the empty-string default, and the matching
 * getter then returns null.
 */
public String getLeadStageQualifiedDisplayText() {
return LeadStageQualifiedDisplayText;
}
public void setLeadStageQualifiedDisplayText(String value) {
this.LeadStageQualifiedDisplayText = value;
}
public String getLeadStageTrialDisplayText() {
return LeadStageTrialDisplayText;
}
public void setLeadStageTrialDisplayText(String value) {
this.LeadStageTrialDisplayText = value;
}
public String getLeadStageNegotiationDisplayText() {
return LeadStageNegotiationDisplayText;
}
public void setLeadStageNegotiationDisplayText(String value) {
this.LeadStageNegotiationDisplayText = value;
}
public String getLeadStage5DisplayText() {
return LeadStage5DisplayText;
}
public void setLeadStage5DisplayText(String value) {
this.LeadStage5DisplayText = value;
}
public String getLeadStage6DisplayText() {
return LeadStage6DisplayText;
}
public void setLeadStage6DisplayText(String value) {
this.LeadStage6DisplayText = value;
}
public long getLeadStage6TotalCount() {
return LeadStage6TotalCount;
}
public void setLeadStage6TotalCount(long value) {
this.LeadStage6TotalCount = value;
}
}
