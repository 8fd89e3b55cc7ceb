/*
 * Stores five strings given at construction and, when the base TSM requester asks for parameters,
 * writes them onto the request it passes in. It then fetches the CREATE_SSD parameters through
 * TsmOperationServiceImpl.queryCreateSsdParam. The strings are copied onto the request only at
 * query time.
 */
package com.huawei.wallet.dcep.sdk.ssd;

import android.content.Context;

import com.huawei.nfc.carrera.logic.tsm.requester.TSMOperateParamRequester;
import com.huawei.nfc.carrera.server.card.request.TsmParamQueryRequest;
import com.huawei.nfc.carrera.server.card.response.TsmParamQueryResponse;

public class OpenSeCreateSSDParamRequester extends TSMOperateParamRequester {
    public static final String TAG = "OpenSeCreateSSDParamRequester";

    /**
     * Public and mutable, so a change made after construction alters what the next query sends.
     */
    public String content;
    public String sign;
    public String signType;
    public String extraParam;
    public String aid;

    /**
     * constructor.
     *
     * @param aContext Context
     * @param cardBaId int
     * @param content  String
     * @param sign     String
     * @param signType String
     * @param extraParam String
     * @param aid      String
     */
    public OpenSeCreateSSDParamRequester(Context aContext, int cardBaId,
        String content, String sign, String signType, String extraParam, String aid) {
        // Operation name and card BA id go to the base class; OpenSeOperator passes 0 as the BA id
        // here.
        super(aContext, "CreateSSD", cardBaId);
        this.content = content;
        this.sign = sign;
        this.signType = signType;
        this.extraParam = extraParam;
        this.aid = aid;
    }


    @Override
    public TsmParamQueryResponse queryOperateParams(TsmParamQueryRequest paramQueryRequest) {
        // Overwrites these five fields on the caller's request object in place before it is sent.
        paramQueryRequest.setContent(content);
        paramQueryRequest.setSign(sign);
        paramQueryRequest.setSignType(signType);
        paramQueryRequest.setExtraParam(extraParam);
        paramQueryRequest.setAid(aid);
        // A new service is built per query, using the base class's context.
        TsmOperationService openSeOperationService = new TsmOperationServiceImpl(context);
        TsmParamQueryResponse createSsdParamResponse =
                openSeOperationService.queryCreateSsdParam(paramQueryRequest);
        return createSsdParamResponse;
    }
}
