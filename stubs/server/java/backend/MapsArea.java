package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The two map services the app calls on maps.googleapis.com, answered in their shapes from the
 * coordinates: reverse geocoding (the nearest stored address of a customer, vendor, company or
 * user within 5 km, else the coordinates themselves) and the distance matrix (straight-line
 * distance by the haversine formula; the time at 30 km/h).
 */
final class MapsArea {

    private static final double NEAR = 5000;

    private MapsArea() {
    }

    static void register(Router r, Store s) {
        r.on("/maps/api/geocode/json", req -> geocode(s, req));
        r.on("/maps/api/distancematrix/json", req -> distances(req));
    }

    private static double[] point(String text) {
        String[] p = text == null ? new String[0] : text.split(",");
        try {
            return p.length < 2 ? null : new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Every stored address with coordinates. */
    private static List<JsonObject> addresses(Store s) {
        List<JsonObject> out = new ArrayList<>();
        for (String kind : new String[]{"customers", "vendors", "companies"}) {
            for (JsonObject c : s.list(kind)) {
                for (JsonElement e : c.has("AddressList") && c.get("AddressList").isJsonArray() ? c.getAsJsonArray("AddressList") : new JsonArray()) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        for (JsonObject u : s.list("users")) {
            for (String k : new String[]{"permanentAddress", "temporaryAddress", "branchAddress"}) {
                if (u.has(k) && u.get(k).isJsonObject()) {
                    out.add(u.getAsJsonObject(k));
                }
            }
        }
        out.removeIf(a -> Json.dbl(a, "Lattitude") == 0 && Json.dbl(a, "Longitude") == 0);
        return out;
    }

    private static JsonObject component(String name, String shortName, String... types) {
        JsonArray t = new JsonArray();
        for (String type : types) {
            t.add(type);
        }
        return Json.obj("long_name", name, "short_name", shortName, "types", t);
    }

    private static Object geocode(Store s, Request req) {
        double[] p = point(req.get("latlng"));
        if (p == null) {
            JsonObject o = Json.obj("status", "INVALID_REQUEST", "results", new JsonArray());
            o.addProperty("error_message", "Invalid request. Invalid 'latlng' parameter.");
            return o;
        }
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject a : addresses(s)) {
            double d = AttendanceArea.distance(p[0], p[1], Json.dbl(a, "Lattitude"), Json.dbl(a, "Longitude"));
            if (d < bestDistance) {
                bestDistance = d;
                best = a;
            }
        }
        JsonArray components = new JsonArray();
        String formatted;
        String coordinates = String.format(Locale.US, "%.6f, %.6f", p[0], p[1]);
        if (best != null && bestDistance <= NEAR) {
            List<String> parts = new ArrayList<>();
            for (String k : new String[]{"AddressLine1", "AddressLine2", "City", "State", "Pincode", "Country"}) {
                if (!Json.text(best, k).trim().isEmpty()) {
                    parts.add(Json.text(best, k).trim());
                }
            }
            formatted = String.join(", ", parts);
            if (!Json.text(best, "AddressLine1").isEmpty()) {
                components.add(component(Json.text(best, "AddressLine1"), Json.text(best, "AddressLine1"), "route"));
            }
            if (!Json.text(best, "City").isEmpty()) {
                components.add(component(Json.text(best, "City"), Json.text(best, "City"), "locality", "political"));
                components.add(component(Json.text(best, "City"), Json.text(best, "City"), "administrative_area_level_2", "political"));
            }
            if (!Json.text(best, "State").isEmpty()) {
                components.add(component(Json.text(best, "State"), Json.text(best, "State"), "administrative_area_level_1", "political"));
            }
            if (!Json.text(best, "Country").isEmpty()) {
                JsonObject country = null;
                for (JsonObject c : s.list("countries")) {
                    if (Json.text(c, "NiceName").equalsIgnoreCase(Json.text(best, "Country")) || Json.text(c, "Name").equalsIgnoreCase(Json.text(best, "Country"))) {
                        country = c;
                    }
                }
                components.add(component(Json.text(best, "Country"), country == null ? Json.text(best, "Country") : Json.text(country, "Iso"), "country", "political"));
            }
            if (!Json.text(best, "Pincode").isEmpty()) {
                components.add(component(Json.text(best, "Pincode"), Json.text(best, "Pincode"), "postal_code"));
            }
        } else {
            formatted = coordinates;
        }
        JsonObject location = Json.obj("lat", p[0], "lng", p[1]);
        JsonObject result = Json.obj("formatted_address", formatted, "address_components", components,
                "geometry", Json.obj("location", location, "location_type", best != null && bestDistance <= NEAR ? "APPROXIMATE" : "GEOMETRIC_CENTER"),
                "place_id", "latlng:" + coordinates, "types", Json.tree(new String[]{best != null && bestDistance <= NEAR ? "street_address" : "plus_code"}));
        JsonArray results = new JsonArray();
        results.add(result);
        return Json.obj("status", "OK", "results", results);
    }

    private static String km(double metres) {
        return metres < 1000 ? Math.round(metres) + " m" : String.format(Locale.US, "%.1f km", metres / 1000);
    }

    private static Object distances(Request req) {
        String[] origins = req.get("origins", "").split("\\|");
        String[] destinations = req.get("destinations", "").split("\\|");
        JsonArray originNames = new JsonArray(), destinationNames = new JsonArray(), rows = new JsonArray();
        for (String d : destinations) {
            destinationNames.add(d.trim());
        }
        for (String o : origins) {
            originNames.add(o.trim());
            double[] from = point(o);
            JsonArray elements = new JsonArray();
            for (String d : destinations) {
                double[] to = point(d);
                if (from == null || to == null) {
                    elements.add(Json.obj("status", "NOT_FOUND"));
                    continue;
                }
                double metres = AttendanceArea.distance(from[0], from[1], to[0], to[1]);
                long seconds = Math.round(metres / (30000.0 / 3600));
                elements.add(Json.obj("status", "OK", "distance", Json.obj("text", km(metres), "value", Math.round(metres)),
                        "duration", Json.obj("text", Math.max(1, seconds / 60) + " mins", "value", seconds)));
            }
            rows.add(Json.obj("elements", elements));
        }
        boolean any = !req.get("origins", "").trim().isEmpty() && !req.get("destinations", "").trim().isEmpty();
        return Json.obj("status", any ? "OK" : "INVALID_REQUEST", "origin_addresses", originNames, "destination_addresses", destinationNames, "rows", rows);
    }
}
