/*
 * Splits vertical drags between a top view that shrinks from its max height to its min height and
 * a bottom list. It does this by scrolling the layout itself between 0 and maxScrollY before the
 * list scrolls. As NestedScrollingParent2 it accepts touch-type vertical nested scrolls and lets
 * only the first dragging child move the layout in onNestedPreScroll. When every dragged child has
 * stopped, it animates to the normal or the collapsed offset, depending on which half it is in.
 * Each offset change becomes progress values for the listeners, which setTopAndRecyclerView wires
 * to the top view's scroll offset. setTopAndRecyclerView must be called to bind both views and set
 * the ranges.
 */
package com.huawei.wallet.usercenter.main.mine;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.PlatformActionUtil;
import com.huawei.wallet.platform.PlatformPermissionUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *
 * Coordinates nested scrolling between a collapsible top view and a bottom list.
 *
 */
public class NestedScrollingLayout extends LinearLayout implements NestedScrollingParent2, IOverScrollCoordinator {
    public static final String TAG = "NestedScrollingLayout";

    /**
     * Milliseconds for the snap animation in resetWithAnimation, unless changed by
     * setCollapseAnimationDuration.
     */
    public static final long DEFAULT_DURATION = 250;

    // Marks a scroll position that has not been set yet.
    public static final int UNSET = -1;

    public static final int SCROLL_AXIS_VERTICAL = ViewCompat.SCROLL_AXIS_VERTICAL;

    /**
     * The action and permission are both passed to registerReceiver in onAttachedToWindow, and the
     * action is checked again in the receiver.
     */
    public static final String SCROLL_TO_TOP_ACTION = PlatformActionUtil.getClickStatusbarAction();

    public static final String SCROLL_TO_TOP_PERMISSION = PlatformPermissionUtil.getClickStatusbarPermission();

    public long collapseAnimationDuration = DEFAULT_DURATION;

    /**
     * Children whose nested scroll was accepted and has not stopped, in acceptance order. Only
     * index 0 may move this layout, and when the list empties the layout snaps.
     */
    public List<View> draggedChildList = new ArrayList<>();

    /**
     * When null, the ValueAnimator keeps its default interpolator.
     */
    public Interpolator releaseInterpolator;

    /**
     * Snap animation, created anew by each resetWithAnimation and cancelled when a new touch
     * nested scroll starts.
     */
    public ValueAnimator animator;

    public OnNormalScrollRateChangeListener normalScrollListener;

    public OnOverScrollRateChangeListener overScrollListener;

    public OnDispatchEventListener dispatchEventListener;

    /**
     * Offset at which the top view is fully expanded; setTopAndRecyclerView sets it to 0.
     */
    public int normalScrollY = UNSET;

    /**
     * Half of maxScrollY. getCurrentScrollState recomputes it on every call, so a value from
     * setCollapseScrollY lasts only until then.
     */
    public int collapseScrollY = UNSET;

    /**
     * Largest allowed scrollY, equal to the top view's max height minus its min height.
     */
    public int maxScrollY = UNSET;

    /**
     * The scrollY seen at the previous onScrollChanged, used to detect crossings of normalScrollY.
     */
    public int lastScrollY = UNSET;

    /**
     * Drives scrollToTop; computeScroll reads it each frame.
     */
    public Scroller scroller;

    /**
     * Whether this fragment is hidden decides if the scroll-to-top broadcast is acted on.
     */
    public Fragment fragment;

    /**
     * Registered in onAttachedToWindow, then unregistered and cleared in onDetachedFromWindow.
     */
    public ScrollViewToTopReceiver receiver;

