package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

/**
 * The team: inviting a person into the company (kind "invitations", the open ones in Status
 * "Invited", which AccountArea lets the invitee accept or decline), the invitations a company
 * has sent and their cancel and resend, the reporting lines (role and manager of a member), the
 * members for the charts, and the resigned members whose customers and open records go to
 * someone else.
 */
final class TeamArea {

    private TeamArea() {
    }

    static void register(Router r, Store s) {
        r.on("/commonServices/addUser", Auth.guard(s, (req, u) -> invite(s, req, u)));
        r.on("/commonServices/invitedMembers", Auth.guard(s, (req, u) -> invited(s, u)));
        r.on("/commonServices/cancelInvite", Auth.guard(s, (req, u) -> cancel(s, req, u)));
        r.on("/commonServices/updateUserRole", Auth.guard(s, (req, u) -> updateRole(s, req, u)));
        r.on("/commonServices/getReportingUsers", Auth.guard(s, (req, u) -> reporting(s, u)));
        r.on("/commonServices/getResignedUsers", Auth.guard(s, (req, u) -> resigned(s, u)));
        r.on("/commonServices/resignedUsersAssignedData", Auth.guard(s, (req, u) -> handOver(s, req, u)));
    }

    /** Roles a user may give: an admin any, a manager the roles below the own. */
    private static boolean mayInvite(JsonObject u, int role) {
        return Records.isAdmin(u) ? role >= 6 || role == 5 && Json.num(u, "roleID") == 5 : role > Json.num(u, "roleID");
    }

    /**
     * Invites a person by mobile number (Name, MobileNo, EmailID, RoleID, ManagerID, EmployeeCode,
     * CountryCode); InviteID sends a cancelled or declined invitation again. A registered person is
     * told by a notification, anyone else by SMS.
     */
    private static Object invite(Store s, Request req, JsonObject u) {
        String mobile = req.get("MobileNo", "").trim();
        String name = req.get("Name", "").trim();
        int role = req.getInt("RoleID");
        if (mobile.isEmpty() || name.isEmpty()) {
            return Json.fail("Enter the name and mobile number");
        }
        if (s.first("roles", "id", role) == null || !mayInvite(u, role)) {
            return Json.fail("You cannot invite a member with this role");
        }
        JsonObject manager = Records.user(s, req.getInt("ManagerID"));
        if (req.getInt("ManagerID") > 0 && (manager == null || Json.num(manager, "CompanyID") != Books.companyOf(u))) {
            return Json.fail("Select the manager");
        }
        JsonObject member = s.first("users", "MobileNo1", mobile);
        if (member != null && Json.num(member, "CompanyID") == Books.companyOf(u) && !"Removed".equals(Json.text(member, "userStatus"))) {
            return Json.fail(Records.name(member) + " is already a member of the company");
        }
        JsonObject i = req.getInt("InviteID") > 0 ? s.first("invitations", "ID", req.getInt("InviteID")) : null;
        if (i != null && Json.num(i, "CompanyID") != Books.companyOf(u)) {
            i = null;
        }
        if (i == null) {
            for (JsonObject x : s.find("invitations", x -> Json.text(x, "MobileNo").equals(mobile) && Json.num(x, "CompanyID") == Books.companyOf(u)
                    && "Invited".equals(Json.text(x, "Status")))) {
                return Json.fail("An invitation to " + mobile + " is already open");
            }
            i = Json.obj("CompanyID", Books.companyOf(u));
            s.add("invitations", "ID", i);
        }
        i.addProperty("Name", name);
        i.addProperty("EmailID", req.get("EmailID", "").trim());
        i.addProperty("MobileNo", mobile);
        i.addProperty("CountryCode", req.get("CountryCode", "+91"));
        i.addProperty("EmployeeCode", req.get("EmployeeCode", ""));
        i.addProperty("RoleID", role);
        i.addProperty("ManagerID", manager == null ? Json.num(u, "UserID") : Json.num(manager, "UserID"));
        i.addProperty("isUserRelationshipManager", req.getInt("isUserRelationshipManager"));
        i.addProperty("onlyBranchOrCompany", req.getInt("onlyBranchOrCompany"));
        i.addProperty("CreatedBy", Json.num(u, "UserID"));
        i.addProperty("CreatedTime", Json.now());
        i.addProperty("Status", "Invited");
        JsonObject company = Records.company(s, Books.companyOf(u));
        String text = Records.name(u) + " invited you to join " + (company == null ? "the company" : Json.text(company, "Name"));
        if (member != null) {
            Records.alert(s, Json.num(member, "UserID"), 30, text, "INV" + Json.num(i, "ID"), Json.obj("ID", Json.num(u, "UserID")));
        } else {
            AccountArea.sms(mobile, text + ". Install the app and register with this number to accept.");
        }
        return Json.ok("Invitation sent to " + name, null);
    }

