/*
 * Snaps horizontal LinearLayoutManager lists to the start or end padded edge, shifted by offset,
 * and turns a fling into a jump of several items with a velocity-dependent duration and Bezier
 * easing. During a fling the library calls findTargetSnapPosition. That method converts velocityX
 * into a density-scaled velocity and derives a page limit, scrollPage, from it. It then estimates
 * how many items the fling would cover and clamps that estimate to the limit. The snap scroller
 * from createSnapScroller later reads the stored velocity and scrollPage to build its duration and
 * interpolator, so findTargetSnapPosition must run first. Only the horizontal axis is computed,
 * and vertical deltas are always 0.
 */
package com.huawei.wallet.customview.recyclerview;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;
import com.huawei.wallet.commonbase.log.LogC;

import java.math.BigDecimal;

public class GravitySnapHelper extends LinearSnapHelper {
    /**
     * Terms of calculateScrollDuration in milliseconds: this base value, plus
     * SCROLL_DURATION_LINEAR per page, minus SCROLL_DURATION_QUADRATIC per page squared.
     */
    public static final int SCROLL_DURATION_BASE = 642;
    /**
     * The first Bezier control point starts at x1 = INTERPOLATOR_BASE_X1 + INTERPOLATOR_SLOPE *
     * velocity and is then clamped to at most INTERPOLATOR_MAX_X1.
     */
    public static final double INTERPOLATOR_SLOPE = -0.01d;
    public static final float INTERPOLATOR_BASE_X1 = 0.31f;
    public static final float INTERPOLATOR_MAX_X1 = 0.3f;
    public static final float INTERPOLATOR_X2 = 1.0f;
    /**
     * updateVelocity scales the fling velocity by the device densityDpi divided by this value.
     */
    public static final int BASE_DENSITY_DPI = 373;
    public static final String TAG = "GravitySnapHelper";
    public static final float DEFAULT_SNAP_DISTANCE = 1.0f;
    public static final float MILLISECONDS_PER_INCH = 40.0f;
    public static final int MAX_SCROLL_LEVEL = 5;
    public static final float VELOCITY_UNIT = 1000.0f;
    public static final double MIN_PAGE_BOOST_VELOCITY = 0.6d;
    public static final double MAX_PAGE_BOOST_VELOCITY = 1.5d;
    public static final int SCROLL_DURATION_LINEAR = 216;
    public static final int SCROLL_DURATION_QUADRATIC = 34;

    public OrientationHelper horizontalHelper;
    public RecyclerView recyclerView;
    /**
     * Largest number of items one fling may move. findTargetSnapPosition sets it on each fling,
     * and the snap scroller reads it to choose the duration.
     */
    public int scrollPage;
    /**
     * velocityX divided by 1000 and scaled by densityDpi / BASE_DENSITY_DPI; it is set on each
     * fling and shapes the Bezier curve.
     */
    public float velocity;
    public boolean snapToEnd;
    public int offset;

    public GravitySnapHelper() {
        this(false);
    }

    public GravitySnapHelper(boolean snapToEnd) {
        this(snapToEnd, 0);
    }

    public GravitySnapHelper(boolean snapToEnd, int offset) {
        this.snapToEnd = snapToEnd;
        this.offset = offset;
    }

    /**
     * Estimates the average item size along the axis from the attached children. It takes the span
     * from the smaller start to the larger end of the lowest- and highest-position children, then
     * divides by the number of positions they cover. It returns 1 when there are no children, when
     * no child has a position, or when the span is 0. Example: positions 3 to 6 spanning 0 to 1200
     * give 300.
     */
    private float computeDistancePerChild(RecyclerView.LayoutManager manager, OrientationHelper helper) {
        int childCount = manager.getChildCount();
        if (childCount == 0) {
            return DEFAULT_SNAP_DISTANCE;
        }
        View minPositionView = null;
        View maxPositionView = null;
        int minPosition = Integer.MAX_VALUE;
        int maxPosition = Integer.MIN_VALUE;
        for (int index = 0; index < childCount; index++) {
            View child = manager.getChildAt(index);
            int position = manager.getPosition(child);
            if (position != -1) {
                if (position < minPosition) {
                    minPosition = position;
                    minPositionView = child;
                }
                if (position > maxPosition) {
                    maxPosition = position;
                    maxPositionView = child;
                }
            }
        }
        if (minPositionView == null || maxPositionView == null) {
            return DEFAULT_SNAP_DISTANCE;
        }
        int min = Math.min(helper.getDecoratedStart(minPositionView), helper.getDecoratedStart(maxPositionView));
        int distance = Math.max(helper.getDecoratedEnd(minPositionView), helper.getDecoratedEnd(maxPositionView)) - min;
        if (distance == 0) {
            return DEFAULT_SNAP_DISTANCE;
        }
        return distance * 1.0f / ((maxPosition - minPosition) + 1);
    }

