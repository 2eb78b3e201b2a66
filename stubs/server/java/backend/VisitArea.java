package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Visits: planned, unplanned, direct, manual, multiple-customer and joint visits, their check-ins
 * and check-outs (at the customer's address, manual ones and the ones that wait for approval), the
 * visit report (status, outcome and next action), the close and the re-assignment, the lists of
 * open and closed visits and the close OTP.
 *
 * Kinds: "visits" (results/PlannedVisitData keys; VisitStatusID 1 open, 2 closed, 3 waiting for
 * approval), "visitStatuses" (VisitStatusList keys), "visitCheckIns" (CheckInData keys;
 * CheckInCheckOutStatusID 1 when the place is confirmed, StatusID 1 waiting, 2 approved, 3
 * rejected), "tempCustomers" (TempCustomerDIO keys, the customer of an unplanned visit),
 * "jointVisits" (JointVisitData keys) and "visitSteps" done per visit ("visitStepData").
 * The check-in rules serve the lead check-ins as well (see Place).
 */
final class VisitArea {

    static final String NOT_THERE = "You are not at work location, please refresh location";

    private static final Random RANDOM = new Random();

    private VisitArea() {
    }

    static void register(Router r, Store s) {
        r.on("/salesproprod/addEditVisit", Auth.guard(s, (req, u) -> addEdit(s, req, u)));
        r.on("/salesproprod/addMultipleVisitsForCustomerList", Auth.guard(s, (req, u) -> addMultiple(s, req, u)));
        r.on("/salesproprod/addManualVisit", Auth.guard(s, (req, u) -> addManual(s, req, u)));
        r.on("/salesproprod/addJointVisit", Auth.guard(s, (req, u) -> addJoint(s, req, u)));
        r.on("/salesproprod/getJointVisitList", Auth.guard(s, (req, u) -> jointList(s, req, u)));
        r.on("/salesproprod/deleteJointVisit", Auth.guard(s, (req, u) -> deleteJoint(s, req, u)));
        r.on("/salesproprod/getPlannedVisits", Auth.guard(s, (req, u) -> list(s, req.json("getPlannedVisitsJson"), u, 1, false)));
        r.on("/salesproprod/getUnPlannedVisits", Auth.guard(s, (req, u) -> list(s, req.json("getUnPlannedVisitsJson"), u, 2, false)));
        r.on("/salesproprod/getPlannedVisitsClose", Auth.guard(s, (req, u) -> list(s, req.json("getPlannedVisitsClosedJson"), u, 1, true)));
        r.on("/salesproprod/getUnPlannedVisitsClose", Auth.guard(s, (req, u) -> list(s, req.json("getUnPlannedVisitsClosedJson"), u, 2, true)));
        r.on("/salesproprod/visitCheckIn", Auth.guard(s, (req, u) -> checkIn(s, VISIT, req.json("visitCheckInJson"), u, false)));
        r.on("/salesproprod/visitManualCheckIn", Auth.guard(s, (req, u) -> checkIn(s, VISIT, req.json("visitManualCheckInJson"), u, true)));
        r.on("/salesproprod/visitCheckOut", Auth.guard(s, (req, u) -> checkOut(s, VISIT, req.json("visitCheckOutJson"), u, false)));
        r.on("/salesproprod/visitManualCheckOut", Auth.guard(s, (req, u) -> checkOut(s, VISIT, req.json("visitManualCheckOutJson"), u, true)));
        r.on("/salesproprod/updateCheckIn", Auth.guard(s, (req, u) -> confirmCheckIn(s, VISIT, req.json("updateCheckInJson"), u)));
        r.on("/salesproprod/deleteCheckIn", Auth.guard(s, (req, u) -> deleteCheckIn(s, VISIT, req.json("deleteCheckInJson"), u)));
        r.on("/salesproprod/visitCheckInSendApproval", Auth.guard(s, (req, u) -> askCheckInApproval(s, VISIT, req.json("visitCheckInSendApprovalJson"), u)));
        r.on("/salesproprod/updateVisitStatus", Auth.guard(s, (req, u) -> report(s, req.json("updateVisitStatusJson"), u)));
        r.on("/salesproprod/closeVisit", Auth.guard(s, (req, u) -> close(s, req.json("closeVisitJson"), u)));
        r.on("/salesproprod/assignedVisit", Auth.guard(s, (req, u) -> assign(s, req.json("assignedVisitJson"), u)));
        r.on("/salesproprod/getVisitReportOtpByVisitAndUserID", Auth.guard(s, (req, u) -> closeOtp(s, req, u)));
        r.on("/salesproprod/addStepVisitData", Auth.guard(s, (req, u) -> steps(s, req, u)));
    }

    // ---- shared helpers (the other field areas use them too) ----------------------------------

    static int company(JsonObject u) {
        return Json.num(u, "CompanyID");
    }

    /** A time the app sent, in the server's format; now when it sent none or none readable. */
    static String time(String sent) {
        Date d = Json.parse(sent);
        return Json.format(d == null ? new Date() : d, Json.DATE_TIME);
    }

    /** A time the app sent, in the server's format, or "" when none. */
    static String timeOrBlank(String sent) {
        Date d = Json.parse(sent);
        return d == null ? "" : Json.format(d, Json.DATE_TIME);
    }

    static String userName(Store s, int id) {
        return Records.name(Records.user(s, id));
    }

    static JsonObject customer(Store s, int id) {
        return id <= 0 ? null : AttendanceArea.client(s, id);
    }

    static String customerName(Store s, int id) {
        JsonObject c = customer(s, id);
        return c == null ? "" : Json.text(c, "Name");
    }

    static String contactName(Store s, int id) {
        JsonObject c = id <= 0 ? null : s.first("contacts", "ID", id);
        return c == null ? "" : (Json.text(c, "FirstName") + " " + Json.text(c, "LastName")).trim();
    }

    /** The address of a customer (by AddressMasterID or AddressID; the first when none is named). */
    static JsonObject address(Store s, int customerId, int addressId) {
        JsonObject c = customer(s, customerId);
        if (c == null || !c.has("AddressList")) {
            return null;
        }
        for (JsonElement e : c.getAsJsonArray("AddressList")) {
            JsonObject a = e.getAsJsonObject();
            if (addressId <= 0 || Json.num(a, "AddressMasterID") == addressId || Json.num(a, "AddressID") == addressId) {
                return a;
            }
        }
        return null;
    }

    /** The next number of a company's series of a kind. */
    static int postfix(Store s, String kind, int companyId) {
        int max = 0;
        for (JsonObject o : s.find(kind, o -> SyncArea.company(o) == companyId)) {
            max = Math.max(max, Json.num(o, "SeriesPostfix"));
        }
        return max + 1;
    }

    /** The user and everyone below (everyone of the company for an admin). */
    static List<Integer> people(Store s, JsonObject u) {
        List<Integer> ids = new ArrayList<>();
        ids.add(Json.num(u, "UserID"));
        for (JsonObject m : Records.isAdmin(u) ? Records.members(s, company(u)) : Records.team(s, u)) {
            if (!ids.contains(Json.num(m, "UserID"))) {
                ids.add(Json.num(m, "UserID"));
            }
        }
        return ids;
    }

    /** Copies the keys of a sent object onto a record, except the ones the server keeps. */
    static void copy(JsonObject from, JsonObject to, String... keep) {
        List<String> kept = java.util.Arrays.asList(keep);
        for (String k : from.keySet()) {
            if (!kept.contains(k) && !from.get(k).isJsonNull()) {
                to.add(k, from.get(k).deepCopy());
            }
        }
    }

    /** The records of a kind that belong to one parent record (e.g. the check-ins of visit 4). */
    static List<JsonObject> of(Store s, String kind, String key, int id) {
        List<JsonObject> list = s.find(kind, o -> Json.num(o, key) == id && id > 0);
        list.sort(Comparator.comparing(o -> Json.num(o, "ID")));
        return list;
    }

    static boolean inRange(String when, String start, String end) {
        Date d = Json.parse(when);
        Date from = Json.parse(start);
        Date to = Json.parse(end);
        if (d == null) {
            return from == null && to == null;
        }
        return (from == null || !d.before(from)) && (to == null || !d.after(to));
    }

    static Object notFound(String what) {
        return Json.fail("No such " + what);
    }

    // ---- the visit as the app reads it ----------------------------------------------------------

    /** The visit with its customer, contact, products, reports, check-ins and the steps' latest entries. */
    static JsonObject view(Store s, JsonObject v) {
        JsonObject o = Json.without(v, "VisitStepData", "Deleted");
        int id = Json.num(v, "ID");
        JsonObject c = customer(s, Json.num(v, "CustomerID"));
        JsonObject temp = Json.num(v, "TempCustomerID") > 0 ? s.first("tempCustomers", "TempCustomerID", Json.num(v, "TempCustomerID")) : null;
        if (c != null) {
            o.add("CustomerDetails", c.deepCopy());
            o.addProperty("CustomerName", Json.text(c, "Name"));
        } else if (temp != null) {
            o.addProperty("CustomerName", Json.text(temp, "CustomerName"));
        }
        if (temp != null) {
            JsonObject t = Json.without(temp, "CompanyID", "ID");
            JsonObject profile = VisitStepArea.profileOf(s, Json.num(temp, "TempCustomerID"));
            if (profile != null) {
                t.add("CustomerProfile", profile);
            }
            o.add("tempCustomerObj", t);
        }
        if (Json.num(v, "ContactID") > 0) {
            o.addProperty("ContactName", contactName(s, Json.num(v, "ContactID")));
        }
        o.addProperty("createdByName", userName(s, Json.num(v, "CreatedBy")));
        if (!o.has("ProductsList")) {
            o.add("ProductsList", new JsonArray());
        }
        o.add("VisitStatusList", Store.array(of(s, "visitStatuses", "VisitID", id)));
        List<JsonObject> checkIns = of(s, "visitCheckIns", "VisitID", id);
        JsonArray list = new JsonArray();
        for (JsonObject ci : checkIns) {
            list.add(Json.without(ci, "CheckOutLattitude", "CheckOutLongitude", "CheckInAddress", "CheckOutAddress"));
        }
        o.add("VisitCheckInCheckOutList", list);
        if (!checkIns.isEmpty()) {
            JsonObject last = checkIns.get(checkIns.size() - 1);
            o.addProperty("CheckInTime", Json.text(last, "CheckInTime"));
            o.addProperty("CheckOutTime", Json.text(last, "CheckOutTime"));
            o.addProperty("VisitManualCheckIn", Json.num(last, "VisitManualCheckIn"));
            o.addProperty("VisitManualCheckOut", Json.num(last, "VisitManualCheckOut"));
            o.addProperty("ManualCheckInStatusID", Json.num(last, "ManualCheckInStatusID"));
            o.addProperty("ManualCheckOutStatusID", Json.num(last, "ManualCheckOutStatusID"));
            o.addProperty("checkInAddress", Json.text(last, "CheckInAddress"));
            o.addProperty("checkOutAddress", Json.text(last, "CheckOutAddress"));
            if (!Json.text(last, "CheckOutTime").isEmpty()) {
                Date in = Json.parse(Json.text(last, "CheckInTime")), out = Json.parse(Json.text(last, "CheckOutTime"));
                if (in != null && out != null) {
                    long min = (out.getTime() - in.getTime()) / 60000;
                    o.addProperty("diffOfCheckInOutTime", String.format("%02d:%02d", min / 60, min % 60));
                    o.addProperty("minutes", "" + min);
                }
            }
        }
        if (Json.bool(v, "IsManual")) {
            // a manual visit waits (3) until the manager approves it (closed, 2)
            int st = Json.num(v, "StatusID");
            o.addProperty("VisitStatusID", st == 2 ? 2 : st == 3 ? 2 : 3);
            if (st == 3) {
                o.addProperty("IsActive", 0);
            }
        }
        o.addProperty("IsManual", Json.bool(v, "IsManual"));
        o.add("customFormFilledValues", VisitStepArea.filledForms(s, id));
        JsonObject collection = latest(s, "visitCollections", "visitID", id);
        if (collection != null) {
            o.add("visitCollection", collection.deepCopy());
        }
        JsonObject share = latest(s, "visitCounterShares", "visitID", id);
        if (share != null) {
            o.add("visitCounterShare", VisitStepArea.counterShareView(s, share));
        }
        o.addProperty("isPictureAvailable", of(s, "visitImages", "VisitID", id).isEmpty() ? 0 : 1);
        if (!o.has("BeatPlanID") || o.get("BeatPlanID").isJsonNull()) {
            o.addProperty("BeatPlanID", "");
        }
        return o;
    }

    static JsonObject latest(Store s, String kind, String key, int id) {
        List<JsonObject> list = of(s, kind, key, id);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    static JsonObject visit(Store s, int id) {
        JsonObject v = id > 0 ? s.first("visits", "ID", id) : null;
        return v == null || Json.bool(v, "Deleted") ? null : v;
    }

    // ---- add and edit -----------------------------------------------------------------------------

    private static Object addEdit(Store s, Request req, JsonObject u) {
        JsonObject sent = req.json("addUpdateVisitJson");
        JsonElement products = req.jsonAny("addUpdateVisitProductJson");
        JsonObject temp = req.json("addTempCustomerJson");
        boolean edit = Json.num(sent, "ID") > 0;
        JsonObject v = edit ? visit(s, Json.num(sent, "ID")) : null;
        if (edit && v == null) {
            return notFound("visit");
        }
        if (!edit && Json.num(sent, "CustomerID") <= 0 && temp.size() == 0 && Json.text(sent, "CustomerName").isEmpty()) {
            return Json.fail("Select the customer of the visit");
        }
        if (v == null) {
            v = newVisit(s, sent, u);
        } else {
            copy(sent, v, "ID", "CompanyID", "SeriesPostfix", "CreatedBy", "CreatedTime", "VisitStatusID", "TempCustomerID");
            v.addProperty("NextActionTime", timeOrBlank(Json.text(v, "NextActionTime")));
            v.addProperty("LastModifiedBy", Json.num(u, "UserID"));
            v.addProperty("LastModifiedTime", Json.now());
        }
        if (products != null && products.isJsonArray()) {
            v.add("ProductsList", products(products.getAsJsonArray()));
        }
        if (temp.size() > 0) {
            JsonObject t = Json.num(v, "TempCustomerID") > 0 ? s.first("tempCustomers", "TempCustomerID", Json.num(v, "TempCustomerID")) : null;
            if (t == null) {
                t = Json.obj("CompanyID", company(u));
                s.add("tempCustomers", "TempCustomerID", t);
            }
            copy(temp, t, "TempCustomerID", "CompanyID", "ID");
            v.addProperty("TempCustomerID", Json.num(t, "TempCustomerID"));
        }
        v.addProperty("CustomerName", customerOf(s, v));
        if (!edit) {
            s.add("visits", "ID", v);
            announce(s, v, u);
        }
        return Json.ok(edit ? "Visit updated successfully" : "Visit added successfully", view(s, v));
    }

    private static JsonArray products(JsonArray sent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject p = e.getAsJsonObject();
            if (Json.num(p, "ProductID") > 0) {
                out.add(Json.obj("ProductID", Json.num(p, "ProductID"), "Quantity", Json.num(p, "Quantity"), "Budget", Json.dbl(p, "Budget")));
            }
        }
        return out;
    }

    /** A new visit record from what the app sent (not stored yet). */
    static JsonObject newVisit(Store s, JsonObject sent, JsonObject u) {
        JsonObject v = new JsonObject();
        copy(sent, v, "ID", "SeriesPostfix", "ProductsList", "VisitStatusList", "VisitCheckInCheckOutList", "CustomerDetails", "tempCustomerObj");
        int type = Json.num(sent, "VisitTypeID") > 0 ? Json.num(sent, "VisitTypeID") : 1;
        int assignee = Json.num(sent, "ReAssigned") > 0 ? Json.num(sent, "ReAssigned")
                : Json.num(sent, "OriginalAssignee") > 0 ? Json.num(sent, "OriginalAssignee") : Json.num(u, "UserID");
        v.addProperty("CompanyID", company(u));
        v.addProperty("VisitTypeID", type);
        v.addProperty("VisitStatusID", 1);
        v.addProperty("SeriesPrefix", Json.text(sent, "SeriesPrefix"));
        v.addProperty("SeriesPostfix", postfix(s, "visits", company(u)));
        v.addProperty("OriginalAssignee", assignee);
        v.addProperty("ReAssigned", assignee);
        v.addProperty("AssignedBy", Json.num(u, "UserID"));
        v.addProperty("AssignedTime", Json.now());
        v.addProperty("CreatedBy", Json.num(u, "UserID"));
        v.addProperty("CreatedTime", Json.now());
        v.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        v.addProperty("LastModifiedTime", Json.now());
        v.addProperty("IsActive", 1);
        String next = timeOrBlank(Json.text(sent, "NextActionTime"));
        v.addProperty("NextActionTime", next);
        v.addProperty("OriginalNextActionTime", Json.text(sent, "OriginalNextActionTime").isEmpty() ? next : timeOrBlank(Json.text(sent, "OriginalNextActionTime")));
        v.addProperty("OriginalNextActionID", Json.num(sent, "OriginalNextActionID") > 0 ? Json.num(sent, "OriginalNextActionID") : Json.num(sent, "NextActionID"));
        for (String k : new String[]{"CustomerID", "ContactID", "AddressMasterID", "NextActionID", "LeadID", "TempCustomerID"}) {
            v.addProperty(k, Json.num(sent, k));
        }
        v.addProperty("Conclusion", Json.text(sent, "Conclusion"));
        v.add("ProductsList", new JsonArray());
        return v;
    }

    /** Tells the assignee of a visit someone else planned for them. */
    static void announce(Store s, JsonObject v, JsonObject u) {
        int to = Json.num(v, "ReAssigned");
        if (to > 0 && to != Json.num(u, "UserID")) {
            String kind = Json.num(v, "VisitTypeID") == 2 ? "an unplanned" : "a planned";
            Records.alert(s, to, 124, Records.name(u) + " has assigned " + kind + " visit to " + customerOf(s, v) + " to you",
                    "PVA" + Json.num(v, "ID"), Json.obj("ID", Json.num(u, "UserID"), "VisitID", Json.num(v, "ID"),
                            "VisitTypeID", Json.num(v, "VisitTypeID"), "CustomerID", Json.num(v, "CustomerID"),
                            "SeriesPrefix", Json.text(v, "SeriesPrefix"), "SeriesPostfix", Json.num(v, "SeriesPostfix"),
                            "AssignBy", Json.num(u, "UserID"), "AssignTo", to, "CompanyID", company(u)));
        }
    }

    static String customerOf(Store s, JsonObject v) {
        String name = customerName(s, Json.num(v, "CustomerID"));
        if (name.isEmpty() && Json.num(v, "TempCustomerID") > 0) {
            JsonObject t = s.first("tempCustomers", "TempCustomerID", Json.num(v, "TempCustomerID"));
            name = t == null ? "" : Json.text(t, "CustomerName");
        }
        return name.isEmpty() ? Json.text(v, "CustomerName") : name;
    }

    /** One planned visit per customer of the list, each at its own time. */
    private static Object addMultiple(Store s, Request req, JsonObject u) {
        JsonObject sent = req.json("addUpdateVisitJson");
        JsonElement customers = req.jsonAny("customerDetailsJson");
        if (customers == null || !customers.isJsonArray() || customers.getAsJsonArray().size() == 0) {
            return Json.fail("Select the customers of the visits");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : customers.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            JsonObject one = sent.deepCopy();
            one.addProperty("CustomerID", Json.num(c, "CustomerID"));
            one.addProperty("CustomerName", Json.text(c, "CustomerName"));
            JsonObject addr = address(s, Json.num(c, "CustomerID"), 0);
            one.addProperty("AddressMasterID", addr == null ? 0 : Json.num(addr, "AddressMasterID"));
            if (c.has("NextActionTime")) {
                one.addProperty("NextActionTime", Json.text(c, "NextActionTime"));
                one.addProperty("OriginalNextActionTime", Json.text(c, "NextActionTime"));
            }
            JsonObject v = newVisit(s, one, u);
            v.addProperty("CustomerName", customerOf(s, v));
            s.add("visits", "ID", v);
            announce(s, v, u);
            out.add(view(s, v));
        }
        return Json.ok(out.size() + " visits added successfully", out);
    }

    /**
     * A visit done without checking in at the time: a closed visit with one manual check-in and
     * check-out, approved by the manager when the company asks for it (notification 152).
     */
    private static Object addManual(Store s, Request req, JsonObject u) {
        JsonObject sent = req.json("addManualVisitJson");
        if (Json.num(sent, "CustomerID") <= 0) {
            return Json.fail("Select the customer of the visit");
        }
        String in = time(Json.text(sent, "CheckInTime")), out = time(Json.text(sent, "CheckOutTime"));
        if (out.compareTo(in) < 0) {
            return Json.fail("Check-out time must be after the check-in time");
        }
        JsonObject one = sent.deepCopy();
        one.addProperty("VisitTypeID", 1);
        one.addProperty("NextActionTime", in);
        JsonObject v = newVisit(s, one, u);
        int approver = Records.approver(s, u);
        JsonObject settings = SettingsArea.settingsOf(s, company(u));
        boolean approval = approver > 0 && approver != Json.num(u, "UserID") && Json.num(u, "roleID") >= 7
                && (settings == null || Json.num(settings, "VisitManualCheckInApproval") == 1);
        v.addProperty("IsManual", true);
        v.addProperty("StatusID", approval ? 1 : 2);
        v.addProperty("VisitStatusID", approval ? 3 : 2);
        int id = s.add("visits", "ID", v);
        String day = Records.day(s, u, in) + " 00:00:00";
        JsonObject ci = Json.obj("VisitID", id, "CompanyID", company(u), "VisitDate", day, "CheckInTime", in, "CheckOutTime", out,
                "Lattitude", "", "Longitude", "", "CheckInCheckOutStatusID", 1, "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now(),
                "ApprovedBy", 0, "ApprovedTo", approval ? approver : 0, "LastModifiedBy", Json.num(u, "UserID"), "CustomerID", Json.num(v, "CustomerID"),
                "AddressMasterID", Json.num(v, "AddressMasterID"), "StatusID", approval ? 1 : 2, "VisitManualCheckIn", 1, "VisitManualCheckOut", 1,
                "ManualCheckInStatusID", approval ? 1 : 2, "ManualCheckOutStatusID", approval ? 1 : 2, "KM", "0", "LastCheckOutKM", "0", "TotalKM", "0");
        s.add("visitCheckIns", "ID", ci);
        if (approval) {
            Records.notify(s, approver, 152, Records.name(u) + " asks to approve a manual visit to " + customerOf(s, v) + " on "
                    + Records.day(s, u, in), "MVA" + id, Json.obj("ID", Json.num(u, "UserID"), "VisitID", id, "UserID", Json.num(u, "UserID"),
                    "CustomerID", Json.num(v, "CustomerID"), "CustomerName", customerOf(s, v), "CheckInTime", in, "CheckOutTime", out,
                    "SeriesPrefix", Json.text(v, "SeriesPrefix"), "SeriesPostfix", Json.num(v, "SeriesPostfix"),
                    "AssignBy", Json.num(u, "UserID"), "AssignTo", approver, "CompanyID", company(u), "VisitTypeID", 1));
        }
        return Json.ok(approval ? "Manual visit has been sent for approval" : "Manual visit added successfully", view(s, v));
    }

    // ---- joint visits ---------------------------------------------------------------------------

    /** A manager joins a member's visits between two times; the answer lists those visits. */
    private static Object addJoint(Store s, Request req, JsonObject u) {
        JsonObject sent = req.json("addJointVisitJson");
        JsonObject m = Records.user(s, Json.num(sent, "MemberID"));
        if (m == null || !people(s, u).contains(Json.num(m, "UserID")) || m == u) {
            return Json.fail("Select a member of your team");
        }
        String start = time(Json.text(sent, "StartTime")), end = time(Json.text(sent, "EndTime"));
        if (end.compareTo(start) <= 0) {
            return Json.fail("End time must be after the start time");
        }
        List<JsonObject> visits = s.find("visits", v -> Json.num(v, "ReAssigned") == Json.num(m, "UserID") && !Json.bool(v, "Deleted")
                && Json.num(v, "VisitStatusID") == 1 && inRange(Json.text(v, "NextActionTime"), start, end));
        JsonObject j = Json.obj("UserID", Json.num(u, "UserID"), "MemberID", Json.num(m, "UserID"), "CompanyID", company(u),
                "StartTime", start, "EndTime", end, "MemberName", Records.name(m), "VisitIDs", Records.ids(visits, "ID"));
        s.add("jointVisits", "ID", j);
        JsonArray out = new JsonArray();
        for (JsonObject v : visits) {
            if (!v.has("JointUsers")) {
                v.add("JointUsers", new JsonArray());
            }
            v.getAsJsonArray("JointUsers").add(Json.num(u, "UserID"));
            out.add(view(s, v));
        }
        Records.alert(s, Json.num(m, "UserID"), 124, Records.name(u) + " will join your visits on " + Json.day(start), "JVA" + Json.num(j, "ID"),
                Json.obj("ID", Json.num(u, "UserID"), "AssignBy", Json.num(u, "UserID"), "AssignTo", Json.num(m, "UserID")));
        return Json.ok(out.size() == 0 ? "Joint visit added; the member has no visits in that time" : "Joint visit added successfully", out);
    }

    private static Object jointList(Store s, Request req, JsonObject u) {
        List<JsonObject> all = s.find("jointVisits", j -> Json.num(j, "UserID") == Json.num(u, "UserID")
                || Json.num(j, "MemberID") == Json.num(u, "UserID"));
        all.sort(Comparator.comparing((JsonObject j) -> Json.text(j, "StartTime")).reversed());
        int size = req.getInt("PageSize") > 0 ? req.getInt("PageSize") : 20;
        int page = Math.max(1, req.getInt("PageNo"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            data.add(Json.without(all.get(i), "VisitIDs"));
        }
        JsonObject o = Json.ok(all.isEmpty() ? "No joint visits" : "Joint visits", data);
        o.addProperty("pagesAvailable", Math.max(1, (all.size() + size - 1) / size));
        o.addProperty("totalRecords", all.size());
        return o;
    }

    private static Object deleteJoint(Store s, Request req, JsonObject u) {
        JsonObject sent = req.json("deleteJointVisitJson");
        JsonObject j = s.first("jointVisits", "ID", Json.num(sent, "ID"));
        if (j == null || Json.num(j, "UserID") != Json.num(u, "UserID")) {
            return notFound("joint visit");
        }
        s.remove("jointVisits", "ID", Json.num(j, "ID"));
        JsonArray ids = j.getAsJsonArray("VisitIDs");
        for (JsonElement e : ids) {
            JsonObject v = visit(s, e.getAsInt());
            if (v != null && v.has("JointUsers")) {
                JsonArray left = new JsonArray();
                v.getAsJsonArray("JointUsers").forEach(x -> {
                    if (x.getAsInt() != Json.num(u, "UserID")) {
                        left.add(x);
                    }
                });
                v.add("JointUsers", left);
            }
        }
        return Json.ok("Joint visit deleted successfully", ids.deepCopy());
    }

    static boolean joinedBy(JsonObject v, int userId) {
        if (!v.has("JointUsers")) {
            return false;
        }
        for (JsonElement e : v.getAsJsonArray("JointUsers")) {
            if (e.getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    // ---- lists ------------------------------------------------------------------------------------

    /**
     * The visits of a kind (1 planned, 2 unplanned) of the user and the team, open or closed, with
     * the list screens' filters (customer, user, product, category, created between) and sorts;
     * one visit when ID is given.
     */
    private static Object list(Store s, JsonObject q, JsonObject u, int type, boolean closed) {
        if (Json.num(q, "ID") > 0) {
            JsonObject v = visit(s, Json.num(q, "ID"));
            JsonArray one = new JsonArray();
            if (v != null && SyncArea.company(v) == company(u)) {
                one.add(view(s, v));
            }
            return Json.ok(one.size() == 0 ? "No visit found" : "Visits", one);
        }
        List<Integer> ids = people(s, u);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : s.find("visits", v -> SyncArea.company(v) == company(u) && !Json.bool(v, "Deleted"))) {
            JsonObject o = view(s, v);
            boolean mine = ids.contains(Json.num(v, "ReAssigned")) || ids.contains(Json.num(v, "CreatedBy")) || joinedBy(v, Json.num(u, "UserID"));
            boolean isType = type == 2 ? Json.num(v, "VisitTypeID") == 2 : Json.num(v, "VisitTypeID") != 2;
            boolean isClosed = Json.num(o, "VisitStatusID") == 2;
            if (mine && isType && isClosed == closed && Json.num(o, "IsActive") != 0 && matches(s, q, v)) {
                list.add(o);
            }
        }
        sort(list, Json.num(q, "SortType"));
        return Json.ok(list.isEmpty() ? "No visit found" : "Visits", Json.array(list, x -> x));
    }

    private static boolean matches(Store s, JsonObject q, JsonObject v) {
        if (Json.num(q, "FilterUser") > 0 && Json.num(v, "ReAssigned") != Json.num(q, "FilterUser")) {
            return false;
        }
        if (Json.num(q, "CustomerID") > 0 && Json.num(v, "CustomerID") != Json.num(q, "CustomerID")) {
            return false;
        }
        if (Json.num(q, "FilterProduct") > 0 || Json.num(q, "FilterCategoryID") > 0) {
            boolean found = false;
            for (JsonElement e : v.getAsJsonArray("ProductsList")) {
                int pid = Json.num(e.getAsJsonObject(), "ProductID");
                JsonObject p = s.first("products", "ProductId", pid);
                if (Json.num(q, "FilterProduct") > 0 ? pid == Json.num(q, "FilterProduct")
                        : p != null && Json.num(p, "ProductCatId") == Json.num(q, "FilterCategoryID")) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        return !q.has("StartDate") || inRange(Json.text(v, "CreatedTime"), Json.text(q, "StartDate"), Json.text(q, "EndDate"));
    }

    /** 1 by customer, 2 by number up, 3 by number down, otherwise by the next action's time. */
    private static void sort(List<JsonObject> list, int sortType) {
        Comparator<JsonObject> by;
        if (sortType == 1) {
            by = Comparator.comparing(o -> Json.text(o, "CustomerName").toLowerCase());
        } else if (sortType == 2) {
            by = Comparator.comparing(o -> Json.num(o, "SeriesPostfix"));
        } else if (sortType == 3) {
            by = Comparator.comparing((JsonObject o) -> Json.num(o, "SeriesPostfix")).reversed();
        } else {
            by = Comparator.comparing(o -> Json.text(o, "NextActionTime"));
        }
        list.sort(by);
    }

    // ---- check in and out (visits and leads) -----------------------------------------------------

    /** Where the check-ins of one kind of record live and how their keys are named. */
    static final class Place {
        final String kind, checkIns, parentKey, dateKey, manualIn, manualOut, name, approvalTid, manualTid, manualOutTid;
        final int approvalType, manualType;

        Place(String kind, String checkIns, String parentKey, String dateKey, String manualIn, String manualOut, String name,
              int approvalType, String approvalTid, int manualType, String manualTid, String manualOutTid) {
            this.kind = kind;
            this.checkIns = checkIns;
            this.parentKey = parentKey;
            this.dateKey = dateKey;
            this.manualIn = manualIn;
            this.manualOut = manualOut;
            this.name = name;
            this.approvalType = approvalType;
            this.approvalTid = approvalTid;
            this.manualType = manualType;
            this.manualTid = manualTid;
            this.manualOutTid = manualOutTid;
        }
    }

    static final Place VISIT = new Place("visits", "visitCheckIns", "VisitID", "VisitDate", "VisitManualCheckIn", "VisitManualCheckOut",
            "visit", 126, "VCI", 142, "PCK", "PCO");
    static final Place LEAD = new Place("leads", "leadCheckIns", "LeadID", "LeadDate", "LeadManualCheckIn", "LeadManualCheckOut",
            "lead", 128, "LCI", 143, "PLK", "PLO");

    private static JsonObject parent(Store s, Place p, int id) {
        JsonObject o = id > 0 ? s.first(p.kind, "ID", id) : null;
        return o == null || Json.bool(o, "Deleted") ? null : o;
    }

    /** The place of a visit or lead: its customer's address, or the temporary customer's. */
    private static JsonObject placeOf(Store s, JsonObject parent) {
        JsonObject a = address(s, Json.num(parent, "CustomerID"), Json.num(parent, "AddressMasterID"));
        if (a == null && Json.num(parent, "TempCustomerID") > 0) {
            a = s.first("tempCustomers", "TempCustomerID", Json.num(parent, "TempCustomerID"));
            if (a != null) {
                a = a.deepCopy();
                a.addProperty("Verified", true);
            }
        }
        return a;
    }

    static double radius(Store s, JsonObject u) {
        JsonObject c = Records.company(s, company(u));
        return c == null || Json.dbl(c, "radius_SuperSales") <= 0 ? 500 : Json.dbl(c, "radius_SuperSales");
    }

    /** Metres from the place, or -1 when the place or the position is not known. */
    private static double away(JsonObject place, JsonObject sent) {
        if (place == null) {
            return -1;
        }
        double plat = Json.dbl(place, "Lattitude"), plng = Json.dbl(place, "Longitude");
        double lat = Json.dbl(sent, "Lattitude"), lng = Json.dbl(sent, "Longitude");
        if (plat == 0 && plng == 0 || lat == 0 && lng == 0) {
            return -1;
        }
        return AttendanceArea.distance(lat, lng, plat, plng);
    }

    private static JsonObject openCheckIn(Store s, Place p, int parentId, int userId) {
        for (JsonObject c : of(s, p.checkIns, p.parentKey, parentId)) {
            if (Json.num(c, "CreatedBy") == userId && Json.text(c, "CheckOutTime").isEmpty() && Json.num(c, "StatusID") != 3) {
                return c;
            }
        }
        return null;
    }

    /** The check-in as the app's CheckInData / CheckInLeadData reads it. */
    static JsonObject checkInView(JsonObject c) {
        return Json.without(c, "CheckOutLattitude", "CheckOutLongitude", "CheckInAddress", "CheckOutAddress");
    }

    /**
     * A check-in at the visit's (or lead's) customer. At a verified address farther than the
     * company's radius it is refused with the message the app answers with its recovery dialog; at
     * an address not verified yet it is kept with CheckInCheckOutStatusID 0, and the app then asks
     * to update the customer's location (updateCheckIn) or to send it for approval. A manual
     * check-in is kept as it is, waiting for approval when ManualCheckInStatusID is 1.
     */
    static Object checkIn(Store s, Place p, JsonObject sent, JsonObject u, boolean manual) {
        JsonObject parent = parent(s, p, Json.num(sent, p.parentKey));
        if (parent == null) {
            return notFound(p.name);
        }
        if (openCheckIn(s, p, Json.num(parent, "ID"), Json.num(u, "UserID")) != null) {
            return Json.fail("You are already checked-in");
        }
        JsonObject place = placeOf(s, parent);
        double away = away(place, sent);
        boolean verified = place != null && Json.bool(place, "Verified") && away >= 0;
        if (!manual && verified && away > radius(s, u)) {
            return Json.fail(NOT_THERE);
        }
        String at = time(Json.text(sent, "CheckInTime"));
        JsonObject c = new JsonObject();
        copy(sent, c, "ID", "Update", "Approval", "adrFrFrontEnd");
        c.addProperty(p.parentKey, Json.num(parent, "ID"));
        c.addProperty("CompanyID", company(u));
        // the day the phone sent, else the check-in's day in the company's zone
        if (Json.text(sent, p.dateKey).isEmpty()) {
            c.addProperty(p.dateKey, Records.day(s, u, at) + " 00:00:00");
        }
        c.addProperty("CheckInTime", at);
        c.addProperty("CheckOutTime", "");
        c.addProperty("Lattitude", Json.text(sent, "Lattitude"));
        c.addProperty("Longitude", Json.text(sent, "Longitude"));
        c.addProperty("CreatedBy", Json.num(u, "UserID"));
        c.addProperty("CreatedTime", Json.now());
        c.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        c.addProperty("CustomerID", Json.num(parent, "CustomerID"));
        c.addProperty("AddressMasterID", Json.num(parent, "AddressMasterID"));
        c.addProperty("ApprovedBy", 0);
        c.addProperty("ApprovedTo", 0);
        c.addProperty("CheckInAddress", Json.text(sent, "adrFrFrontEnd"));
        c.addProperty(p.manualIn, manual ? 1 : 0);
        c.addProperty(p.manualOut, 0);
        c.addProperty("ManualCheckOutStatusID", 0);
        int approver = Records.approver(s, u);
        boolean ask = manual && Json.num(sent, "ManualCheckInStatusID") == 1 && approver > 0 && approver != Json.num(u, "UserID");
        if (manual) {
            c.addProperty("ManualCheckInStatusID", ask ? 1 : 2);
            c.addProperty("CheckInCheckOutStatusID", 1);
            c.addProperty("StatusID", ask ? 1 : 2);
        } else {
            c.addProperty("ManualCheckInStatusID", 0);
            c.addProperty("CheckInCheckOutStatusID", verified ? 1 : 0);
            c.addProperty("StatusID", verified ? 2 : 1);
        }
        kilometres(s, p, c, u);
        int id = s.add(p.checkIns, "ID", c);
        if (ask) {
            c.addProperty("ApprovedTo", approver);
            manualRequest(s, p, c, parent, u, approver, true);
        }
        parent.addProperty("LastModifiedTime", Json.now());
        String message = manual ? (ask ? "Your manual check-in has been sent for approval" : "You are checked-in manually")
                : "You are Checked-IN successfully";
        return Json.ok(message, checkInView(s.first(p.checkIns, "ID", id)));
    }

    /** Kilometres from the user's last check-out of the day to this check-in, and the day's total. */
    private static void kilometres(Store s, Place p, JsonObject c, JsonObject u) {
        String day = Json.day(Json.text(c, "CheckInTime"));
        JsonObject last = null;
        double total = 0;
        for (String kind : new String[]{"visitCheckIns", "leadCheckIns"}) {
            for (JsonObject o : s.find(kind, o -> Json.num(o, "CreatedBy") == Json.num(u, "UserID") && Json.day(Json.text(o, "CheckInTime")).equals(day))) {
                total += Json.dbl(o, "KM");
                if (!Json.text(o, "CheckOutTime").isEmpty() && (last == null || Json.text(o, "CheckOutTime").compareTo(Json.text(last, "CheckOutTime")) > 0)) {
                    last = o;
                }
            }
        }
        double km = 0;
        if (last != null && Json.dbl(last, "CheckOutLattitude") != 0 && Json.dbl(c, "Lattitude") != 0) {
            km = AttendanceArea.distance(Json.dbl(last, "CheckOutLattitude"), Json.dbl(last, "CheckOutLongitude"),
                    Json.dbl(c, "Lattitude"), Json.dbl(c, "Longitude")) / 1000;
        }
        c.addProperty("KM", String.format(java.util.Locale.US, "%.2f", km));
        c.addProperty("LastCheckOutKM", last == null ? "0" : Json.text(last, "KM"));
        c.addProperty("TotalKM", String.format(java.util.Locale.US, "%.2f", total + km));
    }

    private static void manualRequest(Store s, Place p, JsonObject c, JsonObject parent, JsonObject u, int approver, boolean in) {
        String tid = (in ? p.manualTid : p.manualOutTid) + Json.num(c, "ID");
        JsonObject data = Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"), "CheckInID", Json.num(c, "ID"),
                p.parentKey, Json.num(parent, "ID"), "CustomerID", Json.num(parent, "CustomerID"), "CustomerName", customerOf(s, parent),
                "CheckInTime", Json.text(c, "CheckInTime"), "CheckOutTime", Json.text(c, "CheckOutTime"),
                "FirstName", Json.text(u, "FirstName"), "LastName", Json.text(u, "LastName"), "CheckInOutType", in ? "CheckIn" : "CheckOut",
                "SeriesPrefix", Json.text(parent, "SeriesPrefix"), "SeriesPostfix", Json.num(parent, "SeriesPostfix"),
                "AssignBy", Json.num(u, "UserID"), "AssignTo", approver, "CompanyID", company(u));
        Records.notify(s, approver, p.manualType, Records.name(u) + " asks to approve a manual " + (in ? "check-in" : "check-out") + " for the "
                + p.name + " of " + customerOf(s, parent), tid, data);
    }

    /**
     * A check-out: at a verified address it must be within the radius (unless manual). It closes
     * the check-in, and the visit too when the app says so (CloseVisitFlag 1) or when its report
     * already said there is no next action.
     */
    static Object checkOut(Store s, Place p, JsonObject sent, JsonObject u, boolean manual) {
        JsonObject c = Json.num(sent, "ID") > 0 ? s.first(p.checkIns, "ID", Json.num(sent, "ID")) : null;
        if (c == null || !Json.text(c, "CheckOutTime").isEmpty() || Json.num(c, "CreatedBy") != Json.num(u, "UserID")) {
            c = openCheckIn(s, p, Json.num(sent, p.parentKey), Json.num(u, "UserID"));
        }
        if (c == null) {
            return Json.fail("You are not checked-in for this " + p.name);
        }
        JsonObject parent = parent(s, p, Json.num(c, p.parentKey));
        if (parent == null) {
            return notFound(p.name);
        }
        JsonObject place = placeOf(s, parent);
        double away = away(place, sent);
        boolean verified = place != null && Json.bool(place, "Verified") && away >= 0;
        if (!manual && verified && away > radius(s, u)) {
            return Json.fail(NOT_THERE);
        }
        String at = time(Json.text(sent, "CheckOutTime"));
        if (at.compareTo(Json.text(c, "CheckInTime")) < 0) {
            return Json.fail("Check-out time must be after the check-in time");
        }
        c.addProperty("CheckOutTime", at);
        c.addProperty("CheckOutLattitude", Json.text(sent, "Lattitude"));
        c.addProperty("CheckOutLongitude", Json.text(sent, "Longitude"));
        c.addProperty("CheckOutAddress", Json.text(sent, "adrFrFrontEnd"));
        c.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        int approver = Records.approver(s, u);
        boolean ask = manual && Json.num(sent, "ManualCheckOutStatusID") == 1 && approver > 0 && approver != Json.num(u, "UserID");
        if (manual) {
            c.addProperty(p.manualOut, 1);
            c.addProperty("ManualCheckOutStatusID", ask ? 1 : 2);
            if (ask) {
                c.addProperty("ApprovedTo", approver);
                manualRequest(s, p, c, parent, u, approver, false);
            }
        }
        if (p == VISIT && (Json.num(sent, "CloseVisitFlag") == 1 || reportedDone(s, parent))) {
            closeVisit(parent, u);
        }
        parent.addProperty("LastModifiedTime", Json.now());
        String message = manual ? (ask ? "Your manual check-out has been sent for approval" : "You are checked-out manually")
                : "You are Checked-OUT successfully";
        return Json.ok(message, checkInView(c));
    }

    private static boolean reportedDone(Store s, JsonObject v) {
        JsonObject last = latest(s, "visitStatuses", "VisitID", Json.num(v, "ID"));
        return last != null && Json.num(last, "NextActionID") <= 0;
    }

    static void closeVisit(JsonObject v, JsonObject u) {
        v.addProperty("VisitStatusID", 2);
        v.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        v.addProperty("LastModifiedTime", Json.now());
    }

    /** Confirms a check-in at an address not verified yet: the app then saves the address's location. */
    static Object confirmCheckIn(Store s, Place p, JsonObject sent, JsonObject u) {
        JsonObject c = s.first(p.checkIns, "ID", Json.num(sent, "ID"));
        if (c == null || Json.num(c, "CreatedBy") != Json.num(u, "UserID")) {
            return notFound("check-in");
        }
        c.addProperty("CheckInCheckOutStatusID", 1);
        c.addProperty("StatusID", 2);
        c.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        return Json.ok("Check-in updated successfully", checkInView(c));
    }

    static Object deleteCheckIn(Store s, Place p, JsonObject sent, JsonObject u) {
        JsonObject c = s.first(p.checkIns, "ID", Json.num(sent, "ID"));
        if (c == null || Json.num(c, "CreatedBy") != Json.num(u, "UserID")) {
            return notFound("check-in");
        }
        s.remove(p.checkIns, "ID", Json.num(c, "ID"));
        Records.decide(s, p.approvalTid + Json.num(c, "ID"), 4);
        return Json.ok("Check-in deleted", null);
    }

    /** Sends a check-in at an address not verified yet to the manager (notification 126 or 128). */
    static Object askCheckInApproval(Store s, Place p, JsonObject sent, JsonObject u) {
        JsonObject c = s.first(p.checkIns, "ID", Json.num(sent, "ID"));
        if (c == null || Json.num(c, "CreatedBy") != Json.num(u, "UserID")) {
            return notFound("check-in");
        }
        JsonObject parent = parent(s, p, Json.num(c, p.parentKey));
        int approver = Records.approver(s, u);
        if (approver == 0 || approver == Json.num(u, "UserID")) {
            c.addProperty("StatusID", 2);
            c.addProperty("CheckInCheckOutStatusID", 1);
            return Json.ok("Check-in saved", null);
        }
        c.addProperty("StatusID", 1);
        c.addProperty("ApprovedTo", approver);
        Records.notify(s, approver, p.approvalType, Records.name(u) + " checked in for the " + p.name + " of "
                        + (parent == null ? "" : customerOf(s, parent)) + " away from its saved location; approve the check-in",
                p.approvalTid + Json.num(c, "ID"), Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"), "CheckInID", Json.num(c, "ID"),
                        p.parentKey, Json.num(c, p.parentKey), "CustomerID", Json.num(c, "CustomerID"), "CheckInCheckOutStatusID", 0,
                        "UserLattitude", Json.text(c, "Lattitude"), "UserLongitude", Json.text(c, "Longitude"),
                        "Latitude", Json.text(c, "Lattitude"), "Longitude", Json.text(c, "Longitude"), "CheckInTime", Json.text(c, "CheckInTime"),
                        "FirstName", Json.text(u, "FirstName"), "LastName", Json.text(u, "LastName"),
                        "AssignBy", Json.num(u, "UserID"), "AssignTo", approver, "CompanyID", company(u)));
        return Json.ok("Check-in has been sent for approval", null);
    }

    // ---- report, close, assign ------------------------------------------------------------------

    /**
     * The visit report: a status row (interaction, outcomes, next action). The visit takes the
     * next action; with none (or CloseVisitFlag 1 at a forced check-out) it is closed. A forced
     * check-out (VisitForceCheckOut 1) also checks the user out.
     */
    private static Object report(Store s, JsonObject sent, JsonObject u) {
        JsonObject v = visit(s, Json.num(sent, "VisitID"));
        if (v == null) {
            return notFound("visit");
        }
        JsonObject row = Json.num(sent, "ID") > 0 ? s.first("visitStatuses", "ID", Json.num(sent, "ID")) : null;
        boolean isNew = row == null;
        if (isNew) {
            row = new JsonObject();
        }
        copy(sent, row, "ID", "CloseVisitFlag", "VisitForceCheckOut");
        for (String k : new String[]{"InteractionTypeID", "InteractionWith", "VisitOutcomeID", "VisitOutcome2ID", "VisitOutcome3ID",
                "VisitOutcome4ID", "VisitOutcome5ID", "NextActionID"}) {
            row.addProperty(k, Json.num(sent, k));
        }
        row.addProperty("VisitTypeID", Json.num(v, "VisitTypeID"));
        row.addProperty("InteractionTime", time(Json.text(sent, "InteractionTime")));
        row.addProperty("NextActionTime", timeOrBlank(Json.text(sent, "NextActionTime")));
        row.addProperty("ExpectedDate", timeOrBlank(Json.text(sent, "ExpectedDate")));
        row.addProperty("OrderValue", Json.dbl(sent, "OrderValue"));
        row.addProperty("VisitForceCheckOut", Json.num(sent, "VisitForceCheckOut"));
        row.addProperty("CloseVisitFlag", Json.num(sent, "CloseVisitFlag"));
        if (isNew) {
            row.addProperty("CreatedBy", Json.num(u, "UserID"));
            row.addProperty("CreatedTime", Json.now());
            s.add("visitStatuses", "ID", row);
        } else {
            row.addProperty("UpdatedBy", Json.num(u, "UserID"));
        }
        if (Json.num(sent, "NextActionID") > 0) {
            v.addProperty("NextActionID", Json.num(sent, "NextActionID"));
            if (!Json.text(row, "NextActionTime").isEmpty()) {
                v.addProperty("NextActionTime", Json.text(row, "NextActionTime"));
            }
        }
        v.addProperty("Conclusion", Json.text(sent, "Conclusion"));
        if (Json.num(sent, "VisitForceCheckOut") == 1) {
            JsonObject c = openCheckIn(s, VISIT, Json.num(v, "ID"), Json.num(u, "UserID"));
            if (c != null) {
                c.addProperty("CheckOutTime", Json.now());
            }
        }
        boolean closes = Json.num(sent, "NextActionID") <= 0 || Json.num(sent, "CloseVisitFlag") == 1 && Json.num(sent, "VisitForceCheckOut") == 1
                || outcomeCloses(s, v, sent);
        if (closes && openCheckIn(s, VISIT, Json.num(v, "ID"), Json.num(u, "UserID")) == null) {
            closeVisit(v, u);
        }
        v.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        v.addProperty("LastModifiedTime", Json.now());
        return Json.ok("Visit report saved successfully", row.deepCopy());
    }

    /** Whether one of the outcomes chosen is one the company marks as closing the visit. */
    private static boolean outcomeCloses(Store s, JsonObject v, JsonObject sent) {
        for (String k : new String[]{"VisitOutcomeID", "VisitOutcome2ID", "VisitOutcome3ID", "VisitOutcome4ID", "VisitOutcome5ID"}) {
            int id = Json.num(sent, k);
            if (id > 0) {
                for (JsonObject o : s.find("visitOutcomes", o -> SyncArea.company(o) == SyncArea.company(v) && Json.num(o, "VisitOutcomeIndexID") == id)) {
                    if (Json.num(o, "VisitClose") == 1 && Json.num(sent, "NextActionID") <= 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static Object close(Store s, JsonObject sent, JsonObject u) {
        JsonObject v = visit(s, Json.num(sent, "ID"));
        if (v == null) {
            return notFound("visit");
        }
        closeVisit(v, u);
        JsonObject c = openCheckIn(s, VISIT, Json.num(v, "ID"), Json.num(u, "UserID"));
        if (c != null) {
            c.addProperty("CheckOutTime", Json.now());
        }
        if (Json.num(v, "ReAssigned") != Json.num(u, "UserID")) {
            Records.alert(s, Json.num(v, "ReAssigned"), 125, "The visit to " + customerOf(s, v) + " has been closed by " + Records.name(u),
                    "PVC" + Json.num(v, "ID"), Json.obj("ID", Json.num(u, "UserID"), "VisitID", Json.num(v, "ID")));
        }
        return Json.ok("Visit closed successfully", null);
    }

    private static Object assign(Store s, JsonObject sent, JsonObject u) {
        JsonObject v = visit(s, Json.num(sent, "ID"));
        JsonObject to = Records.user(s, Json.num(sent, "OriginalAssignee"));
        if (v == null) {
            return notFound("visit");
        }
        if (to == null || Json.num(to, "CompanyID") != company(u)) {
            return Json.fail("Select the user to assign the visit to");
        }
        v.addProperty("ReAssigned", Json.num(to, "UserID"));
        v.addProperty("AssignedBy", Json.num(u, "UserID"));
        v.addProperty("AssignedTime", Json.now());
        v.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        v.addProperty("LastModifiedTime", Json.now());
        announce(s, v, u);
        return Json.ok("Visit Assign Successfully!", null);
    }

    /** A one-time code for closing the visit, sent to the customer's phone and answered to the app to compare. */
    private static Object closeOtp(Store s, Request req, JsonObject u) {
        JsonObject v = visit(s, req.getInt("VisitID"));
        if (v == null) {
            return notFound("visit");
        }
        String otp = String.format("%04d", RANDOM.nextInt(10000));
        v.addProperty("CloseOtp", otp);
        JsonObject c = customer(s, Json.num(v, "CustomerID"));
        if (c == null && Json.num(v, "TempCustomerID") > 0) {
            c = s.first("tempCustomers", "TempCustomerID", Json.num(v, "TempCustomerID"));
        }
        AccountArea.sms(c == null ? "" : Json.text(c, "MobileNo"), "Your code to close the visit of " + Records.name(u) + " is " + otp);
        return Json.ok("OTP sent to the customer", new com.google.gson.JsonPrimitive(otp));
    }

    /** The visit steps the user did (or skipped) before checking out. */
    private static Object steps(Store s, Request req, JsonObject u) {
        JsonElement sent = req.jsonAny("addStepVisitDataJson");
        if (sent == null || !sent.isJsonArray()) {
            return Json.fail("No visit steps sent");
        }
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            JsonObject v = visit(s, Json.num(o, "visitID"));
            if (v == null) {
                return notFound("visit");
            }
            s.find("visitStepData", d -> Json.num(d, "visitID") == Json.num(o, "visitID") && Json.num(d, "stepID") == Json.num(o, "stepID"))
                    .forEach(d -> s.remove("visitStepData", "ID", Json.num(d, "ID")));
            s.add("visitStepData", "ID", Json.obj("companyID", company(u), "userID", Json.num(u, "UserID"), "visitID", Json.num(o, "visitID"),
                    "stepID", Json.num(o, "stepID"), "Done", Json.bool(o, "Done"), "CreatedTime", Json.now()));
        }
        return Json.ok("Visit steps saved", null);
    }
}
