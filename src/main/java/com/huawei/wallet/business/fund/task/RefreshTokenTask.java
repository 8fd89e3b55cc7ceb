/*
 * Fetches a fresh token for the cached organ and returns it to the caller as a FundJsResultInfo.
 * run sends one request and maps an empty token to result code 1001 with an error message. It
 * passes the result to the callback if one is set, and then sends the raw response to the
 * operation report.
 */
package com.huawei.wallet.business.fund.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.fund.base.http.request.FundOrganUrlRequest;
import com.huawei.wallet.business.fund.base.http.response.FundOrganUrlResponse;
import com.huawei.wallet.business.fund.base.http.server.FundServerImpl;
import com.huawei.wallet.business.fund.base.mvp.ResultCall;
import com.huawei.wallet.business.fund.bi.FundOperationReportUtil;
import com.huawei.wallet.business.fund.entity.FundJsResultInfo;
import com.huawei.wallet.business.fund.util.FundOrganSpUtil;
import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class RefreshTokenTask implements WalletRunnable {
    /**
     * TAG
     */
    private static final String TAG = "RefreshTokenTask";

    private ResultCall<FundJsResultInfo> callback;

    private WeakReference<Activity> activityRef;

    private Context context;

    private String organId;

    public RefreshTokenTask(Activity activity, ResultCall<FundJsResultInfo> callback) {
        this.activityRef = new WeakReference<>(activity);
        this.context = activity.getApplicationContext();
        // Read once at construction, so the request uses the organ that was cached at that moment.
        this.organId = FundOrganSpUtil.getCachedOrganId();
        this.callback = callback;
    }

    @Override
    public void run() {
        LogFund.debug(TAG, "query organ info", false);
        FundServerImpl fundServer = new FundServerImpl(context);
        FundOrganUrlRequest organUrlRequest = new FundOrganUrlRequest();
        organUrlRequest.setOrganId(organId);
        FundOrganUrlResponse response = fundServer.queryOrganUrl(organUrlRequest);

        LogFund.debug(TAG, "response returnCode: " + response.getReturnCode(), false);
        FundJsResultInfo jsResultInfo = new FundJsResultInfo();
        // A null token and an empty token both count as failure. On success the result code is
        // left at its default.
        if (TextUtils.isEmpty(response.getToken())) {
            jsResultInfo.setResultCode(1001);
            jsResultInfo.setResultMsg("Get token error");
        } else {
            jsResultInfo.setToken(response.getToken());
        }

        if (this.callback != null) {
            this.callback.onResult(jsResultInfo);
        }

        // Reported after the callback and whether or not a callback is set, so every run produces
        // a token report.
        FundOperationReportUtil.reportTokenResult(response);

    }
}