    public NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);

    public INestedTopView topView;

    public View bottomView;

    /**
     * Cached at attach so the receiver is unregistered from the same context it was registered
     * with.
     */
    public Context context;

    public static String getScrollToTopAction() {
        return SCROLL_TO_TOP_ACTION;
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Static accessors used from the inner and anonymous classes below.
     */
    public static Fragment getFragment(NestedScrollingLayout target) {
        return target.fragment;
    }

    public static INestedTopView getTopView(NestedScrollingLayout target) {
        return target.topView;
    }

    public static float getOverScrollRate(NestedScrollingLayout target, float progress) {
        return target.computeOverScrollRate(progress);
    }

    /**
     * Returns null instead of throwing for null, empty or out-of-range input. An empty
     * draggedChildList therefore yields null, which never equals a non-null target in the nested
     * scroll callbacks.
     */
    public static <T> T getListItem(List<T> data, int index) {
        if (!isCollectionEmpty(data) && index >= 0 && index < data.size()) {
            return data.get(index);
        } else {
            return null;
        }
    }

    public NestedScrollingLayout(Context context) {
        this(context, null);
    }

    public NestedScrollingLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, so the Scroller used by computeScroll and scrollToTop always
     * exists.
     */
    public NestedScrollingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        scroller = new Scroller(context);
    }

    private void init() {
    }

    /**
     * False before the first snap animation exists, and afterwards true only while it runs.
     */
    private boolean isAnimating() {
        if (animator == null) {
            return false;
        }
        return animator.isRunning();
    }

    /**
     * Whether the layout has been scrolled away from its initial position.
     *
     * @return true if the current scroll offset is greater than 0
     */
    @Override
    public boolean isAtTop() {
        // True for any positive offset; at offset 0, with the top view at full height, it is
        // false.
        return getScrollY() > 0;
    }

    /**
     * Whether the layout can still scroll further towards the collapsed position.
     *
     * @return true if the current scroll offset is below the max scroll offset
     */
    @Override
    public boolean isAtBottom() {
        // maxScrollY is refreshed first so a changed top view height counts; at exactly maxScrollY
        // the result is false.
        updateMaxScrollY();
        return getScrollY() < maxScrollY;
    }

    @Override
    public void computeScroll() {
        // Advances the Scroller started by scrollToTop. scrollTo clamps each position to
        // 0..maxScrollY, and invalidate requests the next frame until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());

            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is reported to the listener before it is dispatched to any child.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            LogC.info(TAG, "dispatchTouchEvent, ACTION_DOWN");
            if (dispatchEventListener != null) {
                dispatchEventListener.onActionDown();
            }
        }
        // getActionIndex is nonzero only for a second finger's pointer down or up, so those are
        // consumed, while moves report index 0 and pass on.
        if (ev.getPointerCount() > 1) {
            // Swallow events of secondary pointers so children only see single-touch events.
            if (ev.getActionIndex() >= 1) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Maps scrollY from normalScrollY..maxScrollY onto 0..1; e.g. normal 0, max 400 and scrollY
     * 100 give 0.25.
     */
    public final float getExpandProgress(int scrollY) {
        return (scrollY - normalScrollY) * 1.0f / (maxScrollY - normalScrollY);
    }

    @Override
    public int getNestedScrollAxes() {
        // Axes are those recorded by the helper in onNestedScrollAccepted, cleared again in
        // onStopNestedScroll.
        return parentHelper.getNestedScrollAxes();
    }

    /**
     * Maps scrollY from normalScrollY down to 0 onto 0..1; e.g. normal 100 and scrollY 40 give
     * 0.6. onScrollChanged calls it only for scrollY in 0..normalScrollY.
     */
    public final float getCollapseProgress(int scrollY) {
        return (normalScrollY - scrollY) * 1.0f / (normalScrollY);
    }

    /**
     * Turns the list's pull-down distance into an offset for the top view. A progress at or below
     * 0 gives 1 off normalScrollY and 0 on it. Otherwise a fully collapsed layout gives 1, else
     * -progress/bounceHeight, capped at -1. E.g. bounceHeight 300 and progress 150, not collapsed:
     * -0.5.
     */
    public final float computeOverScrollRate(float progress) {
        updateMaxScrollY();
        // Pull distance at which the rate saturates, read from a dimension resource on each call.
        int bounceHeight = getContext().getResources().getDimensionPixelSize(R.dimen.comm_margin_104dp);
        if (progress <= 0) {
            if (getScrollY() != normalScrollY) {
                return 1.0f;
            } else {
                return 0f;
            }
        } else if (progress >= bounceHeight) {
            if (getScrollY() != maxScrollY) {
                return -1.0f;
            } else {
                return 1.0f;
            }
        } else {
            if (getScrollY() != maxScrollY) {
                return (progress * -1.0f) / bounceHeight;
            } else {
                return 1.0f;
            }
        }
    }

    /**
     * Classifies scrollY against the current ranges. With normal 0 and max 400, collapseScrollY
     * becomes 200, so 0 is EXPAND, 100 PENDING_EXPAND, 250 PENDING_COLLAPSE and 400 COLLAPSE.
     * Offsets below 0 or above maxScrollY stay UN_KNOWN.
     */
    private ScrollState getCurrentScrollState() {
        updateMaxScrollY();
        collapseScrollY = maxScrollY / 2;
        ScrollState state = ScrollState.UN_KNOWN;
        final int scrollY = getScrollY();
        if (scrollY >= 0 && scrollY < normalScrollY) {
            // over scroll
            state = ScrollState.OVER_SCROLL;
        } else if (scrollY == normalScrollY) {
            state = ScrollState.EXPAND;
        } else if (scrollY > normalScrollY && scrollY < collapseScrollY) {
            // pending to expand
            state = ScrollState.PENDING_EXPAND;
        } else if (scrollY >= collapseScrollY && scrollY < maxScrollY) {
            state = ScrollState.PENDING_COLLAPSE;
        } else if (scrollY == maxScrollY) {
            state = ScrollState.COLLAPSE;
        }
        return state;
    }

    /**
     * Does nothing before the first snap animation exists.
     */
    public final void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Snaps a released layout to a rest position. OVER_SCROLL and PENDING_EXPAND animate to
     * normalScrollY, PENDING_COLLAPSE animates to maxScrollY, and states already at rest or
     * UN_KNOWN return without animating. E.g. with max 400, a release at 250 animates from 250 to
     * 400 over collapseAnimationDuration milliseconds.
     */
    public final void resetWithAnimation() {
        updateMaxScrollY();
        final ScrollState state = getCurrentScrollState();
        int cacheScrollY;
        final int scrollY = getScrollY();
        switch (state) {
            case OVER_SCROLL:
            case PENDING_EXPAND:
                cacheScrollY = normalScrollY;
                break;
            case PENDING_COLLAPSE:
                cacheScrollY = maxScrollY;
                break;
            case EXPAND:
            case COLLAPSE:
            case UN_KNOWN:
            default:
                return;
        }
        // A snap already running is left to finish rather than restarted from the current offset.
        if (isAnimating()) {
            LogC.info(TAG, "doResetAnimation,mIsAnimating");
            return;
        } else {
            LogC.info(TAG, "doResetAnimation,currentScrollState:" + state + ",scrollY:" + getScrollY());
        }
        // Each call builds a new animator and replaces the field, so the listeners below are
        // attached afresh.
        animator = ValueAnimator.ofInt(scrollY, cacheScrollY);
        animator.setDuration(collapseAnimationDuration);
        if (releaseInterpolator != null) {
            animator.setInterpolator(releaseInterpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                // setScrollY goes through the overridden scrollTo, so each frame is clamped and
                // triggers onScrollChanged and the listeners.
                NestedScrollingLayout.this.setScrollY((int) value);
            }
        });
        // These lifecycle callbacks only log.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogC.infoWithFlag(TAG, "onAnimationStart:scrollY:" + getScrollY(), false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogC.infoWithFlag(TAG, "onAnimationEnd:scrollY:" + getScrollY(), false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogC.infoWithFlag(TAG, "onAnimationCancel:scrollY:" + getScrollY(), false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogC.infoWithFlag(TAG, "onAnimationRepeat:scrollY:" + getScrollY(), false);
            }
        });
        animator.start();
    }

    /**
     * Gives the bottom view the layout height minus the top view's min height, so at maxScrollY
     * the bottom fills the rest; e.g. layout 1000 and min 200 give 800.
     */
    public void adjustBottomHeight() {
        if (topView == null) {
            return;
        }
        // child height  = top view min height;
        int childHeight = topView.getMinHeight();
        int layoutHeight = getHeight();
        // Zero means the layout has not been measured yet, so nothing changes.
        if (layoutHeight == 0) {
            return;
        }
        int height = layoutHeight - childHeight;
        View childView = bottomView;
        // A ListView is resized through its parent View instead of itself.
        if (childView instanceof ListView) {
            if (childView.getParent() instanceof View) {
                childView = (View) childView.getParent();
            }
        }

        ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
        // Null params are left alone, and assigning only on change avoids a layout request when
        // the height already matches.
        if (layoutParams != null && layoutParams.height != height) {
            layoutParams.height = height;
            childView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        context = getContext();
        LogC.infoWithFlag(TAG, "onAttachedToWindow", false);
        // A fresh receiver is registered on each attach; the permission argument limits senders to
        // holders of SCROLL_TO_TOP_PERMISSION.
        receiver = new ScrollViewToTopReceiver();
        IntentFilter scrollViewFilter = new IntentFilter();
        scrollViewFilter.addAction(SCROLL_TO_TOP_ACTION);
        context.registerReceiver(receiver, scrollViewFilter, SCROLL_TO_TOP_PERMISSION, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogC.infoWithFlag(TAG, "onDetachedFromWindow", false);
        // The null checks cover a detach with no matching attach, and clearing receiver prevents a
        // second unregister.
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        LogC.info(TAG, "onNestedFling:velocityY:" + velocityY + ",scrollY:" + getScrollY() + "consumed:" + consumed);
        return false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        final int scrollY = getScrollY();
        ScrollState state = getCurrentScrollState();
        LogC.info(TAG,
            "onNestedPreFling,target:" + target + "velocityY:" + velocityY + ",scrollY:" + scrollY + ",mDraggedChildList:"
                + draggedChildList + ", velocityX:" + velocityX + ", ScrollState:" + state + ", mNormalScrollY:"
                + normalScrollY + ", mCollapseScrollY:" + collapseScrollY);

        View firstChild = getListItem(draggedChildList, 0);

        // When the nested scroll triggered by the first view, but the event is trigger by second.
        if (firstChild != target) {
            return true;
        }
        if (!(target instanceof RecyclerView)) {
            return true;
        }
        if (state == ScrollState.EXPAND || state == ScrollState.PENDING_EXPAND || state == ScrollState.OVER_SCROLL) {
            if (velocityY > 0) {
                // Consume the fling while the top view is not collapsed yet.
                return true;
            }
        }
        LogC.info(TAG,
            "onNestedPreFling,canScrollDown:" + target.canScrollVertically(-1) + ",canScrollUp:" + target.canScrollVertically(1));

        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        final int scrollY = getScrollY();
        LogC.info(TAG, "onNestedPreScroll,target:" + target + ",type:" + type + ",mDraggedChildList:" + draggedChildList);
        updateMaxScrollY();
        View firstChild = getListItem(draggedChildList, 0);

        // When the nested scroll triggered by the first view, but the event is trigger by second.
        if (firstChild != target) {
            // A target other than the first dragged child has both deltas consumed so it stays
            // still; with no accepted child, firstChild is null and this also applies.
            consumed[0] = dx;
            consumed[1] = dy;
            return;
        }
        boolean canScrollDown;
        boolean canScrollUp;

        boolean customScrollDown = dy > 0 && scrollY < maxScrollY;
        // For a RecyclerView with LinearLayoutManager, a positive vertical scroll offset means
        // there is content above; other targets ask canScrollVertically(-1).
        if (target instanceof RecyclerView && ((RecyclerView) target).getLayoutManager() instanceof LinearLayoutManager) {
            canScrollUp = ((RecyclerView) target).computeVerticalScrollOffset() > 0;
        } else {
            canScrollUp = target.canScrollVertically(-1);
        }
        // The list must reach its own top before the layout scrolls back toward expansion.
        boolean customScrollUp = dy < 0 && getScrollY() > 0 && !canScrollUp;
        canScrollDown = customScrollDown;
        if (canScrollDown || customScrollUp) {
            // scroll up: the view which has nested scrolling parent will trigger this invoking first.
            scrollBy(0, dy);
            // consumed[1] is the distance actually moved after clamping in scrollTo, so the child
            // scrolls only the remainder.
            consumed[1] = getScrollY() - scrollY;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Leftover deltas after the child scrolls are ignored; all layout movement happens in
        // onNestedPreScroll.
        LogC.info(TAG, "onNestedScroll.");
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        LogC.info(TAG, "onNestedScrollAccepted:child" + child + ",mDraggedChildList:" + draggedChildList);
        if (!draggedChildList.contains(child)) {
            draggedChildList.add(child);
        }
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        super.onScrollChanged(newX, newY, oldX, oldY);
        final int scrollY = getScrollY();
        if (scrollY >= 0 && scrollY <= normalScrollY) {
            // from expand --> over scroll
            if (lastScrollY > normalScrollY && normalScrollListener != null) {
                // entry over scroll
                normalScrollListener.onScrollRateChanged(0.0f, 0);
            }
            if (overScrollListener != null) {
                final float collapseProgress = getCollapseProgress(scrollY);
                overScrollListener.onOverScrollRateChanged(collapseProgress);
            }
        }
        if (scrollY > normalScrollY) {
            if (lastScrollY <= normalScrollY && overScrollListener != null) {
                // exit over scroll
                overScrollListener.onOverScrollRateChanged(0.0f);
            }
            if (normalScrollListener != null) {
                final float progress = getExpandProgress(scrollY);
                normalScrollListener.onScrollRateChanged(progress, scrollY - normalScrollY);
            }
        }
        // Must come after both checks so crossings are judged against the previous offset.
        lastScrollY = scrollY;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        LogC.info(TAG, "onStartNestedScroll:child:" + child + ",target:" + target + ",axes:" + axes + ",type:" + type);
        if (type == ViewCompat.TYPE_TOUCH) {
            if (isAnimating()) {
                cancelAnimation();
            }
            return (axes == SCROLL_AXIS_VERTICAL);
        }
        return false;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        // Defers to the platform implementation and leaves draggedChildList untouched.
        super.onStopNestedScroll(target);
        LogC.info(TAG, "onStopNestedScroll");
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        final int scrollY = getScrollY();
        draggedChildList.remove(target);
        LogC.info(TAG,
            "onStopNestedScroll:type:" + type + ",target:" + target.getClass().getName() + ",currentScrollY:" + scrollY);
        if (isCollectionEmpty(draggedChildList)) {
            resetWithAnimation();
        }
        parentHelper.onStopNestedScroll(target, type);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            LogC.infoWithFlag(TAG, "onTouchEvent,move.", false);
        }

        return super.onTouchEvent(event);
    }

    /**
     * Derives the range from the top view's heights on each call, overriding setMaxScrollY once a
     * top view is bound; without one, the stored value stays.
     */
    public final void updateMaxScrollY() {
        if (topView != null) {
            maxScrollY = topView.getMaxHeight() - topView.getMinHeight();
        }
    }

    /**
     * Starts a move of -maxScrollY from the current offset with the Scroller's default duration.
     * scrollTo clamps at 0, so from 250 with max 400 the layout ends at 0. postInvalidate
     * schedules the redraw that runs computeScroll.
     */
    public void scrollToTop() {
        scroller.startScroll(0, getScrollY(), 0, -maxScrollY);
        postInvalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        updateMaxScrollY();
        if (y > maxScrollY) {
            y = maxScrollY;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    public void setCollapseAnimationDuration(long collapseAnimationDuration) {
        this.collapseAnimationDuration = collapseAnimationDuration;
    }

    /**
     * getCurrentScrollState overwrites this with maxScrollY / 2.
     */
    public void setCollapseScrollY(int collapseScrollY) {
        this.collapseScrollY = collapseScrollY;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaced on the next updateMaxScrollY once a top view is bound.
     */
    public void setMaxScrollY(int maxScrollY) {
        this.maxScrollY = maxScrollY;
    }

    public void setNormalScrollListener(OnNormalScrollRateChangeListener listener) {
        this.normalScrollListener = listener;
    }

    /**
     * lastScrollY is reset too, so the first onScrollChanged compares against the new normal
     * offset.
     */
    public void setNormalScrollY(int normalScrollY) {
        this.normalScrollY = normalScrollY;
        this.lastScrollY = normalScrollY;
    }

    public void setOnDispatchEventListener(OnDispatchEventListener listener) {
        this.dispatchEventListener = listener;
    }

    public void setOverScrollListener(OnOverScrollRateChangeListener listener) {
        this.overScrollListener = listener;
    }

    public void setReleaseAnimationInterpolator(Interpolator releaseInterpolator) {
        this.releaseInterpolator = releaseInterpolator;
    }

    /**
     * 绑定顶部view和底部recyclerview
     *
     * @param topView 顶部view
     * @param bottomView 底部RecyclerView
     */
    public void setTopAndRecyclerView(View topView, View bottomView) {
        // A top view not implementing INestedTopView, or a null bottom view, leaves the layout
        // unbound and unchanged.
        if (!(topView instanceof INestedTopView)) {
            return;
        }

        if (bottomView == null) {
            return;
        }

        // 绑定顶部view和底部recyclerview
        this.topView = (INestedTopView) topView;
        this.bottomView = bottomView;

        // A bottom view that reports its pull-down distance drives the top view through
        // computeOverScrollRate; start and end need no action.
        if (this.bottomView instanceof INestedBottomRecyclerView) {
            ((INestedBottomRecyclerView) this.bottomView).setScrollDownListener(new IScrollDownListener() {
                @Override
                public void onScrollDownStart() {}

                @Override
                public void onScrollDownProgress(float progress) {
                    if (NestedScrollingLayout.getTopView(NestedScrollingLayout.this) != null) {
                        NestedScrollingLayout.getTopView(NestedScrollingLayout.this)
                            .setScrollOffset(NestedScrollingLayout.getOverScrollRate(NestedScrollingLayout.this, progress));
                    }
                }

                @Override
                public void onScrollDownEnd() {}
            });
        }

        // 配置滑动范围和触发点
        int finalHeight = this.topView.getMinHeight();
        int maxHeight = this.topView.getMaxHeight();
        // Ranges come from the top view; e.g. max 600 and min 200 give maxScrollY 400, collapse
        // point 200 and normal offset 0.
        setMaxScrollY(maxHeight - finalHeight);
        setCollapseScrollY((maxHeight - finalHeight) / 2);
        setNormalScrollY(0);

        // One-shot listener: after the next layout it returns the offset to 0, the expanded
        // position, and removes itself.
        addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                NestedScrollingLayout.this.setScrollY(0);
                NestedScrollingLayout.this.removeOnLayoutChangeListener(this);
            }
        });

        // Replaces any listener set before, forwarding the expand progress to the top view as its
        // offset.
        setNormalScrollListener(new OnNormalScrollRateChangeListener() {
            @Override
            public void onScrollRateChanged(float rate, int dy) {
                NestedScrollingLayout.getTopView(NestedScrollingLayout.this).setScrollOffset(rate);
            }
        });

        // 父布局完成一次布局后调整底部view的高度
        final ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                           int oldBottom) {
                    ((ViewGroup) parent).removeOnLayoutChangeListener(this);
                    // Runs once after the parent's next layout, when getHeight is known.
                    adjustBottomHeight();
                }
            });
        }
    }

    /**
     * Layout positions relative to normalScrollY, collapseScrollY and maxScrollY, as classified by
     * getCurrentScrollState.
     */
    public enum ScrollState {
        /**
         * Over scroll. Rubber band effect. resume to normal position.。
         * 下拉状态（拉伸状态）
         */
        OVER_SCROLL,
        /**
         * Expand. will float to the top.
         * 展开的状态，还没发生滚动
         */
        EXPAND,
        /**
         * Scrolling the top view to top.
         * 展开的状态 ，已经发生了滚动，还未到触发directory 的距离
         */
        PENDING_EXPAND,
        /**
         * Scrolling the top view to bottom.
         * 收回的状态，已经发生了滚动，还未到触发directory 的距离
         */
        PENDING_COLLAPSE,
        /**
         * Collapse. top view in the top.
         * 收回的状态，还没发生滚动
         */
        COLLAPSE,
        /**
         * The value not initialized.
         * 初始状态
         */
        UN_KNOWN
    }

    /**
     * Receives expand progress and the pixel offset past normalScrollY from onScrollChanged, plus
     * a final 0 when the offset drops to normalScrollY or below.
     */
    public interface OnNormalScrollRateChangeListener {
        /**
         * 滚动率改变,0.0f代表未滚动，1.f代表完全滚动
         *
         * @param progress 滚动进度
         * @param delta 距离normalScrollY的偏移
         */
        void onScrollRateChanged(float progress, int delta);
    }

    /**
     * Receives getCollapseProgress while the offset is in 0..normalScrollY, and a final 0 when it
     * leaves that range.
     */
    public interface OnOverScrollRateChangeListener {
        /**
         * 滚动率改变,0.0f代表未滚动，1.f代表完全滚动
         * 
         * @param rate 0.0f ~ 1.f
         */
        void onOverScrollRateChanged(float rate);
    }

    public interface OnDispatchEventListener {
        /**
         * Called when an ACTION_DOWN event is dispatched.
         */
        void onActionDown();
    }

    /**
     * Scrolls the layout to offset 0 on the registered broadcast, but only while a fragment is
     * bound and not hidden and the intent action matches.
     */
    public class ScrollViewToTopReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if (getFragment(NestedScrollingLayout.this) != null && !getFragment(NestedScrollingLayout.this).isHidden()) {
                LogC.infoWithFlag("MineWalletFragment", "mineWalletFragment.getIsOnResume().", false);
                if (intent != null) {
                    if (getScrollToTopAction().equals(intent.getAction())) {
                        scrollToTop();
                    }
                }
            } else {
                LogC.errorWithFlagRaw("MineWalletFragment", "fragment is null or hidden", false);
            }
        }
    }
}
