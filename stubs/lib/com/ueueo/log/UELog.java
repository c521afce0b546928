// Replaces UELog (com.ueueo.log), a logging library not served by Maven Central: writes to android.util.Log.
package com.ueueo.log;

import android.util.Log;

public class UELog {
    private static final String TAG = "UELog";

    public static UELogPrinter tag(String tag) {
        return new UELogPrinter(tag);
    }

    /** message is a format; args fill its placeholders */
    public static void v(String message, Object... args) {
        Log.v(TAG, UELogPrinter.format(message, args));
    }
}
