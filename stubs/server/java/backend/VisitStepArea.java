package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The steps of a visit this area keeps: pictures, custom forms, collection, counter share,
 * tertiary sales, store check (own brand and competition), shelf space and feedback. Each step
 * keeps its entries under its own kind, tied to the visit by its ID ("visitImages",
 * "visitCustomFormValues", "visitCollections", "visitCounterShares", "visitTertiary",
 * "storeBrandActivities", "storeCompetitionActivities", "shelfSpaces", "feedbackAnswers"); the
 * company's masters are "storeJustifications", "storeConditions", "storeActivities",
 * "storeCompetitions", "shelfPositions" and "feedbackQuestions". Stock, company stock, promotions,
 * the product drive and the customer profile are ProductArea's and CustomerArea's.
 */
final class VisitStepArea {

    private VisitStepArea() {
    }

    static void register(Router r, Store s) {
        r.on("/salesproprod/uploadVisitImage", Auth.guard(s, (req, u) -> uploadVisitImage(s, req, u)));
        r.on("/salesproprod/getVisitUploadImages", Auth.guard(s, (req, u) -> visitImages(s, req)));
        r.on("/salesproprod/uploadImage", Auth.guard(s, (req, u) -> uploadImage(s, req, u)));
        r.on("/salesproprod/addVisitCustomFormValues", Auth.guard(s, (req, u) -> saveForm(s, req, u)));
        r.on("/salesproprod/getCustomFormFilledValues", Auth.guard(s, (req, u) -> Json.ok("Custom form values", filledForms(s, req.getInt("visitID")))));
        r.on("/salesproprod/getCustomFormValuesOfLastEntry", Auth.guard(s, (req, u) -> lastForm(s, req)));
        r.on("/salesproprod/getCustomFormDisplayValues", Auth.guard(s, (req, u) -> displayForms(s, req)));
        r.on("/salesproprod/addUpdateVisitCollection", Auth.guard(s, (req, u) -> collection(s, req, u)));
        r.on("/salesproprod/addVisitCounterShare", Auth.guard(s, (req, u) -> counterShare(s, req.json("addVisitCounterShareJson"), u)));
        r.on("/salesproprod/updateVisitCounterShare", Auth.guard(s, (req, u) -> counterShare(s, req.json("updateVisitCounterShareJson"), u)));
        r.on("/salesproprod/getCustomerCounterShareLastDetails", Auth.guard(s, (req, u) -> lastCounterShare(s, req)));
        r.on("/salesproprod/updateVisitTertiary", Auth.guard(s, (req, u) -> tertiary(s, req, u)));
        r.on("/salesproprod/getVisitTertiary", Auth.guard(s, (req, u) -> tertiaryList(s, req)));
        r.on("/salesproprod/getStoreCheckData", Auth.guard(s, (req, u) -> storeCheck(s, req, u)));
        r.on("/salesproprod/getStoreCompetitionList", Auth.guard(s, (req, u) -> storeCheck(s, req, u)));
        r.on("/salesproprod/saveBrandActivity", Auth.guard(s, (req, u) -> saveBrand(s, req, u)));
        r.on("/salesproprod/saveAssignActivityCompetition", Auth.guard(s, (req, u) -> saveCompetition(s, req, u)));
        r.on("/salesproprod/addEditShelfSpace", Auth.guard(s, (req, u) -> shelfSpace(s, req, u)));
        r.on("/salesproprod/getShelfSpaceList", Auth.guard(s, (req, u) -> shelfSpaces(s, req.getInt("VisitID"), "Shelf space")));
        r.on("/salesproprod/getPositionList", Auth.guard(s, (req, u) -> positions(s, u)));
        r.on("/commonServices/getQuestionList", Auth.guard(s, (req, u) -> Json.ok("Questions", questions(s, u, null))));
        r.on("/commonServices/addUpdateAnswer", Auth.guard(s, (req, u) -> answer(s, req, u)));
        r.on("/commonServices/getUserFeedback", Auth.guard(s, (req, u) -> feedback(s, req, u)));
    }

    private static JsonObject visitOf(Store s, int id) {
        return VisitArea.visit(s, id);
    }

    private static byte[] firstFile(Request req) {
        return req.files.isEmpty() ? null : req.files.values().iterator().next();
    }

    private static String firstFileName(Request req) {
        return req.fileNames.isEmpty() ? null : req.fileNames.values().iterator().next();
    }

