/*
 * Fetches a JSON config over HTTP whenever a connectivity broadcast or a direct call finds a
 * connected network. fetchIfConnected reads the address from the AppUpdate preferences and hands
 * it to ConfigTask, which downloads the body in the background and parses it on the main thread in
 * onPostExecute. A successful parse replaces the shared static config and stores each non-null
 * page URL through MyApp. When the config's database version differs from MyApp's, an update is
 * flagged, and MainActivity is refreshed if it is in front.
 */
package com.elvorix.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.elvorix.MyApp;
import com.elvorix.activities.MainActivity;
import com.elvorix.models.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the server's config whenever the network is connected: it stores the page URLs and flags
 * a database version other than the one in use.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    /**
     * The config address is read from the AppUpdate preferences under this key, so a run can point
     * it at another server.
     */
    public static final String CONFIG_URL_KEY = "ConfigUrl";
    public static final String DEFAULT_CONFIG_URL = "https://www.calendar-data.example/wp-content/uploads/nirnay-db/config.json";

    /**
     * The last config parsed, null until a fetch succeeds.
     */
    public static AppConfig config;

    @Override
    public void onReceive(Context context, Intent intent) {
        fetchIfConnected(context);
    }

    /**
     * Public and static so it can be called directly as well as from onReceive; without a
     * connected network it returns before any request is made.
     */
    public static void fetchIfConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return;
        }
        String configUrl = context.getSharedPreferences("AppUpdate", Context.MODE_PRIVATE)
                .getString(CONFIG_URL_KEY, DEFAULT_CONFIG_URL);
        // Each call starts a new task, so repeated connectivity broadcasts start repeated fetches;
        // whichever finishes last sets config.
        new ConfigTask().execute(configUrl);
    }

    private static class ConfigTask extends AsyncTask<String, Void, String> {

        /**
         * Returns the response body, or null on any failure or a status other than 200.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(params[0]).openConnection();
                // Checked before reading because getInputStream throws for error statuses; every
                // status other than 200 ends in null.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length;
                // Copies in 4 KB chunks until read returns -1 at the end of the stream, so a body
                // of any length is collected whole in memory.
                while ((length = inputStream.read(buffer)) != -1) {
                    body.write(buffer, 0, length);
                }
                inputStream.close();
                // Decoded as UTF-8 whatever charset the server declares.
                return body.toString("UTF-8");
            } catch (Exception e) {
                // Malformed URLs, network errors and timeouts all end here with null, which
                // onPostExecute treats as no update.
                android.util.Log.println(android.util.Log.ASSERT, "config", "" + e);
                return null;
            } finally {
                // Releases the connection on every path, including the early return for a status
                // other than 200.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // A failed fetch leaves the previous config and the stored page URLs untouched.
            if (response == null) {
                return;
            }
            try {
                // The field is assigned only if the AppConfig constructor returns, so a body it
                // rejects keeps the old config.
                config = new AppConfig(response);
            } catch (Exception e) {
                android.util.Log.println(android.util.Log.ASSERT, "config", "" + e);
                return;
            }
            // A null URL leaves whatever was saved under that name before.
            savePageUrl("Grahan", config.grahan);
            savePageUrl("Muhurat", config.muhurat);
            savePageUrl("Naamkaran", config.naamkaran);
            savePageUrl("Panchang", config.panchang);
            savePageUrl("Sutak", config.sutak);
            // A missing version is not treated as a change; only a real mismatch flags the update.
            if (config.dataBaseVersion != null && !config.dataBaseVersion.equals(MyApp.getDbVersion())) {
                MyApp.setDbUpdate(true);
                // While MainActivity is not in front, only the flag is set.
                if (MyApp.mainActivityInFront) {
                    MainActivity.updateVisibility();
                }
            }
        }

        private static void savePageUrl(String name, String url) {
            if (url != null) {
                MyApp.saveString(name, url);
            }
        }
    }
}
