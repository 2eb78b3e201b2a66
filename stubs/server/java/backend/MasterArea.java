package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

/**
 * The company's masters and setup screens: lead outcomes ("leadOutcomes"), lead sources
 * ("leadSources") and visit outcomes ("visitOutcomes"), which a delete only marks inactive; the
 * parts of the advance settings ("settings") that the taxation, template, configuration, super
 * trade and area setup screens save; and the areas: the cities of the states master with their
 * pin codes ("areaPincodes") and the company's own zones of pin codes ("customZones", which BeatPlanArea lists).
 */
final class MasterArea {

    private MasterArea() {
    }

    static void register(Router r, Store s) {
        r.on("/salesproprod/addleadoutcome", Auth.guard(s, (req, u) -> save(s, "leadOutcomes", req.json("addleadoutcomejson"), u, "LeadOutcomeValue",
                "LeadOutcomeIndexID", "Lead outcome", "LeadOutcomeClose", "customerType", "customerSegment", "outcomeType")));
        r.on("/salesproprod/deleteleadoutcome", Auth.guard(s, (req, u) -> delete(s, "leadOutcomes", req.json("deleteleadoutcomejson"), u, "Lead outcome")));
        r.on("/salesproprod/addleadsource", Auth.guard(s, (req, u) -> save(s, "leadSources", req.json("addleadsourcejson"), u, "LeadSourceValue",
                "LeadSourceIndex", "Lead source")));
        r.on("/salesproprod/deleteleadsource", Auth.guard(s, (req, u) -> delete(s, "leadSources", req.json("deleteleadsourcejson"), u, "Lead source")));
        r.on("/salesproprod/addvisitoutcome", Auth.guard(s, (req, u) -> save(s, "visitOutcomes", req.json("addvisitoutcomejson"), u, "VisitOutcomeValue",
                "VisitOutcomeIndexID", "Visit outcome", "VisitOutcomeCloseByOtp", "VisitClose")));
        r.on("/salesproprod/deletevisitoutcome", Auth.guard(s, (req, u) -> delete(s, "visitOutcomes", req.json("deletevisitoutcomejson"), u, "Visit outcome")));
        r.on("/salesproprod/addTaxationSettings", Auth.guard(s, (req, u) -> saveSettings(s, req.json("add_TaxationSettings"), u, "Taxation settings")));
        r.on("/salesproprod/addTemplateSettings", Auth.guard(s, (req, u) -> saveSettings(s, req.json("add_TemplateSettings"), u, "Template settings")));
        r.on("/salesproprod/saveconfigurationsettings", Auth.guard(s, (req, u) -> saveSettings(s, req.json("saveconfiguration"), u, "Configuration")));
        r.on("/salesproprod/savesupertradesettings", Auth.guard(s, (req, u) -> saveSettings(s, req.json("requestSuperTradeSettingsJson"), u, "Settings")));
        r.on("/salesproprod/saveareasetupsettings", Auth.guard(s, (req, u) -> saveSettings(s, req.json("saveareasetup"), u, "Area setup")));
        r.on("/salesproprod/getCityList", Auth.guard(s, (req, u) -> cities(s, u)));
        // this call names no user, only the token
        r.on("/commonServices/getCityPincode", req -> s.first("users", "TokenID", req.get("TokenID", "-")) == null || req.get("TokenID", "").isEmpty()
                ? Json.invalidToken() : pincodes(s, req));
        r.on("/salesproprod/saveCustomAreaSetUp", Auth.guard(s, (req, u) -> saveZone(s, req, u)));
        r.on("/salesproprod/delCustomZone", Auth.guard(s, (req, u) -> deleteZone(s, req.json("del_CustomZone"), u)));
    }

    // ---- outcomes and sources ---------------------------------------------------------------

