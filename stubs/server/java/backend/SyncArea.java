package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What login downloads into the app's local database (and what some screens ask again): the
 * company's masters (lead sources, outcomes, activity types, segments, VAT codes, territories,
 * visit steps, custom forms, travel modes, expense heads, travel cities …), its customers,
 * vendors, contacts, products and categories, and the records a user works on (visits, leads,
 * cold calls, activities, orders …). Each answer lists the stored records of one kind: a
 * company's for a master, the user's and the team's for a user's records. The areas that add and
 * change such records store them under the same kinds.
 */
final class SyncArea {

    /** Keys that name the user a record belongs to. */
    private static final String[] OWNERS = {"CreatedBy", "ReAssigned", "AssignedTo", "UserID", "OriginalAssignee"};

    private SyncArea() {
    }

    static void register(Router r, Store s) {
        // masters of the company
        master(r, s, "/commonServices/getCustomerSegment", "customerSegments");
        master(r, s, "/commonServices/getMetadataVATCodes", "vatCodes");
        master(r, s, "/commonServices/getAllLowerHierarchyTerritoryListOfUser", "territories");
        master(r, s, "/commonServices/getCityTravelCategoryList", "travelCities");
        master(r, s, "/commonServices/getTravelModeTypes", "travelModes");
        master(r, s, "/commonServices/getExpenseHeadSubHeadList", "expenseHeads");
        master(r, s, "/salesproprod/getStepVisitList", "visitSteps");
        master(r, s, "/salesproprod/getCompanyJustificationList", "justifications");
        master(r, s, "/salesproprod/getVisitCustomForm", "customForms");
        master(r, s, "/salesproprod/getActivityType", "activityTypes");
        master(r, s, "/salesproprod/getleadSource", "leadSources");
        master(r, s, "/salesproprod/getleadOutcome", "leadOutcomes");
        master(r, s, "/salesproprod/getvisitOutcome", "visitOutcomes");
        master(r, s, "/salesproprod/getbomconfig", "bom");
        master(r, s, "/salesproprod/getProductCategory", "productCategories");
        master(r, s, "/salesproprod/getUploadBeatPlanDetails", "beatPlans");
        master(r, s, "/commonServices/getAllCustomers", "customers");
        master(r, s, "/commonServices/getVendors", "vendors");
        r.on("/commonServices/getCustomerVendorSettings", Auth.guard(s, (req, u) -> one(s, u, "customerVendorSettings")));
        r.on("/commonServices/getCustomerFormTypeAndSegmentSetting", Auth.guard(s, (req, u) -> one(s, u, "customerFormSettings")));
        r.on("/salesproprod/getMappedSyncProduct", Auth.guard(s, (req, u) -> products(s, u)));
        r.on("/commonServices/getTaggedCustomersDetails", Auth.guard(s, (req, u) -> customerPage(s, req, u)));
        r.on("/commonServices/getTaggedCustomersApp", Auth.guard(s, (req, u) -> customerPage(s, req, u)));
        r.on("/commonServices/getAllContact", Auth.guard(s, (req, u) -> contacts(s, u)));
        // records of the user and the team
        mine(r, s, "/salesproprod/getsycncoldcalls", "coldCalls");
        mine(r, s, "/salesproprod/getsynckeycustomer", "keyCustomers");
        mine(r, s, "/salesproprod/getsyncsalestargetdetails", "salesTargets");
        mine(r, s, "/salesproprod/getsynccreatedsalestargetdetails", "salesTargets");
        mine(r, s, "/salesproprod/getSyncAssigneeBeatPlanDetails", "beatPlanAssignments");
        mine(r, s, "/salesproprod/getPlannedActivity", "activities");
        mine(r, s, "/salesproprod/getSyncLeads", "leads");
        mine(r, s, "/salesproprod/getSyncInvoices", "invoices");
        mine(r, s, "/salesproprod/getSyncPurchaseOrder", "purchaseOrders");
        mine(r, s, "/salesproprod/getsyncsalesorders", "salesOrders");
        mine(r, s, "/salesproprod/getpurchaseproducts", "purchaseProducts");
        mine(r, s, "/salesproprod/getsyncproposals", "proposals");
        r.on("/salesproprod/getMappedPlannedVisits", Auth.guard(s, (req, u) -> plannedVisits(s, u)));
        r.on("/salesproprod/getJointVisitsForManagerLogin", Auth.guard(s, (req, u) -> plannedVisits(s, u)));
        r.on("/salesproprod/getPlannedVisits", Auth.guard(s, (req, u) -> visits(s, req.json("getPlannedVisitsJson"), u, 1)));
        r.on("/salesproprod/getUnPlannedVisits", Auth.guard(s, (req, u) -> visits(s, req.json("getUnPlannedVisitsJson"), u, 2)));
    }

