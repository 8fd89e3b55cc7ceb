/*
 * Counts down on a Handler before the send button can be pressed again. startCountdown disables
 * the button, picks the length and shows the first value. Each message 0, posted one second apart,
 * decrements secondsLeft and then either redraws and reposts or calls onCountdownFinished.
 * onCountdownFinished restores the button's text, color and clickability and removes any pending
 * message 0.
 */
package com.huawei.wallet.business.bankcardcommon.api.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.huawei.nfc.R;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.AccountComonUtil;

public class VerifyCodeTimer extends Handler {
    private final Context context;
    private final TextView sendButton;
    private int secondsLeft = 120;
    private final TextView tipView;

    public VerifyCodeTimer(Context context, TextView sendButton, TextView tipView) {
        this.context = context;
        this.sendButton = sendButton;
        this.tipView = tipView;
    }

    /**
     * Uses smsValidity only when AccountComonUtil.isSmsValidityEnabled() is true and the value is
     * non-zero; otherwise the countdown is 120 seconds. Example: 60 shows 60, then 59 down to 1,
     * and the tick after 1 finishes.
     */
    public void startCountdown(int smsValidity) {
        this.sendButton.setClickable(false);
        if (AccountComonUtil.isSmsValidityEnabled()) {
            if (smsValidity == 0) {
                this.secondsLeft = 120;
            } else {
                this.secondsLeft = smsValidity;
            }
        } else {
            this.secondsLeft = 120;
        }
        updateCountdownDisplay();
    }

    public int getSecondsLeft() {
        return this.secondsLeft;
    }

    /**
     * tipView may be null, but sendButton must not be.
     */
    public void onCountdownFinished() {
        TextView textView = this.tipView;
        if (textView != null) {
            textView.setText(R.string.nfc_verify_phone_tip);
        }
        this.sendButton.setText(R.string.nfc_get_verify_code);
        this.sendButton.setTextColor(this.context.getResources().getColor(R.color.cp3_my_brand_text_click_selector));
        this.sendButton.setClickable(true);
        removeMessages(0);
    }

    private void updateCountdownDisplay() {
        this.sendButton.setText(this.context.getResources().getQuantityString(R.plurals.nfc_count_down_seconds, this.secondsLeft, Integer.valueOf(this.secondsLeft)));
        if (BaseActionBarUtil.isDarkTheme(this.context)) {
            this.sendButton.setTextColor(this.context.getResources().getColor(R.color.emui_color_gray_5));
        } else {
            this.sendButton.setTextColor(this.context.getResources().getColor(R.color.color_black_alpha_20));
        }
        // Posting the next tick here keeps the chain going; handleMessage calls back into this
        // method until secondsLeft drops below 1.
        sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.secondsLeft--;
        if (this.secondsLeft < 1) {
            onCountdownFinished();
        } else {
            updateCountdownDisplay();
        }
    }
}
