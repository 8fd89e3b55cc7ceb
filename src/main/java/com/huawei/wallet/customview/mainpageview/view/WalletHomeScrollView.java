/*
 * Moves a top button area along with scrolling and, after a touch-driven scroll settles, snaps
 * either fully open at 0 or closed at topIntroduceHeight + modifyHeight.
 * setScrollViewInfoAndListener supplies the holder, real and layer views from an
 * IWalletTopContentView. onScrollChanged then feeds each position to updateTranslation and to both
 * listeners. Scroll end is found by polling: the first scroll queues MSG_SCROLL_CHECK, which
 * repeats until 100 ms pass without movement and then sends MSG_SCROLL_END. The touch methods set
 * the flags that message checks, and getScrollInfo picks the snap target from the stored
 * positions, all through one ScrollHandler and shared fields.
 */
package com.huawei.wallet.customview.mainpageview.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.toptitlewidget.IWalletTopContentView;
import com.huawei.wallet.customview.widget.ScrollToTopScrollView;

import huawei.android.widget.ScrollCallback;

public class WalletHomeScrollView extends ScrollToTopScrollView implements ScrollCallback {
    public static final String TAG = "WalletHomeSV_Scroll_TAG";

    /**
     * Tracks whether modifyHeight has been read from topContentView; onScrollChanged clears it
     * while the top title is hidden, so the value is re-read on each such scroll.
     */
    public boolean hasModifyHeight = false;

    /**
     * Set by every touch that reaches dispatch or intercept and cleared only after a
     * MSG_SCROLL_END snap decision, so scrolls that start without a touch, including the snap's
     * own smoothScrollTo, never trigger another snap.
     */
    public boolean isHandTouch;

    public boolean isScrollEnd;

    public boolean isTouchReleased;

    public IWalletTopContentView topContentView;

    /**
     * Time of the latest scroll change in milliseconds; -1 means no MSG_SCROLL_CHECK poll is
     * running, and the next scroll change starts one.
     */
    public long lastScrollTime = -1;

    /**
     * xDistance and yDistance sum the absolute finger movement since ACTION_DOWN; lastX and lastY
     * hold the previous sample.
     */
    public float xDistance, yDistance, lastX, lastY;

    public ScrollChangedListener scrollChangedListener;

    public ScrollHandler handler;

    public View holderView;

    public View realView;

    public View layerView;

    /**
     * Copied from topContentView.isTopTitleShown() at setup and chooses how updateTranslation
     * moves layerView.
     */
    public boolean layerFollowsScroll;

    /**
     * Recomputed from holderView.getTop() in getScrollInfo and used with modifyHeight as the
     * collapsed scroll target.
     */
    public int topIntroduceHeight;

    public int oldScrollY;

    public int currentScrollY;

    public static final int SCROLL_CHECK_INTERVAL = 100;

    public static final int HAND_UP_DELAY = 250;

    public static final int MSG_SCROLL_END = 1;

    public static final int MSG_SCROLL_CHECK = 2;

    /**
     * Single slot written by getScrollInfo: 1 snaps open to 0, 2 snaps closed, -1 leaves the
     * position alone.
     */
    public final int[] scrollState = {-1};

    public int modifyHeight = 0;

    public interface ScrollChangedListener {
        void onScrollPositionChanged(int x, int y);
    }

    public interface NorthernScrollViewListener {
        void onScrollViewChanged(WalletHomeScrollView scrollView, int x, int y, int oldX,
            int oldY);
    }

    public NorthernScrollViewListener scrollViewListener = null;

    public WalletHomeScrollView(Context context) {
        this(context, null);
    }

