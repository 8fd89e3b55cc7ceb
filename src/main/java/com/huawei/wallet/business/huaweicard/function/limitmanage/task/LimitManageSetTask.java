/*
 * Runnable that submits a limit change through LimitServiceImpl.limitSet with an auth token and
 * reports the response to a ResultCall. The constructor stamps client pass info, built from the
 * app id and custom version, onto a request that was supplied. run() stops early if the Context is
 * gone and builds a default request when none was given. It turns a null service result into an
 * HCardLimitSetResponse with return code -99 before calling back.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.limitmanage.request.HCardLimitSetRequest;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitSetResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.service.LimitServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class LimitManageSetTask implements Runnable {

    public ResultCall<HCardLimitSetResponse> callback;

    public HCardLimitSetRequest request;

    /**
     * Weak, so run() ends quietly with no callback once the Context has been collected.
     */
    public WeakReference<Context> contextRef;

    /**
     * Fixed at construction and passed to limitSet unchanged on every run.
     */
    public final String authToken;

    public LimitManageSetTask(Context context, ResultCall<HCardLimitSetResponse> callback,
        HCardLimitSetRequest request, String appId, int customVersion, String authToken) {
        contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
        if (request != null) {
            this.request.setClientPassInfo(HuaweiCardCommonUtil.buildClientPassInfo(appId, customVersion));
        }
        this.authToken = authToken;
    }

    @Override
    public void run() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        if (this.request == null) {
            this.request = new HCardLimitSetRequest("CITIC");
        }
        CardServerBaseResponse response = new LimitServiceImpl(context).limitSet(this.request, this.authToken);
        if (response == null) {
            response = new HCardLimitSetResponse();
            response.returnCode = -99;
        }
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
    }
}
