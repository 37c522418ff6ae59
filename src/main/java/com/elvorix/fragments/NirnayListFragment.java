/*
 * Lists day rows from NirnayDatabaseHelper in a RecyclerView, optionally narrowed to one tithi,
 * and highlights or opens the row for a given date. newInstance stores the tithi filter and tab
 * title as arguments. onCreate loads the rows, and onViewCreated filters them in place, sets up
 * the adapter and scrolls to today through scrollToDate. DayAdapter binds each row and uses
 * selectedIndex for the highlight, and tapping a row opens DetailDialogFragment for that position
 * in the filtered list.
 */
package com.elvorix.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlador.calenderview.NirnayList;
import com.elvorix.R;
import com.elvorix.data.NirnayDatabaseHelper;
import com.elvorix.extras.GujaratiText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class NirnayListFragment extends androidx.fragment.app.Fragment {
    /**
     * Loaded in onCreate and, for a filtered tab, reduced in onViewCreated. Adapter positions,
     * selectedIndex and the index given to the dialog all refer to this reduced list.
     */
    public ArrayList<NirnayList> nirnayList;
    private RecyclerView recyclerView;
    private DayAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Replaced from resources in onAttach. The adapter indexes pakshNames by PakshId, monthNames
     * by Month minus one and weekdayNames by Weekday.
     */
    private String[] pakshNames = new String[2], monthNames = {}, weekdayNames = {};


    public NirnayListFragment() {
        // Required empty public constructor
    }

    /**
     * whichDays is the tithi filter as digits, with "-1" meaning no filter. title is passed on to
     * the detail dialog.
     */
    public static NirnayListFragment newInstance(String whichDays, String title) {
        NirnayListFragment fragment = new NirnayListFragment();
        Bundle args = new Bundle();
        args.putString("whichdays", whichDays);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Position of the highlighted row, or -1 while none is highlighted; onBindViewHolder compares
     * each position against it.
     */
    private int selectedIndex = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        pakshNames = getResources().getStringArray(R.array.guj_paksh);
        monthNames = getResources().getStringArray(R.array.eng_month_name);
        weekdayNames = getResources().getStringArray(R.array.guj_weekday);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nirnay_sub, container, false);
    }


    /**
     * Walks the rows in list order and stops at the first whose date is on or after the given
     * yyyy-MM-dd date; if every row is earlier, nothing happens. For example, with target
     * 2024-03-07 and rows 2024-03-05 then 2024-03-08, the first row is skipped and index 1 is
     * chosen. On a filtered tab this lands on the next matching day.
     */
    public void scrollToDate(String date, boolean openDetailNow) {
        int index = 0;
        for (NirnayList n : nirnayList) {
            try {
                Date selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                String d = "20" + n.Year + "-" + String.format("%02d", n.Month) + "-" + String.format("%02d", n.Date);

                Date rowDate = new SimpleDateFormat("yyyy-MM-dd").parse(d);
                // compareTo is positive only when the target is later than the row, so a row with
                // the same date ends the walk.
                if (selectedDate.compareTo(rowDate) > 0) {
                    index++;
                    continue;
                }
                // With openDetailNow the dialog opens for the found row and the highlight stays as
                // it was.
                if (openDetailNow) {
                    openDetail(index);
                    break;
                } else {
                    // The earlier row is rebound without its highlight. The index is set before
                    // the new row is rebound, so onBindViewHolder sees the new highlight.
                    if (selectedIndex >= 0) {
                        adapter.notifyItemChanged(selectedIndex);
                    }
                    selectedIndex = index;
                    adapter.notifyItemChanged(index);
                    scrollToItem(selectedIndex);
                    break;
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Needs the arguments set by newInstance for the title, and an attached activity for its
     * fragment manager.
     */
    private void openDetail(int selectedIndex) {
        DetailDialogFragment frag = new DetailDialogFragment();
        frag.setData(nirnayList, selectedIndex, getArguments().getString("title"));
        frag.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.nirnay_list);

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A row is kept when its tithi, converted to digits by GujaratiText.fromGujarati, contains
        // the whichdays string, so filter "11" keeps "11" and drops "12". Removing through the
        // iterator avoids a ConcurrentModificationException. Running the filter again on an
        // already filtered list, as when the view is recreated, removes nothing more.
        if (!getArguments().getString("whichdays").equalsIgnoreCase("-1")) {
            for (Iterator<NirnayList> it = nirnayList.iterator(); it.hasNext(); ) {
                NirnayList nirnay = it.next();
                String rawTithi = GujaratiText.fromGujarati(view.getContext(), nirnay.Tithi);
                if (!"9".equals(getArguments().getString("whichdays"))) {
                    if (!rawTithi.contains(getArguments().getString("whichdays"))) {
                        it.remove();
                    }
                } else {
                    // For "9" a row is removed when its tithi lacks "9" or its PakshId is 1. Only
                    // PakshId 0 rows remain, matching the rows the adapter marks with the same
                    // icon.
                    if (!rawTithi.contains(getArguments().getString("whichdays")) || (rawTithi.contains(getArguments().getString("whichdays")) && nirnay.PakshId == 1)) {
                        it.remove();
                    }
                }

            }
        }
        // The adapter must exist before scrollToDate, which calls notifyItemChanged on it.
        adapter = new DayAdapter();
        recyclerView.setAdapter(adapter);
        try {
            scrollToDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), false);
        } catch (Exception ignored) {

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nirnayList = NirnayDatabaseHelper.getInstance(getContext()).getNirnayList();
    }

    /**
     * Places the row's top edge half the list's height below the list's top; before layout the
     * height is 0, so the row lands at the top. The lookup of the fragment tagged "nirnay" sits
     * inside the try, so if no such fragment is found the scroll is skipped.
     */
    private void scrollToItem(int position) {

        try {
            int y = ((NirnayFragment) getActivity().getSupportFragmentManager().findFragmentByTag("nirnay")).appBarLayout.getTotalScrollRange();
            int offset = (recyclerView.getHeight() / 2);
            layoutManager.scrollToPositionWithOffset(position, offset);
        } catch (Exception ignored) {
        }
    }

    private class DayAdapter extends RecyclerView.Adapter<DayViewHolder> {
        @Override
        public int getItemCount() {
            return nirnayList.size();
        }

        @Override
        public void onBindViewHolder(DayViewHolder holder, int position) {
            try {
                NirnayList nirnay = nirnayList.get(position);
                if (selectedIndex == position) {
                    // Every bind sets the background either way, because a recycled holder keeps
                    // the colour of the last row it showed.
                    holder.itemLayout.setBackgroundColor(Color.parseColor("#f9e2b4"));
                } else {
                    holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                holder.detailsText.setText(nirnay.Details);

                holder.gujDateText.setText(nirnay.GujMonth + " " + pakshNames[nirnay.PakshId] + " " + nirnay.Tithi + " સવંત " + nirnay.GujYear);
                holder.nakshatraText.setText(getString(R.string.nakshatra) + " : " + nirnay.NakshatraId);
                holder.chandraText.setText(getString(R.string.moon) + " : " + nirnay.ChandraId);
                try {
                    // Month is 1-based, so Month 3 reads monthNames[2]. An out-of-range value is
                    // only logged, and the rest of the row still binds.
                    holder.engDateText.setText(monthNames[nirnay.Month - 1] + " " + nirnay.Date + "\n" + "20" + nirnay.Year + "\n" + weekdayNames[nirnay.Weekday]);
                } catch (Exception e) {
                    Log.println(Log.ASSERT, "Error due to date", "" + e);
                }


                // The first matching check picks the icon, in this order: a tithi with 9 and
                // PakshId 0, then 11, 15 and 30. Every branch sets the visibility of all three
                // indicators because holders are reused.
                String rawTithi = GujaratiText.fromGujarati(holder.indicator.getContext(), nirnay.Tithi);
                if (nirnay.IsHoliday == 0) {
                    holder.holidayIndicator.setVisibility(View.GONE);
                    if (rawTithi.contains("9") && nirnay.PakshId == 0) {
                        holder.specialDayIndicator.setImageResource(R.drawable.ic_lens_color_hari_jayanti);
                        holder.specialDayIndicator.setVisibility(View.VISIBLE);
                        holder.indicator.setVisibility(View.GONE);
                    } else if (rawTithi.contains("11")) {
                        holder.specialDayIndicator.setImageResource(R.drawable.ic_lens_color_ekadahi);
                        holder.specialDayIndicator.setVisibility(View.VISIBLE);
                        holder.indicator.setVisibility(View.GONE);
                    } else if (rawTithi.contains("15")) {
                        holder.specialDayIndicator.setImageResource(R.drawable.ic_lens_color_punam);
                        holder.specialDayIndicator.setVisibility(View.VISIBLE);
                        holder.indicator.setVisibility(View.GONE);
                    } else if (rawTithi.contains("30")) {
                        holder.specialDayIndicator.setImageResource(R.drawable.ic_lens_color_amas);
                        holder.specialDayIndicator.setVisibility(View.VISIBLE);
                        holder.indicator.setVisibility(View.GONE);
                    } else {
                        holder.specialDayIndicator.setVisibility(View.GONE);
                        holder.indicator.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On a holiday the plain indicator is always hidden and the holiday mark
                    // shown, with the special-day icon added when the tithi matches.
                    holder.holidayIndicator.setVisibility(View.VISIBLE);
                    holder.indicator.setVisibility(View.GONE);
                    if (rawTithi.contains("9") && nirnay.PakshId == 0) {
                        holder.specialDayIndicator.setImageResource(R.drawable.ic_lens_color_hari_jayanti);
                        holder.specialDayIndicator.setVisibility(View.VISIBLE);
                    } else if (rawTithi.contains("11")) {
                        holder.specialDayIndicator.setImageResource(R.drawable.ic_lens_color_ekadahi);
                        holder.specialDayIndicator.setVisibility(View.VISIBLE);
                    } else if (rawTithi.contains("15")) {
                        holder.specialDayIndicator.setImageResource(R.drawable.ic_lens_color_punam);
                        holder.specialDayIndicator.setVisibility(View.VISIBLE);
                    } else if (rawTithi.contains("30")) {
                        holder.specialDayIndicator.setImageResource(R.drawable.ic_lens_color_amas);
                        holder.specialDayIndicator.setVisibility(View.VISIBLE);
                    } else {
                        holder.specialDayIndicator.setVisibility(View.GONE);

                    }
                }

            } catch (Exception ignored) {
            }
        }

        @Override
        public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nirnay,
                    parent, false);
            return new DayViewHolder(itemView);
        }
    }

    private class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView detailsText, gujDateText, nakshatraText, chandraText, engDateText;
        protected ImageView indicator, holidayIndicator, specialDayIndicator;
        protected ViewGroup itemLayout;


        public DayViewHolder(View itemView) {
            super(itemView);
            detailsText = itemView.findViewById(R.id.txt_details);
            gujDateText = itemView.findViewById(R.id.guj_date);
            nakshatraText = itemView.findViewById(R.id.guj_nakshatra);
            chandraText = itemView.findViewById(R.id.guj_chandra);
            engDateText = itemView.findViewById(R.id.eng_date);
            indicator = itemView.findViewById(R.id.img_indicator);
            holidayIndicator = itemView.findViewById(R.id.img_indicator_holiday);
            specialDayIndicator = itemView.findViewById(R.id.img_indicator_special_day);
            itemLayout = itemView.findViewById(R.id.item_nirnay_main);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Opens the dialog for this holder's current position in the adapter, which indexes
            // the filtered list.
            openDetail(getAdapterPosition());
        }
    }
}
