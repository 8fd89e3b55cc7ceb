/*
 * Queries the supported fund organs from the server and hands the response to the callback. A null
 * server response is replaced by an empty FundSupportOrganResponse with returnCode -99. This way
 * the callback always receives an object and can branch on its return code.
 */
package com.huawei.wallet.business.fund.task;

import android.app.Activity;
import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.business.fund.base.http.request.FundSupportOrganRequest;
import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.base.http.server.FundServerImpl;
import com.huawei.wallet.business.fund.base.mvp.ResultCall;
import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class QueryOrganListTask implements WalletRunnable {

    /**
     * TAG
     */
    private static final String TAG = "QueryOrganListTask";

    private ResultCall<FundSupportOrganResponse> callback;

    private WeakReference<Activity> activityRef;

    private Context context;

    public QueryOrganListTask(Activity activity, ResultCall<FundSupportOrganResponse> callback) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.context = activity.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void run() {
        LogFund.debug(TAG, "query organ info", false);
        FundServerImpl fundServer = new FundServerImpl(context);
        FundSupportOrganRequest organRequest = new FundSupportOrganRequest();
        CardServerBaseResponse response = fundServer.querySupportOrgan(organRequest);
        if (response == null) {
            response = new FundSupportOrganResponse();
            response.returnCode = -99;
        }
        // The raw cast is needed because the response variable has the base response type, while
        // the callback is typed for FundSupportOrganResponse.
        if (this.callback != null) {
            ((ResultCall) this.callback).onResult(response);
        }
    }
}
