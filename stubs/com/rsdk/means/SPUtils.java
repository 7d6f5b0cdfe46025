/*
 * Stand-in for the SDK's SharedPreferences helper. Booleans are kept as such; other objects are
 * kept as Gson JSON.
 */
package com.rsdk.means;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SPUtils {

    private static final String FILE_NAME = "rsdk_sp";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, new Gson().toJson(value));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return preferences(context).getBoolean(key, (Boolean) defaultValue);
    }

    public static Object get(Context context, String key, Class<?> type, Object defaultValue) {
        String json = preferences(context).getString(key, null);
        return json == null ? defaultValue : new Gson().fromJson(json, type);
    }
}
