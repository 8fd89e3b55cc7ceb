/*
 * Snaps a RecyclerView that uses a LinearLayoutManager so that one item lines up with either the
 * start edge or the end edge of the padded area, shifted by an extra pixel offset. After a drag,
 * findSnapView picks the item to settle on, and calculateDistanceToFinalSnap turns that item into
 * an x/y scroll delta. For horizontal lists, onFling replaces the library fling: flings faster
 * than flingThreshold jump about a page, and slower ones move one item. The fling and scroll paths
 * share the RecyclerView reference saved by attachToRecyclerView and return false until the helper
 * is attached. The two orientation helpers are created on first use and then kept.
 */
package com.huawei.wallet.customview.recyclerview;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;

public class GallerySnapHelper extends LinearSnapHelper {
    public static final String TAG = "GallerySnapHelper";

    /**
     * Absolute fling velocity, in the pixels per second that RecyclerView passes to onFling, above
     * which a fling moves by a page instead of by one item.
     */
    public static final int DEFAULT_FLING_THRESHOLD = 2000;

    /**
     * Created on first use by getVerticalHelper and reused afterwards; it is not rebuilt when a
     * different layout manager is passed later.
     */
    public OrientationHelper verticalHelper;

    public OrientationHelper horizontalHelper;
    public int flingThreshold = DEFAULT_FLING_THRESHOLD;
    /**
     * Set by attachToRecyclerView. While it is null, onFling, the page-back jump and
     * smoothScrollToSnapView all return false without scrolling.
     */
    public RecyclerView recyclerView;
    /**
     * When true, targets are aligned to the end edge and onFling swaps which velocity sign means
     * forward; when false, targets are aligned to the start edge.
     */
    public boolean snapToEnd = false;
    /**
     * Pixel gap kept inside the aligned edge: it is subtracted from start distances and added to
     * end distances, so with 16 the snapped item rests 16 px in from whichever edge is used.
     */
    public int offset = 0;

    public GallerySnapHelper() {
    }

    public GallerySnapHelper(boolean snapToEnd) {
        this.snapToEnd = snapToEnd;
    }

    public GallerySnapHelper(boolean snapToEnd, int offset) {
        this.snapToEnd = snapToEnd;
        this.offset = offset;
    }

    /**
     * Returns how far to scroll so the view's decorated end sits offset pixels before the padded
     * end. Example: end 1100, padded end 1000 and offset 16 give 116; after scrolling, the end is
     * at 984.
     */
    public final int distanceToEnd(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View view, OrientationHelper helper) {
        LogC.debug(TAG, "distanceToEnd targetViewDecoratedEnd:" + helper.getDecoratedEnd(view) + "   recyclerViewPaddingEnd:" + helper.getEndAfterPadding());
        return (helper.getDecoratedEnd(view) - helper.getEndAfterPadding()) + getOffset();
    }

