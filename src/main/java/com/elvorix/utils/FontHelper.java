/*
 * Replaces a static Typeface field, looked up by the name in suspectedField, with newFont through
 * reflection. Code that later reads that field gets the new font. Any failure, such as an unknown
 * field name, is only logged.
 */
package com.elvorix.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class FontHelper {
    public static void overrideSystemFont(Context context, String suspectedField, Typeface newFont){
        try {
            final Field field = Typeface.class.getDeclaredField(suspectedField);
            field.setAccessible(true);
            // The target object is null because the field is static.
            field.set(null, newFont);
        } catch (Exception e) {
            Log.d("font matters : ","Can not set custom font  instead of " + suspectedField);
        }
    }
}
