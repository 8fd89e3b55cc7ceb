package com.huawei.wallet.dcep.sdk.ssd;

import com.huawei.nfc.carrera.server.card.request.TsmParamQueryRequest;
import com.huawei.nfc.carrera.server.card.response.TsmParamQueryResponse;

/**
 * Each method fetches TSM parameters for one operation: ESE init notice, SSD creation or SSD
 * deletion.
 */
public interface TsmOperationService {
    TsmParamQueryResponse queryInfoInitParam(
            TsmParamQueryRequest paramQueryRequest);

    /**
     * open sse create ssd tsm
     *
     * @param paramQueryRequest TsmParamQueryRequest
     * @return TsmParamQueryResponse
     */
    TsmParamQueryResponse queryCreateSsdParam(
            TsmParamQueryRequest paramQueryRequest);

    /**
     * open sse del ssd tsm
     *
     * @param paramQueryRequest TsmParamQueryRequest
     * @return TsmParamQueryResponse
     */
    TsmParamQueryResponse queryDeleteSsdParam(
            TsmParamQueryRequest paramQueryRequest);
}
