/*
 * Extends a scroll view to report scroll position and whether scrolling has stopped. Every touch
 * event reports the current position and marks scrolling as ongoing. Lifting the finger starts a
 * handler loop that polls the scroll offset. The loop reschedules itself while the offset keeps
 * changing and reports a stop once two polls match. The lastScrollY field is shared by the touch
 * path and the polling loop.
 */
package com.huawei.wallet.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObsScrollView extends ScrollView {
    private int lastScrollY;
    private IsOnScrollListener scrollStateListener;
    // Polls the scroll position until it stops changing after the finger is lifted
    private Handler scrollHandler = new Handler() {
        // Runs on the thread that created the view, which is required for getScrollY.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int scrollY = ObsScrollView.this.getScrollY();
            if (ObsScrollView.this.lastScrollY != scrollY) {
                ObsScrollView.this.lastScrollY = scrollY;
                // Polls again after 5 ms while the view is still flinging. The loop ends only when
                // a poll sees the same offset as the previous one.
                ObsScrollView.this.scrollHandler.sendMessageDelayed(ObsScrollView.this.scrollHandler.obtainMessage(), 5);
                if (ObsScrollView.this.scrollStateListener != null) {
                    ObsScrollView.this.scrollStateListener.isOnScroll(false);
                }
            } else if (ObsScrollView.this.scrollStateListener != null) {
                // True means the offset did not change between two polls, which is taken as
                // scrolling having stopped.
                ObsScrollView.this.scrollStateListener.isOnScroll(true);
            }
            if (ObsScrollView.this.scrollListener != null) {
                ObsScrollView.this.scrollListener.onScroll(scrollY);
            }
        }
    };
    private OnScrollListener scrollListener;

    public interface IsOnScrollListener {
        void isOnScroll(boolean stopped);
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public ObsScrollView(Context context) {
        super(context, null);
    }

    public ObsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ObsScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (this.scrollListener != null) {
            // Updates lastScrollY so the polling loop compares against the position at the most
            // recent touch. Without a position listener it keeps its earlier value.
            this.lastScrollY = getScrollY();
            this.scrollListener.onScroll(this.lastScrollY);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The first poll waits 20 ms after the finger lifts, giving the fling time to move the
            // offset.
            this.scrollHandler.sendMessageDelayed(this.scrollHandler.obtainMessage(), 20);
        } else if (this.scrollStateListener != null) {
            this.scrollStateListener.isOnScroll(false);
        }
        return super.onTouchEvent(ev);
    }

    public void setIsOnScrollListener(IsOnScrollListener scrollStateListen) {
        this.scrollStateListener = scrollStateListen;
    }
}
