/*
 * Disturb rule that fires while a package's stored stop time has not yet passed, read from the
 * shared AppConfig2 store. Otherwise it hands the decision to the next rule.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;

/**
 * 按时间的打扰规则：存储的时间不早于当前时间时触发
 */
public class AppDayTimeRule extends DisturbRule {
    private static final String tag = "AppDayFcRule";

    private AppConfig2 frequencyStore;

    public AppDayTimeRule(Context context) {
        frequencyStore = AppConfig2.getInstance(context);
    }

    @Override
    public boolean shouldDisturb(String pkgName) {
        long duactTime = ReceiverUtils.getCurrentTime();
        // The comparison is inclusive, so a stop time equal to now still triggers. With a stop
        // time of 5000, now at 4000 triggers and now at 6000 does not.
        if (frequencyStore.getDisturbStopTime(pkgName) >= duactTime) {
            AdLogger.info(tag, "disturb is triggered");
            return true;
        }

        return delegateToNext(pkgName);
    }

}
