package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The catalogue: products ("products", results/Product keys, numbered under ProductId),
 * categories with their subcategories ("productCategories", subcategories in subCategory), the
 * products bought from vendors ("purchaseProducts"), the bill of materials ("bom", one row per
 * part), the stock counted at a visit ("visitStocks") and the company's stock (the products'
 * OnHandStock less what approved orders still wait for), promotions ("promotions",
 * results/PromotionData keys) with what customers joined ("entitlements"), and the product drive.
 */
final class ProductArea {

    private ProductArea() {
    }

    static void register(Router r, Store s) {
        r.on("/salesproprod/addproduct", Auth.guard(s, (req, u) -> saveProduct(s, req, u)));
        r.on("/salesproprod/delProduct", Auth.guard(s, (req, u) -> deleteProduct(s, req.json("delete_Product"), u)));
        r.on("/salesproprod/getProduct", Auth.guard(s, (req, u) -> products(s, req.json("get_Product"), u)));
        r.on("/salesproprod/getProductCategoryDetails", Auth.guard(s, (req, u) -> categories(s, u)));
        r.on("/salesproprod/addProductCategory", Auth.guard(s, (req, u) -> saveCategory(s, req.json("add_ProductCategory"), u)));
        r.on("/salesproprod/addProductSubCategory", Auth.guard(s, (req, u) -> saveSubcategory(s, req.json("add_ProductSubCategory"), u)));
        r.on("/service/addProductSubCategory", Auth.guard(s, (req, u) -> saveSubcategory(s, req.json("add_ProductSubCategory"), u)));
        r.on("/salesproprod/delProductCategory", Auth.guard(s, (req, u) -> deleteCategory(s, req.json("delete_ProductCategory"), u)));
        r.on("/app/delProductSubCategory", Auth.guard(s, (req, u) -> deleteSubcategory(s, req.json("delete_ProductSubCategory"), u)));
        r.on("/salesproprod/delProductSubCategory", Auth.guard(s, (req, u) -> deleteSubcategory(s, req.json("delete_ProductSubCategory"), u)));
        r.on("/salesproprod/addpurchaseproducts", Auth.guard(s, (req, u) -> savePurchaseProduct(s, req, u)));
        r.on("/salesproprod/addbomconfig", Auth.guard(s, (req, u) -> saveBom(s, req, u)));
        r.on("/salesproprod/delbomconfig", Auth.guard(s, (req, u) -> deleteBom(s, req.json("delete_bomconfig"), u)));
        r.on("/salesproprod/getVisitStock", Auth.guard(s, (req, u) -> visitStock(s, req.json("getVisitStockJson"), u)));
        r.on("/salesproprod/updateVisitStock", Auth.guard(s, (req, u) -> updateVisitStock(s, req, u)));
        r.on("/salesproprod/viewCompanyStock", Auth.guard(s, (req, u) -> companyStock(s, req, u)));
        r.on("/salesproprod/getPromotionList", Auth.guard(s, (req, u) -> promotions(s, u, 0, null)));
        r.on("/salesproprod/getCustomerApplicablePromotionList", Auth.guard(s, (req, u) -> promotions(s, u, req.getInt("CustomerID"), null)));
        r.on("/salesproprod/getApplicablePromotionList", Auth.guard(s, (req, u) -> promotions(s, u, req.getInt("CustomerID"),
                req.jsonAny("RequestProductList"))));
        r.on("/salesproprod/joinPromotion", Auth.guard(s, (req, u) -> joinPromotion(s, req.json("joinPromotionJson"), u)));
        r.on("/salesproprod/getPendingEntitlementList", Auth.guard(s, (req, u) -> entitlements(s, req.getInt("CustomerID"), u)));
        r.on("/salesproprod/changeEntitlementOTPStatus", Auth.guard(s, (req, u) -> entitlementOtp(s, req.json("EntitlementJson"), u)));
        r.on("/salesproprod/changeEntitlementReceivedStatus", Auth.guard(s, (req, u) -> entitlementReceived(s, req, u)));
        r.on("/salesproprod/getProductsForDrive", Auth.guard(s, (req, u) -> driveProducts(s, req.getInt("CustomerID"), u)));
        r.on("/salesproprod/getSOProductsTotalForDrive", Auth.guard(s, (req, u) -> driveTotals(s, u)));
    }

    // ---- products ---------------------------------------------------------------------------

    static JsonObject product(Store s, int id) {
        return s.first("products", "ProductId", id);
    }

    /** Text the app sends URL-encoded (names, specifications, codes). */
    static String decoded(String t) {
        try {
            return URLDecoder.decode(t, "UTF-8");
        } catch (Exception e) {
            return t;
        }
    }

    private static JsonObject category(Store s, JsonObject u, int id) {
        return Books.ofCompany(s, "productCategories", "ID", id, u);
    }

