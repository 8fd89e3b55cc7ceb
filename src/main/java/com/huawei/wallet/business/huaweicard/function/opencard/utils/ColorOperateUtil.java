/*
 * Parses a color string, returning the given default when the string is empty, cannot be parsed,
 * or parses to fully transparent.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

public class ColorOperateUtil {

    public static final String TAG = "ColorOperateUtil";

    public static int parseColorOrDefault(String color, int defColor) {
        if (TextUtils.isEmpty(color)) {
            return defColor;
        }
        int result;
        try {
            result = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            LogHuaweiCard.error(TAG, "parseColor error.", false);
            result = defColor;
        } catch (Throwable e) {
            throw e;
        }

        // Color.TRANSPARENT is 0, so any string parsing to 0, such as #00000000, also yields the
        // default.
        if (result == Color.TRANSPARENT) {
            result = defColor;
        }
        return result;
    }

}
