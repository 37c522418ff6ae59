/*
 * Runs on a worker thread for each intent it receives. It reads today's two stored messages from
 * NirnayDatabaseHelper, keyed by the formatted date, and picks the morning entry before noon or
 * the evening entry from noon on. It posts that entry as a notification that opens SplashActivity
 * when tapped. It returns without notifying when both entries are empty, or when the chosen one is
 * empty or just "-". The notification id never changes, so each new post replaces the one still
 * shown.
 */
package com.elvorix.extras;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.elvorix.R;
import com.elvorix.activities.SplashActivity;
import com.elvorix.data.NirnayDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationService1 extends IntentService {

    Notification notification;
    /**
     * Static and never changed, so every notification is posted under id 1.
     */
    private static int notificationId = 1;
    private NotificationManager notificationManager;
    private PendingIntent contentIntent;

    public NotificationService1() {
        super("NotificationService1");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        NirnayDatabaseHelper databaseHelper = new NirnayDatabaseHelper(context);

        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();

        System.out.println("Current time => " + date);

        // Two-digit day, month and year separated by slashes; this string is the key
        // getNotifications is queried with, so it must match the format of the stored dates.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        String fDate = sdf.format(date);
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int time = 1;                                       // in case there is no time depedency
        // Hours 0 to 11 select index 0 and hours 12 to 23 select index 1; for example, 14:00 gives
        // time 1. The earlier default of 1 is always overwritten here.
        if ((hour >= 0) && (hour < 12)) {
            time = 0;   // morning time
        } else {
            time = 1;    // evening time
        }

        // get notifications for today
        String msg = "";
        // Indexes 0 and 1 are read directly below as the morning and evening messages.
        String msgs[] = databaseHelper.getNotifications(fDate);

        if (TextUtils.isEmpty(msgs[0]) && TextUtils.isEmpty(msgs[1])) {
            // in case there are no notifications stored
            return;
        }

        if (time == 0) {
            // morning time
            msg = msgs[0];
        } else {
            // evening time
            msg = msgs[1];
        }

        // After trimming, a lone "-" counts the same as an empty entry.
        if (TextUtils.isEmpty(msg) || (msg.trim().equals("-")) )  // in case there is no msg for this time
            return;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create intent for SplashActivity if user taps notification.
        final Intent notificationIntent = new Intent(this, SplashActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("test", "test");
        notificationIntent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across runs and
        // refreshes its extras each time.
        contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Resources res = this.getResources();

        // Create default Uri for ringtone
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        NotificationCompat.Builder m_notify = new NotificationCompat.Builder(this);
        m_notify.setContentIntent(contentIntent);
        m_notify.setSmallIcon(R.drawable.icon);
        m_notify.setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.icon));
        m_notify.setTicker("ticker value");
        m_notify.setAutoCancel(true);
        m_notify.setDefaults(8);
        m_notify.setSound(alarmSound);

        m_notify.setContentTitle(getString(R.string.app_name));
        m_notify.setContentText(msg);


        notification = m_notify.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        // DEFAULT_SOUND would replace the alarm sound set on the builder.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.ledARGB = 0xFFFFA500;
        // The light blinks 800 ms on and 1000 ms off, in the colour set just above.
        notification.ledOnMS = 800;
        notification.ledOffMS = 1000;

        notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);

        Log.i("notif", "Notifications sent.");
    }
}