    // ---- pictures -----------------------------------------------------------------------------

    private static Object uploadVisitImage(Store s, Request req, JsonObject u) {
        JsonObject v = visitOf(s, req.getInt("visitID"));
        byte[] bytes = firstFile(req);
        if (v == null) {
            return VisitArea.notFound("visit");
        }
        if (bytes == null || bytes.length == 0) {
            return Json.fail("No picture sent");
        }
        String url = Records.saveFile(s, "visit" + Json.num(v, "ID"), bytes, firstFileName(req));
        String stamp = req.get("imageTimeStamp", "");
        s.add("visitImages", "ID", Json.obj("VisitID", Json.num(v, "ID"), "ImagePath", url, "Lattitude", req.get("lattitude", "0"),
                "Longitude", req.get("longitude", "0"), "TimeStamp", stamp.isEmpty() ? Json.now() : VisitArea.time(stamp),
                "CreatedBy", Json.num(u, "UserID"), "CompanyID", VisitArea.company(u)));
        return Json.ok("Image uploaded successfully", null);
    }

    private static Object visitImages(Store s, Request req) {
        List<JsonObject> list = VisitArea.of(s, "visitImages", "VisitID", req.getInt("VisitID"));
        return Json.ok(list.isEmpty() ? "No pictures for this visit" : list.size() + " pictures", Store.array(list));
    }

    /** A picture of a store check or shelf space row: kept and its address answered (filepath). */
    private static Object uploadImage(Store s, Request req, JsonObject u) {
        byte[] bytes = firstFile(req);
        if (bytes == null || bytes.length == 0) {
            return Json.fail("No picture sent");
        }
        JsonObject o = Json.ok("Image uploaded successfully", null);
        o.addProperty("filepath", Records.saveFile(s, "image" + Json.num(u, "UserID"), bytes, firstFileName(req)));
        return o;
    }

    // ---- custom forms -------------------------------------------------------------------------

    /** The values filled on a visit, one entry per form (results/VisitCustomFormPost). */
    static JsonArray filledForms(Store s, int visitId) {
        Map<Integer, JsonArray> byForm = new LinkedHashMap<>();
        for (JsonObject o : VisitArea.of(s, "visitCustomFormValues", "visitID", visitId)) {
            byForm.computeIfAbsent(Json.num(o, "customFormID"), k -> new JsonArray()).add(Json.without(o, "visitCustomerID"));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : byForm.entrySet()) {
            out.add(Json.obj("customFormID", e.getKey(), "customFormFilledValues", e.getValue(), "customFormDisplayValues", new JsonArray()));
        }
        return out;
    }

