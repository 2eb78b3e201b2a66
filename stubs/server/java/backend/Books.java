package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;

/**
 * What the customer, product, order, money, target and report areas share: new ids, the calls
 * that carry the user and token inside their JSON, the customer list answer ("map"), the
 * approvals the company's settings ask for, and the figures of an order line.
 */
final class Books {

    private Books() {
    }

    /**
     * Stores a record under the next free number of key, counted over the given kinds (customers
     * and vendors share one series, products are numbered under ProductId); returns that number.
     */
    static int insert(Store s, String kind, String key, JsonObject o, String... sharing) {
        int id = 0;
        String[] kinds = sharing.length == 0 ? new String[]{kind} : sharing;
        for (String k : kinds) {
            for (JsonObject x : s.list(k)) {
                id = Math.max(id, Json.num(x, key));
            }
        }
        id++;
        s.add(kind, key, o);
        o.addProperty(key, id);
        if (!"ID".equals(key) && o.has("ID")) {
            o.addProperty("ID", id);
        }
        return id;
    }

    /** A call whose user and token travel inside a JSON field (UserID or CreatedBy, TokenID). */
    static Handler guardJson(Store s, String field, Auth.UserHandler h) {
        return req -> {
            JsonObject q = req.json(field);
            int id = req.getInt("UserID") > 0 ? req.getInt("UserID") : Json.num(q, "UserID") > 0 ? Json.num(q, "UserID") : Json.num(q, "CreatedBy");
            String token = req.get("TokenID", Json.text(q, "TokenID"));
            JsonObject u = Records.user(s, id);
            if (u == null || token.isEmpty() || !token.equals(Json.text(u, "TokenID"))) {
                return Json.invalidToken();
            }
            return h.handle(req, u);
        };
    }

    static int companyOf(JsonObject u) {
        return Json.num(u, "CompanyID");
    }

    /** The records of a kind that belong to the user's company. */
    static List<JsonObject> ofCompany(Store s, String kind, JsonObject u) {
        return s.find(kind, o -> SyncArea.company(o) == companyOf(u));
    }

    static JsonObject ofCompany(Store s, String kind, String key, Object id, JsonObject u) {
        for (JsonObject o : s.find(kind, o -> Json.text(o, key).equals(String.valueOf(id)))) {
            if (SyncArea.company(o) == companyOf(u)) {
                return o;
            }
        }
        return null;
    }

    static boolean active(JsonObject o) {
        return !"false".equals(Json.text(o, "isActive")) && !"0".equals(Json.text(o, "IsActive"))
                && !"false".equals(Json.text(o, "IsActive"));
    }

    /** Customers and vendors in the answer shape results/MapCustomerResponse: {"map": {status, message, data, totalPages}}. */
    static JsonObject map(List<JsonObject> items, int page, int size) {
        int pages = Math.max(1, (items.size() + size - 1) / size);
        JsonArray data = new JsonArray();
        for (int i = (Math.max(1, page) - 1) * size; i < Math.min(items.size(), Math.max(1, page) * size); i++) {
            data.add(items.get(i).deepCopy());
        }
        JsonObject m = Json.ok(items.isEmpty() ? "No customers found" : "Customers", data);
        m.addProperty("totalPages", pages);
        return Json.obj("map", m);
    }

    static String customerName(Store s, int id) {
        JsonObject c = AttendanceArea.client(s, id);
        return c == null ? "" : Json.text(c, "Name");
    }

    /**
     * The user who must approve what the user makes, when the company's setting for it (a key of
     * the advance settings, e.g. ManagerSalesOrderApproval) is on; 0 when it goes through at once.
     * An admin's own records never wait.
     */
    static int approverFor(Store s, JsonObject u, String... settingKeys) {
        if (Records.isAdmin(u)) {
            return 0;
        }
        JsonObject settings = SettingsArea.settingsOf(s, companyOf(u));
        boolean on = false;
        for (String k : settingKeys) {
            on |= settings != null && Json.num(settings, k) == 1;
        }
        int approver = Records.approver(s, u);
        return on && approver != Json.num(u, "UserID") ? approver : 0;
    }