    public WalletHomeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletHomeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LogC.info(TAG, "ScrollView init", false);
        handler = new ScrollHandler();
    }

    private void onScrollEnd() {
        LogC.info(TAG, "onScrollEnd", false);
        isScrollEnd = true;
        handler.sendEmptyMessage(MSG_SCROLL_END);
    }

    /**
     * DOWN and MOVE cancel a pending snap so it cannot fire mid-gesture; DOWN also stops end
     * polling and resets lastScrollTime. UP schedules MSG_SCROLL_END after 250 ms, which acts only
     * if scrolling has also ended by then.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        isHandTouch = true;
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            handler.removeMessages(MSG_SCROLL_END);
            if (action == MotionEvent.ACTION_DOWN) {
                lastScrollTime = -1;
                handler.removeMessages(MSG_SCROLL_CHECK);
                isScrollEnd = false;
            }
            isTouchReleased = false;
        }
        if (action == MotionEvent.ACTION_UP) {
            isTouchReleased = true;
            handler.sendEmptyMessageDelayed(MSG_SCROLL_END, HAND_UP_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Both branches give top when y equals top + modifyHeight, so motion stays continuous: with
     * top 300 and modifyHeight 50, y 200 puts realView at 300 and y 400 puts it at 350. layerView
     * follows max(y, 0) when layerFollowsScroll is set, otherwise max(y, top).
     */
    public final void updateTranslation(int x, int y) {
        int top = holderView.getTop();
        int alignTop = Math.max(y, top);
        if (y < top + modifyHeight) {
            //修改translation的方式实现位移
            realView.setTranslationY(top);
        } else {
            realView.setTranslationY(alignTop - modifyHeight);
        }
        if (layerFollowsScroll) {
            int tmp = y > 0 ? y : 0;
            layerView.setTranslationY(tmp);
        } else {
            layerView.setTranslationY(alignTop);
        }
        if (topContentView != null) {
            topContentView.setColorAndSizeChange(y, top);
        }
        if (null != scrollChangedListener) {
            scrollChangedListener.onScrollPositionChanged(x, y);
        }
    }

    /**
     * Leaves the gesture to children when total horizontal movement is at least two-thirds of
     * vertical movement: 20 px across and 30 px down gives 20 >= 20, so false is returned and this
     * view does not intercept. Otherwise the superclass decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        isHandTouch = true;
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            {
                handler.removeMessages(MSG_SCROLL_END);
                yDistance = 0f;
                xDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                LogC.debug(TAG, "onInterceptTouchEvent: ", false);
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                handler.removeMessages(MSG_SCROLL_END);
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                LogC.debug(TAG, "xDistance >= yDistance" + (xDistance >= yDistance / 1.5), false);
                if (xDistance >= yDistance / 1.5) {
                    return false;
                }
                break;
            }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Positions are stored before the early returns so getScrollInfo sees the latest values even
     * when nothing is moved. The three views must be set through setScrollViewInfoAndListener
     * first, or each change past 0 only logs an error.
     */
    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if ((null != topContentView) && topContentView.isTopTitleHidden()) {
            hasModifyHeight = false;
        }
        if (!hasModifyHeight) {
            hasModifyHeight = true;
            if (null != topContentView) {
                modifyHeight = topContentView.getModifyHeight();
            }
        }
        currentScrollY = y;
        oldScrollY = oldY;
        // Both old and new Y at or below zero means resting at the top, so translations are left
        // as they are.
        if ((y <= 0) && (oldY <= 0)) {
            return;
        }
        if (holderView == null) {
            LogC.error(TAG, "onScrollChanged holderContains == null ", false);
            return;
        }
        if (realView == null) {
            LogC.error(TAG, "onScrollChanged realContains == null ", false);
            return;
        }
        if (layerView == null) {
            LogC.error(TAG, "onScrollChanged realContainsLayer == null ", false);
            return;
        }
        // The first change after idle starts polling; later changes only refresh lastScrollTime,
        // which the poll compares against.
        if (lastScrollTime == -1) {
            isScrollEnd = false;
            handler.sendEmptyMessageDelayed(MSG_SCROLL_CHECK, SCROLL_CHECK_INTERVAL);
        }
        lastScrollTime = System.currentTimeMillis();
        updateTranslation(x, y);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollViewChanged(this, x, y, oldX, oldY);
        }

    }

    public class ScrollHandler extends Handler {
        private ScrollHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogC.info(TAG, "sendScrollViewChange mIsHandTouch : " + isHandTouch,
                false);
            switch (msg.what) {
                // Polls every 100 ms; once more than 100 ms pass without a scroll change, polling
                // stops and the end is reported, so the end is seen 100 to 200 ms after the last
                // movement.
                case MSG_SCROLL_CHECK:
                    long delta = System.currentTimeMillis() - lastScrollTime;
                    if (delta > SCROLL_CHECK_INTERVAL) {
                        lastScrollTime = -1;
                        onScrollEnd();
                    } else {
                        LogC.debug(TAG, "scrollerTask", false);
                        handler.sendEmptyMessageDelayed(MSG_SCROLL_CHECK,
                            SCROLL_CHECK_INTERVAL);
                    }
                    break;
                // Reached from both the delayed ACTION_UP message and onScrollEnd, it acts only
                // once the finger is up and scrolling has stopped, so during a fling the UP
                // message returns early and the later end message decides.
                case MSG_SCROLL_END:
                    if (!isHandTouch) {
                        return;
                    }
                    if (!isTouchReleased || !isScrollEnd) {
                        return;
                    }
                    getScrollInfo();
                    if (scrollState[0] == 1) {
                        LogC.info(TAG, "onScrollChanged auto expande", false);
                        smoothScrollTo(0, 0);
                    } else if (scrollState[0] == 2) {
                        LogC.info(TAG, "onScrollChanged auto close", false);
                        smoothScrollTo(0, topIntroduceHeight + modifyHeight);
                    } else {
                        LogC.info(TAG, "onScrollChanged other", false);
                    }
                    // Clearing this keeps the scroll started by smoothScrollTo from triggering a
                    // second snap when it ends.
                    isHandTouch = false;
                    break;
                default:
                    break;
            }
        }
    }

    // 根据当前滚动位置决定自动展开(1)、自动收起(2)或不处理(-1)
    private void getScrollInfo() {
        // The holder top is re-read on each call so layout changes count. The split point is half
        // of topIntroduceHeight + modifyHeight. Example: 300 and 50 give 0..175 to open and
        // 176..349 to close. Equal old and current Y, or a top of 0, give scrollState -1.
        topIntroduceHeight = holderView.getTop();
        LogC.info(TAG,
            "getScrollInfo topIntroduceHeight : " + topIntroduceHeight, false);
        scrollState[0] = -1;
        if ((oldScrollY > currentScrollY) && (topIntroduceHeight != 0)) {
            if ((currentScrollY > (topIntroduceHeight / 2 + modifyHeight / 2)) &&
                (currentScrollY < (topIntroduceHeight + modifyHeight))) {
                scrollState[0] = 2;
            } else if ((currentScrollY >= 0) &&
                (currentScrollY <= (topIntroduceHeight / 2 + modifyHeight / 2))) {
                scrollState[0] = 1;
            } else {
                scrollState[0] = -1;
            }
        }
        if ((oldScrollY < currentScrollY) && (topIntroduceHeight != 0)) {
            if ((currentScrollY > (topIntroduceHeight / 2 + modifyHeight / 2)) &&
                (currentScrollY < (topIntroduceHeight + modifyHeight))) {
                scrollState[0] = 2;
            } else if ((currentScrollY >= 0) &&
                (currentScrollY <= (topIntroduceHeight / 2 + modifyHeight / 2))) {
                scrollState[0] = 1;
            } else {
                scrollState[0] = -1;
            }
        }
    }

    @Override
    public void scrollToTop() {
        // Does nothing while the inherited stopAutoMoveTop flag is set.
        if (stopAutoMoveTop) {
            return;
        }
        smoothScrollTo(0, 0);
    }

    public void setScrollChangedListener(ScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    /**
     * 各个区域进行赋值
     *
     * @param topContentView 需要进行赋值的基于placeHolderLayout
     */
    public void setScrollViewInfoAndListener(IWalletTopContentView topContentView) {
        this.topContentView = topContentView;
        // The three views and the layer mode are read once here; later changes inside
        // topContentView are not seen by this view.
        holderView = topContentView.getTopButtonContainsHolder();
        realView = topContentView.getTopButtonContainsReal();
        layerView = topContentView.getTopButtonContainsLayer();
        layerFollowsScroll = topContentView.isTopTitleShown();
        // 初始化设置
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogC.info(TAG, "sendScrollViewChange onGlobalLayout", false);
                // Hands this view to topContentView after the first layout pass; the listener then
                // removes itself so it runs once.
                WalletHomeScrollView.this.topContentView.setScrollView(WalletHomeScrollView.this);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setScrollViewListener(NorthernScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
