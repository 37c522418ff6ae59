/*
 * Holds two process-wide static string lists; getEntries ignores its Context and returns the
 * shared entries list itself.
 */
package com.lanlador.calenderview;

import android.content.Context;

import java.util.ArrayList;

public class EntryCache {
    public static ArrayList<String> entries = new ArrayList<>();
    public static ArrayList<String> entryKeys = new ArrayList<>();

    public static ArrayList<String> getEntries(Context context) {
        return entries;
    }
}
