package com.huawei.pay.util.timekeeper;

import android.content.Context;

import com.huawei.pay.R;

import java.util.Locale;

/**
 * Time left on a countdown, as milliseconds and as hours, minutes and seconds for display.
 */
public class TimeTickInfo {
    private long remainingTime;
    private int hours;
    private int minutes;
    private int seconds;

    /** Splits the time into hours and minutes, a started minute counting as a whole one. */
    public void setFromMillis(long millis) {
        long totalMinutes = (millis + AbsTimeKeeper.MILLIS_PER_MINUTE - 1) / AbsTimeKeeper.MILLIS_PER_MINUTE;
        setFromParts(millis, (int) (totalMinutes / AbsTimeKeeper.MINUTES_PER_HOUR),
                (int) (totalMinutes % AbsTimeKeeper.MINUTES_PER_HOUR), 0);
    }

    public void setFromParts(long millis, int hours, int minutes, int seconds) {
        this.remainingTime = millis;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public long getRemainTime() {
        return remainingTime;
    }

    /** The lock's text with the time left: hours and minutes, else minutes, else seconds; empty once it has run out. */
    public String getTipText(Context context) {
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

    public String getMessage(Context context) {
        return getTipText(context);
    }

    public String getTickTips(Context context) {
        return getTipText(context);
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "TimeTickInfo{%d ms, %dh %dm %ds}", remainingTime, hours, minutes, seconds);
    }
}
