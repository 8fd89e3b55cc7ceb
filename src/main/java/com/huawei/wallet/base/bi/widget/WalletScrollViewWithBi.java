/*
 * Scroll view that detects when a user drag starts and ends by reading ScrollView's private
 * mIsBeingDragged field through reflection on every scroll change. Direction changes are counted
 * only while a drag is active. When a drag begins, the drag clock restarts. On the first scroll
 * change after it ends, the drag's length is added to totalDragDuration and a "scroll" event is
 * reported with that running total and whether the last recorded direction change was upward.
 * hasScrollListener records whether a non-null OnScrollChangeListener has been set.
 */
package com.huawei.wallet.base.bi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.huawei.wallet.base.bi.BusinessBIView;
import com.huawei.wallet.base.bi.util.WidgetReportCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * 可上报的滑动布局
 */
public class WalletScrollViewWithBi extends ScrollView implements BusinessBIView {

    public static final String TAG = "WalletScrollViewWithBi";

    /**
     * Value stored in lastScrollDirection; together with SCROLL_DOWN_DIRECTION and -1, which means
     * no change since the last report.
     */
    public static final int SCROLL_UP_DIRECTION = 1;

    public static final int SCROLL_DOWN_DIRECTION = 2;

    public int upScrollCount;

    public int downScrollCount;

    /**
     * Set at construction and again at each drag start.
     */
    public long scrollStartTime;

    /**
     * Sum over all drags, never reset, so each report carries the total since construction: drags
     * of 800 ms and 1200 ms make the second report send 2000.
     */
    public long totalDragDuration;

    /**
     * SCROLL_UP_DIRECTION, SCROLL_DOWN_DIRECTION or -1.
     */
    public int lastScrollDirection;

    public boolean lastScrollUp = true;

    /**
     * Last value read from the platform's drag flag, kept so the next call can spot a start or
     * end.
     */
    public boolean isBeingDragged;

    public boolean hasScrollListener;

    public boolean validWhenInVisible = false;

    public WalletScrollViewWithBi(Context context) {
        super(context);
        isBeingDragged = false;
        hasScrollListener = false;
        initScrollState();
    }

    public WalletScrollViewWithBi(Context context, AttributeSet attrs) {
        super(context, attrs);
        isBeingDragged = false;
        hasScrollListener = false;
        initScrollState();
    }

    public WalletScrollViewWithBi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isBeingDragged = false;
        hasScrollListener = false;
        initScrollState();
    }

    private void initScrollState() {
        scrollStartTime = System.currentTimeMillis();
        lastScrollDirection = -1;
    }

    private void recordScrollDirection(int currentScrollY, int lastScrollY) {
        // A count is raised only when the direction differs from lastScrollUp. A drag that keeps
        // going the same way as the previous one leaves lastScrollDirection at -1, so its report
        // says not upward.
        if (currentScrollY < lastScrollY && !lastScrollUp) {
            upScrollCount++;
            lastScrollUp = true;
            lastScrollDirection = SCROLL_UP_DIRECTION;
        } else if (currentScrollY > lastScrollY && lastScrollUp) {
            downScrollCount++;
            lastScrollUp = false;
            lastScrollDirection = SCROLL_DOWN_DIRECTION;
        }
    }

    @Override
    public void onWidgetScrollChanged(int l, int t, int oldl, int oldt) {
        // The previous value is saved before the field is re-read, so the two can be compared
        // below.
        boolean wasBeingDragged = isBeingDragged;
        try {
            Field mIsBeingDragged = ScrollView.class.getDeclaredField("mIsBeingDragged");
            // The field's original accessibility is saved so it can be restored right after the
            // read.
            boolean accessible = mIsBeingDragged.isAccessible();
            AccessController.doPrivileged((PrivilegedAction<Void>) () -> makeFieldAccessible(mIsBeingDragged));
            isBeingDragged = mIsBeingDragged.getBoolean(this);
            AccessController.doPrivileged((PrivilegedAction<Void>) () -> setFieldAccessible(mIsBeingDragged, accessible));
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            LogC.errorWithFlag(TAG, "get ScrollView mIsBeingDragged failed", false);
        }

        // Only offsets that change during a drag are counted; scrolling after the flag clears is
        // ignored.
        if (isBeingDragged) {
            recordScrollDirection(t, oldt);
        }

        // The start is taken at the first scroll change that sees the flag set.
        if (!wasBeingDragged && isBeingDragged) {
            scrollStartTime = System.currentTimeMillis();
        }

        // The end is noticed only when a scroll change arrives with the flag cleared; the report
        // then uses the time since scrollStartTime.
        if (!isBeingDragged && wasBeingDragged) {
            // 采集滑动事件
            totalDragDuration += (System.currentTimeMillis() - scrollStartTime);
            WidgetReportCommonUtil.reportScroll(this, totalDragDuration,
                    lastScrollDirection == SCROLL_UP_DIRECTION);
            // Cleared so the next report's direction depends only on changes made during that
            // drag.
            lastScrollDirection = -1;
        }
    }

    /**
     * Returns Void so it fits a PrivilegedAction<Void> lambda; the value is always null.
     */
    public static Void makeFieldAccessible(Field field) {
        field.setAccessible(true);
        return null;
    }

    public static Void setFieldAccessible(Field field, boolean accessible) {
        field.setAccessible(accessible);
        return null;
    }

    public boolean hasScrollListener() {
        return hasScrollListener;
    }

    @Override
    public boolean isFinished() {
        // True after the first counted downward movement during a drag.
        return downScrollCount != 0;
    }

    @Override
    public void setIsValidWhenInVisible(boolean validWhenInVisible) {
        this.validWhenInVisible = validWhenInVisible;
    }

    @Override
    public int getWidgetBIType() {
        return 4;
    }

    @Override
    public boolean getIsValidWhenInVisible() {
        return validWhenInVisible;
    }

    @Override
    public long getValidOpDuration() {
        // Running total of all finished drags in ms.
        return totalDragDuration;
    }

    @Override
    public int getValidOpTimes() {
        return upScrollCount + downScrollCount;
    }

    public int getUpScrollTimes() {
        return upScrollCount;
    }

    public int getDownScrollTimes() {
        return downScrollCount;
    }

    @Override
    public void setOnScrollChangeListener(View.OnScrollChangeListener l) {
        // Once set, the flag stays true; passing null later does not clear it.
        if (l != null) {
            hasScrollListener = true;
        }
        super.setOnScrollChangeListener(l);
    }
}
