/*
 * Computes the card face width from the window width, halving it when
 * UiUtil.getScreenStatusByConfig2 returns 1; a 1080-pixel window gives 540 then and 1080
 * otherwise.
 */
package com.huawei.wallet.pass.common.util;

import android.content.Context;

import com.huawei.wallet.customview.util.UiUtil;

public class TicketPassAndCardDetailUtils {

    /**
     * 根据配置，计算卡面的宽度
     *
     * @param context context
     * @return 返回宽度
     */
    public static float getCardWidth(Context context) {
        int widthPixel = UiUtil.getWindowMetrics(context).widthPixels;
        if (1 == UiUtil.getScreenStatusByConfig2(context, null)) {
            return (float) widthPixel / 2.0f;
        } else {
            return (float) widthPixel;
        }
    }
}