    private static Object productAnswer(String message, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", message);
        JsonArray a = new JsonArray();
        if (p != null) {
            a.add(p.deepCopy());
        }
        o.add("result", a);
        return o;
    }

    /** A new product, or a change of one (add_product with ProductId), with its purchase details and picture. */
    private static Object saveProduct(Store s, Request req, JsonObject u) {
        JsonObject d = req.json("add_product");
        if (!Records.isAdmin(u)) {
            return Json.fail("Only an admin can manage the products");
        }
        String name = decoded(Json.text(d, "ProductName")).trim();
        if (name.isEmpty()) {
            return Json.fail("Enter the product name");
        }
        JsonObject cat = category(s, u, Json.num(d, "ProductCatId"));
        if (cat == null) {
            return Json.fail("Select the category");
        }
        boolean add = Json.num(d, "ProductId") == 0;
        JsonObject p;
        if (add) {
            p = new JsonObject();
            Books.insert(s, "products", "ProductId", p);
            p.addProperty("CompanyID", Books.companyOf(u));
            p.addProperty("IsActive", 1);
            p.addProperty("OnHandStock", (int) Json.dbl(d, "OpeningInventory"));
            p.addProperty("CreatedTime", Json.now());
        } else {
            p = Books.ofCompany(s, "products", "ProductId", Json.num(d, "ProductId"), u);
            if (p == null) {
                return Json.fail("No such product");
            }
        }
        for (String k : d.keySet()) {
            if (!"ProductId".equals(k) && !"CompanyID".equals(k)) {
                p.add(k, d.get(k));
            }
        }
        p.addProperty("ProductName", name);
        for (String k : new String[]{"Specifications", "ProductCode"}) {
            p.addProperty(k, decoded(Json.text(d, k)).trim());
        }
        p.addProperty("CategoryType", Json.num(cat, "CategoryType"));
        p.addProperty("User_ID", Json.num(u, "UserID"));
        Json.blanks(p, "Specifications", "ProductPath", "message", "successcode", "UnitOfMeasure", "Specifications2", "Specifications3",
                "Specifications4", "BarCode", "ProductPath2", "ProductCode", "HSNCode", "UnitConversion");
        Books.zeros(p, "OpeningInventory", "ClosingInventory", "Price", "SalesDiscount", "DeliveryPeriod", "quantity", "stock", "DiscountA",
                "DiscountB", "DiscountC", "Maxdiscount", "MaxDiscountManagerApproval", "ProductDriveFlag", "ShipperStock", "ProductSuggestion",
                "UnitConversionRate", "DistributorMaxDiscount", "suggestedOrderQty", "DistributorPrice", "StockiestPrice", "OnHandStock");
        JsonObject purchase = req.json("add_PurchaseProduct");
        if (purchase.size() > 0) {
            JsonObject pp = purchase.deepCopy();
            Books.zeros(pp, "ID", "VendorID", "DeliveryPeriod");
            p.add("purchaseProducts", pp);
        }
        if (req.files.containsKey("productImage")) {
            p.addProperty("ProductPath", Records.saveFile(s, "product" + Json.num(p, "ProductId"), req.files.get("productImage"),
                    req.fileNames.get("productImage")));
        }
        stock(s, p);
        p.addProperty("LastModifiedBy", Json.num(u, "UserID"));
        return productAnswer(add ? "Product has been added successfully" : "Product has been updated successfully", p);
    }

    private static Object deleteProduct(Store s, JsonObject d, JsonObject u) {
        JsonObject p = Books.ofCompany(s, "products", "ProductId", Json.num(d, "ProductId") > 0 ? Json.num(d, "ProductId") : Json.num(d, "ID"), u);
        if (p == null) {
            return Json.fail("No such product");
        }
        if (!Records.isAdmin(u)) {
            return Json.fail("Only an admin can manage the products");
        }
        p.addProperty("IsActive", 0);
        p.addProperty("isActive", false);
        return Json.ok(Json.text(p, "ProductName") + " deleted", null);
    }

    /** The company's active products, of one category or subcategory when asked (results/ProductMain). */
    private static Object products(Store s, JsonObject q, JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonObject p : Books.ofCompany(s, "products", u)) {
            if (Books.active(p) && (Json.num(q, "ProductCatId") == 0 || Json.num(p, "ProductCatId") == Json.num(q, "ProductCatId"))
                    && (Json.num(q, "ProductSubCatId") == 0 || Json.num(p, "ProductSubCatId") == Json.num(q, "ProductSubCatId"))
                    && (Json.num(q, "ProductId") == 0 || Json.num(p, "ProductId") == Json.num(q, "ProductId"))) {
                stock(s, p);
                a.add(p.deepCopy());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", a.size() == 0 ? "No products" : "Products");
        o.add("result", a);
        return o;
    }

    // ---- categories -------------------------------------------------------------------------

    private static final String[] RATES = {"VAT", "VATAdditionalTax", "ExciseDuty", "ServiceTax", "CST", "VATSurcharges", "ServiceSurcharge",
            "ExciseSurcharge", "CSTSurcharge", "SGSTTax", "SGSTSurcharges", "CGSTTax", "CGSTSurcharges", "IGSTTax", "IGSTSurcharges"};

    private static Object categories(Store s, JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonObject c : Books.ofCompany(s, "productCategories", u)) {
            if (Books.active(c)) {
                JsonObject o = c.deepCopy();
                JsonArray subs = new JsonArray();
                for (JsonElement e : c.has("subCategory") ? c.getAsJsonArray("subCategory") : new JsonArray()) {
                    if (Books.active(e.getAsJsonObject())) {
                        subs.add(e.deepCopy());
                    }
                }
                o.add("subCategory", subs);
                a.add(o);
            }
        }
        return Json.ok(a.size() == 0 ? "No categories" : "Categories", a);
    }

