/*
 * Declares a flat table of named int constants and nothing else. Names are listed in ascending
 * string order and the values rise strictly with that order, so every value in the table is
 * distinct, though the step between neighbours varies from one to twenty-nine. Each field is
 * static final with a literal initializer, which makes it a compile-time constant that javac
 * copies into any class reading it. A changed value therefore reaches those classes only when they
 * are recompiled, and the same property lets the fields serve as switch case labels.
 */
package com.lanlador.calenderview;

/**
 * Being final, the class cannot be extended. It declares no constructor, so Java gives it a public
 * no-argument one, and an instance holds nothing because every field is static.
 */
public final class ViewIds {
    /**
     * Sits one value below the accessibility_custom_action run, which then fills 32 consecutive
     * values with no gap and ends at 2131361834.
     */
    public static final int accessibility_action_clickable_span = 2131361802;
    /**
     * The custom action suffixes sort as text, not as numbers, so a value does not follow from its
     * suffix: action_0 is 2131361803, action_1 is 2131361804, action_10 is 2131361805, and
     * action_2 comes only at 2131361815, after action_19. Adding a suffix to action_0 would
     * therefore land on the wrong constant, for example 2131361803 + 2 gives action_10.
     */
    public static final int accessibility_custom_action_0 = 2131361803;
    public static final int accessibility_custom_action_1 = 2131361804;
    public static final int accessibility_custom_action_10 = 2131361805;
    public static final int accessibility_custom_action_11 = 2131361806;
    public static final int accessibility_custom_action_12 = 2131361807;
    public static final int accessibility_custom_action_13 = 2131361808;
    public static final int accessibility_custom_action_14 = 2131361809;
    public static final int accessibility_custom_action_15 = 2131361810;
    public static final int accessibility_custom_action_16 = 2131361811;
    public static final int accessibility_custom_action_17 = 2131361812;
    public static final int accessibility_custom_action_18 = 2131361813;
    public static final int accessibility_custom_action_19 = 2131361814;
    /**
     * Follows action_19 and precedes action_20 for the same textual sort, one above action_19's
     * 2131361814.
     */
    public static final int accessibility_custom_action_2 = 2131361815;
    public static final int accessibility_custom_action_20 = 2131361816;
    public static final int accessibility_custom_action_21 = 2131361817;
    public static final int accessibility_custom_action_22 = 2131361818;
    public static final int accessibility_custom_action_23 = 2131361819;
    public static final int accessibility_custom_action_24 = 2131361820;
    public static final int accessibility_custom_action_25 = 2131361821;
    public static final int accessibility_custom_action_26 = 2131361822;
    public static final int accessibility_custom_action_27 = 2131361823;
    public static final int accessibility_custom_action_28 = 2131361824;
    public static final int accessibility_custom_action_29 = 2131361825;
    /**
     * After action_29 comes action_3, then action_30 and action_31, before the single-digit
     * suffixes 4 to 9 close the run.
     */
    public static final int accessibility_custom_action_3 = 2131361826;
    public static final int accessibility_custom_action_30 = 2131361827;
    public static final int accessibility_custom_action_31 = 2131361828;
    public static final int accessibility_custom_action_4 = 2131361829;
    public static final int accessibility_custom_action_5 = 2131361830;
    public static final int accessibility_custom_action_6 = 2131361831;
    public static final int accessibility_custom_action_7 = 2131361832;
    public static final int accessibility_custom_action_8 = 2131361833;
    public static final int accessibility_custom_action_9 = 2131361834;
    /**
     * 2131361835 is skipped between accessibility_custom_action_9 and action_bar, so neighbouring
     * names do not always differ by one.
     */
    public static final int action_bar = 2131361836;
    public static final int action_bar_activity_content = 2131361837;
    public static final int action_bar_container = 2131361838;
    public static final int action_bar_root = 2131361839;
    public static final int action_bar_spinner = 2131361840;
    public static final int action_bar_subtitle = 2131361841;
    public static final int action_bar_title = 2131361842;
    /**
     * Another gap: 2131361843 is skipped after action_bar_title's 2131361842.
     */
    public static final int action_container = 2131361844;
    public static final int action_context_bar = 2131361845;
    public static final int action_divider = 2131361846;
    public static final int action_image = 2131361847;
    public static final int action_menu_divider = 2131361848;
    public static final int action_menu_presenter = 2131361849;
    public static final int action_mode_bar = 2131361850;
    public static final int action_mode_bar_stub = 2131361851;
    public static final int action_mode_close_button = 2131361852;
    public static final int action_text = 2131361853;
    public static final int actions = 2131361854;
    public static final int activity_chooser_view_content = 2131361855;
    /**
     * 2131361856 and 2131361857 are skipped between activity_chooser_view_content and add.
     */
    public static final int add = 2131361858;
    public static final int alertTitle = 2131361861;
    public static final int async = 2131361865;
    public static final int blocking = 2131361870;
    public static final int btn_cancel = 2131361872;
    public static final int btn_ok = 2131361884;
    public static final int buttonPanel = 2131361885;
    public static final int calender_view = 2131361886;
    public static final int checkbox = 2131361892;
    public static final int checked = 2131361893;
    public static final int chronometer = 2131361896;
    public static final int content = 2131361904;
    public static final int contentPanel = 2131361905;
    public static final int custom = 2131361907;
    public static final int customPanel = 2131361908;
    public static final int date = 2131361912;
    public static final int date_icon = 2131361913;
    public static final int decor_content_parent = 2131361915;
    public static final int default_activity_button = 2131361916;
    public static final int dialog_button = 2131361924;
    public static final int edit_query = 2131361928;
    public static final int expand_activities_button = 2131361938;
    public static final int expanded_menu = 2131361939;
    public static final int forever = 2131361948;
    public static final int group_divider = 2131361952;
    public static final int guj_date = 2131361954;
    public static final int guj_month = 2131361956;
    public static final int header = 2131361958;
    public static final int home = 2131361961;
    public static final int icon = 2131361964;
    public static final int icon_group = 2131361965;
    public static final int image = 2131361968;
    public static final int info = 2131361981;
    public static final int italic = 2131361982;
    public static final int item_touch_helper_previous_elevation = 2131361984;
    /**
     * line1 and line3 hold consecutive values, 2131361989 and 2131361990, even though their
     * suffixes differ by two, and the table has no line2.
     */
    public static final int line1 = 2131361989;
    public static final int line3 = 2131361990;
    public static final int listMode = 2131361991;
    public static final int list_item = 2131361992;
    /**
     * message at 2131362000 and multiply at 2131362029 form the widest step in the table,
     * twenty-nine.
     */
    public static final int message = 2131362000;
    public static final int multiply = 2131362029;
    public static final int next = 2131362037;
    public static final int none = 2131362040;
    public static final int normal = 2131362041;
    public static final int notification_background = 2131362042;
    public static final int notification_main_column = 2131362043;
    public static final int notification_main_column_container = 2131362044;
    /**
     * off and on get adjacent values, 2131362045 and 2131362046, only because their names sort
     * together. checked and unchecked lie far apart at 2131361893 and 2131362157, so paired names
     * share no fixed offset.
     */
    public static final int off = 2131362045;
    public static final int on = 2131362046;
    public static final int parentPanel = 2131362049;
    public static final int previous = 2131362054;
    public static final int progress_circular = 2131362056;
    public static final int progress_horizontal = 2131362057;
    public static final int radio = 2131362059;
    public static final int right_icon = 2131362064;
    public static final int right_side = 2131362065;
    public static final int screen = 2131362070;
    public static final int scrollIndicatorDown = 2131362072;
    public static final int scrollIndicatorUp = 2131362073;
    public static final int scrollView = 2131362074;
    public static final int search_badge = 2131362076;
    public static final int search_bar = 2131362077;
    public static final int search_button = 2131362078;
    public static final int search_close_btn = 2131362079;
    public static final int search_edit_frame = 2131362080;
    public static final int search_go_btn = 2131362081;
    public static final int search_mag_icon = 2131362082;
    public static final int search_plate = 2131362083;
    public static final int search_src_text = 2131362084;
    public static final int search_voice_btn = 2131362085;
    public static final int select_dialog_listview = 2131362086;
    public static final int shortcut = 2131362088;
    public static final int spacer = 2131362099;
    public static final int split_action_bar = 2131362100;
    public static final int src_atop = 2131362101;
    public static final int src_in = 2131362102;
    public static final int src_over = 2131362103;
    public static final int submenuarrow = 2131362108;
    public static final int submit_area = 2131362109;
    public static final int tabMode = 2131362110;
    public static final int tag_accessibility_actions = 2131362111;
    public static final int tag_accessibility_clickable_spans = 2131362112;
    public static final int tag_accessibility_heading = 2131362113;
    public static final int tag_accessibility_pane_title = 2131362114;
    public static final int tag_screen_reader_focusable = 2131362115;
    public static final int tag_transition_group = 2131362116;
    public static final int tag_unhandled_key_event_manager = 2131362117;
    public static final int tag_unhandled_key_listeners = 2131362118;
    /**
     * text2 follows text by one, and textSpacerNoButtons comes next because the character '2'
     * sorts before 'S'.
     */
    public static final int text = 2131362121;
    public static final int text2 = 2131362122;
    public static final int textSpacerNoButtons = 2131362124;
    public static final int textSpacerNoTitle = 2131362125;
    public static final int time = 2131362133;
    public static final int title = 2131362134;
    public static final int titleDividerNoCustom = 2131362135;
    public static final int title_template = 2131362136;
    public static final int topPanel = 2131362139;
    public static final int unchecked = 2131362157;
    public static final int uniform = 2131362158;
    public static final int up = 2131362160;
    /**
     * Holds the largest value in the table, 2131362168, which matches its place as the last name
     * in sort order.
     */
    public static final int wrap_content = 2131362168;
}
