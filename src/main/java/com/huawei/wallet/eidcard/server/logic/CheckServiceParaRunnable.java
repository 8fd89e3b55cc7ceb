/*
 * Checks a service parameter with the server through CheckServiceParaTask. The request and
 * response fields are inherited from EIDNetworkRunnable. One constructor takes a prepared request.
 * The other keeps a type and value, and performRequest later builds the request from them together
 * with the device CPLC.
 */
package com.huawei.wallet.eidcard.server.logic;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.server.request.CheckServiceParaRequest;
import com.huawei.wallet.eidcard.server.task.CheckServiceParaTask;
import com.huawei.wallet.idcard.server.IdCardServerAccessService;
import com.huawei.wallet.idcard.util.ServerAddressUtil;

public class CheckServiceParaRunnable extends EIDNetworkRunnable {

    private String paraValue;

    private String paraType;

    public CheckServiceParaRunnable(Context context, String paraType, String value, EIDNetworkCallback listener) {
        super(context, listener, "CheckServicePara");
        this.paraValue = value;
        this.paraType = paraType;
    }

    /**
     * paraType and paraValue stay null here, so performRequest uses the given request as it is. If
     * that request is null, one is built from the null pair.
     */
    public CheckServiceParaRunnable(Context context, CheckServiceParaRequest request, EIDNetworkCallback mListener) {
        super(context, mListener, "CheckServicePara");
        this.request = request;
    }

    @Override
    public void performRequest() {
        if (request == null) {
            String cplc = IdCardServerAccessService.getInstance(context).getCplc();
            request = new CheckServiceParaRequest(cplc,paraType, paraValue);
        }
        // The server address is looked up on every call, under the keys "paraauth" and "EIDCARD".
        CheckServiceParaTask mTask = new CheckServiceParaTask(context, ServerAddressUtil.getInstance().getAddress(
                "paraauth", "EIDCARD", null, context));
        // The inherited field may hold another request type. In that case the task runs with null
        // and the case is logged.
        if (request instanceof CheckServiceParaRequest) {
            response = mTask.processTask((CheckServiceParaRequest) request);
        }else {
            response = mTask.processTask(null);
            LogC.i("IDCard:CheckServiceParaRunnable","performRequest: request instanceof CheckServiceParaRequest result is false",false);
        }
    }
}
