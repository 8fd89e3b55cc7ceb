/*
 * Wraps one scrollable body child, and optionally a head child, in a FrameLayout that lets the
 * user drag past the body's edges and then springs the content back by scrolling this layout
 * itself. dispatchTouchEvent routes each gesture: a down stops running animations and reads where
 * they left the offset, moves become damped scroll offsets once the body sits at an edge (with
 * synthetic cancel and down events sent to the children when control passes between them and the
 * layout), and an up or cancel starts the spring back. A GestureDetector catches flings, and
 * NestedFlingRunnable follows each one frame by frame with its own OverScroller. It offers the
 * remaining travel to a nested scrolling parent and hands it to the spring back once the body
 * reaches an edge. computeScroll drives both the spring back helper and the layout's OverScroller,
 * while the per-edge OverScrolled flags, enable flags and flingStartEdge form the state these
 * paths share.
 */
package com.huawei.uikit.hwoverscrolllayout.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.hwoverscrolllayout.utils.HwSpringBackHelper;
import com.huawei.uikit.hwrecyclerview.widget.HwLinearLayoutManager;
import com.huawei.uikit.hwresources.utils.HwWidgetInstantiator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * HwOverScrollLayout is a layout which has the interaction about overscroll.
 */
public class HwOverScrollLayout extends FrameLayout implements NestedScrollingChild2  {

    /**
     * Maximum linkage edge state.
     */
    public static final int MAX_EDGE_STATE = 2;

    public static final int EDGE_SIDE = 2;

    /**
     * Sentinel orientation that matches neither RecyclerView.HORIZONTAL nor RecyclerView.VERTICAL,
     * so computeScrollDirections leaves both scroll flags false when it is chosen.
     */
    public static final int ORIENTATION_NONE = -1;

    /**
     * Used instead of a literal true when the code raises flags such as scrollRequested,
     * skipNextCompute, springBackActive and the OverScrolled flags.
     */
    public static final boolean DEFAULT_ENABLED = true;

    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Top edge state.
     */
    public static final int EDGE_TOP = 0;

    /**
     * Compared with the linkage callback's getEdgeState() on the vertical paths; it has the same
     * value as EDGE_TOP.
     */
    public static final int ORIENTATION_VERTICAL_TOP = 0;

    /**
     * computeScrollDirections reads an orientation equal to this value from the check listener as
     * vertical scrolling, while EDGE_TOP marks horizontal.
     */
    public static final int EDGE_BOTTOM = 1;

    /**
     * Same value as View.OVER_SCROLL_NEVER.
     */
    public static final int OVER_SCROLL_MODE_NEVER = 2;

    public static final String TAG = "HwOverScrollLayout";

    /**
     * Axis argument for a horizontal spring back.
     */
    public static final int SPRING_BACK_AXIS_HORIZONTAL = 1;

    /**
     * updateTouchArea multiplies density by this and divides by it again, so each dp of inset
     * becomes density pixels; at density 3 a 10 dp inset is 30 px.
     */
    public static final float DENSITY_BASE_DPI = 160.0f;

    public static final int DEFAULT_DURATION_MS = 250;

    /**
     * Axis argument for a vertical spring back.
     */
    public static final int SPRING_BACK_AXIS_VERTICAL = 2;

    /**
     * 默认都开启过度滚动和快速滑动
     */
    public boolean topOverScrollEnable = true;

    public boolean bottomOverScrollEnable = true;

    public boolean leftOverScrollEnable = true;

    public boolean rightOverScrollEnable = true;

    /**
     * The OverFling flags gate only the fling paths (startSpringBackByFling and
     * dispatchFlingToSpringBack), while the OverScroll flags gate drag starts through the
     * canStart*OverScroll checks.
     */
    public boolean topOverFlingEnable = true;

    public boolean bottomOverFlingEnable = true;

    public boolean leftOverFlingEnable = true;

    public boolean rightOverFlingEnable = true;

    /**
     * Set while a drag or an interrupted animation has the layout pulled past that edge.
     * handleVerticalMove uses the flag to clamp scrollDeltaY to the edge's sign, and computeScroll
     * clears all four flags once a finished touch has no animation left.
     */
    public boolean topOverScrolled;

    public boolean bottomOverScrolled;

    public boolean leftOverScrolled;

    public boolean rightOverScrolled;

    /**
     * Raised by notifyOverScrollStart so the four zero callbacks fire once per over-scroll; the
     * move handlers lower it again when the offset returns to zero.
     */
    public boolean overScrollReported;

    /**
     * Whether the head child follows the body child, true by default.
     */
    public boolean headChildFollowBody = true;

    /**
     * Linkage with a swipe refresh layout, off by default.
     */
    public boolean linkageWithSwipeRefresh = false;

    public View headChild;

    /**
     * Found among the inflated children in onFinishInflate or given through setBodyChild; with no
     * body child, dispatchTouchEvent falls back to plain FrameLayout dispatch.
     */
    public View bodyChild;

    public HwLinkageViewInfoCallBack linkageViewInfoCallBack;

    public HwSpringBackHelper springBackHelper;

    /**
     * Animates this layout's own scroll offset. computeScroll reads it each frame, and
     * startScrollBy chains from its final position rather than from the current one.
     */
    public OverScroller scroller;

    /**
     * Raised when a touch sequence ends; computeScroll clears the four edge flags and this flag on
     * its first pass with no animation running.
     */
    public boolean springBackActive;

    public NestedFlingRunnable nestedFling;

    public SpringBackRunnable springBackRunnable;

    /**
     * Damped offset the layout is scrolled to during a vertical over-scroll: negative means pulled
     * down from the top edge, positive means pulled up past the bottom, as updateOverScrollFlags
     * maps it.
     */
    public int scrollDeltaY;

    public int scrollDeltaX;

    public int headChildHeight;

    /**
     * Becomes true in checkTouchSlop once the finger travels the scaled touch slop from the down
     * point; no top or bottom over-scroll can start before that.
     */
    public boolean verticalDragging;

    public boolean horizontalDragging;

    public float touchDownY;

    /**
     * Zero means no previous sample, so the next move only records its position instead of
     * producing a delta.
     */
    public float lastTouchY;

    public float touchDownX;

    public float lastTouchX;

    /**
     * Lets the first idle computeScroll after a down that interrupted an animation skip the
     * edge-flag reset.
     */
    public boolean skipNextCompute;

    /**
     * Set by onFling from the fling direction; both fling spring back paths only run when it
     * matches the edge actually reached.
     */
    public FlingStartEdgeDirection flingStartEdge;

    /**
     * First fling velocity of the gesture along the scroll axis. onTouchDown resets it to 0, and
     * onFling stores a value only while it is 0, so later flings in the same gesture keep the
     * first one.
     */
    public float flingVelocity = 0.0f;

    public ViewConfiguration viewConfiguration;

    public boolean verticalScrollable;

    public boolean horizontalScrollable;

    /**
     * Once true, initScrollDirections returns at once, so the scroll directions are worked out a
     * single time for this instance.
     */
    public boolean directionInitialized;

    /**
     * Height for vertical scrolling, width for horizontal scrolling.
     */
    public float scrollAxisLength;

    /**
     * Over-scroll mode the body had before this layout switched it to never, restored when the
     * head child stops scrolling with the body.
     */
    public int bodyOverScrollMode;

    /**
     * Detects fling gestures on this layout.
     */
    public GestureDetector gestureDetector;

    public OverScroller nestedFlingScroller;

    /**
     * Insets in dp; updateTouchArea shrinks the body's screen rect by them at each down, and
     * setBodyChildTouchInsets keeps the Rect object it is given.
     */
    public Rect bodyChildTouchInsets = new Rect(0, 0, 0, 0);

    /**
     * Lowered when a synthetic down has been sent to the children. If it is still false when the
     * touch ends, the up or cancel is passed to the children as ACTION_CANCEL.
     */
    public boolean touchCancelSent = true;

    /**
     * Y of the last synthetic down, which checkEdgeDirection compares with the final touch
     * position.
     */
    public int eventDownY;

    public int eventDownX;

    /**
     * Raised on a down that caught an offset mid-animation and lowered by the first over-scroll
     * move after it.
     */
    public boolean scrollRequested;

    /**
     * When true, dispatchTouchEvent bypasses every step of the over-scroll handling, fling
     * detection included.
     */
    public boolean disallowInterceptTouchEvent;

    /**
     * True when the down lands inside the body child's on-screen rect shrunk by the touch insets;
     * move handling and the nested fling only take part then.
     */
    public boolean touchInHeadArea;

    /**
     * Buffers reused on each nested pre-scroll dispatch instead of allocating per frame.
     */
    public final int[] nestedConsumed = new int[2];

    public final int[] nestedOffsetInWindow = new int[2];

    public NestedScrollingChildHelper nestedScrollingHelper;

    /**
     * Raised by an up or cancel and lowered at the start of each later dispatched event, so
     * onVisibilityChanged can tell that the last gesture ended.
     */
    public boolean pendingTouchCancel = false;

    /**
     * Latest event seen by dispatchTouchEvent, handed to checkEdgeDirection by
     * onVisibilityChanged.
     */
    public MotionEvent lastTouchEvent;

    public HwOnOverScrollListener onOverScrollListener;

    public HwOverScrollCheckListener overScrollCheckListener;

    /**
     * When false and a head child exists, dispatchMoveEvent passes moves straight to the children
     * and restores the body's own over-scroll mode.
     */
    public boolean headChildScrollWithBodyChild;

    public int scrollBarWide;

    /**
     * Listens for fling gestures to start the nested fling.
     */
    public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Records the fling for later spring backs: the first velocity along the scroll axis and
         * the edge the content moves toward. When the down landed inside the body area it also
         * starts NestedFlingRunnable and refills the FlingSplineHelper tables with the same
         * velocity. Returning false leaves the events to the normal dispatch.
         */
        @Override
        public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
            if (motionEvent1 == null || motionEvent2 == null) {
                Log.w(TAG, "onFling: event first or event second is null");
                return false;
            }
            // flingVelocity is 0 only until the first fling after a down, so a second fling in the
            // same gesture does not replace it.
            if (getFlingVelocity(HwOverScrollLayout.this) == 0.0f) {
                HwOverScrollLayout layout = HwOverScrollLayout.this;
                setFlingVelocity(layout, isVerticalScrollable(layout) ? velocityY : velocityX);
            }

