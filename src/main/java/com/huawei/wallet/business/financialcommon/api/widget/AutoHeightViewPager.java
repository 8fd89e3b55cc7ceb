/*
 * A pager whose height follows the page at pageIndex. onMeasure asks the CommonIconPageAdapter for
 * that page's view and measures it with unbounded height. It stores the result in pageHeight and
 * then measures itself at exactly that height. updateHeightForPage switches pageIndex and pushes
 * the stored height into the layout params. onInterceptTouchEvent claims gestures that move
 * farther sideways than up or down and asks ancestors not to take them.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.business.financialcommon.api.base.adapter.CommonIconPageAdapter;

public class AutoHeightViewPager extends HwViewPager {
    public int pageHeight;

    public int pageIndex;

    public int touchDownX = 0;

    public int touchDownY = 0;

    public AutoHeightViewPager(@NonNull Context context) {
        super(context);
    }

    public AutoHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateHeightForPage(int pageIndex2) {
        this.pageIndex = pageIndex2;
        // When the index is not below the child count, only pageIndex changes. Otherwise the
        // height written is the one last measured; setLayoutParams requests a new layout, in which
        // onMeasure measures the new page.
        if (getChildCount() > pageIndex2) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(-1, this.pageHeight);
            } else {
                lp.height = this.pageHeight;
            }
            setLayoutParams(lp);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean doChildInterceptEvent = false;
        switch (ev.getAction()) {
            case 0:
                this.touchDownX = (int) ev.getX();
                this.touchDownY = (int) ev.getY();
                break;
            case 2:
                // Case 0 records the start point, and case 2 compares distances from it. Example:
                // from (100,100) to (140,120), 40 > 20, so the event is claimed; equal distances
                // are not.
                if (Math.abs(((int) ev.getX()) - this.touchDownX) > Math.abs(((int) ev.getY()) - this.touchDownY)) {
                    doChildInterceptEvent = true;
                    break;
                }
                break;
        }
        if (doChildInterceptEvent) {
            requestDisallowInterceptTouchEvent(true);
        }
        // The base pager still sees every event and keeps its own drag state, but its result is
        // ignored.
        super.onInterceptTouchEvent(ev);
        return doChildInterceptEvent;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cast requires a CommonIconPageAdapter; any other adapter type throws
        // ClassCastException here.
        CommonIconPageAdapter adapter = (CommonIconPageAdapter) getAdapter();
        if (adapter != null) {
            View view = adapter.getPageView(this.pageIndex);
            if (view != null) {
                view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                this.pageHeight = view.getMeasuredHeight();
            }
        }
        // With no children the parent's spec is used unchanged. Otherwise the height is forced to
        // pageHeight, which stays 0 until some page view has been measured.
        int heightMeasureSpec2 = getChildCount() != 0 ? View.MeasureSpec.makeMeasureSpec(this.pageHeight, View.MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec2);
    }
}
