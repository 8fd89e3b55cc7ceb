/*
 * A ListView with a pull-down header and a load-more footer. The header is a LoadingLayout that
 * grows as the user drags at the top of the list, and the footer fires a callback when the list
 * reaches its bottom. onTouchEvent divides each drag by OFFSET_RADIO and passes it to
 * updateloadingViewHeight. On release, updateHeaderStateToRefreshing decides whether to call
 * onPullFromStart, then animates the header back with the Scroller, which computeScroll applies
 * frame by frame. onScroll calls onPullFromEnd, and it will not call it again until
 * onPullFromEndComplete runs. The mode gates both directions, and no pull handling happens until a
 * PullToRefreshListener is set.
 */
package com.huawei.petalpay.usercommon.ui.widget.listview;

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

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.ui.widget.listview.view.LoadingLayout;

import java.lang.ref.WeakReference;

/**
 * 上下拉的组件
 *
 */
@SuppressWarnings({"checkstyle:FileLength", "checkstyle:NestedIfDepth"})
public class PullToRefreshListView extends ScrollToTopListView implements AbsListView.OnScrollListener {
    // Fixed id that setHeadContentView gives to every view it adds to the header.
    private static final int CONTENT_ID = 256;

    private static final String TAG = "PullToRefreshListView";
    // The drag distance is divided by this before the header grows; for example, a 90 px finger
    // move grows the header by 50 px.
    private static final float OFFSET_RADIO = 1.8f;
    // Duration in milliseconds of the header collapse animation started in resetloadingViewHeight.
    private static final int SCROLL_DURATION = 400;

    // Delay between showing REFRESH_COMPLETE and starting the header collapse.
    private static final int RESET_HEIGHT_DURATION = 500;
    // -1 means no gesture is being tracked; onTouchEvent seeds it from the next event it receives.
    private float lastY = -1;
    private Mode mode = Mode.getDefault();
    private Scroller scroller;
    // True from the onPullFromEnd call until onPullFromEndComplete. It stops onScroll, which keeps
    // reporting the bottom, from calling load-more again.
    private boolean isPullFromEndRefreshing = false;
    // Outside listener. The list registers itself with super as the real scroll listener and
    // forwards every call to this one.
    private OnScrollListener scrollListener;
    private PullToRefreshListener pullToRefreshListener;
    private LoadingLayout loadingView;
    private View loadingViewContent;
    // height of the loading content, measured on first layout
    private int loadingLayoutInitialHeight;
    private LinearLayout footerView;
    // Target of the running Scroller animation; computeScroll applies values only when this is
    // loadingView.
    private LoadingLayout currentScrollView;
    private LinearLayout headLayout;
    private View headContentView;
    // While true, layoutChildren hides the footer on every layout pass in which it is shown.
    protected boolean shouldGone = true; // pull to footerview gone
    // When set, load-more can fire at the bottom even while the footer is not shown.
    private boolean isNeedQuery;

    /**
     * constructor
     *
     * @param context Context
     */
    public PullToRefreshListView(Context context) {
        // No attributes are read here, so the mode stays DISABLED until setMode is called.
        super(context);
        initView(context, null);
    }

