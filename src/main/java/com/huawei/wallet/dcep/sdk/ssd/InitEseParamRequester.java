/*
 * Supplies the base TSM requester with the parameters for the InitEse operation of one card BA id.
 * It passes the incoming request unchanged to TsmOperationServiceImpl.queryInfoInitParam, which
 * sends it to the address registered under NOTIFY_INFO_INIT.
 */
package com.huawei.wallet.dcep.sdk.ssd;

import android.content.Context;

import com.huawei.nfc.carrera.logic.tsm.requester.TSMOperateParamRequester;
import com.huawei.nfc.carrera.server.card.request.TsmParamQueryRequest;
import com.huawei.nfc.carrera.server.card.response.TsmParamQueryResponse;
import com.huawei.wallet.commonbase.log.LogC;

public class InitEseParamRequester extends TSMOperateParamRequester {
    public static final String TAG = "InitEseParamRequester";

    /**
     * constructor.
     *
     * @param context Context
     * @param cardBaId int
     */
    public InitEseParamRequester(Context context, int cardBaId) {
        // The operation name and the card BA id are handed to the base class.
        super(context, "InitEse", cardBaId);
    }

    @Override
    public TsmParamQueryResponse queryOperateParams(TsmParamQueryRequest paramQueryRequest) {
        // A new service is built on each query, bound to the context field held by the base class.
        TsmOperationService initEseService = new TsmOperationServiceImpl(context);
        TsmParamQueryResponse initEseParamResponse =
                initEseService.queryInfoInitParam(paramQueryRequest);
        // Calls toString on the request and the response at debug level.
        LogC.debug(TAG, "InitEseParamRequester queryOperateParams, paramQueryRequest= "
                + paramQueryRequest.toString() + " initEseParamResponse= "
                + initEseParamResponse.toString());
        return initEseParamResponse;
    }
}
