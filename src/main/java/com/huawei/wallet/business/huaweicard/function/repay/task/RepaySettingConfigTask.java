/*
 * Sends a repay setting configuration request through RepayServiceImpl and passes the response to
 * a ResultCall. The context is held weakly, and a collected context ends the run silently with no
 * callback. A null request is replaced by one built from null arguments. A null service response
 * becomes an empty RepaySettingConfigResponse with return code -99, so a set callback always gets
 * a non-null object.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepaySettingConfigRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingConfigResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepayServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

/**
 * for repay setting
 *
 */
public class RepaySettingConfigTask implements Runnable {
    public WeakReference<Context> contextRef;

    public RepaySettingConfigRequest request;

    public ResultCall<RepaySettingConfigResponse> callback;

    public RepaySettingConfigTask(Context context, ResultCall<RepaySettingConfigResponse> resultCall,
        RepaySettingConfigRequest cardPasswordChangeR) {
        // Weak so the pending task does not keep the context alive after its screen is gone.
        contextRef = new WeakReference<Context>(context);
        callback = resultCall;
        request = cardPasswordChangeR;
    }

    @Override
    public void run() {
        Context context = contextRef.get();
        // No callback is made on this path, unlike a failed service call, which still reports -99.
        if (context == null) {
            return;
        }

        // Overwrites the field, so later runs of the same task reuse this substituted request.
        if(request==null) {
            request = new RepaySettingConfigRequest(null,null);
        }

        RepayServiceImpl repayService = new RepayServiceImpl(context);
        CardServerBaseResponse response = repayService.configRepaySetting(request);
        // The fallback keeps the callback's argument non-null; -99 is the only code set locally.
        if (response == null) {
            response = new RepaySettingConfigResponse();
            response.returnCode = -99;
        }

        if (callback != null) {
            ResultCall<RepaySettingConfigResponse> call = callback;
            call.onResult((RepaySettingConfigResponse) response);
        }
    }
}
