/*
 * A data holder pairing a date string with today's and tomorrow's messages.
 */
package com.lanlador.calenderview;

import androidx.annotation.Keep;

@Keep
public class NirnayNotification {
    public String Date;
    public String MsgToday;
    public String MsgTomorrow;
}
