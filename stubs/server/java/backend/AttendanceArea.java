package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Attendance: check in and out (with selfie and the distance to the work location), manual
 * attendance, corrections of the times, the approvals they need (check-ins at a customer, a vendor
 * or while travelling, manual attendance, corrections, more than the maximum hours), the
 * histories of a user, a team and a day, the valid attendance by visits, the default work
 * location, the tracking entries and the dashboard's figures.
 *
 * An attendance record (kind "attendance") has the keys of results/AttendanceHistoryData; a time
 * that waits for approval sits in updatedTimeIn/updatedTimeOut until it is approved and moves to
 * checkInTime/checkOutTime.
 */
final class AttendanceArea {

    /** Location types as the app numbers them. */
    static final int OFFICE = 1, CUSTOMER = 2, VENDOR = 3, TRAVEL = 4, UPCOUNTRY = 7, HOME = 8;

    private AttendanceArea() {
    }

    static void register(Router r, Store s) {
        r.on("/salesproprod/checkIn", Auth.guard(s, (req, u) -> checkIn(s, req, u)));
        r.on("/salesproprod/checkOut", Auth.guard(s, (req, u) -> checkOut(s, req, u)));
        r.on("/salesproprod/manualAttendance", Auth.guard(s, (req, u) -> manual(s, req, u)));
        r.on("/salesproprod/updateAttendance", Auth.guard(s, (req, u) -> update(s, req, u)));
        r.on("/salesproprod/approveAttendance", Auth.guard(s, (req, u) -> approve(s, req, u)));
        r.on("/salesproprod/approveRejectMaxWorkingHour", Auth.guard(s, (req, u) -> approveMaxHours(s, req, u)));
        r.on("/salesproprod/getAttendanceDetails", Auth.guard(s, (req, u) -> today(s, u)));
        r.on("/salesproprod/getAttendanceHistory", Auth.guard(s, (req, u) -> history(s, req, u)));
        r.on("/salesproprod/getAllUserAttendanceHistory", Auth.guard(s, (req, u) -> dayOfTeam(s, req, u)));
        r.on("/salesproprod/getAllUsersPenddingAttendanceHistory", Auth.guard(s, (req, u) -> pending(s, req, u)));
        r.on("/salesproprod/getValidAttendanceForUser", Auth.guard(s, (req, u) -> valid(s, req, u)));
        r.on("/salesproprod/requestForValidAtteApprove", Auth.guard(s, (req, u) -> deviation(s, req, u)));
        r.on("/salesproprod/getCheckInOutDetails", Auth.guard(s, (req, u) -> requestDetails(s, req, false)));
        r.on("/salesproprod/getTravelCheckInOutDetails", Auth.guard(s, (req, u) -> requestDetails(s, req, true)));
        r.on("/salesproprod/getUpdateDetails", Auth.guard(s, (req, u) -> updateDetails(s, req)));
        r.on("/salesproprod/getDefaultSettings", Auth.guard(s, (req, u) -> defaultLocation(s, req, u)));
        r.on("/salesproprod/setDefaultSettings", Auth.guard(s, (req, u) -> setDefaultLocation(s, req, u)));
        r.on("/salesproprod/updateUserLocation", Auth.guard(s, (req, u) -> track(s, req, u)));
        r.on("/salesproprod/updateUserCurrentLocation", Auth.guard(s, (req, u) -> track(s, req, u)));
        r.on("/salesproprod/getVisitCheckInCheckOutHistory", Auth.guard(s, (req, u) -> visitCheckIns(s, req)));
        r.on("/salesproprod/getSplashScreenData", Auth.guard(s, (req, u) -> kpi(s, req, u)));
        r.on("/salesproprod/getTargetAchievementReport", Auth.guard(s, (req, u) -> targets(s, u)));
        r.on("/salesproprod/getCustomerVisitCountByUserMonthWise", Auth.guard(s, (req, u) -> customerVisits(s, req, u)));
        r.on("/facerekognition/faceIdentifies", req -> FaceCheck.identify(s, req));
    }

    // ---- check in and out -------------------------------------------------------------------

    private static JsonObject attendanceSettings(Store s, JsonObject u) {
        JsonObject a = s.first("attendanceSettings", "CompanyID", Json.num(u, "CompanyID"));
        return a == null ? new JsonObject() : a;
    }

    private static List<JsonObject> recordsOf(Store s, int userId) {
        List<JsonObject> list = s.find("attendance", a -> Json.num(a, "UserID") == userId);
        list.sort(Comparator.comparing((JsonObject a) -> Json.text(a, "attendanceDate")).thenComparing(a -> Json.num(a, "id")));
        return list;
    }

    /** The user's check-in that has no check-out yet. */
    private static JsonObject open(Store s, int userId) {
        for (JsonObject a : recordsOf(s, userId)) {
            if (checkedIn(a)) {
                return a;
            }
        }
        return null;
    }

    /** Whether a record is a check-in without a check-out (what the app calls present). */
    private static boolean checkedIn(JsonObject a) {
        return Json.bool(a, "present") && Json.text(a, "checkOutTime").isEmpty() && Json.text(a, "updatedTimeOut").isEmpty()
                && Json.text(a, "manualAttendance").isEmpty();
    }

    /** Why the user may not check in or out here, or null: the distance to the work location. */
    private static String whereCheck(Store s, Request req, JsonObject u, int type) {
        double lat = parse(req.get("Latitude")), lng = parse(req.get("Longitude"));
        if (type == HOME && !Json.bool(u, "IsCheckInAllowedFromHome")) {
            return "You are not allowed to check in from home";
        }
        JsonObject place = place(s, u, type, req.getInt("AddressMasterID"), req.getInt("ClientVendorID"));
        if (place == null || type == TRAVEL || type == UPCOUNTRY) {
            return null;
        }
        double plat = parse(Json.text(place, "Lattitude")), plng = parse(Json.text(place, "Longitude"));
        JsonObject company = Records.company(s, Json.num(u, "CompanyID"));
        double radius = company == null || Json.dbl(company, "radius_SuperSales") <= 0 ? 500 : Json.dbl(company, "radius_SuperSales");
        if (lat == 0 && lng == 0 || plat == 0 && plng == 0) {
            return null;
        }
        return distance(lat, lng, plat, plng) > radius ? "You are not at work location" : null;
    }

    /** The address of the work location: an office of the company, the user's home, or a customer's or vendor's address. */
    private static JsonObject place(Store s, JsonObject u, int type, int addressId, int clientId) {
        if (type == HOME) {
            return u.getAsJsonObject("permanentAddress");
        }
        List<JsonObject> addresses = new ArrayList<>();
        if (type == OFFICE) {
            JsonObject c = Records.company(s, Json.num(u, "CompanyID"));
            if (c != null && c.has("AddressList")) {
                c.getAsJsonArray("AddressList").forEach(a -> addresses.add(a.getAsJsonObject()));
            }
        } else if (type == CUSTOMER || type == VENDOR) {
            JsonObject c = client(s, clientId);
            if (c != null && c.has("AddressList")) {
                c.getAsJsonArray("AddressList").forEach(a -> addresses.add(a.getAsJsonObject()));
            }
        }
        for (JsonObject a : addresses) {
            if (addressId == 0 || Json.num(a, "AddressID") == addressId || Json.num(a, "AddressMasterID") == addressId) {
                return a;
            }
        }
        return null;
    }

