package com.huawei.nfc.carrera.logic.tsm.requester;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.tsm.requester.response.TSMOperateParam;
import com.huawei.nfc.carrera.logic.tsm.requester.response.TSMParamRequestTaskResult;
import com.huawei.nfc.carrera.server.card.request.TsmParamQueryRequest;
import com.huawei.nfc.carrera.server.card.response.TsmParamQueryResponse;

/**
 * Asks the wallet server for the service and function-call ids of one TSM operation; the
 * secure element's CPLC is the session's seid.
 */
public abstract class TSMOperateParamRequester {
    protected Context context;
    protected String operateType;
    protected int cardBaId;

    public TSMOperateParamRequester(Context context, String operateType, int cardBaId) {
        this.context = context;
        this.operateType = operateType;
        this.cardBaId = cardBaId;
    }

    public abstract TsmParamQueryResponse queryOperateParams(TsmParamQueryRequest paramQueryRequest);

    public TSMParamRequestTaskResult<TSMOperateParam> requestOperateParams() {
        TSMParamRequestTaskResult<TSMOperateParam> result = new TSMParamRequestTaskResult<>();
        String cplc = ESEInfoManager.getInstance(this.context).queryCplc();
        if (TextUtils.isEmpty(cplc)) {
            result.resultCode = TSMParamRequestTaskResult.CODE_CARD_ERROR;
            result.resultMessage = operateType + ": no cplc";
            return result;
        }
        TsmParamQueryResponse response = queryOperateParams(new TsmParamQueryRequest());
        if (response == null) {
            result.resultCode = TSMParamRequestTaskResult.CODE_NETWORK_ERROR;
        } else if (response.returnCode != 0) {
            result.resultCode = TSMParamRequestTaskResult.CODE_BUSINESS_ERROR;
            result.statusCode = response.returnCode;
            result.resultMessage = response.getReturnDesc();
        } else {
            result.resultCode = TSMParamRequestTaskResult.CODE_SUCCESS;
            result.resultData = TSMOperateParam.create(response.servicId, response.funcId, cplc);
        }
        return result;
    }
}
