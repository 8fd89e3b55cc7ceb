/*
 * Abstract horizontal carousel that draws items around a selected position and wraps around the
 * ends of the list. Users change the selection by dragging, flinging or tapping. Subclasses paint
 * each slot in drawItem, and this class supplies the data index, the slot's distance from the
 * center and its x coordinates. Touches feed scrollOffset, and normalizeScrollOffset turns each
 * whole item width of scroll into a change of selectedPosition. On release, a Scroller flings the
 * remainder or snaps it to zero or one item width. computeScroll advances that animation each
 * frame and ends in settleSelection, which zeroes the offset and notifies the listener.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平滚动选择View
 */
public abstract class HorizontalPickerView<T> extends View {

    /**
     * View中数据的监听器
     */
    public interface OnSelectedListener {

        /**
         * PickerView中数据被选取
         *
         * @param v        选取数据后的View
         * @param position 被选取数据的位置
         */
        void onSelected(HorizontalPickerView v, int position);
    }

    private GestureDetector gestureDetector;

    private Scroller scroller;

    /**
     * Selection at ACTION_DOWN. On release it is compared with the current selection, so a drag
     * that ends exactly on an item boundary still notifies.
     */
    private int downPosition;

    /**
     * Last position reported by notifyIfSelectionChanged. It starts at 0, so the first frame after
     * the selection leaves 0 reports the change.
     */
    private int lastNotifiedPosition;

    // <editor-fold defaultstate="collapsed" desc="Properties">
    protected List<T> mData;

    private int selectedPosition;

    private OnSelectedListener onSelectedListener;

    private int visibleItemCount = 3;

    private boolean disallowInterceptTouch = false;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Calculated properties">
    private int viewHeight = 0;

    /**
     * Measured width divided by visibleItemCount using integer division. It stays 0 until the view
     * has been sized.
     */
    private int itemWidth = 0;

    private int centerScrollX;

    private int centerOffset;

    /**
     * The value -1 means unset, and recalculateLayout then picks visibleItemCount / 2; for three
     * visible items that is 1.
     */
    private int centerIndex = -1;

    /**
     * Left x of the selected slot before scrolling, equal to centerScrollX. With a width of 300
     * and three visible items it is 100.
     */
    private int baseOffset;

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Scrolling State">
    private float scrollOffset = 0f;

    private float lastTouchX;

    private int lastScrollerX = 0;

    /**
     * Set when a snap animation starts. Once the Scroller finishes, computeScroll settles the
     * selection.
     */
    private boolean snapPending;

    /**
     * Set by startFling. When the fling ends, computeScroll either settles the selection or snaps
     * the leftover offset.
     */
    private boolean flingPending;

    // </editor-fold>
    private boolean drawAllItems = false;

    private Paint paint;

