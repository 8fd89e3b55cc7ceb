/*
 * Counts down on the right-hand text of a verify-code field, using itself as a Handler that posts
 * a delayed message to itself every second. start disables the link and shows the first count.
 * Each handled message decrements the count and reschedules until it drops below 1, when stop
 * restores the request text, its colour and the enabled state.
 */
package com.huawei.wallet.pass.membership.mall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.nfc.R;
import com.huawei.wallet.pass.membership.mall.view.PassVerifyEditext;

public class PassVerifyCodeTimer
    extends Handler {
    public static final int MSG_TICK = 0;

    public static final int TOTAL_SECONDS = 60;

    public final Context context;

    public final PassVerifyEditext verifyCodeEditText;

    public int remainingSeconds = TOTAL_SECONDS;

    public PassVerifyCodeTimer(Context context, PassVerifyEditext verifyCodeEditText) {
        this.context = context;
        this.verifyCodeEditText = verifyCodeEditText;
    }

    /**
     * Shows the remaining seconds through a plural resource, using the count as both quantity and
     * format argument, greys the text and schedules the next tick in 1000 ms.
     */
    public final void updateCountDownText() {
        this.verifyCodeEditText.setRightText(
            this.context.getResources().getQuantityString(R.plurals.nfc_count_down_seconds,
                this.remainingSeconds, new Object[]{Integer.valueOf(this.remainingSeconds)}));
        this.verifyCodeEditText
            .setRightTextColor(this.context.getResources()
                .getColorStateList(R.color.color_black_alpha_20));
        sendEmptyMessageDelayed(0, 1000L);
    }

    public void start() {
        this.verifyCodeEditText.setRightTextEnable(false);
        this.remainingSeconds = TOTAL_SECONDS;
        updateCountDownText();
    }

    public void stop() {
        this.verifyCodeEditText.setRightText(R.string.nfc_get_verify_code);
        this.verifyCodeEditText.setRightTextColor(
            this.context.getResources().getColorStateList(R.color.cp3_my_brand_text_click_selector));
        this.verifyCodeEditText.setRightTextEnable(true);
        // Removes any queued tick so a stopped timer does not fire again.
        removeMessages(0);
    }

    @Override
    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        // The display runs from 60 down to 1. On the 60th tick the count reaches 0 and the timer
        // stops, about 60 seconds after start.
        this.remainingSeconds -= 1;
        if (this.remainingSeconds < 1) {
            stop();
            return;
        }
        updateCountDownText();
    }
}
