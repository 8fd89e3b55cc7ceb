/*
 * Runnable that disables a bound card through RepayServiceImpl.disableBindCard and delivers the
 * response to a ResultCall. Unlike the bind tasks, it attaches no risk info. The constructor takes
 * the request before the callback.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.repay.request.BindCardDisableRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.BindCardDisableResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepayServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class BindCardDisableTask implements Runnable
{

    /**
     * Weak reference, so a collected Context makes run exit before any network call or callback.
     */
    public WeakReference<Context> contextRef;
    public BindCardDisableRequest request;
    public ResultCall<BindCardDisableResponse> resultCall;

    public BindCardDisableTask(Context context, BindCardDisableRequest request, ResultCall<BindCardDisableResponse> resultCall){
        contextRef = new WeakReference<Context>(context);
        this.resultCall = resultCall;
        this.request = request;
    }

    @Override
    public void run() {
        CardServerBaseResponse response = null;
        Context context = contextRef.get();
        if(context == null){
            return;
        }
        // Without a request, one for a fixed bank id is created so the service always gets an
        // object.
        if(request == null){
            request = new BindCardDisableRequest("CITIC");
        }

        RepayServiceImpl service = new RepayServiceImpl(context);
        response = service.disableBindCard(request);
        // A null service result is replaced by an empty response whose return code is set to -99,
        // so callers branch on the code rather than on null.
        if(null == response){
            response = new BindCardDisableResponse();
            response.setReturnCode(-99);
        }
        if (null != resultCall) {
            ((ResultCall) resultCall).onResult(response);
        }

    }
}
