package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Tracking of the field staff: the positions the app sends (kind "tracking", stored by
 * AttendanceArea's updateUserLocation: date, latitude, longitude, location, trackingType,
 * isGPSOn, isMockLocation) read back as one member's trail or the team's latest positions; a
 * manager's request for a member's current position (answered with the member's latest one as
 * notification 145 under the request's key); the team members who did not check in (attendance)
 * or did not check in at a visit today; the notifications of some types since a time (the
 * background sync's poll); the removal of a saved work location; the location-refresh log rows;
 * and the alarm's daily log upload on the sales server's path.
 */
final class TrackingArea {

    private TrackingArea() {
    }

    static void register(Router r, Store s) {
        r.on("/salesproprod/getUserLocations", Auth.guard(s, (req, u) -> locations(s, req, u)));
        r.on("/salesproprod/getUserCurrentLocations", Auth.guard(s, (req, u) -> currentLocation(s, req, u)));
        r.on("/salesproprod/getMissedCheckInUsersList", Auth.guard(s, (req, u) -> notCheckedIn(s, req, u)));
        r.on("/salesproprod/getMissedVisitCheckInUsersList", Auth.guard(s, (req, u) -> noVisitCheckIn(s, u)));
        r.on("/salesproprod/removeClientVendorLocation", Auth.guard(s, (req, u) -> removeLocation(s, req, u)));
        r.on("/commonServices/getNotifications", Auth.guard(s, (req, u) -> notifications(s, req, u)));
        r.on("/salesproprod/addRefreshLog", Auth.guard(s, (req, u) -> refreshLog(s, req, u)));
        // the day's log file the alarm uploads goes to the sales server's path; AccountArea keeps it
        Handler log = r.find("/addUserCSVLog");
        if (log != null) {
            r.on("/salesproprod/addUserCSVLog", log);
        }
    }

    private static JsonObject point(JsonObject m, JsonObject t) {
        return Json.obj("userid", Json.num(m, "UserID"), "firstName", Json.text(m, "FirstName"), "lastName", Json.text(m, "LastName"),
                "latitude", t == null ? "0.0" : Json.text(t, "latitude"), "longitude", t == null ? "0.0" : Json.text(t, "longitude"),
                "time", t == null ? "" : Json.text(t, "date"), "location", t == null ? "" : Json.text(t, "location"),
                "isGPSOn", t == null ? "" : Json.text(t, "isGPSOn"), "isMockLocation", t == null ? "" : Json.text(t, "isMockLocation"));
    }

    private static List<JsonObject> trail(Store s, int userId, String from, String to) {
        List<JsonObject> list = s.find("tracking", t -> Json.num(t, "UserID") == userId && VisitArea.inRange(Json.text(t, "date"), from, to));
        list.sort(Comparator.comparing(t -> Json.text(t, "date")));
        return list;
    }

    /**
     * One member's positions between two times (MemberID), or, for a manager (AdminID with
     * MemberID 0), each team member's latest position in that time ("0.0" when none).
     */
    private static Object locations(Store s, Request req, JsonObject u) {
        String from = req.get("StartDate", ""), to = req.get("EndDate", "");
        JsonArray out = new JsonArray();
        int member = req.getInt("MemberID");
        if (member > 0) {
            JsonObject m = Records.user(s, member);
            if (m == null || !VisitArea.people(s, u).contains(member)) {
                return Json.fail("You can see the locations of your team only");
            }
            for (JsonObject t : trail(s, member, from, to)) {
                out.add(point(m, t));
            }
            return Json.ok(out.size() == 0 ? "No locations found for this day" : "Locations", out);
        }
        JsonObject admin = Records.user(s, req.getInt("AdminID") > 0 ? req.getInt("AdminID") : Json.num(u, "UserID"));
        for (JsonObject m : Records.isAdmin(admin) ? Records.members(s, VisitArea.company(u)) : Records.team(s, admin)) {
            if (m == admin) {
                continue;
            }
            List<JsonObject> list = trail(s, Json.num(m, "UserID"), from, to);
            out.add(point(m, list.isEmpty() ? null : list.get(list.size() - 1)));
        }
        return Json.ok(out.size() == 0 ? "No team members found" : "Team locations", out);
    }

    /** The member's latest known position, from the tracking entries or the last one the attendance saw. */
    private static JsonObject latest(Store s, JsonObject m) {
        List<JsonObject> list = trail(s, Json.num(m, "UserID"), "", "");
        if (!list.isEmpty()) {
            return list.get(list.size() - 1);
        }
        String last = Json.text(m, "lastLocation");
        if (!last.isEmpty()) {
            try {
                return com.google.gson.JsonParser.parseString(last).getAsJsonObject();
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Asks for a member's current place (MemberID), or for each team member's (MemberID 0): the
     * latest position of each comes back as a notification under one key.
     */
    private static Object currentLocation(Store s, Request req, JsonObject u) {
        int member = req.getInt("MemberID");
        List<JsonObject> asked = new ArrayList<>();
        for (int id : VisitArea.people(s, u)) {
            if (member == 0 ? id != Json.num(u, "UserID") : id == member) {
                asked.add(Records.user(s, id));
            }
        }
        if (member != 0 && asked.isEmpty()) {
            return Json.fail("You can see the location of your team only");
        }
        String key = "CLR" + s.nextId("locationRequests");
        int shared = 0;
        for (JsonObject m : asked) {
            JsonObject t = latest(s, m);
            if (t == null) {
                continue;
            }
            shared++;
            Records.alert(s, Json.num(u, "UserID"), 145, "Current location of " + Records.name(m), key,
                    Json.obj("ID", Json.num(m, "UserID"), "UserID", Json.num(m, "UserID"), "MemberID", Json.num(m, "UserID"),
                            "FirstName", Json.text(m, "FirstName"), "LastName", Json.text(m, "LastName"),
                            "Latitude", Json.text(t, "latitude"), "Longitude", Json.text(t, "longitude"), "Date", Json.text(t, "date")));
        }
        if (shared == 0) {
            return Json.fail(member == 0 ? "No team member has shared a location yet"
                    : Records.name(asked.get(0)) + " has not shared a location yet");
        }
        return Json.ok("Location requested", Json.obj("uniqueKey", key));
    }

    private static JsonArray users(List<JsonObject> list) {
        return Json.array(list, Records::salesProUser);
    }

    /** The team members (not on leave) without an attendance check-in on the day. */
    private static Object notCheckedIn(Store s, Request req, JsonObject u) {
        String day = Json.day(req.get("Date", Json.now()));
        List<JsonObject> missed = new ArrayList<>();
        for (JsonObject m : Records.isAdmin(u) ? Records.members(s, VisitArea.company(u)) : Records.team(s, u)) {
            if (m == u) {
                continue;
            }
            boolean in = !s.find("attendance", a -> Json.num(a, "UserID") == Json.num(m, "UserID") && Json.day(Json.text(a, "attendanceDate")).equals(day)
                    && Json.bool(a, "present")).isEmpty();
            boolean away = !s.find("leaves", l -> Json.num(l, "UserID") == Json.num(m, "UserID") && "Approved".equals(Json.text(l, "status"))
                    && LeaveArea.days(l).contains(day)).isEmpty();
            if (!in && !away) {
                missed.add(m);
            }
        }
        return Json.ok(missed.isEmpty() ? "Everyone has checked in" : missed.size() + " members have not checked in", users(missed));
    }

    /** The team members with visits planned today who have not checked in at any visit today. */
    private static Object noVisitCheckIn(Store s, JsonObject u) {
        String day = Json.day(Json.now());
        List<JsonObject> missed = new ArrayList<>();
        for (JsonObject m : Records.isAdmin(u) ? Records.members(s, VisitArea.company(u)) : Records.team(s, u)) {
            int id = Json.num(m, "UserID");
            boolean planned = !s.find("visits", v -> Json.num(v, "ReAssigned") == id && !Json.bool(v, "Deleted")
                    && Json.day(Json.text(v, "NextActionTime")).equals(day)).isEmpty();
            boolean checkedIn = !s.find("visitCheckIns", c -> Json.num(c, "CreatedBy") == id && Json.day(Json.text(c, "CheckInTime")).equals(day)).isEmpty();
            if (m != u && planned && !checkedIn) {
                missed.add(m);
            }
        }
        return Json.ok(missed.isEmpty() ? "Everyone has checked in at a visit" : missed.size() + " members have not checked in at a visit", users(missed));
    }

    /** Removes a saved work location (a customer's or vendor's address) of a member. */
    private static Object removeLocation(Store s, Request req, JsonObject u) {
        int member = req.getInt("MemberID") > 0 ? req.getInt("MemberID") : Json.num(u, "UserID");
        if (!VisitArea.people(s, u).contains(member)) {
            return Json.fail("You can change the locations of your team only");
        }
        List<JsonObject> found = s.find("workLocations", l -> Json.num(l, "UserID") == member && Json.num(l, "AddressID") == req.getInt("AddressMasterID")
                && Json.num(l, "ClientVendorID") == req.getInt("ClientVendorID"));
        for (JsonObject l : found) {
            s.remove("workLocations", "ID", Json.num(l, "ID"));
        }
        return found.isEmpty() ? VisitArea.notFound("saved location") : Json.ok("Location removed", null);
    }

    /** The rows the visit and lead screens log when the user refreshes the location (kind "refreshLogs"). */
    private static Object refreshLog(Store s, Request req, JsonObject u) {
        com.google.gson.JsonElement rows = req.jsonAny("addRefreshLogJson");
        if (rows == null || !rows.isJsonArray() || rows.getAsJsonArray().size() == 0) {
            return Json.fail("No log rows sent");
        }
        for (com.google.gson.JsonElement e : rows.getAsJsonArray()) {
            JsonObject row = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : Json.obj("text", e.getAsString());
            row.addProperty("UserID", Json.num(u, "UserID"));
            row.addProperty("CompanyID", VisitArea.company(u));
            s.add("refreshLogs", "ID", row);
        }
        return Json.ok(rows.getAsJsonArray().size() + " log rows saved", null);
    }

    /** The user's notifications of the types asked changed since LastSynchTime, newest first (paged when asked). */
    private static Object notifications(Store s, Request req, JsonObject u) {
        List<Integer> types = new ArrayList<>();
        for (String t : req.get("Type", "").split(",")) {
            if (t.trim().matches("\\d+")) {
                types.add(Integer.parseInt(t.trim()));
            }
        }
        String since = req.get("LastSynchTime", "");
        String after = Json.parse(since) == null ? "" : VisitArea.time(since);
        List<JsonObject> all = s.find("notifications", n -> Json.num(n, "UserID") == Json.num(u, "UserID")
                && (types.isEmpty() || types.contains(Json.num(n, "Type"))) && (after.isEmpty() || Json.text(n, "LastModified").compareTo(after) > 0));
        all.sort(Comparator.comparing((JsonObject n) -> Json.text(n, "LastModified")).thenComparing(n -> Json.num(n, "ID")).reversed());
        int size = req.getInt("PageSize") > 0 ? req.getInt("PageSize") : Math.max(1, all.size());
        int page = Math.max(1, req.getInt("PageNumber"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            data.add(all.get(i).deepCopy());
            all.get(i).addProperty("Notified", true);
        }
        JsonObject o = Json.ok(all.isEmpty() ? "No notifications" : "Notifications", data);
        // the newest change handed out, so that the next poll starts right after it
        o.addProperty("lastSynchTime", all.isEmpty() ? after : Json.text(all.get(0), "LastModified"));
        o.addProperty("totalPages", Math.max(1, (all.size() + size - 1) / size));
        return o;
    }
}
