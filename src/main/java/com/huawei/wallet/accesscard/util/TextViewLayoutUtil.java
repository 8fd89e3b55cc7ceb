/*
 * Sets TextView gravity only after a layout exists; getLayout returns null until the view has been
 * laid out, so earlier calls do nothing. setTextPosition uses one gravity for single-line text and
 * another for text that wraps.
 */
package com.huawei.wallet.accesscard.util;

import android.text.Layout;
import android.util.Log;
import android.widget.TextView;

public class TextViewLayoutUtil {
    public static final String TAG = "TextViewLayoutUtil";

    public static void setTextDirection(TextView info, int direction) {
        Log.i(TAG, "setDirection");
        if (info.getLayout() != null) {
            info.setGravity(direction);
        }
    }

    public static void setTextPosition(TextView info) {
        Log.i(TAG, "setPosition");
        Layout layout = info.getLayout();
        float infoLineCount;
        if (layout != null) {
            infoLineCount = layout.getLineCount();
            Log.i(TAG, "lineCount:" + infoLineCount);
            // The line count is held as a float and compared with 1.0, so only a layout of exactly
            // one line takes the first gravity.
            if (((double) infoLineCount) == 1.0d) {
                info.setGravity(1);
            } else {
                info.setGravity(8388611);
            }
        }
    }
}
