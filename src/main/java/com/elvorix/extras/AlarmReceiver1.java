/*
 * Turns each alarm broadcast into a start of NotificationService1, which does the actual work;
 * nothing is read from the incoming intent.
 */
package com.elvorix.extras;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the repeating alarm that AutoStartUp.scheduleAlarms sets; posts the day's message
 * through NotificationService1.
 */
public class AlarmReceiver1 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, NotificationService1.class));
    }
}
