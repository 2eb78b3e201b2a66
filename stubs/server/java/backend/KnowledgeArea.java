package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * The knowledge centre: the company's document categories ("docCategories") and documents
 * ("documents", results/DocResult keys; accessToAll, else the users listed in userIDs), who has
 * opened which ("documentViews", which SalesPlanArea records), and the quiz of a document ("quizQuestions": the answer is the
 * ticked options as a mask such as "0100"): a start gives a code, each answer is kept under it
 * ("quizAnswers") and the score is the right answers of the last finished attempt.
 */
final class KnowledgeArea {

    private KnowledgeArea() {
    }

    static void register(Router r, Store s) {
        r.on("/commonServices/getCategoryList", Auth.guard(s, (req, u) -> categories(s, u)));
        r.on("/commonServices/getDocumentList", Auth.guard(s, (req, u) -> documents(s, req, u, false)));
        r.on("/commonServices/getAllDocumentList", Auth.guard(s, (req, u) -> documents(s, req, u, true)));
        r.on("/commonServices/quizStartStatus", Auth.guard(s, (req, u) -> start(s, req.json("QuizStartJSON"), u)));
        r.on("/commonServices/getQuizQuestionList", Auth.guard(s, (req, u) -> questions(s, req, u)));
        r.on("/commonServices/addQuizAnswer", Auth.guard(s, (req, u) -> answer(s, req.json("QuizAnswerJSON"), u)));
        r.on("/commonServices/getQuizResult", Auth.guard(s, (req, u) -> result(s, req.getInt("documentID"), u)));
    }

    private static Object categories(Store s, JsonObject u) {
        List<JsonObject> list = s.find("docCategories", c -> Json.num(c, "companyID") == Books.companyOf(u));
        return Json.ok(list.isEmpty() ? "No categories" : "Categories", Json.array(list, c -> Json.obj("categoryID", Json.num(c, "categoryID"),
                "companyID", Json.num(c, "companyID"), "categoryName", Json.text(c, "categoryName"))));
    }

