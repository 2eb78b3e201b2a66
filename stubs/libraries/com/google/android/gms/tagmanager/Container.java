/*
 * Stand-in for the Tag Manager library, which no registry serves: the values of a loaded
 * container, looked up by key.
 */
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

public class Container {

    private final JSONObject values;

    Container(JSONObject values) {
        this.values = values;
    }

    /** The value under the key as a boolean; false when the container has no such key. */
    public boolean getBoolean(String key) {
        return values.optBoolean(key, false);
    }
}
