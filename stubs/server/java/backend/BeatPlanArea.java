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
 * Beat plans (a named round of customers for an executive), their assignment to days, the
 * approvals both may need, the follow-ups; the areas a user covers (pincodes, zones, cities,
 * districts or states) with their masters; and the customers of an area, a city or near a place.
 *
 * Kinds: "beatPlans" (results/GetBeatIDData keys, one per plan, its customers in Customers with
 * their StartTime; StatusID 1 waiting for approval, 2 approved, 3 rejected), "beatPlanAssignments"
 * (results/AssignBeatPlanData keys; IsActive 1 assigned, 2 waiting for approval, 0 deleted),
 * "userAreas" (results/UserArea keys) and the masters "areaPincodes", "customZones", "cityZones"
 * and "states".
 */
final class BeatPlanArea {

    private BeatPlanArea() {
    }

    static void register(Router r, Store s) {
        r.on("/salesproprod/addEditBeatPlan", Auth.guard(s, (req, u) -> save(s, req.jsonAny("addEditBeatPlanJson"), u)));
        r.on("/salesproprod/getUploadBeatPlanDetails", Auth.guard(s, (req, u) -> plans(s, req.json("getUploadBeatPlanDetailsJson"), u)));
        r.on("/salesproprod/getAssignBeatPlanDetails", Auth.guard(s, (req, u) -> plans(s, req.json("getUploadBeatPlanDetailsJson"), u)));
        r.on("/salesproprod/getBeatPlanDetails", Auth.guard(s, (req, u) -> details(s, req.json("getBeatPlanDetailsJson"), u)));
        r.on("/salesproprod/mapSingleCustomerToBeatPlan", Auth.guard(s, (req, u) -> mapCustomer(s, req, u)));
        r.on("/salesproprod/assignBeatPlanRequest", Auth.guard(s, (req, u) -> assign(s, req, u)));
        r.on("/salesproprod/getAssigneeBeatPlanDetails", Auth.guard(s, (req, u) -> assignments(s, req, u)));
        r.on("/salesproprod/getSyncAssigneeBeatPlanByIDs", Auth.guard(s, (req, u) -> assignmentsByIds(s, req.get("BeatPlanAssigneeIDs", ""))));
        r.on("/salesproprod/deleteBeatPlanRequest", Auth.guard(s, (req, u) -> deleteAssignments(s, req.jsonAny("deleteBeatPlanJson"), u)));
        r.on("/salesproprod/getBeatPlanfollowups", Auth.guard(s, (req, u) -> followUps(s, req.json("getBeatPlanjson"), req.json("gettime"), u)));
        r.on("/salesproprod/getPincodeList", Auth.guard(s, (req, u) -> Json.ok("Pincodes", master(s, "areaPincodes", u))));
        r.on("/salesproprod/getCustomZone", Auth.guard(s, (req, u) -> Json.ok("Zones", master(s, "customZones", u))));
        r.on("/salesproprod/getCityZones", Auth.guard(s, (req, u) -> Json.ok("City zones", master(s, "cityZones", u))));
        Handler collections = r.find("/salesproprod/getcollectionlist");
        r.on("/salesproprod/getcollectionlist", req -> req.get("get_StateCitiesList") != null || req.get("get_StateDistrictsList") != null
                ? Auth.guard(s, (q, u) -> states(s, q, u)).handle(req)
                : collections != null ? collections.handle(req) : Json.fail("No such call"));
        r.on("/salesproprod/saveUsersArea", Auth.guard(s, (req, u) -> saveArea(s, req, u)));
        r.on("/salesproprod/getUserAreaList", Auth.guard(s, (req, u) -> areas(s, req.json("get_UserAreaList"), u)));
        r.on("/commonServices/getAreaCustomers", Auth.guard(s, (req, u) -> customersWhere(s, u, c -> anyAddress(c, "Pincode", req.get("Pincode", "")))));
        r.on("/commonServices/getCityCustomers", Auth.guard(s, (req, u) -> customersWhere(s, u, c -> anyAddress(c, "City", req.get("City", "")))));
        r.on("/commonServices/getCustomersNearMe", Auth.guard(s, (req, u) -> customersWhere(s, u, c -> near(c, req))));
    }

