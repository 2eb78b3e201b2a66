/*
 * Stand-in for the Tag Manager library, which no registry serves: it loads a container from the
 * default container resource the app names (a JSON object whose keys are the container's values,
 * e.g. {"some.key": true}) and keeps a data layer in memory. There is no network container, so
 * the default one is the one every load returns.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;

public class TagManager {

    static final String TAG = "TagManager";

    private static TagManager sInstance;

    private final Context context;
    private final DataLayer dataLayer = new DataLayer();
    private boolean verboseLogging;

    private TagManager(Context context) {
        this.context = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TagManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    public void setVerboseLoggingEnabled(boolean enableVerboseLogging) {
        verboseLogging = enableVerboseLogging;
    }

    /**
     * Loads the container: a newer version from the network would be preferred, but as there is
     * none the default container in the raw resource is read.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        if (verboseLogging) {
            Log.v(TAG, "Loading container " + containerId + " from its default resource");
        }
        return new ContainerLoad(new ContainerHolderImpl(context, containerId, defaultContainerResourceId));
    }
}
