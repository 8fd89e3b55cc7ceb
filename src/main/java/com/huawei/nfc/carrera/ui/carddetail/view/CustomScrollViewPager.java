/*
 * ViewPager whose swipe paging can be switched on and off: it starts disabled, and setScrollable
 * toggles a flag that both touch callbacks check before handing the event to ViewPager.
 */
package com.huawei.nfc.carrera.ui.carddetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 自定义viewpager, 可控制左右滑动
 *
 */
public class CustomScrollViewPager extends ViewPager {
    public boolean scrollable = false;

    public CustomScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Defers to ViewPager's own drag handling only while scrollable; otherwise claims nothing.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit skips the ViewPager call while disabled, so drags are neither
        // intercepted from child views nor turned into page changes.
        return scrollable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollable && super.onTouchEvent(event);
    }

    public void setScrollable(boolean flag) {
        this.scrollable = flag;
    }
}
