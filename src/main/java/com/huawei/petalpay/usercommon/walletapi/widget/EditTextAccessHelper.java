/*
 * Maps the host edit text's end icon to the single virtual view id 1 through ExploreByTouchHelper.
 * A hover point is turned into a synthetic ACTION_DOWN event and checked with the host's
 * isTouchRightImg, so the explorable area uses the same x-range as real taps. The node for that id
 * gets bounds around the icon, a click action and the host's current icon label. It is emptied
 * when the host is not a ClearEditTextWithLine or the id is invalid.
 */
package com.huawei.petalpay.usercommon.walletapi.widget;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.util.List;

/**
 * Accessibility helper exposing the right-side drawable of ClearEditTextWithLine as a virtual view.
 */
public class EditTextAccessHelper extends ExploreByTouchHelper {
    /**
     * The only id that getVisibleVirtualViews reports.
     */
    private static final int TOUCH_RETRUN_ID = 1;

    /**
     * Null when the host is not a ClearEditTextWithLine. Hit tests then return INVALID_ID and
     * nodes are emptied.
     */
    private ClearEditTextWithLine editTextWithDraw;

    /**
     * Rect shared by setEmptyNode and processRightDraw, reset before each node's bounds are
     * assigned.
     */
    private Rect accessRect = new Rect();

    public EditTextAccessHelper(@NonNull View host) {
        super(host);
        if (host instanceof ClearEditTextWithLine) {
            editTextWithDraw = (ClearEditTextWithLine) host;
        }
    }

    @Override
    public int getVirtualViewAt(float x, float y) {
        LogPetalPay.info("EditTextAccessHelper", "getVirtualViewAt getx : " + x, false);
        // Zero times and meta state are enough, since isTouchRightImg reads only x. The finally
        // block recycles the event on every path.
        MotionEvent motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        try {
            if (null != editTextWithDraw && editTextWithDraw.isTouchRightImg(motionEvent)) {
                return TOUCH_RETRUN_ID;
            } else {
                return ExploreByTouchHelper.INVALID_ID;
            }
        } finally {
            motionEvent.recycle();
        }
    }

    @Override
    public void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        // The icon is reported even when its slot is empty; onPopulateNodeForVirtualView handles
        // that case.
        virtualViewIds.add(TOUCH_RETRUN_ID);
    }

    @Override
    public void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat node) {
        if (virtualViewId == ExploreByTouchHelper.INVALID_ID) {
            setEmptyNode(node);
            return;
        }
        if (editTextWithDraw != null) {
            processRightDraw(node);
        } else {
            setEmptyNode(node);
        }
    }

    private void setEmptyNode(AccessibilityNodeInfoCompat node) {
        accessRect.setEmpty();
        node.setBoundsInParent(accessRect);
        node.setEnabled(false);
        node.setContentDescription("");
    }

    @Override
    public boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable Bundle arguments) {
        // No action on the virtual view is reported as handled.
        return false;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Replace a non-empty text with its plain string form.
        if (!TextUtils.isEmpty(info.getText())) {
            // Copies spanned text into a plain String.
            info.setText(info.getText().toString());
        }
    }

    /**
     * clear focused virtual view.
     */
    public void clearFocusedVirtualView() {
        int currId = getFocusedVirtualView();
        if (currId != ExploreByTouchHelper.INVALID_ID) {
            // Asks the host's node provider to clear accessibility focus from the currently
            // focused virtual view.
            getAccessibilityNodeProvider(editTextWithDraw).performAction(currId, AccessibilityNodeInfoCompat.ACTION_CLEAR_ACCESSIBILITY_FOCUS,
                null);
        }
    }

    private void processRightDraw(AccessibilityNodeInfoCompat node) {
        // Slot 0 holds the icon under RTL and slot 2 otherwise, matching
        // ClearEditTextWithLine.setIsShow.
        Drawable startDrawable = editTextWithDraw.getCompoundDrawables()[0];
        Drawable endDrawable = editTextWithDraw.getCompoundDrawables()[2];

        final int x = editTextWithDraw.getPaddingRight();
        final int lp = editTextWithDraw.getPaddingLeft();
        // RTL bounds start at the left padding and span the start drawable's intrinsic size from
        // the top.
        if (editTextWithDraw.isRTL) {
            if (startDrawable != null) {
                accessRect.set(lp, 0, lp + startDrawable.getIntrinsicWidth(), startDrawable.getIntrinsicHeight());
            } else {
                setEmptyNode(node);
            }
        } else {
            if (endDrawable != null) {
                // Example: width 300, icon 24, right padding 20 gives bounds from 256 to 300, over
                // the full height.
                final int left = editTextWithDraw.getWidth() - endDrawable.getIntrinsicWidth() - x;
                final int right = editTextWithDraw.getWidth();
                final int bottom = editTextWithDraw.getHeight();
                accessRect.set(left, 0, right, bottom);
            } else {
                setEmptyNode(node);
            }
        }
        node.setBoundsInParent(accessRect);
        node.setClickable(true);
        node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        // The label follows whichever icon the host last recorded as shown.
        node.setContentDescription(editTextWithDraw.getRightDrableDesc());
    }
}