    /** The status names of the inviter's list: NEW while open, Cancel, Decline, Accepted. */
    private static String shown(String status) {
        switch (status) {
            case "Invited":
                return "NEW";
            case "Cancelled":
                return "Cancel";
            case "Declined":
                return "Decline";
            default:
                return status;
        }
    }

    /** The invitations of the company (an admin's) or those the user sent (results/InvitedUserData). */
    private static Object invited(Store s, JsonObject u) {
        List<JsonObject> list = s.find("invitations", i -> Json.num(i, "CompanyID") == Books.companyOf(u)
                && (Records.isAdmin(u) || Json.num(i, "CreatedBy") == Json.num(u, "UserID")) && !"Accepted".equals(Json.text(i, "Status")));
        JsonArray a = new JsonArray();
        for (JsonObject i : list) {
            JsonObject m = Records.user(s, Json.num(i, "ManagerID"));
            a.add(Json.obj("ID", Json.num(i, "ID"), "Name", Json.text(i, "Name"), "EmailID", Json.text(i, "EmailID"), "MobileNo", Json.text(i, "MobileNo"),
                    "Status", shown(Json.text(i, "Status")), "roles", Records.role(s, Json.num(i, "RoleID")),
                    "manager", Json.obj("UserID", m == null ? 0 : Json.num(m, "UserID"), "FirstName", Json.text(m, "FirstName"),
                            "LastName", Json.text(m, "LastName"), "picture", Json.text(m, "picture"), "EmailVerified", true, "InvalidLoginAttempt", 0,
                            "LastModifiedBy", 0),
                    "isUserRelationshipManager", Json.num(i, "isUserRelationshipManager"), "onlyBranchOrCompany", Json.num(i, "onlyBranchOrCompany")));
        }
        return Json.ok(a.size() == 0 ? "No invitations" : "Invitations", a);
    }

    private static Object cancel(Store s, Request req, JsonObject u) {
        JsonObject i = s.first("invitations", "ID", req.getInt("InviteID"));
        if (i == null || Json.num(i, "CompanyID") != Books.companyOf(u) || !"Invited".equals(Json.text(i, "Status"))) {
            return Json.fail("This invitation is no longer open");
        }
        if (!Records.isAdmin(u) && Json.num(i, "CreatedBy") != Json.num(u, "UserID")) {
            return Json.fail("You can cancel only the invitations you sent");
        }
        i.addProperty("Status", "Cancelled");
        return Json.ok("Invitation cancelled", null);
    }

