package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The daily sales plan: everything due for a user on a day (planned and unplanned visits, leads,
 * activities, assigned beat plans, collections to follow up and cold call reminders) in one list
 * of results/DailySalesPlanData, with the day's check-ins; the visit follow-ups; the users who
 * can be a customer's relationship manager; and who has seen a document of the knowledge centre
 * (kind "documentViews": documentID, companyID, UserID, viewStatus, createdTime).
 */
final class SalesPlanArea {

    /** detailType of the plan's rows, as SalesPlanELVAdapter reads them. */
    private static final int PLANNED = 2, LEAD = 3, ACTIVITY = 4, UNPLANNED = 5, BEAT = 6, COLLECTION = 7, COLD_CALL = 8;

    private SalesPlanArea() {
    }

    static void register(Router r, Store s) {
        r.on("/salesproprod/getDailySalesPlan", Auth.guard(s, (req, u) -> plan(s, req, u)));
        r.on("/salesproprod/getVisitfollowups", Auth.guard(s, (req, u) -> visitFollowUps(s, req.json("getvisitjson"), req.json("gettime"), u)));
        r.on("/commonServices/getUsersListForRelationShipManager", Auth.guard(s, (req, u) -> relationshipManagers(s, u)));
        r.on("/commonServices/getUserDocumentViewList", Auth.guard(s, (req, u) -> documentViews(s, req, u)));
        r.on("/commonServices/addDocumentViewStatus", Auth.guard(s, (req, u) -> viewDocument(s, req, u)));
    }

    private static JsonObject row(int type, int id, JsonObject u) {
        return Json.obj("userID", Json.num(u, "UserID"), "companyID", VisitArea.company(u), "customerID", 0, "moduleID", type,
                "modulePrimaryID", id, "nextActionID", 0, "isPictureAvailable", 0, "isFeedBackAvailable", 0, "visitID", 0, "modeOfPayment", 0,
                "territoryID", 0, "AssigneeID", Json.num(u, "UserID"), "lowerUsersBeat", 0, "statusID", 1, "contactID", 0, "isActive", 1,
                "detailType", type, "nextActionTime", "", "description", "", "BeatPlanName", "", "BeatPlanID", "", "referenceNo", "",
                "customerMobileNumber", "", "checkInCustomerName", "", "isManual", false, "balanceValue", 0.0, "collectionValue", 0.0,
                "checkInLatitude", 0.0, "checkInLongitude", 0.0, "checkOutLatitude", 0.0, "checkOutLangitude", 0.0, "kms", 0.0,
                "isStockAvailable", 0, "isTertiaryAvailable", 0, "checkInTime", "", "chekInAddress", "", "isCheckedIn", false,
                "isOffline", false, "addressID", 0);
    }

    private static void customer(Store s, JsonObject row, int customerId, int addressId) {
        JsonObject c = VisitArea.customer(s, customerId);
        row.addProperty("customerID", customerId);
        if (c != null) {
            row.addProperty("checkInCustomerName", Json.text(c, "Name"));
            row.addProperty("customerMobileNumber", Json.text(c, "MobileNo"));
            JsonObject a = VisitArea.address(s, customerId, addressId);
            if (a != null) {
                row.addProperty("addressID", Json.num(a, "AddressMasterID"));
                row.addProperty("chekInAddress", (Json.text(a, "AddressLine1") + ", " + Json.text(a, "City")).replaceAll("^, |, $", ""));
            }
        }
    }

