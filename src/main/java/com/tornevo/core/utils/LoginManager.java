/*
 * Reads user id, token, name and number from the private LOGIN preferences and writes name and
 * photo back; a key never written reads as the getString default given. getUserid is a second
 * spelling of getuserid. Writes use apply, so a new value is readable at once while the disk write
 * runs in the background.
 */
package com.tornevo.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user, as the login flow stored it. */
public class LoginManager {
    public static final String PREFS = "LOGIN";
    private final SharedPreferences prefs;

    public LoginManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getuserid() {
        return prefs.getString("userid", "");
    }

    public String getUserid() {
        return getuserid();
    }

    public String gettoken() {
        return prefs.getString("token", "");
    }

    public String getname() {
        return prefs.getString("name", "");
    }

    public void setname(String name) {
        prefs.edit().putString("name", name).apply();
    }

    public String getnumber() {
        return prefs.getString("number", "");
    }

    public void setphoto(String photo) {
        prefs.edit().putString("photo", photo).apply();
    }
}
