/*
 * Tests the database update flow against ConfigServer on a free local port. serve writes a
 * config.json that offers 2074_9, points the AppUpdate preferences at it, and seeds the default
 * database with ten days. One test starts offline, restores the network with a broadcast, and
 * follows the banner through the download to the restarted app. Another makes the download fail,
 * first with a 404 and then with no server, and expects nothing to switch. A third checks
 * AppConfig parsing. stopServer clears the AppConfig statics the tests fill.
 */
package com.elvorix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.elvorix.activities.MainActivity;
import com.elvorix.activities.SplashActivity;
import com.elvorix.activities.WebViewActivity;
import com.elvorix.models.AppConfig;
import com.elvorix.notifications.ConnectivityChangeReceiver;
import com.elvorix.server.ConfigServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends TestData {
    /**
     * Null while no server runs. A test that stops the server itself sets this to null, so
     * stopServer does not stop it twice.
     */
    private HttpServer server;
    /**
     * Ends with a slash, so file names can be appended directly.
     */
    private String base;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
        // Static fields outlive each test in the JVM, so the name and URL read here are cleared.
        AppConfig.appName = null;
        AppConfig.appUrl = null;
    }

    /** The stand-in server, serving a config that offers the database version 2074_9. */
    private File serve() throws Exception {
        File folder = Files.createTempDirectory("server").toFile();
        // Port 0 asks for a free port, which the next line reads back.
        server = ConfigServer.start(folder, 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // DataBasePath names base + 2074_9, which exists only when a test writes that file into
        // the folder.
        String config = "{\"status\": \"1\", \"Android_AppVersion\": \"1\", \"DataBaseVersion\": \"2074_9\", \"DataBasePath\": \"" + base + "2074_9\","
                + " \"Grahan\": \"" + base + "grahan.html\", \"Muhurat\": \"m\", \"Naamkaran\": \"n\", \"Panchang\": \"p\", \"Sutak\": \"s\","
                + " \"Url\": \"" + base + "news.html\", \"Name\": \"નવું પંચાંગ\"}";
        Files.write(new File(folder, "config.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
        // commit() writes synchronously, so the URL is stored before any activity is built.
        app().getSharedPreferences("AppUpdate", Context.MODE_PRIVATE).edit().putString("ConfigUrl", base + "config.json").commit();
        // Seeds the current-version database, so the app has data before any update.
        SQLiteDatabase old = create();
        addMonths(old, 10);
        old.close();
        return folder;
    }

    @Test
    public void newerDatabaseFromTheServerIsDownloadedAndUsedAfterTheRestart() throws Exception {
        File folder = serve();
        // The newer database goes into the served folder under the offered name, so the download
        // can find it.
        SQLiteDatabase newer = create(new File(folder, "2074_9"));
        // Today's row becomes paksh 1, tithi 12, which is what the restarted screen must show.
        addDay(newer, 0, 1, 12, "નવા દિવસની વિગત");
        newer.close();
        // The network is off before setup, so the first config check finds none and the banner
        // stays hidden.
        Network.off();

        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = started.get();
        View banner = main.findViewById(R.id.cv_update);
        settle();
        assertEquals(View.GONE, banner.getVisibility());

        // the network comes back
        Network.on();
        // The broadcast is what the app's receiver reacts to; changing the shadow's network alone
        // sends nothing.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runUntil(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(base + "grahan.html", MyApp.getPageUrl("Grahan"));
        View header = main.findViewById(R.id.header_name);
        runUntil(() -> header.getVisibility() == View.VISIBLE);
        assertEquals("નવું પંચાંગ", NirnayScreenTest.text(header, R.id.header_name));
        header.performClick();
        // getNextStartedActivity removes this intent, so the banner's restart intent is the next
        // one in the queue.
        assertEquals(base + "news.html", shadowOf(main).getNextStartedActivity().getStringExtra("arg_url"));

        banner.performClick();
        // peek leaves the intent queued for the get on the next line.
        runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Masks the flags so that only these two are compared; other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        assertEquals("2074_9", MyApp.getDbVersion());
        assertFalse(MyApp.isDbUpdate());
        // The database folder now holds only the new file, so the 2074_0 file seeded by serve is
        // gone.
        assertArrayEquals(new String[]{"2074_9"}, new File(MyApp.getDatabasePath(app(), "")).list());

        // launch follows SplashActivity's chain of started activities, as on a cold start.
        MainActivity restarted = (MainActivity) StartApp.launch(restart);
        assertEquals("માગશર વદ - ૧૨", NirnayScreenTest.text(restarted, R.id.txt_guj_date));
        assertEquals(View.GONE, restarted.findViewById(R.id.cv_update).getVisibility());

        // the finished screen no longer listens for the network; the restarted one does
        started.pause().stop().destroy();
        // After the first screen is destroyed, exactly one receiver for CONNECTIVITY_ACTION must
        // remain registered.
        assertEquals(1, shadowOf(main.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)).count());
    }

    @Test
    public void failedDownloadsSwitchNothing() throws Exception {
        serve();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = main.findViewById(R.id.cv_update);
        // serve offers 2074_9, but this test never writes that file into the folder.
        runUntil(() -> banner.getVisibility() == View.VISIBLE);

        banner.performClick();   // the server has no such file: 404
        // Waits until the latest dialog has closed after the failed download.
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.stop(0);          // no server at all
        server = null;
        banner.performClick();
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only the latest toast is checked, which is the one from the second failure.
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // Neither failure changed the version or started an activity, and the banner stays visible
        // so the download can be tried again.
        assertEquals("2074_0", MyApp.getDbVersion());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void configKeysMissingLeaveTheirBlockEmpty() throws Exception {
        // Without status the database version is left null, yet the page keys are still read.
        AppConfig noStatus = new AppConfig("{\"DataBaseVersion\": \"2\", \"DataBasePath\": \"x\", \"Grahan\": \"g\", \"Muhurat\": \"m\"}");
        assertNull(noStatus.dataBaseVersion);
        assertEquals("g", noStatus.grahan);
        assertEquals("m", noStatus.muhurat);
        assertNull(noStatus.naamkaran);
        assertNull(noStatus.sutak);
        try {
            // Text that is not JSON makes the constructor throw JSONException. Reaching the next
            // line means it did not throw.
            new AppConfig("<html>");
            throw new AssertionError("not JSON");
        } catch (JSONException expected) {
        }
    }

    /** The device's network, switched off and on as a user would. */
    static class Network {
        static void off() {
            // A null active network is how this shadow reports no connection.
            shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }

        static void on() {
            // A Wi-Fi network that is connected and available.
            shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
    }
}
