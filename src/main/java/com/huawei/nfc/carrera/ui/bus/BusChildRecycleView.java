package com.huawei.nfc.carrera.ui.bus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

public class BusChildRecycleView extends HwRecyclerView {
    public boolean canScroll;

    public BusChildRecycleView(@NonNull Context context) {
        super(context);
    }

    public BusChildRecycleView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Over-scroll is turned off only in this three-argument constructor; the other two keep the
     * widget's default.
     */
    public BusChildRecycleView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // 2 = View.OVER_SCROLL_NEVER
        setOverScrollMode(2);
    }

    public boolean isCanScroll() {
        return this.canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Sent again on each event, so a change to canScroll takes effect from the next touch.
        getParent().requestDisallowInterceptTouchEvent(this.canScroll);
        return super.dispatchTouchEvent(motionEvent);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