    private static Object saveCategory(Store s, JsonObject d, JsonObject u) {
        if (!Records.isAdmin(u)) {
            return Json.fail("Only an admin can manage the categories");
        }
        String name = Json.text(d, "Name").trim();
        if (name.isEmpty()) {
            return Json.fail("Enter the category name");
        }
        for (JsonObject c : Books.ofCompany(s, "productCategories", u)) {
            if (Books.active(c) && Json.text(c, "Name").equalsIgnoreCase(name) && Json.num(c, "ID") != Json.num(d, "ID")) {
                return Json.fail("This category already exists");
            }
        }
        JsonObject c;
        boolean add = Json.num(d, "ID") == 0;
        if (add) {
            c = Json.obj("localID", 0, "CompanyID", Books.companyOf(u), "CreatedBy", Json.num(u, "UserID"), "IsActive", 1,
                    "GSTEnabled", 1, "subCategory", new JsonArray());
            s.add("productCategories", "ID", c);
        } else {
            c = category(s, u, Json.num(d, "ID"));
            if (c == null) {
                return Json.fail("No such category");
            }
        }
        c.addProperty("Name", name);
        c.addProperty("CategoryType", Json.num(d, "CategoryType") == 0 ? 1 : Json.num(d, "CategoryType"));
        for (String k : RATES) {
            if (d.has(k)) {
                c.addProperty(k, Json.dbl(d, k));
            }
        }
        Books.zeros(c, RATES);
        JsonObject o = Json.ok(add ? "Category has been added successfully" : "Category has been updated successfully", null);
        o.addProperty("data", Json.num(c, "ID"));
        o.addProperty("categoryID", Json.num(c, "ID"));
        return o;
    }

    private static Object saveSubcategory(Store s, JsonObject d, JsonObject u) {
        if (!Records.isAdmin(u)) {
            return Json.fail("Only an admin can manage the categories");
        }
        String name = Json.text(d, "Name").trim();
        JsonObject c = category(s, u, Json.num(d, "SuperCatID"));
        if (c == null) {
            return Json.fail("Select the category");
        }
        if (name.isEmpty()) {
            return Json.fail("Enter the subcategory name");
        }
        JsonArray subs = c.has("subCategory") ? c.getAsJsonArray("subCategory") : new JsonArray();
        c.add("subCategory", subs);
        JsonObject sub = null;
        int last = 0;
        for (JsonObject x : Books.ofCompany(s, "productCategories", u)) {
            for (JsonElement e : x.has("subCategory") ? x.getAsJsonArray("subCategory") : new JsonArray()) {
                JsonObject o = e.getAsJsonObject();
                last = Math.max(last, Json.num(o, "ID"));
                if (Json.num(d, "ID") > 0 && Json.num(o, "ID") == Json.num(d, "ID")) {
                    sub = o;
                }
            }
        }
        for (int i = 0; i < s.list("productCategories").size(); i++) {
            for (JsonElement e : s.list("productCategories").get(i).has("subCategory")
                    ? s.list("productCategories").get(i).getAsJsonArray("subCategory") : new JsonArray()) {
                last = Math.max(last, Json.num(e.getAsJsonObject(), "ID"));
            }
        }
        for (JsonElement e : subs) {
            JsonObject o = e.getAsJsonObject();
            if (Books.active(o) && Json.text(o, "Name").equalsIgnoreCase(name) && Json.num(o, "ID") != Json.num(d, "ID")) {
                return Json.fail("This subcategory already exists");
            }
        }
        boolean add = sub == null;
        if (add) {
            if (Json.num(d, "ID") > 0) {
                return Json.fail("No such subcategory");
            }
            sub = Json.obj("ID", last + 1, "localID", 0, "CompanyID", Books.companyOf(u), "CreatedBy", Json.num(u, "UserID"), "IsActive", 1,
                    "GSTEnabled", 1, "VATCode", 0);
            subs.add(sub);
        }
        sub.addProperty("SuperCatID", Json.num(c, "ID"));
        sub.addProperty("CategoryType", Json.num(c, "CategoryType"));
        sub.addProperty("Name", name);
        for (String k : RATES) {
            if (d.has(k)) {
                sub.addProperty(k, Json.dbl(d, k));
            }
        }
        Books.zeros(sub, RATES);
        JsonObject o = Json.ok(add ? "Subcategory has been added successfully" : "Subcategory has been updated successfully", null);
        o.addProperty("data", Json.num(sub, "ID"));
        return o;
    }

