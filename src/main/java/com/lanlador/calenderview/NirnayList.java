/*
 * A serializable record for one day's calendar entry. The adapter matches Year (two digits), Month
 * and Date to grid dates and shows GujMonth and PakshId with Tithi. @Keep protects it from code
 * shrinking.
 */
package com.lanlador.calenderview;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class NirnayList implements Serializable {
    public String GujYear;
    public String GujMonth;
    public int Year;
    public int Month;
    public int Date;
    public int PakshId;
    public String Details;
    public String Tithi;
    public String NakshatraId;
    public String ChandraId;
    public int Weekday;
    public String Sunrise;
    public String Sunset;
    public int IsHoliday;

    /**
     * Details and the date fields keep their Java defaults: null and 0.
     */
    public NirnayList() {
        GujMonth = "";
        PakshId = 0;
        Tithi = "";
        NakshatraId = "";
        ChandraId = "";
        Weekday = 0;
        Sunrise = "";
        Sunset = "";
        IsHoliday = 0;
        GujYear = "";
    }
}
