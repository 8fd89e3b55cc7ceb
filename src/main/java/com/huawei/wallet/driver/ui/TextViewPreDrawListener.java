/*
 * Sets a TextView's alignment from its laid-out line count just before it is drawn. A single line
 * is centered, while two or more lines are left-aligned and vertically centered. The listener then
 * removes itself, so the check runs only once.
 */
package com.huawei.wallet.driver.ui;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;

public class TextViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public static final String TAG = "IDCard:TextViewPreDrawListener";
    public TextView headTipTv;

    public TextViewPreDrawListener(TextView tv) {
        headTipTv = tv;
    }

    @Override
    public boolean onPreDraw() {
        if (headTipTv == null) {
            LogC.error(TAG, "onPreDraw headTipTv is null", false);
        } else {
            if (headTipTv.getLineCount() <= 1) {
                headTipTv.setGravity(Gravity.CENTER);
            } else {
                headTipTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }
            headTipTv.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // Returning false cancels this drawing pass, so the next pass draws the text with the
        // gravity just set.
        return false;
    }
}
