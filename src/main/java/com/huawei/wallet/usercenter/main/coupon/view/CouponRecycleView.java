/*
 * A coupon list view that draws no overscroll effect and does not scroll itself by dragging. The
 * first move in a gesture is turned into a cancel and the parent is allowed to intercept again.
 * Later moves in that gesture are dropped before they reach the children. The height measure spec
 * is widened so the list measures to its content's full height.
 */
package com.huawei.wallet.usercenter.main.coupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CouponRecycleView extends RecyclerView {
    public boolean canDispatchMove = true;

    public CouponRecycleView(@NonNull Context context) {
        super(context);
        // 截断回弹效果，阻止RecycleView滑动到顶部或底部时，子item继续滑动
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public CouponRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public CouponRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The flag is cleared by onTouchEvent on the first move of a gesture and set again on
        // down, up or any other action.
        if (!canDispatchMove && e.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, which fits in a measure spec's size bits; with
        // AT_MOST the list can grow to its content height whatever height the parent offered.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            super.onTouchEvent(e);
            canDispatchMove = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // The move is delivered to the list as a cancel, so the list ends its gesture instead
            // of scrolling.
            e.setAction(MotionEvent.ACTION_CANCEL);
            canDispatchMove = false;
            getParent().requestDisallowInterceptTouchEvent(false);
            super.onTouchEvent(e);
            return false;
        }
        canDispatchMove = true;
        return super.onTouchEvent(e);
    }
}
