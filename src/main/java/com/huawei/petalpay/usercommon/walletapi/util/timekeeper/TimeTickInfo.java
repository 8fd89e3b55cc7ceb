package com.huawei.petalpay.usercommon.walletapi.util.timekeeper;

import android.content.Context;

import com.huawei.petalpay.usercommon.R;

import java.util.Locale;

/**
 * Time left on the pay-password lock, in milliseconds and as hours, minutes and seconds to show.
 */
public class TimeTickInfo {
    private static final long MINUTE = 60000L;

    private long millisUntilFinished;

    private int hours;

    private int minutes;

    private int seconds;

    /**
     * Splits the time into hours and minutes, a started minute counting as a whole one.
     */
    public void setTime(long millis) {
        long totalMinutes = (millis + MINUTE - 1) / MINUTE;
        setTime(millis, (int) (totalMinutes / 60), (int) (totalMinutes % 60), 0);
    }

    public void setTime(long millis, int hours, int minutes, int seconds) {
        this.millisUntilFinished = millis;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    /**
     * The lock's text with the time left (hours and minutes, else minutes, else seconds); empty once it has run out.
     */
    public String getPayPassMessage(Context context) {
        if (hours > 0) {
            return context.getString(R.string.bankcard_hwpay_error_pay_pass_locked_h_m,
                    context.getResources().getQuantityString(R.plurals.unit_hour, hours, hours),
                    context.getResources().getQuantityString(R.plurals.unit_minute, minutes, minutes));
        }
        if (minutes > 0) {
            return context.getResources().getQuantityString(R.plurals.bankcard_hwpay_error_pay_pass_locked_m, minutes,
                    minutes);
        }
        if (seconds > 0) {
            return context.getResources().getQuantityString(R.plurals.bankcard_hwpay_error_pay_pass_locked_s, seconds,
                    seconds);
        }
        return "";
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "TimeTickInfo{%d ms, %dh %dm %ds}", millisUntilFinished, hours, minutes,
                seconds);
    }
}
