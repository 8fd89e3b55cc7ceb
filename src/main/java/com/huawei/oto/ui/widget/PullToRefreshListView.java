/*
 * A ListView with a pull-down header (a LoadingLayout) and a loading footer that tells a
 * PullToRefreshListener when to refresh from the start or load from the end. onTouchEvent turns
 * finger movement into header height through pullLayout. On release, onPullRelease starts a
 * refresh if the height passed refreshThreshold, and smoothScrollBack animates the height with a
 * Scroller that computeScroll applies frame by frame. The list registers itself as its own scroll
 * listener, forwards to externalScrollListener, and on each scroll state change may call
 * onPullFromEnd while the footer is shown. Callers end each cycle with onHeaderRefreshComplete or
 * onLoadMoreComplete; Mode decides which directions are active.
 */
package com.huawei.oto.ui.widget;

import static com.huawei.oto.ui.widget.LoadingLayout.State.PULL_TO_REFRESH;
import static com.huawei.oto.ui.widget.LoadingLayout.State.REFRESHING;
import static com.huawei.oto.ui.widget.LoadingLayout.State.REFRESH_COMPLETE;
import static com.huawei.oto.ui.widget.LoadingLayout.State.RELEASE_TO_REFRESH;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.ScrollToTopListView;

import java.lang.ref.WeakReference;

/**
 * Pull to refreshListView,listener interface to get the movement
 */
public class PullToRefreshListView extends ScrollToTopListView implements AbsListView.OnScrollListener {
    public static final String TAG = PullToRefreshListView.class.getSimpleName();

    /**
     * Finger movement is divided by this, e.g. a 90 px drag grows the header by 50 px.
     */
    public static final float OFFSET_RATIO = 1.8f;

    /**
     * Id given to the view passed to setHeadContentView.
     */
    public static final int HEADER_VIEW_ID = 0x100;

    public static final int SCROLL_DURATION = 400;

    /**
     * Milliseconds the completed state stays before the header scrolls away.
     */
    public static final int REFRESH_DELAY = 500;

    public LoadingLayout headerLayout;

    public LinearLayout headerContainer;

    public View headContentView;

    public LinearLayout footerLayout;

    public TextView loadingViewText;

    public Scroller scroller;

    public AbsListView.OnScrollListener externalScrollListener;

    /**
     * The layout the scroller is animating; computeScroll applies the scroller only when this is
     * the header.
     */
    public LoadingLayout currentLayout;

    public PullToRefreshListener listener;

    /**
     * Header height in pixels that must be exceeded to become ready. It stays 0 until the first
     * global layout, so until then any positive pull counts as ready.
     */
    public int refreshThreshold;

    /**
     * While true, layoutChildren hides the footer on every layout pass in which it is shown.
     */
    public boolean shouldGone = true;

    /**
     * -1 marks that no gesture is in progress.
     */
    public float lastY = -1;

    public Mode mode = Mode.getDefault();

    public View loadingContentView;

    /**
     * Guards onPullFromEnd so it fires once until onLoadMoreComplete clears it.
     */
    public boolean isLoadingMore = false;

    /**
     * PullToRefreshListView
     *
     * @param context context
     */
    public PullToRefreshListView(Context context) {
        super(context);
        // This constructor skips initAttrs, so mode stays DISABLED and the header gets no
        // attributes.
        initView(context, null);
    }

