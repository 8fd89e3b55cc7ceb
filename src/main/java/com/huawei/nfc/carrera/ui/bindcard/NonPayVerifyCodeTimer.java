/*
 * Counts down on the verify-code field's right text using delayed handler messages. startCountdown
 * disables the text and shows 60. Each message, one second later, decrements the count and redraws
 * it, so 60 down to 1 are shown. When the count drops below 1, stopCountdown restores the get-code
 * text and re-enables it.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.nfc.R;
import com.huawei.wallet.nonpay.view.NonPayVerifyEditext;

public class NonPayVerifyCodeTimer extends Handler {
    public static final int COUNTDOWN_SECONDS = 60;
    public static final int MSG_COUNTDOWN = 0;
    public final Context mContext;
    public int mSeconds = 60;
    public final NonPayVerifyEditext mVerifyEditext;

    public NonPayVerifyCodeTimer(Context context, NonPayVerifyEditext editext) {
        this.mContext = context;
        this.mVerifyEditext = editext;
    }

    public void startCountdown() {
        this.mVerifyEditext.setRightTextEnable(false);
        this.mSeconds = 60;
        refreshCountdown();
    }

    public void stopCountdown() {
        this.mVerifyEditext.setRightText(R.string.nfc_get_verify_code);
        this.mVerifyEditext.setRightTextColor(this.mContext.getResources().getColorStateList(R.color.wallet_revision_theme_color));
        this.mVerifyEditext.setRightTextEnable(true);
        // Removing the pending tick ends the loop. Without it, a queued message would decrement
        // and redraw the countdown again.
        removeMessages(0);
    }

    public final void refreshCountdown() {
        // The plural form is chosen by the current second count, which is also the formatted
        // value.
        this.mVerifyEditext.setRightText(this.mContext.getResources().getQuantityString(R.plurals.nfc_count_down_seconds, this.mSeconds, Integer.valueOf(this.mSeconds)));
        this.mVerifyEditext.setRightTextColor(this.mContext.getResources().getColorStateList(R.color.wallet_revision_theme_color_40));
        sendEmptyMessageDelayed(0, 1000L);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.mSeconds--;
        if (this.mSeconds < 1) {
            stopCountdown();
        } else {
            refreshCountdown();
        }
    }

    public void start() {
        startCountdown();
    }

    public void startTimer() {
        startCountdown();
    }

    public void cancel() {
        stopCountdown();
    }
}
