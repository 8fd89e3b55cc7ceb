/*
 * Static helpers for progress and display text. getProgress turns a done/total pair into a whole
 * percentage, and formatPercent renders such a percentage in the default locale's percent style.
 * formatStorageSize places a byte count, converted to megabytes, into the "upsdk_storage_utils"
 * string resource, which ResourceHelper resolves. isEmpty is a null-tolerant emptiness check for
 * lists.
 */
package com.huawei.updatesdk.service.otaupdate;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FormatUtil2 {
    public static int getProgress(long j, long j2) {
        // A non-positive total returns 0 before dividing, so there is no division by zero.
        if (j2 <= 0) {
            return 0;
        }
        // The result is rounded and capped at 100, e.g. 1 of 3 gives 33.33, which rounds to 33.
        return Math.min((int) Math.round((((double) j) / ((double) j2)) * 100.0d), 100);
    }

    public static String formatPercent(int i) {
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMinimumFractionDigits(0);
        // The percent format multiplies by 100, so the input is divided first: 45 becomes 0.45,
        // shown as 45%.
        return percentInstance.format(((double) i) / 100.0d);
    }

    public static String formatStorageSize(Context context, long j) {
        String stringBuilder;
        if (j == 0) {
            stringBuilder = context.getString(ResourceHelper.getStringId(context, "upsdk_storage_utils"), new Object[]{"0"});
        } else {
            DecimalFormat decimalFormat;
            // The thresholds pick the precision. 524288 bytes gives 0.5 with one decimal, 52428
            // gives 0.05 with two, and 5000 gets no format and falls to the fixed "0.01".
            if (j > 104857) {
                decimalFormat = new DecimalFormat("###.#");
            } else {
                decimalFormat = j > 10485 ? new DecimalFormat("###.##") : null;
            }
            if (decimalFormat != null) {
                // bytes to megabytes
                stringBuilder = context.getString(ResourceHelper.getStringId(context, "upsdk_storage_utils"), new Object[]{decimalFormat.format(((double) j) / 1048576.0d)});
            } else {
                stringBuilder = context.getString(ResourceHelper.getStringId(context, "upsdk_storage_utils"), new Object[]{"0.01"});
            }
        }
        return stringBuilder;
    }

    /**
     * A null list counts as empty, the same as a list of size 0.
     */
    public static boolean isEmpty(List list) {
        if (list != null) {
            if (list.size() > 0) {
                return false;
            }
        }
        return true;
    }
}
