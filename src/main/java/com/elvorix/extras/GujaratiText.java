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
        for (char c2 : charArray) {
            if (Character.isDigit(c2)) {
                int numericValue = Character.getNumericValue(c2);
                StringBuilder sb = new StringBuilder();
                sb.append(value);
                sb.append(gujaratiNumbersArray[numericValue]);
                value = sb.toString();
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(value);
                sb2.append(c2);
                value = sb2.toString();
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
           return 0;
       }
    }

    // Replaces every Gujarati numeral with its digit, keeping slashes.
    public static String fromGujarati(Context context, String normal) {
        String[] gujaratiNumbersArray = context.getResources().getStringArray(R.array.guj_array);
        char[] charArray = normal.trim().toCharArray();
        String value = "";
        for (char c2 : charArray) {
            if (c2 != '/') {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(value);
                sb2.append(Arrays.asList(gujaratiNumbersArray).indexOf("" + c2));
                value = sb2.toString();
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(value);
                sb.append(c2);
                value = sb.toString();
            }

        }
        return value;
    }
}