    private static boolean forUser(JsonObject d, JsonObject u) {
        if (Json.num(d, "accessToAll") == 1) {
            return true;
        }
        for (JsonElement e : d.has("userIDs") ? d.getAsJsonArray("userIDs") : new JsonArray()) {
            if (e.getAsInt() == Json.num(u, "UserID")) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject document(Store s, int id, JsonObject u) {
        JsonObject d = s.first("documents", "documentID", id);
        return d != null && Json.num(d, "companyID") == Books.companyOf(u) ? d : null;
    }

    private static boolean hasViewed(Store s, int documentId, int userId) {
        return !s.find("documentViews", v -> Json.num(v, "documentID") == documentId && Json.num(v, "UserID") == userId).isEmpty();
    }

    /** The active documents of a category (0: all): those for the user, or all of them for the reports. */
    private static Object documents(Store s, Request req, JsonObject u, boolean all) {
        int category = req.getInt("CategoryID");
        List<JsonObject> list = s.find("documents", d -> Json.num(d, "companyID") == Books.companyOf(u) && Json.num(d, "isActive") == 1
                && (category == 0 || Json.num(d, "categoryID") == category) && (all || forUser(d, u)));
        list.sort(Comparator.comparing((JsonObject d) -> Json.text(d, "createdTime")).reversed());
        return Json.ok(list.isEmpty() ? "No documents" : "Documents", Json.array(list, d -> {
            JsonObject o = Json.without(d, "userIDs", "ID");
            o.addProperty("createdByName", Records.name(Records.user(s, Json.num(d, "createdBy"))));
            o.addProperty("userDocumentView", hasViewed(s, Json.num(d, "documentID"), Json.num(u, "UserID")));
            o.addProperty("isCheck", false);
            return o;
        }));
    }

    private static Object start(Store s, JsonObject q, JsonObject u) {
        JsonObject d = document(s, Json.num(q, "documentID"), u);
        if (d == null || !forUser(d, u)) {
            return Json.fail("No such document");
        }
        if (Json.num(d, "isQuizAvailable") != 1) {
            return Json.fail("This document has no quiz");
        }
        String code = UUID.randomUUID().toString().substring(0, 8);
        s.add("quizAttempts", "ID", Json.obj("code", code, "documentID", Json.num(d, "documentID"), "UserID", Json.num(u, "UserID"),
                "companyID", Books.companyOf(u), "startedTime", Json.now(), "completed", 0));
        JsonObject o = Json.ok("Quiz started", Json.obj("documentID", Json.num(d, "documentID"), "code", code));
        o.addProperty("documentID", Json.num(d, "documentID"));
        o.addProperty("code", code);
        return o;
    }

    private static Object questions(Store s, Request req, JsonObject u) {
        JsonObject d = document(s, req.getInt("documentID"), u);
        if (d == null) {
            return Json.fail("No such document");
        }
        List<JsonObject> list = s.find("quizQuestions", x -> Json.num(x, "documentID") == Json.num(d, "documentID"));
        return Json.ok(list.isEmpty() ? "No questions" : "Questions", Json.array(list, x -> Json.without(x, "ID")));
    }

    private static Object answer(Store s, JsonObject q, JsonObject u) {
        JsonObject attempt = s.first("quizAttempts", "code", Json.text(q, "code"));
        if (attempt == null || Json.num(attempt, "UserID") != Json.num(u, "UserID")) {
            return Json.fail("Start the quiz first");
        }
        JsonObject question = s.first("quizQuestions", "quizID", Json.num(q, "quizID"));
        if (question == null || Json.num(question, "documentID") != Json.num(attempt, "documentID")) {
            return Json.fail("No such question");
        }
        s.remove("quizAnswers", "key", Json.text(q, "code") + ":" + Json.num(q, "quizID"));
        s.add("quizAnswers", "ID", Json.obj("key", Json.text(q, "code") + ":" + Json.num(q, "quizID"), "code", Json.text(q, "code"),
                "quizID", Json.num(q, "quizID"), "documentID", Json.num(attempt, "documentID"), "UserID", Json.num(u, "UserID"),
                "selectedOption", Json.text(q, "selectedOption"), "correct", Json.text(q, "selectedOption").equalsIgnoreCase(Json.text(question, "answer")),
                "createdTime", Json.now()));
        if (Json.num(q, "completedQuiz") == 1) {
            attempt.addProperty("completed", 1);
            attempt.addProperty("completedTime", Json.now());
        }
        return Json.ok("Answer saved", null);
    }

    /** Right answers and questions of an attempt. */
    private static int[] score(Store s, JsonObject attempt) {
        int right = 0;
        for (JsonObject a : s.find("quizAnswers", a -> Json.text(a, "code").equals(Json.text(attempt, "code")))) {
            right += Json.bool(a, "correct") ? 1 : 0;
        }
        return new int[]{right, s.find("quizQuestions", x -> Json.num(x, "documentID") == Json.num(attempt, "documentID")).size()};
    }

    private static JsonObject lastFinished(Store s, int documentId, int userId) {
        JsonObject last = null;
        for (JsonObject a : s.find("quizAttempts", a -> Json.num(a, "documentID") == documentId && Json.num(a, "UserID") == userId
                && Json.num(a, "completed") == 1)) {
            last = a;
        }
        return last;
    }

    private static Object result(Store s, int documentId, JsonObject u) {
        JsonObject last = lastFinished(s, documentId, Json.num(u, "UserID"));
        if (last == null) {
            return Json.fail("You have not finished this quiz yet");
        }
        int[] sc = score(s, last);
        return Json.ok("You scored " + sc[0] + " out of " + sc[1], null);
    }

    /** The scores of the documents asked (QuizJSON: documentDetails) between the dates, mailed as CSV. */
    static Object quizReport(Store s, Request req, JsonObject u) {
        JsonObject q = req.json("QuizJSON");
        List<Integer> docs = new ArrayList<>();
        for (JsonElement e : q.has("documentDetails") && q.get("documentDetails").isJsonArray() ? q.getAsJsonArray("documentDetails") : new JsonArray()) {
            docs.add(e.isJsonObject() ? Json.num(e.getAsJsonObject(), "documentID") : e.getAsInt());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : s.find("quizAttempts", a -> Json.num(a, "companyID") == Books.companyOf(u) && Json.num(a, "completed") == 1
                && (docs.isEmpty() || docs.contains(Json.num(a, "documentID")))
                && Books.within(a, "completedTime", req.get("StartDate", ""), ReportArea.toDayEnd(req.get("EndDate", ""))))) {
            JsonObject d = s.first("documents", "documentID", Json.num(a, "documentID"));
            int[] sc = score(s, a);
            rows.add(Json.obj("Document", d == null ? "" : Json.text(d, "title"), "User", Records.name(Records.user(s, Json.num(a, "UserID"))),
                    "Started", Json.text(a, "startedTime"), "Completed", Json.text(a, "completedTime"), "Right", sc[0], "Questions", sc[1]));
        }
        return ReportArea.mail(s, u, Json.text(q, "Email"), "Quiz report", rows);
    }
}
