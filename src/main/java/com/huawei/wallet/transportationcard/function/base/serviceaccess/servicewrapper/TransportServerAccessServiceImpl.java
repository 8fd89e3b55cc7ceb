/*
 * Connects the transport-card client API to the card-service server. Each public operation turns a
 * client request into a server request, sends it through cardServer or the serverApi proxy, and
 * maps the reply onto a client response; applyServerResult translates failing return codes. When a
 * reply carries APDUs, executeCommand runs them on the secure element through apduService under
 * the shared OMA lock, sends the card's answers back with applyAPDU, and repeats until the server
 * sends none, optionally leaving the channel open in cachedChannelId for a later call. Instances
 * are cached per key in two static maps, one bound to the contactless APDU manager and one to the
 * OMA manager. Recharge, cloud transfer-in, transfer-out by mode and card refund then call
 * checkOrderResult, which can replace the result code left by the exchange.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.servicewrapper;

import android.content.Context;
import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.contactless.ContactlessApduManager;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.appletcardinfo.AppletInfoApiFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.ApduCommandList;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.QueryRefundOrders;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.CutoverInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.IssueAmount;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.RechargeAmount;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAComponent;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.PollingOperate;
import com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi;
import com.huawei.nfc.carrera.server.card.ServerApiInvocationHandler;
import com.huawei.nfc.carrera.server.card.exception.PollTimeOutException;
import com.huawei.nfc.carrera.server.card.model.AutoRefundOrder;
import com.huawei.nfc.carrera.server.card.model.Component;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.model.ServerAccessApplyOrder;
import com.huawei.nfc.carrera.server.card.model.ServerAccessCutoverInfo;
import com.huawei.nfc.carrera.server.card.model.ServerAccessIssueAmount;
import com.huawei.nfc.carrera.server.card.model.ServerAccessRechargeAmount;
import com.huawei.nfc.carrera.server.card.request.ServerAccessApplyAPDURequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessQueryOrderResultRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessApplyAPDUResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessQueryOrderResultResponse;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.TransportCommonCardServerApi;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.EntrustPrepayRecordLogVo;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.ServerAccessQueryOrder;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.ServerAccessQueryRefundOrders;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ActivatedRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ApplyOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.BuyProductRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.CloudTransferInRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetInitRechargeCmdRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetPhysicalcardConfigRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryAmountRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryAutoRefundOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryHwPayPaymentTypeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryIssuerComponentListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RechargeContactlessRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RefundCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RefundRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SAQueryAutoRefundOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SAQueryIssuerComponentListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessActivatedRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessCloudTransferInRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessQueryAmountRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessQueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessRechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessRefundCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessRefundRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessTransferOutRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.TransferOutRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.TransportServerApplyOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ActivatedResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ApplyOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.BuyProductResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.CloudTransferInResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetInitRechargeCmdResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetPhysicalcardConfigResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryAmountResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryAutoRefundOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryDubaiAmountResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryHwPayPaymentTypeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryIssuerComponentListResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRefundOrdersResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RechargeContactlessResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RechargeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RefundCardResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RefundResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SAQueryAutoRefundOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SAQueryIssuerComponentListResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessActivatedResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessCloudTransferInResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessQueryAmountResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessQueryOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessQueryRefundOrdersResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessRechargeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessRefundCardResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessRefundResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessTransferOutResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.TransferOutResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.TransportServerApplyOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.coupon.runnable.QueryCouponInfoRunnable;
import com.huawei.wallet.transportationcard.function.sp.TransportPreferences;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each instance owns its own cardServer and serverApi proxy and picks one APDU manager at
 * construction. APDU exchanges from every instance synchronize on
 * IAPDUService.OMA_ACCESS_SYNC_LOCK, an interface constant and so one object per process, so
 * exchanges started through different cached instances run one at a time. The per-instance fields
 * apduError, cachedChannelId and waiting carry state between helper calls inside one exchange and,
 * for cachedChannelId, between separate operations.
 */
public class TransportServerAccessServiceImpl implements TransportServerAccessService {
    /**
     * Fallback for an empty or null key in both factories. It also selects the two-argument
     * constructor, so the default instances build their TransportCommonCardServer without a key,
     * while every other key is passed into the card server.
     */
    public static final String DEFAULT_KEY = "Default";
    public static final String TAG = "TransportServerAccessSe";
    /**
     * Map key that executeWithRetry reads through needRetryExecute. Retries of a failed first
     * select happen only when the map holds EXECUTE_KEY mapped to CARE_OPEN_CHANNEL_RESULT, and of
     * the callers in this class only doRecharge puts that pair.
     */
    public static final String EXECUTE_KEY = "executeKey";
    public static final String CARE_OPEN_CHANNEL_RESULT = "careOpenChannelResult";
    /**
     * Event name that setOpenChannelFail reports, with the same text it logs, each time a response
     * is marked with the channel-failure code 4310.
     */
    public static final String OPEN_CHANNEL_FAIL_EVENT = "open_channel_fail_fdw";
    /**
     * Map key whose value reportRetryResult copies into the analytics scene as the order id;
     * doRecharge fills it from the recharge request.
     */
    public static final String ORDER_ID_KEY = "orderIdKey";
    /**
     * Map key that turns on the SSD counter lookup in getSsdCounterValue when its value is
     * non-blank. buyProduct and refundCardWithMode set it to "1"; other callers leave it out, so
     * their apply-APDU requests carry an empty counter.
     */
    public static final String SSD_COUNTER_KEY = "ssdCounter";
    /**
     * Per-key instance caches guarded by SERVICE_LOCK; this class only adds to them. The same key
     * in the OMA map and in the contactless map yields two distinct instances, each bound to a
     * different apduService.
     */
    public static final Map<String, TransportServerAccessService> OMA_SERVICES = new HashMap<>();
    public static final Map<String, TransportServerAccessService> CONTACTLESS_SERVICES = new HashMap<>();
    /**
     * Zero-length array used only as the monitor around lookups and inserts in both cache maps, so
     * that two threads asking for one key get the same instance.
     */
    public static final byte[] SERVICE_LOCK = new byte[0];
    /**
     * Monitor for waitForTime. waiting is set and cleared only inside that method, while the lock
     * is held.
     */
    public static final Object WAIT_LOCK = new Object();
    public volatile boolean waiting = true;
    public Context context = null;
    public TransportCommonCardServer cardServer = null;
    /**
     * Text describing the last APDU of the current round, built by buildExecuteResultDesc.
     * executeCommand resets it to an empty string at the start of every round, and it is copied
     * into the response on channel failure or on a failed apply-APDU reply.
     */
    public String apduError = "";
    /**
     * Set once in the constructor: ContactlessApduManager when z is true, otherwise
     * OmaApduManager. Every APDU list runs through it in executeApdus, and executeCommand closes
     * channels through it.
     */
    public IAPDUService apduService = null;
    /**
     * Channel left open by the last executeCommand that succeeded and was told not to close.
     * buyProduct and transferOutWithMode start from it instead of a fresh ChannelID;
     * executeCommand sets it back to null whenever it closes the channel.
     */
    public ChannelID cachedChannelId = null;
    /**
     * Handler behind serverApi. Calls made through serverApi go to this handler, which was built
     * with cardServer; calls on cardServer itself bypass it. That split is why only the serverApi
     * callers here catch PollTimeOutException.
     */
    public final ServerApiInvocationHandler invocationHandler;
    public final TransportCommonCardServerApi serverApi;

    /**
     * Takes the application context from the given one, so a cached instance does not keep the
     * caller's context object reachable. A null context would fail on the first line; the
     * factories only construct when context is non-null.
     */
    public TransportServerAccessServiceImpl(Context context, boolean z) {
        this.context = context.getApplicationContext();
        this.cardServer = new TransportCommonCardServer(this.context);
        this.invocationHandler = new ServerApiInvocationHandler(this.context, this.cardServer);
        // The proxy implements the interfaces that cardServer's own class declares directly, and
        // it is cast to TransportCommonCardServerApi. The cast succeeds only if that interface is
        // among them; otherwise construction throws ClassCastException.
        this.serverApi = (TransportCommonCardServerApi) Proxy.newProxyInstance(this.cardServer.getClass().getClassLoader(), this.cardServer.getClass().getInterfaces(), this.invocationHandler);
        if (z) {
            this.apduService = ContactlessApduManager.getInstance();
        } else {
            this.apduService = OmaApduManager.getInstance(this.context);
        }
    }

    /**
     * Same wiring as the two-argument constructor, except that str is handed to
     * TransportCommonCardServer. The factories use this form for every key other than DEFAULT_KEY.
     */
    public TransportServerAccessServiceImpl(Context context, boolean z, String str) {
        this.context = context.getApplicationContext();
        this.cardServer = new TransportCommonCardServer(this.context, str);
        this.invocationHandler = new ServerApiInvocationHandler(this.context, this.cardServer);
        this.serverApi = (TransportCommonCardServerApi) Proxy.newProxyInstance(this.cardServer.getClass().getClassLoader(), this.cardServer.getClass().getInterfaces(), this.invocationHandler);
        if (z) {
            this.apduService = ContactlessApduManager.getInstance();
        } else {
            this.apduService = OmaApduManager.getInstance(this.context);
        }
    }

    public static TransportServerAccessService getDefaultContactlessService(Context context) {
        return getContactlessService(context, DEFAULT_KEY);
    }

    /**
     * Returns the contactless-bound instance cached under str, creating it on first use inside
     * SERVICE_LOCK. An empty key becomes DEFAULT_KEY. If nothing is cached and context is null,
     * nothing is created or stored and null is returned; for example, getContactlessService(null,
     * "x") yields null until some call with a context has created the "x" entry.
     */
    public static TransportServerAccessService getContactlessService(Context context, String str) {
        TransportServerAccessService transportServerAccessService;
        if (TextUtils.isEmpty(str)) {
            str = DEFAULT_KEY;
        }
        synchronized (SERVICE_LOCK) {
            transportServerAccessService = CONTACTLESS_SERVICES.get(str);
            if (transportServerAccessService == null && context != null) {
                if (DEFAULT_KEY.equals(str)) {
                    transportServerAccessService = new TransportServerAccessServiceImpl(context, true);
                } else {
                    transportServerAccessService = new TransportServerAccessServiceImpl(context, true, str);
                }
                CONTACTLESS_SERVICES.put(str, transportServerAccessService);
            }
        }
        return transportServerAccessService;
    }

    /** The OMA service for this key (see getOmaService); every instance there is of this class. */
    public static TransportServerAccessServiceImpl getInstance(Context context, String key) {
        return (TransportServerAccessServiceImpl) getOmaService(context, key);
    }

    public static TransportServerAccessService getDefaultOmaService(Context context) {
        return getOmaService(context, DEFAULT_KEY);
    }

    /**
     * OMA counterpart of getContactlessService, with the same key fallback, locking and null
     * result when nothing is cached and context is null. getInstance depends on every entry here
     * being a TransportServerAccessServiceImpl, which holds because only this method inserts into
     * OMA_SERVICES within the class.
     */
    public static TransportServerAccessService getOmaService(Context context, String str) {
        TransportServerAccessService transportServerAccessService;
        if (TextUtils.isEmpty(str)) {
            str = DEFAULT_KEY;
        }
        synchronized (SERVICE_LOCK) {
            transportServerAccessService = OMA_SERVICES.get(str);
            if (transportServerAccessService == null && context != null) {
                if (DEFAULT_KEY.equals(str)) {
                    transportServerAccessService = new TransportServerAccessServiceImpl(context, false);
                } else {
                    transportServerAccessService = new TransportServerAccessServiceImpl(context, false, str);
                }
                OMA_SERVICES.put(str, transportServerAccessService);
            }
        }
        return transportServerAccessService;
    }

    /**
     * Used as the removeIf predicate in queryRefundOrders: returning true drops the record, so any
     * record whose status change reason is not "5" is removed from the prepay logs.
     */
    public static boolean shouldRemoveRecord(EntrustPrepayRecordLogVo entrustPrepayRecordLogVo) {
        // 只保留状态变更原因为 "5" 的记录
        return !StringUtil.isEqual("5", entrustPrepayRecordLogVo.getStatusChangeReason());
    }

    /**
     * Acts only when the APDU task ended with code 4002. It then sets standard code "25" and
     * stores, as the local APDU result code, what mapSwToResultCode makes of the last executed
     * command and its status word. setApplyApduFail calls it after setting "23", so this step can
     * overwrite that standard code.
     */
    public final void applyLocalApduResult(BaseResponse baseResponse, TaskResult<ChannelID> taskResult) {
        if (taskResult.getResultCode() == 4002) {
            baseResponse.setStandardCode("25");
            baseResponse.setLocalApduResultCode(mapSwToResultCode(taskResult.getLastCommand().getApdu(), taskResult.getLastCommand().getSw()));
        }
    }

    /**
     * All conditions must hold for another attempt: the exchange failed, the card database counts
     * exactly one card for the map's issuer id with "flowMode", the map carries EXECUTE_KEY with
     * CARE_OPEN_CHANNEL_RESULT, and the first command is non-blank, starts with "00A40400"
     * ignoring case, and got no response data. A failure after the first command was answered
     * therefore never triggers a retry.
     */
    public final boolean needRetryExecute(TaskResult<ChannelID> taskResult, Map<String, String> map, List<ApduCommand> list) {
        // 首条指令为选择指令且没有响应时重试
        return taskResult.getResultCode() != 0
                && WalletCardInfoDBManager.getInstance(this.context).getCardCount(map.get("issuerid"), "flowMode") == 1
                && CARE_OPEN_CHANNEL_RESULT.equals(map.get(EXECUTE_KEY))
                && !StringUtil.isEmpty(list.get(0).getApdu(), true)
                && list.get(0).getApdu().toUpperCase(Locale.getDefault()).startsWith("00A40400")
                && StringUtil.isEmpty(list.get(0).getRapdu(), true);
    }

