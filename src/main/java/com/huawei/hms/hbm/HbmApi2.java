/*
 * Client entry point that wraps each kind of request in its own task object and hands it to
 * doWrite, inherited from HuaweiApi, which returns a Task yielding an HbmOutBean that pairs the
 * parsed response with an Intent. Both constructors bind the same static API value and a fresh
 * HbmApiOptions; they differ only in the HbmClientBuilder they supply, which decides which
 * connection listeners and HbmCallback reach the built client. Every request method follows the
 * same one-line pattern, so a new request type needs a task class and one method here.
 */
package com.huawei.hms.hbm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.Api;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.hbm.api.bean.req.AgreementReq;
import com.huawei.hms.hbm.api.bean.req.BaseKitRequest;
import com.huawei.hms.hbm.api.bean.req.ChannelReq;
import com.huawei.hms.hbm.api.bean.req.HbmIntent;
import com.huawei.hms.hbm.api.bean.req.KitInfoReq;
import com.huawei.hms.hbm.api.bean.req.MessageReq;
import com.huawei.hms.hbm.api.bean.req.NotifyManagerReq;
import com.huawei.hms.hbm.api.bean.req.PubInfoReq;
import com.huawei.hms.hbm.api.bean.req.RelationReq;
import com.huawei.hms.hbm.api.bean.req.SwitchReq;
import com.huawei.hms.hbm.api.bean.rsp.AgreementRsp;
import com.huawei.hms.hbm.api.bean.rsp.BaseKitResponse;
import com.huawei.hms.hbm.api.bean.rsp.ChannelRsp;
import com.huawei.hms.hbm.api.bean.rsp.KitInfoRsp;
import com.huawei.hms.hbm.api.bean.rsp.MessageRsp;
import com.huawei.hms.hbm.api.bean.rsp.PubInfoRsp;
import com.huawei.hms.hbm.api.bean.rsp.RelationRsp;
import com.huawei.hms.hbm.api.bean.rsp.SwitchRsp;

public final class HbmApi2 extends HuaweiApi<HbmApiOptions> {
    /**
     * One static Api value, named "HBM.API", used by both constructors.
     */
    public static final Api<HbmApiOptions> API = new Api<>("HBM.API");

    /**
     * Uses the no-argument builder, so no HbmCallback or extra connection listeners are
     * registered.
     */
    public HbmApi2(Activity activity) {
        super(activity, API, new HbmApiOptions(), new HbmClientBuilder());
    }

    /**
     * The listeners and callback go into the builder, whose ConcurrentLinkedQueue rejects null, so
     * both listeners must be non-null.
     */
    public HbmApi2(Context context, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks, HbmCallback hbmCallback) {
        super(context, API, new HbmApiOptions(), new HbmClientBuilder(onConnectionFailedListener, connectionCallbacks, hbmCallback));
    }

    public Task<HbmOutBean<BaseKitResponse, Intent>> requestBaseKit(BaseKitRequest baseKitRequest) {
        return doWrite(new BaseKitRequestTask(baseKitRequest));
    }

    public Task<HbmOutBean<ChannelRsp, Intent>> requestChannel(ChannelReq channelReq) {
        return doWrite(new ChannelTask(channelReq));
    }

    public Task<HbmOutBean<BaseKitResponse, Intent>> requestHbmIntent(HbmIntent hbmIntent) {
        return doWrite(new HbmIntentTask(hbmIntent));
    }

    public Task<HbmOutBean<KitInfoRsp, Intent>> requestKitInfo(KitInfoReq kitInfoReq) {
        return doWrite(new KitInfoTask(kitInfoReq));
    }

    public Task<HbmOutBean<MessageRsp, Intent>> requestMessage(MessageReq messageReq) {
        return doWrite(new MessageTask(messageReq));
    }

    public Task<HbmOutBean<BaseKitResponse, Intent>> requestNotifyManager(NotifyManagerReq notifyManagerReq) {
        return doWrite(new NotifyManagerTask(notifyManagerReq));
    }

    public Task<HbmOutBean<PubInfoRsp, Intent>> requestPubInfo(PubInfoReq pubInfoReq) {
        return doWrite(new PubInfoTask(pubInfoReq));
    }

    public Task<HbmOutBean<RelationRsp, Intent>> requestRelation(RelationReq relationReq) {
        return doWrite(new RelationTask(relationReq));
    }

    public Task<HbmOutBean<SwitchRsp, Intent>> requestSwitch(SwitchReq switchReq) {
        return doWrite(new SwitchTask(switchReq));
    }

    /**
     * Takes the same BaseKitRequest as requestBaseKit but routes it through BaseKitTask instead of
     * BaseKitRequestTask.
     */
    public Task<HbmOutBean<BaseKitResponse, Intent>> requestBaseKitAlt(BaseKitRequest baseKitRequest) {
        return doWrite(new BaseKitTask(baseKitRequest));
    }

    public Task<HbmOutBean<AgreementRsp, Intent>> requestAgreement(AgreementReq agreementReq) {
        return doWrite(new AgreementTask2(agreementReq));
    }
}
