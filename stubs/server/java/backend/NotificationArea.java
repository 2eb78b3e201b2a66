package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Notifications (results/NotificationDetail, kind "notifications") and the approvals they open
 * that no other area decides: the generic approval of an event, and the customer approvals
 * (a customer added or changed by a team member waits for the manager). A customer added for
 * approval carries ApprovalStatus "Pending" and a notification of type 79 with transaction
 * "CVA" + its ID; a change waits in kind "customerUpdates" (CustomerID, UserID, changes) with a
 * notification of type 42 and transaction "CVU" + its ID.
 */
final class NotificationArea {

    private NotificationArea() {
    }

    static void register(Router r, Store s) {
        r.on("/commonServices/getSuperSalesNotifications", Auth.guard(s, (req, u) -> list(s, req, u, false)));
        r.on("/commonServices/getSuperSalesApprovalNotifications", Auth.guard(s, (req, u) -> list(s, req, u, true)));
        r.on("/salesproprod/getnotifications", req -> history(s, req));
        r.on("/salesproprod/approveEvent", Auth.guard(s, (req, u) -> approveEvent(s, req, u)));
        r.on("/commonServices/acceptAddCustomer", Auth.guard(s, (req, u) -> acceptAddCustomer(s, req, u)));
        r.on("/commonServices/viewCustomerUpdates", Auth.guard(s, (req, u) -> customerUpdates(s, req)));
        r.on("/commonServices/acceptUpdateCustomer", Auth.guard(s, (req, u) -> acceptUpdateCustomer(s, req, u)));
        r.on("/salesproprod/deleteLeadAndVisitForRejectedCustomer", Auth.guard(s, (req, u) -> deleteForCustomer(s, req, u)));
        r.on("/commonServices/verifyAddressLatLong", Auth.guard(s, (req, u) -> verifyAddress(s, req, u)));
    }

    private static List<Integer> types(String list) {
        List<Integer> out = new ArrayList<>();
        for (String t : list == null ? new String[0] : list.split(",")) {
            if (t.trim().matches("\\d+")) {
                out.add(Integer.parseInt(t.trim()));
            }
        }
        return out;
    }

