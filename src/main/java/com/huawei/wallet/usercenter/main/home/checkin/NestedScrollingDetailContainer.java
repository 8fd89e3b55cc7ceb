/*
 * Hosts a header (tips frame and check-in menu) laid out above the container's top edge and
 * reveals it by scrolling the container itself to a negative scrollY as the user pulls down. The
 * scroll range is kept within [-headLayHeight, 0]. Touch flows through dispatchTouchEvent for
 * velocity tracking, vibration and release handling, through onInterceptTouchEvent for drags
 * outside scrollable children, and through onTouchEvent to move the content. The
 * NestedScrollingParent2 callbacks let the inner scroll view's overscroll pull the header down. On
 * release, the header either snaps open to -headLayHeight, which sets isTopShow, or snaps closed
 * to 0 using a Scroller that computeScroll drives each frame. Tab state goes to the callback, and
 * the tips player's progress follows the pull distance.
 */
package com.huawei.wallet.usercenter.main.home.checkin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.util.VibratorUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.base.utils.HwVibratorUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mainpageview.view.WalletHomeNestedScrollView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.usercenter.main.home.checkin.player.TipsPlayer;
import com.huawei.wallet.usercenter.main.home.checkin.player.TipsPlayerManager;
import com.huawei.wallet.usercenter.main.home.checkin.view.CheckInCardAdapter;
import com.huawei.wallet.usercenter.main.home.checkin.view.CheckInCardBanner;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.WalletCheckInHiAnalyticsUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.StubInflateListener;

public class NestedScrollingDetailContainer extends ViewGroup implements NestedScrollingParent2 {
    private static final String TAG = "NestedScrollingDetailContainer";
    /**
     * Receives tab visibility and clickability changes and service-card refresh requests; every
     * use checks it for null, so it may stay unset.
     */
    private CheckInCallBack callBack;
    private CheckInCardBanner cardBanner;
    private RelativeLayout checkInMenuLayout;
    /**
     * Screen height in pixels, refreshed in onLayout and filled lazily in seekPlayerProgress; it
     * is the divisor for player progress.
     */
    private int displayHeight;
    /**
     * Raw screen Y at ACTION_DOWN; onTouchEvent derives the damped pull from it and onTouchUp
     * measures upward travel from it.
     */
    private int downRawY;
    private int downScrollY;
    /**
     * Height of the hidden header; scrollY = -headLayHeight means fully open, and quarter of it is
     * the open/vibrate threshold.
     */
    private int headLayHeight;
    /**
     * Ensures the pull-threshold vibration fires at most once per gesture; cleared on up or
     * cancel.
     */
    private boolean hasVibrated;
    /**
     * Cleared once a fling has opened or closed the header, so later fling callbacks in the same
     * gesture report consumed; onDown re-enables it only while closed.
     */
    private boolean isChildCanFling;
    private boolean isDragging;
    /**
     * True from ACTION_DOWN until the release has been handled; drag updates, nested pre-scroll
     * movement and the snap decision only act while it is set.
     */
    private boolean isLife;
    private boolean isTabClickable;
    /**
     * Set on every intercept move; a touch inside a scroll view raises the closing fling threshold
     * in onFlingUp.
     */
    private boolean isTouchInScrollView;
    /**
     * True after openMenu has run and until closeMenu animates the header away; it switches drags
     * between 1:1 and damped movement.
     */
    public boolean isTopShow;
    private int lastInterceptY;
    private int lastTouchY;
    private int maxFlingVelocity;
    public TipsPlayer mTipsPlayer;
    private NestedScrollingParentHelper parentHelper;
    private Scroller scroller;
    private WalletHomeNestedScrollView scrollView;
    private final int touchSlop;
    private int downRawX;
    private FrameLayout tipsFrame;
    private TipsPlayerManager tipsPlayerManager;
    private ViewStub viewStub;
    private VelocityTracker velocityTracker;