    /**
     * Returns -1 only when the command str starts with "00200000" and the status word is exactly
     * "6983". Every other pair, including a different command with the same status word, gives 0.
     * The status word is logged in every case.
     */
    public final int mapSwToResultCode(String str, String sw) {
        LogC.info(TAG, "sw is :" + sw);
        if (!str.startsWith("00200000")) {
            return 0;
        }
        if ("6983".equals(sw)) {
            return -1;
        }
        return 0;
    }

    /**
     * Marks the response with result code 4310 and standard code "32", copies the current
     * apduError, and builds a description such as "open channel fail.RechargeResponse, OMA open
     * result : <task message>". executeCommand stops its loop when it sees 4310, and
     * queryOrderResult can also set that code.
     */
    public final void setOpenChannelFail(BaseResponse baseResponse, TaskResult<ChannelID> taskResult) {
        baseResponse.setResultCode(4310);
        String simpleName = baseResponse.getClass().getSimpleName();
        String msg = taskResult.getMsg();
        baseResponse.setApduError(this.apduError);
        baseResponse.setStandardCode("32");
        baseResponse.setResultDesc("open channel fail." + simpleName + ", OMA open result : " + msg);
        String str = "ServerAccessServiceImpl " + baseResponse.getResultDesc();
        LogC.info(TAG, str);
        BaseHianalyticsUtil.reportEvent(OPEN_CHANNEL_FAIL_EVENT, str);
    }

    /**
     * Asks the server for the order outcome only when the issuer needs an order query (as in
     * ServerAccessServiceImpl.handleOrderNotifyResult) or the issuer id is "t_sh_01". The query carries the request's order id and recharge scene. Its
     * result overwrites the result code left by the APDU exchange.
     */
    public final void checkOrderResult(BaseResponse baseResponse, BaseRequest baseRequest) {
        if (Router.getCardAndIssuerInfoCache(this.context).getIssuerInfo(baseRequest.getIssuerId()).isNeedQueryOrderResult(this.context) || baseRequest.getIssuerId().equals("t_sh_01")) {
            ServerAccessQueryOrderResultRequest serverAccessQueryOrderResultRequest = new ServerAccessQueryOrderResultRequest(baseRequest.getAppletAid(), baseRequest.getSeChipManuFacturer(), baseRequest.getDeviceModel(), baseRequest.getCplc(), baseRequest.getIssuerId());
            serverAccessQueryOrderResultRequest.setOrderId(baseRequest.getOrderId());
            // BaseRequest carries the recharge scene as appVersion, as ServerAccessServiceImpl reads it.
            String rechargeScene = baseRequest.getAppVersion();
            serverAccessQueryOrderResultRequest.setRechargeScene(rechargeScene);
            // "1" 为应用内充值，不查询订单结果
            if (!TextUtils.isEmpty(rechargeScene) && "1".equals(rechargeScene)) {
                LogC.info(TAG, "ServerAccessServiceImpl deleteOrderResult in_app recharge");
                return;
            }
            // Reached only for scenes other than in-app recharge. queryOrderResult may replace the
            // result code the APDU exchange left; for example, a successful exchange (0) becomes
            // 4306 when the server reports order result 1.
            queryOrderResult(baseResponse, baseRequest, serverAccessQueryOrderResultRequest);
        }
    }

    /**
     * Runs when the server rejects the uploaded APDU results. Standard code "23" is set first,
     * then applyServerResult maps the server's return code, then applyLocalApduResult may switch
     * the standard code to "25". The final description joins the server's text, the response class
     * name and the local task message.
     */
    public final void setApplyApduFail(BaseResponse baseResponse, TaskResult<ChannelID> taskResult, ServerAccessApplyAPDUResponse serverAccessApplyAPDUResponse) {
        baseResponse.setStandardCode("23");
        applyServerResult(serverAccessApplyAPDUResponse, baseResponse);
        applyLocalApduResult(baseResponse, taskResult);
        String resultDesc = serverAccessApplyAPDUResponse.getResultDesc();
        String simpleName = baseResponse.getClass().getSimpleName();
        String msg = taskResult.getMsg();
        baseResponse.setApduError(this.apduError);
        baseResponse.setErrorInfo(serverAccessApplyAPDUResponse.getErrorInfo());
        baseResponse.setResultDesc(resultDesc + simpleName + ", OMA result : " + msg);
    }

    /**
     * Runs after each accepted apply-APDU round: it records award info, copies cutover info and
     * card numbers, and sets standard code "20". The result code becomes 0 only when the server
     * sent no further APDUs; otherwise executeCommand loops again and the code is settled in a
     * later round. If the local exchange had failed but the server still accepted it, the task
     * message is appended to the description.
     */
    public final void handleApplyApduSuccess(List<ServerAccessAPDU> list, BaseResponse baseResponse, Map<String, String> map, TaskResult<ChannelID> taskResult, ServerAccessApplyAPDUResponse serverAccessApplyAPDUResponse) {
        LogUploadTask.saveResponseAwardsInfo("getapdu", serverAccessApplyAPDUResponse, map.get("issuerid"));
        setCutoverInfo(baseResponse, serverAccessApplyAPDUResponse);
        copyCardNumbers(baseResponse, serverAccessApplyAPDUResponse);
        baseResponse.setStandardCode("20");
        if (list == null || list.isEmpty()) {
            baseResponse.setResultCode(0);
        }
        if (taskResult.getResultCode() != 0) {
            PollingOperate.appendDesc(baseResponse, taskResult.getMsg());
        }
    }

    /**
     * Runs the list up to six times while needRetryExecute asks for it. Attempt 1 runs at once,
     * attempts 2 to 5 wait about a second each, and attempt 6 first turns NFC off and on. Example:
     * attempt 1 fails a qualifying select and attempt 2 succeeds, so i ends at 2 and "retry apdu
     * success.Execute times is 2" is reported. If all six fail, i reaches 7, the response gets
     * 4310 with " execute times full." appended to the report text, and the sixth attempt's result
     * is returned.
     */
    public final TaskResult<ChannelID> executeWithRetry(ChannelID channelID, List<ApduCommand> list, BaseResponse baseResponse, Map<String, String> map, String str) {
        TaskResult<ChannelID> result = new TaskResult<>();
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        // 最多执行6次：第2~5次执行前等待1秒，第6次执行前先关闭再开启NFC
        do {
            // The check comes before running, so a seventh pass never executes anything; it only
            // records the channel failure using the result of the sixth attempt.
            if (++i > 6) {
                setOpenChannelFail(baseResponse, result);
                stringBuilder.append(baseResponse.getResultDesc());
                stringBuilder.append(" execute times full.");
                break;
            }
            if (i == 6) {
                resetNfc(stringBuilder);
            } else if (i > 1) {
                waitForTime();
            }
            // Every attempt starts from the caller's channelID, not from the channel a failed
            // attempt returned.
            result = executeApdus(channelID, list);
        } while (needRetryExecute(result, map, list));
        // A report is sent only when at least one retry happened, so a first-try success or
        // first-try non-retryable failure produces no analytics event.
        if (i > 1) {
            reportRetryResult(map, str, stringBuilder, i);
        }
        return result;
    }

