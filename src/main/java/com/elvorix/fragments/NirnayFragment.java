/*
 * Shows one day's almanac data in a header and hosts five tabbed day lists below it. The day rows
 * come from NirnayDatabaseHelper in onCreate. onViewCreated finds the header views, looks up
 * today's row with showDate and fills the header through showDay, then builds the pager of
 * NirnayListFragment tabs. Clicks on the choghadiya and hora lines go to the host through
 * DetailClickListener, and the action button and selectDate pass a date to a tab's scrollToDate. A
 * Handler, started in onResume and cleared in onPause, polls AppConfig until a banner name is
 * available.
 */
package com.elvorix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lanlador.calenderview.NirnayList;
import com.elvorix.R;
import com.elvorix.activities.MainActivity;
import com.elvorix.activities.WebViewActivity;
import com.elvorix.models.AppConfig;
import com.elvorix.data.NirnayDatabaseHelper;
import com.elvorix.extras.ChoghadiyaTable;
import com.elvorix.extras.GujaratiText;
import com.elvorix.extras.HtmlUtil;
import com.elvorix.extras.TithiImageHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NirnayFragment extends androidx.fragment.app.Fragment {

    private TabLayout mainTabLayout;
    private ViewPager mainViewPager;
    private TextView sunRiseText, sunSetText, gujDateText, engDateText,
            gujDayWeekText, choghadiyaText, horaText;
    private ImageView tithiImage;

    /**
     * Replaced with resource arrays in onAttach. showDay indexes pakshNames by PakshId and
     * weekdayNames by Weekday, so those row values must be valid indices into the arrays.
     */
    private String[] pakshNames = new String[2], weekdayNames = {};
    public ArrayList<NirnayList> nirnayList;
    private TabPagerAdapter tabAdapter;


    /**
     * Y position of the action button, recorded whenever the app bar reports a zero offset, which
     * is when it is fully expanded.
     */
    float actionButtonY;
    /**
     * Protected rather than private so NirnayListFragment, in the same package, can reach it
     * through the fragment tagged "nirnay".
     */
    protected AppBarLayout appBarLayout;
    private FloatingActionButton actionButton;
    private TextView headerNameText;
    /**
     * Bound to the looper of the thread that creates the fragment. onPause clears everything
     * posted here, so headerUpdater's polling pauses with the fragment and restarts from onResume.
     */
    private Handler handler = new Handler();
    private Runnable headerUpdater = new Runnable() {
        @Override
        public void run() {
            updateHeader();
        }
    };

    public NirnayFragment() {
        // Required empty public constructor
    }

    public static NirnayFragment newInstance() {
        return new NirnayFragment();
    }

    /**
     * Scrolls and highlights the date in the first tab only, which is the unfiltered "-1" list,
     * without opening the detail dialog. Before setupTabs has run the adapter is null and nothing
     * happens, and any exception from the tab is swallowed.
     */
    public void selectDate(String date) {

        try {
            if (tabAdapter != null) {
                if (tabAdapter.getItem(0) instanceof NirnayListFragment) {
                    NirnayListFragment fr = (NirnayListFragment) tabAdapter.getItem(0);
                    fr.scrollToDate(date, false);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Finds the first row whose date, rebuilt as yyyy-MM-dd by prefixing "20" to the year, equals
     * the given string, and shows that row in the header. For example, Year 24, Month 3 and Date 7
     * become "2024-03-07". If no row matches, the header keeps whatever it showed before.
     */
    public void showDate(String date) {
        int index = 0;
        for (NirnayList n : nirnayList) {
            String value = "20" + n.Year + "-" + String.format("%02d", n.Month) + "-" + String.format("%02d", n.Date);
            if (date.equalsIgnoreCase(value)) {
                showDay(index);
                break;
            }
            index++;
        }
    }

    /**
     * Set in onAttach only when the host context implements DetailClickListener; otherwise the
     * choghadiya and hora clicks do nothing.
     */
    private DetailClickListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DetailClickListener) {
            listener = (DetailClickListener) context;
        }
        // Loaded here, before the view exists, so the arrays are ready when onViewCreated reaches
        // showDay.
        pakshNames = getResources().getStringArray(R.array.guj_paksh);
        weekdayNames = getResources().getStringArray(R.array.guj_weekday);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nirnay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainViewPager = view.findViewById(R.id.main_view_pager);
        sunRiseText = view.findViewById(R.id.txt_sun_rise_time);
        sunSetText = view.findViewById(R.id.txt_sun_set_time);

        engDateText = view.findViewById(R.id.txt_eng_date);
        tithiImage = view.findViewById(R.id.img_tithi);

        mainTabLayout = view.findViewById(R.id.main_tab_layout);
        actionButton = view.findViewById(R.id.action_button);
        headerNameText = view.findViewById(R.id.header_name);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every page is a NirnayListFragment, so the cast holds. The tab on screen is
                // scrolled to today and highlighted within its own filtered list.
                NirnayListFragment fragment = (NirnayListFragment) tabAdapter.getFragment(mainViewPager.getCurrentItem());
                try {
                    fragment.scrollToDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), false);
                } catch (Exception ignored) {

                }
            }
        });

        appBarLayout = view.findViewById(R.id.app_bar_layout);
        // Moves the activity toolbar by the same amount the app bar scrolls. The offset is 0 when
        // the bar is expanded and grows negative as it collapses, so an offset of -120 lifts the
        // toolbar 120 pixels. The host activity must be MainActivity for the cast to hold.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                ((MainActivity) getActivity()).toolbar.setY(verticalOffset);
                if (verticalOffset == 0) {
                    actionButtonY = actionButton.getY();
                }
            }
        });
        gujDateText = view.findViewById(R.id.txt_guj_date);
        gujDayWeekText = view.findViewById(R.id.txt_guj_day_week);
        choghadiyaText = view.findViewById(R.id.txt_choghadiya);
        choghadiyaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChoghadiyaClick();
                }
            }
        });
        horaText = view.findViewById(R.id.txt_hora);
        horaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHoraClick();
                }
            }
        });

        // Placed after every header view has been found, because showDay writes to all of them.
        try {
            showDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        } catch (Exception ignored) {
        }

        // setupTabIcons replaces the views of tabs mainTabLayout already has. Those tabs come from
        // the adapter set in setupTabs and the pager link made here, once, whether or not today
        // has a row.
        setupTabs();
        mainTabLayout.setupWithViewPager(mainViewPager);
        setupTabIcons();
        updateHeader();
    }

    /**
     * Fills the header from the row at index: sunrise, sunset, Gujarati month with paksh name and
     * tithi, and weekday. It throws if index is out of range or if PakshId or Weekday fall outside
     * the resource arrays.
     */
    private void showDay(int index) {
        NirnayList nirnayData = nirnayList.get(index);
        sunRiseText.setText(nirnayData.Sunrise);
        sunSetText.setText(nirnayData.Sunset);
        gujDateText.setText(nirnayData.GujMonth + " " + pakshNames[nirnayData.PakshId] + " - " + nirnayData.Tithi);
        gujDayWeekText.setText(weekdayNames[nirnayData.Weekday]);

        // The date line uses the device's current date, formatted dd-MM-yyyy and converted by
        // GujaratiText, not the date of the shown row. Only the year before it comes from the row.
        Date date = new Date();
        String strDate = new SimpleDateFormat("dd-MM-yyyy").format(date);

        engDateText.setText(getString(R.string.vi_sanvant) + " " + nirnayData.GujYear + "\n" + getString(R.string.date) + " : "
                + GujaratiText.toGujarati(getContext(), strDate));
        // The label is wrapped in a font tag so HtmlUtil.toSpanned can colour it. The slot name
        // comes from ChoghadiyaTable for the row's weekday, and this class sets the text only
        // here.
        String choghadiyaStr = "<font color='#AB0B0B'>" + getString(R.string.choghadiyu) + " : </font>" + ChoghadiyaTable.getCurrentSlotName(nirnayData.Weekday);
        choghadiyaText.setText(HtmlUtil.toSpanned(choghadiyaStr, getContext()));

        String horaStr = "<font color='#AB0B0B'>" + getString(R.string.hora) + " : </font>" + ChoghadiyaTable.getCurrentHourName(nirnayData.Weekday);
        horaText.setText(HtmlUtil.toSpanned(horaStr, getContext()));

        // GujaratiText.indexOfGujarati turns the tithi into an index, and the index and paksh
        // together choose the image. Picasso's fit waits until the ImageView has a size and scales
        // to it, and centerCrop fills that size by cropping.
        RequestCreator tithiImageBuilder = Picasso.with(tithiImage.getContext())
                .load(TithiImageHelper.getTithiImage(GujaratiText.indexOfGujarati(tithiImage.getContext(), nirnayData.Tithi), nirnayData.PakshId));
        tithiImageBuilder.fit();
        tithiImageBuilder.centerCrop();
        tithiImageBuilder.into(tithiImage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each fragment keeps its own nirnayList; showDate and showDay fail while it is still
        // null.
        nirnayList = NirnayDatabaseHelper.getInstance(getContext()).getNirnayList();
    }


    /**
     * Five tabs. The first argument is the tithi filter, where "-1" means every day. Tab order
     * must match tabIcons in TabPagerAdapter, which is indexed by position. The tabs belong to
     * this fragment, so a new Nirnay screen shows its own.
     */
    private void setupTabs() {
        tabAdapter = new TabPagerAdapter(getChildFragmentManager(), mainViewPager.getContext());
        tabAdapter.addFragment(NirnayListFragment.newInstance("-1", getString(R.string.nirnay)), getString(R.string.nirnay));
        tabAdapter.addFragment(NirnayListFragment.newInstance("9", getString(R.string.harinavmi)), getString(R.string.harinavmi));
        tabAdapter.addFragment(NirnayListFragment.newInstance("11", getString(R.string.ekadashi)), getString(R.string.ekadashi));
        tabAdapter.addFragment(NirnayListFragment.newInstance("15", getString(R.string.punam)), getString(R.string.punam));
        tabAdapter.addFragment(NirnayListFragment.newInstance("30", getString(R.string.amas)), getString(R.string.amas));
        // Set after all five pages are added, since getCount reads the size of the adapter's
        // lists.
        mainViewPager.setAdapter(tabAdapter);
    }

    /**
     * Needs setupWithViewPager to have created one tab per page first. createTabView indexes
     * tabIcons by position, so a sixth tab would throw.
     */
    private void setupTabIcons() {
        for (int i = 0; i < mainTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mainTabLayout.getTabAt(i);
            tab.setCustomView(tabAdapter.createTabView(i));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message, including a delayed
        // headerUpdater.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the banner check at once; if the name is still empty, updateHeader reschedules
        // itself.
        handler.post(headerUpdater);
    }

    // Shows the banner once its text is available, otherwise checks again every two seconds
    private void updateHeader() {
        // Once the banner is shown, the return stops the polling. The click handler is attached
        // only when AppConfig.appUrl is non-empty. With headerNameText null, nothing is shown or
        // rescheduled.
        try {
            if (headerNameText != null && headerNameText.getContext() != null) {
                if (!TextUtils.isEmpty(AppConfig.appName)) {

                    headerNameText.setVisibility(View.VISIBLE);
                    headerNameText.setText(AppConfig.appName);
                    if (!TextUtils.isEmpty(AppConfig.appUrl)) {
                        headerNameText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WebViewActivity.start(getContext(), AppConfig.appName, AppConfig.appUrl);
                            }
                        });
                    }

                    return;
                }
                headerNameText.setVisibility(View.GONE);
                // Each check that finds no name schedules one more run two seconds later.
                handler.postDelayed(headerUpdater, 2000);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Keeps pages and titles in two parallel lists filled together by addFragment, so index i in
     * each belongs to the same tab. FragmentPagerAdapter calls getItem only for pages not already
     * in the child fragment manager, and each call returns the instance stored here.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<androidx.fragment.app.Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        private Context context;
        /**
         * Indexed by tab position in createTabView. The same drawables mark the special days in
         * NirnayListFragment rows.
         */
        private final Integer[] tabIcons = {
                R.drawable.ic_lens_color_primary,
                R.drawable.ic_lens_color_hari_jayanti,
                R.drawable.ic_lens_color_ekadahi,
                R.drawable.ic_lens_color_punam,
                R.drawable.ic_lens_color_amas,
        };

        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(androidx.fragment.app.Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Returns the same stored instance as getItem; the action button uses it to reach the page
         * on screen.
         */
        protected androidx.fragment.app.Fragment getFragment(int position) {
            return fragments.get(position);
        }

        public View createTabView(final int position) {
            // Inflated without a parent because TabLayout attaches it as the tab's custom view.
            View tabView = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
            TextView tv = tabView.findViewById(R.id.textView);
            tv.setText(titles.get(position));

            ImageView img = tabView.findViewById(R.id.imgView);
            img.setImageResource(tabIcons[position]);
            return tabView;
        }
    }


    /**
     * Implemented by the host activity to react to taps on the hora and choghadiya lines of the
     * header.
     */
    public interface DetailClickListener {
        void onHoraClick();

        void onChoghadiyaClick();
    }
}
