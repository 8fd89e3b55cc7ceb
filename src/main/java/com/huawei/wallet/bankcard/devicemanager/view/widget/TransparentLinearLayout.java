/*
 * A LinearLayout that takes every touch aimed at its children: onInterceptTouchEvent logs and then
 * always returns true. Touches therefore go to this layout's own onTouchEvent, and child views
 * never receive them.
 */
package com.huawei.wallet.bankcard.devicemanager.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.huawei.wallet.commonbase.log.LogC;

public class TransparentLinearLayout extends LinearLayout {
    public static final String TAG = "TransparentLinearLayout";

    public TransparentLinearLayout(Context context) {
        super(context);
    }

    public TransparentLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TransparentLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        LogC.infoWithFlag(TAG, "onInterceptTouchEvent", false);
        return true;
    }
}
