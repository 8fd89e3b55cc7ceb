/*
 * Declares the full card server client for transportation cards. It inherits every call of
 * CommonCardServerApi and adds free-card open cancelling, unfinished bus card posting, card group
 * and status queries, RF configuration URL lookup, TSM parameter queries, and push, swipe and
 * device id reports. ServerServiceFactory hands out CardServer objects as this type, so CardServer
 * has to implement every method here and in the parent. Each method takes one request object and
 * returns its response directly. None of the methods declared here has a throws clause.
 */
package com.huawei.nfc.carrera.server.card;

import com.huawei.nfc.carrera.server.card.request.CancelFreeCardOpenRequest;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.request.PostUnfinishBusCardRequest;
import com.huawei.nfc.carrera.server.card.request.PushInfoReportRequest;
import com.huawei.nfc.carrera.server.card.request.QueryBusCardGroupRequest;
import com.huawei.nfc.carrera.server.card.request.QueryRFConfURLResquest;
import com.huawei.nfc.carrera.server.card.request.QueryTransFuncConfigRequest;
import com.huawei.nfc.carrera.server.card.request.ReportBalanceRequest;
import com.huawei.nfc.carrera.server.card.request.ReportSwipeEventRequest;
import com.huawei.nfc.carrera.server.card.request.TsmParamQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CancelFreeCardOpenResponse;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.nfc.carrera.server.card.response.PostUnfinishBusCardResponse;
import com.huawei.nfc.carrera.server.card.response.QueryBusCardGroupResponse;
import com.huawei.nfc.carrera.server.card.response.QueryRFConfURLResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransFuncConfigResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.nfc.carrera.server.card.response.TsmParamQueryResponse;
import com.huawei.wallet.server.card.request.UpdateDeviceIdRequest;

public interface CardServerApi extends CommonCardServerApi {
    CancelFreeCardOpenResponse cancelFreeCardOpen(CancelFreeCardOpenRequest cancelFreeCardOpenRequest);

    PostUnfinishBusCardResponse postUnfinishBusCard(PostUnfinishBusCardRequest postUnfinishBusCardRequest);

    QueryBusCardGroupResponse queryBusCardGroup(QueryBusCardGroupRequest queryBusCardGroupRequest);

    CardStatusQueryResponse queryCardStatus(CardStatusQueryRequest cardStatusQueryRequest);

    /** The user's coupons (usable, unusable and used), as "get.user.coupon.info" returns them. */
    com.huawei.nfc.carrera.server.card.response.QueryUserCouponInfoResponse queryUserCouponInfo(
            com.huawei.nfc.carrera.server.card.request.QueryUserCouponInfoRequest queryUserCouponInfoRequest);

    QueryRFConfURLResponse queryRFConfUrl(QueryRFConfURLResquest queryRFConfURLResquest);

    /**
     * This is redeclared with exactly the parent's signature, so one implementing method serves
     * callers holding either interface.
     */
    @Override
    QueryTransFuncConfigResponse queryTransFuncConfig(QueryTransFuncConfigRequest queryTransFuncConfigRequest);

    /**
     * All twelve queryTsmParam methods take TsmParamQueryRequest and return TsmParamQueryResponse
     * and differ only in their name suffix. Which query is made is therefore chosen by the method
     * called, not by the request object.
     */
    TsmParamQueryResponse queryTsmParamB3(TsmParamQueryRequest tsmParamQueryRequest);

    TsmParamQueryResponse queryTsmParamC(TsmParamQueryRequest tsmParamQueryRequest);

    TsmParamQueryResponse queryTsmParamF0(TsmParamQueryRequest tsmParamQueryRequest);

    TsmParamQueryResponse queryTsmParamG(TsmParamQueryRequest tsmParamQueryRequest);

    TsmParamQueryResponse queryTsmParamI(TsmParamQueryRequest tsmParamQueryRequest);

    TsmParamQueryResponse queryTsmParamJ(TsmParamQueryRequest tsmParamQueryRequest);

    TsmParamQueryResponse queryTsmParamL(TsmParamQueryRequest tsmParamQueryRequest);

    TsmParamQueryResponse queryTsmParamM(TsmParamQueryRequest tsmParamQueryRequest);

    TsmParamQueryResponse queryTsmParamN0(TsmParamQueryRequest tsmParamQueryRequest);

    TsmParamQueryResponse queryTsmParamO(TsmParamQueryRequest tsmParamQueryRequest);

    TsmParamQueryResponse queryTsmParamQ(TsmParamQueryRequest tsmParamQueryRequest);

    TsmParamQueryResponse queryTsmParamY1(TsmParamQueryRequest tsmParamQueryRequest);

    /**
     * This narrows the parent's CardServerBaseResponse return to ServerAccessBaseResponse, which
     * Java allows only because ServerAccessBaseResponse is a subtype. Code holding a CardServerApi
     * gets the narrower type without a cast, while code holding a CommonCardServerApi still sees
     * the base type.
     */
    @Override
    ServerAccessBaseResponse reportBalanceToServer(ReportBalanceRequest reportBalanceRequest);

    CardServerBaseResponse reportPushInfo(PushInfoReportRequest pushInfoReportRequest);

    CardServerBaseResponse reportSwipeEvent(ReportSwipeEventRequest reportSwipeEventRequest);

    CardServerBaseResponse updateDeviceId(UpdateDeviceIdRequest updateDeviceIdRequest);
}
