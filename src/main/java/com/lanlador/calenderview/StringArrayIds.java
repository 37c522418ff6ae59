/*
 * Integer ids of string-array resources; CalendarAdapter loads guj_paksh for its paksh labels.
 */
package com.lanlador.calenderview;

public final class StringArrayIds {
    public static final int guj_months,
        guj_paksh;

    static {
        guj_months = 2130903044;
        guj_paksh = 2130903046;
    }
}
