package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Sales orders ("salesOrders", the keys the app reads of getsyncsalesorders, lines under
 * Products keyed by SalesOrderID), their approval (StatusID 1 waiting, 2 approved, 3 rejected,
 * 7 closed; a type 109 notification, transaction SOA + id, and 151 for a changed order, SOE + id),
 * dispatch ("dispatches": what left for each line, which lowers the product's stock), the
 * suggested quantities, the order's PDF and mail, and proposals ("proposals", lines keyed by
 * ProposalID; approval type 108, PRA + id). Whether a member's order or proposal waits is the
 * company's setting (ManagerSalesOrderApproval / AdminSalesOrderApproval,
 * ManagerProposalApproval / AdminProposalApproval).
 */
final class OrderArea {

    /** Keys of an order the app sends and the server keeps as sent. */
    private static final String[] ORDER_KEYS = {"CustomerID", "LeadID", "ProposalID", "GrossAmount", "LocalTaxID", "LocalTaxValue",
            "LocalTaxSurcharge", "NetAmount", "Description", "DeliveryDays", "TNC", "Warranty", "DealerCode", "DealerCity", "SeriesPrefix",
            "FulfilledByID", "FulfilledByName", "FlatPromotionPercentage", "PromotionID", "IsPromotionApplied", "PromotionName",
            "totalPromotionAmount", "totalNetAmount", "totalDiscount", "totalGrossAmount", "totalTaxAmount", "finalSalesAmount", "VisitID",
            "ServiceTax"};

    private OrderArea() {
    }

    static void register(Router r, Store s) {
        r.on("/salesproprod/addsalesorder", Auth.guard(s, (req, u) -> saveOrder(s, req, u)));
        r.on("/salesproprod/delsalesorder", Auth.guard(s, (req, u) -> deleteRecord(s, "salesOrders", req.json("delsalesorderjson"), u, "Sales order")));
        r.on("/salesproprod/approveRejectSalesOrder", Auth.guard(s, (req, u) -> decide(s, "salesOrders", req.json("approveRejectSalesOrderJson"), u, "SOA", 109, "sales order")));
        r.on("/salesproprod/approveRejectEditSalesOrder", Auth.guard(s, (req, u) -> decide(s, "salesOrders", req.json("approveRejectEditSalesOrderJson"), u, "SOE", 151, "change of the sales order")));
        r.on("/salesproprod/assignsalesorder", Auth.guard(s, (req, u) -> assign(s, "salesOrders", req.json("inputjson"), u, "Sales order")));
        r.on("/salesproprod/closesalesorder", Auth.guard(s, (req, u) -> close(s, "salesOrders", req.json("close_salesorder"), u, "Sales order")));
        r.on("/salesproprod/getSalesOrderClose", Auth.guard(s, (req, u) -> history(s, "salesOrders", req.json("getSalesOrderClosejson"), u)));
        r.on("/salesproprod/getsalesorders", Auth.guard(s, (req, u) -> one(s, "salesOrders", req.json("getsalesordersjson"), u)));
        r.on("/salesproprod/getLatestSalesOrdersOfCustomer", Auth.guard(s, (req, u) -> latest(s, req.json("getLatestSalesOrdersOfCustomerJson"), u)));
        r.on("/salesproprod/getPendingDispatchOrders", Auth.guard(s, (req, u) -> pendingDispatch(s, req, u)));
        r.on("/salesproprod/viewSalesOrderUpdates", Auth.guard(s, (req, u) -> orderUpdates(s, req, u)));
        r.on("/salesproprod/generateSalesOrderPDF", Auth.guard(s, (req, u) -> pdf(s, req.json("generateSalesOrderPDFJson"), u)));
        r.on("/salesproprod/sendSalesOrderMail", Auth.guard(s, (req, u) -> mail(s, req.json("salesOrderJson"), u)));
        r.on("/salesproprod/suggestOrderQtyMultiple", Auth.guard(s, (req, u) -> suggestMany(s, req, u)));
        r.on("/salesproprod/suggestOrderQty", Auth.guard(s, (req, u) -> suggestOne(s, req, u)));
        r.on("/salesproprod/addSalesOrderProductGiven", Auth.guard(s, (req, u) -> dispatch(s, req, u)));
        r.on("/salesproprod/bulkAddSalesOrderProductGiven", Auth.guard(s, (req, u) -> bulkDispatch(s, req, u)));
        r.on("/salesproprod/getSalesOrderProductGiven", Auth.guard(s, (req, u) -> dispatched(s, req.json("get_SalesProductGiven"), u)));
        r.on("/salesproprod/addproposal", Auth.guard(s, (req, u) -> saveProposal(s, req, u)));
        r.on("/salesproprod/delproposal", Auth.guard(s, (req, u) -> deleteRecord(s, "proposals", req.json("delproposaljson"), u, "Proposal")));
        r.on("/salesproprod/approveRejectProposal", Auth.guard(s, (req, u) -> decide(s, "proposals", req.json("approveRejectProposalJson"), u, "PRA", 108, "proposal")));
        r.on("/salesproprod/assignproposal", Auth.guard(s, (req, u) -> assign(s, "proposals", req.json("inputjson"), u, "Proposal")));
        r.on("/salesproprod/getproposals", Auth.guard(s, (req, u) -> one(s, "proposals", req.json("getproposalsjson"), u)));
    }

