/*
 * Stand-in for Google Play services, the system app a phone carries beside this one: they are
 * installed and up to date, so GooglePlayServicesUtil and GoogleApiAvailability answer SUCCESS;
 * and their cloud messaging registers the app for push messages, so that Firebase's instance id
 * (FirebaseInstanceId.getToken) gets a token. The map renderer they hold stands in Maps. These are
 * Robolectric shadows, registered in src/test/resources/robolectric.properties for the tests and
 * the start command alike; only the Play services' side is written, the client libraries run as
 * they are.
 */
package host;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class PlayServices {

    /** Play services are there, enabled and new enough for every client library. */
    @Implements(className = "com.google.android.gms.common.GooglePlayServicesUtilLight", isInAndroidSdk = false)
    public static class Availability {

        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** Firebase finds Play services on the phone to register the app with. */
    @Implements(className = "com.google.firebase.iid.Metadata", isInAndroidSdk = false)
    public static class Presence {

        @Implementation
        protected boolean isGmscorePresent() {
            return true;
        }
    }

    /**
     * The app's registration request as Play services' cloud messaging answers it: a token of the
     * app instance ("appid") for the sender, the same each time they ask.
     */
    @Implements(className = "com.google.firebase.iid.Rpc", isInAndroidSdk = false)
    public static class Messaging {

        @Implementation
        protected Task<Bundle> registerRpc(Bundle request) {
            Bundle answer = new Bundle();
            answer.putString("registration_id", request.getString("appid") + ":APA91b"
                    + Integer.toHexString((request.getString("sender") + request.getString("scope")).hashCode()));
            return Tasks.forResult(answer);
        }
    }
}
