/*
 * Pushes a named event into the Tag Manager data layer, with the label stored under the screenName
 * key.
 */
package bigbang.mobapp.supersales.GTM;

import android.content.Context;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

public class Utils {

    private Utils() {
    }

    public static void pushCustomEvent(Context context, String event, String label) {
        // Push eventName for each screen
        TagManager tagManager = TagManager.getInstance(context);
        DataLayer dataLayer = tagManager.getDataLayer();
        // For example, pushCustomEvent(ctx, "open", "Home") pushes event open with the map
        // {screenName=Home}.
        dataLayer.pushEvent(event, DataLayer.mapOf("screenName", label));
    }
}