    static int company(JsonObject o) {
        return o.has("CompanyID") ? Json.num(o, "CompanyID") : Json.num(o, "companyID");
    }

    private static List<JsonObject> ofCompany(Store s, String kind, int companyId) {
        return s.find(kind, o -> company(o) == companyId && !"false".equals(Json.text(o, "isActive")));
    }

    private static void master(Router r, Store s, String path, String kind) {
        r.on(path, Auth.guard(s, (req, u) -> Json.ok("List", Store.array(ofCompany(s, kind, Json.num(u, "CompanyID"))))));
    }

    private static Object one(Store s, JsonObject u, String kind) {
        List<JsonObject> list = ofCompany(s, kind, Json.num(u, "CompanyID"));
        return list.isEmpty() ? Json.fail("No settings for this company") : Json.ok("Settings", list.get(0).deepCopy());
    }

    /** Records of the company that belong to the user or to someone of the user's team (all for an admin). */
    static List<JsonObject> ofUserAndTeam(Store s, String kind, JsonObject u) {
        List<Integer> ids = new ArrayList<>();
        ids.add(Json.num(u, "UserID"));
        for (JsonObject m : Records.isAdmin(u) ? Records.members(s, Json.num(u, "CompanyID")) : Records.team(s, u)) {
            ids.add(Json.num(m, "UserID"));
        }
        return s.find(kind, o -> {
            if (company(o) != Json.num(u, "CompanyID")) {
                return false;
            }
            for (String k : OWNERS) {
                if (o.has(k) && ids.contains(Json.num(o, k))) {
                    return true;
                }
            }
            return false;
        });
    }

    private static void mine(Router r, Store s, String path, String kind) {
        r.on(path, Auth.guard(s, (req, u) -> Json.ok("List", Store.array(ofUserAndTeam(s, kind, u)))));
    }

    /**
     * The visits of the user and the team that the app stores for its Planned tab, as VisitArea.view
     * shapes them (with their check-ins); cold calls (VisitTypeID 2) the Cold Call tab asks for.
     */
    private static Object plannedVisits(Store s, JsonObject u) {
        List<JsonObject> list = ofUserAndTeam(s, "visits", u);
        list.removeIf(v -> Json.num(v, "VisitTypeID") == 2 || Json.bool(v, "Deleted"));
        return Json.ok("List", Json.array(list, v -> VisitArea.view(s, v)));
    }

    /** Products as results/ProductMain, whose list is under "result". */
    private static Object products(Store s, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", "Products");
        o.add("result", Store.array(ofCompany(s, "products", Json.num(u, "CompanyID"))));
        return o;
    }

    /** One page of the company's customers, wrapped in "map" (results/MapCustomerResponse). */
    private static Object customerPage(Store s, Request req, JsonObject u) {
        int size = 50;
        List<JsonObject> all = ofCompany(s, "customers", Json.num(u, "CompanyID"));
        int pages = Math.max(1, (all.size() + size - 1) / size);
        int page = Math.max(1, req.getInt("PageNo"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            data.add(all.get(i).deepCopy());
        }
        JsonObject map = Json.ok("Customers", data);
        map.addProperty("totalPages", pages);
        return Json.obj("map", map);
    }

    /** Contacts of customers (U) and of vendors (V). */
    private static Object contacts(Store s, JsonObject u) {
        JsonArray customers = new JsonArray(), vendors = new JsonArray();
        for (JsonObject c : ofCompany(s, "contacts", Json.num(u, "CompanyID"))) {
            ("V".equals(Json.text(c, "Type")) ? vendors : customers).add(c.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", "Contacts");
        o.add("data", Json.obj("U", customers, "V", vendors));
        return o;
    }

    /** Visits (results/PlannedVisitData): one by ID, else the user's and the team's of that kind (1 planned, 2 unplanned). */
    private static Object visits(Store s, JsonObject q, JsonObject u, int type) {
        List<JsonObject> list = ofUserAndTeam(s, "visits", u);
        if (Json.num(q, "ID") > 0) {
            list.removeIf(v -> Json.num(v, "ID") != Json.num(q, "ID"));
        } else {
            list.removeIf(v -> Json.num(v, "VisitTypeID") != 0 && (type == 1) != (Json.num(v, "VisitTypeID") == 1));
        }
        return Json.ok(list.isEmpty() ? "No visit found" : "Visits", Store.array(list));
    }
}
