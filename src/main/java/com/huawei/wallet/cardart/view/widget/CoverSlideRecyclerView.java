/*
 * A list where a row can be swiped sideways to reveal its second child, a trailing panel whose
 * width sets maxScrollDistance. onInterceptTouchEvent records the down point, picks the touched
 * row and closes any other open row; once a mostly horizontal move is detected it claims the
 * gesture. onTouchEvent then scrolls the row through handleMove and snaps it open or closed in
 * finishDrag. Snap animations run on one Scroller that computeScroll applies to settledChild.
 * Right-to-left layouts use negative scroll offsets and a negated X velocity.
 */
package com.huawei.wallet.cardart.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.util.RtlUtil;

public class CoverSlideRecyclerView extends HwRecyclerView {

    /**
     * Speed in pixels per second (the velocity is computed over 1000 ms) at or above which a move
     * counts as a slide, or a release snaps the row.
     */
    public static final int SNAP_THRESHOLD = 500;

    public VelocityTracker velocityTracker;

    public int downY;

    public int lastX;

    /**
     * Width of the touched row's second child, or -1 when that row does not have exactly two
     * children, which blocks any swipe.
     */
    public int maxScrollDistance;

    public Scroller scroller;

    public int touchSlop;

    /**
     * The row under the latest down event.
     */
    public ViewGroup touchedChild;

    /**
     * The row last released after a swipe. The Scroller animates this row, and it is closed when a
     * different row is touched.
     */
    public ViewGroup settledChild;

    public boolean isSwiping;

    public int downX;

    public CoverSlideRecyclerView(Context context) {
        super(context);
        init();
    }

    public CoverSlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoverSlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The sign is flipped in RTL, so a positive value always points towards closing and a negative
     * one towards opening. computeCurrentVelocity must run first.
     */
    private float getVelocityByX() {
        float velocity;
        if (!RtlUtil.isRtlLanguage()) {
            velocity = velocityTracker.getXVelocity();
        } else {
            velocity = -velocityTracker.getXVelocity();
        }
        return velocity;
    }

