/*
 * Lays out small RingView children over detected codes. addScanItem derives each item's rectangle
 * from the bounding box of the scan's corner points, and addScanItemAt takes the rectangle
 * directly; both store the scale factors on the view and add the child. onLayout maps each child's
 * rectangle through the current scaleX and scaleY and places an itemSize square near its centre.
 * Clicks are forwarded to a single OnItemClickListener.
 */
package com.huawei.scanall.view;

import scan.base.core.util.SystemUtils;
import scanall.app.common.widget.RingView;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.ml.scan.HmsScan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A layout that places ring views over detected scan results.
 */

public class SplitView extends RelativeLayout {

    /**
     * Mirrors the children added through addRingView; clearItems empties both together.
     */
    public List<RingView> ringViews = new ArrayList<>();

    public int itemSize;

    public int itemMargin;

    public RingView selected;

    public OnItemClickListener itemClickListener;

    public boolean clickable;

    public Context context;

    public double scale = 1;

    /**
     * scaleX and scaleY are shared by all items. Each add call overwrites them, so the latest
     * call's factors apply to every child at the next layout.
     */
    public double scaleY = 1;

    public double scaleX = 1;

    public SplitView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Interface definition for a callback to be invoked when an item in
     * this view has been clicked.
     */
    public interface OnItemClickListener {
        /**
         * Callback method to be invoked when an item in this view has
         * been clicked.
         *
         * @param view The RingView view within the SplitView that was clicked.
         */
        void onItemClick(RingView view);
    }

    /**
     * Constructor of SplitView.
     *
     * @param context context.
     * @param attrs   attrs.
     */
    public SplitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Both sizes are fixed at construction from 35 and 16 through SystemUtils.dpToPx.
        itemSize = SystemUtils.dpToPx(context, 35.0F);
        itemMargin = SystemUtils.dpToPx(context, 16.0F);
    }

    /**
     * Only forwards to the listener; the selected field is not updated here.
     */
    public void notifyItemSelected(RingView item) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item);
        }
    }

    private void addRingView(RingView view) {
        ringViews.add(view);
        addView(view);
    }

    /**
     * Clear all ring view items.
     */
    public void clearItems() {
        ringViews.clear();
        removeAllViews();
        selected = null;
    }

    /**
     * The scale argument is stored in scaleX; the scale field is left unchanged.
     */
    public RingView addScanItem(HmsScan hmsScan, double scale, double scaleY, boolean clickable) {
        this.scaleY = scaleY;
        this.scaleX = scale;
        return createItem(hmsScan, clickable);
    }

    public RingView addScanItemAt(HmsScan hmsScan, double scale, double scaleY, Rect rect, boolean clickable) {
        this.scaleY = scaleY;
        this.scaleX = scale;
        return createItemWithRect(hmsScan, rect, clickable);
    }

    private RingView createItem(HmsScan hmsScan, boolean clickable) {
        // Needs at least four corner points, or the array access throws
        // ArrayIndexOutOfBoundsException. Example: corners (10,50), (90,40), (95,120), (5,130)
        // give the rect (5, 40, 95, 130).
        Point[] points = hmsScan.getCornerPoints();
        Integer[] x = new Integer[]{points[0].x, points[1].x, points[2].x, points[3].x};
        Integer[] y = new Integer[]{points[0].y, points[1].y, points[2].y, points[3].y};
        int[] xRange = rangeOf(x);
        int[] yRange = rangeOf(y);
        Rect rect = new Rect(xRange[0], yRange[0], xRange[1], yRange[1]);
        RingView item = new RingView(context);
        if (!clickable) {
            item.setStep(5);
        }
        item.setHmsScan(hmsScan);
        item.setCanClick(clickable);
        item.setRect(rect);
        addRingView(item);
        return item;
    }

    private RingView createItemWithRect(HmsScan hmsScan, Rect rect, boolean clickable) {
        RingView item = new RingView(context);
        if (!clickable) {
            item.setStep(5);
        }
        item.setHmsScan(hmsScan);
        item.setCanClick(clickable);
        item.setRect(rect);
        addRingView(item);
        return item;
    }

    /**
     * Each edge is scaled and truncated to int, then the centre is shifted up and left by
     * itemMargin. For left 100, right 300 and scaleX 1.5: 150 and 450 give a centre of 300, and a
     * 48-pixel margin leaves x 252.
     */
    private Point calcItemOrigin(Rect rect, int itemMargin, double scaleX, double scaleY) {
        int startX = (int) (rect.left * scaleX);
        int startY = (int) (rect.top * scaleY);
        int endX = (int) (rect.right * scaleX);
        int endY = (int) (rect.bottom * scaleY);
        int offsetX = startX + (endX - startX) / 2;
        int offsetY = startY + (endY - startY) / 2;
        offsetX -= itemMargin;
        offsetY -= itemMargin;
        Point point = new Point(offsetX, offsetY);
        return point;
    }

    private int[] rangeOf(Integer[] numArr) {
        // The boxed minimum and maximum unbox into the returned {min, max} pair.
        Integer min = Collections.min(Arrays.asList(numArr));
        Integer max = Collections.max(Arrays.asList(numArr));
        return new int[]{min, max};
    }

    public int getRingViewSize() {
        return ringViews.size();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every child must be a RingView because each one is cast; any other child would throw
        // ClassCastException.
        int childCount = getChildCount();
        // 设置点位
        for (int index = 0; index < childCount; index++) {
            final RingView child = (RingView) getChildAt(index);
            Point p = calcItemOrigin(child.getRect(), itemMargin, scaleX, scaleY);
            int l = p.x;
            int t = p.y;
            // Children get a fixed itemSize square whatever the size of their scaled rectangle;
            // with 105-pixel items, x 252 spans to 357.
            int r = l + itemSize;
            int b = t + itemSize;
            child.layout(l, t, r, b);
        }
    }

    /**
     * Behaves exactly like notifyItemSelected and does not set selected.
     */
    public void setItemSelected(RingView item) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item);
        }
    }

    /**
     * Register a callback to be invoked when an ring view item in this
     * SplitView has been clicked.
     *
     * @param listener The callback that will be invoked.
     */
    public void setOnSplitViewItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }
}
