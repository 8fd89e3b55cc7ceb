/*
 * Static helpers that change views and windows, and hold no state of their own. They resize a root
 * view to the screen width for a new configuration, fade every leaf view in a tree, pick a card
 * background drawable from a template name, and set a window's alpha. Each helper works alone on
 * what it is given.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.base.R;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 操作界面控件工具类
 * 用法：建议后续所有关于界面设定或者UI改变等操作类的都使用UiViewUtils作为UiUtil的工具类
 *
 */
public final class UiViewUtils {
    /**
     * TAG
     */
    public static final String TAG = "UiViewUtils";

    /**
     * color red
     */
    public final static String COLOR_RED = "red";
    /**
     * color yellow
     */
    public final static String COLOR_YELLOW = "yellow";
    /**
     * color orange
     */
    public final static String COLOR_ORANGE = "orange";
    /**
     * color blue
     */
    public final static String COLOR_BLUE = "blue";
    /**
     * color green
     */
    public final static String COLOR_GREEN = "green";
    /**
     * color cyan
     */
    public final static String COLOR_CYAN = "cyan";
    /**
     * color purple
     */
    public final static String COLOR_PURPLE = "purple";

    /**
     * adapter large screen phone in multi-window mode
     *
     * @param activity Activity
     * @param viewGroup mViewGroup
     * @param newConfig newConfig
     */
    public static void adaptMultiWindowMode(Activity activity, View viewGroup, Configuration newConfig) {
        if ((activity == null) || (viewGroup == null) || (viewGroup.getLayoutParams() == null)) {
            LogC.info(TAG, "adapterMultiWindowMode, not match some condition.");
            return;
        }
        // Only the width changes; the height in the existing layout params stays as it was. The
        // params are set back on the view so that the new width leads to a new layout pass.
        ViewGroup.LayoutParams params1 = viewGroup.getLayoutParams();
        params1.width = UiUtil.getScreenWidthByConfig(activity, newConfig);
        viewGroup.setLayoutParams(params1);
    }

    /**
     * 整个界面透明度变化
     *
     * @param viewGroup 父控件
     * @param percent 透明度
     */
    public static void setViewGroupAlpha(ViewGroup viewGroup, float percent) {
        // Walks the tree depth first. Nested ViewGroups are not given the alpha themselves, only
        // the non-group views at the leaves, so a nested group's own background keeps its opacity.
        for (int count = 0; count < viewGroup.getChildCount(); count++) {
            if (viewGroup.getChildAt(count) instanceof ViewGroup) {
                // 递归调用
                setViewGroupAlpha((ViewGroup) viewGroup.getChildAt(count), percent);
            } else {
                // 背景图片透明度
                viewGroup.getChildAt(count).setAlpha(percent);
            }
        }
    }

    /**
     * Delegates to getCardBackgroundRes and returns the same resource id, or 0.
     */
    public static int c(String cardTmpName) {
        return getCardBackgroundRes(cardTmpName);
    }

    /**
     * 根据卡背景名称选择不同的背景资源
     *
     * @param cardTmpName 背景名称
     * @return 背景资源id
     */
    public static int getCardBackgroundRes(String cardTmpName) {
        if (cardTmpName == null) {
            return 0;
        }
        // The checks run in this fixed order and use case-sensitive substring matching, so the
        // first color found wins. For example, "card_red_blue" gives the red drawable, while "Red"
        // or a name with no listed color gives 0, the same as null.
        if (cardTmpName.contains(COLOR_RED)) {
            return R.drawable.card_red_bkg;
        } else if (cardTmpName.contains(COLOR_YELLOW)) {
            return R.drawable.card_yellow_bkg;
        } else if (cardTmpName.contains(COLOR_ORANGE)) {
            return R.drawable.card_orange_bkg;
        } else if (cardTmpName.contains(COLOR_BLUE)) {
            return R.drawable.card_blue_bkg;
        } else if (cardTmpName.contains(COLOR_GREEN)) {
            return R.drawable.card_green_bkg;
        } else if (cardTmpName.contains(COLOR_CYAN)) {
            return R.drawable.card_cyan_bkg;
        } else if (cardTmpName.contains(COLOR_PURPLE)) {
            return R.drawable.card_purple_bkg;
        } else {
            return 0;
        }
    }

    /**
     * 调整界面透明度
     *
     * @param activity Activity
     * @param f float
     */
    public static void setWindowAlpha(Activity activity, float f) {
        // Sets the alpha in the window's attributes and writes them back, then adds
        // FLAG_DIM_BEHIND so that the content behind the window is dimmed as well.
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
