/*
 * Runs a verification-code countdown on a TextView by posting a delayed message to itself once a
 * second. startCountDown or startCountDownForAccount disables the button, sets remainingSeconds
 * and calls refreshCountDownText, which shows the count and queues the next message. handleMessage
 * decrements the count and either refreshes again or calls resetToInitialState, which restores the
 * button and removes pending messages. The implicit no-argument Handler constructor ties it to the
 * looper of the creating thread.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.huawei.nfc.R;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.AccountComonUtil;

public class VerifyCodeTimer extends Handler {
    public static final int COUNT_DOWN_SECONDS = 120;

    public static final int WHAT_COUNT_DOWN = 0;

    public final TextView button;

    public final Context context;

    public int remainingSeconds = COUNT_DOWN_SECONDS;

    public final TextView tipView;

    public VerifyCodeTimer(Context context, TextView button, TextView tipView) {
        this.context = context;
        this.button = button;
        this.tipView = tipView;
    }

    public final void refreshCountDownText() {
        this.button.setText(this.context.getResources()
                .getQuantityString(R.plurals.nfc_count_down_seconds, this.remainingSeconds, new Object[]{
                        Integer.valueOf(this.remainingSeconds)
                }));
        if (BaseActionBarUtil.isDarkTheme(this.context)) {
            this.button.setTextColor(this.context.getResources().getColor(com.huawei.cp3.R.color.wallet_color_gray_5));
        } else {
            this.button.setTextColor(this.context.getResources().getColor(R.color.color_black_alpha_20));
        }
        // Queues one message with what 0, the value of WHAT_COUNT_DOWN, 1000 ms ahead; that
        // message drives the next tick.
        sendEmptyMessageDelayed(0, 1000);
    }

    public int getRemainingSeconds() {
        return this.remainingSeconds;
    }

    public void setRemainingSeconds(int remainingSeconds2) {
        this.remainingSeconds = remainingSeconds2;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Trace: at 2 a message drops it to 1 and the text shows 1. The next message drops it to
        // 0, below 1, so the button resets without ever showing 0.
        this.remainingSeconds--;
        if (this.remainingSeconds < 1) {
            resetToInitialState();
        } else {
            refreshCountDownText();
        }
    }

    public void startCountDown(int remainingTime, boolean isForALL) {
        this.button.setClickable(false);
        // Without isForALL, 0 means the default 120. With isForALL, 0 sets -1 and resets at once,
        // leaving the button clickable; any other value is used as given.
        if (!isForALL) {
            if (remainingTime == 0) {
                this.remainingSeconds = COUNT_DOWN_SECONDS;
            } else {
                this.remainingSeconds = remainingTime;
            }
        } else {
            this.remainingSeconds = remainingTime;
            if (remainingTime == 0) {
                this.remainingSeconds = -1;
                resetToInitialState();
                return;
            }
        }
        refreshCountDownText();
    }

    public void startCountDownForAccount(int remainingTime) {
        this.button.setClickable(false);
        // Only under isChina2 does remainingTime count; otherwise the full 120 seconds are always
        // used.
        if (AccountComonUtil.isChina2()) {
            if (remainingTime == 0) {
                this.remainingSeconds = COUNT_DOWN_SECONDS;
            } else {
                this.remainingSeconds = remainingTime;
            }
        } else {
            this.remainingSeconds = COUNT_DOWN_SECONDS;
        }
        refreshCountDownText();
    }

    public void resetToInitialState() {
        if (this.tipView != null) {
            this.tipView.setText(R.string.nfc_verify_phone_tip);
        }
        this.button.setText(R.string.nfc_get_verify_code);
        this.button.setTextColor(this.context.getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color));
        this.button.setClickable(true);
        // Removing what 0 drops any queued tick, so a reset in the middle of a count stops it.
        removeMessages(0);
    }
}