    private static Object deleteCategory(Store s, JsonObject d, JsonObject u) {
        JsonObject c = category(s, u, Json.num(d, "ID"));
        if (c == null || !Records.isAdmin(u)) {
            return Json.fail(c == null ? "No such category" : "Only an admin can manage the categories");
        }
        for (JsonObject p : Books.ofCompany(s, "products", u)) {
            if (Books.active(p) && Json.num(p, "ProductCatId") == Json.num(c, "ID")) {
                return Json.fail("Products of this category exist, it cannot be deleted");
            }
        }
        c.addProperty("IsActive", 0);
        c.addProperty("isActive", false);
        return Json.ok("Category " + Json.text(c, "Name") + " deleted", null);
    }

    private static Object deleteSubcategory(Store s, JsonObject d, JsonObject u) {
        if (!Records.isAdmin(u)) {
            return Json.fail("Only an admin can manage the categories");
        }
        for (JsonObject c : Books.ofCompany(s, "productCategories", u)) {
            for (JsonElement e : c.has("subCategory") ? c.getAsJsonArray("subCategory") : new JsonArray()) {
                JsonObject sub = e.getAsJsonObject();
                if (Json.num(sub, "ID") == Json.num(d, "ID")) {
                    for (JsonObject p : Books.ofCompany(s, "products", u)) {
                        if (Books.active(p) && Json.num(p, "ProductSubCatId") == Json.num(sub, "ID")) {
                            return Json.fail("Products of this subcategory exist, it cannot be deleted");
                        }
                    }
                    sub.addProperty("IsActive", 0);
                    sub.addProperty("isActive", false);
                    return Json.ok("Subcategory " + Json.text(sub, "Name") + " deleted", null);
                }
            }
        }
        return Json.fail("No such subcategory");
    }

    // ---- purchase products and bill of materials --------------------------------------------

    private static Object savePurchaseProduct(Store s, Request req, JsonObject u) {
        JsonObject d = req.json("add_purchaseproducts");
        String name = decoded(Json.text(d, "Name")).trim();
        if (name.isEmpty()) {
            return Json.fail("Enter the product name");
        }
        JsonObject p;
        boolean add = Json.num(d, "ID") == 0;
        if (add) {
            p = Json.obj("CompanyID", Books.companyOf(u), "UserID", Json.num(u, "UserID"), "Quantity", 0, "Picture", "", "CreatedTime", Json.now());
            s.add("purchaseProducts", "ID", p);
        } else {
            p = Books.ofCompany(s, "purchaseProducts", "ID", Json.num(d, "ID"), u);
            if (p == null) {
                return Json.fail("No such purchase product");
            }
        }
        for (String k : new String[]{"ProductCatID", "ProductSubCatID", "Price", "PurchaseDiscount", "DeliveryPeriod", "VendorID", "VAT"}) {
            if (d.has(k)) {
                p.add(k, d.get(k));
            }
        }
        p.addProperty("Name", name);
        p.addProperty("Specifications", decoded(Json.text(d, "Specifications")).trim());
        p.addProperty("Vendor_ID", Json.num(p, "VendorID"));
        Books.zeros(p, "ProductCatID", "ProductSubCatID", "Price", "PurchaseDiscount", "DeliveryPeriod", "VendorID", "VAT");
        if (req.files.containsKey("productImage")) {
            p.addProperty("Picture", Records.saveFile(s, "purchase" + Json.num(p, "ID"), req.files.get("productImage"), req.fileNames.get("productImage")));
        }
        JsonArray a = new JsonArray();
        a.add(p.deepCopy());
        return Json.ok(add ? "Product has been added successfully" : "Product has been updated successfully", a);
    }