    /** The latest check-in of the user among the ones given: its time, place and whether it is still open. */
    private static void checkIn(JsonObject row, List<JsonObject> checkIns, int userId) {
        JsonObject last = null;
        for (JsonObject c : checkIns) {
            if (Json.num(c, "CreatedBy") == userId && (last == null || Json.text(c, "CheckInTime").compareTo(Json.text(last, "CheckInTime")) >= 0)) {
                last = c;
            }
        }
        if (last != null) {
            row.addProperty("checkInTime", Json.text(last, "CheckInTime"));
            row.addProperty("isCheckedIn", Json.text(last, "CheckOutTime").isEmpty());
            row.addProperty("checkInLatitude", Json.dbl(last, "Lattitude"));
            row.addProperty("checkInLongitude", Json.dbl(last, "Longitude"));
            row.addProperty("checkOutLatitude", Json.dbl(last, "CheckOutLattitude"));
            row.addProperty("checkOutLangitude", Json.dbl(last, "CheckOutLongitude"));
            row.addProperty("kms", Json.dbl(last, "KM"));
            if (!Json.text(last, "CheckInAddress").isEmpty()) {
                row.addProperty("chekInAddress", Json.text(last, "CheckInAddress"));
            }
        }
    }

    /** The day asked for: the 24 hours that end at EndDate (the end of the user's day, in the server's time). */
    private static String[] day(JsonObject q, JsonObject time) {
        String end = LeadArea.endOfDay(Json.text(time, "EndDate").isEmpty() ? Json.text(q, "EndDate") : Json.text(time, "EndDate"));
        if (end.isEmpty()) {
            end = Json.day(Json.now()) + " 23:59:59";
        }
        Date d = Json.parse(end);
        return new String[]{Json.format(new Date(d.getTime() - 86399000L), Json.DATE_TIME), end};
    }