    // ---- shared by orders, proposals, invoices and purchase orders --------------------------

    /** A record of the kind the user may see: the user's and the team's (all the company's for an admin). */
    static JsonObject visible(Store s, String kind, int id, JsonObject u) {
        for (JsonObject o : SyncArea.ofUserAndTeam(s, kind, u)) {
            if (Json.num(o, "ID") == id) {
                return o;
            }
        }
        return null;
    }

    /** The keys the app reads of every such record (getInt/getDouble/getString). */
    static void complete(JsonObject o) {
        Books.zeros(o, "CustomerID", "LeadID", "ProposalID", "SalesOrderID", "StatusID", "GrossAmount", "LocalTaxID", "LocalTaxValue",
                "LocalTaxSurcharge", "LocalTaxSurcharges", "NetAmount", "ApprovedBy", "ApprovedTo", "AssignedTo", "AssignedBy", "DeliveryDays",
                "IsActive", "LastModifiedBy", "SeriesPostfix", "LeadSeriesPostfix", "ProposalSeriesPostfix", "SOSeriesPostfix", "EditStatusID",
                "ProductDispatchedStatusID", "FulfilledByID", "PromotionID", "IsPromotionApplied", "ServiceTax");
        Json.blanks(o, "CustomerName", "Description", "TNC", "SeriesPrefix", "LeadSeriesPrefix", "ProposalSeriesPrefix", "SOSeriesPrefix",
                "Warranty", "DealerCode", "DealerCity", "FulfilledByName", "PromotionName", "LastModifiedTime");
    }

    /** The series of the record an order or invoice was made against (LeadSeriesPrefix, ProposalSeriesPostfix …). */
    static void references(Store s, JsonObject o) {
        String[][] refs = {{"LeadID", "leads", "Lead"}, {"ProposalID", "proposals", "Proposal"}, {"SalesOrderID", "salesOrders", "SO"}};
        for (String[] ref : refs) {
            JsonObject r = Json.num(o, ref[0]) > 0 ? s.first(ref[1], "ID", Json.num(o, ref[0])) : null;
            o.addProperty(ref[2] + "SeriesPrefix", r == null ? "" : Json.text(r, "SeriesPrefix"));
            o.addProperty(ref[2] + "SeriesPostfix", r == null ? 0 : Json.num(r, "SeriesPostfix"));
        }
    }

    static JsonObject view(Store s, JsonObject o) {
        JsonObject v = o.deepCopy();
        if (Json.num(o, "CustomerID") > 0) {
            v.addProperty("CustomerName", Books.customerName(s, Json.num(o, "CustomerID")));
        }
        return v;
    }

    /** The answer the app reads after an add: the record in a one-element data list. */
    static JsonObject listed(Store s, String message, JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(view(s, o));
        return Json.ok(message, a);
    }

    static Object deleteRecord(Store s, String kind, JsonObject d, JsonObject u, String what) {
        JsonObject o = visible(s, kind, Json.num(d, "ID"), u);
        if (o == null) {
            return Json.fail("No such " + what.toLowerCase(Locale.ROOT));
        }
        if (!Records.isAdmin(u) && Json.num(o, "CreatedBy") != Json.num(u, "UserID")) {
            return Json.fail("You can delete only what you created");
        }
        if ("salesOrders".equals(kind) && !s.find("dispatches", x -> Json.num(x, "SalesOrderID") == Json.num(o, "ID")).isEmpty()
                || "purchaseOrders".equals(kind) && !s.find("poReceived", x -> Json.num(x, "PurchaseOrderID") == Json.num(o, "ID")).isEmpty()) {
            return Json.fail(what + " with dispatched or received items cannot be deleted");
        }
        s.remove(kind, "ID", Json.num(o, "ID"));
        JsonObject a = Json.ok(what + " deleted successfully", null);
        a.addProperty("data", 1);
        return a;
    }

    /** Approval (StatusID 2) or rejection (3) of a waiting record by its approver; the maker is told. */
    static Object decide(Store s, String kind, JsonObject d, JsonObject u, String prefix, int type, String what) {
        JsonObject o = visible(s, kind, Json.num(d, "ID"), u);
        if (o == null) {
            o = Books.ofCompany(s, kind, "ID", Json.num(d, "ID"), u);
        }
        if (o == null) {
            return Json.fail("No such " + what);
        }
        int status = Json.num(d, "StatusID") == 3 ? 3 : 2;
        boolean edit = "SOE".equals(prefix);
        if (edit ? Json.num(o, "EditStatusID") != 1 : Json.num(o, "StatusID") != 1) {
            return Json.fail("This " + what + " does not wait for approval");
        }
        o.addProperty("StatusID", status);
        if (edit) {
            o.addProperty("EditStatusID", status);
        }
        o.addProperty("ApprovedBy", Json.num(u, "UserID"));
        o.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        o.addProperty("LastModifiedTime", Json.now());
        if (status == 3 && !Json.text(d, "RejectMessage").isEmpty()) {
            o.addProperty("RejectMessage", Json.text(d, "RejectMessage"));
        }
        Records.decide(s, prefix + Json.num(o, "ID"), status);
        Records.alert(s, Json.num(o, "CreatedBy"), type, "Your " + what + " " + Json.text(o, "SeriesPrefix") + Json.num(o, "SeriesPostfix")
                        + " has been " + (status == 2 ? "approved" : "rejected") + " by " + Records.name(u)
                        + (status == 3 && !Json.text(d, "RejectMessage").isEmpty() ? ": " + Json.text(d, "RejectMessage") : ""),
                prefix + Json.num(o, "ID"), Json.obj("ID", Json.num(u, "UserID"), "StatusID", status, "SeriesPrefix", Json.text(o, "SeriesPrefix"),
                        "SeriesPostfix", Json.num(o, "SeriesPostfix"), "CustomerID", Json.num(o, "CustomerID")));
        return Json.ok(Character.toUpperCase(what.charAt(0)) + what.substring(1) + (status == 2 ? " approved" : " rejected"), null);
    }