    public HorizontalPickerView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public HorizontalPickerView(Context context, AttributeSet attr, int resId) {
        super(context, attr, resId);
        this.gestureDetector = new GestureDetector(getContext(), new FlingOnGestureListener());
        this.scroller = new Scroller(getContext());
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 绘制每个方块的图案
     *
     * @param canvas canvas
     * @param index  第几个方块
     * @param orbit  左几右几
     * @param x      绘制时坐标系的平移
     * @param x0     基准x坐标
     */
    public abstract void drawItem(Canvas canvas, int index, int orbit, float x, float x0);

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        // Number of neighbour slots to draw on each side, enough to cover the longer side of the
        // center and capped by the data size. With centerIndex 1 and three visible items it is
        // max(2, 2) = 2.
        int count = Math.max(centerIndex + 1, visibleItemCount - centerIndex);
        count = Math.min(count, mData.size());
        if (drawAllItems) {
            count = mData.size();
        }
        // Draws from the outermost slots inward, and the selected item is drawn after the loop so
        // it lands on top.
        for (int i = count; i >= 1; i--) {
            if (drawAllItems || i <= centerIndex + 1) {
                // Adds the list size before subtracting i when the index would go negative. With 8
                // items, selection 0 and i = 1, the drawn index is 8 - 1 = 7.
                int pos = selectedPosition - i < 0 ? selectedPosition + mData.size() : selectedPosition;
                drawItem(canvas, pos - i, -i, scrollOffset, baseOffset + scrollOffset - itemWidth * i);
            }
            if (drawAllItems || i <= visibleItemCount - centerIndex) {
                // Wraps past the end of the list. With 8 items, selection 7 and i = 1, the drawn
                // index is 0.
                int pos = selectedPosition + i >= mData.size() ? selectedPosition + i - mData.size() : selectedPosition
                        + i;
                drawItem(canvas, pos, i, scrollOffset, baseOffset + scrollOffset + itemWidth * i);
            }
        }

        drawItem(canvas, selectedPosition, 0, scrollOffset, baseOffset + scrollOffset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        recalculateLayout();
    }

    /**
     * Derives slot geometry from the measured size. With a width of 300 and three visible items,
     * itemWidth is 100, centerIndex is 1 and baseOffset is 100.
     */
    private void recalculateLayout() {
        if (centerIndex < 0) {
            centerIndex = visibleItemCount / 2;
        }

        viewHeight = getMeasuredHeight();
        itemWidth = getMeasuredWidth() / visibleItemCount;
        centerOffset = 0;
        centerScrollX = centerIndex * itemWidth;
        baseOffset = centerScrollX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Recorded before the gesture detector sees the event, so release can tell whether the
        // drag changed the selection.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downPosition = selectedPosition;
        }
        // Events the detector consumes (down, fling and tap-up) skip the manual move and release
        // handling below.
        if (gestureDetector.onTouchEvent(e))
            return true;

        switch (e.getActionMasked()) {

            case MotionEvent.ACTION_MOVE:
                // Moves below 0.1 pixel are ignored, so jitter does not trigger redraws.
                if (Math.abs(e.getX() - lastTouchX) < 0.1f) {
                    break;
                }
                scrollOffset += e.getX() - lastTouchX;
                lastTouchX = e.getX();
                normalizeScrollOffset();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastTouchX = e.getX();
                // A release with no leftover offset needs no animation. The listener is called
                // only when the drag crossed whole items.
                if (scrollOffset == 0) {
                    if (downPosition != selectedPosition) {
                        settleSelection();
                    }
                } else {
                    snapToNearest();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Called during each draw pass. It reports first, so a position change made by
        // normalizeScrollOffset in the previous frame reaches the listener.
        notifyIfSelectionChanged();
        if (scroller.computeScrollOffset()) {
            // still scrolling
            scrollOffset = scrollOffset + scroller.getCurrX() - lastScrollerX;
            lastScrollerX = scroller.getCurrX();
            normalizeScrollOffset();
            invalidate();
        } else if (flingPending) {
            flingPending = false;
            if (scrollOffset == 0) {
                settleSelection();
            } else {
                snapToNearest();
            }
        } else if (snapPending) {
            settleSelection();
        } else {
            LogC.i("HorizontalPickerView", "other");
        }
    }

    private void resetScroll() {
        lastScrollerX = 0;
        snapPending = false;
        flingPending = false;
        scroller.abortAnimation();
    }

    private void normalizeScrollOffset() {
        if (scrollOffset >= itemWidth) {
            // Each whole item width of rightward offset moves the selection one step toward lower
            // indices. With itemWidth 100 and offset 130, the selection drops by 1 and the offset
            // becomes (130 - 100) % 100 = 30.
            selectedPosition -= (int) (scrollOffset / itemWidth);
            if (selectedPosition < 0) {
                do {
                    selectedPosition += mData.size();
                } while (selectedPosition < 0);
                scrollOffset = (scrollOffset - itemWidth) % itemWidth;
            } else {
                scrollOffset = (scrollOffset - itemWidth) % itemWidth;
            }
        } else if (scrollOffset <= -itemWidth) {
            // Mirror case for leftward offset. An offset of -130 raises the selection by 1 and
            // leaves (-130 + 100) % 100 = -30.
            selectedPosition += (int) (-scrollOffset / itemWidth);
            if (selectedPosition >= mData.size()) {
                do {
                    selectedPosition -= mData.size();
                } while (selectedPosition >= mData.size());
                scrollOffset = (scrollOffset + itemWidth) % itemWidth;
            } else {
                scrollOffset = (scrollOffset + itemWidth) % itemWidth;
            }
        } else {
            LogC.i("HorizontalPickerView", "others");
        }
    }

    private void snapToNearest() {
        // Does nothing while a Scroller or fling is running, or when the view is already aligned.
        if (!scroller.isFinished() || flingPending || scrollOffset == 0) {
            return;
        }

        resetScroll();
        if (scrollOffset > 0) {
            // An offset under half an item returns to 0; otherwise it moves on to a full item in
            // the drag's direction. With itemWidth 100, an offset of 60 snaps to 100, which
            // normalization then turns into one step.
            if (scrollOffset < itemWidth / 2) {
                startSnapScroll(scrollOffset, 0);
            } else {
                startSnapScroll(scrollOffset, itemWidth);
            }
        } else {
            if (-scrollOffset < itemWidth / 2) {
                startSnapScroll(scrollOffset, 0);
            } else {
                startSnapScroll(scrollOffset, -itemWidth);
            }
        }
    }

    private void startSnapScroll(float startX, int finalX) {
        lastScrollerX = (int) startX;
        snapPending = true;
        // startScroll with zero distance followed by setFinalX gives the Scroller its end point.
        // computeScroll then feeds the per-frame change into scrollOffset.
        scroller.startScroll((int) startX, 0, 0, 0);
        scroller.setFinalX(finalX);
        invalidate();
    }

    private void startFling(float startX, float velocity) {
        lastScrollerX = (int) startX;
        flingPending = true;
        // Velocity is the gesture's speed in pixels per second, and travel is bounded to ten item
        // widths in either direction.
        scroller.fling((int) startX,
                0,
                (int) velocity,
                0,
                -itemWidth * 10,
                itemWidth * 10,
                0,
                0);
        invalidate();
    }

    class FlingOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Asks the parent not to intercept this gesture, so a scrolling container does not
            // take the horizontal drag.
            if (disallowInterceptTouch) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            // Any new touch cancels a running snap or fling and restarts tracking from this x.
            resetScroll();
            lastTouchX = e.getX();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            resetScroll();
            startFling(scrollOffset, velocityX);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            lastTouchX = e.getX();
            // Resets baseOffset to the center slot before snapping any leftover offset.
            baseOffset = centerScrollX;
            snapToNearest();
            return true;
        }
    }

