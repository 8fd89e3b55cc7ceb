/*
 * Runs a once-per-second countdown on a verification-code button using this Handler's own
 * messages. startCountdown disables the button and shows the first value. Each message then
 * decrements remainingSeconds and either redraws and queues the next tick or, below 1, restores
 * the button's text, color and clickability through onCountdownFinished.
 */
package com.huawei.wallet.business.paychange.function.loan.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.huawei.nfc.R;
import com.huawei.wallet.util.BaseActionBarUtil;

public class VerifyCodeTimer extends Handler {
    public static final int DEFAULT_COUNTDOWN = 60;
    public static final int MSG_COUNTDOWN = 0;
    public final TextView button;
    public final Context context;
    public int remainingSeconds = DEFAULT_COUNTDOWN;
    public final TextView tipView;

    public VerifyCodeTimer(Context context, TextView button, TextView view) {
        this.context = context;
        this.button = button;
        this.tipView = view;
    }

    /**
     * Posts message 0 one second later; handleMessage does not check msg.what, so any message sent
     * to this handler counts as a tick.
     */
    public final void refreshCountdown() {
        this.button.setText(this.context.getResources().getQuantityString(R.plurals.nfc_count_down_seconds, this.remainingSeconds, new Object[]{Integer.valueOf(this.remainingSeconds)}));
        if (BaseActionBarUtil.isDarkTheme(this.context)) {
            this.button.setTextColor(this.context.getResources().getColor(com.huawei.cp3.R.color.wallet_color_gray_5));
        } else {
            this.button.setTextColor(this.context.getResources().getColor(R.color.color_black_alpha_20));
        }
        sendEmptyMessageDelayed(0, 1000);
    }

    public int getRemainingSeconds() {
        return this.remainingSeconds;
    }

    public void startCountdown(int totalSeconds) {
        this.button.setClickable(false);
        // Zero selects the 60-second default; startCountdown(3) shows 3, then 2 and 1 at
        // one-second steps, and the third tick reaches 0 and finishes.
        if (totalSeconds == 0) {
            this.remainingSeconds = DEFAULT_COUNTDOWN;
        } else {
            this.remainingSeconds = totalSeconds;
        }
        refreshCountdown();
    }

    public void onCountdownFinished() {
        if (this.tipView != null) {
            this.tipView.setText(R.string.nfc_verify_phone_tip);
        }
        this.button.setText(R.string.nfc_get_verify_code);
        this.button.setTextColor(this.context.getResources().getColor(R.color.cp3_my_brand_text_click_selector));
        this.button.setClickable(true);
        // Removes a pending tick, so an early call to this method is not followed by another
        // redraw that would disable the look of the button again.
        removeMessages(0);
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.remainingSeconds--;
        if (this.remainingSeconds < 1) {
            onCountdownFinished();
        } else {
            refreshCountdown();
        }
    }
}
