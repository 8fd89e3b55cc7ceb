/*
 * Turns a reward ad's play length in milliseconds into two timings in whole seconds: when the
 * reward is granted, and when the close button appears. Both results are capped at 27, and any
 * thrown error is logged by class name and yields 0.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.inter.data.AdContentInfo;

import java.util.Map;

public class RewardUtil {
    private static final String TAG = "RewardUtil";
    private static final int MAX_PERCENT = 100;
    private static final int MILLIS_PER_SECOND = 1000;

   
    public static int getRewardGainTime(Context context, AdContentInfo adContentInfo, String str) {
        try {
            int playLength = (int) adContentInfo.getPlayLength();
            // The percent comes from AppConfig2 for the key str; multiplying before dividing keeps
            // precision, and integer division truncates, e.g. 50% of 30000 ms gives
            // 50*30000/100/1000 = 15.
            int gainTime = com.huawei.openalliance.ad.ppskit.handlers.AppConfig2.getInstance(context).getRewardGainPercent(str) * playLength / 100 / MILLIS_PER_SECOND;
            // Falls back to 90% of the play length; result in seconds, capped at 27
            return Math.min(gainTime <= 0 ? (((90 * playLength) / MAX_PERCENT) / MILLIS_PER_SECOND) : gainTime, 27);
        } catch (Throwable th) {
            AdLogger.error("RewardUtil", "get reward gain time exception: %s", th.getClass().getSimpleName());
            return 0;
        }
    }

   
    public static int getRewardCloseShowTime(AdContentInfo adContentInfo, ContentRecord contentRecord) {
       
        try {
            int playLength = (int)adContentInfo.getPlayLength();
            Map<String, String> rewardInfo = contentRecord.getExtraParams();

            // This default of 90% stays in use when the content record has no extra params map.
            int rewardCloseShowPercent = 90;
            if (rewardInfo != null) {
               
                String inputValue = rewardInfo.get("rwdCloseShowTm");
                // For example, a value of "50" with a 20000 ms play length gives 20000*50/100/1000
                // = 10 seconds.
                rewardCloseShowPercent = parseCloseShowPercent(inputValue);
                AdLogger.info("RewardUtil", "Reward close button input string is " + inputValue);
            }
            // A 60000 ms video at 90% would give 54 seconds, so the cap returns 27.
            return Math.min(playLength * rewardCloseShowPercent / MAX_PERCENT / MILLIS_PER_SECOND, 27);
        } catch (Throwable th) {
            AdLogger.error("RewardUtil", "get reward close show time exception: %s", th.getClass().getSimpleName());
            return 0;
        }
    }

    /**
     * Returns 90 for null, blank, unparsable or out-of-range input; any value from 0 to 100 is
     * kept, and 0 shows the close button at once.
     */
    private static int parseCloseShowPercent(String str) {
        if (str == null || str.trim().length() == 0) {
            return 90;
        }
        // A null result here is treated as an unparsable string.
        Integer rewardCloseShowPercentValue = StringUtils2.toInteger(str);
        if (rewardCloseShowPercentValue == null) {
            return 90;
        }
        if (rewardCloseShowPercentValue >= 0 && rewardCloseShowPercentValue <= MAX_PERCENT) {
            return rewardCloseShowPercentValue;
        }
        return 90;
    }
}
