/*
 * Connects wallet card operations to the card server and to the secure element. Each public
 * operation turns a client request into a server request and sends it, either directly through
 * cardServer or through the cardServerApi proxy, then maps the reply onto a client response. When
 * a successful reply carries APDUs, reportServerAccessResult (or executeCommandWithParams) runs
 * them through apduService, uploads the outcomes with applyAPDU and repeats with the server's next
 * batch. The loop stops when no batch is left, when the server answers with an error or nothing,
 * or when the open-channel break applies. Server codes reach the client through convertResultCode,
 * instances are cached per keystore name in two static maps, and the per-instance apduErrorInfo
 * and cachedChannelId are written under IAPDUService.OMA_ACCESS_SYNC_LOCK.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.impl;

import android.content.Context;
import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.contactless.ContactlessApduManager;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.ServerAccessService;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.CutoverInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.ApplyVirtualRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.ApplyVirtualRollBackRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.CheckCardVirtualizationEligibilityRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.ConsumeConformRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.DeleteAppletRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.DownloadAndInstallAppletRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.PersonalizeAppletRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.TransCardCancelRestoreRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.VirtualConsumeRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.VirtualRollBackRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.ApplyVirtualResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.ApplyVirtualRollBackResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.CheckCardVirtualizationEligibilityResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.ConsumeConformResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.DeleteAppletResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.DownloadAndInstallAppletResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.PersonalizeAppletResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.ServerAccessGetSystemTimeResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.TransCardCancelRestoreResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.VirtualConsumeResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.VirtualRollBackResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.PollingOperate;
import com.huawei.nfc.carrera.server.card.CommonCardServerApi;
import com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi;
import com.huawei.nfc.carrera.server.card.ServerApiInvocationHandler;
import com.huawei.nfc.carrera.server.card.exception.PollTimeOutException;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.model.ServerAccessCutoverInfo;
import com.huawei.nfc.carrera.server.card.request.CancelFreeCardOpenRequest;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.carrera.server.card.request.DoCardSessionRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessApplyAPDURequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDeleteAppletRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDownloadAndInstallAppletRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessPersonalizeAppletRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessQueryOrderResultRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessTransCardCancelRestoreRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessVirtualCardRequest;
import com.huawei.nfc.carrera.server.card.response.CancelFreeCardOpenResponse;
import com.huawei.nfc.carrera.server.card.response.DoCardSessionResponse;
import com.huawei.nfc.carrera.server.card.response.GetSystemTimeResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessApplyAPDUResponse;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDeleteAppletResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDownloadAndInstallAppletResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessPersonalizeAppletResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessQueryOrderResultResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessTransCardCancelRestoreResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessVirtualCardResponse;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetCardMDACRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetCardMetaDataRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetServerSessionRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerGetCardMDACRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerGetServerSessionRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerSyncCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SyncCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetCardMDACResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetCardMetaDataResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetServerSessionResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerGetCardMDACResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerGetServerSessionResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerSyncCardResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SyncCardResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.ServerAccessGetServerSessionTask;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.ServerGetCardMDACTask;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.ServerGetCardMetaDataTask;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ComplementsRechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ComplementsRechargeResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务访问接口管理类
 */
public final class ServerAccessServiceImpl implements ServerAccessService {
    /**
     * 日志化TAG
     */
    public static final String logTag = ServerAccessServiceImpl.class.getSimpleName();

    /**
     * Status word that buildApduJson, together with the value of SW_NOT_FOUND, treats as an
     * acceptable end of a run.
     */
    public static final String SW_SUCCESS = "9000";

    /**
     * Second status word accepted by buildApduJson. A last command answering 6A88 yields no
     * failure JSON, the same as 9000.
     */
    public static final String SW_NOT_FOUND = "6A88";

    /**
     * Key looked up in extendInfo by isIssueCareOpenChannelBreakOnFirstStatusWord. The break can
     * apply only when this key maps to careOpenChannelResultKey.
     */
    public static final String executeKeyName = "executeKey";

    /**
     * Name under which personalizeAppletWithSlot asks OpenCardUtil for stored APDUs when a reset
     * is needed. That list later feeds the ssdCounter of each applyAPDU upload in
     * executeCommandWithParams.
     */
    public static final String ssdCounterName = "ssdCounter";

    /**
     * Value of the executeKey entry that opts an APDU run into stopping with 4310 when the first
     * SELECT fails without response data.
     */
    public static final String careOpenChannelResultKey = "careOpenChannelResult";

    /**
     * Analytics event id sent immediately, with the composed failure description, when that
     * open-channel break happens.
     */
    public static final String openChannelFailEventId = "open_channel_fail_fdw";

    /**
     * Zero-length array used only as a monitor. It serialises lookup and creation in both service
     * maps, so each keystore name gets one instance per map.
     */
    public static final byte[] syncLock = new byte[0];

    /**
     * Map key used for a null or empty keystore name. For this key the instance is built by the
     * constructor that takes no keystore name.
     */
    public static final String defaultKey = "Default";

    /**
     * OMA-backed services by keystore name, filled lazily by getOmaService and read and written
     * inside syncLock in this class.
     */
    public static volatile Map<String, ServerAccessService> omaServices = new HashMap<>();

    /**
     * Contactless counterpart of omaServices, filled by getContactlessService under the same lock.
     */
    public static volatile Map<String, ServerAccessService> contactlessServices = new HashMap<>();

    /**
     * Application context of whatever context was passed in, so an instance kept in the static
     * maps holds no shorter-lived context.
     */
    public Context context = null;

    /**
     * Server client used for direct calls. These calls skip apiInvocationHandler, unlike calls
     * made through cardServerApi.
     */
    public CommonCardServer cardServer = null;

    /**
     * Invocation handler behind the cardServerApi proxy. It is built with cardServer, so proxied
     * calls are handled with this same server object.
     */
    public ServerApiInvocationHandler apiInvocationHandler;

    /**
     * 服务端交互接口代理
     */
    public CommonCardServerApi cardServerApi;

    /**
     * APDU接口
     */
    public IAPDUService apduService = null;

    // 未关闭时缓存的通道ID
    public ChannelID cachedChannelId = null;

    /**
     * Text of the last APDU run. It is cleared at the start of every round and filled by
     * buildExecuteLog, and failure paths copy it into the response with setApduError.
     */
    public String apduErrorInfo = "";

    /**
     * Builds a service for the default keystore. isContactless picks the APDU executor:
     * ContactlessApduManager for true, the OMA manager for false. The server side is wired the
     * same way in both cases.
     */
    public ServerAccessServiceImpl(Context context, boolean isContactless) {
        this.context = context.getApplicationContext();
        cardServer = new CommonCardServer(this.context);
        // 创建
        apiInvocationHandler = new ServerApiInvocationHandler(this.context, cardServer);
        // 代理方式创建
        Class<?> clazz = cardServer.getClass();
        final ClassLoader loader = clazz.getClassLoader();
        // The proxy implements the interfaces CommonCardServer directly implements and routes each
        // call to apiInvocationHandler. The cast needs CommonCardServerApi to be among them, or
        // construction fails with ClassCastException.
        cardServerApi = (CommonCardServerApi) Proxy
                .newProxyInstance(loader, clazz.getInterfaces(), apiInvocationHandler);
        // 创建 apdu 服务对象
        apduService = isContactless ? ContactlessApduManager.getInstance() : OmaApduManager
                .getInstance(this.context);

    }

    /**
     * Same wiring as the other constructor, except that cardServer is created for the named
     * keystore.
     */
    public ServerAccessServiceImpl(Context context, boolean isContactless, String keystoreName) {
        this.context = context.getApplicationContext();
        cardServer = new CommonCardServer(this.context, keystoreName);
        // 创建
        apiInvocationHandler = new ServerApiInvocationHandler(this.context, cardServer);
        // 代理方式创建
        Class<?> clazz = cardServer.getClass();
        final ClassLoader loader = clazz.getClassLoader();
        cardServerApi = (CommonCardServerApi) Proxy
                .newProxyInstance(loader, clazz.getInterfaces(), apiInvocationHandler);
        // 创建 apdu 服务对象
        apduService = isContactless ? ContactlessApduManager.getInstance() : OmaApduManager
                .getInstance(this.context);
    }

    /**
     * Shortcut for the OMA service cached under defaultKey.
     */
    public static ServerAccessService getDefaultOmaService(Context context) {
        return getOmaService(context, defaultKey);
    }

    /** The OMA service of keystoreName, as its implementation. */
    public static ServerAccessServiceImpl getInstance(Context context, String keystoreName) {
        return (ServerAccessServiceImpl) getOmaService(context, keystoreName);
    }

    /**
     * Returns the cached OMA service for keystoreName, creating and caching it on first use. A
     * null or empty name becomes defaultKey, so getOmaService(ctx, "") and
     * getDefaultOmaService(ctx) share one instance. With a null context and nothing cached, null
     * is returned and nothing is stored.
     */
    public static ServerAccessService getOmaService(Context context, String keystoreName) {
        if (TextUtils.isEmpty(keystoreName)) {
            keystoreName = defaultKey;
        }
        ServerAccessService omaService;
        // Lookup and insertion run under one lock, so two first callers for the same name cannot
        // each build and store their own instance.
        synchronized (syncLock) {
            omaService = omaServices.get(keystoreName);
            if (omaService == null && context != null) {
                if (defaultKey.equals(keystoreName)) {
                    omaService = new ServerAccessServiceImpl(context, false);
                } else {
                    omaService = new ServerAccessServiceImpl(context, false, keystoreName);
                }
                omaServices.put(keystoreName, omaService);
            }
        }
        return omaService;
    }

    public static ServerAccessService getDefaultContactlessService(Context context) {
        return getContactlessService(context, defaultKey);
    }

    /**
     * Same lazy per-name cache as getOmaService, but over contactlessServices and with the
     * contactless APDU executor.
     */
    public static ServerAccessService getContactlessService(Context context, String keystoreName) {
        if (TextUtils.isEmpty(keystoreName)) {
            keystoreName = defaultKey;
        }
        ServerAccessService contactlessService;
        synchronized (syncLock) {
            contactlessService = contactlessServices.get(keystoreName);
            if (contactlessService == null && context != null) {
                if (defaultKey.equals(keystoreName)) {
                    contactlessService = new ServerAccessServiceImpl(context, true);
                } else {
                    contactlessService = new ServerAccessServiceImpl(context, true, keystoreName);
                }
                contactlessServices.put(keystoreName, contactlessService);
            }
        }
        return contactlessService;
    }

    @Override
    public PersonalizeAppletResponse personalizeApplet(PersonalizeAppletRequest request) {
        // The plain call targets slot 0. See personalizeAppletWithSlot.
        return personalizeAppletWithSlot(request, 0);
    }

    @Override
    public DownloadAndInstallAppletResponse downloadAndInstallApplet(
            DownloadAndInstallAppletRequest request) {
        // Any APDUs the server sends back run on slot 0.
        return downloadAndInstallAppletWithSlot(request, 0);
    }

