/*
 * Like the create requester, this stores its values at construction and copies them onto the
 * incoming request at query time. It adds a boolean flag and fetches the DELETE_SSD parameters
 * through TsmOperationServiceImpl.queryDeleteSsdParam.
 */
package com.huawei.wallet.dcep.sdk.ssd;

import android.content.Context;

import com.huawei.nfc.carrera.logic.tsm.requester.TSMOperateParamRequester;
import com.huawei.nfc.carrera.server.card.request.TsmParamQueryRequest;
import com.huawei.nfc.carrera.server.card.response.TsmParamQueryResponse;

public class OpenSeDeleteSSDParamRequester extends TSMOperateParamRequester {
    public static final String TAG = "OpenSeDeleteSSDParamRequester";

    /**
     * Sent as the request's flag; OpenSeOperator.deleteSSD always passes true.
     */
    public boolean flag;
    public String content;
    public String sign;
    public String signType;
    public String extraParam;
    public String aid;

    public OpenSeDeleteSSDParamRequester(Context aContext, int cardBaId, boolean flag,
            String content, String sign, String signType, String extraParam, String aid) {
        super(aContext, "CreateSSD", cardBaId);
        this.flag = flag;
        this.content = content;
        this.sign = sign;
        this.signType = signType;
        this.extraParam = extraParam;
        this.aid = aid;
    }

    @Override
    public TsmParamQueryResponse queryOperateParams(TsmParamQueryRequest paramQueryRequest) {
        // Unlike the create requester, the flag is also written, and it overwrites whatever the
        // request held.
        paramQueryRequest.setFlag(flag);
        paramQueryRequest.setContent(content);
        paramQueryRequest.setSign(sign);
        paramQueryRequest.setSignType(signType);
        paramQueryRequest.setExtraParam(extraParam);
        paramQueryRequest.setAid(aid);
        // Each query builds its own service instance from the inherited context.
        TsmOperationService delSsdService = new TsmOperationServiceImpl(context);
        TsmParamQueryResponse delSsdParamResponse =
                delSsdService.queryDeleteSsdParam(paramQueryRequest);
        return delSsdParamResponse;
    }

}
