package com.brabelio.advertisementposter.flyers.flyerdesign.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brabelio.advertisementposter.flyers.flyerdesign.setting.TermsActivity;

/**
 * The app's preferences: one SharedPreferences file whose values are strings. A missing string
 * reads as "". The one boolean is the terms acceptance, which the daily clear carries over.
 */
public class AppPrefs {
    private static final String PREFS_NAME = "poster_prefs";
    private static final String TERMS_ACCEPTED = "terms_accepted";

    public static boolean isSplashVisible;

    private final SharedPreferences preferences;

    public AppPrefs(Context context) {
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void clearPrefs(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static String getStringValue(Context context, String key) {
        return new AppPrefs(context).getString(key);
    }

    public static void saveValue(Context context, String key, String value) {
        new AppPrefs(context).putString(key, value);
    }

    /**
     * Reads the stored string as a number; an absent value gives the default.
     */
    public static int getIntPref(Context context, String key, int defaultValue) {
        String value = getStringValue(context, key);
        return value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    public static boolean isTermsAccepted(Context context) {
        return new AppPrefs(context).preferences.getBoolean(TERMS_ACCEPTED, false);
    }

    public static void setTermsAccepted(Context context, boolean value) {
        new AppPrefs(context).preferences.edit().putBoolean(TERMS_ACCEPTED, value).apply();
    }

    public static void showTermsScreen(Context context) {
        context.startActivity(new Intent(context, TermsActivity.class));
    }
}
