/*
 * Robolectric tests of the month calendar. One test drives MainActivity from the calendar icon
 * through a month change to a picked day, then checks that the grid hides and the day list
 * highlights that day. The other builds CalendarAdapter directly and checks that its static dates
 * list spans whole weeks, including across a year end.
 */
package com.elvorix;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlador.calenderview.CalendarAdapter;
import com.lanlador.calenderview.NirnayList;
import com.elvorix.activities.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest extends TestData {

    @Test
    public void pickingADaySelectsItInTheList() throws Exception {
        // Enough days that the picked day, the tenth of next month, has a row in the list.
        MainActivity main = NirnayScreenTest.startMain(70);
        View calendar = main.findViewById(R.id.replace_cal_id);

        main.findViewById(R.id.img_calender).performClick();
        settle();
        assertEquals(View.VISIBLE, calendar.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.back_prevent).getVisibility());

        main.findViewById(R.id.next).performClick();
        settle();
        // The expected day is the tenth of the month after today's, matching the single tap on
        // next.
        Calendar picked = day(0);
        picked.add(Calendar.MONTH, 1);
        picked.set(Calendar.DAY_OF_MONTH, 10);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(picked.getTime()), NirnayScreenTest.text(main, R.id.title));
        RecyclerView grid = main.findViewById(R.id.calender_view);
        // dates is static, so the picked date's grid position comes from the adapter built most
        // recently, the one the grid now holds.
        View cell = grid.findViewHolderForAdapterPosition(CalendarAdapter.dates.indexOf(isoDate(picked))).itemView;
        assertEquals("માગશર", NirnayScreenTest.text(cell, R.id.guj_month));

        cell.performClick();
        settle();
        assertEquals(View.INVISIBLE, calendar.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.back_prevent).getVisibility());
        RecyclerView list = main.findViewById(R.id.nirnay_list);
        // The row position is the whole-day distance from day(-3). The extra hour absorbs a
        // daylight-saving shift: 38 days short by one hour still divides to 38.
        long offset = (picked.getTimeInMillis() - day(-3).getTimeInMillis() + 3600000) / 86400000;
        View row = list.getLayoutManager().findViewByPosition((int) offset);
        // The same highlight colour NirnayScreenTest expects on today's row.
        assertEquals(0xfff9e2b4, ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void gridCoversWholeWeeksAcrossMonthAndYearEnds() {
        // February 2026 starts on a Sunday and has 28 days, so four full weeks fill the grid with
        // no days from other months.
        CalendarAdapter february = new CalendarAdapter(app(), new GregorianCalendar(2026, Calendar.FEBRUARY, 14), new ArrayList<>());
        assertEquals(28, CalendarAdapter.dates.size());
        assertEquals("2026-02-01", CalendarAdapter.dates.get(0));
        assertEquals("2026-02-28", CalendarAdapter.dates.get(27));

        // The fields stand for 5 January 2027 in the form indexOfDate matches, as the check below
        // finds it at index 1.
        NirnayList fifth = new NirnayList();
        fifth.Year = 27;
        fifth.Month = 1;
        fifth.Date = 5;
        ArrayList<NirnayList> items = new ArrayList<>();
        items.add(new NirnayList());
        items.add(fifth);
        // January 2027 starts on a Friday, so the grid opens on Sunday 27 December; 5 leading days
        // plus 31 need six weeks, 42 cells, ending on Saturday 6 February.
        CalendarAdapter january = new CalendarAdapter(app(), new GregorianCalendar(2027, Calendar.JANUARY, 20), items);
        assertEquals(42, CalendarAdapter.dates.size());
        assertEquals("2026-12-27", CalendarAdapter.dates.get(0));
        assertEquals("2027-01-01", CalendarAdapter.dates.get(5));
        assertEquals("2027-02-06", CalendarAdapter.dates.get(41));
        // The result is the position in the items list, not in the grid, and -1 for a day without
        // an item.
        assertEquals(1, january.indexOfDate("2027-01-05"));
        assertEquals(-1, january.indexOfDate("2027-01-06"));
    }
}
