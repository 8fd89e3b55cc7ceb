/*
 * A RecyclerView for the bottom part of a nested layout that reports pulls past its top and lets
 * an IOverScrollCoordinator parent take part in scroll decisions. onTouchEvent tracks raw moves to
 * detect an over-scroll and drives the HwOnOverScrollListener. The listener installed in
 * onAttachedToWindow relays start, progress and end to the IScrollDownListener given through
 * setScrollDownListener. lastTouchY and overScrollStartY carry state between touch events. Every
 * event is still passed to the RecyclerView's own handling.
 */
package com.huawei.wallet.usercenter.main.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.log.LogC;

public class NestedBottomRecyclerView extends HwRecyclerView implements INestedBottomRecyclerView {

    public static final String TAG = "NestedBottomRecyclerView";

    /**
     * May be null; each relay in onAttachedToWindow checks it before calling.
     */
    public IScrollDownListener scrollDownListener;

    public HwOnOverScrollListener overScrollListener;

    /**
     * Where the current drag started pulling past the top; NaN while the list is not over-scrolled.
     */
    public float overScrollStartY = Float.NaN;

    /**
     * Y of the previous down or move event, in this view's coordinates, used to tell the direction
     * of each move.
     */
    public float lastTouchY;

    public NestedBottomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NestedBottomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedBottomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override // android.view.View
    public boolean canScrollVertically(int direction) {
        ViewParent parent = getParent();
        LogC.m(TAG, "canScrollVertically,parent:" + parent + "-------------------direction:" + direction, false);
        // Under a coordinator parent, a positive direction always reports true, whatever the
        // content can actually scroll.
        if (direction > 0) {
            if (parent instanceof IOverScrollCoordinator) {
                return true;
            }
        } else if (direction < 0 && (parent instanceof IOverScrollCoordinator)) {
            // When the coordinator reports it is at its top, an upward scroll is claimed as
            // possible. Otherwise the list's own answer is used.
            if (((IOverScrollCoordinator) parent).isAtTop()) {
                LogC.m(TAG, "canScrollVertically,parent can scroll up", false);
                return true;
            }
            return super.canScrollVertically(direction);
        }
        return super.canScrollVertically(direction);
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach replaces whatever listener was set earlier through setOverScrollListener.
        setOverScrollListener(new HwOnOverScrollListener() {
            // from class: com.huawei.wallet.usercenter.main.mine.NestedBottomRecyclerView.1
            @Override // com.huawei.wallet.usercenter.main.mine.HwOnOverScrollListener
            public void onOverScrollStart() {
                if (NestedBottomRecyclerView.this.scrollDownListener != null) {
                    NestedBottomRecyclerView.this.scrollDownListener.onScrollDownStart();
                }
            }

            @Override // com.huawei.wallet.usercenter.main.mine.HwOnOverScrollListener
            public void onOverScrollEnd() {
                if (NestedBottomRecyclerView.this.scrollDownListener != null) {
                    NestedBottomRecyclerView.this.scrollDownListener.onScrollDownEnd();
                }
            }

            @Override // com.huawei.wallet.usercenter.main.mine.HwOnOverScrollListener
            public void onOverScrolled(float f) {
                if (NestedBottomRecyclerView.this.scrollDownListener != null) {
                    NestedBottomRecyclerView.this.scrollDownListener.onScrollDownProgress(f);
                }
            }
        });
    }

    /**
     * Sets who hears a pull down past the top of the list: its start, the pulled distance in
     * pixels at each move, and its end when the finger lifts.
     */
    public void setOverScrollListener(HwOnOverScrollListener listener) {
        this.overScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        HwOnOverScrollListener listener = this.overScrollListener;
        int action = event.getActionMasked();
        // A new down only records its Y. overScrollStartY is cleared only on up or cancel.
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE && listener != null) {
            // An over-scroll starts when the finger pulls down while the list is at its top.
            boolean pullsDown = event.getY() > lastTouchY;
            // Updated after the comparison, so the next move is compared with this one.
            lastTouchY = event.getY();
            // A scroll offset of 0 or less means the list is at its top. The move that starts an
            // over-scroll reports no distance.
            if (Float.isNaN(overScrollStartY) && pullsDown && computeVerticalScrollOffset() <= 0) {
                overScrollStartY = event.getY();
                listener.onOverScrollStart();
            } else if (!Float.isNaN(overScrollStartY)) {
                // The distance is measured from the start point and never goes negative. For
                // example, with a start at y=100, a move to 160 reports 60, and a move back to 80
                // reports 0.
                listener.onOverScrolled(Math.max(0f, event.getY() - overScrollStartY));
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && !Float.isNaN(overScrollStartY)) {
            // Cleared before notifying, so the next drag must meet the start condition again. An
            // up or cancel with no active over-scroll notifies nothing.
            overScrollStartY = Float.NaN;
            if (listener != null) {
                listener.onOverScrollEnd();
            }
        }
        // The event always reaches RecyclerView handling, so normal scrolling continues during an
        // over-scroll, and its result is returned.
        return super.onTouchEvent(event);
    }

    @Override
    // com.huawei.wallet.usercenter.main.mine.INestedBottomRecyclerView
    public void setScrollDownListener(IScrollDownListener iScrollDownListener) {
        this.scrollDownListener = iScrollDownListener;
    }
}
