/*
 * Builds the JSON bodies of TSM requests. Each builder creates a BaseRequest, stamps the shared
 * header fields through fillCommonParams, attaches a business part and serializes the whole
 * request with Gson. buildRequestJson carries only a request code and a logo index.
 * buildNextRequestJson also carries an index and an APDU response bean.
 */
package com.huawei.nfc.carrera.logic.tsm.util;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.tsm.bean.CommonRequestParams;
import com.huawei.nfc.carrera.logic.tsm.business.ApduResBean;
import com.huawei.nfc.carrera.logic.tsm.business.BaseBusinessForReq;
import com.huawei.nfc.carrera.logic.tsm.business.BaseBusinessForReqNext;
import com.huawei.nfc.carrera.logic.tsm.business.BaseRequest;
import com.huawei.nfc.carrera.logic.tsm.config.AppConfig;

public class AppJsonUtil {
    /**
     * Writes fixed client and protocol version strings and the mobile type from AppConfig, then
     * copies the service id, function call id and seid from commonparams, which must therefore be
     * non-null.
     */
    public static void fillCommonParams(BaseRequest<?> request, CommonRequestParams commonparams) {
        request.setClientVersion("2.0.6");
        request.setMobileType(AppConfig.getMobileType());
        request.setVersion("1.0");
        request.setServiceId(commonparams.getServiceId());
        request.setFunctionCallId(commonparams.getFunctionCallId());
        request.setSeid(commonparams.getSeid());
    }

    public static String buildRequestJson(CommonRequestParams commonparams, int reqCode, int logoIndex) {
        BaseRequest<BaseBusinessForReq> request = new BaseRequest<>();
        fillCommonParams(request, commonparams);
        BaseBusinessForReq businessRequest = BaseBusinessForReq.build(reqCode, logoIndex);
        request.setBusiness(businessRequest);
        return new Gson().toJson(request);
    }

    public static String buildNextRequestJson(CommonRequestParams commonparams, int reqCode,
        ApduResBean apduResBean, int index, int logoIndex) {
        BaseRequest<BaseBusinessForReqNext> request = new BaseRequest<>();
        fillCommonParams(request, commonparams);
        request.setBusiness(BaseBusinessForReqNext.build(reqCode, logoIndex, index, apduResBean));
        return new Gson().toJson(request);
    }
}