    /**
     * Asks the server to download and install an applet. When the reply is code 0 with APDUs, they
     * run on the given slot through reportServerAccessResult. A null request yields result 1 at
     * once, a null server reply leaves the response as freshly built, and a non-zero server code
     * goes through convertResultCode.
     */
    @Override
    public DownloadAndInstallAppletResponse downloadAndInstallAppletWithSlot(
            DownloadAndInstallAppletRequest request, int slot) {
        DownloadAndInstallAppletResponse response = new DownloadAndInstallAppletResponse();
        // 1.客户端处理空操作
        if (request == null) {
            LogC.error(logTag, "ServerAccessServiceImpl downloadAndInstallApplet, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");

            return response;
        }

        // 2.调用服务端接口
        ServerAccessDownloadAndInstallAppletRequest serverReq =
                new ServerAccessDownloadAndInstallAppletRequest(request.getSessionId(),
                        request.getAccessToken(), request.getOrderNo(), request.getAppletId(),
                        request.getAid());
        // The server request takes some values under other field names: request token as sn,
        // source channel as orderId, timestamp as phoneManufacturer, device id as phoneNumber,
        // seid as reserved and transaction id as userId.
        serverReq.setSn(request.getRequestToken());
        serverReq.setOrderId(request.getSourceChannel());
        serverReq.setPhoneManufacturer(request.getTimestamp());
        serverReq.setPhoneNumber(request.getDeviceId());
        serverReq.setReserved(request.getSeid());
        serverReq.setUserId(request.getTransactionId());
        serverReq.setAppletVersion(request.getAppletVersion());
        serverReq.setPartnerId(request.getPartnerId());
        serverReq.setInstanceAid(request.getInstanceAid());
        serverReq.setCardType(request.getCardType());

        ServerAccessDownloadAndInstallAppletResponse serverRes =
                cardServer.downloadAndInstallApplet(serverReq);

        // 3.处理服务端返回
        if (serverRes != null) {
            // srcTranID is what the caller sees as the transaction id. The server's own
            // transactionId is sent with each APDU upload in reportServerAccessResult instead.
            response.setTransactionId(serverRes.getSrcTranID());
            String transactionId = serverRes.getTransactionId();
            LogC.info(logTag, "ServerAccessServiceImpl downloadAndInstallApplet, response = "
                    + serverRes.returnCode);
            if (serverRes.returnCode == 0) {
                // 开始执行Apdu指令
                List<ServerAccessAPDU> serverApdus = serverRes.getApduList();
                // Only the exact text "true" marks an FDW download. With it, uploaded APDU results
                // carry status and checker but not the command or response data (see
                // toServerAccessApdus).
                boolean isFDWDownLoad = "true".equals(serverRes.getFdwDownloadFlag());
                // A success reply without APDUs means nothing has to run on the card, so the call
                // succeeds here.
                if (serverApdus == null || serverApdus.isEmpty()) {
                    response.setResultCode(0);
                } else {
                    // extendInfo travels with every upload of this session. appletAid also picks
                    // the phone number sent, and issuerid keys the awards info saved on success.
                    Map<String, String> extendInfo = new HashMap<>();
                    extendInfo.put("appletAid", serverReq.getAppletAid());
                    extendInfo.put("cplc", serverReq.getCplc());
                    extendInfo.put("issuerid", serverReq.getIssuerId());
                    // Only the slot is set here. After each executeCommand, the channel id from
                    // the task result replaces it.
                    ChannelID channelId = new ChannelID();
                    channelId.setSlotId(slot);
                    // needCloseChannel is true, so the channel is closed when the run ends rather
                    // than kept in cachedChannelId.
                    reportServerAccessResult(transactionId, serverApdus, response, extendInfo,
                            serverReq.getDeviceModel(), serverReq.getSeChipManuFacturer(),
                            channelId, true, serverRes.getNextStep(), serverReq.getPartnerId(),
                            serverReq.getSrcTransactionID(), isFDWDownLoad, serverRes.getErrorInfo());
                }
            } else {
                convertResultCode(serverRes, response);
            }
        }
        return response;
    }

    @Override
    public DeleteAppletResponse deleteApplet(DeleteAppletRequest request) {
        return deleteAppletWithSlot(request, 0);
    }

    /**
     * Requests applet deletion and runs the returned APDUs on the given slot with channel type 1;
     * no other call in this class sets a channel type. Refund, token and bank details travel in
     * the server request.
     */
    @Override
    public DeleteAppletResponse deleteAppletWithSlot(DeleteAppletRequest request, int slot) {
        DeleteAppletResponse response = new DeleteAppletResponse();
        // 1.客户端处理空操作
        if (request == null) {
            LogC.error(logTag, "ServerAccessServiceImpl deleteApplet, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");

            return response;
        }

        // 2.调用服务端接口
        ServerAccessDeleteAppletRequest serverReq = new ServerAccessDeleteAppletRequest(
                request.getSessionId(), request.getAccessToken(), request.getOrderNo(),
                request.getAppletId(), request.getAid(), false);
        // Several values travel under other field names: pin code as cardId, device id as
        // phoneNumber, timestamp as phoneManufacturer, seid as reserved, transaction id as userId
        // and cancel reason as source.
        serverReq.setCardId(request.getPinCode());
        serverReq.setSn(request.getRequestToken());
        serverReq.setPhoneNumber(request.getDeviceId());
        serverReq.setPhoneManufacturer(request.getTimestamp());
        serverReq.setCardUid(request.getCardUid());
        serverReq.setReserved(request.getSeid());
        serverReq.setUserId(request.getTransactionId());
        serverReq.setInstanceAid(request.getInstanceAid());
        serverReq.setPartnerId(request.getPartnerId());
        serverReq.setRefundOrders(request.getRefundOrders());
        serverReq.setCancelFlag(request.isCancelFlag());
        serverReq.setExtraParam(request.getExtInfo());
        serverReq.setSource(request.getCancelReason());
        serverReq.setBankAccount(request.getBankAccount());
        // Token id and serial number are sent only as a pair, both non-blank, and the serial
        // number goes out as authCode. If only one of them is set, neither is sent.
        if (!StringUtil.isEmpty(request.getTokenId(), true)
                && !StringUtil.isEmpty(request.getSerialNo(), true)) {
            serverReq.setTokenId(request.getTokenId());
            serverReq.setAuthCode(request.getSerialNo());
        }
        // Refund account and bank code likewise go only together. The recharge number is sent as
        // refundAccountNumber.
        if (!StringUtil.isEmpty(request.getRechargeNo(), true)
                && !StringUtil.isEmpty(request.getBankCode(), true)) {
            serverReq.setBankCode(request.getBankCode());
            serverReq.setRefundAccountNumber(request.getRechargeNo());
        }
        LogC.info(logTag, "deleteApp source : " + serverReq.getSource());
        // An empty refund order number leaves that server field unset.
        if (!TextUtils.isEmpty(request.getRefundOrderNo())) {
            serverReq.setRefundOrderNo(request.getRefundOrderNo());
        }

        // Normalised to the text "true" or "false": only an exact "true" stays true, while null or
        // any other value becomes "false".
        serverReq.setForceDeleteFlag("true".equals(request.getForceDeleteFlag()) ? "true" : "false");
        serverReq.setFlag(request.isForceDelete());
        // setOrderNo is given the card type here, after the constructor received
        // request.getOrderNo().
        serverReq.setOrderNo(request.getCardType());

        ServerAccessDeleteAppletResponse serverRes = cardServer.deleteApplet(serverReq);

        // 4.处理服务端返回
        if (serverRes != null) {
            response.setTransactionId(serverRes.getSrcTranID());
            String transactionId = serverRes.getTransactionId();
            LogC.info(logTag, "ServerAccessServiceImpl deleteApplet, response = "
                    + serverRes.returnCode);
            if (serverRes.returnCode == 0) {
                // 开始执行Apdu指令
                List<ServerAccessAPDU> serverApdus = serverRes.getApduList();
                if (serverApdus == null || serverApdus.isEmpty()) {
                    response.setResultCode(0);
                } else {
                    Map<String, String> extendInfo = new HashMap<>();
                    extendInfo.put("appletAid", serverReq.getAppletAid());
                    extendInfo.put("issuerid", serverReq.getIssuerId());
                    extendInfo.put("cplc", serverReq.getCplc());
                    ChannelID channelId = new ChannelID();
                    channelId.setSlotId(slot);
                    channelId.setChannelType(1);
                    reportServerAccessResult(transactionId, serverApdus, response, extendInfo,
                            serverReq.getDeviceModel(), serverReq.getSeChipManuFacturer(),
                            channelId, true, serverRes.getNextStep(), serverReq.getPartnerId(),
                            serverReq.getSrcTransactionID(), false, serverRes.getErrorInfo());
                }
            } else {
                convertResultCode(serverRes, response);
            }
        }
        return response;
    }

    /**
     * Applies for a virtual card. It sends the virtual-card request with type "2", packs card
     * number and pay type as JSON in reserved, and runs any returned APDUs over the request's
     * IsoDep.
     */
    @Override
    public ApplyVirtualResponse applyVirtual(ApplyVirtualRequest request) {
        ApplyVirtualResponse response = new ApplyVirtualResponse();
        // 1.客户端处理空操作
        if (request == null) {
            LogC.error(logTag, "ServerAccessServiceImpl applyVirtualCard, invalid param");
            response.setResultDesc("client check, invalid param");

            return response;
        }

        // 2.调用服务端接口
        ServerAccessVirtualCardRequest serverReq = new ServerAccessVirtualCardRequest(
                request.getSessionId(), request.getAccessToken(), request.getOrderNo(),
                request.getAid(), request.getAppletId(), "2");
        serverReq.setUserId(request.getTransactionId());
        serverReq.setSn(request.getRequestToken());
        serverReq.setPhoneManufacturer(request.getTimestamp());
        // reserved carries {"cardNo": pin code, "payType": card AID}. A JSON error is only logged,
        // and the request is still sent with whatever the object holds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardNo", request.getPinCode());
            jsonObject.put("payType", request.getCardAid());
        } catch (JSONException e) {
            LogC.error(logTag, "ServerAccessServiceImpl virtualConsumeCard, JSONException");
        }
        serverReq.setReserved(jsonObject.toString());

        ServerAccessVirtualCardResponse serverRes = cardServer.virtualCard(serverReq);

