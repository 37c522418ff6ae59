/*
 * Application subclass whose onCreate starts Firebase, opens the private "AppUpdate" preferences
 * file, caches the stored database version in dbVersion and passes a bundled font to FontHelper
 * under the name "SERIF". Its static helpers all read or write that one preferences object, which
 * holds a database version string, a dbUpdate flag and per-page URL overrides; they also build
 * database file paths and register connectivity receivers. prefs is set only in initPreferences,
 * so the preference helpers work only after onCreate or an explicit initPreferences call.
 */
package com.elvorix;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.FirebaseApp;
import com.elvorix.utils.FontHelper;
import com.elvorix.notifications.ConnectivityChangeReceiver;

public class MyApp extends Application {

    private static SharedPreferences prefs;
    /**
     * Snapshot of "dbversion" taken in initPreferences; setDbVersion rewrites the stored value but
     * leaves this field as it was.
     */
    public static String dbVersion;
    public static boolean mainActivityInFront;
    public static int lastIndex = -1;

    /**
     * Falls back to "2074_0" when "dbversion" has never been written, the same suffix the default
     * page URLs carry.
     */
    public static String getDbVersion() {
        return prefs.getString("dbversion", "2074_0");
    }

    /**
     * Matches name without regard to case but reads the preference under one fixed spelling, so
     * getPageUrl("panchang") returns whatever saveString("Panchang", url) stored, or else the
     * built-in default.
     */
    public static String getPageUrl(String name) {
        if (name.equalsIgnoreCase("Grahan")) {
            return prefs.getString("Grahan", "https://www.calendar-data.example/wp-content/uploads/nirnay-db/html/Grahan_2074_0.html");
        }
        if (name.equalsIgnoreCase("Muhurat")) {
            return prefs.getString("Muhurat", "https://www.calendar-data.example/wp-content/uploads/nirnay-db/html/Muhurat_2074_0.html");
        }
        if (name.equalsIgnoreCase("Naamkaran")) {
            return prefs.getString("Naamkaran", "https://www.calendar-data.example/wp-content/uploads/nirnay-db/html/Naamkaran_2074_0.html");
        }
        if (name.equalsIgnoreCase("Panchang")) {
            return prefs.getString("Panchang", "https://www.calendar-data.example/wp-content/uploads/nirnay-db/html/Panchang_2074_0.html");
        }
        if (name.equalsIgnoreCase("Sutak")) {
            return prefs.getString("Sutak", "https://www.calendar-data.example/wp-content/uploads/nirnay-db/html/Sutak_2074_0.html");
        }
        // Any name other than the five above gets null, so callers must check the result before
        // using it.
        return null;
    }

    /**
     * Joins the app data directory, "/databases/" and the name, so the name "a.db" gives
     * "<dataDir>/databases/a.db"; nothing checks that the file exists.
     */
    public static String getDatabasePath(Context context, String databaseName) {
        return context.getApplicationInfo().dataDir + "/databases/" + databaseName;
    }

    public static void initPreferences(Context context) {
        prefs = context.getSharedPreferences("AppUpdate", Context.MODE_PRIVATE);
        dbVersion = getDbVersion();
    }

    /**
     * Each call registers a new receiver with the activity and returns it, so that the activity
     * can unregister it when it is destroyed.
     */
    public static ConnectivityChangeReceiver registerConnectivityReceiver(AppCompatActivity appCompatActivity) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ConnectivityChangeReceiver connectivityChangeReceiver = new ConnectivityChangeReceiver();
        appCompatActivity.registerReceiver(connectivityChangeReceiver, intentFilter);
        return connectivityChangeReceiver;
    }

    public static void saveString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit() writes synchronously, and its boolean result is ignored here.
        editor.commit();
    }

    public static void setDbUpdate(boolean update) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("dbUpdate", update);
        editor.commit();
    }

    public static boolean isDbUpdate() {
        return prefs.getBoolean("dbUpdate", false);
    }

    /**
     * Writes the version and then clears dbUpdate in a second commit, so once this returns
     * isDbUpdate() reads false.
     */
    public static void setDbVersion(String str) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("dbversion", str);
        editor.commit();
        setDbUpdate(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // Application.onCreate runs before any activity starts, so prefs is ready before screens
        // call the static helpers.
        initPreferences(this);
        Typeface font = ResourcesCompat.getFont(this, R.font.app_font);
        FontHelper.overrideSystemFont(getApplicationContext(), "SERIF", font);
    }
}
