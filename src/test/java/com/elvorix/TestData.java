/*
 * Base for the Robolectric tests. Before each test it installs a slowed-down Picasso, and after
 * each test it clears the FirebaseApp instances. Its statics build SQLite files with the
 * NirnayMain and Notifications tables and fill them with rows dated relative to today, using day,
 * ddMMyy and weekday. addMonths lays down a repeating 30-day tithi cycle with today at index 3.
 * drawFrames, runUntil and settle all go through run: each step is 50 ms of looper time plus a 10
 * ms real sleep.
 */
package com.elvorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Databases made by the tests, in the app's own schema, and the clean-up of what the app keeps in
 * statics across tests.
 */
public abstract class TestData {

    @After
    public void resetStatics() {
        // FirebaseApp keeps its instances in a static map, which outlives the application object
        // Robolectric makes for each test.
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * Picasso as on a device, where decoding takes a while: the main thread lays a new screen out
     * before its picture arrives. Here the main looper runs only when a test lets it.
     */
    @Before
    public void paceImageLoading() throws Exception {
        // Picasso keeps its instance in the private static field singleton. setSingletonInstance
        // throws IllegalStateException once one exists, so the field is cleared first.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // One thread and an unbounded queue: images are decoded one at a time, in the order they
        // were requested.
        ExecutorService decoding = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>()) {
            @Override
            protected void beforeExecute(Thread thread, Runnable job) {
                try {
                    // Each job waits 100 ms of real time first. An interrupt is swallowed and only
                    // shortens the wait.
                    Thread.sleep(100);
                } catch (InterruptedException ignored) {
                }
            }
        };
        Picasso.setSingletonInstance(new Picasso.Builder(app()).executor(decoding).build());
    }

    /** The frames a device would draw: animations that advance while drawing (the drawer's) run. */
    public static void drawFrames(Activity activity) throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Twenty draws, each followed by one 50 ms looper step and a 10 ms sleep: about one second
        // of app time in all.
        for (int i = 0; i < 20; i++) {
            decor.draw(new Canvas(frame));
            run(1, () -> false);
        }
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper's clock and the background tasks run until the condition holds. */
    public static void runUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 200 steps, which is 10 s of looper time. It returns quietly if the condition
        // never holds, so callers assert afterwards.
        run(200, condition);
    }

    /** Lets one second pass. */
    public static void settle() throws InterruptedException {
        // Twenty steps of 50 ms each.
        run(20, () -> false);
    }

    private static void run(int steps, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each step, so a condition that already holds costs no
        // step.
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    public static Calendar day(int offsetFromToday) {
        // Uses the current clock and the JVM's default time zone, so every row is relative to the
        // day the test runs.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offsetFromToday);
        return day;
    }

    public static String ddMMyy(Calendar day) {
        // Zero-padded day, month and two-digit year, separated by slashes.
        return new SimpleDateFormat("dd/MM/yy").format(day.getTime());
    }

    public static String isoDate(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Monday is 0, as the app's weekday arrays read it. */
    public static int weekday(Calendar day) {
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7: Monday 2 gives (2+5)%7 = 0, Saturday 7
        // gives 5, and Sunday 1 gives 6.
        return (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /** Creates an empty database file with both tables, here the one the app opens by default. */
    public static SQLiteDatabase create(File file) {
        // Creating the parent folders and deleting any old file means each call starts from an
        // empty database, even after another test wrote one.
        file.getParentFile().mkdirs();
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE NirnayMain (Details TEXT, Date TEXT, GujMonth TEXT, PakshId INTEGER, Tithi TEXT, Nakshatra TEXT,"
                + " Chandra TEXT, Weekday INTEGER, Sunrise TEXT, Sunset TEXT, IsHoliday INTEGER, GujYear TEXT)");
        db.execSQL("CREATE TABLE Notifications (Date TEXT, MsgToday TEXT, MsgTomorrow TEXT)");
        return db;
    }

    public static SQLiteDatabase create() {
        // The file is named after MyApp.getDbVersion() at the time of the call.
        return create(app().getDatabasePath(MyApp.getDbVersion()));
    }

    public static void addDay(SQLiteDatabase db, String date, int weekday, int pakshId, String tithi, String details, int holiday) {
        // Month, nakshatra, chandra, sunrise 07:05, sunset 18:02 and year are the same in every
        // row. Only the bound values change, in the column order of the CREATE TABLE.
        db.execSQL("INSERT INTO NirnayMain VALUES (?, ?, 'માગશર', ?, ?, 'રોહિણી', 'વૃષભ', ?, '07:05', '18:02', ?, '2083')",
                new Object[]{details, date, pakshId, tithi, weekday, holiday});
    }

    public static void addDay(SQLiteDatabase db, int offsetFromToday, int pakshId, int tithi, String details) {
        Calendar day = day(offsetFromToday);
        // tithi indexes R.array.guj_array, so it must lie within that array. The holiday flag is
        // always 0.
        addDay(db, ddMMyy(day), weekday(day), pakshId, app().getResources().getStringArray(R.array.guj_array)[tithi], details, 0);
    }

    /**
     * One row a day from today - 3 on: tithi 1 to 15 sud, then 1 to 14 vad and amas, again and
     * again. Today is sud 4.
     */
    public static void addMonths(SQLiteDatabase db, int days) {
        for (int i = 0; i < days; i++) {
            // t cycles from 0 to 29. For t 0 to 14, paksh is 0 and the tithi is t+1 (1 to 15). For
            // t 15 to 28, paksh is 1 and the tithi is t-14 (1 to 14). t 29 gives paksh 1, tithi
            // 30. Today is i=3, so t=3 and tithi 4.
            int t = i % 30;
            addDay(db, i - 3, t < 15 ? 0 : 1, t < 15 ? t + 1 : (t == 29 ? 30 : t - 14), "day " + i);
        }
    }
}
