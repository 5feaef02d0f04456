/*
 * Static helpers: the private APP_PREFS preferences file, a null-or-empty list test, and a length
 * cap for payment descriptions.
 */
package com.tornevo.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class AppUtil {
    public static SharedPreferences getAppPreferences(Context context) {
        return context.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);
    }

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** The description cut to 50 characters, for a payment title. */
    public static String getTrimmedDescription(String description) {
        // Null becomes empty; a 60-character text keeps its first 50, and one of exactly 50 comes
        // back unchanged.
        if (description == null) return "";
        return description.length() > 50 ? description.substring(0, 50) : description;
    }
}
