/*
 * Records two device facts in user preferences: whether the first storage-permission request has
 * been handled, and whether the device supports the electronic ID card. checkDeviceSupportEidAsync
 * schedules queryDeviceSupportEid on the thread pool after queryTimeoutMs. That task runs the
 * query runnable on the same thread and hands its answer to saveEidSupport.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.main.cardpackage.manager.PassAndBackupManager;

public class EidSupportUtil {
    public static final String logTag = EidSupportUtil.class.getSimpleName();
    public static final String eidSupportKey = "key_is_eid_support";
    public static final long queryTimeoutMs = 3000;
    public static final String firstRequestKey = "is_first_request";
    public static void checkStoragePermission(Context context) {
        LogC.debug(logTag, "checkStoragePermission come here", false);
        if (context == null) {
            return;
        }
        // An empty stored value means this is the first call; the branch stores a non-empty
        // marker, so PassAndBackupManager is notified only once while that preference stays set.
        String firstRequest = UserCenterPreferences.getInstance(context).getString(firstRequestKey, "");
        if (TextUtils.isEmpty(firstRequest)) {
            LogC.info(logTag, "checkStoragePermission: is ok ");
            UserCenterPreferences.getInstance(context).putString(firstRequestKey, firstRequestKey);
            PassAndBackupManager.getInstance(BaseCommonContext.getInstance().getContext()).onPermissionResult();
        }
    }
    public static void checkDeviceSupportEidAsync(Context context) {
        // The 3000 ms value is used here as a start delay, not as a limit on how long the query
        // may run.
        ThreadPoolFactory.executeDelayed(queryTimeoutMs, 10020, logTag, "isDeviceSupportEid", () -> queryDeviceSupportEid(context));
    }
    public static void saveEidSupport(Context context, boolean isEidSupport) {
        LogC.debug(logTag, " isDeviceSupportEid = " + isEidSupport, false);
        UserCenterPreferences.getInstance(context).putBoolean(eidSupportKey, isEidSupport);
    }
    public static void queryDeviceSupportEid(Context context) {
        // run() is called directly, so the query executes on the caller's thread and
        // saveEidSupport fires from its callback.
        new QuerySupportedEidCardRunnable(context, (isSupport) -> saveEidSupport(context, isSupport)).run();
    }
}
