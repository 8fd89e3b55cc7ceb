/*
 * Disturb rule that fires once a package has used up its daily count. It reads the stored date,
 * count and limit from the shared AppConfig2 store and hands the decision to the next rule in the
 * chain otherwise.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;

/**
 * 按天计数的打扰规则：当天次数达到上限时触发
 */
public class AppDayCountRule extends DisturbRule {
    private static final String tag = "AppDayFcRule";

    private AppConfig2 frequencyStore;

    public AppDayCountRule(Context context) {
        frequencyStore = AppConfig2.getInstance(context);
    }

    @Override
    public boolean shouldDisturb(String pkgName) {
        String today = ReceiverUtils.formatCurrentDate("yyyy-MM-dd");
        int maxDays = frequencyStore.getDayFcLimit(pkgName);
        // All three conditions must hold. With a limit of 3 and a stored date of today, a count of
        // 3 triggers. A stored date from an earlier day, or a limit of 0, falls through to the
        // next rule.
        if (today.equals(frequencyStore.getFcDate(pkgName))
                && maxDays > 0
                && frequencyStore.getFcCount(pkgName) >= maxDays) {
            AdLogger.info(tag, "disturb is triggered");
            return true;
        }

        return delegateToNext(pkgName);
    }
}
