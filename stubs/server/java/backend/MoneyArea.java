package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Money: invoices ("invoices", lines keyed by InvoiceID) and the payments received on them
 * ("invoicePayments"; PaymentRecvdAmt and PaymentStatusID 1 unpaid, 2 part paid, 3 paid follow
 * them), purchase orders ("purchaseOrders", lines under ProductsList) with the payments made
 * ("poPayments", PaymentMadeAmount) and the items received ("poReceived", which raise the
 * purchase product's Quantity and the line's ReceivedQuantity; ProductReceivedStatusID 1 none,
 * 2 part, 3 all), and the follow-ups of the collections of visits ("visitCollections", which
 * VisitStepArea stores). An invoice or purchase
 * order of a member waits for approval when the company asks for it (ManagerInvoiceApproval /
 * AdminInvoiceApproval: type 111, INA + id; ManagerPurchaseOrderApproval: type 110, POA + id).
 */
final class MoneyArea {

    private MoneyArea() {
    }

    static void register(Router r, Store s) {
        r.on("/salesproprod/addinvoice", Auth.guard(s, (req, u) -> saveInvoice(s, req, u)));
        r.on("/api/delinvoice", Auth.guard(s, (req, u) -> OrderArea.deleteRecord(s, "invoices", req.json("delinvoicejson"), u, "Invoice")));
        r.on("/salesproprod/delinvoice", Auth.guard(s, (req, u) -> OrderArea.deleteRecord(s, "invoices", req.json("delinvoicejson"), u, "Invoice")));
        r.on("/salesproprod/approveRejectInvoice", Auth.guard(s, (req, u) -> OrderArea.decide(s, "invoices", req.json("approveRejectInvoiceJson"), u, "INA", 111, "invoice")));
        r.on("/salesproprod/getinvoices", Auth.guard(s, (req, u) -> OrderArea.one(s, "invoices", req.json("getinvoicesjson"), u)));
        r.on("/salesproprod/invoicepaymentreceive", Auth.guard(s, (req, u) -> receive(s, req, u)));
        r.on("/salesproprod/getinvoicepaymenthistory", Auth.guard(s, (req, u) -> invoicePayments(s, req.json("getinvoicehistoryjson"), u)));
        // BeatPlanArea answers the states' cities and districts on the same path
        Handler states = r.find("/salesproprod/getcollectionlist");
        Handler due = Auth.guard(s, (req, u) -> dueInvoices(s, req, u));
        r.on("/salesproprod/getcollectionlist", req -> states != null && req.get("getjson") == null ? states.handle(req) : due.handle(req));
        r.on("/salesproprod/addPurchaseOrder", Auth.guard(s, (req, u) -> savePurchaseOrder(s, req, u)));
        r.on("/salesproprod/delPurchaseOrder", Auth.guard(s, (req, u) -> OrderArea.deleteRecord(s, "purchaseOrders", req.json("delete_PurchaseOrder"), u, "Purchase order")));
        r.on("/salesproprod/approveRejectPurchaseOrder", Auth.guard(s, (req, u) -> OrderArea.decide(s, "purchaseOrders", req.json("approveRejectPurchaseOrderJson"), u, "POA", 110, "purchase order")));
        r.on("/salesproprod/assignpurchaseorder", Auth.guard(s, (req, u) -> OrderArea.assign(s, "purchaseOrders", req.json("inputjson"), u, "Purchase order")));
        r.on("/salesproprod/closepurchaseorder", Auth.guard(s, (req, u) -> OrderArea.close(s, "purchaseOrders", req.json("close_purchaseorder"), u, "Purchase order")));
        r.on("/salesproprod/getPurchaseOrderClose", Auth.guard(s, (req, u) -> OrderArea.history(s, "purchaseOrders", req.json("getPurchaseOrderClosejson"), u)));
        r.on("/salesproprod/getPurchaseOrder", Auth.guard(s, (req, u) -> OrderArea.one(s, "purchaseOrders", req.json("get_PurchaseOrder"), u)));
        r.on("/salesproprod/makePOPayment", Auth.guard(s, (req, u) -> pay(s, req, u)));
        r.on("/salesproprod/getPurchaseOrderPaymentHistory", Auth.guard(s, (req, u) -> poPayments(s, req.json("get_PurchaseOrderPaymentHistory"), u)));
        r.on("/salesproprod/addPurchaseOrderProductReceived", Auth.guard(s, (req, u) -> receiveItems(s, req, u)));
        r.on("/salesproprod/getPurchaseOrderProductReceived", Auth.guard(s, (req, u) -> received(s, req.json("get_PurchaseProductReceived"), u)));
        r.on("/salesproprod/getvisitcollectionlist", Auth.guard(s, (req, u) -> collections(s, req, u)));
    }

