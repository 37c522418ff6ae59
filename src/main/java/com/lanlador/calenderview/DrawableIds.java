/*
 * Fixed integer drawable resource ids; any build that renumbers resources must be mirrored here.
 */
package com.lanlador.calenderview;

/**
 * Resource ids of the cell backgrounds CalendarAdapter sets; they must match the built resources.
 */
public final class DrawableIds {
    public static final int circle = 2131230816;
    public static final int list_item_background = 2131230864;
}
