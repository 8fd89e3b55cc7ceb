/*
 * A view pager whose touch paging can be switched off and which reports the first user swipe.
 * While allowScroll is false, onInterceptTouchEvent and onTouchEvent both return false, so touches
 * go to other views and the pager never pages by touch. onMeasure measures every non-gone child
 * with an unbounded height before handing over to the parent class's measure pass.
 */
package com.huawei.petalpay.checkout.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

/**
 * BannerViewPager
 *
 *
 */
public class BannerViewPager extends HwViewPager {
    /**
     * Starts false, so touch paging stays off until setAllowScroll(true) is called.
     */
    public boolean allowScroll = false;

    /**
     * Set after the first reported move and never cleared here, so each instance reports at most
     * one slide.
     */
    public boolean userSlid = false;

    public BannerViewPager(@NonNull Context context) {
        super(context);
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (allowScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED lets each child pick its own height; the pager's own size still comes
            // from super.onMeasure with the incoming specs.
            if (child.getVisibility() != View.GONE) {
                // 遍历全部子View，计算Measure尺寸。
                child.measure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // 获取当前触摸动作
        final int action = ev.getActionMasked();
        // 判断是否允许滑动
        if (allowScroll) {
            // Only move events count as a slide, so a tap without movement never reports.
            if (action == MotionEvent.ACTION_MOVE) {
                // 当分发事件为Move且用户第一次Move时上报
                if (!userSlid) {
                    ReportUtil2.reportEventWithParams("PetalPay_statistics",
                            "click", "slide banner", null);
                    PetalPayLogger.logWithTag("bannerViewpager", "User slide banner and report",
                            false);
                    userSlid = true;
                }
            }
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    /**
     * The thread parameter is stored directly as allowScroll.
     */
    public void setAllowScroll(boolean thread) {
        allowScroll = thread;
    }
}
