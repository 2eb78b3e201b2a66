package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A call as the app sends it: query, url-encoded form and multipart fields in one map, files apart. */
public class Request {

    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileNames = new HashMap<>();
    public byte[] body = new byte[0];

    public Request(String method, String path) {
        this.method = method;
        this.path = path;
    }

    static Request parse(HttpExchange ex) throws IOException {
        Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getRawPath());
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            r.addUrlEncoded(query);
        }
        r.body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            // The boundary may be followed by more parameters ("; charset=US-ASCII" from httpmime).
            r.addMultipart(type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim());
        } else if (r.body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
            r.addUrlEncoded(new String(r.body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void addUrlEncoded(String s) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(k, v);
        }
    }

    private void addMultipart(String boundary) {
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            String fileName = attribute(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.put(name, bytes);
                fileNames.put(name, fileName);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    public String get(String name) {
        return params.get(name);
    }

    public String get(String name, String fallback) {
        String v = params.get(name);
        return v == null ? fallback : v;
    }

    public int getInt(String name) {
        String v = params.get(name);
        try {
            return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A field that carries JSON text (most calls send one such field, e.g. visitCheckInJson). */
    public JsonObject json(String name) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = JsonParser.parseString(v);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public JsonElement jsonAny(String name) {
        String v = params.get(name);
        return v == null || v.trim().isEmpty() ? null : JsonParser.parseString(v);
    }
}