    /** A new entry of a master (at the next index) or a change of one (ID), answered with the entry in data. */
    private static Object save(Store s, String kind, JsonObject d, JsonObject u, String valueKey, String indexKey, String what, String... extra) {
        if (!Records.isAdmin(u)) {
            return Json.fail("Only an admin can change the " + what.toLowerCase(Locale.ROOT) + "s");
        }
        String value = Json.text(d, valueKey).trim();
        if (value.isEmpty()) {
            return Json.fail("Enter the " + what.toLowerCase(Locale.ROOT));
        }
        int index = 0;
        for (JsonObject o : Books.ofCompany(s, kind, u)) {
            if (Books.active(o) && Json.text(o, valueKey).equalsIgnoreCase(value) && Json.num(o, "ID") != Json.num(d, "ID")) {
                return Json.fail(what + " already exists");
            }
            index = Math.max(index, Json.num(o, indexKey));
        }
        JsonObject o;
        boolean add = Json.num(d, "ID") == 0;
        if (add) {
            o = Json.obj("CompanyID", Books.companyOf(u), indexKey, index + 1, "CreatedBy", Json.num(u, "UserID"));
            s.add(kind, "ID", o);
        } else {
            o = Books.ofCompany(s, kind, "ID", Json.num(d, "ID"), u);
            if (o == null) {
                return Json.fail("No such " + what.toLowerCase(Locale.ROOT));
            }
        }
        o.addProperty(valueKey, value);
        for (String k : extra) {
            if (d.has(k) && !d.get(k).isJsonNull()) {
                o.add(k, d.get(k));
            } else if (!o.has(k)) {
                if (k.startsWith("customer")) {
                    o.addProperty(k, "");
                } else {
                    o.addProperty(k, 0);
                }
            }
        }
        if ("visitOutcomes".equals(kind) && !o.has("checked")) {
            o.addProperty("checked", false);
        }
        return Json.ok(what + (add ? " added successfully" : " updated successfully"), o.deepCopy());
    }

    private static Object delete(Store s, String kind, JsonObject d, JsonObject u, String what) {
        if (!Records.isAdmin(u)) {
            return Json.fail("Only an admin can change the " + what.toLowerCase(Locale.ROOT) + "s");
        }
        JsonObject o = Books.ofCompany(s, kind, "ID", Json.num(d, "ID"), u);
        if (o == null || !Books.active(o)) {
            return Json.fail("No such " + what.toLowerCase(Locale.ROOT));
        }
        o.addProperty("isActive", false);
        return Json.ok(what + " deleted", null);
    }

    // ---- settings ---------------------------------------------------------------------------