    // ---- invoices ---------------------------------------------------------------------------

    private static Object saveInvoice(Store s, Request req, JsonObject u) {
        JsonObject d = req.json("addinvoicejson");
        JsonElement sent = req.jsonAny("addinvoiceproductjson");
        if (CustomerArea.client(s, u, Json.num(d, "CustomerID")) == null) {
            return Json.fail("Select the customer");
        }
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            return Json.fail("Add the products of the invoice");
        }
        JsonObject settings = SettingsArea.settingsOf(s, Books.companyOf(u));
        if (!Records.isAdmin(u) && Json.num(u, "roleID") >= 8 && settings != null && Json.num(settings, "SalesExecutiveCreateInvoice") == 0
                && Json.num(d, "ID") == 0) {
            return Json.fail("You are not allowed to create invoices");
        }
        boolean add = Json.num(d, "ID") == 0;
        int approver = Books.approverFor(s, u, "ManagerInvoiceApproval", "AdminInvoiceApproval");
        JsonObject o;
        if (add) {
            o = Json.obj("CompanyID", Books.companyOf(u), "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now(), "IsActive", 1,
                    "AssignedTo", Json.num(u, "UserID"), "PaymentRecvdAmt", 0.0, "SeriesPostfix", Books.nextPostfix(s, "invoices", u));
            s.add("invoices", "ID", o);
        } else {
            o = OrderArea.visible(s, "invoices", Json.num(d, "ID"), u);
            if (o == null) {
                return Json.fail("No such invoice");
            }
        }
        for (String k : new String[]{"CustomerID", "SalesOrderID", "LeadID", "ProposalID", "GrossAmount", "LocalTaxID", "LocalTaxValue",
                "LocalTaxSurcharge", "NetAmount", "Description", "TNC", "SeriesPrefix", "InvoiceDueDate", "DeliveryDaysID", "ServiceTax",
                "ServiceTaxSurcharge"}) {
            if (d.has(k) && !d.get(k).isJsonNull()) {
                o.add(k, d.get(k));
            }
        }
        o.addProperty("Description", ProductArea.decoded(Json.text(o, "Description")));
        o.add("Products", Books.lines(s, sent, "InvoiceID", Json.num(o, "ID")));
        if (Json.text(o, "SeriesPrefix").isEmpty()) {
            o.addProperty("SeriesPrefix", settings == null ? "INV" : Json.text(settings, "InvoiceFormat"));
        }
        if (Json.text(o, "InvoiceDueDate").isEmpty()) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            Date created = Json.parse(Json.text(o, "CreatedTime"));
            c.setTime(created == null ? new Date() : created);
            c.add(Calendar.DATE, settings == null ? 0 : Json.num(settings, "InvoiceDueDays"));
            o.addProperty("InvoiceDueDate", Json.format(c.getTime(), Json.DATE_TIME));
        }
        o.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        o.addProperty("LastModifiedTime", Json.now());
        OrderArea.complete(o);
        OrderArea.references(s, o);
        Books.zeros(o, "PaymentRecvdAmt");
        paymentStatus(o);
        o.addProperty("StatusID", approver > 0 ? 1 : 2);
        o.addProperty("ApprovedBy", approver > 0 ? 0 : Json.num(u, "UserID"));
        if (approver > 0) {
            OrderArea.askApproval(s, o, u, approver, "INA", 111, "invoice");
        }
        return Json.ok(add ? approver > 0 ? "Invoice has been created and sent for approval" : "Invoice has been created successfully"
                : approver > 0 ? "Invoice has been updated and sent for approval" : "Invoice has been updated successfully", OrderArea.view(s, o));
    }

    private static void paymentStatus(JsonObject o) {
        double paid = Json.dbl(o, "PaymentRecvdAmt");
        o.addProperty("PaymentStatusID", paid <= 0 ? 1 : paid + 0.005 >= Json.dbl(o, "NetAmount") ? 3 : 2);
    }

    /** The invoice a payment is for: ID or InvoiceID of either JSON sent. */
    private static int idOf(JsonObject a, JsonObject b, String... keys) {
        for (JsonObject o : new JsonObject[]{a, b}) {
            for (String k : keys) {
                if (Json.num(o, k) > 0) {
                    return Json.num(o, k);
                }
            }
        }
        return 0;
    }

    /** A payment received (invoicepaymenthistoryjson: PayModeID, ReferNo, Amount, Date) on an invoice. */
    private static Object receive(Store s, Request req, JsonObject u) {
        JsonObject head = req.json("invoicepaymentreceiveJson");
        JsonObject pay = req.json("invoicepaymenthistoryjson");
        JsonObject o = OrderArea.visible(s, "invoices", idOf(pay, head, "InvoiceID", "ID"), u);
        if (o == null) {
            return Json.fail("No such invoice");
        }
        if (Json.num(o, "StatusID") != 2) {
            return Json.fail("Payment can be received only on an approved invoice");
        }
        double amount = Json.dbl(pay, "Amount") > 0 ? Json.dbl(pay, "Amount") : Json.dbl(head, "Amount");
        double left = Json.dbl(o, "NetAmount") - Json.dbl(o, "PaymentRecvdAmt");
        if (amount <= 0) {
            return Json.fail("Enter the amount received");
        }
        if (amount > left + 0.005) {
            return Json.fail(String.format(java.util.Locale.US, "The amount is more than the %.2f due", left));
        }
        s.add("invoicePayments", "ID", Json.obj("InvoiceID", Json.num(o, "ID"), "CompanyID", Books.companyOf(u),
                "PayModeID", Json.num(pay, "PayModeID") > 0 ? Json.num(pay, "PayModeID") : Json.num(head, "PayModeID"),
                "ReferNo", Json.text(pay, "ReferNo").isEmpty() ? Json.text(head, "ReferNo") : Json.text(pay, "ReferNo"), "Amount", amount,
                "Date", Json.text(pay, "Date").isEmpty() ? Json.now() : Json.text(pay, "Date"), "CreatedBy", Json.num(u, "UserID"),
                "CreatedTime", Json.now()));
        o.addProperty("PaymentRecvdAmt", Json.dbl(o, "PaymentRecvdAmt") + amount);
        paymentStatus(o);
        o.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        o.addProperty("LastModifiedTime", Json.now());
        if (Json.num(o, "CreatedBy") != Json.num(u, "UserID")) {
            Records.alert(s, Json.num(o, "CreatedBy"), 0, String.format(java.util.Locale.US, "%s received %.2f on the invoice %s%d", Records.name(u),
                    amount, Json.text(o, "SeriesPrefix"), Json.num(o, "SeriesPostfix")), "INP" + Json.num(o, "ID"), Json.obj("ID", Json.num(u, "UserID")));
        }
        return Json.ok("Payment has been saved successfully", null);
    }

    /** An invoice with its payments (results/InvoiceDetail in invoiceDetail). */
    private static JsonObject invoiceDetail(Store s, JsonObject o) {
        JsonObject d = OrderArea.view(s, o);
        JsonArray payments = new JsonArray();
        for (JsonObject p : s.find("invoicePayments", p -> Json.num(p, "InvoiceID") == Json.num(o, "ID"))) {
            payments.add(Json.obj("PayModeID", Json.num(p, "PayModeID"), "ReferNo", Json.text(p, "ReferNo"), "Amount", Json.dbl(p, "Amount"),
                    "Date", Json.text(p, "Date")));
        }
        d.add("PaymentHistory", payments);
        JsonObject c = AttendanceArea.client(s, Json.num(o, "CustomerID"));
        if (c != null) {
            d.add("customer", c.deepCopy());
        }
        Date due = Json.parse(Json.text(o, "InvoiceDueDate"));
        d.addProperty("IsOverdue", due != null && due.before(new Date()) && Json.num(o, "PaymentStatusID") != 3);
        d.addProperty("CreatedByName", Records.name(Records.user(s, Json.num(o, "CreatedBy"))));
        d.addProperty("LastModifiedByName", Records.name(Records.user(s, Json.num(o, "LastModifiedBy"))));
        return d;
    }

    private static Object invoicePayments(Store s, JsonObject q, JsonObject u) {
        JsonObject o = OrderArea.visible(s, "invoices", Json.num(q, "ID"), u);
        if (o == null) {
            return Json.fail("No such invoice");
        }
        JsonArray a = new JsonArray();
        a.add(invoiceDetail(s, o));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "Success");
        answer.addProperty("message", "Payment history");
        answer.add("invoiceDetail", a);
        return answer;
    }

    /** Approved invoices the user may see with money still due by EndDate (gettime), oldest due first. */
    private static Object dueInvoices(Store s, Request req, JsonObject u) {
        JsonObject q = req.json("getjson");
        String end = Json.text(req.json("gettime"), "EndDate");
        int who = Json.num(q, "createdBy") > 0 ? Json.num(q, "createdBy") : Json.num(q, "CreatedBy");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : SyncArea.ofUserAndTeam(s, "invoices", u)) {
            if (Json.num(o, "StatusID") == 2 && Json.num(o, "PaymentStatusID") != 3 && (who == 0 || who == Json.num(u, "UserID") || Json.num(o, "CreatedBy") == who)
                    && (end.isEmpty() || Books.within(o, "InvoiceDueDate", "", end))) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing(o -> Json.text(o, "InvoiceDueDate")));
        return Json.ok(list.isEmpty() ? "No payments due" : "Payments due", Json.array(list, o -> invoiceDetail(s, o)));
    }

    // ---- purchase orders --------------------------------------------------------------------

    private static Object savePurchaseOrder(Store s, Request req, JsonObject u) {
        JsonObject d = req.json("add_PurchaseOrder");
        JsonElement sent = req.jsonAny("add_ProductItems");
        JsonObject vendor = CustomerArea.client(s, u, Json.num(d, "VendorID"));
        if (vendor == null || !"V".equals(Json.text(vendor, "Type"))) {
            return Json.fail("Select the vendor");
        }
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            return Json.fail("Add the products of the purchase order");
        }
        boolean add = Json.num(d, "ID") == 0;
        int approver = Books.approverFor(s, u, "ManagerPurchaseOrderApproval");
        JsonObject o;
        if (add) {
            o = Json.obj("CompanyID", Books.companyOf(u), "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now(), "IsActive", 1,
                    "AssignedTo", Json.num(u, "UserID"), "AssignedBy", Json.num(u, "UserID"), "PaymentMadeAmount", 0.0, "ProductReceivedStatusID", 1,
                    "SeriesPostfix", Books.nextPostfix(s, "purchaseOrders", u));
            s.add("purchaseOrders", "ID", o);
        } else {
            o = OrderArea.visible(s, "purchaseOrders", Json.num(d, "ID"), u);
            if (o == null) {
                return Json.fail("No such purchase order");
            }
            if (!s.find("poReceived", x -> Json.num(x, "PurchaseOrderID") == Json.num(o, "ID")).isEmpty()) {
                return Json.fail("Items of this purchase order have been received, it cannot be changed");
            }
        }
        for (String k : new String[]{"VendorID", "SalesOrderID", "GrossTax", "LocalTaxID", "LocalTaxValue", "Surcharges", "NetAmount",
                "DeliveryDays", "Description", "TNC", "SeriesPrefix", "ServiceTax", "ServiceSurcharge"}) {
            if (d.has(k) && !d.get(k).isJsonNull()) {
                o.add(k, d.get(k));
            }
        }
        o.addProperty("Description", ProductArea.decoded(Json.text(o, "Description")));
        JsonArray lines = Books.lines(s, sent, "PurchaseOrderID", Json.num(o, "ID"));
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            JsonObject pp = Books.ofCompany(s, "purchaseProducts", "ID", Json.num(l, "ProductID"), u);
            if (pp != null && Json.text(l, "Name").isEmpty()) {
                l.addProperty("Name", Json.text(pp, "Name"));
            }
            l.addProperty("VendorID", Json.num(o, "VendorID"));
            l.addProperty("ReceivedQuantity", 0);
        }
        o.add("ProductsList", lines);
        o.addProperty("VendorName", Json.text(vendor, "Name"));
        o.addProperty("CustomerID", Json.num(o, "VendorID"));
        JsonObject settings = SettingsArea.settingsOf(s, Books.companyOf(u));
        if (Json.text(o, "SeriesPrefix").isEmpty()) {
            o.addProperty("SeriesPrefix", settings == null ? "PO" : Json.text(settings, "PurchaseOrderFormat"));
        }
        o.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        o.addProperty("LastModifiedTime", Json.now());
        OrderArea.complete(o);
        OrderArea.references(s, o);
        Books.zeros(o, "GrossTax", "Surcharges", "PaymentMadeAmount", "DeliveryDays", "ProductReceivedStatusID");
        o.addProperty("StatusID", approver > 0 ? 1 : 2);
        o.addProperty("ApprovedBy", approver > 0 ? 0 : Json.num(u, "UserID"));
        if (approver > 0) {
            OrderArea.askApproval(s, o, u, approver, "POA", 110, "purchase order");
        }
        return Json.ok(add ? approver > 0 ? "Purchase order has been created and sent for approval" : "Purchase order has been created successfully"
                : "Purchase order has been updated successfully", o.deepCopy());
    }

    /** A payment made on a purchase order (purchaseorderpaymenthistoryjson: Amount, PaymentModeID, RefrenceNo, PaymentDate). */
    private static Object pay(Store s, Request req, JsonObject u) {
        JsonObject head = req.json("purchaseorderpaymentmadejson");
        JsonObject pay = req.json("purchaseorderpaymenthistoryjson");
        JsonObject o = OrderArea.visible(s, "purchaseOrders", idOf(pay, head, "PurchaeOrderID", "PurchaseOrderID", "ID"), u);
        if (o == null) {
            return Json.fail("No such purchase order");
        }
        if (Json.num(o, "StatusID") != 2 && Json.num(o, "StatusID") != 7) {
            return Json.fail("Payment can be made only on an approved purchase order");
        }
        double amount = Json.dbl(pay, "Amount") > 0 ? Json.dbl(pay, "Amount") : Json.dbl(head, "Amount");
        double left = Json.dbl(o, "NetAmount") - Json.dbl(o, "PaymentMadeAmount");
        if (amount <= 0) {
            return Json.fail("Enter the amount paid");
        }
        if (amount > left + 0.005) {
            return Json.fail(String.format(java.util.Locale.US, "The amount is more than the %.2f due", left));
        }
        s.add("poPayments", "ID", Json.obj("PurchaeOrderID", Json.num(o, "ID"), "CompanyID", Books.companyOf(u), "Amount", amount,
                "PaymentModeID", Json.num(pay, "PaymentModeID") > 0 ? Json.num(pay, "PaymentModeID") : Json.num(head, "PaymentModeID"),
                "RefrenceNo", Json.text(pay, "RefrenceNo").isEmpty() ? Json.text(head, "RefrenceNo") : Json.text(pay, "RefrenceNo"),
                "PaymentDate", Json.text(pay, "PaymentDate").isEmpty() ? Json.now() : Json.text(pay, "PaymentDate"), "CreatedBy", Json.num(u, "UserID")));
        o.addProperty("PaymentMadeAmount", Json.dbl(o, "PaymentMadeAmount") + amount);
        o.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        o.addProperty("LastModifiedTime", Json.now());
        return Json.ok("Payment has been saved successfully", null);
    }

    private static Object poPayments(Store s, JsonObject q, JsonObject u) {
        JsonObject o = OrderArea.visible(s, "purchaseOrders", Json.num(q, "ID"), u);
        if (o == null) {
            return Json.fail("No such purchase order");
        }
        JsonArray payments = new JsonArray();
        for (JsonObject p : s.find("poPayments", p -> Json.num(p, "PurchaeOrderID") == Json.num(o, "ID"))) {
            payments.add(Json.without(p, "CompanyID"));
        }
        JsonObject detail = Json.obj("ID", Json.num(o, "ID"), "VendorID", Json.num(o, "VendorID"), "CompanyID", Json.num(o, "CompanyID"),
                "SalesOrderID", Json.num(o, "SalesOrderID"), "GrossTax", Json.dbl(o, "GrossTax"), "LocalTaxID", Json.num(o, "LocalTaxID"),
                "LocalTaxValue", Json.dbl(o, "LocalTaxValue"), "Surcharges", Json.dbl(o, "Surcharges"), "NetAmount", Json.dbl(o, "NetAmount"),
                "DeliveryDays", Json.num(o, "DeliveryDays"), "TNC", Json.text(o, "TNC"), "StatusID", Json.num(o, "StatusID"),
                "ApprovedBy", Json.num(o, "ApprovedBy"), "ApprovedTo", Json.num(o, "ApprovedTo"), "PaymentMadeAmount", Json.dbl(o, "PaymentMadeAmount"),
                "maxdata", payments.size(), "CreatedBy", Json.num(o, "CreatedBy"), "CreatedTime", Json.text(o, "CreatedTime"),
                "TransactionID", Json.num(o, "ID"), "PaymentList", payments, "VendorName", Books.customerName(s, Json.num(o, "VendorID")));
        JsonObject answer = Json.ok("Payment history", null);
        answer.add("poDetail", detail);
        return answer;
    }

    /** Items received on a purchase order (add_PurchaseOrderProducts: rows of ProductID and Quantity). */
    private static Object receiveItems(Store s, Request req, JsonObject u) {
        JsonObject q = req.json("get_PurchaseOrderDetails");
        JsonElement rows = req.jsonAny("add_PurchaseOrderProducts");
        int id = Json.num(q, "ID") > 0 ? Json.num(q, "ID") : Json.num(q, "PurchaseOrderID");
        JsonObject o = OrderArea.visible(s, "purchaseOrders", id, u);
        if (o == null) {
            return Json.fail("No such purchase order");
        }
        if (Json.num(o, "StatusID") != 2) {
            return Json.fail("Items can be received only on an approved purchase order");
        }
        if (rows == null || !rows.isJsonArray() || rows.getAsJsonArray().size() == 0) {
            return Json.fail("Enter the quantities received");
        }
        for (JsonElement e : rows.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            JsonObject line = null;
            for (JsonElement l : o.getAsJsonArray("ProductsList")) {
                if (Json.num(l.getAsJsonObject(), "ProductID") == Json.num(d, "ProductID")) {
                    line = l.getAsJsonObject();
                }
            }
            if (line == null) {
                return Json.fail("The product is not in this purchase order");
            }
            if (Json.num(line, "ReceivedQuantity") + Json.num(d, "Quantity") > Json.num(line, "Quantity")) {
                return Json.fail("More than ordered of " + Json.text(line, "Name"));
            }
        }
        for (JsonElement e : rows.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            int qty = Json.num(d, "Quantity");
            if (qty <= 0) {
                continue;
            }
            s.add("poReceived", "ID", Json.obj("PurchaseOrderID", Json.num(o, "ID"), "ProductID", Json.num(d, "ProductID"), "Quantity", qty,
                    "RefrenceNo", Json.text(d, "RefrenceNo"), "Remarks", ProductArea.decoded(Json.text(d, "Remarks")),
                    "CompanyID", Books.companyOf(u), "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now()));
            for (JsonElement l : o.getAsJsonArray("ProductsList")) {
                JsonObject line = l.getAsJsonObject();
                if (Json.num(line, "ProductID") == Json.num(d, "ProductID")) {
                    line.addProperty("ReceivedQuantity", Json.num(line, "ReceivedQuantity") + qty);
                    break;
                }
            }
            JsonObject pp = Books.ofCompany(s, "purchaseProducts", "ID", Json.num(d, "ProductID"), u);
            if (pp != null) {
                pp.addProperty("Quantity", Json.num(pp, "Quantity") + qty);
            }
        }
        int ordered = 0, got = 0;
        for (JsonElement l : o.getAsJsonArray("ProductsList")) {
            ordered += Json.num(l.getAsJsonObject(), "Quantity");
            got += Json.num(l.getAsJsonObject(), "ReceivedQuantity");
        }
        o.addProperty("ProductReceivedStatusID", got == 0 ? 1 : got >= ordered ? 3 : 2);
        o.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        o.addProperty("LastModifiedTime", Json.now());
        return Json.ok("Received items saved successfully", o.deepCopy());
    }

    private static Object received(Store s, JsonObject q, JsonObject u) {
        JsonObject o = OrderArea.visible(s, "purchaseOrders", Json.num(q, "PurchaseOrderID"), u);
        if (o == null) {
            return Json.fail("No such purchase order");
        }
        List<JsonObject> rows = s.find("poReceived", x -> Json.num(x, "PurchaseOrderID") == Json.num(o, "ID"));
        return Json.ok(rows.isEmpty() ? "Nothing received yet" : "Received items", Json.array(rows, x -> Json.without(x, "CompanyID")));
    }

    // ---- collections ------------------------------------------------------------------------

    /** Collections with a balance whose follow-up falls by EndDate (gettime), of one user (getjson createdBy) or all the user may see. */
    private static Object collections(Store s, Request req, JsonObject u) {
        JsonObject q = req.json("getjson");
        String end = Json.text(req.json("gettime"), "EndDate");
        List<Integer> users = new ArrayList<>();
        for (JsonObject m : Books.visibleUsers(s, u)) {
            users.add(Json.num(m, "UserID"));
        }
        int who = Json.num(q, "createdBy");
        List<JsonObject> list = s.find("visitCollections", c -> Json.num(c, "CompanyID") == Books.companyOf(u) && Json.dbl(c, "balanceValue") > 0
                && (who > 0 ? Json.num(c, "createdBy") == who && users.contains(who) : users.contains(Json.num(c, "createdBy")))
                && !Json.text(c, "followUpDate").isEmpty() && (end.isEmpty() || Books.within(c, "followUpDate", "", end)));
        list.sort(Comparator.comparing(c -> Json.text(c, "followUpDate")));
        return Json.ok(list.isEmpty() ? "No collection follow-ups" : "Collection follow-ups", Json.array(list, c -> Json.without(c, "CompanyID", "CustomerID")));
    }
}
