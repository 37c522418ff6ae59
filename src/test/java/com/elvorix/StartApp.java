/*
 * Launches the app under Robolectric the way a launcher would, follows each activity it starts,
 * and then prints what the front screen shows. run advances the main looper in 50 ms steps, with a
 * short real sleep between steps so background threads can post their results. launch builds and
 * sets up each activity named by the last started intent until no further intent is queued. start
 * can first store a config URL in the AppUpdate preferences, which has to happen before launch. It
 * then prints the date fields and the first list rows, and writes a PNG of the window.
 */
package com.elvorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvorix.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher would and does the host's part: it lets timers and background
 * tasks run and creates each activity the app starts. Not part of the test run: the README runs
 * it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class StartApp {

    /** Lets the main looper's clock and the background tasks run for the given time. */
    public static void run(long millis) throws InterruptedException {
        // Each step moves the looper clock 50 ms and sleeps 5 ms of wall time, so run(1500) takes
        // 30 steps: 1.5 s of app time for about 150 ms of real time. A partial step is taken
        // whole, so run(60) takes two steps.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // idleFor does not wait for executor threads, so this real sleep gives them time to
            // finish and post back to the main looper.
            Thread.sleep(5);
        }
    }

    /** Launches SplashActivity as the launcher does. */
    public static Activity launch() throws Exception {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts SplashActivity with the intent and follows the activities it starts until one starts no other. */
    public static Activity launch(Intent intent) throws Exception {
        // setup() takes the activity through create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Ten hops bound the chain, so an app that keeps starting activities stops here. The last
        // activity built is returned even if it has started another.
        for (int i = 0; i < 10; i++) {
            run(1500);
            // getNextStartedActivity also removes the intent from the shadow's queue, so each
            // started intent is followed once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            System.out.println(activity.getClass().getSimpleName() + " started " + next.getComponent().getShortClassName());
            // The target class is loaded by name and built with the started intent itself, so its
            // extras and flags reach the new activity. The previous activity is not finished.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        return activity;
    }

    @Test
    public void start() throws Exception {
        // Set with -DconfigUrl on the command line. It is written with commit(), so the value is
        // stored before launch starts the app.
        String configUrl = System.getProperty("configUrl");
        if (configUrl != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("AppUpdate", 0).edit().putString("ConfigUrl", configUrl).commit();
        }
        Activity main = launch();
        System.out.println("in front: " + main.getClass().getSimpleName());
        for (int id : new int[]{R.id.txt_sun_rise_time, R.id.txt_sun_set_time, R.id.txt_guj_date, R.id.txt_guj_day_week,
                R.id.txt_eng_date, R.id.txt_choghadiya, R.id.txt_hora}) {
            // Each id must be a TextView in the front activity: a wrong screen gives a
            // ClassCastException or a NullPointerException here.
            System.out.println(main.getResources().getResourceEntryName(id) + ": " + ((TextView) main.findViewById(id)).getText());
        }
        RecyclerView list = main.findViewById(R.id.nirnay_list);
        // Stops at four rows, and only counts rows the RecyclerView has laid out as children.
        for (int i = 0; i < list.getChildCount() && i < 4; i++) {
            View row = list.getChildAt(i);
            System.out.println("row: " + ((TextView) row.findViewById(R.id.eng_date)).getText().toString().replace('\n', ' ')
                    + " | " + ((TextView) row.findViewById(R.id.guj_date)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.txt_details)).getText());
        }
        View decor = main.getWindow().getDecorView();
        // The decor's size comes from the w411dp-h820dp qualifier. A zero width or height would
        // make createBitmap throw IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws FileNotFoundException.
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }
}
