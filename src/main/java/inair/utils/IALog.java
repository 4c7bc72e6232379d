/*
 * Thin static wrapper that passes debug and warning messages to android.util.Log.
 */
package inair.utils;

import android.util.Log;

public final class IALog {
    private IALog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
