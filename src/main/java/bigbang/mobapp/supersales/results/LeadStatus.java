/*
 * A serializable record of one lead status entry: the interaction's contact, outcome, next action,
 * reminder, remarks, stage flags, up to five image paths and the products discussed, alongside a
 * parallel set of "Pre" fields that hold the values from before this entry. Every field carries
 * @Expose, so a Gson instance configured to skip unannotated fields still writes and reads all of
 * them. The constructor gives every field a non-null default, and plain getters and setters move
 * values in and out. Three helpers instead read the DatabaseHandler singleton: one turns the
 * current product list into an HTML-tagged summary, and two resolve contact names from the stored
 * contact IDs.
 */
package bigbang.mobapp.supersales.results;

import android.content.Context;

import bigbang.mobapp.supersales.database.DatabaseHandler;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class LeadStatus implements Serializable {

    /**
     * localID and ID both start at 0, and nothing in this class ties one to the other, so callers
     * must set each separately.
     */
    @Expose
    private Integer localID;
    @Expose
    private Integer ID;
    @Expose
    private Integer LeadID;
    /**
     * This is the only numeric field whose constructor default is not 0; a fresh instance starts
     * with InteractionTypeID 1.
     */
    @Expose
    private Integer InteractionTypeID;
    @Expose
    private Integer InteractionWith;
    /**
     * This stored name is independent of getInteracNWithName, which ignores it and queries the
     * database by InteractionWith instead, so the two can differ if one is updated without the
     * other.
     */
    @Expose
    private String InteractionWithName;
    @Expose
    private String InteractionTime;
    @Expose
    private Integer OutcomeID;
    @Expose
    private String OrderExpectedDate;
    @Expose
    private Integer LeadTypeID;
    @Expose
    private Integer CustomerOrientationID;
    @Expose
    private Integer NextActionID;
    @Expose
    private String NextActionTime;
    @Expose
    private Integer Reminder;
    @Expose
    private String ReminderTime;
    @Expose
    private String Remarks;
    @Expose
    private Integer ProposalSubmitted;
    @Expose
    private String OrderLostTo;
    @Expose
    private Integer OrderLostReasonID;
    @Expose
    private Integer CreatedBy;
    @Expose
    private String CreatedByName;
    @Expose
    private String CreatedTime;
    /**
     * The current products for this status, read by getProduct; the constructor makes it an empty
     * list, and replacing it with null through the setter would make getProduct throw a
     * NullPointerException on size().
     */
    @Expose
    private ArrayList<SalesPlanProductsList> StatusProductsList;

    @Expose
    private String ImagePath;
    @Expose
    private String ImageLattitude;
    @Expose
    private  String ImageLongitude;
    @Expose
    private String ImageTimeStamp;
    /**
     * The constructor defaults this to "C"; that is the value any instance carries unless
     * setStatusFrom replaces it.
     */
    @Expose
    private String StatusFrom;

    @Expose
    private String ImagePath2;
    @Expose
    private String ImagePath3;
    @Expose
    private String ImagePath4;
    @Expose
    private String ImagePath5;
    @Expose
    private Integer IsLeadQualified;
    @Expose
    private Integer IsTrialDone;
    @Expose
    private Integer IsNegotiationDone;
    @Expose
    private Integer LeadStage5;
    @Expose
    private Integer LeadStage6;
    @Expose
    private String leadAttachementPath;


    /**
     * The Pre fields mirror the current ones field for field, except IDs, times of creation and
     * images; nothing in this class copies current values into them, so whoever builds the record
     * must fill both sets.
     */
    @Expose
    private Integer PreInteractionWith;
    @Expose
    private String PreInteractionWithName;
    @Expose
    private  String PreOrderExpectedDate;
    @Expose
    private Integer PreLeadTypeID;
    @Expose
    private Integer PreCustomerOrientationID;
    @Expose
    private Integer PreNextActionID;
    @Expose
    private String PreNextActionTime;
    @Expose
    private Integer  PreReminder;
    @Expose
    private String PreReminderTime;
    @Expose
    private String PreRemarks;
    @Expose
    private Integer PreIsLeadQualified;
    @Expose
    private Integer PreIsTrialDone;
    @Expose
    private Integer PreIsNegotiationDone;
    @Expose
    private Integer PreProposalSubmitted;
    @Expose
    private Integer PreLeadStage5;
    @Expose
    private Integer PreLeadStage6;

    /**
     * Previous-state counterpart of StatusProductsList; unlike that list, no summary method here
     * formats it, so display code must build its own text from it.
     */
    @Expose
    private ArrayList<SalesPlanProductsList> leadPreviousProductsList;

    /**
     * Every field gets a non-null value here: Integers 0, except InteractionTypeID as 1, Strings
     * empty, and lists empty. Gson skips null fields by default, so a freshly built instance
     * serializes with every field present rather than omitting unset ones. Java serialization of
     * an instance also writes both product lists, which requires their elements to be
     * serializable.
     */
    public LeadStatus(){
        localID = 0;
        ID = 0;
        LeadID = 0;
        InteractionTypeID = 1;
        InteractionWith = 0;
        InteractionWithName = "";
        InteractionTime = "";
        OutcomeID = 0;
        OrderExpectedDate = "";
        LeadTypeID = 0;
        CustomerOrientationID = 0;
        NextActionID = 0;
        NextActionTime = "";
        Reminder = 0;
        ReminderTime = "";
        Remarks = "";
        ProposalSubmitted = 0;
        OrderLostTo = "";
        OrderLostReasonID = 0;
        CreatedBy = 0;
        CreatedByName = "";
        CreatedTime = "";

        StatusProductsList = new ArrayList<SalesPlanProductsList>();

        ImagePath = "";
        ImageLattitude = "";
        ImageLongitude = "";
        ImageTimeStamp = "";
        StatusFrom = "C";

        ImagePath2 = "";
        ImagePath3 = "";
        ImagePath4 = "";
        ImagePath5 = "";
        IsLeadQualified = 0;
        IsTrialDone = 0;
        IsNegotiationDone = 0;
        LeadStage5 = 0;
        LeadStage6 = 0;
        leadAttachementPath = "";

        PreInteractionWith = 0;
        PreInteractionWithName = "";
        PreOrderExpectedDate = "";
        PreLeadTypeID = 0;
        PreCustomerOrientationID = 0;
        PreNextActionID = 0;
        PreNextActionTime = "";
        PreReminder = 0;
        PreReminderTime = "";
        PreRemarks = "";
        PreIsLeadQualified = 0;
        PreIsTrialDone = 0;
        PreIsNegotiationDone = 0;
        PreProposalSubmitted = 0;
        PreLeadStage5 = 0;
        PreLeadStage6 = 0;

        // Created separately from StatusProductsList, so the current and previous product lists
        // never start out as the same list object.
        leadPreviousProductsList = new ArrayList<SalesPlanProductsList>();
    }

    public Integer getLocalID() {
        return localID;
    }

    /**
     * Only stores the value; no check keeps localID and ID consistent.
     */
    public void setLocalID(Integer localID) {
        this.localID = localID;
    }

    public Integer getID() {
        return ID;
    }

    /**
     * The parameter is named iD, but it writes the ID field.
     */
    public void setID(Integer iD) {
        this.ID = iD;
    }

    public Integer getLeadID() {
        return LeadID;
    }

    public void setLeadID(Integer leadID) {
        this.LeadID = leadID;
    }

    public Integer getInteractionTypeID() {
        return InteractionTypeID;
    }

    public void setInteractionTypeID(Integer interactionTypeID) {
        this.InteractionTypeID = interactionTypeID;
    }

    public Integer getInteractionWith() {
        return InteractionWith;
    }

    public void setInteractionWith(Integer interactionWith) {
        this.InteractionWith = interactionWith;
    }

    public String getInteractionWithName() {
        return InteractionWithName;
    }

    public void setInteractionWithName(String interactionWithName) {
        this.InteractionWithName = interactionWithName;
    }

    public String getInteractionTime() {
        return InteractionTime;
    }

    public void setInteractionTime(String interactionTime) {
        this.InteractionTime = interactionTime;
    }

    public Integer getOutcomeID() {
        return OutcomeID;
    }

    public void setOutcomeID(Integer outcomeID) {
        this.OutcomeID = outcomeID;
    }

    public String getOrderExpectedDate() {
        return OrderExpectedDate;
    }

    public void setOrderExpectedDate(String orderExpectedDate) {
        this.OrderExpectedDate = orderExpectedDate;
    }

    public Integer getLeadTypeID() {
        return LeadTypeID;
    }

    /**
     * The parameter is named projectTypeID, but it writes LeadTypeID.
     */
    public void setLeadTypeID(Integer projectTypeID) {
        this.LeadTypeID = projectTypeID;
    }

    public Integer getCustomerOrientationID() {
        return CustomerOrientationID;
    }

    public void setCustomerOrientationID(Integer customerOrientationID) {
        this.CustomerOrientationID = customerOrientationID;
    }

    public Integer getNextActionID() {
        return NextActionID;
    }

    public void setNextActionID(Integer nextActionID) {
        this.NextActionID = nextActionID;
    }

    public String getNextActionTime() {
        return NextActionTime;
    }

    public void setNextActionTime(String nextActionTime) {
        this.NextActionTime = nextActionTime;
    }

    public Integer getReminder() {
        return Reminder;
    }

    public void setReminder(Integer reminder) {
        this.Reminder = reminder;
    }

    public String getReminderTime() {
        return ReminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.ReminderTime = reminderTime;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }

    public Integer getProposalSubmitted() {
        return ProposalSubmitted;
    }

    public void setProposalSubmitted(Integer proposalSubmitted) {
        this.ProposalSubmitted = proposalSubmitted;
    }

    public String getOrderLostTo() {
        return OrderLostTo;
    }

    public void setOrderLostTo(String orderLostTo) {
        this.OrderLostTo = orderLostTo;
    }

    public Integer getOrderLostReasonID() {
        return OrderLostReasonID;
    }

    public void setOrderLostReasonID(Integer orderLostReasonID) {
        this.OrderLostReasonID = orderLostReasonID;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedByName() {
        return CreatedByName;
    }

    public void setCreatedByName(String createdByName) {
        this.CreatedByName = createdByName;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        this.CreatedTime = createdTime;
    }

    public ArrayList<SalesPlanProductsList> getStatusProductsList() {
        return StatusProductsList;
    }

    /**
     * The list passed in is stored by reference, not copied, so later changes the caller makes to
     * it show up in getProduct's output.
     */
    public void setStatusProductsList(ArrayList<SalesPlanProductsList> statusProductsList) {
        StatusProductsList = statusProductsList;
    }

    /**
     * Builds a display string with one line per entry of StatusProductsList, in list order, joined
     * by "<br>" and with bold tags around the labels, so the result is meant for an HTML-aware
     * text view. Example: two entries, product names A and B, quantities 2 and 1, budgets 500 and
     * 300, give "A,   <b>Quantity:</b> 2,   <b>Budget:</b> 500<br>B,   <b>Quantity:</b> 1,
     * <b>Budget:</b> 300". An empty list returns "".
     */
    public String getProduct(Context context){
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context);
        String product="";
        for(int i = 0; i < StatusProductsList.size(); i++){
            // Each entry costs one database lookup by product ID, so the work grows with the list
            // size; if the lookup returns null, string concatenation inserts the text "null".
            String productString = databaseHandler.getProductName(StatusProductsList.get(i).getProductID());
            // Only the first entry skips the "<br>" prefix, so the result never starts with a
            // blank line and entries are separated exactly once.
            if(i==0) {
                product += productString +",   <b>Quantity:</b> " +StatusProductsList.get(i).getQuantity() + ",   <b>Budget:</b> "
                        + StatusProductsList.get(i).getBudget();
            } else{
                product += "<br>" + productString +",   <b>Quantity:</b> " +StatusProductsList.get(i).getQuantity() + ",   <b>Budget:</b> "
                        + StatusProductsList.get(i).getBudget();
            }
        }
        return product;
    }

    /**
     * Resolves the contact name from the database using the InteractionWith ID each time it is
     * called, rather than returning the stored InteractionWithName field.
     */
    public String getInteracNWithName(Context context){
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context);
        return  databaseHandler.getContactName(InteractionWith);
    }

    /**
     * Same lookup as getInteracNWithName but keyed on PreInteractionWith, so it gives the contact
     * from the previous state; PreInteractionWithName is likewise not consulted.
     */
    public String getPrevInteracNWithName(Context context){
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context);
        return  databaseHandler.getContactName(PreInteractionWith);
    }

    /**
     * The first of five independent image path fields; each starts as "" and none is checked
     * against the others.
     */
    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    /**
     * Latitude, longitude and timestamp are kept as strings as given; there is one set of them for
     * the whole record, not one per image path.
     */
    public String getImageLattitude() {
        return ImageLattitude;
    }

    public void setImageLattitude(String imageLattitude) {
        ImageLattitude = imageLattitude;
    }

    public String getImageLongitude() {
        return ImageLongitude;
    }

    public void setImageLongitude(String imageLongitude) {
        ImageLongitude = imageLongitude;
    }

    public String getImageTimeStamp() {
        return ImageTimeStamp;
    }

    public void setImageTimeStamp(String imageTimeStamp) {
        ImageTimeStamp = imageTimeStamp;
    }

    public String getStatusFrom() {
        return StatusFrom;
    }

    public void setStatusFrom(String statusFrom) {
        // Replaces the "C" default set in the constructor; no value check is made.
        this.StatusFrom = statusFrom;
    }

    public String getImagePath2() {
        return ImagePath2;
    }

    public void setImagePath2(String imagePath2) {
        ImagePath2 = imagePath2;
    }

    public String getImagePath3() {
        return ImagePath3;
    }

    public void setImagePath3(String imagePath3) {
        ImagePath3 = imagePath3;
    }

    public String getImagePath4() {
        return ImagePath4;
    }

    public void setImagePath4(String imagePath4) {
        ImagePath4 = imagePath4;
    }

    public String getImagePath5() {
        return ImagePath5;
    }

    /**
     * The fifth and last image path; nothing limits which of the five paths are filled or in what
     * order.
     */
    public void setImagePath5(String imagePath5) {
        ImagePath5 = imagePath5;
    }

    public Integer getIsLeadQualified() {
        return IsLeadQualified;
    }

    public void setIsLeadQualified(Integer isLeadQualified) {
        this.IsLeadQualified = isLeadQualified;
    }

    public Integer getIsTrialDone() {
        return IsTrialDone;
    }

    public void setIsTrialDone(Integer isTrialDone) {
        IsTrialDone = isTrialDone;
    }

    public Integer getIsNegotiationDone() {
        return IsNegotiationDone;
    }

    public void setIsNegotiationDone(Integer negotiationDone) {
        IsNegotiationDone = negotiationDone;
    }

    public Integer getLeadStage5() {
        return LeadStage5;
    }

    /**
     * The parameter is named salesStage5, but it writes LeadStage5; the same holds for
     * setLeadStage6 below.
     */
    public void setLeadStage5(Integer salesStage5) {
        this.LeadStage5 = salesStage5;
    }

    public Integer getLeadStage6() {
        return LeadStage6;
    }

    public void setLeadStage6(Integer salesStage6) {
        this.LeadStage6 = salesStage6;
    }

    public String getLeadAttachementPath() {
        return leadAttachementPath;
    }

    /**
     * Stores the path as given; the constructor default is "", not null.
     */
    public void setLeadAttachementPath(String leadAttachementPath) {
        this.leadAttachementPath = leadAttachementPath;
    }

    public Integer getPreInteractionWith() {
        return PreInteractionWith;
    }

    /**
     * Only stores the ID; getPrevInteracNWithName reads this field to look up the name, so setting
     * it changes that method's result.
     */
    public void setPreInteractionWith(Integer preInteractionWith) {
        PreInteractionWith = preInteractionWith;
    }

    public String getPreOrderExpectedDate() {
        return PreOrderExpectedDate;
    }

    public void setPreOrderExpectedDate(String preOrderExpectedDate) {
        PreOrderExpectedDate = preOrderExpectedDate;
    }

    public Integer getPreLeadTypeID() {
        return PreLeadTypeID;
    }

    public void setPreLeadTypeID(Integer preLeadTypeID) {
        PreLeadTypeID = preLeadTypeID;
    }

    public Integer getPreCustomerOrientationID() {
        return PreCustomerOrientationID;
    }

    public void setPreCustomerOrientationID(Integer preCustomerOrientationID) {
        PreCustomerOrientationID = preCustomerOrientationID;
    }

    public Integer getPreNextActionID() {
        return PreNextActionID;
    }

    public void setPreNextActionID(Integer preNextActionID) {
        PreNextActionID = preNextActionID;
    }

    public String getPreNextActionTime() {
        return PreNextActionTime;
    }

    /**
     * The parameter is named nextActionTime, but it writes only PreNextActionTime and leaves
     * NextActionTime unchanged.
     */
    public void setPreNextActionTime(String nextActionTime) {
        PreNextActionTime = nextActionTime;
    }

    public Integer getPreReminder() {
        return PreReminder;
    }

    public void setPreReminder(Integer preReminder) {
        PreReminder = preReminder;
    }

    public String getPreReminderTime() {
        return PreReminderTime;
    }

    /**
     * Like setPreNextActionTime, this touches only the Pre field despite the parameter name.
     */
    public void setPreReminderTime(String reminderTime) {
        PreReminderTime = reminderTime;
    }

    public String getPreRemarks() {
        return PreRemarks;
    }

    public void setPreRemarks(String preRemarks) {
        PreRemarks = preRemarks;
    }

    public Integer getPreIsTrialDone() {
        return PreIsTrialDone;
    }

    public void setPreIsTrialDone(Integer preIsTrialDone) {
        PreIsTrialDone = preIsTrialDone;
    }

    public Integer getPreIsNegotiationDone() {
        return PreIsNegotiationDone;
    }

    public void setPreIsNegotiationDone(Integer preNegotiationDone) {
        PreIsNegotiationDone = preNegotiationDone;
    }

    public Integer getPreProposalSubmitted() {
        return PreProposalSubmitted;
    }

    public void setPreProposalSubmitted(Integer preProposalSubmitted) {
        PreProposalSubmitted = preProposalSubmitted;
    }

    public Integer getPreLeadStage5() {
        return PreLeadStage5;
    }

    public void setPreLeadStage5(Integer preLeadStage5) {
        PreLeadStage5 = preLeadStage5;
    }

    public Integer getPreLeadStage6() {
        return PreLeadStage6;
    }

    public void setPreLeadStage6(Integer preLeadStage6) {
        PreLeadStage6 = preLeadStage6;
    }

    public Integer getPreIsLeadQualified() {
        return PreIsLeadQualified;
    }

    public void setPreIsLeadQualified(Integer preIsLeadQualified) {
        PreIsLeadQualified = preIsLeadQualified;
    }

    public ArrayList<SalesPlanProductsList> getLeadPreviousProductsList() {
        return leadPreviousProductsList;
    }

    /**
     * Stored by reference, so the caller's list and this record share later changes.
     */
    public void setLeadPreviousProductsList(ArrayList<SalesPlanProductsList> leadPreviousProductsList) {
        this.leadPreviousProductsList = leadPreviousProductsList;
    }

    public String getPreInteractionWithName() {
        return PreInteractionWithName;
    }

    /**
     * Stores a name separately from the database lookup in getPrevInteracNWithName, which does not
     * read this field.
     */
    public void setPreInteractionWithName(String preInteractionWithName) {
        PreInteractionWithName = preInteractionWithName;
    }
}
