/*
 * Runs a once-per-second countdown on a verification-code TextView, using itself as the Android
 * Handler. startCountdown sets the seconds and calls refreshCountdown, which shows the plural
 * text, greys the view and posts MSG_COUNTDOWN one second later. handleMessage then decrements the
 * count and either refreshes again or, once fewer than one second remains, calls resetCountdown,
 * which restores the prompt, the colour and clickability. The no-argument Handler binds to the
 * constructing thread's looper, so every tick runs on that thread.
 */
package com.huawei.wallet.business.huaweicard.base.util.smscode;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.util.BaseActionBarUtil;

/**
 * verifyCode timer
 *
 */
public class VerifyCodeTimer extends Handler {
    public static final int MSG_COUNTDOWN = 0;
    public static final int COUNTDOWN_SECONDS = 60; //verify code countdown second
    public int remainingSeconds = COUNTDOWN_SECONDS;
    public final TextView textView;
    public final Context context;

    public VerifyCodeTimer(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public boolean isButtonEnabled() {
        return textView.isEnabled();
    }

    /**
     * Enabled shows the theme colour. Disabled shows a dark-mode grey or a 20%-alpha black. Only
     * this method changes the enabled state; the countdown toggles clickability instead.
     */
    public void setButtonEnabled(boolean isEnabled) {
        if (isEnabled) {
            textView.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
        } else if (BaseActionBarUtil.isDarkMode(context)) {
            textView.setTextColor(context.getResources().getColor(R.color.wallet_color_gray_5));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_black_alpha_20));
        }
        textView.setEnabled(isEnabled);
    }

    public void startCountdown(int remainingSeconds) {
        textView.setClickable(false);
        // A value of 0 restarts the full COUNTDOWN_SECONDS (60). Any other value, for example 42,
        // is shown first and counted down from there.
        if (remainingSeconds == 0) {
            this.remainingSeconds = COUNTDOWN_SECONDS;
        } else {
            this.remainingSeconds = remainingSeconds;
        }
        refreshCountdown();
    }

    public void resetCountdown() {
        textView.setText(R.string.nfc_get_verify_code);
        textView.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
        textView.setClickable(true);
        // Removing pending ticks stops the loop; otherwise a queued message would decrement the
        // count and draw over the reset text.
        removeMessages(MSG_COUNTDOWN);
    }

    public void start(int remainingSeconds) {
        startCountdown(remainingSeconds);
    }

    public void cancel() {
        resetCountdown();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Traced from 60, the first tick shows 59. The tick that turns 1 into 0 resets the view,
        // so the last number shown is 1.
        remainingSeconds--;
        if (remainingSeconds < 1) {
            resetCountdown();
        } else {
            refreshCountdown();
        }
    }


    public final void refreshCountdown() {
        textView.setText(context.getResources().getQuantityString(R.plurals.
                nfc_count_down_seconds, remainingSeconds, remainingSeconds));
        if (BaseActionBarUtil.isDarkMode(context)) {
            textView.setTextColor(context.getResources().getColor(R.color.emui_color_text_secondary));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_black_alpha_20));
        }
        // Each refresh posts its own next tick. Call cancel before starting again while a
        // countdown is running, or two tick chains run at once.
        sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
    }
}