    public void addVelocityTracker(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Keeps scrollX in [0, max], or [-max, 0] in RTL. Example in LTR with max 200 and scrollX 150:
     * delta 80 would give 230, so 50 is returned and the row stops at 200; delta -200 would give
     * -50, so -150 is returned and it stops at 0.
     */
    public final int clampScrollDelta(int delta) {
        int newScrollX = touchedChild.getScrollX() + delta;
        if (!RtlUtil.isRtlLanguage()) {
            if (newScrollX < 0) {
                return -touchedChild.getScrollX();
            } else if (newScrollX > maxScrollDistance) {
                return maxScrollDistance - touchedChild.getScrollX();
            } else {
                return delta;
            }
        } else {
            if (newScrollX > 0) {
                return -touchedChild.getScrollX();
            }
            if (newScrollX < -maxScrollDistance) {
                return -maxScrollDistance - touchedChild.getScrollX();
            } else {
                return delta;
            }
        }
    }

    /**
     * Distance from scrollX to fully open. Example: max 200 and scrollX 120 give 80 in LTR; in
     * RTL, scrollX -120 gives -80, which reaches -200.
     */
    public final int getSnapDistance(int scrollX) {
        int dx = maxScrollDistance - Math.abs(scrollX);
        if (RtlUtil.isRtlLanguage()) {
            dx = -dx;
        }
        return dx;
    }

    /**
     * Animates settledChild back to offset 0 over 500 ms. invalidate leads to computeScroll, which
     * steps the animation.
     */
    public void smoothScrollBack() {
        if (settledChild != null) {
            scroller.startScroll(settledChild.getScrollX(), 0, -settledChild.getScrollX(), 0, 500);
        }
        invalidate();
    }

    /**
     * Jumps settledChild to 0 without animation.
     */
    public void resetScroll() {
        if (settledChild != null && settledChild.getScrollX() != 0) {
            settledChild.scrollTo(0, 0);
        }
    }

    /**
     * While swiping, each move scrolls the row by lastX - x, so a leftward finger raises scrollX,
     * clamped to the allowed range. Before a swipe starts, it applies the same slide test as the
     * intercept and starts only while the list itself is idle. Returning true consumes the event
     * instead of letting the list scroll.
     */
    public final boolean handleMove(int x, int y) {
        if (isSwiping) {
            int dx = lastX - x;
            touchedChild.scrollBy(clampScrollDelta(dx), 0);
            lastX = x;
            return true;
        }

        velocityTracker.computeCurrentVelocity(1000);
        int xVelocity = (int) Math.abs(getVelocityByX());
        int yVelocity = (int) Math.abs(velocityTracker.getYVelocity());
        int xMovement = Math.abs(x - this.downX);
        int yMovement = Math.abs(y - this.downY);
        // Example: with touchSlop 24, dx 30 and dy 10 pass by movement; an X speed of 600 against
        // a Y speed of 200 passes by velocity even inside the slop.
        boolean detectedSlide =
            (Math.abs(xVelocity) >= SNAP_THRESHOLD && xVelocity > yVelocity) || (xMovement > yMovement && xMovement > touchSlop);
        if (detectedSlide && maxScrollDistance > 0) {
            if (getScrollState() == SCROLL_STATE_IDLE) {
                int dx = lastX - x;
                touchedChild.scrollBy(clampScrollDelta(dx), 0);
                lastX = x;
                isSwiping = true;
                return true;
            }
        }
        return false;
    }

    /**
     * On release, a positive fling closes the row and a negative one opens it; a slow release
     * opens it past half the panel and closes it otherwise. The duration in ms equals the distance
     * in px. Example: max 200 and scrollX 130 released slowly: 130 > 100, so it animates 70 px
     * over 70 ms. A running animation is finished first, so the previous row rests at its final
     * offset before settledChild moves on. Without a swipe, an open settled row is animated shut.
     */
    public final void finishDrag() {
        if (isSwiping) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                settledChild.scrollTo(scroller.getFinalX(), 0);
            }
            isSwiping = false;
            settledChild = touchedChild;

            velocityTracker.computeCurrentVelocity(1000);
            int scrollX = settledChild.getScrollX();
            if (getVelocityByX() >= SNAP_THRESHOLD) {
                scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
            } else if (getVelocityByX() <= -SNAP_THRESHOLD) {
                int dx = getSnapDistance(scrollX);
                scroller.startScroll(scrollX, 0, dx, 0, Math.abs(dx));
            } else if (Math.abs(scrollX) > (maxScrollDistance / 2)) {
                int dx = getSnapDistance(scrollX);
                scroller.startScroll(scrollX, 0, dx, 0, Math.abs(dx));
            } else {
                scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
            }
            invalidate();
        } else if (settledChild != null) {
            if (settledChild.getScrollX() != 0) {
                smoothScrollBack();
            }
        }
    }

    /**
     * The touch slop is scaled for the display, and overscroll glow is turned off.
     */
    public void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        scroller = new Scroller(getContext());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Only a LinearLayoutManager is checked; with any other layout manager every view counts as
     * visible.
     */
    public boolean isChildVisible(View view) {
        boolean result = true;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            int selectedPosition = linearLayoutManager.getPosition(view);
            if (selectedPosition < firstVisiblePosition || selectedPosition > lastVisiblePosition) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Nulling the field makes the next addVelocityTracker obtain a new tracker.
     */
    public void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Steps the snap on settledChild while it is within the visible positions. Once it leaves
     * them, the animation stops and the row jumps to its final offset.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (isChildVisible(settledChild)) {
                settledChild.scrollTo(scroller.getCurrX(), 0);
                invalidate();
            } else {
                scroller.abortAnimation();
                settledChild.scrollTo(scroller.getFinalX(), 0);
            }
        }
    }

    /**
     * getAction is not masked, so multi-touch actions fall into the default case.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        addVelocityTracker(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A running snap stops where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = x;
                downY = y;
                lastX = x;

                // findChildViewUnder returns null over empty space, which leaves maxScrollDistance
                // at -1.
                touchedChild = (ViewGroup) findChildViewUnder(downX, downY);
                if (settledChild != null && settledChild != touchedChild && settledChild.getScrollX() != 0) {
                    smoothScrollBack();
                }

                if (touchedChild != null && touchedChild.getChildCount() == 2) {
                    maxScrollDistance = touchedChild.getChildAt(1).getWidth();
                } else {
                    maxScrollDistance = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                // An up that reaches the intercept means the gesture was never claimed, so an open
                // settled row snaps shut at once.
                recycleVelocityTracker();
                resetScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.computeCurrentVelocity(1000);
                int xVelocity = (int) Math.abs(getVelocityByX());
                int yVelocity = (int) Math.abs(velocityTracker.getYVelocity());

                int xMovement = Math.abs(x - downX);
                int yMovement = Math.abs(y - downY);

                boolean detectedSlide =
                    (Math.abs(xVelocity) >= SNAP_THRESHOLD && xVelocity > yVelocity) || (xMovement > yMovement && xMovement > touchSlop);
                if (detectedSlide && maxScrollDistance > 0) {
                    if (getScrollState() == SCROLL_STATE_IDLE) {
                        // Returning true sends the rest of the gesture to onTouchEvent.
                        isSwiping = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                resetScroll();
                break;
            default:
				//nothing
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Moves go to handleMove and are consumed when it scrolls the row; otherwise they fall through
     * to the list's own scrolling. Up and cancel snap the row, then release the tracker.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        addVelocityTracker(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                boolean isMoved = handleMove(x, y);
                if (isMoved) {
                    return isMoved;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_UP:
                finishDrag();
                recycleVelocityTracker();
                break;
            default:
				//nothing
        }
		return super.onTouchEvent(event);
    }
}