    private static Object plan(Store s, Request req, JsonObject u) {
        JsonObject q = req.json("getjson");
        int userId = Json.num(q, "CreatedBy") > 0 ? Json.num(q, "CreatedBy") : Json.num(u, "UserID");
        JsonObject who = Records.user(s, userId);
        if (who == null || !VisitArea.people(s, u).contains(userId)) {
            return Json.fail("You can see the plan of your team only");
        }
        String[] day = day(q, req.json("gettime"));
        String from = day[0], to = day[1];
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : s.find("visits", v -> (Json.num(v, "ReAssigned") == userId || VisitArea.joinedBy(v, userId)) && !Json.bool(v, "Deleted")
                && Json.num(v, "IsActive") != 0 && VisitArea.inRange(Json.text(v, "NextActionTime"), from, to))) {
            int type = Json.num(v, "VisitTypeID") == 2 ? UNPLANNED : PLANNED;
            JsonObject r = row(type, Json.num(v, "ID"), who);
            customer(s, r, Json.num(v, "CustomerID"), Json.num(v, "AddressMasterID"));
            if (Json.num(v, "CustomerID") <= 0) {
                r.addProperty("checkInCustomerName", VisitArea.customerOf(s, v));
            }
            r.addProperty("visitID", Json.num(v, "ID"));
            r.addProperty("nextActionID", Json.num(v, "NextActionID"));
            r.addProperty("nextActionTime", Json.text(v, "NextActionTime"));
            r.addProperty("description", Json.text(v, "Conclusion"));
            r.addProperty("contactID", Json.num(v, "ContactID"));
            r.addProperty("statusID", Json.num(v, "VisitStatusID") == 2 ? 2 : 1);
            r.addProperty("BeatPlanID", Json.text(v, "BeatPlanID"));
            r.addProperty("isManual", Json.bool(v, "IsManual"));
            r.addProperty("isPictureAvailable", VisitArea.of(s, "visitImages", "VisitID", Json.num(v, "ID")).isEmpty() ? 0 : 1);
            r.addProperty("isFeedBackAvailable", s.find("feedbackAnswers", a -> Json.num(a, "visitId") == Json.num(v, "ID")).isEmpty() ? 0 : 1);
            r.addProperty("isStockAvailable", s.find("visitStocks", x -> Json.num(x, "VisitID") == Json.num(v, "ID")).isEmpty() ? 0 : 1);
            r.addProperty("isTertiaryAvailable", VisitArea.of(s, "visitTertiary", "VisitID", Json.num(v, "ID")).isEmpty() ? 0 : 1);
            checkIn(r, VisitArea.of(s, "visitCheckIns", "VisitID", Json.num(v, "ID")), userId);
            rows.add(r);
        }
        for (JsonObject l : s.find("leads", l -> Json.num(l, "ReAssigned") == userId && Json.num(l, "IsActive") != 0 && !Json.bool(l, "Deleted")
                && VisitArea.inRange(Json.text(l, "NextActionTime"), from, to))) {
            JsonObject r = row(LEAD, Json.num(l, "ID"), who);
            customer(s, r, Json.num(l, "CustomerID"), Json.num(l, "AddressMasterID"));
            r.addProperty("nextActionID", Json.num(l, "NextActionID"));
            r.addProperty("nextActionTime", Json.text(l, "NextActionTime"));
            r.addProperty("description", Json.text(l, "Remarks"));
            r.addProperty("contactID", Json.num(l, "ContactID"));
            checkIn(r, VisitArea.of(s, "leadCheckIns", "LeadID", Json.num(l, "ID")), userId);
            rows.add(r);
        }
        for (JsonObject a : s.find("activities", a -> Json.num(a, "CreatedBy") == userId && !Json.bool(a, "Deleted")
                && VisitArea.inRange(Json.text(a, "NextActionTime"), from, to))) {
            JsonObject r = row(ACTIVITY, Json.num(a, "ID"), who);
            customer(s, r, Json.num(a, "customerID"), Json.num(a, "AddressMasterID"));
            if (Json.num(a, "customerID") <= 0) {
                r.addProperty("checkInCustomerName", Json.text(a, "ActivityTypeName"));
            }
            r.addProperty("nextActionTime", Json.text(a, "NextActionTime"));
            r.addProperty("description", Json.text(a, "Description"));
            r.addProperty("statusID", Json.text(a, "StatusDescription").isEmpty() ? 1 : 2);
            List<JsonObject> checkIns = new ArrayList<>();
            a.getAsJsonArray("ActivityCheckInCheckOutList").forEach(e -> checkIns.add(e.getAsJsonObject()));
            checkIn(r, checkIns, userId);
            rows.add(r);
        }
        for (JsonObject b : s.find("beatPlanAssignments", b -> BeatPlanArea.Num.of(Json.text(b, "AssigneeID")) == userId
                && BeatPlanArea.state(s, b) != 0 && VisitArea.inRange(Json.text(b, "BeatPlanDate"), from, to))) {
            JsonObject r = row(BEAT, Json.num(b, "ID"), who);
            r.addProperty("BeatPlanID", Json.text(b, "BeatPlanID"));
            r.addProperty("BeatPlanName", Json.text(b, "BeatPlanName"));
            r.addProperty("territoryID", Json.num(b, "territoryID"));
            r.addProperty("nextActionTime", Json.text(b, "BeatPlanDate"));
            r.addProperty("statusID", BeatPlanArea.visitsMade(s, b) ? 1 : 0);
            r.addProperty("isActive", BeatPlanArea.state(s, b));
            rows.add(r);
        }
        for (JsonObject c : s.find("visitCollections", c -> Json.dbl(c, "balanceValue") > 0 && VisitArea.inRange(Json.text(c, "followUpDate"), from, to))) {
            JsonObject v = VisitArea.visit(s, Json.num(c, "visitID"));
            if (v == null || Json.num(v, "ReAssigned") != userId && Json.num(c, "createdBy") != userId) {
                continue;
            }
            JsonObject r = row(COLLECTION, Json.num(c, "ID"), who);
            customer(s, r, Json.num(v, "CustomerID"), Json.num(v, "AddressMasterID"));
            r.addProperty("visitID", Json.num(v, "ID"));
            r.addProperty("nextActionTime", Json.text(c, "followUpDate"));
            r.addProperty("collectionValue", Json.dbl(c, "collectionValue"));
            r.addProperty("balanceValue", Json.dbl(c, "balanceValue"));
            r.addProperty("modeOfPayment", Json.num(c, "modeOfPayment"));
            r.addProperty("referenceNo", Json.text(c, "referenceNo"));
            rows.add(r);
        }
        for (JsonObject c : s.find("coldCalls", c -> Json.num(c, "CreatedBy") == userId && Json.num(c, "IsActive") == 1 && Json.num(c, "Reminder") == 1
                && VisitArea.inRange(Json.text(c, "ReminderTime"), from, to))) {
            JsonObject r = row(COLD_CALL, Json.num(c, "ID"), who);
            r.addProperty("checkInCustomerName", Json.text(c, "CustomerName"));
            r.addProperty("customerMobileNumber", Json.text(c, "customerMobileNo"));
            r.addProperty("nextActionTime", Json.text(c, "ReminderTime"));
            r.addProperty("description", Json.text(c, "Remarks"));
            rows.add(r);
        }
        rows.sort(Comparator.comparing(r -> Json.text(r, "nextActionTime")));
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", rows.isEmpty() ? "Nothing planned for this day" : rows.size() + " entries planned");
        o.add("data", Json.array(rows, x -> x));
        return o;
    }

    /** Open visits of a kind (VisitTypeID 1 planned, 2 unplanned) of the user whose next action falls on or before the date asked. */
    private static Object visitFollowUps(Store s, JsonObject q, JsonObject time, JsonObject u) {
        int userId = Json.num(q, "CreatedBy") > 0 ? Json.num(q, "CreatedBy") : Json.num(u, "UserID");
        int type = Json.num(q, "VisitTypeID");
        String end = LeadArea.endOfDay(Json.text(time, "EndDate"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : s.find("visits", v -> Json.num(v, "ReAssigned") == userId && !Json.bool(v, "Deleted") && Json.num(v, "IsActive") != 0
                && (type <= 0 || (type == 2) == (Json.num(v, "VisitTypeID") == 2)))) {
            JsonObject o = VisitArea.view(s, v);
            if (Json.num(o, "VisitStatusID") == 1 && !Json.text(v, "NextActionTime").isEmpty()
                    && (end.isEmpty() || Json.text(v, "NextActionTime").compareTo(end) <= 0)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing(o -> Json.text(o, "NextActionTime")));
        return Json.ok(list.isEmpty() ? "No visit follow-ups" : "Visit follow-ups", Json.array(list, x -> x));
    }

    private static Object relationshipManagers(Store s, JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject m : Records.members(s, VisitArea.company(u))) {
            if (Json.num(m, "isUserRelationshipManager") == 1) {
                out.add(Records.userData(s, m));
            }
        }
        return Json.ok(out.size() == 0 ? "No relationship managers" : "Relationship managers", out);
    }

    /** Every member of the company with whether (1) and when they opened the document. */
    private static Object documentViews(Store s, Request req, JsonObject u) {
        int doc = req.getInt("DocumentID");
        JsonArray out = new JsonArray();
        for (JsonObject m : Records.members(s, VisitArea.company(u))) {
            JsonObject seen = null;
            for (JsonObject v : s.find("documentViews", v -> Json.num(v, "documentID") == doc && Json.num(v, "UserID") == Json.num(m, "UserID"))) {
                seen = v;
            }
            out.add(Json.obj("userName", Records.name(m), "viewStatus", seen == null ? 0 : Json.num(seen, "viewStatus"),
                    "createdTime", seen == null ? "" : Json.text(seen, "createdTime")));
        }
        return Json.ok("Document views", out);
    }

    private static Object viewDocument(Store s, Request req, JsonObject u) {
        JsonObject sent = req.json("documentViewJson");
        int doc = Json.num(sent, "documentID");
        if (doc <= 0) {
            return VisitArea.notFound("document");
        }
        if (s.find("documentViews", v -> Json.num(v, "documentID") == doc && Json.num(v, "UserID") == Json.num(u, "UserID")).isEmpty()) {
            s.add("documentViews", "ID", Json.obj("documentID", doc, "companyID", VisitArea.company(u), "UserID", Json.num(u, "UserID"),
                    "viewStatus", 1, "createdTime", Json.now()));
        }
        return Json.ok("Document viewed", null);
    }
}
