package com.huawei.wallet.nfc.bankcard.loan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Guide overlay: touches that its children leave are consumed, so the page below cannot be clicked.
 */
public class UnClickableRelativeLayout extends RelativeLayout {
    public UnClickableRelativeLayout(Context context) {
        super(context);
    }

    public UnClickableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnClickableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