    // ---- beat plans -----------------------------------------------------------------------------

    private static JsonObject plan(Store s, int companyId, String code) {
        for (JsonObject p : s.find("beatPlans", p -> SyncArea.company(p) == companyId && Json.text(p, "BeatPlanID").equalsIgnoreCase(code.trim()))) {
            return p;
        }
        return null;
    }

    /** The plan as the lists read it: IsActive 1 approved, 2 waiting, 0 rejected or deleted. */
    private static JsonObject planView(Store s, JsonObject p) {
        JsonObject o = Json.without(p, "Customers");
        int status = Json.num(p, "StatusID");
        o.addProperty("IsActive", Json.bool(p, "Deleted") || status == 3 ? 0 : status == 1 ? 2 : 1);
        o.addProperty("CreatedByName", VisitArea.userName(s, Json.num(p, "CreatedBy")));
        o.addProperty("assignedByName", VisitArea.userName(s, Json.num(p, "UserID")));
        o.remove("Deleted");
        return o;
    }

    /**
     * A new beat plan (or the plan of that code again, whose customers it replaces): one row per
     * customer with its time. It waits for the manager when the company asks for it.
     */
    private static Object save(Store s, JsonElement sent, JsonObject u) {
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            return Json.fail("Add the customers of the beat plan");
        }
        JsonObject first = sent.getAsJsonArray().get(0).getAsJsonObject();
        String code = Json.text(first, "BeatPlanID").trim();
        if (code.isEmpty() || Json.text(first, "BeatPlanName").trim().isEmpty()) {
            return Json.fail("Enter the beat plan ID and name");
        }
        int company = VisitArea.company(u);
        JsonObject p = plan(s, company, code);
        if (p != null && Json.bool(p, "Deleted")) {
            p = null;
        }
        boolean isNew = p == null;
        if (isNew) {
            p = Json.obj("BeatPlanID", code, "CompanyID", company, "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now(),
                    "SeriesPostfix", VisitArea.postfix(s, "beatPlans", company), "LowerUsersBeat", 0, "ApproveRejectBy", 0, "RejectMessage", "",
                    "ApprovedTo", 0, "ApprovedBy", 0);
        }
        p.addProperty("BeatPlanName", Json.text(first, "BeatPlanName").trim());
        p.addProperty("UserID", Json.num(first, "UserID") > 0 ? Json.num(first, "UserID") : Json.num(u, "UserID"));
        p.addProperty("territoryID", Json.num(first, "territoryID"));
        JsonArray customers = new JsonArray();
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (VisitArea.customer(s, Json.num(c, "CustomerID")) != null) {
                customers.add(Json.obj("CustomerID", Json.num(c, "CustomerID"), "StartTime", Json.text(c, "StartTime")));
            }
        }
        if (customers.size() == 0) {
            return Json.fail("Add the customers of the beat plan");
        }
        p.add("Customers", customers);
        p.addProperty("CustomerID", Json.num(customers.get(0).getAsJsonObject(), "CustomerID"));
        JsonObject settings = SettingsArea.settingsOf(s, company);
        int approver = Records.approver(s, u);
        boolean ask = settings != null && Json.num(settings, "CreateBeatPlanApproval") == 1 && Json.num(u, "roleID") > 6
                && approver > 0 && approver != Json.num(u, "UserID");
        p.addProperty("StatusID", ask ? 1 : 2);
        p.addProperty("ApprovedTo", ask ? approver : 0);
        if (isNew) {
            s.add("beatPlans", "ID", p);
        }
        if (ask) {
            Records.notify(s, approver, 150, Records.name(u) + " asks to approve the beat plan " + code + " " + Json.text(p, "BeatPlanName"),
                    "BPA" + Json.num(p, "ID"), Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"), "BeatPlanIDList", code,
                            "SeriesPrefix", "", "SeriesPostfix", Json.num(p, "SeriesPostfix"), "AssignBy", Json.num(u, "UserID"), "AssignTo", approver,
                            "CompanyID", company));
        }
        JsonArray data = new JsonArray();
        data.add(planView(s, p));
        return Json.ok(ask ? "Beat plan has been sent for approval" : isNew ? "Beat plan created successfully" : "Beat plan updated successfully", data);
    }

    /** The company's plans of the user (and of the team with LowerUsersBeat 1), of a territory when one is named. */
    private static Object plans(Store s, JsonObject q, JsonObject u) {
        int userId = Json.num(q, "UserID") > 0 ? Json.num(q, "UserID") : Json.num(u, "UserID");
        JsonObject who = Records.user(s, userId);
        List<Integer> ids = new ArrayList<>();
        ids.add(userId);
        if (Json.num(q, "LowerUsersBeat") == 1 && who != null) {
            ids = VisitArea.people(s, who);
        }
        List<Integer> owners = ids;
        JsonArray out = new JsonArray();
        for (JsonObject p : s.find("beatPlans", p -> SyncArea.company(p) == VisitArea.company(u) && !Json.bool(p, "Deleted"))) {
            if ((owners.contains(Json.num(p, "UserID")) || owners.contains(Json.num(p, "CreatedBy")) || Records.isAdmin(u))
                    && (Json.num(q, "territoryID") <= 0 || Json.num(p, "territoryID") == Json.num(q, "territoryID"))) {
                JsonObject o = planView(s, p);
                o.addProperty("LowerUsersBeat", Json.num(p, "UserID") == userId ? 0 : 1);
                out.add(o);
            }
        }
        return Json.ok(out.size() == 0 ? "No beat plans" : "Beat plans", out);
    }

    /** The customers of a plan, each with its time and details (results/ViewBeatPlanData). */
    private static Object details(Store s, JsonObject q, JsonObject u) {
        JsonObject p = plan(s, VisitArea.company(u), Json.text(q, "BeatPlanID"));
        if (p == null || Json.bool(p, "Deleted")) {
            return VisitArea.notFound("beat plan");
        }
        JsonArray out = new JsonArray();
        int n = 0;
        for (JsonElement e : p.getAsJsonArray("Customers")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject customer = VisitArea.customer(s, Json.num(c, "CustomerID"));
            if (customer == null) {
                continue;
            }
            out.add(Json.obj("ID", Json.num(p, "ID") * 1000 + (++n), "BeatPlanID", Json.text(p, "BeatPlanID"), "CustomerID", Json.num(c, "CustomerID"),
                    "StartTime", Json.text(c, "StartTime"), "CompanyID", Json.num(p, "CompanyID"), "UserID", Json.num(p, "UserID"),
                    "CreatedBy", Json.num(p, "CreatedBy"), "IsActive", Json.num(planView(s, p), "IsActive"), "customer", customer.deepCopy(),
                    "StatusID", Json.num(p, "StatusID"), "LowerUsersBeat", Json.num(p, "LowerUsersBeat"), "ApproveRejectBy", Json.num(p, "ApproveRejectBy"),
                    "ApprovedTo", Json.num(p, "ApprovedTo"), "ApprovedBy", Json.num(p, "ApprovedBy"), "SeriesPostfix", Json.num(p, "SeriesPostfix")));
        }
        return Json.ok(out.size() == 0 ? "No customers in this beat plan" : "Beat plan customers", out);
    }

    private static Object mapCustomer(Store s, Request req, JsonObject u) {
        JsonObject p = plan(s, VisitArea.company(u), req.get("BeatPlanID", ""));
        if (p == null || VisitArea.customer(s, req.getInt("CustomerID")) == null) {
            return VisitArea.notFound("beat plan or customer");
        }
        for (JsonElement e : p.getAsJsonArray("Customers")) {
            if (Json.num(e.getAsJsonObject(), "CustomerID") == req.getInt("CustomerID")) {
                return Json.fail("The customer is already in this beat plan");
            }
        }
        p.getAsJsonArray("Customers").add(Json.obj("CustomerID", req.getInt("CustomerID"), "StartTime", ""));
        return Json.ok("Customer added to the beat plan", null);
    }

    // ---- assignments ----------------------------------------------------------------------------

    /** IsActive of an assignment, the manager's decision of its request counted (1 approved, 0 rejected). */
    static int state(Store s, JsonObject a) {
        if (Json.num(a, "IsActive") == 2) {
            for (JsonObject n : s.find("notifications", n -> Json.text(n, "TransactionID").equals(Json.text(a, "TransactionID")))) {
                if (Json.num(n, "Status") == 2) {
                    return 1;
                } else if (Json.num(n, "Status") == 3) {
                    return 0;
                }
            }
        }
        return Json.num(a, "IsActive");
    }

    private static JsonObject assignmentView(Store s, JsonObject a) {
        JsonObject o = Json.without(a, "Deleted");
        o.addProperty("IsActive", state(s, a));
        o.addProperty("assigneeName", VisitArea.userName(s, Json.num(a, "AssigneeID")));
        o.addProperty("CreatedByName", VisitArea.userName(s, Json.num(a, "CreatedBy")));
        o.addProperty("nextActionDate", Json.text(a, "BeatPlanDate"));
        o.addProperty("StatusID", visitsMade(s, a) ? 1 : 0);
        return o;
    }

    /** Whether visits were planned from the assignment: visits of its plan for the assignee on its day. */
    static boolean visitsMade(Store s, JsonObject a) {
        String day = Json.day(Json.text(a, "BeatPlanDate"));
        return !s.find("visits", v -> Json.text(v, "BeatPlanID").equalsIgnoreCase(Json.text(a, "BeatPlanID")) && !Json.bool(v, "Deleted")
                && Json.num(v, "ReAssigned") == Num.of(Json.text(a, "AssigneeID")) && Json.day(Json.text(v, "NextActionTime")).equals(day)).isEmpty();
    }

    /** Beat plans given to an executive for days; they wait for the manager when the company asks for it. */
    private static Object assign(Store s, Request req, JsonObject u) {
        JsonElement sent = req.jsonAny("assignBeatJson");
        JsonObject assignee = Records.user(s, req.getInt("AssigneeID"));
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            return Json.fail("Select the days of the beat plan");
        }
        if (assignee == null || Json.num(assignee, "CompanyID") != VisitArea.company(u)) {
            return Json.fail("Select the executive");
        }
        JsonObject settings = SettingsArea.settingsOf(s, VisitArea.company(u));
        int approver = Records.approver(s, u);
        boolean ask = settings != null && Json.num(settings, "AssignBeatPlanApproval") == 1 && Json.num(u, "roleID") > 6
                && approver > 0 && approver != Json.num(u, "UserID");
        JsonArray out = new JsonArray();
        List<JsonObject> made = new ArrayList<>();
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            JsonObject p = plan(s, VisitArea.company(u), Json.text(o, "BeatPlanID"));
            if (p == null || Json.bool(p, "Deleted")) {
                return VisitArea.notFound("beat plan " + Json.text(o, "BeatPlanID"));
            }
            String date = VisitArea.time(Json.text(o, "BeatPlanDate"));
            JsonObject a = null;
            for (JsonObject x : s.find("beatPlanAssignments", x -> Num.of(Json.text(x, "AssigneeID")) == Json.num(assignee, "UserID")
                    && Json.day(Json.text(x, "BeatPlanDate")).equals(Json.day(date)) && Json.num(x, "IsActive") != 0)) {
                a = x;
            }
            if (a == null) {
                // UserID names the assignee for SyncArea's download of a user's assignments
                a = Json.obj("CompanyID", VisitArea.company(u), "AssigneeID", "" + Json.num(assignee, "UserID"), "UserID", Json.num(assignee, "UserID"),
                        "BeatPlanDate", date);
                s.add("beatPlanAssignments", "ID", a);
            }
            a.addProperty("BeatPlanID", Json.text(p, "BeatPlanID"));
            a.addProperty("BeatPlanName", Json.text(p, "BeatPlanName"));
            a.addProperty("territoryID", Json.num(o, "territoryID"));
            StringBuilder customers = new StringBuilder();
            for (JsonObject c : customersOf(p)) {
                customers.append(customers.length() == 0 ? "" : ",").append(Json.num(c, "CustomerID"));
            }
            a.addProperty("CustomerID", customers.toString());
            a.addProperty("CreatedBy", Json.num(u, "UserID"));
            a.addProperty("ModifiedTime", Json.now());
            a.addProperty("IsActive", ask ? 2 : 1);
            made.add(a);
        }
        for (JsonObject a : made) {
            a.addProperty("TransactionID", "BPS" + Json.num(made.get(0), "ID"));
            out.add(assignmentView(s, a));
        }
        if (ask) {
            StringBuilder ids = new StringBuilder();
            for (JsonObject a : made) {
                ids.append(ids.length() == 0 ? "" : ",").append(Json.num(a, "ID"));
            }
            Records.notify(s, approver, 163, Records.name(u) + " asks to approve the beat plans given to " + Records.name(assignee),
                    "BPS" + Json.num(made.get(0), "ID"), Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"),
                            "MemberID", Json.num(assignee, "UserID"), "BeatPlanAssignIds", ids.toString(), "AssignBy", Json.num(u, "UserID"),
                            "AssignTo", approver, "CompanyID", VisitArea.company(u)));
        } else if (assignee != u) {
            Records.alert(s, Json.num(assignee, "UserID"), 164, Records.name(u) + " has assigned beat plans to you", "BPS" + Json.num(made.get(0), "ID"),
                    Json.obj("ID", Json.num(u, "UserID"), "AssignBy", Json.num(u, "UserID"), "AssignTo", Json.num(assignee, "UserID")));
        }
        return Json.ok(ask ? "Beat plan assignment has been sent for approval" : "Beat plan assigned successfully", out);
    }

    private static List<JsonObject> customersOf(JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        p.getAsJsonArray("Customers").forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** An executive's assignments of a month (or between two dates), of the states asked (Type "1,2": IsActive values). */
    private static Object assignments(Store s, Request req, JsonObject u) {
        JsonObject q = req.json("getAssigneeBeatPlanDetailsJson");
        int assignee = Json.num(q, "AssigneeID") > 0 ? Json.num(q, "AssigneeID") : Json.num(u, "UserID");
        List<Integer> types = new ArrayList<>();
        for (String t : req.get("Type", "1,2").split(",")) {
            if (t.trim().matches("\\d+")) {
                types.add(Integer.parseInt(t.trim()));
            }
        }
        int month = req.getInt("Month"), year = req.getInt("Year");
        String from = req.get("StartDate", ""), to = LeadArea.endOfDay(req.get("EndDate", ""));
        List<JsonObject> list = s.find("beatPlanAssignments", a -> Num.of(Json.text(a, "AssigneeID")) == assignee && SyncArea.company(a) == VisitArea.company(u)
                && (types.isEmpty() || types.contains(state(s, a))) && state(s, a) != 0);
        list.removeIf(a -> month > 0 && !inMonth(Json.text(a, "BeatPlanDate"), month, year)
                || !from.isEmpty() && !VisitArea.inRange(Json.text(a, "BeatPlanDate"), from, to));
        list.sort(Comparator.comparing(a -> Json.text(a, "BeatPlanDate")));
        return Json.ok(list.isEmpty() ? "No beat plans assigned" : "Assigned beat plans", Json.array(list, a -> assignmentView(s, a)));
    }

    static boolean inMonth(String when, int month, int year) {
        Date d = Json.parse(when);
        if (d == null) {
            return false;
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTime(d);
        return c.get(Calendar.MONTH) + 1 == month && (year <= 0 || c.get(Calendar.YEAR) == year);
    }

    private static Object assignmentsByIds(Store s, String ids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject a = id.trim().matches("\\d+") ? s.first("beatPlanAssignments", "ID", id.trim()) : null;
            if (a != null) {
                list.add(a);
            }
        }
        return Json.ok(list.isEmpty() ? "No beat plans assigned" : "Assigned beat plans", Json.array(list, a -> assignmentView(s, a)));
    }

    private static Object deleteAssignments(Store s, JsonElement sent, JsonObject u) {
        if (sent == null || !sent.isJsonArray()) {
            return Json.fail("Select the beat plans to delete");
        }
        int n = 0;
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject a = s.first("beatPlanAssignments", "ID", Json.num(e.getAsJsonObject(), "ID"));
            if (a != null && SyncArea.company(a) == VisitArea.company(u)) {
                a.addProperty("IsActive", 0);
                Records.decide(s, Json.text(a, "TransactionID"), 4);
                n++;
            }
        }
        return n == 0 ? VisitArea.notFound("beat plan assignment") : Json.ok(n + " beat plan assignments deleted", null);
    }

    /** The user's assignments on or before the date asked for which no visits were planned yet. */
    private static Object followUps(Store s, JsonObject q, JsonObject time, JsonObject u) {
        int userId = Json.num(q, "CreatedBy") > 0 ? Json.num(q, "CreatedBy") : Json.num(u, "UserID");
        String end = LeadArea.endOfDay(Json.text(time, "EndDate"));
        List<JsonObject> list = s.find("beatPlanAssignments", a -> Num.of(Json.text(a, "AssigneeID")) == userId && state(s, a) != 0
                && (end.isEmpty() || Json.text(a, "BeatPlanDate").compareTo(end) <= 0) && !visitsMade(s, a));
        list.sort(Comparator.comparing(a -> Json.text(a, "BeatPlanDate")));
        return Json.ok(list.isEmpty() ? "No beat plan follow-ups" : "Beat plan follow-ups", Json.array(list, a -> assignmentView(s, a)));
    }

    // ---- areas ----------------------------------------------------------------------------------

    private static JsonArray master(Store s, String kind, JsonObject u) {
        return Json.array(s.find(kind, o -> SyncArea.company(o) == VisitArea.company(u) || !o.has("CompanyID")), o -> Json.without(o, "CompanyID"));
    }

    /** States with their cities or their districts (the same path answers both). */
    private static Object states(Store s, Request req, JsonObject u) {
        boolean cities = req.get("get_StateCitiesList") != null;
        JsonArray out = new JsonArray();
        for (JsonObject st : s.list("states")) {
            JsonObject o = Json.without(st, cities ? "district" : "city");
            out.add(o);
        }
        return Json.ok(cities ? "States and cities" : "States and districts", out);
    }

    /** The areas a user covers; saving again replaces them. */
    private static Object saveArea(Store s, Request req, JsonObject u) {
        JsonObject sent = req.json("save_UsersArea");
        JsonElement details = req.jsonAny("save_UsersAreaDetails");
        JsonObject who = Records.user(s, Json.num(sent, "UserID"));
        if (who == null || Json.num(who, "CompanyID") != VisitArea.company(u)) {
            return Json.fail("Select the user");
        }
        if (details == null || !details.isJsonArray() || details.getAsJsonArray().size() == 0) {
            return Json.fail("Select the areas");
        }
        JsonObject a = s.first("userAreas", "UserID", Json.num(who, "UserID"));
        if (a == null) {
            a = Json.obj("UserID", Json.num(who, "UserID"), "CompanyID", VisitArea.company(u));
            s.add("userAreas", "ID", a);
        }
        a.addProperty("AreaTypeID", Json.num(sent, "AreaTypeID"));
        a.addProperty("CreatedBy", Json.num(u, "UserID"));
        a.addProperty("CreatedTime", Json.now());
        JsonArray rows = new JsonArray();
        int n = 0;
        for (JsonElement e : details.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            JsonObject row = Json.obj("ID", Json.num(a, "ID") * 1000 + (++n), "UserAreaID", Json.num(a, "ID"), "AreaDetails", Json.text(d, "AreaDetails"),
                    "TypeID", Json.num(d, "TypeID"), "AssignAreaID", Json.num(d, "AssignAreaID"), "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now());
            rows.add(row);
        }
        a.add("UsersAreaDetails", rows);
        return Json.obj("status", "Success", "message", "Area assigned successfully to " + Records.name(who)).toString();
    }

    private static Object areas(Store s, JsonObject q, JsonObject u) {
        List<JsonObject> list = s.find("userAreas", a -> SyncArea.company(a) == VisitArea.company(u)
                && (Json.num(q, "UserID") <= 0 || Json.num(a, "UserID") == Json.num(q, "UserID")));
        return Json.ok(list.isEmpty() ? "No areas assigned" : "Areas", Json.array(list, a -> Json.without(a, "CompanyID")));
    }

    // ---- customers of a place -------------------------------------------------------------------

    private static boolean anyAddress(JsonObject c, String key, String value) {
        if (value.trim().isEmpty() || !c.has("AddressList")) {
            return false;
        }
        for (JsonElement e : c.getAsJsonArray("AddressList")) {
            if (Json.text(e.getAsJsonObject(), key).trim().equalsIgnoreCase(value.trim())) {
                return true;
            }
        }
        return false;
    }

    private static boolean near(JsonObject c, Request req) {
        double lat = Num.dbl(req.get("Latitude", "")), lng = Num.dbl(req.get("Longitude", "")), radius = Num.dbl(req.get("Radius", ""));
        if (lat == 0 && lng == 0 || !c.has("AddressList")) {
            return false;
        }
        // the radius is in kilometres
        double metres = (radius <= 0 ? 5 : radius) * 1000;
        for (JsonElement e : c.getAsJsonArray("AddressList")) {
            JsonObject a = e.getAsJsonObject();
            if (Json.dbl(a, "Lattitude") != 0 && AttendanceArea.distance(lat, lng, Json.dbl(a, "Lattitude"), Json.dbl(a, "Longitude")) <= metres) {
                return true;
            }
        }
        return false;
    }

    private static Object customersWhere(Store s, JsonObject u, java.util.function.Predicate<JsonObject> where) {
        List<JsonObject> list = s.find("customers", c -> Json.num(c, "CompanyID") == VisitArea.company(u) && !"false".equals(Json.text(c, "isActive")) && where.test(c));
        JsonObject o = Json.ok(list.isEmpty() ? "No customers found" : list.size() + " customers found", Store.array(list));
        o.addProperty("totalPages", 1);
        return o;
    }

    /** Numbers from text: "12" or "12,13" (the first), "19.07". */
    static final class Num {
        private Num() {
        }

        static double dbl(String t) {
            try {
                return t == null || t.trim().isEmpty() ? 0 : Double.parseDouble(t.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        static int of(String t) {
            String first = t == null ? "" : t.split(",")[0].trim();
            try {
                return first.isEmpty() ? 0 : (int) Double.parseDouble(first);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
