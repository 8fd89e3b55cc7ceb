/*
 * Validates a pay request that arrives as intent extras, launches PayActivity for a result, and
 * passes that result back to the waiting service caller. onCreate requires a non-empty
 * "CallingPid" and "pay" equal to "YES", then checks the parameters that
 * HuaweiPayService.pendingParams holds for that pid. Any outcome other than "success" ends the
 * activity; codes 30004, 30001 and 30006 also post an error result first. When PayActivity
 * returns, onActivityResult copies its fields into a PayErrorInfo. exitPay then stores that result
 * under the pid, wakes the waiting thread and drops the pending order entry.
 */
package com.huawei.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.pay.model.PayErrorInfo;
import com.huawei.pay.model.PayInitParams;
import com.huawei.pay.model.PayParamChecker;
import com.huawei.pay.core.order.ChannelConfigStore;
import com.huawei.pay.core.order.PendingPayMap;
import com.huawei.pay.ui.PayActivity;
import com.huawei.pay.ui.common.ActivityUtil;
import com.huawei.pay.util.DensityUtils;
import com.huawei.pay.util.PayLog;
import com.huawei.wallet.R;
import com.huawei.wallet.service.HuaweiPayService;
import com.huawei.wallet.support.stats.LifecycleTracker;

public class HuaweiPayActivity extends Activity {
    /**
     * Passed to startActivityForResult and matched again by the case label in onActivityResult.
     */
    private static final int LOGIN_REQUEST_CODE = 2014051421;
    private PayInitParams mInitParams;

