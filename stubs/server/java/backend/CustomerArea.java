package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Customers and vendors (kinds "customers" and "vendors", results/CustomerVendorResult keys, one
 * id series for both), their addresses, tagging and contacts ("contacts"), the customer potential
 * ("customerPotentials"), segments ("customerSegments"), who may add customers
 * ("customerVendorSettings": PrivilegeID 1 admins only, 2 others wait for approval, 3 anyone),
 * the customer profile of a visit ("customerProfiles"), the customer history, key customers
 * ("keyCustomers") with their general notes, and the one-time codes sent to a customer.
 *
 * A customer a member adds while the company asks for approval carries ApprovalStatus "Pending"
 * and StatusID 1, with a type 79 notification (transaction CVA + id) to the approver; a change
 * waits in "customerUpdates" with a type 42 notification (CVU + id). NotificationArea decides both.
 */
final class CustomerArea {

    /** Keys a sent customer may not set. */
    private static final String[] FIXED = {"ID", "CompanyID", "CreatedBy", "CreatedTime", "ApprovalStatus", "StatusID", "localID"};

    private CustomerArea() {
    }

    static void register(Router r, Store s) {
        r.on("/commonServices/addNewCustomerVendor", Auth.guard(s, (req, u) -> add(s, req, u)));
        r.on("/commonServices/addNewSyncCustomerVendor", Auth.guard(s, (req, u) -> add(s, req, u)));
        r.on("/commonServices/updateCustomerVendor", Auth.guard(s, (req, u) -> update(s, req, u)));
        r.on("/commonServices/deleteCustomerVendor", Auth.guard(s, (req, u) -> delete(s, req, u)));
        r.on("/commonServices/getCustomerVendorDetails", Auth.guard(s, (req, u) -> details(s, req, u)));
        r.on("/commonServices/getTaggedCustomersDetailsForApp", Auth.guard(s, (req, u) -> search(s, req, u, null)));
        r.on("/commonServices/getTaggedCustomersByTypeDetails", Auth.guard(s, (req, u) -> search(s, req, u, req.get("CustomerType", ""))));
        r.on("/commonServices/tagCustomer", Auth.guard(s, (req, u) -> tag(s, req, u)));
        r.on("/commonServices/updateCustAddress", Auth.guard(s, (req, u) -> updateAddress(s, req, u)));
        r.on("/commonServices/updateCustomerAddress", Auth.guard(s, (req, u) -> updateAddress(s, req, u)));
        r.on("/commonServices/ExportCustVendorToClientServer", Auth.guard(s, (req, u) -> export(s, req, u)));
        r.on("/commonServices/addContact", Auth.guard(s, (req, u) -> saveContact(s, req, u, true)));
        r.on("/commonServices/updateContact", Auth.guard(s, (req, u) -> saveContact(s, req, u, false)));
        r.on("/commonServices/deleteContact", Auth.guard(s, (req, u) -> deleteContact(s, req, u)));
        r.on("/commonServices/getContactDetails", Auth.guard(s, (req, u) -> contact(s, req, u)));
        r.on("/commonServices/getContactWithFilter", Auth.guard(s, (req, u) -> contactsOf(s, req, u)));
        r.on("/commonServices/addCustomerPotential", Auth.guard(s, (req, u) -> savePotential(s, req, u)));
        r.on("/commonServices/getCustomerPotential", Auth.guard(s, (req, u) -> potential(s, req, u)));
        r.on("/commonServices/addCustomerSegment", Auth.guard(s, (req, u) -> saveSegment(s, req, u)));
        r.on("/commonServices/deleteCustomerSegment", Auth.guard(s, (req, u) -> deleteSegment(s, req, u)));
        r.on("/commonServices/addCustomerVendorSettings", Auth.guard(s, (req, u) -> saveSettings(s, req, u)));
        r.on("/salesproprod/addTempCustomerProfile", Auth.guard(s, (req, u) -> saveProfile(s, req.json("addTempCustomerProfileJson"), u)));
        r.on("/salesproprod/updateTempCustomerProfile", Auth.guard(s, (req, u) -> saveProfile(s, req.json("updateTempCustomerProfileJson"), u)));
        r.on("/salesproprod/getcustomerhistoryreport", Auth.guard(s, (req, u) -> history(s, req, u)));
        r.on("/salesproprod/addkeycustomer", Auth.guard(s, (req, u) -> saveKeyCustomer(s, req, u)));
        r.on("/salesproprod/getkeycustomer", Auth.guard(s, (req, u) -> keyCustomer(s, req.json("getkeycustomerjson"), u)));
        r.on("/salesproprod/addgeneralnotes", Auth.guard(s, (req, u) -> addNote(s, req, u)));
        r.on("/salesproprod/getgeneralnotes", Auth.guard(s, (req, u) -> notes(s, req.json("getjson"), u)));
        r.on("/commonServices/sendOTPToCustomer", Auth.guard(s, (req, u) -> sendOtp(s, req, u)));
        r.on("/commonServices/verifyCustomerOTP", Auth.guard(s, (req, u) -> verifyOtp(s, req, u)));
    }

    // ---- customers and vendors --------------------------------------------------------------

    static JsonObject client(Store s, JsonObject u, int id) {
        JsonObject c = AttendanceArea.client(s, id);
        return c != null && Json.num(c, "CompanyID") == Books.companyOf(u) ? c : null;
    }

    private static String kindOf(String type) {
        return "V".equalsIgnoreCase(type) ? "vendors" : "customers";
    }

    private static JsonObject settings(Store s, JsonObject u) {
        return s.first("customerVendorSettings", "CompanyID", Books.companyOf(u));
    }