    /**
     * Builds the {dx, dy} pair for end alignment; an axis the layout manager cannot scroll gets 0,
     * so the snap only moves along the list's own direction.
     */
    public final int[] calculateEndDistances(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View view) {
        int[] distances = new int[2];
        OrientationHelper helper;
        if (layoutManager.canScrollHorizontally()) {
            helper = getHorizontalHelper(layoutManager);
            distances[0] = distanceToEnd(layoutManager, view, helper);
        } else {
            distances[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            helper = getVerticalHelper(layoutManager);
            distances[1] = distanceToEnd(layoutManager, view, helper);
        } else {
            distances[1] = 0;
        }
        return distances;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // The superclass installs its scroll and fling listeners and throws IllegalStateException
        // if the view already has a fling listener; the view is kept afterwards for the custom
        // fling paths, and null clears it.
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Start-edge counterpart of calculateEndDistances, with 0 on any axis that cannot scroll.
     */
    public final int[] calculateStartDistances(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View view) {
        int[] distances = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            distances[0] = distanceToStart(view, getHorizontalHelper(layoutManager));
        } else {
            distances[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            distances[1] = distanceToStart(view, getVerticalHelper(layoutManager));
        } else {
            distances[1] = 0;
        }
        return distances;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View view) {
        // The library calls this with the view from findSnapView when a drag settles, and
        // smoothScrollToSnapView uses it for flings, so both paths share the same edge and offset.
        if (this.snapToEnd) {
            return calculateEndDistances(layoutManager, view);
        }
        return calculateStartDistances(layoutManager, view);
    }

    /**
     * Example: a decorated start of 250, a padded start of 24 and an offset of 16 give 210, after
     * which the item starts at 40, that is 16 px inside the padding.
     */
    public final int distanceToStart(View view, OrientationHelper helper) {
        int decoratedStart = helper.getDecoratedStart(view);
        int startAfterPadding = helper.getStartAfterPadding();
        LogC.debug(TAG, "distanceToStart targetViewDecoratedStart:" + decoratedStart + "   recyclerViewPaddingStart:" + startAfterPadding);
        return (decoratedStart - startAfterPadding) - getOffset();
    }

    /**
     * Picks the view to end-align among LinearLayoutManager children and returns null, meaning no
     * snap, when nothing is visible or the last item is already fully visible. Starting from the
     * first visible item, it measures moveGap, how far that item's decorated end lies past the
     * layout manager's width. If moveGap is negative or exceeds half the item's size, the next
     * position is used instead.
     */
    public final View findEndView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            boolean isLastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() + -1;
            if (findFirstVisibleItemPosition == -1 || isLastItem) {
                LogC.infoWithFlag(TAG, "findEndView firstChild" + findFirstVisibleItemPosition + " isLastItem:" + isLastItem, false);
                return null;
            }
            View findViewByPosition = layoutManager.findViewByPosition(findFirstVisibleItemPosition);
            int width = layoutManager.getWidth();
            // Example: width 1080, item end 1400 and size 600 give a moveGap of 320, which is more
            // than 300, so the next item is chosen; an end of 1300 gives 220 and keeps the first
            // item.
            int moveGap = helper.getDecoratedEnd(findViewByPosition) - width;
            LogC.debugWithFlag(TAG, "findEndView moveGap:" + moveGap + " half:" + (helper.getDecoratedMeasurement(findViewByPosition) / 2), false);
            int half = helper.getDecoratedMeasurement(findViewByPosition) / 2;
            if (moveGap > half || moveGap < 0) {
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    LogC.infoWithFlag(TAG, "findEndView last", false);
                    return null;
                }
                LogC.infoWithFlag(TAG, "findEndView next", false);
                findViewByPosition = layoutManager.findViewByPosition(findFirstVisibleItemPosition + 1);
            }
            return findViewByPosition;
        }
        // Managers that are not LinearLayoutManager fall back to LinearSnapHelper's choice of the
        // child closest to the center.
        return super.findSnapView(layoutManager);
    }

    /**
     * Picks the view to start-align, with the same null cases as findEndView. The first visible
     * item is kept while its decorated end is positive and at least half its measured size;
     * otherwise the next position is returned. Example: with size 600, an end of 350 keeps the
     * item and an end of 250 moves on to the next one.
     */
    public final View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            boolean isLastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() + -1;
            if (findFirstVisibleItemPosition == -1 || isLastItem) {
                LogC.infoWithFlag(TAG, "findStartView firstChild" + findFirstVisibleItemPosition + " isLastItem:" + isLastItem, false);
                return null;
            }
            View findViewByPosition = layoutManager.findViewByPosition(findFirstVisibleItemPosition);
            if (helper.getDecoratedEnd(findViewByPosition) >= helper.getDecoratedMeasurement(findViewByPosition) / 2 && helper.getDecoratedEnd(findViewByPosition) > 0) {
                return findViewByPosition;
            }
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                LogC.infoWithFlag(TAG, "findStartView last", false);
                return null;
            }
            LogC.infoWithFlag(TAG, "findStartView next", false);
            return layoutManager.findViewByPosition(findFirstVisibleItemPosition + 1);
        }
        return super.findSnapView(layoutManager);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Chooses the end or start picker and passes the helper for the scroll axis; a manager
        // that cannot scroll horizontally is treated as vertical. A null result tells the library
        // not to snap.
        if (layoutManager instanceof LinearLayoutManager) {
            if (this.snapToEnd) {
                if (layoutManager.canScrollHorizontally()) {
                    return findEndView(layoutManager, getHorizontalHelper(layoutManager));
                }
                return findEndView(layoutManager, getVerticalHelper(layoutManager));
            } else if (layoutManager.canScrollHorizontally()) {
                return findStartView(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return findStartView(layoutManager, getVerticalHelper(layoutManager));
            }
        }
        return super.findSnapView(layoutManager);
    }

    public int getOffset() {
        return this.offset;
    }

    /**
     * Cached after the first call, so later calls return the same helper whatever manager is
     * passed.
     */
    public final OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (this.horizontalHelper == null) {
            this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return this.horizontalHelper;
    }

    public final OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (this.verticalHelper == null) {
            this.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return this.verticalHelper;
    }

    public int getFlingThreshold() {
        return this.flingThreshold;
    }

    public boolean isSnapToEnd() {
        return this.snapToEnd;
    }

    /**
     * Only the magnitude of velocity matters here; the caller has already chosen the direction.
     */
    public final boolean onBackFling(@NonNull RecyclerView.LayoutManager layoutManager, int velocity) {
        if (Math.abs(velocity) > this.flingThreshold) {
            return onBackFlingByPage(layoutManager);
        }
        return onBackFlingOneItem(layoutManager);
    }

    /**
     * Snaps the item before the first visible one, clamped to position 0, with a linear
     * interpolator. It returns false when that position has no laid-out view, because
     * smoothScrollToSnapView needs the view to measure its distance.
     */
    public final boolean onBackFlingOneItem(@NonNull RecyclerView.LayoutManager layoutManager) {
        int findFirstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        int targetChild = findFirstVisibleItemPosition - 1;
        LogC.infoWithFlag(TAG, "onBackFling firstChild:" + findFirstVisibleItemPosition + " targetChild:" + targetChild, false);
        if (targetChild < 0) {
            targetChild = 0;
        }
        return smoothScrollToSnapView(layoutManager, targetChild, new LinearInterpolator());
    }

    /**
     * Jumps back about one visible page with RecyclerView.smoothScrollToPosition instead of the
     * offset-aware distance math. The page size is last visible minus first visible minus one:
     * first 10 and last 14 give 3 and a target of 7. Targets below 0 become 0, and the method
     * returns true whenever the helper is attached.
     */
    public final boolean onBackFlingByPage(@NonNull RecyclerView.LayoutManager layoutManager) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return false;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int itemCountPerPage = (findLastVisibleItemPosition - findFirstVisibleItemPosition) - 1;
        int targetChild = findFirstVisibleItemPosition - itemCountPerPage;
        LogC.infoWithFlag(TAG, "onBackFling lastChild:" + findLastVisibleItemPosition + " firstChild:" + findFirstVisibleItemPosition, false);
        LogC.infoWithFlag(TAG, "onBackFling targetChild:" + targetChild + " itemCountPerPageCount:" + itemCountPerPage, false);
        if (targetChild < 0) {
            targetChild = 0;
        }
        this.recyclerView.smoothScrollToPosition(targetChild);
        return true;
    }

    public final boolean onForwardFling(@NonNull RecyclerView.LayoutManager layoutManager, int velocity) {
        if (Math.abs(velocity) > this.flingThreshold) {
            return onForwardFlingByPage(layoutManager);
        }
        return onForwardFlingOneItem(layoutManager);
    }

    /**
     * Returns false without scrolling when the last item is already fully visible; otherwise it
     * snaps the item after the first visible one.
     */
    public final boolean onForwardFlingOneItem(@NonNull RecyclerView.LayoutManager layoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        LogC.infoWithFlag(TAG, "onForwardFling firstChild:" + findFirstVisibleItemPosition, false);
        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            LogC.infoWithFlag(TAG, "findEndView last", false);
            return false;
        }
        int targetChild = findFirstVisibleItemPosition + 1;
        return smoothScrollToSnapView(layoutManager, targetChild, new LinearInterpolator());
    }

    /**
     * Snaps the last visible item, which may be only partly shown; passing a null interpolator
     * makes RecyclerView use its default easing.
     */
    public final boolean onForwardFlingByPage(@NonNull RecyclerView.LayoutManager layoutManager) {
        int findLastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        LogC.infoWithFlag(TAG, "onForwardFling lastChild:" + findLastVisibleItemPosition, false);
        return smoothScrollToSnapView(layoutManager, findLastVisibleItemPosition, null);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        LogC.info(TAG, "onFling");
        if (this.recyclerView == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        boolean isLastItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() + -1;
        if (isLastItem) {
            LogC.infoWithFlag(TAG, "onFling isLastItem:" + isLastItem, false);
            return false;
        } else if (layoutManager.canScrollHorizontally()) {
            LogC.info(TAG, "onFling velocityX：" + velocityX);
            if (this.snapToEnd) {
                if (velocityX >= 0) {
                    return onBackFling(layoutManager, velocityX);
                }
                return onForwardFling(layoutManager, velocityX);
            } else if (velocityX >= 0) {
                return onForwardFling(layoutManager, velocityX);
            } else {
                return onBackFling(layoutManager, velocityX);
            }
        } else {
            LogC.infoWithFlag(TAG, "onFling super.onFling", false);
            return super.onFling(velocityX, velocityY);
        }
    }

    /**
     * Scrolls so the view at position reaches its snapped place, using the RecyclerView that
     * attachToRecyclerView stored. Returns false when the helper is detached, when the position
     * has no laid-out view, or when both deltas are already 0, which lets the fling callers report
     * the fling as not handled.
     */
    public final boolean smoothScrollToSnapView(@NonNull RecyclerView.LayoutManager layoutManager, int position, @Nullable Interpolator interpolator) {
        if (this.recyclerView == null) {
            return false;
        }
        View findViewByPosition = layoutManager.findViewByPosition(position);
        if (findViewByPosition == null) {
            LogC.infoWithFlag(TAG, "onSmoothScrollByInterpolator snapView == null", false);
            return false;
        }
        int[] calculateDistanceToFinalSnap = calculateDistanceToFinalSnap(layoutManager, findViewByPosition);
        int dx = calculateDistanceToFinalSnap[0];
        if (dx == 0 && calculateDistanceToFinalSnap[1] == 0) {
            return false;
        }
        this.recyclerView.smoothScrollBy(dx, calculateDistanceToFinalSnap[1], interpolator);
        return true;
    }

    /**
     * Only the next distance computation uses the new offset; setting it does not start a scroll.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSnapToEnd(boolean snapToEnd) {
        this.snapToEnd = snapToEnd;
    }

    public void setFlingThreshold(int flingThreshold) {
        this.flingThreshold = flingThreshold;
    }
}
