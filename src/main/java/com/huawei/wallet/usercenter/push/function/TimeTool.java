/*
 * Estimates server time as the device clock plus an offset in seconds stored in user-center
 * preferences.
 */
package com.huawei.wallet.usercenter.push.function;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class TimeTool {
    public static final String TAG = "TimeTool";

    public static long getServerTime(Context context) {
        // A missing offset defaults to 0, which gives plain device time. For example, an offset of
        // 30 with a clock of 1,000,000 ms gives 1,030,000 ms.
        long localTime = UserCenterPreferences.getInstance(context).getLong("wallet_server_local_time_difference", 0L);

        long systemTime = System.currentTimeMillis();
        // The clock is read a second time here, so the logged systemTime can differ slightly from
        // the base that is used. The offset is multiplied by 1000 to turn seconds into
        // milliseconds.
        long timeResult = System.currentTimeMillis() + localTime * 1000L;
        LogC.info(TAG,
                "getServerTime systemTime=" + systemTime +
                        ", format=" + TimeUtil.formatDateWithPattern(systemTime, "yyyy-MM-dd HH:mm:ss") +
                        ", diffTimeS=" + localTime + ", timeResult=" + timeResult +
                        ", format=" + TimeUtil.formatDateWithPattern(timeResult, "yyyy-MM-dd HH:mm:ss"));
        return timeResult;
    }
}