    /** The keys a setup screen sends, written into the company's advance settings; answered with all of them (results/AdvanceSettingMain). */
    private static Object saveSettings(Store s, JsonObject d, JsonObject u, String what) {
        JsonObject o = SettingsArea.settingsOf(s, Books.companyOf(u));
        if (o == null) {
            return Json.fail("No settings for this company");
        }
        if (!Records.isAdmin(u)) {
            return Json.fail("Only an admin can change the settings");
        }
        for (String k : d.keySet()) {
            if ("CompanyID".equals(k) || "CreatedBy".equals(k) || "ID".equals(k) || d.get(k).isJsonNull()) {
                continue;
            }
            JsonElement old = o.get(k);
            JsonElement v = d.get(k);
            // a number sent as text ("9") stays a number
            if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber() && v.isJsonPrimitive() && !v.getAsJsonPrimitive().isNumber()) {
                try {
                    o.addProperty(k, Double.parseDouble(v.getAsString().trim().isEmpty() ? "0" : v.getAsString().trim()));
                    continue;
                } catch (NumberFormatException ignored) {
                    // kept as sent
                }
            }
            o.add(k, v);
        }
        return Json.ok(what + " saved successfully", o.deepCopy());
    }

    // ---- cities, pin codes and zones --------------------------------------------------------

    /** The cities of the states master ("states", each with its cities), the areas can be set up in (results/City). */
    private static Object cities(Store s, JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonObject st : s.list("states")) {
            for (JsonElement e : st.has("city") && st.get("city").isJsonArray() ? st.getAsJsonArray("city") : new JsonArray()) {
                a.add(Json.obj("CityID", Json.num(e.getAsJsonObject(), "CityID"), "Name", Json.text(e.getAsJsonObject(), "Name")));
            }
        }
        return Json.ok(a.size() == 0 ? "No cities" : "Cities", a);
    }

    /** The pin codes of a city, from the company's area pin codes ("areaPincodes", the city's pin codes under pincode). */
    private static Object pincodes(Store s, Request req) {
        String city = req.get("City", "").trim();
        JsonArray a = new JsonArray();
        for (JsonObject p : s.find("areaPincodes", p -> Json.text(p, "Name").equalsIgnoreCase(city))) {
            for (JsonElement e : p.has("pincode") && p.get("pincode").isJsonArray() ? p.getAsJsonArray("pincode") : new JsonArray()) {
                a.add(e.deepCopy());
            }
        }
        return Json.ok(a.size() == 0 ? "No pin codes for " + city : "Pin codes", a);
    }

    /** A zone of a city (save_CustomAreaSetUp: ID for a change, CityID, Name) with its pin codes (save_Custompincode). */
    private static Object saveZone(Store s, Request req, JsonObject u) {
        JsonObject d = req.json("save_CustomAreaSetUp");
        JsonElement pins = req.jsonAny("save_Custompincode");
        if (!Records.isAdmin(u)) {
            return Json.fail("Only an admin can set up the areas");
        }
        if (Json.text(d, "Name").trim().isEmpty()) {
            return Json.fail("Enter the area name");
        }
        if (pins == null || !pins.isJsonArray() || pins.getAsJsonArray().size() == 0) {
            return Json.fail("Select the pin codes of the area");
        }
        JsonObject z;
        if (Json.num(d, "ID") > 0) {
            z = s.first("customZones", "ID", Json.num(d, "ID"));
            if (z == null || Json.num(z, "CompanyID") != Books.companyOf(u)) {
                return Json.fail("No such area");
            }
        } else {
            z = Json.obj("CompanyID", Books.companyOf(u), "CreatedBy", Json.num(u, "UserID"));
            s.add("customZones", "ID", z);
        }
        z.addProperty("Name", Json.text(d, "Name").trim());
        z.addProperty("CityID", Json.num(d, "CityID"));
        JsonArray list = new JsonArray();
        int state = 0;
        for (JsonObject st : s.list("states")) {
            for (JsonElement e : st.has("city") && st.get("city").isJsonArray() ? st.getAsJsonArray("city") : new JsonArray()) {
                if (Json.num(e.getAsJsonObject(), "CityID") == Json.num(d, "CityID")) {
                    state = Json.num(st, "StateID");
                }
            }
        }
        for (JsonElement e : pins.getAsJsonArray()) {
            String pin = Json.text(e.getAsJsonObject(), "Pincode");
            JsonArray one = new JsonArray();
            one.add(Json.obj("ID", list.size() + 1, "Pin", pin, "Pincode", pin));
            list.add(Json.obj("ID", list.size() + 1, "ZoneID", Json.num(z, "ID"), "Pincode", pin, "CreatedBy", Json.num(u, "UserID"),
                    "CreatedTime", Json.now(), "CityID", Json.num(d, "CityID"), "StateID", state,
                    "Name", Json.text(z, "Name"), "pincode", one));
        }
        z.add("PincodeList", list);
        JsonObject o = Json.ok(Json.num(d, "ID") > 0 ? "Area updated successfully" : "Area added successfully", null);
        o.addProperty("data", Json.num(z, "ID"));
        return o;
    }

    private static Object deleteZone(Store s, JsonObject d, JsonObject u) {
        JsonObject z = s.first("customZones", "ID", Json.num(d, "ID"));
        if (z == null || Json.num(z, "CompanyID") != Books.companyOf(u) || !Records.isAdmin(u)) {
            return Json.fail(z == null ? "No such area" : "Only an admin can set up the areas");
        }
        s.remove("customZones", "ID", Json.num(z, "ID"));
        return Json.ok("Area deleted", null);
    }
}
