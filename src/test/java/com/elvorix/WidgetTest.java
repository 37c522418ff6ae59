/*
 * Checks NirnayWidget in two ways. A widget created through the shadow AppWidgetManager must show
 * today's day, month and weekday from the app's string arrays, plus the sud 4 date that addMonths
 * places on today, and must open MainActivity when tapped. countPastEntries must count only the
 * entries dated before today, whatever nulls or gaps the list holds.
 */
package com.elvorix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.lanlador.calenderview.NirnayList;
import com.elvorix.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends TestData {

    @Test
    public void widgetShowsTodayAndOpensTheApp() throws Exception {
        SQLiteDatabase db = create();
        addMonths(db, 10);
        db.close();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app());

        // createWidget runs the provider's update for the new id, so the views are filled before
        // getViewFor reads them.
        int id = shadowOf(widgets).createWidget(NirnayWidget.class, R.layout.nirnay_widget);
        View widget = shadowOf(widgets).getViewFor(id);
        Calendar today = day(0);
        assertEquals("" + today.get(Calendar.DAY_OF_MONTH), NirnayScreenTest.text(widget, R.id.eng_date_single));
        assertEquals(app().getResources().getStringArray(R.array.eng_month_name)[today.get(Calendar.MONTH)], NirnayScreenTest.text(widget, R.id.eng_month_in_guj));
        assertEquals(app().getResources().getStringArray(R.array.guj_weekday)[weekday(today)], NirnayScreenTest.text(widget, R.id.eng_day_in_guj));
        // addMonths gives today paksh 0 and tithi 4, with the month column fixed for every row.
        assertEquals("માગશર સુદ ૪", NirnayScreenTest.text(widget, R.id.guj_day));

        widget.findViewById(R.id.item_nirnay_main).performClick();
        // The started activity is read from the Application's shadow, since no activity started
        // it.
        assertEquals(MainActivity.class.getName(), shadowOf((android.app.Application) app()).getNextStartedActivity().getComponent().getClassName());
    }

    private static NirnayList entry(Calendar day) {
        NirnayList entry = new NirnayList();
        // The year is kept as its last two digits and the month is counted from 1.
        entry.Year = day.get(Calendar.YEAR) % 100;
        entry.Month = day.get(Calendar.MONTH) + 1;
        entry.Date = day.get(Calendar.DAY_OF_MONTH);
        return entry;
    }

    @Test
    public void pastEntriesAreCountedUpToToday() {
        String today = isoDate(day(0));
        ArrayList<NirnayList> entries = new ArrayList<>(Arrays.asList(entry(day(-2)), entry(day(-1)), entry(day(0)), entry(day(1))));
        // Two entries, for days -2 and -1, lie before today.
        assertEquals(2, NirnayWidget.countPastEntries(today, entries));
        // A null at index 1 is not counted.
        entries.add(1, null);
        assertEquals(2, NirnayWidget.countPastEntries(today, entries));
        // The list is now -2, null, -1, 0, 1, so index 3 is today's entry. Without it, the two
        // earlier days still count.
        entries.remove(3);
        assertEquals(2, NirnayWidget.countPastEntries(today, entries));
        // With no entry for today or later, both entries are still counted.
        assertEquals(2, NirnayWidget.countPastEntries(today, Arrays.asList(entry(day(-2)), entry(day(-1)))));
    }
}
