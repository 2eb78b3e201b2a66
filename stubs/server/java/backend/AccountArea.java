package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

/**
 * Accounts: registration, login (with device registration), passwords, the change of mobile
 * number with its one-time code, the registered device, logout, the own profile and picture,
 * resignation and removal, the company (set up, edit, delete) and invitations, and the masters
 * any screen may ask before login (countries, currencies, time zones, the app version).
 * Texts a real server would send by SMS (passwords, one-time codes) are printed on the server's
 * console, where the user of the start command reads them.
 */
final class AccountArea {

    private static final Random RANDOM = new Random();

    private AccountArea() {
    }

    static void register(Router r, Store s) {
        r.on("/commonServices/loginUser", req -> login(s, req));
        r.on("/commonServices/createUser", req -> createUser(s, req));
        r.on("/commonServices/resetPassword", req -> resetPassword(s, req));
        r.on("/commonServices/changePassword", Auth.guard(s, (req, u) -> changePassword(req, u)));
        r.on("/commonServices/resetPasswordForMemberNew", Auth.guard(s, (req, u) -> resetMemberPassword(s, req, u)));
        r.on("/commonServices/changeMobileNo", Auth.guard(s, (req, u) -> changeMobile(s, req, u)));
        r.on("/commonServices/generateOtp", req -> regenerateOtp(s, req));
        r.on("/commonServices/verifyChangeMobileNo", Auth.guard(s, (req, u) -> verifyChangeMobile(s, req, u)));
        r.on("/commonServices/cancelChangeMobile", Auth.guard(s, (req, u) -> cancelChangeMobile(s, u)));
        r.on("/commonServices/approveChangeMobile", Auth.guard(s, (req, u) -> approveChangeMobile(s, req, u)));
        r.on("/commonServices/changeRegDevice", req -> changeRegDevice(s, req));
        r.on("/commonServices/approvechangeRegDevice", Auth.guard(s, (req, u) -> approveChangeRegDevice(s, req, u)));
        r.on("/commonServices/logout", Auth.guard(s, (req, u) -> logout(u)));
        r.on("/commonServices/logoutCompanyUsers", Auth.guard(s, (req, u) -> logoutCompanyUsers(s, u)));
        r.on("/commonServices/addLoginDetails", Auth.guard(s, (req, u) -> addLoginDetails(s, req, u)));
        r.on("/commonServices/getUser", Auth.guard(s, (req, u) -> getUser(s, req, u)));
        r.on("/commonServices/updateUserFromApp", Auth.guard(s, (req, u) -> updateUser(s, req, u)));
        r.on("/commonServices/approvaRejectUserAddress", Auth.guard(s, (req, u) -> approveAddress(s, req)));
        r.on("/commonServices/addPicture", Auth.guard(s, (req, u) -> addPicture(s, req, u)));
        r.on("/commonServices/deletePicture", Auth.guard(s, (req, u) -> deletePicture(u)));
        r.on("/commonServices/getManagerHierarchy", Auth.guard(s, (req, u) -> managers(s, u)));
        r.on("/commonServices/resign", Auth.guard(s, (req, u) -> resign(s, req, u)));
        r.on("/commonServices/acceptRejectResignation", Auth.guard(s, (req, u) -> decideResignation(s, req, u)));
        r.on("/salesproprod/reassignDataForResignedUser", Auth.guard(s, (req, u) -> reassign(s, req, u)));
        r.on("/commonServices/removeUser", Auth.guard(s, (req, u) -> removeUser(s, req, u)));
        r.on("/salesproprod/assignUsersDetails", Auth.guard(s, (req, u) -> assignUsers(s, req, u)));
        r.on("/commonServices/getCompanyUsersList", Auth.guard(s, (req, u) -> companyUsers(s, u)));
        r.on("/salesproprod/getLowerHeirarchy", Auth.guard(s, (req, u) -> lowerUsers(s, req, u)));
        r.on("/commonServices/addCompany", Auth.guard(s, (req, u) -> saveCompany(s, req, u, true)));
        r.on("/commonServices/updateCompany", Auth.guard(s, (req, u) -> saveCompany(s, req, u, false)));
        r.on("/commonServices/deleteCompany", Auth.guard(s, (req, u) -> deleteCompany(s, u)));
        r.on("/commonServices/getCompany", Auth.guard(s, (req, u) -> getCompany(s, req)));
        r.on("/commonServices/getInvites", Auth.guard(s, (req, u) -> invites(s, u)));
        r.on("/commonServices/acceptCompanyInvite", Auth.guard(s, (req, u) -> acceptInvite(s, req, u)));
        r.on("/commonServices/declineCompanyInvite", Auth.guard(s, (req, u) -> declineInvite(s, req, u)));
        r.on("/commonServices/getCountryCode", req -> Json.ok("Country codes", Store.array(s.list("countries"))));
        r.on("/commonServices/getCurrencyList", req -> Json.ok("Currencies", Store.array(s.list("currencies"))));
        r.on("/commonServices/getTimeZoneList", req -> Json.ok("Time zones", Store.array(s.list("timeZones"))));
        r.on("/commonServices/getVersionDetail", req -> version(s, req));
        r.on("/addUserCSVLog", Auth.guard(s, (req, u) -> csvLog(s, req, u)));
        r.on("/commonServices/uploadAttachment", Auth.guard(s, (req, u) -> upload(s, req, u)));
        r.on("/commonServices/generateCustomerOTP", Auth.guard(s, (req, u) -> customerOtp(s, req, u)));
        r.on("/commonServices/verifyCustomerMobileNo", Auth.guard(s, (req, u) -> verifyCustomerMobile(s, req, u)));
        r.onPrefix("/files", Records.files(s));
    }

