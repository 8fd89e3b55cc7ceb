/*
 * Runnable that confirms an instalment plan through InstalmentService.confirmInstalment, sending
 * password info built from the card password and its type. The result is passed to a ResultCall.
 * run creates the service from the weakly held Context, defaults a missing request to a fixed bank
 * id, and attaches the password info. It then calls the service and turns a null answer into a
 * response with return code -99 before the callback.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayInstalmentConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.InstalmentService;
import com.huawei.wallet.business.huaweicard.function.repay.service.InstalmentServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class InstalmentConfirmTask implements Runnable {

    public WeakReference<Context> contextRef;

    public HCardRepayInstalmentConfirmRequest request;

    public ResultCall<HCardRepayInstalmentConfirmResponse> resultCall;

    /**
     * The card password supplied at construction. It is combined with passwordType into the
     * password info sent with the request.
     */
    public String cardPassword;

    public int passwordType;

    public InstalmentConfirmTask(Context context,HCardRepayInstalmentConfirmRequest request,String cardPass, int passwordType,ResultCall<HCardRepayInstalmentConfirmResponse> resultCall){
        contextRef = new WeakReference<Context>(context);
        this.request = request;
        this.cardPassword = cardPass;
        this.passwordType = passwordType;
        this.resultCall = resultCall;
    }
    @Override
    public void run() {
        CardServerBaseResponse response = null;

        // The service is built from whatever the weak reference currently holds. No early return
        // is taken when that is null.
        InstalmentService service = new InstalmentServiceImpl(contextRef.get());

        if(request == null){
            request = new HCardRepayInstalmentConfirmRequest("CITIC");
        }
        // Password info is set after the request default is applied, so it always lands on a
        // non-null request.
        ClientPassInfo clientPassInfo = HuaweiCardCommonUtil.buildClientPassInfo(cardPassword,passwordType);
        request.setClientPassInfo(clientPassInfo);
        response = service.confirmInstalment(request);
        // A missing service response is replaced by an empty one with return code -99.
        if(null == response){
            response = new HCardRepayInstalmentConfirmResponse();
            response.setReturnCode(-99);
        }
        if(null != resultCall){
            ((ResultCall) resultCall).onResult(response);
        }
    }
}
