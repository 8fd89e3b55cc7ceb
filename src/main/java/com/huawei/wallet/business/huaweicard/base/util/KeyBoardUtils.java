package com.huawei.wallet.business.huaweicard.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of an activity's window and tells whether it is showing.
 */
public final class KeyBoardUtils {
    private KeyBoardUtils() {
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (decor != null && imm != null) {
            imm.hideSoftInputFromWindow(decor.getWindowToken(), 0);
        }
    }

    /**
     * The keyboard counts as shown when the visible frame ends above two thirds of the decor view.
     */
    public static boolean isSoftInputShown(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        return decor.getHeight() * 2 / 3 > rect.bottom;
    }

    public static boolean isKeyboardVisible(Activity activity) {
        return isSoftInputShown(activity);
    }
}
