package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Leads: add and edit, the status updates (interaction, outcome, next action, pictures and
 * products), the re-assignment, the check-ins and check-outs (the visit rules, see VisitArea.Place),
 * the pictures, one lead, the closed leads and the follow-ups.
 *
 * Kinds: "leads" (results/LeadListResult keys, with its status rows in LeadStatusList and its
 * products in ProductsList, so that the login's lead download carries them; IsActive 0 once an
 * outcome closes it), "leadCheckIns" (CheckInLeadData keys) and "leadImages".
 */
final class LeadArea {

    private LeadArea() {
    }

    static void register(Router r, Store s) {
        r.on("/salesproprod/addlead", Auth.guard(s, (req, u) -> save(s, req.json("addleadjson"), req.jsonAny("addleadproductjson"), u)));
        r.on("/salesproprod/updatelead", Auth.guard(s, (req, u) -> updateStatus(s, req, u)));
        r.on("/salesproprod/getalead", Auth.guard(s, (req, u) -> one(s, req.json("getleadjson"), u)));
        r.on("/salesproprod/getleadClose", Auth.guard(s, (req, u) -> closed(s, req.json("getleadsclosejson"), u)));
        r.on("/salesproprod/getleadfollowups", Auth.guard(s, (req, u) -> followUps(s, req.json("getleadjson"), req.json("gettime"), u)));
        r.on("/salesproprod/assignedlead", Auth.guard(s, (req, u) -> assign(s, req.json("assignedleadjson"), u)));
        r.on("/salesproprod/leadCheckIn", Auth.guard(s, (req, u) -> VisitArea.checkIn(s, VisitArea.LEAD, req.json("leadCheckInJson"), u, false)));
        r.on("/salesproprod/leadManualCheckIn", Auth.guard(s, (req, u) -> VisitArea.checkIn(s, VisitArea.LEAD, approval(s, req.json("leadManualCheckInJson"), u), u, true)));
        r.on("/salesproprod/leadCheckOut", Auth.guard(s, (req, u) -> VisitArea.checkOut(s, VisitArea.LEAD, req.json("leadCheckOutJson"), u, false)));
        r.on("/salesproprod/leadManualCheckOut", Auth.guard(s, (req, u) -> VisitArea.checkOut(s, VisitArea.LEAD, req.json("leadManualCheckOutJson"), u, true)));
        r.on("/salesproprod/updateLeadCheckIn", Auth.guard(s, (req, u) -> VisitArea.confirmCheckIn(s, VisitArea.LEAD, req.json("updateLeadCheckInJson"), u)));
        r.on("/salesproprod/deleteLeadCheckIn", Auth.guard(s, (req, u) -> VisitArea.deleteCheckIn(s, VisitArea.LEAD, req.json("deleteLeadCheckInJson"), u)));
        r.on("/salesproprod/leadCheckInSendApproval", Auth.guard(s, (req, u) -> VisitArea.askCheckInApproval(s, VisitArea.LEAD, req.json("leadCheckInSendApprovalJson"), u)));
        r.on("/salesproprod/getLeadCheckInCheckOutHistory", Auth.guard(s, (req, u) -> checkIns(s, req.json("getLeadCheckInCheckOutHistoryJson"))));
        r.on("/salesproprod/uploadLeadImage", Auth.guard(s, (req, u) -> uploadImage(s, req, u)));
        r.on("/salesproprod/getLeadUploadImages", Auth.guard(s, (req, u) -> images(s, req)));
    }

    /**
     * A manual check-in the app sends without its approval state (ManualCheckInStatusID missing or
     * 0, as the lead screen sends it) waits for the manager when the company asks for approval of
     * manual lead check-ins, for roles 7 and up, the rule the app applies offline.
     */
    private static JsonObject approval(Store s, JsonObject sent, JsonObject u) {
        if (Json.num(sent, "ManualCheckInStatusID") == 0) {
            JsonObject settings = SettingsArea.settingsOf(s, VisitArea.company(u));
            boolean ask = Json.num(u, "roleID") >= 7 && settings != null && Json.num(settings, "LeadManualCheckInApproval") == 1;
            sent.addProperty("ManualCheckInStatusID", ask ? 1 : 2);
        }
        return sent;
    }

