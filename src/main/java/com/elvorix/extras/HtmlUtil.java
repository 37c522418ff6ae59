/*
 * Converts an HTML string into styled Spanned text, picking the fromHtml overload the running
 * Android version offers.
 */
package com.elvorix.extras;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtil {

    public static final Spanned toSpanned(String html, Context context) {

        final Spanned textSpanned;

        // Legacy mode on API 24+ keeps the older single-argument behavior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textSpanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            textSpanned = Html.fromHtml(html);
        }

        return textSpanned;
    }
}
