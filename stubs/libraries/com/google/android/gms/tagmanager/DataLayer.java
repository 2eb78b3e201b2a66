/*
 * Stand-in for the Tag Manager library, which no registry serves: the data layer keeps what is
 * pushed to it in a map, the last value of each key; an event push also records the event name
 * under "event".
 */
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {

    private static final String EVENT_KEY = "event";

    private final Map<String, Object> values = new HashMap<>();

    DataLayer() {
    }

    /** A map of alternating keys and values: mapOf("screenName", "Home"). */
    public static Map<String, Object> mapOf(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("mapOf needs an even number of arguments");
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }

    public synchronized void pushEvent(String eventName, Map<String, Object> update) {
        values.putAll(update);
        values.put(EVENT_KEY, eventName);
        Log.d(TagManager.TAG, "Event " + eventName + " " + update);
    }
}
