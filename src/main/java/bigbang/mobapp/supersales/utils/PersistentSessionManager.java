package bigbang.mobapp.supersales.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last successful login's user name and password in a preferences file of its own, so
 * logout (which clears SessionManager's file) does not forget them and the login screen can fill
 * them in again.
 */
public class PersistentSessionManager {

    private static final String PREF_NAME = "SalesProPersistentPref";
    private static final String KEY_LOGGING_USER_ID = "loggingUserID";
    private static final String KEY_LOGGING_USER_PASSWORD = "loggingUserPassword";

    private SharedPreferences pref;

    public PersistentSessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLoggingDetail(String userID, String password) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_LOGGING_USER_ID, userID);
        editor.putString(KEY_LOGGING_USER_PASSWORD, password);
        editor.commit();
    }

    /**
     * Empty until a login has succeeded on this device.
     */
    public String getLoggingUserID() {
        return pref.getString(KEY_LOGGING_USER_ID, "");
    }

    public String getLoggingUserPassword() {
        return pref.getString(KEY_LOGGING_USER_PASSWORD, "");
    }
}
