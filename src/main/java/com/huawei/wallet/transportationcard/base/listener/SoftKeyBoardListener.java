/*
 * Detects the soft keyboard opening and closing by watching the decor view's visible window height
 * on every global layout pass. The first measurement becomes the baseline. Later drops or rises of
 * more than 200 pixels are reported as show or hide with the size of the change, and the baseline
 * then moves to the new height.
 */
package com.huawei.wallet.transportationcard.base.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {
    public View decorView;
    public int previousHeight;
    public OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 应用可以显示的区域
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int dialogHeight = rect.height();
                // previousHeight 0 means no baseline has been taken yet, so the first pass only
                // records a height and reports nothing.
                if (previousHeight == 0) {
                    // 第一次赋值
                    previousHeight = dialogHeight;
                    return;
                }
                if (previousHeight == dialogHeight) {
                    //说明没有发生变化
                    return;
                }
                // Example: baseline 2000 and new height 1200 give onKeyBoardShow(800), and the
                // baseline becomes 1200. A change of 200 or less leaves the baseline as it is, so
                // the next pass still compares against the old height.
                if (previousHeight - dialogHeight > 200) {
                    //说明弹起了
                    if (listener != null) {
                        listener.onKeyBoardShow(previousHeight - dialogHeight);
                    }
                    previousHeight = dialogHeight;
                } else if (dialogHeight - previousHeight > 200) {
                    //说明收起了
                    if (listener != null) {
                        listener.onKeyBoardHide(dialogHeight - previousHeight);
                    }
                    previousHeight = dialogHeight;
                }
            }
        });

    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        //键盘展示和隐藏两个状态的切换
        void onKeyBoardShow(int height);

        void onKeyBoardHide(int height);
    }
}