    static JsonObject lead(Store s, int id) {
        JsonObject l = id > 0 ? s.first("leads", "ID", id) : null;
        return l == null || Json.bool(l, "Deleted") ? null : l;
    }

    /** The lead with its customer, check-ins and the names the lists show. */
    static JsonObject view(Store s, JsonObject l) {
        JsonObject o = Json.without(l, "Deleted");
        JsonObject c = VisitArea.customer(s, Json.num(l, "CustomerID"));
        if (c != null) {
            o.add("CustomerDetails", c.deepCopy());
            o.addProperty("CustomerName", Json.text(c, "Name"));
        }
        o.addProperty("ContactName", VisitArea.contactName(s, Json.num(l, "ContactID")));
        o.addProperty("createdByName", VisitArea.userName(s, Json.num(l, "CreatedBy")));
        o.addProperty("CreatedByName", VisitArea.userName(s, Json.num(l, "CreatedBy")));
        if (Json.num(l, "InfluencerID") > 0) {
            o.addProperty("InfluencerName", VisitArea.customerName(s, Json.num(l, "InfluencerID")));
        }
        List<JsonObject> checkIns = VisitArea.of(s, "leadCheckIns", "LeadID", Json.num(l, "ID"));
        JsonArray list = new JsonArray();
        checkIns.forEach(ci -> list.add(VisitArea.checkInView(ci)));
        o.add("LeadCheckInOutList", list);
        if (!checkIns.isEmpty()) {
            JsonObject last = checkIns.get(checkIns.size() - 1);
            o.addProperty("CheckInTime", Json.text(last, "CheckInTime"));
            o.addProperty("CheckOutTime", Json.text(last, "CheckOutTime"));
            o.addProperty("ManualCheckInStatusID", Json.num(last, "ManualCheckInStatusID"));
            o.addProperty("ManualCheckOutStatusID", Json.num(last, "ManualCheckOutStatusID"));
        }
        return o;
    }

    // ---- add, edit and status ---------------------------------------------------------------