    /** What a real server would text to the phone. */
    static void sms(String mobile, String text) {
        System.out.println("backend: SMS to " + mobile + ": " + text);
    }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(RANDOM.nextInt(10));
        }
        return b.toString();
    }

    // ---- login ------------------------------------------------------------------------------

    private static Object login(Store s, Request req) {
        String mobile = req.get("MobileNo", "").trim();
        JsonObject u = s.first("users", "MobileNo1", mobile);
        if (u == null || !Json.text(u, "Password").equals(req.get("Password", ""))
                || "Removed".equals(Json.text(u, "userStatus")) || "Resigned".equals(Json.text(u, "userStatus"))) {
            return Json.fail("Invalid mobile number or password");
        }
        JsonObject company = Records.company(s, Json.num(u, "CompanyID"));
        String device = req.get("DeviceID", "");
        if (Json.text(u, "DeviceID").isEmpty()) {
            u.addProperty("DeviceID", device);
        } else if (!Json.text(u, "DeviceID").equals(device)) {
            if (company != null && Json.num(company, "disableOtherLogin") == 1) {
                JsonObject o = new JsonObject();
                o.addProperty("status", "Unregistered Device");
                o.addProperty("message", "This device is not registered for your account. Continue to ask your admin to register it.");
                return o;
            }
            u.addProperty("DeviceID", device);
        }
        u.addProperty("TokenID", Records.token(u));
        u.addProperty("FcmID", req.get("FcmID", ""));
        u.addProperty("lastLogin", Json.now());

        JsonObject data = Records.userData(s, u);
        data.addProperty("SecurityToken", Json.text(u, "TokenID"));
        JsonObject boss = Records.user(s, Json.num(u, "managerID"));
        JsonObject bossOfBoss = boss == null ? null : Records.user(s, Json.num(boss, "managerID"));
        if (bossOfBoss != null) {
            data.add("ManagersManager", Json.obj("UserID", Json.num(bossOfBoss, "UserID"), "MobileNo1", Json.text(bossOfBoss, "MobileNo1")));
        }
        if (company != null) {
            data.add("company", company.deepCopy());
            JsonObject settings = s.first("settings", "CompanyID", Json.num(company, "ID"));
            if (settings != null) {
                data.add("settings", settings.deepCopy());
            }
            JsonObject menu = s.first("customMenus", "CompanyID", Json.num(company, "ID"));
            if (menu != null) {
                data.add("customMenu", SettingsArea.menuFor(menu, u));
            }
        }
        return Json.obj("status", "Success", "message", "Login successful", "data", data);
    }

    private static Object createUser(Store s, Request req) {
        JsonObject details = req.json("UserDetails");
        String mobile = Json.text(details, "MobileNo1").trim();
        if (mobile.isEmpty() || Json.text(details, "FirstName").trim().isEmpty()) {
            return Json.fail("First name and mobile number are required");
        }
        if (s.first("users", "MobileNo1", mobile) != null) {
            return Json.fail("This mobile number is already registered");
        }
        String password = digits(6);
        JsonObject u = Json.obj("FirstName", ProductArea.decoded(Json.text(details, "FirstName")), "LastName", ProductArea.decoded(Json.text(details, "LastName")),
                "MobileNo1", mobile, "MobileNo2", Json.text(details, "MobileNo2"), "EmailID", Json.text(details, "EmailID"),
                "EmailVerified", false, "CountryCode", Json.text(details, "CountryCode").isEmpty() ? "+91" : Json.text(details, "CountryCode"),
                "Password", password, "CompanyID", 0, "roleID", 0, "managerID", 0, "employeeCode", "", "designationName", "",
                "picture", "", "DeviceID", "", "TokenID", "", "IsCheckInAllowedFromHome", false, "customerOnline", 0,
                "gradelevelID", 0, "isUserRelationshipManager", 0, "onlyBranchOrCompany", 0,
                "permanentAddress", address(s, decoded(req.json("PermanentAddress"))), "temporaryAddress", address(s, decoded(req.json("TemporaryAddress"))),
                "branchAddress", new JsonObject(), "CreatedTime", Json.now());
        int id = s.add("users", "UserID", u);
        if (req.files.containsKey("File")) {
            u.addProperty("picture", Records.saveFile(s, "user" + id, req.files.get("File"), req.fileNames.get("File")));
        }
        sms(mobile, "Welcome! Your password is " + password);
        return Json.ok("Registration successful. Your password has been sent by SMS to " + mobile, null);
    }

    /** The register screen's address with the texts it sends URL-encoded made plain. */
    private static JsonObject decoded(JsonObject a) {
        for (String k : new String[]{"Country", "State", "City", "AddressLine1", "AddressLine2"}) {
            if (a.has(k)) {
                a.addProperty(k, ProductArea.decoded(Json.text(a, k)));
            }
        }
        return a;
    }

    /** An address as AddressData, with its own id. */
    static JsonObject address(Store s, JsonObject a) {
        JsonObject o = a.deepCopy();
        int id = 1000 + s.nextId("addresses");
        o.addProperty("AddressID", id);
        o.addProperty("AddressMasterID", id);
        if (!o.has("Verified")) {
            o.addProperty("Verified", false);
        }
        return o;
    }

    private static Object resetPassword(Store s, Request req) {
        JsonObject u = s.first("users", "MobileNo1", req.get("MobileNo", "").trim());
        if (u == null) {
            return Json.fail("This mobile number is not registered");
        }
        String password = digits(6);
        u.addProperty("Password", password);
        u.addProperty("TokenID", "");
        sms(Json.text(u, "MobileNo1"), "Your new password is " + password);
        return Json.ok("A new password has been sent by SMS to your mobile number", null);
    }

    private static Object changePassword(Request req, JsonObject u) {
        if (!Json.text(u, "Password").equals(req.get("OldPassword", ""))) {
            return Json.fail("Old password is not correct");
        }
        if (req.get("NewPassword", "").isEmpty()) {
            return Json.fail("Enter a new password");
        }
        u.addProperty("Password", req.get("NewPassword"));
        return Json.ok("Password changed successfully", null);
    }

    private static Object resetMemberPassword(Store s, Request req, JsonObject u) {
        JsonObject m = Records.user(s, req.getInt("MemberID"));
        if (m == null || !(Records.isAdmin(u) && Json.num(m, "CompanyID") == Json.num(u, "CompanyID")
                || Records.team(s, u).contains(m))) {
            return Json.fail("You can reset the password of your team members only");
        }
        if (req.get("Password", "").isEmpty()) {
            return Json.fail("Enter a password");
        }
        m.addProperty("Password", req.get("Password"));
        m.addProperty("TokenID", "");
        sms(Json.text(m, "MobileNo1"), "Your password was reset by " + Records.name(u) + ". New password: " + req.get("Password"));
        return Json.ok("Password reset successfully", null);
    }

    // ---- change of mobile number ------------------------------------------------------------

    private static Object changeMobile(Store s, Request req, JsonObject u) {
        String mobile = req.get("NewMobileNo", "").trim();
        if (mobile.isEmpty()) {
            return Json.fail("Enter the new mobile number");
        }
        if (s.first("users", "MobileNo1", mobile) != null) {
            return Json.fail("This mobile number is already registered");
        }
        u.addProperty("pendingMobileNo", mobile);
        return sendOtp(u, mobile);
    }

    private static JsonObject sendOtp(JsonObject u, String mobile) {
        String otp = digits(4);
        u.addProperty("otp", otp);
        u.addProperty("otpGenerateTime", Json.now());
        sms(mobile, "Your one-time code is " + otp);
        return Json.ok("OTP has been sent to " + mobile, null);
    }

    private static Object regenerateOtp(Store s, Request req) {
        JsonObject u = Records.user(s, req.getInt("UserID"));
        if (u == null || !Json.text(u, "pendingMobileNo").equals(req.get("MobileNo", "").trim())) {
            return Json.fail("No change of mobile number is pending for this number");
        }
        return sendOtp(u, Json.text(u, "pendingMobileNo"));
    }

    private static Object verifyChangeMobile(Store s, Request req, JsonObject u) {
        String mobile = Json.text(u, "pendingMobileNo");
        if (mobile.isEmpty() || !mobile.equals(req.get("MobileNo", "").trim())) {
            return Json.fail("No change of mobile number is pending for this number");
        }
        if (!Json.text(u, "otp").equals(req.get("Otp", "").trim())) {
            return Json.fail("Invalid OTP");
        }
        u.addProperty("otp", "");
        int approver = Records.approver(s, u);
        if (approver == 0 || approver == Json.num(u, "UserID")) {
            u.addProperty("MobileNo1", mobile);
            u.remove("pendingMobileNo");
            return Json.ok("Mobile number changed to " + mobile, null);
        }
        int id = s.nextId("mobileChanges");
        Records.notify(s, approver, 25, Records.name(u) + " asks to change mobile number to " + mobile, "CMN" + id,
                Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"), "FirstName", Json.text(u, "FirstName"),
                        "LastName", Json.text(u, "LastName"), "NewMobileNo", mobile, "CompanyID", Json.num(u, "CompanyID"),
                        "AssignBy", Json.num(u, "UserID"), "AssignTo", approver));
        u.addProperty("mobileChangeTransaction", "CMN" + id);
        return Json.ok("OTP verified. Your request to change mobile number has been sent for approval", null);
    }

    private static Object cancelChangeMobile(Store s, JsonObject u) {
        if (Json.text(u, "pendingMobileNo").isEmpty()) {
            return Json.fail("No change of mobile number is pending");
        }
        u.remove("pendingMobileNo");
        Records.decide(s, Json.text(u, "mobileChangeTransaction"), 4);
        return Json.ok("Request to change mobile number cancelled", null);
    }

    private static Object approveChangeMobile(Store s, Request req, JsonObject u) {
        JsonObject m = Records.user(s, req.getInt("MemberID"));
        String mobile = req.get("MobileNo", "").trim();
        if (m == null || !mobile.equals(Json.text(m, "pendingMobileNo"))) {
            return Json.fail("This request is no longer pending");
        }
        boolean approved = "true".equalsIgnoreCase(req.get("Approved"));
        m.remove("pendingMobileNo");
        if (approved) {
            m.addProperty("MobileNo1", mobile);
            m.addProperty("TokenID", "");
        }
        Records.decide(s, req.get("TransactionID", ""), approved ? 2 : 3);
        Records.alert(s, Json.num(m, "UserID"), 24, approved ? "Your mobile number has been changed to " + mobile
                        : "Your request to change mobile number was rejected. " + req.get("RejectMessage", ""),
                req.get("TransactionID", ""), Json.obj("ID", Json.num(u, "UserID"), "NewMobileNo", mobile));
        return Json.ok(approved ? "Mobile number change approved" : "Mobile number change rejected", null);
    }

    // ---- registered device ------------------------------------------------------------------

    private static Object changeRegDevice(Store s, Request req) {
        JsonObject u = s.first("users", "MobileNo1", req.get("MobileNo", "").trim());
        if (u == null) {
            return Json.fail("This mobile number is not registered");
        }
        int approver = Records.approver(s, u);
        int id = s.add("deviceChanges", "ID", Json.obj("UserID", Json.num(u, "UserID"), "DeviceID", req.get("DeviceID", ""),
                "DeviceDescription", req.get("DeviceDescription", ""), "StatusID", 1));
        Records.notify(s, approver, 57, Records.name(u) + " asks to register a new device (" + req.get("DeviceDescription", "") + ")",
                "CRD" + id, Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"), "FirstName", Json.text(u, "FirstName"),
                        "LastName", Json.text(u, "LastName"), "CompanyID", Json.num(u, "CompanyID"), "AssignBy", Json.num(u, "UserID"),
                        "AssignTo", approver));
        return Json.ok("Your request to register this device has been sent to your admin", null);
    }

    private static Object approveChangeRegDevice(Store s, Request req, JsonObject u) {
        String tid = req.get("TransactionID", "");
        JsonObject change = s.first("deviceChanges", "ID", tid.length() > 3 ? tid.substring(3) : "");
        if (change == null || Json.num(change, "StatusID") != 1) {
            return Json.fail("This request is no longer pending");
        }
        boolean approved = "true".equalsIgnoreCase(req.get("Approved"));
        change.addProperty("StatusID", approved ? 2 : 3);
        JsonObject m = Records.user(s, Json.num(change, "UserID"));
        if (approved && m != null) {
            m.addProperty("DeviceID", Json.text(change, "DeviceID"));
            m.addProperty("TokenID", "");
        }
        Records.decide(s, tid, approved ? 2 : 3);
        if (m != null) {
            Records.alert(s, Json.num(m, "UserID"), 58, approved ? "Your new device has been registered, you can log in on it"
                    : "Your request to register a new device was rejected. " + req.get("RejectMessage", ""), tid, Json.obj("ID", Json.num(u, "UserID")));
        }
        return Json.ok(approved ? "Device change approved" : "Device change rejected", null);
    }

    // ---- session ----------------------------------------------------------------------------

    private static Object logout(JsonObject u) {
        u.addProperty("TokenID", "");
        return Json.ok("Logged out successfully", null);
    }

    private static Object logoutCompanyUsers(Store s, JsonObject u) {
        if (!Records.isAdmin(u)) {
            return Json.fail("Only an admin can log out the company's users");
        }
        int n = 0;
        for (JsonObject m : Records.members(s, Json.num(u, "CompanyID"))) {
            if (m != u && !Json.text(m, "TokenID").isEmpty()) {
                m.addProperty("TokenID", "");
                n++;
            }
        }
        return Json.ok(n + " users logged out", null);
    }

    private static Object addLoginDetails(Store s, Request req, JsonObject u) {
        JsonElement details = req.jsonAny("userDetails");
        s.add("loginDetails", "ID", Json.obj("UserID", Json.num(u, "UserID"), "details", details, "CreatedTime", Json.now()));
        return Json.ok("Login details saved", null);
    }

    // ---- profile ----------------------------------------------------------------------------

    private static Object getUser(Store s, Request req, JsonObject u) {
        JsonArray roles = new JsonArray();
        for (JsonObject r : s.list("roles")) {
            roles.add(r.deepCopy());
        }
        return Json.ok("User", Json.obj("User", Records.userData(s, u), "Company Roles", roles));
    }

    private static Object updateUser(Store s, Request req, JsonObject u) {
        if (req.get("FirstName", "").trim().isEmpty()) {
            return Json.fail("Enter first name");
        }
        u.addProperty("FirstName", req.get("FirstName").trim());
        u.addProperty("LastName", req.get("LastName", "").trim());
        u.addProperty("EmailID", req.get("Email", "").trim());
        u.addProperty("MobileNo2", req.get("Mobile2", "").trim());
        if (req.get("EmployeeCode") != null) {
            u.addProperty("employeeCode", req.get("EmployeeCode"));
        }
        if (req.get("TempAdd") != null) {
            u.add("temporaryAddress", merged(u.getAsJsonObject("temporaryAddress"), req.json("TempAdd")));
        }
        String message = "Profile updated successfully";
        JsonObject per = req.json("PermAdd");
        if (req.get("PermAdd") != null && changed(u.getAsJsonObject("permanentAddress"), per)) {
            int approver = Records.approver(s, u);
            if (approver == 0 || approver == Json.num(u, "UserID")) {
                u.add("permanentAddress", merged(u.getAsJsonObject("permanentAddress"), per));
            } else {
                int id = s.add("addressChanges", "ID", Json.obj("UserID", Json.num(u, "UserID"), "address", per, "StatusID", 1));
                Records.notify(s, approver, 81, Records.name(u) + " changed the permanent address to " + Json.text(per, "AddressLine1")
                                + ", " + Json.text(per, "City"), "SAC" + id,
                        Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"), "FirstName", Json.text(u, "FirstName"),
                                "LastName", Json.text(u, "LastName"), "ChangedPermanentAddressID", id, "isSignUp", 0,
                                "CompanyID", Json.num(u, "CompanyID"), "AssignBy", Json.num(u, "UserID"), "AssignTo", approver));
                message = "Profile updated. The new permanent address waits for your manager's approval";
            }
        }
        return Json.ok(message, Records.userData(s, u));
    }

    private static boolean changed(JsonObject old, JsonObject now) {
        for (String k : new String[]{"AddressLine1", "AddressLine2", "City", "State", "Country", "Pincode", "Lattitude", "Longitude"}) {
            if (now.has(k) && !Json.text(now, k).equals(Json.text(old, k))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject merged(JsonObject old, JsonObject now) {
        JsonObject o = old == null ? new JsonObject() : old.deepCopy();
        for (String k : now.keySet()) {
            o.add(k, now.get(k));
        }
        return o;
    }

    private static Object approveAddress(Store s, Request req) {
        JsonObject change = s.first("addressChanges", "ID", req.getInt("ChangedPermanentAddressID"));
        if (change == null || Json.num(change, "StatusID") != 1) {
            return Json.fail("This request is no longer pending");
        }
        boolean approved = "true".equalsIgnoreCase(req.get("isApproved"));
        change.addProperty("StatusID", approved ? 2 : 3);
        JsonObject m = Records.user(s, Json.num(change, "UserID"));
        if (approved && m != null) {
            m.add("permanentAddress", merged(m.getAsJsonObject("permanentAddress"), change.getAsJsonObject("address")));
        }
        Records.decide(s, req.get("TransactionID", ""), approved ? 2 : 3);
        if (m != null) {
            Records.alert(s, Json.num(m, "UserID"), 82, approved ? "Your new permanent address has been approved"
                            : "Your new permanent address was rejected. " + req.get("RejectMessage", ""), req.get("TransactionID", ""),
                    Json.obj("ID", Json.num(m, "UserID")));
        }
        return Json.ok(approved ? "Address approved" : "Address rejected", null);
    }

    private static Object addPicture(Store s, Request req, JsonObject u) {
        if (req.files.isEmpty()) {
            return Json.fail("No picture sent");
        }
        String name = req.files.keySet().iterator().next();
        String url = Records.saveFile(s, "user" + Json.num(u, "UserID"), req.files.get(name), req.fileNames.get(name));
        u.addProperty("picture", url);
        return Json.ok("Picture updated successfully", Json.obj("FilePath", url));
    }

    private static Object deletePicture(JsonObject u) {
        u.addProperty("picture", "");
        return Json.ok("Picture removed", null);
    }

    /** The user's managers, nearest first. */
    private static Object managers(Store s, JsonObject u) {
        JsonArray a = new JsonArray();
        JsonObject m = Records.user(s, Json.num(u, "managerID"));
        for (int level = 1; m != null && level < 20; level++) {
            JsonObject d = Records.userData(s, m);
            d.addProperty("Level", level);
            a.add(d);
            m = Records.user(s, Json.num(m, "managerID"));
        }
        return Json.ok(a.size() == 0 ? "No manager assigned" : "Managers", a);
    }

    // ---- resignation and removal ------------------------------------------------------------

    private static Object resign(Store s, Request req, JsonObject u) {
        if (Json.num(u, "roleID") == 5) {
            return Json.fail("The company's owner cannot resign");
        }
        int approver = Records.approver(s, u);
        int id = s.add("resignations", "ID", Json.obj("UserID", Json.num(u, "UserID"), "Description", req.get("Description", ""),
                "StatusID", 1, "CreatedTime", Json.now()));
        Records.notify(s, approver, 28, Records.name(u) + " has resigned: " + req.get("Description", ""), "RSN" + id,
                Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"), "FirstName", Json.text(u, "FirstName"),
                        "LastName", Json.text(u, "LastName"), "CompanyID", Json.num(u, "CompanyID"), "AssignBy", Json.num(u, "UserID"),
                        "AssignTo", approver));
        u.addProperty("userStatus", "Resigning");
        return Json.ok("Your resignation has been sent to your manager", null);
    }

    private static Object decideResignation(Store s, Request req, JsonObject u) {
        JsonObject m = Records.user(s, req.getInt("MemberID"));
        if (m == null || !"Resigning".equals(Json.text(m, "userStatus"))) {
            return Json.fail("No resignation is pending for this user");
        }
        boolean accepted = "true".equalsIgnoreCase(req.get("Accept"));
        if (accepted) {
            int to = req.getInt("assignedUserID") > 0 ? req.getInt("assignedUserID") : Json.num(m, "managerID");
            moveTeam(s, m, to);
            m.addProperty("userStatus", "Resigned");
            // An invitation accepted while resigning is joined now.
            for (JsonObject i : s.find("invitations", x -> Json.text(x, "MobileNo").equals(Json.text(m, "MobileNo1")) && "Pending".equals(Json.text(x, "Status")))) {
                join(s, m, i, Records.company(s, Json.num(i, "CompanyID")));
            }
            m.addProperty("TokenID", "");
        } else {
            m.remove("userStatus");
        }
        Records.decide(s, req.get("TransactionID", ""), accepted ? 2 : 3);
        Records.alert(s, Json.num(m, "UserID"), 29, accepted ? "Your resignation has been accepted"
                : "Your resignation was rejected. " + req.get("RejectMessage", ""), req.get("TransactionID", ""), Json.obj("ID", Json.num(u, "UserID")));
        return Json.ok(accepted ? "Resignation accepted" : "Resignation rejected", null);
    }

    /** The direct reports of a user who leaves go to another user. */
    private static int moveTeam(Store s, JsonObject leaving, int to) {
        int n = 0;
        for (JsonObject m : Records.members(s, Json.num(leaving, "CompanyID"))) {
            if (Json.num(m, "managerID") == Json.num(leaving, "UserID")) {
                m.addProperty("managerID", to);
                n++;
            }
        }
        return n;
    }

    private static Object reassign(Store s, Request req, JsonObject u) {
        JsonObject m = Records.user(s, req.getInt("resignedUserID"));
        JsonObject to = Records.user(s, req.getInt("assigneeID"));
        if (m == null || to == null) {
            return Json.fail("Unknown user");
        }
        int n = moveTeam(s, m, Json.num(to, "UserID"));
        return Json.ok(n + " team members now report to " + Records.name(to), null);
    }

    private static Object removeUser(Store s, Request req, JsonObject u) {
        JsonObject m = Records.user(s, req.getInt("MemberID"));
        if (m == null || Json.num(m, "CompanyID") != Json.num(u, "CompanyID") || !Records.isAdmin(u)) {
            return Json.fail("Only an admin can remove a member of the company");
        }
        moveTeam(s, m, Json.num(u, "UserID"));
        m.addProperty("userStatus", "Removed");
        m.addProperty("TokenID", "");
        Records.alert(s, Json.num(m, "UserID"), 31, "You have been removed from the company by " + Records.name(u), "RMU" + Json.num(m, "UserID"),
                Json.obj("ID", Json.num(u, "UserID")));
        return Json.ok(Records.name(m) + " removed from the company", null);
    }

    private static Object assignUsers(Store s, Request req, JsonObject u) {
        JsonElement users = req.jsonAny("assignuseridjson");
        return Json.ok("Data assigned", users == null ? null : Json.obj("users", users));
    }

    private static Object companyUsers(Store s, JsonObject u) {
        return Json.ok("Users", Json.array(Records.members(s, Json.num(u, "CompanyID")), m -> Records.userData(s, m)));
    }

    /** The users under the user (all the company's for an admin), as LowerUserData: id and role. */
    static JsonArray lowerUserList(Store s, JsonObject u) {
        List<JsonObject> users = Records.isAdmin(u) ? Records.members(s, Json.num(u, "CompanyID")) : Records.team(s, u);
        JsonArray a = new JsonArray();
        for (JsonObject m : users) {
            if (m != u) {
                a.add(Json.obj("id", Json.num(m, "UserID"), "role", Json.num(m, "roleID")));
            }
        }
        return a;
    }

    /** The users under the one asked about (userid), who must be the caller or someone the caller may see. */
    private static Object lowerUsers(Store s, Request req, JsonObject u) {
        JsonObject of = Records.user(s, req.getInt("userid"));
        if (of == null || of != u && !(Records.isAdmin(u) && Json.num(of, "CompanyID") == Json.num(u, "CompanyID"))
                && !Records.team(s, u).contains(of)) {
            of = u;
        }
        return Json.ok("Users", lowerUserList(s, of));
    }

    // ---- company ----------------------------------------------------------------------------

    private static Object saveCompany(Store s, Request req, JsonObject u, boolean add) {
        JsonObject d = req.json("CompanyDetails");
        if (Json.text(d, "Name").trim().isEmpty()) {
            return Json.fail("Enter the company name");
        }
        JsonObject c;
        if (add) {
            if (Json.num(u, "CompanyID") > 0) {
                return Json.fail("You already belong to a company");
            }
            c = new JsonObject();
            int id = s.add("companies", "ID", c);
            c.addProperty("OwnerID", Json.num(u, "UserID"));
            c.addProperty("CreatedBy", Json.num(u, "UserID"));
            c.addProperty("Type", "C");
            c.addProperty("isActive", true);
            c.addProperty("Logo", "");
            c.addProperty("currCode", "INR");
            c.addProperty("currencyID", 98);
            u.addProperty("CompanyID", id);
            u.addProperty("roleID", 5);
            u.addProperty("designationName", "Owner");
            SettingsArea.setUpCompany(s, id, Json.num(u, "UserID"));
        } else {
            c = Records.company(s, Json.num(u, "CompanyID"));
            if (c == null || !Records.isAdmin(u)) {
                return Json.fail("Only an admin can change the company profile");
            }
        }
        for (String k : new String[]{"Name", "MobileNo", "LandlineNo", "EmailID", "CompanyTypeID", "CountryCode", "Description",
                "disableOtherLogin", "radius_SuperSales", "brandName"}) {
            if (d.has(k)) {
                c.add(k, d.get(k));
            }
        }
        // The app sends these URL-encoded.
        for (String k : new String[]{"Name", "Description", "brandName"}) {
            if (d.has(k)) {
                c.addProperty(k, ProductArea.decoded(Json.text(d, k)));
            }
        }
        c.addProperty("CompanyTypeID", Json.num(d, "CompanyTypeID") > 0 ? Json.num(d, "CompanyTypeID") : Math.max(1, Json.num(c, "CompanyTypeID")));
        c.addProperty("disableOtherLogin", Json.num(c, "disableOtherLogin"));
        JsonObject zone = s.first("timeZones", "id", Json.num(d, "timeZoneID"));
        if (zone != null) {
            c.addProperty("timeZoneID", Json.num(zone, "id"));
            c.addProperty("timeZone", Json.text(zone, "name"));
            c.addProperty("timeZoneOffset", Json.text(zone, "offset"));
        }
        JsonObject currency = s.first("currencies", "id", Json.num(d, "currencyID"));
        if (currency != null) {
            c.addProperty("currencyID", Json.num(currency, "id"));
            c.addProperty("currCode", Json.text(currency, "currencyCode"));
        }
        if (req.get("AddressDetails") != null) {
            JsonArray list = new JsonArray();
            JsonElement sent = req.jsonAny("AddressDetails");
            if (sent != null && sent.isJsonArray()) {
                for (JsonElement a : sent.getAsJsonArray()) {
                    if (a.isJsonObject()) {
                        JsonObject ad = a.getAsJsonObject();
                        list.add(Json.num(ad, "AddressID") > 0 ? ad : address(s, ad));
                    }
                }
            }
            c.add("AddressList", list);
        }
        if (req.files.containsKey("File")) {
            c.addProperty("Logo", Records.saveFile(s, "logo" + Json.num(c, "ID"), req.files.get("File"), req.fileNames.get("File")));
        }
        if (!add) {
            for (JsonObject m : Records.members(s, Json.num(c, "ID"))) {
                if (m != u) {
                    Records.alert(s, Json.num(m, "UserID"), 47, "The company profile has been updated by " + Records.name(u),
                            "UCP" + Json.num(c, "ID"), Json.obj("ID", Json.num(u, "UserID")));
                }
            }
        }
        return Json.ok(add ? "Company created successfully. Please log in again" : "Company updated successfully", c.deepCopy());
    }

    private static Object deleteCompany(Store s, JsonObject u) {
        JsonObject c = Records.company(s, Json.num(u, "CompanyID"));
        if (c == null || Json.num(c, "OwnerID") != Json.num(u, "UserID")) {
            return Json.fail("Only the company's owner can delete it");
        }
        c.addProperty("isActive", false);
        for (JsonObject m : Records.members(s, Json.num(c, "ID"))) {
            if (m != u) {
                Records.alert(s, Json.num(m, "UserID"), 32, "The company " + Json.text(c, "Name") + " has been deleted", "DCP" + Json.num(c, "ID"),
                        Json.obj("ID", Json.num(u, "UserID")));
            }
            m.addProperty("CompanyID", 0);
            m.addProperty("roleID", 0);
            m.addProperty("managerID", 0);
            m.addProperty("TokenID", "");
        }
        return Json.ok("Company deleted", null);
    }

    private static Object getCompany(Store s, Request req) {
        JsonObject c = Records.company(s, req.getInt("CompanyID"));
        return c == null ? Json.fail("No such company") : Json.ok("Company", c.deepCopy());
    }

    // ---- invitations ------------------------------------------------------------------------

    /** An invitation as InvitationData, with its company, role and manager. */
    private static JsonObject invitation(Store s, JsonObject i) {
        JsonObject o = i.deepCopy();
        JsonObject c = Records.company(s, Json.num(i, "CompanyID"));
        o.add("company", c == null ? new JsonObject() : c.deepCopy());
        o.add("roles", Records.role(s, Json.num(i, "RoleID")));
        JsonObject m = Records.user(s, Json.num(i, "ManagerID"));
        o.add("manager", m == null ? Json.obj("UserID", 0) : Records.userData(s, m));
        return o;
    }

    private static Object invites(Store s, JsonObject u) {
        String mobile = Json.text(u, "MobileNo1");
        List<JsonObject> list = s.find("invitations", i -> Json.text(i, "MobileNo").equals(mobile)
                && !"Declined".equals(Json.text(i, "Status")) && !"Accepted".equals(Json.text(i, "Status")));
        return Json.ok(list.isEmpty() ? "No invitations" : "Invitations", Json.array(list, i -> invitation(s, i)));
    }

    private static Object acceptInvite(Store s, Request req, JsonObject u) {
        JsonObject sent = req.json("Invite");
        JsonObject i = s.first("invitations", "ID", Json.num(sent, "ID"));
        if (i == null || !Json.text(i, "MobileNo").equals(Json.text(u, "MobileNo1")) || !"Invited".equals(Json.text(i, "Status"))) {
            return Json.fail("This invitation is no longer open");
        }
        JsonObject c = Records.company(s, Json.num(i, "CompanyID"));
        if (c == null || !Json.bool(c, "isActive")) {
            return Json.fail("The company no longer exists");
        }
        if ("Resigning".equals(Json.text(u, "userStatus"))) {
            // A member of another company joins once her resignation is accepted (decideResignation).
            i.addProperty("Status", "Pending");
            return Json.ok("You will join " + Json.text(c, "Name") + " once your resignation is accepted", null);
        }
        join(s, u, i, c);
        return Json.ok("You have joined " + Json.text(c, "Name") + ". Please log in again", null);
    }

    /** The invitee becomes a member of the inviting company, with the invitation's role, manager and employee code. */
    private static void join(Store s, JsonObject u, JsonObject i, JsonObject c) {
        i.addProperty("Status", "Accepted");
        u.addProperty("CompanyID", Json.num(c, "ID"));
        u.addProperty("roleID", Json.num(i, "RoleID"));
        u.addProperty("managerID", Json.num(i, "ManagerID"));
        u.addProperty("employeeCode", Json.text(i, "EmployeeCode"));
        u.addProperty("designationName", Json.text(Records.role(s, Json.num(i, "RoleID")), "desc"));
        u.remove("userStatus");
        java.util.Set<Integer> told = new java.util.LinkedHashSet<>(java.util.Arrays.asList(Json.num(i, "CreatedBy"), Json.num(i, "ManagerID")));
        for (int to : told) {
            if (to > 0) {
                Records.alert(s, to, 19, Records.name(u) + " has joined " + Json.text(c, "Name"), "INV" + Json.num(i, "ID"),
                        Json.obj("ID", Json.num(u, "UserID"), "FirstName", Json.text(u, "FirstName"), "LastName", Json.text(u, "LastName")));
            }
        }
    }

    private static Object declineInvite(Store s, Request req, JsonObject u) {
        JsonObject i = s.first("invitations", "ID", Json.num(req.json("Invite"), "ID"));
        if (i == null || !Json.text(i, "MobileNo").equals(Json.text(u, "MobileNo1"))) {
            return Json.fail("This invitation is no longer open");
        }
        i.addProperty("Status", "Declined");
        Records.alert(s, Json.num(i, "CreatedBy"), 30, Records.name(u) + " declined the invitation", "INV" + Json.num(i, "ID"),
                Json.obj("ID", Json.num(u, "UserID")));
        return Json.ok("Invitation declined", null);
    }

    // ---- masters ----------------------------------------------------------------------------

    /** 1: up to date, 2: a newer version may be installed, 3: this version must be updated. */
    private static Object version(Store s, Request req) {
        JsonObject v = s.first("versions", "Application", req.get("Application", "SalesPro"));
        if (v == null) {
            return Json.fail("Unknown application");
        }
        String mine = req.get("Version", "");
        int status = compare(mine, Json.text(v, "latestVersion")) >= 0 ? 1 : compare(mine, Json.text(v, "olderVersion")) >= 0 ? 2 : 3;
        JsonObject d = Json.without(v, "Application");
        d.addProperty("status", status);
        return Json.ok("Version details", d);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String t) {
        try {
            return Integer.parseInt(t.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A picture for the company (Type C, the logo) or a customer or vendor (U, V) named by ID, or a plain attachment. */
    private static Object upload(Store s, Request req, JsonObject u) {
        if (req.files.isEmpty()) {
            return Json.fail("No file sent");
        }
        String part = req.files.keySet().iterator().next();
        String type = req.get("Type", "");
        String url = Records.saveFile(s, "upload" + Json.num(u, "UserID"), req.files.get(part), req.fileNames.get(part));
        if ("C".equals(type)) {
            JsonObject c = Records.company(s, Json.num(u, "CompanyID"));
            if (c == null || !Records.isAdmin(u)) {
                return Json.fail("Only an admin can change the company logo");
            }
            c.addProperty("Logo", url);
        } else if ("U".equals(type) || "V".equals(type)) {
            JsonObject c = s.first("U".equals(type) ? "customers" : "vendors", "ID", req.getInt("ID"));
            if (c == null || Json.num(c, "CompanyID") != Json.num(u, "CompanyID")) {
                return Json.fail("No such " + ("U".equals(type) ? "customer" : "vendor"));
            }
            c.addProperty("Logo", url);
        }
        return Json.ok("File uploaded", Json.obj("FilePath", url));
    }

    private static Object customerOtp(Store s, Request req, JsonObject u) {
        String mobile = req.get("CustomerMobileNo", "").trim();
        if (mobile.isEmpty()) {
            return Json.fail("Enter the customer's mobile number");
        }
        String otp = digits(4);
        s.remove("customerOtps", "MobileNo", mobile);
        s.add("customerOtps", "ID", Json.obj("MobileNo", mobile, "otp", otp, "CompanyID", Json.num(u, "CompanyID"), "CreatedTime", Json.now()));
        sms(mobile, "Your one-time code is " + otp);
        return Json.ok("OTP has been sent to " + mobile, null);
    }

    private static Object verifyCustomerMobile(Store s, Request req, JsonObject u) {
        String mobile = req.get("CustomerMobileNo", "").trim();
        JsonObject o = s.first("customerOtps", "MobileNo", mobile);
        if (o == null || !Json.text(o, "otp").equals(req.get("Otp", "").trim())) {
            return Json.fail("Invalid OTP");
        }
        s.remove("customerOtps", "MobileNo", mobile);
        for (JsonObject c : s.find("customers", c -> Json.text(c, "MobileNo").equals(mobile) && Json.num(c, "CompanyID") == Json.num(u, "CompanyID"))) {
            c.addProperty("MobileVerified", true);
        }
        return Json.ok("Mobile number verified", null);
    }

    private static Object csvLog(Store s, Request req, JsonObject u) {
        if (!req.files.containsKey("File")) {
            return Json.fail("No log file sent");
        }
        String url = Records.saveFile(s, "log" + Json.num(u, "UserID"), req.files.get("File"), req.fileNames.get("File"));
        return Json.ok("Log file uploaded", Json.obj("FilePath", url));
    }
}