    /** Asks the approver, when the record waits: a notification of the type under prefix + id. */
    static void askApproval(Store s, JsonObject o, JsonObject u, int approver, String prefix, int type, String what) {
        Records.notify(s, approver, type, Records.name(u) + " created the " + what + " " + Json.text(o, "SeriesPrefix") + Json.num(o, "SeriesPostfix")
                        + (Json.num(o, "CustomerID") > 0 ? " for " + Books.customerName(s, Json.num(o, "CustomerID")) : "") + ", which waits for your approval",
                prefix + Json.num(o, "ID"), Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"), "FirstName", Json.text(u, "FirstName"),
                        "LastName", Json.text(u, "LastName"), "CustomerID", Json.num(o, "CustomerID"),
                        "CustomerName", Books.customerName(s, Json.num(o, "CustomerID")), "SeriesPrefix", Json.text(o, "SeriesPrefix"),
                        "SeriesPostfix", Json.num(o, "SeriesPostfix"), "CompanyID", Books.companyOf(u), "AssignBy", Json.num(u, "UserID"),
                        "AssignTo", approver));
    }

    static Object assign(Store s, String kind, JsonObject d, JsonObject u, String what) {
        JsonObject o = visible(s, kind, Json.num(d, "ID"), u);
        JsonObject to = Records.user(s, Json.num(d, "AssignedTo"));
        if (o == null || to == null || Json.num(to, "CompanyID") != Books.companyOf(u)) {
            return Json.fail(o == null ? "No such " + what.toLowerCase(Locale.ROOT) : "Select the user to assign to");
        }
        o.addProperty("AssignedTo", Json.num(to, "UserID"));
        o.addProperty("AssignedBy", Json.num(u, "UserID"));
        o.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        o.addProperty("LastModifiedTime", Json.now());
        if (Json.num(to, "UserID") != Json.num(u, "UserID")) {
            Records.alert(s, Json.num(to, "UserID"), 0, Records.name(u) + " assigned you the " + what.toLowerCase(Locale.ROOT) + " "
                    + Json.text(o, "SeriesPrefix") + Json.num(o, "SeriesPostfix"), kind.substring(0, 3).toUpperCase(Locale.ROOT) + Json.num(o, "ID"),
                    Json.obj("ID", Json.num(u, "UserID")));
        }
        return Json.ok(what + " assigned to " + Records.name(to), view(s, o));
    }

    static Object close(Store s, String kind, JsonObject d, JsonObject u, String what) {
        JsonObject o = visible(s, kind, Json.num(d, "ID"), u);
        if (o == null) {
            return Json.fail("No such " + what.toLowerCase(Locale.ROOT));
        }
        o.addProperty("StatusID", 7);
        o.addProperty("ClosedBy", Json.num(u, "UserID"));
        o.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        o.addProperty("LastModifiedTime", Json.now());
        return Json.ok(what + " closed successfully", null);
    }

    /**
     * Closed records (StatusID 7) the user may see, narrowed by FilterType (1 customer or vendor,
     * 2 FilterUser, 3 FilterProduct, 4 FilterCategoryID, 5 StartDate to EndDate) and sorted by
     * SortType (1 customer, 2 number up, 3 number down, 4 value; else newest first).
     */
    static Object history(Store s, String kind, JsonObject q, JsonObject u) {
        int filter = Json.num(q, "FilterType");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : SyncArea.ofUserAndTeam(s, kind, u)) {
            if (Json.num(o, "StatusID") != 7) {
                continue;
            }
            boolean keep;
            switch (filter) {
                case 1:
                    keep = Json.num(o, "CustomerID") == Json.num(q, "CustomerID") || Json.num(o, "VendorID") == Json.num(q, "VendorID") && q.has("VendorID");
                    break;
                case 2:
                    keep = Json.num(o, "CreatedBy") == Json.num(q, "FilterUser") || Json.num(o, "AssignedTo") == Json.num(q, "FilterUser");
                    break;
                case 3:
                    keep = hasProduct(o, p -> p == Json.num(q, "FilterProduct"));
                    break;
                case 4:
                    keep = hasProduct(o, p -> {
                        JsonObject product = ProductArea.product(s, p);
                        return product != null && Json.num(product, "ProductCatId") == Json.num(q, "FilterCategoryID");
                    });
                    break;
                case 5:
                    keep = Books.within(o, "CreatedTime", Json.text(q, "StartDate"), Json.text(q, "EndDate"));
                    break;
                default:
                    keep = true;
            }
            if (keep) {
                list.add(o);
            }
        }
        sort(s, list, Json.num(q, "SortType"));
        return Json.ok(list.isEmpty() ? "No records found" : "History", Json.array(list, o -> view(s, o)));
    }

    static void sort(Store s, List<JsonObject> list, int sortType) {
        Comparator<JsonObject> c;
        switch (sortType) {
            case 1:
                c = Comparator.comparing(o -> (Books.customerName(s, Json.num(o, "CustomerID") > 0 ? Json.num(o, "CustomerID") : Json.num(o, "VendorID")))
                        .toLowerCase(Locale.ROOT));
                break;
            case 2:
                c = Comparator.comparingInt(o -> Json.num(o, "SeriesPostfix"));
                break;
            case 3:
                c = Comparator.comparingInt((JsonObject o) -> Json.num(o, "SeriesPostfix")).reversed();
                break;
            case 4:
                c = Comparator.comparingDouble((JsonObject o) -> Json.dbl(o, "NetAmount")).reversed();
                break;
            default:
                c = Comparator.comparing((JsonObject o) -> Json.text(o, "CreatedTime")).reversed();
        }
        list.sort(c);
    }

    static boolean hasProduct(JsonObject o, java.util.function.IntPredicate p) {
        for (String key : new String[]{"Products", "ProductsList"}) {
            for (JsonElement e : o.has(key) ? o.getAsJsonArray(key) : new JsonArray()) {
                if (p.test(Json.num(e.getAsJsonObject(), "ProductID"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** One record by ID, or all the user may see (data list). */
    static Object one(Store s, String kind, JsonObject q, JsonObject u) {
        List<JsonObject> list = SyncArea.ofUserAndTeam(s, kind, u);
        if (Json.num(q, "ID") > 0) {
            list.removeIf(o -> Json.num(o, "ID") != Json.num(q, "ID"));
        }
        return Json.ok(list.isEmpty() ? "No records found" : "Records", Json.array(list, o -> view(s, o)));
    }

    // ---- sales orders -----------------------------------------------------------------------

    /** A new order, or a change of one (ID), with its lines (addsalesorderproductjson); answered with the order in a list. */
    private static Object saveOrder(Store s, Request req, JsonObject u) {
        JsonObject d = req.json("addsalesorderjson");
        JsonElement sent = req.jsonAny("addsalesorderproductjson");
        if (CustomerArea.client(s, u, Json.num(d, "CustomerID")) == null) {
            return Json.fail("Select the customer");
        }
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            return Json.fail("Add the products of the order");
        }
        boolean add = Json.num(d, "ID") == 0;
        JsonObject o;
        int approver = Books.approverFor(s, u, "ManagerSalesOrderApproval", "AdminSalesOrderApproval");
        if (add) {
            o = Json.obj("CompanyID", Books.companyOf(u), "CreatedBy", Json.num(u, "UserID"), "AssignedTo", Json.num(u, "UserID"),
                    "AssignedBy", Json.num(u, "UserID"), "IsActive", 1, "ProductDispatchedStatusID", 1, "EditStatusID", 0,
                    "SeriesPostfix", Books.nextPostfix(s, "salesOrders", u));
            s.add("salesOrders", "ID", o);
            o.addProperty("CreatedTime", Json.text(d, "CreatedTime").isEmpty() ? Json.now() : Json.format(Json.parse(Json.text(d, "CreatedTime")) == null
                    ? new Date() : Json.parse(Json.text(d, "CreatedTime")), Json.DATE_TIME));
        } else {
            o = visible(s, "salesOrders", Json.num(d, "ID"), u);
            if (o == null) {
                return Json.fail("No such sales order");
            }
            if (Json.num(o, "StatusID") == 7 || Json.num(o, "StatusID") == 3) {
                return Json.fail("A closed or rejected sales order cannot be changed");
            }
        }
        for (String k : ORDER_KEYS) {
            if (d.has(k) && !d.get(k).isJsonNull()) {
                o.add(k, d.get(k));
            }
        }
        o.addProperty("LocalTaxSurcharges", Json.dbl(o, "LocalTaxSurcharge"));
        o.addProperty("CustomerName", Books.customerName(s, Json.num(o, "CustomerID")));
        JsonArray lines = Books.lines(s, sent, "SalesOrderID", Json.num(o, "ID"));
        if (!add) {
            // what left already stays dispatched
            for (JsonElement e : lines) {
                JsonObject l = e.getAsJsonObject();
                for (JsonElement old : o.has("Products") ? o.getAsJsonArray("Products") : new JsonArray()) {
                    if (Json.num(old.getAsJsonObject(), "ProductID") == Json.num(l, "ProductID")) {
                        l.addProperty("DispatchQuantity", Json.num(old.getAsJsonObject(), "DispatchQuantity"));
                    }
                }
            }
        }
        o.add("Products", lines);
        totals(o);
        o.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        o.addProperty("LastModifiedTime", Json.now());
        if (Json.text(o, "SeriesPrefix").isEmpty()) {
            JsonObject settings = SettingsArea.settingsOf(s, Books.companyOf(u));
            o.addProperty("SeriesPrefix", settings == null ? "SO" : Json.text(settings, "SalesOrderFormat"));
        }
        complete(o);
        references(s, o);
        if (add) {
            o.addProperty("StatusID", approver > 0 ? 1 : 2);
            o.addProperty("ApprovedBy", approver > 0 ? 0 : Json.num(u, "UserID"));
            if (approver > 0) {
                askApproval(s, o, u, approver, "SOA", 109, "sales order");
            }
        } else if (approver > 0 && Json.num(o, "StatusID") == 2) {
            o.addProperty("EditStatusID", 1);
            Records.notify(s, approver, 151, Records.name(u) + " changed the sales order " + Json.text(o, "SeriesPrefix") + Json.num(o, "SeriesPostfix")
                            + ", which waits for your approval", "SOE" + Json.num(o, "ID"),
                    Json.obj("ID", Json.num(u, "UserID"), "UserID", Json.num(u, "UserID"), "CustomerID", Json.num(o, "CustomerID"),
                            "CustomerName", Books.customerName(s, Json.num(o, "CustomerID")), "SeriesPrefix", Json.text(o, "SeriesPrefix"),
                            "SeriesPostfix", Json.num(o, "SeriesPostfix"), "CompanyID", Books.companyOf(u), "AssignBy", Json.num(u, "UserID"),
                            "AssignTo", approver));
        }
        dispatchStatus(o);
        String message = add ? approver > 0 ? "Sales order has been created and sent for approval" : "Sales order has been created successfully"
                : Json.num(o, "EditStatusID") == 1 ? "Sales order has been updated and sent for approval" : "Sales order has been updated successfully";
        return listed(s, message, o);
    }

    private static Object latest(Store s, JsonObject q, JsonObject u) {
        List<JsonObject> list = s.find("salesOrders", o -> Json.num(o, "CustomerID") == Json.num(q, "CustomerID") && Json.num(o, "CompanyID") == Books.companyOf(u));
        sort(s, list, 0);
        while (list.size() > 10) {
            list.remove(list.size() - 1);
        }
        return Json.ok(list.isEmpty() ? "No orders for this customer" : "Latest sales orders", Json.array(list, o -> view(s, o)));
    }

    /** Approved orders the user may see that still have items to dispatch, one page (PageNo, PageSize). */
    private static Object pendingDispatch(Store s, Request req, JsonObject u) {
        List<JsonObject> list = SyncArea.ofUserAndTeam(s, "salesOrders", u);
        list.removeIf(o -> Json.num(o, "StatusID") != 2 || Json.num(o, "ProductDispatchedStatusID") == 3);
        sort(s, list, 0);
        int size = req.getInt("PageSize") > 0 ? req.getInt("PageSize") : 50;
        int page = Math.max(1, req.getInt("PageNo"));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            a.add(view(s, list.get(i)));
        }
        JsonObject o = Json.ok(a.size() == 0 ? "No orders wait for dispatch" : "Orders to dispatch", a);
        o.addProperty("totalPages", Math.max(1, (list.size() + size - 1) / size));
        return o;
    }

    /** A changed order that waits: the order as it now stands, with the approver's transaction. */
    private static Object orderUpdates(Store s, Request req, JsonObject u) {
        String tid = req.get("TransactionID", "");
        JsonObject o = tid.length() > 3 ? Books.ofCompany(s, "salesOrders", "ID", tid.substring(3), u) : null;
        return o == null ? Json.fail("No such sales order") : Json.ok("Sales order", view(s, o));
    }

    // ---- PDF and mail -----------------------------------------------------------------------

    private static List<String> orderText(Store s, JsonObject o) {
        List<String> t = new ArrayList<>();
        JsonObject company = Records.company(s, Json.num(o, "CompanyID"));
        t.add(company == null ? "" : Json.text(company, "Name"));
        t.add("Sales order " + Json.text(o, "SeriesPrefix") + Json.num(o, "SeriesPostfix") + "   Date: " + Json.day(Json.text(o, "CreatedTime")));
        JsonObject c = AttendanceArea.client(s, Json.num(o, "CustomerID"));
        t.add("Customer: " + (c == null ? "" : Json.text(c, "Name")) + (c == null ? "" : "   " + Json.text(c, "address")));
        t.add("");
        t.add(String.format(Locale.US, "%-36s %8s %12s %12s", "Product", "Qty", "Price", "Amount"));
        for (JsonElement e : o.has("Products") ? o.getAsJsonArray("Products") : new JsonArray()) {
            JsonObject l = e.getAsJsonObject();
            t.add(String.format(Locale.US, "%-36s %8d %12.2f %12.2f", Json.text(l, "Name"), Json.num(l, "Quantity"), Json.dbl(l, "Price"),
                    Json.dbl(l, "ProductAmount")));
        }
        t.add("");
        t.add(String.format(Locale.US, "Gross amount: %.2f", Json.dbl(o, "GrossAmount")));
        t.add(String.format(Locale.US, "Net amount: %.2f", Json.dbl(o, "NetAmount")));
        if (!Json.text(o, "TNC").isEmpty()) {
            t.add("Terms: " + Json.text(o, "TNC"));
        }
        return t;
    }

    /** A one-page PDF of lines of text (Courier). */
    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL\n");
        for (String line : lines) {
            StringBuilder esc = new StringBuilder();
            for (char ch : line.toCharArray()) {
                if (ch == '(' || ch == ')' || ch == '\\') {
                    esc.append('\\');
                }
                esc.append(ch < 32 || ch > 126 ? '?' : ch);
            }
            content.append('(').append(esc).append(") Tj T*\n");
        }
        content.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            b.append(String.format(Locale.US, "%010d 00000 n \n", off));
        }
        b.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Object pdf(Store s, JsonObject q, JsonObject u) {
        JsonObject o = visible(s, "salesOrders", Json.num(q, "ID") > 0 ? Json.num(q, "ID") : Json.num(q, "SalesOrderID"), u);
        if (o == null) {
            return Json.fail("No such sales order");
        }
        String url = Records.saveFile(s, "salesorder" + Json.num(o, "ID"), pdf(orderText(s, o)), "order.pdf");
        return Json.ok("Sales order PDF", Json.obj("PDFPath", url));
    }

    /** Mails the order to the customer (EmailTo, else EmailID); a real server's mail shows on the console. */
    private static Object mail(Store s, JsonObject q, JsonObject u) {
        JsonObject o = visible(s, "salesOrders", Json.num(q, "ID") > 0 ? Json.num(q, "ID") : Json.num(q, "SalesOrderID"), u);
        if (o == null) {
            return Json.fail("No such sales order");
        }
        JsonObject c = AttendanceArea.client(s, Json.num(o, "CustomerID"));
        String to = c == null ? "" : !Json.text(c, "EmailTo").isEmpty() ? Json.text(c, "EmailTo") : Json.text(c, "EmailID");
        if (to.isEmpty()) {
            return Json.fail("The customer has no email address");
        }
        String url = Records.saveFile(s, "salesorder" + Json.num(o, "ID"), pdf(orderText(s, o)), "order.pdf");
        s.add("mails", "ID", Json.obj("To", to, "Subject", "Sales order " + Json.text(o, "SeriesPrefix") + Json.num(o, "SeriesPostfix"),
                "Attachment", url, "CompanyID", Books.companyOf(u), "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now()));
        System.out.println("backend: mail to " + to + ": sales order " + Json.text(o, "SeriesPrefix") + Json.num(o, "SeriesPostfix") + " " + url);
        return Json.ok("Sales order mailed to " + to, null);
    }

    // ---- suggested quantities ---------------------------------------------------------------

    /**
     * What a customer should order of a product: the average monthly quantity of its orders over
     * the last MonthInInvoiceOrderSuggestQty months (3 when unset), less the stock last counted at
     * the customer.
     */
    static int suggested(Store s, JsonObject u, int customerId, int productId) {
        JsonObject settings = SettingsArea.settingsOf(s, Books.companyOf(u));
        int months = settings == null || Json.num(settings, "MonthInInvoiceOrderSuggestQty") <= 0 ? 3 : Json.num(settings, "MonthInInvoiceOrderSuggestQty");
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.add(Calendar.MONTH, -months);
        Date since = cal.getTime();
        int ordered = 0;
        for (JsonObject o : s.find("salesOrders", o -> Json.num(o, "CustomerID") == customerId && Json.num(o, "StatusID") != 3)) {
            Date d = Json.parse(Json.text(o, "CreatedTime"));
            if (d != null && !d.before(since)) {
                for (JsonElement e : o.getAsJsonArray("Products")) {
                    if (Json.num(e.getAsJsonObject(), "ProductID") == productId) {
                        ordered += Json.num(e.getAsJsonObject(), "Quantity");
                    }
                }
            }
        }
        List<Integer> visits = new ArrayList<>();
        for (JsonObject v : s.find("visits", v -> Json.num(v, "CustomerID") == customerId)) {
            visits.add(Json.num(v, "ID"));
        }
        JsonObject counted = null;
        for (JsonObject x : s.find("visitStocks", x -> visits.contains(Json.num(x, "VisitID")) && Json.num(x, "ProductID") == productId)) {
            if (counted == null || Json.text(x, "StockDate").compareTo(Json.text(counted, "StockDate")) > 0) {
                counted = x;
            }
        }
        int stock = counted == null ? 0 : Json.num(counted, "Quantity");
        return Math.max(0, (int) Math.round((double) ordered / months) - stock);
    }

    private static Object suggestMany(Store s, Request req, JsonObject u) {
        int cat = req.getInt("ProductCatId"), sub = req.getInt("ProductSubCatId");
        JsonArray a = new JsonArray();
        for (JsonObject p : Books.ofCompany(s, "products", u)) {
            if (Books.active(p) && (cat == 0 || Json.num(p, "ProductCatId") == cat) && (sub == 0 || Json.num(p, "ProductSubCatId") == sub)) {
                a.add(Json.obj("ProductID", Json.num(p, "ProductId"), "SuggestedOrderQty", suggested(s, u, req.getInt("CustomerID"), Json.num(p, "ProductId"))));
            }
        }
        return Json.ok("Suggested quantities", a);
    }

    private static Object suggestOne(Store s, Request req, JsonObject u) {
        return Json.ok(String.valueOf(suggested(s, u, req.getInt("CustomerID"), req.getInt("ProductID"))), null);
    }

    /**
     * The order's totals from its lines, as the app's order form adds them up: totalNetAmount the
     * lines' price times quantity, totalDiscount their discounts (DiscountType 1 and 3 the
     * percent Discount; 2 the steps B then A, or C alone for a customer of class 3 without B and
     * A), totalGrossAmount what is left, totalTaxAmount the tax on that after the flat promotion
     * of a promotional line, finalSalesAmount the lines' amounts (ProductAmount, tax included).
     */
    static void totals(JsonObject o) {
        double amount = 0, gross = 0, tax = 0, net = 0;
        for (JsonElement e : o.getAsJsonArray("Products")) {
            JsonObject l = e.getAsJsonObject();
            double a = Json.dbl(l, "Price") * Json.num(l, "Quantity");
            int type = Json.num(l, "DiscountType"), cls = Json.num(l, "CustomerClass");
            double g = type == 1 || type == 3 || type == 2 && (cls < 1 || cls > 3) ? a * (1 - Json.dbl(l, "Discount") / 100)
                    : type != 2 ? a : cls == 3 && Json.dbl(l, "DiscountA") + Json.dbl(l, "DiscountB") == 0 ? a * (1 - Json.dbl(l, "DiscountC") / 100)
                    : a * (1 - Json.dbl(l, "DiscountB") / 100) * (1 - Json.dbl(l, "DiscountA") / 100);
            double promotion = Json.num(l, "IsPromotional") == 1 ? g * Json.dbl(o, "FlatPromotionPercentage") / 100 : 0;
            amount += a;
            gross += g;
            tax += Json.dbl(l, "ProductAmount") - (g - promotion);
            net += Json.dbl(l, "ProductAmount");
        }
        o.addProperty("totalNetAmount", Math.round(amount * 100) / 100.0);
        o.addProperty("totalDiscount", Math.round((amount - gross) * 100) / 100.0);
        o.addProperty("totalGrossAmount", Math.round(gross * 100) / 100.0);
        o.addProperty("totalTaxAmount", Math.round(tax * 100) / 100.0);
        o.addProperty("finalSalesAmount", Math.round(net * 100) / 100.0);
    }

    // ---- dispatch ---------------------------------------------------------------------------

    /** 1 nothing dispatched, 2 part of it, 3 all of it. */
    static void dispatchStatus(JsonObject o) {
        int ordered = 0, sent = 0;
        for (JsonElement e : o.getAsJsonArray("Products")) {
            JsonObject l = e.getAsJsonObject();
            ordered += Json.num(l, "Quantity") + Json.num(l, "FOCQuantity");
            sent += Json.num(l, "DispatchQuantity");
        }
        o.addProperty("ProductDispatchedStatusID", sent == 0 ? 1 : sent >= ordered ? 3 : 2);
    }

    /** Items that left for an order (rows of SalesOrderID, ProductID, Quantity, RefrenceNo, Remarks); the products' stock goes down. */
    private static String give(Store s, JsonObject o, JsonElement rows, JsonObject u) {
        if (Json.num(o, "StatusID") != 2) {
            return "Only an approved sales order can be dispatched";
        }
        if (rows == null || !rows.isJsonArray() || rows.getAsJsonArray().size() == 0) {
            return "Enter the quantities dispatched";
        }
        Map<Integer, Integer> wanted = new LinkedHashMap<>();
        for (JsonElement e : rows.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            if (Json.num(d, "Quantity") > 0) {
                wanted.merge(Json.num(d, "ProductID"), Json.num(d, "Quantity"), Integer::sum);
            }
        }
        for (Map.Entry<Integer, Integer> w : wanted.entrySet()) {
            JsonObject line = null;
            for (JsonElement e : o.getAsJsonArray("Products")) {
                if (Json.num(e.getAsJsonObject(), "ProductID") == w.getKey()) {
                    line = e.getAsJsonObject();
                }
            }
            if (line == null) {
                return "The product is not in this order";
            }
            if (Json.num(line, "DispatchQuantity") + w.getValue() > Json.num(line, "Quantity") + Json.num(line, "FOCQuantity")) {
                return "More than ordered of " + Json.text(line, "Name");
            }
        }
        for (JsonElement e : rows.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            int qty = Json.num(d, "Quantity");
            if (qty <= 0) {
                continue;
            }
            s.add("dispatches", "ID", Json.obj("SalesOrderID", Json.num(o, "ID"), "ProductID", Json.num(d, "ProductID"), "Quantity", qty,
                    "RefrenceNo", Json.text(d, "RefrenceNo"), "Remarks", ProductArea.decoded(Json.text(d, "Remarks")), "CompanyID", Books.companyOf(u),
                    "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now()));
            for (JsonElement l : o.getAsJsonArray("Products")) {
                JsonObject line = l.getAsJsonObject();
                if (Json.num(line, "ProductID") == Json.num(d, "ProductID")) {
                    line.addProperty("DispatchQuantity", Json.num(line, "DispatchQuantity") + qty);
                    break;
                }
            }
            JsonObject p = ProductArea.product(s, Json.num(d, "ProductID"));
            if (p != null) {
                p.addProperty("OnHandStock", Json.num(p, "OnHandStock") - qty);
                ProductArea.stock(s, p);
            }
        }
        dispatchStatus(o);
        o.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        o.addProperty("LastModifiedTime", Json.now());
        return null;
    }

    private static Object dispatch(Store s, Request req, JsonObject u) {
        JsonObject q = req.json("get_SalesOrderDetails");
        JsonObject o = visible(s, "salesOrders", Json.num(q, "ID"), u);
        if (o == null) {
            return Json.fail("No such sales order");
        }
        String why = give(s, o, req.jsonAny("add_SalesOrderProducts"), u);
        return why != null ? Json.fail(why) : listed(s, "Dispatch saved successfully", o);
    }

    /** Dispatch of several orders at once (salesOrderProducts: orders with ID and dispatchProducts). */
    private static Object bulkDispatch(Store s, Request req, JsonObject u) {
        JsonElement sent = req.jsonAny("salesOrderProducts");
        if (sent == null || !sent.isJsonArray()) {
            return Json.fail("Select the orders to dispatch");
        }
        int n = 0;
        List<String> problems = new ArrayList<>();
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            JsonObject o = visible(s, "salesOrders", Json.num(d, "ID"), u);
            String why = o == null ? "No such sales order" : give(s, o, d.get("dispatchProducts"), u);
            if (why == null) {
                n++;
            } else {
                problems.add(Json.num(d, "ID") + ": " + why);
            }
        }
        return n == 0 ? Json.fail(problems.isEmpty() ? "Nothing to dispatch" : String.join("; ", problems))
                : Json.ok(n + " orders dispatched" + (problems.isEmpty() ? "" : "; " + String.join("; ", problems)), null);
    }

    private static Object dispatched(Store s, JsonObject q, JsonObject u) {
        JsonObject o = visible(s, "salesOrders", Json.num(q, "SalesOrderID"), u);
        if (o == null) {
            return Json.fail("No such sales order");
        }
        JsonArray a = new JsonArray();
        for (JsonObject x : s.find("dispatches", x -> Json.num(x, "SalesOrderID") == Json.num(o, "ID"))) {
            JsonObject row = Json.without(x, "CompanyID");
            JsonArray list = new JsonArray();
            list.add(Json.obj("ID", Json.num(x, "ID"), "SalesOrderID", Json.num(x, "SalesOrderID"), "ProductID", Json.num(x, "ProductID"),
                    "Quantity", Json.num(x, "Quantity"), "RefrenceNo", Json.text(x, "RefrenceNo"), "CreatedBy", Json.num(x, "CreatedBy"),
                    "CreatedTime", Json.text(x, "CreatedTime")));
            row.add("proudctDispatchList", list);
            a.add(row);
        }
        return Json.ok(a.size() == 0 ? "Nothing dispatched yet" : "Dispatched items", a);
    }

    // ---- proposals --------------------------------------------------------------------------

    private static Object saveProposal(Store s, Request req, JsonObject u) {
        JsonObject d = req.json("addproposaljson");
        JsonElement sent = req.jsonAny("addproposalproductjson");
        if (CustomerArea.client(s, u, Json.num(d, "CustomerID")) == null) {
            return Json.fail("Select the customer");
        }
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            return Json.fail("Add the products of the proposal");
        }
        boolean add = Json.num(d, "ID") == 0;
        int approver = Books.approverFor(s, u, "ManagerProposalApproval", "AdminProposalApproval");
        JsonObject o;
        if (add) {
            o = Json.obj("CompanyID", Books.companyOf(u), "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now(),
                    "AssignedTo", Json.num(u, "UserID"), "AssignedBy", Json.num(u, "UserID"), "SeriesPostfix", Books.nextPostfix(s, "proposals", u));
            s.add("proposals", "ID", o);
        } else {
            o = visible(s, "proposals", Json.num(d, "ID"), u);
            if (o == null) {
                return Json.fail("No such proposal");
            }
        }
        for (String k : new String[]{"CustomerID", "LeadID", "GrossAmount", "LocalTaxID", "LocalTaxValue", "LocalTaxSurcharge", "NetAmount",
                "Description", "SeriesPrefix", "ServiceTax", "Surcharges"}) {
            if (d.has(k) && !d.get(k).isJsonNull()) {
                o.add(k, d.get(k));
            }
        }
        JsonObject lead = req.json("leadparamjson");
        if (lead.size() > 0) {
            o.add("Lead", lead);
        }
        o.add("Products", Books.lines(s, sent, "ProposalID", Json.num(o, "ID")));
        if (Json.text(o, "SeriesPrefix").isEmpty()) {
            JsonObject settings = SettingsArea.settingsOf(s, Books.companyOf(u));
            o.addProperty("SeriesPrefix", settings == null ? "PR" : Json.text(settings, "ProposalFormat"));
        }
        o.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        o.addProperty("LastModifiedTime", Json.now());
        complete(o);
        references(s, o);
        o.addProperty("StatusID", approver > 0 ? 1 : 2);
        o.addProperty("ApprovedBy", approver > 0 ? 0 : Json.num(u, "UserID"));
        if (approver > 0) {
            askApproval(s, o, u, approver, "PRA", 108, "proposal");
        }
        return listed(s, add ? approver > 0 ? "Proposal has been created and sent for approval" : "Proposal has been created successfully"
                : approver > 0 ? "Proposal has been updated and sent for approval" : "Proposal has been updated successfully", o);
    }
}
