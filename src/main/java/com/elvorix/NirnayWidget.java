/*
 * Home-screen widget provider that, for each widget id it is asked to update, loads every entry
 * from NirnayDatabaseHelper and picks the first one dated today or later. It then writes that
 * entry's day number, month name, weekday name and GujMonth, paksh and Tithi text into the
 * nirnay_widget layout. countPastEntries makes the pick by counting the entries that come before
 * today, which relies on the list being in ascending date order. Tapping the widget fires the
 * PendingIntent that createLaunchIntent builds for the app's MainActivity.
 */
package com.elvorix;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lanlador.calenderview.NirnayList;
import com.elvorix.data.NirnayDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NirnayWidget extends AppWidgetProvider {
    /**
     * Counts entries until it meets the first one on or after currentDate, so entries dated two
     * days ago, yesterday and today give 2. An entry whose date fails to parse is passed over
     * without being counted, an empty list gives 0, and a list with no current entry gives its
     * size.
     */
    static int countPastEntries(String currentDate, List<NirnayList> entries) {
        int index = 0;
        for (NirnayList nirnayList : entries) {
            try {
                Date current = new SimpleDateFormat("yyyy-MM-dd").parse(currentDate);
                // Entries hold a two-digit year
                String entryDate = "20" + nirnayList.Year + "-" + String.format("%02d", nirnayList.Month) + "-" + String.format("%02d", nirnayList.Date);
                // compareTo <= 0 also stops on an equal date, so today's own entry is treated as
                // current rather than past.
                if (current.compareTo(new SimpleDateFormat("yyyy-MM-dd").parse(entryDate)) <= 0) {
                    break;
                }
                index++;
            } catch (Exception e) {
            }
        }
        return index;
    }

    /**
     * Targets "<package>.activities.MainActivity" by class name with request code 0 and flags 0.
     * On ActivityNotFoundException it shows a toast and returns null.
     */
    protected static PendingIntent createLaunchIntent(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".activities.MainActivity");
            return PendingIntent.getActivity(context, 0, intent, 0);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context.getApplicationContext(), "There was a problem loading the application: ", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i : appWidgetIds) {
            updateWidget(context, appWidgetManager, i);
        }
    }

    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        NirnayList nirnayList;
        ArrayList<NirnayList> entries = NirnayDatabaseHelper.getInstance(context).getNirnayList();
        try {
            // Today is formatted as yyyy-MM-dd for countPastEntries. When the list is empty or has
            // no current entry, the index equals the size and get throws, so the method returns
            // early and leaves the widget's previous view in place.
            nirnayList = entries.get(countPastEntries(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), entries));
        } catch (Exception e) {
            nirnayList = null;
        }
        if (nirnayList == null) {
            return;
        }
        String[] pakshNames = context.getResources().getStringArray(R.array.guj_paksh);
        String[] monthNames = context.getResources().getStringArray(R.array.eng_month_name);
        String[] weekdayNames = context.getResources().getStringArray(R.array.guj_weekday);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.nirnay_widget);
        remoteViews.setOnClickPendingIntent(R.id.item_nirnay_main, createLaunchIntent(context));
        remoteViews.setTextViewText(R.id.eng_date_single, "" + nirnayList.Date);
        // Month is 1-based, so Month 3 reads monthNames[2]. Weekday and PakshId index their arrays
        // directly from 0, and an out-of-range value throws here without being caught.
        remoteViews.setTextViewText(R.id.eng_month_in_guj, monthNames[nirnayList.Month - 1]);
        remoteViews.setTextViewText(R.id.eng_day_in_guj, weekdayNames[nirnayList.Weekday]);
        remoteViews.setTextViewText(R.id.guj_day, nirnayList.GujMonth + " " + pakshNames[nirnayList.PakshId] + " " + nirnayList.Tithi);
        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }
}