    /**
     * info must not be null when the pid is non-empty, because toString is called on it. The
     * activity is finished on every path.
     */
    private void exitPay(PayErrorInfo info)
    {
        PayInitParams tmpParams = this.mInitParams;
        String pid = "";
        if (tmpParams != null) {
            pid = tmpParams.callingPid;
        }

        if (!TextUtils.isEmpty(pid)) {
            HuaweiPayService.pendingResults.put(pid, info.toString());

            // Wake the service thread waiting for this caller's result
            Object myLock = HuaweiPayService.pendingLocks.get(pid);

            if (myLock != null) {
                synchronized (myLock) {
                    myLock.notifyAll();
                }
            }

            if (tmpParams != null) {
                PendingPayMap tmpPendingPayMap = ChannelConfigStore.instance;
                String tmpOrderId = tmpParams.applicationId;
                // Removes the order from the shared pending map, keyed by applicationId, once its
                // result has been posted; an empty id or an absent key leaves the map unchanged.
                if ((!TextUtils.isEmpty(tmpOrderId)) && (tmpPendingPayMap.pendingPays.containsKey(tmpOrderId))) {
                    tmpPendingPayMap.pendingPays.remove(tmpOrderId);
                }
            }
        } else {
            PayLog.warnMessage("callingPid is null or empty.");
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent)
    {
        // Only the pay request code produces a result for the caller; any other code just
        // finishes.
        switch (requestCode) {
            case 2014051421:
                // The time is null unless the returned intent supplies it; when resultIntent is
                // null, the other result fields keep their constructed values.
                PayErrorInfo info = new PayErrorInfo(this.mInitParams.callingPid, this.mInitParams.userName, this.mInitParams.requestId, this.mInitParams.amount, null);
                if (resultIntent != null) {
                    info.returnCode = resultIntent.getStringExtra("returnCode");
                    info.orderId = resultIntent.getStringExtra("orderID");
                    info.errMsg = resultIntent.getStringExtra("errMsg");
                    info.time = resultIntent.getStringExtra("time");
                    info.sign = resultIntent.getStringExtra("sign");
                }
                exitPay(info);
                break;
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ActivityUtil.setup(this, true);

        Intent tmpIntent = getIntent();

        if (tmpIntent == null) {
            PayLog.warn("HwWallet", "getIntent() == null");
            finish();
            return;
        }

        Bundle myBundle = tmpIntent.getExtras();
        if (myBundle == null) {
            PayLog.warn("HwWallet", "intent.getExtras() == null");
            finish();
            return;
        }

        // Only callingPid is filled from the extras, so userName, requestId and amount hold their
        // defaults when the error results below are built.
        this.mInitParams = new PayInitParams();
        this.mInitParams.callingPid = myBundle.getString("CallingPid");

        String paramsCheckResult = "";
        if (myBundle == null) {
            paramsCheckResult = "fail";
        } else {
            String flag = myBundle.getString("pay");
            String callingPid = this.mInitParams.callingPid;
            // equals is case-sensitive: "pay" set to "yes" fails here, posts code 30004 and sets
            // the result to "ERROR", so the check below finishes the activity.
            if ((TextUtils.isEmpty(callingPid)) || (TextUtils.isEmpty(flag)) || (!"YES".equals(flag))){
                PayErrorInfo info = new PayErrorInfo(callingPid, this.mInitParams.userName, this.mInitParams.requestId, this.mInitParams.amount, DensityUtils.getCurrentTime());

                info.returnCode = "30004";
                info.errMsg = getResources().getString(R.string.returnCode30001des);

                PayLog.info("params is illeagal", false);
                exitPay(info);
                paramsCheckResult = "ERROR";
            }
            else {
                // Compares the parameters the service stored for this pid with mInitParams.
                // "success" continues, 30001 and 30006 post an error result, and any other value
                // ends the activity without posting one.
                paramsCheckResult = PayParamChecker.check(HuaweiPayService.pendingParams.get(this.mInitParams.callingPid), this.mInitParams);
                PayErrorInfo info = new PayErrorInfo(callingPid, this.mInitParams.userName, this.mInitParams.requestId, this.mInitParams.amount, DensityUtils.getCurrentTime());

                this.mInitParams.callingPid = callingPid;
                String pkgName = getPackageName();
                // A package name recorded by the service for this pid overrides this app's own
                // package name.
                String tmpPackageName = HuaweiPayService.callingProcessNames.get(callingPid);

                if (tmpPackageName != null) {
                    pkgName = tmpPackageName;
                }
                this.mInitParams.packageName = pkgName;

                if ("30001".equals(paramsCheckResult)) {
                    info.returnCode = "30001";
                    info.errMsg = getResources().getString(R.string.returnCode30001des);
                    exitPay(info);
                }
                else if ("30006".equals(paramsCheckResult)) {
                    info.returnCode = "30006";
                    info.errMsg = getResources().getString(R.string.returnCode30006des);
                    exitPay(info);
                }
            }
        }

        // Also covers the error paths above, which have already posted a result through exitPay.
        if (!"success".equals(paramsCheckResult))
        {
            PayLog.warn("HwWallet", "params error.");
            finish();
            return;
        }

        // Forwards each request field as an extra; PayActivity's result comes back to
        // onActivityResult under LOGIN_REQUEST_CODE.
        Intent pay_intent = new Intent(this, PayActivity.class);

        pay_intent.putExtra("userName", this.mInitParams.userName);
        pay_intent.putExtra("amount", this.mInitParams.amount);
        pay_intent.putExtra("productName", this.mInitParams.productName);
        pay_intent.putExtra("productDesc", this.mInitParams.productDesc);
        pay_intent.putExtra("requestId", this.mInitParams.requestId);
        pay_intent.putExtra("sdkChannel", this.mInitParams.sdkChannel);
        pay_intent.putExtra("packageName", this.mInitParams.packageName);
        pay_intent.putExtra("notifyUrl", this.mInitParams.notifyUrl);
        pay_intent.putExtra("userID", this.mInitParams.userId);
        pay_intent.putExtra("applicationID", this.mInitParams.applicationId);
        pay_intent.putExtra("partnerIDs", this.mInitParams.partnerIds);
        pay_intent.putExtra("sign", this.mInitParams.sign);
        pay_intent.putExtra("accountId", this.mInitParams.userId);
        pay_intent.putExtra("accessToken", this.mInitParams.accessToken);
        pay_intent.putExtra("serviceCatalog", this.mInitParams.getServiceCatalog());
        pay_intent.putExtra("urlver", this.mInitParams.urlVer);
        pay_intent.putExtra("extReserved", this.mInitParams.getExtReserved());

        // Carries the pid forward so the returned result can be routed back to the same waiting
        // caller.
        pay_intent.putExtra("CallingPid", this.mInitParams.callingPid);

        pay_intent.putExtra("hwClientID", "YOUR_HW_CLIENT_ID");
        pay_intent.putExtra("loginChannel", 20000006);
        pay_intent.putExtra("payTypes", "1|4|5");

        startActivityForResult(pay_intent, LOGIN_REQUEST_CODE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifecycleTracker.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleTracker.onResume(this);
    }
}