    /**
     * Start snapping gives the distance to the padded start minus offset; end snapping gives the
     * distance to the padded end plus offset, so the item always rests offset pixels inside the
     * edge.
     */
    private int computeSnapDistance(View view, OrientationHelper helper) {
        return this.snapToEnd ? (helper.getDecoratedEnd(view) - helper.getEndAfterPadding()) + this.offset : (helper.getDecoratedStart(view) - helper.getStartAfterPadding()) - this.offset;
    }

    /**
     * Returns null when nothing is visible, when the last item is fully visible, or when the first
     * visible item has no view. For end snapping, the first item's visible part is the total space
     * minus its start; for start snapping, it is its end. Example: size 600 and an end of 400 give
     * 0.67, which keeps the first item.
     */
    private View findSnapCandidateView(RecyclerView.LayoutManager manager, OrientationHelper helper) {
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) manager;
            int findFirstVisibleItemPosition = linearManager.findFirstVisibleItemPosition();
            if (findFirstVisibleItemPosition == -1 || linearManager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                return null;
            }
            View findViewByPosition = manager.findViewByPosition(findFirstVisibleItemPosition);
            if (findViewByPosition == null) {
                return null;
            }
            float visibleSize;
            float measurement;
            if (this.snapToEnd) {
                visibleSize = ((float) helper.getTotalSpace()) - helper.getDecoratedStart(findViewByPosition);
                measurement = (float) helper.getDecoratedMeasurement(findViewByPosition);
            } else {
                visibleSize = (float) helper.getDecoratedEnd(findViewByPosition);
                measurement = (float) helper.getDecoratedMeasurement(findViewByPosition);
            }
            // Snap to the first view while more than half of it is visible, otherwise to the next one
            if (visibleSize / measurement > 0.5f) {
                return findViewByPosition;
            }
            return manager.findViewByPosition(findFirstVisibleItemPosition + 1);
        }
        return null;
    }

    /**
     * Rebuilt whenever the cached helper belongs to a different layout manager, so reattaching to
     * another manager never measures against stale state.
     */
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (this.horizontalHelper == null || this.horizontalHelper.getLayoutManager() != layoutManager) {
            this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return this.horizontalHelper;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View view) {
        int[] distances = new int[2];
        // Only x is computed, and dy stays 0 even for lists that scroll vertically.
        if (layoutManager.canScrollHorizontally()) {
            distances[0] = computeSnapDistance(view, getHorizontalHelper(layoutManager));
        } else {
            distances[0] = 0;
        }
        return distances;
    }

    @Override
    @Nullable
    public LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        // Returning null makes the library skip the fling snap for managers that cannot provide a
        // scroll vector.
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return new LinearSmoothScroller(this.recyclerView.getContext()) {
                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // 40 ms per inch of travel: the time per pixel is 40 divided by the screen
                    // density in dots per inch, the same value as MILLISECONDS_PER_INCH.
                    return 40.0f / ((float) displayMetrics.densityDpi);
                }

                @Override
                public void onTargetFound(View targetView, RecyclerView.State state, Action out) {
                    int[] calculateDistanceToFinalSnap = GravitySnapHelper.this.calculateDistanceToFinalSnap(GravitySnapHelper.this.recyclerView.getLayoutManager(), targetView);
                    int dx = calculateDistanceToFinalSnap[0];
                    int dy = calculateDistanceToFinalSnap[1];
                    int duration = GravitySnapHelper.this.calculateScrollDuration(GravitySnapHelper.this.scrollPage);
                    if (duration > 0) {
                        out.update(dx, dy, duration, GravitySnapHelper.this.createBezierInterpolator(duration, dx));
                    }
                }
            };
        }
        return null;
    }

    /**
     * Maps the scaled velocity to a page limit. Values in [0.6, 1.5) are first raised by 1 so
     * moderate flings reach at least one item. Example: 1.0 becomes 2.0, giving 0.66 + 0.04 =
     * 0.70, which rounds to 1; 0.5 gives 0.1675, which rounds to 0. Building BigDecimal values
     * from the float strings keeps the decimal constants exact.
     */
    public final int calculateScrollPage(float f) {
        if (((double) f) >= 0.6d && ((double) f) < 1.5d) {
            f += 1.0f;
        }
        // scrollPage = round(|0.33 * f| + 0.01 * f * f)
        int round = (int) Math.round(new BigDecimal(Float.toString(0.33f)).multiply(new BigDecimal(Float.toString(f))).abs().add(new BigDecimal("0.01").multiply(new BigDecimal(Float.toString(f))).multiply(new BigDecimal(Float.toString(f)))).doubleValue());
        LogC.infoWithFlag(TAG, "calculateScrollPage scrollPage---" + round, false);
        return round;
    }

    /**
     * Converts the library's predicted fling distance from calculateScrollDistance into an item
     * count by dividing by the average item size and rounding toward zero. Example: 1500 px with
     * 300 px items gives 5, and -1100 px gives -3.
     */
    public final int estimateNextPositionDiffForFling(RecyclerView.LayoutManager layoutManager, OrientationHelper helper, int velocityX, int velocityY) {
        int[] distances = calculateScrollDistance(velocityX, velocityY);
        float computeDistancePerChild = computeDistancePerChild(layoutManager, helper);
        if (computeDistancePerChild <= 0.0f) {
            return 0;
        }
        return (int) ((distances[0] > 0 ? Math.floor(distances[0] / computeDistancePerChild) : Math.ceil(distances[0] / computeDistancePerChild)));
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return findSnapCandidateView(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager manager, int velocityX, int velocityY) {
        if (!(manager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return -1;
        }
        int itemCount = manager.getItemCount();
        if (itemCount == 0) {
            return -1;
        }
        View findSnapView = findSnapView(manager);
        if (findSnapView == null) {
            return -1;
        }
        int position = manager.getPosition(findSnapView);
        if (position == -1) {
            return -1;
        }
        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider = (RecyclerView.SmoothScroller.ScrollVectorProvider) manager;
        PointF computeScrollVectorForPosition = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (computeScrollVectorForPosition == null) {
            return -1;
        }
        int positionDiff = 0;
        this.velocity = updateVelocity(velocityX);
        this.scrollPage = calculateScrollPage(this.velocity);
        if (manager.canScrollHorizontally()) {
            positionDiff = estimateNextPositionDiffForFling(manager, getHorizontalHelper(manager), velocityX, 0);
            int maxDiff = this.scrollPage;
            if (positionDiff > maxDiff) {
                positionDiff = maxDiff;
            }
            if (positionDiff < (-maxDiff)) {
                positionDiff = -maxDiff;
            }
            if (computeScrollVectorForPosition.x < 0.0f) {
                positionDiff = -positionDiff;
            }
        }
        // A zero difference, including the case where scrollPage is 0, reports no target; the
        // library's snapFromFling then returns false and RecyclerView flings normally.
        if (positionDiff == 0) {
            return -1;
        }
        int targetPosition = position + positionDiff;
        if (targetPosition < 0) {
            targetPosition = 0;
        }
        return targetPosition < itemCount ? targetPosition : itemCount - 1;
    }

    /**
     * Builds the easing control points (x1, y1, 0.3, 1). y1 = velocity * x1 * duration / dx makes
     * the starting slope y1/x1 equal velocity * duration / dx. When y1 exceeds 1, y1 is capped at
     * 1 and x1 is recomputed from it; x1 is finally clamped to [0, 0.3]. Example: velocity 2,
     * duration 938 and dx 1000 give x1 0.29 and y1 about 0.54.
     */
    public final HwCubicBezierInterpolator createBezierInterpolator(int duration, int dx) {
        float x1 = (float) ((((double) this.velocity) * INTERPOLATOR_SLOPE) + INTERPOLATOR_BASE_X1);
        float y1 = this.velocity * x1 * ((float) duration) / ((float) dx);
        if (y1 > 1.0f) {
            x1 = ((float) dx) / (this.velocity * ((float) duration));
            y1 = 1.0f;
        }
        if (x1 < 0.0f) {
            x1 = 0.0f;
        } else if (x1 > INTERPOLATOR_MAX_X1) {
            x1 = INTERPOLATOR_MAX_X1;
        }
        return new HwCubicBezierInterpolator(x1, y1, INTERPOLATOR_MAX_X1, 1.0f);
    }

    /**
     * Duration in ms is 642 + 216n - 34n², where n is the absolute value of scrollPage capped at
     * 5. Examples: n = 0 gives 642, n = 2 gives 938, n = 3 gives 984, and n = 5 gives 872.
     */
    public final int calculateScrollDuration(int scrollPage) {
        int abs = Math.abs(scrollPage);
        if (abs > 5) {
            abs = 5;
        }
        return ((abs * 216) - (abs * 34 * abs)) + 642;
    }

    /**
     * Computes velocityX / 1000, which is pixels per millisecond, times densityDpi / 373. Example:
     * 3000 on a 480 dpi screen gives about 3.86. It reads the context of the attached
     * RecyclerView, so the helper must be attached.
     */
    public final float updateVelocity(int velocityX) {
        float screenVelocity = ((new BigDecimal(Float.toString((float) velocityX)).divide(new BigDecimal(Float.toString(1000.0f))).multiply(new BigDecimal(Float.toString(1.0f))).floatValue() * ((float) this.recyclerView.getContext().getResources().getDisplayMetrics().densityDpi)) / ((float) 373));
        LogC.infoWithFlag(TAG, "updateVelocity screenVelocity---" + screenVelocity, false);
        return screenVelocity;
    }
}
