/*
 * Keeps a content view clear of the soft keyboard by padding its bottom by the height of the
 * window that lies below the visible display frame. The constructor calls apply, which sets the
 * window's soft input mode and attaches the layout listener to the decor view. release sets a
 * different mode and detaches the same listener instance, undoing apply.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class KeyboardPatchUtil {
    public Activity activity;

    public View contentView;

    public View decorView;

    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public KeyboardPatchUtil(Activity activity, View contentView) {
        this.globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Pad the content view by the height hidden behind the soft keyboard
                Rect rect = new Rect();
                KeyboardPatchUtil.getDecorView(KeyboardPatchUtil.this).getWindowVisibleDisplayFrame(rect);
                // Hidden height is root height minus the visible frame's bottom minus
                // getBottomInset. For example, root 2340 and bottom 1500 with no inset give 840
                // padding; when nothing is hidden, the padding returns to 0. Padding is set only
                // when it changes, which avoids relayout on every pass.
                int i = KeyboardPatchUtil.getDecorView(KeyboardPatchUtil.this).getRootView().getHeight() - rect.bottom - KeyboardPatchUtil.getBottomInset();
                if (i != 0) {
                    if (KeyboardPatchUtil.getContentView(KeyboardPatchUtil.this).getPaddingBottom() != i)
                        KeyboardPatchUtil.getContentView(KeyboardPatchUtil.this).setPadding(0, 0, 0, i);
                } else if (KeyboardPatchUtil.getContentView(KeyboardPatchUtil.this).getPaddingBottom() != 0) {
                    KeyboardPatchUtil.getContentView(KeyboardPatchUtil.this).setPadding(0, 0, 0, 0);
                }
            }
        };
        this.activity = activity;
        this.decorView = this.activity.getWindow().getDecorView();
        this.contentView = contentView;
        apply();
    }

    /**
     * Returns 0 while the navigation bar is shown. Otherwise it returns the navigation bar height,
     * which is then subtracted from the hidden height.
     */
    public static int getBottomInset() {
        if (!UiUtil.isNavigationBarHidden(BaseCommonContext.getContext()))
            return 0;
        return com.huawei.pay.ui.util.UiUtil.getNavigationBarHeight(BaseCommonContext.getContext());
    }

    public void release() {
        this.activity.getWindow().setSoftInputMode(34);
        this.decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
    }

    public void apply() {
        this.activity.getWindow().setSoftInputMode(18);
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
    }

    public static View getContentView(KeyboardPatchUtil util) {
        return util.contentView;
    }

    public static View getDecorView(KeyboardPatchUtil util) {
        return util.decorView;
    }
}
