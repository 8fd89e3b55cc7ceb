/*
 * Runs a once-a-second countdown on a verification code button, using this Handler's own delayed
 * messages as the tick. startCountDown fills remainingSeconds and shows the first value. Each
 * message decrements the count and either shows the new value and queues the next tick, or, once
 * it drops below 1, calls resetVerifyState. That call restores the button and removes pending
 * ticks. The no-argument Handler constructor binds to the Looper of the creating thread, so ticks
 * and view updates run on that thread.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.huawei.nfc.R;
import com.huawei.wallet.util.BaseActionBarUtil;

public class VerifyCodeTimer extends Handler {
    public static final int DEFAULT_COUNTDOWN_SECONDS = 120;
    public static final int WHAT_COUNT_DOWN = 0;
    /**
     * Seconds left: 120 until a countdown sets it, and -1 after a zero-second start with the tip
     * shown.
     */
    public int remainingSeconds = 120;
    public final TextView getCodeButton;
    public final Context context;
    public final TextView tipView;

    public VerifyCodeTimer(Context context, TextView getCodeButton, TextView tipView) {
        this.context = context;
        this.getCodeButton = getCodeButton;
        this.tipView = tipView;
    }

    public final void updateCountDown() {
        Resources resources = this.context.getResources();
        // The plural form follows the count, so 1 and 2 seconds can read differently. In dark mode
        // the text color -1 is opaque white; the next tick is queued 1000 ms later.
        this.getCodeButton.setText(resources.getQuantityString(R.plurals.nfc_count_down_seconds, this.remainingSeconds, new Object[]{Integer.valueOf(this.remainingSeconds)}));
        if (BaseActionBarUtil.isDarkMode(this.context)) {
            this.getCodeButton.setTextColor(-1);
        } else {
            this.getCodeButton.setTextColor(this.context.getResources().getColor(R.color.wallet_color_secondary));
        }
        sendEmptyMessageDelayed(0, 1000);
    }

    public int getRemainingSeconds() {
        return this.remainingSeconds;
    }

    public void setRemainingSeconds(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    /**
     * The button stays unclickable until the reset. Without the tip, 0 means the 120-second
     * default; with the tip, 0 resets at once and sets -1. For example, startCountDown(3, false)
     * shows 3, then 2 and 1 a second apart, and resets three seconds after the start.
     */
    public void startCountDown(int seconds, boolean showTip) {
        this.getCodeButton.setClickable(false);
        if (!showTip) {
            if (seconds == 0) {
                this.remainingSeconds = DEFAULT_COUNTDOWN_SECONDS;
            } else {
                this.remainingSeconds = seconds;
            }
        } else {
            this.remainingSeconds = seconds;
            if (this.remainingSeconds == 0) {
                this.remainingSeconds = -1;
                resetVerifyState();
                return;
            }
        }

        updateCountDown();
    }

    public void resetVerifyState() {
        if (this.tipView != null) {
            // tipView may be null and is then skipped.
            this.tipView.setText(R.string.nfc_verify_phone_tip);
        }

        this.getCodeButton.setText(R.string.nfc_get_verify_code);
        this.getCodeButton.setTextColor(this.context.getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color));
        this.getCodeButton.setClickable(true);
        // Removing what-0 messages stops any countdown that is still queued.
        removeMessages(0);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Goes below 1 on the last tick, for example from 1 to 0, which resets instead of showing
        // 0.
        this.remainingSeconds--;
        if (this.remainingSeconds < 1) {
            resetVerifyState();
        } else {
            updateCountDown();
        }

    }
}
