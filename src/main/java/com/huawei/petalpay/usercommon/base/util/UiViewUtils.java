/*
 * Small UI helpers: one sets an activity window's alpha and dims what lies behind it, one fades
 * every leaf view under a group, and one maps a color key to a card background drawable. The three
 * methods share no state.
 */
package com.huawei.petalpay.usercommon.base.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.petalpay.usercommon.R;

/**
 * UiViewUtils
 *
 */
public class UiViewUtils {
    public static final String MAIN_COLOR_RED = "red";

    private static final String MAIN_COLOR_YELLOW = "yellow";

    private static final String MAIN_COLOR_ORANGE = "orange";

    private static final String MAIN_COLOR_BLUE = "blue";

    private static final String MAIN_COLOR_GREEN = "green";

    private static final String MAIN_COLOR_CYAN = "cyan";

    private static final String MAIN_COLOR_PURPLE = "purple";

    /**
     * setAlpha
     *
     * @param activity activity
     * @param alpha    alpha
     */
    public static void setAlpha(Activity activity, float alpha) {
        // The attributes are changed on the object from getAttributes and written back with
        // setAttributes so the window applies them. FLAG_DIM_BEHIND then dims the content under
        // the window.
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.alpha = alpha;
        window.setAttributes(attrs);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * changeToGrey
     *
     * @param group      group
     * @param alpha alpha.
     */
    public static void changeToGrey(ViewGroup group, float alpha) {
        // The alpha of the group itself and of any nested group stays unchanged.
        int childNums = group.getChildCount();
        // Nested groups are walked recursively and each leaf child gets the alpha itself. An
        // empty group is left unchanged.
        for (int i = 0; i < childNums; i++) {
            if (group.getChildAt(i) instanceof ViewGroup) {
                changeToGrey((ViewGroup) group.getChildAt(i), alpha);
            } else {
                group.getChildAt(i).setAlpha(alpha);
            }
        }
    }

    /**
     * convertColorKey2Bkg
     *
     * @param key key
     * @return bkgId.
     */
    public static int convertColorKey2Bkg(String key) {
        // Keys are matched as case-sensitive substrings in a fixed order, and the first hit wins:
        // "blue_green" gives the blue background, while "Red" matches nothing. Null or no match
        // returns 0, which is never a valid resource id.
        if (key == null) {
            return 0;
        }
        if (key.contains(MAIN_COLOR_RED)) {
            return R.drawable.card_red_bkg;
        }
        if (key.contains(MAIN_COLOR_YELLOW)) {
            return R.drawable.card_yellow_bkg;
        }
        if (key.contains(MAIN_COLOR_ORANGE)) {
            return R.drawable.card_orange_bkg;
        }
        if (key.contains(MAIN_COLOR_BLUE)) {
            return R.drawable.card_blue_bkg;
        }
        if (key.contains(MAIN_COLOR_GREEN)) {
            return R.drawable.card_green_bkg;
        }
        if (key.contains(MAIN_COLOR_CYAN)) {
            return R.drawable.card_cyan_bkg;
        }
        if (key.contains(MAIN_COLOR_PURPLE)) {
            return R.drawable.card_purple_bkg;
        }
        return 0;
    }
}