    /**
     * Drops any leftover offset and animation, then notifies the listener even when the position
     * has not changed.
     */
    private void settleSelection() {
        scrollOffset = 0;
        resetScroll();

        if (onSelectedListener != null) {
            onSelectedListener.onSelected(this, selectedPosition);
        }
    }

    private void notifyIfSelectionChanged() {
        if (lastNotifiedPosition != selectedPosition) {
            lastNotifiedPosition = selectedPosition;
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(this, lastNotifiedPosition);
            }
        }
    }

    /**
     * 获得数据的对象
     *
     * @return 数据
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * 数据的设置
     *
     * @param data 设置的数据
     */
    public void setData(List<? extends T> data) {
        // A null list becomes an empty one. The selection resets to the middle index, for example
        // 4 for 8 items or 0 for an empty list.
        if (data == null) {
            mData = new ArrayList<T>();
        } else {
            mData = (List<T>) data;
        }
        selectedPosition = mData.size() / 2;
        invalidate();
    }

    /**
     * 获得被选取数据的对象
     *
     * @return 被选取的数据对象
     */
    public T getSelectedItem() {
        return mData.get(selectedPosition);
    }

    /**
     * 获得被选中的位
     *
     * @return 位置
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 设置被选中的位
     *
     * @param position 被选中的位
     */
    public void setSelectedPosition(int position) {
        // Out-of-range and unchanged positions are ignored. Otherwise settleSelection notifies the
        // listener at once.
        if (position < 0 || position > mData.size() - 1 || position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        invalidate();
        settleSelection();
    }

    /**
     * 监听器的设置
     *
     * @param listener 监听器
     */
    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    /**
     * 获得监听器对象
     *
     * @return 获得监听对象
     */
    public OnSelectedListener getListener() {
        return onSelectedListener;
    }

    /**
     * 检测，是否停止拦截事件
     *
     * @return true或false
     */
    public boolean isDisallowInterceptTouch() {
        return disallowInterceptTouch;
    }

    /**
     * 获得可视化项的总和
     *
     * @return 可视化项的总和
     */
    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    /**
     * 设置可视化属性
     *
     * @param visibleItemCount 可视化属性总和
     */
    public void setVisibleItemCount(int visibleItemCount) {
        // Recomputes the slot width at once. centerIndex is derived only while it is still unset,
        // so an earlier center is kept.
        this.visibleItemCount = visibleItemCount;
        recalculateLayout();
        invalidate();
    }

    /**
     * 设置，是否停止事件拦截
     *
     * @param disallowInterceptTouch 是否停止事件拦截
     */
    public void setDisallowInterceptTouch(boolean disallowInterceptTouch) {
        this.disallowInterceptTouch = disallowInterceptTouch;
    }

    protected int getItemWidth() {
        return itemWidth;
    }

    /**
     * 设置中间位置属性
     *
     * @param centerPosition 中间位置属性
     */
    public void setCenterPosition(int centerPosition) {
        // Clamps the center into the range 0 to visibleItemCount - 1; with three visible items, 5
        // becomes 2.
        if (centerPosition < 0) {
            this.centerIndex = 0;
        } else if (centerPosition >= visibleItemCount) {
            this.centerIndex = visibleItemCount - 1;
        } else {
            this.centerIndex = centerPosition;
        }
        centerOffset = centerIndex * viewHeight;
        centerScrollX = centerIndex * itemWidth;
        baseOffset = centerScrollX;
        invalidate();
    }

    /**
     * 设置可视化属性
     *
     * @param visibility 可视化属性
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Becoming visible snaps away any offset left over from an interrupted drag.
        if (visibility == VISIBLE) {
            snapToNearest();
        }
    }
}
