package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server's records: one list of JSON objects per kind ("users", "visits", "leads" …), each
 * with a numeric id under the key its kind uses. Starts from the seed file; lives in memory.
 */
public class Store {

    private final Map<String, List<JsonObject>> kinds = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    /** The seed data of stubs/server/seed.json (or the file that -Dbackend.seed names). */
    public static Store seeded() throws IOException {
        Store s = new Store();
        String file = System.getProperty("backend.seed", "stubs/server/seed.json");
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                s.insert(e.getKey(), item.getAsJsonObject());
            }
        }
        return s;
    }

    private List<JsonObject> kind(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** Adds a record as it is; its id (the "ID" or "id" key) counts for the ids given later. */
    private void insert(String kind, JsonObject o) {
        kind(kind).add(o);
        for (String key : new String[]{"ID", "id"}) {
            if (o.has(key) && o.get(key).isJsonPrimitive()) {
                lastIds.merge(kind, o.get(key).getAsInt(), Math::max);
            }
        }
    }

    /** Stores a new record and gives it the next id under idKey; returns that id. */
    public synchronized int add(String kind, String idKey, JsonObject o) {
        int id = nextId(kind);
        o.addProperty(idKey, id);
        if (!"ID".equals(idKey) && !o.has("ID")) {
            o.addProperty("ID", id);
        }
        kind(kind).add(o);
        return id;
    }

    public synchronized int nextId(String kind) {
        int id = lastIds.getOrDefault(kind, 0) + 1;
        lastIds.put(kind, id);
        return id;
    }

    public synchronized List<JsonObject> list(String kind) {
        return new ArrayList<>(kind(kind));
    }

    public synchronized List<JsonObject> find(String kind, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : kind(kind)) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The first record of kind whose key holds value (compared as text), or null. */
    public synchronized JsonObject first(String kind, String key, Object value) {
        for (JsonObject o : kind(kind)) {
            if (Json.text(o, key).equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    public synchronized boolean remove(String kind, String key, Object value) {
        return kind(kind).removeIf(o -> Json.text(o, key).equals(String.valueOf(value)));
    }

    public static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o.deepCopy());
        }
        return a;
    }
}