    /** The next number of a company's series of a kind (SeriesPostfix). */
    static int nextPostfix(Store s, String kind, JsonObject u) {
        int n = 0;
        for (JsonObject o : ofCompany(s, kind, u)) {
            n = Math.max(n, Json.num(o, "SeriesPostfix"));
        }
        return n + 1;
    }

    /** Sets 0 for the number keys that are absent or null (the app reads them with getInt/getDouble). */
    static JsonObject zeros(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!o.has(k) || o.get(k).isJsonNull() || o.get(k).isJsonPrimitive() && o.get(k).getAsString().isEmpty()) {
                o.addProperty(k, 0);
            }
        }
        return o;
    }

    /** The keys of a product line the app reads with getDouble/getInt. */
    static final String[] LINE_NUMBERS = {"ProductID", "Price", "Quantity", "ProductAmount", "Discount", "ServiceTax",
            "ServiceTaxSurcharge", "ServiceSurcharge", "VAT", "VATSurcharge", "VATAdditionalTax", "ExciseDuty", "ExciseSurcharge",
            "CST", "CSTSurcharge", "SGSTTax", "SGSTSurcharges", "CGSTTax", "CGSTSurcharges", "IGSTTax", "IGSTSurcharges", "GSTEnabled",
            "DispatchQuantity", "ReceivedQuantity", "DiscountA", "DiscountB", "DiscountC", "Maxdiscount", "VATPercentage", "FOCQuantity",
            "DiscountType", "CustomerClass", "IsPromotional", "MaxDiscountManagerApproval", "VendorID"};

    /**
     * A line of an order, proposal, invoice or purchase order as stored: the sent line, the
     * product's name, the parent's id under parentKey, and its amount (price times quantity) when
     * the app sent none.
     */
    static JsonObject line(Store s, JsonObject sent, String parentKey, int parentId) {
        JsonObject l = sent.deepCopy();
        l.addProperty(parentKey, parentId);
        zeros(l, LINE_NUMBERS);
        if (Json.text(sent, "GSTEnabled").isEmpty()) {
            // the app sends no flag: a line is GST unless it carries VAT or CST and no GST rate
            boolean vat = Json.dbl(l, "VAT") + Json.dbl(l, "CST") > 0;
            l.addProperty("GSTEnabled", !vat || Json.dbl(l, "SGSTTax") + Json.dbl(l, "CGSTTax") + Json.dbl(l, "IGSTTax") > 0 ? 1 : 0);
        }
        if (Json.dbl(l, "ProductAmount") == 0) {
            l.addProperty("ProductAmount", Json.dbl(l, "Price") * Json.num(l, "Quantity"));
        }
        JsonObject p = s.first("products", "ProductId", Json.num(l, "ProductID"));
        if (!l.has("Name") || Json.text(l, "Name").isEmpty()) {
            l.addProperty("Name", p == null ? "" : Json.text(p, "ProductName"));
        }
        Json.blanks(l, "VATFrom", "InclusiveExclusive");
        return l;
    }

    static JsonArray lines(Store s, JsonElement sent, String parentKey, int parentId) {
        JsonArray a = new JsonArray();
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    a.add(line(s, e.getAsJsonObject(), parentKey, parentId));
                }
            }
        }
        return a;
    }

    /** Whether a record's time (CreatedTime or the given key) falls between two dates sent in any known format; open ends count. */
    static boolean within(JsonObject o, String key, String from, String to) {
        Date d = Json.parse(Json.text(o, key));
        Date a = Json.parse(from);
        Date b = Json.parse(to);
        if (d == null) {
            return a == null && b == null;
        }
        if (b != null && to.trim().length() <= 10) {
            // a day alone counts to its end
            b = new Date(b.getTime() + 24L * 3600 * 1000 - 1);
        }
        return (a == null || !d.before(a)) && (b == null || !d.after(b));
    }

    /** The user and the members the user may see: everyone of the company for an admin, else the user's team. */
    static List<JsonObject> visibleUsers(Store s, JsonObject u) {
        List<JsonObject> out = Records.isAdmin(u) ? Records.members(s, companyOf(u)) : Records.team(s, u);
        if (!out.contains(u)) {
            out.add(0, u);
        }
        return out;
    }
}
