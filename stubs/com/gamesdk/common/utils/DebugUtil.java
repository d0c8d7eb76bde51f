// Stand-in for the maker's common SDK, which no registry serves: its debug log.
package com.gamesdk.common.utils;

import android.util.Log;

public class DebugUtil {
    public static boolean IS_DEBUG = true;

    public static void e(String tag, String msg) {
        if (IS_DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
