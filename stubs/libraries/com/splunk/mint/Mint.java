/*
 * Stand-in for the Splunk Mint crash-reporting library, which no registry serves: a session
 * started here writes to the device log, and a crash is logged with its stack trace before it
 * goes on to the handler that was in place. Nothing is sent anywhere.
 */
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public class Mint {

    private static final String TAG = "Mint";

    private static boolean sessionStarted;

    private Mint() {
    }

    public static synchronized void initAndStartSession(Context context, String apiKey) {
        if (sessionStarted) {
            return;
        }
        sessionStarted = true;
        Log.i(TAG, "Session started for " + context.getPackageName());
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e(TAG, "Crash in thread " + thread.getName(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
