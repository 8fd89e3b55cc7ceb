/*
 * Tracks whether one view is on screen and how much of it can be seen, and reports each check to a
 * subclass together with the time since the opposite state. checkVisibility does the work: it
 * measures the view's visible share, optionally subtracts what an overlaying coveringView and a
 * shown navigation bar hide, then calls onVisible or onHidden and stamps visibleSince or
 * hiddenSince. onScrollChanged runs one full check for each scroll callback it receives.
 * startMonitoring and stopMonitoring reach registerListener and unregisterListener, which only
 * log.
 */
package com.huawei.wallet.customview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * View监听
 *
 */
@Deprecated
public abstract class BaseViewMonitor implements ViewTreeObserver.OnScrollChangedListener {
    public static final String logTag = "BaseViewMonitor";

    // 被监控view
    public View monitoredView;

    // 覆盖view
    public View coveringView;

    // 最近一次显示的时间
    public long visibleSince;

    // 最近一次隐藏的时间
    public long hiddenSince;

    public BaseViewMonitor(View itemView) {
        super();
        monitoredView = itemView;
    }

    /**
     * 判断被监控view是否可见及被遮挡的程度
     */
    public final void checkVisibility() {
        Rect windowRect = new Rect();

        // Counts as visible only if the view and all its ancestors are shown and some part of it
        // lies in the window; that part, in screen coordinates, lands in windowRect.
        boolean isVisible = monitoredView.isShown() && monitoredView.getGlobalVisibleRect(windowRect);
        int coveredPercent = 0;
        // A zero width or height skips the percentage math, which avoids dividing by zero, and
        // leaves the reported percent at 0.
        int viewArea = monitoredView.getWidth() * monitoredView.getHeight();
        if (isVisible && viewArea > 0) {
            // Share of the full view area that is visible, in whole percent; e.g. a 200x100 view
            // with 200x50 visible gives 50.
            int visibleRect = windowRect.width() * windowRect.height() * 100 / viewArea;
            coveredPercent = visibleRect;
            if (coveringView != null) {
                Rect coverRect = new Rect();
                coveringView.getGlobalVisibleRect(coverRect);
                Rect localVisibleRect = new Rect();
                // localVisibleArea is the size of the visible part; the covered area is later
                // subtracted from it.
                monitoredView.getLocalVisibleRect(localVisibleRect);
                int localVisibleArea = localVisibleRect.width() * localVisibleRect.height();
                int coveredArea = getIntersectArea(coverRect, localVisibleArea);
                if (UiUtil.isNavigationBarShown(monitoredView.getContext())) {
                    int shadowHeight = UiUtil.getNavigationBarHeight(monitoredView.getContext());
                    int screenHeight = UiUtil.getScreenHeightByConfig(monitoredView.getContext(), null);
                    int screenWidth = UiUtil.getScreenWidth(monitoredView.getContext(), null);
                    // The navigation bar is modeled as a full-width strip of its own height at the
                    // bottom of the screen and its overlap is added to the covered area.
                    Rect mock = new Rect(0, screenHeight - shadowHeight, screenWidth, screenHeight);
                    coveredArea += getIntersectArea(mock, localVisibleArea);
                }
                // isCovered only drives a log line; subclasses learn about covering through the
                // percentage alone.
                boolean isCovered = coveredArea == localVisibleArea;
                if (isCovered) {
                    LogC.debug(logTag, "covered, covered by view ");
                }
                // Replaces the visible share with what remains after covering; e.g. a visible area
                // of 10000 out of 20000 with 4000 covered gives (10000-4000)*100/20000 = 30.
                int remainedPercent = (localVisibleArea - coveredArea) * 100 / viewArea;
                coveredPercent = remainedPercent;
                LogC.debug(logTag, "covered, areaPercentage " + monitoredView + " = " + remainedPercent);
            }
        }
        // 判断view最后是被隐藏还是被显示
        if (isVisible) {
            long curTime = System.currentTimeMillis();
            // Before the first hide hiddenSince is still 0, so the first delta equals the current
            // epoch time in ms; the same holds for visibleSince in the hidden branch.
            long diff = curTime - hiddenSince;
            visibleSince = curTime;
            onVisible(diff, coveredPercent);
        } else {
            long curTime = System.currentTimeMillis();
            long diff = curTime - visibleSince;
            hiddenSince = curTime;
            onHidden(diff);
        }
    }

    /**
     * 获取被监控view与区域相交的面积
     *
     * @param targetRect 区域
     * @param viewArea 面积
     * @return 相交面积，不相交时为0
     */
    public final int getIntersectArea(Rect targetRect, int viewArea) {
        if (!targetRect.isEmpty()) {
            Rect bodyRect = new Rect();
            // The view's visible rect is fetched again in screen coordinates, the same space as
            // the target rects passed in.
            monitoredView.getGlobalVisibleRect(bodyRect);
            // Rect.intersect shrinks bodyRect to the overlap and returns false when the two don't
            // overlap, which yields 0.
            if (bodyRect.intersect(targetRect)) {
                return bodyRect.width() * bodyRect.height();
            }
        }
        return 0;
    }

    public void startMonitoring() {
        registerListener(monitoredView);
    }

    public void stopMonitoring() {
        unregisterListener(monitoredView);
    }

    /**
     * view隐藏
     *
     * @param hiddenDelta 距上次显示的时长
     */
    public abstract void onHidden(long hiddenDelta);

    /**
     * view显示
     *
     * @param visibleDelta 距上次隐藏的时长
     * @param coveredPercent 可见面积百分比
     */
    public abstract void onVisible(long visibleDelta, int coveredPercent);

    /**
     * 注册监听（仅记录日志）
     *
     * @param itemView 被监控view
     */
    public final void registerListener(View itemView) {
        LogC.debug(logTag, "registerListener");
    }

    public void setCoveringView(View coveringView) {
        this.coveringView = coveringView;
    }

    /**
     * 注销监听（仅记录日志）
     *
     * @param itemView 被监控view
     */
    public final void unregisterListener(View itemView) {
        LogC.debug(logTag, "unregisterListener");
    }

    @Override
    public void onScrollChanged() {
        // Each scroll callback received once this object is added as a listener runs a full check
        // and fires exactly one of the two callbacks.
        checkVisibility();
    }
}
