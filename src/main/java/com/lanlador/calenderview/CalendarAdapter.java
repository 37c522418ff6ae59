/*
 * Builds a list of yyyy-MM-dd strings covering whole weeks of the displayed month, starting with
 * trailing days of the previous month, and binds each one to a day cell of a RecyclerView. For
 * each cell it looks up a NirnayList entry with the same date to show the Gujarati month and
 * paksh-tithi text. It dims cells outside the month, draws a circle behind today, and shows an
 * icon when the date is in the marked list. The calendar passed in is held, not copied, so when
 * the owner moves it and calls buildGrid, the grid follows. Clicks are reported to an
 * OnDayClickListener by adapter position.
 */
package com.lanlador.calenderview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every adapter instance shares one list and each new adapter replaces it;
     * CalendarView reads tapped dates from it.
     */
    public static List<String> dates;
    public GregorianCalendar previousMonth;
    public GregorianCalendar gridCursor;
    String lastFormatted;
    String todayKey;
    DateFormat dateFormat;
    /**
     * Grid geometry from the last buildGrid: firstWeekday is 1 for Sunday, and gridSize is
     * weeksInMonth times 7.
     */
    int gridSize, gridOffset, weeksInMonth, firstWeekday, previousMonthDays;
    private View selectedView;
    private OnDayClickListener clickListener;
    /**
     * Indexed by NirnayList.PakshId when building the date label.
     */
    private String[] pakshNames = new String[2];
    private ArrayList<NirnayList> nirnayItems;
    private Calendar displayedMonth;
    private GregorianCalendar todayCalendar;
    private Context context;
    private ArrayList<String> markedDates;

    //Calendar Adapter Constructor
    public CalendarAdapter(Context context, GregorianCalendar calendar, ArrayList<NirnayList> items) {
        this.nirnayItems = items;
        CalendarAdapter.dates = new ArrayList<>();

        // Changes the default locale for the whole process, which makes week numbering and
        // formatting Sunday-first.
        Locale.setDefault(Locale.US);

        displayedMonth = calendar;
        // Cloned before the day is reset to 1 below, so todayKey keeps the real current day.
        todayCalendar = (GregorianCalendar) calendar.clone();

        this.context = context;
        pakshNames = this.context.getResources().getStringArray(StringArrayIds.guj_paksh);
        displayedMonth.set(Calendar.DAY_OF_MONTH, 1);
        markedDates = new ArrayList<>();

        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Computed once, so a cell is highlighted as today only if it equals the date at
        // construction time.
        todayKey = dateFormat.format(todayCalendar.getTime());

        buildGrid();
    }

    //Returns Previous month days from 1 to end of the date
    private int daysInPreviousMonth() {
        // Needs previousMonth to be a fresh clone of displayedMonth, as buildGrid makes it.
        // January rolls back to December of the previous year; otherwise the month is decremented
        // with the day still 1, so it cannot overflow. For March 2024 this returns 29.
        if (displayedMonth.get(Calendar.MONTH) == displayedMonth.getActualMinimum(Calendar.MONTH)) {
            previousMonth.set((displayedMonth.get(Calendar.YEAR) - 1),
                    displayedMonth.getActualMaximum(Calendar.MONTH), 1);
        } else {
            previousMonth.set(Calendar.MONTH, displayedMonth.get(Calendar.MONTH) - 1);
        }
        return previousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    //Returns the array List size
    @Override
    public int getItemCount() {
        return dates.size();
    }

    public int indexOfDate(String dateString) {
        for (int i = 0; i < this.nirnayItems.size(); i++) {
            NirnayList item = this.nirnayItems.get(i);
            // Treats Year as the last two digits, so Year 24, Month 3, Date 5 gives 2024-03-05.
            // The scan is linear, the first match wins, and it returns -1 when nothing matches.
            String date1 = "20" + item.Year + "-" + String.format("%02d", item.Month) + "-" + String.format("%02d", item.Date);

            if (dateString.equalsIgnoreCase(date1)) {
                return i;
            }
        }

        return -1;
    }

    //highlights the given view and clears the previously highlighted one
    public View selectView(View view) {
        // Only one cell is highlighted at a time; the previous one goes back to the plain
        // background.
        if (this.selectedView != null) {
            this.selectedView.setBackgroundResource(DrawableIds.list_item_background);
        }
        this.selectedView = view;
        view.setBackgroundResource(DrawableIds.circle);
        return view;

    }

    //setting click listener interface
    public void setOnDayClickListener(OnDayClickListener listener) {
        this.clickListener = listener;
    }

    public void setMarkedDates(ArrayList<String> dateStrings) {
        // Pads one-character entries with a leading zero, e.g. 5 becomes 05. The caller's list is
        // changed in place and kept by reference.
        for (int i = 0; i != dateStrings.size(); i++) {
            if (dateStrings.get(i).length() == 1) {
                dateStrings.set(i, "0" + dateStrings.get(i));
            }
        }
        this.markedDates = dateStrings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.calendar_item, parent, false);

        return new DayViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DayViewHolder dayViewHolder = (DayViewHolder) viewHolder;

        TextView dateTextView = dayViewHolder.dateText;

        String dateString = dates.get(position);
        String[] parts = dateString.split("-");
        int index = -1;
        // Any exception from the lookup leaves index at -1, which hides both Gujarati texts.
        try {
            index = indexOfDate(dates.get(position));
        } catch (Exception ex) {

        }
        // Strips leading zeros, so 05 becomes 5 for display and parsing.
        String day = parts[2].replaceFirst("^0*", "");
        // && binds before ||. A day above 1 placed before firstWeekday belongs to the previous
        // month, and a day below 7 past position 28 belongs to the next month. For a month
        // starting Wednesday, firstWeekday is 4, so positions 0 to 2 are dimmed, while the 1st at
        // position 3 stays bright.
        if (Integer.parseInt(day) > 1 && position < firstWeekday ||
                Integer.parseInt(day) < 7 && position > 28) {
            dateTextView.setTextColor(Color.parseColor("#7C3002"));
            dateTextView.setAlpha(0.50f);
            dayViewHolder.gujMonthText.setAlpha(0.50f);
            dayViewHolder.gujDateText.setAlpha(0.50f);
        } else {
            // setting values of each view
            dateTextView.setTextColor(Color.parseColor("#7C3002"));
            dateTextView.setAlpha(1.00f);
            dayViewHolder.gujMonthText.setAlpha(1.00f);
            dayViewHolder.gujDateText.setAlpha(1.00f);
        }

        // Cell views are recycled, so the else branch must reset the background, or a reused view
        // would keep the today circle.
        if (dates.get(position).equals(todayKey)) {
            selectView(dayViewHolder.itemView);
            selectedView = dayViewHolder.itemView;
        } else {
            dayViewHolder.itemView.setBackgroundResource(DrawableIds.list_item_background);
        }

        dateTextView.setText(day);

        TextView gujMonthText = dayViewHolder.gujMonthText;

        if (index != -1) {
            gujMonthText.setVisibility(View.VISIBLE);
            dayViewHolder.gujDateText.setVisibility(View.VISIBLE);
            dayViewHolder.gujMonthText.setText(nirnayItems.get(index).GujMonth);
            // With PakshId 1 and Tithi 5, the text is the second paksh name followed by -5.
            dayViewHolder.gujDateText.setText(pakshNames[nirnayItems.get(index).PakshId] + "-" + nirnayItems.get(index).Tithi);
        } else {
            gujMonthText.setVisibility(View.GONE);
            dayViewHolder.gujDateText.setVisibility(View.GONE);
        }
        String markedDate = dates.get(position);
        if (markedDate.length() == 1) {
            markedDate = "0" + markedDate;
        }

        String displayedMarkedDate = displayedMonth.get(Calendar.MONTH) + 1 + "";
        if (displayedMarkedDate.length() == 1) {
            displayedMarkedDate = "0" + displayedMarkedDate;
        }

        ImageView markImageView = dayViewHolder.dateIcon;

        // Compares the full yyyy-MM-dd string against the marked list, so marks must use that same
        // form.
        if (markedDate.length() > 0 && markedDates != null
                && markedDates.contains(markedDate)) {
            markImageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so cell layouts stay aligned.
            markImageView.setVisibility(View.INVISIBLE);
        }
    }

    //Builds the grid's list of dates, starting with the trailing days of the previous month
    public void buildGrid() {
        // Clears the marks too, so the owner has to supply them again after every rebuild.
        markedDates.clear();
        dates.clear();
        Locale.setDefault(Locale.US);
        previousMonth = (GregorianCalendar) displayedMonth.clone();
        // month start day. ie; sun, mon, etc
        firstWeekday = displayedMonth.get(GregorianCalendar.DAY_OF_WEEK);
        // finding number of weeks in current month.
        weeksInMonth = displayedMonth.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
        // allocating maximum row number for the gridview.
        gridSize = weeksInMonth * 7;
        // calculating the previous month offset startDay
        previousMonthDays = daysInPreviousMonth();
        // Gives the previous month's day shown in cell 0, minus one. March 2024 starts Friday (6)
        // after a 29-day February, so gridOffset is 24 and the grid begins on 25 Feb. When a month
        // starts Sunday, the offset equals the month length, and the lenient calendar rolls day
        // length plus one to the 1st of the displayed month.
        gridOffset = previousMonthDays - (firstWeekday - 1);
        // setting the gregorian calendar to initial month and date
        gridCursor = (GregorianCalendar) previousMonth.clone();
        gridCursor.set(Calendar.DAY_OF_MONTH, gridOffset + 1);
        // allocating maximum size of grid view.
        for (int i = 0; i < gridSize; i++) {
            // Formats before advancing, so cell 0 holds the start date itself.
            lastFormatted = dateFormat.format(gridCursor.getTime());
            // move calendar to next date.
            gridCursor.add(Calendar.DATE, 1);
            dates.add(lastFormatted);
        }
    }

    public interface OnDayClickListener {
        void onDayClick(int position);
    }

    //DayViewHolder class to hold view components of the recycler View items
    public class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView dateText;
        protected ImageView dateIcon;
        protected TextView gujMonthText;
        protected TextView gujDateText;

        /**
         * Finds the child views once per holder, and makes the whole cell clickable.
         */
        public DayViewHolder(View itemView) {
            super(itemView);
            this.dateText = itemView.findViewById(ViewIds.date);
            this.dateIcon = itemView.findViewById(ViewIds.date_icon);
            this.gujDateText = itemView.findViewById(ViewIds.guj_date);
            this.gujMonthText = itemView.findViewById(ViewIds.guj_month);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Needs a listener to have been set before any cell is tapped.
            clickListener.onDayClick(getAdapterPosition());
        }
    }
}
