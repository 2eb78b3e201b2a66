/*
 * Holds one person's daily-report summary as a flat set of Gson-exposed fields with plain getters
 * and setters. The fields cover attendance, visits, orders and leads, and most groups repeat for
 * Today, Yesterday, MTD and LastMonth. The getters and setters do no checks or conversion. The
 * class implements Serializable, so the whole object, including the category list, can also travel
 * through Java serialization.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class SummaryForDailyReportData implements Serializable {

    @Expose
    private  String attendanceTodayIn = "";

    @Expose
    private  String attendanceTodayOut = "";

    @Expose
    private  String attendanceYesterdayIn = "";

    @Expose
    private  String attendanceYesterdayOut = "";

    /**
     * Days-present counts are long with a zero default. A JSON key missing from the input leaves
     * the zero in place, because Gson builds the object through the implicit no-arg constructor
     * and so runs these initializers.
     */
    @Expose
    private  long attendanceMTDDaysPresent = 0;

    /**
     * Hours worked is a String, unlike the long day count beside it. Any sum or comparison must
     * parse it first, and the empty default must be handled before parsing.
     */
    @Expose
    private  String attendanceMTDHourWorked = "";

    @Expose
    private  long attendanceLastMonthDaysPresent = 0;

    @Expose
    private  String attendanceLastMonthHourWorked = "";

    /**
     * The beat fields exist only for Today and Yesterday, with no MTD or LastMonth form. Code that
     * loops over periods cannot assume all four exist for every metric.
     */
    @Expose
    private  String visitTodayBeat = "";

    @Expose
    private  String visitYesterdayBeat = "";

    /**
     * From here on, field names begin with a capital letter. Under Gson's default naming, the JSON
     * key is the exact field name, for example "VisitTodayDone". Renaming a field, even only its
     * case, changes the key the other side must send or read.
     */
    @Expose
    private  long VisitTodayDone = 0;

    @Expose
    private  long VisitYesterdayDone = 0;

    @Expose
    private  long VisitMTDDone = 0;

    /**
     * The visit metrics Done, Updated, Missed and Productive each have a fifth MTDUnique form next
     * to MTD. No code here links the two, so any relation between them comes only from whoever
     * fills the object.
     */
    @Expose
    private  long VisitMTDUniqueDone = 0;

    @Expose
    private  long VisitLastMonthDone = 0;

    @Expose
    private  long VisitTodayUpdated = 0;

    @Expose
    private  long VisitYesterdayUpdated = 0;

    @Expose
    private  long VisitMTDUpdated = 0;

    @Expose
    private  long VisitMTDUniqueUpdated = 0;

    @Expose
    private  long VisitLastMonthUpdated = 0;

    @Expose
    private  long VisitTodayMissed = 0;

    @Expose
    private  long VisitYesterdayMissed = 0;

    @Expose
    private  long VisitMTDMissed = 0;

    @Expose
    private  long VisitMTDUniqueMissed = 0;

    @Expose
    private  long VisitLastMonthMissed = 0;

    @Expose
    private  long VisitTodayProductive = 0;

    @Expose
    private  long VisitYesterdayProductive = 0;

    @Expose
    private  long VisitMTDProductive = 0;

    @Expose
    private  long VisitMTDUniqueProductive = 0;

    @Expose
    private  long VisitLastMonthProductive = 0;

    /**
     * Orders per period come as a count, a unique-retailer count and a value. Only the value is a
     * double; the two counts are long.
     */
    @Expose
    private  long OrderTodayCount = 0;

    @Expose
    private  long OrderTodayUniqueRetailer = 0;

    /**
     * Order values are double, so cents and other fractions are carried with binary floating-point
     * rounding. A value such as 0.1 + 0.2 is stored as 0.30000000000000004 and needs formatting
     * before display.
     */
    @Expose
    private double OrderTodayValue = 0;
    @Expose
    private  long OrderYesterdayCount = 0;

    @Expose
    private  long OrderYesterdayUniqueRetailer = 0;

    @Expose
    private  double OrderYesterdayValue = 0;

    @Expose
    private  long OrderMTDCount = 0;

    @Expose
    private  long OrderMTDUniqueRetailer = 0;

    @Expose
    private  double OrderMTDValue = 0;

    @Expose
    private  long OrderLastMonthCount = 0;

    @Expose
    private  long OrderLastMonthUniqueRetailer = 0;

    @Expose
    private double OrderLastMonthValue = 0;

    /**
     * The MTD order category list starts empty rather than null. Callers can iterate it at once
     * even when the input had no categories.
     */
    @Expose
    private  ArrayList<SummaryCategoryData> mtdOrderCategory = new ArrayList<>();

    /**
     * Leads have the five outcomes Generated, Assigned, Updated, Won and Lost across the four
     * periods, with no MTDUnique form. That makes twenty long counters.
     */
    @Expose
    private  long LeadTodayGenerated = 0;

    @Expose
    private  long LeadYesterdayGenerated = 0;

    @Expose
    private  long LeadMTDGenerated = 0;

    @Expose
    private  long LeadLastMonthGenerated = 0;

    @Expose
    private  long LeadTodayAssigned = 0;

    @Expose
    private  long LeadYesterdayAssigned = 0;

    @Expose
    private  long LeadMTDAssigned = 0;

    @Expose
    private  long LeadLastMonthAssigned = 0;

    @Expose
    private  long LeadTodayUpdated = 0;

    @Expose
    private  long LeadYesterdayUpdated = 0;

    @Expose
    private  long LeadMTDUpdated = 0;

    @Expose
    private  long LeadLastMonthUpdated = 0;

    @Expose
    private  long LeadTodayWon = 0;

    @Expose
    private  long LeadYesterdayWon = 0;

    @Expose
    private  long LeadMTDWon = 0;

    @Expose
    private  long LeadLastMonthWon = 0;

    @Expose
    private  long LeadTodayLost = 0;

    @Expose
    private  long LeadYesterdayLost = 0;

    @Expose
    private  long LeadMTDLost = 0;

    @Expose
    private  long LeadLastMonthLost = 0;

    /**
     * Each accessor pair below reads or writes one field directly. They do no validation, copying
     * or conversion, so negative counts or null strings are stored as given.
     */
    public String getAttendanceTodayIn() {
        return attendanceTodayIn;
    }

    /**
     * This setter accepts null and stores it, which replaces the empty-string default that other
     * code may count on.
     */
    public void setAttendanceTodayIn(String attendanceTodayIn) {
        this.attendanceTodayIn = attendanceTodayIn;
    }

    public String getAttendanceTodayOut() {
        return attendanceTodayOut;
    }

    public void setAttendanceTodayOut(String attendanceTodayOut) {
        this.attendanceTodayOut = attendanceTodayOut;
    }

    public String getAttendanceYesterdayIn() {
        return attendanceYesterdayIn;
    }

    public void setAttendanceYesterdayIn(String attendanceYesterdayIn) {
        this.attendanceYesterdayIn = attendanceYesterdayIn;
    }

    public String getAttendanceYesterdayOut() {
        return attendanceYesterdayOut;
    }

    public void setAttendanceYesterdayOut(String attendanceYesterdayOut) {
        this.attendanceYesterdayOut = attendanceYesterdayOut;
    }

    public long getAttendanceMTDDaysPresent() {
        return attendanceMTDDaysPresent;
    }

    public void setAttendanceMTDDaysPresent(long attendanceMTDDaysPresent) {
        this.attendanceMTDDaysPresent = attendanceMTDDaysPresent;
    }

    public String getAttendanceMTDHourWorked() {
        return attendanceMTDHourWorked;
    }

    public void setAttendanceMTDHourWorked(String attendanceMTDHourWorked) {
        this.attendanceMTDHourWorked = attendanceMTDHourWorked;
    }

    public long getAttendanceLastMonthDaysPresent() {
        return attendanceLastMonthDaysPresent;
    }

    public void setAttendanceLastMonthDaysPresent(long attendanceLastMonthDaysPresent) {
        this.attendanceLastMonthDaysPresent = attendanceLastMonthDaysPresent;
    }

    public String getAttendanceLastMonthHourWorked() {
        return attendanceLastMonthHourWorked;
    }

    public void setAttendanceLastMonthHourWorked(String attendanceLastMonthHourWorked) {
        this.attendanceLastMonthHourWorked = attendanceLastMonthHourWorked;
    }

    public String getVisitTodayBeat() {
        return visitTodayBeat;
    }

    public void setVisitTodayBeat(String visitTodayBeat) {
        this.visitTodayBeat = visitTodayBeat;
    }

    public String getVisitYesterdayBeat() {
        return visitYesterdayBeat;
    }

    public void setVisitYesterdayBeat(String visitYesterdayBeat) {
        this.visitYesterdayBeat = visitYesterdayBeat;
    }

    public long getVisitTodayDone() {
        return VisitTodayDone;
    }

    /**
     * The parameter name starts lower-case and the field upper-case, so the assignment needs no
     * this. Renaming either one to match the other would turn this line into a self-assignment.
     */
    public void setVisitTodayDone(long visitTodayDone) {
        VisitTodayDone = visitTodayDone;
    }

    public long getVisitYesterdayDone() {
        return VisitYesterdayDone;
    }

    public void setVisitYesterdayDone(long visitYesterdayDone) {
        VisitYesterdayDone = visitYesterdayDone;
    }

    public long getVisitMTDDone() {
        return VisitMTDDone;
    }

    public void setVisitMTDDone(long visitMTDDone) {
        VisitMTDDone = visitMTDDone;
    }

    public long getVisitMTDUniqueDone() {
        return VisitMTDUniqueDone;
    }

    public void setVisitMTDUniqueDone(long visitMTDUniqueDone) {
        VisitMTDUniqueDone = visitMTDUniqueDone;
    }

    public long getVisitLastMonthDone() {
        return VisitLastMonthDone;
    }

    public void setVisitLastMonthDone(long visitLastMonthDone) {
        VisitLastMonthDone = visitLastMonthDone;
    }

    public long getVisitTodayUpdated() {
        return VisitTodayUpdated;
    }

    public void setVisitTodayUpdated(long visitTodayUpdated) {
        VisitTodayUpdated = visitTodayUpdated;
    }

    public long getVisitYesterdayUpdated() {
        return VisitYesterdayUpdated;
    }

    public void setVisitYesterdayUpdated(long visitYesterdayUpdated) {
        VisitYesterdayUpdated = visitYesterdayUpdated;
    }

    public long getVisitMTDUpdated() {
        return VisitMTDUpdated;
    }

    public void setVisitMTDUpdated(long visitMTDUpdated) {
        VisitMTDUpdated = visitMTDUpdated;
    }

    public long getVisitMTDUniqueUpdated() {
        return VisitMTDUniqueUpdated;
    }

    public void setVisitMTDUniqueUpdated(long visitMTDUniqueUpdated) {
        VisitMTDUniqueUpdated = visitMTDUniqueUpdated;
    }

    public long getVisitLastMonthUpdated() {
        return VisitLastMonthUpdated;
    }

    public void setVisitLastMonthUpdated(long visitLastMonthUpdated) {
        VisitLastMonthUpdated = visitLastMonthUpdated;
    }

    public long getVisitTodayMissed() {
        return VisitTodayMissed;
    }

    public void setVisitTodayMissed(long visitTodayMissed) {
        VisitTodayMissed = visitTodayMissed;
    }

    public long getVisitYesterdayMissed() {
        return VisitYesterdayMissed;
    }

    public void setVisitYesterdayMissed(long visitYesterdayMissed) {
        VisitYesterdayMissed = visitYesterdayMissed;
    }

    public long getVisitMTDMissed() {
        return VisitMTDMissed;
    }

    public void setVisitMTDMissed(long visitMTDMissed) {
        VisitMTDMissed = visitMTDMissed;
    }

    public long getVisitMTDUniqueMissed() {
        return VisitMTDUniqueMissed;
    }

    public void setVisitMTDUniqueMissed(long visitMTDUniqueMissed) {
        VisitMTDUniqueMissed = visitMTDUniqueMissed;
    }

    public long getVisitLastMonthMissed() {
        return VisitLastMonthMissed;
    }

    public void setVisitLastMonthMissed(long visitLastMonthMissed) {
        VisitLastMonthMissed = visitLastMonthMissed;
    }

    public long getVisitTodayProductive() {
        return VisitTodayProductive;
    }

    public void setVisitTodayProductive(long visitTodayProductive) {
        VisitTodayProductive = visitTodayProductive;
    }

    public long getVisitYesterdayProductive() {
        return VisitYesterdayProductive;
    }

    public void setVisitYesterdayProductive(long visitYesterdayProductive) {
        VisitYesterdayProductive = visitYesterdayProductive;
    }

    public long getVisitMTDProductive() {
        return VisitMTDProductive;
    }

    public void setVisitMTDProductive(long visitMTDProductive) {
        VisitMTDProductive = visitMTDProductive;
    }

    public long getVisitMTDUniqueProductive() {
        return VisitMTDUniqueProductive;
    }

    public void setVisitMTDUniqueProductive(long visitMTDUniqueProductive) {
        VisitMTDUniqueProductive = visitMTDUniqueProductive;
    }

    public long getVisitLastMonthProductive() {
        return VisitLastMonthProductive;
    }

    public void setVisitLastMonthProductive(long visitLastMonthProductive) {
        VisitLastMonthProductive = visitLastMonthProductive;
    }

    public long getOrderTodayCount() {
        return OrderTodayCount;
    }

    public void setOrderTodayCount(long orderTodayCount) {
        OrderTodayCount = orderTodayCount;
    }

    public long getOrderTodayUniqueRetailer() {
        return OrderTodayUniqueRetailer;
    }

    public void setOrderTodayUniqueRetailer(long orderTodayUniqueRetailer) {
        OrderTodayUniqueRetailer = orderTodayUniqueRetailer;
    }

    /**
     * This returns the raw double with no rounding, so formatting for display is up to the caller.
     */
    public double getOrderTodayValue() {
        return OrderTodayValue;
    }

    public void setOrderTodayValue(double orderTodayValue) {
        OrderTodayValue = orderTodayValue;
    }

    public long getOrderYesterdayCount() {
        return OrderYesterdayCount;
    }

    public void setOrderYesterdayCount(long orderYesterdayCount) {
        OrderYesterdayCount = orderYesterdayCount;
    }

    public long getOrderYesterdayUniqueRetailer() {
        return OrderYesterdayUniqueRetailer;
    }

    public void setOrderYesterdayUniqueRetailer(long orderYesterdayUniqueRetailer) {
        OrderYesterdayUniqueRetailer = orderYesterdayUniqueRetailer;
    }

    public double getOrderYesterdayValue() {
        return OrderYesterdayValue;
    }

    public void setOrderYesterdayValue(double orderYesterdayValue) {
        OrderYesterdayValue = orderYesterdayValue;
    }

    public long getOrderMTDCount() {
        return OrderMTDCount;
    }

    public void setOrderMTDCount(long orderMTDCount) {
        OrderMTDCount = orderMTDCount;
    }

    public long getOrderMTDUniqueRetailer() {
        return OrderMTDUniqueRetailer;
    }

    public void setOrderMTDUniqueRetailer(long orderMTDUniqueRetailer) {
        OrderMTDUniqueRetailer = orderMTDUniqueRetailer;
    }

    public double getOrderMTDValue() {
        return OrderMTDValue;
    }

    public void setOrderMTDValue(double orderMTDValue) {
        OrderMTDValue = orderMTDValue;
    }

    public long getOrderLastMonthCount() {
        return OrderLastMonthCount;
    }

    public void setOrderLastMonthCount(long orderLastMonthCount) {
        OrderLastMonthCount = orderLastMonthCount;
    }

    public long getOrderLastMonthUniqueRetailer() {
        return OrderLastMonthUniqueRetailer;
    }

    public void setOrderLastMonthUniqueRetailer(long orderLastMonthUniqueRetailer) {
        OrderLastMonthUniqueRetailer = orderLastMonthUniqueRetailer;
    }

    public double getOrderLastMonthValue() {
        return OrderLastMonthValue;
    }

    public void setOrderLastMonthValue(double orderLastMonthValue) {
        OrderLastMonthValue = orderLastMonthValue;
    }

    /**
     * This returns the stored list itself, not a copy. Adding or removing items through the result
     * changes this object's data.
     */
    public ArrayList<SummaryCategoryData> getMtdOrderCategory() {
        return mtdOrderCategory;
    }

    /**
     * The given list is stored by reference, so later changes by the caller show up here. Passing
     * null replaces the empty default, and iterating the list would then fail.
     */
    public void setMtdOrderCategory(ArrayList<SummaryCategoryData> mtdOrderCategory) {
        this.mtdOrderCategory = mtdOrderCategory;
    }

    public long getLeadTodayGenerated() {
        return LeadTodayGenerated;
    }

    public void setLeadTodayGenerated(long leadTodayGenerated) {
        LeadTodayGenerated = leadTodayGenerated;
    }

    public long getLeadYesterdayGenerated() {
        return LeadYesterdayGenerated;
    }

    public void setLeadYesterdayGenerated(long leadYesterdayGenerated) {
        LeadYesterdayGenerated = leadYesterdayGenerated;
    }

    public long getLeadMTDGenerated() {
        return LeadMTDGenerated;
    }

    public void setLeadMTDGenerated(long leadMTDGenerated) {
        LeadMTDGenerated = leadMTDGenerated;
    }

    public long getLeadLastMonthGenerated() {
        return LeadLastMonthGenerated;
    }

    public void setLeadLastMonthGenerated(long leadLastMonthGenerated) {
        LeadLastMonthGenerated = leadLastMonthGenerated;
    }

    public long getLeadTodayAssigned() {
        return LeadTodayAssigned;
    }

    public void setLeadTodayAssigned(long leadTodayAssigned) {
        LeadTodayAssigned = leadTodayAssigned;
    }

    public long getLeadYesterdayAssigned() {
        return LeadYesterdayAssigned;
    }

    public void setLeadYesterdayAssigned(long leadYesterdayAssigned) {
        LeadYesterdayAssigned = leadYesterdayAssigned;
    }

    public long getLeadMTDAssigned() {
        return LeadMTDAssigned;
    }

    public void setLeadMTDAssigned(long leadMTDAssigned) {
        LeadMTDAssigned = leadMTDAssigned;
    }

    public long getLeadLastMonthAssigned() {
        return LeadLastMonthAssigned;
    }

    public void setLeadLastMonthAssigned(long leadLastMonthAssigned) {
        LeadLastMonthAssigned = leadLastMonthAssigned;
    }

    public long getLeadTodayUpdated() {
        return LeadTodayUpdated;
    }

    public void setLeadTodayUpdated(long leadTodayUpdated) {
        LeadTodayUpdated = leadTodayUpdated;
    }

    public long getLeadYesterdayUpdated() {
        return LeadYesterdayUpdated;
    }

    public void setLeadYesterdayUpdated(long leadYesterdayUpdated) {
        LeadYesterdayUpdated = leadYesterdayUpdated;
    }

    public long getLeadMTDUpdated() {
        return LeadMTDUpdated;
    }

    public void setLeadMTDUpdated(long leadMTDUpdated) {
        LeadMTDUpdated = leadMTDUpdated;
    }

    public long getLeadLastMonthUpdated() {
        return LeadLastMonthUpdated;
    }

    public void setLeadLastMonthUpdated(long leadLastMonthUpdated) {
        LeadLastMonthUpdated = leadLastMonthUpdated;
    }

    public long getLeadTodayWon() {
        return LeadTodayWon;
    }

    public void setLeadTodayWon(long leadTodayWon) {
        LeadTodayWon = leadTodayWon;
    }

    public long getLeadYesterdayWon() {
        return LeadYesterdayWon;
    }

    public void setLeadYesterdayWon(long leadYesterdayWon) {
        LeadYesterdayWon = leadYesterdayWon;
    }

    public long getLeadMTDWon() {
        return LeadMTDWon;
    }

    public void setLeadMTDWon(long leadMTDWon) {
        LeadMTDWon = leadMTDWon;
    }

    public long getLeadLastMonthWon() {
        return LeadLastMonthWon;
    }

    public void setLeadLastMonthWon(long leadLastMonthWon) {
        LeadLastMonthWon = leadLastMonthWon;
    }

    public long getLeadTodayLost() {
        return LeadTodayLost;
    }

    public void setLeadTodayLost(long leadTodayLost) {
        LeadTodayLost = leadTodayLost;
    }

    public long getLeadYesterdayLost() {
        return LeadYesterdayLost;
    }

    public void setLeadYesterdayLost(long leadYesterdayLost) {
        LeadYesterdayLost = leadYesterdayLost;
    }

    public long getLeadMTDLost() {
        return LeadMTDLost;
    }

    public void setLeadMTDLost(long leadMTDLost) {
        LeadMTDLost = leadMTDLost;
    }

    /**
     * The last lead counter follows the same pattern as the others: a plain long read with a zero
     * default.
     */
    public long getLeadLastMonthLost() {
        return LeadLastMonthLost;
    }

    /**
     * Plain assignment, with no check on sign or range.
     */
    public void setLeadLastMonthLost(long leadLastMonthLost) {
        LeadLastMonthLost = leadLastMonthLost;
    }

}
