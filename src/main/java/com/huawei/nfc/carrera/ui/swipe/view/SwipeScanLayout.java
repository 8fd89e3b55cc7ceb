/*
 * Consumes a finger-up in the left half of a switch-sized area at the layout's top-left corner, so
 * children there never get that up; every other event dispatches normally.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.swipecard.R;

/**
 * 扫码布局，拦截开关区域左半部分的抬起事件
 *
 */
public class SwipeScanLayout extends LinearLayout {

    public SwipeScanLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float x = ev.getX();
            float y = ev.getY();
            // Coordinates are relative to this layout. With a switch 100px wide and 60px tall, an
            // up at (30, 20) is consumed, while one at (60, 20) or (30, 70) goes to super.
            if (x < getResources().getDimension(R.dimen.swipe_scan_switch_width) / 2
                    && y < getResources().getDimension(R.dimen.swipe_scan_switch_height)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
