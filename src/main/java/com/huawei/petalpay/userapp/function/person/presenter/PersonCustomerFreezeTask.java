/*
 * Runs one freeze request for a person customer and reports the outcome through a caller-supplied
 * ResultCall. run() calls PersonCustomerFreezeServiceImpl.requestFreeze directly on whatever
 * thread executes this runnable. If no reply comes back, it builds a failure response, then
 * invokes the callback once.
 */
package com.huawei.petalpay.userapp.function.person.presenter;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.person.http.PersonCustomerFreezeRequest;
import com.huawei.petalpay.userapp.function.person.http.PersonCustomerFreezeResponse;
import com.huawei.petalpay.userapp.function.person.service.PersonCustomerFreezeServiceImpl;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

public class PersonCustomerFreezeTask implements PetalPayRunnable {

    private Context context;

    private PersonCustomerFreezeRequest request;

    private ResultCall<PersonCustomerFreezeResponse> resultCall;

    public PersonCustomerFreezeTask(Context context, PersonCustomerFreezeRequest request, ResultCall<PersonCustomerFreezeResponse> resultCall) {
        this.context = context;
        this.request = request;
        this.resultCall = resultCall;
    }

    @Override
    public void run() {
        LogPetalPay.info("PersonCustomerFreezeTask", "PersonCustomerFreezeTask start.", false);
        BaseResponse response = new PersonCustomerFreezeServiceImpl(context).requestFreeze(request);
        // A null reply becomes a PersonCustomerFreezeResponse with result code "-99" and the
        // localized system-error text, so the callback never receives null from this method.
        if (response == null) {
            LogPetalPay.warn("PersonCustomerFreezeTask", "PersonCustomerFreezeTask response is null and failed", false);
            response = new PersonCustomerFreezeResponse();
            response.setResultCode("-99");
            response.setResultDesc(context.getResources().getString(R.string.petalpay_error_system_error));
        }
        // The raw cast below lets the BaseResponse-typed local be passed; in both branches it
        // holds a PersonCustomerFreezeResponse. With no callback the result is dropped.
        if (resultCall != null) {
            ((ResultCall) resultCall).onResult(response);
        }
        LogPetalPay.info("PersonCustomerFreezeTask", "PersonCustomerFreezeTask end.", false);
    }
}
