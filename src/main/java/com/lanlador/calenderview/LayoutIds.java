/*
 * Fixed integer layout resource ids, kept equal to the built values by hand.
 */
package com.lanlador.calenderview;

/**
 * Resource ids of the layouts CalendarView and CalendarAdapter inflate; they must match the built
 * resources.
 */
public final class LayoutIds {
    public static final int calendar = 2131558432;
    public static final int calendar_item = 2131558433;
}
