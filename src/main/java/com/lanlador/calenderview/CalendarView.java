/*
 * A Fragment that shows a month grid in a seven-column RecyclerView, with previous and next
 * controls and an OK button, and reports the chosen date to its host Activity. displayedMonth is
 * created in onViewCreated and handed to the adapter by reference, so nextMonth and previousMonth
 * move it, and refreshCalendar rebuilds the adapter's grid from it. The adapter is created only in
 * setNirnayList, which uses rootView and recyclerView, so that call belongs after onViewCreated.
 * updateTask, posted on the main-thread handler, loads keys from EntryCache and hands them to the
 * adapter as marked dates after each rebuild.
 */
package com.lanlador.calenderview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CalendarView extends Fragment {
    public ArrayList<String> dateStrings;
    ArrayList<String> events, selectedEvents, dayEvents;
    /**
     * Runs through the handler, so it executes after the current UI work and after buildGrid has
     * cleared the marks.
     */
    public Runnable updateTask = new Runnable() {
        public void run() {

            // The adapter holds this same list, so clearing it also empties the adapter's marks
            // until they are refilled below.
            dateStrings.clear();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            events = EntryCache.getEntries(rootView.getContext());

            Log.d("=====Event====", events.toString());
            Log.d("=====Date ARRAY====", EntryCache.entryKeys.toString());

            for (int i = 0; i < EntryCache.entryKeys.size(); i++) {
                String date = sdf.format(cursorDate.getTime());
                cursorDate.add(Calendar.DATE, 1);
                dateStrings.add(EntryCache.entryKeys.get(i).toString());
            }
            // Passes the list by reference; the adapter pads one-character entries in place.
            adapter.setMarkedDates(dateStrings);
            adapter.notifyDataSetChanged();
        }
    };
    public Handler handler;
    public CalendarAdapter adapter;
    public GregorianCalendar cursorDate;
    public GregorianCalendar displayedMonth;
    private RecyclerView recyclerView;
    private String selectedDate;
    private View rootView;
    private OnDateSelectedListener listener;
    private ArrayList<NirnayList> nirnayItems;

    public CalendarView() {
    }

    private void setupAdapter() {
        // Shares displayedMonth itself, so month navigation here changes what the adapter builds.
        adapter = new CalendarAdapter(rootView.getContext(), displayedMonth, nirnayItems);
        //method to set click listener to list items via interface
        adapter.setOnDayClickListener(new CalendarAdapter.OnDayClickListener() {
            @Override
            public void onDayClick(int pos) {
                dayEvents = new ArrayList<>();
                selectedEvents = new ArrayList<>();

                // Reads the adapter's static date list at the tapped position.
                selectedDate = adapter.dates.get(pos);
                String day = selectedDate.split("-")[2];
                day = day.replaceFirst("^0*", "");
                int iDay = Integer.parseInt(day);
                // a tapped day of a neighbouring month switches the calendar to that month
                if (iDay > 10 && pos < 8) {
                    previousMonth();
                    refreshCalendar();
                } else if (iDay < 7 && pos > 28) {
                    nextMonth();
                    refreshCalendar();
                } else
                    notifySelected(true);

                // entryKeys and entries are parallel lists, so a matching key index picks the
                // entry at the same index.
                for (int i = 0; i < EntryCache.entryKeys.size(); i++) {
                    if (EntryCache.entryKeys.get(i).equals(selectedDate))
                        dayEvents.add(EntryCache.entries.get(i));
                }

                if (dayEvents.size() > 0) {
                    for (int z = 0; z < dayEvents.size(); z++) {
                        TextView rowTextView = new TextView(rootView.getContext());

                        // set some properties of rowTextView or something
                        rowTextView.setText("Event:" + dayEvents.get(z));
                        rowTextView.setTextColor(Color.BLACK);

                    }
                }
                dayEvents = null;
            }
        });
        recyclerView.setAdapter(adapter);

    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup parent, final Bundle savedState) {
        return inflater.inflate(LayoutIds.calendar, parent, false);
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement OnDateSelectedListener.
        listener = (OnDateSelectedListener) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        Locale.setDefault(Locale.US);
        // Current date and time; the adapter clones it for today's key before setting the day to
        // 1.
        displayedMonth = (GregorianCalendar) GregorianCalendar.getInstance();
        cursorDate = (GregorianCalendar) displayedMonth.clone();
        dateStrings = new ArrayList<String>();
        recyclerView = view.findViewById(ViewIds.calender_view);
        // Seven columns, one per weekday, matching the adapter's Sunday-first rows.
        GridLayoutManager mgr = new GridLayoutManager(view.getContext(), 7, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mgr);
        handler = new Handler();
        handler.post(updateTask);
        TextView title = view.findViewById(ViewIds.title);
        // Shows, for example, March 2024.
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", displayedMonth));
        RelativeLayout previous = view.findViewById(ViewIds.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousMonth();
                refreshCalendar();
            }
        });

        RelativeLayout next = view.findViewById(ViewIds.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextMonth();
                refreshCalendar();
            }
        });

        view.findViewById(ViewIds.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button reports with isClicked false, and a day tap reports true;
                // selectedDate is null if no day has been tapped yet.
                notifySelected(false);
            }
        });
    }

    public void setNirnayList(ArrayList<NirnayList> nirnayList) {
        nirnayItems = nirnayList;
        // Every call builds a new adapter, which also replaces the static date list.
        setupAdapter();
    }

    public void notifySelected(boolean isClicked) {
        listener.onDateSelected(selectedDate, isClicked);
    }

    public void refreshCalendar() {
        TextView title = rootView.findViewById(ViewIds.title);
        // The order matters: buildGrid clears the marks, notify redraws, and updateTask restores
        // the marks later.
        adapter.buildGrid();
        adapter.notifyDataSetChanged();
        handler.post(updateTask);
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", displayedMonth));
    }

    protected void nextMonth() {
        // December rolls to the 1st of January of the next year; otherwise the month is
        // incremented, keeping the day the adapter set to 1.
        if (displayedMonth.get(Calendar.MONTH) == displayedMonth.getActualMaximum(Calendar.MONTH)) {
            displayedMonth.set((displayedMonth.get(Calendar.YEAR) + 1),
                    displayedMonth.getActualMinimum(Calendar.MONTH), 1);
        } else {
            displayedMonth.set(Calendar.MONTH, displayedMonth.get(Calendar.MONTH) + 1);
        }
    }

    protected void previousMonth() {
        // January rolls to the 1st of December of the previous year; otherwise the month is
        // decremented.
        if (displayedMonth.get(Calendar.MONTH) == displayedMonth.getActualMinimum(Calendar.MONTH)) {
            displayedMonth.set((displayedMonth.get(Calendar.YEAR) - 1),
                    displayedMonth.getActualMaximum(Calendar.MONTH), 1);
        } else {
            displayedMonth.set(Calendar.MONTH, displayedMonth.get(Calendar.MONTH) - 1);
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String selectedDate, boolean isClicked);
    }
}
