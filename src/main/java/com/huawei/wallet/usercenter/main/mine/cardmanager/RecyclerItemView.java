/*
 * A list row that scrolls horizontally to reveal an action panel (lin_card_control) and snaps
 * fully open or closed when a touch ends. Each layout pass jumps back to the closed end without
 * animation, and flings are suppressed so only the snap moves the row. A listener hears when a
 * slide starts and when the open state changes. In right-to-left locales the scroll directions are
 * mirrored, so "open" still means the panel is revealed.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.text.TextUtilsCompat;

import com.huawei.wallet.walletmain.R;

import java.util.Locale;

public class RecyclerItemView extends HorizontalScrollView {

    public LinearLayout cardControlLayout;

    /**
     * Panel width, refreshed on every layout. Half of it is the snap threshold.
     */
    public int contentWidth;

    public Boolean menuOpen = false;

    /**
     * When true, touches go straight to the scroll view, with no snapping and no listener calls.
     */
    public boolean otherMove = false;

    public OnSlidingButtonListener slidingListener;

    public RecyclerItemView(Context context) {
        this(context, null);
    }

    public RecyclerItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RecyclerItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // 2 is View.OVER_SCROLL_NEVER, so no overscroll glow appears at either end.
        setOverScrollMode(2);
    }

    public void snapToNearest() {
        setSmoothScrollingEnabled(true);
        // Example: with a 200px panel, a scrollX of 100 snaps open and 99 snaps closed.
        if (getScrollX() >= contentWidth / 2) {
            snapOpen();
        } else {
            snapClosed();
        }
    }

    public void closeMenu() {
        setSmoothScrollingEnabled(true);
        // Layout direction 1 is right-to-left. 66 is View.FOCUS_RIGHT and 17 is View.FOCUS_LEFT,
        // so closing scrolls to the right end in RTL and to the left end otherwise.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            fullScroll(66);
        } else {
            fullScroll(17);
        }
        menuOpen = false;
    }

    public boolean getMenuOpen() {
        return menuOpen;
    }

    public void openMenu() {
        setSmoothScrollingEnabled(true);
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            fullScroll(17);
        } else {
            fullScroll(66);
        }
        menuOpen = true;
    }

    public final void snapOpen() {
        // Always scrolls to the right end. In RTL that end is the closed position, so the flag and
        // listener report closed there.
        fullScroll(66);
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            menuOpen = false;
            if (slidingListener != null) {
                slidingListener.onMenuStateChanged(this, false);
            }
        } else {
            menuOpen = true;
            if (slidingListener != null) {
                slidingListener.onMenuStateChanged(this, true);
            }
        }
    }

    public final void snapClosed() {
        fullScroll(17);
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            menuOpen = true;
            if (slidingListener != null) {
                slidingListener.onMenuStateChanged(this, true);
            }
        } else {
            menuOpen = false;
            if (slidingListener != null) {
                slidingListener.onMenuStateChanged(this, false);
            }
        }
    }

    @Override
    public void fling(int i) {
        // A velocity of 0 removes fling momentum, so the row comes to rest only through
        // snapToNearest.
        super.fling(0);
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // cardControlLayout is found in onMeasure, which runs before layout. A row without
        // lin_card_control would fail here.
        contentWidth = cardControlLayout.getWidth();
        // Each layout resets the row to the closed end without animation, matching closeMenu's
        // direction. menuOpen is not reset here.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            setSmoothScrollingEnabled(false);
            fullScroll(66);
        } else {
            setSmoothScrollingEnabled(false);
            fullScroll(17);
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        cardControlLayout = (LinearLayout) findViewById(R.id.lin_card_control);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (otherMove) {
            return super.onTouchEvent(motionEvent);
        }
        int action = motionEvent.getAction();
        // 0 and 2 are MotionEvent DOWN and MOVE, so onSlideStarted fires repeatedly while
        // dragging. 1 (UP) and 3 (CANCEL) trigger the snap.
        if (action == 0 || action == 2) {
            if (slidingListener != null) {
                slidingListener.onSlideStarted(this);
            }
        } else if (action == 1) {
            snapToNearest();
            return super.onTouchEvent(motionEvent);
        } else if (action == 3) {
            snapToNearest();
            return super.onTouchEvent(motionEvent);
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setOtherMove(boolean z) {
        otherMove = z;
    }

    public void setSlidingButtonListener(OnSlidingButtonListener onSlidingButtonListener) {
        slidingListener = onSlidingButtonListener;
    }

    public interface OnSlidingButtonListener {

        void onMenuStateChanged(RecyclerItemView recyclerItemView, boolean z);

        void onSlideStarted(RecyclerItemView recyclerItemView);
    }
}