    /** The user's notifications of the types asked, newest first, one page; approvals are the pending ones. */
    private static Object list(Store s, Request req, JsonObject u, boolean pendingOnly) {
        List<Integer> types = types(req.get("Type"));
        String since = req.get("LastSynchTime", "");
        List<JsonObject> all = s.find("notifications", n -> Json.num(n, "UserID") == Json.num(u, "UserID")
                && (types.isEmpty() || types.contains(Json.num(n, "Type"))) && (!pendingOnly || Json.num(n, "Status") == 1)
                && (since.isEmpty() || Json.text(n, "LastModified").compareTo(since) > 0));
        all.sort(Comparator.comparing((JsonObject n) -> Json.text(n, "LastModified")).thenComparing(n -> Json.num(n, "ID")).reversed());
        int size = req.getInt("PageSize") > 0 ? req.getInt("PageSize") : 20;
        int page = Math.max(1, req.getInt("PageNumber"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            data.add(all.get(i).deepCopy());
            all.get(i).addProperty("Notified", true);
        }
        JsonObject o = Json.ok(all.isEmpty() ? "No notifications" : "Notifications", data);
        o.addProperty("lastSynchTime", Json.now());
        o.addProperty("totalPages", Math.max(1, (all.size() + size - 1) / size));
        return o;
    }

    private static Object history(Store s, Request req) {
        JsonObject q = req.json("get_Notifications");
        int user = Json.num(q, "UserID") > 0 ? Json.num(q, "UserID") : Json.num(q, "CreatedBy");
        JsonObject u = Records.user(s, user);
        if (u == null || !Json.text(u, "TokenID").equals(req.get("TokenID", Json.text(q, "TokenID")))) {
            return Json.invalidToken();
        }
        List<JsonObject> all = s.find("notifications", n -> Json.num(n, "UserID") == user);
        all.sort(Comparator.comparing((JsonObject n) -> Json.text(n, "LastModified")).reversed());
        JsonObject o = Json.ok("Notifications", Store.array(all));
        o.addProperty("totalPages", 1);
        return o;
    }

    /**
     * Approves (StatusID 2) or rejects (3) the event of a notification. The notification and the
     * others of its transaction take the decision; the record behind it, when the type's area keeps
     * one here, takes the StatusID and the approver.
     */
    private static Object approveEvent(Store s, Request req, JsonObject u) {
        JsonObject which = req.json("approvenotificationJson");
        JsonObject decision = req.json("approveEventJson");
        JsonObject n = s.first("notifications", "ID", Json.num(which, "NotificationsID"));
        if (n == null || Json.num(n, "UserID") != Json.num(u, "UserID")) {
            return Json.fail("No such notification");
        }
        if (Json.num(n, "Status") != 1) {
            return Json.fail("This request has already been decided");
        }
        int status = Json.num(decision, "StatusID") == 3 ? 3 : 2;
        String tid = Json.text(n, "TransactionID");
        JsonObject record = recordOf(s, Json.num(n, "Type"), tid);
        if (record != null) {
            record.addProperty("StatusID", status);
            record.addProperty("ApprovedBy", Json.num(u, "UserID"));
            for (String k : new String[]{"ManualCheckInStatusID", "ManualCheckOutStatusID", "CheckInCheckOutStatusID", "EditStatusID"}) {
                if (decision.has(k)) {
                    record.add(k, decision.get(k));
                }
            }
            if (status == 3 && decision.has("RejectMessage")) {
                record.add("RejectMessage", decision.get("RejectMessage"));
            }
        }
        Records.decide(s, tid, status);
        int to = Json.num(decision, "ApprovedTo");
        if (to > 0) {
            Records.alert(s, to, Json.num(n, "Type"), "Your request has been " + (status == 2 ? "approved" : "rejected") + " by " + Records.name(u)
                    + (status == 3 && !Json.text(decision, "RejectMessage").isEmpty() ? ": " + Json.text(decision, "RejectMessage") : ""), tid,
                    Json.obj("ID", Json.num(u, "UserID"), "StatusID", status));
        }
        return Json.ok(status == 2 ? "Approved" : "Rejected", record != null && Json.num(n, "Type") == 126 ? record.deepCopy() : null);
    }

    /** The record a notification's transaction names, for the types whose records live in this server's kinds. */
    private static JsonObject recordOf(Store s, int type, String tid) {
        if (tid.length() <= 3) {
            return null;
        }
        String id = tid.substring(3);
        String kind;
        switch (type) {
            case 126:
            case 142:
                kind = "visitCheckIns";
                break;
            case 128:
            case 143:
                kind = "leadCheckIns";
                break;
            case 124:
            case 152:
                kind = "visits";
                break;
            case 107:
            case 154:
                kind = "leads";
                break;
            case 108:
                kind = "proposals";
                break;
            case 109:
            case 151:
                kind = "salesOrders";
                break;
            case 110:
                kind = "purchaseOrders";
                break;
            case 111:
                kind = "invoices";
                break;
            case 150:
                kind = "beatPlans";
                break;
            case 163:
                kind = "beatPlanAssignments";
                break;
            case 180:
                kind = "attendance";
                break;
            default:
                return null;
        }
        JsonObject r = s.first(kind, "ID", id);
        return r != null ? r : s.first(kind, "id", id);
    }

    // ---- customers waiting for approval -----------------------------------------------------

    private static Object acceptAddCustomer(Store s, Request req, JsonObject u) {
        JsonObject c = s.first("customers", "ID", req.getInt("CustomerID"));
        if (c == null) {
            c = s.first("vendors", "ID", req.getInt("CustomerID"));
        }
        if (c == null || !"Pending".equals(Json.text(c, "ApprovalStatus"))) {
            return Json.fail("This customer does not wait for approval");
        }
        boolean ok = "true".equalsIgnoreCase(req.get("Approved"));
        c.addProperty("ApprovalStatus", ok ? "Approved" : "Rejected");
        c.addProperty("StatusID", ok ? 2 : 3);
        if (!ok) {
            c.addProperty("isActive", false);
            c.addProperty("IsActive", 0);
        }
        Records.decide(s, req.get("TransactionID", ""), ok ? 2 : 3);
        Records.alert(s, req.getInt("MemberID"), 80, "The customer " + Json.text(c, "Name") + " has been " + (ok ? "approved" : "rejected")
                + " by " + Records.name(u) + (ok ? "" : ". " + req.get("RejectMessage", "")), req.get("TransactionID", ""),
                Json.obj("ID", Json.num(u, "UserID"), "CustomerID", Json.num(c, "ID"), "CustomerName", Json.text(c, "Name")));
        return Json.ok("Customer " + (ok ? "approved" : "rejected"), null);
    }

    private static JsonObject update(Store s, Request req) {
        String tid = req.get("TransactionID", "");
        return tid.length() > 3 ? s.first("customerUpdates", "ID", tid.substring(3)) : null;
    }

    /** The fields a pending change of a customer changes: Field, OldValue, NewValue. */
    private static Object customerUpdates(Store s, Request req) {
        JsonObject up = update(s, req);
        if (up == null) {
            return Json.fail("No such change");
        }
        JsonObject c = AttendanceArea.client(s, Json.num(up, "CustomerID"));
        JsonArray rows = new JsonArray();
        JsonObject changes = up.getAsJsonObject("changes");
        for (String k : changes.keySet()) {
            rows.add(Json.obj("Field", k, "OldValue", c == null ? "" : Json.text(c, k), "NewValue", Json.text(changes, k)));
        }
        return Json.ok("Changes", Json.obj("CustomerID", Json.num(up, "CustomerID"), "CustomerName", c == null ? "" : Json.text(c, "Name"),
                "UpdateList", rows, "StatusID", Json.num(up, "StatusID")));
    }

    private static Object acceptUpdateCustomer(Store s, Request req, JsonObject u) {
        JsonObject up = update(s, req);
        if (up == null || Json.num(up, "StatusID") != 1) {
            return Json.fail("This change does not wait for approval");
        }
        boolean ok = "true".equalsIgnoreCase(req.get("Approved"));
        up.addProperty("StatusID", ok ? 2 : 3);
        JsonObject c = AttendanceArea.client(s, Json.num(up, "CustomerID"));
        if (ok && c != null) {
            JsonObject changes = up.getAsJsonObject("changes");
            for (String k : changes.keySet()) {
                c.add(k, changes.get(k));
            }
            c.addProperty("LastModifiedBy", Json.num(up, "UserID"));
            c.addProperty("LastModified", Json.now());
        }
        Records.decide(s, req.get("TransactionID", ""), ok ? 2 : 3);
        Records.alert(s, Json.num(up, "UserID"), 43, "Your change of " + (c == null ? "the customer" : Json.text(c, "Name")) + " has been "
                + (ok ? "approved" : "rejected") + " by " + Records.name(u), req.get("TransactionID", ""), Json.obj("ID", Json.num(u, "UserID")));
        return Json.ok("Change " + (ok ? "approved" : "rejected"), null);
    }

    private static Object deleteForCustomer(Store s, Request req, JsonObject u) {
        int customer = req.getInt("CustomerID");
        int n = 0;
        for (String kind : new String[]{"leads", "visits"}) {
            for (JsonObject o : s.find(kind, o -> Json.num(o, "CustomerID") == customer && SyncArea.company(o) == Json.num(u, "CompanyID"))) {
                s.remove(kind, "ID", Json.num(o, "ID"));
                n++;
            }
        }
        return Json.ok(n + " leads and visits of the customer deleted", null);
    }

    private static Object verifyAddress(Store s, Request req, JsonObject u) {
        JsonObject c = AttendanceArea.client(s, req.getInt("CustomerID"));
        if (c == null || !c.has("AddressList")) {
            return Json.fail("No such customer");
        }
        for (JsonElement e : c.getAsJsonArray("AddressList")) {
            JsonObject a = e.getAsJsonObject();
            if (Json.num(a, "AddressID") == req.getInt("AddressID") || Json.num(a, "AddressMasterID") == req.getInt("AddressID")) {
                a.addProperty("Lattitude", req.get("Lattitude", ""));
                a.addProperty("Longitude", req.get("Longitude", ""));
                a.addProperty("Verified", true);
                return Json.ok("Address location verified", null);
            }
        }
        return Json.fail("No such address");
    }
}
