/*
 * Parses a JSON configuration response into public fields. Keys are read in three groups, each
 * inside its own try, so a missing key stops only the rest of its own group and leaves those
 * fields null. Invalid JSON throws out of the constructor. appName and appUrl are static, so each
 * parse overwrites them for the whole process.
 */
package com.elvorix.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    public String dataBaseVersion;
    public String dataBasePath;
    public String grahan;
    public String muhurat;
    public String naamkaran;
    public String panchang;
    public String sutak;
    public static String appName, appUrl;

    public AppConfig(String response) throws JSONException {
        JSONObject config = new JSONObject(response);

        try {
            // status and Android_AppVersion are read but not kept, yet if either is missing,
            // getString throws before dataBaseVersion and dataBasePath are set.
            String status = config.getString("status");
            String androidAppVersion = config.getString("Android_AppVersion");
            this.dataBaseVersion = config.getString("DataBaseVersion");
            this.dataBasePath = config.getString("DataBasePath");
        } catch (Exception ignore) {
            // nothing
        }

        try {
            // Keys are read in order, so a missing Grahan leaves all five fields null, while a
            // missing Panchang leaves only panchang and sutak null.
            this.grahan = config.getString("Grahan");
            this.muhurat = config.getString("Muhurat");
            this.naamkaran = config.getString("Naamkaran");
            this.panchang = config.getString("Panchang");
            this.sutak = config.getString("Sutak");
        } catch (Exception ignore) {
            // nothing
        }
        try {
            // Static fields are shared, so they keep the values from the last response that had
            // these keys.
            appUrl = config.getString("Url");
            appName = config.getString("Name");
        } catch (Exception ignore) {
            // nothing
        }
    }
}
