/*
 * Maps single-bit device and window condition flags to Context predicates and tests combined flag
 * values against them. splitFlags breaks a value into its known bits, in FLAG_VALUES order, and
 * matchesFlags requires every resulting predicate to pass. Most predicates delegate to UiUtil. The
 * split-screen and full-screen checks cast the context to Activity, so they need an Activity
 * context.
 */
package com.huawei.wallet.customview.uiadapt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RequiresApi;

import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

@RequiresApi(api = 24)
public class UIFlags {
    public static final int FLAG_BIT_1 = 1;
    public static final int FLAG_BIT_128 = 128;
    public static final int FLAG_BIT_131072 = 131072;
    public static final int FLAG_BIT_16 = 16;
    public static final int FLAG_BIT_2 = 2;
    public static final int FLAG_BIT_256 = 256;
    public static final int FLAG_BIT_32 = 32;
    public static final int FLAG_BIT_4 = 4;
    public static final int FLAG_BIT_512 = 512;
    public static final int FLAG_BIT_64 = 64;
    public static final int FLAG_BIT_65536 = 65536;
    public static final int FLAG_BIT_8 = 8;
    public static final int NO_FLAG = 0;
    /**
     * The order here sets the order of splitFlags output. Every entry also has a key in CHECKERS,
     * so the lookups in matchesFlags always find a predicate.
     */
    public static final int[] FLAG_VALUES = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 65536, 131072};
    public static HashMap<Integer, Predicate<Context>> CHECKERS = new HashMap();

    static {
        CHECKERS.put(Integer.valueOf(0), context -> alwaysMatches(context));
        CHECKERS.put(Integer.valueOf(1), UiUtil::isPhoneDevice);
        CHECKERS.put(2, UiUtil::isPad);
        CHECKERS.put(4, context -> isTabletMode(context));
        CHECKERS.put(8, context -> hasNotch(context));
        CHECKERS.put(16, context -> isLandscape(context));
        CHECKERS.put(32, context -> isPortrait(context));
        CHECKERS.put(64, context -> isFoldScreen(context));
        CHECKERS.put(Integer.valueOf(128), context -> isTabletLayout(context));
        CHECKERS.put(256, context -> isNotFoldable(context));
        CHECKERS.put(512, context -> isFoldable(context));
        CHECKERS.put(65536, context -> isFullScreen(context));
        CHECKERS.put(Integer.valueOf(FLAG_BIT_131072), context -> isInSplitScreen(context));
    }

    @RequiresApi(api = 24)
    public static boolean matchesFlags(Context context, int flags) {
        for (int flag : splitFlags(flags)) {
            if (!CHECKERS.get(Integer.valueOf(flag)).test(context)) {
                return false;
            }
        }
        return true;
    }

    public static int toIntValue(Integer value) {
        return value;
    }

    public static boolean alwaysMatches(Context context) {
        return true;
    }

    public static boolean isTabletMode(Context context) {
        return UiUtil.isScreenFoldable();
    }

    public static boolean isInSplitScreen(Context context) {
        Activity activity = (Activity) context;
        return !UiUtil.isFreeFormWindow(activity) && activity.isInMultiWindowMode();
    }

    public static boolean hasNotch(Context context) {
        return UiUtil.getSafeSideDistance() != 0;
    }

    public static boolean isLandscape(Context context) {
        // Orientation 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT. An
        // undefined orientation satisfies neither check.
        return context.getResources().getConfiguration().orientation == 2;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == 1;
    }

    public static boolean isFoldScreen(Context context) {
        return UiUtil.isHuaweiMateXFolded();
    }

    public static boolean isTabletLayout(Context context) {
        return UiUtil.isNotHuaweiMateXFolded();
    }

    /**
     * Both this check and the next are decided by UiUtil.isRtlLayout, so exactly one of flags 256
     * and 512 matches for any context.
     */
    public static boolean isNotFoldable(Context context) {
        return !UiUtil.isRtlLayout();
    }

    public static boolean isFoldable(Context context) {
        return UiUtil.isRtlLayout();
    }

    public static boolean isFullScreen(Context context) {
        return UiUtil.isFreeFormWindow((Activity) context);
    }

    // Splits a combined flag value into its single flags; 0 yields only NO_FLAG.
    public static int[] splitFlags(int flags) {
        List<Integer> results = new ArrayList<>();
        int i = 0;
        while (true) {
            int[] iArr = FLAG_VALUES;
            if (i >= iArr.length) {
                break;
            }
            int flag = iArr[i];
            // Each FLAG_VALUES entry is a single bit, so this is a plain bit test; for example, 6
            // yields {2, 4}.
            if ((flags & flag) == flag) {
                results.add(Integer.valueOf(flag));
            }
            i++;
        }
        if (flags == 0) {
            results.add(0);
        }
        // Boxed results are unboxed through toIntValue into a primitive array.
        return results.stream().mapToInt(value -> toIntValue(value)).toArray();
    }
}
