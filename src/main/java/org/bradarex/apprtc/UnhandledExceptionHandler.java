package org.bradarex.apprtc;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception and closes the activity it was set for, leaving the process alive.
 */
public class UnhandledExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "AppRTCDemoActivity";
    private final Activity activity;

    public UnhandledExceptionHandler(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable e) {
        Log.e(TAG, "Uncaught exception in " + thread.getName(), e);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
