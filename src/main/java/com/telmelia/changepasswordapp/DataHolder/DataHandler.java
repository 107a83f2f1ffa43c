/*
 * Keeps strings by key in a private SharedPreferences file; apply writes to disk in the
 * background, and a key never stored reads as an empty string.
 */
package com.telmelia.changepasswordapp.DataHolder;

import android.content.Context;
import android.content.SharedPreferences;

public class DataHandler {

    private SharedPreferences preferences;

    public DataHandler(Context context) {
        preferences = context.getSharedPreferences("DataHandler", Context.MODE_PRIVATE);
    }

    public void addData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getData(String key) {
        return preferences.getString(key, "");
    }
}