    public NestedScrollingDetailContainer(Context context) {
        this(context, null);
    }

    public NestedScrollingDetailContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only scalar state is set up here; the child views are resolved in onFinishInflate, so touch
     * handling depends on inflation having completed.
     */
    public NestedScrollingDetailContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isLife = false;
        isChildCanFling = true;
        isTopShow = false;
        isTabClickable = true;
        downRawY = 0;
        downRawX = 0;
        hasVibrated = false;
        isTouchInScrollView = false;
        scroller = new Scroller(getContext());
        parentHelper = new NestedScrollingParentHelper(this);
        ViewConfiguration conf = ViewConfiguration.get(getContext());
        // Both values are scaled for screen density: the velocity cap bounds
        // computeCurrentVelocity and the slop gates interception.
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        touchSlop = conf.getScaledTouchSlop();
    }

    @SuppressLint({"ResourceAsColor"})
    @Override // android.view.View, android.view.ViewGroup
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.scrollView = (WalletHomeNestedScrollView) findViewById(R.id.scrollView_wallet);
        this.checkInMenuLayout = (RelativeLayout) findViewById(R.id.check_in_menu_layout);
        this.tipsFrame = (FrameLayout) findViewById(R.id.frame_tips);
        this.viewStub = (ViewStub) findViewById(R.id.viewstub);
        // The listener reaches onStubInflated through dispatchStubInflated, so mTipsPlayer stays
        // null until the stub is inflated and every player use must check for null.
        this.viewStub.setOnInflateListener(new StubInflateListener(this));
        this.tipsPlayerManager = new TipsPlayerManager(getContext(), this.viewStub);
        this.cardBanner = (CheckInCardBanner) findViewById(R.id.check_in_tips_banner);
        this.cardBanner.setCornerImageWidthAndHeight(0.0f, 1, 1);
        boolean isDarkTheme = BaseActionBarUtil.getDarkTheme(getContext());
        LogC.i(TAG, "onFinishInflate isDarkTheme : " + isDarkTheme, false);
        // Picks between two framework color resource ids depending on whether the dark theme is
        // active.
        this.cardBanner.setBackgroundResource(isDarkTheme ? 17170444 : 17170443);
    }

    private void onStubInflated(ViewStub stub, View view) {
        // The player is looked up inside tipsFrame, so the stub's inflated content must land
        // within that frame for this lookup to succeed.
        this.mTipsPlayer = (TipsPlayer) this.tipsFrame.findViewById(R.id.check_in_tips_player);
        this.mTipsPlayer.setController(this.tipsFrame, this);
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A height spec of 0 is UNSPECIFIED with size 0, so the scroll view is measured at its
        // natural content height; tipsFrame is measured later in onLayout, once headLayHeight is
        // known.
        this.scrollView.measure(widthMeasureSpec, 0);
        this.checkInMenuLayout.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(UiUtil.dip2px(getContext(), 56.0f), View.MeasureSpec.EXACTLY));
    }

    @Override // android.view.ViewGroup
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int bottom = b;
        LogC.i(TAG, "onLayout right=" + r + " bottom=" + bottom, false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.displayHeight = dm.heightPixels;
        LogC.i(TAG, "onLayout DisplayMetrics heightPixels=" + this.displayHeight, false);
        // When the given bottom exceeds the screen height and a navigation bar shows, its height
        // is removed; for example, bottom 2400 with a 126 px bar gives a header height of 2274.
        if (bottom > this.displayHeight) {
            LogC.i(TAG, "onLayout isNavigationBarShowing=" + SwipeCardUtils.isNavigationBarShowing(getContext()), false);
            if (SwipeCardUtils.isNavigationBarShowing(getContext())) {
                LogC.i(TAG, "onLayout getNavHeight=" + SwipeCardUtils.getNavHeight(getContext()), false);
                bottom -= SwipeCardUtils.getNavHeight(getContext());
            }
        }
        this.headLayHeight = bottom;
        this.tipsFrame.measure(View.MeasureSpec.makeMeasureSpec(r, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.headLayHeight, View.MeasureSpec.EXACTLY));
        LogC.i(TAG, "onLayout mHeadLayHeight=" + this.headLayHeight, false);
        // The tips frame and menu sit entirely at negative y, above the visible area, so they are
        // seen only while scrollY is negative; at scrollY = -headLayHeight the frame exactly fills
        // the view.
        this.tipsFrame.layout(0, -bottom, r, 0);
        this.checkInMenuLayout.layout(0, -bottom, r, (-bottom) + UiUtil.dip2px(getContext(), 56.0f));
        this.scrollView.layout(0, 0, r, bottom);
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases references on detach; the scroller is nulled here, and the tips player's media
        // handler is sent a message before the player reference is dropped.
        if (this.scroller != null) {
            this.scroller.abortAnimation();
            this.scroller = null;
        }
        this.velocityTracker = null;
        this.scrollView = null;
        this.cardBanner = null;
        this.parentHelper = null;
        if (this.mTipsPlayer != null) {
            this.mTipsPlayer.getMediaHandler().sendEmptyMessage(6);
            this.mTipsPlayer = null;
        }
    }

    @Override // android.view.View, android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Action codes are 0 down, 1 up, 2 move and 3 cancel; getAction is not masked, so
        // multi-pointer actions match no case and pass straight to super.
        switch (event.getAction()) {
            case 0:
                // A fresh gesture clears old velocity samples, halts any snap animation and the
                // child's nested scroll, then records the down positions.
                startVelocityTracking();
                stopScrolling();
                onDown(event);
                break;
            case 2:
                ensureVelocityTracker();
                this.velocityTracker.addMovement(event);
                // Move events return early here, so the up/cancel fling logic below never runs for
                // them.
                vibrateIfNeeded();
                return super.dispatchTouchEvent(event);
            case 1:
            case 3:
                this.hasVibrated = false;
                setTabClickable(true);
                // A fling is evaluated only while the header is partly or fully shown, since
                // isInPullRange excludes scrollY 0.
                if (isInPullRange() && this.velocityTracker != null) {
                    this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                    // The Y velocity is negated so an upward swipe yields a positive value,
                    // matching the signs onFlingUp tests.
                    int yVelocity = (int) (-this.velocityTracker.getYVelocity());
                    LogC.d(TAG, "dispatchTouchEvent fling yVelocity=" + yVelocity, false);
                    recycleVelocityTracker();
                    if (getScrollY() < 0) {
                        int movedDisX = Math.abs((int) (event.getRawX() - ((float) this.downRawX)));
                        int movedDisY = Math.abs((int) (event.getRawY() - ((float) this.downRawY)));
                        LogC.d(TAG, "dispatchTouchEvent movedDisX=" + movedDisX + " movedDisY=" + movedDisY, false);
                        // The second argument says the gesture was mostly vertical; when the fling
                        // opens or closes the header it clears isLife, so the onTouchUp call below
                        // then does nothing.
                        onFlingUp((float) yVelocity, movedDisY > movedDisX);
                    }
                }
                onTouchUp(event);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every action, so once this view has intercepted, it receives the rest
        // of the gesture.
        switch (event.getAction()) {
            case 0:
                break;
            case 1:
            case 3:
                this.lastTouchY = 0;
                onTouchUp(event);
                break;
            case 2:
                int curY = (int) event.getY();
                int dy = curY - this.lastTouchY;
                this.lastTouchY = curY;
                // While open, the content follows the finger 1:1: moving the finger down by dy
                // scrolls dy further negative.
                if (this.isTopShow) {
                    scrollBy(0, -dy);
                    onDragUpdate();
                } else {
                    // While closed, the position comes from total raw travel since down, damped to
                    // 70%; for example, downScrollY 0 and a 300 px downward drag give dsY 210 and
                    // a target of -210.
                    int dsY = (int) (((float) ((int) (event.getRawY() - ((float) this.downRawY)))) * 0.7f);
                    int tar = this.downScrollY - dsY;
                    // Targets above this limit are ignored; with headLayHeight equal to the
                    // measured height the limit is 0, so upward drags past the rest position do
                    // not move the view.
                    if (tar <= this.headLayHeight - getMeasuredHeight()) {
                        scrollTo(0, tar);
                    }
                    onDragUpdate();
                }
                return true;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Unlike dispatchTouchEvent, the action here is masked to its low byte, so pointer index
        // bits are ignored.
        switch (event.getAction() & 255) {
            case 0:
                this.lastInterceptY = (int) event.getY();
                this.isDragging = false;
                break;
            case 1:
                this.isDragging = false;
                break;
            case 2:
                int curY = (int) event.getY();
                int dy = Math.abs(curY - this.lastInterceptY);
                this.isTouchInScrollView = isTouchInVisibleView((int) event.getRawX(), (int) event.getRawY());
                // Only vertical travel beyond the slop and outside the main scroll view and the
                // banner's scrollable text is claimed; inside them the child scrolls and the
                // nested callbacks move this container instead.
                if (dy > this.touchSlop && !this.isTouchInScrollView) {
                    this.isDragging = true;
                    // lastInterceptY is updated only once dragging starts, so before that the slop
                    // is measured against the down position.
                    this.lastInterceptY = curY;
                    ViewParent vp = getParent();
                    if (vp != null) {
                        vp.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case 3:
                this.isDragging = false;
                break;
        }
        return this.isDragging;
    }

    /**
     * Finds the scroll view inside the banner's currently primary page, or null when any link is
     * missing or its content already fits so there is nothing to scroll.
     */
    private View getScrollTextView() {
        if (this.cardBanner == null) {
            return null;
        }
        ViewPager viewPager = (ViewPager) this.cardBanner.findViewById(R.id.check_in_card_banner_view_pager);
        if (viewPager == null) {
            return null;
        }
        int position = viewPager.getCurrentItem();
        LogC.d(TAG, "getScrollTextView viewPager.getCurrentItem()=" + position);
        PagerAdapter adapter = viewPager.getAdapter();
        View child = null;
        if (adapter instanceof CheckInCardAdapter) {
            LogC.d(TAG, "getScrollTextView adapter instanceof CheckInCardAdapter");
            child = ((CheckInCardAdapter) adapter).getPrimaryItem();
        }
        if (child == null) {
            LogC.d(TAG, "getScrollTextView child null 2");
            return null;
        }
        ScrollView textScrollView = (ScrollView) child.findViewById(R.id.check_in_scrollview);
        if (textScrollView == null) {
            LogC.d(TAG, "getScrollTextView scrollView null");
            return null;
        }
        View scrollChild = textScrollView.getChildAt(0);
        if (scrollChild != null) {
            int childHeight = scrollChild.getMeasuredHeight();
            if (textScrollView.getMeasuredHeight() >= childHeight) {
                LogC.d(TAG, "getScrollTextView scrollView Height > Child Height childHeight=" + childHeight + " scrollView=" + textScrollView.getMeasuredHeight());
                return null;
            }
        }
        // The screen bounds computed here are only logged; the caller does its own hit test.
        int[] location2 = new int[2];
        textScrollView.getLocationOnScreen(location2);
        int textL = location2[0];
        int textT = location2[1];
        int textR = textL + textScrollView.getMeasuredWidth();
        int textB = textT + textScrollView.getMeasuredHeight();
        LogC.d(TAG, "getScrollTextView left=" + textL + " top=" + textT + " right=" + textR + " bottom=" + textB);
        return textScrollView;
    }

    /**
     * Hit-tests raw screen coordinates against each visible candidate using its on-screen position
     * and measured size, with inclusive edges, and returns true on the first hit.
     */
    private boolean isTouchInVisibleView(int x, int y) {
        boolean isIn = false;
        List<View> views = new ArrayList<>();
        if (this.scrollView != null) {
            views.add(this.scrollView);
        }
        View scrollTextView = getScrollTextView();
        if (scrollTextView != null) {
            views.add(scrollTextView);
        }
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = view.getMeasuredWidth() + left;
                int bottom = view.getMeasuredHeight() + top;
                if (y >= top && y <= bottom && x >= left && x <= right) {
                    isIn = true;
                }
                if (isIn) {
                    return isIn;
                }
            }
        }
        return isIn;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps y to [-headLayHeight, 0]; scrollBy and the Scroller animation both end up here,
        // so every movement path shares this range.
        if (y < (-this.headLayHeight)) {
            y = -this.headLayHeight;
        }
        super.scrollTo(x, y > 0 ? 0 : y);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the snap animation one frame; postInvalidate schedules the next frame until the
        // Scroller reports it has finished.
        if (this.scroller.computeScrollOffset()) {
            scrollTo(0, this.scroller.getCurrY());
            postInvalidate();
        }
    }

    private NestedScrollingParentHelper getNestedScrollingHelper() {
        // Recreates the helper when onDetachedFromWindow has nulled it, so nested-scroll callbacks
        // after reattachment still work.
        if (this.parentHelper == null) {
            this.parentHelper = new NestedScrollingParentHelper(this);
        }
        return this.parentHelper;
    }

    @Override // androidx.core.view.NestedScrollingParent2
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts only vertical nested scrolls (SCROLL_AXIS_VERTICAL is 2), for both touch and
        // fling types.
        return (axes & 2) != 0;
    }

    private boolean isInPullRange() {
        // True for any header exposure including fully open, and false at the rest position 0.
        return getScrollY() >= (-this.headLayHeight) && getScrollY() < 0;
    }

    private void startVelocityTracking() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        } else {
            // Reuses an existing tracker and just drops its samples, so each gesture starts with
            // no stale movement.
            this.velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    private void stopScrolling() {
        if (!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }
        if (this.scrollView != null) {
            // Also halts the child's own nested scroll, so a fling in the main scroll view cannot
            // keep feeding this container after a new touch.
            this.scrollView.stopNestedScroll();
        }
    }

    @Override // android.view.ViewGroup, androidx.core.view.NestedScrollingParent2
    public int getNestedScrollAxes() {
        return getNestedScrollingHelper().getNestedScrollAxes();
    }

    @Override // androidx.core.view.NestedScrollingParent2
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        getNestedScrollingHelper().onNestedScrollAccepted(child, target, axes, type);
    }

    @Override // androidx.core.view.NestedScrollingParent2
    public void onStopNestedScroll(@NonNull View target, int type) {
        // The scroll type is not passed on; the helper is given only the target.
        getNestedScrollingHelper().onStopNestedScroll(target);
    }

    @Override // androidx.core.view.NestedScrollingParent2, androidx.core.view.NestedScrollingParent
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (getScrollY() > 0) {
            return true;
        }
        // With yMore false, onFlingUp returns true only when isChildCanFling is cleared, so the
        // child's fling is swallowed only after this gesture already opened or closed the header.
        return onFlingUp(velocityY, false);
    }

    @Override // androidx.core.view.NestedScrollingParent2, androidx.core.view.NestedScrollingParent
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Consumes the child's fling whenever no touch gesture is active, such as after a fling
        // has already settled the header.
        if (!this.isLife) {
            return true;
        }
        return false;
    }

    @Override // androidx.core.view.NestedScrollingParent2
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Acts only on touch-type scrolls whose downward pull the child could not use, i.e. the
        // child is at its top, and spends it on revealing the header.
        if (dyUnconsumed < 0 && type == 0) {
            if (!this.scroller.isFinished()) {
                this.scroller.abortAnimation();
            }
            if (getScrollY() > 0) {
                scrollBy(0, (int) (((float) dyUnconsumed) * 0.7f));
            } else {
                scrollBy(0, dyUnconsumed);
            }
        }
    }

    @Override // androidx.core.view.NestedScrollingParent2
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        // While the header is exposed, all vertical movement is claimed so the child does not
        // scroll underneath it.
        if (getScrollY() < 0) {
            if (consumed != null) {
                consumed[1] = dy;
            }
            // The container moves only during an active touch gesture; it moves 1:1 when open and
            // damped to 70% when closed.
            if (this.isLife && type == 0) {
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                if (this.isTopShow) {
                    scrollBy(0, dy);
                } else {
                    scrollBy(0, (int) (((float) dy) * 0.7f));
                }
                onDragUpdate();
            }
            // Player progress is synced even when the movement itself was skipped above.
            seekPlayerProgress(getScrollY());
        }
    }

    /**
     * Maps pull distance to a 0..1 progress over the screen height; for example, scrollY -585 with
     * displayHeight 2340 gives 0.25, and it is applied only while the player exists and is
     * visible.
     */
    private void seekPlayerProgress(int scrollY) {
        LogC.d(TAG, "seekToPlayerProgress setProgress mDownScrollY = " + scrollY);
        int dy = Math.abs(scrollY);
        if (this.displayHeight == 0) {
            this.displayHeight = getResources().getDisplayMetrics().heightPixels;
        }
        LogC.d(TAG, "seekToPlayerProgress setProgress mDisplayHeight = " + this.displayHeight);
        float progress = ((float) dy) * 1.0f / this.displayHeight;
        LogC.d(TAG, "seekToPlayerProgress setProgress progress = " + progress);
        if (this.mTipsPlayer != null && this.mTipsPlayer.getVisibility() == View.VISIBLE) {
            this.mTipsPlayer.seekTo(progress);
        }
    }

    private void onDown(MotionEvent event) {
        LogC.d(TAG, "onDown", false);
        this.isLife = true;
        // When the header is already open, the previous isChildCanFling value is kept rather than
        // reset.
        if (!this.isTopShow) {
            this.isChildCanFling = true;
        }
        this.downRawY = (int) event.getRawY();
        this.downRawX = (int) event.getRawX();
        this.lastTouchY = (int) event.getY();
        this.downScrollY = getScrollY();
        if (!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }
    }

    /**
     * The first drag movement disables the tabs once, using the cached flag, and every movement
     * refreshes the content fade.
     */
    private void onDragUpdate() {
        if (this.isLife) {
            if (this.isTabClickable) {
                setTabClickable(false);
            }
            updateAlphaWithScroll();
        }
    }

    private void vibrateIfNeeded() {
        // Fires once per gesture when a closed header is pulled past a quarter of its height; with
        // headLayHeight 2000 the threshold is -500, so scrollY -501 triggers it.
        if (!this.isTopShow && getScrollY() < (-this.headLayHeight) / 4 && !this.hasVibrated) {
            this.hasVibrated = true;
            boolean isSupportHwVibrate = HwVibratorUtil.isEMUI11();
            LogC.i(TAG, "setVibrate isSupportHwVibrate = " + isSupportHwVibrate);
            // Uses the named haptic effect where the helper reports support, and otherwise falls
            // back to a plain 50 ms vibration.
            if (isSupportHwVibrate) {
                HwVibratorUtil.startVibrate("haptic.common.success");
            } else {
                VibratorUtil.vibrate(getContext(), 50L);
            }
        }
    }

    private void onTouchUp(MotionEvent event) {
        LogC.d(TAG, "onTouchUp getScrollY() = " + getScrollY() + " mDownScrollY" + this.downScrollY + " mIsLife=" + this.isLife + " mDownY=" + this.downRawY, false);
        // Decides the snap in order: an upward finger travel over a quarter height closes; a pull
        // past a quarter opens; any smaller exposure closes; otherwise it animates back to 0 over
        // 500 ms, which is a no-op at 0.
        if (this.isLife) {
            this.isLife = false;
            // With headLayHeight 2000, lifting 600 px above the down point closes the header even
            // when it was fully open.
            if (((float) this.downRawY) - event.getRawY() > ((float) (this.headLayHeight / 4))) {
                closeMenu(false);
            } else if (getScrollY() < (-this.headLayHeight) / 4) {
                openMenu();
            } else if (getScrollY() < 0) {
                closeMenu(false);
            } else {
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                this.scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 500);
                invalidate();
            }
        }
    }

    private boolean onFlingUp(float velocityY, boolean yMore) {
        LogC.d(TAG, "onFlingUp velocityY = " + velocityY + " mIsLife=" + this.isLife + " mIsChildCanFling=" + this.isChildCanFling + " yMore=" + yMore, false);
        // The closing branch applies while open, for mostly vertical upward flings faster than
        // 5000; a touch that began in a scroll view needs more than 10000, and speeds between the
        // two return false so the child keeps the fling.
        if (this.isTopShow && yMore && velocityY > 5000.0f) {
            if (velocityY > (this.isTouchInScrollView ? 10000.0f : 5000.0f)) {
                closeMenu(false);
                this.isLife = false;
                this.isChildCanFling = false;
                return true;
            }
            return false;
        } else if (!this.isChildCanFling) {
            return true;
        } else if (!this.isLife) {
            return false;
        } else {
            // Opening requires a closed header, a mostly vertical fling and a downward speed
            // beyond 5000, meaning velocityY below -5000.
            if (this.isTopShow || !yMore || getScrollY() > 0 || velocityY + 5000.0f >= 0.0f) {
                return false;
            }
            openMenu();
            // Clearing isLife makes the following onTouchUp skip its own snap decision, and
            // clearing isChildCanFling makes later nested flings report consumed.
            this.isLife = false;
            this.isChildCanFling = false;
            return true;
        }
    }

    private void updateAlphaWithScroll() {
        LogC.d(TAG, "alphaWithScroll", false);
        if (isInPullRange()) {
            // Alpha is the exposed fraction of the header, from 0 at rest to 1 when fully open.
            float alpha = Math.abs(((float) Math.abs(getScrollY())) / ((float) this.headLayHeight));
            LogC.d(TAG, "alphaWithScroll alpha" + alpha, false);
            if (alpha >= 0.0f && alpha <= 1.0f) {
                setContentAlpha(alpha);
            }
        }
    }

    private void setContentAlpha(float dis) {
        // Above half exposure, alpha falls linearly as 1.5 - dis, computed in decimal arithmetic,
        // so 0.8 gives 0.7 and full exposure gives 0.5; at or below half, the content stays
        // opaque.
        if (0.5f < dis) {
            this.scrollView.setAlpha(new BigDecimal("1.5").subtract(BigDecimal.valueOf((double) dis)).floatValue());
            return;
        }
        this.scrollView.setAlpha(1.0f);
    }

    public void closeMenu(boolean isPlayerClick) {
        LogC.d(TAG, "closeMenu", false);
        // A player-originated close while the player is visible is handed to the player's
        // clickBack instead of animating the header.
        if (this.mTipsPlayer == null || !isPlayerClick || this.mTipsPlayer.getVisibility() != View.VISIBLE) {
            setTabVisible(true);
            setTabClickable(true);
            WalletCheckInHiAnalyticsUtil.reportCheckInActionEvent(getContext(), "wallet_check_in_page_event", "wallet_check_in_page_close_action");
            // Only an exposed header animates back to 0; at rest nothing scrolls and isTopShow is
            // left as it was.
            if (isInPullRange()) {
                int scrollY = getScrollY();
                LogC.d(TAG, "closeMenu scrollY = " + scrollY, false);
                float dis = ((float) Math.abs(scrollY)) / ((float) this.headLayHeight);
                int durationMillis = (int) (500.0f * dis);
                LogC.d(TAG, "closeMenu dis=" + dis + " durationMillis=" + durationMillis, false);
                // Uses the Scroller's default duration; the proportional durationMillis computed
                // above is only logged.
                this.scroller.startScroll(0, getScrollY(), 0, -getScrollY());
                this.scrollView.setAlpha(1.0f);
                invalidate();
                if (this.mTipsPlayer != null) {
                    this.mTipsPlayer.clearHandler();
                    // The player is reset with the pre-close isTopShow value, which is why the
                    // flag is cleared only afterwards.
                    this.mTipsPlayer.toFirstVideo(250, this.isTopShow);
                }
                this.isTopShow = false;
                return;
            }
            return;
        }
        this.mTipsPlayer.clickBack();
    }

    public void openMenu() {
        LogC.i(TAG, "openMenu", false);
        // Opening starts only from a partly or fully exposed header; at rest this call does
        // nothing.
        if (!isInPullRange()) {
            LogC.i(TAG, "openMenu return", false);
            return;
        }
        setTabVisible(false);
        setTabClickable(true);
        int scrollY = getScrollY();
        LogC.d(TAG, "openMenu scrollY = " + scrollY, false);
        float dis = ((float) Math.abs(scrollY)) / ((float) this.headLayHeight);
        int durationMillis = (int) ((1.0f - dis) * 500.0f);
        LogC.d(TAG, "openMenu dis=" + dis + " durationMillis=" + durationMillis, false);
        // The tips refresh and the open event report happen only on the transition from closed,
        // not when already open.
        if (!this.isTopShow) {
            reFreshTips();
        }
        openMainAnim(dis);
        // Animates from the current position to -headLayHeight with the Scroller's default
        // duration; durationMillis is only logged.
        this.scroller.startScroll(0, getScrollY(), 0, (-this.headLayHeight) - getScrollY());
        invalidate();
        if (this.mTipsPlayer != null && !this.isTopShow) {
            this.mTipsPlayer.clearHandler();
            // The player's media handler is sent a message after 250 ms, only when the header is
            // newly opening.
            this.mTipsPlayer.getMediaHandler().sendEmptyMessageDelayed(4, 250L);
        }
        this.isTopShow = true;
    }

    private void openMainAnim(float dis) {
        LogC.i(TAG, "openMainAnim dis=" + dis, false);
        this.scrollView.setAlpha(0.5f);
    }

    public void setCallBack(CheckInCallBack callBack2) {
        this.callBack = callBack2;
    }

    private void setTabVisible(boolean isVisible) {
        LogC.i(TAG, "setTabVisible visible = " + isVisible, false);
        if (this.callBack != null) {
            this.callBack.setTabVisible(isVisible);
        }
    }

    private void setTabClickable(boolean isClickable) {
        LogC.i(TAG, "setTabClickable isClickable = " + isClickable, false);
        // The cached flag lets onDragUpdate skip repeated callbacks during a drag.
        this.isTabClickable = isClickable;
        if (this.callBack != null) {
            this.callBack.setTabClickable(isClickable);
        }
    }

    private void reFreshTips() {
        LogC.i(TAG, "reFreshTips", false);
        if (this.callBack != null) {
            // Asks the callback to refresh the service card, then reports the open action whether
            // or not a callback is set.
            this.callBack.refreshServiceCard();
        }
        WalletCheckInHiAnalyticsUtil.reportCheckInActionEvent(getContext(), "wallet_check_in_page_event", "wallet_check_in_page_open_action");
    }

    // Called by the ViewStub inflate listener once the tips player is inflated.
    public static void dispatchStubInflated(NestedScrollingDetailContainer container, ViewStub stub, View view) {
        // The static bridge lets the listener class, which has no access to the private method,
        // call onStubInflated.
        container.onStubInflated(stub, view);
    }
}
