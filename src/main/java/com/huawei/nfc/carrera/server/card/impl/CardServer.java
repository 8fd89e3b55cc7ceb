package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.CardServerApi;
import com.huawei.nfc.carrera.server.card.request.CancelFreeCardOpenRequest;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.request.PostUnfinishBusCardRequest;
import com.huawei.nfc.carrera.server.card.request.PushInfoReportRequest;
import com.huawei.nfc.carrera.server.card.request.QueryBusCardGroupRequest;
import com.huawei.nfc.carrera.server.card.request.QueryRFConfURLResquest;
import com.huawei.nfc.carrera.server.card.request.ReportBalanceRequest;
import com.huawei.nfc.carrera.server.card.request.ReportSwipeEventRequest;
import com.huawei.nfc.carrera.server.card.request.TsmParamQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CancelFreeCardOpenResponse;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.nfc.carrera.server.card.response.PostUnfinishBusCardResponse;
import com.huawei.nfc.carrera.server.card.response.QueryBusCardGroupResponse;
import com.huawei.nfc.carrera.server.card.response.QueryRFConfURLResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.nfc.carrera.server.card.response.TsmParamQueryResponse;
import com.huawei.wallet.server.card.impl.UpdateDeviceIdTask;
import com.huawei.wallet.server.card.request.UpdateDeviceIdRequest;

/**
 * The card server of one module (tag): the common card server calls plus the transit card ones.
 * The TSM parameter queries send "nfc.get.tsm.param." followed by the operation's code.
 */
public class CardServer extends CommonCardServer implements CardServerApi {
    public CardServer(Context context, String module) {
        super(context, module);
    }

    /** The card server of the default (transit card) module. */
    public CardServer(Context context) {
        this(context, "TransportationCard");
    }

    @Override
    public CancelFreeCardOpenResponse cancelFreeCardOpen(CancelFreeCardOpenRequest request) {
        return new CancelFreeCardOpenTask(this.mContext, getServerAddress("cancel.order", getModule())).processTask(request);
    }

    @Override
    public com.huawei.nfc.carrera.server.card.response.QueryUserCouponInfoResponse queryUserCouponInfo(
            com.huawei.nfc.carrera.server.card.request.QueryUserCouponInfoRequest request) {
        return new QueryUserCouponInfoTask(this.mContext,
                getServerAddress(QueryUserCouponInfoTask.HEAD_COMMANDER, getModule())).processTask(request);
    }

    @Override
    public PostUnfinishBusCardResponse postUnfinishBusCard(PostUnfinishBusCardRequest request) {
        return new PostUnfinsiBusCardTask(this.mContext,
                getServerAddress(PostUnfinsiBusCardTask.COMMAND_NAME, getModule())).processTask(request);
    }

    @Override
    public QueryBusCardGroupResponse queryBusCardGroup(QueryBusCardGroupRequest request) {
        return new QueryBusCardGroupTask(this.mContext,
                getServerAddress(QueryBusCardGroupTask.COMMANDER, getModule())).processTask(request);
    }

    @Override
    public CardStatusQueryResponse queryCardStatus(CardStatusQueryRequest request) {
        return new CardStatusQueryTask(this.mContext, getServerAddress("nfc.get.list.card", getModule())).processTask(request);
    }

    @Override
    public QueryRFConfURLResponse queryRFConfUrl(QueryRFConfURLResquest request) {
        return new QueryRFConfURLTask(this.mContext,
                getServerAddress(QueryRFConfURLTask.COMMANDER, getModule())).processTask(request);
    }

    private TsmParamQueryResponse queryTsmParam(String code, TsmParamQueryRequest request) {
        String command = "nfc.get.tsm.param." + code;
        return new TsmParamQueryTask(this.mContext, getServerAddress(command, getModule()), command).processTask(request);
    }

    @Override
    public TsmParamQueryResponse queryTsmParamB3(TsmParamQueryRequest request) {
        return queryTsmParam("B3", request);
    }

    @Override
    public TsmParamQueryResponse queryTsmParamC(TsmParamQueryRequest request) {
        return queryTsmParam("C", request);
    }

    @Override
    public TsmParamQueryResponse queryTsmParamF0(TsmParamQueryRequest request) {
        return queryTsmParam("F0", request);
    }

    @Override
    public TsmParamQueryResponse queryTsmParamG(TsmParamQueryRequest request) {
        return queryTsmParam("G", request);
    }

    @Override
    public TsmParamQueryResponse queryTsmParamI(TsmParamQueryRequest request) {
        return queryTsmParam("I", request);
    }

    @Override
    public TsmParamQueryResponse queryTsmParamJ(TsmParamQueryRequest request) {
        return queryTsmParam("J", request);
    }

    @Override
    public TsmParamQueryResponse queryTsmParamL(TsmParamQueryRequest request) {
        return queryTsmParam("L", request);
    }

    @Override
    public TsmParamQueryResponse queryTsmParamM(TsmParamQueryRequest request) {
        return queryTsmParam("M", request);
    }

    @Override
    public TsmParamQueryResponse queryTsmParamN0(TsmParamQueryRequest request) {
        return queryTsmParam("N0", request);
    }

    @Override
    public TsmParamQueryResponse queryTsmParamO(TsmParamQueryRequest request) {
        return queryTsmParam("O", request);
    }

    @Override
    public TsmParamQueryResponse queryTsmParamQ(TsmParamQueryRequest request) {
        return queryTsmParam("Q", request);
    }

    @Override
    public TsmParamQueryResponse queryTsmParamY1(TsmParamQueryRequest request) {
        return queryTsmParam("Y1", request);
    }

    @Override
    public ServerAccessBaseResponse reportBalanceToServer(ReportBalanceRequest request) {
        return new ReportBalanceToServerTask(this.mContext, getServerAddress("post.card.balance", getModule())).processTask(request);
    }

    @Override
    public CardServerBaseResponse reportPushInfo(PushInfoReportRequest request) {
        return new PushInfoReportTask(this.mContext, getServerAddress("nfc.report.terminal", getModule())).processTask(request);
    }

    @Override
    public CardServerBaseResponse reportSwipeEvent(ReportSwipeEventRequest request) {
        return new ReportSwipeCardEventTask(this.mContext,
                getServerAddress(ReportSwipeCardEventTask.swipeCardCommand, getModule())).processTask(request);
    }

    @Override
    public CardServerBaseResponse updateDeviceId(UpdateDeviceIdRequest request) {
        return new UpdateDeviceIdTask(this.mContext, getServerAddress(UpdateDeviceIdTask.EXCEPTION_UPDATE_DEVICE_ID, getModule())).processTask(request);
    }
}
