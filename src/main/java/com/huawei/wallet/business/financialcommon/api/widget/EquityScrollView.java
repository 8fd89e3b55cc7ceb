/*
 * Snaps the scroll view to fixed positions once a finger-driven scroll settles. Touch callbacks
 * track the gesture and post delayed messages to ScrollHandler. onScrollChanged starts a 100 ms
 * polling loop that detects when scrolling has stopped. Once the finger is up and scrolling has
 * stopped, getScrollInfo classifies the offset against the views passed to setLayout. The handler
 * then smooth-scrolls to the top or to just past the equity layout. The view and its handler share
 * flags and timestamps through messages on the thread that created the view.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.business.financialcommon.api.util.ScreenUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.funentry.FunGridView;
import com.huawei.wallet.customview.mainpageview.view.WalletHomeScrollView;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;

public class EquityScrollView extends WalletHomeScrollView {
    /**
     * Message codes handled by ScrollHandler: 1 decides and performs the snap, 2 polls whether
     * scrolling has stopped.
     */
    public static final int MSG_SCROLL_CHECK = 2;
    public static final int MSG_SCROLL_END = 1;
    public static final int SCROLL_CHECK_DELAY = 100;
    public static final int SCROLL_END_DELAY = 100;
    public static final String TAG = "EquityScrollView";
    /**
     * Set when the finger lifts and cleared on down and move; a snap runs only while it is true.
     */
    public boolean actionUp;
    public float downX;
    public float downY;
    /**
     * Set by every touch callback and cleared after a snap runs, so the smoothScrollTo issued by a
     * snap does not start another snap when its own scroll ends.
     */
    public boolean isHandTouch;
    public LinearLayout mEquityLayout;
    public View mHeaderView;
    /**
     * Time of the last scroll change in ms, or -1 when no end-of-scroll poll is pending; the -1
     * check in onScrollChanged keeps a single poll loop alive.
     */
    public long mScrollTime;
    public FunGridView mServiceView;
    public ScrollHandler mTimerHandler;
    public float moveX;
    public float moveY;
    // scrollState[0]: 1 = expand, 2 = close, 3 = scroll to top, -1 = nothing
    public final int[] scrollState;
    /**
     * True once the poll loop has seen scrolling stop; reset on finger down and when a new scroll
     * begins.
     */
    public boolean scrollUp;
    /**
     * scrollY is the current and usefulSt the previous vertical offset, both taken from the latest
     * onScrollChanged.
     */
    public int scrollY;
    public TextView titleView;
    public int usefulSt;

    public EquityScrollView(Context context) {
        this(context, null);
    }

    public EquityScrollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EquityScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.scrollState = new int[]{-1};
        this.mScrollTime = -1L;
        init();
    }

    /**
     * Maps scrollY to an action using strict ranges: 0 to half the header height expands, half to
     * full header height closes, header bottom to service grid top expands, grid top to one pixel
     * above the equity layout top closes, and past the title top scrolls to top. With a 400 px
     * header, 150 gives 1 and 250 gives 2. A value exactly on a boundary falls to the later tests.
     * Both direction branches use the same table, and when the offset did not change scrollState
     * keeps its old value.
     */
    private void getScrollInfo() {
        if (this.mEquityLayout != null && this.mHeaderView != null && this.mServiceView != null) {
            if (this.usefulSt > this.scrollY) {
                int measuredHeight = this.mHeaderView.getHeight() / 2;
                int i = this.scrollY;
                if (i > 0 && i < measuredHeight) {
                    this.scrollState[0] = 1;
                } else if (this.scrollY > this.mHeaderView.getHeight() / 2 && this.scrollY < this.mHeaderView.getHeight()) {
                    this.scrollState[0] = 2;
                } else if (this.scrollY > this.mHeaderView.getHeight() && this.scrollY < this.mServiceView.getTop()) {
                    this.scrollState[0] = 1;
                } else if (this.scrollY > this.mServiceView.getTop() && this.scrollY < this.mEquityLayout.getTop() - 1) {
                    this.scrollState[0] = 2;
                } else if (this.scrollY > this.titleView.getTop()) {
                    this.scrollState[0] = 3;
                } else {
                    this.scrollState[0] = -1;
                }
            }
            if (this.usefulSt < this.scrollY) {
                int measuredHeight2 = this.mHeaderView.getHeight() / 2;
                int i2 = this.scrollY;
                if (i2 > 0 && i2 < measuredHeight2) {
                    this.scrollState[0] = 1;
                } else if (this.scrollY > this.mHeaderView.getHeight() / 2 && this.scrollY < this.mHeaderView.getHeight()) {
                    this.scrollState[0] = 2;
                } else if (this.scrollY > this.mHeaderView.getHeight() && this.scrollY < this.mServiceView.getTop()) {
                    this.scrollState[0] = 1;
                } else if (this.scrollY > this.mServiceView.getTop() && this.scrollY < this.mEquityLayout.getTop() - 1) {
                    this.scrollState[0] = 2;
                } else if (this.scrollY > this.titleView.getTop()) {
                    this.scrollState[0] = 3;
                } else {
                    this.scrollState[0] = -1;
                }
            }
        }
    }

    private void init() {
        this.mTimerHandler = new ScrollHandler(this);
    }

    private void onScrollEnd() {
        LogC.debugWithFlag(TAG, "onScrollEnd", false);
        this.scrollUp = true;
        this.mTimerHandler.sendEmptyMessage(1);
    }

    /**
     * Actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE. Down or move cancels a
     * pending snap, and down also stops the poll loop and clears the stop flag. Lifting schedules
     * a snap check 100 ms later. That check acts only if scrolling has already stopped; otherwise
     * onScrollEnd supplies the snap later.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        this.isHandTouch = true;
        int action = motionEvent.getAction();
        if (action == 0 || action == 2) {
            this.mTimerHandler.removeMessages(1);
            if (action == 0) {
                this.mScrollTime = -1L;
                this.mTimerHandler.removeMessages(2);
                this.scrollUp = false;
            }
            this.actionUp = false;
        }
        if (action == 1) {
            this.actionUp = true;
            this.mTimerHandler.sendEmptyMessageDelayed(1, 100L);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Horizontal and vertical travel is summed in absolute values from ACTION_DOWN, so the
     * decision reflects the whole gesture. For example, 10 px across against 12 px down gives 10
     * >= 8, so the event is not intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        this.isHandTouch = true;
        int action = motionEvent.getAction();
        if (action == 0) {
            this.mTimerHandler.removeMessages(1);
            this.moveY = 0.0f;
            this.moveX = 0.0f;
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
        } else if (action == 2) {
            this.mTimerHandler.removeMessages(1);
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            this.moveX += Math.abs(x - this.downX);
            this.moveY += Math.abs(y - this.downY);
            this.downX = x;
            this.downY = y;
            // mostly horizontal movement is left to the children
            if (this.moveX >= this.moveY / 1.5d) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    /**
     * i2 is the new and i4 the old vertical offset, and changes that stay at or above the top are
     * ignored. The first change after a stop starts the poll, and later changes only refresh
     * mScrollTime, which pushes the detected end further out.
     */
    @Override
    public void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
        this.scrollY = i2;
        this.usefulSt = i4;
        if (i2 <= 0 && i4 <= 0) {
            return;
        }
        if (this.mScrollTime == -1) {
            this.scrollUp = false;
            this.mTimerHandler.sendEmptyMessageDelayed(2, 100L);
        }
        this.mScrollTime = System.currentTimeMillis();
    }

    /**
     * Must run before any snap can happen, because getScrollInfo does nothing while any of the
     * first three views is null.
     */
    public void setLayout(LinearLayout linearLayout, View view, FunGridView funGridView, TextView textView) {
        this.mEquityLayout = linearLayout;
        this.mHeaderView = view;
        this.mServiceView = funGridView;
        this.titleView = textView;
    }

    /**
     * Holds the view weakly so queued messages do not keep it alive; once the view is collected,
     * messages are dropped.
     */
    public static class ScrollHandler extends Handler {
        public final WeakReference<EquityScrollView> view;

        private ScrollHandler(EquityScrollView equityScrollView) {
            this.view = new WeakReference<>(equityScrollView);
        }

        @Override
        public void handleMessage(Message message) {
            EquityScrollView equityScrollView = this.view.get();
            if (equityScrollView == null) {
                return;
            }
            super.handleMessage(message);
            LogC.infoWithFlag(EquityScrollView.TAG, "sendScrollViewChange mIsHandTouch : " + equityScrollView.isHandTouch, false);
            int i = message.what;
            if (i != 1) {
                if (i == 2) {
                    // Scrolling counts as stopped when more than 100 ms have passed since the last
                    // change; otherwise the poll is posted again, so a fling keeps it running
                    // until it settles.
                    if (System.currentTimeMillis() - equityScrollView.mScrollTime > 100) {
                        equityScrollView.mScrollTime = -1L;
                        equityScrollView.onScrollEnd();
                    } else {
                        LogC.debugWithFlag(EquityScrollView.TAG, "scrollerTask: ", false);
                        equityScrollView.mTimerHandler.sendEmptyMessageDelayed(2, 100L);
                    }
                }
            } else if (!equityScrollView.isHandTouch) {
            } else {
                // The snap needs both the lifted finger and stopped scrolling, and the message
                // that finds both true performs it. Expand targets offset 0, while close and
                // scroll-to-top both target the equity layout top plus 50 dp. State -1 only logs
                // but still clears isHandTouch.
                if (equityScrollView.actionUp && equityScrollView.scrollUp) {
                    equityScrollView.getScrollInfo();
                    LogC.debugWithFlag(EquityScrollView.TAG, "handleMessage: " + equityScrollView.scrollState[0], false);
                    if (equityScrollView.scrollState[0] == 1) {
                        LogC.infoWithFlag(EquityScrollView.TAG, "onScrollChanged auto expande", false);
                        equityScrollView.smoothScrollTo(0, 0);
                    } else if (equityScrollView.scrollState[0] == 2) {
                        LogC.infoWithFlag(EquityScrollView.TAG, "onScrollChanged auto close", false);
                        equityScrollView.smoothScrollTo(0, equityScrollView.mEquityLayout.getTop() + ScreenUtils.dpToPx(BaseCommonContext.getInstance().getContext(), 50.0f));
                    } else if (equityScrollView.scrollState[0] == 3) {
                        LogC.infoWithFlag(EquityScrollView.TAG, "onScrollChanged auto top", false);
                        equityScrollView.smoothScrollTo(0, equityScrollView.mEquityLayout.getTop() + ScreenUtils.dpToPx(BaseCommonContext.getInstance().getContext(), 50.0f));
                    } else {
                        LogC.infoWithFlag(EquityScrollView.TAG, "onScrollChanged other", false);
                    }
                    equityScrollView.isHandTouch = false;
                }
            }
        }
    }
}
