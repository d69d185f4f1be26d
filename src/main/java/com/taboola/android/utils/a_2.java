package com.taboola.android.utils;

import android.util.Log;

public final class a_2 {
    // Logs message under tag
    public static void b(String tag, String message) {
        Log.d(tag, message);
    }
}
