/*
 * Turns RecyclerView scroll events into page events for a snapping list. Scroll offsets and state
 * changes are forwarded as they arrive. A page is reported as selected only when scrolling goes
 * idle on a snapped item that differs from the last one reported.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class RecyclerViewPageChangeListener extends RecyclerView.OnScrollListener {

    private SnapHelper snapHelper;

    private OnPageChangeListener pageChangeListener;

    /**
     * Starts at -1, which no adapter position matches, so the first idle state with a listener set
     * reports a selection.
     */
    private int lastPosition = -1;

    public RecyclerViewPageChangeListener(SnapHelper helper, OnPageChangeListener pageChangeListener) {
        this.snapHelper = helper;
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Stays 0 when the snap helper finds no snapped view, for example when the list is empty.
        int currentPosition = 0;
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView != null) {
            currentPosition = layoutManager.getPosition(snapView);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(recyclerView, newState);
            // Example: settling on item 2 after item 0 fires onPageSelected(2). Settling on 2
            // again fires nothing, and dragging or settling states never select. lastPosition is
            // only updated while a listener is set.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition != currentPosition) {
                lastPosition = currentPosition;
                pageChangeListener.onPageSelected(currentPosition);
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(recyclerView, dx, dy);
        }
    }

    public interface OnPageChangeListener {

        void onPageSelected(int position);

        void onPageScrollStateChanged(RecyclerView recyclerView, int newState);

        void onPageScrolled(RecyclerView recyclerView, int dx, int dy);

    }
}
