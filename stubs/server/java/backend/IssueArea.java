package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Issues ("issues", results/IssueData keys; Status 1 open, 2 in progress, 3 closed, 4 reopened;
 * the log of each change in IssueStatusList) raised on a customer or vendor, of a type and subtype
 * of the company ("issueTypes", with the members each subtype goes to: MemberRole "Assignee" and
 * "CC"). Lists are by who created the issue (isCreatedBy 1), whom it is assigned to (2) or who
 * gets a copy (3).
 */
final class IssueArea {

    private IssueArea() {
    }

    static void register(Router r, Store s) {
        r.on("/commonServices/getIssueTypeList", Auth.guard(s, (req, u) -> types(s, u)));
        r.on("/commonServices/getIssueTypeList%20", Auth.guard(s, (req, u) -> types(s, u)));
        r.on("/commonServices/getUserActiveIssues", Auth.guard(s, (req, u) -> issues(s, req, u, true)));
        r.on("/commonServices/getIssueList", Auth.guard(s, (req, u) -> issues(s, req, u, false)));
        r.on("/commonServices/addIssue", Auth.guard(s, (req, u) -> save(s, req, u, req.json("addIssueJSON"))));
        r.on("/commonServices/updateIssue", Auth.guard(s, (req, u) -> save(s, req, u, req.json("updateIssueJSON"))));
        r.on("/commonServices/updateIssueStatus", Auth.guard(s, (req, u) -> status(s, req, u)));
        r.on("/commonServices/closeIssue", Auth.guard(s, (req, u) -> close(s, req, u)));
    }

    private static Object types(Store s, JsonObject u) {
        List<JsonObject> list = s.find("issueTypes", t -> Json.num(t, "CompanyID") == Books.companyOf(u) && Json.num(t, "Active") == 1);
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", list.isEmpty() ? "No issue types" : "Issue types");
        o.add("data", Json.array(list, t -> Json.without(t, "CompanyID")));
        return o;
    }

