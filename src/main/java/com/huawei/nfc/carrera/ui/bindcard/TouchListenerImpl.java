/*
 * Hides the soft keyboard when a drag on the touched view reaches the bottom of the scroll view's
 * content. onTouch returns false on every path, so the touch is never consumed and scrolling
 * proceeds normally.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.huawei.nfc.carrera.ui.bindcard.visa.InputCardNumVisaUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class TouchListenerImpl implements View.OnTouchListener {
    public static final String TAG = "TouchListenerImpl";
    public Activity activity;
    public ScrollView scrollView;

    public TouchListenerImpl(ScrollView scrollView, Activity activity) {
        this.scrollView = scrollView;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_MOVE is checked; with both references set it returns right after the check,
        // and with either one null it logs a warning.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (this.scrollView != null) {
                // The bottom test needs an exact match of the view's scroll offset plus its height
                // against the first child's measured height. For example, scrollY 600 plus height
                // 400 matches a child of 1000, while 599 does not.
                if (this.activity != null) {
                    // hide the soft keyboard once the content is scrolled to the bottom
                    if (v.getScrollY() + v.getHeight() == this.scrollView.getChildAt(0).getMeasuredHeight() && InputCardNumVisaUtil.isSoftInputShown(this.activity) && (this.activity.getSystemService("input_method") instanceof InputMethodManager)) {
                        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
                        if (inputMethodManager == null) {
                            String str = "InputMethodManager is null";
                            LogC.logWarning(TAG, str, false);
                        } else {
                            // Hides the keyboard with the decor view's window token and no flags.
                            inputMethodManager.hideSoftInputFromWindow(this.activity.getWindow().getDecorView().getWindowToken(), 0);
                        }
                    }
                    return false;
                }
            }
            String str2 = "view or activity is null";
            LogC.logWarning(TAG, str2, false);
        }
        return false;
    }
}
