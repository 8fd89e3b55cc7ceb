/*
 * Links a RecyclerView's touch and scroll events to a reflection-based auto-hide animation for a
 * search bar, and serves as both the list's touch listener and its scroll listener. The animation
 * helper is created lazily, and only inside handleMotionEvent. Until a touch reaches that method,
 * the scroll callbacks and the up/cancel branch do nothing. Touch handling records the down Y and
 * the current Y. When the list is brought back to its first item with that item's top below the
 * list edge, the bar is shown again. Moves made while the list itself is scrolled are held back
 * and then replaced by a synthetic down event.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.platform.SearchbarAutoHideAnimationReflectUtil;

public class SearchHideAnimListener extends RecyclerView.OnScrollListener implements View.OnTouchListener {
    public static final float NO_VALUE_FLOAT = -1.0f;
    public static final int NO_VALUE_INT = -1;
    /**
     * Equals RecyclerView's settling state; onScrolled compares against the literal 2.
     */
    public static final int SCROLL_STATE_SETTLING = 2;
    public Object mAnimHelper;
    public SearchbarAutoHideAnimationReflectUtil mAnimUtil;
    public final Context mContext;
    public float mCurrentTouchY = 0.0f;
    /**
     * Set when a move is withheld from the animation; the next event then sends it a synthetic
     * down event.
     */
    public boolean mIsDownEventPending = false;
    public float mLastTouchY = 0.0f;
    public int mRecyclerScrollState = 0;
    public final RecyclerView mRecyclerView;
    public final SearchView mSearchView;
    /**
     * Captured once on the first touch; −1 means it has not been read yet.
     */
    public int mSearchViewHeight = -1;
    /**
     * Y of the last down, reset to −1 after up or cancel.
     */
    public float mTouchDownY = NO_VALUE_FLOAT;

    public SearchHideAnimListener(@NonNull Context context, RecyclerView recyclerView, SearchView searchView) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        this.mSearchView = searchView;
    }

    public final boolean handleMotionEvent(MotionEvent event) {
        // The first call builds the helper and turns auto-hide on; every later call reuses it.
        if (this.mAnimHelper == null) {
            this.mAnimUtil = new SearchbarAutoHideAnimationReflectUtil(this.mContext, this.mSearchView, this.mRecyclerView);
            this.mAnimHelper = this.mAnimUtil.createAnimation();
            this.mAnimUtil.setAutoHideEnabled(true);
        }
        // While the list itself is scrolled, a move is withheld if the search bar is collapsed
        // (height 0) or at the height captured on the first touch.
        if (this.mRecyclerView.getScrollY() != 0 && event.getAction() == MotionEvent.ACTION_MOVE && (this.mSearchView.getHeight() == 0 || this.mSearchView.getHeight() == this.mSearchViewHeight)) {
            this.mIsDownEventPending = true;
            return false;
        } else if (this.mIsDownEventPending) {
            // Feed a synthetic down event at the list centre so the animation restarts its gesture tracking
            MotionEvent downEvent = MotionEvent.obtain(event);
            // Action 0 is ACTION_DOWN. The event that triggers this replay is not passed to the
            // animation itself.
            downEvent.setAction(0);
            downEvent.setLocation(this.mRecyclerView.getX() + this.mRecyclerView.getWidth() / 2.0f, this.mRecyclerView.getY() + this.mRecyclerView.getHeight() / 2.0f);
            this.mAnimUtil.handleTouchEvent(downEvent);
            downEvent.recycle();
            this.mIsDownEventPending = false;
            return false;
        } else if (this.mAnimUtil.handleTouchEvent(event)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Stored so onScrolled can tell a fling (2) from idle (0).
        this.mRecyclerScrollState = newState;
        // The layout manager must be a LinearLayoutManager, or this cast throws.
        int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        View child = recyclerView.getChildAt(0);
        // Once scrolling comes to rest with the first item showing and its top below the list's
        // top edge, the bar is revealed.
        if (firstVisibleItem == 0 && child != null && this.mAnimHelper != null && this.mRecyclerScrollState == 0 && child.getTop() > 0) {
            this.mAnimUtil.setSearchBarHidden(false);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        View child = recyclerView.getChildAt(0);
        int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // During a fling that reaches the top, the bar is revealed without waiting for idle.
        if (firstVisibleItem == 0 && child != null && this.mAnimHelper != null && this.mRecyclerScrollState == 2 && child.getTop() > 0) {
            this.mAnimUtil.setSearchBarHidden(false);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (this.mSearchViewHeight == -1) {
            // Read only on the first touch, whatever height the search view has at that moment.
            this.mSearchViewHeight = this.mSearchView.getHeight();
        }
        this.mCurrentTouchY = event.getY();
        // Action codes: 0 down, 1 up, 2 move, 3 cancel.
        switch (event.getAction()) {
            case 0:
                this.mTouchDownY = event.getY();
                this.mLastTouchY = this.mTouchDownY;
                break;
            case 1:
            case 3:
                // Before the helper exists, up and cancel return false without reaching
                // handleMotionEvent.
                if (this.mRecyclerView == null || this.mAnimHelper == null) {
                    return false;
                }
                View child = this.mRecyclerView.getChildAt(0);
                int firstVisibleItem = ((LinearLayoutManager) this.mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Reveals the bar when the first item is visible and either its top is below the
                // list edge and the finger ended at or below its down point, or the list itself is
                // scrolled.
                if (firstVisibleItem == 0 && ((child.getTop() > 0 && this.mCurrentTouchY >= this.mTouchDownY) || this.mRecyclerView.getScrollY() > 0)) {
                    this.mAnimUtil.setSearchBarHidden(false);
                    this.mTouchDownY = NO_VALUE_FLOAT;
                    return false;
                }
                this.mTouchDownY = NO_VALUE_FLOAT;
                break;
            case 2:
                // A move with no recorded down (−1 after an up) takes its own Y as the down point.
                if (this.mTouchDownY <= 0.0f) {
                    this.mTouchDownY = this.mCurrentTouchY;
                }
                if (this.mRecyclerView.getScrollY() != 0) {
                    // Nested scrolling is switched off while the list itself is scrolled, and the
                    // move goes straight to the animation.
                    this.mRecyclerView.setNestedScrollingEnabled(false);
                    this.mLastTouchY = this.mCurrentTouchY;
                    return handleMotionEvent(event);
                }
                this.mLastTouchY = this.mCurrentTouchY;
                break;
        }
        // Down, up and cancel that get past the checks, and moves while the list is not scrolled,
        // all reach the animation here.
        return handleMotionEvent(event);
    }
}
