package com.huawei.nfc.carrera.lifecycle.push;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.lifecycle.initeseservice.InitEseServiceManager;
import com.huawei.nfc.carrera.lifecycle.lostservice.LostServiceManager;
import com.huawei.nfc.carrera.lifecycle.push.data.OrderStatusChangeMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushAutoRechargeMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushCardFaceMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushCardTokenStatusMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushDevicesLostMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushFreeCardMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushFreeCardOpenCardMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushFreeCardTransAmountActivityMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushInitEseMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushLostMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushMessageParser;
import com.huawei.nfc.carrera.lifecycle.push.data.PushPollingApduMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushRetryIssueCardOrRetryRechargeMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushTempLostMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushTokenStateMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.RefundUpdateMessage;
import com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge.RetryIssueCardOrRetryRechargeServiceManager;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardoperate.cup.SetCardTokenStatusTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.operator.UMPSNoPayCardModifier;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.impl.NewHttpConnTask;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.request.PushInfoReportRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.ui.bus.util.TrafficCrossDevicesUtil;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.PushRefundInfoUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.PushRemoteOperCardMsg;
import com.huawei.wallet.business.financialapi.api.IBankCardManagement;
import com.huawei.wallet.business.financialapi.api.IHuaweiCardService;
import com.huawei.wallet.business.financialcommon.api.push.PushBillHuaweiCardMessage;
import com.huawei.wallet.business.financialcommon.api.push.PushMGMEventMessage;
import com.huawei.wallet.business.financialcommon.api.push.PushOpenHuaweiCardMessage;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.eidcard.api.EidApi;
import com.huawei.wallet.idcard.logic.push.PushIDCardMessage;
import com.huawei.wallet.idcard.server.request.RptSignRstRequest;
import com.huawei.wallet.idcard.server.response.RptSignRstResponse;
import com.huawei.wallet.idcard.server.task.RptSignRstTask;
import com.huawei.wallet.idcard.util.IDCardPushMessageParser;
import com.huawei.wallet.idcard.util.ServerAddressUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.push.HmsPushManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.newmessage.server.NewMessageCenterServer;
import com.huawei.wallet.newmessage.util.NewMessageCenterUtil;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.nonpay.push.PushRefreshMessage;
import com.huawei.wallet.passbackup.PassBackupByEid;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.push.TransportCardPushProcessor;
import com.huawei.wallet.transportationcard.function.push.TransportPushLogicHandler;
import com.huawei.wallet.transportationcard.function.smartassistant.SmartAssistentMessage;
import com.huawei.wallet.transportationcard.function.smartassistant.TransportSmartAssistantUtil;
import com.huawei.wallet.ui.setting.walletservice.StopWalletServiceUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CrossDeviceRunnable;
import com.huawei.wallet.usercenter.push.function.PushNotice;
import com.huawei.wallet.usercenter.push.function.PushParamBean;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.HiAnalysisInitUtils;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NFCPushServiceManager implements NFCPushServiceManagerApi
{
    /**
     * Preference key for the encrypted string "nfc_uploaded_pushtoken:<token>", used while the
     * preference "nfc_pushtoken_reuploaded_flag" is not the string "true"; saveUploadedPushToken
     * and getUploadedPushToken must pick the key by the same rule or the stored token is never
     * found.
     */
    public static final String PUSH_TOKEN_UPLOADED_KEY = "nfc_uploaded_pushtoken";
    
    /**
     * Alternative key for the encrypted "nfc_uploaded_pushtoken_908:<token>" string, used only
     * when "nfc_pushtoken_reuploaded_flag" holds exactly "true".
     */
    public static final String PUSH_TOKEN_UPLOADED_908_KEY = "nfc_uploaded_pushtoken_908";
    
    /**
     * Holds the app version code recorded at the last successful upload; when it differs from the
     * running version, checkAndUploadPushToken uploads again even if the token is unchanged.
     */
    public static final String PUSH_TOKEN_UPLOADED_UPGRADE_KEY = "nfc_uploaded_pushtoken_upgrade";
    
    /**
     * The envelope key holding the message type; handlePushMessage reads the same literal "msg"
     * directly.
     */
    public static final String JSON_KEY_MSG = "msg";
    
    /**
     * The envelope key holding the type-specific payload, which handlePushMessage passes to the
     * external processors as a JSON string.
     */
    public static final String JSON_KEY_CONTENT = "content";
    
    public static final String LOG_TAG = "NFCPushServiceManager";
    
    /**
     * what - 接收Push服务传来的push token
     */
    public static final int WHAT_RECEIVE_PUSH_TOKEN = 1;
    
    /**
     * The handler accepts this message code only when its obj is a String; any other obj is
     * silently dropped.
     */
    public static final int WHAT_RECEIVE_PUSH_MESSAGE = 2;
    
    /**
     * Set true by markPushTokenUploaded; checkAndUploadPushToken skips the upload only if this
     * flag, SN_UPLOADED_KEY, a matching stored token and a matching version are all present.
     */
    public static final String PUSH_TOKEN_REUPLOADED_KEY = "nfc_pushtoken_reuploaded";
    
    /**
     * Written together with PUSH_TOKEN_REUPLOADED_KEY after every successful upload, so in this
     * class both flags always change together.
     */
    public static final String SN_UPLOADED_KEY = "sn_uploaded";
    
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to an
     * instance that is only partly built.
     */
    public static volatile NFCPushServiceManager instance = null;
    
    /**
     * Sent as the isPayPhone value in the analytics report when the token went through the
     * CPLC-bearing pay upload.
     */
    public static final String PAY_TYPE = "pay";
    
    /**
     * Sent as the isPayPhone value when the token was uploaded without a CPLC.
     */
    public static final String NO_PAY_TYPE = "noPay";
    
    /**
     * A zero-length array that serves only as the monitor for singleton creation.
     */
    public static final byte[] INSTANCE_LOCK = new byte[0];
    
    /**
     * Bound to the looper of the dedicated thread started in the constructor, so token and message
     * work queued by receivePushToken and receivePushMessage runs one item at a time, in arrival
     * order, off the caller's thread.
     */
    public final PushServiceHandler handler;
    
    /**
     * Holds the application context when an Activity is passed in, so this long-lived singleton
     * does not keep the Activity alive.
     */
    public Context context = null;
    
    public Gson gson;
    
    /**
     * The HandlerThread is started here and is not stopped anywhere in this class, so it lives as
     * long as the singleton does.
     */
    public NFCPushServiceManager(Context context)
    {
        this.context = context instanceof Activity ? context.getApplicationContext()
            : context;
        // The thread must be started before getLooper is called; getLooper on a thread that has
        // not started returns null and the handler could not be built.
        HandlerThread thread = new HandlerThread("pushServiceHandlerThread");
        thread.start();
        handler = new PushServiceHandler(thread.getLooper());
        gson = (new GsonBuilder()).excludeFieldsWithoutExposeAnnotation().create();
    }
    
    /**
     * 上报Push消息处理事件
     */
    public static void recordHianalyticsEvent(String from)
    {
        // Every analytics note in this class goes under the single event id
        // "push_messages_eventid", with the string argument telling the cases apart.
        HiAnalysisInitUtils.reportEvent("push_messages_eventid", from);
    }
    
    /**
     * Lazily creates the singleton with double-checked locking; only the context of the first
     * caller is kept, and contexts passed on later calls are ignored.
     */
    public static NFCPushServiceManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (INSTANCE_LOCK)
            {
                if (instance == null)
                {
                    instance = new NFCPushServiceManager(context);
                }
            }
        }
        
        return instance;
    }
    
    /**
     * Runs on the push service thread and turns queued Message objects back into calls on the
     * outer instance: code 2 calls handlePushMessage and code 1 calls checkAndUploadPushToken.
     */
    public class PushServiceHandler extends Handler
    {
        public PushServiceHandler(Looper looper)
        {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message message)
        {
            super.handleMessage(message);
            int what = message.what;
            switch (what)
            {
                // Push messages whose obj is null or not a String fall through to the break and
                // are dropped without a log entry.
                case WHAT_RECEIVE_PUSH_MESSAGE:
                    if (message.obj instanceof String)
                    {
                        callHandlePushMessage(NFCPushServiceManager.this,
                            (String)message.obj);
                    }
                    break;
                
                case WHAT_RECEIVE_PUSH_TOKEN:
                    // The obj is cast to String without a type check; receivePushToken is the
                    // producer in this class and always stores a String, which may be null, and
                    // null is skipped here.
                    if (message.obj != null)
                    {
                        callCheckAndUploadPushToken(NFCPushServiceManager.this,
                            (String)message.obj);
                    }
                    
                    break;
                
                default:
                    break;
            }
        }
    }
    
    /**
     * 处理普通卡、证件类卡和标准卡推送
     * 
     * @param msgContent 消息体
     */
    public final void handlePushMessage(String msgContent)
    {
        // Empty content is recorded for analytics and dropped before any JSON parsing is tried.
        if (StringUtil.isEmpty(msgContent, true))
        {
            recordHianalyticsEvent("NFCPushServiceManager msgContent is null and return");
            return;
        }
        JSONObject jsonObject = null;
        try
        {
            // Malformed JSON is caught and leaves jsonObject null, so the null check below ends
            // handling instead of the exception reaching the handler thread.
            jsonObject = new JSONObject(msgContent);
        }
        catch (JSONException e)
        {
            NFCPushServiceManager.recordHianalyticsEvent("handlePushMessage, get json exception");
            LogC.error("NFCPushServiceManager", "handlePushMessage, get json exception");
        }
        if (null == jsonObject)
        {
            recordHianalyticsEvent("null == jsonObject is true and return");
            LogC.error("NFCPushServiceManager", "null == jsonObject is true and return");
            return;
        }
        String msgType = JsonUtil.getString(jsonObject, "msg");
        String msgContentJson = JsonUtil.getString(jsonObject, "content");
        
        // Only the type is trimmed; for example " refresh " becomes "refresh" before the
        // processors compare it, while the content string is passed on unchanged.
        if (msgType != null) {
            msgType = msgType.trim();
        }
        BaseHianalyticsUtil.recordLog("NFCPushServiceManager", "handlePushMessage " + msgType);
        // The processors are tried in a fixed order, and the first one that returns true consumes
        // the message, so a type claimed by an earlier processor never reaches a later one or
        // parsePushMessage.
        if (StopWalletServiceUtil.dealWithPushMsg(msgType, msgContentJson))
        {
            recordHianalyticsEvent("StopWalletServiceUtil.dealWithPushMsg() is true and return");
            return;
        }
        
        if (FinancialServiceModuleUtil.getFinancialService().dealWithPushMsg(msgType,
            msgContentJson))
        {
            recordHianalyticsEvent("FinancialServiceModuleUtil.getFinancialService() is true and return");
            LogC.info("NFCPushServiceManager",
                "FinancialServiceModuleUtil.getFinancialService() is true and return");
            return;
        }
        if (TransportCardPushProcessor.dealWithPushMsg(context, msgType, msgContentJson))
        {
            recordHianalyticsEvent("TransportCardPushProcessor.dealWithPushMsg() is true and return");
            LogC.info("NFCPushServiceManager",
                "TransportCardPushProcessor.dealWithPushMsg() is true and return");
            return;
        }
        
        if (CommonPushProcessor.dealWithPushMsg(msgType, msgContentJson))
        {
            recordHianalyticsEvent("CommonPushProcessor.dealWithPushMsg() is true and return");
            LogC.info("NFCPushServiceManager",
                "CommonPushProcessor.dealWithPushMsg() is true and return");
            return;
        }
        // The full original envelope, not just its content field, goes to the fallback parsers,
        // because each of them reads the type and content itself.
        parsePushMessage(msgContent);
    }
    
    public final void parsePushMessage(String msgContent)
    {
        // Cross-device, card and assistant messages are checked first, so a message one of them
        // recognises is never shown to the message-center check or PushMessageParser.
        if (handleTrafficPush(msgContent))
        {
            NFCPushServiceManager.recordHianalyticsEvent("handTrafficPush() is true and return");
            LogC.info("NFCPushServiceManager", "handTrafficPush() is true and return");
            return;
        }
        
        // This returns true as soon as the message-center query has been scheduled, so it also
        // ends the chain even though the actual fetch runs later on the pool.
        if (tryHandleMessageCenterPush(msgContent))
        {
            return;
        }
        PushMessageParser parser = new PushMessageParser();
        Object pushMsgObject = parser.parse(msgContent);
        // A null result means PushMessageParser recognised nothing, so the ID-card parser is given
        // the message as the last attempt.
        if (null == pushMsgObject)
        {
            LogC.infoLog("NFCPushServiceManager", "handlePushMessage, pushMsgObject is null.",
                false);
            handleIdCardPush(msgContent);
            return;
        }
        else
        {
            // The parsed object enters the type-dispatch chain: dispatchServiceMessage, then
            // dispatchParsedMessage, dispatchTokenStateMessage, dispatchCardMessage and finally
            // dispatchActivityMessage, which logs any type still unmatched.
            dispatchServiceMessage(pushMsgObject);
        }
    }
    
    /**
     * Second link of the dispatch chain; it handles order-status, polling-APDU and refund messages
     * and passes every other type on to dispatchTokenStateMessage.
     */
    public final void dispatchParsedMessage(Object msgObject)
    {
        // Order status changes are only logged; they cause no other action.
        if (msgObject instanceof OrderStatusChangeMessage)
        {
            LogC.info("NFCPushServiceManager",
                "handlePushMessage, OrderStatusChangeMessage msg");
        }
        else if (msgObject instanceof PushPollingApduMessage)
        {
            LogC.infoLog("NFCPushServiceManager",
                "handlePushMessage, PushPollingApduMessage msg", false);
            handlePollingApduMessage((PushPollingApduMessage)msgObject);
        }
        else if (msgObject instanceof RefundUpdateMessage)
        {
            LogC.info("NFCPushServiceManager",
                "handlePushMessage, RefundUpdateMessage");
            handleRefundUpdateMessage((RefundUpdateMessage)msgObject);
        }
        else
        {
            dispatchTokenStateMessage(msgObject);
        }
    }

    /**
     * Last link of the dispatch chain, reached only after every earlier link has rejected the
     * object; free-card, lost and temporary-lost types are handled here, and any other type is
     * logged as unknown and dropped.
     */
    public final void dispatchActivityMessage(Object msgObject)
    {
        if (msgObject instanceof PushFreeCardMessage)
        {
            LogC.infoLog("NFCPushServiceManager", "handlePushMessage, PushFreeCardMessage",
                false);
            handleFreeCardMessage((PushFreeCardMessage)msgObject);
        }
        else if (msgObject instanceof PushFreeCardOpenCardMessage)
        {
            LogC.infoLog("NFCPushServiceManager",
                "handlePushMessage, PushFreeCardOpenCardMessage", false);
            handleFreeCardOpenCardMessage((PushFreeCardOpenCardMessage)msgObject);
        }
        else if (msgObject instanceof PushFreeCardTransAmountActivityMessage)
        {
            LogC.infoLog("NFCPushServiceManager",
                "handlePushMessage, PushFreeCardTransAmountActivityMessage", false);
            handleFreeCardTransAmountMessage((PushFreeCardTransAmountActivityMessage)msgObject);
        }
        else if (msgObject instanceof PushLostMessage)
        {
            LogC.infoLog("NFCPushServiceManager", "handlePushMessage, PushLostMessage", false);
            handleLostMessage((PushLostMessage)msgObject);
        }
        else if (msgObject instanceof PushTempLostMessage)
        {
            LogC.infoLog("NFCPushServiceManager", "handlePushMessage, PushTempLostMessage",
                false);
            handleTempLostMessage((PushTempLostMessage)msgObject);
        }
        else
        {
            LogC.error("NFCPushServiceManager", "handlePushMessage, unknown msg");
        }
    }

    /**
     * Third link; only token-state messages stop here, and everything else goes on to
     * dispatchCardMessage.
     */
    public final void dispatchTokenStateMessage(Object msgObject)
    {
        if (msgObject instanceof PushTokenStateMessage)
        {
            LogC.info("NFCPushServiceManager",
                "handlePushMessage, RefundUpdateMessage");
            handlePushTokenStateMessage((PushTokenStateMessage)msgObject);
        }
        else
        {
            dispatchCardMessage(msgObject);
        }
    }

    /**
     * Fourth link, covering card-face, card-token-status, refresh and auto-recharge messages;
     * unmatched types go on to dispatchActivityMessage.
     */
    public final void dispatchCardMessage(Object msgObject)
    {
        if (msgObject instanceof PushCardFaceMessage)
        {
            LogC.info("NFCPushServiceManager",
                "handlePushMessage, PushCardFaceMessage");
            handleCardFaceMessage((PushCardFaceMessage)msgObject);
        }
        else if (msgObject instanceof PushCardTokenStatusMessage)
        {
            LogC.infoLog("NFCPushServiceManager",
                "handlePushMessage, PushCardTokenStatusMessage", false);
            handleCardTokenStatusMessage((PushCardTokenStatusMessage)msgObject);
        }
        else if (msgObject instanceof PushRefreshMessage)
        {
            LogC.infoLog("NFCPushServiceManager",
                "handlePushMessage, PushRefreshMessage", false);
            handleRefreshMessage((PushRefreshMessage)msgObject);
        }
        else if (msgObject instanceof PushAutoRechargeMessage)
        {
            LogC.infoLog("NFCPushServiceManager", "handlePushMessage, PushAutoRechargeMessage",
                false);
            handleAutoRechargeMessage((PushAutoRechargeMessage)msgObject);
        }
        else
        {
            dispatchActivityMessage(msgObject);
        }
    }

    /**
     * First link of the dispatch chain, called by parsePushMessage with a non-null object;
     * device-lost, eSE-init and retry-issue messages are handled here before the more general
     * types are tried.
     */
    public final void dispatchServiceMessage(Object msgObject)
    {
        if (msgObject instanceof PushDevicesLostMessage)
        {
            final PushDevicesLostMessage pdl = (PushDevicesLostMessage)msgObject;
            // The CPLC, event and source fields from the message go straight to the lost-device
            // service, with no checks in this class.
            LostServiceManager.handleDevicesLost(context, pdl.getCplc(),
                pdl.getEvent(), pdl.getSource());
        }
        else if (msgObject instanceof PushInitEseMessage)
        {
            handleInitEseMessage((PushInitEseMessage)msgObject);
        }
        else if (msgObject instanceof PushRetryIssueCardOrRetryRechargeMessage)
        {
            handleRetryIssueCardMessage((PushRetryIssueCardOrRetryRechargeMessage)msgObject);
        }
        else
        {
            dispatchParsedMessage(msgObject);
        }
    }

    /**
     * Fallback for messages that PushMessageParser could not parse; only PushIDCardMessage results
     * are handled, and a null or other result is just logged.
     */
    public final void handleIdCardPush(String msgContent)
    {
        IDCardPushMessageParser parser = new IDCardPushMessageParser();
        Object pushMsgObject = parser.parse(msgContent);
        if (null == pushMsgObject)
        {
            LogC.errorLog("NFCPushServiceManager", "handlePushMessage, push msg is null.", false);
        }
        else if (pushMsgObject instanceof PushIDCardMessage)
        {
            handleEidCardMessage((PushIDCardMessage)pushMsgObject);
        }
        else
        {
            LogC.error("NFCPushServiceManager", "handlePushMessage, unknown msg");
        }
    }

    /**
     * Claims the message only when it is a message-center type and the user has accepted the
     * agreement. For example, a message-center push that arrives before acceptance returns false
     * and carries on to PushMessageParser.
     */
    public final boolean tryHandleMessageCenterPush(String msgContent)
    {
        boolean isMessageType = NewMessageCenterUtil.isPushMessageType(msgContent);
        boolean acceptAgreement = LicenseCommonUtil.isAcceptAgreement();
        LogC.infoLog("NFCPushServiceManager",
            "handMessageCenterPush isMessageType : " + isMessageType + " acceptAgreement : " + acceptAgreement, false);
        if (isMessageType && acceptAgreement)
        {
            // The server query runs on the shared pool, so the handler thread can go on to the
            // next queued push without waiting for the network.
            ThreadPoolFactory.execute(10010, LOG_TAG, "handMessageCenterPush",
                () -> handleMessageCenterPush());
            return true;
        }
        return false;
    }

    /**
     * Tries five parsers in a fixed order: remote card operation, MGM event, bill, open-card and
     * smart assistant. The first non-null result is handled and true is returned; if all five
     * return null, the traffic utility's own answer is returned.
     */
    public final boolean handleTrafficPush(String msgContent)
    {
        PushRemoteOperCardMsg msgRemoteOper = CrossDeviceUtil.parsePushMessage(msgContent);
        if (null != msgRemoteOper)
        {
            handlePushRemoteOperMessage(msgRemoteOper);
            return true;
        }
        PushMGMEventMessage msgMgmEvent = HuaweiCardUtil.parseMgmEventMessage(msgContent);
        if (null != msgMgmEvent)
        {
            handleMgmEventMessage(msgMgmEvent);
            return true;
        }

        PushBillHuaweiCardMessage msgBillHuaweiCard = HuaweiCardUtil.parseBillPushMessage(msgContent);
        if (null != msgBillHuaweiCard)
        {
            LogC.infoLog("NFCPushServiceManager",
                "handlePushMessage, msgBillHuaweiCard is not null.", false);
            handlePushBillMessage(msgBillHuaweiCard);
            return true;
        }

        PushOpenHuaweiCardMessage msgOpenHuaweiCard = HuaweiCardUtil.parseOpenCardMessage(msgContent);
        if (null != msgOpenHuaweiCard)
        {
            LogC.infoLog("NFCPushServiceManager",
                "handlePushMessage, msgOpenHuaweiCard is not null.", false);
            handleOpenHuaweiCardMessage(msgOpenHuaweiCard);
            return true;
        }
        
        SmartAssistentMessage assistantMessage = TransportSmartAssistantUtil.parseSmartAssistantMessage(
            msgContent);
        if (null != assistantMessage)
        {
            handleSmartAssistantMessage(assistantMessage);
            return true;
        }
        return com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil
            .dealWithTrafficPush(msgContent, context);
    }
    
    public static void callHandlePushMessage(NFCPushServiceManager nfcPushServiceManager,
        String msgContent)
    {
        nfcPushServiceManager.handlePushMessage(msgContent);
    }
    
    public static void callCheckAndUploadPushToken(
        NFCPushServiceManager nfcPushServiceManager, String pushToken)
    {
        nfcPushServiceManager.checkAndUploadPushToken(pushToken);
    }
    
    /**
     * Decodes the card info carried by a remote-operation push and hands the work to a
     * CrossDeviceRunnable on the thread pool, unless the card is a traffic card that the traffic
     * utility says needs no server push.
     */
    public final void handlePushRemoteOperMessage(PushRemoteOperCardMsg msg)
    {
        if (null == msg)
        {
            return;
        }
        String cardInfo = msg.getCardInfo();
        // Gson returns null for null or empty JSON, which lands in the null check below.
        NFCCardsInfoEntity entity = gson.fromJson(cardInfo, NFCCardsInfoEntity.class);
        if (null == entity)
        {
            LogC.info("NFCPushServiceManager", "handlePushRemoteOperMsg, entity is null");
            return;
        }
        // The server-push check applies only to traffic cards; for non-traffic entities the
        // runnable is always scheduled.
        if (entity.isTraffic() && !TrafficCrossDevicesUtil.isTrafficMoveNeedServerPush(msg))
        {
            LogC.info("NFCPushServiceManager",
                "handlePushRemoteOperMsg, isTrafficMoveNeedServerPush is false, intercept server push");
            return;
        }
        ThreadPoolFactory.execute(10010, LOG_TAG, "handlePushRemoteOperMsg",
            new CrossDeviceRunnable(context, msg));
    }
    
    /**
     * 处理证件类卡推送
     * 
     * @param pushMessage pushMessage
     */
    public final void handleEidCardMessage(PushIDCardMessage pushMessage)
    {
        // Routes an ID-card push by its type string: "delete idcard", "eidSignSerialNumber" and
        // "eidSignResult" each have a handler, and any other type is only logged.
        LogC.infoLog("NFCPushServiceManager", "handlePushEIDcardMessage", false);
        String msgType = pushMessage.getMsgType();
        if ("delete idcard".equals(msgType))
        {
            handleDeleteEidCardMessage(pushMessage);
        }
        else if ("eidSignSerialNumber".equals(msgType))
        {
            handleEidSerialNumberMessage(pushMessage);
        }
        else if ("eidSignResult".equals(msgType))
        {
            handleEidSignResultMessage(pushMessage);
        }
        else
        {
            LogC.infoLog("NFCPushServiceManager", "handlePushEIDcardMessage other msgType",
                false);
        }
    }
    
    /**
     * Deletes the local eID card only when the push carries a CPLC and a local card with that AID
     * exists; otherwise it only logs.
     */
    public final void handleDeleteEidCardMessage(PushIDCardMessage pushMessage)
    {
        String aid = pushMessage.getAid();
        String cplc = pushMessage.getCplc();
        if (null != cplc)
        {
            if (EidApi.hasLocalCard(3, aid))
            {
                LogC.errorLog("NFCPushServiceManager", "check local eidcard ", false);
                EidApi.deleteLocalCard(context, cplc, aid);
            }
            else
            {
                LogC.infoLog("NFCPushServiceManager",
                    "handlePushDeleteEIDcardMessage check local other card", false);
            }
        }
        else
        {
            LogC.infoLog("NFCPushServiceManager",
                "handlePushDeleteEIDcardMessage cplc is null", false);
        }
    }
    
    public final void handleEidSerialNumberMessage(PushIDCardMessage pushMessage)
    {
        LogC.infoLog("NFCPushServiceManager", "handlePushSerialnumberEIDcardMessage begin",
            false);
        // The serial-number flow has three local steps, getting the signature pass, signing, and
        // reporting to the server. A null at either of the first two steps ends the flow before
        // anything is sent.
        String serialNumber = pushMessage.getSerialNumber();
        if (null == serialNumber)
        {
            LogC.warnLog("NFCPushServiceManager",
                "handlePushSerialnumberEIDcardMessage fail, serialNumber is null", false);
            return;
        }
        
        String pass = PassBackupByEid.getInstance().getSignaturePass(context,
            serialNumber);
        if (null == pass)
        {
            LogC.warnLog("NFCPushServiceManager",
                "handlePushSerialnumberEIDcardMessage fail, can't get signature pass",
                false);
            return;
        }
        
        String signature = PassBackupByEid.getInstance().startEidSign(context,
            pass);
        if (null == signature)
        {
            LogC.warnLog("NFCPushServiceManager",
                "handlePushSerialnumberEIDcardMessage fail, signature fail", false);
            return;
        }
        
        // The report endpoint comes from the address lookup for "rptSignRst" under "EIDCARD";
        // processTask runs the request synchronously on the current thread.
        NewHttpConnTask<RptSignRstResponse, RptSignRstRequest> applyEidSignTask = new RptSignRstTask(
            context, ServerAddressUtil.getInstance()
                .getAddress("rptSignRst", "EIDCARD", null, context));
        RptSignRstRequest request = new RptSignRstRequest();
        request.setSerialNumber(serialNumber);
        request.setSignContent(signature);
        RptSignRstResponse response = applyEidSignTask.processTask(request);
        // A null response or a nonzero return code is only logged; the flow is not retried and
        // still ends with the finish log.
        if (null == response || 0 != response.getReturnCode())
        {
            LogC.warnLog("NFCPushServiceManager",
                "handlePushSerialnumberEIDcardMessage, applyEidSignTask from server fail",
                false);
        }
        
        LogC.infoLog("NFCPushServiceManager", "handlePushSerialnumberEIDcardMessage finish",
            false);
    }
    
    public final void handleEidSignResultMessage(PushIDCardMessage pushMessage)
    {
        LogC.infoLog("NFCPushServiceManager", "handlePushSignResultEIDcardMessage begin",
            false);
        // The remote sign result is passed to PassBackupByEid as received, including when it is
        // null, so this class does no checks on it.
        String signResult = pushMessage.getSignResult();
        PassBackupByEid.getInstance().setSignRemoteResult(signResult);
        LogC.infoLog("NFCPushServiceManager", "handlePushSignResultEIDcardMessage finish",
            false);
    }
    
    /**
     * Only card types that TransportPushLogicHandler reports as supported are forwarded; others
     * are ignored without a log.
     */
    public final void handleLostMessage(PushLostMessage msg)
    {
        if (null == msg)
        {
            return;
        }
        if (TransportPushLogicHandler.isSupportedCardType(msg.getCardType()))
        {
            TransportPushLogicHandler.handleLost(msg);
        }
    }
    
    /**
     * Uses the same supported-type gate as handleLostMessage before forwarding the temporary-lost
     * push.
     */
    public final void handleTempLostMessage(PushTempLostMessage msg)
    {
        if (null == msg)
        {
            return;
        }
        if (TransportPushLogicHandler.isSupportedCardType(msg.getCardType()))
        {
            TransportPushLogicHandler.handleTempLost(msg);
        }
    }
    
    /**
     * Domestic accounts reload the whole non-pay card list and then refresh the bank card list;
     * all other accounts use the overseas path below.
     */
    public final void handleRefreshMessage(PushRefreshMessage msg)
    {
        if (AccountComonUtil.isDomesticAccount())
        {
            // The callback runs onNonPayCardListUpdated with the result code, on whatever thread
            // NonPayOperate calls back on.
            NonPayOperate.updateNonPayCardList(context, result -> onNonPayCardListUpdated(result));
        }
        else
        {
            handleRefreshOverseasNoPayCard(msg);
        }
    }
    
    public final void onNonPayCardListUpdated(int result)
    {
        LogC.infoLog("NFCPushServiceManager",
            "handlePushMessage, PushRefreshMessage updateNonPayCardList result is "
                + result,
            false);
        // The bank card list is refreshed whatever the result code, including when the update
        // failed.
        Router.getInstance(context).refreshCardList("bankCard");
    }
    
    /**
     * Overseas non-pay handling: a cardRefId of "Refresh" reloads the list from the server;
     * otherwise an event of "5" deletes the card found by userId, and any other event is applied
     * as the new status. For example, event "3" creates a modifier with state "3".
     */
    public final void handleRefreshOverseasNoPayCard(PushRefreshMessage msg)
    {
        if (TextUtils.equals(msg.getCardRefId(), "Refresh"))
        {
            LogC.info("NFCPushServiceManager",
                "handleRefreshOverseasNoPayCard, start to refresh card list from server.");
            FinancialServiceModuleUtil.getUmpsService().refreshCardListFromServer();
        }
        else
        {
            String bankState = msg.getEvent();
            String spiId = msg.getUserId();
            String source = msg.getSource();
            if (TextUtils.equals(bankState, "5"))
            {
                LogC.info("NFCPushServiceManager",
                    "handleRefreshOverseasNoPayCard, start to delete no pay card.");
                deleteNoPayCard(spiId);
            }
            else
            {
                LogC.info("NFCPushServiceManager",
                    "handleRefreshOverseasNoPayCard, start to modify card status "
                        + bankState);
                UMPSNoPayCardModifier modifier = new UMPSNoPayCardModifier(context,
                    spiId, bankState);
                // The push source is passed to the modifier, which updates the card identified by
                // userId to the given bank state.
                modifier.modify(source);
            }
        }
    }

    public final void handleRefundUpdateMessage(RefundUpdateMessage msg)
    {
        if (null == msg)
        {
            return;
        }
        
        // Both the order id and the user id are required; if either is null or empty, nothing is
        // recorded and the list is not refreshed.
        if (TextUtils.isEmpty(msg.getOrderId()) || TextUtils.isEmpty(msg.getUserId()))
        {
            return;
        }
        //添加订单号
        PushRefundInfoUtil refundInfoUtil = new PushRefundInfoUtil(context);
        
        refundInfoUtil.addRefundOrder(msg.getOrderId(), msg.getUserId());
        // 刷新卡列表信息
        Router.getCardInfoManager(context).refreshCardList("transportationCard");
    }
    
    /**
     * Looks the card up by spiId but removes it by the stored AID; the bank card list is refreshed
     * only after a successful remove, and a WalletException is logged and swallowed.
     */
    public final void deleteNoPayCard(String spiId)
    {
        DBBankCardInfo dbBankCardInfo = (DBBankCardInfo)WalletCardInfoManagerUtil
            .getInstance(context).queryCardInfo(spiId);
        if (dbBankCardInfo == null)
        {
            LogC.infoLog("NFCPushServiceManager",
                "modify, dbBankCardInfo not existed", false);
        }
        else
        {
            try
            {
                WalletCardInfoManagerUtil.getInstance(context)
                    .removeCard(dbBankCardInfo.getAid());
                Router.getInstance(context).refreshCardList("bankCard");
            }
            catch (WalletException e)
            {
                LogC.infoLog("NFCPushServiceManager",
                    "remove local umps no-pay card exception", false);
            }
        }
    }
    
    public final void handleRetryIssueCardMessage(
            PushRetryIssueCardOrRetryRechargeMessage msg)
    {
        LogC.debug("NFCPushServiceManager", "handleRetryIssueCardMessage");
        if (null == msg)
        {
            LogC.debug("NFCPushServiceManager",
                "handleRetryIssueOrRetryRechargeMessage msg = null");
            return;
        }
        // The stored "userretry" value is compared with the issuer id in the push. If they match,
        // for example both "A", no retry service starts; if the stored default "" meets "B", the
        // retry service starts for "B".
        String issueId = TCRemovablePreferences.getInstance(context)
                .getString("userretry", "");
        LogC.debug("NFCPushServiceManager", "issuerId = " + issueId
                + " msg.getIssueId() = " + msg.getIssueId());
        if (null == issueId || !issueId.equals(msg.getIssueId()))
        {
            RetryIssueCardOrRetryRechargeServiceManager.startRetryIssueService(context, msg
                    .getIssueId(), msg.getAid(), msg.getCplc(), msg
                    .getRetryType());
        }
    }
    
    /**
     * Only the "cardFaceSet" type starts a card-art sync for transport cards; other card-face
     * types are ignored.
     */
    public final void handleCardFaceMessage(PushCardFaceMessage msg)
    {
        if ("cardFaceSet".equals(msg.getMsgType()))
        {
            WalletCardArt.getInstance()
                .syncCardArt(
                    context,
                    "transportcard",
                    null);
        }
    }
    
    /**
     * Setting the token status runs on the pool, so this handler returns at once and a failure in
     * the task is not seen here.
     */
    public final void handleCardTokenStatusMessage(PushCardTokenStatusMessage msg)
    {
        ThreadPoolFactory.execute(10010, LOG_TAG,
            "handleCardTokenStatusMessage", new SetCardTokenStatusTask(context,
                msg.getCardRefId(), msg.getTokenStatus()));
    }
    
    /**
     * Null messages are logged and dropped; all free-card logic lives in ActivitiesCardUtil.
     */
    public final void handleFreeCardMessage(PushFreeCardMessage msg)
    {
        if (null == msg)
        {
            LogC.infoLog("NFCPushServiceManager",
                "handlePushFreeCardMessage, msg is null.", false);
            return;
        }
        
        ActivitiesCardUtil.handleFreeCardPush(context, msg);
    }
    
    /**
     * Same null guard as handleFreeCardMessage, forwarding to the open-card handler in
     * ActivitiesCardUtil.
     */
    public final void handleFreeCardOpenCardMessage(PushFreeCardOpenCardMessage msg)
    {
        if (null == msg)
        {
            LogC.infoLog("NFCPushServiceManager",
                "handlePushFreeCardOpenCardMessage, msg is null.", false);
            return;
        }
        ActivitiesCardUtil.handleFreeCardOpenCardPush(context, msg);
    }
    
    public final void handleAutoRechargeMessage(PushAutoRechargeMessage msg)
    {
        // An issuer id is required because it is the key under which the auto-recharge config is
        // saved.
        if (msg == null || TextUtils.isEmpty(msg.getIssuerId()))
        {
            return;
        }
        // Status is "0" when the modification succeeded and "2" otherwise. The amount is set only
        // when the flag is "1": a flag of "1" with success and amount "50" saves 50, failure saves
        // 0, and other flags leave the amount unset.
        AutoRecharge autoRechargeConfig = new AutoRecharge();
        autoRechargeConfig.setThreshold(msg.getThreshold());
        autoRechargeConfig.setAutoRechargeFlag(msg.getAutoRechargeFlag());
        if (msg.isModifyAutoRechargeSuccess()) {
            autoRechargeConfig.setStatus("0");
        } else {
            autoRechargeConfig.setStatus("2");
        }
        if ("1".equals(msg.getAutoRechargeFlag()))
        {
            if (msg.isModifyAutoRechargeSuccess())
            {
                autoRechargeConfig.setRechargeAmount(com.huawei.nfc.carrera.util.ParseDataUtil.parseInt(msg.getRechargeAmount()));
            }
            else
            {
                autoRechargeConfig.setRechargeAmount(0);
            }
        }
        AutoRechargeUtil.saveAutoRecharge(context, msg.getIssuerId(), autoRechargeConfig);
    }
    
    /**
     * Forwards the transaction-amount activity only when the transaction type, activity code and
     * issuer id are all non-empty.
     */
    public final void handleFreeCardTransAmountMessage(
        PushFreeCardTransAmountActivityMessage msg)
    {
        if (null == msg)
        {
            LogC.infoLog("NFCPushServiceManager",
                "handlePushFreeCardOpenCardMessage, msg is null.", false);
            return;
        }
        String txnType = msg.getTransAmountActivity();
        String activityId = msg.getActivityCode();
        String issuerId = msg.getIssuerId();
        if (!TextUtils.isEmpty(txnType) && !TextUtils.isEmpty(activityId)
            && !TextUtils.isEmpty(issuerId))
        {
            ActivitiesCardUtil.handleTransAmountActivityPush(context, txnType,
                activityId, issuerId);
        }
    }
    
    /**
     * Only token state "5" acts, removing the card through the component found under
     * "FinancialServiceApi"; every other state is ignored.
     */
    public final void handlePushTokenStateMessage(PushTokenStateMessage message)
    {
        String cardRefId = message.getCardRefId();
        String flag = message.getqrTokenState();
        
        switch (flag)
        {
            case "5":
                ComponentRepository.b()
                    .lookup("FinancialServiceApi")
                    .b(IBankCardManagement.class)
                    .removeCard(context, cardRefId);
                break;
            
            default:
                break;
        }
    }
    
    /**
     * Starts the eSE init service with the init info from the push; a null message is skipped.
     */
    public final void handleInitEseMessage(PushInitEseMessage msg)
    {
        LogC.debug("NFCPushServiceManager", "handleInitEseMessage");
        if (null == msg)
        {
            return;
        }
        
        InitEseServiceManager.startInitEseService(context, msg.getInitInfo());
    }
    
    /**
     * True only when an account is signed in and its user id equals the one in the push;
     * TextUtils.equals also treats two nulls as equal.
     */
    private boolean isSignedInUser(String userId)
    {
        AccountInfo info = AccountManager.getInstance().getAccountInfo();
        return null != info && TextUtils.equals(info.getUserId(), userId);
    }
    
    /**
     * Open-card pushes are forwarded only when they belong to the signed-in user; a mismatch is
     * logged and dropped.
     */
    public final void handleOpenHuaweiCardMessage(PushOpenHuaweiCardMessage msg)
    {
        LogC.infoLog("NFCPushServiceManager", "handlePushHuaweiCardMsg", false);
        if (!isSignedInUser(msg.getUserId()))
        {
            LogC.infoLog("NFCPushServiceManager", "handlePushHuaweiCardMsg userid is error",
                false);
        }
        else
        {
            ComponentRepository.b()
                .lookup("FinancialServiceApi")
                .b(IHuaweiCardService.class)
                .handleOpenCardPush(context, msg);
        }
    }
    
    /**
     * Bill pushes get the same signed-in-user check before being forwarded to the card service.
     */
    public final void handlePushBillMessage(PushBillHuaweiCardMessage msg)
    {
        LogC.infoLog("NFCPushServiceManager", "handlePushBillMsg", false);
        if (!isSignedInUser(msg.getUserId()))
        {
            LogC.infoLog("NFCPushServiceManager", "handlePushBillMsg userid is error", false);
        }
        else
        {
            ComponentRepository.b().lookup("FinancialServiceApi")
                    .b(IHuaweiCardService.class)
                    .handleBillPush(context, msg);
        }
    }
    
    /**
     * MGM events for the signed-in user become a local notification built from the push's title,
     * content and activity URL.
     */
    public final void handleMgmEventMessage(PushMGMEventMessage pushMGMEventMessage)
    {
        LogC.infoLog("NFCPushServiceManager",
                "handlePushMGMMsg",
                false);
        if (!isSignedInUser(pushMGMEventMessage.getUserId()))
        {
            LogC.infoLog("NFCPushServiceManager",
                "handlePushMGMMsg userid is error",
                false);
        }
        else
        {
            PushParamBean bean = new PushParamBean();
            bean.setTitle(pushMGMEventMessage.getTitle());
            bean.setContentText(pushMGMEventMessage.getContent());
            bean.setUrl(pushMGMEventMessage.getActiveUrl());
            new PushNotice()
                .showNotification(context, bean);
        }
    }

    /**
     * Runs on the thread pool, scheduled by tryHandleMessageCenterPush, and fetches and stores new
     * message-center messages from the server.
     */
    public final void handleMessageCenterPush()
    {
        NewMessageCenterServer server = new NewMessageCenterServer(
            context);
        server.queryAndSaveNewMessages(0L, 1, true);
        recordHianalyticsEvent("calling handMessageCenterPush(): get message end");
        LogC.info("NFCPushServiceManager",
            "calling handMessageCenterPush(): get message end");
    }
    
    /**
     * The interface upload always goes through the pay path, so it fails with false when no CPLC
     * can be read.
     */
    @Override
    public boolean uploadPushToken(String pushToken){
        return uploadPayPushTokenToServer(pushToken);
    }
    /**
     * Queued on the pool by receivePushMessage, so every received push message records the current
     * time in the TA.
     */
    public final void saveNetworkLastTime(){
        saveNetworkLastTimeToTa(context);
    }

    /**
     * Requests the push token through Huawei Push.
     */
    @Override
    public void requestPushToken(){
        // Only asks for a token; the token comes back later through receivePushToken.
        LogC.info("NFCPushServiceManager", "getPushToken");
        HmsPushManager.getInstance().getToken();
    }
    
    /**
     * Puts the token on the handler thread, which calls checkAndUploadPushToken, so repeated
     * tokens are checked one after another rather than at the same time.
     */
    @Override
    public void receivePushToken(String pushToken)
    {
        LogC.debug("NFCPushServiceManager",
            "NFCPushServiceManager receivePushToken: received push token");
        Message msg = handler.obtainMessage(WHAT_RECEIVE_PUSH_TOKEN);
        msg.obj = pushToken;
        handler.sendMessage(msg);
    }
    
    /**
     * The message goes to the handler thread, while the network timestamp is saved on the pool,
     * independently of whether the message is later handled or dropped.
     */
    @Override
    public void receivePushMessage(String msgContent)
    {
        LogC.debug("NFCPushServiceManager",
            "NFCPushServiceManager receivePushMessage start");
        Message msg = handler.obtainMessage(WHAT_RECEIVE_PUSH_MESSAGE);
        msg.obj = msgContent;
        handler.sendMessage(msg);
        ThreadPoolFactory.execute(10010, LOG_TAG,
                "setLastTimeOnTA", () -> NFCPushServiceManager.this.saveNetworkLastTime());
    }
    
    /**
     * 将push token上报给服务端
     * 
     * @param pushToken push token
     */
    public final void checkAndUploadPushToken(final String pushToken)
    {
        // Only the owner user uploads tokens; for any other user nothing is uploaded and no flags
        // are written.
        if (!ProductConfigUtil.isOwner())
        {
            LogC.info("NFCPushServiceManager",
                "Current user is not owner! CheckAndUploadPushToken undo.");
            return;
        }
        final HianalyticsSceneInfo sceneInfo = HianalyticsUtil
                .createSceneInfo("Wallet_Report_PushToken", null,
                        10);
        // The running app's version code is compared as a string with the one saved after the last
        // successful upload.
        final String versionCode = String.valueOf(PackageUtil.getVersionCode(context));
        String spVersion = NFCPreferences.getInstance(context)
                .getString(
                        PUSH_TOKEN_UPLOADED_UPGRADE_KEY,
                        "");
        LogC.info("NFCPushServiceManager",
            "NFCPushServiceManager checkAndUploadPushToken: versionCode: "
                + versionCode + " spVersion: " + spVersion);
        boolean equal = spVersion.equals(versionCode);
        
        String uploadedPushToken = getUploadedPushToken();
        boolean hasReuploaded = NFCPreferences.getInstance(context)
                .getBoolean(
                        PUSH_TOKEN_REUPLOADED_KEY, false);
        boolean hasSN = NFCPreferences.getInstance(context)
                .getBoolean(SN_UPLOADED_KEY, false);
        
        // Skipping needs all five conditions. For example, a token unchanged since the last upload
        // but with a new app version makes equal false and forces another upload.
        if (hasReuploaded && hasSN && !StringUtil.isEmpty(uploadedPushToken, true)
            && uploadedPushToken.equals(pushToken) && equal)
        {
            LogC.info("NFCPushServiceManager",
                "NFCPushServiceManager checkAndUploadPushToken: the token had reported.");
            // Even when no upload is needed, a device for which isDeviceUnsupported is true still
            // gets the chance to turn off NFC that was switched on automatically.
            if (CommonUtil.isDeviceUnsupported())
            {
                closeNfcIfAutoOpened();
            }
        }
        else
        {
            LogC.info("NFCPushServiceManager",
                "NFCPushServiceManager checkAndUploadPushToken: the token had not reported, begin uploadpushtoken.");
            // The support query answers through a callback, and the pay upload with CPLC is chosen
            // only when isDeviceUnsupported() and hasHuaweiWallet are both true; every other
            // combination uses the no-pay upload.
            DeviceSuportHuaweiPayInCloud.getInstance(BaseCommonContext.getContext()).querySupport(new SupportHuaweiPayCallback()
            {
                
                @Override
                public void onQueryResult(boolean hasHuaweiWallet)
                {
                    if (CommonUtil.isDeviceUnsupported() && hasHuaweiWallet)
                    {
                        reportPayPushTokenResult(NFCPushServiceManager.this, pushToken, sceneInfo,
                            versionCode);
                    }
                    else
                    {
                        reportNoPayPushTokenResult(NFCPushServiceManager.this, pushToken, sceneInfo,
                            versionCode);
                    }
                }
            });
        }
        
    }

    /**
     * Static trampoline used from the anonymous callback to reach the instance's no-pay upload.
     */
    public static void reportNoPayPushTokenResult(NFCPushServiceManager nfcPushServiceManager,String pushToken,
            HianalyticsSceneInfo sceneInfo, String versionCode)
    {
        nfcPushServiceManager.reportNoPayPushToken( pushToken, sceneInfo, versionCode);
    }

    /**
     * Static trampoline used from the callback to reach the pay upload.
     */
    public static void reportPayPushTokenResult(NFCPushServiceManager nfcPushServiceManager, String pushToken,
                                         HianalyticsSceneInfo sceneInfo,String versionCode){
        nfcPushServiceManager.reportPayPushToken( pushToken, sceneInfo, versionCode);
    }

    /**
     * On success it saves the version and marks the token uploaded, so the next check skips. On
     * failure nothing is stored, so the next token delivery tries again; both outcomes end the
     * analytics scene and send a report.
     */
    public final void reportNoPayPushToken(String pushToken,HianalyticsSceneInfo sceneInfo,String versionCode){
        boolean isNoPayLegalSuccess = uploadNoPayPushToken(pushToken);
        if (isNoPayLegalSuccess)
        {
            NFCPreferences.getInstance(context)
                    .putString(PUSH_TOKEN_UPLOADED_UPGRADE_KEY, versionCode);
            markPushTokenUploaded(pushToken);
            HianalyticsUtil.endScene(sceneInfo);
            HianalyticsUtil
                    .reportScene(sceneInfo, "Wallet_Report_PushToken0",
                            0, "",
                            "",
                            "HiWallet NFCPushService NON HUAWEIPAY");
            LogC.infoLog("NFCPushServiceManager",
                    "checkAndUploadPushToken: non pay report success. report event done",
                    false);
            reportPushTokenResult( "0",  "checkAndUploadPushToken: non pay report success. report event done",NO_PAY_TYPE);
        }
        else
        {
            HianalyticsUtil.endScene(sceneInfo);
            HianalyticsUtil
                    .reportScene(sceneInfo, "Wallet_Report_PushToken001",
                            0, "",
                            "",
                            "HiWallet NFCPushService NON HUAWEIPAY");
            LogC.infoLog("NFCPushServiceManager",
                    "checkAndUploadPushToken: non pay report failed. report event done",
                    false);
            reportPushTokenResult( "001",  "checkAndUploadPushToken: non pay report failed. report event done",NO_PAY_TYPE);
        }
    }
    /**
     * Same as the no-pay flow, but it sends the CPLC, and on success it also turns off
     * automatically opened NFC before marking the token uploaded.
     */
    public final void reportPayPushToken(String pushToken,HianalyticsSceneInfo sceneInfo,String versionCode){
        boolean isLegalSuccess = uploadPayPushTokenToServer(pushToken);
        if (isLegalSuccess)
        {
            NFCPreferences.getInstance(context)
                    .putString(PUSH_TOKEN_UPLOADED_UPGRADE_KEY, versionCode);
            closeNfcIfAutoOpened();
            markPushTokenUploaded(pushToken);
            HianalyticsUtil.endScene(sceneInfo);
            HianalyticsUtil
                    .reportScene(sceneInfo, "Wallet_Report_PushToken0",
                            0, "",
                            "",
                            "HiWallet NFCPushService HUAWEIPAY");
            LogC.infoLog("NFCPushServiceManager",
                    "checkAndUploadPushToken: report success. report event done",
                    false);
            reportPushTokenResult( "0",  "checkAndUploadPushToken: report success. report event done",PAY_TYPE);
        }
        else
        {
            HianalyticsUtil.endScene(sceneInfo);
            HianalyticsUtil
                    .reportScene(sceneInfo, "Wallet_Report_PushToken001",
                            0, "",
                            "",
                            "HiWallet NFCPushService HUAWEIPAY");
            LogC.infoLog("NFCPushServiceManager",
                    "checkAndUploadPushToken: report failed. report event done",
                    false);
            reportPushTokenResult( "001",  "checkAndUploadPushToken: report failed. report event done",PAY_TYPE);
        }
    }

    /**
     * Empty arguments are left out of the map rather than sent as empty strings, and the common
     * parameters are added first so they come first in the LinkedHashMap.
     */
    public final void reportPushTokenResult( String resultCode,String resultDes,String isPayPhone){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        NfcHianalyticsUtil.addCommonParams(context, map);
        if (!TextUtils.isEmpty(resultCode))
            map.put("resultCode",resultCode);
        if (!TextUtils.isEmpty(resultDes))
            map.put("resultDes",resultDes);
        if (!TextUtils.isEmpty(isPayPhone))
            map.put("isPayPhone",isPayPhone);
        WalletReportUtil.reportEvent("Wallet_Report_PushToken",map);
    }

    /**
     * TA write failures are logged and swallowed, so receivePushMessage is never affected by them.
     */
    public final void saveNetworkLastTimeToTa(Context context){
        try
        {
            long nowTime = System.currentTimeMillis();
            WalletTaManager.getInstance(context).setCheckNetLastTime(nowTime);
            LogC.infoLog("NFCPushServiceManager", "save Network LastTime："+ nowTime, false);
        }
        catch (WalletTaException.WalletTaSystemErrorException e)
        {
            LogC.infoLog("NFCPushServiceManager", "setCheckNetLastTimes failed, system error", false);
        }catch (NumberFormatException e){
            LogC.errorLog("NFCPushServiceManager", "NFCPushServiceManager, get system upgrade notify interval config exception.", false);
        }
    }
    /**
     * The token is prefixed before encryption, for example "abc" becomes
     * "nfc_uploaded_pushtoken:abc", and getUploadedPushToken recovers it by splitting on ":" and
     * taking the second part.
     */
    public final void saveUploadedPushToken(String pushToken){
        String is908Phone = NFCPreferences.getInstance(context)
                .getString("nfc_pushtoken_reuploaded_flag", "false");
        if (StringUtil.isEmpty(is908Phone, true)
                || !is908Phone.equals("true"))
        {
            String saveToken = "nfc_uploaded_pushtoken:" + pushToken;
            saveToken = NFCAesManager.getInstance()
                    .encrypt(saveToken);
            NFCPreferences.getInstance(context)
                    .putString(PUSH_TOKEN_UPLOADED_KEY,
                            saveToken);
        }
        else
        {
            String saveToken = "nfc_uploaded_pushtoken_908:" + pushToken;
            saveToken = NFCAesManager.getInstance()
                    .encrypt(saveToken);
            NFCPreferences.getInstance(context)
                    .putString(PUSH_TOKEN_UPLOADED_908_KEY,
                            saveToken);
        }
    }
    /**
     * Stores the token and sets both flags that checkAndUploadPushToken needs in order to skip the
     * next upload.
     */
    public final void markPushTokenUploaded(String pushToken){
        saveUploadedPushToken(pushToken);
        NFCPreferences.getInstance(context)
                .putBoolean(PUSH_TOKEN_REUPLOADED_KEY,
                        true);
        NFCPreferences.getInstance(context)
                .putBoolean(SN_UPLOADED_KEY, true);
    }
    /**
     * Reads the CPLC and reports the token with it. On multi-eSE devices the assist eSE CPLC is
     * also reported, and success needs a zero return code from both reports; a missing CPLC
     * returns false.
     */
    public final boolean uploadPayPushTokenToServer(String pushToken)
    {
        String cplc = ESEInfoManager.getInstance(context)
                .queryCplc();
        if (null == cplc)
        {
            LogC.info("NFCPushServiceManager", "uploadNewPushToken null == cplc");
            return false;
        }
        
        CardServerBaseResponse response = reportPushTokenToServer(pushToken, cplc, true);
        
        // 支持多EseCplc逻辑，上报两次信息
        if (PhoneFeatureAdaptUtil.isMultiEseDevice())
        {
            // The first report has already been sent by the time the assist CPLC is found missing,
            // but the method still returns false.
            String inSEcplc = ESEInfoManager.getInstance(context)
                    .queryAssistCplc();
            if (null == inSEcplc)
            {
                LogC.info("NFCPushServiceManager", "uploadNewPushToken null == inSEcplc");
                return false;
            }
            CardServerBaseResponse inSEResponse = reportPushTokenToServer(pushToken,
                    inSEcplc, true);
            if (response != null && response.returnCode == 0 && inSEResponse != null
                    && inSEResponse.returnCode == 0)
            {
                LogC.info("NFCPushServiceManager",
                        "uploadNewPushToken MultiEseDevice success");
                return true;
            }
            else
            {
                LogC.info("NFCPushServiceManager",
                        "uploadNewPushToken MultiEseDevice falil");
                return false;
            }
        }
        
        if (response != null && response.returnCode == 0)
        {
            LogC.info("NFCPushServiceManager", "uploadNewPushToken success");
            return true;
        }
        LogC.warn("NFCPushServiceManager", "uploadNewPushToken failed");
        return false;
    }
    public final boolean uploadNoPayPushToken(String pushToken)
    {
        // An empty CPLC means no CPLC is stored or set on the request, and the pay type is marked
        // as not supported.
        CardServerBaseResponse response = reportPushTokenToServer (pushToken, "", false);
        if (response != null && response.returnCode == 0){
            return true;
        }else{
            return false;
        }
    }
    
    public final CardServerBaseResponse reportPushTokenToServer(final String pushToken,
        final String cplc, final boolean isSupportHuaweiPay)
    {
        PushInfoReportRequest request = new PushInfoReportRequest();
        // As a side effect, each non-empty CPLC is saved encrypted under "encryptedCPLC" and the
        // plain "cplc" entry is removed; on multi-eSE devices the second call overwrites the
        // first.
        if (!StringUtil.isEmpty(cplc, true))
        {
            // save CPLC
            String encryptedCPLC = NFCAesManager.getInstance()
                .encrypt(cplc);
            NFCPreferences.getInstance(context)
                .putString("encryptedCPLC",
                    encryptedCPLC);
            
            NFCPreferences.getInstance(context).remove("cplc");
            request.setCplc(cplc);
        }
        
        request.setPayType(isSupportHuaweiPay
            ? PushInfoReportRequest.SupportHuaweiPayType.SUPPORT
            : PushInfoReportRequest.SupportHuaweiPayType.NOT_SUPPORT);
        request.setTokenType("ptoken");
        request.setPushToken(pushToken);
        
        // The serial number is sent only when PhoneDeviceUtil says it is available.
        if (!PhoneDeviceUtil.isSnUnavailable())
        {
            request.setSn(PhoneDeviceUtil.getSerialNumber());
        }
        // The device id is chosen in order of preference: the phone UDID, then the account device
        // id, then the IMEI. The id type is added only alongside a device id, never with the IMEI.
        if (StringUtil.isEmpty(PhoneDeviceUtil.getUdid(context), true))
        {
            if (StringUtil.isEmpty(getAccountDeviceId(), true))
            {
                LogC.info("NFCPushServiceManager", "report deviceId is imei");
                request.setImei(PhoneDeviceUtil.getImei(context));
            }
            else
            {
                LogC.info("NFCPushServiceManager",
                    "report deviceId is udid from account");
                request.setDeviceId(getAccountDeviceId());
                if (!StringUtil.isEmpty(PhoneDeviceUtil.getDeviceIdType(), true))
                {
                    request.setDeviceIdType(PhoneDeviceUtil.getDeviceIdType());
                }
            }
        }
        else
        {
            LogC.info("NFCPushServiceManager", "report deviceId is udid");
            request.setDeviceId(PhoneDeviceUtil.getUdid(context));
            if (!StringUtil.isEmpty(PhoneDeviceUtil.getDeviceIdType(), true))
            {
                request.setDeviceIdType(PhoneDeviceUtil.getDeviceIdType());
            }
        }
        // The client version and the new-message-center fields are sent with every report,
        // whatever the pay type.
        request.setClientVersion(String.valueOf(PackageUtil.getVersionCode(context)));
        //新消息中心能力接入
        boolean isSupport = NewMessageCenterUtil.isSupportNewMessage(context);
        LogC.infoLog("NFCPushServiceManager", "uploadPushTokenToServer supportNewMessage ： " + isSupport,
                false);
        request.setSupportNewMessage(isSupport);        
        request.setTerminalParentType(NewMessageCenterUtil.getStyleCode());
        LogC.infoLog("NFCPushServiceManager", "uploadPushTokenToServer terminalParentType ： " + NewMessageCenterUtil.getStyleCode(),
                false);
        // The request goes to the "VirtualCard" card server API, and a null response is treated by
        // the callers as failure.
        return ServerServiceFactory.createCardServerApi(context,
                "VirtualCard").reportPushInfo(request);
    }

    /**
     * Closes NFC only when card open is disabled, the special tag is not set and the auto-opened
     * flag is true; clearing the flag afterwards means it closes at most once per automatic open.
     */
    public final void closeNfcIfAutoOpened()
    {
        boolean isSpecialTag = NFCPreferences.getInstance(context)
            .getBoolean("markeing_special_nfc_tag",
                false);
        boolean isAutoOpened = NFCPreferences.getInstance(context)
            .getBoolean("marketing_nfc_auto_opened",
                false);
        if (!NFCOpenApiImpl.getInstance(context)
            .isCardOpenEnabled(context) && !isSpecialTag && isAutoOpened)
        {
            LogC.infoLog("NFCPushServiceManager",
                "NFCPushServiceManager checkAndUploadPushToken: nfc autoOpen = "
                    + NFCOpenApiImpl.getInstance(context)
                        .isCardOpenEnabled(context)
                    + " close nfc now",
                false);
            NfcUtil.closeNfc(context);
            NFCPreferences.getInstance(context)
                .putBoolean("marketing_nfc_auto_opened",
                    false);
            
        }
    }
    
    /**
     * Returns the account's device id only when an account with a non-empty user id has device
     * type "9"; otherwise it returns "", which makes the caller fall back to the IMEI.
     */
    public final String getAccountDeviceId()
    {
        AccountInfo info = AccountManager.getInstance()
                .getAccountInfo();
        if (null != info && !TextUtils.isEmpty(info.getUserId())
                && "9".equals(info.getDeviceType()))
        {
            return info.getDeviceId();
        }
        return "";
    }
    
    /**
     * Reads the key chosen by the same flag rule as saveUploadedPushToken, decrypts it and returns
     * the part after the first ":". An empty value, a failed decryption or a string without ":"
     * gives null, which forces an upload.
     */
    public final String getUploadedPushToken()
    {
        String is908Phone = NFCPreferences.getInstance(context)
                .getString("nfc_pushtoken_reuploaded_flag", "false");
        String uploadedPushTokenInfo = null;
        if (StringUtil.isEmpty(is908Phone, true)
                || !is908Phone.equals("true"))
        {
            uploadedPushTokenInfo = NFCPreferences.getInstance(context)
                    .getString(
                            PUSH_TOKEN_UPLOADED_KEY, null);
        }
        else
        {
            uploadedPushTokenInfo = NFCPreferences.getInstance(context)
                    .getString(
                            PUSH_TOKEN_UPLOADED_908_KEY, null);
        }
        
        if (StringUtil.isEmpty(uploadedPushTokenInfo, true))
        {
            LogC.info("NFCPushServiceManager", "uploaded push token info is empty or need reupload.");
            return null;
        }
        uploadedPushTokenInfo = NFCAesManager.getInstance().decrypt(uploadedPushTokenInfo);
        
        if (null == uploadedPushTokenInfo)
        {
            return null;
        }
        String[] uploadedPushTokenInfos = uploadedPushTokenInfo.split(":");
        if (uploadedPushTokenInfos.length > 1)
        {
            uploadedPushTokenInfo = uploadedPushTokenInfos[1];
        }
        else
        {
            return null;
        }
        
        return uploadedPushTokenInfo;
    }

    /**
     * Null messages are logged and dropped; otherwise the polling APDU service is started with the
     * whole message.
     */
    public final void handlePollingApduMessage(PushPollingApduMessage msg)
    {
        if (null == msg)
        {
            LogC.errorLog("NFCPushServiceManager",
                    "NFCPushService handlePollingApdu receieve push,msg is null,returned!",
                    false);
            return;
        }
        RetryIssueCardOrRetryRechargeServiceManager.startPollingApduService(context, msg);
    }
    public final void handleSmartAssistantMessage(SmartAssistentMessage msg)
    {
        if (null == msg)
        {
            LogC.infoLog("NFCPushServiceManager",
                    "handleSmartAssistantMessage, msg is null.", false);
            return;
        }

        String status = msg.getStatus();
        LogC.infoLog("NFCPushServiceManager", "handleSmartAssistantMessage, status is " + status,
                false);

        // Only status "0" stores subscribed as true; any other value, including null, stores
        // false.
        boolean isSubscribed = "0".equals(status);
        NFCPreferences.getInstance(context)
                .putBoolean("BusCard_SmartAssistent_Subscription", isSubscribed);
    }
}
