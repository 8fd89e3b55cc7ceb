/*
 * Picks a page margin from the elder-mode font scale: 24dp at 3.2 or above, 20dp from 2.0,
 * otherwise 16dp.
 */
package com.huawei.wallet.bankcard.token2onecard.util;

import android.content.Context;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.util.ElderModeUtil;

import org.jetbrains.annotations.NotNull;

public class UIElderUtils {
    public static int getElderMarginSize(@NotNull Context context) {
        float fontScale = ElderModeUtil.getFontScale();
        // The checks run from the largest threshold down, so a scale of 3.5 gets 24dp rather than
        // 20dp, and 1.0 falls through to 16dp.
        if (fontScale >= 3.2f) {
            return context.getResources().getDimensionPixelSize(R.dimen.comm_margin_24dp);
        }
        if (fontScale >= 2.0f) {
            return context.getResources().getDimensionPixelSize(R.dimen.commen_margin_20dp);
        }
        return context.getResources().getDimensionPixelSize(R.dimen.commen_margin_16dp);
    }
}
