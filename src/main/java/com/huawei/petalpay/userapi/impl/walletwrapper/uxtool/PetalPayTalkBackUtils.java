/*
 * Static accessibility helpers for screen-reader users. Most methods pass straight through to the
 * wallet's TalkBackUtils, while the live-region and right-image methods act on the views
 * themselves. No state is kept between calls, so the methods can be called in any order.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.uxtool;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.huawei.wallet.util.TalkBackUtils;

/**
 * class of PetalPayTalkBackUtils.
 */
public class PetalPayTalkBackUtils {
    /**
     * Sends an accessibility event for the view
     *
     * @param view View
     */
    public static void assignControlToVoice(View view) {
        TalkBackUtils.sendAccessibilityEventDelayed(view);
    }

    /**
     * 判断TalkBack是否打开
     *
     */
    public static boolean isScreenReaderEnable(Context context) {
        return TalkBackUtils.isScreenReaderEnabled(context);
    }

    /**
     * 延时播报
     */
    public static void setAccessibilityLiveRegion(final View view, final int id, long delayMills) {
        // postDelayed runs the change on the view's UI thread after delayMills milliseconds. Here
        // id is the live-region mode passed to View.setAccessibilityLiveRegion, not a view id.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setAccessibilityLiveRegion(id);
            }
        }, delayMills);
    }

    public static void setActionRightImgAccessibility(Activity activity, int resId) {
        if (null == activity) {
            return;
        }
        // Resolves the platform id named icon2 from the system resources and looks it up in this
        // activity's view hierarchy. If the lookup finds no view, nothing is set.
        ImageView rightImage = (ImageView) activity.findViewById(Resources.getSystem().getIdentifier("icon2", "id", "android"));
        if (null != rightImage) {
            rightImage.setContentDescription(activity.getString(resId));
        }
    }

    public static void setAsteriskContentDescription(View view, String text, Context context) {
        TalkBackUtils.setAsteriskContentDescription(view, text, context);
    }

    public static void setShareButtonAccessibility(Activity act) {
        TalkBackUtils.setShareContentDescription(act);
    }

    public static void setTalkBackViewContent(String str) {
        TalkBackUtils.announceForAccessibility(str);
    }
}
