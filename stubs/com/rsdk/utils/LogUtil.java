/*
 * Stand-in for the SDK's logger: writes to android.util.Log and appends each line to the SDK log,
 * BaseZHwanCore.logList.
 */
package com.rsdk.utils;

import android.util.Log;

import com.rsdk.msdk.BaseZHwanCore;

public class LogUtil {

    private static final String TAG = "rsdk";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        BaseZHwanCore.logList.add("D/" + tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        BaseZHwanCore.logList.add("E/" + tag + ": " + msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
        BaseZHwanCore.logList.add("E/" + tag + ": " + msg + " " + throwable);
    }
}
