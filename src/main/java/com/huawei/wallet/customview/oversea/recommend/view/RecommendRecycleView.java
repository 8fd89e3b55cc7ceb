/*
 * A RecyclerView that lays out at its full content height and does not scroll itself. A move
 * gesture is rewritten as a cancel and the parent is allowed to intercept again, so an enclosing
 * scroll container moves instead. onTouchEvent sets scrollAllowed, and dispatchTouchEvent reads
 * it: while it is false, move events are dropped before the list or its children see them. Every
 * constructor turns off the over-scroll effect.
 */
package com.huawei.wallet.customview.oversea.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecommendRecycleView extends RecyclerView {

    /**
     * Set to false by the first move and back to true by a down or by any event other than a move.
     */
    public boolean scrollAllowed = true;

    public RecommendRecycleView(@NonNull Context context) {
        super(context);

        setOverScrollMode(
                View.OVER_SCROLL_NEVER);
    }

    public RecommendRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(
                View.OVER_SCROLL_NEVER);
    }

    public RecommendRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(
                View.OVER_SCROLL_NEVER);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops moves while blocked. Up and other actions still pass through, and
        // they reset the flag in onTouchEvent.
        if (!scrollAllowed) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // Height is measured against a very large AT_MOST limit so the list takes its full content height.
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911. getSize keeps only the low 30 bits, which that
        // value already fits, so the limit stays 536870911 px.
        super.onMeasure(widthSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(Integer.MAX_VALUE >> 2),
                        MeasureSpec.AT_MOST));

    }

    // Move events are turned into a cancel and scrolling is handed back to the parent.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The down still reaches RecyclerView so it sees the gesture start, and the parent is
            // told not to intercept yet. Returning false reports the down as unhandled.
            super.onTouchEvent(event);
            scrollAllowed = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The same event object is rewritten to a cancel before RecyclerView gets it, so the
            // list ends any drag instead of scrolling.
            event.setAction(MotionEvent.ACTION_CANCEL);
            scrollAllowed = false;
            getParent().requestDisallowInterceptTouchEvent(false);
            super.onTouchEvent(event);
            return false;
        }
        scrollAllowed = true;
        return super.onTouchEvent(event);
    }
}
