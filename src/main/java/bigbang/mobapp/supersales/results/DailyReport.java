/*
 * Groups one day's report into typed lists of leads, cold calls, proposals, meetings, sales
 * orders, visits, activities, movements and summaries, plus one attendance object. Each is an
 * @Expose field that Gson maps to a JSON key spelled exactly like the field. The constructor gives
 * every list an empty ArrayList, so callers can iterate without null checks, but it leaves
 * NewAttendanceList null. Getters return the held objects themselves, so changes made by a caller
 * alter the report.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Does not implement Serializable, so Java serialization of an instance throws
 * NotSerializableException.
 */
public class DailyReport {

    public DailyReport() {
        // Creates fourteen empty lists; an explicit JSON null for any of these keys still
        // overwrites its list with null.
        AssignedLead=new ArrayList<>();
        StatusUpdateLead=new ArrayList<>();
        NewColdCall=new ArrayList<>();
        NewLead=new ArrayList<>();
        NewProposal=new ArrayList<>();
        NewMeetings=new ArrayList<>();
        NewVisitList = new ArrayList<>();
        NewSalesOrder=new ArrayList<>();
        VisitList = new ArrayList<>();
        NewVisitStatusList = new ArrayList<>();
        NewMissVisitList = new ArrayList<>();
        ActivityList = new ArrayList<>();
        movementList = new ArrayList<>();
        summaryList = new ArrayList<>();
    }

    /**
     * AssignedLead, StatusUpdateLead and NewLead all hold HotLeadList items, so only the field
     * name, and with it the JSON key, tells them apart.
     */
    @Expose
    private ArrayList<HotLeadList> AssignedLead;
    public ArrayList<HotLeadList> getAssignedLead() {
        return AssignedLead;
    }

    public void setAssignedLead(ArrayList<HotLeadList> assignedLead) {
        AssignedLead = assignedLead;
    }

    @Expose
    private ArrayList<HotLeadList> StatusUpdateLead;
    public ArrayList<HotLeadList> getStatusUpdateLead() {
        return StatusUpdateLead;
    }

    public void setStatusUpdateLead(ArrayList<HotLeadList> statusUpdateLead) {
        StatusUpdateLead = statusUpdateLead;
    }

    @Expose
    private ArrayList<ColdCall> NewColdCall;
    public ArrayList<ColdCall> getNewColdCall() {
        return NewColdCall;
    }

    public void setNewColdCall(ArrayList<ColdCall> newColdCall) {
        NewColdCall = newColdCall;
    }

    @Expose
    private ArrayList<HotLeadList> NewLead;
    public ArrayList<HotLeadList> getNewLead() {
        return NewLead;
    }

    public void setNewLead(ArrayList<HotLeadList> newLead) {
        NewLead = newLead;
    }

    @Expose
    private ArrayList<SalesOrder> NewSalesOrder;
    public ArrayList<SalesOrder> getNewSalesOrder() {
        return NewSalesOrder;
    }

    public void setNewSalesOrder(ArrayList<SalesOrder> newSalesOrder) {
        NewSalesOrder = newSalesOrder;
    }

    @Expose
    private ArrayList<Proposal> NewProposal;
    public ArrayList<Proposal> getNewProposal() {
        return NewProposal;
    }

    public void setNewProposal(ArrayList<Proposal> newProposal) {
        NewProposal = newProposal;
    }

    @Expose
    private ArrayList<Meeting> NewMeetings;
    public ArrayList<Meeting> getNewMeetings() {
        return NewMeetings;
    }

    public void setNewMeetings(ArrayList<Meeting> newMeetings) {
        NewMeetings = newMeetings;
    }

    /**
     * VisitList, NewVisitStatusList, NewMissVisitList and NewVisitList share the PlannedVisitData
     * type. Each is read and written under its own key, so renaming one moves its data to a
     * different key.
     */
    @Expose
    private ArrayList<PlannedVisitData> VisitList;
    @Expose
    private ArrayList<PlannedVisitData> NewVisitStatusList;
    @Expose
    private ArrayList<PlannedVisitData> NewMissVisitList;
    @Expose
    private ArrayList<PlannedVisitData> NewVisitList;

    public ArrayList<PlannedVisitData> getNewVisitList() {
        return NewVisitList;
    }

    public void setNewVisitList(ArrayList<PlannedVisitData> newVisitList) {
        NewVisitList = newVisitList;
    }

    public ArrayList<PlannedVisitData> getNewVisitStatusList() {
        return NewVisitStatusList;
    }

    public void setNewVisitStatusList(ArrayList<PlannedVisitData> newVisitStatusList) {
        NewVisitStatusList = newVisitStatusList;
    }

    /**
     * The field shares its name with its type, and Java resolves each use by context. It is not
     * created in the constructor, so getNewAttendanceList returns null until it is set or filled
     * from JSON.
     */
    @Expose
    private NewAttendanceList NewAttendanceList;

    public NewAttendanceList getNewAttendanceList() {
        return NewAttendanceList;
    }

    public void setNewAttendanceList(NewAttendanceList newAttendanceList) {
        NewAttendanceList = newAttendanceList;
    }

    public ArrayList<PlannedVisitData> getNewMissVisitList() {
        return NewMissVisitList;
    }

    public void setNewMissVisitList(ArrayList<PlannedVisitData> newMissVisitList) {
        NewMissVisitList = newMissVisitList;
    }

    public ArrayList<PlannedVisitData> getVisitList() {
        return VisitList;
    }

    public void setVisitList(ArrayList<PlannedVisitData> visitList) {
        VisitList = visitList;
    }

    @Expose
    private ArrayList<ActivityData> ActivityList;

    public ArrayList<ActivityData> getActivityList() { return ActivityList; }

    public void setActivityList(ArrayList<ActivityData> activityList) { ActivityList = activityList; }

    /**
     * movementList and summaryList start with a lowercase letter, unlike the other fields, and
     * their JSON keys follow that spelling.
     */
    @Expose
    private ArrayList<MovementReportData> movementList;

    public ArrayList<MovementReportData> getMovementList() {
        return movementList;
    }

    public void setMovementList(ArrayList<MovementReportData> movementList) {
        this.movementList = movementList;
    }

    @Expose
    private ArrayList<SummaryForDailyReportData> summaryList;

    public ArrayList<SummaryForDailyReportData> getSummaryList() {
        return summaryList;
    }

    public void setSummaryList(ArrayList<SummaryForDailyReportData> summaryList) {
        this.summaryList = summaryList;
    }

}
