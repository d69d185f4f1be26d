// Stand-in for Umeng's analytics agent (com.umeng analytics is not served here): it sends nothing
// and only logs what it is told.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }

    public static void reportError(Context context, String error) {
        Log.w(TAG, "reportError " + error);
    }
}