            boolean isScrollInnerEdge = isLeftOverScrolled(HwOverScrollLayout.this)
                    || isRightOverScrolled(HwOverScrollLayout.this);
            boolean isOverScrolled = isTopOverScrolled(HwOverScrollLayout.this)
                    || isBottomOverScrolled(HwOverScrollLayout.this) || isScrollInnerEdge;
            // only when not over-scrolled yet
            if (!isOverScrolled) {
                // With a ViewPager body no fling edge is stored and no nested fling starts.
                if (getBodyChildOf(HwOverScrollLayout.this) instanceof ViewPager) {
                    return false;
                }
                // The fling counts as horizontal only when both finger travel and velocity are
                // larger on x; for example dx 120, dy 40, vx -900, vy 300 gives RIGHT, and every
                // other case falls into the vertical branch.
                boolean isHorizontalMove = Math.abs(motionEvent1.getX() - motionEvent2.getX())
                        > Math.abs(motionEvent1.getY() - motionEvent2.getY());
                boolean isHorizontalFling = Math.abs(velocityX) > Math.abs(velocityY);
                if (isHorizontalMove && isHorizontalFling) {
                    // A positive velocityX (finger moving right) maps to LEFT and a positive
                    // velocityY (finger moving down) to TOP: the edge the content is moving
                    // toward.
                    if (velocityX > 0.0f) {
                        setFlingStartEdge(HwOverScrollLayout.this, FlingStartEdgeDirection.LEFT);
                    } else {
                        setFlingStartEdge(HwOverScrollLayout.this, FlingStartEdgeDirection.RIGHT);
                    }
                } else {
                    if (velocityY > 0.0f) {
                        setFlingStartEdge(HwOverScrollLayout.this, FlingStartEdgeDirection.TOP);
                    } else {
                        setFlingStartEdge(HwOverScrollLayout.this, FlingStartEdgeDirection.BOTTOM);
                    }
                }
                // setupFling fills the static spline tables that SpringBackRunnable.start reads
                // later, so it has to run before any bounce uses them.
                if (isTouchInHeadArea(HwOverScrollLayout.this)) {
                    startFlingOf(getNestedFling(HwOverScrollLayout.this), velocityX, velocityY);
                    FlingSplineHelper.setupFling(HwOverScrollLayout.this.getContext(),
                            isVerticalScrollable(HwOverScrollLayout.this) ? (int) velocityY : (int) velocityX);
                }
            }
            return false;
        }
    }

    /**
     * Edge a SpringBackRunnable pushes away from; applyOffset turns each value into an axis and a
     * sign.
     */
    public enum OverScrollDirection {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }

    /**
     * Edge from which a fling started.
     */
    public enum FlingStartEdgeDirection {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }

    /**
     * HwOverScrollLayout constructor
     *
     * @param context context
     */
    public HwOverScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HwOverScrollLayout constructor
     *
     * @param context context
     * @param attrs attributes
     */
    public HwOverScrollLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // initHwOverScrollLayoutParams runs in both inflating constructors; the one-argument form
        // reaches it through this(context, null).
        initHwOverScrollLayoutParams();
    }

    /**
     * HwOverScrollLayout constructor
     *
     * @param context context
     * @param attrs attributes
     * @param defStyleAttr attributes
     */
    public HwOverScrollLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHwOverScrollLayoutParams();
    }

    /**
     * Creates the helpers that the touch and fling paths use without null checks: the spring back
     * helper, both OverScrollers and both runnables. The nested scrolling helper is created only
     * if setNestedScrollingEnabled has not made one already.
     */
    public final void initHwOverScrollLayoutParams() {
        viewConfiguration = ViewConfiguration.get(getContext());
        springBackHelper = new HwSpringBackHelper();
        scroller = new OverScroller(getContext());
        nestedFling = new NestedFlingRunnable();
        springBackRunnable = new SpringBackRunnable();
        nestedFlingScroller = new OverScroller(getContext());
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
    }

    /**
     * Static fling physics shared by every instance. The static block samples two spline curves
     * once, initSplineTables rescales them for one velocity and the screen density, and
     * SpringBackRunnable reads the results. flingDuration, flingDistance and the sample arrays are
     * overwritten by each setupFling call, so the latest fling on any instance sets them.
     */
    public static class FlingSplineHelper {
        public static final float START_TENSION = 0.175f;

        public static final float END_TENSION = 0.35000002f;

        public static final float MAX_FLING_VELOCITY = 2000.0f;

        /**
         * Platform scroll friction from ViewConfiguration; it scales both the log ratio and the
         * fling distance.
         */
        public static float SCROLL_FRICTION = ViewConfiguration.getScrollFriction();

        public static final float SPLINE_FRICTION = 0.78f;

        public static final float GRAVITY_CONSTANT = 0.84f;

        public static final float INFLEXION = 0.35f;

        public static final int SAMPLE_COUNT = 100;

        /**
         * log(0.78) / log(0.9) is about -0.2485 / -0.1054, roughly 2.358; it appears as an
         * exponent in the duration and distance formulas.
         */
        public static final float DECELERATION_RATE = (float) (Math.log(SPLINE_FRICTION)
                / Math.log(0.9f));

        public static final float DOUBLE_FACTOR = 2.0f;

        public static final float TRIPLE_FACTOR = 3.0f;

        public static final float HALF = 0.5f;

        public static final float UNIT = 1.0f;

        public static final float MS_PER_SECOND = 1000.0f;

        public static final float INCHES_PER_METER = 39.37f;

        public static final float DPI_BASELINE = 160.0f;

        public static final float SPLINE_END_TENSION = 0.90f;

        public static final float SPLINE_PRECISION = (float) 0.00001;

        /**
         * 101 entries, entry i for time fraction i/100; the static block solves entries 0 to 99
         * and sets entry 100 to 1.
         */
        public static final float[] splinePositions = new float[SAMPLE_COUNT + 1];

        public static final float[] splineVelocities = new float[SAMPLE_COUNT + 1];

        /**
         * initSplineTables fills only indices 0 to 99, so index 100 keeps its initial 0.
         */
        public static final float[] distanceSamples = new float[SAMPLE_COUNT + 1];

        public static final float[] velocitySamples = new float[SAMPLE_COUNT + 1];

        public static int flingDuration;

        public static int flingDistance;

        /**
         * Set by initSplineTables from the screen density; computeLogRatio and
         * computeFlingDistance depend on it, so setupFling has to run before they give usable
         * values.
         */
        public static float PHYSICAL_COEFF;

        static {
            // lower search bounds carry over from one sample to the next
            float xL = 0.0f;
            float yL = 0.0f;
            // For each of the 100 fractions alpha, two bisections solve for t: the first finds
            // where the tension curve 3t(1-t)(0.175(1-t)+0.35t)+t^3 equals alpha and stores the
            // half-weighted curve at that t, and the second does the reverse. Alpha only grows, so
            // the lower bound left by the previous sample stays a valid bracket.
            for (int iSample = 0; iSample < SAMPLE_COUNT; iSample++) {
                float alpha = (float) iSample / SAMPLE_COUNT;
                float xU = UNIT;
                do {
                    // At t = 0.5 the tension curve gives 0.75 * 0.2625 + 0.125 = 0.321875, so for
                    // alpha = 0.32 the first midpoint is already close.
                    float tPrev = xL + (xU - xL) / DOUBLE_FACTOR;
                    float coeff = UNIT - tPrev;
                    float xCoeff = TRIPLE_FACTOR * tPrev * (coeff);
                    float d = (xCoeff * ((coeff) * START_TENSION + tPrev * END_TENSION)
                            + (tPrev * tPrev * tPrev)) - alpha;
                    if (Math.abs(d) < SPLINE_PRECISION) {
                        splinePositions[iSample] =
                                xCoeff * ((coeff) * HALF + tPrev) + tPrev * tPrev * tPrev;
                        break;
                    }
                    // A positive residual means the curve at t overshoots alpha, so t becomes the
                    // new upper bound; otherwise it becomes the lower one.
                    if (d > 0.0f) {
                        xU = tPrev;
                    } else {
                        xL = tPrev;
                    }
                } while (true);

                float yU = UNIT;
                do {
                    float tPrev = yL + (yU - yL) / DOUBLE_FACTOR;
                    float coeff = UNIT - tPrev;
                    float yCoeff = TRIPLE_FACTOR * tPrev * coeff;
                    // Residual of the half-weighted curve 3t(1-t)(0.5(1-t)+t)+t^3; at t = 0.5 it
                    // is 0.5625 + 0.125 = 0.6875.
                    float d = (yCoeff * ((coeff) * HALF + tPrev) + (tPrev * tPrev * tPrev)) - alpha;
                    if (Math.abs(d) < SPLINE_PRECISION) {
                        splineVelocities[iSample] =
                                yCoeff * ((coeff) * START_TENSION + tPrev * END_TENSION)
                                        + (tPrev * tPrev * tPrev);
                        break;
                    }
                    if (d > 0.0f) {
                        yU = tPrev;
                    } else {
                        yL = tPrev;
                    }
                } while (true);
            }
            // Both curves reach 1 at t = 1, so the last entries are set directly instead of
            // solved.
            splineVelocities[SAMPLE_COUNT] = splinePositions[SAMPLE_COUNT] = 1.0f;
        }

        /**
         * Sets PHYSICAL_COEFF, flingDuration and flingDistance, then refills distanceSamples and
         * velocitySamples for this velocity.
         */
        public static void setupFling(Context context, int velocity) {
            initSplineTables(context, velocity);
        }

        /**
         * Returns the distanceSamples array itself, so a later setupFling changes what holders of
         * this reference read.
         */
        public static float[] getDistanceTable() {
            return getPositionTable();
        }

        /**
         * Scales splineVelocities by the fling duration for this velocity and also overwrites the
         * shared flingDuration.
         */
        public static float[] getSplineDistances(int velocity) {
            return computeSplineDistances(velocity);
        }

        public static int findSplineIndex(int velocity) {
            return findNearestIndex(velocity);
        }

        /**
         * Duration in ms is exp(r / (rate - 1)) * 1000 with r from computeLogRatio. At density 3
         * and friction 0.015, friction * coeff is about 2335, so 4000 px/s gives r =
         * ln(1400/2335), about -0.51, and a duration of about 686 ms.
         */
        public static int computeFlingDuration(int velocity) {
            return (int) (Math.exp(computeLogRatio(velocity) / (DECELERATION_RATE - 1.0))
                    * MS_PER_SECOND);
        }

        /**
         * Entry i is flingDuration times splineVelocities[i], so entry 100 equals the duration
         * itself, 686 ms in the 4000 px/s example.
         */
        public static float[] computeSplineDistances(int velocity) {
            flingDuration = computeFlingDuration(velocity);
            float[] distances = new float[splineVelocities.length];
            for (int i = 0; i < splineVelocities.length; i++) {
                distances[i] = flingDuration * splineVelocities[i];
            }

            return distances;
        }

        /**
         * Distance is friction * coeff * exp(rate / (rate - 1) * r); in the 4000 px/s, density 3
         * example that is 2335 * exp(-0.888), about 960 px.
         */
        public static int computeFlingDistance(int velocity) {
            double ratio = computeLogRatio(velocity);
            return (int) (SCROLL_FRICTION * PHYSICAL_COEFF
                    * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * ratio));
        }

        /**
         * Uses the absolute velocity, so direction does not matter; a zero velocity gives negative
         * infinity, which makes both duration and distance 0.
         */
        public static double computeLogRatio(int velocity) {
            return Math.log(INFLEXION * Math.abs(velocity) / (SCROLL_FRICTION * PHYSICAL_COEFF));
        }

        public static float[] getPositionTable() {
            return distanceSamples;
        }

        public static float[] getVelocitySamples() {
            return velocitySamples;
        }

        /**
         * Adds |velocity| to a list holding velocitySamples, sorts it from high to low and takes
         * the first matching position. For samples 900, 600, 300, 0 and target 500, the sorted
         * list puts 500 at position 2; the neighbour 600 differs by 100 and 300 by 200, so it
         * returns 1. A target above every sample gives 0, and one at the very end gives the last
         * index.
         */
        public static int findNearestIndex(int currVelocity) {
            List<Float> samples = new ArrayList<>(velocitySamples.length + 1);
            for (float value : velocitySamples) {
                samples.add(value);
            }
            float targetVelocity = Math.abs(currVelocity);
            samples.add(targetVelocity);
            Collections.sort(samples, Collections.reverseOrder());
            int index = samples.indexOf(targetVelocity);
            if (index <= 0) return 0;
            if (index >= samples.size() - 1) return velocitySamples.length - 1;

            float upperDiff = Math.abs(samples.get(index - 1) - targetVelocity);
            float lowerDiff = Math.abs(samples.get(index + 1) - targetVelocity);
            return (upperDiff < lowerDiff) ? (index - 1) : index;
        }

        /**
         * The coefficient is density * 160 * 386.0878 * 0.84, about 155,670 at density 3. Each
         * sample index i is turned into a distance and a velocity for the current flingDistance
         * and flingDuration.
         */
        public static void initSplineTables(Context context, int velocity) {
            // 386.0878 is the earth's gravity in inches per second squared
            PHYSICAL_COEFF = context.getResources().getDisplayMetrics().density * DPI_BASELINE
                    * 386.0878f * GRAVITY_CONSTANT;
            flingDuration = computeFlingDuration(velocity);
            flingDistance = computeFlingDistance(velocity);
            for (int i = 0; i < SAMPLE_COUNT; i++) {
                float x = (float) i / SAMPLE_COUNT;
                // The correction term is multiplied by (i/100 - x), which is zero because x is
                // i/100, so y equals splinePositions[i].
                float y = splinePositions[i]
                        + (splinePositions[i + 1] - splinePositions[i]) / ((float) (i + 1)
                        / SAMPLE_COUNT - (float) i / SAMPLE_COUNT) * ((float) i / SAMPLE_COUNT - x);
                distanceSamples[i] = y * flingDistance;
                // The slope between neighbouring positions times distance per duration gives px
                // per second: a step of 0.02 gives 0.02 * 100 * 960 / 686 * 1000, about 2799 px/s
                // in the earlier example.
                velocitySamples[i] =
                        (splinePositions[i + 1] - splinePositions[i]) / (((float) (i + 1)
                                / SAMPLE_COUNT - (float) i / SAMPLE_COUNT))
                                * flingDistance / flingDuration * MS_PER_SECOND;
            }
        }
    }

    /**
     * Plays an over-fling bounce: start sizes it from the static spline tables, run animates a
     * ValueAnimator whose increases push the layout's OverScroller away from one edge, and when
     * the animation ends the layout scrolls back to 0, 0 unless cancel() was called, which
     * onTouchDown does.
     */
    public class SpringBackRunnable implements Runnable {
        /**
         * Scales both size and timing: the bounce travels 0.1 * springRange px over 0.1 *
         * springDistance ms.
         */
        public static final float SPRING_FACTOR = 0.1f;

        public OverScrollDirection edge;

        /**
         * Both sizes keep their values from an earlier start when the index check in start fails.
         */
        public float springDistance;

        public float springRange;

        public boolean cancelled;

        public static void startSpringBackOf(SpringBackRunnable instance,
                                             float springVelocity, OverScrollDirection overScrollEdge) {
            instance.start(springVelocity, overScrollEdge);
        }

        /**
         * springDistance is the last duration-scaled spline entry minus the entry at the found
         * index; springRange is distanceSamples[99] minus distanceSamples[index], skipping index
         * 100, which stays 0.
         */
        public final void start(float springVelocity, OverScrollDirection overScrollEdge) {
            cancelled = false;
            this.edge = overScrollEdge;
            // The tables are built from the stored first fling velocity, while the index comes
            // from springVelocity, the value passed in.
            float[] splinePos = FlingSplineHelper.getSplineDistances((int) getFlingVelocity(HwOverScrollLayout.this));
            float[] splineVel = FlingSplineHelper.getDistanceTable();
            int splineIndex = FlingSplineHelper.findSplineIndex((int) springVelocity);
            if (splineIndex >= 0 && splineIndex < splinePos.length && splineIndex < splineVel.length) {
                springDistance = splinePos[splinePos.length - 1] - splinePos[splineIndex];
                springRange = splineVel[splineVel.length - 2] - splineVel[splineIndex];
            }
            // The animation starts right away on the calling thread rather than being posted.
            run();
        }

        public static void applyOffsetOf(SpringBackRunnable instance, int offset) {
            instance.applyOffset(offset);
        }

        /**
         * TOP and LEFT negate the offset so the scroll moves to the negative side of that edge,
         * BOTTOM and RIGHT keep it positive. Each step extends the OverScroller's target through
         * startScrollBy, and nothing happens after cancel().
         */
        public final void applyOffset(int offset) {
            if (!cancelled) {
                switch (edge) {
                    case TOP: {
                        springBackScrollBy(HwOverScrollLayout.this, 0, -offset);
                        break;
                    }
                    case BOTTOM: {
                        springBackScrollBy(HwOverScrollLayout.this, 0, offset);
                        break;
                    }
                    case LEFT: {
                        springBackScrollBy(HwOverScrollLayout.this, -offset, 0);
                        break;
                    }
                    case RIGHT: {
                        springBackScrollBy(HwOverScrollLayout.this, offset, 0);
                        break;
                    }
                    default: {
                        // do nothing
                        break;
                    }
                }
            }
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            // Truncated to int, so a springRange below 10 gives an animation from 0 to 0; with
            // springRange 200 it runs from 0 to 20 px.
            int distance = (int) (SPRING_FACTOR * springRange);
            ValueAnimator animator = ValueAnimator.ofInt(0, distance);
            // The factor is 1 + springDistance / springRange; 274.4 over 200 gives about 2.37,
            // easing out harder than factor 1.
            animator.setInterpolator(new DecelerateInterpolator(1.0f + springDistance / springRange));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // Previous animated value, so each update applies only the increase since the last
                // frame; steps of zero or less are dropped.
                public int lastValue = 0;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation == null) {
                        Log.w(TAG, "onAnimationUpdate: animation is null");
                        return;
                    }
                    Object currentValue = animation.getAnimatedValue();
                    if (currentValue != null) {
                        int value = (int) currentValue;
                        int delta = value - lastValue;
                        lastValue = value;
                        if (delta > 0) {
                            applyOffsetOf(SpringBackRunnable.this, delta);
                        }
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A cancelled bounce, as after a new touch down, leaves the offset where the
                    // new gesture took it instead of scrolling back to zero.
                    if (!cancelled) {
                        HwOverScrollLayout.springBackScrollTo(HwOverScrollLayout.this, 0, 0);
                    }
                }
            });
            // Cast to long truncates: a springDistance of 274.4 gives 27 ms.
            animator.setDuration((long) (SPRING_FACTOR * springDistance));
            animator.start();
        }
    }

    /**
     * Drives a fling through the nested scrolling parent and hands the rest to the spring back.
     */
    public class NestedFlingRunnable implements Runnable {
        /**
         * Marks startTime and flingDuration as not yet measured.
         */
        public static final long INVALID_TIME = -1L;

        public boolean cancelled;

        /**
         * Set by a vertical fling so startNestedScroll is called once, the first time the fling
         * reaches an edge.
         */
        public boolean needStartNestedScroll;

        public float velocity;

        /**
         * Scroller y of the previous frame; dispatchNestedFling works on the difference from it.
         */
        public int lastFlingY;

        public long startTime = INVALID_TIME;

        /**
         * recordTime sets this to the time between the first two frames that pass the velocity
         * check; later frames leave it unchanged.
         */
        public long flingDuration = INVALID_TIME;

        /**
         * Called by onTouchDown; the cancelled flag makes the next run() reset and stop nested
         * scrolling instead of posting itself again.
         */
        public final void cancelFling() {
            cancelled = true;
            reset();
            HwOverScrollLayout.this.stopNestedScroll(0);
        }

        /**
         * Flings the dedicated OverScroller from 0 with an unbounded range on the scrolling axis,
         * so it supplies only travel and current velocity, not positions within the body. run() is
         * posted for the next animation frame.
         */
        public final void fling(float velocityX, float velocityY) {
            cancelled = false;
            if (isVerticalScrollable(HwOverScrollLayout.this)) {
                needStartNestedScroll = true;
                velocity = velocityY;
                lastFlingY = 0;
                getNestedFlingScroller(HwOverScrollLayout.this)
                        .fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            }
            if (isHorizontalScrollable(HwOverScrollLayout.this)) {
                velocity = velocityX;
                getNestedFlingScroller(HwOverScrollLayout.this)
                        .fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            }
            HwOverScrollLayout.this.postOnAnimation(this);
        }

        /**
         * Acts only when there is no head child or the head child scrolls with the body.
         * OverScroller reports current velocity as a magnitude, so the sign is taken from the
         * original fling velocity.
         */
        public final void dispatchFlingToEdge(float currVelocity, long duration) {
            if (getHeadChildOf(HwOverScrollLayout.this) == null
                    || isHeadChildScrollWithBody(HwOverScrollLayout.this)) {
                float signedVelocity = Math.abs(currVelocity) * Math.signum(velocity);
                dispatchFlingOf(HwOverScrollLayout.this, signedVelocity, duration);
            }
        }

        /**
         * Offers one frame of vertical fling travel to the nested scrolling parent, with deltaY =
         * lastFlingY - currY. A finger-down fling raises currY, for example 100 to 140 gives -40,
         * which is sent as unconsumed scroll unless the linked view reports EDGE_TOP; a finger-up
         * fling gives a positive step sent as a pre-scroll. A zero step only reports whether a
         * parent exists, and true keeps the fling running.
         */
        public final boolean dispatchNestedFling(int currY) {
            if (isHorizontalScrollable(HwOverScrollLayout.this)) {
                return false;
            }
            if (!HwOverScrollLayout.this.isNestedScrollingEnabled()) {
                return false;
            }
            if (needStartNestedScroll) {
                HwOverScrollLayout.this.startNestedScroll(View.SCROLL_AXIS_VERTICAL, 0);
                needStartNestedScroll = false;
            }
            int deltaY = lastFlingY - currY;
            if (deltaY > 0) {
                // Cleared before each pre-scroll so values from the previous frame are not read
                // back.
                getNestedConsumed(HwOverScrollLayout.this)[0] = 0;
                getNestedConsumed(HwOverScrollLayout.this)[1] = 0;
                HwOverScrollLayout layout = HwOverScrollLayout.this;
                return layout.dispatchNestedPreScroll(0, deltaY, getNestedConsumed(layout),
                        getNestedOffset(HwOverScrollLayout.this), 0);
            }
            if (deltaY < 0) {
                return (getLinkageCallBack(HwOverScrollLayout.this) == null
                        || getLinkageCallBack(HwOverScrollLayout.this).getEdgeState() != EDGE_TOP)
                        && HwOverScrollLayout.this.dispatchNestedScroll(0, 0, 0, deltaY, null, 0);
            }
            return HwOverScrollLayout.this.hasNestedScrollingParent(0);
        }

        /**
         * First call stamps the start time, the second measures the elapsed time, and later calls
         * do nothing until reset().
         */
        public final void recordTime() {
            if (startTime == INVALID_TIME) {
                startTime = System.currentTimeMillis();
            } else if (flingDuration == INVALID_TIME) {
                flingDuration = System.currentTimeMillis() - startTime;
            }
        }

        /**
         * Leaves cancelled and lastFlingY untouched; fling() sets those.
         */
        public final void reset() {
            needStartNestedScroll = false;
            startTime = INVALID_TIME;
            flingDuration = INVALID_TIME;
        }

        /**
         * Each frame, the fling stops once the scroller velocity falls to the scaled minimum fling
         * velocity. While the body can still scroll, it only tracks y and reposts. At an edge it
         * first offers the step to a nested parent and keeps going while the parent takes it;
         * otherwise it stops nested scrolling, hands the velocity and measured duration to the
         * spring back and does not post again.
         */
        @Override
        public void run() {
            if (!cancelled && getNestedFlingScroller(HwOverScrollLayout.this).computeScrollOffset()) {
                boolean isAtEdge;
                if (isVerticalScrollable(HwOverScrollLayout.this)) {
                    isAtEdge = checkAtBottomEdge(HwOverScrollLayout.this)
                            || checkAtTopEdge(HwOverScrollLayout.this);
                } else if (!isHorizontalScrollable(HwOverScrollLayout.this)) {
                    Log.e(TAG, "invalid scroll");
                    isAtEdge = false;
                } else {
                    isAtEdge = checkAtLeftEdge(HwOverScrollLayout.this)
                            || checkAtRightEdge(HwOverScrollLayout.this);
                }
                float currVelocity = getNestedFlingScroller(HwOverScrollLayout.this).getCurrVelocity();
                // Returns without reset(), so startTime and flingDuration keep their values until
                // the next cancel or the scroller finishes.
                if (currVelocity <= getViewConfiguration(HwOverScrollLayout.this).getScaledMinimumFlingVelocity()) {
                    HwOverScrollLayout.this.stopNestedScroll(0);
                    return;
                }
                recordTime();
                if (isAtEdge) {
                    int currY = getNestedFlingScroller(HwOverScrollLayout.this).getCurrY();
                    if (dispatchNestedFling(currY)) {
                        lastFlingY = currY;
                        HwOverScrollLayout.this.postOnAnimation(this);
                        return;
                    }
                    lastFlingY = currY;
                    HwOverScrollLayout.this.stopNestedScroll(0);
                    dispatchFlingToEdge(currVelocity, flingDuration);
                } else {
                    lastFlingY = getNestedFlingScroller(HwOverScrollLayout.this).getCurrY();
                    HwOverScrollLayout.this.postOnAnimation(this);
                }
            } else {
                reset();
                HwOverScrollLayout.this.stopNestedScroll(0);
            }
        }
    }

    /**
     * create a HwOverScrollLayout by context
     *
     * @param context the context be used to create a HwOverScrollLayout
     * @return HwOverScrollLayout
     */
    @Nullable
    public static HwOverScrollLayout createFromContext(@NonNull Context context) {
        // Builds the instance through HwWidgetInstantiator; any result that is not an
        // HwOverScrollLayout, null included, yields null.
        Object obj = HwWidgetInstantiator.g(context,
                HwWidgetInstantiator.e(context, HwOverScrollLayout.class, HwWidgetInstantiator.b(context, 1, 1)),
                HwOverScrollLayout.class);
        if (obj instanceof HwOverScrollLayout) {
            return (HwOverScrollLayout) obj;
        }
        return null;
    }

    /**
     * Claims every event that reaches this view's own handler, so a down that no child takes still
     * makes this layout the target for the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }

    /**
     * set the view which act as the header view,
     * its height is measured from the view.
     *
     * @param headView your want to act as head view.
     */
    public void setHeadChild(View headView) {
        // Measuring with UNSPECIFIED specs records the view's natural height; later code treats
        // getHeight() equal to headChildHeight as the head child being fully shown.
        if (headView != null) {
            headChild = headView;
            headView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            headChildHeight = headChild.getMeasuredHeight();
        } else {
            Log.w(TAG, "setHeadChild: you add a null view");
        }
    }

    /**
     * set the view which act as the header view
     *
     * @param headView your want to act as head view
     * @param viewHeight the initial height of the view
     */
    public void setHeadChild(View headView, int viewHeight) {
        // The given height becomes the full-height reference for the head child instead of a
        // measured one.
        if (headView != null) {
            headChild = headView;
            headChildHeight = viewHeight;
        } else {
            Log.w(TAG, "setHeadChild: you add a null view");
        }
    }

    /**
     * get the view which act as the header view
     *
     * @return view which act as header
     */
    public View getHeadChild() {
        return headChild;
    }

    /**
     * set the view which act as the body child
     *
     * @param bodyView which view to act body child
     */
    public void setBodyChild(View bodyView) {
        // Saves the body's own over-scroll mode for later restoring and switches it to never, so
        // the body draws no edge effect while this layout over-scrolls.
        if (bodyView != null) {
            bodyChild = bodyView;
            bodyOverScrollMode = bodyView.getOverScrollMode();
            bodyChild.setOverScrollMode(OVER_SCROLL_MODE_NEVER);
        } else {
            Log.w(TAG, "setBodyChild: you add a null view");
        }
    }

    /**
     * get the body child touch insets in dp unit.
     *
     * @return the bodyChild touch inset
     */
    public Rect getBodyChildTouchInsets() {
        return bodyChildTouchInsets;
    }

    /**
     * Set the body child touch inset in dp unit, the default value is (0, 0, 0, 0),
     * the set value will be used to change the body child touch rect.
     *
     * @param rect the body child touch inset, which to change the body child touch area
     */
    public void setBodyChildTouchInsets(Rect rect) {
        // A null Rect is ignored; otherwise the object itself is kept and read at each touch down.
        if (rect != null) {
            bodyChildTouchInsets = rect;
        }
    }

    /**
     * get the view which act as the body view.
     *
     * @return the view which act as the body child
     */
    public View getBodyChild() {
        return bodyChild;
    }

    /**
     * set top edge overscroll enable or not.
     *
     * @param enable true or false.
     */
    public void setTopOverScrollEnable(boolean enable) {
        topOverScrollEnable = enable;
    }

    /**
     * set top edge overfling enable or not.
     *
     * @param enable true or false.
     */
    public void setTopOverFlingEnable(boolean enable) {
        topOverFlingEnable = enable;
    }

    /**
     * set bottom edge overscroll enable or not.
     *
     * @param enable true or false.
     */
    public void setBottomOverScrollEnable(boolean enable) {
        bottomOverScrollEnable = enable;
    }

    /**
     * set bottom edge overfling enable or not.
     *
     * @param enable true or false.
     */
    public void setBottomOverFlingEnable(boolean enable) {
        bottomOverFlingEnable = enable;
    }

    /**
     * set left edge overscroll enable or not.
     *
     * @param enable true or false.
     */
    public void setLeftOverScrollEnable(boolean enable) {
        leftOverScrollEnable = enable;
    }

    /**
     * set left edge overfling enable or not.
     *
     * @param enable true or false.
     */
    public void setLeftOverFlingEnable(boolean enable) {
        leftOverFlingEnable = enable;
    }

    /**
     * set right edge overscroll enable or not.
     *
     * @param enable true or false.
     */
    public void setRightOverScrollEnable(boolean enable) {
        rightOverScrollEnable = enable;
    }

    /**
     * set right edge overfling enable or not.
     *
     * @param enable true or false.
     */
    public void setRightOverFlingEnable(boolean enable) {
        rightOverFlingEnable = enable;
    }

    /**
     * get the top side overscroll enable.
     *
     * @return flag
     */
    public boolean isTopOverScrollEnable() {
        return topOverScrollEnable;
    }

    /**
     * get the top side overfling enable.
     *
     * @return flag
     */
    public boolean isTopOverFlingEnable() {
        return topOverFlingEnable;
    }

    /**
     * get the bottom side overfling enable.
     *
     * @return flag
     */
    public boolean isBottomOverFlingEnable() {
        return bottomOverFlingEnable;
    }

    /**
     * get the bottom side overscroll enable.
     *
     * @return flag
     */
    public boolean isBottomOverScrollEnable() {
        return bottomOverScrollEnable;
    }

    /**
     * get the left side overfling enable.
     *
     * @return flag
     */
    public boolean isLeftOverFlingEnable() {
        return leftOverFlingEnable;
    }

    /**
     * get the left side overscroll enable.
     *
     * @return flag
     */
    public boolean isLeftOverScrollEnable() {
        return leftOverScrollEnable;
    }

    /**
     * get the right side overfling enable.
     *
     * @return flag
     */
    public boolean isRightOverFlingEnable() {
        return rightOverFlingEnable;
    }

    /**
     * get the right side overscroll enable.
     *
     * @return flag
     */
    public boolean isRightOverScrollEnable() {
        return rightOverScrollEnable;
    }

    /**
     *set the linkage call back.
     *
     * @param callBack callBack.
     */
    public void setLinkageViewInfoCallBack(HwLinkageViewInfoCallBack callBack) {
        linkageViewInfoCallBack = callBack;
    }

    /**
     * add a HwOverScrollListener to know scroll info.
     *
     * @param listener the listener to notify overscroll info
     */
    public void setOnHwOverScrollListener(HwOnOverScrollListener listener) {
        onOverScrollListener = listener;
    }

    /**
     * get the linkage callBack instance
     * @return callBack
     */
    public HwLinkageViewInfoCallBack getLinkageViewInfoCallBack() {
        return linkageViewInfoCallBack;
    }

    /**
     * Get hwOnHwOverScrollListener that has been set.
     *
     * @return the listener to notify overscroll info
     */
    public HwOnOverScrollListener getOnHwOverScrollListener() {
        return onOverScrollListener;
    }

    /**
     * add a hwOverScrollCheckListener listener.
     *
     * @param listener hwOverScrollCheckListener.
     */
    public void setHwOverScrollCheckListener(HwOverScrollCheckListener listener) {
        overScrollCheckListener = listener;
    }

    /**
     * get hwOverScrollCheckListener to check overScroller edge .
     *
     * @return current set hwOverScrollCheckListener
     */
    public HwOverScrollCheckListener getOverScrollCheckListener() {
        return overScrollCheckListener;
    }

    /**
     *  get scroll bar wide
     *
     * @return scrollbar wide
     */
    @Deprecated
    public int getScrollBarWide() {
        return scrollBarWide;
    }

    /**
     * set scroll bar wide
     * @param barWide scrollbar wide
     */
    @Deprecated
    public void setScrollBarWide(int barWide) {
        scrollBarWide = barWide;
    }

    /**
     * Set whether touch events are passed straight to the children without overscroll handling.
     *
     * @param disallow true to skip the overscroll handling
     */
    public void setDisallowInterceptTouchEvent(boolean disallow) {
        disallowInterceptTouchEvent = disallow;
    }

    /**
     * Set linkage with a swipe refresh layout. Enabling it disables the top overscroll.
     *
     * @param enable true or false
     */
    public void setLinkageWithSwipeRefreshLayoutEnable(boolean enable) {
        // Enabling turns top over-scroll off; disabling later leaves it off.
        linkageWithSwipeRefresh = enable;
        if (enable) {
            setTopOverScrollEnable(false);
        }
    }

    /**
     * Start a nested scroll along the given axes.
     *
     * @param axes scroll axes
     * @param type NestedScrollType, it can be NestedScrollingChild2#TYPE_TOUCH or
     * NestedScrollingChild2#TYPE_NON_TOUCH
     * @return Returns true if the nested scroll started correctly, otherwise false
     */
    @Override
    public boolean startNestedScroll(int axes, int type) {
        // The nested scrolling methods delegate to the helper and return false or do nothing when
        // there is none.
        if (nestedScrollingHelper != null) {
            return nestedScrollingHelper.startNestedScroll(axes, type);
        } else {
            return false;
        }
    }

    /**
     * End a gesture previously initiated by startNestedScroll.
     *
     * @param type NestedScrollType
     */
    @Override
    public void stopNestedScroll(int type) {
        if (nestedScrollingHelper != null) {
            nestedScrollingHelper.stopNestedScroll(type);
        }
    }

    /**
     * Return true if HwOverScrollLayout has a nested scrolling parent.
     *
     * @return Returns true if HwOverScrollLayout has a nested scrolling parent
     */
    @Override
    public boolean hasNestedScrollingParent(int type) {
        if (nestedScrollingHelper != null) {
            return nestedScrollingHelper.hasNestedScrollingParent(type);
        } else {
            return false;
        }
    }

    /**
     * Dispatch one step of a nested scroll in progress.
     *
     * @param dxConsumed dx consumed in this scroll step
     * @param dyConsumed dy consumed in this scroll step
     * @param dxUnconsumed dx not consumed in this scroll step
     * @param dyUnconsumed dy not consumed in this scroll step
     * @param offsetInWindow Optional. The relative offset of this view after the nested scroll
     * @param type NestedScrollType
     * @return true if the event is dispatched, false otherwise
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        if (nestedScrollingHelper != null) {
            return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                    dyUnconsumed, offsetInWindow, type);
        } else {
            return false;
        }
    }

    /**
     * Dispatch one step of a nested scroll before this view consumes it.
     *
     * @param dx horizontal distance in pixels
     * @param dy vertical distance in pixels
     * @param consumed Optional. Receives the consumed dx and dy
     * @param offsetInWindow Optional. The relative offset of this view after the nested scroll
     * @param type NestedScrollType
     * @return true if the parent consumed some or all of the scroll delta
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
                                           @Nullable int[] offsetInWindow, int type) {
        if (nestedScrollingHelper != null) {
            return nestedScrollingHelper.dispatchNestedPreScroll(
                    dx, dy, consumed, offsetInWindow, type);
        } else {
            return false;
        }
    }

    /**
     * Set whether the view is the enable nested scrolling or not.
     * Creates a {@link NestedScrollingChildHelper} first if there is none.
     *
     * @param enabled Whether the view is the enable nested scrolling or not
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // May create the helper before initHwOverScrollLayoutParams runs, which is why that method
        // checks for null.
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     *  Detect the nested scrolling whether the view is enabled or not.
     *
     * @return  true if the view is nested scrolling enabled, or false otherwise
     */
    @Override
    public boolean isNestedScrollingEnabled() {
        if (nestedScrollingHelper != null) {
            return nestedScrollingHelper.isNestedScrollingEnabled();
        } else {
            return false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new detector is created on each attach; until the first attach, dispatchTouchEvent
        // skips fling detection.
        gestureDetector = new GestureDetector(getContext(), new FlingGestureListener());
    }

    /**
     * Routes each event: a down prepares state and may be consumed when the layout is still
     * over-scrolled, moves go through dispatchMoveEvent, an up or cancel starts the spring back
     * and may be rewritten to a cancel, and pointer changes reset the last positions. Other
     * actions, and downs and ups after handling, continue to the normal FrameLayout dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            Log.w(TAG, "dispatchTouchEvent: event is null");
            return false;
        }
        if (!disallowInterceptTouchEvent) {
            if (gestureDetector != null) {
                // The detector sees each event before the action rewrites below.
                gestureDetector.onTouchEvent(motionEvent);
            }
            if (bodyChild == null) {
                return super.dispatchTouchEvent(motionEvent);
            }
            int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
            this.lastTouchEvent = motionEvent;
            // Lowered for every event and raised again only on up or cancel, so it marks that the
            // most recent event ended the gesture.
            this.pendingTouchCancel = false;
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // In linkage mode top over-fling is enabled at each down and disabled again at
                    // the up by finishLinkageFling.
                    enableTopOverFlingIfLinked();
                    // A down that lands while an edge is still flagged is consumed here and never
                    // reaches the children.
                    boolean result = onTouchDown(motionEvent);
                    if (result) {
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // The spring back starts before checkEdgeDirection runs. If a synthetic down
                    // went to the children and touchCancelSent is still false afterwards, the
                    // event reaches them as a cancel rather than an up, ending that synthetic
                    // gesture.
                    this.pendingTouchCancel = true;
                    finishLinkageFling();
                    finishTouchSequence();
                    checkEdgeDirection(motionEvent);
                    if (!touchCancelSent) {
                        motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                        touchCancelSent = true;
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP: {
                    // A new or lifted pointer zeroes the last positions, so the next move only
                    // records a starting point instead of jumping by the distance between fingers.
                    resetScrollOffsets();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Moves bypass the final super call; dispatchMoveEvent decides whether and how
                    // the children get them.
                    return dispatchMoveEvent(motionEvent);
                }
                default:
                    // do nothing
                    break;
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Marks the touch cancel as sent when the finger moved away from an edge the body child can
     * still scroll from.
     *
     * @param motionEvent Touch Event
     */
    public final void checkEdgeDirection(MotionEvent motionEvent) {
        // Compares the final position with the last synthetic down. Moving up while the body is
        // not at its top edge, or down while it is not at its bottom edge, marks touchCancelSent
        // so the up passes unchanged; for example a down at 500 and an up at 420 with the body
        // away from its top edge. The two axes are checked separately.
        if (verticalScrollable) {
            if (motionEvent.getY() - eventDownY < 0) {
                if (!touchCancelSent && !isAtTopEdge()) {
                    touchCancelSent = true;
                }
            } else if (motionEvent.getY() - eventDownY > 0) {
                if (!touchCancelSent && !isAtBottomEdge()) {
                    touchCancelSent = true;
                }
            } else {
                Log.w(TAG, "invalid event");
            }
        }
        if (horizontalScrollable) {
            if (motionEvent.getX() - eventDownX < 0) {
                if (!touchCancelSent && !isAtLeftEdge()) {
                    touchCancelSent = true;
                }
            } else if (motionEvent.getX() - eventDownX > 0) {
                if (!touchCancelSent && !isAtRightEdge()) {
                    touchCancelSent = true;
                }
            } else {
                Log.e(TAG, "invalid event");
            }
        }
    }

    private void enableTopOverFlingIfLinked() {
        if (!linkageWithSwipeRefresh) {
            return;
        }
        setTopOverFlingEnable(true);
    }

    /**
     * Stops a running bounce and nested fling, records the down point and reads the offset left by
     * the previous animation: from springBackHelper.i() and h() when springBackHelper.m() is
     * false, otherwise from the OverScroller. A nonzero offset raises the edge flags from its
     * signs and aborts the OverScroller so the drag continues from there. Returns true only when
     * an edge is flagged, which makes dispatchTouchEvent consume the down; otherwise the scroll
     * directions are worked out on first use.
     */
    public final boolean onTouchDown(MotionEvent motionEvent) {
        touchCancelSent = true;
        springBackRunnable.cancel();
        cancelFlingOf(nestedFling);
        flingVelocity = 0.0f;

        touchDownY = motionEvent.getY();
        // Zero marks no previous sample, so the first move only records its position.
        lastTouchY = 0;

        touchDownX = motionEvent.getX();
        lastTouchX = 0;

        if (!springBackHelper.m()) {
            scrollDeltaY = springBackHelper.i();
            scrollDeltaX = springBackHelper.h();
        } else {
            scrollDeltaY = scroller.getCurrY();
            scrollDeltaX = scroller.getCurrX();
        }

        updateTouchArea(bodyChild, motionEvent);
        // Dragging state is reset only when that axis has no offset; a drag caught mid-animation
        // keeps its earlier state.
        if (scrollDeltaY == 0) {
            verticalDragging = false;
        }
        if (scrollDeltaX == 0) {
            horizontalDragging = false;
        }
        if (scrollDeltaX != 0 || scrollDeltaY != 0) {
            scrollRequested = DEFAULT_ENABLED;
            skipNextCompute = DEFAULT_ENABLED;
            springBackActive = false;

            prepareOverScroll();
            // For example scrollDeltaY -30 raises topOverScrolled and scrollDeltaX 25 raises
            // rightOverScrolled.
            updateOverScrollFlags();
            springBackHelper.c();
            scroller.abortAnimation();
        }
        // In linkage mode, flags can be lowered again when the layout has no vertical scroll.
        resetOverScrollAtZero();

        boolean verticalEdgeType = topOverScrolled || bottomOverScrolled;
        boolean horizontalEdgeType = leftOverScrolled || rightOverScrolled;
        if (!verticalEdgeType && !horizontalEdgeType) {
            initScrollDirections();
            return false;
        }
        return true;
    }

    /**
     * Reserved hook, currently does nothing.
     */
    private void prepareOverScroll() {}

    /**
     * Builds the body child's screen rect shrunk by the insets converted from dp to px, swaps the
     * left and right insets for RTL layouts, and tests the raw down coordinates, which are also
     * screen based. With the body at x 0 to 1080, density 3 and a 10 dp left inset, the left bound
     * becomes 30.
     */
    public final void updateTouchArea(View body, MotionEvent downEvent) {
        int[] location = new int[2];
        body.getLocationOnScreen(location);
        float screenDensity = getContext().getResources().getDisplayMetrics().density * DENSITY_BASE_DPI;
        RectF rect = new RectF(location[0] + bodyChildTouchInsets.left * screenDensity
                / DENSITY_BASE_DPI, location[1] + bodyChildTouchInsets.top * screenDensity / DENSITY_BASE_DPI,
                location[0] + body.getWidth() - bodyChildTouchInsets.right * screenDensity / DENSITY_BASE_DPI,
                location[1] + body.getHeight() - bodyChildTouchInsets.bottom * screenDensity / DENSITY_BASE_DPI);
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            rect.set(location[0] + bodyChildTouchInsets.right * screenDensity / DENSITY_BASE_DPI,
                    location[1] + bodyChildTouchInsets.top * screenDensity / DENSITY_BASE_DPI,
                    location[0] + body.getWidth() - bodyChildTouchInsets.left * screenDensity / DENSITY_BASE_DPI,
                    location[1] + body.getHeight() - bodyChildTouchInsets.bottom * screenDensity / DENSITY_BASE_DPI);
        }
        touchInHeadArea = rect.contains(downEvent.getRawX(), downEvent.getRawY());
    }

    /**
     * scrollAxisLength gets the height for vertical scrolling and the width otherwise.
     */
    private void initScrollDirections() {
        if (directionInitialized) {
            return;
        }
        boolean[] scrollableDirections = computeScrollDirections();
        horizontalScrollable = scrollableDirections[0];
        verticalScrollable = scrollableDirections[1];
        directionInitialized = true;
        if (verticalScrollable) {
            scrollAxisLength = getHeight();
        } else {
            scrollAxisLength = getWidth();
        }
    }

    private void resetScrollOffsets() {
        lastTouchY = 0;
        lastTouchX = 0;
    }

    /**
     * Positive Y raises the bottom flag and negative Y the top flag, and on x positive raises
     * right and negative raises left; a zero offset, or a flag already raised, only logs.
     */
    private void updateOverScrollFlags() {
        if (scrollDeltaY > 0 && !bottomOverScrolled) {
            bottomOverScrolled = DEFAULT_ENABLED;
        } else if (scrollDeltaY < 0 && !topOverScrolled) {
            topOverScrolled = DEFAULT_ENABLED;
        } else {
            Log.e(TAG, "scroll failed");
        }

        if (scrollDeltaX > 0 && !rightOverScrolled) {
            rightOverScrolled = DEFAULT_ENABLED;
        } else if (scrollDeltaX < 0 && !leftOverScrolled) {
            leftOverScrolled = DEFAULT_ENABLED;
        } else {
            Log.e(TAG, "invalid scroll");
        }
    }

    /**
     * These static accessors let the inner runnables and the gesture listener reach the layout's
     * fields and methods.
     */
    public static void startFlingOf(NestedFlingRunnable instance, float velocityX,
                                    float velocityY) {
        // Fling for NestedScroll
        instance.fling(velocityX, velocityY);
    }

    public static void cancelFlingOf(NestedFlingRunnable instance) {
        // cancel fling for NestedScroll
        instance.cancelFling();
    }

    public static NestedFlingRunnable getNestedFling(HwOverScrollLayout instance) {
        return instance.nestedFling;
    }

    public static OverScroller getNestedFlingScroller(HwOverScrollLayout instance) {
        return instance.nestedFlingScroller;
    }

    public static boolean checkAtBottomEdge(HwOverScrollLayout instance) {
        return instance.isAtBottomEdge();
    }

    public static boolean checkAtTopEdge(HwOverScrollLayout instance) {
        return instance.isAtTopEdge();
    }

    public static boolean checkAtLeftEdge(HwOverScrollLayout instance) {
        return instance.isAtLeftEdge();
    }

    public static boolean checkAtRightEdge(HwOverScrollLayout instance) {
        return instance.isAtRightEdge();
    }

    public static boolean isVerticalScrollable(HwOverScrollLayout instance) {
        return instance.verticalScrollable;
    }

    public static boolean isHorizontalScrollable(HwOverScrollLayout instance) {
        return instance.horizontalScrollable;
    }

    public static ViewConfiguration getViewConfiguration(HwOverScrollLayout instance) {
        return instance.viewConfiguration;
    }

    public static HwLinkageViewInfoCallBack getLinkageCallBack(HwOverScrollLayout instance) {
        return instance.linkageViewInfoCallBack;
    }

    public static boolean isHeadChildScrollWithBody(HwOverScrollLayout instance) {
        return instance.headChildScrollWithBodyChild;
    }

    public static void dispatchFlingOf(HwOverScrollLayout instance, float velocity, long duration) {
        instance.dispatchFlingToSpringBack(velocity, duration);
    }

    public static void springBackScrollTo(HwOverScrollLayout instance, int x, int y) {
        instance.startScrollTo(x, y);
    }

    public static void springBackScrollBy(HwOverScrollLayout instance, int dx, int dy) {
        instance.startScrollBy(dx, dy);
    }

    /**
     * Picks the body from the inflated children: the last AbsListView, ScrollView, RecyclerView,
     * ViewPager or HorizontalScrollView wins, since each match overwrites the previous one. Other
     * children, a head view included, only log.
     */
    @Override
    public void onFinishInflate() {
        View childView;
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            childView = getChildAt(index);

            if (childView instanceof AbsListView || childView instanceof ScrollView
                    || childView instanceof RecyclerView) {
                bodyChild = childView;
            } else if (childView instanceof ViewPager || childView instanceof HorizontalScrollView) {
                bodyChild = childView;
            } else {
                Log.e(TAG, "invalid view");
            }
        }
        if (bodyChild != null) {
            bodyOverScrollMode = bodyChild.getOverScrollMode();
            bodyChild.setOverScrollMode(OVER_SCROLL_MODE_NEVER);
        } else {
            Log.w(TAG, "onFinishInflate: can't find bodyChild, if you need a bodyChild,"
                    + " please add one with method");
        }

        if (headChild == null) {
            Log.w(TAG, "onFinishInflate: if you need a subChild,"
                    + " please add one with method");
        }
        super.onFinishInflate();
    }

    /**
     * Runs during drawing. While springBackHelper.d() is true the layout scrolls to h() and i()
     * and requests another frame; otherwise it follows the OverScroller. With neither running, the
     * first idle pass after a down that interrupted an animation only lowers skipNextCompute, and
     * an idle pass after a finished touch clears the four edge flags and springBackActive.
     */
    @Override
    public void computeScroll() {
        if (springBackHelper.d()) {
            scrollTo(springBackHelper.h(), springBackHelper.i());
            // Requesting a redraw makes computeScroll run again on the next frame, which keeps the
            // animation going.
            postInvalidate();
            // 边界滚动监听的非空校验
            if (onOverScrollListener != null) {
                notifySpringBackPosition();
            }
            return;
        }

        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // 边界滚动监听的非空校验
            if (onOverScrollListener != null) {
                notifyScrollPosition();
            }
        } else if (this.skipNextCompute) {
            this.skipNextCompute = false;
        } else if (springBackActive) {
            topOverScrolled = false;
            bottomOverScrolled = false;
            leftOverScrolled = false;
            rightOverScrolled = false;
            springBackActive = false;
        }
    }

    /**
     * Handles a move event while touching inside the body child.
     *
     * @param motionEvent motionEvent
     * @return whether the event was handled
     */
    public final boolean dispatchMoveEvent(MotionEvent motionEvent) {
        // Moves outside the body rect, or with no body, go to the children unchanged. Without a
        // head child, linkage mode uses handleVerticalTouch and otherwise
        // handleTouchWhileScrolling. With a head child, nothing is handled unless it scrolls with
        // the body, and in linkage mode a vertical list whose linked view is at the top while the
        // head child is partly collapsed passes through untouched.
        if (!touchInHeadArea || bodyChild == null) {
            return super.dispatchTouchEvent(motionEvent);
        }

        if (headChild == null) {
            if (linkageViewInfoCallBack != null && linkageViewInfoCallBack.isLinkageEnabled()) {
                // When the handler returns false the move still goes to the children, and false is
                // returned only when neither took it.
                if (!handleVerticalTouch(motionEvent) && !super.dispatchTouchEvent(motionEvent)) {
                    return false;
                }
            } else {
                if (!handleTouchWhileScrolling(motionEvent) && !super.dispatchTouchEvent(motionEvent)) {
                    return false;
                }
            }
            return true;
        }

        if (!updateHeadChildOverScrollMode()) {
            return super.dispatchTouchEvent(motionEvent);
        }

        if (linkageViewInfoCallBack != null && linkageViewInfoCallBack.isLinkageEnabled()) {
            boolean isHeadChildFullHeight = headChild.getHeight() == headChildHeight;
            if (verticalScrollable && headChildFollowBody
                    && linkageViewInfoCallBack.getEdgeState() == ORIENTATION_VERTICAL_TOP && !isHeadChildFullHeight) {
                return super.dispatchTouchEvent(motionEvent);
            }
            if (!handleVerticalTouch(motionEvent) && !super.dispatchTouchEvent(motionEvent)) {
                return false;
            }
            return true;
        }
        if (!handleTouchByEdge(motionEvent) && !super.dispatchTouchEvent(motionEvent)) {
            return false;
        }
        return true;
    }

    /**
     * update the over scroll mode of the body child
     *
     * @return true if the head child scrolls with the body child
     */
    private boolean updateHeadChildOverScrollMode() {
        // Restores the saved mode when the head child scrolls separately and forces never when it
        // scrolls with the body, changing the mode only when it differs.
        if (!headChildScrollWithBodyChild) {
            if (bodyChild.getOverScrollMode() == OVER_SCROLL_MODE_NEVER) {
                bodyChild.setOverScrollMode(bodyOverScrollMode);
            }
            return false;
        }
        if (bodyChild.getOverScrollMode() != OVER_SCROLL_MODE_NEVER) {
            bodyChild.setOverScrollMode(OVER_SCROLL_MODE_NEVER);
        }
        return true;
    }

    /**
     * An over-scroll already in progress goes to handleVerticalMove; when that returns false
     * because the offset reached zero, dispatchVerticalCancel sends the children a fresh down and
     * the move follows, so the body takes over scrolling from that point. A top over-scroll
     * continues this way only when the head child does not follow the body or is fully shown.
     */
    public final boolean handleTouchByEdge(MotionEvent motionEvent) {
        if (verticalScrollable) {
            boolean isHeadChildFullHeight = headChild.getHeight() == headChildHeight;
            if ((!headChildFollowBody || isHeadChildFullHeight) && topOverScrolled) {
                return handleVerticalMove(motionEvent)
                        || super.dispatchTouchEvent(dispatchVerticalCancel(motionEvent));
            }
            if (bottomOverScrolled) {
                return handleVerticalMove(motionEvent)
                        || super.dispatchTouchEvent(dispatchVerticalCancel(motionEvent));
            }
            return handleVerticalEdgeTouch(motionEvent);
        }
        // the case is mainly for views scroll horizontal.
        if (horizontalScrollable) {
            if (leftOverScrolled || rightOverScrolled) {
                return handleHorizontalMove(motionEvent)
                        || super.dispatchTouchEvent(dispatchHorizontalCancel(motionEvent));
            }
            return handleHorizontalTouch(motionEvent);
        }
        // non-scrollable
        return false;
    }

    /**
     * Same routing as handleTouchByEdge without the head child checks: any flagged edge continues
     * the over-scroll, otherwise the edge checks decide whether one starts.
     */
    public final boolean handleTouchWhileScrolling(MotionEvent motionEvent) {
        if (verticalScrollable) {
            if (topOverScrolled || bottomOverScrolled) {
                return handleVerticalMove(motionEvent)
                        || super.dispatchTouchEvent(dispatchVerticalCancel(motionEvent));
            } else {
                // handle whether start overScroll or not
                return handleVerticalEdgeTouch(motionEvent);
            }
        }
        // the case is mainly for views scroll horizontal.
        if (horizontalScrollable) {
            if (leftOverScrolled || rightOverScrolled) {
                return handleHorizontalMove(motionEvent)
                        || super.dispatchTouchEvent(dispatchHorizontalCancel(motionEvent));
            }
            return handleHorizontalTouch(motionEvent);
        }
        // non-scrollable
        return false;
    }

    /**
     * Needs a non-null linkage callback on the vertical path. A flagged top edge continues when
     * the linked view reports the top state or the layout is scrolled, and a flagged bottom edge
     * when it reports MAX_EDGE_STATE or the layout is scrolled.
     */
    public final boolean handleVerticalTouch(MotionEvent motionEvent) {
        if (verticalScrollable) {
            if ((linkageViewInfoCallBack.getEdgeState() == ORIENTATION_VERTICAL_TOP || isScrolledVertically())
                    && topOverScrolled) {
                return handleVerticalMove(motionEvent)
                        || super.dispatchTouchEvent(dispatchVerticalCancel(motionEvent));
            }
            if ((linkageViewInfoCallBack.getEdgeState() == MAX_EDGE_STATE || isScrolledVertically())
                    && bottomOverScrolled) {
                return handleVerticalMove(motionEvent)
                        || super.dispatchTouchEvent(dispatchVerticalCancel(motionEvent));
            }
            return handleVerticalEdgeTouch(motionEvent);
        }
        // the case is mainly for views scroll horizontal.
        if (horizontalScrollable) {
            if (leftOverScrolled || rightOverScrolled) {
                return handleHorizontalMove(motionEvent)
                        || super.dispatchTouchEvent(dispatchHorizontalCancel(motionEvent));
            }
            return handleHorizontalTouch(motionEvent);
        }
        // non-scrollable
        return false;
    }

    /**
     * Whether the layout is scrolled vertically.
     *
     * @return true or false.
     */
    public final boolean isScrolledVertically() {
        return getScrollY() != 0;
    }

    /**
     * Checks whether a vertical overscroll should start at the top or bottom edge.
     *
     * @param motionEvent touch
     * @return true if the event was turned into a cancel or move and dispatched
     */
    public final boolean handleVerticalEdgeTouch(MotionEvent motionEvent) {
        // The first sample only records lastTouchY. A top over-scroll is refused while
        // getScrollY() is positive. When one can start, the move is turned into a cancel so the
        // children stop and the layout takes the gesture; linkage away from the top, or a head
        // child below full height, instead lowers the flag and passes the event on as a move.
        // Returns true whenever it dispatched the event itself.
        checkTouchSlop(motionEvent.getX(), motionEvent.getY());
        if (lastTouchY == 0) {
            lastTouchY = motionEvent.getY();
            return false;
        }
        boolean canTopOverScroll = canStartTopOverScroll(motionEvent.getY());
        if (getScrollY() > 0) {
            canTopOverScroll = false;
        }
        if (!topOverScrolled && canTopOverScroll) {
            lastTouchY = motionEvent.getY();
            topOverScrolled = canTopOverScroll;
            motionEvent.setAction(MotionEvent.ACTION_CANCEL);
            if (linkageViewInfoCallBack != null && linkageViewInfoCallBack.isLinkageEnabled()
                    && linkageViewInfoCallBack.getEdgeState() != ORIENTATION_VERTICAL_TOP) {
                topOverScrolled = false;
                motionEvent.setAction(MotionEvent.ACTION_MOVE);
            }
            if (!isHeadChildAtFullHeight()) {
                topOverScrolled = false;
                motionEvent.setAction(MotionEvent.ACTION_MOVE);
            }
            super.dispatchTouchEvent(motionEvent);
            return true;
        }
        // Stored even when false, so a finger that leaves the edge lowers the flag on the next
        // move.
        topOverScrolled = canTopOverScroll;
        boolean canBottomOverScroll = canStartBottomOverScroll(motionEvent.getY());
        if (!bottomOverScrolled && canBottomOverScroll) {
            lastTouchY = motionEvent.getY();
            bottomOverScrolled = canBottomOverScroll;
            motionEvent.setAction(MotionEvent.ACTION_CANCEL);
            if (linkageViewInfoCallBack != null && linkageViewInfoCallBack.isLinkageEnabled()
                    && linkageViewInfoCallBack.getEdgeState() != MAX_EDGE_STATE) {
                bottomOverScrolled = false;
                motionEvent.setAction(MotionEvent.ACTION_MOVE);
            }
            // A head child that follows the body and is available (present, body at its bottom
            // edge, height above 0) keeps the bottom drag as a plain move.
            if (headChildFollowBody && !isHeadChildUnavailable()) {
                bottomOverScrolled = false;
                motionEvent.setAction(MotionEvent.ACTION_MOVE);
            }
            super.dispatchTouchEvent(motionEvent);
            return true;
        }
        bottomOverScrolled = canBottomOverScroll;
        lastTouchY = motionEvent.getY();
        return false;
    }

    public final void finishLinkageFling() {
        if (!linkageWithSwipeRefresh) {
            return;
        }
        if (linkageViewInfoCallBack != null && linkageViewInfoCallBack.isLinkageEnabled()) {
            // disable the top edge over-fling
            setTopOverFlingEnable(false);
        }
    }

    /**
     * springBackActive lets computeScroll clear the edge flags once the spring back has finished.
     */
    private void finishTouchSequence() {
        springBackActive = DEFAULT_ENABLED;
        startSpringBack();
    }

    /**
     * Used when an over-scroll ends during a drag: zeroes the x tracking, reports zero positions
     * once, sends the children a new ACTION_DOWN at the current point so their gesture restarts
     * there, and returns the same event relabelled as a move for the caller to dispatch.
     * touchCancelSent false marks the synthetic gesture the up may need to end as a cancel, and
     * eventDownX records where it began.
     */
    public final MotionEvent dispatchHorizontalCancel(MotionEvent motionEvent) {
        lastTouchX = 0;
        scrollDeltaX = 0;
        if (onOverScrollListener != null) {
            notifyOverScrollStart();
        }
        // synthesize a down event for the children
        MotionEvent downEvent = MotionEvent.obtain(motionEvent.getEventTime(),
                motionEvent.getEventTime(),
                MotionEvent.ACTION_DOWN,
                motionEvent.getRawX(),
                motionEvent.getRawY(),
                motionEvent.getMetaState());
        // obtain placed the raw coordinates in x and y, so they are replaced with the
        // view-relative ones before dispatch.
        downEvent.setLocation(motionEvent.getX(), motionEvent.getY());
        touchCancelSent = false;
        super.dispatchTouchEvent(downEvent);
        // Returned to the MotionEvent pool once dispatch has finished with it.
        downEvent.recycle();
        motionEvent.setAction(MotionEvent.ACTION_MOVE);
        eventDownX = (int) (motionEvent.getX());
        return motionEvent;
    }

    /**
     * Vertical twin of dispatchHorizontalCancel; eventDownY is later compared with the up position
     * in checkEdgeDirection.
     */
    public final MotionEvent dispatchVerticalCancel(MotionEvent motionEvent) {
        lastTouchY = 0;
        scrollDeltaY = 0;
        if (onOverScrollListener != null) {
            notifyOverScrollStart();
        }
        // synthesize a down event for the children
        MotionEvent downEvent = MotionEvent.obtain(motionEvent.getEventTime(),
                motionEvent.getEventTime(),
                MotionEvent.ACTION_DOWN, motionEvent.getRawX(), motionEvent.getRawY(),
                motionEvent.getMetaState());
        downEvent.setLocation(motionEvent.getX(), motionEvent.getY());
        touchCancelSent = false;
        super.dispatchTouchEvent(downEvent);
        downEvent.recycle();
        motionEvent.setAction(MotionEvent.ACTION_MOVE);
        eventDownY = (int) (motionEvent.getY());
        return motionEvent;
    }

    /**
     * Callers check that the listener is non-null. All four edges get 0 once, until a move handler
     * lowers overScrollReported when the offset returns to zero.
     */
    private void notifyOverScrollStart() {
        if (!overScrollReported) {
            overScrollReported = DEFAULT_ENABLED;
            onOverScrollListener.onLeftOverScroll(0);
            onOverScrollListener.onRightOverScroll(0);
            onOverScrollListener.onTopOverScroll(0);
            onOverScrollListener.onBottomOverScroll(0);
        }
    }

    /**
     * Damps each finger step with computeSplineDelta and keeps the offset on its edge's side: with
     * the top flagged, any positive result snaps to 0. Returns true while the layout keeps the
     * gesture. When the offset returns to zero on a single flagged edge, the flags are lowered; if
     * the body can scroll either way, or in linkage mode sits at both edges, a cancel goes to the
     * children and false is returned so the caller can restart them with a synthetic down.
     */
    public final boolean handleVerticalMove(MotionEvent motionEvent) {
        clearScrollRequested();
        if (lastTouchY == 0) {
            lastTouchY = motionEvent.getY();
            return true;
        }
        // A step from lastTouchY 600 to 620 passes -20; if springBackHelper.j() returns -6.3 the
        // delta becomes -7.
        int delta = computeSplineDelta(lastTouchY - motionEvent.getY(), scrollDeltaY);
        scrollDeltaY += delta;
        lastTouchY = motionEvent.getY();
        updateLinkageState();
        if (topOverScrolled && scrollDeltaY > 0) {
            // prevent scroll at top
            scrollDeltaY = 0;
        }
        if (bottomOverScrolled && scrollDeltaY < 0) {
            // prevent scroll at bottom
            scrollDeltaY = 0;
        }
        scrollToAndNotify(scrollDeltaX, scrollDeltaY);
        // Needs exactly one vertical flag with the offset at zero; otherwise the layout keeps the
        // gesture.
        boolean reachTopEdge = topOverScrolled && !bottomOverScrolled && scrollDeltaY == 0;
        boolean reachBottomEdge = bottomOverScrolled && !topOverScrolled && scrollDeltaY == 0;
        // return touch to be handled
        if (!reachTopEdge && !reachBottomEdge) {
            return true;
        }
        // the overscroll went back to zero
        lastTouchY = 0;
        topOverScrolled = false;
        bottomOverScrolled = false;
        if (onOverScrollListener != null && overScrollReported) {
            overScrollReported = false;
        }
        if (linkageViewInfoCallBack != null && linkageViewInfoCallBack.isLinkageEnabled()) {
            if (isAtBottomEdge() && isAtTopEdge()) {
                motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(motionEvent);
                return false;
            }
        }
        if (!isNotAtVerticalEdges()) {
            return true;
        }
        motionEvent.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(motionEvent);
        return false;
    }

    /**
     * True when the body can still scroll in at least one vertical direction.
     */
    private boolean isNotAtVerticalEdges() {
        return !isAtBottomEdge() || !isAtTopEdge();
    }

    private void clearScrollRequested() {
        if (scrollRequested) {
            scrollRequested = false;
        }
    }

    /**
     * Whether a top overscroll can start, only after the touch has been dragged.
     *
     * @param yPosition y坐标的position
     * @return boolean
     */
    public final boolean canStartTopOverScroll(float yPosition) {
        // Already flagged stays true. A new start needs the edge enabled, a drag past the touch
        // slop, the finger moving down (for example lastTouchY 400 to 412 gives -12) and the body
        // at its top edge.
        if (topOverScrolled) {
            return true;
        }
        if (!topOverScrollEnable || !verticalDragging) {
            return false;
        }
        return lastTouchY - yPosition < 0 && isAtTopEdge();
    }

    /**
     * Only in linkage mode: lowers the top flag unless the linked view is at the top while the
     * layout is not scrolled below zero, and lowers the bottom flag under the mirrored conditions.
     */
    private void updateLinkageState() {
        if (linkageViewInfoCallBack == null || !linkageViewInfoCallBack.isLinkageEnabled()) {
            return;
        }
        if (linkageViewInfoCallBack.getEdgeState() != EDGE_TOP
                && getScrollY() >= 0) {
            topOverScrolled = false;
        }
        if (linkageViewInfoCallBack.getEdgeState() != MAX_EDGE_STATE
                && getScrollY() <= 0) {
            bottomOverScrolled = false;
        }
    }

    /**
     * Mirror of canStartTopOverScroll: needs the finger moving up while the body is at its bottom
     * edge.
     */
    public final boolean canStartBottomOverScroll(float yPosition) {
        if (bottomOverScrolled) {
            return true;
        }
        if (!bottomOverScrollEnable || !verticalDragging) {
            return false;
        }
        return lastTouchY - yPosition > 0 && isAtBottomEdge();
    }

    /**
     * Horizontal twin of handleVerticalMove without the linkage steps and without sending a
     * cancel: when the offset returns to zero it returns false if the body can still scroll either
     * way, so the caller's dispatchHorizontalCancel restarts the children.
     */
    public final boolean handleHorizontalMove(MotionEvent motionEvent) {
        clearScrollRequested();
        if (lastTouchX == 0) {
            lastTouchX = motionEvent.getX();
            return true;
        }
        int delta = computeSplineDelta(lastTouchX - motionEvent.getX(), scrollDeltaX);
        scrollDeltaX += delta;
        lastTouchX = motionEvent.getX();

        if (leftOverScrolled && scrollDeltaX > 0) {
            // prevent scroll at left
            scrollDeltaX = 0;
        }
        if (rightOverScrolled && scrollDeltaX < 0) {
            // prevent scroll at right
            scrollDeltaX = 0;
        }
        scrollToAndNotify(scrollDeltaX, scrollDeltaY);
        boolean reachLeftEdge = leftOverScrolled && !rightOverScrolled && scrollDeltaX == 0;
        boolean reachRightEdge = rightOverScrolled && !leftOverScrolled && scrollDeltaX == 0;
        // return touch to be handled
        if (!reachLeftEdge && !reachRightEdge) {
            return true;
        }
        // the overscroll went back to zero
        lastTouchX = 0;
        rightOverScrolled = false;
        leftOverScrolled = false;
        if (onOverScrollListener != null && overScrollReported) {
            overScrollReported = false;
        }
        if (!isNotAtHorizontalEdges()) {
            return true;
        }
        return false;
    }

    private boolean isNotAtHorizontalEdges() {
        return !isAtLeftEdge() || !isAtRightEdge();
    }

    /**
     * Needs the edge enabled, a drag past the touch slop, the finger moving right and the body
     * unable to scroll further left.
     */
    public final boolean canStartLeftOverScroll(float xPosition) {
        if (leftOverScrolled) {
            return true;
        }
        if (!leftOverScrollEnable || !horizontalDragging) {
            return false;
        }
        return lastTouchX - xPosition < 0 && isAtLeftEdge();
    }

    /**
     * Needs the finger moving left while the body cannot scroll further right.
     */
    public final boolean canStartRightOverScroll(float xPosition) {
        if (rightOverScrolled) {
            return true;
        }
        if (!rightOverScrollEnable || !horizontalDragging) {
            return false;
        }
        return lastTouchX - xPosition > 0 && isAtRightEdge();
    }

    /**
     * Horizontal twin of handleVerticalEdgeTouch without the linkage and head child checks: a
     * starting left or right over-scroll turns the move into a cancel for the children.
     */
    public final boolean handleHorizontalTouch(MotionEvent motionEvent) {
        checkTouchSlop(motionEvent.getX(), motionEvent.getY());
        if (lastTouchX == 0) {
            lastTouchX = motionEvent.getX();
            return false;
        }
        boolean canLeftOverScroll = canStartLeftOverScroll(motionEvent.getX());
        if (!leftOverScrolled && canLeftOverScroll) {
            lastTouchX = motionEvent.getX();
            leftOverScrolled = canLeftOverScroll;
            motionEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(motionEvent);
            return true;
        }
        leftOverScrolled = canLeftOverScroll;
        boolean canRightOverScroll = canStartRightOverScroll(motionEvent.getX());
        if (!rightOverScrolled && canRightOverScroll) {
            lastTouchX = motionEvent.getX();
            rightOverScrolled = canRightOverScroll;
            motionEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(motionEvent);
            return true;
        }
        rightOverScrolled = canRightOverScroll;
        lastTouchX = motionEvent.getX();
        return false;
    }

    /**
     * A check listener overrides the body's own answer; without one, bodyChild must be non-null.
     */
    public final boolean isAtLeftEdge() {
        if (overScrollCheckListener != null) {
            return overScrollCheckListener.isAtLeftEdge();
        }
        return !bodyChild.canScrollHorizontally(-1);
    }

    public final boolean isAtRightEdge() {
        if (overScrollCheckListener != null) {
            return overScrollCheckListener.isAtRightEdge();
        }
        return !bodyChild.canScrollHorizontally(1);
    }

    /**
     * No head child counts as fully shown.
     */
    public final boolean isHeadChildAtFullHeight() {
        return headChild == null || headChild.getHeight() == headChildHeight;
    }

    /**
     * True without a head child, when the body can still scroll down, or when the head child has
     * no height.
     */
    private boolean isHeadChildUnavailable() {
        return headChild == null
                || !isAtBottomEdge()
                || headChild.getHeight() <= 0;
    }

    private boolean isAtTopEdge() {
        if (overScrollCheckListener != null) {
            return overScrollCheckListener.isAtTopEdge();
        }
        return !bodyChild.canScrollVertically(-1);
    }

    private boolean isAtBottomEdge() {
        if (overScrollCheckListener != null) {
            return overScrollCheckListener.isAtBottomEdge();
        }
        return !bodyChild.canScrollVertically(1);
    }

    /**
     * Clears the over-scrolled flags of edges the linked view is not at while the layout is not scrolled.
     */
    private void resetOverScrollAtZero() {
        // Only in linkage mode and only while the layout has no vertical scroll: drops a top flag
        // when the linked view is not at the top, and a bottom flag when it is not at
        // MAX_EDGE_STATE.
        if (linkageViewInfoCallBack == null || !linkageViewInfoCallBack.isLinkageEnabled()) {
            return;
        }
        if (linkageViewInfoCallBack.getEdgeState() != EDGE_TOP && getScrollY() == 0
                && topOverScrolled) {
            topOverScrolled = false;
        }
        if (linkageViewInfoCallBack.getEdgeState() != MAX_EDGE_STATE && getScrollY() == 0
                && bottomOverScrolled) {
            bottomOverScrolled = false;
        }
    }

    private void scrollToAndNotify(int x, int y) {
        scrollTo(x, y);
        notifyScrollChanged();
    }

    /**
     * Passes the layout height for vertical scrolling and the width otherwise, then rounds the
     * result away from zero: 2.1 gives 3, -2.1 gives -3 and 0 stays 0.
     */
    public final int computeSplineDelta(float motionDelta, float currentScrollY) {
        float delta = springBackHelper.j(verticalScrollable ? getHeight() : getWidth(), motionDelta, currentScrollY);
        return (int) ((Float.compare(delta, 0) >= 0) ? (Math.ceil(delta)) : -Math.ceil(Math.abs(delta)));
    }

    /**
     * Reports the absolute scroll for each edge the body is at; a body at both its top and bottom
     * edges reports to both callbacks.
     */
    private void notifyScrollChanged() {
        if (onOverScrollListener != null) {
            if (isAtLeftEdge()) {
                onOverScrollListener.onLeftOverScroll(Math.abs(getScrollX()));
            }
            if (isAtRightEdge()) {
                onOverScrollListener.onRightOverScroll(Math.abs(getScrollX()));
            }
            if (isAtTopEdge()) {
                onOverScrollListener.onTopOverScroll(Math.abs(getScrollY()));
            }
            if (isAtBottomEdge()) {
                onOverScrollListener.onBottomOverScroll(Math.abs(getScrollY()));
            }
        }
    }

    /**
     * Starts from the scroller's final position rather than its current one, so calls add up: dy
     * 10 then dy 15 from 0 aims at 25 even if the first has not finished. invalidate() lets
     * computeScroll pick it up.
     */
    public final void startScrollBy(int dx, int dy) {
        this.scroller.startScroll(this.scroller.getFinalX(), this.scroller.getFinalY(), dx, dy);
        invalidate();
    }

    /**
     * Converts an absolute target into a step from the current final position; a final y of 40 and
     * a target of 0 gives dy -40.
     */
    public final void startScrollTo(int x, int y) {
        startScrollBy(x - scroller.getFinalX(), y - scroller.getFinalY());
    }

    /**
     * Same as startScrollTo, but with an explicit duration.
     */
    public final void startSpringBackFromTo(int x, int y, int totalDuration) {
        startSpringBackScroll(x - scroller.getFinalX(), y - scroller.getFinalY(), totalDuration);
    }

    public final void startSpringBackScroll(int dx, int dy, int duration) {
        this.scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, duration);
        invalidate();
    }

    /**
     * Starts the over-fling spring animation from the edge the fling started at.
     *
     * @param velocity fling velocity
     */
    public final void startSpringBackByFling(float velocity) {
        // Vertical scrolling without linkage: at the top edge a bounce from TOP needs a fling that
        // started toward TOP, and anywhere else the BOTTOM branch applies. Every other case takes
        // the horizontal branch, choosing LEFT away from the right edge and RIGHT at it. Each
        // branch also needs its over-fling flag.
        boolean isLinkageActive = linkageViewInfoCallBack != null && linkageViewInfoCallBack.isLinkageEnabled();
        if (verticalScrollable && !isLinkageActive) {
            if (isAtTopEdge()) {
                boolean isFromTop = flingStartEdge == FlingStartEdgeDirection.TOP;
                if (topOverFlingEnable && isFromTop) {
                    SpringBackRunnable.startSpringBackOf(springBackRunnable, velocity, OverScrollDirection.TOP);
                }
            } else {
                boolean isFromBottom = flingStartEdge == FlingStartEdgeDirection.BOTTOM;
                if (bottomOverFlingEnable && isFromBottom) {
                    SpringBackRunnable.startSpringBackOf(springBackRunnable, velocity, OverScrollDirection.BOTTOM);
                }
            }
        } else if (!isAtRightEdge()) {
            boolean isFromLeft = flingStartEdge == FlingStartEdgeDirection.LEFT;
            if (leftOverFlingEnable && isFromLeft) {
                SpringBackRunnable.startSpringBackOf(springBackRunnable, velocity, OverScrollDirection.LEFT);
            }
        } else {
            boolean isFromRight = flingStartEdge == FlingStartEdgeDirection.RIGHT;
            if (rightOverFlingEnable && isFromRight) {
                SpringBackRunnable.startSpringBackOf(springBackRunnable, velocity, OverScrollDirection.RIGHT);
            }
        }
    }

    /**
     * Hands a fling that reached an edge to the spring back helper.
     *
     * @param velocity fling velocity
     * @param duration fling duration
     */
    public final void dispatchFlingToSpringBack(float velocity, long duration) {
        // A fling is handed on only when that edge's over-fling is enabled, the body is at that
        // edge and the fling was heading toward it; vertical goes to springBackHelper.o and
        // horizontal to springBackHelper.n. invalidate() lets computeScroll run the result.
        if (verticalScrollable) {
            boolean verifyTopVertical = flingStartEdge == FlingStartEdgeDirection.TOP;
            boolean verifyBottomVertical = flingStartEdge == FlingStartEdgeDirection.BOTTOM;
            boolean dispatchTop = topOverFlingEnable && isAtTopEdge() && verifyTopVertical;
            boolean dispatchBottom = bottomOverFlingEnable && isAtBottomEdge() && verifyBottomVertical;
            if (dispatchTop || dispatchBottom) {
                springBackHelper.o(this, 0, velocity, duration);
            }
        } else {
            boolean verifyLeftHorizontal = flingStartEdge == FlingStartEdgeDirection.LEFT;
            boolean verifyRightHorizontal = flingStartEdge == FlingStartEdgeDirection.RIGHT;
            boolean dispatchLeft = leftOverFlingEnable && isAtLeftEdge() && verifyLeftHorizontal;
            boolean dispatchRight = rightOverFlingEnable && isAtRightEdge() && verifyRightHorizontal;
            if (dispatchLeft || dispatchRight) {
                springBackHelper.n(this, 0, velocity, duration);
            }
        }
        invalidate();
    }

    /**
     * A check listener decides through getScrollOrientation(): EDGE_TOP marks horizontal,
     * EDGE_BOTTOM vertical and any other value neither. Otherwise the body type decides: lists,
     * ScrollView, WebView and unrecognized views are vertical, HorizontalScrollView and ViewPager
     * horizontal, and a RecyclerView follows its layout manager's orientation. The fields are
     * written here and again by initScrollDirections from the returned array.
     */
    public final boolean[] computeScrollDirections() {
        if (overScrollCheckListener != null) {
            int orientation = overScrollCheckListener.getScrollOrientation();
            horizontalScrollable = (orientation == EDGE_TOP);
            verticalScrollable = (orientation == EDGE_BOTTOM);
        } else if (bodyChild instanceof AbsListView || bodyChild instanceof ScrollView) {
            horizontalScrollable = false;
            verticalScrollable = true;
        } else if (bodyChild instanceof WebView) {
            horizontalScrollable = false;
            verticalScrollable = true;
        } else if (bodyChild instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) bodyChild;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int orientation;
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
                orientation = staggered.getOrientation();
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayout = (LinearLayoutManager) layoutManager;
                orientation = linearLayout.getOrientation();
            } else if (layoutManager instanceof HwLinearLayoutManager) {
                HwLinearLayoutManager linearLayout = (HwLinearLayoutManager) layoutManager;
                orientation = linearLayout.getOrientation();
            } else {
                horizontalScrollable = false;
                verticalScrollable = true;
                orientation = ORIENTATION_NONE;
            }
            horizontalScrollable = (orientation == RecyclerView.HORIZONTAL);
            verticalScrollable = (orientation == RecyclerView.VERTICAL);
        } else if (bodyChild instanceof HorizontalScrollView) {
            horizontalScrollable = true;
            verticalScrollable = false;
        } else if (bodyChild instanceof ViewPager) {
            horizontalScrollable = true;
            verticalScrollable = false;
        } else {
            // other scroll containers are not considered
            horizontalScrollable = false;
            verticalScrollable = true;
        }
        return new boolean[]{horizontalScrollable, verticalScrollable};
    }

    public static float setFlingVelocity(HwOverScrollLayout instance, float velocity) {
        instance.flingVelocity = velocity;
        return velocity;
    }

    public static float getFlingVelocity(HwOverScrollLayout instance) {
        return instance.flingVelocity;
    }

    public static FlingStartEdgeDirection setFlingStartEdge(HwOverScrollLayout instance,
                                                            FlingStartEdgeDirection edgeDirection) {
        instance.flingStartEdge = edgeDirection;
        return edgeDirection;
    }

    public static boolean isTopOverScrolled(HwOverScrollLayout instance) {
        return instance.topOverScrolled;
    }

    public static boolean isBottomOverScrolled(HwOverScrollLayout instance) {
        return instance.bottomOverScrolled;
    }

    public static boolean isLeftOverScrolled(HwOverScrollLayout instance) {
        return instance.leftOverScrolled;
    }

    public static boolean isRightOverScrolled(HwOverScrollLayout instance) {
        return instance.rightOverScrolled;
    }

    public static boolean isTouchInHeadArea(HwOverScrollLayout instance) {
        return instance.touchInHeadArea;
    }

    public static View getBodyChildOf(HwOverScrollLayout instance) {
        return instance.bodyChild;
    }

    public static View getHeadChildOf(HwOverScrollLayout instance) {
        return instance.headChild;
    }

    public static int[] getNestedConsumed(HwOverScrollLayout instance) {
        return instance.nestedConsumed;
    }

    public static int[] getNestedOffset(HwOverScrollLayout instance) {
        return instance.nestedOffsetInWindow;
    }

    /**
     * Passes the current scroll on the active axis to springBackHelper.p with the matching axis
     * constant; with neither axis scrollable nothing starts.
     */
    private void startSpringBack() {
        if (verticalScrollable) {
            springBackHelper.p(getScrollY(), 0, SPRING_BACK_AXIS_VERTICAL);
            invalidate();
        } else if (horizontalScrollable) {
            springBackHelper.p(getScrollX(), 0, SPRING_BACK_AXIS_HORIZONTAL);
            invalidate();
        }
    }

    /**
     * During an OverScroller animation, reports positions by the edge flags, unlike
     * notifyScrollChanged, which goes by the body's edges.
     */
    private void notifyScrollPosition() {
        if (onOverScrollListener == null) {
            return;
        }
        if (leftOverScrolled) {
            onOverScrollListener.onLeftOverScroll(Math.abs(scroller.getCurrX()));
        }
        if (rightOverScrolled) {
            onOverScrollListener.onRightOverScroll(Math.abs(scroller.getCurrX()));
        }
        if (topOverScrolled) {
            onOverScrollListener.onTopOverScroll(Math.abs(scroller.getCurrY()));
        }
        if (bottomOverScrolled) {
            onOverScrollListener.onBottomOverScroll(Math.abs(scroller.getCurrY()));
        }
    }

    /**
     * Reports springBackHelper.h() to the horizontal edges and i() to the vertical ones, choosing
     * by the body's current edges.
     */
    private void notifySpringBackPosition() {
        if (onOverScrollListener == null || springBackHelper == null) {
            return;
        }
        if (isAtLeftEdge()) {
            onOverScrollListener.onLeftOverScroll(Math.abs(springBackHelper.h()));
        }
        if (isAtRightEdge()) {
            onOverScrollListener.onRightOverScroll(Math.abs(springBackHelper.h()));
        }
        if (isAtTopEdge()) {
            onOverScrollListener.onTopOverScroll(Math.abs(springBackHelper.i()));
        }
        if (isAtBottomEdge()) {
            onOverScrollListener.onBottomOverScroll(Math.abs(springBackHelper.i()));
        }
    }

    /**
     * Only the scrolling axis is tested, and once either flag is set there is no recheck until a
     * down with zero offset clears it. With a slop of 24 and a down at 300, a move to 320 does not
     * count but 330 does.
     */
    public final void checkTouchSlop(float x, float y) {
        if (!verticalDragging && !horizontalDragging) {
            if (verticalScrollable) {
                verticalDragging = Math.abs(y - touchDownY) >= viewConfiguration.getScaledTouchSlop();
            } else if (horizontalScrollable) {
                horizontalDragging = Math.abs(x - touchDownX) >= viewConfiguration.getScaledTouchSlop();
            } else {
                Log.w(TAG, "can not scroll");
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // If the layout becomes visible still scrolled and the last gesture ended with an up or
        // cancel, the end-of-touch steps run again. pendingTouchCancel is only true after
        // dispatchTouchEvent stored lastTouchEvent, so it is non-null here.
        if (visibility == VISIBLE) {
            // finish a touch sequence left pending while the layout is still scrolled
            if (getScrollX() != 0 || getScrollY() != 0) {
                if (pendingTouchCancel) {
                    finishLinkageFling();
                    finishTouchSequence();
                    checkEdgeDirection(lastTouchEvent);
                    if (!touchCancelSent) {
                        lastTouchEvent.setAction(MotionEvent.ACTION_CANCEL);
                        touchCancelSent = true;
                    }
                    pendingTouchCancel = false;
                }
            }
        }
    }

    /**
     *
     * The View should act as a head child will scroll together with body child.
     *
     * @return Returns true is head child and body child will scroll together, or false
     */
    public boolean getHeadChildScrollWithBodyChildEnable() {
        return headChildScrollWithBodyChild;
    }

    /**
     *
     * Set the View as a head child will scroll together with body child group or not.
     * Default value is false. If is true, the view and body child scroll together, and otherwise
     * scroll separately
     * Please add a bodyView first!
     *
     * @param headChildScrollWithBodyChildEnable Whether the view and body child scroll together
     */
    public void setHeadChildScrollWithBodyChildEnable(boolean headChildScrollWithBodyChildEnable) {
        // Turning the flag on needs a body child and forces its over-scroll mode to never; turning
        // it off restores the mode saved when the body was set.
        if (headChildScrollWithBodyChildEnable && bodyChild == null) {
            Log.e(TAG, "please add a bodyView first!");
            return;
        }
        headChildScrollWithBodyChild = headChildScrollWithBodyChildEnable;
        if (headChildScrollWithBodyChildEnable) {
            bodyChild.setOverScrollMode(OVER_SCROLL_MODE_NEVER);
        } else {
            bodyChild.setOverScrollMode(bodyOverScrollMode);
        }
    }

    /**
     * Sets a flag to determine whether head child can scroll together with body child.
     * if flag is true, headChild will follow bodyChild scroll together.
     * if flag is false, headChild will scroll separately with bodyChild.
     *
     * @param headChildFollowBodyFlag boolean value to set headChild should follow bodyView or not.
     */
    public void setHeadChildFollowBody(boolean headChildFollowBodyFlag) {
        // Read by dispatchMoveEvent, handleTouchByEdge and handleVerticalEdgeTouch to decide
        // whether a partly collapsed head child keeps a drag from becoming an over-scroll.
        headChildFollowBody = headChildFollowBodyFlag;
    }
}