    private static JsonObject subtype(Store s, JsonObject u, int typeId, int subId) {
        JsonObject t = s.find("issueTypes", x -> Json.num(x, "ID") == typeId && Json.num(x, "CompanyID") == Books.companyOf(u)).stream().findFirst().orElse(null);
        if (t == null) {
            return null;
        }
        for (JsonElement e : t.has("IssueSubTypeList") ? t.getAsJsonArray("IssueSubTypeList") : new JsonArray()) {
            if (Json.num(e.getAsJsonObject(), "ID") == subId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<Integer> copied(JsonObject issue) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : issue.has("ccUsers") ? issue.getAsJsonArray("ccUsers") : new JsonArray()) {
            ids.add(e.getAsInt());
        }
        return ids;
    }

    private static JsonObject view(Store s, JsonObject i) {
        JsonObject o = Json.without(i, "ccUsers", "CompanyID");
        o.addProperty("customerName", Books.customerName(s, Json.num(i, "CustomerID")));
        o.addProperty("createdByName", Records.name(Records.user(s, Json.num(i, "CreatedBy"))));
        o.addProperty("modifiedByName", Records.name(Records.user(s, Json.num(i, "LastModifiedBy"))));
        o.addProperty("AssignedToName", Records.name(Records.user(s, Json.num(i, "assignedTo"))));
        return o;
    }

    /** The issues of the company the user created (isCreatedBy 1), is assigned (2) or copied on (3; else any of them), narrowed by the filters sent (active: not closed), one page. */
    private static Object issues(Store s, Request req, JsonObject u, boolean active) {
        int by = req.getInt("isCreatedBy");
        int me = Json.num(u, "UserID");
        String text = req.get("Priority", "").trim().toLowerCase(Locale.ROOT);
        List<Integer> members = new ArrayList<>();
        for (String p : req.get("IssueMembers", "").split(",")) {
            if (p.trim().matches("\\d+")) {
                members.add(Integer.parseInt(p.trim()));
            }
        }
        List<JsonObject> list = s.find("issues", i -> {
            if (Json.num(i, "CompanyID") != Books.companyOf(u) || Json.num(i, "Active") == 0 || active && Json.num(i, "Status") == 3) {
                return false;
            }
            if (req.getInt("ID") > 0) {
                return Json.num(i, "ID") == req.getInt("ID");
            }
            boolean mine = by == 1 ? Json.num(i, "CreatedBy") == me : by == 2 ? Json.num(i, "assignedTo") == me : by == 3 ? copied(i).contains(me)
                    : Json.num(i, "CreatedBy") == me || Json.num(i, "assignedTo") == me || copied(i).contains(me) || Records.isAdmin(u);
            boolean matches = (req.getInt("IssueTypeID") == 0 || Json.num(i, "IssueTypeID") == req.getInt("IssueTypeID"))
                    && (req.getInt("CustomerID") == 0 || Json.num(i, "CustomerID") == req.getInt("CustomerID"))
                    && (members.isEmpty() || members.contains(Json.num(i, "assignedTo")) || members.contains(Json.num(i, "CreatedBy")))
                    && (text.isEmpty() || Json.text(i, "Priority").toLowerCase(Locale.ROOT).equals(text)
                    || Json.text(i, "Title").toLowerCase(Locale.ROOT).contains(text) || Json.text(i, "IssueNo").toLowerCase(Locale.ROOT).contains(text)
                    || Books.customerName(s, Json.num(i, "CustomerID")).toLowerCase(Locale.ROOT).contains(text));
            return mine && matches;
        });
        list.sort(Comparator.comparing((JsonObject i) -> Json.text(i, "LastModifiedTime")).reversed());
        int size = req.getInt("PageSize") > 0 ? req.getInt("PageSize") : 20;
        int page = Math.max(1, req.getInt("PageNo"));
        JsonArray a = new JsonArray();
        for (int k = (page - 1) * size; k < Math.min(list.size(), page * size); k++) {
            a.add(view(s, list.get(k)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", a.size() == 0 ? "No issues" : "Issues");
        o.add("data", a);
        return o;
    }

    /** Adds (no ID) or changes an issue; the subtype's members get it (Assignee) or a copy (CC) unless the issue names its assignee. */
    private static Object save(Store s, Request req, JsonObject u, JsonObject d) {
        if (Json.text(d, "Title").trim().isEmpty()) {
            return Json.fail("Enter the title of the issue");
        }
        JsonObject sub = subtype(s, u, Json.num(d, "IssueTypeID"), Json.num(d, "IssueSubTypeID"));
        if (sub == null) {
            return Json.fail("Select the issue type");
        }
        boolean add = Json.num(d, "ID") == 0;
        JsonObject i;
        if (add) {
            i = Json.obj("CompanyID", Books.companyOf(u), "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now(), "Status", 1, "Active", 1,
                    "ApprovedBy", 0, "ClosedBy", 0, "BranchID", 0, "Type", 1, "IssueStatusList", new JsonArray());
            s.add("issues", "ID", i);
            i.addProperty("IssueNo", "ISS" + Json.num(i, "ID"));
        } else {
            i = s.first("issues", "ID", Json.num(d, "ID"));
            if (i == null || Json.num(i, "CompanyID") != Books.companyOf(u)) {
                return Json.fail("No such issue");
            }
        }
        for (String k : new String[]{"IssueTypeID", "IssueSubTypeID", "CustomerID", "CustomerType", "Title", "Description", "Priority",
                "IssueWorkingHours", "SerialNo", "assignedTo", "CompletedTime"}) {
            if (d.has(k) && !d.get(k).isJsonNull()) {
                i.add(k, d.get(k));
            }
        }
        List<Integer> cc = new ArrayList<>();
        int assignee = Json.num(d, "assignedTo");
        for (JsonElement e : sub.has("userMapping") ? sub.getAsJsonArray("userMapping") : new JsonArray()) {
            JsonObject m = e.getAsJsonObject();
            if (Json.text(m, "MemberRole").toLowerCase(Locale.ROOT).startsWith("cc")) {
                cc.add(Json.num(m, "UserID"));
            } else if (assignee == 0) {
                assignee = Json.num(m, "UserID");
            }
        }
        i.addProperty("assignedTo", assignee);
        JsonArray ccUsers = new JsonArray();
        cc.forEach(ccUsers::add);
        i.add("ccUsers", ccUsers);
        if (Json.num(i, "IssueWorkingHours") == 0) {
            i.addProperty("IssueWorkingHours", Json.num(sub, "DefaultTime"));
        }
        JsonObject product = req.json("issueProductJSON");
        if (product.size() > 0) {
            JsonObject p = product.deepCopy();
            p.addProperty("IssueID", Json.num(i, "ID"));
            JsonObject known = ProductArea.product(s, Json.num(p, "ProductID"));
            p.addProperty("ProductName", known == null ? "" : Json.text(known, "ProductName"));
            Books.zeros(p, "CategoryID", "SubCategoryID", "ProductID", "Quantity", "Budget", "CategoryType");
            i.add("issueProduct", p);
        }
        if (!req.files.isEmpty()) {
            String part = req.files.keySet().iterator().next();
            i.addProperty("Path", Records.saveFile(s, "issue" + Json.num(i, "ID"), req.files.get(part), req.fileNames.get(part)));
        }
        i.add("IssueSubTypeList", new JsonArray());
        i.getAsJsonArray("IssueSubTypeList").add(sub.deepCopy());
        i.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        i.addProperty("LastModifiedTime", Json.now());
        Json.blanks(i, "Description", "Priority", "SerialNo", "Path", "CompletedTime");
        List<Integer> told = new ArrayList<>(cc);
        told.add(0, assignee);
        for (int to : told) {
            if (to > 0 && to != Json.num(u, "UserID")) {
                Records.alert(s, to, 0, Records.name(u) + (add ? " raised the issue " : " changed the issue ") + Json.text(i, "IssueNo") + ": "
                        + Json.text(i, "Title"), "ISU" + Json.num(i, "ID"), Json.obj("ID", Json.num(u, "UserID")));
            }
        }
        return Json.ok(add ? "Issue " + Json.text(i, "IssueNo") + " raised successfully" : "Issue updated successfully", null);
    }

    /** A step on an issue (updateIssueStatusJSON: ID, Description, IssueOutcome as the new Status) with an optional file. */
    private static Object status(Store s, Request req, JsonObject u) {
        JsonObject d = req.json("updateIssueStatusJSON");
        int id = Json.num(d, "ID") > 0 ? Json.num(d, "ID") : Json.num(d, "IssueID");
        JsonObject i = s.first("issues", "ID", id);
        if (i == null || Json.num(i, "CompanyID") != Books.companyOf(u)) {
            return Json.fail("No such issue");
        }
        int outcome = Json.num(d, "IssueOutcome") > 0 ? Json.num(d, "IssueOutcome") : Json.num(d, "Status");
        String path = "";
        if (!req.files.isEmpty()) {
            String part = req.files.keySet().iterator().next();
            path = Records.saveFile(s, "issue" + id, req.files.get(part), req.fileNames.get(part));
        }
        log(s, i, u, Json.text(d, "Description"), outcome, path);
        if (outcome >= 1 && outcome <= 4) {
            i.addProperty("Status", outcome);
            if (outcome == 3) {
                i.addProperty("ClosedBy", Json.num(u, "UserID"));
                i.addProperty("ClosedTime", Json.now());
            }
        }
        return Json.ok("Issue status updated", null);
    }

    private static void log(Store s, JsonObject i, JsonObject u, String text, int outcome, String path) {
        JsonArray rows = i.has("IssueStatusList") ? i.getAsJsonArray("IssueStatusList") : new JsonArray();
        rows.add(Json.obj("ID", s.nextId("issueStatuses"), "IssueID", Json.num(i, "ID"), "Description", text, "CreatedBy", Json.num(u, "UserID"),
                "CreatedByName", Records.name(u), "CreatedTime", Json.now(), "IssueOutcome", outcome, "Path", path));
        i.add("IssueStatusList", rows);
        i.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        i.addProperty("LastModifiedTime", Json.now());
        if (Json.num(i, "CreatedBy") != Json.num(u, "UserID")) {
            Records.alert(s, Json.num(i, "CreatedBy"), 0, Records.name(u) + " updated the issue " + Json.text(i, "IssueNo")
                    + (text.isEmpty() ? "" : ": " + text), "ISU" + Json.num(i, "ID"), Json.obj("ID", Json.num(u, "UserID")));
        }
    }

    private static Object close(Store s, Request req, JsonObject u) {
        JsonObject i = s.first("issues", "ID", req.getInt("ID"));
        if (i == null || Json.num(i, "CompanyID") != Books.companyOf(u)) {
            return Json.fail("No such issue");
        }
        if (Json.num(i, "Status") == 3) {
            return Json.fail("This issue is already closed");
        }
        i.addProperty("Status", 3);
        i.addProperty("ClosedBy", Json.num(u, "UserID"));
        i.addProperty("ClosedTime", Json.now());
        log(s, i, u, "Closed", 3, "");
        return Json.ok("Issue " + Json.text(i, "IssueNo") + " closed", null);
    }
}
