/*
 * Sets view padding through UiUtil.setPaddingWithSafeSide, but only when the ROM is not below API
 * 21. On older ROMs it logs a warning and leaves the view's padding unchanged. setPadding and
 * adapterRingPadding both pass their arguments unchanged to applyViewPadding, so the two behave
 * identically.
 */
package com.huawei.wallet.idcard.util;

import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;

public class PaddingUtil {
    public static final String TAG = "IDCard:PaddingUtil";

    public static void applyViewPadding(View aimView, int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
        // On ROMs below API 21 the padding arguments are dropped entirely, not applied in some
        // fallback way.
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.warn(TAG, "adapterViewPadding EMUI Lower Than Need SDK", false);
        } else {
            UiUtil.setPaddingWithSafeSide(aimView, paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
    }
    public static void setPadding(View aimView, int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
        applyViewPadding(aimView, paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    public static void adapterRingPadding(View aimView, int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
        applyViewPadding(aimView, paddingStart, paddingTop, paddingEnd, paddingBottom);
    }
}