    private static JsonArray products(JsonElement sent, int leadId, int statusId) {
        JsonArray out = new JsonArray();
        if (sent == null || !sent.isJsonArray()) {
            return out;
        }
        int n = 0;
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (Json.num(p, "ProductID") <= 0 && Json.num(p, "CategoryID") <= 0) {
                continue;
            }
            JsonObject o = p.deepCopy();
            o.addProperty("id", leadId * 1000 + statusId * 100 + (++n));
            o.addProperty("LeadID", leadId);
            o.addProperty("LeadStatusID", statusId);
            o.addProperty("Quantity", Json.num(p, "Quantity"));
            o.addProperty("Budget", Json.dbl(p, "Budget"));
            out.add(o);
        }
        return out;
    }

    /** A new lead, or the lead's edit when the ID is one of a stored lead. */
    private static Object save(Store s, JsonObject sent, JsonElement products, JsonObject u) {
        plain(sent, "Remarks", "Response");
        boolean edit = Json.num(sent, "ID") > 0;
        JsonObject l = edit ? lead(s, Json.num(sent, "ID")) : null;
        if (edit && l == null) {
            return VisitArea.notFound("lead");
        }
        if (!edit && Json.num(sent, "CustomerID") <= 0) {
            return Json.fail("Select the customer of the lead");
        }
        int before = l == null ? 0 : Json.num(l, "ReAssigned");
        if (l == null) {
            l = new JsonObject();
            VisitArea.copy(sent, l, "ID", "localID", "LeadStatusList", "LeadCheckInOutList", "ProductsList", "CustomerDetails");
            int assignee = Json.num(sent, "ReAssigned") > 0 ? Json.num(sent, "ReAssigned") : Json.num(u, "UserID");
            l.addProperty("CompanyID", VisitArea.company(u));
            l.addProperty("SeriesPrefix", Json.text(sent, "SeriesPrefix"));
            l.addProperty("SeriesPostfix", VisitArea.postfix(s, "leads", VisitArea.company(u)));
            l.addProperty("OriginalAssignee", Json.num(sent, "OriginalAssignee") > 0 ? Json.num(sent, "OriginalAssignee") : assignee);
            l.addProperty("ReAssigned", assignee);
            l.addProperty("AssignedBy", Json.num(u, "UserID"));
            l.addProperty("CreatedBy", Json.num(u, "UserID"));
            l.addProperty("CreatedTime", Json.now());
            l.addProperty("IsActive", 1);
            l.addProperty("LeadStatusID", 0);
            l.add("LeadStatusList", new JsonArray());
        } else {
            VisitArea.copy(sent, l, "ID", "localID", "LeadStatusList", "LeadCheckInOutList", "ProductsList", "CustomerDetails", "CompanyID",
                    "SeriesPostfix", "CreatedBy", "CreatedTime", "IsActive");
        }
        for (String k : new String[]{"NextActionTime", "OriginalNextActionTime", "ReminderTime", "OrderExpectedDate"}) {
            l.addProperty(k, VisitArea.timeOrBlank(Json.text(l, k)));
        }
        if (Json.text(l, "OriginalNextActionTime").isEmpty()) {
            l.addProperty("OriginalNextActionTime", Json.text(l, "NextActionTime"));
            l.addProperty("OriginalNextActionID", Json.num(l, "NextActionID"));
        }
        l.addProperty("CustomerName", VisitArea.customerName(s, Json.num(l, "CustomerID")));
        l.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        l.addProperty("LastModifiedTime", Json.now());
        if (!edit) {
            s.add("leads", "ID", l);
        }
        if (products != null && products.isJsonArray()) {
            l.add("ProductsList", products(products, Json.num(l, "ID"), 0));
        } else if (!l.has("ProductsList")) {
            l.add("ProductsList", new JsonArray());
        }
        if (Json.num(l, "ReAssigned") != before) {
            announce(s, l, u);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", edit ? "Lead updated successfully" : "Lead added successfully");
        o.add("data", view(s, l));
        return o;
    }

    /** The free text the app sends URL-encoded (UIUtils.convertToUTF), stored as plain text. */
    private static void plain(JsonObject sent, String... keys) {
        for (String k : keys) {
            if (sent.has(k) && sent.get(k).isJsonPrimitive()) {
                sent.addProperty(k, ProductArea.decoded(Json.text(sent, k)));
            }
        }
    }

    private static void announce(Store s, JsonObject l, JsonObject u) {
        int to = Json.num(l, "ReAssigned");
        if (to > 0 && to != Json.num(u, "UserID")) {
            Records.alert(s, to, 107, Records.name(u) + " has assigned the lead of " + VisitArea.customerName(s, Json.num(l, "CustomerID")) + " to you",
                    "LAS" + Json.num(l, "ID"), Json.obj("ID", Json.num(u, "UserID"), "LeadID", Json.num(l, "ID"), "CustomerID", Json.num(l, "CustomerID"),
                            "SeriesPrefix", Json.text(l, "SeriesPrefix"), "SeriesPostfix", Json.num(l, "SeriesPostfix"), "LeadPostfix", Json.num(l, "SeriesPostfix"),
                            "AssignBy", Json.num(u, "UserID"), "AssignTo", to, "CompanyID", VisitArea.company(u)));
        }
    }

    /**
     * A status update: a new row of LeadStatusList (with the pictures sent and its products); the
     * lead takes its next action, type, stages, chance of the order and products, and is closed (IsActive 0) when the
     * outcome is one the company marks as closing. The answer is the lead's whole status list.
     */
    private static Object updateStatus(Store s, Request req, JsonObject u) {
        JsonObject sent = req.json("updateleadjson");
        plain(sent, "Remarks");
        JsonObject l = lead(s, Json.num(sent, "LeadID"));
        if (l == null) {
            return VisitArea.notFound("lead");
        }
        if (Json.num(sent, "OutcomeID") <= 0) {
            return Json.fail("Select the outcome");
        }
        JsonArray rows = l.has("LeadStatusList") ? l.getAsJsonArray("LeadStatusList") : new JsonArray();
        int statusId = s.nextId("leadStatuses");
        JsonObject row = new JsonObject();
        VisitArea.copy(sent, row, "ID", "localID", "StatusProductsList", "leadPreviousProductsList");
        row.addProperty("ID", statusId);
        row.addProperty("LeadID", Json.num(l, "ID"));
        row.addProperty("InteractionTime", VisitArea.time(Json.text(sent, "InteractionTime")));
        row.addProperty("NextActionTime", VisitArea.timeOrBlank(Json.text(sent, "NextActionTime")));
        row.addProperty("ReminderTime", VisitArea.timeOrBlank(Json.text(sent, "ReminderTime")));
        row.addProperty("CreatedBy", Json.num(u, "UserID"));
        row.addProperty("CreatedByName", Records.name(u));
        row.addProperty("CreatedTime", Json.now());
        if (!row.has("StatusFrom")) {
            row.addProperty("StatusFrom", "Lead");
        }
        // what the lead held before this update, as the status screens compare them
        String[][] pre = {{"InteractionWith", "PreInteractionWith"}, {"OrderExpectedDate", "PreOrderExpectedDate"}, {"LeadTypeID", "PreLeadTypeID"},
                {"CustomerOrientationID", "PreCustomerOrientationID"}, {"NextActionID", "PreNextActionID"}, {"NextActionTime", "PreNextActionTime"},
                {"Reminder", "PreReminder"}, {"ReminderTime", "PreReminderTime"}, {"Remarks", "PreRemarks"}, {"IsLeadQualified", "PreIsLeadQualified"},
                {"IsTrialDone", "PreIsTrialDone"}, {"IsNegotiationDone", "PreIsNegotiationDone"}, {"ProposalSubmitted", "PreProposalSubmitted"},
                {"LeadStage5", "PreLeadStage5"}, {"LeadStage6", "PreLeadStage6"}};
        for (String[] p : pre) {
            if (l.has(p[0]) && !l.get(p[0]).isJsonNull()) {
                row.add(p[1], l.get(p[0]).deepCopy());
            }
        }
        row.add("leadPreviousProductsList", l.has("ProductsList") ? l.get("ProductsList").deepCopy() : new JsonArray());
        String[] slots = {"ImagePath", "ImagePath2", "ImagePath3", "ImagePath4", "ImagePath5"};
        int free = 0;
        for (String part : req.files.keySet()) {
            String slot = java.util.Arrays.asList(slots).contains(part) ? part : free < slots.length ? slots[free] : null;
            if (slot != null) {
                row.addProperty(slot, Records.saveFile(s, "lead" + Json.num(l, "ID"), req.files.get(part), req.fileNames.get(part)));
                free++;
            }
        }
        JsonArray products = products(req.jsonAny("updateleadproductsjson"), Json.num(l, "ID"), statusId);
        row.add("StatusProductsList", products);
        rows.add(row);
        l.add("LeadStatusList", rows);
        for (String k : new String[]{"LeadTypeID", "CustomerOrientationID", "NextActionID", "Reminder", "ProposalSubmitted", "IsLeadQualified",
                "IsTrialDone", "IsNegotiationDone", "LeadStage5", "LeadStage6", "Remarks", "ChanceOfGettingOrder"}) {
            if (sent.has(k) && !sent.get(k).isJsonNull()) {
                l.add(k, sent.get(k).deepCopy());
            }
        }
        l.addProperty("NextActionTime", Json.text(row, "NextActionTime"));
        l.addProperty("ReminderTime", Json.text(row, "ReminderTime"));
        if (!Json.text(sent, "OrderExpectedDate").isEmpty()) {
            l.addProperty("OrderExpectedDate", VisitArea.timeOrBlank(Json.text(sent, "OrderExpectedDate")));
        }
        l.addProperty("LeadStatusID", Json.num(sent, "OutcomeID"));
        if (products.size() > 0) {
            l.add("ProductsList", products.deepCopy());
        }
        boolean closes = false;
        for (JsonObject o : s.find("leadOutcomes", o -> SyncArea.company(o) == SyncArea.company(l) && Json.num(o, "LeadOutcomeIndexID") == Json.num(sent, "OutcomeID"))) {
            closes = Json.num(o, "LeadOutcomeClose") == 1;
        }
        if (closes) {
            l.addProperty("IsActive", 0);
        }
        l.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        l.addProperty("LastModifiedTime", Json.now());
        return Json.ok(closes ? "Lead status updated and the lead is closed" : "Lead status updated successfully", rows.deepCopy());
    }

    private static Object assign(Store s, JsonObject sent, JsonObject u) {
        JsonObject l = lead(s, Json.num(sent, "ID"));
        JsonObject to = Records.user(s, Json.num(sent, "OriginalAssignee"));
        if (l == null) {
            return VisitArea.notFound("lead");
        }
        if (to == null || Json.num(to, "CompanyID") != VisitArea.company(u)) {
            return Json.fail("Select the user to assign the lead to");
        }
        l.addProperty("ReAssigned", Json.num(to, "UserID"));
        l.addProperty("AssignedBy", Json.num(u, "UserID"));
        l.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        l.addProperty("LastModifiedTime", Json.now());
        announce(s, l, u);
        return Json.ok("Lead assigned successfully to " + Records.name(to), null);
    }

    // ---- lists ------------------------------------------------------------------------------

    private static Object one(Store s, JsonObject q, JsonObject u) {
        JsonObject l = lead(s, Json.num(q, "ID"));
        if (l == null || SyncArea.company(l) != VisitArea.company(u)) {
            return VisitArea.notFound("lead");
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.add("data", view(s, l));
        return o;
    }

    private static boolean visible(Store s, JsonObject l, List<Integer> ids) {
        return ids.contains(Json.num(l, "ReAssigned")) || ids.contains(Json.num(l, "CreatedBy"));
    }

    /** Closed leads of the user and the team, with the history screen's filters. */
    private static Object closed(Store s, JsonObject q, JsonObject u) {
        List<Integer> ids = VisitArea.people(s, u);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : s.find("leads", l -> SyncArea.company(l) == VisitArea.company(u) && !Json.bool(l, "Deleted") && Json.num(l, "IsActive") == 0)) {
            if (!visible(s, l, ids) || Json.num(q, "FilterUser") > 0 && Json.num(l, "ReAssigned") != Json.num(q, "FilterUser")
                    || Json.num(q, "CustomerID") > 0 && Json.num(l, "CustomerID") != Json.num(q, "CustomerID")) {
                continue;
            }
            boolean ok = true;
            for (String k : new String[]{"ProposalSubmitted", "IsLeadQualified", "IsNegotiationDone", "IsTrialDone"}) {
                if (q.has(k) && Json.num(q, k) > 0 && Json.num(l, k) != (Json.num(q, k) == 1 ? 1 : 0)) {
                    ok = false;
                }
            }
            if (Json.num(q, "FilterProduct") > 0 || Json.num(q, "FilterCategoryID") > 0 || Json.num(q, "FilterSubCategoryID") > 0) {
                boolean found = false;
                for (JsonElement e : l.getAsJsonArray("ProductsList")) {
                    JsonObject p = e.getAsJsonObject();
                    if (Json.num(q, "FilterProduct") > 0 && Json.num(p, "ProductID") == Json.num(q, "FilterProduct")
                            || Json.num(q, "FilterCategoryID") > 0 && Json.num(p, "CategoryID") == Json.num(q, "FilterCategoryID")
                            || Json.num(q, "FilterSubCategoryID") > 0 && Json.num(p, "SubCategoryID") == Json.num(q, "FilterSubCategoryID")) {
                        found = true;
                    }
                }
                ok = ok && found;
            }
            if (ok) {
                list.add(view(s, l));
            }
        }
        int sort = Json.num(q, "SortType");
        list.sort(sort == 1 ? Comparator.comparing((JsonObject o) -> Json.text(o, "CustomerName").toLowerCase())
                : sort == 2 ? Comparator.comparing((JsonObject o) -> Json.num(o, "SeriesPostfix"))
                : sort == 3 ? Comparator.comparing((JsonObject o) -> Json.num(o, "SeriesPostfix")).reversed()
                : Comparator.comparing((JsonObject o) -> Json.text(o, "LastModifiedTime")).reversed());
        return Json.ok(list.isEmpty() ? "No closed leads" : "Closed leads", Json.array(list, x -> x));
    }

    /** Open leads of the user whose next action falls on or before the date asked. */
    private static Object followUps(Store s, JsonObject q, JsonObject time, JsonObject u) {
        int userId = Json.num(q, "CreatedBy") > 0 ? Json.num(q, "CreatedBy") : Json.num(u, "UserID");
        String end = endOfDay(Json.text(time, "EndDate"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : s.find("leads", l -> Json.num(l, "ReAssigned") == userId && Json.num(l, "IsActive") != 0 && !Json.bool(l, "Deleted"))) {
            if (!Json.text(l, "NextActionTime").isEmpty() && (end.isEmpty() || Json.text(l, "NextActionTime").compareTo(end) <= 0)) {
                list.add(view(s, l));
            }
        }
        list.sort(Comparator.comparing(o -> Json.text(o, "NextActionTime")));
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", list.isEmpty() ? "No follow-ups" : "Follow-ups");
        o.add("data", Json.array(list, x -> x));
        return o;
    }

    /** A date in the server's format; a bare day counts to its last second. */
    static String endOfDay(String sent) {
        if (sent == null || sent.trim().isEmpty()) {
            return "";
        }
        java.util.Date d = Json.parse(sent);
        if (d == null) {
            return "";
        }
        String t = Json.format(d, Json.DATE_TIME);
        return sent.trim().length() <= 10 ? t.substring(0, 10) + " 23:59:59" : t;
    }

    private static Object checkIns(Store s, JsonObject q) {
        List<JsonObject> list = VisitArea.of(s, "leadCheckIns", "LeadID", Json.num(q, "LeadID"));
        return Json.ok(list.isEmpty() ? "No check-ins for this lead" : "Check-in history", Json.array(list, VisitArea::checkInView));
    }

    // ---- pictures ---------------------------------------------------------------------------

    private static Object uploadImage(Store s, Request req, JsonObject u) {
        JsonObject l = lead(s, req.getInt("leadID"));
        if (l == null) {
            return VisitArea.notFound("lead");
        }
        if (req.files.isEmpty()) {
            return Json.fail("No picture sent");
        }
        String part = req.files.keySet().iterator().next();
        String url = Records.saveFile(s, "lead" + Json.num(l, "ID"), req.files.get(part), req.fileNames.get(part));
        s.add("leadImages", "ID", Json.obj("LeadID", Json.num(l, "ID"), "ImagePath", url, "Lattitude", req.get("lattitude", "0"),
                "Longitude", req.get("longitude", "0"), "TimeStamp", Json.now(), "CreatedBy", Json.num(u, "UserID"), "CompanyID", VisitArea.company(u)));
        return Json.ok("Image uploaded successfully", null);
    }

    private static Object images(Store s, Request req) {
        List<JsonObject> list = VisitArea.of(s, "leadImages", "LeadID", req.getInt("LeadID"));
        return Json.ok(list.isEmpty() ? "No pictures for this lead" : list.size() + " pictures", Store.array(list));
    }
}
