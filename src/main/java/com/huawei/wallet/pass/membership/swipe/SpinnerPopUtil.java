/*
 * Computes the popup width used by both spinner popups. An opened foldable, or a tablet in either
 * of the two orientation values checked, gets a column-system width. Every other device gets the
 * window width less a 24 dp margin on each side.
 */
package com.huawei.wallet.pass.membership.swipe;

import android.content.Context;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

public class SpinnerPopUtil {
    public static final String TAG = "SpinnerPopUtil";

    /**
     * get pop width
     *
     * @return pop width
     */
    public static int getPopWidth(Context mContext) {
        boolean isScreenOpen = WalletPhoneStateUtil.isFoldableScreen() && (UiUtil.getScreenStatusByConfig2(
                mContext, null) == 1);
        boolean isPadAndNormal = UiUtil.isPad(mContext)
                && (UiUtil.getPadOrientation(mContext) == 2);
        boolean isPadAndOpen = UiUtil.isPad(mContext)
                && (UiUtil.getPadOrientation(mContext) == 1);
        LogC.debug(TAG, "getPopWidth, isScreenOpen=" + isScreenOpen
                + ", isPadAndNormal=" + isPadAndNormal
                + ", isPadAndOpen=" + isPadAndOpen);
        int result = 0;
        if (isScreenOpen || isPadAndNormal || isPadAndOpen) {
            result = (int) new HwColumnSystem(mContext, 3)
                    .r(6);
            LogC.info(TAG, "getPopWidth, is not Phone, result=" + result);
        } else {
            // For example, with a 1080 px window and dpToPx(24) returning 72, the width is 1080 -
            // 144 = 936.
            result = UiUtil.getWindowMetrics(mContext).widthPixels - UiUtil.dpToPx(mContext, 24.0F) * 2;
            LogC.info(TAG, "getPopWidth, isPhone, result=" + result);
        }
        return result;
    }
}
