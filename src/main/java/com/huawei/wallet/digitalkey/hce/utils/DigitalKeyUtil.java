/*
 * Reports whether the foreground task's top activity is one of five listed components. It asks the
 * activity system service for only the most recent task and compares its component short string
 * against a fixed list.
 */
package com.huawei.wallet.digitalkey.hce.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Arrays;
import java.util.List;

public class DigitalKeyUtil {
    /**
     * Entries use the ComponentName.toShortString format, with braces around package slash class,
     * so a match must be exact on both package and class.
     */
    private static final List<String> IS_OTHER_SWIPEACTIVITY_ONTOP_LIST = Arrays.asList(new String[]{"{com.huawei.wallet/com.huawei.wallet.digitalkey.keypairing.CreateDigitalKeyActivity}", "{com.huawei.wallet/com.huawei.wallet.digitalkey.keypairing.DigitalKeyPairingActivity}", "{com.huawei.wallet/com.huawei.wallet.digitalkey.keypairing.AddDigitalKeyFailActivity}", "{com.huawei.wallet/com.huawei.wallet.accesscard.ui.WhiteCardProgressActivity}", "{com.huawei.wallet/com.huawei.wallet.accesscard.ui.AccessCardSetShortcutActivity}"});
    private static final String TAG = "DigitalKeyUtil";

    public static Boolean isOtherSwipeActivityOnTop(Context context) {
        ActivityManager myActivityManager;
        // Returns false when the service is missing or is not an ActivityManager, and also when no
        // task is reported, so false means either not on top or unknown.
        Object obj = context.getSystemService("activity");
        if (!(obj instanceof ActivityManager)) {
            return false;
        }
        myActivityManager = (ActivityManager) obj;
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = myActivityManager.getRunningTasks(1);
        if (!(runningTaskInfos == null || runningTaskInfos.isEmpty())) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
            String topActivityName = runningTaskInfo.topActivity.toShortString();
            if (IS_OTHER_SWIPEACTIVITY_ONTOP_LIST.contains(topActivityName)) {
                LogC.debug("DigitalKeyUtil", "isOtherSwipeActivityOnTop=true");
                return true;
            }
        }
        return false;
    }
}
