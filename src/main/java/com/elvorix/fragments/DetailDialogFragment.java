/*
 * Shows a list of day entries in a dialog as swipeable pages, one DetailFragment per entry, with
 * back and next arrows and a title. setData may be called before the view exists. It then only
 * stores the items, start index and title, and builds the pages once viewPager is set, so
 * onCreateView calls it again to apply the stored values. Arrow visibility is recomputed after
 * every page change, arrow click and data load. The items and title are kept across recreation
 * through the saved-state bundle.
 */
package com.elvorix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanlador.calenderview.NirnayList;
import com.elvorix.R;

import java.util.ArrayList;
import java.util.List;

public class DetailDialogFragment extends DialogFragment implements View.OnClickListener {
    private ArrayList<NirnayList> items;
    private TextView titleText;
    private View nextButton, backButton;
    private ViewPager viewPager;
    /**
     * This value is not written to the saved state, so after recreation setData is given 0.
     */
    private int startIndex = 0;
    private String title = "";

    // Hides the back arrow on the first page and the next arrow on the last one.
    private void updateNavButtons() {
        // Both arrows are made visible first so that an earlier hide does not stick; with one
        // item, both end up hidden.
        this.backButton.setVisibility(View.VISIBLE);
        this.nextButton.setVisibility(View.VISIBLE);
        if (this.viewPager.getCurrentItem() == 0) {
            this.backButton.setVisibility(View.INVISIBLE);
        }
        if (this.viewPager.getCurrentItem() == this.items.size() - 1) {
            this.nextButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog, container);
        this.viewPager = view.findViewById(R.id.details_view_pager);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                updateNavButtons();
            }
        });
        this.titleText = view.findViewById(R.id.txt_title);
        this.backButton = view.findViewById(R.id.back);
        this.nextButton = view.findViewById(R.id.next);
        this.backButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        if (savedInstanceState != null) {
            // Recreated by the system: the days and title come back from the saved state.
            this.items = (ArrayList<NirnayList>) savedInstanceState.getSerializable("items");
            this.title = savedInstanceState.getString("title");
        }
        // Applies what an earlier setData stored before the view existed, or what was restored
        // above. items must not be null here, since setData iterates over it.
        setData(this.items, this.startIndex, this.title);
        // Drops the dialog's own title bar, leaving only the layout's title text.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    public void setData(ArrayList<NirnayList> items, int startIndex, String title) {
        this.items = items;
        this.startIndex = startIndex;
        this.title = title;
        if (this.viewPager != null) {
            // A new adapter on each call replaces every page. The child manager is used because
            // the pages live inside this fragment.
            DetailPagerAdapter adapter = new DetailPagerAdapter(getChildFragmentManager());
            for (NirnayList item : items) {
                DetailFragment detailFragment = DetailFragment.newInstance("");
                // The day goes in through setDetails, not through arguments; DetailFragment keeps
                // it across recreation in its own saved state.
                detailFragment.setDetails(item);
                adapter.addFragment(detailFragment, "65");
            }
            this.viewPager.setAdapter(adapter);
            this.viewPager.setCurrentItem(startIndex);
            this.titleText.setText(title);
            // Called directly because setCurrentItem to the page already shown, such as 0 on a new
            // adapter, may not fire onPageSelected.
            updateNavButtons();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("items", this.items);
        outState.putString("title", this.title);
    }

    @Override
    public void onClick(View v) {
        try {
            // The arrows are hidden at the ends, so each click moves one page within the list; any
            // exception is swallowed.
            if (v.getId() == R.id.next) {
                this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1);
            } else if (v.getId() == R.id.back) {
                this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() - 1);
            }
            updateNavButtons();
        } catch (Exception e) {
        }
    }

    /**
     * Serves fragments built in advance instead of creating them in getItem, with the titles kept
     * in a parallel list at the same index.
     */
    private class DetailPagerAdapter extends FragmentPagerAdapter {
        private final List<String> titles = new ArrayList<>();
        private final List<Fragment> fragments = new ArrayList<>();

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }
    }
}
