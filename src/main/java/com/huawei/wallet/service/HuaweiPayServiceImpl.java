/*
 * Serves requestPay calls from other processes by starting the pay activity and holding the Binder
 * thread until a result is posted. The caller's pid, as a string, keys all four static maps on the
 * service. A first call records the params and process name, creates a lock with a null result and
 * asks the caller's callback to start the activity. Every call then waits on that lock until a
 * non-null result appears, takes it and removes each map entry for that pid.
 */
package com.huawei.wallet.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.pay.util.PayLog;
import com.huawei.wallet.ui.HuaweiPayActivity;

import java.util.List;
import java.util.Map;

public class HuaweiPayServiceImpl extends IHuaweiPayService$Stub {
    private Context context;

    public HuaweiPayServiceImpl(Service service) {
        this.context = service;
    }

    @Override
    public final String requestPay(Map params, IRemoteServiceCallback callback) throws RemoteException {
        int callingPid = Binder.getCallingPid();
        String pidStr = Integer.toString(callingPid);
        // Empty params or a null callback return the fixed returnCode string at once, with no map
        // touched and no activity started.
        if ((TextUtils.isEmpty(pidStr)) || (params == null) || (params.size() <= 0) || (callback == null)) {
            return "{\"returnCode\":\"30099\"}";
        }
        // A pid that already has a lock is a request in progress, so no new activity is started
        // and this call joins the wait below.
        boolean isAlreadyPay = HuaweiPayService.pendingLocks.containsKey(pidStr);
        if (!isAlreadyPay) {
            HuaweiPayService.pendingParams.put(pidStr, params);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = ((ActivityManager) this.context.getSystemService("activity")).getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (callingPid == appProcess.pid) {
                    PayLog.info("pay package name::" + appProcess.processName, false);
                    HuaweiPayService.callingProcessNames.put(pidStr, appProcess.processName);
                    break;
                }
            }
            Bundle extraBundle = new Bundle();
            extraBundle.putString("CallingPid", pidStr);
            extraBundle.putString("pay", "YES");
            Object lock = new Object();
            HuaweiPayService.pendingLocks.put(pidStr, lock);
            // The null result marks the request as pending; the wait loop below ends only once a
            // non-null string is stored under this pid.
            HuaweiPayService.pendingResults.put(pidStr, null);
            callback.startActivity(this.context.getPackageName(), HuaweiPayActivity.class.getName(), Binder.getCallingPid(), extraBundle);
        }
        // block the caller until the pay activity delivers a result
        while (true) {
            try {
                synchronized (HuaweiPayService.pendingLocks.get(pidStr)) {
                    while (HuaweiPayService.pendingResults.get(pidStr) == null) {
                        HuaweiPayService.pendingLocks.get(pidStr).wait();
                    }
                    String result = HuaweiPayService.pendingResults.get(pidStr);
                    HuaweiPayService.pendingLocks.remove(pidStr);
                    HuaweiPayService.pendingParams.remove(pidStr);
                    HuaweiPayService.pendingResults.remove(pidStr);
                    HuaweiPayService.callingProcessNames.remove(pidStr);
                    return result;
                }
            } catch (InterruptedException e) {
                PayLog.error("HwWallet", "HuaweiPayService Exception ", e, false);
            }
        }
    }
}