    /** The parts of one product (add_bomconfig: rows of ProductID, PurchaseProductID, Quantity), replacing its earlier ones. */
    private static Object saveBom(Store s, Request req, JsonObject u) {
        JsonElement sent = req.jsonAny("add_bomconfig");
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            return Json.fail("Add the parts of the product");
        }
        int productId = Json.num(sent.getAsJsonArray().get(0).getAsJsonObject(), "ProductID");
        if (Books.ofCompany(s, "products", "ProductId", productId, u) == null) {
            return Json.fail("No such product");
        }
        for (JsonObject old : s.find("bom", b -> Json.num(b, "ProductID") == productId && Json.num(b, "CompanyID") == Books.companyOf(u))) {
            s.remove("bom", "ID", Json.num(old, "ID"));
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            JsonObject b = Json.obj("ProductID", productId, "PurchaseProductID", Json.num(d, "PurchaseProductID"), "Quantity", Json.num(d, "Quantity"),
                    "CompanyID", Books.companyOf(u), "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now(),
                    "LastModifiedBy", Json.num(u, "UserID"), "LastModifiedTime", Json.now(), "IsActive", 1);
            s.add("bom", "ID", b);
            rows.add(b.deepCopy());
        }
        return Json.ok("Bill of materials saved successfully", rows);
    }

    private static Object deleteBom(Store s, JsonObject d, JsonObject u) {
        List<JsonObject> rows = s.find("bom", b -> Json.num(b, "ProductID") == Json.num(d, "ProductID") && Json.num(b, "CompanyID") == Books.companyOf(u));
        if (rows.isEmpty()) {
            return Json.fail("This product has no bill of materials");
        }
        for (JsonObject b : rows) {
            s.remove("bom", "ID", Json.num(b, "ID"));
        }
        return Json.ok("Bill of materials deleted", null);
    }

    // ---- stock ------------------------------------------------------------------------------

    private static Object visitStock(Store s, JsonObject q, JsonObject u) {
        List<JsonObject> rows = s.find("visitStocks", x -> Json.num(x, "VisitID") == Json.num(q, "VisitID") && Json.num(x, "CompanyID") == Books.companyOf(u));
        // No data at all when none was entered: the visit steps take any data as stock done.
        return rows.isEmpty() ? Json.ok("No stock entered for this visit", null) : Json.ok("Stock", Json.array(rows, x -> Json.without(x, "CompanyID")));
    }

    /** The stock counted at a visit (rows of VisitID, StockDate, ProductID, Quantity), and rows taken back (deleteStockJson). */
    private static Object updateVisitStock(Store s, Request req, JsonObject u) {
        JsonElement sent = req.jsonAny("updateVisitUpdateStockJson");
        JsonElement gone = req.jsonAny("deleteStockJson");
        int n = 0;
        if (gone != null && gone.isJsonArray()) {
            for (JsonElement e : gone.getAsJsonArray()) {
                JsonObject d = e.isJsonObject() ? e.getAsJsonObject() : Json.obj("ID", e.getAsInt());
                for (JsonObject x : s.find("visitStocks", x -> Json.num(x, "CompanyID") == Books.companyOf(u) && (Json.num(d, "ID") > 0
                        ? Json.num(x, "ID") == Json.num(d, "ID")
                        : Json.num(x, "VisitID") == Json.num(d, "VisitID") && Json.num(x, "ProductID") == Json.num(d, "ProductID")))) {
                    s.remove("visitStocks", "ID", Json.num(x, "ID"));
                }
            }
        }
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject();
                JsonObject row = s.find("visitStocks", x -> Json.num(x, "VisitID") == Json.num(d, "VisitID") && Json.num(x, "ProductID") == Json.num(d, "ProductID")
                        && Json.num(x, "CompanyID") == Books.companyOf(u)).stream().findFirst().orElse(null);
                if (row == null) {
                    row = Json.obj("VisitID", Json.num(d, "VisitID"), "ProductID", Json.num(d, "ProductID"), "CompanyID", Books.companyOf(u));
                    s.add("visitStocks", "ID", row);
                }
                row.addProperty("Quantity", Json.num(d, "Quantity"));
                row.addProperty("StockDate", Json.text(d, "StockDate").isEmpty() ? Json.now() : Json.text(d, "StockDate"));
                row.addProperty("CreatedBy", Json.num(u, "UserID"));
                n++;
            }
        }
        return Json.ok(n + " stock entries saved", null);
    }

    /** What approved and waiting orders still owe of a product (ordered less dispatched, closed orders left out). */
    static int reserved(Store s, int productId, int companyId) {
        int n = 0;
        for (JsonObject o : s.find("salesOrders", o -> Json.num(o, "CompanyID") == companyId && Json.num(o, "StatusID") <= 2)) {
            for (JsonElement e : o.has("Products") ? o.getAsJsonArray("Products") : new JsonArray()) {
                JsonObject l = e.getAsJsonObject();
                if (Json.num(l, "ProductID") == productId) {
                    n += Math.max(0, Json.num(l, "Quantity") + Json.num(l, "FOCQuantity") - Json.num(l, "DispatchQuantity"));
                }
            }
        }
        return n;
    }

    /** Sets a product's AvailableStock from its OnHandStock and what orders still owe. */
    static void stock(Store s, JsonObject p) {
        int onHand = Json.num(p, "OnHandStock");
        int available = Math.max(0, onHand - reserved(s, Json.num(p, "ProductId"), Json.num(p, "CompanyID")));
        p.addProperty("AvailableStock", available);
        p.addProperty("stock", onHand);
        p.addProperty("ClosingInventory", onHand);
    }

    private static Object companyStock(Store s, Request req, JsonObject u) {
        int filter = req.getInt("Filter"), data = req.getInt("FilterData");
        JsonArray a = new JsonArray();
        for (JsonObject p : Books.ofCompany(s, "products", u)) {
            if (Books.active(p) && (filter <= 0 || filter == 1 && Json.num(p, "ProductCatId") == data || filter == 2 && Json.num(p, "ProductSubCatId") == data)) {
                stock(s, p);
                a.add(Json.obj("ProductID", Json.num(p, "ProductId"), "AvailableStock", Json.num(p, "AvailableStock"),
                        "OnHandStock", Json.num(p, "OnHandStock"), "ShipperStock", Json.num(p, "ShipperStock")));
            }
        }
        return Json.ok(a.size() == 0 ? "No products" : "Company stock", a);
    }

    // ---- promotions -------------------------------------------------------------------------

    private static boolean running(JsonObject p) {
        Date now = new Date();
        Date from = Json.parse(Json.text(p, "startDate"));
        Date to = Json.parse(Json.text(p, "endDate"));
        return Json.num(p, "status") == 1 && (from == null || !now.before(from))
                && (to == null || !now.after(to));
    }

    /** Whether a promotion is for the customer: by the customer's id, segment or class; a promotion naming none is for all. */
    private static boolean forCustomer(JsonObject p, JsonObject c) {
        JsonArray list = p.has("promotionCustomerList") ? p.getAsJsonArray("promotionCustomerList") : new JsonArray();
        if (list.size() == 0) {
            return true;
        }
        for (JsonElement e : list) {
            JsonObject pc = e.getAsJsonObject();
            if (Json.num(pc, "isActive") == 0 && pc.has("isActive")) {
                continue;
            }
            if (Json.num(pc, "customerID") > 0 && Json.num(pc, "customerID") == Json.num(c, "ID")
                    || Json.num(pc, "customerSegment") > 0 && Json.num(pc, "customerSegment") == Json.num(c, "SegmentID")
                    || Json.num(pc, "customerClass") > 0 && Json.num(pc, "customerClass") == Json.num(c, "CustomerClass")) {
                return true;
            }
        }
        return false;
    }

    /** Whether a promotion covers a product: by its id (byCategoryOrID 1), else (2) its subcategory, or its category when it names none. */
    private static boolean forProduct(JsonObject p, JsonObject product) {
        for (JsonElement e : p.has("promotionProductList") ? p.getAsJsonArray("promotionProductList") : new JsonArray()) {
            JsonObject pp = e.getAsJsonObject();
            if (Json.num(pp, "byCategoryOrID") == 1 ? Json.num(pp, "productID") == Json.num(product, "ProductId")
                    : Json.num(pp, "productSubCategoryID") > 0 ? Json.num(pp, "productSubCategoryID") == Json.num(product, "ProductSubCatId")
                    : Json.num(pp, "productCategoryID") == Json.num(product, "ProductCatId")) {
                return true;
            }
        }
        return false;
    }

    /** Running promotions of the company: all, those for a customer, or those for a customer that cover one of the products asked. */
    private static Object promotions(Store s, JsonObject u, int customerId, JsonElement products) {
        JsonObject c = customerId > 0 ? CustomerArea.client(s, u, customerId) : null;
        if (customerId > 0 && c == null) {
            return Json.fail("No such customer");
        }
        JsonArray a = new JsonArray();
        for (JsonObject p : Books.ofCompany(s, "promotions", u)) {
            if (!running(p) || c != null && !forCustomer(p, c)) {
                continue;
            }
            boolean covers = products == null;
            if (products != null && products.isJsonArray()) {
                for (JsonElement e : products.getAsJsonArray()) {
                    JsonObject product = product(s, Json.num(e.getAsJsonObject(), "ProductID"));
                    covers |= product != null && Json.num(e.getAsJsonObject(), "Quantity") > 0 && forProduct(p, product);
                }
            }
            if (covers) {
                JsonObject o = Json.without(p, "CompanyID");
                double used = 0;
                for (JsonObject x : s.find("salesOrders", x -> Json.num(x, "PromotionID") == Json.num(p, "ID") && Json.num(x, "CreatedBy") == Json.num(u, "UserID"))) {
                    used += Json.dbl(x, "totalPromotionAmount");
                }
                o.addProperty("usedUserBudget", used);
                o.addProperty("availableUserBudget", Math.max(0, Json.dbl(p, "userBudget") - used));
                if (c != null) {
                    // For a customer the status is the customer's answer: 0 none yet, 1 joined, 2 declined.
                    o.addProperty("status", 0);
                    for (JsonObject j : s.find("promotionJoins", j -> Json.num(j, "promotionID") == Json.num(p, "ID")
                            && Json.num(j, "customerID") == Json.num(c, "ID"))) {
                        o.addProperty("status", Json.num(j, "hasJoinedPromotion") == 1 ? 1 : 2);
                        o.addProperty("justificationID", Json.num(j, "justificationID"));
                    }
                }
                a.add(o);
            }
        }
        return Json.ok(a.size() == 0 ? "No promotion found" : "Promotions", a);
    }

    /** A customer seen the promotion's content and joined it, or declined with a justification; joining owes the customer its entitlement. */
    private static Object joinPromotion(Store s, JsonObject d, JsonObject u) {
        JsonObject c = CustomerArea.client(s, u, Json.num(d, "customerID"));
        JsonObject p = Books.ofCompany(s, "promotions", "ID", Json.num(d, "promotionID"), u);
        if (c == null || p == null) {
            return Json.fail(c == null ? "No such customer" : "No such promotion");
        }
        s.add("promotionJoins", "ID", Json.obj("CompanyID", Books.companyOf(u), "customerID", Json.num(c, "ID"), "promotionID", Json.num(p, "ID"),
                "userID", Json.num(u, "UserID"), "visitID", Json.num(d, "visitID"), "hasViewContent", Json.num(d, "hasViewContent"),
                "hasJoinedPromotion", Json.num(d, "hasJoinedPromotion"), "justificationID", Json.num(d, "justificationID"), "CreatedTime", Json.now()));
        if (Json.num(d, "hasJoinedPromotion") == 1) {
            boolean owed = !s.find("entitlements", e -> Json.num(e, "promotionID") == Json.num(p, "ID") && Json.num(e, "customerID") == Json.num(c, "ID")
                    && Json.num(e, "isEntitlementReceived") == 0).isEmpty();
            if (!owed) {
                s.add("entitlements", "ID", Json.obj("CompanyID", Books.companyOf(u), "promotionID", Json.num(p, "ID"),
                        "promotionTitle", Json.text(p, "promotionTitle"), "customerID", Json.num(c, "ID"), "isOTPGenerated", 0,
                        "isOTPConfirmed", 0, "isEntitlementReceived", 0, "entitlementDesc", Json.text(p, "description"),
                        "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now()));
            }
            return Json.ok(Json.text(c, "Name") + " has joined " + Json.text(p, "promotionTitle"), null);
        }
        return Json.ok("Saved", null);
    }

    private static Object entitlements(Store s, int customerId, JsonObject u) {
        List<JsonObject> list = s.find("entitlements", e -> Json.num(e, "customerID") == customerId && Json.num(e, "CompanyID") == Books.companyOf(u)
                && Json.num(e, "isEntitlementReceived") == 0);
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", list.isEmpty() ? "No pending entitlements" : "Entitlements");
        o.add("data", Json.array(list, e -> Json.without(e, "CompanyID", "customerID", "CreatedBy", "CreatedTime")));
        return o;
    }

    private static Object entitlementOtp(Store s, JsonObject d, JsonObject u) {
        JsonObject e = Books.ofCompany(s, "entitlements", "ID", Json.num(d, "ID"), u);
        if (e == null) {
            return Json.fail("No such entitlement");
        }
        if (d.has("isOTPGenerated")) {
            e.addProperty("isOTPGenerated", Json.num(d, "isOTPGenerated"));
        }
        if (d.has("isOTPConfirmed")) {
            e.addProperty("isOTPConfirmed", Json.num(d, "isOTPConfirmed"));
        }
        return Json.ok("Entitlement updated", null);
    }

    private static Object entitlementReceived(Store s, Request req, JsonObject u) {
        JsonObject e = Books.ofCompany(s, "entitlements", "ID", req.getInt("EntitlementID"), u);
        if (e == null) {
            return Json.fail("No such entitlement");
        }
        e.addProperty("isEntitlementReceived", req.getInt("IsReceived"));
        e.addProperty("ReceivedTime", Json.now());
        return Json.ok(req.getInt("IsReceived") == 1 ? "Entitlement received" : "Entitlement updated", null);
    }

    // ---- product drive ----------------------------------------------------------------------

    /** The company's drive products (ProductDriveFlag 1) the customer has not ordered in the last 30 days. */
    private static Object driveProducts(Store s, int customerId, JsonObject u) {
        long since = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        List<Integer> ordered = new ArrayList<>();
        for (JsonObject o : s.find("salesOrders", o -> Json.num(o, "CustomerID") == customerId && Json.num(o, "StatusID") != 3)) {
            Date d = Json.parse(Json.text(o, "CreatedTime"));
            if (d != null && d.getTime() >= since) {
                for (JsonElement e : o.has("Products") ? o.getAsJsonArray("Products") : new JsonArray()) {
                    ordered.add(Json.num(e.getAsJsonObject(), "ProductID"));
                }
            }
        }
        JsonArray ids = new JsonArray();
        for (JsonObject p : Books.ofCompany(s, "products", u)) {
            if (Books.active(p) && Json.num(p, "ProductDriveFlag") == 1 && !ordered.contains(Json.num(p, "ProductId"))) {
                ids.add(Json.num(p, "ProductId"));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", ids.size() == 0 ? "No product drive for this customer" : "Product drive");
        o.add("productDriveIds", ids);
        return o;
    }

    /**
     * What each visible user sold of the drive products (results/SOProductDriveData), product by
     * product, in the last 7 days, this month and the month before. Drives are set per product, so
     * the subcategory lines and totals stay empty.
     */
    private static Object driveTotals(Store s, JsonObject u) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        long now = cal.getTimeInMillis(), week = now - 7L * 24 * 3600 * 1000;
        String month = Json.format(new Date(), "yyyy/MM");
        cal.add(Calendar.MONTH, -1);
        String previous = Json.format(cal.getTime(), "yyyy/MM");
        List<JsonObject> drive = new ArrayList<>();
        for (JsonObject p : Books.ofCompany(s, "products", u)) {
            if (Books.active(p) && Json.num(p, "ProductDriveFlag") == 1) {
                drive.add(p);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject m : Books.visibleUsers(s, u)) {
            Map<String, double[]> byProduct = new LinkedHashMap<>();
            double[] productTotal = new double[3], subTotal = new double[3];
            for (JsonObject o : s.find("salesOrders", o -> Json.num(o, "CreatedBy") == Json.num(m, "UserID") && Json.num(o, "StatusID") != 3)) {
                Date d = Json.parse(Json.text(o, "CreatedTime"));
                if (d == null) {
                    continue;
                }
                String ym = Json.format(d, "yyyy/MM");
                for (JsonElement e : o.has("Products") ? o.getAsJsonArray("Products") : new JsonArray()) {
                    JsonObject l = e.getAsJsonObject();
                    for (JsonObject p : drive) {
                        if (Json.num(p, "ProductId") == Json.num(l, "ProductID")) {
                            double amount = Json.dbl(l, "ProductAmount");
                            double[] pt = byProduct.computeIfAbsent(Json.text(p, "ProductName") + "\u0000" + Json.num(p, "ProductSubCatId"), k -> new double[3]);
                            for (double[] t : new double[][]{pt, productTotal}) {
                                t[0] += d.getTime() >= week ? amount : 0;
                                t[1] += ym.equals(month) ? amount : 0;
                                t[2] += ym.equals(previous) ? amount : 0;
                            }
                        }
                    }
                }
            }
            JsonArray lines = new JsonArray();
            for (Map.Entry<String, double[]> e : byProduct.entrySet()) {
                String[] key = e.getKey().split("\u0000");
                JsonObject sub = subcategory(s, u, Integer.parseInt(key[1]));
                lines.add(Json.obj("type", "Product", "productName", key[0], "subCatID", Integer.parseInt(key[1]),
                        "subCatName", sub == null ? "" : Json.text(sub, "Name"), "catName", sub == null ? "" : Json.text(sub, "catName"),
                        "weeklySoAmount", e.getValue()[0], "cMonthSoAmount", e.getValue()[1], "pMonthSoAmount", e.getValue()[2]));
            }
            StringBuilder lower = new StringBuilder();
            for (JsonObject t : Records.team(s, m)) {
                lower.append(lower.length() > 0 ? "," : "").append(Json.num(t, "UserID"));
            }
            data.add(Json.obj("UserID", Json.num(m, "UserID"), "UserName", Records.name(m), "RoleID", Json.num(m, "roleID"),
                    "managerID", Json.num(m, "managerID"), "dottedManagerID", 0, "CompanyID", Books.companyOf(u), "lowerHierarchyUsers", lower.toString(),
                    "branchID", "", "branchName", "", "departmentID", "", "departmentName", "", "zoneID", 0, "zoneName", "",
                    "soProductData", lines, "ProductWeekTotal", productTotal[0], "ProductCMonthTotal", productTotal[1], "ProductPMonthTotal", productTotal[2],
                    "SubCategoryWeekTotal", subTotal[0], "SubCategoryCMonthTotal", subTotal[1], "SubCategoryPMonthTotal", subTotal[2],
                    "colorCode", 0, "weeklyTotal", 0.0, "cMonthTotal", 0.0, "pMonthTotal", 0.0));
        }
        return Json.ok("Product drive totals", data);
    }

    /** A subcategory with its category's name under catName. */
    private static JsonObject subcategory(Store s, JsonObject u, int id) {
        for (JsonObject c : Books.ofCompany(s, "productCategories", u)) {
            for (JsonElement e : c.has("subCategory") ? c.getAsJsonArray("subCategory") : new JsonArray()) {
                if (Json.num(e.getAsJsonObject(), "ID") == id) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("catName", Json.text(c, "Name"));
                    return o;
                }
            }
        }
        return null;
    }
}
