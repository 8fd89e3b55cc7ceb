/*
 * Turns a past time into a localized relative label (days, hours, minutes or just now), passing
 * the whole count both as the plural quantity and as the format argument.
 */
package com.huawei.wallet.customview.infoflow.util;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;

import java.util.Date;

public class InfoFlowTimeUtil {

    public static final String TAG = "InfoFlowTimeUtil";

    public static String getRefreshTime(Context context, Date date) {
        if (date == null) {
            LogC.warn(TAG, " getRefreshTime date is null", false);
            return "";
        }
        return formatRelativeTime(context, date.getTime());
    }

    public static String formatRelativeTime(Context context, long timestamp) {
        // Zero is treated as no time and yields an empty string, just as a null Date does in
        // getRefreshTime.
        if (timestamp == 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        // Whole elapsed seconds. The limits are strict, so exactly 86400 s falls to the hour
        // branch and shows 24 hours. For example, 5400 s gives 1 hour, while a future timestamp
        // gives a negative value and shows just now.
        long ago = (now - timestamp) / 1000;
        String timeStr;
        if (ago > (long) (24 * 60 * 60)) {
            timeStr = context.getResources().getQuantityString(R.plurals.wc_info_flow_time_day_global,
                (int) (ago / (24 * 60 * 60)),
                (int) (ago / (24 * 60 * 60)));
        } else if (ago > 60 * 60) {
            timeStr = context.getResources().getQuantityString(R.plurals.wc_info_flow_time_hour_global,
                (int) (ago / (60 * 60)),
                (int) (ago / (60 * 60)));
        } else if (ago > 60) {
            timeStr = context.getResources().getQuantityString(R.plurals.wc_info_flow_time_minute_global,
                (int) (ago / 60),
                (int) (ago / 60));
        } else {
            timeStr = context.getResources().getString(R.string.wc_message_time_justnow_global);
        }
        return timeStr;
    }
}
