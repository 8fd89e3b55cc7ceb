/*
 * Wraps the window's existing Window.Callback and forwards every callback to it, returning false,
 * null or nothing when there is none. The wrapped callback is read once, in the constructor, so it
 * is whatever was installed on the window at that moment. Touch events first go through
 * handleTouchEvent while the BusinessBiMonitor singleton is enabled. It follows one pointer's
 * gesture in a TouchRecord and, on ACTION_UP of a gesture that stayed within the touch slop,
 * reports an EventData at the down position. It always returns false, so the wrapped callback
 * still gets every touch. Menu item selections are also passed to ViewClickInstrumentation after
 * being forwarded.
 */
package com.huawei.wallet.base.bi.window;

import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.base.bi.bean.EventData;

public class BusinessBiWindowCallback implements Window.Callback {

    /**
     * The delegate for every method here; null is treated as "not handled".
     */
    public Window.Callback callback;

    public BusinessBiMonitor monitor;

    /**
     * The current gesture. It is replaced on each ACTION_DOWN and set to null on ACTION_CANCEL
     * from the tracked pointer.
     */
    public TouchRecord touchRecord;

    public Window.Callback getCallback() {
        return callback;
    }

    public BusinessBiWindowCallback(Window window) {
        callback = window.getCallback();
        monitor = BusinessBiMonitor.getInstance();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return callback != null && callback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return callback != null && callback.dispatchKeyShortcutEvent(event);
    }

    public boolean handleTouchEvent(final MotionEvent event) {
        if (!monitor.isEnabled()) {
            return false;
        }

        // The record is updated before the ACTION_UP check, so that onUp has already set isClick
        // when it is read below.
        updateTouchRecord(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The record is null when no down was seen or the gesture was cancelled. isClick stays
            // false, as it is on a new record, when the up came from another pointer or the finger
            // moved the slop or more on either axis.
            if (this.touchRecord == null || !touchRecord.isClick) {
                return false;
            }

            // The down coordinates are truncated to ints, for example (120.7, 45.2) becomes (120,
            // 45).
            int[] screenPos = new int[] {(int) touchRecord.downX, (int) touchRecord.downY};
            // send a checked BI event
            monitor.reportEvent(new EventData(screenPos[0], screenPos[1]));
        }

        // Always returns false, so dispatchTouchEvent goes on to the wrapped callback.
        return false;
    }

    public void updateTouchRecord(final MotionEvent event) {
        // For ACTION_MOVE the action index is 0, so moves are matched only when the pointer at
        // index 0 is the tracked one.
        final int index = event.getActionIndex();
        final int pointerId = event.getPointerId(index);
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // touch down event has received
            this.touchRecord = new TouchRecord();
            touchRecord.onDown(event);
        } else if (touchRecord != null && touchRecord.pointerId == pointerId) {
            if (action == MotionEvent.ACTION_MOVE) {
                touchRecord.onMove(event);
            } else if (action == MotionEvent.ACTION_UP) {
                touchRecord.onUp(event);
            } else if (action == MotionEvent.ACTION_CANCEL) {
                touchRecord = null;
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // The null check comes first, so with no wrapped callback the touch is not recorded at
        // all. Because handleTouchEvent returns false, the short-circuit never skips delegation.
        return callback != null && (handleTouchEvent(event) || callback.dispatchTouchEvent(event));
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return callback != null && callback.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return callback != null && callback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return callback != null && callback.dispatchPopulateAccessibilityEvent(event);
    }

    @Nullable
    @Override
    public View onCreatePanelView(int featureId) {
        return callback == null ? null : callback.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, @NonNull Menu menu) {
        return callback != null && callback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, @Nullable View view, @NonNull Menu menu) {
        return callback != null && callback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, @NonNull Menu menu) {
        return callback != null && callback.onMenuOpened(featureId, menu);
    }

    @HAInstrumented
    @Override
    public boolean onMenuItemSelected(int i, @NonNull MenuItem menuItem) {
        boolean result = callback != null && callback.onMenuItemSelected(i, menuItem);
        // Runs after delegation, whatever the result and even when there is no wrapped callback.
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return result;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (callback != null) {
            callback.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onContentChanged() {
        if (callback != null) {
            callback.onContentChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (callback != null) {
            callback.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (callback != null) {
            callback.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (callback != null) {
            callback.onDetachedFromWindow();
        }
    }

    @Override
    public void onPanelClosed(int featureId, @NonNull Menu menu) {
        if (callback != null) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onSearchRequested() {
        return callback != null && callback.onSearchRequested();
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // The parameter shadows the field, so this.callback names the wrapped window callback.
        return this.callback == null ? null : this.callback.onWindowStartingActionMode(callback);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (callback != null) {
            callback.onActionModeStarted(mode);
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (callback != null) {
            callback.onActionModeFinished(mode);
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public boolean onSearchRequested(SearchEvent event) {
        return callback != null && callback.onSearchRequested(event);
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return this.callback == null ? null : this.callback.onWindowStartingActionMode(callback, type);
    }
}