    /** Who may add and change customers: 1 admins only, 2 others wait for approval, 3 anyone. */
    private static int privilege(Store s, JsonObject u) {
        JsonObject set = settings(s, u);
        return set == null || Json.num(set, "PrivilegeID") == 0 ? 3 : Json.num(set, "PrivilegeID");
    }

    private static JsonElement parse(String text) {
        try {
            return text == null || text.trim().isEmpty() ? null : JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The one-line address the lists show. */
    private static String summary(JsonArray addresses) {
        if (addresses == null || addresses.size() == 0) {
            return "";
        }
        JsonObject a = addresses.get(0).getAsJsonObject();
        StringBuilder b = new StringBuilder();
        for (String k : new String[]{"AddressLine1", "AddressLine2", "City", "State", "Pincode"}) {
            if (!Json.text(a, k).trim().isEmpty()) {
                b.append(b.length() > 0 ? ", " : "").append(Json.text(a, k).trim());
            }
        }
        return b.toString();
    }

    /** Addresses as sent (AddressDetails: one address or a list), each with its id and the customer's. */
    private static JsonArray addresses(Store s, JsonElement sent, JsonArray old, int clientId, JsonObject u) {
        JsonArray out = new JsonArray();
        List<JsonObject> list = new ArrayList<>();
        if (sent != null && sent.isJsonArray()) {
            sent.getAsJsonArray().forEach(e -> {
                if (e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            });
        } else if (sent != null && sent.isJsonObject()) {
            list.add(sent.getAsJsonObject());
        }
        for (JsonObject a : list) {
            JsonObject known = null;
            if (old != null && Json.num(a, "AddressID") > 0) {
                for (JsonElement e : old) {
                    if (Json.num(e.getAsJsonObject(), "AddressID") == Json.num(a, "AddressID")) {
                        known = e.getAsJsonObject();
                    }
                }
            }
            JsonObject o;
            if (known != null) {
                o = known.deepCopy();
                for (String k : a.keySet()) {
                    o.add(k, a.get(k));
                }
            } else {
                o = AccountArea.address(s, a);
            }
            o.addProperty("CustVenID", clientId);
            o.addProperty("LastModifiedBy", Json.num(u, "UserID"));
            Json.blanks(o, "Country", "State", "City", "AddressLine1", "AddressLine2", "Pincode", "Lattitude", "Longitude");
            if (Json.text(o, "Type").isEmpty()) {
                o.addProperty("Type", "1");
            }
            out.add(o);
        }
        return out;
    }

    /** Whether the addresses rebuilt from those sent hold other values than the stored ones (who changed them aside; coordinates as numbers). */
    private static boolean changed(JsonArray now, JsonElement old) {
        if (old == null || !old.isJsonArray() || old.getAsJsonArray().size() != now.size()) {
            return true;
        }
        for (int i = 0; i < now.size(); i++) {
            JsonObject a = now.get(i).getAsJsonObject(), b = old.getAsJsonArray().get(i).getAsJsonObject();
            for (String k : a.keySet()) {
                boolean coordinate = "Lattitude".equals(k) || "Longitude".equals(k);
                if (!"LastModifiedBy".equals(k) && (coordinate ? Json.dbl(a, k) != Json.dbl(b, k) : !Json.text(a, k).equals(Json.text(b, k)))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** TaggedUsersList as the app may send it: a list of users (TaggedUserID, UserID or ID), of ids, or ids with commas. */
    private static JsonArray tagged(Store s, String sent, int clientId) {
        List<Integer> ids = new ArrayList<>();
        JsonElement e = parse(sent);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject()) {
                    JsonObject t = x.getAsJsonObject();
                    ids.add(Json.num(t, "TaggedUserID") > 0 ? Json.num(t, "TaggedUserID") : Json.num(t, "UserID") > 0 ? Json.num(t, "UserID") : Json.num(t, "ID"));
                } else if (x.isJsonPrimitive()) {
                    ids.add(x.getAsInt());
                }
            }
        } else if (sent != null) {
            for (String p : sent.replaceAll("[\\[\\]\"]", "").split(",")) {
                if (p.trim().matches("\\d+")) {
                    ids.add(Integer.parseInt(p.trim()));
                }
            }
        }
        JsonArray out = new JsonArray();
        for (int id : ids) {
            JsonObject m = Records.user(s, id);
            if (m != null) {
                out.add(Json.obj("ID", out.size() + 1, "CustomerID", clientId, "TaggedUserID", id, "TaggedUsersName", Records.name(m),
                        "TaggedUserRoleID", Json.num(m, "roleID")));
            }
        }
        return out;
    }

    private static void setTagged(Store s, JsonObject c, JsonArray tags, JsonObject u) {
        c.add("TaggedToIDList", tags);
        int first = tags.size() > 0 ? Json.num(tags.get(0).getAsJsonObject(), "TaggedUserID") : Json.num(c, "CreatedBy");
        JsonObject m = Records.user(s, first);
        c.addProperty("TaggedToID", first);
        c.addProperty("TaggedToName", Records.name(m));
        c.addProperty("TaggedRole", m == null ? 0 : Json.num(m, "roleID"));
    }

    /** The pictures a customer form sends, under the parts' names, stored on the customer. */
    private static void pictures(Store s, Request req, JsonObject c) {
        String[][] parts = {{"File", "Logo"}, {"custimage", "Logo"}, {"VisitingCard", "VisitingCard"}, {"visitingcard", "VisitingCard"},
                {"CustomerImage", "CustomerImage"}, {"CustomerImage1", "CustomerImage1"}, {"CustomerImage2", "CustomerImage2"},
                {"custvendorsite", "CustomerImage1"}};
        for (String[] p : parts) {
            if (req.files.containsKey(p[0])) {
                c.addProperty(p[1], Records.saveFile(s, "customer" + Json.num(c, "ID"), req.files.get(p[0]), req.fileNames.get(p[0])));
            }
        }
        JsonObject kyc = c.has("custKyc") && c.get("custKyc").isJsonObject() ? c.getAsJsonObject("custKyc") : null;
        for (int i = 1; i <= 3; i++) {
            String part = "kyc" + i;
            if (kyc != null && req.files.containsKey(part)) {
                kyc.addProperty("Kyc" + i + "Url", Records.saveFile(s, "kyc" + Json.num(c, "ID"), req.files.get(part), req.fileNames.get(part)));
            }
        }
    }

    private static void kyc(Request req, JsonObject c, JsonObject u) {
        JsonElement k = parse(req.get("kycDetails"));
        if (k != null && k.isJsonObject() && k.getAsJsonObject().size() > 0) {
            JsonObject o = k.getAsJsonObject().deepCopy();
            o.addProperty("customerID", Json.num(c, "ID"));
            o.addProperty("companyID", Books.companyOf(u));
            o.addProperty("createdBy", Json.num(u, "UserID"));
            c.add("custKyc", o);
        }
    }

    /** The free text the app sends URL-encoded (UIUtils.convertToUTF), stored as plain text. */
    private static void decode(JsonObject d) {
        for (String k : new String[]{"Name", "Description"}) {
            if (d.has(k)) {
                d.addProperty(k, ProductArea.decoded(Json.text(d, k)));
            }
        }
    }

    /** A new customer or vendor (CustVendorDetails, AddressDetails, TaggedUsersList, kycDetails and pictures). */
    private static Object add(Store s, Request req, JsonObject u) {
        JsonObject d = req.json("CustVendorDetails");
        if (Json.text(d, "Name").trim().isEmpty()) {
            return Json.fail("Enter the name");
        }
        String type = "V".equalsIgnoreCase(Json.text(d, "Type")) ? "V" : "U";
        int privilege = privilege(s, u);
        if (privilege == 1 && !Records.isAdmin(u)) {
            return Json.fail("Only an admin can add " + ("V".equals(type) ? "vendors" : "customers"));
        }
        JsonObject c = new JsonObject();
        for (String k : d.keySet()) {
            c.add(k, d.get(k));
        }
        for (String k : FIXED) {
            c.remove(k);
        }
        decode(c);
        int approver = privilege == 2 ? Records.approver(s, u) : 0;
        boolean waits = !Records.isAdmin(u) && approver > 0 && approver != Json.num(u, "UserID");
        String now = Json.now();
        int id = Books.insert(s, kindOf(type), "ID", c, "customers", "vendors");
        c.addProperty("Type", type);
        c.addProperty("CompanyID", Books.companyOf(u));
        c.addProperty("CreatedBy", Json.num(u, "UserID"));
        c.addProperty("OwnerID", Json.num(u, "UserID"));
        c.addProperty("CreatedTime", now);
        c.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        c.addProperty("LastModified", now);
        c.addProperty("IsActive", 1);
        c.addProperty("isActive", true);
        c.addProperty("ApprovalStatus", waits ? "Pending" : "Approved");
        c.addProperty("StatusID", waits ? 1 : 2);
        Json.blanks(c, "MobileNo", "LandlineNo", "EmailID", "Description", "Logo", "Tax_Type", "TaggedStatus", "territoryCode", "VisitingCard",
                "CustomerGSTNo", "CustomerCode", "EmailTo", "DistributorName", "CustomerImage", "BirthDate", "ContactNo", "ContactName", "TownName",
                "WareHouseCode", "ContactLastName", "CustomerImage1", "CustomerImage2", "AnniversaryDate", "nextActionTime", "allAddress");
        Books.zeros(c, "CompanyTypeID", "SegmentID", "territoryID", "CustomerClass", "DistributorID", "TownID", "VATCode", "VisitFrequency");
        if (!c.has("Key_Customer")) {
            c.addProperty("Key_Customer", false);
        }
        if (!c.has("Transactional")) {
            c.addProperty("Transactional", true);
        }
        JsonArray addresses = addresses(s, parse(req.get("AddressDetails")), null, id, u);
        c.add("AddressList", addresses);
        c.addProperty("address", summary(addresses));
        setTagged(s, c, tagged(s, req.get("TaggedUsersList"), id), u);
        kyc(req, c, u);
        pictures(s, req, c);
        if (waits) {
            Records.notify(s, approver, 79, Records.name(u) + " added the " + ("V".equals(type) ? "vendor " : "customer ") + Json.text(c, "Name")
                            + ", which waits for your approval", "CVA" + id,
                    Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"), "FirstName", Json.text(u, "FirstName"),
                            "LastName", Json.text(u, "LastName"), "CustomerID", id, "CustomerName", Json.text(c, "Name"), "Type", type,
                            "CompanyID", Books.companyOf(u), "AssignBy", Json.num(u, "UserID"), "AssignTo", approver));
        }
        if (!waits) {
            keyCustomerSwitch(s, c, u);
        }
        String what = "V".equals(type) ? "Vendor" : "Customer";
        return Json.ok(waits ? what + " added and sent for approval" : what + " added successfully", c.deepCopy());
    }

    /**
     * A change of a customer or vendor (CustVendorDetails with its ID, and the other parts as for
     * a new one). A member's change waits for approval when the company asks for it.
     */
    private static Object update(Store s, Request req, JsonObject u) {
        JsonObject d = req.json("CustVendorDetails");
        JsonObject c = client(s, u, Json.num(d, "ID"));
        if (c == null) {
            return Json.fail("No such customer or vendor");
        }
        int privilege = privilege(s, u);
        if (privilege == 1 && !Records.isAdmin(u)) {
            return Json.fail("Only an admin can change customers and vendors");
        }
        decode(d);
        JsonObject changes = new JsonObject();
        for (String k : d.keySet()) {
            boolean fixed = false;
            for (String f : FIXED) {
                fixed |= f.equals(k);
            }
            // A field the customer lacks reads blank, as a sent 0 or blank does: no change.
            boolean blank = Json.text(c, k).isEmpty() && Json.text(d, k).matches("0?");
            if (!fixed && !blank && !"Type".equals(k) && !Json.text(d, k).equals(Json.text(c, k))) {
                changes.add(k, d.get(k));
            }
        }
        if (req.get("AddressDetails") != null) {
            JsonArray addresses = addresses(s, parse(req.get("AddressDetails")), c.getAsJsonArray("AddressList"), Json.num(c, "ID"), u);
            if (changed(addresses, c.get("AddressList"))) {
                changes.add("AddressList", addresses);
                changes.addProperty("address", summary(addresses));
            }
        }
        int approver = privilege == 2 ? Records.approver(s, u) : 0;
        boolean waits = !Records.isAdmin(u) && approver > 0 && approver != Json.num(u, "UserID") && changes.size() > 0;
        if (waits) {
            int id = s.add("customerUpdates", "ID", Json.obj("CustomerID", Json.num(c, "ID"), "UserID", Json.num(u, "UserID"),
                    "CompanyID", Books.companyOf(u), "changes", changes, "StatusID", 1, "CreatedTime", Json.now()));
            Records.notify(s, approver, 42, Records.name(u) + " changed " + Json.text(c, "Name") + ", which waits for your approval", "CVU" + id,
                    Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"), "FirstName", Json.text(u, "FirstName"),
                            "LastName", Json.text(u, "LastName"), "CustomerID", Json.num(c, "ID"), "CustomerName", Json.text(c, "Name"),
                            "CompanyID", Books.companyOf(u), "AssignBy", Json.num(u, "UserID"), "AssignTo", approver));
        } else {
            for (String k : changes.keySet()) {
                c.add(k, changes.get(k));
            }
            c.addProperty("LastModifiedBy", Json.num(u, "UserID"));
            c.addProperty("LastModified", Json.now());
        }
        if (req.get("TaggedUsersList") != null && !req.get("TaggedUsersList").trim().isEmpty()) {
            setTagged(s, c, tagged(s, req.get("TaggedUsersList"), Json.num(c, "ID")), u);
        }
        if (!waits) {
            keyCustomerSwitch(s, c, u);
        }
        kyc(req, c, u);
        pictures(s, req, c);
        return Json.ok(waits ? "The changes have been sent for approval" : "Updated successfully", c.deepCopy());
    }

    private static Object delete(Store s, Request req, JsonObject u) {
        JsonObject c = client(s, u, req.getInt("ID"));
        if (c == null) {
            return Json.fail("No such customer or vendor");
        }
        if (!Records.isAdmin(u) && Json.num(c, "CreatedBy") != Json.num(u, "UserID")) {
            return Json.fail("You can delete only the customers you added");
        }
        c.addProperty("isActive", false);
        c.addProperty("IsActive", 0);
        c.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        c.addProperty("LastModified", Json.now());
        return Json.ok(Json.text(c, "Name") + " deleted", null);
    }

    private static Object details(Store s, Request req, JsonObject u) {
        JsonObject c = client(s, u, req.getInt("CustomerID"));
        return c == null ? Json.fail("No such customer or vendor") : Json.ok("Customer details", c.deepCopy());
    }

    /** Whether a customer matches the typed text (name, code, mobile number, city). */
    private static boolean matches(JsonObject c, String filter) {
        if (filter == null || filter.trim().isEmpty()) {
            return true;
        }
        String f = filter.trim().toLowerCase(Locale.ROOT);
        for (String k : new String[]{"Name", "CustomerCode", "MobileNo", "address"}) {
            if (Json.text(c, k).toLowerCase(Locale.ROOT).contains(f)) {
                return true;
            }
        }
        return false;
    }

    /** The company's active customers matching Filter, of the given types (CompanyTypeID, "4,5") when asked, by name. */
    private static Object search(Store s, Request req, JsonObject u, String types) {
        List<Integer> wanted = new ArrayList<>();
        for (String t : types == null ? new String[0] : types.split(",")) {
            if (t.trim().matches("\\d+")) {
                wanted.add(Integer.parseInt(t.trim()));
            }
        }
        List<JsonObject> list = s.find("customers", c -> Json.num(c, "CompanyID") == Books.companyOf(u) && Books.active(c)
                && !"Rejected".equals(Json.text(c, "ApprovalStatus")) && matches(c, req.get("Filter"))
                && (wanted.isEmpty() || wanted.contains(Json.num(c, "CompanyTypeID"))));
        list.sort(Comparator.comparing(c -> Json.text(c, "Name").toLowerCase(Locale.ROOT)));
        return Books.map(list, types == null ? req.getInt("PageNo") : 1, types == null ? 50 : Math.max(1, list.size()));
    }

    private static Object tag(Store s, Request req, JsonObject u) {
        JsonObject c = client(s, u, req.getInt("CustomerID"));
        if (c == null) {
            return Json.fail("No such customer");
        }
        JsonArray tags = tagged(s, req.get("TaggedUsersList"), Json.num(c, "ID"));
        if (tags.size() == 0 && req.getInt("TaggedTo") > 0) {
            tags = tagged(s, String.valueOf(req.getInt("TaggedTo")), Json.num(c, "ID"));
        }
        if (tags.size() == 0) {
            return Json.fail("Select the users to tag");
        }
        setTagged(s, c, tags, u);
        c.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        c.addProperty("LastModified", Json.now());
        return Json.ok(Json.text(c, "Name") + " tagged to " + Json.text(c, "TaggedToName"), null);
    }

    /** One address of a customer (Address: AddressID 0 for a new one), answered with the whole customer. */
    private static Object updateAddress(Store s, Request req, JsonObject u) {
        JsonObject c = client(s, u, req.getInt("CustomerID"));
        if (c == null) {
            return Json.fail("No such customer");
        }
        JsonArray old = c.has("AddressList") ? c.getAsJsonArray("AddressList") : new JsonArray();
        JsonArray changed = addresses(s, parse(req.get("Address")), old, Json.num(c, "ID"), u);
        if (changed.size() == 0) {
            return Json.fail("No address sent");
        }
        JsonArray list = old.deepCopy();
        for (JsonElement n : changed) {
            int at = -1;
            for (int i = 0; i < list.size(); i++) {
                if (Json.num(list.get(i).getAsJsonObject(), "AddressID") == Json.num(n.getAsJsonObject(), "AddressID")) {
                    at = i;
                }
            }
            if (at >= 0) {
                list.set(at, n);
            } else {
                list.add(n);
            }
        }
        c.add("AddressList", list);
        c.addProperty("address", summary(list));
        c.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        c.addProperty("LastModified", Json.now());
        return Json.ok("Address updated successfully", c.deepCopy());
    }

    /** Sends a customer to the company's own server (settings exportCustomerURL); the export is recorded on the customer. */
    private static Object export(Store s, Request req, JsonObject u) {
        JsonObject c = client(s, u, req.getInt("ID"));
        JsonObject settings = SettingsArea.settingsOf(s, Books.companyOf(u));
        if (c == null) {
            return Json.fail("No such customer");
        }
        if (settings == null || Json.num(settings, "exportCustomerEnableDisable") != 1 || Json.text(settings, "exportCustomerURL").isEmpty()) {
            return Json.fail("Export of customers is not set up for this company");
        }
        s.add("customerExports", "ID", Json.obj("CustomerID", Json.num(c, "ID"), "CompanyID", Books.companyOf(u), "URL",
                Json.text(settings, "exportCustomerURL"), "ApplicationID", req.getInt("ApplicationID"), "CreatedBy", Json.num(u, "UserID"),
                "CreatedTime", Json.now()));
        c.addProperty("ExportedTime", Json.now());
        return Json.ok(Json.text(c, "Name") + " exported", null);
    }

    // ---- contacts ---------------------------------------------------------------------------

    private static JsonObject contactView(Store s, JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("isActive");
        JsonObject client = AttendanceArea.client(s, Json.num(c, "CustomerID"));
        if (client != null) {
            o.add("CustomerVendor", client.deepCopy());
        }
        return o;
    }

    private static Object saveContact(Store s, Request req, JsonObject u, boolean add) {
        JsonObject d = req.json("ContactDetails");
        JsonObject client = client(s, u, Json.num(d, "CustomerID"));
        if (client == null) {
            return Json.fail("Select the customer or vendor of the contact");
        }
        if (Json.text(d, "FirstName").trim().isEmpty() || Json.text(d, "Mobile").trim().isEmpty()) {
            return Json.fail("Enter the name and number of the contact");
        }
        JsonObject c;
        if (add) {
            c = new JsonObject();
            s.add("contacts", "ID", c);
            c.addProperty("CompanyID", Books.companyOf(u));
            c.addProperty("CreatedBy", Json.num(u, "UserID"));
            c.addProperty("CreatedTime", Json.now());
            c.addProperty("CustomerJoinDate", Json.now());
            c.addProperty("IsActive", true);
        } else {
            c = Books.ofCompany(s, "contacts", "ID", Json.num(d, "ID"), u);
            if (c == null) {
                return Json.fail("No such contact");
            }
        }
        for (String k : new String[]{"FirstName", "LastName", "Designation", "KeyRole", "Mobile", "EmailID", "Description", "FavourableID", "CustomerID"}) {
            if (d.has(k)) {
                c.add(k, d.get(k));
            }
        }
        c.addProperty("Type", Json.text(client, "Type").isEmpty() ? "U" : Json.text(client, "Type"));
        c.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        Json.blanks(c, "LastName", "Designation", "KeyRole", "EmailID", "Description");
        Books.zeros(c, "FavourableID");
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", add ? "Contact has been added successfully" : "Contact has been updated successfully");
        o.add("customerVendorsContacts", contactView(s, c));
        return o;
    }

    private static Object deleteContact(Store s, Request req, JsonObject u) {
        JsonObject c = Books.ofCompany(s, "contacts", "ID", req.getInt("ContactID"), u);
        if (c == null) {
            return Json.fail("No such contact");
        }
        c.addProperty("IsActive", false);
        c.addProperty("isActive", false);
        c.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        return Json.ok("Contact deleted", null);
    }

    /** One contact as results/GetAllContactResult: under U or V by its owner's type. */
    private static Object contact(Store s, Request req, JsonObject u) {
        JsonObject c = Books.ofCompany(s, "contacts", "ID", req.getInt("ContactID"), u);
        if (c == null) {
            return Json.fail("No such contact");
        }
        JsonArray customers = new JsonArray(), vendors = new JsonArray();
        ("V".equals(Json.text(c, "Type")) ? vendors : customers).add(contactView(s, c));
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.add("data", Json.obj("U", customers, "V", vendors));
        return o;
    }

    /** The active contacts of one customer or vendor (results/GetContactResult). */
    private static Object contactsOf(Store s, Request req, JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonObject c : s.find("contacts", c -> Json.num(c, "CustomerID") == req.getInt("CustomerID")
                && Json.num(c, "CompanyID") == Books.companyOf(u) && Books.active(c))) {
            a.add(contactView(s, c));
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", a.size() == 0 ? "No contacts" : "Contacts");
        o.add("contactResults", a);
        return o;
    }

    // ---- potential, segments, settings, profile ---------------------------------------------

    private static Object savePotential(Store s, Request req, JsonObject u) {
        JsonObject d = req.json("addCustomerPotentialjson");
        JsonObject c = client(s, u, Json.num(d, "CustomerID"));
        if (c == null) {
            return Json.fail("No such customer");
        }
        JsonObject p = s.find("customerPotentials", x -> Json.num(x, "CustomerID") == Json.num(c, "ID")).stream().findFirst().orElse(null);
        if (p == null) {
            p = Json.obj("CustomerID", Json.num(c, "ID"), "CompanyID", Books.companyOf(u));
            s.add("customerPotentials", "ID", p);
        }
        for (String k : d.keySet()) {
            if (!"ID".equals(k) && !"CompanyID".equals(k)) {
                String v = Json.text(d, k);
                if (k.startsWith("Pitched")) {
                    p.addProperty(k, v);
                } else {
                    p.addProperty(k, Json.num(d, k));
                }
            }
        }
        p.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        p.addProperty("LastModified", Json.now());
        return Json.ok("Customer potential saved successfully", null);
    }

    private static Object potential(Store s, Request req, JsonObject u) {
        int customer = req.getInt("CustomerID");
        JsonObject p = s.find("customerPotentials", x -> Json.num(x, "CustomerID") == customer
                && Json.num(x, "CompanyID") == Books.companyOf(u)).stream().findFirst().orElse(null);
        JsonObject o = p == null ? Json.obj("ID", 0, "CompanyID", Books.companyOf(u), "CustomerID", customer) : p.deepCopy();
        Books.zeros(o, "TotalSites", "TotalHighPotentialSites", "TeamSize", "TotalTurnOver", "SegmentTurnOver");
        for (int i = 1; i <= 7; i++) {
            Books.zeros(o, "CategoryId" + i, "ProductId" + i, "SubcategoryId" + i, "InterestLevel" + i);
            Json.blanks(o, "Pitched" + i);
        }
        return Json.ok(p == null ? "No potential saved for this customer" : "Customer potential", o);
    }

    private static Object saveSegment(Store s, Request req, JsonObject u) {
        JsonObject d = req.json("addCustomerSegmentJson");
        String value = Json.text(d, "CustomerSegmentValue").trim();
        if (value.isEmpty()) {
            return Json.fail("Enter the segment");
        }
        for (JsonObject x : Books.ofCompany(s, "customerSegments", u)) {
            if (Books.active(x) && Json.text(x, "CustomerSegmentValue").equalsIgnoreCase(value) && Json.num(x, "ID") != Json.num(d, "ID")) {
                return Json.fail("This segment already exists");
            }
        }
        JsonObject seg;
        if (Json.num(d, "ID") > 0) {
            seg = Books.ofCompany(s, "customerSegments", "ID", Json.num(d, "ID"), u);
            if (seg == null) {
                return Json.fail("No such segment");
            }
        } else {
            int index = 0;
            for (JsonObject x : Books.ofCompany(s, "customerSegments", u)) {
                index = Math.max(index, Json.num(x, "CustomerSegmentIndexID"));
            }
            seg = Json.obj("localID", 0, "CompanyID", Books.companyOf(u), "CustomerSegmentIndexID", index + 1, "CreatedBy", Json.num(u, "UserID"),
                    "customerType", Json.text(d, "customerType").isEmpty() ? "0" : Json.text(d, "customerType"));
            s.add("customerSegments", "ID", seg);
        }
        seg.addProperty("CustomerSegmentValue", value);
        return Json.ok(Json.num(d, "ID") > 0 ? "Segment updated successfully" : "Segment added successfully", seg.deepCopy());
    }

    private static Object deleteSegment(Store s, Request req, JsonObject u) {
        JsonObject d = req.json("deletecustomersegmentjson");
        JsonObject seg = Books.ofCompany(s, "customerSegments", "ID", Json.num(d, "ID"), u);
        if (seg == null) {
            return Json.fail("No such segment");
        }
        for (JsonObject c : Books.ofCompany(s, "customers", u)) {
            if (Books.active(c) && Json.num(c, "SegmentID") == Json.num(seg, "ID")) {
                return Json.fail("Customers of this segment exist, it cannot be deleted");
            }
        }
        seg.addProperty("isActive", false);
        return Json.ok("Segment deleted", null);
    }

    private static Object saveSettings(Store s, Request req, JsonObject u) {
        if (!Records.isAdmin(u)) {
            return Json.fail("Only an admin can change who may add customers");
        }
        int privilege = req.getInt("PrivilegeID");
        if (privilege < 1 || privilege > 3) {
            return Json.fail("Choose who may add customers");
        }
        JsonObject set = settings(s, u);
        if (set == null) {
            set = Json.obj("CompanyID", Books.companyOf(u));
            s.add("customerVendorSettings", "ID", set);
        }
        set.addProperty("PrivilegeID", privilege);
        set.addProperty("noOfCustomer", Json.num(req.json("custVendorSetting"), "noOfCustomer"));
        set.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        set.addProperty("LastModified", Json.now());
        return Json.ok("Settings saved successfully", null);
    }

    /** A customer profile (results/CustomerProfile) of a visit's new customer (VisitStepArea shows it with the visit). */
    private static Object saveProfile(Store s, JsonObject d, JsonObject u) {
        JsonObject p;
        if (Json.num(d, "ID") > 0) {
            p = s.first("customerProfiles", "ID", Json.num(d, "ID"));
            if (p == null || Json.num(p, "CompanyID") != Books.companyOf(u)) {
                return Json.fail("No such customer profile");
            }
        } else {
            p = Json.obj("CompanyID", Books.companyOf(u));
            s.add("customerProfiles", "ID", p);
        }
        for (String k : d.keySet()) {
            if (!"ID".equals(k)) {
                p.add(k, d.get(k));
            }
        }
        Books.zeros(p, "tempCustomerID", "visitID", "sellingCompanySegmentProduct", "sellingCompanyProduct",
                "interestedinCompanySegmentProduct", "interestedinCompanyProduct", "companySegmentProductValue", "companyProductValue");
        p.addProperty("createdBy", Json.num(u, "UserID"));
        return Json.ok(Json.num(d, "ID") > 0 ? "Customer profile updated successfully" : "Customer profile added successfully", null);
    }

    // ---- history ----------------------------------------------------------------------------

    /** Everything done with a customer in a period (results/CustomerHistory), with a summary by month. */
    private static Object history(Store s, Request req, JsonObject u) {
        JsonObject q = req.json("getjson");
        JsonObject dates = req.json("gettime");
        int customer = Json.num(q, "CustomerID");
        if (client(s, u, customer) == null) {
            return Json.fail("No such customer");
        }
        String from = Json.text(dates, "StartDate"), to = Json.text(dates, "EndDate");
        JsonObject data = new JsonObject();
        String[][] parts = {{"Invoice", "invoices"}, {"Lead", "leads"}, {"Proposal", "proposals"}, {"SalesOrder", "salesOrders"}, {"Visit", "visits"}};
        List<JsonObject> orders = new ArrayList<>(), visits = new ArrayList<>(), leads = new ArrayList<>();
        for (String[] p : parts) {
            List<JsonObject> list = s.find(p[1], o -> Json.num(o, "CustomerID") == customer && SyncArea.company(o) == Books.companyOf(u)
                    && Books.within(o, "CreatedTime", from, to));
            list.sort(Comparator.comparing((JsonObject o) -> Json.text(o, "CreatedTime")).reversed());
            data.add(p[0], Json.array(list, o -> "leads".equals(p[1]) ? LeadArea.view(s, o) : "visits".equals(p[1]) ? VisitArea.view(s, o) : OrderArea.view(s, o)));
            if ("salesOrders".equals(p[1])) {
                orders = list;
            } else if ("visits".equals(p[1])) {
                visits = list;
            } else if ("leads".equals(p[1])) {
                leads = list;
            }
        }
        JsonArray summary = new JsonArray();
        summary.add(ReportArea.customerSummary(s, u, customer, from, to, orders, visits, leads));
        data.add("Summary", summary);
        return Json.ok("Customer history", data);
    }

    // ---- key customers ----------------------------------------------------------------------

    private static JsonObject keyCustomerOf(Store s, JsonObject u, int customer) {
        for (JsonObject k : s.find("keyCustomers", k -> Json.num(k, "CustomerID") == customer)) {
            if (Json.num(k, "CompanyID") == Books.companyOf(u)) {
                return k;
            }
        }
        return null;
    }

    private static JsonObject keyCustomerView(Store s, JsonObject k) {
        JsonObject o = k.deepCopy();
        o.addProperty("CustomerName", Books.customerName(s, Json.num(k, "CustomerID")));
        JsonObject company = Records.company(s, Json.num(k, "CompanyID"));
        o.addProperty("CompanyName", company == null ? "" : Json.text(company, "Name"));
        o.addProperty("CreatedByName", Records.name(Records.user(s, Json.num(k, "CreatedBy"))));
        return o;
    }

    /** The key customer record of a customer, assigned to the user the customer is tagged to. */
    private static JsonObject newKeyCustomer(Store s, JsonObject c, JsonObject u) {
        JsonObject k = Json.obj("CustomerID", Json.num(c, "ID"), "CompanyID", Books.companyOf(u), "CreatedBy", Json.num(u, "UserID"),
                "CreatedTime", Json.now(), "IsActive", 1, "AssignedTo", Json.num(c, "TaggedToID") > 0 ? Json.num(c, "TaggedToID") : Json.num(u, "UserID"),
                "RegularConsumptionID", 0, "GeneralNotes", new JsonArray(), "Meetings", new JsonArray(), "Products", new JsonArray());
        Books.zeros(k, "TurnoverLastYr", "Turnover2YrBack", "Turnover3YrBack", "NumberOfEmp");
        Json.blanks(k, "KeyCompetition", "OrderingProcessOfCompany");
        s.add("keyCustomers", "ID", k);
        return k;
    }

    /**
     * A customer saved with the key customer switch on becomes a key customer; the user it is
     * assigned to is told (type 112, KEY + customer id) to fill in its details.
     */
    private static void keyCustomerSwitch(Store s, JsonObject c, JsonObject u) {
        if (!"true".equals(Json.text(c, "Key_Customer")) || keyCustomerOf(s, u, Json.num(c, "ID")) != null) {
            return;
        }
        JsonObject k = newKeyCustomer(s, c, u);
        int to = Json.num(k, "AssignedTo");
        if (to != Json.num(u, "UserID")) {
            Records.alert(s, to, 112, Records.name(u) + " made " + Json.text(c, "Name") + " a key customer", "KEY" + Json.num(c, "ID"),
                    Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"), "FirstName", Json.text(u, "FirstName"),
                            "LastName", Json.text(u, "LastName"), "CustomerID", Json.num(c, "ID"), "CustomerName", Json.text(c, "Name"),
                            "CompanyID", Books.companyOf(u)));
        }
    }

    /** Makes a customer a key customer, or changes its details (keycustomerjson) and the products it takes (addproductjson). */
    private static Object saveKeyCustomer(Store s, Request req, JsonObject u) {
        JsonObject d = req.json("keycustomerjson");
        JsonObject c = client(s, u, Json.num(d, "CustomerID"));
        if (c == null) {
            return Json.fail("Select the customer");
        }
        JsonObject k = keyCustomerOf(s, u, Json.num(c, "ID"));
        boolean added = k == null;
        if (added) {
            k = newKeyCustomer(s, c, u);
        }
        for (String key : new String[]{"TurnoverLastYr", "Turnover2YrBack", "Turnover3YrBack", "NumberOfEmp", "KeyCompetition",
                "OrderingProcessOfCompany", "RegularConsumptionID"}) {
            if (d.has(key)) {
                k.add(key, d.get(key));
            }
        }
        Books.zeros(k, "TurnoverLastYr", "Turnover2YrBack", "Turnover3YrBack", "NumberOfEmp");
        Json.blanks(k, "KeyCompetition", "OrderingProcessOfCompany");
        k.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        JsonArray products = new JsonArray();
        JsonElement sent = req.jsonAny("addproductjson");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("CustomerID", Json.num(c, "ID"));
                p.addProperty("CompanyID", Books.companyOf(u));
                p.addProperty("CustomerName", Json.text(c, "Name"));
                Books.zeros(p, "ProductID", "ConsumptionType", "Value");
                products.add(p);
            }
        }
        k.add("Products", products);
        c.addProperty("Key_Customer", true);
        JsonArray data = new JsonArray();
        data.add(keyCustomerView(s, k));
        return Json.ok(added ? "Key customer added successfully" : "Key customer updated successfully", data);
    }

    private static Object keyCustomer(Store s, JsonObject q, JsonObject u) {
        JsonArray data = new JsonArray();
        if (Json.num(q, "CustomerID") > 0) {
            JsonObject k = keyCustomerOf(s, u, Json.num(q, "CustomerID"));
            if (k != null) {
                data.add(keyCustomerView(s, k));
            }
        } else {
            for (JsonObject k : Books.ofCompany(s, "keyCustomers", u)) {
                data.add(keyCustomerView(s, k));
            }
        }
        return Json.ok(data.size() == 0 ? "No key customer found" : "Key customers", data);
    }

    /** A general note on a key customer (updategeneralnotesjson), stored before the older ones as the app shows them; the answer lists the note added. */
    private static Object addNote(Store s, Request req, JsonObject u) {
        JsonObject d = req.json("updategeneralnotesjson");
        JsonObject k = keyCustomerOf(s, u, Json.num(d, "CustomerID"));
        if (k == null) {
            return Json.fail("This customer is not a key customer");
        }
        String text = ProductArea.decoded(Json.text(d, "Description")).trim();
        if (text.isEmpty()) {
            return Json.fail("Enter the note");
        }
        JsonArray notes = k.has("GeneralNotes") && k.get("GeneralNotes").isJsonArray() ? k.getAsJsonArray("GeneralNotes") : new JsonArray();
        int id = s.nextId("generalNotes");
        JsonObject company = Records.company(s, Books.companyOf(u));
        JsonObject note = Json.obj("ID", id, "Timestamp", Json.text(d, "Timestamp").isEmpty() ? Json.now() : Json.text(d, "Timestamp"),
                "CustomerID", Json.num(k, "CustomerID"), "CompanyID", Books.companyOf(u), "CreatedBy", Json.num(u, "UserID"),
                "Description", text, "CustomerName", Books.customerName(s, Json.num(k, "CustomerID")),
                "CompanyName", company == null ? "" : Json.text(company, "Name"));
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(note);
        newestFirst.addAll(notes);
        k.add("GeneralNotes", newestFirst);
        JsonArray added = new JsonArray();
        added.add(note.deepCopy());
        return Json.ok("Note added successfully", added);
    }

    private static Object notes(Store s, JsonObject q, JsonObject u) {
        JsonObject k = keyCustomerOf(s, u, Json.num(q, "CustomerID"));
        JsonArray notes = k == null || !k.has("GeneralNotes") ? new JsonArray() : k.getAsJsonArray("GeneralNotes").deepCopy();
        return Json.ok(notes.size() == 0 ? "No notes" : "Notes", notes);
    }

    // ---- one-time codes to a customer -------------------------------------------------------

    private static Object sendOtp(Store s, Request req, JsonObject u) {
        String mobile = req.get("CustomerMobileNo", "").trim();
        if (mobile.isEmpty()) {
            return Json.fail("The customer has no mobile number");
        }
        String otp = String.format(Locale.ROOT, "%04d", new java.util.Random().nextInt(10000));
        s.remove("customerOtps", "MobileNo", mobile);
        s.add("customerOtps", "ID", Json.obj("MobileNo", mobile, "otp", otp, "CompanyID", Books.companyOf(u), "CreatedTime", Json.now()));
        AccountArea.sms(mobile, "Your one-time code is " + otp);
        return Json.ok("OTP has been sent to " + mobile, null);
    }

    private static Object verifyOtp(Store s, Request req, JsonObject u) {
        String mobile = req.get("CustomerMobileNo", "").trim();
        JsonObject o = s.first("customerOtps", "MobileNo", mobile);
        if (o == null || !Json.text(o, "otp").equals(req.get("Otp", "").trim())) {
            return Json.fail("Invalid OTP");
        }
        s.remove("customerOtps", "MobileNo", mobile);
        return Json.ok("OTP verified", null);
    }
}
