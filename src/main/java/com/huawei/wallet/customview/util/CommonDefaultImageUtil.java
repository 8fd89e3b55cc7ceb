/*
 * Shows or hides a placeholder image in an ImageView for content that has no image of its own. The
 * placeholder is hidden when an image exists, when IntelligentSwipeUtil reports enabled, or when
 * the OffScreenConvenientCardUtil singleton reports off-screen. Otherwise the view is made visible
 * and given a background drawable chosen by AccountComonUtil.isTouristChina. The two setters
 * differ only in the drawable set they use, and showDefaultImage delegates to setDefaultImage.
 */
package com.huawei.wallet.customview.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.OffScreenConvenientCardUtil;

public class CommonDefaultImageUtil {
    /**
     * isNoImage false means the caller has its own image. Visibility is set on every path, so a
     * view left GONE by an earlier call becomes VISIBLE again when a placeholder is needed.
     */
    public static void setDefaultImage(Context context, ImageView imageContent, boolean isNoImage) {
        boolean isSupportIntelligentSwipe = IntelligentSwipeUtil.isEnabled();
        boolean isOffScreen = OffScreenConvenientCardUtil.getInstance().getOffScreen();
        if (!isNoImage || isSupportIntelligentSwipe || isOffScreen) {
            imageContent.setVisibility(View.GONE);
            return;
        }
        imageContent.setVisibility(View.VISIBLE);
        if (!AccountComonUtil.isTouristChina(context)) {
            if (UiUtil.isRtlLayout()) {
                imageContent.setBackgroundResource(R.drawable.ic_overseas_default_angel);
            } else {
                imageContent.setBackgroundResource(R.drawable.ic_overseas_default_angel);
            }
        } else if (UiUtil.isRtlLayout()) {
            imageContent.setBackgroundResource(R.drawable.img_angle_default_detail);
        } else {
            imageContent.setBackgroundResource(R.drawable.img_angle_default_detail);
        }
    }

    /**
     * Follows the same rules as setDefaultImage but always uses the no_rtl drawables.
     */
    public static void setDefaultImageNoRtl(Context context, ImageView imageContent, boolean isNoImage) {
        boolean isIntelligentSwipeEnabled = IntelligentSwipeUtil.isEnabled();
        boolean isOffScreen = OffScreenConvenientCardUtil.getInstance().getOffScreen();
        if (!isNoImage || isIntelligentSwipeEnabled || isOffScreen) {
            imageContent.setVisibility(View.GONE);
            return;
        }
        imageContent.setVisibility(View.VISIBLE);
        if (!AccountComonUtil.isTouristChina(context)) {
            imageContent.setBackgroundResource(R.drawable.ic_overseas_default_angel_no_rtl);
        } else {
            imageContent.setBackgroundResource(R.drawable.img_angle_default_detail_no_rtl);
        }
    }

    public static void showDefaultImage(Context context, ImageView imageContent, boolean isNoImage) {
        setDefaultImage(context, imageContent, isNoImage);
    }
}
