/*
 * Robolectric tests of the main nirnay screen and of the helpers it relies on, plus static helpers
 * the other test classes use to launch MainActivity on a freshly built database and read its
 * views. The screen tests check the header for today, the five tabs and their tithi filters, the
 * highlighted today row and the floating button's scroll back. The remaining tests check Gujarati
 * numeral conversion, and that NirnayDatabaseHelper copes with odd rows, very large rows and
 * padded notification dates.
 */
package com.elvorix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanlador.calenderview.NirnayList;
import com.elvorix.activities.MainActivity;
import com.elvorix.data.NirnayDatabaseHelper;
import com.elvorix.extras.ChoghadiyaTable;
import com.elvorix.extras.GujaratiText;
import com.elvorix.fragments.NirnayListFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NirnayScreenTest extends TestData {

    static MainActivity startMain(int days) throws InterruptedException {
        return launchMain(days).get();
    }

    /**
     * The rows are written and the database closed before the activity is built, so MainActivity
     * opens with them in place; settle lets pending work finish before views are read.
     */
    static ActivityController<MainActivity> launchMain(int days) throws InterruptedException {
        SQLiteDatabase db = create();
        addMonths(db, days);
        db.close();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main;
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Switches the pager to the tab and settles, so the tab's list is laid out before the fragment
     * is returned.
     */
    static NirnayListFragment tab(MainActivity main, int position) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        pager.setCurrentItem(position);
        settle();
        return (NirnayListFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    @Test
    public void headerShowsTodayAndTheTabsListTheirDays() throws Exception {
        MainActivity main = startMain(62);
        // Today's weekday index feeds the Gujarati weekday name as well as the choghadiya and hora
        // slot names.
        int weekday = weekday(day(0));

        assertEquals("07:05", text(main, R.id.txt_sun_rise_time));
        assertEquals("માગશર સુદ - ૪", text(main, R.id.txt_guj_date));
        assertEquals(main.getResources().getStringArray(R.array.guj_weekday)[weekday], text(main, R.id.txt_guj_day_week));
        // Only the start is compared, because the text goes on past the date.
        assertTrue(text(main, R.id.txt_eng_date).startsWith("વિ. સંવત 2083\nતારીખ : " + GujaratiText.toGujarati(main, new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()))));
        assertEquals("ચોઘડિયું : " + ChoghadiyaTable.getCurrentSlotName(weekday), text(main, R.id.txt_choghadiya));
        assertEquals("હોરા : " + ChoghadiyaTable.getCurrentHourName(weekday), text(main, R.id.txt_hora));

        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("એકાદશી", text(tabs.getTabAt(2).getCustomView(), R.id.textView));

        // today's row is highlighted and in view
        RecyclerView list = tab(main, 0).getView().findViewById(R.id.nirnay_list);
        // Today sits at position 3, which puts three earlier days above it.
        View today = list.getLayoutManager().findViewByPosition(3);
        assertEquals(0xfff9e2b4, ((ColorDrawable) today.getBackground()).getColor());
        assertTrue(text(today, R.id.guj_date).startsWith("માગશર સુદ ૪ સવંત 2083"));

        // the floating button brings today back into view
        list.scrollToPosition(60);
        settle();
        main.findViewById(R.id.action_button).performClick();
        settle();
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() <= 3 && layout.findLastVisibleItemPosition() >= 3);

        // the filters: 9 sud only, 11 and 15 in both halves where they stand, amas 30
        assertEquals(62, tab(main, 0).nirnayList.size());
        assertTabDays(tab(main, 1), 0, 9, 0, 9);
        // Each pair is a pakshId followed by the tithi number from indexOfGujarati, in list order.
        assertTabDays(tab(main, 2), 0, 11, 1, 11, 0, 11, 1, 11);
        assertTabDays(tab(main, 3), 0, 15, 0, 15);
        assertTabDays(tab(main, 4), 1, 30, 1, 30);
    }

    @Test
    public void tabsShowWhenTodayHasNoRow() throws Exception {
        SQLiteDatabase db = create();
        // The only row is not today's, so the header finds no today row; the five tabs must still
        // appear with their titles.
        addDay(db, 10, 0, 5, "");
        db.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("પૂનમ", text(tabs.getTabAt(3).getCustomView(), R.id.textView));
    }

    /**
     * Flattens each listed day into its pakshId and tithi number and compares the sequence, so
     * both the order and the count must match.
     */
    private static void assertTabDays(NirnayListFragment tab, int... pakshAndTithi) {
        ArrayList<Integer> found = new ArrayList<>();
        for (NirnayList day : tab.nirnayList) {
            found.add(day.PakshId);
            found.add(GujaratiText.indexOfGujarati(app(), day.Tithi));
        }
        // Boxing the expected ints lets the two Object arrays be compared element by element.
        assertArrayEquals(java.util.Arrays.stream(pakshAndTithi).boxed().toArray(), found.toArray());
    }

    @Test
    public void gujaratiNumeralsConvertBothWays() {
        assertEquals("૧૬-૧૨-૨૦૨૬", GujaratiText.toGujarati(app(), "16-12-2026"));
        // Surrounding spaces are trimmed, and separators such as the slash are kept.
        assertEquals("12/13", GujaratiText.fromGujarati(app(), " ૧૨/૧૩ "));
        // For a double tithi written 12/13, the index is the later number, 13.
        assertEquals(13, GujaratiText.indexOfGujarati(app(), "૧૨/૧૩"));
        assertEquals(30, GujaratiText.indexOfGujarati(app(), "૩૦"));
    }

    @Test
    public void databaseHelperKeepsRowsWithABadDateAndFindsNoNotification() {
        SQLiteDatabase db = create();
        // A row whose first field is not a date must still be read, with Month left at 0.
        addDay(db, "not a date", 2, 1, "૩", "odd row", 1);
        addDay(db, 0, 0, 5, "");
        // The stored date is padded with spaces, yet getNotifications must find it by the plain
        // date.
        db.execSQL("INSERT INTO Notifications VALUES (?, ?, ?)", new Object[]{" " + ddMMyy(day(0)) + " ", "morning", "evening"});
        // rows that fill more than one cursor window
        for (int i = 1; i <= 6; i++) {
            addDay(db, i, 0, 5, new String(new char[600000]).replace('\0', 'x'));
        }
        db.close();
        NirnayDatabaseHelper helper = new NirnayDatabaseHelper(app());

        ArrayList<NirnayList> days = helper.getNirnayList();
        // Eight rows: the odd one, the plain one and the six large ones, none dropped.
        assertEquals(8, days.size());
        assertEquals("odd row", days.get(0).Details);
        assertEquals(0, days.get(0).Month);
        assertArrayEquals(new String[]{"morning", "evening"}, helper.getNotifications(ddMMyy(day(0))));
        // A date with no Notifications row gives two empty strings rather than null.
        assertArrayEquals(new String[]{"", ""}, helper.getNotifications(ddMMyy(day(1))));
    }
}
