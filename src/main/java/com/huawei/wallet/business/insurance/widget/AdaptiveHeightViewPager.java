/*
 * Sizes a swipeable pager to the height of the page currently shown, and claims touch gestures
 * only when they move more sideways than up or down. Callers register page views by position and
 * set the shown position. onMeasure measures that view and fixes the pager's height to it, while
 * setCurrentPage reapplies the last measured height.
 */
package com.huawei.wallet.business.insurance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AdaptiveHeightViewPager extends HwViewPager {

    public int downX = 0;
    public int downY = 0;
    public boolean isInterceptingHorizontal;
    /**
     * Keyed by page position; the size checks compare the number of registered views with
     * currentPage.
     */
    public HashMap<Integer, View> pageViews;
    public int currentPage;
    public int pageHeight;

    public AdaptiveHeightViewPager(@NonNull Context context) {
        super(context);
        pageViews = new LinkedHashMap<>(); // Hash Map不保证有序,使用LinkedHashMap
    }

    public AdaptiveHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pageViews = new LinkedHashMap<>(); // Hash Map不保证有序,使用LinkedHashMap
    }

    /**
     * 设置当前页面
     *
     * @param position 页面位置
     */
    public void setCurrentPage(int position) {
        currentPage= position;
        // pageHeight holds the value from the last onMeasure, so a new page's own height applies
        // only after a later measure pass.
        if (pageViews.size() > currentPage) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
             if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight);
            } else {
                 layoutParams.height = pageHeight;
             }
            this.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN :
                downX = (int)ev.getX();
                downY = (int)ev.getY();
                isInterceptingHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int temp_x = (int)ev.getX();
                int temp_y = (int)ev.getY();
                // Example: a down at (100, 100) and a move to (130, 110) give 30 sideways against
                // 10 vertical, so the pager intercepts; equal distances leave the gesture to the
                // child.
                if (Math.abs(temp_x - downX) > Math.abs(temp_y - downY)) {
                    isInterceptingHorizontal = true;
                } else {
                    isInterceptingHorizontal = false;
                }
                break;
            default :
                isInterceptingHorizontal = false;
                break;
        }
        // The superclass still sees every event, so its drag tracking stays current, but its
        // return value is ignored.
        super.onInterceptTouchEvent(ev);
        return isInterceptingHorizontal;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pageViews.size() > currentPage) {
            View view = pageViews.get(currentPage);
            // Measuring with an UNSPECIFIED height lets the page report its full natural height,
            // which then becomes the pager's exact height.
            view.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
            pageHeight = view.getMeasuredHeight();
        }
        // With no pages registered, the parent's height spec passes through unchanged.
        int height = pageViews.size() == 0 ? heightMeasureSpec :
                MeasureSpec.makeMeasureSpec(pageHeight,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec,height);
    }

    public void setViewForPosition(View view,int position) {
        if (view != null) {
            pageViews.put(position,view);
        }
    }


}
