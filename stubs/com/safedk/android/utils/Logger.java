// Stand-in for the SafeDK SDK: com.safedk.android.utils.Logger, which instrumented code calls to log
// the calls it wraps. The stand-in writes the message to the Android debug log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
