/*
 * Converts between digits and the numerals in the guj_array string resource, where an entry's
 * position in the array is the digit it stands for. toGujarati and fromGujarati map a string one
 * character at a time, while indexOfGujarati finds the position of a single numeral. Each call
 * reloads the array from the Context.
 */
package com.elvorix.extras;

import android.content.Context;

import com.elvorix.R;

import java.util.Arrays;

public class GujaratiText {
    // Replaces every digit with the matching Gujarati numeral.
    public static String toGujarati(Context context, String normal) {
        String[] gujaratiNumbersArray = context.getResources().getStringArray(R.array.guj_array);
        char[] charArray = normal.toCharArray();
        String value = "";
        for (char c : charArray) {
            if (Character.isDigit(c)) {
                int numericValue = Character.getNumericValue(c);
                // The digit's numeric value is the array index, so "12" appends entry 1 and then
                // entry 2.
                value += gujaratiNumbersArray[numericValue];
            } else {
                value += c;
            }
        }
        return value;
    }

    // Index of a Gujarati numeral; for "x/y" the part after the slash is used.
    public static int indexOfGujarati(Context context, String guj) {
       try{ String[] gujaratiNumbersArray = context.getResources().getStringArray(R.array.guj_array);
        if (guj.contains("/")) guj = guj.split("/")[1];
        return Arrays.asList(gujaratiNumbersArray).indexOf(guj);
       }catch (Exception e){
           // A null string or any other failure yields 0.
           return 0;
       }
    }

    // Replaces every Gujarati numeral with its digit, keeping slashes.
    public static String fromGujarati(Context context, String normal) {
        String[] gujaratiNumbersArray = context.getResources().getStringArray(R.array.guj_array);
        char[] charArray = normal.trim().toCharArray();
        String value = "";
        for (char c : charArray) {
            if (c != '/') {
                // Each character is looked up as a one-character string, and a character not in
                // the array appends -1.
                value += Arrays.asList(gujaratiNumbersArray).indexOf("" + c);
            } else {
                value += c;
            }

        }
        return value;
    }
}
