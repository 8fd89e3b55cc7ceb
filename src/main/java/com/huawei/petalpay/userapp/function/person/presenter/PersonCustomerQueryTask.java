/*
 * Runs one person-customer query and reports the outcome through a caller-supplied ResultCall.
 * run() calls PersonCustomerQueryServiceImpl.requestQuery directly on the thread executing this
 * runnable. If no reply comes back, it fills in a failure response, then notifies the callback
 * once.
 */
package com.huawei.petalpay.userapp.function.person.presenter;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.person.http.PersonCustomerQueryRequest;
import com.huawei.petalpay.userapp.function.person.http.PersonCustomerQueryResponse;
import com.huawei.petalpay.userapp.function.person.service.PersonCustomerQueryServiceImpl;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

public class PersonCustomerQueryTask implements PetalPayRunnable {

    private Context context;

    private PersonCustomerQueryRequest request;

    private ResultCall<PersonCustomerQueryResponse> resultCall;

    public PersonCustomerQueryTask(Context context, PersonCustomerQueryRequest request, ResultCall<PersonCustomerQueryResponse> resultCall) {
        this.context = context;
        this.request = request;
        this.resultCall = resultCall;
    }

    @Override
    public void run() {
        LogPetalPay.info("PersonCustomerQueryTask", "PersonCustomerQueryTask start.", false);
        BaseResponse response = new PersonCustomerQueryServiceImpl(context).requestQuery(request);
        // A missing reply is replaced by a PersonCustomerQueryResponse carrying code "-99" and the
        // localized system-error message, so listeners can handle failure like any other result.
        if (response == null) {
            LogPetalPay.warn("PersonCustomerQueryTask", "PersonCustomerQueryTask response is null and failed", false);
            response = new PersonCustomerQueryResponse();
            response.setResultCode("-99");
            response.setResultDesc(context.getResources().getString(R.string.petalpay_error_system_error));
        }
        // requestQuery returns PersonCustomerQueryResponse, so the value passed through the raw
        // cast below always has the callback's declared type. Without a callback nothing is
        // delivered.
        if (resultCall != null) {
            ((ResultCall) resultCall).onResult(response);
        }
        LogPetalPay.info("PersonCustomerQueryTask", "PersonCustomerQueryTask end.", false);
    }
}
