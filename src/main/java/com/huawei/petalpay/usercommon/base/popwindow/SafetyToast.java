/*
 * Shows a short text message in a non-focusable popup that sits near the bottom of an activity's
 * window, then dismisses it after a timed delay. Each show first calls hide, then posts the
 * placement to the decor view so the window's size and screen position are known before the popup
 * is placed. hide increments a sequence counter, so a placement still queued from an earlier show
 * is dropped instead of appearing late. One Handler and one dismiss task serve both the timer and
 * hide, so at most one auto-dismiss is pending at a time.
 */
package com.huawei.petalpay.usercommon.base.popwindow;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalPayTalkBackUtils;
import com.huawei.petalpay.usercommon.R;

import java.lang.ref.WeakReference;

/**
 * 安全弹窗提示
 *
 */
public class SafetyToast {
    /**
     * Delays in milliseconds: a duration argument of 0 selects 2000, and any other value selects
     * 3500.
     */
    private static final int EMUI_SHORT_DURATION = 2 * 1000;
    private static final int EMUI_LONG_DURATION = 3500;
    /**
     * toast去显示的activity
     */
    private final WeakReference<Activity> mActivity;
    /**
     * 弹窗view
     */
    private final View mToastView;
    /**
     * 弹窗内的显示字体
     */
    private final TextView mTextView;
    /**
     * 弹窗容器
     */
    private final PopupWindow mPopupWindow;
    private final Handler mHandler;
    private final Runnable mTask;
    /**
     * Incremented by every hide; show captures it so that its posted runnable can detect a later
     * hide or show.
     */
    private int mShowSeq;

    public void show(CharSequence sequence) {
        show(sequence, 0);
    }

    public void show(CharSequence sequence, int duration) {

        // 先隐藏当前的吐司
        hide();

        Activity activity = mActivity.get();

        // 判断当前的页面是否已经销毁了
        if (activity == null) {
            return;
        }

        // 设置内容
        mTextView.setText(sequence);

        // 测量出宽高
        mToastView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        View decorView = activity.getWindow().getDecorView();
        // Captured after hide has already incremented the counter, so it matches the current value
        // only until the next hide.
        final int seq = mShowSeq;

        decorView.post(() -> {
            // A hide, or a newer show, ran before this runnable executed, so this stale request
            // must not display the popup.
            if (seq != mShowSeq) {
                return;
            }
            int[] location = new int[2];
            decorView.getLocationOnScreen(location);
            Resources res = activity.getResources();
            int topMargin = res.getDimensionPixelOffset(R.dimen.dp_64);
            // The popup's top edge is placed so that its bottom sits topMargin above the window's
            // bottom; with the window at screen y 0 and 2000 px tall, a 100 px toast and a 168 px
            // margin, y = 0 + 2000 - 100 - 168 = 1732.
            int y = location[1] + decorView.getHeight() - mToastView.getMeasuredHeight() - topMargin;
            mPopupWindow.showAtLocation(decorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
            PetalPayTalkBackUtils.setTalkBackViewContent(sequence.toString());
            long delayMillis = duration == 0 ? EMUI_SHORT_DURATION : EMUI_LONG_DURATION;
            // 延迟一段时间后隐藏
            mHandler.postDelayed(mTask, delayMillis);
        });
    }

    /**
     * 构造方法
     */
    public SafetyToast(@NonNull Activity activity) {
        mActivity = new WeakReference<>(activity);

        mToastView = activity.getLayoutInflater().inflate(R.layout.layout_safety_toast, null);
        mTextView = mToastView.findViewById(R.id.hb_toast);

        mPopupWindow = new PopupWindow(mToastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);

        // The no-argument Handler binds to the looper of the constructing thread, so the dismiss
        // task runs on that thread.
        mHandler = new Handler();
        mTask = () -> {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        };
    }

    /**
     * 隐藏掉这个弹窗
     */
    public void hide() {
        mShowSeq++;
        // 取消之前的任务
        mHandler.removeCallbacks(mTask);
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