    /**
     * constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public PullToRefreshListView(Context context,AttributeSet attrs) {
        super(context, attrs);
        initAttribute(context,attrs);
        initView(context, attrs);
    }

    /**
     * constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle defStyleAttr
     */
    public PullToRefreshListView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initAttribute(context,attrs);
        initView(context, attrs);
    }

    // Acts only on a REFRESHING header. The delayed collapse runs only if the state is still
    // REFRESH_COMPLETE when the delay ends, so a pull that starts during the delay is not cut
    // short.
    private void headerRefreshComplete(final LoadingLayout loadingLayout) {
        if (loadingLayout.getState() == LoadingLayout.State.REFRESHING) {
            loadingLayout.setState(LoadingLayout.State.REFRESH_COMPLETE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingLayout.getState() == LoadingLayout.State.REFRESH_COMPLETE) {
                        resetloadingViewHeight(loadingLayout);
                    }
                }
            }, RESET_HEIGHT_DURATION);
        }
    }

    // Reads ptrMode from XML. A missing value keeps the default DISABLED, and an integer that
    // matches no mode also maps to DISABLED. Errors are logged, and the TypedArray is recycled in
    // every case.
    private void initAttribute(Context context,AttributeSet attrs){
        if (attrs == null){
            LogPetalPay.info(TAG,"initView: attrs is null!");
        }
        else {
            TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            try {
                if (types.hasValue(R.styleable.PullToRefresh_ptrMode)) {
                    mode = Mode.mapIntToValue(types.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
                }

            }
            catch (Exception e){
                LogPetalPay.info(TAG,"initView: Exception:" + e);

            }
            finally {
                types.recycle();
            }
        }
    }

    private void initView(Context context, AttributeSet attrs) {

        //The Scroller class can be used to create scrolling animations
        scroller = new Scroller(context, new DecelerateInterpolator());

        // Registers this object with super, so the overridden setOnScrollListener only stores
        // outside listeners and never replaces this one.
        super.setOnScrollListener(this);

        // init headerview
        loadingView = new LoadingLayout(context, Mode.PULL_FROM_START, attrs);
        loadingViewContent = loadingView.findViewById(R.id.loading_content_layout);
        headLayout = new LinearLayout(getContext());
        headLayout.setOrientation(LinearLayout.VERTICAL);
        headLayout.addView(loadingView, 0);
        addHeaderView(headLayout);
        // The pull threshold is the content's height after the first layout; before that it is 0.
        AddOnGlobalLayout addOnGlobalLayout = new AddOnGlobalLayout(this, loadingViewContent, loadingView);
        loadingView.getViewTreeObserver().addOnGlobalLayoutListener(addOnGlobalLayout);
        // init footview
        View footerRootView = LayoutInflater.from(context).inflate(R.layout.petalpay_loading_footer_view, null);
        if (footerRootView instanceof LinearLayout) {
            footerView = (LinearLayout) footerRootView;
        }
        addFooterView(footerView);
        // Applies the current mode to the header content and the footer.
        updateUIForMode();
    }

    // Called on every animation frame from computeScroll; only listeners that implement
    // OnXScrollListener are told.
    private void invokeOnScrolling() {
        if (scrollListener instanceof OnXScrollListener) {
            OnXScrollListener listener = (OnXScrollListener) scrollListener;
            listener.onXScrolling(this);
        }
    }

    private void resetFooterViewViewVisibility(){
        // The footer is shown only for PULL_FROM_END and BOTH.
        int visible = mode.isPullFromEndEnabled() ? View.VISIBLE : View.GONE;
        setFooterViewVisibility(visible);
    }

    // Animates the header from its visible height to a target height. A height of 0 does nothing.
    // A refreshing header at or below the threshold stays where it is, a refreshing header above
    // the threshold shrinks to the threshold, and any other state shrinks to 0. Example:
    // refreshing at 300 with threshold 120 scrolls by -180 over 400 ms.
    private void resetloadingViewHeight(LoadingLayout loadingLayout) {
        int height = loadingLayout.getVisiableHeight();
        if (height == 0) {
            return;
        }
        if ((loadingLayout.getState() == LoadingLayout.State.REFRESHING) &&
                (height <= loadingLayoutInitialHeight)) {
            return;
        }
        int finalHeight = 0;

        if (loadingLayout.getState() == LoadingLayout.State.REFRESHING) {
            finalHeight = height > loadingLayoutInitialHeight ? loadingLayoutInitialHeight : 0;
        }

        currentScrollView = loadingLayout;
        // trigger computeScroll
        scroller.startScroll(0, height, 0, finalHeight - height,SCROLL_DURATION);
        invalidate();
    }

    // Release handling. If the header is pulled past the threshold and not already refreshing,
    // onPullFromStart fires once and the state becomes REFRESHING. In every case the header then
    // snaps back.
    private void updateHeaderStateToRefreshing() {
        if (loadingView.getVisiableHeight() > loadingLayoutInitialHeight) {
            if (loadingView.getState() != LoadingLayout.State.REFRESHING) {
                pullToRefreshListener.onPullFromStart();
                loadingView.setState(LoadingLayout.State.REFRESHING);
            }
        }
        resetloadingViewHeight(loadingView);
    }

    //Adjust ui for different mode
    private void updateUIForMode() {
        // INVISIBLE rather than GONE keeps the content laid out, so its height still sets the
        // threshold.
        if (mode.isPullFromStartEnabled()) {
            loadingViewContent.setVisibility(VISIBLE);
        } else {
            loadingViewContent.setVisibility(INVISIBLE);
        }
        footerView.setVisibility(mode.isPullFromEndEnabled() ? VISIBLE : GONE);
        // Repeats the visibility on the footer's inner views, which setVisibility on the container
        // does not change.
        resetFooterViewViewVisibility();
    }

    private void updatefooterStateToRefreshing() {
        // Returns early while end pulling is disabled or a load is still pending, so onPullFromEnd
        // cannot stack up.
        if (!mode.isPullFromEndEnabled() || isPullFromEndRefreshing) {
            return;
        }
        if (footerView.isShown() || isNeedQuery) {
            isPullFromEndRefreshing = true;
            pullToRefreshListener.onPullFromEnd();
        }
    }

    // Adds deltaY to the header height, and a negative delta shrinks it. Unless the header is
    // refreshing, its state flips at the threshold. Example: threshold 120, height 100, delta 30
    // gives 130 and RELEASE_TO_REFRESH.
    private void updateloadingViewHeight(LoadingLayout loadingLayout, float deltaY) {
        loadingLayout.setVisiableHeight((int) deltaY + loadingLayout.getVisiableHeight());
        if (loadingLayout.getState() != LoadingLayout.State.REFRESHING) {
            if (loadingLayout.getVisiableHeight() > loadingLayoutInitialHeight) {
                loadingLayout.setState(LoadingLayout.State.RELEASE_TO_REFRESH);
            }
            else {
                loadingLayout.setState(LoadingLayout.State.PULL_TO_REFRESH);
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame copies its current Y into the header height, and
        // postInvalidate schedules the next frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            if (currentScrollView != null) {
                if (currentScrollView == loadingView) {
                    loadingView.setVisiableHeight(scroller.getCurrY());
                }
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void layoutChildren() {

        super.layoutChildren();
        // With shouldGone left true, the footer cannot stay visible after a layout, so callers
        // must call setShouldGone(false) to keep it on screen.
        if (footerView.isShown() && shouldGone) {
            LogPetalPay.info(TAG,"PullToRefreshListView->layoutChildren: "
                    + "footerView is shown,should set gone!");
            setFooterViewVisibility(GONE);
        }

    }

    /**
     * @param isSuccess isSuccess
     */
    public void onPullFromEndComplete(boolean isSuccess) {
        // Clearing the flag lets the next arrival at the bottom load again. On failure, the first
        // visible row is re-placed lower by getBottom() minus the footer's top. Example: bottom
        // 1000, footer top 900, first child top -20 gives 80.
        isPullFromEndRefreshing = false;
        if (!isSuccess && footerView.isShown()) {
            int top = getChildAt(0).getTop();
            int bottom = getBottom();
            int top2 = footerView.getTop();
            setSelectionFromTop(getFirstVisiblePosition(),bottom - top2 + top);
        }
    }

    public void onPullFromStartComplete() {
        // Called when the header refresh has finished, to show the completion state and then
        // collapse the header.
        headerRefreshComplete(loadingView);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Fires only when the last adapter item is visible and the last child's bottom exactly
        // matches the list height.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            View lastView = getChildAt(getChildCount() - 1);
            if (lastView == null) {
                return;
            }
            if (lastView.getBottom() == getHeight()) {
                updatefooterStateToRefreshing();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the reference point when the previous gesture ended without an ACTION_DOWN
        // reaching this view.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        // Without a listener, no header tracking happens; the event still goes to ListView below.
        if (pullToRefreshListener == null) {
            LogPetalPay.info(TAG,"pullToRefreshListener is null");
        }
        else {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    lastY = ev.getRawY();
                    break;
                }
                // Extra fingers are ignored, and lastY keeps following whatever pointer getRawY
                // reports.
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                // deltaY 手指滑动的距离
                case MotionEvent.ACTION_MOVE:
                    // Raw screen Y is used, so the header growing and moving the list does not
                    // feed back into the delta.
                    final float deltaY = ev.getRawY() - lastY;
                    lastY = ev.getRawY();
                    // 下拉刷新
                    if (mode.isPullFromStartEnabled() && getFirstVisiblePosition() == 0 &&
                            (loadingView.getVisiableHeight() > 0 || deltaY > 0)) {
                        updateloadingViewHeight(loadingView, deltaY / OFFSET_RADIO);
                    }
                    break;
                // 释放
                default:
                    // UP, CANCEL and any other action end the gesture and decide whether to
                    // refresh.
                    lastY = -1; // reset
                    updateHeaderStateToRefreshing();
                    break;
            }
        }
        // Every event still reaches ListView, so normal scrolling works alongside the pull.
        return super.onTouchEvent(ev);
    }

    /**
     * @param visibility visibility
     */
    public void setFooterViewVisibility(int visibility) {
        // Sets the container and each of its three inner views, because each child's visibility is
        // set separately from the container's.
        footerView.setVisibility(visibility);
        footerView.findViewById(R.id.footer_layout).setVisibility(visibility);
        footerView.findViewById(R.id.footer_hint_textview).setVisibility(visibility);
        footerView.findViewById(R.id.footer_progressbar).setVisibility(visibility);
    }

    /**
     *
     * @param headerContentView headerContentView
     */
    public void setHeadContentView(View headerContentView) {
        // Overwrites any id the view had; the view is added below the loading layout inside the
        // header.
        headerContentView.setId(CONTENT_ID);
        headContentView = headerContentView;
        headLayout.addView(headContentView);
    }

    /**
     * @param loadingLayoutInitialHeight loadingLayoutInitialHeight
     */
    public void setLoadingLayoutInitialHeight(int loadingLayoutInitialHeight) {
        // The one-shot layout listener also sets this value, so a value set before the first
        // layout is replaced.
        this.loadingLayoutInitialHeight = loadingLayoutInitialHeight;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // Unlike the two disable methods below, this refreshes both the header and the footer UI.
        updateUIForMode();
    }

    public void setNeedQuery(boolean needQuery){
        isNeedQuery = needQuery;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listner) {
        this.scrollListener = listner;
    }

    public void setPullFromEndDisable() {
        // BOTH becomes PULL_FROM_START, PULL_FROM_END becomes DISABLED, and any other mode becomes
        // DISABLED. The footer is then hidden.
        this.mode = mode == Mode.BOTH ? Mode.PULL_FROM_START :
                (mode == Mode.PULL_FROM_END ? Mode.DISABLED : Mode.getDefault());
        resetFooterViewViewVisibility();
        footerView.setVisibility(GONE);
    }

    public void setPullFromStartDisable() {
        // BOTH becomes PULL_FROM_END, PULL_FROM_START becomes DISABLED, and any other mode becomes
        // DISABLED. The header content's visibility is not refreshed.
        this.mode = mode == Mode.BOTH ? Mode.PULL_FROM_END :
                (mode == Mode.PULL_FROM_START ? Mode.DISABLED : Mode.getDefault());
    }

    /**
     *
     * @param pullToRefreshListener pullToRefreshListener
     */
    public void setPullToRefreshListener(PullToRefreshListener pullToRefreshListener) {
        this.pullToRefreshListener = pullToRefreshListener;
    }

    public void setShouldGone(boolean shouldGon) {
        shouldGone = shouldGon;
    }

    /**
     * Modes to set Pull to refresh.If it's only pull from end then you might want to make loading layout
     * disabled...
     *
     */
    public enum Mode {

        /**
         * The integer values are matched against the ptrMode attribute by mapIntToValue. The
         * enabled checks compare enum constants, not bits.
         */
        DISABLED(0x0), //disabled pull to refresh
        PULL_FROM_START(0x1), //only support pull from start
        PULL_FROM_END(0x2), //only support pull from end
        BOTH(0x3);// support pull from both start and end
        private int intValue;

        Mode(int value) {
            this.intValue = value;
        }

        /**
         * return value
         *
         * @return value
         */
        public static Mode getDefault() {
            return DISABLED;
        }

        /**
         * map value to Mode
         *
         * @param modeInt modeInt
         * @return Mode
         */
        public static Mode mapIntToValue(int modeInt) {
            // Linear search; any integer with no matching mode, such as 7, returns DISABLED.
            for (Mode value : Mode.values()) {
                if (modeInt == value.getIntValue()) {
                    return value;
                }
            }
            return getDefault();
        }

        /**
         * getIntValue
         *
         * @return int
         */
        public int getIntValue() {
            return intValue;
        }

        /**
         * if enable from end.
         *
         * @return boolean
         */
        public boolean isPullFromEndEnabled() {
            return this == PULL_FROM_END || this == BOTH;
        }

        /**
         * if enable from start
         *
         * @return boolean
         */
        public boolean isPullFromStartEnabled() {
            return this == PULL_FROM_START || this == BOTH;
        }
    }

    /**
     * added global layout listener
     */
    public static class AddOnGlobalLayout implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Held weakly, so this listener does not by itself keep the list alive.
         */
        private WeakReference<PullToRefreshListView> mPullToRefreshListView;
        private View loadingViewContent;
        private LoadingLayout loadingView;

        public AddOnGlobalLayout(PullToRefreshListView pullToRefreshListView,
            View loadingViewContent,LoadingLayout loadingView){
            this.mPullToRefreshListView = new WeakReference<>(pullToRefreshListView);
            this.loadingViewContent = loadingViewContent;
            this.loadingView = loadingView;
        }

        public PullToRefreshListView getListView(){
            return mPullToRefreshListView.get();
        }

        @Override
        public void onGlobalLayout() {
            PullToRefreshListView pullToRefreshListView = getListView();
            if (pullToRefreshListView != null && loadingViewContent != null) {
                pullToRefreshListView.setLoadingLayoutInitialHeight(loadingViewContent.getHeight());
            }
            if (loadingView != null && loadingView.getViewTreeObserver() != null) {
                loadingView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    /**
     * Interface definition for x scroll listener.
     */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        /**
         *when dylistview scrolling
         *
         * @param view listview
         */
        public void onXScrolling(View view);
    }

    /**
     * Interface definition for a callback to be invoked when list should be refreshed.
     */
    public interface PullToRefreshListener {
        /**
         * Called when the list should be refreshed.
         *
         */
        void onPullFromEnd();
        /**
         * Called when the list should be refreshed.
         *
         */
        void onPullFromStart();
    }

}
