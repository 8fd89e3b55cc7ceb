/*
 * Runs a one-second countdown on a TextView that acts as a resend control for an SMS code.
 * startCountDown makes the view unclickable and shows the seconds left. Each delayed message
 * lowers the shared remainingSeconds and queues the next one. When the count drops below 1,
 * showResendButton brings back the resend label and clickability. The Handler comes from the
 * no-argument constructor, so ticks run on the Looper of the thread that built the helper.
 */
package com.huawei.wallet.usercenter.recharge.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.huawei.nfc.R;

public class SmsCodeTimeHelper extends Handler {
    public static final int TOTAL_SECONDS = 60;
    public static final int WHAT_COUNT_DOWN = 0;
    public int remainingSeconds = 60;
    public Context context;
    public TextView textView;

    public SmsCodeTimeHelper(Context context, TextView textView) {
        // Only resources are read through this context, so the application context is enough.
        this.context = context.getApplicationContext();
        this.textView = textView;
    }

    public final void updateCountDownText() {
        this.textView.setText(this.context.getResources().getQuantityString(R.plurals.nfc_count_down_seconds, this.remainingSeconds, new Object[]{Integer.valueOf(this.remainingSeconds)}));
        this.textView.setTextColor(this.context.getResources().getColor(R.color.wallet_color_secondary));
        // Schedules the next tick one second later.
        sendEmptyMessageDelayed(0, 1000);
    }

    public int getRemainingSeconds() {
        return this.remainingSeconds;
    }

    public void setRemainingSeconds(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    public void startCountDown(int remainingSeconds) {
        this.textView.setClickable(false);
        // A value of 0 starts the full countdown.
        if (remainingSeconds == 0) {
            // Same value as TOTAL_SECONDS.
            this.remainingSeconds = 60;
        } else {
            this.remainingSeconds = remainingSeconds;
        }
        updateCountDownText();
    }

    public void showResendButton() {
        this.textView.setText(R.string.huaweipay_sms_code_button_again);
        this.textView.setTextColor(this.context.getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color));
        this.textView.setClickable(true);
        // Drops a tick still queued, so a late tick cannot overwrite the resend label or keep
        // counting.
        removeMessages(0);
    }

    /**
     * Stops the countdown: pending ticks are dropped.
     */
    public void stop() {
        removeMessages(WHAT_COUNT_DOWN);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Example: startCountDown(3) shows 3; the ticks then give 2, 1 and finally 0, which is
        // below 1, so the button appears instead of a zero count.
        int i = this.remainingSeconds - 1;
        this.remainingSeconds = i;
        if (i < 1) {
            showResendButton();
        } else {
            updateCountDownText();
        }
    }
}
