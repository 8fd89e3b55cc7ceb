/*
 * Fetches real-name detail info synchronously inside run(). The stored request goes to a new
 * CommonCardServer and the reply goes to the callback. A missing reply becomes a RealNameResponse
 * with return code 90076 and a fixed description, so the callback never has to handle null.
 */
package com.huawei.pay.ui.setting.realname.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.pay.ui.setting.realname.callback.OnRealNameCallback;
import com.huawei.pay.ui.setting.realname.request.RealNameRequest;
import com.huawei.pay.ui.setting.realname.response.RealNameResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class RealNameTask implements WalletRunnable {
    public static final String LOG_TAG = "RealNameTask";
    public final OnRealNameCallback callback;
    public final Context context;
    public final RealNameRequest request;

    public RealNameTask(Context context2, OnRealNameCallback onRealNameCallback, RealNameRequest realNameRequest) {
        this.context = context2;
        this.callback = onRealNameCallback;
        this.request = realNameRequest;
    }

    @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
    public void run() {
        String str = LOG_TAG;
        // This call blocks the running thread until the server answers; the request is not
        // modified beforehand.
        RealNameResponse queryRealNameDetailInfo = new CommonCardServer(this.context).queryRealNameDetailInfo(this.request);
        // In the substitute every record field stays null, so callers must branch on the return
        // code before reading the name or certificate data.
        if (queryRealNameDetailInfo == null) {
            LogC.error(str, "RealNameTask response failed", false);
            queryRealNameDetailInfo = new RealNameResponse();
            queryRealNameDetailInfo.setReturnCode(90076);
            queryRealNameDetailInfo.setReturnDesc("RealNameTask response failed");
        }
        // The callback is optional; when it is null the task only logs on failure.
        if (this.callback != null) {
            this.callback.onResponse(queryRealNameDetailInfo);
        }
    }
}
