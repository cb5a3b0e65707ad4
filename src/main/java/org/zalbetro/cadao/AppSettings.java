/*
 * Stores the user's font size in a private SharedPreferences file named after the package plus
 * ".config", through one lazily created shared instance. init must run before getFontSize or
 * setFontSize, because both use the preferences object that init sets.
 */
package org.zalbetro.cadao;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {

    private static AppSettings instance;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    private String preferencesName;
    private SharedPreferences preferences;

    private AppSettings() { }

    public int getFontSize() {
        // Returns 20 until a size has been saved.
        return preferences.getInt("fontsize", 20);
    }

    public void init(Context context) {
        preferencesName = context.getPackageName() + ".config";
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public void setFontSize(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("fontsize", value);
        editor.commit();
    }

}
