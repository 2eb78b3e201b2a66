package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Out-station travel requests (one or more legs), the claims made against an accepted request,
 * and expenses; the approvals they wait for (one level, or as many as the company's ExpenseApproval
 * says: Level1Accept, Level2Accept, then Accept by the approver's approver), withdrawal, the lists
 * of one's own, the team's and all, and the grade a user's travel entitlements come from.
 *
 * Kinds: "travelRequests" (results/TravelRequestData keys; the legs of one request share
 * uniqueRequestID and transactionID "TRQ" + it), "travelClaims" (TravelClaimData keys,
 * transactionID "TCL" + ID, what was sent kept in lines), "expenses" (ExpenseData keys,
 * transactionID "EXP" + ID, what was sent kept in lines) and "gradeLevels" (GradeLevelData keys,
 * per company). Statuses: Pending,
 * Level1Accept, Level2Accept, Accept, Reject, Withdraw. Requests notify the approver with types
 * 183 (travel request), 184 (claim) and 61 (expense); decisions alert the requester (185, 186, 62).
 */
final class TravelExpenseArea {

    private TravelExpenseArea() {
    }

    static void register(Router r, Store s) {
        r.on("/commonServices/submitOutStationTravelRequest", Auth.guard(s, (req, u) -> submitRequest(s, req, u)));
        r.on("/commonServices/getOutStationTravelRequestByUserID", Auth.guard(s, (req, u) -> requests(s, req, u)));
        r.on("/commonServices/getTravelRequest", Auth.guard(s, (req, u) -> request(s, req.getInt("RequestID"), u)));
        r.on("/commonServices/getTravelRequestForTransaction", Auth.guard(s, (req, u) -> requestOfTransaction(s, req.get("TransactionID", ""), u)));
        r.on("/commonServices/approveRejectTravelRequest", Auth.guard(s, (req, u) -> decide(s, req, u, REQUEST)));
        r.on("/commonServices/withdrawTravelRequest", Auth.guard(s, (req, u) -> withdrawRequest(s, req.getInt("RequestID"), u)));
        r.on("/commonServices/submitOutStationTravelClaim", Auth.guard(s, (req, u) -> submitClaim(s, req, u)));
        r.on("/commonServices/getOutStationTravelClaimByUserIDOrRequestID", Auth.guard(s, (req, u) -> claims(s, req, u)));
        r.on("/commonServices/getTravelClaimForTransaction", Auth.guard(s, (req, u) -> claimOfTransaction(s, req.get("TransactionID", ""), u)));
        r.on("/commonServices/approveRejectTravelClaim", Auth.guard(s, (req, u) -> decide(s, req, u, CLAIM)));
        r.on("/commonServices/withdrawTravelClaim", Auth.guard(s, (req, u) -> withdraw(s, "travelClaims", "ID", req.getInt("ClaimID"), u, "claim")));
        r.on("/commonServices/addExpense", Auth.guard(s, (req, u) -> saveExpense(s, req, u, false)));
        r.on("/commonServices/updateExpense", Auth.guard(s, (req, u) -> saveExpense(s, req, u, true)));
        r.on("/commonServices/getUserExpenses", Auth.guard(s, (req, u) -> expenses(s, req, u, false)));
        r.on("/commonServices/getMemberExpenses", Auth.guard(s, (req, u) -> expenses(s, req, u, true)));
        r.on("/commonServices/getExpenseForTransaction", Auth.guard(s, (req, u) -> expenseOfTransaction(s, req.get("TransactionID", ""), u)));
        r.on("/commonServices/approveRejectExpense", Auth.guard(s, (req, u) -> decide(s, req, u, EXPENSE)));
        r.on("/commonServices/withdrawExpense", Auth.guard(s, (req, u) -> withdraw(s, "expenses", "expenseId", req.getInt("ExpenseID"), u, "expense")));
        r.on("/commonServices/getGradelevelDetail", Auth.guard(s, (req, u) -> grade(s, req, u)));
    }

    /** What differs between the three kinds of request in the approval flow. */
    private static final class Kind {
        final String kind, idKey, userKey, prefix, name, jsonField;
        final int askType, answerType;

        Kind(String kind, String idKey, String userKey, String prefix, String name, String jsonField, int askType, int answerType) {
            this.kind = kind;
            this.idKey = idKey;
            this.userKey = userKey;
            this.prefix = prefix;
            this.name = name;
            this.jsonField = jsonField;
            this.askType = askType;
            this.answerType = answerType;
        }
    }

    private static final Kind REQUEST = new Kind("travelRequests", "ID", "userID", "TRQ", "travel request", "TravelRequestJSON", 183, 185);
    private static final Kind CLAIM = new Kind("travelClaims", "ID", "userID", "TCL", "travel claim", "TravelClaimJSON", 184, 186);
    private static final Kind EXPENSE = new Kind("expenses", "expenseId", "UserID", "EXP", "expense", "ExpenseJSON", 61, 62);

    private static boolean open(JsonObject o) {
        String st = Json.text(o, "status");
        return "Pending".equals(st) || st.startsWith("Level");
    }

    /** Asks the requester's approver (or the approver of the one who approved the level before). */
    private static void ask(Store s, Kind k, JsonObject requester, int approver, String tid, String what, JsonObject record) {
        Records.notify(s, approver, k.askType, Records.name(requester) + " asks to approve the " + k.name + " " + what, tid,
                Json.obj("ID", Json.num(requester, "UserID"), "UserID", Json.num(requester, "UserID"), "MemberID", Json.num(requester, "UserID"),
                        "FirstName", Json.text(requester, "FirstName"), "LastName", Json.text(requester, "LastName"),
                        "Date", Json.text(record, Json.text(record, "startDate").isEmpty() ? "date" : "startDate"),
                        "AssignBy", Json.num(requester, "UserID"), "AssignTo", approver, "CompanyID", Json.num(requester, "CompanyID")));
    }

    /**
     * A day the app sent (its local midnight, in UTC) as that day of the company's zone at
     * 00:00:00, the form the lists print as it comes and the forms read back as the same day.
     */
    private static String day(Store s, JsonObject u, String sent) {
        return Json.parse(sent) == null ? VisitArea.time(sent) : Records.day(s, u, sent) + " 00:00:00";
    }

    /** The approver of a request: nobody (decided at once) when the requester has no one above. */
    private static int approverOf(Store s, JsonObject u) {
        int a = Records.approver(s, u);
        return a == Json.num(u, "UserID") ? 0 : a;
    }

    private static List<JsonObject> inPeriod(List<JsonObject> list, String key, int month, int year) {
        if (month <= 0) {
            return list;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (BeatPlanArea.inMonth(Json.text(o, key), month, year)) {
                out.add(o);
            }
        }
        return out;
    }

    /** 1 own, 2 the team's (below the user), 3 all of the company (the admin's). */
    private static List<Integer> whose(Store s, JsonObject u, int selfOrLowerOrAll) {
        List<Integer> ids = new ArrayList<>();
        if (selfOrLowerOrAll == 1) {
            ids.add(Json.num(u, "UserID"));
        } else {
            for (JsonObject m : selfOrLowerOrAll == 3 && Records.isAdmin(u) ? Records.members(s, VisitArea.company(u)) : Records.team(s, u)) {
                if (Json.num(m, "UserID") != Json.num(u, "UserID") || selfOrLowerOrAll == 3) {
                    ids.add(Json.num(m, "UserID"));
                }
            }
        }
        return ids;
    }

    private static JsonObject approvedBy(Store s, int id) {
        JsonObject a = Records.user(s, id);
        return a == null ? null : Json.obj("UserID", id, "FirstName", Json.text(a, "FirstName"), "LastName", Json.text(a, "LastName"),
                "EmailVerified", true, "invalidLoginAttempt", 0, "picture", Json.text(a, "picture"), "LastModifiedBy", 0);
    }

    // ---- travel requests ------------------------------------------------------------------------

    private static JsonObject requestView(Store s, JsonObject r) {
        JsonObject o = Json.without(r, "companyID", "level", "approvers", "CreatedTime");
        JsonObject by = approvedBy(s, Json.num(r, "approvedByID"));
        o.remove("approvedByID");
        if (by != null) {
            o.add("approvedBy", by);
        }
        return o;
    }

    /** One request of one or more legs (cities and dates), each a row under the same uniqueRequestID. */
    private static Object submitRequest(Store s, Request req, JsonObject u) {
        JsonElement sent = req.jsonAny("submitOutStationTravelRequestJson");
        if (sent != null && sent.isJsonObject()) {
            JsonArray one = new JsonArray();
            one.add(sent);
            sent = one;
        }
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            return Json.fail("Add the travel details");
        }
        List<JsonObject> legs = new ArrayList<>();
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject leg = e.getAsJsonObject();
            Date from = Json.parse(Json.text(leg, "startDate")), to = Json.parse(Json.text(leg, "endDate"));
            if (from == null || to == null) {
                return Json.fail("Select the travel dates");
            }
            if (to.before(from)) {
                return Json.fail("Please enter end date which is greater than or equal to start date");
            }
            if (Json.num(leg, "travelFromCityID") <= 0 && Json.text(leg, "travelFromCityName").trim().isEmpty()
                    || Json.num(leg, "travelToCityID") <= 0 && Json.text(leg, "travelToCityName").trim().isEmpty()) {
                return Json.fail("Select the cities of the travel");
            }
            legs.add(leg);
        }
        int approver = approverOf(s, u);
        int unique = 0;
        for (JsonObject leg : legs) {
            JsonObject r = Json.obj("uniqueRequestID", unique, "startDate", day(s, u, Json.text(leg, "startDate")),
                    "endDate", day(s, u, Json.text(leg, "endDate")), "modeOfTravel", Json.num(leg, "modeOfTravel"),
                    "travelFromCityID", Json.num(leg, "travelFromCityID"), "travelFromCityName", cityName(s, leg, "travelFrom"),
                    "travelToCityID", Json.num(leg, "travelToCityID"), "travelToCityName", cityName(s, leg, "travelTo"),
                    "isActive", 1, "requesterComment", Json.text(leg, "requesterComment"), "approverComments", "",
                    "status", approver == 0 ? "Accept" : "Pending", "userID", Json.num(u, "UserID"), "companyID", VisitArea.company(u),
                    "level", 0, "CreatedTime", Json.now());
            int id = s.add("travelRequests", "ID", r);
            if (unique == 0) {
                unique = id;
            }
            r.addProperty("uniqueRequestID", unique);
            r.addProperty("transactionID", "TRQ" + unique);
        }
        if (approver > 0) {
            JsonObject first = s.first("travelRequests", "ID", unique);
            ask(s, REQUEST, u, approver, "TRQ" + unique, "to " + Json.text(first, "travelToCityName") + " from " + Json.day(Json.text(first, "startDate")), first);
            return Json.ok("Travel request sent for approval", null);
        }
        return Json.ok("Travel request submitted", null);
    }

    private static String cityName(Store s, JsonObject leg, String prefix) {
        int id = Json.num(leg, prefix + "CityID");
        JsonObject c = id > 0 ? s.first("travelCities", "ID", id) : null;
        return c == null ? Json.text(leg, prefix + "CityName").trim() : Json.text(c, "cityName");
    }

    private static Object requests(Store s, Request req, JsonObject u) {
        List<Integer> ids = whose(s, u, Math.max(1, req.getInt("selfOrLowerOrAll")));
        List<JsonObject> list = inPeriod(s.find("travelRequests", r -> ids.contains(Json.num(r, "userID")) && Json.num(r, "companyID") == VisitArea.company(u)),
                "startDate", req.getInt("Month"), req.getInt("Year"));
        list.sort(Comparator.comparing((JsonObject r) -> Json.text(r, "startDate")).reversed());
        return Json.ok(list.isEmpty() ? "No travel requests found" : "Travel requests", Json.array(list, r -> requestView(s, r)));
    }

    /** The legs of a request (asked by a leg's ID or by the request's). */
    private static List<JsonObject> legs(Store s, int requestId) {
        JsonObject leg = requestId > 0 ? s.first("travelRequests", "ID", requestId) : null;
        if (leg == null) {
            return new ArrayList<>();
        }
        List<JsonObject> list = s.find("travelRequests", r -> Json.num(r, "uniqueRequestID") == Json.num(leg, "uniqueRequestID"));
        list.sort(Comparator.comparing(r -> Json.num(r, "ID")));
        return list;
    }

    private static Object request(Store s, int requestId, JsonObject u) {
        List<JsonObject> list = legs(s, requestId);
        list.removeIf(r -> Json.num(r, "companyID") != VisitArea.company(u));
        return list.isEmpty() ? VisitArea.notFound("travel request") : Json.ok("Travel request", Json.array(list, r -> requestView(s, r)));
    }

    private static Object requestOfTransaction(Store s, String tid, JsonObject u) {
        List<JsonObject> list = s.find("travelRequests", r -> Json.text(r, "transactionID").equals(tid) && Json.num(r, "companyID") == VisitArea.company(u));
        list.sort(Comparator.comparing(r -> Json.num(r, "ID")));
        return list.isEmpty() ? VisitArea.notFound("travel request") : Json.ok("Travel request", Json.array(list, r -> requestView(s, r)));
    }

    private static Object withdrawRequest(Store s, int requestId, JsonObject u) {
        List<JsonObject> list = legs(s, requestId);
        if (list.isEmpty() || Json.num(list.get(0), "userID") != Json.num(u, "UserID")) {
            return VisitArea.notFound("travel request");
        }
        if (!"Pending".equals(Json.text(list.get(0), "status"))) {
            return Json.fail("Only a pending travel request can be withdrawn");
        }
        for (JsonObject r : list) {
            r.addProperty("status", "Withdraw");
        }
        Records.decide(s, Json.text(list.get(0), "transactionID"), 4);
        return Json.ok("Travel request withdrawn", null);
    }

    // ---- claims -------------------------------------------------------------------------------

    private static JsonObject claimView(JsonObject c) {
        return Json.without(c, "companyID", "level", "lines", "CreatedTime", "approvedByID");
    }

    /**
     * A claim against an accepted request: its amount (sent, or the sum of the lines sent) and
     * whether it goes beyond the grade's daily entitlement for the destination's category
     * (deviation 1).
     */
    private static Object submitClaim(Store s, Request req, JsonObject u) {
        JsonElement e = req.jsonAny("submitOutStationTravelClaimJson");
        JsonObject sent = e == null ? new JsonObject() : e.isJsonObject() ? e.getAsJsonObject()
                : e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0).getAsJsonObject() : new JsonObject();
        int requestId = Json.num(sent, "requestID") > 0 ? Json.num(sent, "requestID") : Json.num(sent, "RequestID");
        List<JsonObject> legs = legs(s, requestId);
        if (legs.isEmpty() || Json.num(legs.get(0), "userID") != Json.num(u, "UserID")) {
            return VisitArea.notFound("travel request");
        }
        if (!"Accept".equals(Json.text(legs.get(0), "status"))) {
            return Json.fail("A claim can be made for an accepted travel request only");
        }
        double amount = Json.dbl(sent, "claimAmount");
        if (amount <= 0) {
            amount = sum(e);
        }
        if (amount <= 0) {
            return Json.fail("Enter the amount of the claim");
        }
        String start = Json.text(sent, "date").isEmpty() ? Json.text(legs.get(0), "startDate") : day(s, u, Json.text(sent, "date"));
        String end = Json.text(sent, "endDate").isEmpty() ? Json.text(legs.get(legs.size() - 1), "endDate") : day(s, u, Json.text(sent, "endDate"));
        int deviation = sent.has("deviation") ? Json.num(sent, "deviation") : amount > entitlement(s, u, legs, start, end) ? 1 : 0;
        int approver = approverOf(s, u);
        JsonObject c = Json.obj("requestID", Json.num(legs.get(0), "uniqueRequestID"), "userID", Json.num(u, "UserID"), "date", start, "endDate", end,
                "claimAmount", amount, "deviation", deviation, "headName", Json.text(sent, "headName"), "requesterComments", Json.text(sent, "requesterComments"), "status", approver == 0 ? "Accept" : "Pending", "companyID", VisitArea.company(u),
                "level", 0, "lines", e == null ? new JsonArray() : e.deepCopy(), "CreatedTime", Json.now());
        int id = s.add("travelClaims", "ID", c);
        c.addProperty("transactionID", "TCL" + id);
        if (approver > 0) {
            ask(s, CLAIM, u, approver, "TCL" + id, "of " + String.format(java.util.Locale.US, "%.2f", amount)
                    + (deviation == 1 ? " (beyond the entitlement)" : ""), c);
            return Json.ok("Travel claim sent for approval", null);
        }
        return Json.ok("Travel claim submitted", null);
    }

    /** The sum of the amounts of the lines sent (keys named like amount). */
    private static double sum(JsonElement e) {
        double total = 0;
        if (e == null) {
            return 0;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                total += sum(x);
            }
        } else if (e.isJsonObject()) {
            for (String k : e.getAsJsonObject().keySet()) {
                JsonElement v = e.getAsJsonObject().get(k);
                if (v.isJsonPrimitive() && k.toLowerCase().contains("amount") && !k.toLowerCase().contains("approved")) {
                    total += Json.dbl(e.getAsJsonObject(), k);
                } else if (v.isJsonArray() || v.isJsonObject()) {
                    total += sum(v);
                }
            }
        }
        return total;
    }

    /** The grade's daily entitlement for the destination city's category, times the days. */
    private static double entitlement(Store s, JsonObject u, List<JsonObject> legs, String start, String end) {
        JsonObject g = gradeOf(s, u, Json.num(u, "gradelevelID"));
        if (g == null) {
            return Double.MAX_VALUE;
        }
        JsonObject city = s.first("travelCities", "ID", Json.num(legs.get(legs.size() - 1), "travelToCityID"));
        int category = city == null ? 0 : Json.num(city, "cityCategory");
        String key = category == 1 ? "ACategoryCity" : category == 2 ? "BCategoryCity" : category == 3 ? "CCategoryCity" : "OtherCity";
        Date from = Json.parse(start), to = Json.parse(end);
        long days = from == null || to == null ? 1 : Math.max(1, (to.getTime() - from.getTime()) / 86400000L + 1);
        return Json.dbl(g, "maxDailyEntitlementRatefor" + key) * days;
    }

    private static Object claims(Store s, Request req, JsonObject u) {
        List<JsonObject> list;
        if (req.getInt("RequestID") > 0) {
            List<JsonObject> legs = legs(s, req.getInt("RequestID"));
            int unique = legs.isEmpty() ? -1 : Json.num(legs.get(0), "uniqueRequestID");
            list = s.find("travelClaims", c -> Json.num(c, "requestID") == unique);
        } else {
            List<Integer> ids = whose(s, u, Math.max(1, req.getInt("selfOrLowerOrAll")));
            list = inPeriod(s.find("travelClaims", c -> ids.contains(Json.num(c, "userID")) && Json.num(c, "companyID") == VisitArea.company(u)),
                    "date", req.getInt("Month"), req.getInt("Year"));
        }
        list.sort(Comparator.comparing((JsonObject c) -> Json.text(c, "date")).reversed());
        return Json.ok(list.isEmpty() ? "No travel claims found" : "Travel claims", Json.array(list, TravelExpenseArea::claimView));
    }

    private static Object claimOfTransaction(Store s, String tid, JsonObject u) {
        JsonObject c = s.first("travelClaims", "transactionID", tid);
        return c == null || Json.num(c, "companyID") != VisitArea.company(u) ? VisitArea.notFound("travel claim") : Json.ok("Travel claim", claimView(c));
    }

    // ---- expenses -----------------------------------------------------------------------------

    private static JsonObject expenseView(Store s, JsonObject x) {
        JsonObject o = Json.without(x, "CompanyID", "level", "lines", "UserID", "CreatedTime", "approvedByID");
        JsonObject who = approvedBy(s, Json.num(x, "UserID"));
        if (who != null) {
            o.add("user", who);
        }
        return o;
    }

    /**
     * An expense: its head, customer, dates and amount (totalExpenseRequested), or lines with
     * amounts and dates whose total and date range it takes. An update (expenseId sent) replaces
     * a pending expense.
     */
    private static Object saveExpense(Store s, Request req, JsonObject u, boolean update) {
        JsonElement sent = req.jsonAny("ExpenseJSON");
        if (sent == null) {
            return Json.fail("Add the expense details");
        }
        JsonObject head = sent.isJsonObject() ? sent.getAsJsonObject() : sent.getAsJsonArray().size() > 0 && sent.getAsJsonArray().get(0).isJsonObject()
                ? sent.getAsJsonArray().get(0).getAsJsonObject() : new JsonObject();
        double total = Json.dbl(head, "totalExpenseRequested") > 0 ? Json.dbl(head, "totalExpenseRequested") : sum(sent);
        if (total <= 0) {
            return Json.fail("Enter the amount of the expense");
        }
        List<String> dates = new ArrayList<>();
        collectDates(sent, dates);
        if (dates.isEmpty()) {
            dates.add(Json.now());
        }
        dates.sort(null);
        JsonObject x;
        int id = Json.num(head, "expenseId") > 0 ? Json.num(head, "expenseId") : Json.num(head, "ExpenseID");
        if (update) {
            x = s.first("expenses", "expenseId", id);
            if (x == null || Json.num(x, "UserID") != Json.num(u, "UserID")) {
                return VisitArea.notFound("expense");
            }
            if (!"Pending".equals(Json.text(x, "status"))) {
                return Json.fail("Only a pending expense can be changed");
            }
        } else {
            x = Json.obj("UserID", Json.num(u, "UserID"), "CompanyID", VisitArea.company(u), "level", 0, "CreatedTime", Json.now());
        }
        int approver = approverOf(s, u);
        x.addProperty("startDate", day(s, u, dates.get(0)));
        x.addProperty("endDate", day(s, u, dates.get(dates.size() - 1)));
        x.addProperty("totalExpenseRequested", total);
        x.addProperty("totalExpenseApproved", approver == 0 ? total : 0);
        x.addProperty("status", approver == 0 ? "Accept" : "Pending");
        x.add("lines", sent.deepCopy());
        for (String k : new String[]{"customerID", "expenseHeadID", "expenseHead", "description"}) {
            if (head.has(k)) {
                x.add(k, head.get(k).deepCopy());
            }
        }
        if (!update) {
            id = s.add("expenses", "expenseId", x);
            x.addProperty("transactionID", "EXP" + id);
            if (approver > 0) {
                ask(s, EXPENSE, u, approver, "EXP" + id, "of " + String.format(java.util.Locale.US, "%.2f", total), x);
            }
        }
        return Json.ok(update ? "Expense updated" : approver > 0 ? "Expense sent for approval" : "Expense added", null);
    }

    private static void collectDates(JsonElement e, List<String> out) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> collectDates(x, out));
        } else if (e.isJsonObject()) {
            for (String k : e.getAsJsonObject().keySet()) {
                JsonElement v = e.getAsJsonObject().get(k);
                if (v.isJsonPrimitive() && k.toLowerCase().contains("date")) {
                    Date d = Json.parse(v.getAsString());
                    if (d != null) {
                        out.add(Json.format(d, Json.DATE_TIME));
                    }
                } else if (!v.isJsonPrimitive() && !v.isJsonNull()) {
                    collectDates(v, out);
                }
            }
        }
    }

    /** The user's own expenses, or (members) those of the user's team, of a month. */
    private static Object expenses(Store s, Request req, JsonObject u, boolean team) {
        List<Integer> ids = whose(s, u, team ? 2 : 1);
        List<JsonObject> list = inPeriod(s.find("expenses", x -> ids.contains(Json.num(x, "UserID")) && Json.num(x, "CompanyID") == VisitArea.company(u)),
                "startDate", req.getInt("Month"), req.getInt("Year"));
        list.sort(Comparator.comparing((JsonObject x) -> Json.text(x, "startDate")).reversed());
        return Json.ok(list.isEmpty() ? "No expenses found" : "Expenses", Json.array(list, x -> expenseView(s, x)));
    }

    private static Object expenseOfTransaction(Store s, String tid, JsonObject u) {
        JsonObject x = s.first("expenses", "transactionID", tid);
        return x == null || Json.num(x, "CompanyID") != VisitArea.company(u) ? VisitArea.notFound("expense") : Json.ok("Expense", expenseView(s, x));
    }

    // ---- decisions ------------------------------------------------------------------------------

    /**
     * Accepts or rejects a request, a claim or an expense by its transaction. With more than one
     * approval level the approver's acceptance is a level (Level1Accept …) and the approver's own
     * approver is asked next; the last level's acceptance is Accept. The requester is told.
     */
    private static Object decide(Store s, Request req, JsonObject u, Kind k) {
        String tid = req.get("TransactionID", "");
        List<JsonObject> records = s.find(k.kind, o -> Json.text(o, "transactionID").equals(tid) && SyncArea.company(o) == VisitArea.company(u));
        if (records.isEmpty()) {
            return VisitArea.notFound(k.name);
        }
        JsonObject first = records.get(0);
        if (!open(first)) {
            return Json.fail("This " + k.name + " has already been " + ("Withdraw".equals(Json.text(first, "status")) ? "withdrawn" : "decided"));
        }
        JsonObject requester = Records.user(s, Json.num(first, k.userKey));
        if (requester == null) {
            return VisitArea.notFound("requester");
        }
        boolean accept = "true".equalsIgnoreCase(req.get("isApproved"));
        int levels = Math.max(1, req.getInt("ExpenseApproval"));
        JsonObject sent = req.json(k.jsonField);
        int level = Json.num(first, "level") + 1;
        int next = accept && level < levels ? Records.approver(s, u) : 0;
        boolean last = !accept || next == 0 || next == Json.num(u, "UserID") || next == Json.num(requester, "UserID");
        String status = !accept ? "Reject" : last ? "Accept" : "Level" + level + "Accept";
        for (JsonObject o : records) {
            o.addProperty("status", status);
            o.addProperty("level", level);
            o.addProperty("approvedByID", Json.num(u, "UserID"));
            for (String c : new String[]{"approverComments", "finalApproverComments"}) {
                if (!Json.text(sent, c).isEmpty()) {
                    o.addProperty("approverComments", Json.text(sent, c));
                }
            }
            for (String c : new String[]{"approvedClaimAmount", "finalApprovedClaimAmount"}) {
                if (k == CLAIM && sent.has(c)) {
                    o.addProperty(c, accept ? Json.dbl(sent, c) : 0);
                }
            }
            if (k == EXPENSE) {
                double approved = Json.dbl(sent, "totalExpenseApproved");
                o.addProperty("totalExpenseApproved", accept ? (approved > 0 ? approved : Json.dbl(o, "totalExpenseRequested")) : 0);
            }
        }
        Records.decide(s, tid, accept ? 2 : 3);
        if (!last) {
            ask(s, k, requester, next, tid, "(accepted by " + Records.name(u) + ")", first);
        }
        Records.alert(s, Json.num(requester, "UserID"), k.answerType, "Your " + k.name + " has been " + (accept ? last ? "accepted" : "accepted at level " + level : "rejected")
                + " by " + Records.name(u) + (Json.text(first, "approverComments").isEmpty() ? "" : ": " + Json.text(first, "approverComments")), tid,
                Json.obj("ID", Json.num(u, "UserID"), "FirstName", Json.text(u, "FirstName"), "LastName", Json.text(u, "LastName"),
                        "StatusID", accept ? 2 : 3, "AssignBy", Json.num(u, "UserID"), "AssignTo", Json.num(requester, "UserID")));
        return Json.ok("The " + k.name + " has been " + (accept ? "accepted" : "rejected"), null);
    }

    private static Object withdraw(Store s, String kind, String key, int id, JsonObject u, String name) {
        JsonObject o = id > 0 ? s.first(kind, key, id) : null;
        if (o == null || Json.num(o, "expenses".equals(kind) ? "UserID" : "userID") != Json.num(u, "UserID")) {
            return VisitArea.notFound(name);
        }
        if (!"Pending".equals(Json.text(o, "status"))) {
            return Json.fail("Only a pending " + name + " can be withdrawn");
        }
        o.addProperty("status", "Withdraw");
        Records.decide(s, Json.text(o, "transactionID"), 4);
        return Json.ok("The " + name + " has been withdrawn", null);
    }

    // ---- grade ----------------------------------------------------------------------------------

    private static JsonObject gradeOf(Store s, JsonObject u, int gradeId) {
        for (JsonObject g : s.find("gradeLevels", g -> SyncArea.company(g) == VisitArea.company(u) && Json.num(g, "gradelevelID") == gradeId)) {
            return g;
        }
        return null;
    }

    private static Object grade(Store s, Request req, JsonObject u) {
        int id = req.getInt("GradelevelID") > 0 ? req.getInt("GradelevelID") : Json.num(u, "gradelevelID");
        JsonObject g = gradeOf(s, u, id);
        JsonObject o = new JsonObject();
        o.addProperty("status", g == null ? "Error" : "Success");
        o.addProperty("message", g == null ? "No grade set for the user" : "Grade");
        if (g != null) {
            o.add("data", Json.without(g, "CompanyID"));
        }
        return o;
    }
}
