package com.huawei.wallet.pass.oversea.view.detail;

import android.content.Context;

import com.huawei.wallet.customview.util.UiUtil;

public class TicketPassAndCardDetailUtils {
    /**
     * Returns the screen width in pixels, halved when the screen status from the configuration is 1.
     */
    public static float getOneScreenWidthPixels(Context context) {
        int width = UiUtil.getDisplayMetrics(context).widthPixels;
        // For example, a 2200 px wide display with status 1 gives 1100.0; any other status returns
        // the full width.
        if (1 == UiUtil.getScreenStatusByConfig2(context, null)) {
            return ((float) width) / 2;
        }
        return width;
    }
}
