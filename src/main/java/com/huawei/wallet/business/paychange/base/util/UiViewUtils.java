/*
 * Static view helpers that share no state. They apply alpha to the leaves of a view tree, map a
 * card color string to a background drawable, guess whether a keyboard is shown from window
 * geometry, and set a window's alpha along with its dim-behind flag.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

public final class UiViewUtils {
    /**
     * Matched as case-sensitive substrings of the card color, so "Red" matches none of them.
     */
    public static final String COLOR_RED = "red";
    public static final String COLOR_YELLOW = "yellow";
    public static final String COLOR_ORANGE = "orange";
    public static final String COLOR_BLUE = "blue";
    public static final String COLOR_GREEN = "green";
    public static final String COLOR_CYAN = "cyan";
    public static final String COLOR_PURPLE = "purple";
    public static final float DEFAULT_ALPHA = 1.0f;

    /**
     * Recurses into nested groups and sets alpha only on leaf views, so the groups keep their own
     * alpha. An empty group changes nothing.
     */
    public static void setAlphaRecursive(final ViewGroup viewGroup, final float alpha) {
        final int childrenCount = viewGroup.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                setAlphaRecursive((ViewGroup) viewGroup.getChildAt(i), alpha);
            } else {
                viewGroup.getChildAt(i).setAlpha(alpha);
            }
        }
    }

    /**
     * Change the background image based on the card color
     *
     * @param cardColor card color
     * @return res
     */
    public static int getCardBackgroundRes(final String cardColor) {
        // The first color found in the order red, yellow, orange, blue, green, cyan, purple wins,
        // e.g. "blue-green" gives the blue drawable. Null or no match returns 0.
        if (cardColor == null) {
            return 0;
        }
        if (cardColor.contains(COLOR_RED)) {
            return R.drawable.card_red_bkg;
        } else if (cardColor.contains(COLOR_YELLOW)) {
            return R.drawable.card_yellow_bkg;
        } else if (cardColor.contains(COLOR_ORANGE)) {
            return R.drawable.card_orange_bkg;
        } else if (cardColor.contains(COLOR_BLUE)) {
            return R.drawable.card_blue_bkg;
        } else if (cardColor.contains(COLOR_GREEN)) {
            return R.drawable.card_green_bkg;
        } else if (cardColor.contains(COLOR_CYAN)) {
            return R.drawable.card_cyan_bkg;
        } else if (cardColor.contains(COLOR_PURPLE)) {
            return R.drawable.card_purple_bkg;
        } else {
            return 0;
        }
    }

    /**
     * Change the background image based on the card color
     *
     * @param cardColor card color
     * @return res
     */
    public static int getCardTopCornerBackgroundRes(final String cardColor) {
        // Same matching order and 0 fallback as getCardBackgroundRes, returning the top-corner
        // variants.
        if (cardColor == null) {
            return 0;
        }
        if (cardColor.contains(COLOR_RED)) {
            return R.drawable.card_red_bkg_top_corner;
        } else if (cardColor.contains(COLOR_YELLOW)) {
            return R.drawable.card_yellow_bkg_top_corner;
        } else if (cardColor.contains(COLOR_ORANGE)) {
            return R.drawable.card_orange_bkg_top_corner;
        } else if (cardColor.contains(COLOR_BLUE)) {
            return R.drawable.card_blue_bkg_top_corner;
        } else if (cardColor.contains(COLOR_GREEN)) {
            return R.drawable.card_green_bkg_top_corner;
        } else if (cardColor.contains(COLOR_CYAN)) {
            return R.drawable.card_cyan_bkg_top_corner;
        } else if (cardColor.contains(COLOR_PURPLE)) {
            return R.drawable.card_purple_bkg_top_corner;
        } else {
            return 0;
        }
    }

    /**
     * keyboard is shown or not
     *
     * @param activity activity
     * @return keyboard is shown or not
     */
    public static boolean isKeyboardShown(Activity activity) {
        // Treats the keyboard as shown when the visible frame ends above a fraction of the decor
        // height. For height 2400, phones and landscape use 2*2400/3 = 1600, so a bottom of 1500
        // counts as shown. Large-screen portrait uses 4/5, giving 1920.
        int viewHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (!WalletPhoneStateUtil.isLargeScreenDevice()
            || WalletPhoneStateUtil.isLandscape(activity,
                    activity.getResources().getConfiguration())) {
            return 2 * viewHeight / 3 > rect.bottom;
        } else {
            return 4 * viewHeight / 5 > rect.bottom;
        }
    }

    /**
     * Set the activity's background transparent
     *
     * @param activity activity
     * @param alpha    alpha
     */
    public static void setWindowAlpha(final Activity activity, final float alpha) {
        Window window = activity.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);

        // Compares with a tolerance because alpha is a float. Near-opaque clears the dim flag, and
        // any other value dims whatever is behind the window.
        if (Math.abs(alpha - DEFAULT_ALPHA) < 1e-6f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
