/*
 * Toggles the soft keyboard, and guesses whether it is showing from how far the window's visible
 * frame falls short of the decor view height. toggleKeyboardSafely makes sure the toggle runs on
 * the UI thread, posting it through the activity when it is called from another thread.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.inputmethod.InputMethodManager;

import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.utils.UIUtil;

public final class WalletKeyBoardUtils {

    public static void toggleKeyboardSafely(Activity activity) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null) {
            return;
        }

        if (UIUtil.isMainThread()) {
            WalletKeyBoardUtils.toggleKeyboard(imm);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WalletKeyBoardUtils.toggleKeyboard(imm);
                }
            });
        }
    }

    /**
     * toggleSoftInput flips the current state: it shows a hidden keyboard and hides a shown one,
     * with HIDE_NOT_ALWAYS as the hide flag.
     */
    public static void toggleKeyboard(InputMethodManager imm) {
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static boolean isKeyboardShown(Activity activity) {
        //获取当前屏幕内容的高度
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //一般来说键盘弹出时最低限度的能超过原屏幕高度的1/5
        //所以恰好rect.bottom--很小的时候可以理解为键盘弹出赶紧打上来的内容区域
        if (WalletPhoneStateUtil.isFoldableDevice()
                && !WalletPhoneStateUtil.isFoldExpanded(
                activity, activity.getResources().getConfiguration())) {
            // A folded foldable uses the stricter 4/5 threshold. With a decor height of 2000, the
            // keyboard counts as shown when the visible bottom is below 1600; otherwise the 2/3
            // threshold gives 1333 in integer math.
            return (screenHeight * 4 / 5) > rect.bottom;
        }
        return (screenHeight * 2 / 3) > rect.bottom;
    }
}
