/*
 * Declares the server calls the transport-card features use in addition to those inherited from
 * TransportCommonCardServerApi. They cover reporting device and card events, querying card lists,
 * groups, notices, coupons and recharge records, and fetching TSM parameters for card operations.
 * Each method takes one request object and returns its response directly rather than through a
 * callback, so callers read the outcome from the return value. How a request is sent, and on which
 * thread, is left to implementations.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess;

import com.huawei.nfc.carrera.server.card.request.CancelFreeCardOpenRequest;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.request.CardTransferEventReportRequest;
import com.huawei.nfc.carrera.server.card.request.DoShareTrafficCardRequest;
import com.huawei.nfc.carrera.server.card.request.PostUnfinishBusCardRequest;
import com.huawei.nfc.carrera.server.card.request.PushInfoReportRequest;
import com.huawei.nfc.carrera.server.card.request.QueryBusCardGroupRequest;
import com.huawei.nfc.carrera.server.card.request.QueryCardNoticeRequest;
import com.huawei.nfc.carrera.server.card.request.QueryCardTransferAbilityRequest;
import com.huawei.nfc.carrera.server.card.request.QueryFaceNumberRequest;
import com.huawei.nfc.carrera.server.card.request.QueryRFConfURLResquest;
import com.huawei.nfc.carrera.server.card.request.QueryRechargeRecordsRequest;
import com.huawei.nfc.carrera.server.card.request.QueryRecommandIssuerRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTrafficCardListRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransFuncConfigRequest;
import com.huawei.nfc.carrera.server.card.request.QueryUserCouponInfoRequest;
import com.huawei.nfc.carrera.server.card.request.ReportBalanceRequest;
import com.huawei.nfc.carrera.server.card.request.ReportCardNumberRequest;
import com.huawei.nfc.carrera.server.card.request.ReportSwipeEventRequest;
import com.huawei.nfc.carrera.server.card.request.TsmParamQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CancelFreeCardOpenResponse;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.nfc.carrera.server.card.response.CardTransferEventReportResponse;
import com.huawei.nfc.carrera.server.card.response.DoShareTrafficCardResponse;
import com.huawei.nfc.carrera.server.card.response.PostUnfinishBusCardResponse;
import com.huawei.nfc.carrera.server.card.response.QueryBusCardGroupResponse;
import com.huawei.nfc.carrera.server.card.response.QueryCardNoticeResponse;
import com.huawei.nfc.carrera.server.card.response.QueryCardTransferAbilityResponse;
import com.huawei.nfc.carrera.server.card.response.QueryFaceNumberResponse;
import com.huawei.nfc.carrera.server.card.response.QueryRFConfURLResponse;
import com.huawei.nfc.carrera.server.card.response.QueryRechargeRecordsResponse;
import com.huawei.nfc.carrera.server.card.response.QueryRecommandIssuerResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTrafficCardListResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransFuncConfigResponse;
import com.huawei.nfc.carrera.server.card.response.QueryUserCouponInfoResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.nfc.carrera.server.card.response.TsmParamQueryResponse;
import com.huawei.wallet.server.card.request.UpdateDeviceIdRequest;

public interface TransportCardServerApi extends TransportCommonCardServerApi {
    /**
     * Four methods here, updateDeviceId, reportSwipeCardEvent, reportPushInfo and
     * reportCardNumber, return the plain CardServerBaseResponse, so their callers receive only the
     * base response type.
     */
    CardServerBaseResponse updateDeviceId(UpdateDeviceIdRequest request);

    CardServerBaseResponse reportSwipeCardEvent(ReportSwipeEventRequest request);

    /**
     * Unlike the report calls around it, this method has its own request and response pair.
     */
    DoShareTrafficCardResponse doShareTrafficCard(DoShareTrafficCardRequest request);

    CardServerBaseResponse reportPushInfo(PushInfoReportRequest request);

    CardServerBaseResponse reportCardNumber(ReportCardNumberRequest request);

    /**
     * The eleven query...TsmParam methods share TsmParamQueryRequest and TsmParamQueryResponse, so
     * the operation is told apart by which method is called and what the request holds, not by its
     * type.
     */
    TsmParamQueryResponse queryInfoInitTsmParam(TsmParamQueryRequest request);

    TsmParamQueryResponse queryInfoSynTsmParam(TsmParamQueryRequest request);

    TsmParamQueryResponse queryInstallTsmParam(TsmParamQueryRequest request);

    TsmParamQueryResponse queryGetChipLogTsmParam(TsmParamQueryRequest request);

    TsmParamQueryResponse queryUpdateTsmParam(TsmParamQueryRequest request);

    TsmParamQueryResponse queryDeleteSSDTsmParam(TsmParamQueryRequest request);

    TsmParamQueryResponse queryDeleteAppletTsmParam(TsmParamQueryRequest request);

    TsmParamQueryResponse queryCreateSSDTsmParam(TsmParamQueryRequest request);

    TsmParamQueryResponse queryLockAppletTsmParam(TsmParamQueryRequest request);

    TsmParamQueryResponse queryUnockAppletTsmParam(TsmParamQueryRequest request);

    TsmParamQueryResponse queryUnLockEseTsmParam(TsmParamQueryRequest request);

    /**
     * From here through cancleFreeCardOpen, each call pairs its own request type with a matching
     * response type.
     */
    CardStatusQueryResponse queryCardStatus(CardStatusQueryRequest request);

    QueryTrafficCardListResponse queryTrafficCardList(QueryTrafficCardListRequest request);

    QueryBusCardGroupResponse queryTrafficGroupList(QueryBusCardGroupRequest request);

    QueryFaceNumberResponse queryFaceNumber(QueryFaceNumberRequest request);

    QueryRechargeRecordsResponse queryRechargeRecords(QueryRechargeRecordsRequest request);

    QueryCardNoticeResponse queryCardNotice(QueryCardNoticeRequest request);

    QueryRecommandIssuerResponse queryRecommandIssuer(QueryRecommandIssuerRequest request);

    CancelFreeCardOpenResponse cancleFreeCardOpen(CancelFreeCardOpenRequest request);

    /**
     * Returns ServerAccessBaseResponse rather than CardServerBaseResponse, so its result is
     * handled through a different base type than the other report calls.
     */
    ServerAccessBaseResponse reportBalanceToServer(ReportBalanceRequest request);

    QueryRFConfURLResponse queryRFConfURL(QueryRFConfURLResquest request);

    /**
     * Like the queries above, this call and the three after it each take their own request type
     * and return a matching response type.
     */
    PostUnfinishBusCardResponse postUnfinishBusCard(PostUnfinishBusCardRequest request);

    QueryTransFuncConfigResponse queryTransFuncConfig(QueryTransFuncConfigRequest request);

    QueryUserCouponInfoResponse queryUserCouponInfo(QueryUserCouponInfoRequest request);

    /**
     * reportCardTransferEvent and queryCardTransferAbility end the interface, and each keeps its
     * own request and response types.
     */
    CardTransferEventReportResponse reportCardTransferEvent(CardTransferEventReportRequest request);

    QueryCardTransferAbilityResponse queryCardTransferAbility(QueryCardTransferAbilityRequest request);


}
