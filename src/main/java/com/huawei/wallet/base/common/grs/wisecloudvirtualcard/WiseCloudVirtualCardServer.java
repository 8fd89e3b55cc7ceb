/*
 * Serves as a gateway for a set of wallet server calls. Each method resolves an endpoint address,
 * builds the matching task object from the stored Context and that address, and passes the request
 * to processTask, returning whatever response it gives. Most addresses come from
 * AddressNameMgr.getAddressWithAccount, keyed by an interface name plus either the serverUrl field
 * or a fixed server name; three methods use getRestfulAddress with a path instead. The dictionary
 * query can answer from PortDicsManager's local data rather than the network, and deleteRemoteTask
 * may block up to 60 seconds while CfgUrlManager fetches its address.
 */
package com.huawei.wallet.base.common.grs.wisecloudvirtualcard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.DeviceStatusReportTask;
import com.huawei.nfc.carrera.server.card.impl.ReportMktExtraInfoTask;
import com.huawei.nfc.carrera.server.card.impl.ReportOpenCardEventTask;
import com.huawei.nfc.carrera.server.card.impl.SupportHuaweiPayQueryTask;
import com.huawei.nfc.carrera.server.card.impl.UserAgreeTask;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.carrera.server.card.request.DeviceStatusReportRequest;
import com.huawei.nfc.carrera.server.card.request.QuerySupportHuaweiPayRequset;
import com.huawei.nfc.carrera.server.card.request.ReportEventBaseRequest;
import com.huawei.nfc.carrera.server.card.request.ReportMktExtraInfoRequest;
import com.huawei.nfc.carrera.server.card.request.UserAgreeRequest;
import com.huawei.nfc.carrera.server.card.response.QuerySupportHuaweiPayResponse;
import com.huawei.nfc.carrera.server.card.response.ReportMktExtraInfoResponse;
import com.huawei.nfc.carrera.server.hiserverevent.impl.HiServerEventTask;
import com.huawei.nfc.carrera.server.hiserverevent.request.HiServerEventRequest;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.impl.BatchDicsQueryTask;
import com.huawei.server.uniwallet.impl.CardProductInfoQueryTask;
import com.huawei.server.uniwallet.impl.DicsQueryTask;
import com.huawei.server.uniwallet.impl.GetSignatureTask;
import com.huawei.server.uniwallet.impl.GetVertifyCodeTask;
import com.huawei.server.uniwallet.impl.QueryIconConfigTask;
import com.huawei.server.uniwallet.impl.QueryPassTypeStopServiceStatusTask;
import com.huawei.server.uniwallet.impl.ReportLoginStatusTask;
import com.huawei.server.uniwallet.impl.SystemAllRadioFrequencyTask;
import com.huawei.server.uniwallet.impl.SystemRadioFrequencyTask;
import com.huawei.server.uniwallet.impl.UserBusinessConfigTask;
import com.huawei.server.uniwallet.impl.VertifySMSCodeTask;
import com.huawei.server.uniwallet.request.GetSignatureRequest;
import com.huawei.server.uniwallet.request.GetVertifyCodeRequest;
import com.huawei.server.uniwallet.request.QueryBatchDicsRequest;
import com.huawei.server.uniwallet.request.QueryCardProductInfoRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.request.QueryFunIconConfigRequest;
import com.huawei.server.uniwallet.request.QueryPassTypeStopServiceStatusRequest;
import com.huawei.server.uniwallet.request.ReportLoginStatusRequest;
import com.huawei.server.uniwallet.request.SystemRadioFrequencyRequest;
import com.huawei.server.uniwallet.request.UserBusinessConfigRequest;
import com.huawei.server.uniwallet.request.VertifySMSCodeRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.GetSignatureResponse;
import com.huawei.server.uniwallet.response.GetVertifyCodeResponse;
import com.huawei.server.uniwallet.response.QueryCardProductInfoResponse;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.server.uniwallet.response.QueryFunIconConfigResponse;
import com.huawei.server.uniwallet.response.QueryPassTypeStopServiceStatusResponse;
import com.huawei.server.uniwallet.response.SystemAllRadioFrequencyResponse;
import com.huawei.server.uniwallet.response.SystemRadioFrequencyResponse;
import com.huawei.server.uniwallet.response.UserBusinessConfigResponse;
import com.huawei.wallet.base.common.grs.ModuleUtil;
import com.huawei.wallet.base.common.marketing.server.impl.QueryUpInfoTask;
import com.huawei.wallet.base.common.marketing.server.request.QueryUpInfoRequest;
import com.huawei.wallet.base.common.marketing.server.response.QueryUpInfoResponse;
import com.huawei.wallet.base.common.whitename.server.request.WhiteNameListRequest;
import com.huawei.wallet.base.common.whitename.server.response.WhiteNameListResponse;
import com.huawei.wallet.base.common.whitename.server.task.QueryWhiteNameListTask;
import com.huawei.wallet.base.crossdevice.impl.CreateRemoteOperTask;
import com.huawei.wallet.base.crossdevice.impl.DeleteRemoteTask;
import com.huawei.wallet.base.crossdevice.impl.GetNFCCardsTask;
import com.huawei.wallet.base.crossdevice.impl.GetUserDevicesTask;
import com.huawei.wallet.base.crossdevice.impl.LocalPassReportTask;
import com.huawei.wallet.base.crossdevice.impl.QueryRemoteOperTask;
import com.huawei.wallet.base.crossdevice.impl.SetRemoteStatusTask;
import com.huawei.wallet.base.crossdevice.request.CreateRemoteOperRequest;
import com.huawei.wallet.base.crossdevice.request.DeleteRemoteTaskRequest;
import com.huawei.wallet.base.crossdevice.request.LocalPassReportRequest;
import com.huawei.wallet.base.crossdevice.request.QueryRemoteOperRequest;
import com.huawei.wallet.base.crossdevice.request.SetRemoteStatusRequest;
import com.huawei.wallet.base.crossdevice.response.CreateRemoteOperResponse;
import com.huawei.wallet.base.crossdevice.response.GetNFCCardsResponse;
import com.huawei.wallet.base.crossdevice.response.GetUserDevicesResponse;
import com.huawei.wallet.base.crossdevice.response.QueryRemoteOperResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.marketing.MarketingRequest;
import com.huawei.wallet.logic.marketing.MarketingResponse;
import com.huawei.wallet.logic.marketing.MarketingTask;
import com.huawei.wallet.server.dmp.DMPRecommendRequest;
import com.huawei.wallet.server.dmp.DMPRecommendResponse;
import com.huawei.wallet.server.dmp.DMPRecommendTask;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WiseCloudVirtualCardServer implements WiseCloudVirtualCardServerApi {
    /**
     * Sixty seconds, the same span that deleteRemoteTask waits for its address to arrive.
     */
    public static final int TIMEOUT_SECONDS = 60;
    public static final String TAG = "WiseCloudVirtualCardServer";
    /**
     * Dictionary item name under which CfgUrlManager holds the address used by deleteRemoteTask;
     * the same key is used both for the stored read and for the remote refresh.
     */
    public static final String DELETE_REMOTE_TASK_URL_KEY = "deleteRemoteTaskUrl";
    public Context context;
    /**
     * Server name passed to getAddressWithAccount by most methods. The cross-device calls, the
     * local pass reports and the restful calls pass a fixed server name instead, so changing this
     * field does not reroute them.
     */
    public String serverUrl;

    public WiseCloudVirtualCardServer(Context context, String serverUrl) {
        this.context = context;
        // ModuleUtil.valueOrDefault is given "VirtualCard" as its default, the same server name
        // that the cross-device methods pass directly.
        this.serverUrl = ModuleUtil.valueOrDefault(serverUrl, "VirtualCard");
    }

    @Override
    public QuerySupportHuaweiPayResponse querySupportHuaweiPay(QuerySupportHuaweiPayRequset requset) {
        LogC.infoWithFlag(TAG, "querySupportHuaweiPay begin", false);
        // Every getAddressWithAccount call in this class passes null as the third argument; the
        // first argument names the interface and the second picks the server.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("query.huaweipay.usability", this.serverUrl, null, this.context);
        // A fresh task is built for each call, so no task object is shared between requests; the
        // response from processTask is returned as is.
        return new SupportHuaweiPayQueryTask(this.context, url).processTask(requset);
    }

    @Override
    public QueryDicsResponse queryBatchDics(QueryBatchDicsRequest request) {
        LogC.infoWithFlag(TAG, "queryBatchDics begin", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount("get.dics.list", this.serverUrl, null, this.context);
        // Shares its response type with queryDics, so callers read a batch answer through the same
        // QueryDicsResponse fields as a single dictionary answer.
        return new BatchDicsQueryTask(this.context, url).processTask(request);
    }

    @Override
    public QueryDicsResponse queryDics(QueryDicsRequset request) {
        // TLS stays at the task's default here; only a call to queryDicsByFlag with false switches
        // it off.
        return queryDicsByFlag(request, true);
    }

    @Override
    public QueryDicsResponse queryDicsByFlag(QueryDicsRequset request, boolean needTls) {
        // The address is resolved before the local check, even when the answer ends up coming from
        // PortDicsManager and the address goes unused.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("get.dics", this.serverUrl, null, this.context);
        // Called before shouldInterceptDicRequest so that the interception decision is made only
        // after awaitBatchQuery has returned for this request.
        PortDicsManager.getInstance(this.context).awaitBatchQuery(request);
        // The server is asked when the caller forces the query or when PortDicsManager declines to
        // intercept the dictionary and item name pair. For example, forceQuery true goes to the
        // network even if the pair is held locally.
        if (request.isForceQuery() || !PortDicsManager.getInstance(this.context).shouldInterceptDicRequest(request.getDicName(), request.getItemName())) {
            DicsQueryTask task = new DicsQueryTask(this.context, url);
            // setNeedTls is called only to turn TLS off; with needTls true the task keeps whatever
            // setting it was built with.
            if (!needTls) {
                task.setNeedTls(false);
            }
            return task.processTask(request);
        }
        // Answer from the locally held dictionary instead of the server
        QueryDicsResponse queryDicsResponse = new QueryDicsResponse();
        // A locally built answer always carries returnCode 0, so callers cannot tell it apart from
        // a successful server reply by its code alone.
        queryDicsResponse.returnCode = 0;
        queryDicsResponse.dicItems = PortDicsManager.getInstance(this.context).getDicList(request.getDicName(), request.getItemName());
        return queryDicsResponse;
    }

    @Override
    public GetVertifyCodeResponse getVertifyCode(GetVertifyCodeRequest request) {
        LogC.infoWithFlag(TAG, "getVertifyCodeSync begin.", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount("get.vertify.code", this.serverUrl, null, this.context);
        return new GetVertifyCodeTask(this.context, url).processTask(request);
    }

    @Override
    public GetVertifyCodeResponse vertifySmsCode(VertifySMSCodeRequest request) {
        LogC.infoWithFlag(TAG, "vertifySMSCodeSync begin.", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount("verify.sms.code", this.serverUrl, null, this.context);
        return new VertifySMSCodeTask(this.context, url).processTask(request);
    }

    @Override
    public SystemAllRadioFrequencyResponse querySystemAllRadioFrequency(SystemRadioFrequencyRequest request) {
        // Uses a restful path on the "WALLETPASSCOMMON" server rather than an interface key, so
        // serverUrl has no effect here. The service token flag is set on the caller's own request
        // object before sending.
        String url = AddressNameMgr.getInstance().getRestfulAddress("api/v1/client/queryRadioData", "WALLETPASSCOMMON", null, this.context);
        HttpConnTask<SystemAllRadioFrequencyResponse, SystemRadioFrequencyRequest> task = new SystemAllRadioFrequencyTask(this.context, url);
        request.setIsNeedServiceTokenAuth(true);
        return task.processTask(request);
    }

    /**
     * Returns the card-package CardServerBaseResponse, not the uniwallet type imported for other
     * methods; the two share a simple name, hence the fully qualified return type.
     */
    @Override
    public com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse reportDeviceStatus(DeviceStatusReportRequest request) {
        LogC.infoWithFlag(TAG, "reportRepairStatus begin.", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount("device.claimmiss", this.serverUrl, null, this.context);
        return new DeviceStatusReportTask(this.context, url).processTask(request);
    }

    @Override
    public GetSignatureResponse getSignature(GetSignatureRequest request) {
        LogC.infoWithFlag(TAG, "getSignature begin", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount("nfc.get.sinature", this.serverUrl, null, this.context);
        return new GetSignatureTask(this.context, url).processTask(request);
    }

    @Override
    public QueryCardProductInfoResponse queryCardProductInfo(QueryCardProductInfoRequest request) {
        LogC.infoWithFlag(TAG, "getProducts begin", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount("nfc.get.products", this.serverUrl, null, this.context);
        return new CardProductInfoQueryTask(this.context, url).processTask(request);
    }

    @Override
    public QueryFunIconConfigResponse queryFunIconConfig(QueryFunIconConfigRequest request) {
        LogC.infoWithFlag(TAG, "querySupportHuaweiPay begin", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount("nfc.get.function.config", this.serverUrl, null, this.context);
        return new QueryIconConfigTask(this.context, url).processTask(request);
    }

    @Override
    public UserBusinessConfigResponse queryUserBusinessConfig(UserBusinessConfigRequest request, String cfgUrl) {
        LogC.infoWithFlag(TAG, "userBusinessConfigGetSync begin.", false);
        // Unlike the other methods, the interface key comes from the caller. cfgUrl is both
        // resolved into the address and handed to the task, so the task receives the key as well
        // as the address built from it.
        String url = AddressNameMgr.getInstance().getAddressWithAccount(cfgUrl, this.serverUrl, null, this.context);
        return new UserBusinessConfigTask(this.context, url, cfgUrl).processTask(request);
    }

    @Override
    public com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse reportHiServerEvent(HiServerEventRequest request) {
        LogC.infoWithFlag(TAG, "hiServerEvent begin", false);
        // The address key is "post.client.commondata", resolved on the serverUrl server like the
        // card and marketing reports.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("post.client.commondata", this.serverUrl, null, this.context);
        return new HiServerEventTask(this.context, url).processTask(request);
    }

    @Override
    public CardServerBaseResponse queryCardStatus(int cardStatus) {
        // Builds the request itself from the int, which is sent as the status field of a
        // ReportLoginStatusRequest to the reportLoginStatus path on the "VirtualCard" server.
        String url = AddressNameMgr.getInstance().getRestfulAddress("api/v1/client/reportLoginStatus", "VirtualCard", null, this.context);
        HttpConnTask<CardServerBaseResponse, ReportLoginStatusRequest> task = new ReportLoginStatusTask(this.context, url);
        ReportLoginStatusRequest request = new ReportLoginStatusRequest();
        request.setStatus(cardStatus);
        CardServerBaseResponse response = task.processTask(request);
        StringBuilder append = new StringBuilder().append("reportLoginStatus cardServerBaseResponse.returnCode： ");
        // The return code is logged at info level, then the response goes back to the caller
        // unchanged.
        LogC.info(TAG, append.append(response.returnCode).toString());
        return response;
    }

    @Override
    public com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse setRemoteStatus(SetRemoteStatusRequest request) {
        LogC.debugWithFlag(TAG, "[crossDevice]setRemoteStaus", false);
        // Cross-device calls name the "VirtualCard" server directly instead of serverUrl, so they
        // keep that server even when the constructor received another name.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("set.remote.oper.task.status", "VirtualCard", null, this.context);
        return new SetRemoteStatusTask(this.context, url).processTask(request);
    }

    @Override
    public QueryRemoteOperResponse queryRemoteOper(int operFlag) {
        LogC.debugWithFlag(TAG, "[crossDevice]queryRemoteOper", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount("query.remote.oper.tasks", "VirtualCard", null, this.context);
        // This task is typed with the card-package HttpConnTask, a different generic base from the
        // uniwallet HttpConnTask used by the restful methods.
        com.huawei.nfc.carrera.server.card.impl.HttpConnTask<QueryRemoteOperResponse, QueryRemoteOperRequest> task = new QueryRemoteOperTask(this.context, url);
        QueryRemoteOperRequest request = new QueryRemoteOperRequest();
        // operFlag is the only field the method sets; every other request field keeps what the
        // QueryRemoteOperRequest constructor gave it.
        request.setOperFlag(operFlag);
        return task.processTask(request);
    }

    @Override
    public GetUserDevicesResponse getUserDevices() {
        LogC.debugWithFlag(TAG, "[crossDevice]getUserDevices", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount("get.user.nfc.devices", "VirtualCard", null, this.context);
        // Sends a plain CardServerBaseRequest with nothing set, as the call takes no input from
        // the caller; getNfcCards below does the same.
        return new GetUserDevicesTask(this.context, url).processTask(new CardServerBaseRequest());
    }

    @Override
    public GetNFCCardsResponse getNfcCards() {
        LogC.debugWithFlag(TAG, "[crossDevice]getNFCCards", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount("get.user.nfc.cards", "VirtualCard", null, this.context);
        return new GetNFCCardsTask(this.context, url).processTask(new CardServerBaseRequest());
    }

    @Override
    public SystemRadioFrequencyResponse querySystemRadioFrequency(SystemRadioFrequencyRequest requset) {
        LogC.infoWithFlag(TAG, "querySystemRadioData begin", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount("query.wallet.radio", "VirtualCard", null, this.context);
        com.huawei.nfc.carrera.server.card.impl.HttpConnTask<SystemRadioFrequencyResponse, SystemRadioFrequencyRequest> task = new SystemRadioFrequencyTask(this.context, url);
        // Sets the same service token flag as querySystemAllRadioFrequency, but goes through an
        // interface key on the "VirtualCard" server with a different task and response type.
        requset.setIsNeedServiceTokenAuth(true);
        return task.processTask(requset);
    }

    @Override
    public com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse queryCardOperation(String seNumber, String aid, int operFlag) {
        // Passes false for the last flag, so the device serial number is included in the report.
        return queryCardOperationWithFlag(seNumber, aid, operFlag, false);
    }

    @Override
    public DMPRecommendResponse getDmpRecommend() {
        LogC.debugWithFlag(TAG, "[crossDevice]queryRemoteDMP", false);
        // Resolves the same "query.remote.oper.tasks" key as queryRemoteOper, but a
        // DMPRecommendTask with an empty DMPRecommendRequest carries out the exchange.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("query.remote.oper.tasks", "VirtualCard", null, this.context);
        return new DMPRecommendTask(this.context, url).processTask(new DMPRecommendRequest());
    }

    @Override
    public CardServerBaseResponse deleteRemoteTask(DeleteRemoteTaskRequest request) {
        LogC.debugWithFlag(TAG, "[crossDevice]setRemoteStaus", false);
        // Reads the stored address first; the remote lookup below runs only when
        // StringUtil.isEmpty(url, true) holds for that value.
        String url = CfgUrlManager.getInstance(this.context).queryDicItemFromSp(DELETE_REMOTE_TASK_URL_KEY);
        if (StringUtil.isEmpty(url, true)) {
            LogC.info(TAG, "get url is null, query it again");
            // Request the url and wait until the callback stores it or the timeout passes
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // The callback only counts the latch down; the method then rereads the address from
            // storage instead of using the value handed to the callback.
            CfgUrlManager.getInstance(this.context).queryDicItem(DELETE_REMOTE_TASK_URL_KEY, queriedUrl -> countDownLatch(countDownLatch, queriedUrl));
            try {
                // await returns true when the callback ran and false after the 60-second timeout;
                // either way the method goes on, logging only that result.
                LogC.info(TAG, "countDownLatch finish = " + countDownLatch.await(60L, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                // On interruption the wait ends early and the method continues to the reread
                // below.
                LogC.info(TAG, "countDown wait interrupt");
            }
            // Reread after the wait, whether it finished, timed out or was interrupted.
            url = CfgUrlManager.getInstance(this.context).queryDicItemFromSp(DELETE_REMOTE_TASK_URL_KEY);
        }
        // The client query string from AddressNameMgr.getClientQuery is appended to the stored
        // address to form the task's address.
        return new DeleteRemoteTask(this.context, url + AddressNameMgr.getClientQuery()).processTask(request);
    }

    /**
     * Target of the lambda above; it counts the given latch down once, and since that latch starts
     * at 1, a single call releases the waiting thread.
     */
    public static void countDownLatch(CountDownLatch countDownLatch, String url) {
        countDownLatch.countDown();
    }

    @Override
    public WhiteNameListResponse queryWhiteNameList(WhiteNameListRequest request) {
        LogC.infoWithFlag(TAG, "checkUrlInWhiteNameList begin", false);
        // Asks the "is.in.whitelist" interface on the serverUrl server, passing the caller's
        // request through unchanged.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("is.in.whitelist", this.serverUrl, null, this.context);
        return new QueryWhiteNameListTask(this.context, url).processTask(request);
    }

    @Override
    public MarketingResponse requestMarketing(MarketingRequest request) {
        LogC.infoWithFlag(TAG, "getActivity begin.", false);
        // Resolves "get.activeorlogin.activity" on the serverUrl server and hands the request to
        // MarketingTask.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("get.activeorlogin.activity", this.serverUrl, null, this.context);
        return new MarketingTask(this.context, url).processTask(request);
    }

    @Override
    public ReportMktExtraInfoResponse reportMktExtraInfo(ReportMktExtraInfoRequest request) {
        LogC.infoWithFlag(TAG, "reportMarketExtraInfo begin.", false);
        // Resolves "report.mkt.extraInfo" on the serverUrl server; the response type is the
        // card-package ReportMktExtraInfoResponse.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("report.mkt.extraInfo", this.serverUrl, null, this.context);
        return new ReportMktExtraInfoTask(this.context, url).processTask(request);
    }

    @Override
    public QueryUpInfoResponse queryUpInfo(QueryUpInfoRequest request) {
        LogC.infoWithFlag(TAG, "reportOpenCardEvent begin", false);
        // Resolves "query.up.info" on the serverUrl server and hands the request to
        // QueryUpInfoTask.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("query.up.info", this.serverUrl, null, this.context);
        return new QueryUpInfoTask(this.context, url).processTask(request);
    }

    @Override
    public com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse reportOpenCardEvent(ReportEventBaseRequest request) {
        LogC.infoWithFlag(TAG, "reportOpenCardEvent begin", false);
        // Resolves "post.event.cardenroll" on the serverUrl server and hands the request to
        // ReportOpenCardEventTask.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("post.event.cardenroll", this.serverUrl, null, this.context);
        return new ReportOpenCardEventTask(this.context, url).processTask(request);
    }

    @Override
    public com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse userAgree(UserAgreeRequest request) {
        LogC.infoWithFlag(TAG, "userAgree begin.", false);
        // Resolves "user.agreement" on the serverUrl server and hands the request to
        // UserAgreeTask.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("user.agreement", this.serverUrl, null, this.context);
        return new UserAgreeTask(this.context, url).processTask(request);
    }

    @Override
    public CreateRemoteOperResponse createRemoteOper(CreateRemoteOperRequest request) {
        LogC.debugWithFlag(TAG, "[crossDevice]createRemoteOper", false);
        // Like setRemoteStatus and queryRemoteOper, this cross-device call targets the
        // "VirtualCard" server directly.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("create.remote.oper.task", "VirtualCard", null, this.context);
        return new CreateRemoteOperTask(this.context, url).processTask(request);
    }

    @Override
    public QueryPassTypeStopServiceStatusResponse queryPassTypeStopServiceStatus(QueryPassTypeStopServiceStatusRequest request) {
        // Restful path on the "WalletTrusteeship" server; the caller's request is marked for
        // service token auth before it is sent.
        String url = AddressNameMgr.getInstance().getRestfulAddress("api/v1/client/queryStopServiceState", "WalletTrusteeship", null, this.context);
        HttpConnTask<QueryPassTypeStopServiceStatusResponse, QueryPassTypeStopServiceStatusRequest> task = new QueryPassTypeStopServiceStatusTask(this.context, url);
        request.setIsNeedServiceTokenAuth(true);
        return task.processTask(request);
    }

    @Override
    public com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse queryCardOperationWithFlag(String seNumber, String passNumber, int operFlag, boolean jumpDeviceSNump) {
        LogC.debugWithFlag(TAG, "Locale Pass Card Oper Report", false);
        // Shares the "report.local.pass.oper" key and "WalletTrusteeship" server with
        // reportLocalCardOper below.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("report.local.pass.oper", "WalletTrusteeship", null, this.context);
        com.huawei.nfc.carrera.server.card.impl.HttpConnTask<com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse, LocalPassReportRequest> task = new LocalPassReportTask(this.context, url);
        // The first constructor argument is the seNumber here but a passType in
        // reportLocalCardOper, so the same request slot carries different values depending on the
        // entry point.
        LocalPassReportRequest request = new LocalPassReportRequest(seNumber, passNumber);
        request.setOperFlag(operFlag);
        // The device id source depends on getDeviceIdType: for "VUDID" the id comes from getVudid
        // and the type is that same string; otherwise getDeviceId and getDeviceType supply both.
        String deviceType = PhoneDeviceUtil.getDeviceIdType(this.context);
        // TextUtils.equals treats two nulls as equal and a null against a string as unequal, so a
        // null device id type falls into the else branch.
        if (TextUtils.equals("VUDID", deviceType)) {
            request.setDeviceId(PhoneDeviceUtil.getVudid(this.context));
            request.setDeviceType(deviceType);
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(this.context));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(this.context));
        }
        // A jumpDeviceSNump of true leaves the serial number unset; queryCardOperation always
        // passes false, so it always sends one.
        if (!jumpDeviceSNump) {
            request.setSn(PhoneDeviceUtil.getSerialNumber());
        }
        return task.processTask(request);
    }

    // Other names under which callers use these requests.
    public DMPRecommendResponse queryRecommend() {
        // These aliases only delegate, so any change to the target method applies to them too;
        // queryRecommend and queryDmpRecommend both end in getDmpRecommend.
        return getDmpRecommend();
    }

    public DMPRecommendResponse queryDmpRecommend() {
        return getDmpRecommend();
    }

    public GetVertifyCodeResponse getVerifyCode(GetVertifyCodeRequest request) {
        return getVertifyCode(request);
    }

    public GetVertifyCodeResponse verifySmsCode(VertifySMSCodeRequest request) {
        return vertifySmsCode(request);
    }

    public UserBusinessConfigResponse sendRequest(UserBusinessConfigRequest request, String cfgUrl) {
        // Same as queryUserBusinessConfig, including the caller-chosen interface key that is also
        // passed to the task.
        return queryUserBusinessConfig(request, cfgUrl);
    }

    // The local pass report with the device id the caller resolved.
    public com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse reportLocalCardOper(String passType,
        String passNumber, int operFlag, String deviceId) {
        // Same endpoint and task type as queryCardOperationWithFlag, but the device id comes from
        // the caller and the serial number is always set.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("report.local.pass.oper", "WalletTrusteeship", null, this.context);
        LocalPassReportRequest request = new LocalPassReportRequest(passType, passNumber);
        request.setOperFlag(operFlag);
        request.setDeviceId(deviceId);
        // The type always comes from getDeviceType here; the VUDID branch of
        // queryCardOperationWithFlag is not applied to the caller's id.
        request.setDeviceType(PhoneDeviceUtil.getDeviceType(this.context));
        request.setSn(PhoneDeviceUtil.getSerialNumber());
        return new LocalPassReportTask(this.context, url).processTask(request);
    }
}