    /** A member's new role and manager (NewRoleID, NewManagerID); the member and the new manager are told. */
    private static Object updateRole(Store s, Request req, JsonObject u) {
        JsonObject m = Records.user(s, req.getInt("MemberID"));
        if (m == null || Json.num(m, "CompanyID") != Books.companyOf(u)) {
            return Json.fail("No such member");
        }
        if (!Records.isAdmin(u) && !Records.team(s, u).contains(m)) {
            return Json.fail("You can change your team members only");
        }
        int role = req.getInt("NewRoleID") > 0 ? req.getInt("NewRoleID") : Json.num(m, "roleID");
        if (role != Json.num(m, "roleID") && !mayInvite(u, role)) {
            return Json.fail("You cannot give this role");
        }
        JsonObject manager = Records.user(s, req.getInt("NewManagerID"));
        if (manager != null) {
            if (manager == m || Records.team(s, m).contains(manager)) {
                return Json.fail("A member cannot report to someone of the own team");
            }
            if (Json.num(manager, "CompanyID") != Books.companyOf(u)) {
                return Json.fail("Select the manager");
            }
        }
        int oldManager = Json.num(m, "managerID");
        m.addProperty("roleID", role);
        m.addProperty("designationName", Json.text(Records.role(s, role), "desc"));
        if (manager != null) {
            m.addProperty("managerID", Json.num(manager, "UserID"));
        }
        if (req.get("isUserRelationshipManager") != null) {
            m.addProperty("isUserRelationshipManager", req.getInt("isUserRelationshipManager"));
        }
        if (req.get("onlyBranchOrCompany") != null) {
            m.addProperty("onlyBranchOrCompany", req.getInt("onlyBranchOrCompany"));
        }
        Records.alert(s, Json.num(m, "UserID"), 44, Records.name(u) + " changed your role to " + Json.text(Records.role(s, role), "desc")
                        + (manager == null ? "" : ", reporting to " + Records.name(manager)), "UUR" + Json.num(m, "UserID"),
                Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(m, "UserID")));
        if (manager != null && Json.num(manager, "UserID") != oldManager && manager != u) {
            Records.alert(s, Json.num(manager, "UserID"), 56, Records.name(m) + " now reports to you", "NRM" + Json.num(m, "UserID"),
                    Json.obj("ID", Json.num(m, "UserID"), "FirstName", Json.text(m, "FirstName"), "LastName", Json.text(m, "LastName")));
        }
        return Json.ok("Role of " + Records.name(m) + " updated", null);
    }

    /** The members the user may see, with their roles and managers, for the charts (results/UpdateUserData). */
    private static Object reporting(Store s, JsonObject u) {
        List<JsonObject> users = Books.visibleUsers(s, u);
        users.removeIf(m -> "Resigned".equals(Json.text(m, "userStatus")));
        return Json.ok(users.isEmpty() ? "No users" : "Users", Json.array(users, m -> Records.userData(s, m)));
    }

    /** Members who resigned or are resigning, for an admin the company's, else the team's. */
    private static Object resigned(Store s, JsonObject u) {
        List<JsonObject> users = s.find("users", m -> Json.num(m, "CompanyID") == Books.companyOf(u)
                && ("Resigned".equals(Json.text(m, "userStatus")) || "Resigning".equals(Json.text(m, "userStatus")))
                && (Records.isAdmin(u) || Json.num(m, "managerID") == Json.num(u, "UserID")));
        return Json.ok(users.isEmpty() ? "No resigned users" : "Resigned users", Json.array(users, m -> Records.userData(s, m)));
    }

    /**
     * Hands a resigned member's customers (tagging), open visits, leads, cold calls and orders
     * (the assignee) to another member.
     */
    private static Object handOver(Store s, Request req, JsonObject u) {
        JsonObject gone = Records.user(s, req.getInt("resignedUserID"));
        JsonObject to = Records.user(s, req.getInt("assigneeID"));
        if (gone == null || to == null || Json.num(gone, "CompanyID") != Books.companyOf(u) || Json.num(to, "CompanyID") != Books.companyOf(u)) {
            return Json.fail("Unknown user");
        }
        if (!Records.isAdmin(u) && Json.num(gone, "managerID") != Json.num(u, "UserID")) {
            return Json.fail("Only the manager or an admin can hand over the data");
        }
        if (!"Resigned".equals(Json.text(gone, "userStatus")) && !"Resigning".equals(Json.text(gone, "userStatus"))
                && !"Removed".equals(Json.text(gone, "userStatus"))) {
            return Json.fail(Records.name(gone) + " has not resigned");
        }
        int from = Json.num(gone, "UserID"), target = Json.num(to, "UserID");
        int n = 0;
        for (String kind : new String[]{"customers", "vendors"}) {
            for (JsonObject c : Books.ofCompany(s, kind, u)) {
                if (Json.num(c, "TaggedToID") == from) {
                    c.addProperty("TaggedToID", target);
                    c.addProperty("TaggedToName", Records.name(to));
                    c.addProperty("TaggedRole", Json.num(to, "roleID"));
                    n++;
                }
                if (c.has("TaggedToIDList") && c.get("TaggedToIDList").isJsonArray()) {
                    c.getAsJsonArray("TaggedToIDList").forEach(e -> {
                        JsonObject t = e.getAsJsonObject();
                        if (Json.num(t, "TaggedUserID") == from) {
                            t.addProperty("TaggedUserID", target);
                            t.addProperty("TaggedUsersName", Records.name(to));
                            t.addProperty("TaggedUserRoleID", Json.num(to, "roleID"));
                        }
                    });
                }
            }
        }
        for (String kind : new String[]{"visits", "leads", "coldCalls", "salesOrders", "proposals", "invoices", "purchaseOrders"}) {
            for (JsonObject o : Books.ofCompany(s, kind, u)) {
                boolean moved = false;
                for (String k : new String[]{"ReAssigned", "AssignedTo"}) {
                    if (o.has(k) && Json.num(o, k) == from) {
                        o.addProperty(k, target);
                        moved = true;
                    }
                }
                if (moved) {
                    o.addProperty("AssignedBy", Json.num(u, "UserID"));
                    n++;
                }
            }
        }
        Records.alert(s, target, 0, Records.name(u) + " handed you the customers and open work of " + Records.name(gone), "RSA" + from,
                Json.obj("ID", Json.num(u, "UserID")));
        return Json.ok(String.format(Locale.US, "%d records of %s handed to %s", n, Records.name(gone), Records.name(to)), null);
    }
}
