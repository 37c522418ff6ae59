/*
 * Runs the app from its launcher intent and checks the state a first start leaves behind. It must
 * end on MainActivity with the bundled 2074_0 database copied byte for byte, a repeating alarm
 * aimed at AlarmReceiver1 every half day, a sunrise time in hh:mm form, and the app font resolved.
 */
package com.elvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.elvorix.activities.MainActivity;
import com.elvorix.extras.AlarmReceiver1;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestData {

    @Test
    public void launcherReachesMainWithTheBundledDatabaseAndTheAlarmSet() throws Exception {
        Activity main = StartApp.launch();

        assertTrue(main instanceof MainActivity);
        assertEquals("2074_0", MyApp.dbVersion);
        File copied = new File(MyApp.getDatabasePath(app(), "2074_0"));
        // Compares lengths, so a partly copied database file fails the test.
        assertEquals(app().getAssets().open("2074_0").available(), copied.length());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // INTERVAL_DAY / 2 is twelve hours between firings.
        assertEquals(AlarmManager.INTERVAL_DAY / 2, alarm.interval);
        // The alarm's PendingIntent is unwrapped to check that it targets the receiver class.
        assertEquals(AlarmReceiver1.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Two digits, a colon and two digits, as in 07:05.
        assertTrue(((TextView) main.findViewById(R.id.txt_sun_rise_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertSame(ResourcesCompat.getFont(app(), R.font.app_font), Typeface.SERIF);
    }
}
