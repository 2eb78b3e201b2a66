package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sales targets ("salesTargets", results/SalesTarget keys: a value (TargetTypeID 1) or quantity
 * target over StartDate to EndDate, for product categories or subcategories (ProductsList) and
 * users (UsersList); UserID is the first user, so that the target shows in that user's download)
 * and what each user achieved: the approved invoices the user created in the period, by the
 * target's subcategories (results/Achievement).
 */
final class TargetArea {

    private TargetArea() {
    }

    static void register(Router r, Store s) {
        r.on("/salesproprod/addSalesTarget", Auth.guard(s, (req, u) -> save(s, req, u)));
        r.on("/salesproprod/assignsalestargetusers", Auth.guard(s, (req, u) -> assign(s, req, u)));
        r.on("/salesproprod/delsalestargetdetails", Auth.guard(s, (req, u) -> delete(s, req.json("delsalestarget"), u)));
        r.on("/salesproprod/getsalestargetdetails", Books.guardJson(s, "getsalestarget", (req, u) -> assigned(s, u)));
        r.on("/salesproprod/getcreatedsalestargetdetails", Books.guardJson(s, "getsalestarget", (req, u) -> created(s, u)));
        r.on("/salesproprod/gettargetachievementdetails", Auth.guard(s, (req, u) -> achievement(s, req, u)));
    }

    static List<Integer> usersOf(JsonObject t) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : t.has("UsersList") ? t.getAsJsonArray("UsersList") : new JsonArray()) {
            ids.add(Json.num(e.getAsJsonObject(), "UserID"));
        }
        return ids;
    }

    private static JsonArray users(JsonElement sent, int targetId, JsonObject t) {
        JsonArray a = new JsonArray();
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject();
                a.add(Json.obj("ID", a.size() + 1, "Sales_Target_ID", targetId, "UserID", Json.num(d, "UserID"),
                        "StartDate", Json.text(d, "StartDate").isEmpty() ? Json.text(t, "StartDate") : Json.text(d, "StartDate"),
                        "EndDate", Json.text(d, "EndDate").isEmpty() ? Json.text(t, "EndDate") : Json.text(d, "EndDate"), "IsActive", 1, "localID", 0));
            }
        }
        return a;
    }

    /** A target (add_SalesTargetDetails, with ID for a change), its products and users; answered in a list. */
    private static Object save(Store s, Request req, JsonObject u) {
        JsonObject d = req.json("add_SalesTargetDetails");
        JsonElement products = req.jsonAny("add_SalesTargetProducts");
        JsonElement users = req.jsonAny("add_SalesTargetUsers");
        if (Json.parse(Json.text(d, "StartDate")) == null || Json.parse(Json.text(d, "EndDate")) == null) {
            return Json.fail("Enter the period of the target");
        }
        if (users == null || !users.isJsonArray() || users.getAsJsonArray().size() == 0) {
            return Json.fail("Select the users of the target");
        }
        List<Integer> allowed = new ArrayList<>();
        for (JsonObject m : Books.visibleUsers(s, u)) {
            allowed.add(Json.num(m, "UserID"));
        }
        for (JsonElement e : users.getAsJsonArray()) {
            if (!allowed.contains(Json.num(e.getAsJsonObject(), "UserID"))) {
                return Json.fail("You can set targets for your team only");
            }
        }
        boolean add = Json.num(d, "ID") == 0;
        JsonObject t;
        if (add) {
            t = Json.obj("CompanyID", Books.companyOf(u), "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now(), "IsActive", 1,
                    "SeriesPrefix", "ST", "SeriesPostfix", Books.nextPostfix(s, "salesTargets", u), "TimelineID", 0);
            s.add("salesTargets", "ID", t);
        } else {
            t = Books.ofCompany(s, "salesTargets", "ID", Json.num(d, "ID"), u);
            if (t == null) {
                return Json.fail("No such target");
            }
        }
        for (String k : new String[]{"TimeperiodID", "Recuring", "StartDate", "EndDate", "TargetTypeID", "TargetQuantity", "TargetValue",
                "IncentiveQuantity", "IncentiveValue"}) {
            if (d.has(k) && !d.get(k).isJsonNull()) {
                t.add(k, d.get(k));
            }
        }
        Books.zeros(t, "TimeperiodID", "Recuring", "TargetTypeID", "TargetQuantity", "TargetValue", "IncentiveQuantity", "IncentiveValue");
        JsonArray lines = new JsonArray();
        if (products != null && products.isJsonArray()) {
            for (JsonElement e : products.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                lines.add(Json.obj("ID", lines.size() + 1, "ProductCatID", Json.num(p, "ProductCatID"), "ProductSubCatID", Json.num(p, "ProductSubCatID"),
                        "localID", 0));
            }
        }
        t.add("ProductsList", lines);
        t.add("UsersList", users(users, Json.num(t, "ID"), t));
        t.addProperty("UserID", usersOf(t).get(0));
        t.addProperty("StatusID", 2);
        t.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        t.addProperty("LastModifiedTime", Json.now());
        for (int id : usersOf(t)) {
            if (id != Json.num(u, "UserID")) {
                Records.alert(s, id, 0, Records.name(u) + " set you a sales target from " + Records.day(s, u, Json.text(t, "StartDate")) + " to "
                        + Records.day(s, u, Json.text(t, "EndDate")), "STG" + Json.num(t, "ID"), Json.obj("ID", Json.num(u, "UserID")));
            }
        }
        JsonArray a = new JsonArray();
        a.add(t.deepCopy());
        return Json.ok(add ? "Sales target added successfully" : "Sales target updated successfully", a);
    }

    /** More users for a target (assigntarget: rows of UserID and Sales_Target_ID). */
    private static Object assign(Store s, Request req, JsonObject u) {
        JsonElement sent = req.jsonAny("assigntarget");
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            return Json.fail("Select the users");
        }
        JsonObject t = Books.ofCompany(s, "salesTargets", "ID", Json.num(sent.getAsJsonArray().get(0).getAsJsonObject(), "Sales_Target_ID"), u);
        if (t == null) {
            return Json.fail("No such target");
        }
        JsonArray list = t.has("UsersList") ? t.getAsJsonArray("UsersList") : new JsonArray();
        for (JsonElement e : users(sent, Json.num(t, "ID"), t)) {
            if (!usersOf(t).contains(Json.num(e.getAsJsonObject(), "UserID"))) {
                e.getAsJsonObject().addProperty("ID", list.size() + 1);
                list.add(e);
            }
        }
        t.add("UsersList", list);
        if (Json.num(t, "UserID") == 0 && list.size() > 0) {
            t.addProperty("UserID", usersOf(t).get(0));
        }
        return Json.ok("Target assigned", t.deepCopy());
    }

    private static Object delete(Store s, JsonObject d, JsonObject u) {
        JsonObject t = Books.ofCompany(s, "salesTargets", "ID", Json.num(d, "ID"), u);
        if (t == null) {
            return Json.fail("No such target");
        }
        if (!Records.isAdmin(u) && Json.num(t, "CreatedBy") != Json.num(u, "UserID")) {
            return Json.fail("You can delete only the targets you set");
        }
        s.remove("salesTargets", "ID", Json.num(t, "ID"));
        return Json.ok("Sales target deleted", null);
    }

    private static Object assigned(Store s, JsonObject u) {
        List<JsonObject> list = s.find("salesTargets", t -> Json.num(t, "CompanyID") == Books.companyOf(u) && usersOf(t).contains(Json.num(u, "UserID")));
        return Json.ok(list.isEmpty() ? "No targets" : "Sales targets", Store.array(list));
    }

    private static Object created(Store s, JsonObject u) {
        List<JsonObject> list = s.find("salesTargets", t -> Json.num(t, "CompanyID") == Books.companyOf(u) && Json.num(t, "CreatedBy") == Json.num(u, "UserID"));
        return Json.ok(list.isEmpty() ? "No targets" : "Sales targets", Store.array(list));
    }

    /**
     * What each user asked (getsalestargetusers: UserID, StartDate, EndDate) achieved of a target
     * (getsalestarget: ID): per subcategory of the target (getsalestargetproducts; 0 for all), the
     * quantity and value of the user's approved invoices in the period.
     */
    private static Object achievement(Store s, Request req, JsonObject u) {
        JsonObject q = req.json("getsalestarget");
        JsonObject t = Books.ofCompany(s, "salesTargets", "ID", Json.num(q, "ID"), u);
        if (t == null) {
            return Json.fail("No such target");
        }
        JsonElement productsSent = req.jsonAny("getsalestargetproducts");
        JsonArray products = productsSent != null && productsSent.isJsonArray() ? productsSent.getAsJsonArray() : t.getAsJsonArray("ProductsList");
        JsonElement usersSent = req.jsonAny("getsalestargetusers");
        JsonArray users = usersSent != null && usersSent.isJsonArray() ? usersSent.getAsJsonArray() : t.getAsJsonArray("UsersList");
        JsonArray out = new JsonArray();
        for (JsonElement e : users) {
            JsonObject tu = e.getAsJsonObject();
            int id = Json.num(tu, "UserID");
            String from = Json.text(tu, "StartDate").isEmpty() ? Json.text(t, "StartDate") : Json.text(tu, "StartDate");
            String to = Json.text(tu, "EndDate").isEmpty() ? Json.text(t, "EndDate") : Json.text(tu, "EndDate");
            List<JsonObject> invoices = s.find("invoices", i -> Json.num(i, "CompanyID") == Books.companyOf(u) && Json.num(i, "CreatedBy") == id
                    && Json.num(i, "StatusID") == 2 && Books.within(i, "CreatedTime", from, to));
            JsonArray lines = new JsonArray();
            JsonArray wanted = products == null || products.size() == 0 ? new JsonArray() : products;
            if (wanted.size() == 0) {
                wanted.add(Json.obj("ProductSubCatID", 0, "ProductCatID", 0));
            }
            for (JsonElement pe : wanted) {
                JsonObject p = pe.getAsJsonObject();
                int qty = 0;
                double value = 0;
                for (JsonObject inv : invoices) {
                    for (JsonElement le : inv.getAsJsonArray("Products")) {
                        JsonObject l = le.getAsJsonObject();
                        JsonObject product = ProductArea.product(s, Json.num(l, "ProductID"));
                        boolean counts = Json.num(p, "ProductSubCatID") > 0 ? product != null && Json.num(product, "ProductSubCatId") == Json.num(p, "ProductSubCatID")
                                : Json.num(p, "ProductCatID") <= 0 || product != null && Json.num(product, "ProductCatId") == Json.num(p, "ProductCatID");
                        if (counts) {
                            qty += Json.num(l, "Quantity");
                            value += Json.dbl(l, "ProductAmount");
                        }
                    }
                }
                lines.add(Json.obj("ProductSubCatID", Json.num(p, "ProductSubCatID"), "Quantity", qty, "Value", (int) Math.round(value)));
            }
            JsonObject m = Records.user(s, id);
            out.add(Json.obj("ID", out.size() + 1, "UserID", id, "Sales_Target_ID", Json.num(t, "ID"), "UserName", Records.name(m),
                    "StartDate", from, "EndDate", to, "InvoiceList", lines));
        }
        JsonObject a = Json.obj("ID", Json.num(t, "ID"), "TimeperiodID", Json.num(t, "TimeperiodID"), "Recuring", Json.num(t, "Recuring"),
                "CompanyID", Json.num(t, "CompanyID"), "CreatedBy", Json.num(t, "CreatedBy"), "UserID", Json.num(t, "UserID"),
                "TargetTypeID", Json.num(t, "TargetTypeID"), "StartDate", Json.text(t, "StartDate"), "EndDate", Json.text(t, "EndDate"),
                "TargetQuantity", Json.dbl(t, "TargetQuantity"), "TargetValue", Json.dbl(t, "TargetValue"), "IncentiveQuantity", Json.dbl(t, "IncentiveQuantity"),
                "IncentiveValue", Json.dbl(t, "IncentiveValue"), "UsersList", out);
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", "Achievement");
        o.add("data", a);
        return o;
    }
}
