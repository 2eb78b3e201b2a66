package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Reports, all counted from the stored records: a user's day (results/DailyReport: leads, cold
 * calls, orders, proposals, meetings, visits, attendance, activities, movement and a summary), the
 * team's lead, order and visit figures of a day, lead outcomes, the order and lead summaries, a
 * customer's summary by month, and the reports a user asks to be mailed (a CSV of the records,
 * kept under /files/ and "mailed": the mail shows on the console and stays in kind "mails").
 */
final class ReportArea {

    private static final long DAY = 24L * 3600 * 1000;

    private ReportArea() {
    }

    static void register(Router r, Store s) {
        r.on("/salesproprod/getdailyreport", Auth.guard(s, (req, u) -> daily(s, req.json("getjson"), req.json("gettime"), u)));
        r.on("/salesproprod/getleadreportforday", Auth.guard(s, (req, u) -> teamDay(s, req.json("getjson"), u, "lead")));
        r.on("/salesproprod/getorderreportforday", Auth.guard(s, (req, u) -> teamDay(s, req.json("getjson"), u, "order")));
        r.on("/salesproprod/getvisitreportforday", Auth.guard(s, (req, u) -> teamDay(s, req.json("getjson"), u, "visit")));
        r.on("/salesproprod/getUsersleadOutcomeCount", Auth.guard(s, (req, u) -> outcomeCount(s, req.json("getLeadOutComeJson"), u)));
        r.on("/salesproprod/getOrderSummaryForUser", Auth.guard(s, (req, u) -> orderSummary(s, req, u)));
        r.on("/salesproprod/getLeadSummaryForUser", Auth.guard(s, (req, u) -> leadSummary(s, req, u)));
        r.on("/salesproprod/generateExcelReport", Auth.guard(s, (req, u) -> excel(s, req.json("getjson"), req.json("gettime"), u)));
        r.on("/commonServices/generateCustomerVendorDetailsReport", Auth.guard(s, (req, u) -> customerReport(s, req, u)));
        r.on("/commonServices/generateExpenseReportForDates", Auth.guard(s, (req, u) -> expenseReport(s, req, u)));
        r.on("/commonServices/generateFeedbackReport", Auth.guard(s, (req, u) -> feedbackReport(s, req, u)));
        r.on("/commonServices/generateQuizReport", Auth.guard(s, (req, u) -> KnowledgeArea.quizReport(s, req, u)));
    }

    // ---- time -------------------------------------------------------------------------------

    /** [start, end] in milliseconds of the day that ends at the given end (the app sends the end of a local day in GMT). */
    private static long[] dayEnding(String end) {
        Date e = Json.parse(end);
        if (e == null) {
            e = new Date();
        }
        long t = e.getTime();
        if (end != null && end.trim().length() <= 10) {
            t += DAY - 1;
        }
        return new long[]{t - DAY + 1, t};
    }

    /** The end of the day a mailed report runs to: the app sends that day's start (its local midnight, in GMT). */
    static String toDayEnd(String end) {
        Date e = Json.parse(end);
        return e == null || end.trim().length() <= 10 ? end : Json.format(new Date(e.getTime() + DAY - 1), Json.DATE_TIME);
    }

    private static boolean in(String when, long[] range) {
        Date d = Json.parse(when);
        return d != null && d.getTime() >= range[0] && d.getTime() <= range[1];
    }

