/*
 * Reports keyboard height changes of an activity to a callback by comparing the decor view's
 * visible frame height on each global layout against the last accepted height. Registration
 * happens once, in the constructor, and is skipped when the activity is missing or finishing or no
 * callback is set.
 */
package com.huawei.wallet.base.module.webview.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class KeyBoardStateManager {
    public Activity activity;
    public IKeyBoardStateCallback callback;
    public final int KEYBOARD_THRESHOLD = 200;
    public int lastHeight;

    public interface IKeyBoardStateCallback {
        void onKeyboardHeightChanged(int i);
    }

    public KeyBoardStateManager(Activity activity, IKeyBoardStateCallback callback) {
        this.activity = activity;
        this.callback = callback;
        registerLayoutListener();
    }

    public final void registerLayoutListener() {
        Activity host = this.activity;
        if (host != null && !host.isFinishing()) {
            if (this.callback == null) {
                return;
            }
            View decorView = this.activity.getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkKeyboardState(decorView));
        }
    }

    public final void checkKeyboardState(View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        // Reports a keyboard change when the visible height moves by more than the threshold
        int i = this.lastHeight;
        // The first layout only stores the baseline. Gaps of 200 or less are ignored without
        // moving it, so a shrink reports the drop and a matching growth reports 0.
        if (i == 0) {
            this.lastHeight = height;
        } else if (i != height) {
            if (i - height > 200) {
                this.callback.onKeyboardHeightChanged(i - height);
                this.lastHeight = height;
            } else if (height - i > 200) {
                this.callback.onKeyboardHeightChanged(0);
                this.lastHeight = height;
            }
        }
    }
}
