/*
 * Fetches a risk token from the user service on whatever thread runs this task and stores it in
 * the static RiskTokenUtil.riskToken. The query's start and elapsed time are reported around the
 * call.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.text.TextUtils;

public final class RiskTokenRunnable implements Runnable {
    public final PayEventCallback callback;
    public final Context context;
    public final UserServiceManager owner;
    public final String riskTokenKey = "event_risk_token";

    public RiskTokenRunnable(UserServiceManager userServiceManager, Context context, PayEventCallback safeDetectCallback) {
        this.owner = userServiceManager;
        this.context = context;
        this.callback = safeDetectCallback;
    }

    @Override
    public final void run() {
        ReportUtil2.reportInfo("PetalPay_User_query_risk_token", "start", "");
        long currentTimeMillis = System.currentTimeMillis();
        String sysSafetyDetectInfo = this.owner.userService.sysSafetyDetectInfo(this.context, this.riskTokenKey);
        // The duration is reported as success whether or not the token came back empty. Only that
        // emptiness is logged, not the value.
        ReportUtil2.reportDuration("PetalPay_User_query_risk_token", "success", "", currentTimeMillis);
        PetalPayLogger.logWithTag("SafeDetectRiskTokenUtil", "getRiskTokenFormApp result is empty = " + TextUtils.isEmpty(sysSafetyDetectInfo), false);
        // Overwrites any earlier token with whatever value the service returned.
        RiskTokenUtil.riskToken = sysSafetyDetectInfo;
    }
}
