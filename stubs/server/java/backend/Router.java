package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the handler of a path; repeated slashes count as one ("/salesproprod//visitCheckIn"). A
 * prefix route ("/files/") takes every path under it.
 */
public class Router {

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();

    public void on(String path, Handler handler) {
        handlers.put(normalize(path), handler);
    }

    public void onPrefix(String prefix, Handler handler) {
        prefixes.put(normalize(prefix) + "/", handler);
    }

    public Handler find(String path) {
        String p = normalize(path);
        Handler h = handlers.get(p);
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                if (p.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return h;
    }

    static String normalize(String path) {
        String p = path.trim().replaceAll("/{2,}", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }
}
