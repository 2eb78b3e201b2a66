package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Activities (meetings, demos, trainings … of the company's activity types) with their check-ins,
 * the report (description, participants and up to five pictures) and the delete; the meetings
 * with a key customer; and the cold calls with their reminders.
 *
 * Kinds: "activities" (results/ActivityData keys, carrying ActivityCheckInCheckOutList and
 * ActivityParticipantList so that the login's download has them), "meetings" (results/Meeting
 * keys, also added to the key customer's Meetings) and "coldCalls" (results/ColdCall keys).
 */
final class ActivityArea {

    private ActivityArea() {
    }

    static void register(Router r, Store s) {
        r.on("/salesproprod/addEditActivity", Auth.guard(s, (req, u) -> save(s, req.json("addEditActivityjson"), req.json("AddressDetailsjson"), u)));
        r.on("/salesproprod/activityCheckIn", Auth.guard(s, (req, u) -> checkIn(s, req.json("activityCheckInJson"), u)));
        r.on("/salesproprod/activityCheckOut", Auth.guard(s, (req, u) -> checkOut(s, req.json("activityCheckOutjson"), u)));
        r.on("/salesproprod/deleteActivity", Auth.guard(s, (req, u) -> delete(s, req.json("deleteActivityjson"), u)));
        r.on("/salesproprod/updateActivityStatus", Auth.guard(s, (req, u) -> report(s, req, u)));
        r.on("/salesproprod/getPlannedActivity", Auth.guard(s, (req, u) -> list(s, req, u)));
        r.on("/salesproprod/getActivityfollowups", Auth.guard(s, (req, u) -> followUps(s, req.json("getactivityjson"), req.json("gettime"), u)));
        r.on("/salesproprod/addmeeting", Auth.guard(s, (req, u) -> addMeeting(s, req, u)));
        r.on("/salesproprod/getmeetings", Auth.guard(s, (req, u) -> meetings(s, req.json("getjson"), u)));
        r.on("/salesproprod/addcoldcall", Auth.guard(s, (req, u) -> saveColdCall(s, req.json("addcoldcalljson"), u)));
        r.on("/salesproprod/delcoldcall", Auth.guard(s, (req, u) -> deleteColdCall(s, req.json("deletecoldcalljson"), u)));
        r.on("/salesproprod/getcoldcallreminders", Auth.guard(s, (req, u) -> coldCallReminders(s, req.json("getjson"), req.json("gettime"), u)));
        r.on("/salesproprod/getacoldcall", Auth.guard(s, (req, u) -> oneColdCall(s, req.json("getcoldcalljson"), u)));
    }

    static JsonObject activity(Store s, int id) {
        JsonObject a = id > 0 ? s.first("activities", "ID", id) : null;
        return a == null || Json.bool(a, "Deleted") ? null : a;
    }

    private static String typeName(Store s, int companyId, int typeIndex) {
        for (JsonObject t : s.find("activityTypes", t -> SyncArea.company(t) == companyId && Json.num(t, "ActivityTypeIndex") == typeIndex)) {
            return Json.text(t, "ActivityType");
        }
        return "";
    }

    static JsonObject view(JsonObject a) {
        return Json.without(a, "Deleted");
    }

    // ---- activities ---------------------------------------------------------------------------

    private static Object save(Store s, JsonObject sent, JsonObject address, JsonObject u) {
        boolean edit = Json.num(sent, "ID") > 0;
        JsonObject a = edit ? activity(s, Json.num(sent, "ID")) : null;
        if (edit && a == null) {
            return VisitArea.notFound("activity");
        }
        if (Json.num(sent, "ActivityTypeID") <= 0) {
            return Json.fail("Select the activity type");
        }
        if (a == null) {
            a = Json.obj("CompanyID", VisitArea.company(u), "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now(),
                    "NoOfParticipants", 0, "StatusDescription", "", "CheckInTime", "", "CheckOutTime", "",
                    "ActivityCheckInCheckOutList", new JsonArray(), "ActivityParticipantList", new JsonArray());
        }
        VisitArea.copy(sent, a, "ID", "localID", "CompanyID", "CreatedBy", "CreatedTime", "ActivityCheckInCheckOutList", "ActivityParticipantList",
                "AddressDetails", "addressLocalID");
        a.addProperty("NextActionTime", VisitArea.timeOrBlank(Json.text(sent, "NextActionTime")));
        a.addProperty("OriginalNextActionTime", Json.text(a, "OriginalNextActionTime").isEmpty() ? Json.text(a, "NextActionTime")
                : VisitArea.timeOrBlank(Json.text(a, "OriginalNextActionTime")));
        a.addProperty("ActivityTypeName", typeName(s, VisitArea.company(u), Json.num(sent, "ActivityTypeID")));
        a.addProperty("customerID", Json.num(sent, "customerID"));
        a.addProperty("customerName", VisitArea.customerName(s, Json.num(sent, "customerID")));
        if (address.size() > 0) {
            JsonObject addr = VisitArea.address(s, Json.num(sent, "customerID"), Json.num(address, "AddressMasterID"));
            JsonObject d = addr != null && Json.text(address, "AddressLine1").isEmpty() ? addr.deepCopy() : address.deepCopy();
            d.remove("localID");
            d.remove("custLocalID");
            a.add("AddressDetails", d);
            a.addProperty("AddressMasterID", Json.num(d, "AddressMasterID"));
        } else if (!a.has("AddressDetails")) {
            a.add("AddressDetails", new JsonObject());
            a.addProperty("AddressMasterID", 0);
        }
        a.addProperty("ModifiedBy", Json.num(u, "UserID"));
        a.addProperty("LastModifiedTime", Json.now());
        if (!edit) {
            s.add("activities", "ID", a);
        }
        return Json.ok(edit ? "Activity updated successfully" : "Activity added successfully", view(a));
    }

    private static JsonObject openCheckIn(JsonObject a, int userId) {
        for (JsonElement e : a.getAsJsonArray("ActivityCheckInCheckOutList")) {
            JsonObject c = e.getAsJsonObject();
            if (Json.num(c, "CreatedBy") == userId && Json.text(c, "CheckOutTime").isEmpty()) {
                return c;
            }
        }
        return null;
    }

    /** A check-in at the activity; one open check-in per user. The activity shows the latest times. */
    private static Object checkIn(Store s, JsonObject sent, JsonObject u) {
        JsonObject a = activity(s, Json.num(sent, "ActivityID"));
        if (a == null) {
            return VisitArea.notFound("activity");
        }
        if (openCheckIn(a, Json.num(u, "UserID")) != null) {
            return Json.fail("You are already checked-in");
        }
        String at = VisitArea.time(Json.text(sent, "CheckInTime"));
        JsonObject c = Json.obj("ID", s.nextId("activityCheckIns"), "ActivityDate", Records.day(s, u, at) + " 00:00:00", "ActivityID", Json.num(a, "ID"),
                "CompanyID", VisitArea.company(u), "CheckInTime", at, "CheckOutTime", "", "Lattitude", Json.text(sent, "Lattitude"),
                "Longitude", Json.text(sent, "Longitude"), "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now(),
                "LastModifiedBy", Json.num(u, "UserID"), "CreatedByName", Records.name(u));
        a.getAsJsonArray("ActivityCheckInCheckOutList").add(c);
        a.addProperty("CheckInTime", at);
        a.addProperty("CheckOutTime", "");
        a.addProperty("LastModifiedTime", Json.now());
        return Json.ok("You are Checked-IN successfully", c.deepCopy());
    }

    private static Object checkOut(Store s, JsonObject sent, JsonObject u) {
        JsonObject a = activity(s, Json.num(sent, "ActivityID"));
        if (a == null) {
            return VisitArea.notFound("activity");
        }
        JsonObject c = openCheckIn(a, Json.num(u, "UserID"));
        if (c == null) {
            return Json.fail("You are not checked-in for this activity");
        }
        String at = VisitArea.time(Json.text(sent, "CheckOutTime"));
        if (at.compareTo(Json.text(c, "CheckInTime")) < 0) {
            return Json.fail("Check-out time must be after the check-in time");
        }
        c.addProperty("CheckOutTime", at);
        c.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        a.addProperty("CheckOutTime", at);
        a.addProperty("LastModifiedTime", Json.now());
        return Json.ok("You are Checked-OUT successfully", c.deepCopy());
    }

    private static Object delete(Store s, JsonObject sent, JsonObject u) {
        JsonObject a = activity(s, Json.num(sent, "ID"));
        if (a == null) {
            return VisitArea.notFound("activity");
        }
        if (Json.num(a, "CreatedBy") != Json.num(u, "UserID") && !VisitArea.people(s, u).contains(Json.num(a, "CreatedBy"))) {
            return Json.fail("You can delete your own and your team's activities only");
        }
        a.addProperty("Deleted", true);
        a.addProperty("IsActive", 0);
        return Json.ok("Activity deleted successfully", null);
    }

    /**
     * The activity's report: description, number of participants, the participants (customers)
     * and up to five pictures (parts Picture1 … Picture5).
     */
    private static Object report(Store s, Request req, JsonObject u) {
        JsonObject sent = req.json("updateActivityStatusjson");
        JsonObject a = activity(s, Json.num(sent, "ID"));
        if (a == null) {
            return VisitArea.notFound("activity");
        }
        a.addProperty("StatusDescription", ProductArea.decoded(Json.text(sent, "StatusDescription")));
        a.addProperty("NoOfParticipants", Json.num(sent, "NoOfParticipants"));
        a.addProperty("ImageLattitude", Json.text(sent, "ImageLattitude"));
        a.addProperty("ImageLongitude", Json.text(sent, "ImageLongitude"));
        a.addProperty("ImageTimeStamp", VisitArea.time(Json.text(sent, "ImageTimeStamp")));
        int free = 1;
        for (String part : req.files.keySet()) {
            String slot = part.matches("Picture[1-5]") ? part : "Picture" + Math.min(5, free);
            a.addProperty(slot, Records.saveFile(s, "activity" + Json.num(a, "ID"), req.files.get(part), req.fileNames.get(part)));
            free++;
        }
        JsonElement participants = req.jsonAny("activityParticipantJson");
        if (participants == null && sent.has("activityParticipantJson")) {
            participants = com.google.gson.JsonParser.parseString(Json.text(sent, "activityParticipantJson"));
        }
        if (participants != null && participants.isJsonArray()) {
            JsonArray list = new JsonArray();
            for (JsonElement e : participants.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                list.add(Json.obj("ID", s.nextId("activityParticipants"), "ActivityID", Json.num(a, "ID"), "CustomerID", Json.num(p, "CustomerID"),
                        "CustomerName", Json.text(p, "CustomerName").isEmpty() ? VisitArea.customerName(s, Json.num(p, "CustomerID")) : Json.text(p, "CustomerName"),
                        "CustomerMobile", Json.text(p, "CustomerMobile"), "CreatedBy", Json.num(u, "UserID")));
            }
            a.add("ActivityParticipantList", list);
            if (Json.num(sent, "NoOfParticipants") == 0) {
                a.addProperty("NoOfParticipants", list.size());
            }
        }
        a.addProperty("ModifiedBy", Json.num(u, "UserID"));
        a.addProperty("LastModifiedTime", Json.now());
        return Json.ok("Activity status updated successfully", view(a));
    }

    /** One activity (ID), or the user's and the team's, latest next action first, one page. */
    private static Object list(Store s, Request req, JsonObject u) {
        JsonObject q = req.json("getPlannedActivityjson");
        List<JsonObject> all = new ArrayList<>();
        if (Json.num(q, "ID") > 0) {
            JsonObject a = activity(s, Json.num(q, "ID"));
            if (a != null && SyncArea.company(a) == VisitArea.company(u)) {
                all.add(a);
            }
        } else {
            List<Integer> ids = VisitArea.people(s, u);
            all = s.find("activities", a -> SyncArea.company(a) == VisitArea.company(u) && !Json.bool(a, "Deleted") && ids.contains(Json.num(a, "CreatedBy")));
            all.sort(Comparator.comparing((JsonObject a) -> Json.text(a, "NextActionTime")).reversed());
        }
        int size = req.getInt("PageSize"), page = Math.max(1, req.getInt("PageNo"));
        JsonArray data = new JsonArray();
        for (int i = size > 0 ? (page - 1) * size : 0; i < (size > 0 ? Math.min(all.size(), page * size) : all.size()); i++) {
            data.add(view(all.get(i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", data.size() == 0 ? "No activities" : "Activities");
        o.add("data", data);
        return o;
    }

    /** The user's activities not reported yet whose time falls on or before the date asked. */
    private static Object followUps(Store s, JsonObject q, JsonObject time, JsonObject u) {
        int userId = Json.num(q, "CreatedBy") > 0 ? Json.num(q, "CreatedBy") : Json.num(u, "UserID");
        String end = LeadArea.endOfDay(Json.text(time, "EndDate"));
        List<JsonObject> list = s.find("activities", a -> Json.num(a, "CreatedBy") == userId && !Json.bool(a, "Deleted")
                && Json.text(a, "StatusDescription").isEmpty() && !Json.text(a, "NextActionTime").isEmpty()
                && (end.isEmpty() || Json.text(a, "NextActionTime").compareTo(end) <= 0));
        list.sort(Comparator.comparing(a -> Json.text(a, "NextActionTime")));
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", list.isEmpty() ? "No follow-ups" : "Follow-ups");
        o.add("data", Json.array(list, ActivityArea::view));
        return o;
    }

    // ---- meetings with a key customer -----------------------------------------------------------

    private static Object addMeeting(Store s, Request req, JsonObject u) {
        JsonObject sent = req.json("addmeetingjson");
        JsonObject c = VisitArea.customer(s, Json.num(sent, "KeyCustomerID"));
        if (c == null) {
            return Json.fail("Select the customer of the meeting");
        }
        JsonObject m = Json.obj("KeyCustomerID", Json.num(c, "ID"), "KeyCustomerName", Json.text(c, "Name"), "MeetingTypeID", Json.num(sent, "MeetingTypeID"),
                "MeetingLocationID", Json.num(sent, "MeetingLocationID"), "MeetingOtherLocation", Json.text(sent, "MeetingOtherLocation"),
                "MeetingTime", VisitArea.time(Json.text(sent, "MeetingTime")), "Duration", Json.text(sent, "Duration"),
                "Objective", Json.text(sent, "Objective"), "Outcome", Json.text(sent, "Outcome"), "CompanyID", VisitArea.company(u),
                "CreatedBy", Json.num(u, "UserID"));
        int id = s.add("meetings", "ID", m);
        JsonArray contacts = new JsonArray(), users = new JsonArray();
        JsonElement sentContacts = req.jsonAny("addcontactsjson"), sentUsers = req.jsonAny("addusersjson");
        if (sentContacts != null && sentContacts.isJsonArray()) {
            for (JsonElement e : sentContacts.getAsJsonArray()) {
                int contact = Json.num(e.getAsJsonObject(), "ContactID");
                contacts.add(Json.obj("MeetingID", id, "ContactID", contact, "ContactName", VisitArea.contactName(s, contact)));
            }
        }
        if (sentUsers != null && sentUsers.isJsonArray()) {
            for (JsonElement e : sentUsers.getAsJsonArray()) {
                JsonObject x = Records.user(s, Json.num(e.getAsJsonObject(), "UserID"));
                if (x != null) {
                    users.add(Json.obj("firstName", Json.text(x, "FirstName"), "lastName", Json.text(x, "LastName"), "UserName", Records.name(x),
                            "UserID", Json.num(x, "UserID"), "MeetingID", id, "isCheck", true));
                    if (x != u) {
                        Records.alert(s, Json.num(x, "UserID"), 119, Records.name(u) + " has added you to a meeting with " + Json.text(c, "Name"),
                                "MET" + id, Json.obj("ID", Json.num(u, "UserID"), "CustomerName", Json.text(c, "Name"), "MeetingTime",
                                        Json.text(m, "MeetingTime"), "UserName", Records.name(u), "CustomerID", Json.num(c, "ID")));
                    }
                }
            }
        }
        m.add("contacts", contacts);
        m.add("users", users);
        for (JsonObject k : s.find("keyCustomers", k -> Json.num(k, "CustomerID") == Json.num(c, "ID"))) {
            if (!k.has("Meetings") || !k.get("Meetings").isJsonArray()) {
                k.add("Meetings", new JsonArray());
            }
            k.getAsJsonArray("Meetings").add(Json.without(m, "CompanyID", "CreatedBy"));
        }
        JsonArray data = new JsonArray();
        data.add(Json.without(m, "CompanyID", "CreatedBy"));
        return Json.ok("Meeting added successfully", data);
    }

    private static Object meetings(Store s, JsonObject q, JsonObject u) {
        List<JsonObject> list = s.find("meetings", m -> SyncArea.company(m) == VisitArea.company(u)
                && (Json.num(q, "KeyCustomerID") <= 0 || Json.num(m, "KeyCustomerID") == Json.num(q, "KeyCustomerID")));
        list.sort(Comparator.comparing((JsonObject m) -> Json.text(m, "MeetingTime")).reversed());
        return Json.ok(list.isEmpty() ? "No meetings" : "Meetings", Json.array(list, m -> Json.without(m, "CompanyID", "CreatedBy")));
    }

    // ---- cold calls ---------------------------------------------------------------------------

    static JsonObject coldCallView(Store s, JsonObject c) {
        JsonObject o = Json.without(c, "Deleted");
        o.addProperty("CreatedByName", VisitArea.userName(s, Json.num(c, "CreatedBy")));
        o.addProperty("LastModifiedByName", VisitArea.userName(s, Json.num(c, "LastModifiedBy")));
        JsonObject cat = Json.num(c, "ProductCatID") > 0 ? s.first("productCategories", "ID", Json.num(c, "ProductCatID")) : null;
        o.addProperty("ProductCategoryName", cat == null ? "" : Json.text(cat, "Name"));
        JsonObject company = Records.company(s, Json.num(c, "CompanyID"));
        o.addProperty("CompanyName", company == null ? "" : Json.text(company, "Name"));
        return o;
    }

    private static Object saveColdCall(Store s, JsonObject sent, JsonObject u) {
        boolean edit = Json.num(sent, "ID") > 0;
        JsonObject c = edit ? s.first("coldCalls", "ID", Json.num(sent, "ID")) : null;
        if (edit && (c == null || Json.bool(c, "Deleted"))) {
            return VisitArea.notFound("cold call");
        }
        if (Json.text(sent, "CustomerName").trim().isEmpty()) {
            return Json.fail("Enter the customer name");
        }
        if (c == null) {
            c = Json.obj("CompanyID", VisitArea.company(u), "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now(), "IsActive", 1,
                    "SeriesPrefix", Json.text(sent, "SeriesPrefix"), "SeriesPostfix", VisitArea.postfix(s, "coldCalls", VisitArea.company(u)));
        }
        for (String k : new String[]{"InteractionID", "ProductCatID", "Reminder", "ActiveLead"}) {
            c.addProperty(k, Json.num(sent, k));
        }
        for (String k : new String[]{"CustomerName", "customerMobileNo", "Remarks", "ActionNeeded"}) {
            c.addProperty(k, Json.text(sent, k));
        }
        c.addProperty("ReminderTime", Json.num(sent, "Reminder") == 1 ? VisitArea.timeOrBlank(Json.text(sent, "ReminderTime")) : "");
        c.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        c.addProperty("LastMdofiedTime", Json.now());
        if (!edit) {
            s.add("coldCalls", "ID", c);
        }
        JsonArray data = new JsonArray();
        data.add(coldCallView(s, c));
        return Json.ok(edit ? "Cold call updated successfully" : "Cold call added successfully", data);
    }

    private static Object deleteColdCall(Store s, JsonObject sent, JsonObject u) {
        JsonObject c = s.first("coldCalls", "ID", Json.num(sent, "ID"));
        if (c == null || Json.bool(c, "Deleted") || SyncArea.company(c) != VisitArea.company(u)) {
            return VisitArea.notFound("cold call");
        }
        c.addProperty("Deleted", true);
        c.addProperty("IsActive", 0);
        return Json.ok("Cold call deleted successfully", null);
    }

    private static Object coldCallReminders(Store s, JsonObject q, JsonObject time, JsonObject u) {
        int userId = Json.num(q, "CreatedBy") > 0 ? Json.num(q, "CreatedBy") : Json.num(u, "UserID");
        String end = LeadArea.endOfDay(Json.text(time, "EndDate"));
        List<JsonObject> list = s.find("coldCalls", c -> Json.num(c, "CreatedBy") == userId && Json.num(c, "IsActive") == 1
                && Json.num(c, "Reminder") == 1 && !Json.text(c, "ReminderTime").isEmpty()
                && (end.isEmpty() || Json.text(c, "ReminderTime").compareTo(end) <= 0));
        list.sort(Comparator.comparing(c -> Json.text(c, "ReminderTime")));
        JsonArray data = new JsonArray();
        list.forEach(c -> data.add(coldCallView(s, c)));
        return Json.ok(list.isEmpty() ? "No cold call reminders" : "Cold call reminders", data);
    }

    private static Object oneColdCall(Store s, JsonObject q, JsonObject u) {
        JsonObject c = s.first("coldCalls", "ID", Json.num(q, "ID"));
        JsonArray data = new JsonArray();
        if (c != null && !Json.bool(c, "Deleted") && SyncArea.company(c) == VisitArea.company(u)) {
            data.add(coldCallView(s, c));
        }
        return Json.ok(data.size() == 0 ? "No such cold call" : "Cold call", data);
    }
}
