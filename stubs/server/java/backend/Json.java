package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The answer shapes of results/: status, message and data (the keys the app's models and its
 * org.json readers use), plus the server's date format: GMT "yyyy/MM/dd HH:mm:ss".
 */
public final class Json {

    public static final Gson GSON = new GsonBuilder().create();

    /** Date and time as the app sends and reads them, in GMT. */
    public static final String DATE_TIME = "yyyy/MM/dd HH:mm:ss";

    private Json() {
    }

    public static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "Error");
        o.addProperty("message", message);
        return o;
    }

    /** What the app reads as a logout: status "Invalid Token". */
    public static JsonObject invalidToken() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "Invalid Token");
        o.addProperty("message", "Invalid Token");
        return o;
    }

    /** A key's value as text ("" when absent or null). */
    public static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A key's value as a number (0 when absent, null or not a number). */
    public static int num(JsonObject o, String key) {
        try {
            String t = text(o, key);
            return t.isEmpty() ? 0 : (int) Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return "true".equalsIgnoreCase(text(o, key)) ? 1 : 0;
        }
    }

    public static double dbl(JsonObject o, String key) {
        try {
            String t = text(o, key);
            return t.isEmpty() ? 0 : Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean bool(JsonObject o, String key) {
        String t = text(o, key);
        return "true".equalsIgnoreCase(t) || "1".equals(t);
    }

    /** An object from key/value pairs: obj("ID", 1, "Name", "x"). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    public static JsonElement tree(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        return GSON.toJsonTree(v);
    }

    /** Copies of the given records, each reshaped by view. */
    public static JsonArray array(List<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> view) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(view.apply(o));
        }
        return a;
    }

    /** The record without the keys that never leave the server. */
    public static JsonObject without(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) {
            c.remove(k);
        }
        return c;
    }

    /** Sets "" for the keys that are absent or null (text the app reads without a null check). */
    public static JsonObject blanks(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!o.has(k) || o.get(k).isJsonNull()) {
                o.addProperty(k, "");
            }
        }
        return o;
    }

    public static String format(Date d, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(d);
    }

    /** Now, in the server's format. */
    public static String now() {
        return format(new Date(), DATE_TIME);
    }

    private static final String[] READ = {DATE_TIME, "yyyy/MM/dd HH:mm", "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss", "dd/MM/yyyy HH:mm:ss",
            "yyyy/MM/dd", "yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy", "dd MMM yyyy", "dd-MMM-yyyy"};

    /** Reads a date in any of the formats the app sends (GMT); null when it is none of them. */
    public static Date parse(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        for (String p : READ) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            f.setLenient(false);
            java.text.ParsePosition at = new java.text.ParsePosition(0);
            Date d = f.parse(s, at);
            if (d != null && at.getIndex() == s.length()) {
                return d;
            }
        }
        // "2024/01/05 00:00:00 00:00:00" and the like: the longest readable start counts
        for (int n : new int[]{19, 16, 10}) {
            if (s.length() > n) {
                Date d = parse(s.substring(0, n));
                if (d != null) {
                    return d;
                }
            }
        }
        return null;
    }

    /** The day part "yyyy/MM/dd" of a date sent in any known format ("" when unreadable). */
    public static String day(String s) {
        Date d = parse(s);
        return d == null ? "" : format(d, "yyyy/MM/dd");
    }
}
