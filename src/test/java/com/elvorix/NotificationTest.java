/*
 * Robolectric tests of the daily notification path: scheduling or boot sets an alarm, firing it
 * starts NotificationService1, and the service posts notification 1 with the message for the
 * current half of the day, or posts nothing.
 */
package com.elvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.elvorix.activities.SplashActivity;
import com.elvorix.extras.AutoStartUp;
import com.elvorix.extras.NotificationService1;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends TestData {

    private static void todaysMessages(String morning, String evening) {
        SQLiteDatabase db = create();
        // Yesterday always has a row with a different message, so a test passes only if the
        // service picks today's date, not just any row.
        db.execSQL("INSERT INTO Notifications VALUES (?, ?, ?)", new Object[]{ddMMyy(day(-1)), "કાલનો સંદેશ", "કાલનો સંદેશ"});
        if (morning != null) {
            db.execSQL("INSERT INTO Notifications VALUES (?, ?, ?)", new Object[]{ddMMyy(day(0)), morning, evening});
        }
        db.close();
    }

    /** Fires the alarm that is set, as the system does, and runs the service it starts. */
    private static Notification fireAlarm() throws Exception {
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is sent by hand, because Robolectric never fires alarms on its
        // own.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        settle();
        Intent service = shadowOf((android.app.Application) app()).getNextStartedService();
        assertEquals(NotificationService1.class.getName(), service.getComponent().getClassName());
        // The service is built and its intent handled on the test thread, because Robolectric does
        // not run a started service by itself.
        Robolectric.buildIntentService(NotificationService1.class, service).create().handleIntent();
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void alarmPostsTheMessageForThisHalfOfTheDay() throws Exception {
        todaysMessages("સવારનો સંદેશ", "સાંજનો સંદેશ");
        AutoStartUp.scheduleAlarms(app());

        Notification notification = fireAlarm();
        // The expected text follows the clock: before noon the morning message, from noon on the
        // evening one.
        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
        assertEquals(morning ? "સવારનો સંદેશ" : "સાંજનો સંદેશ", shadowOf(notification).getContentText());
        assertEquals("નિર્ણય", shadowOf(notification).getContentTitle());
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootReschedulesAndADashOrNoRowPostsNothing() throws Exception {
        // A message made of a dash, even with spaces around it, must post nothing.
        todaysMessages("-", " - ");
        // The boot broadcast alone must schedule the alarm that fireAlarm then finds.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        assertNull(fireAlarm());

        // Second case: today has no row at all, only yesterday's.
        todaysMessages(null, null);
        assertNull(fireAlarm());
    }
}