    static JsonObject client(Store s, int id) {
        JsonObject c = s.first("customers", "ID", id);
        return c != null ? c : s.first("vendors", "ID", id);
    }

    private static double parse(String t) {
        try {
            return t == null || t.isEmpty() ? 0 : Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Metres between two points. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** Check-ins at a customer, a vendor or while travelling wait for the manager's approval. */
    private static boolean needsApproval(Store s, JsonObject u, int type) {
        int approver = Records.approver(s, u);
        return (type == CUSTOMER || type == VENDOR || type == TRAVEL || type == UPCOUNTRY) && approver > 0
                && approver != Json.num(u, "UserID");
    }

    /** Minutes of the day in the company's time zone. */
    private static int minuteOfDay(Store s, JsonObject u, Date when) {
        JsonObject c = Records.company(s, Json.num(u, "CompanyID"));
        String offset = c == null ? "" : Json.text(c, "timeZoneOffset");
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT" + (offset.isEmpty() ? "" : offset)));
        cal.setTime(when);
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
    }

    private static int minutes(String hhmmss) {
        String[] p = hhmmss.split(":");
        try {
            return p.length < 2 ? -1 : Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String clientName(Store s, int clientId) {
        JsonObject c = client(s, clientId);
        return c == null ? "" : Json.text(c, "Name");
    }

    private static Object checkIn(Store s, Request req, JsonObject u) {
        int type = req.getInt("Type");
        if (open(s, Json.num(u, "UserID")) != null) {
            return Json.fail("You are already checked-in");
        }
        String why = whereCheck(s, req, u, type);
        if (why != null) {
            return Json.fail(why);
        }
        Date now = when(req.get("checkInTime"));
        String time = Json.format(now, Json.DATE_TIME);
        boolean approval = needsApproval(s, u, type);
        JsonObject a = Json.obj("UserID", Json.num(u, "UserID"), "companyID", Json.num(u, "CompanyID"),
                "attendanceDate", Records.day(s, u, time) + " 00:00:00", "present", true,
                "checkInTime", approval ? null : time, "timeIn", time, "updatedTimeIn", approval ? time : null,
                "checkOutTime", null, "timeOut", null, "updatedTimeOut", null,
                "latitude", parse(req.get("Latitude")), "longitude", parse(req.get("Longitude")),
                "checkInAddressID", req.getInt("AddressMasterID"), "checkOutAddressID", 0,
                "checkInAddress", req.get("travelAddress", ""), "checkOutAddress", "",
                "clientId", req.getInt("ClientVendorID"), "clientName", clientName(s, req.getInt("ClientVendorID")),
                "checkOutClientId", 0, "checkOutClientName", "",
                "checkInAttendanceType", type, "checkOutAttendanceType", 0, "attendanceType", type,
                "isApprovalRequired", approval, "checkInApproved", !approval, "checkOutApproved", false,
                "manualApproved", false, "manualAttendance", "", "reason", "", "leaveTypeID", 0,
                "CheckInConnectionType", req.getInt("ConnectionType"), "CheckOutConnectionType", 0,
                "checkInPhotoURL", "", "checkOutPhotoURL", "", "modifiedBy", Json.num(u, "UserID"), "totalTime", "");
        int start = minutes(Json.text(attendanceSettings(s, u), "startTime"));
        int at = minuteOfDay(s, u, now);
        a.addProperty("late", start >= 0 && at > start);
        a.addProperty("minLate", start >= 0 && at > start ? at - start : 0);
        a.addProperty("early", false);
        a.addProperty("minEarly", 0);
        int id = s.add("attendance", "id", a);
        if ("true".equalsIgnoreCase(req.get("Is_File")) && req.files.containsKey("File")) {
            a.addProperty("checkInPhotoURL", Records.saveFile(s, "checkin" + id, req.files.get("File"), req.fileNames.get("File")));
        }
        String message = "You are checked-in successfully";
        if (approval) {
            askApproval(s, u, a, "CheckIn");
            message = "Your check-in has been sent to your manager for approval";
        } else if (type == HOME) {
            int approver = Records.approver(s, u);
            if (approver > 0 && approver != Json.num(u, "UserID")) {
                Records.alert(s, approver, 86, Records.name(u) + " checked in from home", "AFH" + id,
                        Json.obj("ID", Json.num(u, "UserID"), "AttendanceID", id, "FirstName", Json.text(u, "FirstName"), "LastName", Json.text(u, "LastName")));
            }
        }
        JsonObject data = checkInOutData(a);
        data.addProperty("CheckInCount", s.find("attendance", x -> Json.num(x, "UserID") == Json.num(u, "UserID")
                && Json.text(x, "attendanceDate").equals(Json.text(a, "attendanceDate"))).size());
        return Json.ok(message, data);
    }

    /** The request to the manager for a check-in or check-out at a customer, a vendor or while travelling. */
    private static void askApproval(Store s, JsonObject u, JsonObject a, String which) {
        int id = Json.num(a, "id");
        int type = "CheckIn".equals(which) ? Json.num(a, "checkInAttendanceType") : Json.num(a, "checkOutAttendanceType");
        boolean travel = type == TRAVEL || type == UPCOUNTRY;
        int client = "CheckIn".equals(which) ? Json.num(a, "clientId") : Json.num(a, "checkOutClientId");
        String where = travel ? "while travelling" : "at " + clientName(s, client);
        String tid = ("CheckIn".equals(which) ? "ACI" : "ACO") + id;
        int approver = Records.approver(s, u);
        Records.notify(s, approver, 137, Records.name(u) + " asks to approve the " + ("CheckIn".equals(which) ? "check-in" : "check-out")
                        + " " + where, tid,
                Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"), "MemberID", Json.num(u, "UserID"),
                        "AttendanceID", id, "FirstName", Json.text(u, "FirstName"), "LastName", Json.text(u, "LastName"),
                        "ClientVendorID", client, "IsTravel", travel ? 1 : 0, "CheckInOutType", which,
                        "Date", Json.text(a, "attendanceDate"), "CompanyID", Json.num(u, "CompanyID"),
                        "AssignBy", Json.num(u, "UserID"), "AssignTo", approver));
        addPending(a, tid);
    }

    private static void addPending(JsonObject a, String tid) {
        if (!a.has("pending")) {
            a.add("pending", new JsonArray());
        }
        a.getAsJsonArray("pending").add(tid);
    }

    private static Object checkOut(Store s, Request req, JsonObject u) {
        int type = req.getInt("Type");
        JsonObject a = open(s, Json.num(u, "UserID"));
        if (a == null) {
            return Json.fail("You are not checked-in");
        }
        String why = whereCheck(s, req, u, type);
        if (why != null) {
            return Json.fail(why);
        }
        Date now = when(req.get("checkOutTime"));
        String time = Json.format(now, Json.DATE_TIME);
        boolean approval = needsApproval(s, u, type);
        a.addProperty("timeOut", time);
        a.addProperty(approval ? "updatedTimeOut" : "checkOutTime", time);
        a.addProperty("checkOutApproved", !approval);
        a.addProperty("isApprovalRequired", Json.bool(a, "isApprovalRequired") || approval);
        a.addProperty("checkOutAttendanceType", type);
        a.addProperty("checkOutAddressID", req.getInt("AddressMasterID"));
        a.addProperty("checkOutAddress", req.get("travelAddress", ""));
        a.addProperty("checkOutClientId", req.getInt("ClientVendorID"));
        a.addProperty("checkOutClientName", clientName(s, req.getInt("ClientVendorID")));
        a.addProperty("CheckOutConnectionType", req.getInt("ConnectionType"));
        if ("true".equalsIgnoreCase(req.get("Is_File")) && req.files.containsKey("File")) {
            a.addProperty("checkOutPhotoURL", Records.saveFile(s, "checkout" + Json.num(a, "id"), req.files.get("File"), req.fileNames.get("File")));
        }
        JsonObject settings = attendanceSettings(s, u);
        int end = minutes(Json.text(settings, "endTime"));
        int at = minuteOfDay(s, u, now);
        a.addProperty("early", end >= 0 && at < end);
        a.addProperty("minEarly", end >= 0 && at < end ? end - at : 0);
        int worked = total(a);
        String message = "You are checked-out successfully";
        if (approval) {
            askApproval(s, u, a, "CheckOut");
            message = "Your check-out has been sent to your manager for approval";
        }
        int max = minutes(Json.text(settings, "maximumWorkingTime"));
        int approver = Records.approver(s, u);
        if (max > 0 && worked > max && approver > 0 && approver != Json.num(u, "UserID")) {
            String tid = "AMH" + Json.num(a, "id");
            Records.notify(s, approver, 167, Records.name(u) + " worked " + hours(worked) + " hours, more than the maximum of " + hours(max), tid,
                    Json.obj("ID", Json.num(u, "UserID"), "MemberID", Json.num(u, "UserID"), "AttendanceID", Json.num(a, "id"),
                            "Date", Json.text(a, "attendanceDate"), "CheckInTime", first(a, "checkInTime", "updatedTimeIn"),
                            "CheckOutTime", first(a, "checkOutTime", "updatedTimeOut"), "WorkingHour", worked,
                            "FirstName", Json.text(u, "FirstName"), "LastName", Json.text(u, "LastName"), "CompanyID", Json.num(u, "CompanyID")));
            a.addProperty("maxHoursApproved", false);
            addPending(a, tid);
        }
        JsonObject data = checkInOutData(a);
        data.addProperty("dailySummaryPDFLink", summary(s, u, a));
        return Json.ok(message, data);
    }

    /** The time an entry made offline carries, else now. */
    private static Date when(String sent) {
        Date d = Json.parse(sent);
        return d == null || d.after(new Date()) ? new Date() : d;
    }

    private static String first(JsonObject a, String k1, String k2) {
        return Json.text(a, k1).isEmpty() ? Json.text(a, k2) : Json.text(a, k1);
    }

    /** Worked minutes of a record (a check-in or check-out waiting for approval counts), also kept as totalTime "h:mm". */
    private static int total(JsonObject a) {
        Date in = Json.parse(first(a, "timeIn", "checkInTime"));
        Date out = Json.parse(first(a, "timeOut", "checkOutTime"));
        if (in == null || out == null) {
            a.addProperty("totalTime", "");
            return 0;
        }
        int m = (int) Math.max(0, (out.getTime() - in.getTime()) / 60000);
        a.addProperty("totalTime", hours(m));
        return m;
    }

    private static String hours(int minutes) {
        return minutes / 60 + ":" + String.format("%02d", minutes % 60);
    }

    /** The day's summary the app texts to the manager: a small text file of the day's attendance. */
    private static String summary(Store s, JsonObject u, JsonObject a) {
        String text = "Daily report of " + Records.name(u) + "\nDate: " + Json.day(Json.text(a, "attendanceDate"))
                + "\nCheck-in (GMT): " + first(a, "checkInTime", "updatedTimeIn") + "\nCheck-out (GMT): " + first(a, "checkOutTime", "updatedTimeOut")
                + "\nWorking hours: " + Json.text(a, "totalTime") + "\n";
        try {
            return Records.saveFile(s, "summary" + Json.num(a, "id"), text.getBytes("UTF-8"), "summary.txt");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    /** Times and texts of a record the app reads without a null check. */
    private static final String[] TEXTS = {"checkInTime", "checkOutTime", "updatedTimeIn", "updatedTimeOut", "timeIn", "timeOut",
            "manualAttendance", "reason", "totalTime", "checkInPhotoURL", "checkOutPhotoURL", "clientName", "checkOutClientName",
            "checkInAddress", "checkOutAddress", "leaveType", "leaveDay"};

    /** A record as results/AttendanceCheckInOutData. */
    private static JsonObject checkInOutData(JsonObject a) {
        JsonObject d = Json.without(a, "UserID", "pending", "clientName", "checkOutClientName", "checkInAddress", "checkOutAddress");
        d.addProperty("latitude", Json.text(a, "latitude"));
        d.addProperty("longitude", Json.text(a, "longitude"));
        d.addProperty("approvalRequired", Json.bool(a, "isApprovalRequired"));
        return Json.blanks(d, TEXTS);
    }

    /** A record as results/AttendanceHistoryData, with its user. */
    private static JsonObject historyRow(Store s, JsonObject a) {
        JsonObject d = Json.without(a, "UserID", "pending");
        JsonObject u = Records.user(s, Json.num(a, "UserID"));
        d.add("user", u == null ? Json.obj("id", Json.num(a, "UserID")) : Records.salesProUser(u));
        d.addProperty("present", checkedIn(a));
        d.addProperty("isWeeklyTotal", false);
        return Json.blanks(d, TEXTS);
    }

    // ---- manual attendance and corrections --------------------------------------------------

    private static Object manual(Store s, Request req, JsonObject u) {
        String day = Json.day(req.get("Date"));
        if (day.isEmpty()) {
            return Json.fail("Select a date");
        }
        String kind = req.get("ManualAttendanceType", "full").toLowerCase();
        for (JsonObject a : recordsOf(s, Json.num(u, "UserID"))) {
            if (Json.day(Json.text(a, "attendanceDate")).equals(day)) {
                return Json.fail("Attendance for this date is already marked");
            }
        }
        int approver = Records.approver(s, u);
        boolean self = approver == 0 || approver == Json.num(u, "UserID");
        JsonObject a = Json.obj("UserID", Json.num(u, "UserID"), "companyID", Json.num(u, "CompanyID"),
                "attendanceDate", day + " 00:00:00", "present", true, "manualAttendance", "half".equals(kind) ? "half" : "full",
                "manualApproved", self, "reason", req.get("Reason", ""), "checkInTime", null, "checkOutTime", null,
                "updatedTimeIn", null, "updatedTimeOut", null, "timeIn", null, "timeOut", null,
                "checkInApproved", false, "checkOutApproved", false, "isApprovalRequired", !self, "late", false, "early", false,
                "minLate", 0, "minEarly", 0, "checkInAttendanceType", 0, "checkOutAttendanceType", 0, "attendanceType", 0,
                "checkInPhotoURL", "", "checkOutPhotoURL", "", "totalTime", "", "leaveTypeID", 0, "modifiedBy", Json.num(u, "UserID"));
        int id = s.add("attendance", "id", a);
        if (self) {
            settleManual(s, u, a);
            return Json.ok("Manual attendance marked", null);
        }
        String tid = "AMA" + id;
        Records.notify(s, approver, 139, Records.name(u) + " asks for manual attendance (" + a.get("manualAttendance").getAsString()
                        + " day) on " + day + ": " + req.get("Reason", ""), tid,
                Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"), "MemberID", Json.num(u, "UserID"),
                        "AttendanceID", id, "ManualAttendanceType", a.get("manualAttendance").getAsString(), "Date", day + " 00:00:00",
                        "Reason", req.get("Reason", ""), "FirstName", Json.text(u, "FirstName"), "LastName", Json.text(u, "LastName"),
                        "CompanyID", Json.num(u, "CompanyID"), "AssignBy", Json.num(u, "UserID"), "AssignTo", approver));
        addPending(a, tid);
        return Json.ok("Manual attendance request sent for approval", null);
    }

    /**
     * An approved manual day counts as the app counts it in its weekly rows: both times approved,
     * and worked the company's day from start to end time, or for a half day half of it.
     */
    private static void settleManual(Store s, JsonObject u, JsonObject a) {
        JsonObject settings = attendanceSettings(s, u);
        int day = Math.max(0, minutes(Json.text(settings, "endTime")) - minutes(Json.text(settings, "startTime")));
        a.addProperty("checkInApproved", true);
        a.addProperty("checkOutApproved", true);
        a.addProperty("totalTime", hours("half".equals(Json.text(a, "manualAttendance")) ? day / 2 : day));
    }

    private static Object update(Store s, Request req, JsonObject u) {
        JsonObject a = s.first("attendance", "id", req.getInt("AttendanceID"));
        if (a == null || Json.num(a, "UserID") != Json.num(u, "UserID")) {
            return Json.fail("No such attendance of yours");
        }
        String in = req.get("UpdateCheckIn", ""), out = req.get("UpdateCheckOut", "");
        Date din = Json.parse(in), dout = Json.parse(out);
        if (din == null) {
            return Json.fail("Enter the check-in time");
        }
        if (dout != null && dout.before(din)) {
            return Json.fail("CheckIn time should be lesser than or equal to checkOut time");
        }
        a.addProperty("updatedTimeIn", Json.format(din, Json.DATE_TIME));
        a.addProperty("updatedTimeOut", dout == null ? null : Json.format(dout, Json.DATE_TIME));
        a.addProperty("reason", req.get("Reason", ""));
        int approver = Records.approver(s, u);
        if (approver == 0 || approver == Json.num(u, "UserID")) {
            applyUpdate(a);
            return Json.ok("Attendance updated", null);
        }
        a.addProperty("checkInApproved", false);
        a.addProperty("checkOutApproved", false);
        a.addProperty("isApprovalRequired", true);
        String tid = "AUP" + Json.num(a, "id");
        Records.notify(s, approver, 135, Records.name(u) + " asks to update the attendance of " + Json.day(Json.text(a, "attendanceDate"))
                        + ": " + req.get("Reason", ""), tid,
                Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"), "MemberID", Json.num(u, "UserID"),
                        "AttendanceID", Json.num(a, "id"), "Date", Json.text(a, "attendanceDate"), "Reason", req.get("Reason", ""),
                        "FirstName", Json.text(u, "FirstName"), "LastName", Json.text(u, "LastName"),
                        "CompanyID", Json.num(u, "CompanyID"), "AssignBy", Json.num(u, "UserID"), "AssignTo", approver));
        addPending(a, tid);
        return Json.ok("Attendance update request sent for approval", null);
    }

    /**
     * Approves the waiting times: they become timeIn/timeOut, the times that count (the app shows
     * them as the new times beside the first check-in and check-out, which stay as they were).
     */
    private static void applyUpdate(JsonObject a) {
        for (String k : new String[]{"In", "Out"}) {
            String t = Json.text(a, "updatedTime" + k);
            if (!t.isEmpty()) {
                a.addProperty("time" + k, t);
                if (Json.text(a, "check" + k + "Time").isEmpty()) {
                    a.addProperty("check" + k + "Time", t);
                }
                a.add("updatedTime" + k, null);
            }
        }
        a.addProperty("checkInApproved", true);
        a.addProperty("checkOutApproved", !Json.text(a, "checkOutTime").isEmpty());
        a.addProperty("isApprovalRequired", false);
        total(a);
    }

    /**
     * One call approves or rejects what the record waits for: manual attendance, a correction of
     * the times, or (named by its TransactionID) a check-in or check-out at a customer, a vendor
     * or while travelling.
     */
    private static Object approve(Store s, Request req, JsonObject u) {
        JsonObject a = s.first("attendance", "id", req.getInt("AttendanceID"));
        if (a == null) {
            return Json.fail("No such attendance");
        }
        JsonObject member = Records.user(s, Json.num(a, "UserID"));
        if (member == null || !(Records.isAdmin(u) && Json.num(member, "CompanyID") == Json.num(u, "CompanyID")
                || Records.team(s, u).contains(member))) {
            return Json.fail("You can approve the attendance of your team only");
        }
        boolean ok = "true".equalsIgnoreCase(req.get("Approve"));
        String tid = req.get("TransactionID", ""), what;
        // a check-in (ACI) or a check-out (ACO) at a customer, a vendor or while travelling is decided on its own
        String part = tid.startsWith("ACI") ? "In" : tid.startsWith("ACO") ? "Out" : "";
        if (!part.isEmpty()) {
            if (Json.text(a, "updatedTime" + part).isEmpty() || Json.bool(a, "check" + part + "Approved")) {
                return Json.fail("Nothing of this attendance waits for approval");
            }
            what = "In".equals(part) ? "check-in" : "check-out";
            if (ok) {
                a.addProperty("check" + part + "Time", Json.text(a, "updatedTime" + part));
            } else if (Json.text(a, "check" + part + "Time").isEmpty()) {
                // a refused check-out leaves the user checked in; a refused check-in is no attendance
                a.add("time" + part, null);
                a.addProperty("present", !"In".equals(part));
            }
            a.add("updatedTime" + part, null);
            a.addProperty("check" + part + "Approved", !Json.text(a, "check" + part + "Time").isEmpty());
            a.addProperty("isApprovalRequired", !Json.text(a, "updatedTimeIn").isEmpty() || !Json.text(a, "updatedTimeOut").isEmpty());
            total(a);
        } else if (!Json.text(a, "manualAttendance").isEmpty() && !Json.bool(a, "manualApproved")) {
            what = "manual attendance";
            if (ok) {
                a.addProperty("manualApproved", true);
                a.addProperty("isApprovalRequired", false);
                settleManual(s, member, a);
            } else {
                s.remove("attendance", "id", Json.num(a, "id"));
            }
        } else if (!Json.bool(a, "checkInApproved") || !Json.text(a, "updatedTimeOut").isEmpty() && !Json.bool(a, "checkOutApproved")) {
            what = "attendance";
            if (ok) {
                applyUpdate(a);
            } else {
                if (Json.text(a, "checkInTime").isEmpty()) {
                    a.addProperty("present", false);
                    a.add("timeIn", null);
                }
                if (Json.text(a, "checkOutTime").isEmpty()) {
                    a.add("timeOut", null);
                }
                a.add("updatedTimeIn", null);
                a.add("updatedTimeOut", null);
                a.addProperty("checkInApproved", !Json.text(a, "checkInTime").isEmpty());
                a.addProperty("checkOutApproved", !Json.text(a, "checkOutTime").isEmpty());
                a.addProperty("isApprovalRequired", false);
                total(a);
            }
        } else {
            return Json.fail("Nothing of this attendance waits for approval");
        }
        if (ok && "true".equalsIgnoreCase(req.get("IsPermanentLocation")) && req.getInt("ClientID") > 0) {
            int type = s.first("customers", "ID", req.getInt("ClientID")) != null ? CUSTOMER : VENDOR;
            saveDefault(s, member, type, 0, req.getInt("ClientID"), Json.num(u, "UserID"));
        }
        a.addProperty("modifiedBy", Json.num(u, "UserID"));
        if (part.isEmpty()) {
            decidePending(s, a, tid, ok);
        } else {
            Records.decide(s, tid, ok ? 2 : 3);
        }
        Records.alert(s, Json.num(member, "UserID"), 136, "Your " + what + " of " + Json.day(Json.text(a, "attendanceDate"))
                + " has been " + (ok ? "approved" : "rejected") + " by " + Records.name(u), "ATT" + Json.num(a, "id"), Json.obj("ID", Json.num(u, "UserID"),
                "AttendanceID", Json.num(a, "id")));
        return Json.ok("Attendance " + (ok ? "approved" : "rejected"), null);
    }

    private static void decidePending(Store s, JsonObject a, String tid, boolean ok) {
        if (!tid.isEmpty()) {
            Records.decide(s, tid, ok ? 2 : 3);
        }
        if (a.has("pending")) {
            a.getAsJsonArray("pending").forEach(t -> {
                if (!t.getAsString().startsWith("AMH")) {
                    Records.decide(s, t.getAsString(), ok ? 2 : 3);
                }
            });
        }
    }

    private static Object approveMaxHours(Store s, Request req, JsonObject u) {
        String tid = req.get("TransactionID", "");
        JsonObject a = s.first("attendance", "id", tid.startsWith("AMH") ? tid.substring(3) : "");
        if (a == null) {
            String day = Json.day(req.get("Date"));
            for (JsonObject x : recordsOf(s, req.getInt("MemberID"))) {
                if (Json.day(Json.text(x, "attendanceDate")).equals(day) && x.has("maxHoursApproved")) {
                    a = x;
                }
            }
        }
        if (a == null || !a.has("maxHoursApproved") || Json.bool(a, "maxHoursApproved")) {
            return Json.fail("Nothing waits for approval");
        }
        boolean ok = "true".equalsIgnoreCase(req.get("Approve"));
        int max = minutes(Json.text(attendanceSettings(s, u), "maximumWorkingTime"));
        a.addProperty("maxHoursApproved", ok);
        if (!ok && max > 0) {
            a.addProperty("totalTime", hours(max));
        }
        Records.decide(s, "AMH" + Json.num(a, "id"), ok ? 2 : 3);
        Records.alert(s, Json.num(a, "UserID"), 168, "Your working hours of " + Json.day(Json.text(a, "attendanceDate")) + " have been "
                + (ok ? "approved" : "limited to " + hours(max)), "AMH" + Json.num(a, "id"), Json.obj("ID", Json.num(u, "UserID")));
        return Json.ok("Working hours " + (ok ? "approved" : "rejected"), null);
    }

    // ---- details of a request ---------------------------------------------------------------

    private static JsonObject byTransaction(Store s, Request req) {
        JsonObject a = s.first("attendance", "id", req.getInt("AttendanceID"));
        if (a == null) {
            String tid = req.get("TransactionID", "");
            a = tid.length() > 3 ? s.first("attendance", "id", tid.substring(3)) : null;
        }
        return a;
    }

    private static Object requestDetails(Store s, Request req, boolean travel) {
        JsonObject a = byTransaction(s, req);
        if (a == null) {
            return Json.fail("No such attendance");
        }
        String tid = req.get("TransactionID", "");
        boolean out = tid.startsWith("ACO") || tid.isEmpty() && !Json.text(a, "updatedTimeOut").isEmpty();
        int client = out ? Json.num(a, "checkOutClientId") : Json.num(a, "clientId");
        JsonObject address;
        if (travel) {
            address = Json.obj("TravelAddress", Json.text(a, out ? "checkOutAddress" : "checkInAddress"));
        } else {
            JsonObject c = client(s, client);
            int addressId = out ? Json.num(a, "checkOutAddressID") : Json.num(a, "checkInAddressID");
            address = new JsonObject();
            if (c != null && c.has("AddressList")) {
                for (com.google.gson.JsonElement e : c.getAsJsonArray("AddressList")) {
                    if (address.size() == 0 || Json.num(e.getAsJsonObject(), "AddressID") == addressId) {
                        address = e.getAsJsonObject();
                    }
                }
            }
        }
        int type = out ? Json.num(a, "checkOutAttendanceType") : Json.num(a, "checkInAttendanceType");
        return Json.ok("Details", Json.obj("Type", out ? "CheckOut" : "CheckIn", "TravelType", type == UPCOUNTRY ? "Travel Upcountry" : "Travel Local",
                "Date", Json.text(a, "attendanceDate"), "Time", out ? first(a, "updatedTimeOut", "checkOutTime") : first(a, "updatedTimeIn", "checkInTime"),
                "ClientName", clientName(s, client), "Address", address.toString(),
                "checkInPhotoURL", Json.text(a, "checkInPhotoURL"), "checkOutPhotoURL", Json.text(a, "checkOutPhotoURL")));
    }

    private static Object updateDetails(Store s, Request req) {
        JsonObject a = byTransaction(s, req);
        if (a == null) {
            return Json.fail("No such attendance");
        }
        return Json.ok("Details", Json.obj("Old CheckIn", first(a, "timeIn", "checkInTime"), "Old CheckOut", first(a, "timeOut", "checkOutTime"),
                "New CheckIn", Json.text(a, "updatedTimeIn"), "New CheckOut", Json.text(a, "updatedTimeOut"),
                "checkInApproved", Json.bool(a, "checkInApproved"), "checkOutApproved", Json.bool(a, "checkOutApproved"),
                "Date", Json.text(a, "attendanceDate"), "Reason", Json.text(a, "reason"),
                "checkInPhotoURL", Json.text(a, "checkInPhotoURL"), "checkOutPhotoURL", Json.text(a, "checkOutPhotoURL")));
    }

    // ---- histories --------------------------------------------------------------------------

    /** Today's attendance (the open check-in if any, else the last record of today). */
    private static Object today(Store s, JsonObject u) {
        String day = Records.day(s, u, Json.now()) + " 00:00:00";
        JsonObject a = open(s, Json.num(u, "UserID"));
        if (a == null) {
            for (JsonObject x : recordsOf(s, Json.num(u, "UserID"))) {
                if (Json.text(x, "attendanceDate").equals(day)) {
                    a = x;
                }
            }
        }
        if (a == null) {
            return Json.ok("Not checked in today", Json.obj("present", false, "attendanceDate", day));
        }
        JsonObject d = checkInOutData(a);
        d.addProperty("present", a == open(s, Json.num(u, "UserID")));
        return Json.ok("Attendance of today", d);
    }

    private static boolean inMonth(String date, int month, int year) {
        Date d = Json.parse(date);
        if (d == null) {
            return false;
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTime(d);
        return (month <= 0 || c.get(Calendar.MONTH) + 1 == month) && (year <= 0 || c.get(Calendar.YEAR) == year);
    }

    /** The leave days of a user as history rows (leaveType and leaveDay set). */
    private static List<JsonObject> leaveRows(Store s, JsonObject u, int month, int year) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : s.find("leaves", l -> Json.num(l, "UserID") == Json.num(u, "UserID") && "Approved".equals(Json.text(l, "status")))) {
            for (String day : LeaveArea.days(l)) {
                if (inMonth(day, month, year)) {
                    rows.add(Json.obj("id", 0, "attendanceDate", day + " 00:00:00", "companyID", Json.num(u, "CompanyID"), "present", false,
                            "leaveType", Json.text(l, "type"), "leaveDay", Json.text(l, "leaveDay"), "leaveTypeID", Json.num(l, "leaveTypeID"),
                            "manualAttendance", "", "manualApproved", false, "checkInApproved", false, "checkOutApproved", false,
                            "checkInAttendanceType", 0, "checkOutAttendanceType", 0, "user", Records.salesProUser(u), "isWeeklyTotal", false));
                    Json.blanks(rows.get(rows.size() - 1), TEXTS);
                }
            }
        }
        return rows;
    }

    private static Object history(Store s, Request req, JsonObject u) {
        int memberId = req.getInt("MemberID") > 0 ? req.getInt("MemberID") : Json.num(u, "UserID");
        JsonObject m = Records.user(s, memberId);
        if (m == null) {
            return Json.fail("No such user");
        }
        int month = req.getInt("Month"), year = req.getInt("Year");
        List<JsonObject> rows = new ArrayList<>();
        int minutes = 0, count = 0;
        for (JsonObject a : recordsOf(s, memberId)) {
            if (inMonth(Json.text(a, "attendanceDate"), month, year)) {
                rows.add(historyRow(s, a));
                minutes += minutes(Json.text(a, "totalTime") + ":00") < 0 ? 0 : minutes(Json.text(a, "totalTime") + ":00");
                count += Json.text(a, "manualAttendance").isEmpty() ? 1 : 0;
            }
        }
        rows.addAll(leaveRows(s, m, month, year));
        rows.sort(Comparator.comparing((JsonObject a) -> Json.text(a, "attendanceDate")).thenComparing(a -> Json.num(a, "id")).reversed());
        JsonObject o = Json.ok(rows.isEmpty() ? "No attendance in this month" : "Attendance history", Json.array(rows, x -> x));
        o.addProperty("TotalHours", hours(minutes));
        o.addProperty("CheckInCount", count);
        return o;
    }

    /** Whose attendance the user may see: the team, or the whole company for an admin. */
    private static List<JsonObject> people(Store s, JsonObject u) {
        return Records.isAdmin(u) ? Records.members(s, Json.num(u, "CompanyID")) : Records.team(s, u);
    }

    private static Object dayOfTeam(Store s, Request req, JsonObject u) {
        String day = Json.day(req.get("Date"));
        if (day.isEmpty()) {
            day = Records.day(s, u, Json.now());
        }
        List<JsonObject> rows = new ArrayList<>();
        int count = 0;
        for (JsonObject m : people(s, u)) {
            if (m == u) {
                continue;
            }
            for (JsonObject a : recordsOf(s, Json.num(m, "UserID"))) {
                if (Json.day(Json.text(a, "attendanceDate")).equals(day)) {
                    rows.add(historyRow(s, a));
                    count += Json.text(a, "manualAttendance").isEmpty() ? 1 : 0;
                }
            }
            Date d = Json.parse(day);
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            c.setTime(d);
            for (JsonObject l : leaveRows(s, m, c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR))) {
                if (Json.day(Json.text(l, "attendanceDate")).equals(day)) {
                    rows.add(l);
                }
            }
        }
        JsonObject o = Json.ok(rows.isEmpty() ? "No attendance on this day" : "Attendance of the team", Json.array(rows, x -> x));
        // the team's check-ins of the day, counted as a user's month counts them
        o.addProperty("CheckInCount", count);
        return o;
    }

    private static Object pending(Store s, Request req, JsonObject u) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : people(s, u)) {
            if (m == u) {
                continue;
            }
            for (JsonObject a : recordsOf(s, Json.num(m, "UserID"))) {
                boolean waiting = !Json.text(a, "manualAttendance").isEmpty() ? !Json.bool(a, "manualApproved")
                        : !Json.bool(a, "checkInApproved") || !Json.text(a, "updatedTimeOut").isEmpty() && !Json.bool(a, "checkOutApproved");
                if (waiting && inMonth(Json.text(a, "attendanceDate"), req.getInt("Month"), req.getInt("Year"))) {
                    rows.add(historyRow(s, a));
                }
            }
        }
        rows.sort(Comparator.comparing((JsonObject a) -> Json.text(a, "attendanceDate")).reversed());
        return Json.ok(rows.isEmpty() ? "No pending attendance" : "Pending attendance", Json.array(rows, x -> x));
    }

    /**
     * A day counts as valid when the user checked in at enough planned visits that day (the
     * company's minimum, miniNoOfVisitFrValidAtte).
     */
    private static Object valid(Store s, Request req, JsonObject u) {
        int memberId = req.getInt("MemberID") > 0 ? req.getInt("MemberID") : Json.num(u, "UserID");
        JsonObject settings = SettingsArea.settingsOf(s, Json.num(u, "CompanyID"));
        int required = settings == null ? 0 : Json.num(settings, "miniNoOfVisitFrValidAtte");
        JsonArray rows = new JsonArray();
        for (JsonObject a : recordsOf(s, memberId)) {
            String day = Json.day(Json.text(a, "attendanceDate"));
            if (!inMonth(day, req.getInt("Month"), req.getInt("Year")) || !Json.text(a, "manualAttendance").isEmpty()) {
                continue;
            }
            List<JsonObject> planned = s.find("visits", v -> Json.num(v, "ReAssigned") == memberId && Json.day(first(v, "NextActionTime", "CreatedTime")).equals(day));
            List<JsonObject> checkIns = s.find("visitCheckIns", c -> Json.num(c, "CreatedBy") == memberId
                    && Json.day(first(c, "CheckInTime", "VisitDate")).equals(day));
            rows.add(Json.obj("id", Json.num(a, "id"), "userID", memberId, "companyID", Json.num(a, "companyID"), "date", Json.text(a, "attendanceDate"),
                    "visitCheckInIDs", Records.ids(checkIns, "ID").toString().replaceAll("[\\[\\]]", ""), "totalVisit", Math.max(planned.size(), checkIns.size()),
                    "validVisit", checkIns.size(), "status", checkIns.size() >= required ? "Present" : "Absent", "createdBy", memberId,
                    "createdTime", first(a, "checkInTime", "updatedTimeIn"), "deviationApproved", Json.num(a, "deviationApproved"), "approvedBy", 0, "approve", 0));
        }
        return Json.ok(rows.size() == 0 ? "No attendance in this month" : "Valid attendance", rows);
    }

    /** The user's own day short of visits counts as a deviation. */
    private static Object deviation(Store s, Request req, JsonObject u) {
        JsonObject a = s.first("attendance", "id", req.getInt("ID"));
        if (a == null || Json.num(a, "UserID") != Json.num(u, "UserID")) {
            return Json.fail("No such attendance");
        }
        a.addProperty("deviationApproved", 1);
        return Json.ok("Deviation requested", null);
    }

    // ---- work location and tracking ---------------------------------------------------------

    /** The default work location as results/DefaultLocationData ("default"), or all the saved ones. */
    private static Object defaultLocation(Store s, Request req, JsonObject u) {
        int memberId = req.getInt("MemberID") > 0 ? req.getInt("MemberID") : Json.num(u, "UserID");
        List<JsonObject> saved = s.find("workLocations", l -> Json.num(l, "UserID") == memberId);
        if (!"default".equalsIgnoreCase(req.get("Type", "default"))) {
            return Json.ok(saved.isEmpty() ? "No saved locations" : "Saved locations", Json.array(saved, l -> Json.without(l, "isDefault")));
        }
        for (JsonObject l : saved) {
            if (Json.bool(l, "isDefault")) {
                return Json.ok("Default location", Json.without(l, "isDefault"));
            }
        }
        JsonObject m = Records.user(s, memberId);
        JsonObject office = m == null ? null : place(s, m, OFFICE, 0, 0);
        return Json.ok("Default location", Json.obj("ID", 0, "UserID", memberId, "CompanyID", Json.num(u, "CompanyID"),
                "AddressID", office == null ? 0 : Json.num(office, "AddressID"), "ClientVendorID", 0, "LocationType", OFFICE,
                "UserLocationType", OFFICE, "ModifiedBy", 0, "Lattitude", Json.text(office, "Lattitude"), "Longitude", Json.text(office, "Longitude")));
    }

    private static Object setDefaultLocation(Store s, Request req, JsonObject u) {
        String name = req.get("LocationType", "Office").trim();
        int type = name.equalsIgnoreCase("Home") ? HOME : name.equalsIgnoreCase("Customer") ? CUSTOMER : name.equalsIgnoreCase("Vendor") ? VENDOR
                : name.equalsIgnoreCase("Travel") || name.equalsIgnoreCase("Travel Local") ? TRAVEL : name.equalsIgnoreCase("Travel Upcountry") ? UPCOUNTRY
                : name.matches("\\d+") ? Integer.parseInt(name) : OFFICE;
        if ((type == CUSTOMER || type == VENDOR) && client(s, req.getInt("ClientVendorID")) == null) {
            return Json.fail("Select the " + name.toLowerCase());
        }
        JsonObject l = saveDefault(s, u, type, req.getInt("AddressMasterID"), req.getInt("ClientVendorID"), Json.num(u, "UserID"));
        return Json.ok("Default location saved", Json.without(l, "isDefault"));
    }

    private static JsonObject saveDefault(Store s, JsonObject u, int type, int addressId, int clientId, int by) {
        for (JsonObject l : s.find("workLocations", x -> Json.num(x, "UserID") == Json.num(u, "UserID"))) {
            l.addProperty("isDefault", false);
        }
        JsonObject place = place(s, u, type, addressId, clientId);
        JsonObject l = Json.obj("UserID", Json.num(u, "UserID"), "CompanyID", Json.num(u, "CompanyID"),
                "AddressID", place == null ? addressId : Json.num(place, "AddressID"), "ClientVendorID", clientId, "LocationType", type,
                "UserLocationType", type, "ModifiedBy", by, "Lattitude", Json.text(place, "Lattitude"), "Longitude", Json.text(place, "Longitude"),
                "isDefault", true);
        s.add("workLocations", "ID", l);
        return l;
    }

    /** A tracking entry (login, logout, the periodic positions). */
    private static Object track(Store s, Request req, JsonObject u) {
        com.google.gson.JsonElement sent = req.jsonAny("JSON");
        List<JsonObject> entries = new ArrayList<>();
        if (sent != null && sent.isJsonArray()) {
            sent.getAsJsonArray().forEach(e -> entries.add(e.getAsJsonObject()));
        } else if (sent != null && sent.isJsonObject()) {
            entries.add(sent.getAsJsonObject());
        } else {
            entries.add(Json.obj("latitude", req.get("Latitude", ""), "longitude", req.get("Longitude", ""), "date", Json.now()));
        }
        for (JsonObject e : entries) {
            JsonObject t = e.deepCopy();
            t.addProperty("UserID", Json.num(u, "UserID"));
            t.addProperty("CompanyID", Json.num(u, "CompanyID"));
            s.add("tracking", "ID", t);
        }
        u.addProperty("lastLocation", entries.get(entries.size() - 1).toString());
        return Json.ok(entries.size() + " location entries saved", null);
    }

    private static Object visitCheckIns(Store s, Request req) {
        JsonObject q = req.json("getVisitCheckInCheckOutHistoryJson");
        List<JsonObject> list = s.find("visitCheckIns", c -> Json.num(c, "VisitID") == Json.num(q, "VisitID"));
        return Json.ok(list.isEmpty() ? "No check-ins for this visit" : "Check-in history", Store.array(list));
    }

    // ---- dashboard figures ------------------------------------------------------------------

    /** Reach: the share of the company's customers visited in the month, this year and last year. */
    private static Object kpi(Store s, Request req, JsonObject u) {
        int company = Json.num(u, "CompanyID");
        List<JsonObject> mine = new ArrayList<>(people(s, u));
        mine.add(u);
        List<Integer> users = new ArrayList<>();
        mine.forEach(m -> users.add(Json.num(m, "UserID")));
        int customers = s.find("customers", c -> Json.num(c, "CompanyID") == company).size();
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int month = req.getInt("Month") > 0 ? req.getInt("Month") : now.get(Calendar.MONTH) + 1;
        int year = req.getInt("Year") > 0 ? req.getInt("Year") : now.get(Calendar.YEAR);
        return Json.ok("Reach", Json.obj("EffectiveReachValue", reach(s, users, customers, month, year),
                "CurrentYearReachValue", reach(s, users, customers, 0, now.get(Calendar.YEAR)),
                "LastYearReachValue", reach(s, users, customers, 0, now.get(Calendar.YEAR) - 1),
                "TotalSelloutByBusinessGroupValue", sellout(s, users, month, year)));
    }

    /** The value of the users' sales orders of the month by product category, the business group. */
    private static JsonArray sellout(Store s, List<Integer> users, int month, int year) {
        java.util.Map<Integer, Double> total = new java.util.TreeMap<>();
        for (JsonObject o : s.find("salesOrders", o -> users.contains(Json.num(o, "CreatedBy")) && Json.num(o, "IsActive") == 1
                && inMonth(Json.text(o, "CreatedTime"), month, year) && o.has("Products") && o.get("Products").isJsonArray())) {
            for (com.google.gson.JsonElement e : o.getAsJsonArray("Products")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject p = ProductArea.product(s, Json.num(l, "ProductID"));
                total.merge(p == null ? 0 : Json.num(p, "ProductCatId"), Json.dbl(l, "ProductAmount"), Double::sum);
            }
        }
        JsonArray rows = new JsonArray();
        for (java.util.Map.Entry<Integer, Double> t : total.entrySet()) {
            JsonObject c = s.first("productCategories", "ID", t.getKey());
            rows.add(Json.obj("BG", "" + t.getKey(), "Descr", c == null ? "Other" : Json.text(c, "Name"), "TotalSellout", t.getValue()));
        }
        return rows;
    }

    private static String reach(Store s, List<Integer> users, int customers, int month, int year) {
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (JsonObject v : s.list("visits")) {
            if (users.contains(Json.num(v, "ReAssigned")) && Json.num(v, "VisitStatusID") == 2 && inMonth(visitDay(v), month, year)) {
                seen.add(Json.num(v, "CustomerID"));
            }
        }
        return customers == 0 ? "0%" : Math.round(100.0 * seen.size() / customers) + "%";
    }

    /** When a visit took place: its last change (the close), else its planned time. */
    private static String visitDay(JsonObject v) {
        for (String k : new String[]{"LastModifiedTime", "NextActionTime", "CreatedTime"}) {
            if (!Json.text(v, k).isEmpty()) {
                return Json.text(v, k);
            }
        }
        return "";
    }

    /** Targets set for the user and the team against the value of their sales orders. */
    private static Object targets(Store s, JsonObject u) {
        JsonArray rows = new JsonArray();
        List<JsonObject> users = new ArrayList<>();
        users.add(u);
        users.addAll(Records.team(s, u));
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int month = now.get(Calendar.MONTH) + 1, year = now.get(Calendar.YEAR), quarter = (month - 1) / 3;
        for (JsonObject m : users) {
            int id = Json.num(m, "UserID");
            double[] target = new double[6];
            double[] done = new double[6];
            for (JsonObject t : s.find("salesTargets", t -> TargetArea.usersOf(t).contains(id))) {
                // a target counts in the month it starts, that day taken in the company's zone
                Date d = Json.parse(Json.text(t, "StartDate"));
                if (d != null) {
                    Calendar c = Calendar.getInstance(Records.zone(s, u));
                    c.setTime(d);
                    add(target, "" + (c.get(Calendar.MONTH) + 1), "" + c.get(Calendar.YEAR), Json.dbl(t, "TargetValue"), month, year, quarter);
                }
            }
            for (JsonObject o : s.find("salesOrders", o -> Json.num(o, "CreatedBy") == id)) {
                Date d = Json.parse(Json.text(o, "CreatedTime"));
                if (d != null) {
                    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    c.setTime(d);
                    add(done, "" + (c.get(Calendar.MONTH) + 1), "" + c.get(Calendar.YEAR), Json.dbl(o, "NetAmount"), month, year, quarter);
                }
            }
            rows.add(Json.obj("UserID", id, "UserName", Records.name(m), "CompanyID", Json.num(m, "CompanyID"), "RoleID", Json.num(m, "roleID"),
                    "managerID", Json.num(m, "managerID"), "CreatedBy", id, "Type", "Total", "Sub_Type", "", "SubType_Value", "", "Split_Id", 0,
                    "Current_Month_Target", target[0], "Current_Month_Achievement", done[0],
                    "Previous_Month_Target", target[1], "Previous_Month_Achievement", done[1],
                    "Current_Quarter_Target", target[2], "Current_Quarter_Achievement", done[2],
                    "Previous_Quarter_Target", target[3], "Previous_Quarter_Achievement", done[3],
                    "Annual_Target", target[4], "Annual_Target_Achievement", done[4], "Target_Achievement_ReportId", (double) id,
                    "lowerHierarchyUsers", Records.ids(Records.team(s, m), "UserID").toString().replaceAll("[\\[\\] ]", ""), "colorCode", done[0] >= target[0] ? 1 : 2));
        }
        return Json.ok("Target and achievement", rows);
    }

    /** Adds a value to the month, previous month, quarter, previous quarter and year slots it falls in. */
    private static void add(double[] slots, String m, String y, double value, int month, int year, int quarter) {
        int mm, yy;
        try {
            mm = Integer.parseInt(m.trim());
            yy = Integer.parseInt(y.trim());
        } catch (NumberFormatException e) {
            return;
        }
        int prevMonth = month == 1 ? 12 : month - 1, prevMonthYear = month == 1 ? year - 1 : year;
        int q = (mm - 1) / 3;
        int prevQuarter = quarter == 0 ? 3 : quarter - 1, prevQuarterYear = quarter == 0 ? year - 1 : year;
        if (yy == year && mm == month) {
            slots[0] += value;
        }
        if (yy == prevMonthYear && mm == prevMonth) {
            slots[1] += value;
        }
        if (yy == year && q == quarter) {
            slots[2] += value;
        }
        if (yy == prevQuarterYear && q == prevQuarter) {
            slots[3] += value;
        }
        if (yy == year) {
            slots[4] += value;
        }
    }

    /** Visits to a customer in the last six months, by the user, the team below and the managers above. */
    private static Object customerVisits(Store s, Request req, JsonObject u) {
        int customer = req.getInt("CustomerID");
        List<JsonObject> team = Records.team(s, u);
        JsonArray rows = new JsonArray();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.add(Calendar.MONTH, -5);
        for (int i = 0; i < 6; i++) {
            int month = c.get(Calendar.MONTH) + 1, year = c.get(Calendar.YEAR);
            int self = 0, lower = 0, upper = 0;
            for (JsonObject v : s.find("visits", v -> Json.num(v, "CustomerID") == customer && Json.num(v, "VisitStatusID") == 2)) {
                if (!inMonth(visitDay(v), month, year)) {
                    continue;
                }
                JsonObject by = Records.user(s, Json.num(v, "ReAssigned"));
                if (by == u) {
                    self++;
                } else if (team.contains(by)) {
                    lower++;
                } else {
                    upper++;
                }
            }
            rows.add(Json.obj("monthYear", new java.text.DateFormatSymbols(java.util.Locale.US).getShortMonths()[month - 1] + " " + year,
                    "YEAR", year, "MONTH", month, "TotalVisit", self + lower + upper, "selfVisit", self,
                    "lowerLevelUserVisit", lower, "UpperLevelUserVisit", upper));
            c.add(Calendar.MONTH, 1);
        }
        return Json.ok("Visits by month", rows);
    }
}