    /**
     * PullToRefreshListView
     *
     * @param context context
     * @param attributeSet attributeSet
     */
    public PullToRefreshListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // initAttrs runs first because initView applies mode through updateVisibilityByMode.
        initAttrs(context, attributeSet);
        initView(context, attributeSet);
    }

    /**
     * PullToRefreshListView
     *
     * @param context context
     * @param attributeSet attributeSet
     * @param defStyle defStyle
     */
    public PullToRefreshListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initAttrs(context, attributeSet);
        initView(context, attributeSet);
    }

    /**
     * Scroller layout back
     *
     * @param listView listView
     * @param currentLayout currentLayout
     */
    public static void scrollLayoutBack(PullToRefreshListView listView, LoadingLayout currentLayout) {
        // Static entry used by the delayed runnable in onRefreshComplete.
        listView.smoothScrollBack(currentLayout);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Every scroll state change checks for a load from the end before the external listener is
        // told.
        triggerPullFromEnd();
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(absListView, i);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(absListView, i, i1, i2);
        }
    }

    private void notifyXScrolling() {
        // Only listeners that implement OnXScrollListener get a call on each frame of the
        // scroll-back animation.
        if (externalScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) externalScrollListener).onXScrolling(this);
        }
    }

    /**
     * set footerViewVisibility by visibility
     *
     * @param visibility visibility
     */
    private void setFooterViewVisibility(int visibility) {
        // The footer and its inner views are switched together, so none of them stays visible
        // inside a hidden or shown footer.
        footerLayout.setVisibility(visibility);
        footerLayout.findViewById(R.id.footer_layout).setVisibility(visibility);
        loadingViewText.setVisibility(visibility);
        View loadingView = footerLayout.findViewById(R.id.footer_progressbar);
        loadingView.setVisibility(visibility);
    }

    /**
     * set text view of footer view
     *
     * @param textView text view of footer view
     */
    private void setLoadingViewText(TextView textView) {
        this.loadingViewText = textView;
    }

    /**
     * Whether is invalidate
     */
    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the scroll animation is still running
        if (scroller.computeScrollOffset()) {
            // Each frame's scroller value becomes the header height; postInvalidate makes
            // computeScroll run again until the scroll finishes.
            if (currentLayout != null && currentLayout == headerLayout) {
                headerLayout.setVisiableHeight(scroller.getCurrY());
            }
            postInvalidate();
            notifyXScrolling();
        }
        super.computeScroll();
    }

    public final void onRefreshComplete(final LoadingLayout currentLayout) {
        // Only a refreshing layout can complete; other calls are ignored.
        if (currentLayout.getState() != REFRESHING) {
            return;
        }

        currentLayout.setState(REFRESH_COMPLETE);
        // 刷新结果停留REFRESH_DELAY毫秒后恢复
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again because a new pull during the delay moves the state away from
                // REFRESH_COMPLETE, and then the header is not scrolled away.
                if (currentLayout.getState() == REFRESH_COMPLETE) {
                    scrollLayoutBack(PullToRefreshListView.this, currentLayout);
                }
            }
        }, REFRESH_DELAY);
    }

    public final void initAttrs(Context context, AttributeSet attributeSet) {
        if (attributeSet == null) {
            LogC.errorDefault(TAG, "initView: attrs is null!");
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.PullToRefresh);
        try {
            if (typedArray.hasValue(R.styleable.PullToRefresh_ptrMode)) {
                // An integer that matches no Mode maps to DISABLED.
                mode = Mode.mapIntToValue(typedArray.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
            }
        } catch (RuntimeException e) {
            // A failure leaves mode unchanged.
            LogC.errorDefault(TAG, "hasValue error !");
        } finally {
            typedArray.recycle();
        }
    }

    public final void initView(Context context, AttributeSet attributeSet) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The super call is needed because setOnScrollListener is overridden here to store the
        // external listener instead.
        super.setOnScrollListener(this);

        // The header is always built with PULL_FROM_START, so its content uses bottom gravity, and
        // it reads the list's attributes for hint styling.
        headerLayout = new LoadingLayout(context, Mode.PULL_FROM_START, attributeSet);
        loadingContentView = headerLayout.findViewById(R.id.loading_content_layout);
        headerContainer = new LinearLayout(getContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        // A container wraps the header so setHeadContentView can add views below it inside the
        // same list header.
        headerContainer.addView(headerLayout, 0);
        addHeaderView(headerContainer);

        // Measures loadingContentView after layout to set refreshThreshold, then unregisters
        // itself.
        AddOnGlobalLayout addOnGlobalLayout = new AddOnGlobalLayout(this, loadingContentView, headerLayout);

        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(addOnGlobalLayout);

        footerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loading_footer_view, null);
        setLoadingViewText(footerLayout.findViewById(R.id.footer_hint_textview));

        addFooterView(footerLayout);
        updateVisibilityByMode();
    }

    /**
     * Get the loading view text
     *
     * @return TextView
     */
    public TextView getLoadingViewText() {
        return this.loadingViewText;
    }

    /**
     * After the completion of the loading
     *
     * @param isLoadAll isLoadAll
     */
    public void onLoadMoreComplete(boolean isLoadAll) {
        // Clearing the guard lets the next scroll state change request more data.
        isLoadingMore = false;
        if (!isLoadAll && footerLayout.isShown()) {
            // Moves the first item down so the footer's top lands on the list's bottom edge,
            // hiding it. For example, with the list at the top of its parent, height 1000, footer
            // top 900 and first child top -20, the first item goes to 80.
            setSelectionFromTop(
                    getFirstVisiblePosition(), getBottom() - footerLayout.getTop() + getChildAt(0).getTop());
        }
    }

    /** A load from the end finished; see onLoadMoreComplete. */
    public void onPullFromEndComplete(boolean isLoadAll) {
        onLoadMoreComplete(isLoadAll);
    }

    /**
     * When the list refresh to complete a calling method
     */
    public void onHeaderRefreshComplete() {
        onRefreshComplete(headerLayout);
    }

    /**
     * When the bottom of the display
     */
    public final void updateFooterVisibility() {
        if (mode.isPullFromEndEnabled()) {
            setFooterViewVisibility(VISIBLE);
        } else {
            setFooterViewVisibility(GONE);
        }
    }

    /**
     * Set the top of the refresh view is ready to refresh view
     *
     * @param currentLayout currentLayout
     */
    public final void smoothScrollBack(LoadingLayout currentLayout) {
        // An already hidden header has nothing to animate.
        int height = currentLayout.getVisiableHeight();
        if (height == 0) {
            return;
        }
        // A refreshing header at or below the threshold stays where it is.
        if (currentLayout.getState() == REFRESHING && height <= refreshThreshold) {
            return;
        }

        // The target height is 0 unless the header is refreshing above the threshold, when it is
        // the threshold. For example, refreshing at 300 with a threshold of 120 scrolls by -180 to
        // 120, while a non-refreshing height of 80 scrolls to 0.
        int scrollRange = 0;
        if (currentLayout.getState() == REFRESHING && height > refreshThreshold) {
            scrollRange = refreshThreshold;
        }
        this.currentLayout = currentLayout;
        scroller.startScroll(0, height, 0, scrollRange - height, SCROLL_DURATION);
        invalidate();
    }

    public final void onPullRelease() {
        // The listener is called before the state becomes REFRESHING; an already refreshing header
        // does not trigger a second call.
        if (headerLayout.getVisiableHeight() > refreshThreshold && headerLayout.getState() != REFRESHING) {
            listener.onPullFromStart();
            headerLayout.setState(REFRESHING);
        }
        // Runs in every case, either parking the header at the threshold or hiding it.
        smoothScrollBack(headerLayout);
    }

    /**
     * layout children view
     */
    @Override
    public void layoutChildren() {
        super.layoutChildren();
        if (footerLayout.isShown() && shouldGone) {
            LogC.infoDefault(TAG, "PullToRefreshListView->layoutChildren: footerView is shown,should set gone!");
            setFooterViewVisibility(GONE);
        }
    }

    public final void updateVisibilityByMode() {
        if (mode.isPullFromStartEnabled()) {
            // INVISIBLE rather than GONE keeps the content's laid-out height, which
            // AddOnGlobalLayout reads as the threshold.
            loadingContentView.setVisibility(VISIBLE);
        } else {
            loadingContentView.setVisibility(INVISIBLE);
        }
        if (mode.isPullFromEndEnabled()) {
            footerLayout.setVisibility(VISIBLE);
        } else {
            footerLayout.setVisibility(GONE);
        }

        // Applies the footer visibility to its inner views as well.
        updateFooterVisibility();
    }

    /**
     * Try to refresh when pulling ends
     */
    public final void triggerPullFromEnd() {
        // isShown requires the footer and all its ancestors to be visible while attached. The
        // listener is called directly here, so one should be set before a pull from the end can
        // fire.
        if (mode.isPullFromEndEnabled() && footerLayout.isShown() && !isLoadingMore) {
            isLoadingMore = true;
            listener.onPullFromEnd();
        }
    }

    public final void pullLayout(LoadingLayout layout, float deltaY) {
        // Adds the scaled delta to the current height, e.g. 40 plus -60 gives -20, which
        // setVisiableHeight clamps to 0.
        layout.setVisiableHeight((int) deltaY + layout.getVisiableHeight());

        // A refreshing header keeps its state; otherwise, with a threshold of 120, a height of 130
        // makes it ready and 110 sets it back to pull.
        if (layout.getState() != REFRESHING) {
            if (layout.getVisiableHeight() > refreshThreshold) {
                layout.setState(RELEASE_TO_REFRESH);
            } else {
                layout.setState(PULL_TO_REFRESH);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY for the first event after a release, so the first delta is not measured from
        // -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        // Without a listener no pull is handled, but the event still reaches the list.
        if (listener == null) {
            LogC.errorDefault(TAG, "pullToRefreshListener is null");
        } else {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float deltaY = ev.getRawY() - lastY;
                    lastY = ev.getRawY();
                    if (mode.isPullFromStartEnabled() && getFirstVisiblePosition() == 0) {
                        // A downward move opens the header only while the first item is at
                        // position 0; once it is open, any movement, upward too, resizes it.
                        if (headerLayout.getVisiableHeight() > 0 || deltaY > 0) {
                            pullLayout(headerLayout, deltaY / OFFSET_RATIO);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_UP:
                // ACTION_UP and every other action, such as ACTION_CANCEL, end the gesture and
                // release the pull; a second finger going down or up does not.
                default:
                    // lastY is reset so the next gesture starts fresh.
                    lastY = -1;
                    onPullRelease();
            }
        }
        // Events always reach ListView too, so normal scrolling continues during a pull.
        return super.onTouchEvent(ev);
    }

    /**
     * Set head layout
     *
     * @param headContentView headContentView
     */
    public void setHeadContentView(View headContentView) {
        headContentView.setId(HEADER_VIEW_ID);
        this.headContentView = headContentView;
        // Added after the loading layout in the container, so it appears below it.
        headerContainer.addView(headContentView);
    }

    /**
     * Set the head should be loaded until the player can drop-down refresh height
     *
     * @param initialHeight initialHeight
     */
    public void setLoadingLayoutInitialHeight(int initialHeight) {
        // AddOnGlobalLayout also calls this with the measured height, so a value set before the
        // first layout is replaced.
        this.refreshThreshold = initialHeight;
    }

    /**
     * To set the list of scenes
     *
     * @param mode mode
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        // Header content and footer visibility follow the new mode at once.
        updateVisibilityByMode();
    }

    /**
     * Set OnScrollListener to listener scroll State
     *
     * @param xScrollListener xScrollListener
     */
    @Override
    public void setOnScrollListener(final OnScrollListener xScrollListener) {
        // The list itself stays the registered listener and forwards each event to this one.
        this.externalScrollListener = xScrollListener;
    }

    /**
     * Disable pulling from the end
     */
    public void setPullFromEndDisable() {
        // BOTH becomes PULL_FROM_START and PULL_FROM_END becomes DISABLED.
        if (Mode.BOTH == mode) {
            mode = Mode.PULL_FROM_START;
        } else if (Mode.PULL_FROM_END == mode) {
            mode = Mode.DISABLED;
        } else {
            mode = Mode.getDefault();
        }
        updateFooterVisibility();
        // The footer is hidden after updateFooterVisibility, whatever that call set.
        footerLayout.setVisibility(GONE);
    }

    /**
     * Disable pulling from the start
     */
    public void setPullFromStartDisable() {
        // Only mode changes here; header content visibility is not refreshed until
        // updateVisibilityByMode runs.
        if (Mode.BOTH == mode) {
            mode = Mode.PULL_FROM_END;
        } else if (Mode.PULL_FROM_START == mode) {
            mode = Mode.DISABLED;
        } else {
            mode = Mode.getDefault();
        }
    }

    /**
     * Set listener for the movement
     *
     * @param listener listener
     */
    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * set shouldGone is true or false
     *
     * @param shouldGone shouldGone
     */
    public void setShouldGone(boolean shouldGone) {
        this.shouldGone = shouldGone;
    }

    /**
     * Listener interface
     */
    public interface PullToRefreshListener {
        /**
         * Functional Description:About onPullFromStart
         */
        void onPullFromStart();

        /**
         * Functional Description:About onPullFromEnd
         */
        void onPullFromEnd();
    }

    /**
     * For listener
     */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        /**
         * Functional Description:About onXScrolling
         *
         * @param view view
         */
        void onXScrolling(View view);
    }

    /**
     * Enum check the mode
     */
    public enum Mode {
        /**
         * These integers are the values the ptrMode attribute is matched against in mapIntToValue.
         */
        DISABLED(0x0),

        PULL_FROM_START(0x1),

        PULL_FROM_END(0x2),

        BOTH(0x3);

        private int intValue;

        Mode(int defaultValue) {
            this.intValue = defaultValue;
        }

        public static Mode getDefault() {
            return DISABLED;
        }

        /**
         * Map int to value
         *
         * @param modeInt modeInt
         * @return Mode value
         */
        public static Mode mapIntToValue(int modeInt) {
            // Linear search over the four values; no match returns DISABLED.
            for (Mode value : Mode.values()) {
                if (modeInt == value.getIntValue()) {
                    return value;
                }
            }
            return getDefault();
        }

        /**
         * Get defult number
         *
         * @return int
         */
        public int getIntValue() {
            return intValue;
        }

        /**
         * Check the method to decide mode's the pull refresh end is true or false
         *
         * @return boolean
         */
        public boolean isPullFromEndEnabled() {
            return this == PULL_FROM_END || this == BOTH;
        }

        /**
         * Check the method to decide mode's the pull refresh start is true or false
         *
         * @return boolean
         */
        public boolean isPullFromStartEnabled() {
            return this == PULL_FROM_START || this == BOTH;
        }
    }

    public static class AddOnGlobalLayout implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * A weak reference, so this listener does not keep the list reachable; getView returns
         * null once the list is collected.
         */
        public WeakReference<PullToRefreshListView> viewRef;

        public View contentView;

        public LoadingLayout layout;

        public AddOnGlobalLayout(PullToRefreshListView listView, View contentView, LoadingLayout headerLoadingView) {
            viewRef = new WeakReference<>(listView);
            this.contentView = contentView;
            this.layout = headerLoadingView;
        }

        public PullToRefreshListView getView() {
            return viewRef.get();
        }

        /**
         * Functional Description:About onGlobalLayout
         */
        @Override
        public void onGlobalLayout() {
            final PullToRefreshListView view = getView();

            // Calculate the height of the contentView here, because in LoadingLayout can't get the correct height
            if (view != null && contentView != null) {
                // The content's height after layout becomes the pull threshold.
                view.setLoadingLayoutInitialHeight(contentView.getHeight());
            }

            // Removed after its first call, so the threshold is measured once and later size
            // changes are not tracked.
            if (layout != null && layout.getViewTreeObserver() != null) {
                // Remove ourselves as an OnGlobalLayoutListener.
                this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(AddOnGlobalLayout.this);
            }
        }
    }
}
