/*
 * Queries coin configuration with the given request through CommonServiceImp on the calling thread
 * and delivers the response to an optional callback. Nothing is cached or stored here, so each run
 * makes a fresh service call.
 */
package com.huawei.wallet.business.paychange.base.task;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.request.CoinConfigRequest;
import com.huawei.wallet.business.paychange.base.response.CoinConfigResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class QueryConfigTask implements WalletRunnable {

    public static final String TAG = "QueryConfigTask";

    public Context context;

    public CoinConfigRequest request;

    public ResultCall<CoinConfigResponse> callback;

    public QueryConfigTask(Context context, CoinConfigRequest request, ResultCall<CoinConfigResponse> callback) {
        super();
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        CoinConfigResponse response = new CommonServiceImp(context).queryCoinConfig(request);
        // A missing response is replaced by an empty CoinConfigResponse with returnCode -99. The
        // callback never gets null and sees this case as an ordinary failure.
        if (null == response) {
            LogPayChange.logDebug(TAG, "QueryConfigTask response is null", false);
            response = new CoinConfigResponse();
            response.returnCode = -99;
        }
        if (null != callback) {
            callback.onResult(response);
        }
    }
}