    private static Calendar gmt() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    }

    /** [start, end] of the month that is `back` months before now. */
    private static long[] month(int back) {
        Calendar c = gmt();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, -back);
        long from = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        return new long[]{from, c.getTimeInMillis() - 1};
    }

    private static long[] yearToDate() {
        Calendar c = gmt();
        c.set(Calendar.DAY_OF_YEAR, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return new long[]{c.getTimeInMillis(), System.currentTimeMillis()};
    }

    // ---- what the records say ---------------------------------------------------------------

    /** The user a visit or lead is with now. */
    private static int assignee(JsonObject o) {
        return Json.num(o, "ReAssigned") > 0 ? Json.num(o, "ReAssigned") : Json.num(o, "OriginalAssignee") > 0
                ? Json.num(o, "OriginalAssignee") : Json.num(o, "CreatedBy");
    }

    private static List<JsonObject> live(Store s, String kind, int companyId) {
        return s.find(kind, o -> SyncArea.company(o) == companyId && !Json.bool(o, "Deleted"));
    }

    private static List<JsonObject> leadRows(JsonObject lead) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : lead.has("LeadStatusList") && lead.get("LeadStatusList").isJsonArray() ? lead.getAsJsonArray("LeadStatusList") : new JsonArray()) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** 1 when a lead status closes the lead as won, 2 as lost, 0 when it leaves it open. */
    private static int closing(Store s, JsonObject row) {
        JsonObject outcome = s.first("leadOutcomes", "ID", Json.num(row, "OutcomeID"));
        if (outcome == null || Json.num(outcome, "LeadOutcomeClose") != 1) {
            return 0;
        }
        boolean lost = Json.num(row, "OrderLostReasonID") > 0 || !Json.text(row, "OrderLostTo").isEmpty()
                || Json.num(outcome, "outcomeType") == 2 || Json.text(outcome, "LeadOutcomeValue").toLowerCase(Locale.ROOT).contains("lost");
        return lost ? 2 : 1;
    }

    private static List<JsonObject> checkIns(Store s, String kind, int userId, long[] range) {
        return s.find(kind, c -> Json.num(c, "CreatedBy") == userId && in(Json.text(c, "CheckInTime"), range));
    }

    private static List<JsonObject> visitStatuses(Store s, int userId, long[] range) {
        return s.find("visitStatuses", r -> Json.num(r, "CreatedBy") == userId && in(Json.text(r, "CreatedTime").isEmpty()
                ? Json.text(r, "InteractionTime") : Json.text(r, "CreatedTime"), range));
    }

    /** Visits the user was to make in the range (their next action time falls in it). */
    private static List<JsonObject> planned(Store s, JsonObject u, int userId, long[] range) {
        return s.find("visits", v -> SyncArea.company(v) == Books.companyOf(u) && !Json.bool(v, "Deleted") && assignee(v) == userId
                && in(Json.text(v, "NextActionTime"), range));
    }

    private static boolean checkedIn(Store s, JsonObject v) {
        return !s.find("visitCheckIns", c -> Json.num(c, "VisitID") == Json.num(v, "ID")).isEmpty();
    }

    /** A planned visit is missed once its time has passed without a check-in. */
    private static boolean missed(Store s, JsonObject v) {
        Date t = Json.parse(Json.text(v, "NextActionTime"));
        return t != null && t.getTime() < System.currentTimeMillis() && !checkedIn(s, v);
    }

    private static List<JsonObject> orders(Store s, JsonObject u, int userId, long[] range) {
        return s.find("salesOrders", o -> SyncArea.company(o) == Books.companyOf(u) && Json.num(o, "CreatedBy") == userId
                && Json.num(o, "StatusID") != 3 && in(Json.text(o, "CreatedTime"), range));
    }

    private static String lowerOf(Store s, JsonObject m) {
        StringBuilder b = new StringBuilder();
        for (JsonObject t : Records.team(s, m)) {
            b.append(b.length() > 0 ? "," : "").append(Json.num(t, "UserID"));
        }
        return b.toString();
    }

    // ---- a user's day -----------------------------------------------------------------------

    private static Object daily(Store s, JsonObject q, JsonObject dates, JsonObject u) {
        int userId = Json.num(q, "CreatedBy") > 0 ? Json.num(q, "CreatedBy") : Json.num(u, "UserID");
        JsonObject who = Records.user(s, userId);
        if (who == null || !Books.visibleUsers(s, u).contains(who)) {
            return Json.fail("You can see the reports of your team only");
        }
        long[] day = dayEnding(Json.text(dates, "EndDate"));
        int company = Books.companyOf(u);
        JsonObject d = new JsonObject();
        JsonArray assigned = new JsonArray(), updated = new JsonArray(), newLeads = new JsonArray();
        for (JsonObject l : live(s, "leads", company)) {
            if (Json.num(l, "CreatedBy") == userId && in(Json.text(l, "CreatedTime"), day)) {
                newLeads.add(LeadArea.view(s, l));
            } else if (assignee(l) == userId && Json.num(l, "AssignedBy") != userId
                    && in(Json.text(l, "LastModifiedTime").isEmpty() ? Json.text(l, "CreatedTime") : Json.text(l, "LastModifiedTime"), day)) {
                assigned.add(LeadArea.view(s, l));
            }
            for (JsonObject row : leadRows(l)) {
                if (Json.num(row, "CreatedBy") == userId && in(Json.text(row, "CreatedTime"), day)) {
                    updated.add(LeadArea.view(s, l));
                    break;
                }
            }
        }
        d.add("AssignedLead", assigned);
        d.add("StatusUpdateLead", updated);
        d.add("NewLead", newLeads);
        d.add("NewColdCall", Json.array(s.find("coldCalls", c -> SyncArea.company(c) == company && !Json.bool(c, "Deleted")
                && Json.num(c, "CreatedBy") == userId && in(Json.text(c, "CreatedTime"), day)), c -> ActivityArea.coldCallView(s, c)));
        d.add("NewSalesOrder", Json.array(orders(s, u, userId, day), o -> OrderArea.view(s, o)));
        d.add("NewProposal", Json.array(s.find("proposals", p -> SyncArea.company(p) == company && Json.num(p, "CreatedBy") == userId
                && in(Json.text(p, "CreatedTime"), day)), p -> OrderArea.view(s, p)));
        d.add("NewMeetings", Json.array(s.find("meetings", m -> SyncArea.company(m) == company && in(Json.text(m, "MeetingTime"), day)
                && (Json.num(m, "CreatedBy") == userId || m.toString().contains("\"UserID\":" + userId + ","))), m -> Json.without(m, "CompanyID", "CreatedBy")));
        List<JsonObject> plannedToday = planned(s, u, userId, day);
        d.add("VisitList", Json.array(plannedToday, v -> VisitArea.view(s, v)));
        Set<Integer> reported = new LinkedHashSet<>();
        for (JsonObject r : visitStatuses(s, userId, day)) {
            reported.add(Json.num(r, "VisitID"));
        }
        JsonArray reportedVisits = new JsonArray(), missed = new JsonArray(), created = new JsonArray();
        for (int id : reported) {
            JsonObject v = s.first("visits", "ID", id);
            if (v != null) {
                reportedVisits.add(VisitArea.view(s, v));
            }
        }
        for (JsonObject v : plannedToday) {
            if (missed(s, v)) {
                missed.add(VisitArea.view(s, v));
            }
        }
        for (JsonObject v : live(s, "visits", company)) {
            if (Json.num(v, "CreatedBy") == userId && in(Json.text(v, "CreatedTime"), day)) {
                created.add(VisitArea.view(s, v));
            }
        }
        d.add("NewVisitStatusList", reportedVisits);
        d.add("NewMissVisitList", missed);
        d.add("NewVisitList", created);
        JsonObject attendance = null;
        for (JsonObject a : s.find("attendance", a -> Json.num(a, "UserID") == userId)) {
            if (in(Json.text(a, "timeIn").isEmpty() ? Json.text(a, "attendanceDate") : Json.text(a, "timeIn"), day)) {
                attendance = a;
            }
        }
        if (attendance != null) {
            JsonObject a = attendance.deepCopy();
            a.addProperty("userID", userId);
            a.addProperty("CreatedBy", userId);
            a.addProperty("checkinLattitude", Json.dbl(attendance, "latitude"));
            a.addProperty("checkinLongitude", Json.dbl(attendance, "longitude"));
            d.add("NewAttendanceList", a);
        }
        d.add("ActivityList", Json.array(s.find("activities", a -> SyncArea.company(a) == company && !Json.bool(a, "Deleted")
                && Json.num(a, "CreatedBy") == userId && (in(Json.text(a, "NextActionTime"), day) || in(Json.text(a, "CreatedTime"), day))), ActivityArea::view));
        d.add("movementList", movement(s, userId, company, day));
        JsonArray summary = new JsonArray();
        summary.add(summary(s, u, userId, day));
        d.add("summaryList", summary);
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", "Daily report");
        o.add("data", d);
        return o;
    }

    /** The check-ins of the day, in order, with the kilometres between them (results/MovementReportData). */
    static JsonArray movement(Store s, int userId, int company, long[] day) {
        List<JsonObject> all = new ArrayList<>();
        for (String kind : new String[]{"visitCheckIns", "leadCheckIns"}) {
            for (JsonObject c : checkIns(s, kind, userId, day)) {
                JsonObject x = c.deepCopy();
                x.addProperty("_kind", kind);
                all.add(x);
            }
        }
        all.sort(Comparator.comparing(c -> Json.text(c, "CheckInTime")));
        JsonArray a = new JsonArray();
        double lat = 0, lng = 0;
        for (JsonObject c : all) {
            boolean visit = "visitCheckIns".equals(Json.text(c, "_kind"));
            double clat = Json.dbl(c, "Lattitude"), clng = Json.dbl(c, "Longitude");
            double km = lat == 0 && lng == 0 || clat == 0 && clng == 0 ? 0 : AttendanceArea.distance(lat, lng, clat, clng) / 1000;
            if (clat != 0 || clng != 0) {
                lat = clat;
                lng = clng;
            }
            String name = Books.customerName(s, Json.num(c, "CustomerID"));
            a.add(Json.obj("detailType", visit ? 1 : 2, "movementDate", Json.day(Json.text(c, "CheckInTime")), "checkInCustomerName", name,
                    "checkInTime", Json.text(c, "CheckInTime"), "checkInLatitude", clat, "checkInLongitude", clng,
                    "chekInAddress", Json.text(c, "CheckInAddress"), "checkOutCustomerName", name, "checkOutTime", Json.text(c, "CheckOutTime"),
                    "checkOutLatitude", Json.dbl(c, "CheckOutLattitude"), "checkOutLangitude", Json.dbl(c, "CheckOutLongitude"),
                    "checkOutAddress", Json.text(c, "CheckOutAddress"), "kms", Math.round(km * 100) / 100.0, "userID", userId, "companyID", company,
                    "customerID", Json.num(c, "CustomerID"), "moduleID", visit ? 1 : 2, "description", "", "outcome", "",
                    "modulePrimaryID", Json.num(c, visit ? "VisitID" : "LeadID"), "nextActionID", 0, "nextActionTime", "",
                    "isManual", Json.num(c, visit ? "VisitManualCheckIn" : "LeadManualCheckIn") == 1));
        }
        return a;
    }

    private static String hhmm(long minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** A user's figures for the daily report (results/SummaryForDailyReportData). */
    private static JsonObject summary(Store s, JsonObject u, int userId, long[] day) {
        long[] yesterday = {day[0] - DAY, day[1] - DAY};
        long[] mtd = {month(0)[0], day[1]};
        long[] lastMonth = month(1);
        JsonObject o = new JsonObject();
        List<JsonObject> att = s.find("attendance", a -> Json.num(a, "UserID") == userId);
        String[][] days = {{"Today", ""}, {"Yesterday", ""}};
        long[][] ranges = {day, yesterday};
        for (int i = 0; i < 2; i++) {
            String in = "", out = "";
            for (JsonObject a : att) {
                if (in(Json.text(a, "timeIn"), ranges[i])) {
                    in = Json.text(a, "timeIn");
                    out = Json.text(a, "timeOut");
                }
            }
            o.addProperty("attendance" + days[i][0] + "In", in);
            o.addProperty("attendance" + days[i][0] + "Out", out);
        }
        String[][] periods = {{"MTD"}, {"LastMonth"}};
        long[][] pr = {mtd, lastMonth};
        for (int i = 0; i < 2; i++) {
            Set<String> present = new HashSet<>();
            long minutes = 0;
            for (JsonObject a : att) {
                if (Json.bool(a, "present") && in(Json.text(a, "timeIn"), pr[i])) {
                    present.add(Json.day(Json.text(a, "timeIn")));
                    Date t1 = Json.parse(Json.text(a, "timeIn")), t2 = Json.parse(Json.text(a, "timeOut"));
                    if (t1 != null && t2 != null && t2.after(t1)) {
                        minutes += (t2.getTime() - t1.getTime()) / 60000;
                    }
                }
            }
            o.addProperty("attendance" + periods[i][0] + "DaysPresent", present.size());
            o.addProperty("attendance" + periods[i][0] + "HourWorked", hhmm(minutes));
        }
        o.addProperty("visitTodayBeat", "");
        o.addProperty("visitYesterdayBeat", "");
        String[] names = {"Today", "Yesterday", "MTD", "LastMonth"};
        long[][] all = {day, yesterday, mtd, lastMonth};
        for (int i = 0; i < names.length; i++) {
            long[] range = all[i];
            List<JsonObject> ins = checkIns(s, "visitCheckIns", userId, range);
            Set<Integer> doneCustomers = new HashSet<>(), updatedCustomers = new HashSet<>(), missedCustomers = new HashSet<>(), productiveCustomers = new HashSet<>();
            ins.forEach(c -> doneCustomers.add(Json.num(c, "CustomerID")));
            List<JsonObject> statuses = visitStatuses(s, userId, range);
            for (JsonObject r : statuses) {
                JsonObject v = s.first("visits", "ID", Json.num(r, "VisitID"));
                updatedCustomers.add(v == null ? 0 : Json.num(v, "CustomerID"));
            }
            long missed = 0;
            for (JsonObject v : planned(s, u, userId, range)) {
                if (missed(s, v)) {
                    missed++;
                    missedCustomers.add(Json.num(v, "CustomerID"));
                }
            }
            List<JsonObject> orders = orders(s, u, userId, range);
            long productive = 0;
            for (JsonObject c : ins) {
                boolean ordered = false;
                for (JsonObject ord : orders) {
                    ordered |= Json.num(ord, "VisitID") == Json.num(c, "VisitID") && Json.num(c, "VisitID") > 0
                            || Json.num(ord, "CustomerID") == Json.num(c, "CustomerID");
                }
                if (ordered) {
                    productive++;
                    productiveCustomers.add(Json.num(c, "CustomerID"));
                }
            }
            o.addProperty("Visit" + names[i] + "Done", ins.size());
            o.addProperty("Visit" + names[i] + "Updated", statuses.size());
            o.addProperty("Visit" + names[i] + "Missed", missed);
            o.addProperty("Visit" + names[i] + "Productive", productive);
            if ("MTD".equals(names[i])) {
                o.addProperty("VisitMTDUniqueDone", doneCustomers.size());
                o.addProperty("VisitMTDUniqueUpdated", updatedCustomers.size());
                o.addProperty("VisitMTDUniqueMissed", missedCustomers.size());
                o.addProperty("VisitMTDUniqueProductive", productiveCustomers.size());
            }
            Set<Integer> retailers = new HashSet<>();
            double value = 0;
            for (JsonObject ord : orders) {
                retailers.add(Json.num(ord, "CustomerID"));
                value += Json.dbl(ord, "NetAmount");
            }
            o.addProperty("Order" + names[i] + "Count", orders.size());
            o.addProperty("Order" + names[i] + "UniqueRetailer", retailers.size());
            o.addProperty("Order" + names[i] + "Value", value);
            // the user's leads as the lead summary counts them
            long generated = 0, assigned = 0, updated = 0, won = 0, lost = 0;
            for (JsonObject l : live(s, "leads", Books.companyOf(u))) {
                if (Json.num(l, "CreatedBy") == userId && in(Json.text(l, "CreatedTime"), range)) {
                    generated++;
                }
                if (assignee(l) == userId && Json.num(l, "AssignedBy") != userId && in(Json.text(l, "CreatedTime"), range)) {
                    assigned++;
                }
                for (JsonObject r : leadRows(l)) {
                    if (Json.num(r, "CreatedBy") == userId && in(Json.text(r, "CreatedTime"), range)) {
                        updated++;
                        int c = closing(s, r);
                        won += c == 1 ? 1 : 0;
                        lost += c == 2 ? 1 : 0;
                    }
                }
            }
            o.addProperty("Lead" + names[i] + "Generated", generated);
            o.addProperty("Lead" + names[i] + "Assigned", assigned);
            o.addProperty("Lead" + names[i] + "Updated", updated);
            o.addProperty("Lead" + names[i] + "Won", won);
            o.addProperty("Lead" + names[i] + "Lost", lost);
        }
        // the month's orders by product category: orders, retailers and value (results/SummaryCategoryData)
        Map<String, Set<Integer>> catOrders = new LinkedHashMap<>(), catRetailers = new LinkedHashMap<>();
        Map<String, Double> catTotal = new LinkedHashMap<>();
        for (JsonObject ord : orders(s, u, userId, mtd)) {
            for (JsonElement e : ord.has("Products") && ord.get("Products").isJsonArray() ? ord.getAsJsonArray("Products") : new JsonArray()) {
                JsonObject l = e.getAsJsonObject();
                JsonObject p = ProductArea.product(s, Json.num(l, "ProductID"));
                String cat = p == null ? "" : categoryNames(s, p)[0];
                catOrders.computeIfAbsent(cat, k -> new HashSet<>()).add(Json.num(ord, "ID"));
                catRetailers.computeIfAbsent(cat, k -> new HashSet<>()).add(Json.num(ord, "CustomerID"));
                catTotal.merge(cat, Json.dbl(l, "ProductAmount"), Double::sum);
            }
        }
        JsonArray categories = new JsonArray();
        for (String cat : catOrders.keySet()) {
            categories.add(Json.obj("CategoryName", cat, "orderCount", catOrders.get(cat).size(), "uniqueRetailer", catRetailers.get(cat).size(),
                    "orderTotal", catTotal.get(cat)));
        }
        o.add("mtdOrderCategory", categories);
        return o;
    }

    // ---- the team's day ---------------------------------------------------------------------

    /** The lead, order or visit figures of a day for the user and everyone the user may see (results/LeadReportData …). */
    private static Object teamDay(Store s, JsonObject q, JsonObject u, String what) {
        long[] day = dayEnding(Json.text(q, "EndDate"));
        int company = Books.companyOf(u);
        JsonArray data = new JsonArray();
        for (JsonObject m : Books.visibleUsers(s, u)) {
            int id = Json.num(m, "UserID");
            JsonObject row = Json.obj("CompanyID", company, "CreatedBy", Json.num(u, "UserID"), "UserID", id, "UserName", Records.name(m),
                    "ForDate", Json.format(new Date(day[1]), Json.DATE_TIME), "managerID", Json.num(m, "managerID"), "RoleID", Json.num(m, "roleID"),
                    "lowerHierarchyUsers", lowerOf(s, m), "colorCode", 0, "isDottedUser", false, "dottedManagerID", 0);
            if ("lead".equals(what)) {
                int generated = 0, assigned = 0, updated = 0;
                for (JsonObject l : live(s, "leads", company)) {
                    if (Json.num(l, "CreatedBy") == id && in(Json.text(l, "CreatedTime"), day)) {
                        generated++;
                    } else if (assignee(l) == id && Json.num(l, "AssignedBy") != id
                            && in(Json.text(l, "LastModifiedTime").isEmpty() ? Json.text(l, "CreatedTime") : Json.text(l, "LastModifiedTime"), day)) {
                        assigned++;
                    }
                    for (JsonObject r : leadRows(l)) {
                        if (Json.num(r, "CreatedBy") == id && in(Json.text(r, "CreatedTime"), day)) {
                            updated++;
                        }
                    }
                }
                row.addProperty("GeneratedLead", generated);
                row.addProperty("AssignedLead", assigned);
                row.addProperty("UpdatedLead", updated);
            } else if ("order".equals(what)) {
                List<JsonObject> orders = orders(s, u, id, day);
                double total = 0;
                for (JsonObject o : orders) {
                    total += Json.dbl(o, "NetAmount");
                }
                row.addProperty("GeneratedSalesOrder", orders.size());
                row.addProperty("TotalAmount", total);
            } else {
                List<JsonObject> planned = planned(s, u, id, day);
                int missed = 0;
                for (JsonObject v : planned) {
                    missed += missed(s, v) ? 1 : 0;
                }
                row.addProperty("PlannedVisit", planned.size());
                row.addProperty("ActualVisit", checkIns(s, "visitCheckIns", id, day).size());
                row.addProperty("MissedVisit", missed);
                row.addProperty("UpdatedVisit", visitStatuses(s, id, day).size());
            }
            data.add(row);
        }
        return Json.ok("Report", data);
    }

    /** How often each lead outcome was given by a user between StartDate and EndDate (whole days). */
    private static Object outcomeCount(Store s, JsonObject q, JsonObject u) {
        int userId = Json.num(q, "CreatedBy") > 0 ? Json.num(q, "CreatedBy") : Json.num(u, "UserID");
        long from = dayEnding(Json.text(q, "StartDate"))[0], to = dayEnding(Json.text(q, "EndDate"))[1];
        long[] range = {from, to};
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JsonObject l : live(s, "leads", Books.companyOf(u))) {
            for (JsonObject r : leadRows(l)) {
                if (Json.num(r, "CreatedBy") == userId && in(Json.text(r, "CreatedTime"), range) && Json.num(r, "OutcomeID") > 0) {
                    counts.merge(Json.num(r, "OutcomeID"), 1, Integer::sum);
                }
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : Books.ofCompany(s, "leadOutcomes", u)) {
            if (Books.active(o)) {
                a.add(Json.obj("LeadOutcomeValue", Json.text(o, "LeadOutcomeValue"), "LeadOutcomeCount", counts.getOrDefault(Json.num(o, "ID"), 0)));
            }
        }
        return Json.ok("Lead outcomes", a);
    }

    /** The users a summary covers: the one asked about (lowerUserID) or the caller, with the team for "Team". */
    private static List<Integer> covered(Store s, Request req, JsonObject u) {
        JsonObject who = req.getInt("lowerUserID") > 0 ? Records.user(s, req.getInt("lowerUserID")) : u;
        if (who == null || !Books.visibleUsers(s, u).contains(who)) {
            who = u;
        }
        List<Integer> ids = new ArrayList<>();
        ids.add(Json.num(who, "UserID"));
        if ("Team".equalsIgnoreCase(req.get("TeamOrSelf", ""))) {
            for (JsonObject m : Records.team(s, who)) {
                ids.add(Json.num(m, "UserID"));
            }
        }
        return ids;
    }

    /**
     * Ordered quantities or values (byQtyOrValue) by category and subcategory, or by category,
     * subcategory and product (isProductWise 1): this month, last month and the last twelve months.
     */
    private static Object orderSummary(Store s, Request req, JsonObject u) {
        List<Integer> ids = covered(s, req, u);
        boolean byValue = !"Qty".equalsIgnoreCase(req.get("byQtyOrValue", "Value"));
        boolean productWise = req.getInt("isProductWise") == 1;
        long[] cm = month(0), pm = month(1);
        long yearAgo = month(11)[0];
        Map<String, Map<String, Map<String, long[]>>> tree = new LinkedHashMap<>();
        for (JsonObject o : s.find("salesOrders", o -> SyncArea.company(o) == Books.companyOf(u) && ids.contains(Json.num(o, "CreatedBy"))
                && Json.num(o, "StatusID") != 3)) {
            Date d = Json.parse(Json.text(o, "CreatedTime"));
            if (d == null || d.getTime() < yearAgo) {
                continue;
            }
            for (JsonElement e : o.getAsJsonArray("Products")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject p = ProductArea.product(s, Json.num(l, "ProductID"));
                if (p == null) {
                    continue;
                }
                String[] names = categoryNames(s, p);
                long amount = byValue ? Math.round(Json.dbl(l, "ProductAmount")) : Json.num(l, "Quantity");
                long[] t = tree.computeIfAbsent(names[0], k -> new LinkedHashMap<>()).computeIfAbsent(names[1], k -> new LinkedHashMap<>())
                        .computeIfAbsent(productWise ? Json.text(p, "ProductName") : "", k -> new long[3]);
                t[0] += d.getTime() >= cm[0] ? amount : 0;
                t[1] += d.getTime() >= pm[0] && d.getTime() <= pm[1] ? amount : 0;
                t[2] += amount;
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Map<String, Map<String, long[]>>> cat : tree.entrySet()) {
            JsonArray subs = new JsonArray();
            for (Map.Entry<String, Map<String, long[]>> sub : cat.getValue().entrySet()) {
                long[] total = new long[3];
                JsonArray products = new JsonArray();
                for (Map.Entry<String, long[]> p : sub.getValue().entrySet()) {
                    for (int i = 0; i < 3; i++) {
                        total[i] += p.getValue()[i];
                    }
                    if (productWise) {
                        products.add(Json.obj("Product", p.getKey(), "SubCategory", sub.getKey(), "cMonthQuantity", p.getValue()[0],
                                "pMonthQuantity", p.getValue()[1], "lastTwelveMonthQuantity", p.getValue()[2]));
                    }
                }
                subs.add(Json.obj("SubCategory", sub.getKey(), "Product", "", "cMonthQuantity", total[0], "pMonthQuantity", total[1],
                        "lastTwelveMonthQuantity", total[2], "productList", products));
            }
            data.add(Json.obj("Category", cat.getKey(), "list", subs));
        }
        return Json.ok(data.size() == 0 ? "No orders in the last twelve months" : "Order summary", data);
    }

    /** Category and subcategory names of a product. */
    private static String[] categoryNames(Store s, JsonObject p) {
        JsonObject cat = s.first("productCategories", "ID", Json.num(p, "ProductCatId"));
        String sub = "";
        if (cat != null && cat.has("subCategory")) {
            for (JsonElement e : cat.getAsJsonArray("subCategory")) {
                if (Json.num(e.getAsJsonObject(), "ID") == Json.num(p, "ProductSubCatId")) {
                    sub = Json.text(e.getAsJsonObject(), "Name");
                }
            }
        }
        return new String[]{cat == null ? "" : Json.text(cat, "Name"), sub};
    }

    /** The lead figures of a user or team (results/LeadSummaryData): this month, last month and this year, by status, source and category. */
    private static Object leadSummary(Store s, Request req, JsonObject u) {
        List<Integer> ids = covered(s, req, u);
        String[] names = {"MTD", "LastMonth", "YTD"};
        long[][] ranges = {month(0), month(1), yearToDate()};
        JsonObject o = new JsonObject();
        List<JsonObject> leads = live(s, "leads", Books.companyOf(u));
        for (int i = 0; i < 3; i++) {
            long generated = 0, assigned = 0, updated = 0, won = 0, lost = 0;
            for (JsonObject l : leads) {
                if (ids.contains(Json.num(l, "CreatedBy")) && in(Json.text(l, "CreatedTime"), ranges[i])) {
                    generated++;
                }
                if (ids.contains(assignee(l)) && !ids.contains(Json.num(l, "AssignedBy")) && in(Json.text(l, "CreatedTime"), ranges[i])) {
                    assigned++;
                }
                for (JsonObject r : leadRows(l)) {
                    if (ids.contains(Json.num(r, "CreatedBy")) && in(Json.text(r, "CreatedTime"), ranges[i])) {
                        updated++;
                        int c = closing(s, r);
                        won += c == 1 ? 1 : 0;
                        lost += c == 2 ? 1 : 0;
                    }
                }
            }
            o.addProperty("Lead" + names[i] + "Generated", generated);
            o.addProperty("Lead" + names[i] + "Assigned", assigned);
            o.addProperty("Lead" + names[i] + "Updated", updated);
            o.addProperty("Lead" + names[i] + "Won", won);
            o.addProperty("Lead" + names[i] + "Lost", lost);
            o.addProperty("Lead" + names[i] + "Postponed", 0);
            o.addProperty("Lead" + names[i] + "Cancelled", 0);
        }
        // open leads by the month their order is expected and by their value
        String[] buckets = {"Total", "ThisMonth", "NextMonth", "GtNextMonth", "PreviousMonth", "LtPreviousMonth"};
        long[] counts = new long[buckets.length];
        double[] amounts = new double[buckets.length];
        Map<Integer, double[]> bySource = new LinkedHashMap<>(), byType = new LinkedHashMap<>(), byCategory = new LinkedHashMap<>();
        long[] thisMonth = month(0), previous = month(1);
        Calendar next = gmt();
        next.setTimeInMillis(thisMonth[1] + 1);
        next.add(Calendar.MONTH, 1);
        long nextEnd = next.getTimeInMillis() - 1;
        for (JsonObject l : leads) {
            if (!ids.contains(assignee(l)) || Json.num(l, "IsActive") == 0) {
                continue;
            }
            double value = 0;
            Set<Integer> counted = new HashSet<>();
            for (JsonElement e : l.has("ProductsList") ? l.getAsJsonArray("ProductsList") : new JsonArray()) {
                JsonObject p = e.getAsJsonObject();
                double v = Json.dbl(p, "Budget");
                value += v;
                JsonObject product = ProductArea.product(s, Json.num(p, "ProductID"));
                int category = Json.num(p, "CategoryID") > 0 || product == null ? Json.num(p, "CategoryID") : Json.num(product, "ProductCatId");
                double[] c = byCategory.computeIfAbsent(category, k -> new double[2]);
                c[0] += counted.add(category) ? 1 : 0;
                c[1] += v;
            }
            Date expected = Json.parse(Json.text(l, "OrderExpectedDate"));
            long t = expected == null ? -1 : expected.getTime();
            boolean[] hit = {true, t >= thisMonth[0] && t <= thisMonth[1], t > thisMonth[1] && t <= nextEnd, t > nextEnd,
                    t >= previous[0] && t <= previous[1], t >= 0 && t < previous[0]};
            for (int i = 0; i < buckets.length; i++) {
                if (hit[i]) {
                    counts[i]++;
                    amounts[i] += value;
                }
            }
            double[] src = bySource.computeIfAbsent(Json.num(l, "LeadSourceID"), k -> new double[2]);
            src[0]++;
            src[1] += value;
            double[] type = byType.computeIfAbsent(Json.num(l, "LeadTypeID"), k -> new double[2]);
            type[0]++;
            type[1] += value;
        }
        for (int i = 0; i < buckets.length; i++) {
            o.addProperty("LeadOrderExpected" + buckets[i] + "Count", counts[i]);
            o.addProperty("LeadOrderExpected" + buckets[i] + "Amount", amounts[i]);
        }
        JsonArray sources = new JsonArray(), types = new JsonArray(), categories = new JsonArray();
        for (Map.Entry<Integer, double[]> e : bySource.entrySet()) {
            JsonObject src = s.first("leadSources", "ID", e.getKey());
            sources.add(Json.obj("Source", src == null ? "" : Json.text(src, "LeadSourceValue"), "leadSourceID", e.getKey(),
                    "Count", (long) e.getValue()[0], "Amount", e.getValue()[1]));
        }
        for (Map.Entry<Integer, double[]> e : byType.entrySet()) {
            types.add(Json.obj("Type", e.getKey() == 1 ? "Hot" : e.getKey() == 2 ? "Warm" : e.getKey() == 3 ? "Cold" : "", "leadTypeID", e.getKey(),
                    "Count", (long) e.getValue()[0], "Amount", e.getValue()[1]));
        }
        for (Map.Entry<Integer, double[]> e : byCategory.entrySet()) {
            JsonObject cat = s.first("productCategories", "ID", e.getKey());
            categories.add(Json.obj("ProductCategory", cat == null ? "" : Json.text(cat, "Name"), "CategoryID", e.getKey(),
                    "Count", (long) e.getValue()[0], "Amount", e.getValue()[1]));
        }
        o.add("byLeadSourceList", sources);
        o.add("byLeadStatusList", types);
        o.add("byLeadProductCategoryList", categories);
        JsonObject settings = SettingsArea.settingsOf(s, Books.companyOf(u));
        o.addProperty("LeadStageQualifiedDisplayText", settings == null ? "" : Json.text(settings, "LeadQualifiedTextInLead"));
        o.addProperty("LeadStageTrialDisplayText", settings == null ? "" : Json.text(settings, "TrialDoneTextInLead"));
        o.addProperty("LeadStageNegotiationDisplayText", settings == null ? "" : Json.text(settings, "NegotiationTextInLead"));
        o.addProperty("LeadStage5DisplayText", settings == null ? "" : Json.text(settings, "leadStage5Text"));
        o.addProperty("LeadStage6DisplayText", settings == null ? "" : Json.text(settings, "leadStage6Text"));
        String[][] stages = {{"Qualified", "IsLeadQualified"}, {"Trial", "IsTrialDone"}, {"Negotiation", "IsNegotiationDone"},
                {"5", "LeadStage5"}, {"6", "LeadStage6"}};
        long none = 0;
        double noneAmount = 0;
        long[] stageCounts = new long[stages.length];
        double[] stageAmounts = new double[stages.length];
        // the chance of getting the order the lead form sends, in the summary's bands: up to 20%, 21 to 40% … 81 to 100%
        String[] chances = {"LessThan20", "LessThan21To40", "LessThan41To60", "LessThan61To80", "LessThan81To100"};
        long[] chanceCounts = new long[chances.length];
        double[] chanceAmounts = new double[chances.length];
        for (JsonObject l : leads) {
            if (!ids.contains(assignee(l)) || Json.num(l, "IsActive") == 0) {
                continue;
            }
            double value = 0;
            for (JsonElement e : l.has("ProductsList") ? l.getAsJsonArray("ProductsList") : new JsonArray()) {
                value += Json.dbl(e.getAsJsonObject(), "Budget");
            }
            // a lead counts in each stage its own flags mark, as the list's stage filters find it
            boolean staged = false;
            for (int i = 0; i < stages.length; i++) {
                if (Json.num(l, stages[i][1]) == 1) {
                    staged = true;
                    stageCounts[i]++;
                    stageAmounts[i] += value;
                }
            }
            if (!staged) {
                none++;
                noneAmount += value;
            }
            if (!Json.text(l, "ChanceOfGettingOrder").isEmpty()) {
                int band = Math.min(Math.max(Json.num(l, "ChanceOfGettingOrder") - 1, 0) / 20, chances.length - 1);
                chanceCounts[band]++;
                chanceAmounts[band] += value;
            }
        }
        for (int i = 0; i < chances.length; i++) {
            o.addProperty("LeadChanceToWin" + chances[i] + "Count", chanceCounts[i]);
            o.addProperty("LeadChanceToWin" + chances[i] + "Amount", chanceAmounts[i]);
        }
        o.addProperty("LeadStageNoneTotalCount", none);
        o.addProperty("LeadStageNoneTotalAmount", noneAmount);
        for (int i = 0; i < stages.length; i++) {
            o.addProperty("LeadStage" + stages[i][0] + "TotalCount", stageCounts[i]);
            o.addProperty("LeadStage" + stages[i][0] + "TotalAmount", stageAmounts[i]);
        }
        return Json.ok("Lead summary", o);
    }

    // ---- a customer's months ----------------------------------------------------------------

    /** A customer's visits, orders and leads by month over the period, and the most ordered categories and products (results/CustomerSummaryData). */
    static JsonObject customerSummary(Store s, JsonObject u, int customer, String from, String to, List<JsonObject> orders,
                                      List<JsonObject> visits, List<JsonObject> leads) {
        Date start = Json.parse(from), end = Json.parse(to);
        if (end == null) {
            end = new Date();
        }
        if (start == null) {
            Calendar c = gmt();
            c.setTime(end);
            c.add(Calendar.MONTH, -2);
            start = c.getTime();
        }
        JsonArray months = new JsonArray();
        Calendar c = gmt();
        c.setTime(start);
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int guard = 0; guard < 36 && !c.getTime().after(end); guard++) {
            String key = Json.format(c.getTime(), "yyyy/MM");
            long doneVisits = 0, reports = 0, orderCount = 0, generated = 0, updated = 0, won = 0, lost = 0;
            double value = 0;
            for (JsonObject v : visits) {
                for (JsonObject ci : s.find("visitCheckIns", x -> Json.num(x, "VisitID") == Json.num(v, "ID"))) {
                    doneVisits += Json.day(Json.text(ci, "CheckInTime")).startsWith(key) ? 1 : 0;
                }
                for (JsonObject r : s.find("visitStatuses", x -> Json.num(x, "VisitID") == Json.num(v, "ID"))) {
                    reports += Json.day(Json.text(r, "CreatedTime").isEmpty() ? Json.text(r, "InteractionTime") : Json.text(r, "CreatedTime")).startsWith(key) ? 1 : 0;
                }
            }
            for (JsonObject o : orders) {
                if (Json.num(o, "StatusID") != 3 && Json.day(Json.text(o, "CreatedTime")).startsWith(key)) {
                    orderCount++;
                    value += Json.dbl(o, "NetAmount");
                }
            }
            for (JsonObject l : leads) {
                generated += Json.day(Json.text(l, "CreatedTime")).startsWith(key) ? 1 : 0;
                for (JsonObject r : leadRows(l)) {
                    if (Json.day(Json.text(r, "CreatedTime")).startsWith(key)) {
                        updated++;
                        int cl = closing(s, r);
                        won += cl == 1 ? 1 : 0;
                        lost += cl == 2 ? 1 : 0;
                    }
                }
            }
            months.add(Json.obj("month-year", Json.format(c.getTime(), "MMM-yyyy"), "monthDoneVisit", doneVisits, "monthVisitReport", reports,
                    "monthOrderCount", orderCount, "monthOrderValue", value, "montLeadGenerated", generated, "monthLeadUpdated", updated,
                    "monthLeadWon", won, "monthLeadLost", lost));
            c.add(Calendar.MONTH, 1);
        }
        long recent = System.currentTimeMillis() - 30 * DAY;
        Map<String, double[]> byCategory = new LinkedHashMap<>(), byProduct = new LinkedHashMap<>();
        for (JsonObject o : orders) {
            if (Json.num(o, "StatusID") == 3) {
                continue;
            }
            Date d = Json.parse(Json.text(o, "CreatedTime"));
            boolean last30 = d != null && d.getTime() >= recent;
            for (JsonElement e : o.getAsJsonArray("Products")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject p = ProductArea.product(s, Json.num(l, "ProductID"));
                String[] keys = {p == null ? "" : categoryNames(s, p)[0], p == null ? Json.text(l, "Name") : Json.text(p, "ProductName")};
                for (int i = 0; i < 2; i++) {
                    double[] t = (i == 0 ? byCategory : byProduct).computeIfAbsent(keys[i], k -> new double[4]);
                    t[0] += Json.num(l, "Quantity");
                    t[1] += Json.dbl(l, "ProductAmount");
                    t[2] += last30 ? Json.num(l, "Quantity") : 0;
                    t[3] += last30 ? Json.dbl(l, "ProductAmount") : 0;
                }
            }
        }
        JsonObject summary = new JsonObject();
        summary.add("resultList", months);
        summary.add("topFiveOrderDataByCategoty", top(byCategory, 5));
        summary.add("topTenOrderDataByProduct", top(byProduct, 10));
        return summary;
    }

    private static JsonArray top(Map<String, double[]> totals, int n) {
        List<Map.Entry<String, double[]>> list = new ArrayList<>(totals.entrySet());
        list.sort((a, b) -> Double.compare(b.getValue()[1], a.getValue()[1]));
        JsonArray a = new JsonArray();
        for (int i = 0; i < Math.min(n, list.size()); i++) {
            double[] t = list.get(i).getValue();
            a.add(Json.obj("subject", list.get(i).getKey(), "totalPeriodQty", (long) t[0], "totalPeriodValue", t[1],
                    "lastThirthDayPeriodQty", (long) t[2], "lastThirthDayPeriodValue", t[3]));
        }
        return a;
    }

    // ---- reports by mail --------------------------------------------------------------------

    private static String cell(String v) {
        return v.contains(",") || v.contains("\"") || v.contains("\n") ? "\"" + v.replace("\"", "\"\"") + "\"" : v;
    }

    /** The records as CSV: one column per plain value of the records, in the order they first appear. */
    static String csv(List<JsonObject> rows) {
        Set<String> columns = new LinkedHashSet<>();
        for (JsonObject r : rows) {
            for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                if (e.getValue().isJsonPrimitive() || e.getValue().isJsonNull()) {
                    columns.add(e.getKey());
                }
            }
        }
        StringBuilder b = new StringBuilder();
        b.append(String.join(",", columns)).append("\n");
        for (JsonObject r : rows) {
            List<String> cells = new ArrayList<>();
            for (String c : columns) {
                cells.add(cell(Json.text(r, c)));
            }
            b.append(String.join(",", cells)).append("\n");
        }
        return b.toString();
    }

    /** Keeps the report's file and mails it; the answer the app shows. */
    static Object mail(Store s, JsonObject u, String to, String title, List<JsonObject> rows) {
        String address = to == null || to.trim().isEmpty() ? Json.text(u, "EmailID") : to.trim();
        if (address.isEmpty()) {
            return Json.fail("Enter the email address to send the report to");
        }
        String url = Records.saveFile(s, "report" + Json.num(u, "UserID"), csv(rows).getBytes(StandardCharsets.UTF_8), title.replaceAll("\\W+", "_") + ".csv");
        s.add("mails", "ID", Json.obj("To", address, "Subject", title, "Attachment", url, "Rows", rows.size(), "CompanyID", Books.companyOf(u),
                "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now()));
        System.out.println("backend: mail to " + address + ": " + title + " (" + rows.size() + " rows) " + url);
        return Json.ok(title + " will be sent to " + address, null);
    }

    /** The kind and the time key of each report the app numbers (ReportTypeID). */
    private static String[] reportKind(int type) {
        switch (type) {
            case 1:
                return new String[]{"coldCalls", "CreatedTime", "Cold call report"};
            case 2:
                return new String[]{"leads", "CreatedTime", "Lead report"};
            case 3:
                return new String[]{"proposals", "CreatedTime", "Proposal report"};
            case 4:
                return new String[]{"salesOrders", "CreatedTime", "Sales order report"};
            case 5:
                return new String[]{"purchaseOrders", "CreatedTime", "Purchase order report"};
            case 6:
                return new String[]{"invoices", "CreatedTime", "Invoice report"};
            case 7:
                return new String[]{"visitCheckIns", "CheckInTime", "Daily report"};
            case 9:
                return new String[]{"visits", "NextActionTime", "Visit report"};
            case 10:
                return new String[]{"visitStocks", "StockDate", "Visit stock report"};
            case 11:
                return new String[]{"visitTertiary", "CreatedTime", "Visit tertiary report"};
            case 15:
                return new String[]{"attendance", "attendanceDate", "Attendance report"};
            case 16:
                return new String[]{"leaves", "date", "Leave report"};
            case 17:
                return new String[]{"attendance", "timeIn", "Attendance log report"};
            case 18:
                return new String[]{"tracking", "date", "Tracking report"};
            case 25:
                return new String[]{"activities", "CreatedTime", "Activity report"};
            case 28:
                return new String[]{"visitCheckIns", "CheckInTime", "Daily movement report"};
            default:
                return null;
        }
    }

    private static final String[] OWNERS = {"CreatedBy", "UserID", "ReAssigned", "AssignedTo", "OriginalAssignee", "createdBy", "userID"};

    /** Whose a record is: the first of its owner keys that names a user. */
    private static int owner(JsonObject o) {
        for (String k : OWNERS) {
            if (Json.num(o, k) > 0) {
                return Json.num(o, k);
            }
        }
        return 0;
    }

    /** A report of one kind of record (ReportTypeID) over StartDate to EndDate (or Month and Year), for UserID or everyone the user may see. */
    private static Object excel(Store s, JsonObject q, JsonObject f, JsonObject u) {
        String[] kind = reportKind(Json.num(q, "ReportTypeID"));
        if (kind == null) {
            return Json.fail("Unknown report");
        }
        List<Integer> users = new ArrayList<>();
        for (JsonObject m : Books.visibleUsers(s, u)) {
            if (Json.num(f, "UserID") <= 0 || Json.num(m, "UserID") == Json.num(f, "UserID")) {
                users.add(Json.num(m, "UserID"));
            }
        }
        String from = Json.text(f, "StartDate"), to = Json.text(f, "EndDate");
        if (Json.num(f, "Month") > 0 && Json.num(f, "Year") > 0) {
            from = String.format(Locale.US, "%04d/%02d/01", Json.num(f, "Year"), Json.num(f, "Month"));
            Calendar c = gmt();
            c.setTime(Json.parse(from));
            c.add(Calendar.MONTH, 1);
            c.add(Calendar.DATE, -1);
            to = Json.format(c.getTime(), "yyyy/MM/dd");
        }
        String start = from, end = toDayEnd(to);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : s.list(kind[0])) {
            if (SyncArea.company(o) != Books.companyOf(u) && !"leaves".equals(kind[0]) && !"tracking".equals(kind[0]) && !"attendance".equals(kind[0])) {
                continue;
            }
            boolean mine = false;
            for (String k : OWNERS) {
                mine |= o.has(k) && users.contains(Json.num(o, k));
            }
            if (mine && Books.within(o, kind[1], start, end)) {
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing(o -> Json.text(o, kind[1])));
        if (Json.num(q, "SortType") == 2) {
            // by user, each user's records still in date order
            rows.sort(Comparator.comparing(o -> Records.name(Records.user(s, owner(o)))));
        }
        return mail(s, u, Json.text(q, "EmailID"), kind[2], rows);
    }

    private static Object customerReport(Store s, Request req, JsonObject u) {
        List<JsonObject> rows = new ArrayList<>();
        for (String kind : new String[]{"customers", "vendors"}) {
            for (JsonObject c : Books.ofCompany(s, kind, u)) {
                if (Books.active(c)) {
                    rows.add(c);
                }
            }
        }
        return mail(s, u, req.get("Email"), "Customer and vendor report", rows);
    }

    private static Object expenseReport(Store s, Request req, JsonObject u) {
        List<Integer> users = new ArrayList<>();
        for (JsonObject m : Books.visibleUsers(s, u)) {
            users.add(Json.num(m, "UserID"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : s.list("expenses")) {
            if (users.contains(Json.num(e, "UserID") > 0 ? Json.num(e, "UserID") : Json.num(e, "CreatedBy"))
                    && (Books.within(e, "startDate", req.get("StartDate", ""), toDayEnd(req.get("EndDate", "")))
                    || Books.within(e, "CreatedTime", req.get("StartDate", ""), toDayEnd(req.get("EndDate", ""))))) {
                rows.add(e);
            }
        }
        return mail(s, u, req.get("EmailID"), "Expense report", rows);
    }

    private static Object feedbackReport(Store s, Request req, JsonObject u) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : s.list("feedbackAnswers")) {
            if (Json.num(a, "companyId") == Books.companyOf(u) && Books.within(a, "CreatedTime", req.get("StartDate", ""), toDayEnd(req.get("EndDate", "")))) {
                JsonObject row = a.deepCopy();
                JsonObject question = s.first("feedbackQuestions", "id", Json.num(a, "questionId"));
                if (question != null) {
                    row.addProperty("question", Json.text(question, "desc"));
                }
                rows.add(row);
            }
        }
        return mail(s, u, req.get("Email"), "Feedback report", rows);
    }
}
