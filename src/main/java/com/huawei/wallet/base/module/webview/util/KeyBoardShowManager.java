/*
 * Reports the keyboard height to a callback on every global layout of an activity's decor view,
 * measured from the visible window frame. In a single window, it compares each visible height with
 * the last accepted one. In multi-window mode, it compares against a screen dimension chosen by
 * orientation and reports on each layout. The listener is registered once, in the constructor, and
 * only when the activity is alive and a callback exists.
 */
package com.huawei.wallet.base.module.webview.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

public class KeyBoardShowManager {
    public static final int MIN_KEYBOARD_HEIGHT = 200;
    public static final String TAG = "KeyBoardShowManager";
    public Activity activity;
    public IKeyBoardStateCallback callback;
    /**
     * Zero until the first layout, which only records the baseline and reports nothing.
     */
    public int lastVisibleHeight;

    public interface IKeyBoardStateCallback {
        void onKeyboardHeightChanged(int i);
    }

    public KeyBoardShowManager(Activity activity, IKeyBoardStateCallback callback) {
        this.activity = activity;
        this.callback = callback;
        registerLayoutListener();
    }

    public final void registerLayoutListener() {
        Activity host = this.activity;
        if (host != null && !host.isFinishing() && this.callback != null) {
            View decorView = this.activity.getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkKeyboardState(decorView));
        }
    }

    public final void checkKeyboardState(View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        if (!UiUtil.isMultiWindow(this.activity)) {
            // Reports a keyboard change when the visible height moves by more than the threshold
            int i = this.lastVisibleHeight;
            if (i == 0) {
                this.lastVisibleHeight = height;
            } else if (i != height) {
                // Example: baseline 2000 and new height 1200 reports 800 and moves the baseline to
                // 1200; returning to 2000 reports 0. Changes of 200 or less are ignored and leave
                // the baseline unchanged.
                if (i - height > 200) {
                    this.callback.onKeyboardHeightChanged(i - height);
                    this.lastVisibleHeight = height;
                } else if (height - i > 200) {
                    this.callback.onKeyboardHeightChanged(0);
                    this.lastVisibleHeight = height;
                }
            }
        } else {
            int screenWidth = UiUtil.getScreenWidth(this.activity);
            int screenHeight = UiUtil.getScreenHeight(this.activity);
            LogC.debug(TAG, "visibleHeight|screenWidth|screenHeight: " + height + "|" + screenWidth + "|" + screenHeight, false);
            int max = Math.max(screenWidth, screenHeight);
            int min = Math.min(screenWidth, screenHeight);
            String str = TAG;
            LogC.debug(str, "realScreenWidth|realScreenHeight: " + max + "|" + min, false);
            // Orientation 1 measures against the smaller screen dimension and 2 against the
            // larger. A gap above 200 is reported less 165, otherwise 0 is reported, and any other
            // orientation value reports nothing.
            if (UiUtil.getOrientation(this.activity) == 1) {
                int i2 = min - height;
                if (i2 > 200) {
                    this.callback.onKeyboardHeightChanged(i2 - 165);
                } else {
                    this.callback.onKeyboardHeightChanged(0);
                }
            } else if (UiUtil.getOrientation(this.activity) == 2) {
                int i3 = max - height;
                if (i3 > 200) {
                    this.callback.onKeyboardHeightChanged(i3 - 165);
                } else {
                    this.callback.onKeyboardHeightChanged(0);
                }
            }
        }
    }
}
