/*
 * Looks up the name of the time slot in effect now, from two fixed tables indexed by a
 * caller-supplied weekday index (0 to 6) and the device clock. Both lookups count minutes since
 * 6am and divide by the slot length (90 or 60 minutes) to get a column. Each row spans 6am to 6am,
 * so for times before 6am the lookup moves to the previous weekday's row and uses its last
 * columns. The methods share only the read-only tables, so they can be called in any order.
 */
package com.elvorix.extras;

import java.util.Calendar;

public class ChoghadiyaTable {

    /**
     * [weekday_index][slot_index] - 16 slots of 90 minutes each, starting at 6am
     */
    public static final String[][] slotNames = {
            {"અમૃત", "કાળ", "શુભ", "રોગ", "ઉદ્વેગ", "ચલ", "લાભ", "અમૃત", "ચલ", "રોગ", "કાળ", "લાભ", "ઉદ્વેગ", "શુભ", "અમૃત", "ચલ"},
            {"રોગ", "ઉદ્વેગ", "ચલ", "લાભ", "અમૃત", "કાળ", "શુભ", "રોગ", "કાળ", "લાભ", "ઉદ્વેગ", "શુભ", "અમૃત", "ચલ", "રોગ", "કાળ"},
            {"લાભ", "અમૃત", "કાળ", "શુભ", "રોગ", "ઉદ્વેગ", "ચલ", "લાભ", "ઉદ્વેગ", "શુભ", "અમૃત", "ચલ", "રોગ", "કાળ", "લાભ", "ઉદ્વેગ"},
            {"શુભ", "રોગ", "ઉદ્વેગ", "ચલ", "લાભ", "અમૃત", "કાળ", "શુભ", "અમૃત", "ચલ", "રોગ", "કાળ", "લાભ", "ઉદ્વેગ", "શુભ", "અમૃત"},
            {"ચલ", "લાભ", "અમૃત", "કાળ", "શુભ", "રોગ", "ઉદ્વેગ", "ચલ", "રોગ", "કાળ", "લાભ", "ઉદ્વેગ", "શુભ", "અમૃત", "ચલ", "રોગ"},
            {"કાળ", "શુભ", "રોગ", "ઉદ્વેગ", "ચલ", "લાભ", "અમૃત", "કાળ", "લાભ", "ઉદ્વેગ", "શુભ", "અમૃત", "ચલ", "રોગ", "કાળ", "લાભ"},
            {"ઉદ્વેગ", "ચલ", "લાભ", "અમૃત", "કાળ", "શુભ", "રોગ", "ઉદ્વેગ", "શુભ", "અમૃત", "ચલ", "રોગ", "કાળ", "લાભ", "ઉદ્વેગ", "રોગ"}
    };

    /** Hora (1-hour slots, 6am-6am) - 24 entries per weekday */
    public static final String[][] hourNames = {
            {"ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ"},
            {"મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર"},
            {"બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ"},
            {"ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય"},
            {"શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર"},
            {"શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ"},
            {"સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ", "ચંદ્ર", "શનિ", "ગુરૂ", "મંગળ", "સૂર્ય", "શુક્ર", "બુધ"}
    };

    /** Get current 90-min slot name; before 6am the previous weekday's row is used */
    public static String getCurrentSlotName(int weekdayIndex) {
        // Calendar.getInstance uses the default time zone, so the slot follows the device's local
        // clock.
        Calendar now = Calendar.getInstance();

        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);

        // For 10:15, 615 - 360 = 255 minutes, and 255 / 90 gives slot 2.
        int minutesSince6am = hour * 60 + minute - 360; // 360 = 6am
        int slot = minutesSince6am / 90;
        // Java integer division truncates toward zero, so -30 / 90 is 0 and would wrongly point at
        // the current day's first slot; this branch replaces it. At 5:30 the count is -30, then
        // 1410 / 90 = slot 15, the last of 16.
        if (minutesSince6am < 0) {
            slot = (minutesSince6am + 24 * 60) / 90; // before 6am: late slots of the previous day
            weekdayIndex--;
            if (weekdayIndex < 0) {
                // Wraps index 0 to 6, so the last row counts as the day before the first row.
                weekdayIndex = 6;
            }
        }
        // Slots run 0 to 11 from 6am to midnight and 12 to 15 before 6am, so only a weekday index
        // outside 0 to 6 can throw here.
        return slotNames[weekdayIndex][slot];
    }

    /** Get current hour (1-hr slot) name; before 6am the previous weekday's row is used */
    public static String getCurrentHourName(int weekdayIndex) {
        Calendar now = Calendar.getInstance();

        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int minutesSince6am = hour * 60 + minute - 360;
        // At 10:15 this gives 255 / 60 = column 4; at 5:30 the branch below gives 1410 / 60 =
        // column 23.
        int slot = minutesSince6am / 60;

        if (minutesSince6am < 0) {
            slot = (minutesSince6am + 24 * 60) / 60;
            weekdayIndex--;
            if (weekdayIndex < 0) {
                weekdayIndex = 6;
            }
        }

        // Columns stay within 0 to 23, matching the 24 entries per row.
        return hourNames[weekdayIndex][slot];
    }
}
