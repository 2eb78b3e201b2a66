package backend;

import com.google.gson.JsonObject;

/**
 * A company's settings: the advance settings (results/AdvanceSetting) with the permissions
 * screen's part of them, the custom menu and tabs (results/CustomMenuMain), the attendance
 * settings (results/CompanyAttendanceData) and the shift timings. A company set up from the app
 * starts with copies of the seeded company's settings, menu, attendance settings, leave types and customer settings.
 */
final class SettingsArea {

    /** Kinds whose records of the seeded company a new company starts with. */
    private static final String[] COMPANY_DEFAULTS = {"settings", "customMenus", "attendanceSettings", "companyLeaves",
            "customerVendorSettings", "customerFormSettings"};

    private SettingsArea() {
    }

    static void register(Router r, Store s) {
        r.on("/salesproprod/getSettings", Auth.guard(s, (req, u) -> settings(s, u)));
        r.on("/salesproprod/addAdvancedSettings", Auth.guard(s, (req, u) -> saveSettings(s, req.json("add_AdvancedSettings"), u)));
        r.on("/salesproprod/savepermissionssettings", Auth.guard(s, (req, u) -> saveSettings(s, req.json("savepermissions"), u)));
        r.on("/salesproprod/getUserDisplayMenuAndTabSettings", Auth.guard(s, (req, u) -> menu(s, u)));
        r.on("/salesproprod/getAttendanceCompanyInfo", Auth.guard(s, (req, u) -> attendanceSettings(s, u)));
        r.on("/salesproprod/updateAttendanceCompanyInfo", Auth.guard(s, (req, u) -> saveAttendanceSettings(s, req, u)));
        r.on("/salesproprod/getUserTimingInfo", req -> timing(s, req));
    }

    static JsonObject settingsOf(Store s, int companyId) {
        return s.first("settings", "CompanyID", companyId);
    }

    private static Object settings(Store s, JsonObject u) {
        JsonObject o = settingsOf(s, Json.num(u, "CompanyID"));
        return o == null ? Json.fail("No settings for this company") : Json.ok("Settings", o.deepCopy());
    }

    private static Object saveSettings(Store s, JsonObject sent, JsonObject u) {
        JsonObject o = settingsOf(s, Json.num(u, "CompanyID"));
        if (o == null) {
            return Json.fail("No settings for this company");
        }
        if (!Records.isAdmin(u)) {
            return Json.fail("Only an admin can change the settings");
        }
        for (String k : sent.keySet()) {
            if (!"CompanyID".equals(k) && !"CreatedBy".equals(k)) {
                o.add(k, sent.get(k));
            }
        }
        for (JsonObject m : Records.members(s, Json.num(u, "CompanyID"))) {
            if (m != u) {
                Records.alert(s, Json.num(m, "UserID"), 115, "The permission settings have been changed by " + Records.name(u),
                        "SPS" + Json.num(u, "CompanyID"), Json.obj("ID", Json.num(u, "UserID")));
            }
        }
        return Json.ok("Settings saved successfully", o.deepCopy());
    }

    /** The company's menu and tabs; entries keep their positions (the app reads them by index). */
    static JsonObject menuFor(JsonObject menu, JsonObject user) {
        JsonObject o = new JsonObject();
        o.add("menuList", menu.get("menuList").deepCopy());
        o.add("tabList", menu.get("tabList").deepCopy());
        return o;
    }

    private static Object menu(Store s, JsonObject u) {
        JsonObject m = s.first("customMenus", "CompanyID", Json.num(u, "CompanyID"));
        return m == null ? Json.fail("No menu settings for this company") : Json.ok("Menu settings", menuFor(m, u));
    }

    private static Object attendanceSettings(Store s, JsonObject u) {
        JsonObject o = s.first("attendanceSettings", "CompanyID", Json.num(u, "CompanyID"));
        return o == null ? Json.fail("No attendance settings for this company") : Json.ok("Attendance settings", o.deepCopy());
    }

    private static Object saveAttendanceSettings(Store s, Request req, JsonObject u) {
        JsonObject o = s.first("attendanceSettings", "CompanyID", Json.num(u, "CompanyID"));
        if (o == null || !Records.isAdmin(u)) {
            return Json.fail("Only an admin can change the attendance settings");
        }
        JsonObject sent = req.json("JSON");
        for (String k : sent.keySet()) {
            if (!"CompanyID".equals(k) && !"ID".equals(k)) {
                o.add(k, sent.get(k));
            }
        }
        o.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        return Json.ok("Attendance settings saved successfully", o.deepCopy());
    }

    /** Shift timings of the user's company (this call carries no token). */
    private static Object timing(Store s, Request req) {
        JsonObject u = Records.user(s, req.getInt("UserID"));
        JsonObject a = u == null ? null : s.first("attendanceSettings", "CompanyID", Json.num(u, "CompanyID"));
        if (a == null) {
            return Json.fail("No timings for this user");
        }
        return Json.ok("Timings", Json.obj("shiftStartTime", Json.text(a, "startTime"), "shiftEndTime", Json.text(a, "endTime"),
                "aftermidnightCheckOutAllow", Json.bool(a, "aftermidnightCheckOutAllow"),
                "aftermidnightMaxAllowedTime", Json.text(a, "aftermidnightMaxAllowedTime")));
    }

    /** A new company's settings, menu, attendance settings and leave types, copied from the first company. */
    static void setUpCompany(Store s, int companyId, int ownerId) {
        int template = s.list("companies").isEmpty() ? 0 : Json.num(s.list("companies").get(0), "ID");
        for (String kind : COMPANY_DEFAULTS) {
            for (JsonObject o : s.find(kind, x -> Json.num(x, "CompanyID") == template)) {
                JsonObject c = o.deepCopy();
                c.addProperty("CompanyID", companyId);
                c.remove("ID");
                s.add(kind, "ID", c);
                if ("attendanceSettings".equals(kind)) {
                    c.addProperty("OwnerID", ownerId);
                }
            }
        }
    }
}
