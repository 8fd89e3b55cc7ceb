/*
 * Brings a fixed package's task to the front by moving the first running task whose top activity
 * belongs to it. It skips this when Util.isEnabled() returns true, or when
 * EIDService.ADD_EID_STATUS reports isFromWallet.
 */
package com.huawei.wallet.eidcard.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.service.EIDService;

public class AddEidUtil {
    public static final String logTag = "IDCard:AddEidUtil";

    public static void bringHwIdAppToTop(Context context) {
        LogC.info(logTag, "setTopApp");
        if (Util.isEnabled()) {
            LogC.info(logTag, "no need set top app, wallet is background");
            return;
        }
        // Reads fromWallet under the shared status lock, matching writers that hold the same lock.
        synchronized (EIDService.ADD_EID_STATUS.getLock()) {
            if (EIDService.ADD_EID_STATUS.isFromWallet()) {
                LogC.info(logTag, "no need set top app, is from wallet");
                return;
            }
        }
        // getRunningTasks is capped at 100 entries, so tasks beyond that are never searched.
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        // Only the first matching task is moved to the front
        for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(100)) {
            if (task.topActivity.getPackageName().equals("com.huawei.hwid")) {
                try {
                    // From Android Q the taskId field is used, and earlier releases use id. A
                    // NoSuchFieldError is logged and the loop still breaks, while any other
                    // exception returns.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        am.moveTaskToFront(task.taskId, 0);
                    } else {
                        am.moveTaskToFront(task.id, 0);
                    }
                } catch (NoSuchFieldError e) {
                    LogC.info(logTag, "setTopApp NoSuchFieldError");
                } catch (Exception e2) {
                    LogC.info(logTag, "setTopApp Exception");
                    return;
                }
                break;
            }
        }
    }
}
