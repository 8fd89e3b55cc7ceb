/*
 * Checks the visible display frame of an activity's decor view on every global layout pass and
 * reports large height changes to one listener. The first measured height is only recorded as the
 * baseline.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class SoftKeyBoardListener {

    private View decorView;

    int lastHeight;

    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {

        decorView = activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                this::checkKeyboardState);
    }


    /**
     * A shrink below three quarters of the last height calls onKeyboardHidden, and growth above
     * one and a half times it calls onKeyboardShown; only those cases update lastHeight. Example:
     * going from 2000 to 1400 is under 1500, so onKeyboardHidden fires.
     */
    private void checkKeyboardState() {
        if (decorView == null) {
            return;
        }
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int displayHeight = rect.height();
        if (lastHeight == 0) {
            lastHeight = displayHeight;
            return;
        }
        if (lastHeight == displayHeight) {
            return;
        }
        if (lastHeight > displayHeight && lastHeight * 3 / 4 > displayHeight) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
            lastHeight = displayHeight;
            return;
        }
        if (displayHeight > lastHeight
                && displayHeight * 2 / 3 > lastHeight) {
            if (listener != null) {
                listener.onKeyboardShown();
            }
            lastHeight = displayHeight;
        }
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {

        void onKeyboardShown();

        void onKeyboardHidden();
    }

}
