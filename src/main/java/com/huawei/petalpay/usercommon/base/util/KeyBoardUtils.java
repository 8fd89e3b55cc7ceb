package com.huawei.petalpay.usercommon.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 Keyboard Util.
 */
public class KeyBoardUtils {
    /**
     hide Soft Keyboard.
     @param activity the activity corresponding to the window
     */
    public static void hideSoftKeyboard(Activity activity) {
        // Does nothing unless the height heuristic in isSoftShowing reports the keyboard open.
        if (!isSoftShowing(activity)) {
            return;
        }
        InputMethodManager inputMethodManager;
        // peekDecorView is null before the decor view exists, and then there is nothing to hide.
        View windowToken = activity.getWindow().peekDecorView();
        if (null == windowToken) {
            return;
        }
        inputMethodManager = getInputMethodManager(activity);
        if (null == inputMethodManager) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(windowToken.getWindowToken(), 0);
    }
    /**
     hide Soft Keyboard.
     @param activity the activity instance
     @param view the view
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = getInputMethodManager(activity);
        // All three conditions must hold. The manager is fetched even when the keyboard is not
        // showing.
        if (isSoftShowing(activity) && null != view && null != imm) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * get the instance of inputMethodManager
     */
    private static InputMethodManager getInputMethodManager(Context activity) {
        InputMethodManager inputMethodManager = null;
        if (null != activity) {
            inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return inputMethodManager;
    }

    /**
     judge whether the soft keyboard is showing
     @param activity the activity corresponding to the window
     @return true means the soft keyboard is showing
     */
    public static boolean isSoftShowing(Activity activity) {
        if (null == activity) {
            return false;
        }
        int screenHeight = activity.getWindow().getDecorView().getHeight();

        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        int rootViewHeight = rect.bottom;

        // Multiplying before dividing keeps 2/3 from truncating to 0. With a 2400px decor, a
        // visible bottom below 1600 counts as showing.
        return (screenHeight * 2 / 3) > rootViewHeight;
    }

    /**
     showSoftKeyboard.
     @param editText view
     @param activity activity
     */
    public static void showSoftKeyboard(View editText, Context activity) {
        InputMethodManager inputMethodManager = getInputMethodManager(activity);
        if (null == inputMethodManager || null == editText) {
            return;
        }
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