    /**
     * Drives the card-server dialogue. Each round converts the server APDUs, runs them with retry,
     * reports the card's answers through applyAPDU, and takes the next APDU list and next step
     * from the reply. Rounds continue until a reply carries no APDUs, the channel fails (4310),
     * the reply is null, or the server returns non-zero. Parameters as passed by the callers here:
     * str2 and str3 are device model and chip maker, str4 the next step, str5 the partner id, str6
     * the source transaction id, bool whether to close the channel afterwards, and z the recovery
     * flag for convertToServerApdus.
     */
    public void executeCommand(String str, List<ServerAccessAPDU> list, BaseResponse baseResponse, Map<String, String> map, String str2, String str3, ChannelID channelID, Boolean bool, String str4, String str5, String str6, boolean z, ErrorInfo errorInfo) {
        LogC.info(TAG, "ServerAccessServiceImpl executeCommand start");
        // A blank transaction id or an empty APDU list is rejected with result code 1 and standard
        // code "24". This is the only place the errorInfo parameter is used.
        if (StringUtil.isEmpty(str, true) || list == null || list.isEmpty()) {
            LogC.error(TAG, "ServerAccessServiceImpl executeCommand, invalid param");
            baseResponse.setResultCode(1);
            baseResponse.setResultDesc("client check, invalid param");
            baseResponse.setStandardCode("24");
            baseResponse.setErrorInfo(errorInfo);
        } else {
            LogC.infoLog(TAG, "executeCommand, before OMA_ACCESS_SYNC_LOCK.", false);
            // The lock is a process-wide constant, so this whole multi-round dialogue excludes any
            // other exchange that synchronizes on it, across all instances.
            synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
                LogC.infoLog(TAG, "executeCommand, in OMA_ACCESS_SYNC_LOCK.", false);
                String str7 = str4;
                String str8 = str;
                List<ServerAccessAPDU> list2 = list;
                ChannelID channelID2 = channelID;
                do {
                    // 清空执行结果
                    this.apduError = "";

                    // 转化APDU指令格式：ServerAccess -> ApduCommand
                    List<ApduCommand> apduCommandList = convertToApduCommands(list2);

                    // str6 only reaches reportRetryResult, where it tags the retry analytics.
                    TaskResult<ChannelID> result = executeWithRetry(channelID2, apduCommandList, baseResponse, map, str6);
                    // The channel returned by the APDU service is carried into the next round and
                    // into the final close-or-cache step, so later rounds reuse the channel opened
                    // here.
                    channelID2 = result.getData();
                    LogC.info(TAG, "ServerAccessServiceImpl executeCommand, oma execute command, " + result.getMsg());

                    // Rebuilt every round from the last executed command; it stays empty when no
                    // command ran, because buildExecuteResultDesc returns "" for a null last
                    // command.
                    this.apduError = buildExecuteResultDesc(result.getLastCommand(), result);

                    // 转化APDU指令格式：ApduCommand -> ServerAccess
                    List<ServerAccessAPDU> serverApdus = convertToServerApdus(apduCommandList, result.getLastCommand(), z);
                    // Per-command status codes are recorded on the response only when the local
                    // exchange failed; the answers are still sent to the server below either way.
                    if (result.getResultCode() != 0) {
                        setApduStatus(baseResponse, serverApdus, result);
                    }

                    // 打开通道失败时中断
                    if (baseResponse.getResultCode() == 4310) {
                        // 4310 comes from setOpenChannelFail after the retries are used up, or
                        // from an earlier query. In both cases the card's answers are not sent,
                        // and the channel is closed below because the result code is non-zero.
                        baseResponse.setApduError(this.apduError);
                        break;
                    }

                    // str8 starts as the caller's transaction id and is replaced by any non-blank
                    // id a reply returns. str7 is the next step the previous reply supplied, so
                    // each request echoes what the server asked for last.
                    ServerAccessApplyAPDURequest applyApduRequest = buildApplyApduRequest(str8, serverApdus, map, str2, str3, str7, str5, str6);
                    // Sent directly on cardServer rather than through the serverApi proxy, so no
                    // PollTimeOutException handling applies to this call.
                    ServerAccessApplyAPDUResponse applyAPDU = this.cardServer.applyAPDU(applyApduRequest);

                    // A null reply ends the loop with standard code "24" and leaves the result
                    // code as earlier steps set it.
                    if (applyAPDU == null) {
                        LogC.error(TAG, "ServerAccessServiceImpl executeCommand, invalid apply apdu response");
                        baseResponse.setStandardCode("24");
                        break;
                    }

                    // Overwritten every round, so the response ends up holding the source
                    // transaction id of the last reply received.
                    baseResponse.setTransactionId(applyAPDU.getSrcTranID());
                    if (!StringUtil.isEmpty(applyAPDU.getTransactionId(), true)) {
                        str8 = applyAPDU.getTransactionId();
                    }
                    LogC.info(TAG, "ServerAccessServiceImpl executeCommand, apply apdu response = " + applyAPDU.returnCode);
                    // A rejected upload ends the dialogue; setApplyApduFail maps the server code
                    // onto the response through applyServerResult.
                    if (applyAPDU.returnCode != 0) {
                        setApplyApduFail(baseResponse, result, applyAPDU);
                        break;
                    }
                    // The loop condition reads this list. When it is null or empty,
                    // handleApplyApduSuccess has just set result code 0 and the dialogue ends
                    // successfully.
                    list2 = applyAPDU.getApduList();
                    str7 = applyAPDU.getNextStep();
                    handleApplyApduSuccess(list2, baseResponse, map, result, applyAPDU);
                } while (list2 != null && !list2.isEmpty());

                // 需要关闭或执行失败时关闭通道，否则缓存通道供后续使用
                if (bool || baseResponse.getResultCode() != 0) {
                    // Closes the channel when the caller asked for it or when the dialogue ended
                    // with any non-zero result, and forgets the cached channel. Callers passing
                    // false (activate, rechargeContactless, transferOutWithRetry) leave a
                    // successful channel open for buyProduct or transferOutWithMode to reuse.
                    this.apduService.closeChannel(channelID2);
                    this.cachedChannelId = null;
                } else {
                    this.cachedChannelId = channelID2;
                }
                LogC.infoLog(TAG, "executeCommand, after OMA_ACCESS_SYNC_LOCK.", false);
            }
        }
    }

    /**
     * Formats the last executed command into one line. Example: result code 0, index 2, rapdu
     * "AA", sw "BB" gives "resultCode_0_idx_2_rapdu_AA_sw_BB". The string is the same on failure,
     * but a non-zero code also reports an "apdu_excuted_error" event carrying the command.
     */
    public final String buildExecuteResultDesc(ApduCommand apduCommand, TaskResult<ChannelID> taskResult) {
        if (apduCommand == null) {
            return "";
        }
        String str = "resultCode_" + taskResult.getResultCode() + "_idx_" + apduCommand.getIndex() + "_rapdu_" + apduCommand.getRapdu() + "_sw_" + apduCommand.getSw();
        if (taskResult.getResultCode() == 0) {
            return str;
        }
        BaseHianalyticsUtil.reportEvent("apdu_excuted_error", "resultCode:" + taskResult.getResultCode() + "," + apduCommand);
        return str;
    }

    /**
     * Wraps the server's cutover info into the client model. A reply without it leaves the
     * response's existing cutover info untouched rather than clearing it.
     */
    public final void setCutoverInfo(BaseResponse baseResponse, ServerAccessApplyAPDUResponse serverAccessApplyAPDUResponse) {
        ServerAccessCutoverInfo cutoverInfo = serverAccessApplyAPDUResponse.getCutoverInfo();
        if (cutoverInfo != null) {
            baseResponse.setCutoverInfo(new CutoverInfo(cutoverInfo));
        }
    }

    /**
     * Returns "" unless the map has a non-blank SSD counter flag and a non-blank issuer id, and
     * also when no stored commands exist for that issuer. Otherwise the counter is read with those
     * commands. The result goes into every apply-APDU request built by buildApplyApduRequest.
     */
    public final String getSsdCounterValue(Map<String, String> map) {
        String str = map.get(SSD_COUNTER_KEY);
        String str2 = map.get("issuerid");
        if (StringUtil.isEmpty(str, true) || StringUtil.isEmpty(str2, true)) {
            return "";
        }
        List<ApduCommand> commands = OpenCardUtil.queryApduCommands(this.context, SSD_COUNTER_KEY, str2);
        if (ListUtils.isEmpty(commands)) {
            return "";
        }
        return OpenCardUtil.querySsdCounter(this.context, str2, commands);
    }

    /**
     * Single point where command lists reach the APDU manager chosen in the constructor;
     * executeWithRetry calls it once per attempt.
     */
    public final TaskResult<ChannelID> executeApdus(ChannelID channelID, List<ApduCommand> list) {
        return this.apduService.executeApduList(list, channelID);
    }

    /**
     * Copies face and logical card numbers only when the target response implements
     * FaceAndLogicNumApi, and only values that are non-empty. An empty number in a later round
     * therefore never erases one copied in an earlier round, and a null source changes nothing.
     */
    public final void copyCardNumbers(BaseResponse to, FaceAndLogicNumApi from) {
        String cardNo = null;
        String logicCardNo = null;
        if (from != null) {
            cardNo = from.getCardNo();
            logicCardNo = from.getLogicCardNo();
        }

        if (to instanceof FaceAndLogicNumApi) {
            if (!TextUtils.isEmpty(cardNo)) {
                ((FaceAndLogicNumApi) to).setCardNo(cardNo);
            }
            if (!TextUtils.isEmpty(logicCardNo)) {
                ((FaceAndLogicNumApi) to).setLogicCardNo(logicCardNo);
            }
        }
    }

    /**
     * Uses the alias of the wallet card stored for the applet AID when it is non-blank, and a
     * fixed default string otherwise, so the apply-APDU request never carries an empty phone
     * number.
     */
    public final String getPhoneNumber(String appletAid) {
        BaseCardInfo card = WalletCardInfoManagerUtil.getCard(this.context, appletAid);
        if (card != null) {
            String cardAlias = card.getCardAlias();
            if (!StringUtil.isEmpty(cardAlias, true)) {
                return cardAlias;
            }
        }
        return "18888888888";
    }

    /**
     * The APDU count is taken from the list itself, so it always matches the answers sent. Serial
     * number, phone number and SSD counter are looked up fresh for every round rather than carried
     * over from the first request.
     */
    public final ServerAccessApplyAPDURequest buildApplyApduRequest(String str, List<ServerAccessAPDU> list, Map<String, String> map, String str2, String str3, String str4, String str5, String str6) {
        ServerAccessApplyAPDURequest serverAccessApplyAPDURequest = new ServerAccessApplyAPDURequest(str, map, list.size(), list, str2, str3);
        serverAccessApplyAPDURequest.setNextStep(str4);
        serverAccessApplyAPDURequest.setSn(PhoneDeviceUtil.getSerialNumber(this.context));
        serverAccessApplyAPDURequest.setPartnerId(str5);
        serverAccessApplyAPDURequest.setSrcTransactionID(str6);
        serverAccessApplyAPDURequest.setPhoneNumber(getPhoneNumber(map.get("appletAid")));
        serverAccessApplyAPDURequest.setSsdCounter(getSsdCounterValue(map));
        return serverAccessApplyAPDURequest;
    }

    /**
     * Maps the server's order result onto the response: 0 sets 0 and appends "sp notify success",
     * 1 sets 4306, 2 and any unknown value set 4307, and 3 sets 4309 unless the existing
     * description mentions "retry open fail" or "MissingResourceException", in which case it sets
     * 4310. A non-zero return code goes through applyServerResult instead. A null reply leaves the
     * response unchanged, and a poll timeout takes its code from the exception.
     */
    public final void queryOrderResult(BaseResponse baseResponse, BaseRequest baseRequest, ServerAccessQueryOrderResultRequest serverAccessQueryOrderResultRequest) {
        try {
            ServerAccessQueryOrderResultResponse queryOrderResult = this.serverApi.queryOrderResult(serverAccessQueryOrderResultRequest);
            if (queryOrderResult != null) {
                if (queryOrderResult.returnCode == 0) {
                    baseResponse.setTransactionId(queryOrderResult.getSrcTranID());
                    switch (queryOrderResult.getOrderResult()) {
                        case 0:
                            baseResponse.setResultCode(0);
                            LogUploadTask.saveResponseAwardsInfo("queryOrderResult", queryOrderResult, baseRequest.getIssuerId());
                            PollingOperate.appendDesc(baseResponse, "sp notify success");
                            return;
                        case 1:
                            baseResponse.setResultCode(4306);
                            PollingOperate.appendDesc(baseResponse, "sp notify failed will be refund or delete card");
                            return;
                        case 2:
                            baseResponse.setResultCode(4307);
                            return;
                        case 3:
                            // Example for result 3: a description containing "retry open fail"
                            // from earlier steps makes the code 4310, while an empty description
                            // gives 4309.
                            if (TextUtils.isEmpty(baseResponse.getResultDesc()) || !(baseResponse.getResultDesc().contains("retry open fail") || baseResponse.getResultDesc().contains("MissingResourceException"))) {
                                baseResponse.setResultCode(4309);
                            } else {
                                baseResponse.setResultCode(4310);
                            }
                            PollingOperate.appendDesc(baseResponse, "sp will put apdus again");
                            return;
                        default:
                            baseResponse.setResultCode(4307);
                            return;
                    }
                } else {
                    applyServerResult(queryOrderResult, baseResponse);
                }
            }
        } catch (PollTimeOutException e) {
            baseResponse.setResultCode(e.getCode());
            PollingOperate.appendDesc(baseResponse, "PollTimeOutException sp not notify");
        }
    }

    /**
     * Asks the server for recharge APDUs through the polling proxy. On success it triggers the
     * coupon refresh, runs any APDUs on a fresh channel of media type i that is closed afterwards,
     * and then checks the order result unless the exchange ended with 4310. A null reply returns
     * without touching the response; a failing return code is mapped by applyServerResult and
     * marks the response enabled.
     */
    public final void doRecharge(RechargeRequest rechargeRequest, IssuerInfoItem issuerInfoItem, int i, RechargeResponse rechargeResponse, ServerAccessRechargeRequest serverAccessRechargeRequest) {
        try {
            ServerAccessRechargeResponse recharge = this.serverApi.recharge(serverAccessRechargeRequest);
            if (recharge == null) {
                return;
            }
            rechargeResponse.setTransactionId(recharge.getSrcTranID());
            String transactionId = recharge.getTransactionId();
            LogC.info(TAG, "ServerAccessServiceImpl recharge, response = " + recharge.returnCode);
            if (recharge.returnCode == 0) {
                // Runs only on a successful recharge reply, so a preference set by applyOrder for
                // a coupon order stays in place until some recharge succeeds.
                triggerCouponQuery();
                List<ServerAccessAPDU> apduList = recharge.getApduList();
                if (apduList == null || apduList.isEmpty()) {
                    rechargeResponse.setResultCode(0);
                } else {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("appletAid", serverAccessRechargeRequest.getAppletAid());
                    hashMap.put("issuerid", serverAccessRechargeRequest.getIssuerId());
                    hashMap.put("cplc", serverAccessRechargeRequest.getCplc());
                    hashMap.put(ORDER_ID_KEY, serverAccessRechargeRequest.getOrderId());
                    // This pair is what allows executeWithRetry to retry a first select that
                    // failed, so among the flows in this class only recharge gets that retry.
                    hashMap.put(EXECUTE_KEY, CARE_OPEN_CHANNEL_RESULT);

                    ChannelID channelID = new ChannelID();
                    channelID.setMediaType(i);
                    // bool is true, so the recharge channel is always closed afterwards and never
                    // cached.
                    executeCommand(transactionId, apduList, rechargeResponse, hashMap, serverAccessRechargeRequest.getDeviceModel(), serverAccessRechargeRequest.getSeChipManuFacturer(), channelID, Boolean.valueOf(true), recharge.getNextStep(), serverAccessRechargeRequest.getPartnerId(), serverAccessRechargeRequest.getSrcTransactionID(), false, recharge.getErrorInfo());
                    rechargeResponse.setEnabled(false);
                }
                // A channel failure skips the order query, which keeps the 4310 code from being
                // replaced by the server's order result.
                if (rechargeResponse.getResultCode() != 4310) {
                    checkOrderResult(rechargeResponse, rechargeRequest);
                }
                return;
            }
            applyServerResult(recharge, rechargeResponse);
            rechargeResponse.setEnabled(true);
        } catch (PollTimeOutException e) {
            rechargeResponse.setResultCode(e.getCode());
            PollingOperate.appendDesc(rechargeResponse, "PollTimeOutException not get recharge apdus");
        }
    }

    /**
     * Sends one "Wallet_Retry_Apdu" result event tagged with the issuer id, order id and source
     * transaction id. When i is at most 6 a retry finally stopped within the allowed attempts and
     * the success text is appended; at i = 7 the builder already holds the failure text from
     * executeWithRetry.
     */
    public final void reportRetryResult(Map<String, String> map, String str, StringBuilder stringBuilder, int i) {
        HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_Retry_Apdu", map.get("issuerid"), 0);
        HianalyticsUtil.setOrderId(sceneInfo, map.get(ORDER_ID_KEY));
        HianalyticsUtil.setEndTime(sceneInfo);
        HianalyticsUtil.setSrcTransactionId(sceneInfo, str);
        if (i <= 6) {
            stringBuilder.append("retry apdu success.Execute times is ").append(i);
        }
        LogC.info(TAG, stringBuilder.toString());
        HianalyticsUtil.reportResult(sceneInfo, "0", 0, "0", stringBuilder.toString(), null);
    }

    /**
     * Appends the outcome to the retry report: enabling is attempted only after disabling
     * succeeded, and its boolean result is written into the text.
     */
    public final void resetNfc(StringBuilder stringBuilder) {
        if (NfcUtil.disableNfc(this.context)) {
            stringBuilder.append("disable nfc success.").append("And enableNFC ").append(NfcUtil.enableNfc(this.context)).append(".");
        } else {
            stringBuilder.append("disable nfc failed.");
        }
    }

    /**
     * Walks the converted APDUs in order. An entry without a status word marks a command that got
     * no answer, and the task result code becomes the status text (4001 "rapdu is small", 2002
     * "IOException", 2003 "SecurityException", 2004 "NoSuchElementException", 2010
     * "IllegalStateException"; other codes leave it unchanged). The first entry whose checker text
     * does not contain its status word sets the status and command and ends the walk.
     */
    public final void setApduStatus(BaseResponse baseResponse, List<ServerAccessAPDU> list, TaskResult<ChannelID> taskResult) {
        for (int i = 0; i < list.size(); i++) {
            ServerAccessAPDU serverAccessAPDU = list.get(i);
            String status = serverAccessAPDU.getApduStatus();
            String checker = serverAccessAPDU.getChecker();
            if (TextUtils.isEmpty(status)) {
                int code = taskResult.getResultCode();
                if (code == 4001) {
                    baseResponse.setApduStatusCode("rapdu is small");
                } else if (code == 2010) {
                    baseResponse.setApduStatusCode("IllegalStateException");
                } else if (code == 2002) {
                    baseResponse.setApduStatusCode("IOException");
                } else if (code == 2003) {
                    baseResponse.setApduStatusCode("SecurityException");
                } else if (code == 2004) {
                    baseResponse.setApduStatusCode("NoSuchElementException");
                }
                baseResponse.setExcutorCommand(serverAccessAPDU.getCommand());
            }
            // convertToServerApdus sets a checker only on answered commands, and only when not in
            // recovery mode, so an entry without a status word always takes this branch.
            if (TextUtils.isEmpty(checker)) {
                LogC.infoLog(TAG, "executeCommand status or checker is null ,status:" + status + "  ,checker :" + checker, false);
            } else if (!checker.contains(status)) {
                baseResponse.setApduStatusCode(serverAccessAPDU.getApduStatus());
                baseResponse.setExcutorCommand(serverAccessAPDU.getCommand());
                return;
            }
        }
    }

    /**
     * Transfer-out on media type 0; see transferOutWithMode.
     */
    @Override
    public TransferOutResponse transferOut(TransferOutRequest transferOutRequest) {
        return transferOutWithMode(transferOutRequest, 0);
    }

    /**
     * Always records the raw return code and tags any error info with the reply's source
     * transaction id before mapping. Mapping: -99, -98, -4, 3, 4, 5 and 6 become -99; -2 becomes
     * 3; -1 becomes 2; 1 stays 1; 2 becomes 4; any other code passes through unchanged. Only the
     * -99 group and code 1 also send an error report. Example: a server return code of -1 leaves
     * the response with result code 2 and the server's description.
     */
    public final void applyServerResult(ServerAccessBaseResponse serverAccessBaseResponse, BaseResponse baseResponse) {
        baseResponse.setOriginResultCode(serverAccessBaseResponse.returnCode);
        ErrorInfo errorInfo = serverAccessBaseResponse.getErrorInfo();
        if (errorInfo != null) {
            errorInfo.setSrcTranId(serverAccessBaseResponse.getSrcTranID());
        }
        baseResponse.setErrorInfo(errorInfo);
        switch (serverAccessBaseResponse.returnCode) {
            case -99:
            case -98:
            case -4:
            case 3:
            case 4:
            case 5:
            case 6:
                baseResponse.setResultCode(-99);
                baseResponse.setResultDesc(serverAccessBaseResponse.getResultDesc());
                Map<String, String> hashMap = new HashMap<>();
                String str = "ServerAccessService Interface, " + serverAccessBaseResponse.getResultDesc() + ", scene : " + baseResponse.getClass();
                hashMap.put("fail_code", "" + serverAccessBaseResponse.returnCode);
                hashMap.put("fail_reason", str);
                LogC.reportError(TAG, 907125827, hashMap, str, false, false);
                return;
            case -2:
                baseResponse.setResultCode(3);
                baseResponse.setResultDesc(serverAccessBaseResponse.getResultDesc());
                return;
            case -1:
                baseResponse.setResultCode(2);
                baseResponse.setResultDesc(serverAccessBaseResponse.getResultDesc());
                return;
            case 1:
                baseResponse.setResultCode(1);
                baseResponse.setResultDesc(serverAccessBaseResponse.getResultDesc());
                Map<String, String> hashMap2 = new HashMap<>();
                String str2 = "ServerAccessService Interface, " + serverAccessBaseResponse.getResultDesc() + ", scene : " + baseResponse.getClass();
                hashMap2.put("fail_code", "" + serverAccessBaseResponse.returnCode);
                hashMap2.put("fail_reason", str2);
                LogC.reportError(TAG, 907125827, hashMap2, str2, false, false);
                return;
            case 2:
                baseResponse.setResultCode(4);
                baseResponse.setResultDesc(serverAccessBaseResponse.getResultDesc());
                return;
            default:
                baseResponse.setResultCode(serverAccessBaseResponse.returnCode);
                baseResponse.setResultDesc(serverAccessBaseResponse.getResultDesc());
                return;
        }
    }

    /**
     * Recharge on media type 0; see rechargeWithMode and doRecharge.
     */
    @Override
    public RechargeResponse recharge(RechargeRequest rechargeRequest, IssuerInfoItem featureSwitch) {
        return rechargeWithMode(rechargeRequest, featureSwitch, 0);
    }

    /**
     * Consumes the flag applyOrder sets when an order is created with a shop id. The flag is
     * cleared before the coupon refresh is queued on the thread pool, so each flagged order
     * triggers at most one refresh.
     */
    public final void triggerCouponQuery() {
        // 下单时使用了优惠券，则重新拉取优惠券信息
        if (TransportPreferences.getInstance(this.context).getBoolean("use_coupon_create_order", false)) {
            TransportPreferences.getInstance(this.context).putBoolean("use_coupon_create_order", false);
            ThreadPoolFactory.execute(10010, TAG, "getCouponInfo", new QueryCouponInfoRunnable(this.context, TAG, false, null));
        }
    }

    /**
     * Uses cachedChannelId when an earlier exchange left a channel open, otherwise a new channel
     * with media type 0. As in activate, the server reply is mapped onto a client-side response:
     * its APDUs run through executeCommand, a failing reply goes through applyServerResult, and no
     * reply gives -99.
     */
    @Override
    public BaseResponse buyProduct(BuyProductRequest buyProductRequest) {
        // Unlike most operations here, this one returns a plain BaseResponse, and a null server
        // reply is reported as -99 rather than left at the default.
        BaseResponse buyProductResponse = new BaseResponse();
        if (buyProductRequest == null) {
            LogC.error(TAG, "ServerAccessServiceImpl buyProduct, invalid param");
            buyProductResponse.setResultCode(1);
            buyProductResponse.setResultDesc("client check, invalid param");
            return buyProductResponse;
        }
        // The call goes through the proxy, but no PollTimeOutException handler surrounds it,
        // unlike recharge and transfer.
        BuyProductResponse buyProduct = this.serverApi.buyProduct(buyProductRequest);
        if (buyProduct != null) {
            buyProductResponse.setTransactionId(buyProduct.getSrcTranID());
            String transactionId = buyProduct.getTransactionId();
            LogC.info(TAG, "ServerAccessServiceImpl BuyProductResponse, response = " + buyProduct.returnCode);
            if (buyProduct.returnCode == 0) {
                List<ServerAccessAPDU> apduList = buyProduct.getApduList();
                if (apduList == null || apduList.isEmpty()) {
                    buyProductResponse.setResultCode(0);
                } else {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("appletAid", buyProductRequest.getAppletAid());
                    hashMap.put("cplc", buyProductRequest.getCplc());
                    hashMap.put("issuerid", buyProductRequest.getIssuerId());
                    hashMap.put(SSD_COUNTER_KEY, "1");
                    // Reuses a channel an earlier non-closing exchange left open; executeCommand
                    // is asked to close it afterwards, which also clears cachedChannelId.
                    ChannelID channelID = this.cachedChannelId;
                    if (channelID == null) {
                        channelID = new ChannelID();
                        channelID.setMediaType(0);
                    }
                    executeCommand(transactionId, apduList, buyProductResponse, hashMap, buyProductRequest.getDeviceModel(), buyProductRequest.getSeChipManuFacturer(), channelID, Boolean.valueOf(true), buyProduct.getNextStep(), null, buyProductRequest.getSrcTransactionID(), false, buyProduct.getErrorInfo());
                }
            } else {
                applyServerResult(buyProduct, buyProductResponse);
            }
        } else {
            buyProductResponse.setResultCode(-99);
            buyProductResponse.setResultDesc("ServerAccessServiceImpl buyProduct, no response");
        }
        return buyProductResponse;
    }

    /**
     * Cloud transfer-in on media type 0; see cloudTransferInWithMode.
     */
    @Override
    public CloudTransferInResponse cloudTransferIn(CloudTransferInRequest cloudTransferInRequest) {
        return cloudTransferInWithMode(cloudTransferInRequest, 0);
    }

    /**
     * Waits on WAIT_LOCK for up to 1000 ms. waiting is cleared right after the first wait returns,
     * so the loop makes one pass. An interrupt is logged and swallowed, which only shortens the
     * pause; executeWithRetry then runs the next attempt.
     */
    public final void waitForTime() {
        synchronized (WAIT_LOCK) {
            try {
                this.waiting = true;
                while (this.waiting) {
                    WAIT_LOCK.wait(1000);
                    this.waiting = false;
                }
            } catch (InterruptedException e) {
                LogC.info(TAG, "waitForTime wait InterruptedException");
            }
        }
    }

    /**
     * Copies the client recharge fields into the server request, including business type, flag and
     * extend info from the caller, then leaves all server work to doRecharge. A null request
     * returns result code 1 without contacting the server.
     */
    @Override
    public RechargeResponse rechargeWithMode(RechargeRequest rechargeRequest, IssuerInfoItem issuerInfoItem, int i) {
        RechargeResponse rechargeResponse = new RechargeResponse();
        if (rechargeRequest == null) {
            LogC.error(TAG, "ServerAccessServiceImpl recharge, invalid param");
            rechargeResponse.setResultCode(1);
            rechargeResponse.setResultDesc("client check, invalid param");
            return rechargeResponse;
        }
        // 把接口的请求转化为服务器接受的请求
        ServerAccessRechargeRequest serverAccessRechargeRequest = new ServerAccessRechargeRequest(rechargeRequest.getIssuerId(), rechargeRequest.getCplc(), rechargeRequest.getAppletAid(), rechargeRequest.getOrderId(), rechargeRequest.getCardId(), rechargeRequest.getRechargeAmount(), rechargeRequest.getPayAmount(), rechargeRequest.getDeviceModel(), rechargeRequest.getSeChipManuFacturer());
        serverAccessRechargeRequest.setPayType(rechargeRequest.getPayType());
        serverAccessRechargeRequest.setSn(rechargeRequest.getSn());
        serverAccessRechargeRequest.setPhoneNumber(rechargeRequest.getPhoneNumber());
        serverAccessRechargeRequest.setBusinessType(rechargeRequest.getBusinessType());
        serverAccessRechargeRequest.setFlag(rechargeRequest.getFlag());
        serverAccessRechargeRequest.setReserved(rechargeRequest.getReserved());
        serverAccessRechargeRequest.setUserId(rechargeRequest.getUserId());
        serverAccessRechargeRequest.setRechargeType(rechargeRequest.getRechargeType());
        serverAccessRechargeRequest.setPartnerId(rechargeRequest.getPartnerId());
        serverAccessRechargeRequest.setExtendInfo(rechargeRequest.getExtendInfo());
        // 执行充值
        doRecharge(rechargeRequest, issuerInfoItem, i, rechargeResponse, serverAccessRechargeRequest);
        return rechargeResponse;
    }

    /**
     * Runs the transfer-out init variant on media type 0; see transferOutWithRetry.
     */
    @Override
    public TransferOutResponse transferOutV2(TransferOutRequest transferOutRequest) {
        return transferOutWithRetry(transferOutRequest, 0);
    }

    /**
     * Calls the server directly, without the polling proxy. APDUs run on a fresh media-type-0
     * channel with bool false, so a successful activation leaves the channel in cachedChannelId.
     * Activated is false after running APDUs and true when the server returns an error. A null
     * reply returns the response untouched.
     */
    @Override
    public ActivatedResponse activate(ActivatedRequest activatedRequest, IssuerInfoItem issuerInfoItem) {
        ActivatedResponse activatedResponse = new ActivatedResponse();
        if (activatedRequest == null) {
            LogC.error(TAG, "ServerAccessServiceImpl recharge, invalid param");
            activatedResponse.setResultCode(1);
            activatedResponse.setResultDesc("client check, invalid param");
            return activatedResponse;
        }
        ServerAccessActivatedRequest serverAccessActivatedRequest = new ServerAccessActivatedRequest(activatedRequest.getIssuerId(), activatedRequest.getAppletAid(), activatedRequest.getCplc(), activatedRequest.getDeviceModel(), activatedRequest.getSeChipManuFacturer());
        ServerAccessActivatedResponse activated = this.cardServer.activated(serverAccessActivatedRequest);
        if (activated != null) {
            activatedResponse.setTransactionId(activated.getSrcTranID());
            String transactionId = activated.getTransactionId();
            LogC.info(TAG, "ServerAccessServiceImpl activated, response = " + activated.returnCode);
            if (activated.returnCode == 0) {
                List<ServerAccessAPDU> apduList = activated.getApduList();
                if (apduList == null || apduList.isEmpty()) {
                    activatedResponse.setResultCode(0);
                } else {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("appletAid", serverAccessActivatedRequest.getAppletAid());
                    hashMap.put("issuerid", serverAccessActivatedRequest.getIssuerId());
                    hashMap.put("cplc", serverAccessActivatedRequest.getCplc());
                    ChannelID channelID = new ChannelID();
                    channelID.setMediaType(0);
                    executeCommand(transactionId, apduList, activatedResponse, hashMap, serverAccessActivatedRequest.getDeviceModel(), serverAccessActivatedRequest.getSeChipManuFacturer(), channelID, Boolean.valueOf(false), activated.getNextStep(), serverAccessActivatedRequest.getPartnerId(), serverAccessActivatedRequest.getSrcTransactionID(), false, activated.getErrorInfo());
                    activatedResponse.setActivated(false);
                }
            } else {
                applyServerResult(activated, activatedResponse);
                activatedResponse.setActivated(true);
            }
        }
        return activatedResponse;
    }

    /**
     * Sends the order through cardServer and, on success, copies every server order into the
     * client model field by field, along with the sign, extra data, amounts and merchant name. A
     * failing return code is mapped by applyServerResult, and a null reply leaves the response at
     * its defaults.
     */
    @Override
    public ApplyOrderResponse applyOrder(ApplyOrderRequest applyOrderRequest) {
        ApplyOrderResponse applyOrderResponse = new ApplyOrderResponse();
        if (applyOrderRequest == null) {
            LogC.error(TAG, "TransportServerAccessServiceImpl applyOrder, invalid param");
            applyOrderResponse.setResultCode(1);
            applyOrderResponse.setResultDesc("client check, invalid param");
            return applyOrderResponse;
        }
        TransportServerApplyOrderResponse applyOrder = this.cardServer.applyOrder(TransportServerApplyOrderRequest.fromApplyOrderRequest(applyOrderRequest));
        if (applyOrder != null) {
            applyOrderResponse.setTransactionId(applyOrder.getSrcTranID());
            LogC.info(TAG, "ServerAccessServiceImpl applyOrder, response = " + applyOrder.returnCode);
            if (applyOrder.returnCode == 0) {
                applyOrderResponse.setResultCode(0);
                // A non-empty shop id marks the order as using a coupon; triggerCouponQuery reads
                // and clears this flag after the next successful recharge.
                if (!TextUtils.isEmpty(applyOrderRequest.getShopId())) {
                    TransportPreferences.getInstance(this.context).putBoolean("use_coupon_create_order", true);
                }
                List<ServerAccessApplyOrder> orderList = applyOrder.getApplyOrders();
                if (!(orderList == null || orderList.isEmpty())) {
                    List<ApplyOrder> arrayList = new ArrayList<>();
                    for (ServerAccessApplyOrder serverAccessApplyOrder : orderList) {
                        ApplyOrder applyOrder2 = new ApplyOrder();
                        applyOrder2.setApplyTime(serverAccessApplyOrder.getApplyTime());
                        applyOrder2.setCardInfo(serverAccessApplyOrder.getCardInfo());
                        applyOrder2.setAmount(serverAccessApplyOrder.getAmount());
                        applyOrder2.setAidCode(serverAccessApplyOrder.getAidCode());
                        applyOrder2.setOrderId(serverAccessApplyOrder.getOrderId());
                        applyOrder2.setOrderDesc(serverAccessApplyOrder.getOrderDesc());
                        applyOrder2.setProductId(serverAccessApplyOrder.getProductId());
                        applyOrder2.setCurrency(serverAccessApplyOrder.getCurrency());
                        applyOrder2.setStatusCode(serverAccessApplyOrder.getStatusCode());
                        applyOrder2.setChannelCode(serverAccessApplyOrder.getChannelCode());
                        applyOrder2.setReserveData(serverAccessApplyOrder.getReserveData());
                        applyOrder2.setErrorCode(serverAccessApplyOrder.getErrorCode());
                        applyOrder2.setRemark(serverAccessApplyOrder.getRemark());
                        applyOrder2.setMerchantId(serverAccessApplyOrder.getMerchantId());
                        applyOrder2.setServiceType(serverAccessApplyOrder.getServiceType());
                        applyOrder2.setUserId(serverAccessApplyOrder.getUserId());
                        applyOrder2.setExtra1(serverAccessApplyOrder.getExtra1());
                        applyOrder2.setOrderStatus(serverAccessApplyOrder.getOrderStatus());
                        applyOrder2.setExpireTime(serverAccessApplyOrder.getExpireTime());
                        applyOrder2.setFeeAmount(serverAccessApplyOrder.getFeeAmount());
                        applyOrder2.setPayChannel(serverAccessApplyOrder.getPayChannel());
                        applyOrder2.setTradeNo(serverAccessApplyOrder.getTradeNo());
                        applyOrder2.setSeqNo(serverAccessApplyOrder.getSeqNo());
                        applyOrder2.setTicketNo(serverAccessApplyOrder.getTicketNo());
                        applyOrder2.setDeviceId(serverAccessApplyOrder.getDeviceId());
                        applyOrder2.setTokenSerial(serverAccessApplyOrder.getTokenSerial());
                        applyOrder2.setOrderType(serverAccessApplyOrder.getOrderType());
                        arrayList.add(applyOrder2);
                    }
                    applyOrderResponse.setApplyOrders(arrayList);
                }
                applyOrderResponse.setSign(applyOrder.getSign());
                applyOrderResponse.setExtraParams(applyOrder.getExtraData());
                String payInfo = applyOrder.getPayInfo();
                // Pay info is copied only when present, so a null from the server leaves the
                // response's own value.
                if (payInfo != null) {
                    applyOrderResponse.setPayInfo(payInfo);
                }
                applyOrderResponse.setExpireTime(applyOrder.getExpireTime());
                applyOrderResponse.setTotalAmount(applyOrder.getTotalAmount());
                applyOrderResponse.setCurrency(applyOrder.getCurrency());
                applyOrderResponse.setMerchantName(applyOrder.getMerchantName());
                applyOrderResponse.setDiscountAmount(applyOrder.getDiscountAmount());
            } else {
                applyServerResult(applyOrder, applyOrderResponse);
            }
        }
        return applyOrderResponse;
    }

    /**
     * Same request mapping as queryOrder, but each server order is wrapped with its refundable
     * flag, and the prepay record logs are filtered to reason "5" by shouldRemoveRecord. The logs
     * are attached only when the refund order list is non-empty; with no refund orders the
     * response carries no logs even if the server sent some.
     */
    @Override
    public QueryRefundOrdersResponse queryRefundOrders(QueryOrderRequest queryOrderRequest) {
        QueryRefundOrdersResponse queryRefundOrdersResponse = new QueryRefundOrdersResponse();
        if (queryOrderRequest == null) {
            LogC.error(TAG, "ServerAccessServiceImpl queryOrder, invalid param");
            queryRefundOrdersResponse.setResultCode(1);
            queryRefundOrdersResponse.setResultDesc("client check, invalid param");
            return queryRefundOrdersResponse;
        }
        ServerAccessQueryOrderRequest serverAccessQueryOrderRequest = new ServerAccessQueryOrderRequest(queryOrderRequest.getIssuerId(), queryOrderRequest.getCplc(), queryOrderRequest.getAppletAid(), queryOrderRequest.getDeviceModel(), queryOrderRequest.getSeChipManuFacturer());
        serverAccessQueryOrderRequest.setOrderId(queryOrderRequest.getOrderId());
        serverAccessQueryOrderRequest.setQueryType(queryOrderRequest.getQueryType());
        serverAccessQueryOrderRequest.setPhoneNumber(queryOrderRequest.getPhoneNumber());
        serverAccessQueryOrderRequest.setReserved(queryOrderRequest.getReserved());
        serverAccessQueryOrderRequest.setUserId(queryOrderRequest.getUserId());
        serverAccessQueryOrderRequest.setOrderType(queryOrderRequest.getOrderType());
        serverAccessQueryOrderRequest.setSn(queryOrderRequest.getSn());
        serverAccessQueryOrderRequest.setPartnerId(queryOrderRequest.getPartnerId());
        serverAccessQueryOrderRequest.setBusinessType(queryOrderRequest.getBusinessType());
        serverAccessQueryOrderRequest.setOrderType(queryOrderRequest.getOrderType());
        ServerAccessQueryRefundOrdersResponse queryRefundOrders = this.cardServer.queryRefundOrders(serverAccessQueryOrderRequest);
        if (queryRefundOrders != null) {
            queryRefundOrdersResponse.setTransactionId(queryRefundOrders.getSrcTranID());
            LogC.info(TAG, "ServerAccessServiceImpl queryRefundOrders, response = " + queryRefundOrders.returnCode);
            if (queryRefundOrders.returnCode == 0) {
                queryRefundOrdersResponse.setResultCode(0);
                queryRefundOrdersResponse.setTotalCount(queryRefundOrders.getRefundCount());
                List<ServerAccessQueryRefundOrders> refundOrderList = queryRefundOrders.getRefundOrders();
                if (!(refundOrderList == null || refundOrderList.isEmpty())) {
                    List<QueryRefundOrders> arrayList = new ArrayList<>();
                    for (ServerAccessQueryRefundOrders serverAccessQueryRefundOrders : refundOrderList) {
                        QueryOrder queryOrder = new QueryOrder();
                        queryOrder.setOrderStatus(serverAccessQueryRefundOrders.getOrderStatus());
                        queryOrder.setOrderType(serverAccessQueryRefundOrders.getOrderType());
                        queryOrder.setIssuerId(serverAccessQueryRefundOrders.getIssuerId());
                        queryOrder.setProductName(serverAccessQueryRefundOrders.getProductName());
                        queryOrder.setOrderId(serverAccessQueryRefundOrders.getOrderId());
                        queryOrder.setAmount(serverAccessQueryRefundOrders.getAmount());
                        queryOrder.setCardNo(serverAccessQueryRefundOrders.getCardNo());
                        queryOrder.setOrderTime(serverAccessQueryRefundOrders.getOrderTime());
                        queryOrder.setCurrency(serverAccessQueryRefundOrders.getCurrency());
                        queryOrder.setUserId(serverAccessQueryRefundOrders.getUserId());
                        queryOrder.setTransactionId(serverAccessQueryRefundOrders.getTransactionId());
                        queryOrder.setPayType(serverAccessQueryRefundOrders.getPayType());
                        queryOrder.setRefundStatus(serverAccessQueryRefundOrders.getRefundStatus());
                        arrayList.add(new QueryRefundOrders(queryOrder, serverAccessQueryRefundOrders.getRefundable().booleanValue()));
                    }
                    queryRefundOrdersResponse.setRefundOrders(arrayList);

                    List<EntrustPrepayRecordLogVo> records = queryRefundOrders.getPrepayRecords();
                    if (!ListUtils.isEmpty(records)) {
                        // Filters the reply's own list in place before handing that same list to
                        // the response.
                        records.removeIf(TransportServerAccessServiceImpl::shouldRemoveRecord);
                    }
                    queryRefundOrdersResponse.setLogs(records);
                }
            } else {
                applyServerResult(queryRefundOrders, queryRefundOrdersResponse);
            }
        }
        return queryRefundOrdersResponse;
    }

    /**
     * Builds the server request from issuer id and list version only. On success the component
     * list is attached before it is filled, which works because the response holds the same list
     * object the loop adds to.
     */
    @Override
    public SAQueryIssuerComponentListResponse saQueryIssuerComponentList(SAQueryIssuerComponentListRequest sAQueryIssuerComponentListRequest) {
        SAQueryIssuerComponentListResponse sAQueryIssuerComponentListResponse = new SAQueryIssuerComponentListResponse();
        if (sAQueryIssuerComponentListRequest == null) {
            LogC.error(TAG, "ServerAccessServiceImpl queryIssuerComponentList, invalid param");
            sAQueryIssuerComponentListResponse.setResultCode(1);
            sAQueryIssuerComponentListResponse.setResultDesc("client check, invalid param");
            return sAQueryIssuerComponentListResponse;
        }
        QueryIssuerComponentListResponse queryIssuerComponentList = this.cardServer.queryIssuerComponentList(new QueryIssuerComponentListRequest(sAQueryIssuerComponentListRequest.getIssuerId(), sAQueryIssuerComponentListRequest.getListVersion()));
        if (queryIssuerComponentList != null) {
            LogC.info(TAG, "ServerAccessServiceImpl queryIssuerComponentList, response = " + queryIssuerComponentList.returnCode);
            if (queryIssuerComponentList.returnCode == 0) {
                sAQueryIssuerComponentListResponse.setResultCode(0);
                List<Component> components = queryIssuerComponentList.getComponents();
                if (!(components == null || components.isEmpty())) {
                    List<SAComponent> arrayList = new ArrayList<>();
                    sAQueryIssuerComponentListResponse.setComponents(arrayList);
                    for (Component component : components) {
                        arrayList.add(new SAComponent(component));
                    }
                }
                sAQueryIssuerComponentListResponse.setTimeStamp(queryIssuerComponentList.getTimeStamp());
                sAQueryIssuerComponentListResponse.setQueryResult(queryIssuerComponentList.getQueryResult());
            } else {
                applyServerResult(queryIssuerComponentList, sAQueryIssuerComponentListResponse);
            }
        }
        return sAQueryIssuerComponentListResponse;
    }

    /**
     * Builds the server request with buildTransferOutRequest and asks the polling proxy for
     * transfer-out APDUs. They run on the cached channel if one is open, otherwise on a new
     * channel of media type i, closing afterwards. checkOrderResult follows whether APDUs ran or
     * not, even after a 4310, unlike doRecharge. A null reply returns the response untouched.
     */
    @Override
    public TransferOutResponse transferOutWithMode(TransferOutRequest transferOutRequest, int i) {
        TransferOutResponse transferOutResponse = new TransferOutResponse();
        if (transferOutRequest == null) {
            LogC.errorLog(TAG, "ServerAccessServiceImpl cloudTransferOut, invalid param", false);
            transferOutResponse.setResultCode(1);
            transferOutResponse.setResultDesc("client check, invalid param");
            return transferOutResponse;
        }
        ServerAccessTransferOutRequest buildTransferOutRequest = buildTransferOutRequest(transferOutRequest);
        try {
            ServerAccessTransferOutResponse cloudTransferOut = this.serverApi.cloudTransferOut(buildTransferOutRequest);
            if (cloudTransferOut == null) {
                return transferOutResponse;
            }
            transferOutResponse.setTransactionId(cloudTransferOut.getSrcTranID());
            String transactionId = cloudTransferOut.getTransactionId();
            LogC.info(TAG, "ServerAccessServiceImpl transferOut, response = " + cloudTransferOut.returnCode);
            if (cloudTransferOut.returnCode != 0) {
                applyServerResult(cloudTransferOut, transferOutResponse);
                return transferOutResponse;
            }
            List<ServerAccessAPDU> apduList = cloudTransferOut.getApduList();
            if (apduList == null || apduList.isEmpty()) {
                transferOutResponse.setResultCode(0);
                LogC.infoLog(TAG, "ServerAccessServiceImpl apduList null", false);
            } else {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("appletAid", buildTransferOutRequest.getAppletAid());
                hashMap.put("issuerid", buildTransferOutRequest.getIssuerId());
                hashMap.put("cplc", buildTransferOutRequest.getCplc());
                LogC.infoLog(TAG, "ServerAccessServiceImpl has content", false);
                ChannelID channelID = this.cachedChannelId;
                if (channelID == null) {
                    channelID = new ChannelID();
                    channelID.setMediaType(i);
                }
                executeCommand(transactionId, apduList, transferOutResponse, hashMap, buildTransferOutRequest.getDeviceModel(), buildTransferOutRequest.getSeChipManuFacturer(), channelID, Boolean.valueOf(true), cloudTransferOut.getNextStep(), buildTransferOutRequest.getPartnerId(), buildTransferOutRequest.getSrcTransactionID(), false, cloudTransferOut.getErrorInfo());
            }
            // Runs even when the server sent no APDUs, so the order outcome can still override the
            // 0 set just above.
            checkOrderResult(transferOutResponse, transferOutRequest);
        } catch (PollTimeOutException e) {
            transferOutResponse.setResultCode(e.getCode());
            PollingOperate.appendDesc(transferOutResponse, "PollTimeOutException not get cloudTransferOut apdus");
        }
        return transferOutResponse;
    }

    /**
     * Uses the direct check call on cardServer with no polling proxy. Its request is built inline
     * like buildTransferOutRequest but without the account type or the SSD counter. APDUs run on a
     * default ChannelID with no media type set and are closed afterwards, and no order result
     * query follows.
     */
    @Override
    public TransferOutResponse transferOutDirect(TransferOutRequest transferOutRequest) {
        TransferOutResponse transferOutResponse = new TransferOutResponse();
        if (transferOutRequest == null) {
            LogC.error(TAG, "ServerAccessServiceImpl checkCloudTransferOut, invalid param");
            transferOutResponse.setResultCode(1);
            transferOutResponse.setResultDesc("client check, invalid param");
            return transferOutResponse;
        }
        ServerAccessTransferOutRequest serverAccessTransferOutRequest = new ServerAccessTransferOutRequest(transferOutRequest.getOrderNo(), transferOutRequest.getIssuerId(), transferOutRequest.getCplc(), transferOutRequest.getAppletAid(), transferOutRequest.getSeChipManuFacturer(), transferOutRequest.getDeviceModel(), transferOutRequest.getCardId(), transferOutRequest.getBalance());
        serverAccessTransferOutRequest.setOrderId(transferOutRequest.getOrderId());
        serverAccessTransferOutRequest.setPhoneNumber(transferOutRequest.getPhoneNumber());
        serverAccessTransferOutRequest.setSn(transferOutRequest.getSn());
        serverAccessTransferOutRequest.setPhoneManufacturer(transferOutRequest.getPhoneManufacturer());
        serverAccessTransferOutRequest.setReserved(transferOutRequest.getReserved());
        serverAccessTransferOutRequest.setExtend(transferOutRequest.getAmount());
        serverAccessTransferOutRequest.setBusinessType(transferOutRequest.getBusinessType());
        serverAccessTransferOutRequest.setPartnerId(transferOutRequest.getPartnerId());
        serverAccessTransferOutRequest.setRefundType(transferOutRequest.getRefundType());
        ServerAccessTransferOutResponse checkCloudTransferOut = this.cardServer.checkCloudTransferOut(serverAccessTransferOutRequest);
        if (checkCloudTransferOut != null) {
            transferOutResponse.setTransactionId(checkCloudTransferOut.getSrcTranID());
            String transactionId = checkCloudTransferOut.getTransactionId();
            LogC.info(TAG, "ServerAccessServiceImpl checkCloudTransferOut, response = " + checkCloudTransferOut.returnCode);
            if (checkCloudTransferOut.returnCode == 0) {
                List<ServerAccessAPDU> apduList = checkCloudTransferOut.getApduList();
                if (apduList == null || apduList.isEmpty()) {
                    transferOutResponse.setResultCode(0);
                    LogC.infoLog(TAG, "ServerAccessServiceImpl apduList==null", false);
                } else {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("appletAid", serverAccessTransferOutRequest.getAppletAid());
                    hashMap.put("issuerid", serverAccessTransferOutRequest.getIssuerId());
                    hashMap.put("cplc", serverAccessTransferOutRequest.getCplc());
                    LogC.infoLog(TAG, "ServerAccessServiceImpl has Content", false);
                    executeCommand(transactionId, apduList, transferOutResponse, hashMap, serverAccessTransferOutRequest.getDeviceModel(), serverAccessTransferOutRequest.getSeChipManuFacturer(), new ChannelID(), Boolean.valueOf(true), checkCloudTransferOut.getNextStep(), serverAccessTransferOutRequest.getPartnerId(), serverAccessTransferOutRequest.getSrcTransactionID(), false, checkCloudTransferOut.getErrorInfo());
                }
            } else {
                applyServerResult(checkCloudTransferOut, transferOutResponse);
            }
        }
        return transferOutResponse;
    }

    /**
     * Forces the recharge flag to "3" whatever the caller set, and runs the APDUs over the IsoDep
     * taken from the request. The channel is not closed afterwards, so a successful run caches it.
     * This is the only operation here that puts an IsoDep on the channel.
     */
    @Override
    public RechargeContactlessResponse rechargeContactless(RechargeContactlessRequest rechargeContactlessRequest) {
        RechargeContactlessResponse rechargeContactlessResponse = new RechargeContactlessResponse();
        if (rechargeContactlessRequest == null) {
            LogC.error(TAG, "ServerAccessServiceImpl rechargeContactless, invalid param");
            rechargeContactlessResponse.setResultCode(1);
            rechargeContactlessResponse.setResultDesc("client check, invalid param");
            return rechargeContactlessResponse;
        }
        ServerAccessRechargeRequest serverAccessRechargeRequest = new ServerAccessRechargeRequest(rechargeContactlessRequest.getIssuerId(), rechargeContactlessRequest.getCplc(), rechargeContactlessRequest.getAppletAid(), rechargeContactlessRequest.getOrderId(), rechargeContactlessRequest.getCardId(), rechargeContactlessRequest.getRechargeAmount(), rechargeContactlessRequest.getPayAmount(), rechargeContactlessRequest.getDeviceModel(), rechargeContactlessRequest.getSeChipManuFacturer());
        serverAccessRechargeRequest.setPayType(rechargeContactlessRequest.getPayType());
        serverAccessRechargeRequest.setSn(rechargeContactlessRequest.getSn());
        serverAccessRechargeRequest.setPhoneNumber(rechargeContactlessRequest.getPhoneNumber());
        serverAccessRechargeRequest.setFlag("3");
        serverAccessRechargeRequest.setReserved(rechargeContactlessRequest.getReserved());
        serverAccessRechargeRequest.setUserId(rechargeContactlessRequest.getUserId());
        serverAccessRechargeRequest.setRechargeType(rechargeContactlessRequest.getRechargeType());
        serverAccessRechargeRequest.setPartnerId(rechargeContactlessRequest.getPartnerId());
        ServerAccessRechargeResponse recharge = this.cardServer.recharge(serverAccessRechargeRequest);
        if (recharge != null) {
            rechargeContactlessResponse.setTransactionId(recharge.getSrcTranID());
            String transactionId = recharge.getTransactionId();
            LogC.info(TAG, "ServerAccessServiceImpl rechargeContactless, response = " + recharge.returnCode);
            if (recharge.returnCode == 0) {
                List<ServerAccessAPDU> apduList = recharge.getApduList();
                if (apduList == null || apduList.isEmpty()) {
                    rechargeContactlessResponse.setResultCode(0);
                } else {
                    IsoDep isoDep = rechargeContactlessRequest.getIsoDep();
                    ChannelID channelID = new ChannelID();
                    channelID.setIsoDep(isoDep);
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("appletAid", serverAccessRechargeRequest.getAppletAid());
                    hashMap.put("issuerid", serverAccessRechargeRequest.getIssuerId());
                    hashMap.put("cplc", serverAccessRechargeRequest.getCplc());
                    executeCommand(transactionId, apduList, rechargeContactlessResponse, hashMap, serverAccessRechargeRequest.getDeviceModel(), serverAccessRechargeRequest.getSeChipManuFacturer(), channelID, Boolean.valueOf(false), recharge.getNextStep(), serverAccessRechargeRequest.getPartnerId(), serverAccessRechargeRequest.getSrcTransactionID(), false, recharge.getErrorInfo());
                }
            } else {
                applyServerResult(recharge, rechargeContactlessResponse);
            }
        }
        return rechargeContactlessResponse;
    }

    /**
     * Calls the transfer-out init endpoint through the polling proxy and runs any APDUs on a new
     * channel of media type i without closing it, so success leaves the channel cached for a
     * following transferOutWithMode. No order result query follows here.
     */
    @Override
    public TransferOutResponse transferOutWithRetry(TransferOutRequest transferOutRequest, int i) {
        TransferOutResponse transferOutResponse = new TransferOutResponse();
        if (transferOutRequest == null) {
            LogC.errorLog(TAG, "ServerAccessServiceImpl cloudTransferOut, invalid param", false);
            transferOutResponse.setResultCode(1);
            transferOutResponse.setResultDesc("client check, invalid param");
            return transferOutResponse;
        }
        ServerAccessTransferOutRequest buildTransferOutRequest = buildTransferOutRequest(transferOutRequest);
        try {
            ServerAccessTransferOutResponse cloudTransferOutInit = this.serverApi.cloudTransferOutInit(buildTransferOutRequest);
            if (cloudTransferOutInit == null) {
                return transferOutResponse;
            }
            transferOutResponse.setTransactionId(cloudTransferOutInit.getSrcTranID());
            String transactionId = cloudTransferOutInit.getTransactionId();
            LogC.info(TAG, "ServerAccessServiceImpl transferOut, response = " + cloudTransferOutInit.returnCode);
            if (cloudTransferOutInit.returnCode != 0) {
                applyServerResult(cloudTransferOutInit, transferOutResponse);
                return transferOutResponse;
            }
            List<ServerAccessAPDU> apduList = cloudTransferOutInit.getApduList();
            if (apduList == null || apduList.isEmpty()) {
                transferOutResponse.setResultCode(0);
                LogC.infoLog(TAG, "ServerAccessServiceImpl apduList==null", false);
            } else {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("appletAid", buildTransferOutRequest.getAppletAid());
                hashMap.put("issuerid", buildTransferOutRequest.getIssuerId());
                hashMap.put("cplc", buildTransferOutRequest.getCplc());
                LogC.infoLog(TAG, "ServerAccessServiceImpl has Content", false);
                ChannelID channelID = new ChannelID();
                channelID.setMediaType(i);
                executeCommand(transactionId, apduList, transferOutResponse, hashMap, buildTransferOutRequest.getDeviceModel(), buildTransferOutRequest.getSeChipManuFacturer(), channelID, Boolean.valueOf(false), cloudTransferOutInit.getNextStep(), buildTransferOutRequest.getPartnerId(), buildTransferOutRequest.getSrcTransactionID(), false, cloudTransferOutInit.getErrorInfo());
            }
        } catch (PollTimeOutException e) {
            transferOutResponse.setResultCode(e.getCode());
            PollingOperate.appendDesc(transferOutResponse, "PollTimeOutException not get cloudTransferOutInit apdus");
        }
        return transferOutResponse;
    }

    /**
     * Requests refund APDUs through the polling proxy. They run on a new channel of media type i
     * with channel type 1, with the SSD counter lookup enabled and a null partner id, and the
     * channel is closed afterwards. checkOrderResult runs after the exchange or after an empty
     * APDU list. A null reply leaves the response untouched, and a poll timeout sets the
     * exception's code.
     */
    @Override
    public RefundCardResponse refundCardWithMode(RefundCardRequest refundCardRequest, int i) {
        RefundCardResponse refundCardResponse = new RefundCardResponse();
        if (refundCardRequest == null) {
            LogC.error(TAG, "ServerAccessServiceImpl refundCard, invalid param");
            refundCardResponse.setResultCode(1);
            refundCardResponse.setResultDesc("client check, invalid param");
            return refundCardResponse;
        }
        ServerAccessRefundCardRequest serverAccessRefundCardRequest = new ServerAccessRefundCardRequest(refundCardRequest.getIssuerId(), refundCardRequest.getCplc(), refundCardRequest.getAppletAid(), refundCardRequest.getDeviceModel(), refundCardRequest.getSeChipManuFacturer());
        serverAccessRefundCardRequest.setCardId(refundCardRequest.getCardId());
        serverAccessRefundCardRequest.setPhoneManufacturer(refundCardRequest.getPhoneManufacturer());
        serverAccessRefundCardRequest.setReserved(refundCardRequest.getReserved());
        serverAccessRefundCardRequest.setSn(refundCardRequest.getSn());
        serverAccessRefundCardRequest.setSessionId(refundCardRequest.getSessionId());
        serverAccessRefundCardRequest.setRefundType(refundCardRequest.getRefundType());
        serverAccessRefundCardRequest.setSrcTransactionID(refundCardRequest.getSrcTransactionID());
        try {
            ServerAccessRefundCardResponse refundCard = this.serverApi.refundCard(serverAccessRefundCardRequest);
            if (refundCard == null) {
                return refundCardResponse;
            }
            refundCardResponse.setTransactionId(refundCard.getSrcTranID());
            String transactionId = refundCard.getTransactionId();
            LogC.info(TAG, "ServerAccessServiceImpl refundCard, response = " + refundCard.returnCode);
            if (refundCard.returnCode != 0) {
                applyServerResult(refundCard, refundCardResponse);
                return refundCardResponse;
            }
            List<ServerAccessAPDU> apduList = refundCard.getApduList();
            if (apduList == null || apduList.isEmpty()) {
                refundCardResponse.setResultCode(0);
            } else {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("cplc", serverAccessRefundCardRequest.getCplc());
                hashMap.put("appletAid", serverAccessRefundCardRequest.getAppletAid());
                hashMap.put("issuerid", serverAccessRefundCardRequest.getIssuerId());
                hashMap.put(SSD_COUNTER_KEY, "1");
                ChannelID channelID = new ChannelID();
                channelID.setMediaType(i);
                channelID.setChannelType(1);
                executeCommand(transactionId, apduList, refundCardResponse, hashMap, serverAccessRefundCardRequest.getDeviceModel(), serverAccessRefundCardRequest.getSeChipManuFacturer(), channelID, Boolean.valueOf(true), refundCard.getNextStep(), null, serverAccessRefundCardRequest.getSrcTransactionID(), false, refundCard.getErrorInfo());
            }
            checkOrderResult(refundCardResponse, refundCardRequest);
        } catch (PollTimeOutException e) {
            LogC.error(TAG, "ServerAccessServiceImpl refundCard PollTimeOutException");
            refundCardResponse.setResultCode(e.getCode());
            PollingOperate.appendDesc(refundCardResponse, "PollTimeOutException not get refundCard apdus");
        }
        return refundCardResponse;
    }

    /**
     * Maps the client query onto the server request, calls cardServer directly, and on success
     * copies the total count and each order, including its recharge status, into the client model.
     * Failing codes go through applyServerResult; a null reply leaves the defaults.
     */
    @Override
    public QueryOrderResponse queryOrder(QueryOrderRequest queryOrderRequest) {
        QueryOrderResponse queryOrderResponse = new QueryOrderResponse();
        if (queryOrderRequest == null) {
            LogC.error(TAG, "ServerAccessServiceImpl queryOrder, invalid param");
            queryOrderResponse.setResultCode(1);
            queryOrderResponse.setResultDesc("client check, invalid param");
            return queryOrderResponse;
        }
        // 把接口的queryOrderRequest转化为ServerAccessQueryOrderRequest
        ServerAccessQueryOrderRequest serverAccessQueryOrderRequest = new ServerAccessQueryOrderRequest(queryOrderRequest.getIssuerId(), queryOrderRequest.getCplc(), queryOrderRequest.getAppletAid(), queryOrderRequest.getDeviceModel(), queryOrderRequest.getSeChipManuFacturer());
        serverAccessQueryOrderRequest.setOrderId(queryOrderRequest.getOrderId());
        serverAccessQueryOrderRequest.setQueryType(queryOrderRequest.getQueryType());
        serverAccessQueryOrderRequest.setPhoneNumber(queryOrderRequest.getPhoneNumber());
        serverAccessQueryOrderRequest.setReserved(queryOrderRequest.getReserved());
        serverAccessQueryOrderRequest.setUserId(queryOrderRequest.getUserId());
        serverAccessQueryOrderRequest.setOrderType(queryOrderRequest.getOrderType());
        serverAccessQueryOrderRequest.setSn(queryOrderRequest.getSn());
        serverAccessQueryOrderRequest.setPartnerId(queryOrderRequest.getPartnerId());
        serverAccessQueryOrderRequest.setBusinessType(queryOrderRequest.getBusinessType());
        serverAccessQueryOrderRequest.setOrderType(queryOrderRequest.getOrderType());

        ServerAccessQueryOrderResponse queryOrder = this.cardServer.queryOrder(serverAccessQueryOrderRequest);
        if (queryOrder != null) {
            queryOrderResponse.setTransactionId(queryOrder.getSrcTranID());
            LogC.info(TAG, "ServerAccessServiceImpl queryOrder, response = " + queryOrder.returnCode);
            if (queryOrder.returnCode == 0) {
                queryOrderResponse.setResultCode(0);
                queryOrderResponse.setTotalCount(queryOrder.getOrderCount());
                List<ServerAccessQueryOrder> orderList = queryOrder.getOrders();
                if (!(orderList == null || orderList.isEmpty())) {
                    List<QueryOrder> arrayList = new ArrayList<>();
                    for (ServerAccessQueryOrder serverAccessQueryOrder : orderList) {
                        QueryOrder queryOrder2 = new QueryOrder();
                        queryOrder2.setOrderStatus(serverAccessQueryOrder.getOrderStatus());
                        queryOrder2.setOrderType(serverAccessQueryOrder.getOrderType());
                        queryOrder2.setIssuerId(serverAccessQueryOrder.getIssuerId());
                        queryOrder2.setProductName(serverAccessQueryOrder.getProductName());
                        queryOrder2.setOrderId(serverAccessQueryOrder.getOrderId());
                        queryOrder2.setAmount(serverAccessQueryOrder.getAmount());
                        queryOrder2.setCardNo(serverAccessQueryOrder.getCardNo());
                        queryOrder2.setOrderTime(serverAccessQueryOrder.getOrderTime());
                        queryOrder2.setCurrency(serverAccessQueryOrder.getCurrency());
                        queryOrder2.setUserId(serverAccessQueryOrder.getUserId());
                        queryOrder2.setTransactionId(serverAccessQueryOrder.getTransactionId());
                        queryOrder2.setPayType(serverAccessQueryOrder.getPayType());
                        queryOrder2.setRechargeStatus(serverAccessQueryOrder.getRechargeStatus());
                        arrayList.add(queryOrder2);
                    }
                    queryOrderResponse.setOrders(arrayList);
                }
            } else {
                applyServerResult(queryOrder, queryOrderResponse);
            }
        }
        return queryOrderResponse;
    }

    /**
     * On success, converts the issue-amount and recharge-amount lists separately, with discount
     * and activity info, and copies the max, min and balance limits. Either list is left unset
     * when the server sends it empty or null.
     */
    @Override
    public QueryAmountResponse queryAmount(QueryAmountRequest queryAmountRequest) {
        QueryAmountResponse queryAmountResponse = new QueryAmountResponse();
        if (queryAmountRequest == null) {
            LogC.error(TAG, "ServerAccessServiceImpl queryAmount, invalid param");
            queryAmountResponse.setResultCode(1);
            queryAmountResponse.setResultDesc("client check, invalid param");
            return queryAmountResponse;
        }
        ServerAccessQueryAmountRequest serverAccessQueryAmountRequest = new ServerAccessQueryAmountRequest(queryAmountRequest.getIssuerId(), queryAmountRequest.getQueryType(), queryAmountRequest.getProductId(), queryAmountRequest.getAmountType(), queryAmountRequest.getCurrency(), queryAmountRequest.getAppletAid(), queryAmountRequest.getCplc(), queryAmountRequest.getDeviceModel(), queryAmountRequest.getSeChipManuFacturer());
        ServerAccessQueryAmountResponse queryIssueOrRechargeAmount = this.cardServer.queryIssueOrRechargeAmount(serverAccessQueryAmountRequest);
        if (queryIssueOrRechargeAmount != null) {
            queryAmountResponse.setTransactionId(queryIssueOrRechargeAmount.getSrcTranID());
            LogC.info(TAG, "ServerAccessServiceImpl queryAmount, response = " + queryIssueOrRechargeAmount.returnCode);
            if (queryIssueOrRechargeAmount.returnCode == 0) {
                queryAmountResponse.setResultCode(0);
                List<ServerAccessIssueAmount> issueAmounts = queryIssueOrRechargeAmount.getIssueAmounts();
                if (!(issueAmounts == null || issueAmounts.isEmpty())) {
                    List<IssueAmount> arrayList = new ArrayList<>();
                    for (ServerAccessIssueAmount serverAccessIssueAmount : issueAmounts) {
                        IssueAmount issueAmount = new IssueAmount(serverAccessIssueAmount.getIssueFee(), serverAccessIssueAmount.getRechargeAmount(), serverAccessIssueAmount.getTotalAmount());
                        issueAmount.setDiscountInfo(serverAccessIssueAmount.getDiscountInfo());
                        issueAmount.setDiscountAmount(serverAccessIssueAmount.getDiscountAmount());
                        issueAmount.setPromotionId(serverAccessIssueAmount.getPromotionId());
                        issueAmount.setActivityInfo(serverAccessIssueAmount.getActivityInfo());
                        arrayList.add(issueAmount);
                    }
                    queryAmountResponse.setIssueAmounts(arrayList);
                }
                List<ServerAccessRechargeAmount> rechargeAmounts = queryIssueOrRechargeAmount.getRechargeAmounts();
                if (!(rechargeAmounts == null || rechargeAmounts.isEmpty())) {
                    List<RechargeAmount> arrayList2 = new ArrayList<>();
                    for (ServerAccessRechargeAmount serverAccessRechargeAmount : rechargeAmounts) {
                        RechargeAmount rechargeAmount = new RechargeAmount(serverAccessRechargeAmount.getAmount(), serverAccessRechargeAmount.getPayAmount());
                        rechargeAmount.setDiscountInfo(serverAccessRechargeAmount.getDiscountInfo());
                        rechargeAmount.setActivityInfo(serverAccessRechargeAmount.getActivityInfo());
                        arrayList2.add(rechargeAmount);
                    }
                    queryAmountResponse.setRechargeAmounts(arrayList2);
                }
                queryAmountResponse.setMaxAmount(queryIssueOrRechargeAmount.getMaxAmount());
                queryAmountResponse.setMinAmount(queryIssueOrRechargeAmount.getMinAmount());
                queryAmountResponse.setBalanceLimit(queryIssueOrRechargeAmount.getBalanceLimit());
            } else {
                applyServerResult(queryIssueOrRechargeAmount, queryAmountResponse);
            }
        }
        return queryAmountResponse;
    }

    /**
     * Card refund on media type 0; see refundCardWithMode.
     */
    @Override
    public RefundCardResponse refundCard(RefundCardRequest refundCardRequest) {
        return refundCardWithMode(refundCardRequest, 0);
    }

    /**
     * Passes the request straight to cardServer and returns its reply unchanged, so result code
     * mapping and null handling are up to the caller; only a null request is answered locally with
     * code 1.
     */
    @Override
    public QueryHwPayPaymentTypeResponse queryHwPayPaymentType(QueryHwPayPaymentTypeRequest queryHwPayPaymentTypeRequest) {
        if (queryHwPayPaymentTypeRequest != null) {
            return this.cardServer.queryHwPayPaymentType(queryHwPayPaymentTypeRequest);
        }
        LogC.error(TAG, "ServerAccessServiceImpl queryHwPayPaymentType, invalid param");
        QueryHwPayPaymentTypeResponse queryHwPayPaymentTypeResponse = new QueryHwPayPaymentTypeResponse();
        queryHwPayPaymentTypeResponse.setResultCode(1);
        queryHwPayPaymentTypeResponse.setResultDesc("client check, invalid param");
        return queryHwPayPaymentTypeResponse;
    }

    /**
     * Result is 0 on a zero return code, mapped by applyServerResult otherwise, and left at the
     * default when the reply is null. No APDUs are involved.
     */
    @Override
    public RefundResponse refund(RefundRequest refundRequest) {
        RefundResponse refundResponse = new RefundResponse();
        if (refundRequest == null) {
            LogC.error(TAG, "ServerAccessServiceImpl refund, invalid param");
            refundResponse.setResultCode(1);
            refundResponse.setResultDesc("client check, invalid param");
            return refundResponse;
        }
        ServerAccessRefundRequest serverAccessRefundRequest;
        // The refund reason text itself is not forwarded; a non-empty reason only selects the
        // constructor that takes the extra true argument.
        if (StringUtil.isNullOrEmpty(refundRequest.getRefundReason())) {
            serverAccessRefundRequest = new ServerAccessRefundRequest(refundRequest.getIssuerId(), refundRequest.getAppletAid(), refundRequest.getOrderId(), refundRequest.getDeviceModel(), refundRequest.getSeChipManuFacturer(), refundRequest.getCplc(), refundRequest.getSn(), refundRequest.getPartnerId());
        } else {
            serverAccessRefundRequest = new ServerAccessRefundRequest(refundRequest.getIssuerId(), refundRequest.getAppletAid(), refundRequest.getOrderId(), refundRequest.getDeviceModel(), refundRequest.getSeChipManuFacturer(), refundRequest.getCplc(), refundRequest.getSn(), refundRequest.getPartnerId(), true);
        }
        ServerAccessRefundResponse refund = this.cardServer.refund(serverAccessRefundRequest);
        if (refund != null) {
            refundResponse.setTransactionId(refund.getSrcTranID());
            LogC.info(TAG, "ServerAccessServiceImpl refund, response = " + refund.returnCode);
            if (refund.returnCode == 0) {
                refundResponse.setResultCode(0);
            } else {
                applyServerResult(refund, refundResponse);
            }
        }
        return refundResponse;
    }

    /**
     * Requires a non-empty issuer id as well as a request. Only the issuer id and card type are
     * forwarded, and the server reply is returned as is.
     */
    @Override
    public QueryDubaiAmountResponse queryDubaiAmount(QueryAmountRequest queryAmountRequest) {
        if (queryAmountRequest == null || TextUtils.isEmpty(queryAmountRequest.getIssuerId())) {
            LogC.error(TAG, "ServerAccessServiceImpl queryDubaiAmount, invalid param");
            QueryDubaiAmountResponse queryDubaiAmountResponse = new QueryDubaiAmountResponse();
            queryDubaiAmountResponse.setResultCode(1);
            queryDubaiAmountResponse.setResultDesc("client check, invalid param");
            return queryDubaiAmountResponse;
        }
        ServerAccessQueryAmountRequest serverAccessQueryAmountRequest = new ServerAccessQueryAmountRequest();
        serverAccessQueryAmountRequest.setIssuerId(queryAmountRequest.getIssuerId());
        serverAccessQueryAmountRequest.setCardType(queryAmountRequest.getCardType());
        return this.cardServer.queryDubaiAmount(serverAccessQueryAmountRequest);
    }

    /**
     * Reads the card's init-for-load exchange the way the transfer-out backup does: the last of the
     * applet's MAC1 commands is the INITIALIZE FOR LOAD, and its response with the status word is
     * the result. The card is found through the issuer's AID and product.
     */
    public GetInitRechargeCmdResponse getInitRechargeCmd(GetInitRechargeCmdRequest request) {
        GetInitRechargeCmdResponse response = new GetInitRechargeCmdResponse();
        IssuerInfoItem issuerInfo = request == null ? null
                : WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(request.getIssuerId());
        if (issuerInfo == null) {
            LogC.error(TAG, "ServerAccessServiceImpl getInitRechargeCmd, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");
            return response;
        }
        AppletCardResult<ApduCommandList> result = AppletInfoApiFactory.getInstance(this.context)
                .readMac1Commands(issuerInfo.getAid(), issuerInfo.getProductId());
        if (result.getResultCode() != 0 || result.getData() == null || result.getData().getCommands() == null
                || result.getData().getCommands().isEmpty()) {
            LogC.error(TAG, "ServerAccessServiceImpl getInitRechargeCmd, read mac1 fail: " + result.getResultCode());
            // A read that reports success but yields no commands still fails, with -99, so the
            // caller never gets code 0 without an init-for-load command.
            response.setResultCode(result.getResultCode() != 0 ? result.getResultCode() : -99);
            response.setResultDesc("read init for load fail");
            return response;
        }
        List<ApduCommand> commands = result.getData().getCommands();
        // Takes the last element of the list as the init-for-load command, as the method comment
        // describes.
        ApduCommand initForLoad = commands.get(commands.size() - 1);
        response.setInitForLoadCommand(initForLoad.getApdu());
        // A command the card did not answer leaves the result empty, which the caller rejects.
        if (!TextUtils.isEmpty(initForLoad.getSw())) {
            // A null response body counts as empty, so an answered command with no data gives just
            // the status word.
            response.setInitForLoadRst(StringUtil.defaultIfEmpty(initForLoad.getRapdu(), "") + initForLoad.getSw());
        }
        response.setResultCode(0);
        return response;
    }

    /**
     * Sends only the time stamp and returns the server reply unchanged; there is no null check or
     * result mapping.
     */
    @Override
    public GetPhysicalcardConfigResponse getPhysicalCardConfig(long timeStamp) {
        LogC.info(TAG, "getPhysicalcardConfig begin");
        GetPhysicalcardConfigRequest getPhysicalcardConfigRequest = new GetPhysicalcardConfigRequest();
        getPhysicalcardConfigRequest.setTimeStamp(timeStamp);
        return this.cardServer.getPhysicalcardConfig(getPhysicalcardConfigRequest);
    }

    /**
     * Requests transfer-in APDUs through the polling proxy. On success it stores the card numbers
     * and source from the reply before running any APDUs on a new channel of media type i, closing
     * afterwards, and then checks the order result. A null reply returns the response untouched.
     */
    @Override
    public CloudTransferInResponse cloudTransferInWithMode(CloudTransferInRequest cloudTransferInRequest, int i) {
        CloudTransferInResponse cloudTransferInResponse = new CloudTransferInResponse();
        if (cloudTransferInRequest == null) {
            LogC.error(TAG, "ServerAccessServiceImpl cloudTransferIn, invalid param");
            cloudTransferInResponse.setResultCode(1);
            cloudTransferInResponse.setResultDesc("client check, invalid param");
            return cloudTransferInResponse;
        }
        ServerAccessCloudTransferInRequest serverAccessCloudTransferInRequest = new ServerAccessCloudTransferInRequest(cloudTransferInRequest.getOrderId(), cloudTransferInRequest.getIssuerId(), cloudTransferInRequest.getAppletAid(), cloudTransferInRequest.getCplc(), cloudTransferInRequest.getSeChipManuFacturer(), cloudTransferInRequest.getDeviceModel());
        serverAccessCloudTransferInRequest.setSn(cloudTransferInRequest.getSn());
        serverAccessCloudTransferInRequest.setPhoneManufacturer(cloudTransferInRequest.getPhoneManufacturer());
        serverAccessCloudTransferInRequest.setReserved(cloudTransferInRequest.getReserved());
        try {
            ServerAccessCloudTransferInResponse cloudTransferIn = this.serverApi.cloudTransferIn(serverAccessCloudTransferInRequest);
            if (cloudTransferIn == null) {
                return cloudTransferInResponse;
            }
            cloudTransferInResponse.setTransactionId(cloudTransferIn.getSrcTranID());
            String transactionId = cloudTransferIn.getTransactionId();
            LogC.info(TAG, "ServerAccessServiceImpl cloudTransferIn, response = " + cloudTransferIn.returnCode);
            if (cloudTransferIn.returnCode != 0) {
                applyServerResult(cloudTransferIn, cloudTransferInResponse);
                return cloudTransferInResponse;
            }
            List<ServerAccessAPDU> apduList = cloudTransferIn.getApduList();
            // Stored before the APDU exchange, so the numbers are recorded even if the exchange
            // later fails.
            BusCardNumUtil.setTAInfoCardNumber(cloudTransferInRequest.getIssuerId(), cloudTransferIn.getCardNo(), cloudTransferIn.getLogicCardNo());
            cloudTransferInResponse.setSource(cloudTransferIn.getSource());
            if (apduList == null || apduList.isEmpty()) {
                cloudTransferInResponse.setResultCode(0);
            } else {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("appletAid", serverAccessCloudTransferInRequest.getAppletAid());
                hashMap.put("issuerid", serverAccessCloudTransferInRequest.getIssuerId());
                hashMap.put("cplc", serverAccessCloudTransferInRequest.getCplc());
                ChannelID channelID = new ChannelID();
                channelID.setMediaType(i);
                // The partner id here comes from the server reply, while the other flows take it
                // from their request.
                executeCommand(transactionId, apduList, cloudTransferInResponse, hashMap, serverAccessCloudTransferInRequest.getDeviceModel(), serverAccessCloudTransferInRequest.getSeChipManuFacturer(), channelID, Boolean.valueOf(true), cloudTransferIn.getNextStep(), cloudTransferIn.getPartnerId(), serverAccessCloudTransferInRequest.getSrcTransactionID(), false, cloudTransferIn.getErrorInfo());
            }
            checkOrderResult(cloudTransferInResponse, cloudTransferInRequest);
        } catch (PollTimeOutException e) {
            cloudTransferInResponse.setResultCode(e.getCode());
            PollingOperate.appendDesc(cloudTransferInResponse, "PollTimeOutException not get cloudTransferIn apdus");
        }
        return cloudTransferInResponse;
    }

    /**
     * Wraps the client request into the server request and, on success, attaches the converted
     * orders plus total count, auth info and next query time. As in saQueryIssuerComponentList,
     * the list is attached before it is filled.
     */
    @Override
    public SAQueryAutoRefundOrderResponse saQueryAutoRefundOrder(SAQueryAutoRefundOrderRequest sAQueryAutoRefundOrderRequest) {
        SAQueryAutoRefundOrderResponse sAQueryAutoRefundOrderResponse = new SAQueryAutoRefundOrderResponse();
        if (sAQueryAutoRefundOrderRequest == null) {
            LogC.error(TAG, "ServerAccessServiceImpl queryIssuerComponentList, invalid param");
            sAQueryAutoRefundOrderResponse.setResultCode(1);
            sAQueryAutoRefundOrderResponse.setResultDesc("client check, invalid param");
            return sAQueryAutoRefundOrderResponse;
        }
        QueryAutoRefundOrderResponse queryAutoRefundOrder = this.cardServer.queryAutoRefundOrder(new QueryAutoRefundOrderRequest(sAQueryAutoRefundOrderRequest));
        if (queryAutoRefundOrder != null) {
            LogC.info(TAG, "ServerAccessServiceImpl QueryAutoRefundOrder, response = " + queryAutoRefundOrder.returnCode);
            if (queryAutoRefundOrder.returnCode == 0) {
                sAQueryAutoRefundOrderResponse.setResultCode(0);
                List<AutoRefundOrder> orders = queryAutoRefundOrder.getAutoRefundOrders();
                if (!(orders == null || orders.isEmpty())) {
                    List<SAAutoRefundOrder> arrayList = new ArrayList<>();
                    sAQueryAutoRefundOrderResponse.setAutoRefundOrders(arrayList);
                    for (AutoRefundOrder autoRefundOrder : orders) {
                        arrayList.add(new SAAutoRefundOrder(autoRefundOrder));
                    }
                }
                sAQueryAutoRefundOrderResponse.setTotalCount(queryAutoRefundOrder.getTotalCount());
                sAQueryAutoRefundOrderResponse.setAuthInfo(queryAutoRefundOrder.getAuthInfo());
                sAQueryAutoRefundOrderResponse.setNextQueryTime(queryAutoRefundOrder.getNextQueryTime());
            } else {
                applyServerResult(queryAutoRefundOrder, sAQueryAutoRefundOrderResponse);
            }
        }
        return sAQueryAutoRefundOrderResponse;
    }

    /**
     * Shared by transferOutWithMode and transferOutWithRetry. It copies the transfer fields,
     * including account type, and adds the SSD counter only when the issuer's SSD counter switch
     * exists and is on; the lookup passes null commands, unlike getSsdCounterValue.
     */
    public final ServerAccessTransferOutRequest buildTransferOutRequest(TransferOutRequest transferOutRequest) {
        ServerAccessTransferOutRequest serverAccessTransferOutRequest = new ServerAccessTransferOutRequest(transferOutRequest.getOrderNo(), transferOutRequest.getIssuerId(), transferOutRequest.getCplc(), transferOutRequest.getAppletAid(), transferOutRequest.getSeChipManuFacturer(), transferOutRequest.getDeviceModel(), transferOutRequest.getCardId(), transferOutRequest.getBalance());
        serverAccessTransferOutRequest.setOrderId(transferOutRequest.getOrderId());
        serverAccessTransferOutRequest.setPhoneNumber(transferOutRequest.getPhoneNumber());
        serverAccessTransferOutRequest.setSn(transferOutRequest.getSn());
        serverAccessTransferOutRequest.setPhoneManufacturer(transferOutRequest.getPhoneManufacturer());
        serverAccessTransferOutRequest.setReserved(transferOutRequest.getReserved());
        serverAccessTransferOutRequest.setExtend(transferOutRequest.getAmount());
        serverAccessTransferOutRequest.setBusinessType(transferOutRequest.getBusinessType());
        serverAccessTransferOutRequest.setPartnerId(transferOutRequest.getPartnerId());
        serverAccessTransferOutRequest.setRefundType(transferOutRequest.getRefundType());
        serverAccessTransferOutRequest.setAccountType(transferOutRequest.getAccountType());
        BaseSwitch ssdCounterSwitch = BusCardCommonUtil.getSsdCounterSwitch(this.context, transferOutRequest.getIssuerId());
        if (ssdCounterSwitch != null && ssdCounterSwitch.getSwitchValue(this.context)) {
            serverAccessTransferOutRequest.setSsdCounter(OpenCardUtil.querySsdCounter(this.context, transferOutRequest.getIssuerId(), null));
        }
        return serverAccessTransferOutRequest;
    }

    /**
     * Returns an empty list when no command was executed (null last command); otherwise it
     * includes every command in the list, answered or not. An answered command sends response data
     * plus status word as content and its status word, plus command and checker unless isRecovery.
     * Example: rapdu "AB" and sw "CD" give content "ABCD" and status "CD". An unanswered command
     * sends its command with empty content and a null status.
     */
    public final List<ServerAccessAPDU> convertToServerApdus(List<ApduCommand> list, ApduCommand apduCommand, boolean isRecovery) {
        List<ServerAccessAPDU> arrayList = new ArrayList<>();
        if (apduCommand != null) {
            for (ApduCommand apduCommand2 : list) {
                ServerAccessAPDU serverAccessAPDU = new ServerAccessAPDU();
                serverAccessAPDU.setApduId(String.valueOf(apduCommand2.getIndex()));
                if (!StringUtil.isEmpty(apduCommand2.getSw(), true)) {
                    serverAccessAPDU.setApduContent(apduCommand2.getRapdu() + apduCommand2.getSw());
                    serverAccessAPDU.setApduStatus(apduCommand2.getSw());
                    if (!isRecovery) {
                        serverAccessAPDU.setCommand(apduCommand2.getApdu());
                        serverAccessAPDU.setChecker(apduCommand2.getChecker());
                    }
                } else {
                    // Unanswered commands always carry their command text, even in recovery mode,
                    // and get no checker; setApduStatus relies on this split.
                    serverAccessAPDU.setCommand(apduCommand2.getApdu());
                    serverAccessAPDU.setApduContent("");
                    serverAccessAPDU.setApduStatus(null);
                }
                arrayList.add(serverAccessAPDU);
            }
        }
        return arrayList;
    }

    /**
     * Skips entries with a blank id and entries whose id is not an integer, logging each, so the
     * result can be shorter than the server list. The server's status field is read as a
     * "|"-separated list of accepted status words; the character class makes "|" literal, so "A|B"
     * becomes the checkers ["A", "B"].
     */
    public final List<ApduCommand> convertToApduCommands(List<ServerAccessAPDU> list) {
        List<ApduCommand> arrayList = new ArrayList<>();
        for (ServerAccessAPDU serverAccessAPDU : list) {
            String apduId = serverAccessAPDU.getApduId();
            if (StringUtil.isEmpty(apduId, true)) {
                LogC.error(TAG, "ServerAccessServiceImpl changeServerAccessAPDU2ApduCommand, invalid apduId");
            } else {
                try {
                    ApduCommand apduCommand = new ApduCommand();
                    apduCommand.setIndex(Integer.parseInt(apduId));
                    apduCommand.setApdu(serverAccessAPDU.getApduContent());
                    if (serverAccessAPDU.getApduStatus() != null) {
                        apduCommand.setCheckers(serverAccessAPDU.getApduStatus().split("[|]"));
                    }
                    arrayList.add(apduCommand);
                } catch (NumberFormatException e) {
                    LogC.error(TAG, "ServerAccessServiceImpl changeServerAccessAPDU2ApduCommand, NumberFormatException");
                }
            }
        }
        return arrayList;
    }
}