        // 3.处理服务端返回
        if (serverRes != null) {
            response.setTransactionId(serverRes.getSrcTranID());
            LogC.info(logTag, "ServerAccessServiceImpl applyVirtualCard, response = "
                    + serverRes.returnCode);
            if (serverRes.returnCode == 0) {
                // 开始执行Apdu指令
                List<ServerAccessAPDU> serverApdus = serverRes.getApduList();
                if (serverApdus != null && !serverApdus.isEmpty()) {
                    // The channel carries the caller's IsoDep tag connection instead of a slot
                    // number.
                    IsoDep isoDep = request.getIsoDep();
                    ChannelID channelId = new ChannelID();
                    channelId.setIsoDep(isoDep);
                    Map<String, String> extendInfo = new HashMap<>();
                    extendInfo.put("appletAid", serverReq.getAppletAid());
                    extendInfo.put("issuerid", serverReq.getIssuerId());
                    extendInfo.put("cplc", serverReq.getCplc());
                    reportServerAccessResult(serverRes.getTransactionId(), serverRes.getApduList(),
                            response, extendInfo, serverReq.getDeviceModel(),
                            serverReq.getSeChipManuFacturer(), channelId, true, null, null,
                            serverReq.getSrcTransactionID(), false, serverRes.getErrorInfo());
                } else {
                    serverRes.returnCode = 0;
                }
            } else {
                convertResultCode(serverRes, response);
            }
        }
        return response;
    }

    /**
     * Consumes from a virtual card with type "3". Any returned APDUs run over the request's
     * IsoDep, and the upload loop starts from the server's nextStep.
     */
    @Override
    public VirtualConsumeResponse virtualConsume(VirtualConsumeRequest request) {
        VirtualConsumeResponse response = new VirtualConsumeResponse();
        // 1.客户端处理空操作
        if (request == null) {
            LogC.error(logTag, "ServerAccessServiceImpl virtualConsumeCard, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");

            return response;
        }

        // 2.调用服务端接口
        ServerAccessVirtualCardRequest serverReq = new ServerAccessVirtualCardRequest(
                request.getSessionId(), request.getAccessToken(), request.getOrderNo(),
                request.getAid(), request.getAppletId(), "3");
        serverReq.setUserId(request.getTransactionId());
        serverReq.setSn(request.getRequestToken());
        serverReq.setPhoneManufacturer(request.getTimestamp());
        serverReq.setOrderId(request.getSourceChannel());
        // A non-empty seid is sent as reserved unchanged. Otherwise reserved becomes {"balance":
        // consume id}.
        if (!TextUtils.isEmpty(request.getSeid())) {
            serverReq.setReserved(request.getSeid());
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("balance", request.getConsumeId());
            } catch (JSONException e) {
                LogC.error(logTag, "ServerAccessServiceImpl virtualConsumeCard, JSONException");
            }
            serverReq.setReserved(jsonObject.toString());
        }

        ServerAccessVirtualCardResponse serverRes = cardServer.virtualCard(serverReq);

        // 3.处理服务端返回
        if (serverRes != null) {
            response.setTransactionId(serverRes.getSrcTranID());
            String transactionId = serverRes.getTransactionId();
            LogC.info(logTag, "ServerAccessServiceImpl virtualConsumeCard, response = "
                    + serverRes.returnCode);
            if (serverRes.returnCode == 0) {
                // 开始执行Apdu指令
                List<ServerAccessAPDU> serverApdus = serverRes.getApduList();
                if (serverApdus == null || serverApdus.isEmpty()) {
                    response.setResultCode(0);
                } else {
                    IsoDep isoDep = request.getIsoDep();
                    ChannelID channelId = new ChannelID();
                    channelId.setIsoDep(isoDep);
                    Map<String, String> extendInfo = new HashMap<>();
                    extendInfo.put("appletAid", serverReq.getAppletAid());
                    extendInfo.put("issuerid", serverReq.getIssuerId());
                    extendInfo.put("cplc", serverReq.getCplc());
                    reportServerAccessResult(transactionId, serverApdus, response, extendInfo,
                            serverReq.getDeviceModel(), serverReq.getSeChipManuFacturer(),
                            channelId, true, serverRes.getNextStep(), null,
                            serverReq.getSrcTransactionID(), false, serverRes.getErrorInfo());
                    LogC.info(logTag, "ServerAccessServiceImpl virtualConsumeCard,closeChannel.");
                }
            } else {
                convertResultCode(serverRes, response);
            }
        }
        return response;
    }

    /**
     * Rolls back a virtual-card operation with type "4". No APDU list is read, so the outcome is
     * only the server code, either 0 or converted.
     */
    @Override
    public VirtualRollBackResponse virtualRollBack(VirtualRollBackRequest request) {
        VirtualRollBackResponse response = new VirtualRollBackResponse();
        // 1.客户端处理空操作
        if (request == null) {
            LogC.error(logTag, "ServerAccessServiceImpl VirtualRollBack, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");

            return response;
        }

        // 2.调用服务端接口
        ServerAccessVirtualCardRequest serverReq = new ServerAccessVirtualCardRequest(
                request.getSessionId(), request.getAccessToken(), request.getOrderNo(),
                request.getAid(), request.getAppletId(), "4");
        serverReq.setOrderId(request.getSourceChannel());
        serverReq.setUserId(request.getTransactionId());
        serverReq.setSn(request.getRequestToken());
        serverReq.setPhoneManufacturer(request.getTimestamp());
        ServerAccessVirtualCardResponse serverRes = cardServer.virtualCard(serverReq);

        // 3.处理服务端返回
        if (serverRes != null) {
            response.setTransactionId(serverRes.getSrcTranID());
            LogC.info(logTag, "ServerAccessServiceImpl VirtualRollBack, response = "
                    + serverRes.returnCode);
            if (serverRes.returnCode == 0) {
                response.setResultCode(0);
            } else {
                convertResultCode(serverRes, response);
            }
        }

        return response;
    }

    /**
     * 获取服务器时间
     *
     * @return ServerAccessGetSystemTimeResponse 服务器返回的时间参数
     */
    @Override
    public ServerAccessGetSystemTimeResponse getServerSystemTime() {
        ServerAccessGetSystemTimeResponse response = new ServerAccessGetSystemTimeResponse();
        CardServerBaseRequest serverReq = new CardServerBaseRequest();
        // Sends an empty base request. On code 0, both the formatted time and the millisecond
        // value are copied, and a null reply leaves the response untouched.
        GetSystemTimeResponse serverRes = cardServer.getServerSystemTime(serverReq);
        // 3.处理服务端返回
        if (serverRes != null) {
            if (serverRes.returnCode == 0) {
                response.setResultCode(0);
                response.setSystemTime(serverRes.getTimeString());
                response.setSystemTimeMillis(serverRes.getSystemTime());
            } else {
                convertResultCode(serverRes, response);
            }
        }
        return response;
    }

    /**
     * Confirms a virtual consumption with type "6". Returned APDUs run over the request's IsoDep
     * with no nextStep passed to the loop.
     */
    @Override
    public ConsumeConformResponse consumeConform(ConsumeConformRequest request) {
        ConsumeConformResponse response = new ConsumeConformResponse();
        // 1.客户端处理空操作
        if (request == null) {
            LogC.error(logTag, "ServerAccessServiceImpl virtualConsumeConform, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");

            return response;
        }

        // 2.调用服务端接口
        ServerAccessVirtualCardRequest serverReq = new ServerAccessVirtualCardRequest(
                request.getSessionId(), request.getAccessToken(), request.getOrderNo(),
                request.getAid(), request.getAppletId(), "6");
        serverReq.setUserId(request.getTransactionId());
        serverReq.setSn(request.getRequestToken());
        serverReq.setPhoneManufacturer(request.getTimestamp());
        serverReq.setOrderId(request.getSourceChannel());

        ServerAccessVirtualCardResponse serverRes = cardServer.virtualCard(serverReq);

        // 3.处理服务端返回
        if (serverRes != null) {
            response.setTransactionId(serverRes.getSrcTranID());
            String transactionId = serverRes.getTransactionId();
            LogC.info(logTag, "ServerAccessServiceImpl virtualConsumeConform, response = "
                    + serverRes.returnCode);
            if (serverRes.returnCode == 0) {
                // 开始执行Apdu指令
                List<ServerAccessAPDU> serverApdus = serverRes.getApduList();
                if (serverApdus == null || serverApdus.isEmpty()) {
                    response.setResultCode(0);
                } else {
                    IsoDep isoDep = request.getIsoDep();
                    ChannelID channelId = new ChannelID();
                    channelId.setIsoDep(isoDep);
                    Map<String, String> extendInfo = new HashMap<>();
                    extendInfo.put("appletAid", serverReq.getAppletAid());
                    extendInfo.put("issuerid", serverReq.getIssuerId());
                    extendInfo.put("cplc", serverReq.getCplc());
                    reportServerAccessResult(transactionId, serverApdus, response, extendInfo,
                            serverReq.getDeviceModel(), serverReq.getSeChipManuFacturer(),
                            channelId, true, null, null, serverReq.getSrcTransactionID(), false,
                            serverRes.getErrorInfo());
                    LogC.info(logTag, "ServerAccessServiceImpl virtualConsumeConform,closeChannel.");
                }
            } else {
                convertResultCode(serverRes, response);
            }
        }
        return response;
    }

    /**
     * Checks virtualisation eligibility with type "1" and seid in reserved. Returned APDUs run
     * over the request's IsoDep, starting from the reply's nextStep.
     */
    @Override
    public CheckCardVirtualizationEligibilityResponse checkCardVirtualizationEligibility(
            CheckCardVirtualizationEligibilityRequest request) {
        CheckCardVirtualizationEligibilityResponse response =
                new CheckCardVirtualizationEligibilityResponse();
        // 1.客户端处理空操作
        if (request == null) {
            LogC.error(logTag, "ServerAccessServiceImpl checkCardVirtualizationEligibility, " +
                    "invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");

            return response;
        }

        // 2.调用服务端接口
        ServerAccessVirtualCardRequest serverReq = new ServerAccessVirtualCardRequest(
                request.getSessionId(), request.getAccessToken(), request.getOrderNo(),
                request.getAid(), request.getAppletId(), "1");
        serverReq.setUserId(request.getTransactionId());
        serverReq.setSn(request.getRequestToken());
        serverReq.setPhoneManufacturer(request.getTimestamp());
        serverReq.setReserved(request.getSeid());

        ServerAccessVirtualCardResponse serverRes = cardServer.virtualCard(serverReq);

        // 3.处理服务端返回
        if (serverRes != null) {
            response.setTransactionId(serverRes.getSrcTranID());
            String transactionId = serverRes.getTransactionId();
            LogC.info(logTag, "ServerAccessServiceImpl checkCardVirtualizationEligibility, " +
                    "response = " + serverRes.returnCode);
            if (serverRes.returnCode == 0) {
                // 开始执行Apdu指令
                List<ServerAccessAPDU> serverApdus = serverRes.getApduList();
                if (serverApdus == null || serverApdus.isEmpty()) {
                    response.setResultCode(0);
                } else {
                    IsoDep isoDep = request.getIsoDep();
                    ChannelID channelId = new ChannelID();
                    channelId.setIsoDep(isoDep);
                    Map<String, String> extendInfo = new HashMap<>();
                    extendInfo.put("appletAid", serverReq.getAppletAid());
                    extendInfo.put("issuerid", serverReq.getIssuerId());
                    extendInfo.put("cplc", serverReq.getCplc());
                    reportServerAccessResult(transactionId, serverApdus, response, extendInfo,
                            serverReq.getDeviceModel(), serverReq.getSeChipManuFacturer(),
                            channelId, true, serverRes.getNextStep(), null,
                            serverReq.getSrcTransactionID(), false, serverRes.getErrorInfo());
                    LogC.info(logTag,
                            "ServerAccessServiceImpl checkCardVirtualizationEligibility,closeChannel.");
                }
            } else {
                convertResultCode(serverRes, response);
            }
        }
        return response;
    }

    /**
     * Cancels or restores a transit card through its own server request, whose first constructor
     * argument is the source channel. No APDU list is handled, so the outcome is the server code,
     * either 0 or converted.
     */
    @Override
    public TransCardCancelRestoreResponse transCardCancelRestore(
            TransCardCancelRestoreRequest request) {
        TransCardCancelRestoreResponse response = new TransCardCancelRestoreResponse();
        // 1.客户端处理空操作
        if (request == null) {
            LogC.error(logTag, "ServerAccessServiceImpl transCardCancelRestore, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");

            return response;
        }

        ServerAccessTransCardCancelRestoreRequest serverReq =
                new ServerAccessTransCardCancelRestoreRequest(request.getSourceChannel(),
                        request.getSessionId(), request.getAccessToken(),
                        request.getOrderNo(), request.getAid(), request.getAppletId());
        serverReq.setSn(request.getRequestToken());
        serverReq.setPhoneManufacturer(request.getTimestamp());
        serverReq.setReserved(request.getSeid());

        ServerAccessTransCardCancelRestoreResponse serverRes =
                cardServer.transCardCancelRestore(serverReq);

        // 3.处理服务端返回
        if (serverRes != null) {
            response.setTransactionId(serverRes.getSrcTranID());
            LogC.info(logTag, "ServerAccessServiceImpl transCardCancelRestore, response = "
                    + serverRes.returnCode);
            if (serverRes.returnCode == 0) {
                response.setResultCode(0);
            } else {
                convertResultCode(serverRes, response);
            }
        }

        return response;
    }

    /**
     * Rolls back a virtual-card application with type "5". As in virtualRollBack, only the server
     * code decides the result.
     */
    @Override
    public ApplyVirtualRollBackResponse applyVirtualRollBack(ApplyVirtualRollBackRequest request) {
        ApplyVirtualRollBackResponse response = new ApplyVirtualRollBackResponse();
        // 1.客户端处理空操作
        if (request == null) {
            LogC.error(logTag, "ServerAccessServiceImpl applyVirtualRollBack, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");
            return response;
        }

        // 2.调用服务端接口
        ServerAccessVirtualCardRequest serverReq = new ServerAccessVirtualCardRequest(
                request.getSessionId(), request.getAccessToken(), request.getOrderNo(),
                request.getAid(), request.getAppletId(), "5");
        serverReq.setOrderId(request.getSourceChannel());
        serverReq.setUserId(request.getTransactionId());
        serverReq.setSn(request.getRequestToken());
        serverReq.setPhoneManufacturer(request.getTimestamp());

        ServerAccessVirtualCardResponse serverRes = cardServer.virtualCard(serverReq);

        // 3.处理服务端返回
        if (serverRes != null) {
            response.setTransactionId(serverRes.getSrcTranID());
            LogC.info(logTag, "ServerAccessServiceImpl applyVirtualRollBack, response = "
                    + serverRes.returnCode);
            if (serverRes.returnCode == 0) {
                response.setResultCode(0);
            } else {
                convertResultCode(serverRes, response);
            }
        }

        return response;
    }

    /**
     * Runs a card session through the cardServerApi proxy and returns the server reply itself. The
     * outcome of any APDU run is copied onto that reply by copyClientResult.
     */
    @Override
    public DoCardSessionResponse doCardSession(DoCardSessionRequest request) {
        DoCardSessionResponse response = new DoCardSessionResponse();
        try {
            DoCardSessionResponse cardSessionResponse = cardServerApi.doCardSession(request);
            // The proxy's reply replaces the placeholder, and if it is null, null is returned.
            // When the proxy throws PollTimeOutException this line is not reached, so the catch
            // below fills the placeholder instead.
            response = cardSessionResponse;
            if (null != response) {
                String transactionId = response.getTransactionId();
                LogC.info(logTag, "ServerAccessServiceImpl doCardSession, response = "
                        + response.returnCode);
                if (response.returnCode == 0) {
                    List<ServerAccessAPDU> apduList = response.getApduList();
                    if (apduList == null || apduList.isEmpty()) {
                        LogC.info(logTag, "ServerAccessServiceImpl doCardSession response apdu "
                                + "list is empty");
                        // With no APDUs, success is put on the server reply and it is returned
                        // straight away.
                        response.setResultCode(0);
                        return response;
                    }
                    LogC.info(logTag, "ServerAccessServiceImpl doCardSession response apdu "
                            + "list is not empty");
                    Map<String, String> extendInfo = new HashMap<>();
                    extendInfo.put("appletAid", request.getAppletAid());
                    extendInfo.put("cplc", request.getCplc());
                    extendInfo.put("issuerid", request.getIssuerId());
                    ChannelID channelId = new ChannelID();
                    // Session APDUs run on slot 0, since this method takes no slot parameter.
                    channelId.setSlotId(0);
                    // The APDU exchange reports into a client response; its outcome is copied
                    // onto the server reply, which is what this method returns.
                    BaseResponse clientResponse = new BaseResponse();
                    reportServerAccessResult(transactionId, apduList, clientResponse, extendInfo,
                            request.getDeviceModel(), request.getSeChipManuFacturer(),
                            channelId, true, response.getNextStep(), null,
                            request.getSrcTransactionID(), false, response.getErrorInfo());
                    copyClientResult(clientResponse, response);
                } else {
                    // Conversion goes through a separate BaseResponse and then copyClientResult,
                    // the same path the success branch uses.
                    BaseResponse clientResponse = new BaseResponse();
                    convertResultCode(response, clientResponse);
                    copyClientResult(clientResponse, response);
                }
            }
        } catch (PollTimeOutException polle) {
            LogC.error(logTag, "ServerAccessServiceImpl doCardSession PollTimeOutException");
            // The exception supplies the result code, and PollingOperate adds the polling
            // description.
            response.setResultCode(polle.getCode());
            PollingOperate.applyPollingResult(response, "PollTimeOutException not get doCardSession apdus");
        }
        return response;
    }

    /**
     * Cancels a free card-opening order directly through cardServer. Like doCardSession, it
     * returns the server reply with the client outcome copied onto it, and a null server reply is
     * returned as null.
     */
    @Override
    public CancelFreeCardOpenResponse cancelFreeCardOpen(CancelFreeCardOpenRequest request) {
        CancelFreeCardOpenResponse response = new CancelFreeCardOpenResponse();
        if (request == null) {
            LogC.error(logTag, "ServerAccessServiceImpl cancelOrder, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");
            return response;
        }

        CancelFreeCardOpenResponse serverRes = cardServer.cancelOrder(request);
        if (serverRes != null) {
            String transactionId = serverRes.getTransactionId();
            LogC.info(logTag, "ServerAccessServiceImpl cancelOrder, response = " + serverRes.returnCode);
            if (serverRes.returnCode == 0) {
                // 开始执行Apdu指令
                List<ServerAccessAPDU> serverApdus = serverRes.getApduList();
                if (serverApdus == null || serverApdus.isEmpty()) {
                    serverRes.setResultCode(0);
                } else {
                    // A default ChannelID is used, with no slot or IsoDep set.
                    ChannelID channelId = new ChannelID();
                    Map<String, String> extendInfo = new HashMap<>();
                    extendInfo.put("appletAid", request.getAppletAid());
                    extendInfo.put("issuerid", request.getIssuerId());
                    extendInfo.put("cplc", request.getCplc());

                    BaseResponse clientResponse = new BaseResponse();
                    // The product version from ProductConfigUtil is passed in the position where
                    // the other calls pass the chip manufacturer.
                    reportServerAccessResult(transactionId, serverApdus, clientResponse, extendInfo,
                            request.getDeviceModel(), ProductConfigUtil.getProductVersion(), channelId,
                            true, serverRes.getNextStep(), null, request.getSrcTransactionID(),
                            false, serverRes.getErrorInfo());
                    copyClientResult(clientResponse, serverRes);
                    LogC.info(logTag, "ServerAccessServiceImpl cancelOrder,closeChannel.");
                }
            } else {
                BaseResponse clientResponse = new BaseResponse();
                convertResultCode(serverRes, clientResponse);
                copyClientResult(clientResponse, serverRes);
            }
        }
        return serverRes;
    }

    /**
     * Runs the APDU list of a VISA (re)personalization on the secure element (buildApduJson).
     * Null when the last command ended in 9000 or 6A88; otherwise the failed command as JSON
     * text. A rejected list (empty) leaves its result on the VISA reply.
     */
    public String visaExecuteCommand(List<ServerAccessAPDU> apduList, CardServerBaseResponse response,
            ChannelID channelId, ErrorInfo errorInfo) {
        BaseResponse clientResponse = new BaseResponse();
        JSONObject failedCommand = buildApduJson(apduList, clientResponse, channelId, errorInfo);
        // Only a non-zero code left in the scratch response by buildApduJson is copied onto the
        // VISA reply. Otherwise the reply keeps its own result.
        if (clientResponse.getResultCode() != 0 && response != null) {
            copyClientResult(clientResponse, response);
        }
        return failedCommand == null ? null : failedCommand.toString();
    }

    /** Module the traffic card commands are addressed under. */
    private static final String TRANSPORT_MODULE = "TransportationCard";

    /**
     * Fetches a server session through ServerAccessGetServerSessionTask, addressed by its command
     * name under TRANSPORT_MODULE. The session is copied only when the server answered 0.
     */
    @Override
    public GetServerSessionResponse getServerSession(GetServerSessionRequest request) {
        GetServerSessionResponse response = new GetServerSessionResponse();
        if (request == null) {
            LogC.error(logTag, "ServerAccessServiceImpl getServerSession, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");
            return response;
        }
        ServerGetServerSessionRequest serverReq = new ServerGetServerSessionRequest(request.getIssuerId(),
                request.getAppletAid(), request.getCplc(), request.getDeviceModel(), request.getSeChipManuFacturer());
        serverReq.setServerSession(request.getServerSession());
        serverReq.setCardId(request.getCardId());
        serverReq.setSrcTransactionID(request.getSrcTransactionID());
        // The task is built on each call with the address cardServer resolves for the command and
        // module, and it does not go through the proxy.
        ServerGetServerSessionResponse serverRes = new ServerAccessGetServerSessionTask(this.context,
                cardServer.getServerAddress(ServerAccessGetServerSessionTask.COMMAND_NAME, TRANSPORT_MODULE))
                .processTask(serverReq);
        if (settleServerResult(serverRes, response)) {
            response.setServerSession(serverRes.getServerSession());
        }
        return response;
    }

    /**
     * Same flow as getServerSession but through ServerGetCardMDACTask. The outcome is settled
     * inline, so on code 0 card info, MDAC payload, MDAC session and nextStep can all be copied.
     */
    @Override
    public GetCardMDACResponse getCardMDAC(GetCardMDACRequest request, IssuerInfoItem issuerInfo) {
        GetCardMDACResponse response = new GetCardMDACResponse();
        if (request == null) {
            LogC.error(logTag, "ServerAccessServiceImpl getCardMDAC, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");
            return response;
        }
        ServerGetCardMDACRequest serverReq = new ServerGetCardMDACRequest(request.getIssuerId(), request.getAppletAid(),
                request.getCplc(), request.getDeviceModel(), request.getSeChipManuFacturer());
        serverReq.setMdacData(request.getMdacData());
        serverReq.setPartnerId(request.getPartnerId());
        serverReq.setCardId(request.getCardId());
        serverReq.setSrcTransactionID(request.getSrcTransactionID());
        ServerGetCardMDACResponse serverRes = new ServerGetCardMDACTask(this.context,
                cardServer.getServerAddress(ServerGetCardMDACTask.COMMAND_NAME, TRANSPORT_MODULE)).processTask(serverReq);
        if (serverRes == null) {
            // A missing reply maps to -99, the client code convertResultCode also gives for server
            // codes -99, -98, -4 and 3 to 6.
            response.setResultCode(-99);
            response.setResultDesc("server reply is null");
        } else if (serverRes.returnCode != 0) {
            convertResultCode(serverRes, response);
        } else {
            response.setResultCode(0);
            response.setResultDesc(serverRes.getResultDesc());
            response.setCardInfo(serverRes.getCardInfo());
            response.setMdacPayload(serverRes.getMdacPayload());
            response.setMdacSession(serverRes.getMdacSession());
            response.setNextStep(serverRes.getNextStep());
        }
        return response;
    }

    /**
     * Sends sync data through SyncCardTask. The result is only the settled code and description.
     */
    @Override
    public SyncCardResponse syncCard(SyncCardRequest request, IssuerInfoItem issuerInfo) {
        SyncCardResponse response = new SyncCardResponse();
        if (request == null) {
            LogC.error(logTag, "ServerAccessServiceImpl syncCard, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");
            return response;
        }
        ServerSyncCardRequest serverReq = new ServerSyncCardRequest(request.getIssuerId(), request.getAppletAid(),
                request.getCplc(), request.getDeviceModel(), request.getSeChipManuFacturer());
        serverReq.setSyncData(request.getSyncData());
        serverReq.setCardId(request.getCardId());
        serverReq.setSrcTransactionID(request.getSrcTransactionID());
        ServerSyncCardResponse serverRes = new com.huawei.wallet.transportationcard.function.base.serviceaccess.task
                .SyncCardTask(this.context, cardServer.getServerAddress(
                com.huawei.wallet.transportationcard.function.base.serviceaccess.task.SyncCardTask.SYNC_CARD_COMMANDER,
                TRANSPORT_MODULE)).processTask(serverReq);
        settleServerResult(serverRes, response);
        return response;
    }

    /**
     * Passes the client request unchanged to ServerGetCardMetaDataTask and returns the task's
     * reply as the client response.
     */
    @Override
    public GetCardMetaDataResponse getCardMetaData(GetCardMetaDataRequest request) {
        if (request == null) {
            LogC.error(logTag, "ServerAccessServiceImpl getCardMetaData, invalid param");
            GetCardMetaDataResponse response = new GetCardMetaDataResponse();
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");
            return response;
        }
        GetCardMetaDataResponse serverRes = new ServerGetCardMetaDataTask(this.context,
                cardServer.getServerAddress(ServerGetCardMetaDataTask.COMMAND_NAME, TRANSPORT_MODULE)).processTask(request);
        if (serverRes == null) {
            // A missing reply becomes an empty response with server code -99, which
            // settleServerResult then converts to client -99.
            serverRes = new GetCardMetaDataResponse();
            serverRes.returnCode = -99;
        }
        // The task fills the server code (returnCode); the client reads the result code.
        settleServerResult(serverRes, serverRes);
        return serverRes;
    }

    /**
     * Sends the client request under command name "complements.recharge" through
     * cardServer.sendRequest and parses the reply as ComplementsRechargeResponse. A successful
     * reply with APDUs runs them on a default channel.
     */
    @Override
    public BaseResponse complementsRecharge(ComplementsRechargeRequest request) {
        BaseResponse response = new BaseResponse();
        if (request == null) {
            LogC.error(logTag, "ServerAccessServiceImpl complementsRecharge, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");
            return response;
        }
        ComplementsRechargeResponse serverRes = cardServer.sendRequest("complements.recharge", TRANSPORT_MODULE,
                request, ComplementsRechargeResponse.class);
        if (serverRes == null) {
            response.setResultCode(-99);
            response.setResultDesc("server reply is null");
            return response;
        }
        LogC.info(logTag, "ServerAccessServiceImpl complementsRecharge, response = " + serverRes.returnCode);
        if (serverRes.returnCode != 0) {
            convertResultCode(serverRes, response);
        } else if (serverRes.getApduList() == null || serverRes.getApduList().isEmpty()) {
            response.setResultCode(0);
        } else {
            Map<String, String> extendInfo = new HashMap<>();
            extendInfo.put("appletAid", request.getAppletAid());
            extendInfo.put("issuerid", request.getIssuerId());
            extendInfo.put("cplc", request.getCplc());
            reportServerAccessResult(serverRes.getTransactionId(), serverRes.getApduList(), response, extendInfo,
                    request.getDeviceModel(), request.getSeChipManuFacturer(), new ChannelID(), true, null, null,
                    request.getSrcTransactionID(), false, serverRes.getErrorInfo());
        }
        return response;
    }

    /**
     * Puts a server reply's outcome on the client response: 0 stays 0, other codes go through
     * convertResultCode. True when the server answered 0.
     */
    private boolean settleServerResult(CardServerBaseResponse serverRes, CardServerBaseResponse clientRes) {
        // A null reply counts as failure, with -99 and a fixed description.
        if (serverRes == null) {
            clientRes.setResultCode(-99);
            clientRes.setResultDesc("server reply is null");
            return false;
        }
        if (serverRes.returnCode == 0) {
            clientRes.setResultCode(0);
            clientRes.setResultDesc(serverRes.getResultDesc());
            return true;
        }
        // convertResultCode needs a BaseResponse target, so it runs on a scratch one and the
        // outcome is copied across.
        BaseResponse converted = new BaseResponse();
        convertResultCode(serverRes, converted);
        copyClientResult(converted, clientRes);
        return false;
    }

    /**
     * For the calls whose server reply is returned as the client response: the client-side
     * outcome (result code, description, error info) is written onto that reply.
     */
    private static void copyClientResult(BaseResponse clientResponse, CardServerBaseResponse serverRes) {
        // The error info is copied only when present, so a null value does not erase one the reply
        // already had.
        serverRes.setResultCode(clientResponse.getResultCode());
        serverRes.setResultDesc(clientResponse.getResultDesc());
        if (clientResponse.getErrorInfo() != null) {
            serverRes.setErrorInfo(clientResponse.getErrorInfo());
        }
    }

    /**
     * Runs one batch of APDUs with no server upload and closes the channel afterwards. It returns
     * null for an empty list (with result 1 set) or when the last command ends in 9000 or 6A88. It
     * returns an empty JSON object when no command came back, and otherwise {"apduPerso":
     * {"apduLines": [{"apduID", "apdu"}]}} describing the last command.
     */
    @Override
    public JSONObject buildApduJson(List<ServerAccessAPDU> apduList, BaseResponse response,
            ChannelID channelId, ErrorInfo errorInfo) {
        if (apduList == null || apduList.isEmpty()) {
            LogC.error(logTag, "ServerAccessServiceImpl executeCommand, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");
            response.setErrorInfo(errorInfo);
            return null;
        }
        TaskResult<ChannelID> taskResult;
        ApduCommand apCommand;
        LogC.infoWithFlag(logTag, "visaExecuteCommand, before OMA_ACCESS_SYNC_LOCK.", false);
        // The shared OMA lock keeps this batch from interleaving with the loops of
        // reportServerAccessResult and executeCommandWithParams, which hold the same monitor.
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            LogC.infoWithFlag(logTag, "visaExecuteCommand, in OMA_ACCESS_SYNC_LOCK.", false);
            // 用于错误日志上报
            apduErrorInfo = "";
            // Entries with blank or non-numeric ids are dropped here, so fewer commands may run
            // than the server listed.
            List<ApduCommand> apdus = toApduCommands(apduList);
            taskResult = apduService.executeCommand(apdus, channelId);
            channelId = taskResult.getChannelId();
            LogC.info(logTag, "visaExecuteCommand executeCommand, oma execute command, "
                    + taskResult.getDesc());
            apCommand = taskResult.getCommand();
            // The channel is closed unconditionally and the cache cleared, so no channel is
            // carried over from this run.
            apduService.closeChannel(channelId);
            cachedChannelId = null;
            LogC.infoWithFlag(logTag, "visaExecuteCommand, after OMA_ACCESS_SYNC_LOCK.", false);
        }
        // The executor returned no command, so its own result code and description are reported
        // instead.
        if (apCommand == null) {
            LogC.error(logTag, "visaExecuteCommand, no command executed");
            response.setResultCode(taskResult.getResultCode());
            response.setResultDesc(taskResult.getDesc());
            response.setErrorInfo(errorInfo);
            return new JSONObject();
        }
        JSONObject resJsonObject = null;
        // Any other status word, null included, puts the last command into the returned JSON.
        if (!"9000".equalsIgnoreCase(apCommand.getSw())
                && !"6A88".equalsIgnoreCase(apCommand.getSw())) {
            resJsonObject = new JSONObject();
            try {
                JSONObject apduLine = new JSONObject();
                apduLine.put("apduID", apCommand.getApduId());
                apduLine.put("apdu", apCommand.getApdu());
                JSONArray apduLines = new JSONArray();
                apduLines.put(apduLine);
                JSONObject apduPerso = new JSONObject();
                apduPerso.put("apduLines", apduLines);
                resJsonObject.put("apduPerso", apduPerso);
            } catch (JSONException e) {
                LogC.error(logTag, "back json error.");
            }
        }

        return resJsonObject;
    }

    /**
     * Same APDU session loop as reportServerAccessResult, with one difference in ssdApdu. When
     * ssdApdu is non-empty, every upload also carries an ssdCounter that OpenCardUtil derives from
     * the issuer id and that list.
     */
    public void executeCommandWithParams(String transactionId, List<ServerAccessAPDU> apduList,
            BaseResponse response, Map<String, String> extendInfo, String deviceModel,
            String seChipManuFacturer, ChannelID channelId, Boolean needCloseChannel,
            String nextStep, String partnerId, String srcTransactionID, boolean isFDWDownLoad,
            ErrorInfo errorInfo, List<ApduCommand> ssdApdu) {
        LogC.info(logTag, "ServerAccessServiceImpl executeCommand start");
        // 参数校验
        if (StringUtil.isEmpty(transactionId, true) || apduList == null || apduList.isEmpty()) {
            LogC.error(logTag, "ServerAccessServiceImpl executeCommand, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");
            response.setStandardCode("24");
            response.setErrorInfo(errorInfo);
            return;
        }

        // 通过OMA执行Apdu指令
        LogC.infoWithFlag(logTag, "executeCommand, before OMA_ACCESS_SYNC_LOCK.", false);
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            LogC.infoWithFlag(logTag, "executeCommand, in OMA_ACCESS_SYNC_LOCK.", false);
            List<ApduCommand> apdus = null;
            while (true) {
                // 用于错误日志上报
                apduErrorInfo = "";
                apdus = toApduCommands(apduList);
                TaskResult<ChannelID> taskResult = apduService.executeCommand(apdus, channelId);
                channelId = taskResult.getChannelId();
                LogC.info(logTag, "ServerAccessServiceImpl executeCommand, oma execute command, "
                        + taskResult.getDesc());
                apduErrorInfo = buildExecuteLog(taskResult.getCommand(), taskResult);
                apduList = toServerAccessApdus(apdus, taskResult.getCommand(), isFDWDownLoad);
                if (taskResult.getResultCode() != 0) {
                    applyApduErrorStatus(response, apduList, taskResult);
                }

                // The break test, the upload and the reply handling below follow
                // reportServerAccessResult step for step.
                if (isIssueCareOpenChannelBreakOnFirstStatusWord(taskResult, extendInfo, apduList, apdus)) {
                    response.setResultCode(4310);
                    String responseClassName = response.getClass().getSimpleName();
                    String resultDesc = taskResult.getDesc();
                    response.setApduError(apduErrorInfo);
                    response.setStandardCode("32");
                    response.setResultDesc("open channel fail." + responseClassName
                            + ", OMA open result : " + resultDesc);
                    String open_channel_fail = "ServerAccessServiceImpl " + response.getResultDesc();

                    LogC.info(logTag, open_channel_fail);
                    BaseHianalyticsUtil.reportLogImmediately(openChannelFailEventId,
                            open_channel_fail);
                    break;
                }

                // 3.指令执行结果上传服务端
                ServerAccessApplyAPDURequest serverReq = new ServerAccessApplyAPDURequest(
                        transactionId, extendInfo, apduList.size(), apduList,
                        deviceModel, seChipManuFacturer);
                serverReq.setNextStep(nextStep);
                serverReq.setSn(" ");
                serverReq.setPartnerId(partnerId);
                serverReq.setSrcTransactionID(srcTransactionID);
                serverReq.setPhoneNumber(getPhoneNumberForCard(extendInfo.get("appletAid")));
                // 使用 ssdCounter
                if (!ListUtils.isEmpty(ssdApdu)) {
                    serverReq.setSsdCounter(OpenCardUtil
                            .getSsdCounter(context, extendInfo.get("issuerid"), ssdApdu));
                }
                ServerAccessApplyAPDUResponse serverRes = cardServer.applyAPDU(serverReq);

                // 4.处理服务端返回
                if (serverRes == null) {
                    LogC.error(logTag,
                            "ServerAccessServiceImpl executeCommand, invalid apply apdu response");
                    response.setStandardCode("24");
                    break;
                }
                response.setTransactionId(serverRes.getSrcTranID());
                if (!StringUtil.isEmpty(serverRes.getTransactionId(), true)) {
                    transactionId = serverRes.getTransactionId();
                }
                LogC.info(logTag, "ServerAccessServiceImpl executeCommand, apply apdu response = "
                        + serverRes.returnCode);

                if (serverRes.returnCode == 0) {
                    LogUploadTask.saveResponseAwardsInfo("getapdu", serverRes,
                            extendInfo.get("issuerid"));
                    applyCutoverInfo(response, serverRes);
                    copyCardNumbers(response, serverRes);
                    // 获取服务端返回指令列表，如果为空，则表示成功
                    apduList = serverRes.getApduList();
                    nextStep = serverRes.getNextStep();
                    response.setStandardCode("20");
                    if (apduList == null || apduList.isEmpty()) {
                        response.setResultCode(0);
                    }
                } else {
                    response.setStandardCode("23");
                    convertResultCode(serverRes, response);
                    applyLocalApduError(response, taskResult);
                    String serverResDesc = serverRes.getResultDesc();
                    String responseClassName = response.getClass().getSimpleName();
                    String resultDesc = taskResult.getDesc();
                    response.setApduError(apduErrorInfo);
                    response.setErrorInfo(serverRes.getErrorInfo());
                    response.setResultDesc(serverResDesc + responseClassName
                            + ", OMA result : " + resultDesc);
                    break;
                }
                if (taskResult.getResultCode() != 0) {
                    PollingOperate.applyPollingResult(response, taskResult.getDesc());
                }
                if (apduList == null || apduList.isEmpty()) {
                    break;
                }
            }
            // 不需要关闭通道且成功时缓存通道，否则关闭通道
            if (!needCloseChannel && response.getResultCode() == 0) {
                // Channel kept only when the caller asked for it and the run ended with result 0.
                // Otherwise it is closed and the cache cleared.
                cachedChannelId = channelId;
            } else {
                apduService.closeChannel(channelId);
                cachedChannelId = null;
            }
            LogC.infoWithFlag(logTag, "executeCommand, after OMA_ACCESS_SYNC_LOCK.", false);
        }
    }

    public final void applyLocalApduError(BaseResponse response, TaskResult<ChannelID> taskResult) {
        // Used when the server rejects an upload. A local result 4002 switches the standard code
        // to 25 and adds a local code from getOpenChannelResultCode for the last command.
        if (taskResult.getResultCode() == 4002) {
            response.setStandardCode("25");
            response.setLocalApduResultCode(getOpenChannelResultCode(
                    taskResult.getCommand().getApdu(), taskResult.getCommand().getSw()));
        }
    }

    /**
     * Drives one APDU session with the server. Each round converts the server list into commands,
     * executes them on the channel, rebuilds the list with the card's answers, uploads it with
     * applyAPDU and takes the server's next list. The loop ends on an empty next list (result 0),
     * a non-zero server code (converted, standard code 23), a null reply (standard code 24) or the
     * open-channel break (4310, standard code 32). A failing local run alone does not end it,
     * because the upload still happens and the server decides.
     */
    @Override
    public void reportServerAccessResult(String transactionId, List<ServerAccessAPDU> apduList,
            BaseResponse response, Map<String, String> extendInfo, String deviceModel,
            String seChipManuFacturer, ChannelID channelId, Boolean needCloseChannel,
            String nextStep, String partnerId, String srcTransactionID, boolean isFDWDownLoad,
            ErrorInfo errorInfo) {
        LogC.info(logTag, "ServerAccessServiceImpl executeCommand start");
        // 参数校验
        if (StringUtil.isEmpty(transactionId, true) || apduList == null || apduList.isEmpty()) {
            LogC.error(logTag, "ServerAccessServiceImpl executeCommand, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");
            response.setStandardCode("24");
            response.setErrorInfo(errorInfo);
            return;
        }

        // 通过OMA执行Apdu指令
        LogC.infoWithFlag(logTag, "executeCommand, before OMA_ACCESS_SYNC_LOCK.", false);
        // All rounds run under the shared OMA lock, so this session's commands do not interleave
        // with another run holding the same lock.
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            LogC.infoWithFlag(logTag, "executeCommand, in OMA_ACCESS_SYNC_LOCK.", false);
            List<ApduCommand> apdus = null;
            while (true) {
                // 用于错误日志上报
                apduErrorInfo = "";
                apdus = toApduCommands(apduList);
                // channelId is replaced by the task result's channel after each round, so later
                // rounds use the channel the first round produced.
                TaskResult<ChannelID> taskResult = apduService.executeCommand(apdus, channelId);
                channelId = taskResult.getChannelId();
                LogC.info(logTag, "ServerAccessServiceImpl executeCommand, oma execute command, "
                        + taskResult.getDesc());
                // Recorded before the upload so that the failure branches below can attach it with
                // setApduError.
                apduErrorInfo = buildExecuteLog(taskResult.getCommand(), taskResult);
                // The list is rebuilt from the commands sent, and entries that carry a status word
                // record the card's answer. With no last command, the rebuilt list is empty.
                apduList = toServerAccessApdus(apdus, taskResult.getCommand(), isFDWDownLoad);
                if (taskResult.getResultCode() != 0) {
                    // Only a local failure puts the status code and executor command of the
                    // failing entry on the response.
                    applyApduErrorStatus(response, apduList, taskResult);
                }

                // The break is checked before uploading. When it applies, nothing is sent to the
                // server for this round.
                if (isIssueCareOpenChannelBreakOnFirstStatusWord(taskResult, extendInfo, apduList, apdus)) {
                    response.setResultCode(4310);
                    String responseClassName = response.getClass().getSimpleName();
                    String resultDesc = taskResult.getDesc();
                    response.setApduError(apduErrorInfo);
                    response.setStandardCode("32");
                    response.setResultDesc("open channel fail." + responseClassName
                            + ", OMA open result : " + resultDesc);
                    String open_channel_fail = "ServerAccessServiceImpl " + response.getResultDesc();

                    LogC.info(logTag, open_channel_fail);
                    BaseHianalyticsUtil.reportLogImmediately(openChannelFailEventId,
                            open_channel_fail);
                    break;
                }

                // 3.指令执行结果上传服务端
                ServerAccessApplyAPDURequest serverReq = new ServerAccessApplyAPDURequest(
                        transactionId, extendInfo, apduList.size(), apduList,
                        deviceModel, seChipManuFacturer);
                // nextStep starts from the caller's value and afterwards follows each server
                // reply.
                serverReq.setNextStep(nextStep);
                serverReq.setSn(" ");
                serverReq.setPartnerId(partnerId);
                serverReq.setSrcTransactionID(srcTransactionID);
                // The phone number field carries the alias of the card found by appletAid, or a
                // fixed default when there is none.
                serverReq.setPhoneNumber(getPhoneNumberForCard(extendInfo.get("appletAid")));
                ServerAccessApplyAPDUResponse serverRes = cardServer.applyAPDU(serverReq);
                // 4.处理服务端返回
                if (serverRes == null) {
                    LogC.error(logTag,
                            "ServerAccessServiceImpl executeCommand, invalid apply apdu response");
                    // Only the standard code marks this case, and the result code stays as earlier
                    // steps left it.
                    response.setStandardCode("24");
                    break;
                }
                response.setTransactionId(serverRes.getSrcTranID());
                // A non-blank transaction id from the server continues the session. A blank one
                // keeps the current id.
                if (!StringUtil.isEmpty(serverRes.getTransactionId(), true)) {
                    transactionId = serverRes.getTransactionId();
                }
                LogC.info(logTag, "ServerAccessServiceImpl executeCommand, apply apdu response = "
                        + serverRes.returnCode);

                if (serverRes.returnCode == 0) {
                    LogUploadTask.saveResponseAwardsInfo("getapdu", serverRes,
                            extendInfo.get("issuerid"));
                    // On success, cutover info and card numbers from the reply are merged into the
                    // response before the next batch is read.
                    applyCutoverInfo(response, serverRes);
                    copyCardNumbers(response, serverRes);
                    // 获取服务端返回指令列表，如果为空，则表示成功
                    apduList = serverRes.getApduList();
                    nextStep = serverRes.getNextStep();
                    response.setStandardCode("20");
                    if (apduList == null || apduList.isEmpty()) {
                        // Result 0 is set only when the server has no more APDUs. Otherwise the
                        // loop runs another round.
                        response.setResultCode(0);
                    }
                } else {
                    response.setStandardCode("23");
                    convertResultCode(serverRes, response);
                    // After conversion, a local result 4002 replaces standard code 23 with 25 and
                    // adds a local open-channel code.
                    applyLocalApduError(response, taskResult);
                    String serverResDesc = serverRes.getResultDesc();
                    String responseClassName = response.getClass().getSimpleName();
                    String resultDesc = taskResult.getDesc();
                    response.setApduError(apduErrorInfo);
                    response.setErrorInfo(serverRes.getErrorInfo());
                    response.setResultDesc(serverResDesc + responseClassName
                            + ", OMA result : " + resultDesc);
                    break;
                }

                if (taskResult.getResultCode() != 0) {
                    // A local failure the server accepted is still noted on the response through
                    // PollingOperate, with the executor's description.
                    PollingOperate.applyPollingResult(response, taskResult.getDesc());
                }
                if (apduList == null || apduList.isEmpty()) {
                    break;
                }
            }
            // 不需要关闭通道且成功时缓存通道，否则关闭通道
            if (!needCloseChannel && response.getResultCode() == 0) {
                // When the caller wants the channel kept and the run succeeded, the channel is
                // cached for later use. Every other outcome closes it and clears the cache.
                cachedChannelId = channelId;
            } else {
                apduService.closeChannel(channelId);
                cachedChannelId = null;
            }
            LogC.infoWithFlag(logTag, "executeCommand, after OMA_ACCESS_SYNC_LOCK.", false);
        }
    }

    /**
     * Formats the last executed command as resultCode_<code>_idx_<id>_rapdu_<rapdu>_sw_<sw>, for
     * example resultCode_0_idx_2_rapdu_01_sw_9000. A non-zero result is also reported to analytics
     * straight away. A null command gives an empty string and no report.
     */
    public final String buildExecuteLog(ApduCommand command, TaskResult<ChannelID> taskResult) {
        String apduErrorInfo = "";
        if (command != null) {
            apduErrorInfo = "resultCode_" + taskResult.getResultCode() + "_idx_"
                    + command.getApduId() + "_rapdu_" + command.getRapdu() + "_sw_"
                    + command.getSw();
            if (taskResult.getResultCode() != 0) {
                BaseHianalyticsUtil
                        .reportLogImmediately("apdu_excuted_error", "resultCode:" + taskResult.getResultCode() + "," + command.toString());
            }
        }
        return apduErrorInfo;
    }

    /**
     * After personalisation, asks the server whether the service provider was notified of the
     * order and maps the order result onto the response. The mapping is 0 to 0, 1 to 4306, 2 and
     * unknown values to 4307, and 3 to 4309 or 4310. The session id serves as the issuer key for
     * the check.
     */
    public void handleOrderNotifyResult(BaseResponse response, BaseRequest request) {
        // The query runs only when the issuer info for this session id asks for it, or for session
        // id t_sh_01 in any case.
        if (!Router.getCardAndIssuerInfoCache(context).getIssuerInfo(
                request.getSessionId()).isNeedQueryOrderResult(context)
                && !request.getSessionId().equals("t_sh_01")) {
            return;
        }

        // 1.构建服务端请求参数
        ServerAccessQueryOrderResultRequest serverReq = new ServerAccessQueryOrderResultRequest(
                request.getAccessToken(), request.getAid(), request.getAppletId(),
                request.getOrderNo(), request.getSessionId());
        serverReq.setOrderId(request.getSourceChannel());
        String appVersion = request.getAppVersion();
        serverReq.setAppVersion(appVersion);
        // App version "1" returns after the request is prepared but before it is sent, leaving the
        // response as the caller passed it.
        if (!TextUtils.isEmpty(appVersion) && "1".equals(appVersion)) {
            LogC.info(logTag, "ServerAccessServiceImpl deleteOrderResult in_app recharge");
            return;
        }

        // 2.调用服务端接口
        try {
            // The call goes through the proxy, so a poll timeout arrives as PollTimeOutException
            // and the catch sets the exception's code.
            ServerAccessQueryOrderResultResponse serverRes = cardServerApi
                    .queryOrderResult(serverReq);
            // 3.处理服务端返回
            if (serverRes != null) {
                if (serverRes.returnCode == 0) {
                    response.setTransactionId(serverRes.getSrcTranID());
                    int orderResult = serverRes.getOrderResult();
                    switch (orderResult) {
                        case 0:
                            response.setResultCode(0);
                            LogUploadTask
                                    .saveResponseAwardsInfo("queryOrderResult", serverRes, request.getSessionId());
                            PollingOperate.applyPollingResult(response, "sp notify success");
                            break;
                        case 1:
                            response.setResultCode(4306);
                            PollingOperate.applyPollingResult(response,
                                    "sp notify failed will be refund or delete card");
                            break;
                        case 2:
                            response.setResultCode(4307);
                            break;
                        case 3:
                            // Case 3 reads the description left by the earlier APDU run. If it
                            // mentions "retry open fail" or "MissingResourceException" the result
                            // is 4310, otherwise 4309.
                            if (!TextUtils.isEmpty(response.getResultDesc())
                                    && (response.getResultDesc().contains("retry open fail") ||
                                    response.getResultDesc().contains("MissingResourceException"))) {
                                response.setResultCode(4310);
                            } else {
                                response.setResultCode(4309);
                            }
                            PollingOperate.applyPollingResult(response, "sp will put apdus again");
                            break;
                        default:
                            response.setResultCode(4307);
                            break;
                    }
                } else {
                    convertResultCode(serverRes, response);
                }
            }
        } catch (PollTimeOutException polle) {
            response.setResultCode(polle.getCode());
            PollingOperate.applyPollingResult(response, "PollTimeOutException sp not notify");
        }
    }

    /**
     * 字段转换，服务端接口字段到客户端使用字段
     *
     * @param serverAPDUList serverAPDUList
     * @param executeCmd     执行APDU命令
     * @param isFDWDownLoad  是否FDW下载
     * @return List<ServerAccessAPDU> List<ServerAccessAPDU>
     */
    public final List<ServerAccessAPDU> toServerAccessApdus(List<ApduCommand> serverAPDUList,
            ApduCommand executeCmd, boolean isFDWDownLoad) {
        // Turns commands back into server APDU entries for upload, keeping their order. A null
        // executeCmd gives an empty list whatever serverAPDUList holds. Entries with a status word
        // get status rapdu+sw (01AB and 9000 give 01AB9000) and the bare sw as checker. Entries
        // without a status word keep their APDU with empty status and null checker.
        List<ServerAccessAPDU> apduList = new ArrayList<ServerAccessAPDU>();
        if (executeCmd != null) {
            for (ApduCommand apduCommand : serverAPDUList) {
                ServerAccessAPDU apdu = new ServerAccessAPDU();
                apdu.setApduId(String.valueOf(apduCommand.getApduId()));
                if (!StringUtil.isEmpty(apduCommand.getSw(), true)) {
                    // 状态码组装为rapdu和sw组成的字符串
                    apdu.setStatus(apduCommand.getRapdu() + apduCommand.getSw());
                    apdu.setChecker(apduCommand.getSw());
                    // For an FDW download, APDU text and response data are left out of entries
                    // that have a status word.
                    if (!isFDWDownLoad) {
                        apdu.setApdu(apduCommand.getApdu());
                        apdu.setRApdu(apduCommand.getRespData());
                    }
                } else {
                    apdu.setApdu(apduCommand.getApdu());
                    apdu.setStatus("");
                    apdu.setChecker(null);
                }
                apduList.add(apdu);
            }
        }
        return apduList;
    }

    /**
     * Converts server APDU entries into executor commands, keeping order. Blank ids are skipped,
     * non-numeric ids are logged and skipped, and a checker such as 9000|6A88 becomes the checkers
     * {9000, 6A88}.
     */
    public final List<ApduCommand> toApduCommands(List<ServerAccessAPDU> serverAPDUList) {
        List<ApduCommand> apduList = new ArrayList<ApduCommand>();

        for (ServerAccessAPDU serverAPDU : serverAPDUList) {
            String apduId = serverAPDU.getApduId();
            if (StringUtil.isEmpty(apduId, true)) {
                LogC.error(logTag,
                        "ServerAccessServiceImpl changeServerAccessAPDU2ApduCommand, invalid apduId");
                continue;
            }

            try {
                ApduCommand apduCommand = new ApduCommand();
                apduCommand.setApduId(Integer.parseInt(apduId));
                apduCommand.setApdu(serverAPDU.getApdu());

                // 状态码条件按"|"拆分
                if (null != serverAPDU.getChecker()) {
                    // The character class matches a literal bar. A bare "|" would be regex
                    // alternation and split between every character.
                    String[] conditions = serverAPDU.getChecker().split(
                            "[|]");
                    apduCommand.setCheckers(conditions);
                }

                apduList.add(apduCommand);
            } catch (NumberFormatException e) {
                LogC.error(logTag,
                        "ServerAccessServiceImpl changeServerAccessAPDU2ApduCommand, NumberFormatException");
            }
        }

        return apduList;
    }

    /**
     * 结果码转换
     *
     * @param serverRes ServerAccessBaseResponse
     * @param response  BaseResponse
     */
    public final void convertResultCode(CardServerBaseResponse serverRes, BaseResponse response) {

        // The raw server code is kept before mapping. The error info is tagged with the server's
        // source transaction id (server-access replies carry one) before it is attached.
        response.setOriginResultCode(serverRes.returnCode);
        ErrorInfo errorInfo = serverRes.getErrorInfo();
        if (null != errorInfo && serverRes instanceof ServerAccessBaseResponse) {
            errorInfo.setSrcTranId(((ServerAccessBaseResponse) serverRes).getSrcTranID());
        }
        response.setErrorInfo(errorInfo);

        // Server codes map to client codes: -99, -98, -4 and 3 to 6 become -99, -2 becomes 3, -1
        // becomes 2, 1 stays 1, 2 becomes 4, and anything else is passed through. So server 2
        // yields client 4, while server 4 yields -99.
        switch (serverRes.returnCode) {
            case -99:
            case -98:
            case -4:
            case 3:
            case 4:
            case 5:
            case 6:
                response.setResultCode(-99);
                response.setResultDesc(serverRes.getResultDesc());
                // The -99 group and code 1 also log the failure with metadata, carrying the server
                // code and a reason built from the description and response class.
                Map<String, String> eventParams2 = new HashMap<>();
                String eventName2 = "ServerAccessService Interface, " + serverRes.getResultDesc() + ", scene : " + response.getClass();
                eventParams2.put("fail_code", serverRes.returnCode + "");
                eventParams2.put("fail_reason", eventName2);
                LogC.logWithMetadata(logTag, 907125827, eventParams2, eventName2, false, false);
                break;
            case -2:
                response.setResultCode(3);
                response.setResultDesc(serverRes.getResultDesc());
                break;
            case -1:
                response.setResultCode(2);
                response.setResultDesc(serverRes.getResultDesc());
                break;
            case 1:
                response.setResultCode(1);
                response.setResultDesc(serverRes.getResultDesc());
                Map<String, String> eventParams = new HashMap<>();
                String eventName = "ServerAccessService Interface, " + serverRes.getResultDesc() + ", scene : " + response.getClass();
                eventParams.put("fail_code", serverRes.returnCode + "");
                eventParams.put("fail_reason", eventName);
                LogC.logWithMetadata(logTag, 907125827, eventParams, eventName, false, false);
                break;
            case 2:
                response.setResultCode(4);
                response.setResultDesc(serverRes.getResultDesc());
                break;
            default:
                response.setResultCode(serverRes.returnCode);
                response.setResultDesc(serverRes.getResultDesc());
                break;
        }

    }

    /**
     * Asks the server for personalisation APDUs through the cardServerApi proxy and updates the
     * stored TA card numbers. It then runs the APDUs on the given slot through
     * executeCommandWithParams and finally checks the order notification. A poll timeout yields
     * the exception's code.
     */
    @Override
    public PersonalizeAppletResponse personalizeAppletWithSlot(PersonalizeAppletRequest request, int slot) {
        LogC.debug(logTag, "ServerAccessServiceImpl personalizeApplet begin");
        PersonalizeAppletResponse response = new PersonalizeAppletResponse();
        if (request == null) {
            LogC.error(logTag, "ServerAccessServiceImpl personalizeApplet, invalid param");
            response.setResultCode(1);
            response.setResultDesc("client check, invalid param");

            return response;
        }

        ServerAccessPersonalizeAppletRequest serverReq = new ServerAccessPersonalizeAppletRequest(
                request.getSessionId(), request.getSourceChannel(), request.getAccessToken(),
                request.getOrderNo(), request.getAppletId(), request.getAid());
        // Many values go under other field names: ext info as basebandVersion, aid as
        // seChipManuFacturer, nonce as seCosVersion, notify URL as systemType, signature as
        // systemVersion, personal data as partnerId and isFinalized as needRiskToken.
        serverReq.setBasebandVersion(request.getExtInfo());
        serverReq.setSeChipManuFacturer(request.getAid());
        serverReq.setSn(request.getRequestToken());
        serverReq.setSeCosVersion(request.getNonce());
        serverReq.setSystemType(request.getNotifyUrl());
        serverReq.setSystemVersion(request.getSignature());
        serverReq.setOrderId(request.getSourceChannel());
        serverReq.setPhoneManufacturer(request.getTimestamp());
        serverReq.setPhoneNumber(request.getDeviceId());
        serverReq.setReserved(request.getSeid());
        serverReq.setUserId(request.getTransactionId());
        serverReq.setKeyVersion(request.getKeyVersion());
        serverReq.setAppletAidPers(request.getAppletAidPers());
        serverReq.setPartnerId(request.getPersonalData());
        serverReq.setNeedReset(request.isNeedReset());
        serverReq.setLifecycleState(request.getLifecycleState());
        serverReq.setType(request.getType());
        serverReq.setLifecycleState(request.getLifecycleState());
        serverReq.setNeedRiskToken(request.isFinalized());

        // 使用 ssdCounter
        List<ApduCommand> personalizeAppletApdu = null;
        // Only a reset reads the stored APDU list under ssdCounterName for this session. Without a
        // reset the list stays null and no ssdCounter is uploaded.
        if (request.isNeedReset()) {
            personalizeAppletApdu = OpenCardUtil.getApduListFromDesk(context, ssdCounterName, request.getSessionId());
        }
        try {
            LogC.debug(logTag, "ServerAccessServiceImpl personalizeApplet ready to send req");
            ServerAccessPersonalizeAppletResponse serverRes = cardServerApi
                    .personalizeApplet(serverReq);
            if (serverRes != null) {
                // Transaction id, instance AID and personalize data are copied before the code is
                // checked, so they reach the caller even on failure.
                response.setTransactionId(serverRes.getSrcTranID());
                response.setInstanceAid(serverRes.getInstanceAid());
                response.setPersonalizeData(serverRes.getPersonalizeData());
                String transactionId = serverRes.getTransactionId();
                if (serverRes.returnCode == 0) {
                    // 开始执行Apdu指令
                    List<ServerAccessAPDU> serverApdus = serverRes.getApduList();
                    // TA card numbers are updated whenever the server answers 0, before the APDU
                    // run and regardless of its outcome.
                    updateTaCardNumber(request, serverRes);
                    if (serverApdus == null || serverApdus.isEmpty()) {
                        response.setResultCode(0);
                    } else {
                        Map<String, String> extendInfo = new HashMap<>();
                        extendInfo.put("appletAid", serverReq.getAppletAid());
                        extendInfo.put("issuerid", serverReq.getIssuerId());
                        extendInfo.put("cplc", serverReq.getCplc());
                        extendInfo.put("tokenRefId", serverReq.getTokenRefId());
                        // commandId is personalized while the request is not installed, and
                        // token.status.update once it is.
                        if (!request.isInstalled()) {
                            extendInfo.put("commandId", "personalized");
                        } else {
                            extendInfo.put("commandId", "token.status.update");
                        }
                        // A locked request adds inAppFlag 1. Otherwise the key is absent.
                        if (request.isLocked()) {
                            extendInfo.put("inAppFlag", "1");
                        }
                        ChannelID id = new ChannelID();
                        id.setSlotId(slot);
                        executeCommandWithParams(transactionId, serverApdus, response, extendInfo,
                                serverReq.getDeviceModel(), serverReq.getSeChipManuFacturer(),
                                id, true, serverRes.getNextStep(), serverReq.getPartnerId(),
                                serverReq.getSrcTransactionID(), false,
                                serverRes.getErrorInfo(), personalizeAppletApdu);
                    }
                    // Runs after the APDU loop whatever its result, and may overwrite the result
                    // code set there.
                    handleOrderNotifyResult(response, request);
                } else {
                    convertResultCode(serverRes, response);
                }
            }
        } catch (PollTimeOutException polle) {
            LogC.error(logTag, "ServerAccessServiceImpl personalizeApplet PollTimeOutException");
            response.setResultCode(polle.getCode());
            PollingOperate.applyPollingResult(response, "PollTimeOutException not get personalized apdus");
        }
        LogC.debug(logTag, "ServerAccessServiceImpl personalizeApplet end. resultCode=" + response.getResultCode());
        return response;
    }

    /**
     * Looks up the TA card by the request's order number used as wallet id. Only when its status
     * is 2 are any non-blank card and logical card numbers from the reply written back through
     * WalletTaManager, and blank values leave stored numbers unchanged.
     */
    public final void updateTaCardNumber(PersonalizeAppletRequest request, ServerAccessPersonalizeAppletResponse response) {
        TACardInfo cardInfo;
        cardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(request.getOrderNo());
        if (cardInfo != null && cardInfo.getStatus() == 2) {
            if (!StringUtil.isEmpty(response.getCardNo(), true)) {
                cardInfo.setCardNo(response.getCardNo());
            }
            if (!StringUtil.isEmpty(response.getLogicCardNo(), true)) {
                cardInfo.setLogicCardNo(response.getLogicCardNo());
            }
            boolean isSucc = WalletTaManager.getOrInitInstance(context).updateCardInfo(cardInfo);
            LogC.info(logTag, "updateTaCardNumber isSuccess = " + isSucc);
        }
    }

    /**
     * Copies card and logical card numbers from the server reply only when the response implements
     * FaceAndLogicNumApi. Empty or missing values are skipped, so a later round without numbers
     * keeps those from an earlier round.
     */
    public final void copyCardNumbers(BaseResponse response, FaceAndLogicNumApi serverResponse) {
        String cardNo = null;
        String logicCardNo = null;
        if (null != serverResponse) {
            cardNo = serverResponse.getCardNo();
            logicCardNo = serverResponse.getLogicCardNo();
        }

        if (response instanceof FaceAndLogicNumApi) {
            if (!TextUtils.isEmpty(cardNo)) {
                ((FaceAndLogicNumApi) response).setCardNo(cardNo);
            }
            if (!TextUtils.isEmpty(logicCardNo)) {
                ((FaceAndLogicNumApi) response).setLogicCardNo(logicCardNo);
            }
        }
    }

    /**
     * Takes cutover info from the structured field and then from the reserved text. When both
     * exist, the parsed reserved text wins because it is set last, and when neither is present the
     * response's cutover info stays as it was.
     */
    public final void applyCutoverInfo(BaseResponse response, ServerAccessApplyAPDUResponse serverRes) {
        ServerAccessCutoverInfo serverAccessCutoverInfo = serverRes.getCutoverInfo();
        if (null != serverAccessCutoverInfo) {
            CutoverInfo cutoverInfo = new CutoverInfo(serverAccessCutoverInfo);
            response.setCutoverInfo(cutoverInfo);
        }

        String reserved = serverRes.getReserved();
        if (null != reserved) {
            CutoverInfo cutoverInfo2 = new CutoverInfo();
            cutoverInfo2.parseReserved(reserved);
            response.setCutoverInfo(cutoverInfo2);
        }
    }

    /**
     * Returns the alias of the card found for the applet AID. When no card is found or its alias
     * is blank, a fixed default number is returned.
     */
    public final String getPhoneNumberForCard(String appletAid) {
        String phoneNumber = "18888888888";
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCard(context, appletAid);
        if (cardInfo != null) {
            String cardAlias = cardInfo.getCardAlias();
            if (!StringUtil.isEmpty(cardAlias, true)) {
                phoneNumber = cardAlias;
            }
        }

        return phoneNumber;
    }

    /**
     * apdu 执行错误码转换 back上报错误码
     * @param response BaseResponse
     * @param apduList List<ServerAccessAPDU>
     * @param taskResult TaskResult<ChannelID>
     */
    public final void applyApduErrorStatus(BaseResponse response, List<ServerAccessAPDU> apduList, TaskResult<ChannelID> taskResult) {
        // Walks the rebuilt list to name the failure. An entry without status gets a name from the
        // local result code: 4001 rapdu is small, 2010 IllegalStateException, 2002 IOException,
        // 2003 SecurityException, 2004 NoSuchElementException; other codes leave the status code
        // alone. Entries with no checker are skipped after that.
        for (int i = 0; i < apduList.size(); i++) {
            ServerAccessAPDU serverAccessAPDU = apduList.get(i);
            String status = serverAccessAPDU.getStatus();
            String checker = serverAccessAPDU.getChecker();
            if (TextUtils.isEmpty(status)) {
                int apduStatusCode = taskResult.getResultCode();
                if (apduStatusCode == 4001) {
                    response.setApduStatusCode("rapdu is small");
                } else if (apduStatusCode == 2010) {
                    response.setApduStatusCode("IllegalStateException");
                } else if (apduStatusCode == 2002) {
                    response.setApduStatusCode("IOException");
                } else if (apduStatusCode == 2003) {
                    response.setApduStatusCode("SecurityException");
                } else if (apduStatusCode == 2004) {
                    response.setApduStatusCode("NoSuchElementException");
                }
                response.setExcutorCommand(serverAccessAPDU.getExecutorCommand());
            }
            if (TextUtils.isEmpty(checker)) {
                LogC.infoWithFlag(logTag, "executeCommand status or checker is null ,status:" + status + "  ,checker :" + checker, false);
                continue;
            }
            // Because checker holds the bare sw and status is rapdu+sw, contains fails whenever
            // the rapdu is non-empty, for example checker 9000 against status 01AB9000. That
            // entry's status and command are then recorded and the scan stops.
            if (!checker.contains(status)) {
                response.setApduStatusCode(serverAccessAPDU.getStatus());
                response.setExcutorCommand(serverAccessAPDU.getExecutorCommand());
                break;
            }
        }
    }

    /**
     * 判断二次接入时首条选择指令失败后是否中断
     * @param taskResult 指令执行结果
     * @param extendInfo 拓展信息
     * @param serverAPDUList 上报服务器的指令
     * @param apduCommands 客户端生成的指令
     * @return 是否中断二次接入操作
     */
    public final boolean isIssueCareOpenChannelBreakOnFirstStatusWord(TaskResult<ChannelID> taskResult, Map<String, String> extendInfo, List<ServerAccessAPDU> serverAPDUList, List<ApduCommand> apduCommands) {
        // True only when all of these hold: the local run failed, the issuer has exactly one card
        // in flowMode, extendInfo opts in through executeKey, the first command is a SELECT by
        // name (00A40400...) and the first reported entry has no response data. The conditions are
        // checked in that order and evaluation stops at the first false one.
        return taskResult.getResultCode() != 0
                && WalletCardInfoDBManager.getInstance(context).getCardCount(extendInfo.get("issuerid"), "flowMode") == 1
                && careOpenChannelResultKey.equals(extendInfo.get(executeKeyName))
                && !StringUtil.isEmpty(apduCommands.get(0).getApdu(), true)
                && apduCommands.get(0).getApdu().toUpperCase(Locale.getDefault()).startsWith("00A40400")
                && StringUtil.isEmpty(serverAPDUList.get(0).getRApdu(), true);
    }

    // 获取 openChannel 返回码
    public final int getOpenChannelResultCode(String command, String sw) {
        // Gives -1 only for a command starting 00200000 that was answered with 6983. Any other
        // command or status word gives 0.
        LogC.info(logTag, "sw is :" + sw);
        if (!command.startsWith("00200000")) {
            return 0;
        }
        if ("6983".equals(sw)) {
            return -1;
        } else {
            return 0;
        }
    }
}
