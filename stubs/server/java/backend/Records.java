package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * What several areas read of the same records: users and how the app sees them, their company and
 * roles, the notifications an action leaves for a manager, and the files the app uploads (kept in
 * memory, served back under /files/).
 */
final class Records {

    /** Host the app can reach for uploaded files (any name of stubs/server/hosts will do). */
    static final String FILES = "https://app-server.example:8080/files/";

    private Records() {
    }

    static JsonObject user(Store store, int id) {
        return store.first("users", "UserID", id);
    }

    static JsonObject company(Store store, int id) {
        return store.first("companies", "ID", id);
    }

    /** The time zone of the user's company, in which the app sends a day without a time. */
    static java.util.TimeZone zone(Store store, JsonObject user) {
        JsonObject c = company(store, Json.num(user, "CompanyID"));
        return java.util.TimeZone.getTimeZone("GMT" + (c == null ? "" : Json.text(c, "timeZoneOffset")));
    }

    /** The day ("yyyy/MM/dd") of a sent time in the user's company's zone, "" when there is none. */
    static String day(Store store, JsonObject user, String sent) {
        java.util.Date d = Json.parse(sent);
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.US);
        f.setTimeZone(zone(store, user));
        return d == null ? "" : f.format(d);
    }

    static String name(JsonObject user) {
        return user == null ? "" : (Json.text(user, "FirstName") + " " + Json.text(user, "LastName")).trim();
    }

    static JsonObject role(Store store, int id) {
        JsonObject r = store.first("roles", "id", id);
        return r == null ? Json.obj("id", id, "desc", "") : r.deepCopy();
    }

    /** Users of a company, the resigned and removed left out. */
    static List<JsonObject> members(Store store, int companyId) {
        return store.find("users", u -> Json.num(u, "CompanyID") == companyId && companyId > 0
                && !"Removed".equals(Json.text(u, "userStatus")));
    }

    /** Everyone who reports to the user, directly or further down. */
    static List<JsonObject> team(Store store, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        List<Integer> bosses = new ArrayList<>();
        bosses.add(Json.num(user, "UserID"));
        for (int i = 0; i < bosses.size(); i++) {
            for (JsonObject u : members(store, Json.num(user, "CompanyID"))) {
                int id = Json.num(u, "UserID");
                if (Json.num(u, "managerID") == bosses.get(i) && !bosses.contains(id)) {
                    bosses.add(id);
                    out.add(u);
                }
            }
        }
        return out;
    }

    static boolean isAdmin(JsonObject user) {
        int role = Json.num(user, "roleID");
        return role == 5 || role == 6;
    }

    /** Who decides the user's requests: the manager, else the company's owner. */
    static int approver(Store store, JsonObject user) {
        int manager = Json.num(user, "managerID");
        if (manager > 0) {
            return manager;
        }
        JsonObject company = company(store, Json.num(user, "CompanyID"));
        return company == null ? 0 : Json.num(company, "OwnerID");
    }

    /** The user as UpdateUserData (results/UpdateUserData): never the password or the token. */
    static JsonObject userData(Store store, JsonObject u) {
        JsonObject o = Json.without(u, "Password", "TokenID", "selfieHash", "otp", "ID", "userStatus");
        JsonObject role = role(store, Json.num(u, "roleID"));
        o.add("role", role);
        o.addProperty("roleDesc", Json.text(role, "desc"));
        JsonObject m = user(store, Json.num(u, "managerID"));
        if (m != null) {
            o.add("Manager", Json.obj("UserID", Json.num(m, "UserID"), "FirstName", Json.text(m, "FirstName"),
                    "LastName", Json.text(m, "LastName"), "picture", Json.text(m, "picture"), "MobileNo1", Json.text(m, "MobileNo1"),
                    "EmailVerified", true, "InvalidLoginAttempt", 0, "LastModifiedBy", 0));
        }
        return o;
    }

    /** The user as SalesProUser, the shape of attendance and leave rows. */
    static JsonObject salesProUser(JsonObject u) {
        return Json.obj("id", Json.num(u, "UserID"), "firstname", Json.text(u, "FirstName"), "lastname", Json.text(u, "LastName"),
                "role", Json.num(u, "roleID"), "telephone", Json.text(u, "MobileNo1"), "userImagePath", Json.text(u, "picture"));
    }

    /**
     * Leaves a notification (results/NotificationDetail) for a user. Status 1 is pending, 2
     * approved, 3 rejected, 0 a plain alert. The transaction id is a three-letter prefix and the
     * record id, as the app splits it.
     */
    static JsonObject notify(Store store, int toUser, int type, String message, String transactionId, JsonObject data) {
        JsonObject n = Json.obj("UserID", toUser, "message", message, "Type", type, "Notified", false,
                "LastModified", Json.now(), "TransactionID", transactionId, "Status", type == 0 ? 0 : 1);
        data.addProperty("Message", message);
        data.addProperty("TransactionID", transactionId);
        n.add("data", data);
        store.add("notifications", "ID", n);
        return n;
    }

    /** A plain alert (status 0) to the user. */
    static void alert(Store store, int toUser, int type, String message, String transactionId, JsonObject data) {
        JsonObject n = notify(store, toUser, type, message, transactionId, data);
        n.addProperty("Status", 0);
    }

    /** Marks the pending notifications of a transaction approved (2) or rejected (3). */
    static void decide(Store store, String transactionId, int status) {
        for (JsonObject n : store.find("notifications", n -> Json.text(n, "TransactionID").equals(transactionId)
                && Json.num(n, "Status") == 1)) {
            n.addProperty("Status", status);
            n.addProperty("LastModified", Json.now());
            n.getAsJsonObject("data").addProperty("StatusID", status);
        }
    }

    /** Keeps an uploaded file; returns the address the app loads it from. */
    static String saveFile(Store store, String prefix, byte[] bytes, String fileName) {
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        int id = store.nextId("files");
        String name = prefix + "_" + id + ext;
        store.add("files", "FileID", Json.obj("name", name, "bytes", java.util.Base64.getEncoder().encodeToString(bytes)));
        return FILES + name;
    }

    static Handler files(Store store) {
        return req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            JsonObject f = store.first("files", "name", name);
            return f == null ? Json.fail("No such file") : java.util.Base64.getDecoder().decode(Json.text(f, "bytes"));
        };
    }

    /** A fresh token for a signed-in user. */
    static String token(JsonObject user) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((Json.text(user, "UserID") + ":" + System.nanoTime()
                    + ":" + Math.random()).getBytes("UTF-8"));
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                s.append(String.format("%02x", d[i]));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray ids(List<JsonObject> items, String key) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(Json.num(o, key));
        }
        return a;
    }
}
