/*
 * Runnable that gets a system safety detection result for "event_root" from the owner's user
 * service, stores it in the owner's pendingValue and in preferences under
 * "sys_safety_detect_root", and reports the start and duration.
 */
package com.huawei.petalpay;

import android.content.Context;

public final class SysSafetyDetectTask implements Runnable {
    public final String eventName;
    public final UserServiceManager owner;
    public final Context context;

    public SysSafetyDetectTask(UserServiceManager loggerModule, Context context2) {
        this.owner = loggerModule;
        this.context = context2;
        this.eventName = "event_root";
    }

    @Override
    public void run() {
        ReportUtil2.reportInfo("PetalPay_User_query_root", "start", "");
        long currentTimeMillis = System.currentTimeMillis();
        UserServiceManager loggerModule = this.owner;
        loggerModule.pendingValue = loggerModule.userService.sysSafetyDetectInfo(this.context, this.eventName);
        SpManager2.getInstance(this.context).putString("sys_safety_detect_root", this.owner.pendingValue);
        // The start time is taken before the query, so the reported duration covers both the query
        // and the preferences write.
        ReportUtil2.reportDuration("PetalPay_User_query_root", "success", "", currentTimeMillis);
    }
}
