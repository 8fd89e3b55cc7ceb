package com.huawei.oto;

/**
 * Attribute sets the OTO views read, in the order of the indexes they read them by.
 */
public final class Styleables {
    /** SubTabNavigator: backgrounds 0-7, divider 8-10, text size 11, padding 12-13, text colours 14-15. */
    public static final int[] sub_tab = {
        R.attr.round_all_unselected, R.attr.round_left_unselected, R.attr.round_right_unselected,
        R.attr.round_none_unselected, R.attr.round_all_selected, R.attr.round_left_selected,
        R.attr.round_right_selected, R.attr.round_none_selected, R.attr.item_divider, R.attr.item_dividerWidth,
        R.attr.item_dividerHeight, R.attr.textSize, R.attr.paddingLeft, R.attr.paddingRight,
        R.attr.textSelectColor, R.attr.textUnSelectColor
    };

    private Styleables() {
    }
}
