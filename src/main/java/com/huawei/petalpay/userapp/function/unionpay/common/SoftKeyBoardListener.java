/*
 * Detects the soft keyboard appearing or disappearing by watching the window's visible height on
 * every global layout pass of the activity's decor view. The constructor records the starting
 * height and registers the layout callback. Each callback compares the new height with the last
 * recorded one and notifies the listener given to setChangeListener. Changes that happen before a
 * listener is set still move the baseline but are not reported.
 */
package com.huawei.petalpay.userapp.function.unionpay.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    private View decorView;
    private OnSoftKeyBoardChangeListener changeListener;

    public void setChangeListener(OnSoftKeyBoardChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    private int lastVisibleHeight;

    public SoftKeyBoardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        Rect initialRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(initialRect);
        lastVisibleHeight = initialRect.height();

        globalLayoutListener = this::checkKeyboardVisibility;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    private void checkKeyboardVisibility() {
        Rect currentRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(currentRect);
        int currentVisibleHeight = currentRect.height();

        // A zero baseline, as when the window was not yet measured at construction, is replaced by
        // the first real height without any report.
        if (lastVisibleHeight == 0) {
            lastVisibleHeight = currentVisibleHeight;
            return;
        }

        // Shifts of 200 pixels or less are ignored and leave the baseline unchanged, so small
        // shifts add up: going from 2000 to 1900 to 1750 reports onKeyboardShown(250) on the
        // second pass.
        if (lastVisibleHeight != currentVisibleHeight) {
            if (lastVisibleHeight - currentVisibleHeight > 200) {
                // 键盘显示
                if (changeListener != null) {
                    changeListener.onKeyboardShown(lastVisibleHeight - currentVisibleHeight);
                }
                lastVisibleHeight = currentVisibleHeight;
            } else if (currentVisibleHeight - lastVisibleHeight > 200) {
                // 键盘隐藏
                if (changeListener != null) {
                    changeListener.onKeyboardHidden(currentVisibleHeight - lastVisibleHeight);
                }
                lastVisibleHeight = currentVisibleHeight;
            }
        }
    }
}
