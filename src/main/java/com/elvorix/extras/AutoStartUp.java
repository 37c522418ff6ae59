/*
 * Sets a wake-up alarm that repeats every twelve hours and delivers its broadcast to
 * AlarmReceiver1. It does this on any broadcast this receiver gets, or when scheduleAlarms is
 * called directly. The first trigger is the next 7:00 local time.
 */
package com.elvorix.extras;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Calendar;

public class AutoStartUp extends BroadcastReceiver {

    public static void scheduleAlarms(Context ctxt) {
        AlarmManager mgr = (AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctxt, AlarmReceiver1.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctxt, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
        // Clears any alarm already set with a matching pending intent before the new one is set.
        mgr.cancel(pendingIntent);

        // Alarms for 7am and 7pm
        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // if the alarm has ended, set it to the next day
        if (now.after(calendar)) {
            Log.d("Hey","Added a day");
            calendar.add(Calendar.DATE, 1);
        }
        // INTERVAL_DAY/2 is twelve hours, so triggers fall at 7:00 and 19:00. A call between 7:00
        // and 19:00 starts with tomorrow's 7:00, so today's 19:00 does not fire.
        mgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY/2, pendingIntent);

        Log.d("Alarm", "Alarms set for everyday 7 am and pm.");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        scheduleAlarms(context);
    }
}
