package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Leave, holidays and comp-off, on both servers the app calls for them: the sales server
 * (/salesproprod: apply, withdraw, approve, balances, histories, the company's leave types and
 * holidays) and the leave portal (/apilive: leave types, holidays, comp-off days, apply, withdraw).
 * Both read and change the same records:
 * "leaves" (results/UserLeaveHistoryData keys, status Pending, Approved, Cancelled or Withdrawn),
 * "companyLeaves" (a company's leave types with the yearly number of days),
 * "leaveTotals" (a user's own number of days when an admin changed it) and "holidays".
 * A balance is the number of days less the days of the approved and pending leaves of that type.
 */
final class LeaveArea {

    /** Leave types of the portal: the four counted ones, public holiday, comp-off, maternity, paternity. */
    static final String[][] TYPES = {{"1", "Sick Leave"}, {"2", "Casual Leave"}, {"3", "Paid Leave"}, {"4", "Optional Leave"},
            {"7", "Public Holiday"}, {"8", "Comp Off"}, {"9", "Maternity Leave"}, {"10", "Paternity Leave"}};

    private LeaveArea() {
    }

    static void register(Router r, Store s) {
        r.on("/salesproprod/applyLeave", Auth.guard(s, (req, u) -> apply(s, u, req.get("Type", ""), req.get("StartDate"),
                req.get("EndDate"), req.get("Reason", ""), req.get("LeaveDay", "full"), false)));
        r.on("/salesproprod/withdrawLeaves", Auth.guard(s, (req, u) -> withdraw(s, req, u, false)));
        r.on("/salesproprod/approveLeaves", Auth.guard(s, (req, u) -> approve(s, req, u)));
        r.on("/salesproprod/getLeaveBalance", Auth.guard(s, (req, u) -> balance(s, req, u)));
        r.on("/salesproprod/getLeaveStatus", Auth.guard(s, (req, u) -> status(s, req, u)));
        r.on("/salesproprod/getAllUserLeaves", Auth.guard(s, (req, u) -> teamLeaves(s, req, u)));
        r.on("/salesproprod/updateUserLeaves", Auth.guard(s, (req, u) -> updateTotals(s, req, u)));
        r.on("/salesproprod/getCompanyLeaves", Auth.guard(s, (req, u) -> companyLeaves(s, u)));
        r.on("/salesproprod/updateCompanyLeaves", Auth.guard(s, (req, u) -> updateCompanyLeaves(s, req, u)));
        r.on("/salesproprod/getCompanyHolidays", Auth.guard(s, (req, u) -> holidays(s, u)));
        r.on("/salesproprod/updateCompanyHolidays", Auth.guard(s, (req, u) -> updateHolidays(s, req, u)));
        r.on("/salesproprod/leaveRequestDetails", Auth.guard(s, (req, u) -> details(s, req)));
        r.on("/apilive/leave/get_copmany_active_leave", Auth.guard(s, (req, u) -> portalTypes(s, u)));
        r.on("/apilive/holidays/get_holiday_data", Auth.guard(s, (req, u) -> portalHolidays(s, req, u)));
        r.on("/apilive/leave/get_users_compoff_data", Auth.guard(s, (req, u) -> compOff(s, u)));
        r.on("/apilive/leave/applyLeave", Auth.guard(s, (req, u) -> portalApply(s, req, u)));
        r.on("/apilive/leave/withdrawLeaves", Auth.guard(s, (req, u) -> withdraw(s, req, u, true)));
    }

    // ---- days ---------------------------------------------------------------------------------

    /** The days "yyyy/MM/dd" a leave covers. */
    static List<String> days(JsonObject l) {
        List<String> out = new ArrayList<>();
        Date from = Json.parse(Json.text(l, "date"));
        Date to = Json.parse(Json.text(l, "endDate"));
        if (from == null) {
            return out;
        }
        if (to == null || to.before(from)) {
            to = from;
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTime(from);
        String last = Json.format(to, "yyyy/MM/dd");
        for (int i = 0; i < 366; i++) {
            String d = Json.format(c.getTime(), "yyyy/MM/dd");
            if (d.compareTo(last) > 0) {
                break;
            }
            out.add(d);
            c.add(Calendar.DATE, 1);
        }
        return out;
    }

    private static double length(JsonObject l) {
        return "half".equalsIgnoreCase(Json.text(l, "leaveDay")) ? 0.5 : days(l).size();
    }

    private static String typeName(String idOrName) {
        for (String[] t : TYPES) {
            if (t[0].equals(idOrName.trim()) || t[1].equalsIgnoreCase(idOrName.trim())) {
                return t[1];
            }
        }
        return idOrName.trim();
    }

    private static int typeId(String name) {
        for (String[] t : TYPES) {
            if (t[1].equalsIgnoreCase(name)) {
                return Integer.parseInt(t[0]);
            }
        }
        return 0;
    }

    // ---- balances -----------------------------------------------------------------------------

    private static List<JsonObject> companyTypes(Store s, int companyId) {
        return s.find("companyLeaves", c -> Json.num(c, "CompanyID") == companyId);
    }

    /** The company's counted leave type of that name, or null. */
    private static JsonObject counted(Store s, int companyId, String name) {
        for (JsonObject t : companyTypes(s, companyId)) {
            if (Json.text(t, "leaveType").equalsIgnoreCase(name)) {
                return t;
            }
        }
        return null;
    }

    /** The user's number of days of a type: the admin's own figure for the user, else the company's. */
    private static double total(Store s, JsonObject u, JsonObject type) {
        JsonObject own = s.first("leaveTotals", "key", Json.num(u, "UserID") + "/" + Json.text(type, "leaveType"));
        return own != null ? Json.dbl(own, "TotalLeaves") : Json.dbl(type, "noOfLeaves");
    }

    private static double taken(Store s, JsonObject u, String type, boolean approvedOnly) {
        double n = 0;
        for (JsonObject l : s.find("leaves", l -> Json.num(l, "UserID") == Json.num(u, "UserID") && Json.text(l, "type").equalsIgnoreCase(type))) {
            String st = Json.text(l, "status");
            if ("Approved".equals(st) || !approvedOnly && "Pending".equals(st)) {
                n += length(l);
            }
        }
        return n;
    }

    private static Object balance(Store s, Request req, JsonObject u) {
        JsonObject m = Records.user(s, req.getInt("MemberID") > 0 ? req.getInt("MemberID") : Json.num(u, "UserID"));
        if (m == null) {
            return Json.fail("No such user");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject t : companyTypes(s, Json.num(m, "CompanyID"))) {
            double total = total(s, m, t);
            rows.add(Json.obj("UserID", Json.num(m, "UserID"), "CompanyID", Json.num(m, "CompanyID"), "LeaveType", Json.text(t, "leaveType"),
                    "LeaveBalance", total - taken(s, m, Json.text(t, "leaveType"), false), "TotalLeaves", total,
                    "LeavesTaken", (int) Math.ceil(taken(s, m, Json.text(t, "leaveType"), true)), "ModifiedBy", ""));
        }
        return Json.ok(rows.size() == 0 ? "No leave types" : "Leave balance", rows);
    }

    private static Object updateTotals(Store s, Request req, JsonObject u) {
        JsonObject m = Records.user(s, req.getInt("MemberID"));
        if (m == null || !Records.isAdmin(u) && !Records.team(s, u).contains(m)) {
            return Json.fail("You can change the leaves of your team only");
        }
        JsonObject sent = req.json("LeaveDetails");
        for (String type : sent.keySet()) {
            String key = Json.num(m, "UserID") + "/" + type;
            JsonObject own = s.first("leaveTotals", "key", key);
            if (own == null) {
                own = Json.obj("key", key, "UserID", Json.num(m, "UserID"), "LeaveType", type);
                s.add("leaveTotals", "ID", own);
            }
            own.addProperty("TotalLeaves", Json.dbl(sent, type));
            own.addProperty("ModifiedBy", Json.num(u, "UserID"));
        }
        Records.alert(s, Json.num(m, "UserID"), 132, "Your leave balance has been updated by " + Records.name(u), "ULB" + Json.num(m, "UserID"),
                Json.obj("ID", Json.num(u, "UserID")));
        return Json.ok("Leave balance updated", null);
    }

    // ---- apply, withdraw, approve -------------------------------------------------------------

    /** A new leave; counted types need the balance, comp-off needs a worked holiday not used yet. */
    private static Object apply(Store s, JsonObject u, String type, String start, String end, String reason, String leaveDay,
                                boolean portal) {
        String name = typeName(type);
        Date from = Json.parse(start);
        Date to = end == null || end.trim().isEmpty() || "half".equalsIgnoreCase(leaveDay) ? from : Json.parse(end);
        if (name.isEmpty() || from == null || to == null) {
            return Json.fail("Select the leave type and the dates");
        }
        if (to.before(from)) {
            return Json.fail("Please enter end date which is greater than or equal to start date");
        }
        JsonObject l = Json.obj("UserID", Json.num(u, "UserID"), "companyID", Json.num(u, "CompanyID"),
                "date", Json.format(from, Json.DATE_TIME), "endDate", Json.format(to, Json.DATE_TIME), "type", name, "leaveTypeID", typeId(name),
                "status", "Pending", "reason", reason, "appliedOn", Json.now(), "approvedBy", 0,
                "leaveDay", "half".equalsIgnoreCase(leaveDay) ? "half" : "full", "modifiedBy", "");
        List<String> wanted = days(l);
        for (JsonObject o : s.find("leaves", o -> Json.num(o, "UserID") == Json.num(u, "UserID")
                && ("Pending".equals(Json.text(o, "status")) || "Approved".equals(Json.text(o, "status"))))) {
            for (String d : days(o)) {
                if (wanted.contains(d)) {
                    return Json.fail("Leave is already applied for " + d);
                }
            }
        }
        JsonObject counted = counted(s, Json.num(u, "CompanyID"), name);
        if (counted != null && total(s, u, counted) - taken(s, u, name, false) < length(l)) {
            return Json.fail("Insufficient " + name + " balance");
        }
        if ("Comp Off".equals(name)) {
            JsonObject worked = null;
            for (JsonObject c : compOffDays(s, u)) {
                if (c.get("eligible").getAsInt() == 1 && c.get("alreadyLeaveApplyed").getAsInt() == 0 && worked == null) {
                    worked = c;
                }
            }
            if (worked == null) {
                return Json.fail("You have no comp-off day to use");
            }
            l.addProperty("compOffDate", Json.text(worked, "date"));
        }
        int id = s.add("leaves", "leaveID", l);
        l.addProperty("transactionID", "LAP" + id);
        int approver = Records.approver(s, u);
        if (approver == 0 || approver == Json.num(u, "UserID")) {
            l.addProperty("status", "Approved");
            l.addProperty("approvedBy", Json.num(u, "UserID"));
            return portal ? Json.obj("status", "Success", "message", "Leave applied") : Json.ok("Leave applied", null);
        }
        Records.notify(s, approver, 133, Records.name(u) + " applied for " + name + " from " + Json.format(from, "dd-MM-yyyy")
                        + (wanted.size() > 1 ? " to " + Json.format(to, "dd-MM-yyyy") : "") + ": " + reason, "LAP" + id,
                Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"), "MemberID", Json.num(u, "UserID"),
                        "FirstName", Json.text(u, "FirstName"), "LastName", Json.text(u, "LastName"), "Date", Json.text(l, "date"),
                        "Reason", reason, "CompanyID", Json.num(u, "CompanyID"), "AssignBy", Json.num(u, "UserID"), "AssignTo", approver));
        String message = "Leave applied and sent for approval";
        return portal ? Json.obj("status", "Success", "message", message) : Json.ok(message, null);
    }

    private static Object portalApply(Store s, Request req, JsonObject u) {
        String type = typeName(req.get("LeaveType", ""));
        String start = req.get("StartDate", ""), end = req.get("EndDate", "");
        if ("Comp Off".equals(type)) {
            end = start;
        }
        return apply(s, u, type, start, end, req.get("Reason", ""), req.get("LeaveDay", "full"), true);
    }

    /** The user's leaves that start on one of the dates sent (a JSON array of dates). */
    private static List<JsonObject> byDates(Store s, int userId, String datesJson) {
        List<String> dates = new ArrayList<>();
        JsonElement e;
        try {
            e = com.google.gson.JsonParser.parseString(datesJson == null ? "[]" : datesJson);
        } catch (RuntimeException ex) {
            e = null;
        }
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(d -> dates.add(Json.day(d.getAsString())));
        } else if (datesJson != null) {
            dates.add(Json.day(datesJson));
        }
        return s.find("leaves", l -> Json.num(l, "UserID") == userId && dates.contains(Json.day(Json.text(l, "date"))));
    }

    private static Object withdraw(Store s, Request req, JsonObject u, boolean portal) {
        List<JsonObject> leaves = byDates(s, Json.num(u, "UserID"), req.get("LeaveDates"));
        int n = 0;
        for (JsonObject l : leaves) {
            if ("Pending".equals(Json.text(l, "status")) || "Approved".equals(Json.text(l, "status"))) {
                l.addProperty("status", "Withdrawn");
                l.addProperty("modifiedBy", Records.name(u));
                Records.decide(s, Json.text(l, "transactionID"), 4);
                int approver = Records.approver(s, u);
                if (approver > 0 && approver != Json.num(u, "UserID")) {
                    Records.alert(s, approver, 134, Records.name(u) + " withdrew the " + Json.text(l, "type") + " of "
                            + Json.day(Json.text(l, "date")), Json.text(l, "transactionID"), Json.obj("ID", Json.num(u, "UserID")));
                }
                n++;
            }
        }
        return n == 0 ? Json.fail("No leave to withdraw on this date") : Json.ok("Leave withdrawn", null);
    }

    private static Object approve(Store s, Request req, JsonObject u) {
        int memberId = req.getInt("MemberID");
        List<JsonObject> leaves;
        String tid = req.get("TransactionID", "");
        JsonObject byTid = tid.startsWith("LAP") ? s.first("leaves", "leaveID", tid.substring(3)) : null;
        leaves = byTid != null ? java.util.Collections.singletonList(byTid) : byDates(s, memberId, req.get("LeaveDates"));
        JsonObject m = Records.user(s, memberId);
        if (m == null || !Records.isAdmin(u) && !Records.team(s, u).contains(m)) {
            return Json.fail("You can approve the leaves of your team only");
        }
        boolean ok = "true".equalsIgnoreCase(req.get("Approve"));
        int n = 0;
        for (JsonObject l : leaves) {
            if (!"Pending".equals(Json.text(l, "status"))) {
                continue;
            }
            l.addProperty("status", ok ? "Approved" : "Cancelled");
            l.addProperty("approvedBy", Json.num(u, "UserID"));
            l.addProperty("modifiedBy", Records.name(u));
            Records.decide(s, Json.text(l, "transactionID"), ok ? 2 : 3);
            // The leave's days as the app's leave list names them: "22 Dec, 2026 - 23 Dec, 2026".
            String span = Json.format(Json.parse(Json.text(l, "date")), "d MMM, yyyy")
                    + (days(l).size() > 1 ? " - " + Json.format(Json.parse(Json.text(l, "endDate")), "d MMM, yyyy") : "");
            Records.alert(s, memberId, 138, "Your " + Json.text(l, "type") + " of " + span + " has been "
                    + (ok ? "approved" : "rejected") + " by " + Records.name(u), Json.text(l, "transactionID"), Json.obj("ID", Json.num(u, "UserID")));
            n++;
        }
        return n == 0 ? Json.fail("No pending leave on this date") : Json.ok("Leave " + (ok ? "approved" : "rejected"), null);
    }

    // ---- lists --------------------------------------------------------------------------------

    private static JsonObject row(Store s, JsonObject l) {
        JsonObject o = Json.without(l, "UserID", "compOffDate", "ID");
        JsonObject u = Records.user(s, Json.num(l, "UserID"));
        o.add("user", u == null ? Json.obj("id", Json.num(l, "UserID")) : Records.salesProUser(u));
        return o;
    }

    private static boolean inMonth(JsonObject l, int month, int year) {
        for (String d : days(l)) {
            String[] p = d.split("/");
            if ((month <= 0 || Integer.parseInt(p[1]) == month) && (year <= 0 || Integer.parseInt(p[0]) == year)) {
                return true;
            }
        }
        return false;
    }

    private static Object status(Store s, Request req, JsonObject u) {
        int memberId = req.getInt("MemberID") > 0 ? req.getInt("MemberID") : Json.num(u, "UserID");
        List<JsonObject> list = s.find("leaves", l -> Json.num(l, "UserID") == memberId && inMonth(l, req.getInt("Month"), req.getInt("Year")));
        list.sort(Comparator.comparing((JsonObject l) -> Json.text(l, "date")).reversed());
        return Json.ok(list.isEmpty() ? "No leaves" : "Leaves", Json.array(list, l -> row(s, l)));
    }

    private static Object teamLeaves(Store s, Request req, JsonObject u) {
        List<JsonObject> team = Records.isAdmin(u) ? Records.members(s, Json.num(u, "CompanyID")) : Records.team(s, u);
        List<JsonObject> list = s.find("leaves", l -> Json.num(l, "UserID") != Json.num(u, "UserID")
                && team.contains(Records.user(s, Json.num(l, "UserID"))) && inMonth(l, req.getInt("Month"), req.getInt("Year")));
        list.sort(Comparator.comparing((JsonObject l) -> Json.text(l, "date")).reversed());
        return Json.ok(list.isEmpty() ? "No leaves" : "Leaves of the team", Json.array(list, l -> row(s, l)));
    }

    private static Object details(Store s, Request req) {
        String tid = req.get("TransactionID", "");
        JsonObject l = tid.length() > 3 ? s.first("leaves", "leaveID", tid.substring(3)) : null;
        if (l == null) {
            return Json.fail("No such leave request");
        }
        JsonObject o = row(s, l);
        o.addProperty("days", length(l));
        JsonObject m = Records.user(s, Json.num(l, "UserID"));
        JsonObject counted = m == null ? null : counted(s, Json.num(m, "CompanyID"), Json.text(l, "type"));
        if (counted != null) {
            o.addProperty("balance", total(s, m, counted) - taken(s, m, Json.text(l, "type"), true));
        }
        // The request's leaves, as a list (a request is one row here).
        JsonArray rows = new JsonArray();
        rows.add(o);
        return Json.ok("Leave request", rows);
    }

    // ---- company leave types and holidays -----------------------------------------------------

    private static Object companyLeaves(Store s, JsonObject u) {
        JsonArray list = new JsonArray();
        boolean auto = false;
        for (JsonObject t : companyTypes(s, Json.num(u, "CompanyID"))) {
            list.add(Json.obj("leaveType", Json.text(t, "leaveType"), "noOfLeaves", Json.num(t, "noOfLeaves"),
                    "leaveUpdateCyle", Json.text(t, "leaveUpdateCyle")));
            auto = auto || Json.bool(t, "AutoLeaveUpdate");
        }
        return Json.ok("Company leaves", Json.obj("AutoLeaveUpdate", auto, "CompanyLeaves", list));
    }

    private static Object updateCompanyLeaves(Store s, Request req, JsonObject u) {
        if (!Records.isAdmin(u)) {
            return Json.fail("Only an admin can change the leave settings");
        }
        boolean auto = "true".equalsIgnoreCase(req.get("AutoLeaveUpdate"));
        JsonElement sent = req.jsonAny("CompanyLeaves");
        for (JsonObject t : companyTypes(s, Json.num(u, "CompanyID"))) {
            t.addProperty("AutoLeaveUpdate", auto);
        }
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject x = e.getAsJsonObject();
                JsonObject t = counted(s, Json.num(u, "CompanyID"), Json.text(x, "leaveType"));
                if (t == null) {
                    t = Json.obj("CompanyID", Json.num(u, "CompanyID"), "leaveType", Json.text(x, "leaveType"));
                    s.add("companyLeaves", "ID", t);
                }
                t.addProperty("noOfLeaves", (int) Json.dbl(x, "noOfLeaves"));
                t.addProperty("leaveUpdateCyle", Json.text(x, "leaveUpdateCyle"));
                t.addProperty("AutoLeaveUpdate", auto);
            }
        }
        return Json.ok("Leave settings saved", null);
    }

    private static List<JsonObject> holidayList(Store s, int companyId) {
        List<JsonObject> list = s.find("holidays", h -> Json.num(h, "CompanyID") == companyId && !"0".equals(Json.text(h, "Active")));
        list.sort(Comparator.comparing(h -> Json.day(Json.text(h, "Date"))));
        return list;
    }

    private static JsonObject holidayData(JsonObject h) {
        return Json.obj("holidayId", Json.num(h, "ID"), "holidayName", Json.text(h, "Name"), "holidayDate", Json.day(Json.text(h, "Date")) + " 00:00:00");
    }

    private static Object holidays(Store s, JsonObject u) {
        return Json.ok("Holidays", Json.array(holidayList(s, Json.num(u, "CompanyID")), LeaveArea::holidayData));
    }

    /**
     * The holidays sent are added (new ones have holidayId 0) or changed. A list that holds saved
     * ones is the screen's whole list after a save, so those it leaves out (deleted there) go.
     */
    private static Object updateHolidays(Store s, Request req, JsonObject u) {
        if (!Records.isAdmin(u)) {
            return Json.fail("Only an admin can change the holidays");
        }
        JsonElement sent = req.jsonAny("JSON");
        List<Integer> kept = new ArrayList<>();
        boolean whole = false;
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject x = e.getAsJsonObject();
                String day = Json.day(Json.text(x, "holidayDate"));
                if (day.isEmpty() || Json.text(x, "holidayName").trim().isEmpty()) {
                    continue;
                }
                JsonObject h = Json.num(x, "holidayId") > 0 ? s.first("holidays", "ID", Json.num(x, "holidayId")) : null;
                if (h == null || Json.num(h, "CompanyID") != Json.num(u, "CompanyID")) {
                    h = Json.obj("CompanyID", Json.num(u, "CompanyID"), "IsNationalHoliday", "0", "IsMandatory", "1", "BranchID", "0", "Active", "1");
                    s.add("holidays", "ID", h);
                } else {
                    whole = true;
                }
                h.addProperty("Name", Json.text(x, "holidayName").trim());
                h.addProperty("Date", day.replace('/', '-') + " 00:00:00");
                h.addProperty("Modified_By", Json.num(u, "UserID"));
                h.addProperty("Modified_Date", Json.now());
                kept.add(Json.num(h, "ID"));
            }
        }
        for (JsonObject h : holidayList(s, Json.num(u, "CompanyID"))) {
            if (whole && !kept.contains(Json.num(h, "ID"))) {
                h.addProperty("Active", "0");
            }
        }
        return Json.ok("Holidays saved", Json.array(holidayList(s, Json.num(u, "CompanyID")), LeaveArea::holidayData));
    }

    // ---- the leave portal ---------------------------------------------------------------------

    private static JsonObject portalOk(JsonElement data) {
        return Json.obj("status", "Success", "error", "", "data", data);
    }

    private static Object portalTypes(Store s, JsonObject u) {
        JsonArray a = new JsonArray();
        for (String[] t : TYPES) {
            boolean counted = counted(s, Json.num(u, "CompanyID"), t[1]) != null;
            if (counted || Integer.parseInt(t[0]) > 4) {
                a.add(Json.obj("Leave_Type_ID", t[0], "Leave_Type", t[1]));
            }
        }
        return portalOk(a);
    }

    /** Holidays as results/HolidayReasponse; isPublicholiday "1" gives the national ones only. */
    private static Object portalHolidays(Store s, Request req, JsonObject u) {
        boolean publicOnly = "1".equals(req.get("isPublicholiday"));
        JsonArray a = new JsonArray();
        for (JsonObject h : holidayList(s, Json.num(u, "CompanyID"))) {
            if (!publicOnly || "1".equals(Json.text(h, "IsNationalHoliday"))) {
                a.add(Json.obj("ID", Json.text(h, "ID"), "Company_ID", Json.text(h, "CompanyID"), "Date", Json.text(h, "Date"),
                        "Name", Json.text(h, "Name"), "Modified_By", Json.text(h, "Modified_By"), "Modified_Date", Json.text(h, "Modified_Date"),
                        "Active", Json.text(h, "Active"), "IsNationalHoliday", Json.text(h, "IsNationalHoliday"),
                        "BranchID", Json.text(h, "BranchID"), "IsMandatory", Json.text(h, "IsMandatory")));
            }
        }
        return portalOk(a);
    }

    /**
     * Days the user worked on a holiday or an off day (results/CompOffData): eligible with at least
     * half the company's minimum working time, used once a comp-off leave took them.
     */
    private static List<JsonObject> compOffDays(Store s, JsonObject u) {
        JsonObject settings = s.first("attendanceSettings", "CompanyID", Json.num(u, "CompanyID"));
        String working = settings == null ? "Mon,Tue,Wed,Thu,Fri,Sat" : Json.text(settings, "workingDays");
        String[] min = (settings == null ? "08:00:00" : Json.text(settings, "minimumWorkingTime")).split(":");
        int minMinutes = min.length > 1 ? Integer.parseInt(min[0].trim()) * 60 + Integer.parseInt(min[1].trim()) : 480;
        List<String> holidays = new ArrayList<>();
        holidayList(s, Json.num(u, "CompanyID")).forEach(h -> holidays.add(Json.day(Json.text(h, "Date"))));
        List<String> used = new ArrayList<>();
        s.find("leaves", l -> Json.num(l, "UserID") == Json.num(u, "UserID") && l.has("compOffDate")
                && !"Cancelled".equals(Json.text(l, "status")) && !"Withdrawn".equals(Json.text(l, "status")))
                .forEach(l -> used.add(Json.text(l, "compOffDate")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : s.find("attendance", a -> Json.num(a, "UserID") == Json.num(u, "UserID"))) {
            Date day = Json.parse(Json.text(a, "attendanceDate"));
            if (day == null || Json.text(a, "totalTime").isEmpty()) {
                continue;
            }
            String name = Json.format(day, "EEE");
            String d = Json.format(day, "yyyy-MM-dd");
            if (working.contains(name) && !holidays.contains(Json.format(day, "yyyy/MM/dd"))) {
                continue;
            }
            String[] t = Json.text(a, "totalTime").split(":");
            int worked = Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
            out.add(Json.obj("date", d, "totalWorkingHours", String.format("%.1f", worked / 60.0),
                    "eligible", worked * 2 >= minMinutes ? 1 : 0, "alreadyLeaveApplyed", used.contains(d) ? 1 : 0));
        }
        out.sort(Comparator.comparing(o -> Json.text(o, "date")));
        return out;
    }

    private static Object compOff(Store s, JsonObject u) {
        return portalOk(Json.array(compOffDays(s, u), x -> x));
    }
}