    /** One form's values of a visit: they replace what the visit had in that form. */
    private static Object saveForm(Store s, Request req, JsonObject u) {
        JsonObject sent = req.json("addVisitCustomFormValuesJson");
        int form = Json.num(sent, "customFormID");
        JsonArray values = sent.has("customFormFilledValues") && sent.get("customFormFilledValues").isJsonArray()
                ? sent.getAsJsonArray("customFormFilledValues") : new JsonArray();
        if (form <= 0 || values.size() == 0) {
            return Json.fail("Fill the form first");
        }
        int visitId = Json.num(values.get(0).getAsJsonObject(), "visitID");
        JsonObject v = visitOf(s, visitId);
        if (v == null) {
            return VisitArea.notFound("visit");
        }
        for (JsonObject old : s.find("visitCustomFormValues", o -> Json.num(o, "visitID") == visitId && Json.num(o, "customFormID") == form)) {
            s.remove("visitCustomFormValues", "ID", Json.num(old, "ID"));
        }
        for (JsonElement e : values) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("ID");
            o.remove("localID");
            o.addProperty("visitID", visitId);
            o.addProperty("customFormID", form);
            o.addProperty("companyID", VisitArea.company(u));
            o.addProperty("createdBy", Json.num(u, "UserID"));
            o.addProperty("userID", Json.num(u, "UserID"));
            o.addProperty("visitCustomerID", Json.num(v, "CustomerID"));
            s.add("visitCustomFormValues", "ID", o);
        }
        return Json.ok("Custom form saved successfully", null);
    }

    /** The values of the customer's latest visit that filled this form. */
    private static Object lastForm(Store s, Request req) {
        int form = req.getInt("VisitCustomFormID"), customer = req.getInt("CustomerID");
        int lastVisit = 0;
        for (JsonObject o : s.find("visitCustomFormValues", o -> Json.num(o, "customFormID") == form && Json.num(o, "visitCustomerID") == customer)) {
            lastVisit = Math.max(lastVisit, Json.num(o, "visitID"));
        }
        JsonArray out = new JsonArray();
        if (lastVisit > 0) {
            for (JsonElement e : filledForms(s, lastVisit)) {
                if (Json.num(e.getAsJsonObject(), "customFormID") == form) {
                    out.add(e);
                }
            }
        }
        return Json.ok(out.size() == 0 ? "No previous entry of this form" : "Previous entry", out);
    }

    /** What the customer answered last in each field of each form (results/CustomFormDisplayData). */
    private static Object displayForms(Store s, Request req) {
        int customer = req.getInt("CustomerID");
        Map<Integer, Map<Integer, JsonObject>> byForm = new LinkedHashMap<>();
        for (JsonObject o : s.find("visitCustomFormValues", o -> Json.num(o, "visitCustomerID") == customer && customer > 0)) {
            byForm.computeIfAbsent(Json.num(o, "customFormID"), k -> new LinkedHashMap<>()).put(Json.num(o, "customFormFieldID"), o);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, Map<Integer, JsonObject>> e : byForm.entrySet()) {
            JsonArray values = new JsonArray();
            for (JsonObject o : e.getValue().values()) {
                JsonObject d = Json.obj("localId", 0, "localCustId", 0, "ID", Json.num(o, "ID"), "companyID", Json.num(o, "companyID"),
                        "customFormID", e.getKey(), "customFormFieldID", Json.num(o, "customFormFieldID"), "customerID", customer,
                        "fieldTypeID", Json.num(o, "fieldTypeID"), "textValue", Json.text(o, "textValue"), "numericValue", Json.num(o, "numericValue"),
                        "booleanValue", Json.bool(o, "booleanValue"), "dateValue", Json.text(o, "dateValue"), "customerIDValue", Json.num(o, "customerID"),
                        "userID", Json.num(o, "userID"), "productID", Json.num(o, "productID"), "checkboxID", Json.num(o, "checkboxID"),
                        "createdBy", Json.num(o, "createdBy"), "createdTime", Json.text(o, "createdTime"), "customValue", Json.text(o, "customValue"),
                        "fileLocation", Json.text(o, "fileLocation"), "multipleCheckBoxValues", Json.text(o, "multipleCheckBoxValues"),
                        "twoLevelDropDownID", Json.num(o, "twoLevelDropDownID"), "twoLevelDropDownValue", Json.text(o, "twoLevelDropDownValue"),
                        "AddressMasterID", Json.num(o, "AddressMasterID"));
                if (o.has("visitCustomFormFieldAddress")) {
                    d.add("visitCustomFormFieldAddress", o.get("visitCustomFormFieldAddress").deepCopy());
                }
                values.add(d);
            }
            out.add(Json.obj("customFormID", e.getKey(), "customFormDisplayValues", values));
        }
        return Json.ok("Custom form display values", out);
    }

    // ---- collection and counter share -----------------------------------------------------------

    private static Object collection(Store s, Request req, JsonObject u) {
        JsonObject sent = req.json("addVisitCollectionJson");
        JsonObject v = visitOf(s, Json.num(sent, "visitID"));
        if (v == null) {
            return VisitArea.notFound("visit");
        }
        if (Json.dbl(sent, "collectionValue") < 0 || Json.dbl(sent, "balanceValue") < 0) {
            return Json.fail("Enter the collected and balance values");
        }
        JsonObject c = Json.num(sent, "ID") > 0 ? s.first("visitCollections", "ID", Json.num(sent, "ID")) : null;
        boolean isNew = c == null;
        if (isNew) {
            c = Json.obj("visitID", Json.num(v, "ID"), "createdBy", Json.num(u, "UserID"), "createdTime", Json.now());
        }
        c.addProperty("collectionValue", Json.dbl(sent, "collectionValue"));
        c.addProperty("balanceValue", Json.dbl(sent, "balanceValue"));
        c.addProperty("modeOfPayment", Json.num(sent, "modeOfPayment"));
        c.addProperty("referenceNo", Json.text(sent, "referenceNo"));
        // the day picked, as the app reads it back: that day's start in the company's zone, not the UTC stamp sent
        String day = Records.day(s, u, Json.text(sent, "followUpDate"));
        c.addProperty("followUpDate", Json.dbl(sent, "balanceValue") > 0 && !day.isEmpty() ? day + " 00:00:00" : "");
        c.addProperty("createdByName", VisitArea.userName(s, Json.num(c, "createdBy")));
        c.addProperty("customerName", VisitArea.customerOf(s, v));
        c.addProperty("CompanyID", VisitArea.company(u));
        c.addProperty("CustomerID", Json.num(v, "CustomerID"));
        if (isNew) {
            s.add("visitCollections", "ID", c);
        }
        return Json.ok(isNew ? "Collection added successfully" : "Collection updated successfully", Json.without(c, "CompanyID", "CustomerID"));
    }

    static JsonObject counterShareView(Store s, JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("createdByName", VisitArea.userName(s, Json.num(c, "createdBy")));
        return o;
    }

    private static Object counterShare(Store s, JsonObject sent, JsonObject u) {
        JsonObject v = visitOf(s, Json.num(sent, "visitID"));
        if (v == null) {
            return VisitArea.notFound("visit");
        }
        JsonObject c = Json.num(sent, "ID") > 0 ? s.first("visitCounterShares", "ID", Json.num(sent, "ID")) : null;
        boolean isNew = c == null;
        if (isNew) {
            c = Json.obj("visitID", Json.num(v, "ID"), "customerID", Json.num(v, "CustomerID"), "createdBy", Json.num(u, "UserID"), "createdTime", Json.now());
            s.add("visitCounterShares", "ID", c);
        }
        c.addProperty("companySegmentShareValue", Json.dbl(sent, "companySegmentShareValue"));
        c.addProperty("companyShareValue", Json.dbl(sent, "companyShareValue"));
        for (String k : new String[]{"competitorName", "competitorShare", "competitorName2", "competitorShare2"}) {
            c.addProperty(k, Json.text(sent, k));
        }
        JsonArray subs = new JsonArray();
        if (sent.has("counterShareSubCategoryList") && sent.get("counterShareSubCategoryList").isJsonArray()) {
            int n = 0;
            for (JsonElement e : sent.getAsJsonArray("counterShareSubCategoryList")) {
                JsonObject sub = e.getAsJsonObject();
                subs.add(Json.obj("ID", Json.num(c, "ID") * 1000 + (++n), "counterShareID", Json.num(c, "ID"), "subcategoryID", Json.num(sub, "subcategoryID"),
                        "companyShareValue", Json.dbl(sub, "companyShareValue"), "createdBy", Json.num(u, "UserID"),
                        "createdByName", Records.name(u), "createdTime", Json.now()));
            }
        }
        c.add("counterShareSubCategoryList", subs);
        return Json.ok(isNew ? "Counter share added successfully" : "Counter share updated successfully", counterShareView(s, c));
    }

    private static Object lastCounterShare(Store s, Request req) {
        JsonObject last = null;
        for (JsonObject c : s.find("visitCounterShares", c -> Json.num(c, "customerID") == req.getInt("CustomerID"))) {
            if (last == null || Json.text(c, "createdTime").compareTo(Json.text(last, "createdTime")) >= 0) {
                last = c;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        // with none yet, an empty one: the visit screen reads its blank createdTime as "ask for one"
        o.add("data", last != null ? counterShareView(s, last) : new JsonObject());
        return o;
    }

    // ---- stock, company stock, tertiary -------------------------------------------------------

    private static Object tertiary(Store s, Request req, JsonObject u) {
        JsonObject sent = req.json("updateVisitTertiaryJson");
        JsonElement products = req.jsonAny("updateVisitTertiaryProductJson");
        JsonObject v = visitOf(s, Json.num(sent, "VisitID"));
        if (v == null) {
            return VisitArea.notFound("visit");
        }
        JsonArray list = new JsonArray();
        if (products != null && products.isJsonArray()) {
            for (JsonElement e : products.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (Json.num(p, "ProductID") > 0) {
                    list.add(Json.obj("ProductID", Json.num(p, "ProductID"), "Quantity", Json.num(p, "Quantity")));
                }
            }
        }
        if (list.size() == 0) {
            return Json.fail("Add the products sold");
        }
        s.add("visitTertiary", "ID", Json.obj("VisitID", Json.num(v, "ID"), "StartDate", VisitArea.timeOrBlank(Json.text(sent, "StartDate")),
                "EndDate", VisitArea.timeOrBlank(Json.text(sent, "EndDate")), "CreatedBy", Json.num(u, "UserID"), "CreatedTime", Json.now(),
                "tertiaryProductList", list));
        return Json.ok("Tertiary sales saved successfully", null);
    }

    private static Object tertiaryList(Store s, Request req) {
        List<JsonObject> list = VisitArea.of(s, "visitTertiary", "VisitID", Json.num(req.json("getVisitTertiaryJson"), "VisitID"));
        return Json.ok(list.isEmpty() ? "No tertiary sales for this visit" : "Tertiary sales", Store.array(list));
    }

    // ---- store check ----------------------------------------------------------------------------

    private static List<JsonObject> master(Store s, String kind, JsonObject u) {
        return s.find(kind, o -> SyncArea.company(o) == VisitArea.company(u));
    }

    private static String nameOf(Store s, String kind, String key, int id) {
        JsonObject o = id > 0 ? s.first(kind, "id", id) : null;
        return o == null ? "" : Json.text(o, key);
    }

    /** The store check's masters and what the visit saved already (results/StoreCheckData). */
    private static Object storeCheck(Store s, Request req, JsonObject u) {
        int visitId = req.getInt("VisitID");
        JsonArray justifications = new JsonArray(), conditions = new JsonArray(), activities = new JsonArray(), competitions = new JsonArray();
        List<Integer> jIds = new ArrayList<>(), cIds = new ArrayList<>();
        for (JsonObject o : master(s, "storeJustifications", u)) {
            justifications.add(Json.obj("id", Json.num(o, "id"), "storeJustification", Json.text(o, "storeJustification")));
            jIds.add(Json.num(o, "id"));
        }
        for (JsonObject o : master(s, "storeConditions", u)) {
            conditions.add(Json.obj("id", Json.num(o, "id"), "storeCondition", Json.text(o, "storeCondition")));
            cIds.add(Json.num(o, "id"));
        }
        JsonArray activityConditions = new JsonArray(), activityJustifications = new JsonArray(), competitionJustifications = new JsonArray();
        for (JsonObject o : master(s, "storeActivities", u)) {
            activities.add(Json.obj("ID", Json.num(o, "ID"), "storeActivityID", Json.num(o, "storeActivityID"), "storeActivityName",
                    Json.text(o, "storeActivityName"), "targetQuantity", Json.num(o, "targetQuantity")));
            activityConditions.add(Json.obj("StoreActivityID", Json.num(o, "storeActivityID"), "StoreConditionIDList", Json.tree(cIds)));
            activityJustifications.add(Json.obj("StoreActivityID", Json.num(o, "storeActivityID"), "StoreJustificationIDList", Json.tree(jIds)));
        }
        for (JsonObject o : master(s, "storeCompetitions", u)) {
            JsonObject c = Json.without(o, "CompanyID");
            competitions.add(c);
            competitionJustifications.add(Json.obj("StoreCompetitionID", Json.num(o, "id"), "StoreJustificationIDList", Json.tree(jIds)));
        }
        JsonArray brand = new JsonArray(), competition = new JsonArray();
        for (JsonObject o : VisitArea.of(s, "storeBrandActivities", "visitID", visitId)) {
            JsonObject a = null;
            for (JsonObject x : master(s, "storeActivities", u)) {
                if (Json.num(x, "ID") == Json.num(o, "storeActivityAssignID")) {
                    a = x;
                }
            }
            brand.add(Json.obj("activityName", a == null ? "" : Json.text(a, "storeActivityName"),
                    "justificationName", nameOf(s, "storeJustifications", "storeJustification", Json.num(o, "storeJustificationID")),
                    "conditionName", nameOf(s, "storeConditions", "storeCondition", Json.num(o, "storeConditionID")),
                    "id", Json.num(o, "ID"), "storeActivityAssignID", Json.num(o, "storeActivityAssignID"),
                    "storeJustificationID", Json.num(o, "storeJustificationID"), "storeConditionID", Json.num(o, "storeConditionID"),
                    "targetQuantity", Json.num(o, "targetQuantity"), "activityImage", Json.text(o, "activityImage"), "description", Json.text(o, "description")));
        }
        for (JsonObject o : VisitArea.of(s, "storeCompetitionActivities", "visitID", visitId)) {
            String activity = "", competitor = "";
            for (JsonObject c : master(s, "storeCompetitions", u)) {
                for (JsonElement e : c.getAsJsonArray("assignedActivities")) {
                    if (Json.num(e.getAsJsonObject(), "id") == Json.num(o, "storeCompetitionActivityID")) {
                        activity = Json.text(e.getAsJsonObject(), "storeActivityName");
                        competitor = Json.text(c, "storeCompetition");
                    }
                }
            }
            competition.add(Json.obj("activityName", activity, "competitionName", competitor,
                    "justificationName", nameOf(s, "storeJustifications", "storeJustification", Json.num(o, "storeJustificationID")),
                    "id", Json.num(o, "ID"), "storeActivityAssignID", Json.num(o, "storeCompetitionActivityID"),
                    "storeJustificationID", Json.num(o, "storeJustificationID"), "checkAvailability", Json.bool(o, "checkAvailability"),
                    "targetQuantity", Json.num(o, "targetQuantity"), "activityImage", Json.text(o, "activityImage"), "description", Json.text(o, "description")));
        }
        JsonObject data = Json.obj("storeJustificationList", justifications, "storeConditionList", conditions,
                "storeCheckBrandActivityList", activities, "storeCompetitionList", competitions,
                "visitBrandActivityExists", brand.size() > 0, "visitCompetitionExists", competition.size() > 0,
                "storeCheckVisitBrandActivityList", brand, "storeCheckVisitCompetitionActivityList", competition,
                "storeActivityConditionList", activityConditions, "storeActivityJustificationList", activityJustifications,
                "storeCompetitionJustificationList", competitionJustifications);
        return Json.ok("Store check", data);
    }

    private static Object saveRows(Store s, JsonElement sent, String kind, JsonObject u, String message) {
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            return Json.fail("Nothing to save");
        }
        int visitId = Json.num(sent.getAsJsonArray().get(0).getAsJsonObject(), "visitID");
        if (visitOf(s, visitId) == null) {
            return VisitArea.notFound("visit");
        }
        for (JsonObject old : VisitArea.of(s, kind, "visitID", visitId)) {
            s.remove(kind, "ID", Json.num(old, "ID"));
        }
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("ID");
            o.addProperty("visitID", visitId);
            o.addProperty("createdBy", Json.num(u, "UserID"));
            o.addProperty("CompanyID", VisitArea.company(u));
            s.add(kind, "ID", o);
        }
        return Json.ok(message, null);
    }

    private static Object saveBrand(Store s, Request req, JsonObject u) {
        return saveRows(s, req.jsonAny("storeBrandActivityListJson"), "storeBrandActivities", u, "Own brand activities saved successfully");
    }

    private static Object saveCompetition(Store s, Request req, JsonObject u) {
        return saveRows(s, req.jsonAny("assignActivityCompetitionListJson"), "storeCompetitionActivities", u, "Competition activities saved successfully");
    }

    // ---- shelf space --------------------------------------------------------------------------

    private static List<String> positionNames(Store s, JsonObject u) {
        List<String> names = new ArrayList<>();
        for (JsonObject p : master(s, "shelfPositions", u)) {
            names.add(Json.text(p, "positionName"));
        }
        return names;
    }

    private static Object positions(Store s, JsonObject u) {
        JsonObject o = Json.ok("Shelf positions", null);
        o.add("shelfSpacePositionData", Json.tree(positionNames(s, u)));
        return o;
    }

    private static Object shelfSpaces(Store s, int visitId, String message) {
        JsonObject o = Json.ok(message, null);
        o.add("shelfSpaceDataList", Store.array(VisitArea.of(s, "shelfSpaces", "visitID", visitId)));
        return o;
    }

    private static Object shelfSpace(Store s, Request req, JsonObject u) {
        JsonObject sent = req.json("addEditShelfSpaceJson");
        JsonObject v = visitOf(s, Json.num(sent, "visitID"));
        if (v == null) {
            return VisitArea.notFound("visit");
        }
        if (Json.dbl(sent, "givenWidth") > Json.dbl(sent, "totalWidth") || Json.dbl(sent, "givenBreath") > Json.dbl(sent, "totalBreadth")) {
            return Json.fail("The space given can not be more than the total space");
        }
        JsonObject row = Json.num(sent, "ID") > 0 ? s.first("shelfSpaces", "ID", Json.num(sent, "ID")) : null;
        if (row == null) {
            row = Json.obj("visitID", Json.num(v, "ID"), "companyID", VisitArea.company(u), "isActive", true);
            s.add("shelfSpaces", "ID", row);
        }
        List<String> names = positionNames(s, u);
        int position = Json.num(sent, "positionID");
        row.addProperty("positionID", position);
        row.addProperty("positionName", position > 0 && position <= names.size() ? names.get(position - 1) : "");
        row.addProperty("shelfSpacePicture", Json.text(sent, "shelfSpacePicture"));
        for (String k : new String[]{"totalWidth", "totalBreadth", "givenWidth", "givenBreath"}) {
            row.addProperty(k, Json.dbl(sent, k));
        }
        row.addProperty("modifiedBy", Json.num(u, "UserID"));
        return shelfSpaces(s, Json.num(v, "ID"), "Shelf space saved successfully");
    }

    // ---- feedback -----------------------------------------------------------------------------

    /** The company's questions, with the answers of one visit when answers are given. */
    private static JsonArray questions(Store s, JsonObject u, List<JsonObject> answers) {
        JsonArray out = new JsonArray();
        for (JsonObject q : master(s, "feedbackQuestions", u)) {
            JsonObject a = null;
            if (answers != null) {
                for (JsonObject x : answers) {
                    if (Json.num(x, "questionId") == Json.num(q, "id")) {
                        a = x;
                    }
                }
                if (a == null) {
                    continue;
                }
            }
            int answerId = a == null ? 0 : Json.num(a, "answerId");
            out.add(Json.obj("id", Json.num(q, "id"), "questionIndex", Json.num(q, "questionIndex"), "desc", Json.text(q, "desc"),
                    "option1", Json.text(q, "option1"), "option2", Json.text(q, "option2"), "option3", Json.text(q, "option3"), "option4", Json.text(q, "option4"),
                    "answerID", answerId, "userAnswerValue", answerId > 0 ? Json.text(q, "option" + answerId) : "",
                    "description", a == null ? "" : Json.text(a, "Description")));
        }
        return out;
    }

    private static Object answer(Store s, Request req, JsonObject u) {
        JsonObject sent = req.json("AnswerJSON");
        JsonObject q = s.first("feedbackQuestions", "id", Json.num(sent, "questionId"));
        if (q == null) {
            return VisitArea.notFound("question");
        }
        if (Json.num(sent, "answerId") < 1 || Json.num(sent, "answerId") > 4) {
            return Json.fail("Choose an answer");
        }
        JsonObject a = null;
        for (JsonObject x : s.find("feedbackAnswers", x -> Json.num(x, "questionId") == Json.num(q, "id") && Json.num(x, "visitId") == Json.num(sent, "visitId"))) {
            a = x;
        }
        if (a == null) {
            a = Json.obj("questionId", Json.num(q, "id"), "visitId", Json.num(sent, "visitId"));
            s.add("feedbackAnswers", "ID", a);
        }
        a.addProperty("answerId", Json.num(sent, "answerId"));
        a.addProperty("Description", Json.text(sent, "Description"));
        a.addProperty("CustomerID", Json.num(sent, "CustomerID"));
        a.addProperty("CustomerName", Json.text(sent, "CustomerName"));
        a.addProperty("createdBy", Json.num(u, "UserID"));
        a.addProperty("companyId", VisitArea.company(u));
        a.addProperty("CreatedTime", Json.now());
        return Json.ok("Feedback saved successfully", null);
    }

    private static Object feedback(Store s, Request req, JsonObject u) {
        List<JsonObject> answers = s.find("feedbackAnswers", a -> Json.num(a, "visitId") == req.getInt("visitId"));
        JsonArray list = questions(s, u, answers);
        return Json.ok(list.size() == 0 ? "No feedback for this visit" : "Feedback", list);
    }

    // ---- customer profile ------------------------------------------------------------------------

    /** The latest profile saved for a temporary customer (CustomerArea keeps them, kind "customerProfiles"). */
    static JsonObject profileOf(Store s, int tempCustomerId) {
        JsonObject last = null;
        for (JsonObject p : s.find("customerProfiles", p -> Json.num(p, "tempCustomerID") == tempCustomerId && tempCustomerId > 0)) {
            last = p;
        }
        return last == null ? null : Json.without(last, "CompanyID");
    }
}
