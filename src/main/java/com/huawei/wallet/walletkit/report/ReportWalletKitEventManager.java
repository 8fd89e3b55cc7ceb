/*
 * Reports wallet card events (receive, swipe, delete) to the pass server and records an analytics
 * event for each attempt. Entry points take a pass type and instance id, a card aid, or a list of
 * pass ids. Each resolves the ids to send (for JWE white cards, through the stored pass data) and
 * ends in reportEventDirectly, which drops suppressed cases and moves the blocking server call off
 * the UI thread. reportToServer builds a one-item request, calls the server synchronously, records
 * analytics, then invokes the optional callback. A single lazily created instance holds the
 * application context.
 */
package com.huawei.wallet.walletkit.report;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardReportBean;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.util.safetydetect.SafetyDetectMgr;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.manager.AddPassManager;
import com.huawei.wallet.base.pass.model.LinkDevicePass;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.ReserveInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.ReportWalletKitEventResponse;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class ReportWalletKitEventManager
{
    private static final String logTag = ReportWalletKitEventManager.class.getSimpleName();

    public static final String PASS_TYPE_ID_KEY = "passTypeId";

    public static final String PASS_ID_KEY = "passId";

    public static final String PASS_STYLE_ID_KEY = "pass_style_id_key";

    /**
     * Application context, set once by the constructor and shared by every report made through the
     * singleton.
     */
    private Context context;

    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed object.
     */
    private static volatile ReportWalletKitEventManager instance;

    private static final Object lock = new Object();

    /**
     * Keeps only the application context, so the long-lived singleton does not keep a caller's
     * Activity reachable.
     */
    private ReportWalletKitEventManager(Context context)
    {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked lazy creation; the context argument matters only on the first call, and later
     * calls return the existing instance whatever context they pass.
     */
    public static ReportWalletKitEventManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (lock)
            {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null)
                {
                    instance = new ReportWalletKitEventManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 上报WalletKitevent
     *
     * @param eventType            事件类型 enum
     * @param passTypeIdentifier   卡片类型
     * @param instanceId           卡片id
     * @param sceneType            场景类型 enum
     * @param reportCallBack    回调
     */
    public void reportWalletKitEvent(@ReportWalletKitEventConstant.EventType String eventType,
            String passTypeIdentifier, String instanceId, @ReportWalletKitEventConstant.SceneType String sceneType, ReportWalletKitEventResponseCallback reportCallBack)
    {
        LogC.i(logTag, "reportWalletKitEvent", false);

        // A NO_REPORT_TYPE scene ends the call here, before any pass data lookup, and the callback
        // is never invoked.
        if (ReportWalletKitEventConstant.NO_REPORT_TYPE.equals(sceneType))
        {
            LogC.d(logTag, "reportWalletKitEvent, delete card , not need report.", false);
            return;
        }
        // For the Hongqi car key pass type, receive events and third-party delete scenes are not
        // reported; other event types still go through.
        if ("hwpass.carkey.hongqi".equals(passTypeIdentifier) && (ReportWalletKitEventConstant.RECEIVE_CARD.equals(eventType) || (ReportWalletKitEventConstant.THIRD_PARTY_DELETE_CARD
                .equals(sceneType))))
        {
            LogC.i(logTag, "reportWalletKitEvent, hongqi receive and thirdDelete card, not need report.", false);
            return;
        }

        // Non-JWE cards always yield a filled map; only the JWE white card lookup can return an
        // empty one, which ends the report without a callback.
        HashMap<String, String> walletKitFieldsInfo = getPassDataFieldsInfo(passTypeIdentifier, instanceId);
        if (walletKitFieldsInfo.isEmpty())
        {
            LogC.w(logTag, "reportWalletKitEvent, getWalletKitFieldsInfo fail.", false);
            return;
        }
        // The pass style id from the map becomes the model id sent to the server.
        reportEventDirectly(eventType, walletKitFieldsInfo.get(PASS_TYPE_ID_KEY), walletKitFieldsInfo.get(PASS_STYLE_ID_KEY), walletKitFieldsInfo.get(PASS_ID_KEY)
                , sceneType, reportCallBack);
    }

    /**
     * 直接上报，参数直接透传
     */
    public void reportEventDirectly(@ReportWalletKitEventConstant.EventType final String eventType,
            final String passTypeIdentifier,
            final String modelId, final String instanceId,
            @ReportWalletKitEventConstant.SceneType final String sceneType,
            final ReportWalletKitEventResponseCallback reportCallBack)
    {
        LogC.d(logTag, "reportEventDirectly", false);
        // The same filters are repeated here because deleteCardListsReport calls this method
        // directly, and for JWE cards the pass type id may have been replaced by the source class
        // id.
        if (ReportWalletKitEventConstant.NO_REPORT_TYPE.equals(sceneType))
        {
            LogC.d(logTag, "reportWalletKitEvent, delete card , not need report.", false);
            return;
        }
        if ("hwpass.carkey.hongqi".equals(passTypeIdentifier) && (ReportWalletKitEventConstant.RECEIVE_CARD.equals(eventType) || (ReportWalletKitEventConstant.THIRD_PARTY_DELETE_CARD
                .equals(sceneType))))
        {
            LogC.i(logTag, "reportWalletKitEvent, hongqi receive and thirdDelete card, not need report.", false);
            return;
        }

        // reportToServer blocks on a network call, so from the UI thread it runs on the pool;
        // otherwise it runs on the caller's thread, and the callback then fires on that same
        // thread.
        if (SafetyDetectMgr.getInstance().isUiThread())
        {
            ThreadPoolManager.getInstance().execute(new Runnable()
            {
                @Override
                public void run()
                {
                    reportToServer(eventType, passTypeIdentifier, modelId, instanceId, sceneType, reportCallBack);
                }
            });
        }
        else
        {
            reportToServer(eventType, passTypeIdentifier, modelId, instanceId, sceneType, reportCallBack);
        }
    }

    private void reportToServer(String eventType, String passTypeIdentifier, String modelId, String instanceId, String sceneType, ReportWalletKitEventResponseCallback reportCallBack)
    {
        LogC.i(logTag, "reportWalletKitEvent report , EventType = " + eventType + " , sceneType = " + sceneType, false);
        LogC.d(logTag, "reportWalletKitEvent report , passTypeIdentifier = " + passTypeIdentifier + " , instanceId = " + instanceId + " , modelId = " + modelId, false);
        // Without a pass type id nothing is sent and the callback is not called, so a caller
        // waiting on it gets no signal.
        if (context == null || TextUtils.isEmpty(passTypeIdentifier))
        {
            LogC.e(logTag, "reportWalletKitEvent report, not report", false);
            return;
        }
        ReportWalletKitEventBean reportWalletKitEventBean = new ReportWalletKitEventBean();
        reportWalletKitEventBean.setSceneType(sceneType);
        reportWalletKitEventBean.setPassTypeIdentifier(passTypeIdentifier);
        reportWalletKitEventBean.setModelId(modelId);
        reportWalletKitEventBean.setInstanceId(instanceId);
        reportWalletKitEventBean.setEventType(eventType);
        // A new formatter per call; the literal Z together with the UTC zone gives an ISO-8601
        // style time with milliseconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        reportWalletKitEventBean.setEventTime(dateFormat.format(System.currentTimeMillis()));
        reportWalletKitEventBean.setPushToken(AddPassManager.getInstance().getPushToken());

        // The server request takes a list, so the single event is wrapped in a one-element list.
        List<ReportWalletKitEventBean> reportWalletKitEventBeanList = new ArrayList<>();
        reportWalletKitEventBeanList.add(reportWalletKitEventBean);

        ReportWalletKitEventResponse reportWalletKitEventResponse = new PassTaskServer(context).reportWalletKitEvent(reportWalletKitEventBeanList);

        // Analytics are recorded before the callback, for success and failure alike.
        reportDotting(eventType, passTypeIdentifier, instanceId, sceneType, reportWalletKitEventResponse);

        // A return code of 0 means success; any other code is passed to fail along with the
        // server's description.
        if (reportWalletKitEventResponse.getReturnCode() == 0)
        {
            LogC.d(logTag, "reportWalletKitEvent report success", false);
            if (null != reportCallBack)
            {
                reportCallBack.success();
            }
        }
        else
        {
            LogC.d(logTag, "reportWalletKitEvent report fail , failcode : " + reportWalletKitEventResponse.getReturnCode(), false);
            if (null != reportCallBack)
            {
                reportCallBack.fail(reportWalletKitEventResponse.getReturnCode(), reportWalletKitEventResponse.getResultDesc());
            }
        }
    }

    /**
     * 反向通知上报打点
     */
    private void reportDotting(String eventType, String passTypeIdentifier, String instanceId, String sceneType, ReportWalletKitEventResponse response)
    {
        LogC.d(logTag, "dottingReporting start", false);
        String eventId;
        switch (eventType)
        {
            case ReportWalletKitEventConstant.RECEIVE_CARD:
                eventId = "Wallet_148001";
                break;
            case ReportWalletKitEventConstant.SWIPE_CARD:
                eventId = "Wallet_148002";
                break;
            case ReportWalletKitEventConstant.DELETE_CARD:
                eventId = "Wallet_148003";
                break;
            default:
                eventId = null;
                break;
        }
        if (TextUtils.isEmpty(eventId))
        {
            LogC.w(logTag, "dottingReporting, eventId is null.", false);
            return;
        }
        int returnCode = response.getReturnCode();
        String userType = "t_huawei_bk";
        String reserved = "";
        HianalyticsSceneInfo hianalyticsSceneInfoSec = WhiteCardHianalyticsUtil.buildEvent(eventId, instanceId, 10, passTypeIdentifier);
        WhiteCardHianalyticsUtil.startStamp(hianalyticsSceneInfoSec);
        // This scene info, keyed by the fixed user type, is the one that gets the pass type group
        // and is reported below.
        HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil.buildEvent(eventId, userType, 10);
        WhiteCardHianalyticsUtil.startStamp(hianalyticsSceneInfo);
        // The pass type group is looked up from the pass type id and attached to the reported
        // scene.
        String issuerID = OverseaWhiteCardUtils.getPassTypeGroup(passTypeIdentifier, context);
        hianalyticsSceneInfo.setPassTypeGroup(issuerID);
        // On success the record carries code "0"; on failure it carries the event id with "001"
        // appended, for example Wallet_148003 becomes Wallet_148003001, plus the server return
        // code and "-1".
        if (returnCode == 0)
        {
            WhiteCardHianalyticsUtil.reportScene(hianalyticsSceneInfo, new WhiteCardReportBean("0", 0, reserved,
                    "The reverse notification is reported successfully. passTypeId=" + passTypeIdentifier, sceneType, reserved, passTypeIdentifier), true);
        }
        else
        {
            WhiteCardHianalyticsUtil.reportScene(hianalyticsSceneInfo, new WhiteCardReportBean(eventId + "001", returnCode, "-1",
                    "Failed to report the reverse notification. passTypeId=" + passTypeIdentifier, sceneType, reserved, passTypeIdentifier), true);
        }
    }

    /**
     * 拿到aid对应的productId透传给流程上报
     */
    public void reportWalletKitEventWithAid(@ReportWalletKitEventConstant.EventType final String eventType,
            @NonNull final String aid,
            @ReportWalletKitEventConstant.SceneType final String sceneType,
            final ReportWalletKitEventResponseCallback reportCallBack)
    {
        // All work runs on the thread pool, so this method returns at once and the callback, if
        // any, fires on a pool thread.
        LogC.i(logTag, "reportWalletKitEventWithAid", false);
        ThreadPoolManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                String productId = null;
                String passTypeId = null;
                // The TA card record for the aid supplies the original pass type id and the
                // product id; without it nothing is reported.
                TACardInfo cardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(aid);
                if (cardInfo != null)
                {
                    passTypeId = cardInfo.getPassTypeId();
                    productId = cardInfo.getProductId();

                    IPassManagerImpl iPassManager = new IPassManagerImpl();
                    // Maps the card's source pass type to its current one, falling back to the
                    // original id when no mapping exists.
                    String newPassTypeId = iPassManager.getPassTypeBySrcPassType(passTypeId);
                    if (TextUtils.isEmpty(newPassTypeId))
                    {
                        newPassTypeId = passTypeId;
                    }

                    int cardGroupType = cardInfo.getCardGroupType();
                    // Swipe events are reported only for cards whose group type is 6, and only
                    // when the server's pass type settings allow it; a swipe on any other group
                    // falls to the last branch and is only logged.
                    if (ReportWalletKitEventConstant.SWIPE_CARD.equals(eventType) && cardGroupType == 6)
                    {
                        PassTypeIdInfoResponse passTypeIdInfoResponse;
                        // JWE white cards query the server with the original pass type id; other
                        // cards use the mapped id.
                        if (OverseaWhiteCardUtils.isJweWhiteCard(passTypeId, productId, context))
                        {
                            LogC.i(logTag, "reportWalletKitEventWithAid, isJweWhiteCard");
                            passTypeIdInfoResponse = new PassTaskServer(context).getPassTypeGroup(passTypeId);
                        }
                        else
                        {
                            passTypeIdInfoResponse = new PassTaskServer(context).getPassTypeGroup(newPassTypeId);
                        }

                        if (passTypeIdInfoResponse == null)
                        {
                            LogC.w(logTag, "reportWalletKitEventWithAid, passTypeIdInfoResponse is null.", false);
                            return;
                        }
                        // The reserve field is JSON; if it is missing or blank, or cannot be
                        // parsed into ReserveInfo, the swipe is dropped without a callback.
                        if (StringUtil.isEmpty(passTypeIdInfoResponse.getReserve(), true))
                        {
                            LogC.w(logTag, "reportWalletKitEventWithAid, passTypeIdInfoResponse.getReserve is null.", false);
                            return;
                        }
                        ReserveInfo reserveInfo = PassUtil.jsonToObject(passTypeIdInfoResponse.getReserve(), ReserveInfo.class);
                        if (reserveInfo == null)
                        {
                            LogC.i(logTag, "reportWalletKitEventWithAid, reserveInfo is null");
                            return;
                        }
                        String reportSwipe = reserveInfo.getReportSwipe();
                        // Only the exact string "true" enables swipe reporting; any other value,
                        // including null, skips it.
                        if (String.valueOf(true).equals(reportSwipe))
                        {
                            // The product id serves as the instance id in the report.
                            reportWalletKitEvent(eventType, newPassTypeId, productId, sceneType, reportCallBack);
                        }
                        else
                        {
                            LogC.d(logTag, "reportWalletKitEventWithAid, reportSwipe is " + reportSwipe);
                        }
                    }
                    else if (ReportWalletKitEventConstant.DELETE_CARD.equals(eventType) || ReportWalletKitEventConstant.RECEIVE_CARD.equals(eventType))
                    {
                        //JWE卡不能只用productId去报，需要换成jsonID才能关联上
                        reportWalletKitEvent(eventType, newPassTypeId, productId, sceneType, reportCallBack);
                    }
                    else
                    {
                        LogC.d(logTag, "reportWalletKitEventWithAid, cardGroupType is " + cardGroupType);
                    }
                }
                else
                {
                    LogC.w(logTag, "reportWalletKitEventWithAid, cardInfo is null");
                }
            }
        });
    }

    /**
     * Reports a DELETE_CARD event for each pass id in the list; a null or empty list returns at
     * once.
     */
    public void deleteCardListsReport(String passTypeId, List<String> passIdList, @ReportWalletKitEventConstant.SceneType String sceneType, ReportWalletKitEventResponseCallback reportCallBack)
    {
        LogC.i(logTag, "deleteCardListsReport", false);
        if (passIdList == null || passIdList.size() == 0)
        {
            LogC.w(logTag, "deleteCardListsReport, passIdList is empty");
            return;
        }

        // JWE status is decided from the first pass id only and then applied to every id in the
        // list.
        boolean jweWhiteCard = OverseaWhiteCardUtils.isJweWhiteCard(passTypeId, passIdList.get(0), context);
        for (int i = 0; i < passIdList.size(); i++)
        {
            if (jweWhiteCard)
            {
                // If the lookup fails the map is empty, so null ids are passed on and
                // reportToServer stops at its empty pass type check.
                HashMap<String, String> walletKitFieldsInfo = getWhiteCardPassDataFieldsInfo(passTypeId, passIdList.get(i));
                reportEventDirectly(ReportWalletKitEventConstant.DELETE_CARD, walletKitFieldsInfo.get(PASS_TYPE_ID_KEY), walletKitFieldsInfo.get(PASS_STYLE_ID_KEY), walletKitFieldsInfo.get(PASS_ID_KEY)
                        , sceneType, reportCallBack);
            }
            else
            {
                // Non-JWE deletions are sent with no model id and no callback, so the caller's
                // callback is used only for JWE items, and then once per item.
                reportEventDirectly(ReportWalletKitEventConstant.DELETE_CARD, passTypeId, ReportWalletKitEventConstant.EMPTY_TYPE, passIdList.get(i), sceneType, null);
            }
        }
    }


    /**
     * 根据passTypeId 获取上报cardKey的list
     */
    public List<String> getPassIdListByAid(String passTypeId, String aid)
    {
        LogC.d(logTag, "getPassIdListByAid , passTypeId = " + passTypeId + " ， aid = " + aid);
        List<String> reportCardKeyList = new ArrayList<>();
        if (StandardCardOperator.isStdCarOrHongQiPass(passTypeId))
        {
            //车钥匙，通过aid获取passId列表
            IPassManagerImpl iPassManager = new IPassManagerImpl();
            // Car keys look up pass ids by type and aid, with the boolean argument set to true,
            // unlike the oversea white card branch below.
            List<String> carKeyPassIdList = iPassManager.getPassIdList(passTypeId, aid, true);
            LogC.i(logTag, "getPassIdListByAid , carKeyPassIdList.size = " + carKeyPassIdList.size());
            reportCardKeyList.addAll(carKeyPassIdList);
        }
        else
        {
            if ("hwpass.carkey.byd".equals(passTypeId))
            {
                LogC.i(logTag, "getPassIdListByAid , is BYD car keys.");
                //比亚迪的passId从钥匙SN中读取，遍历所有的passId
                try
                {
                    String carKeySnValue = WalletTaManager.getInstance(context).getCarKeyPairs();
                    if (!StringUtil.isEmpty(carKeySnValue, true))
                    {
                        // The stored value is a list of key:value pairs split on '|'; each pair's
                        // key is kept, except the car_key_sn entry and empty keys, so
                        // "car_key_sn:x|A:1|B:2" yields A and B.
                        String[] carKeySnStrArr = carKeySnValue.split("\\|");
                        LogC.d(logTag, "getPassIdListByAid , taCarKeyArr.length = " + carKeySnStrArr.length);
                        for (String singlePair : carKeySnStrArr)
                        {
                            String[] singlePairArr = singlePair.split(":");
                            if ("car_key_sn".equals(singlePairArr[0]))
                            {
                                continue;
                            }
                            if (!TextUtils.isEmpty(singlePairArr[0]))
                            {
                                LogC.d(logTag, "getPassIdListByAid , singlePairArrKey is " + singlePairArr[0]);
                                reportCardKeyList.add(singlePairArr[0]);
                            }
                        }

                    }
                }
                catch (WalletTaException.WalletTaSystemErrorException e)
                {
                    // On this exception the BYD ids are not added and the list is returned as
                    // built so far.
                    LogC.w(logTag, "getPassIdListByAid, hit WalletTaSystemErrorException");
                }
            }
            else
            {
                TACardInfo cardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(aid);
                if (cardInfo != null)
                {
                    String productID = cardInfo.getProductId();
                    //其他passTypeId，通过aid找到productId
                    boolean isOverseaWhiteCard = OverseaWhiteCardUtils.isOverseaWhiteCard(passTypeId, productID, context);
                    // Oversea white cards can have several passes for one aid, so all their pass
                    // ids are added; other cards report the single product id.
                    if (isOverseaWhiteCard)
                    {
                        IPassManagerImpl iPassManager = new IPassManagerImpl();
                        List<String> passIdList = iPassManager.getPassIdList(passTypeId, aid, false);
                        LogC.i(logTag, "getPassIdListByAid , passIdList.size = " + passIdList.size());
                        reportCardKeyList.addAll(passIdList);
                    }
                    else
                    {
                        LogC.d(logTag, "getPassIdListByAid , productId is " + productID);
                        reportCardKeyList.add(productID);
                    }
                }
                else
                {
                    // No card for the aid leaves the list empty.
                    LogC.i(logTag, "getPassIdListByAid , taCardInfo is null ");
                }
            }
        }

        return reportCardKeyList;
    }

    /**
     * Returns the type id, pass id and style id to report; for non-JWE cards these are the inputs
     * unchanged with an empty style, for JWE white cards they come from the stored pass data.
     */
    public HashMap<String, String> getPassDataFieldsInfo(String passTypeIdentifier, String instanceId)
    {
        boolean jweWhiteCard = OverseaWhiteCardUtils.isJweWhiteCard(passTypeIdentifier, instanceId, context);
        if (!jweWhiteCard)
        {
            HashMap<String, String> walletKitFieldsInfo = new HashMap<>();
            LogC.d(logTag, "getPassDataFieldsInfo, is not JweWhiteCard");
            walletKitFieldsInfo.put(PASS_TYPE_ID_KEY, passTypeIdentifier);
            walletKitFieldsInfo.put(PASS_ID_KEY, instanceId);
            walletKitFieldsInfo.put(PASS_STYLE_ID_KEY, ReportWalletKitEventConstant.EMPTY_TYPE);
            return walletKitFieldsInfo;
        }
        else
        {
            return getWhiteCardPassDataFieldsInfo(passTypeIdentifier, instanceId);
        }
    }

    /**
     * Returns an empty map when no pass data is found under either type id, when the pass has no
     * linked-device info, or when its NFC type is empty or "0"; callers treat an empty map as "do
     * not report".
     */
    private HashMap<String, String> getWhiteCardPassDataFieldsInfo(String passTypeIdentifier, String instanceId)
    {
        LogC.i(logTag, "getPassDataFieldsInfo");
        PassDataInfo passDataInfo = WhiteCardUtils.getPassData(passTypeIdentifier, instanceId);
        HashMap<String, String> walletKitFieldsInfo = new HashMap<>();
        if (passDataInfo == null)
        {
            // The first lookup uses the given type id; if it finds nothing, the type is mapped
            // with getPassTypeBySrcPassType and the lookup is tried once more.
            String srcPassTypeId = new IPassManagerImpl().getPassTypeBySrcPassType(passTypeIdentifier);
            passDataInfo = WhiteCardUtils.getPassData(srcPassTypeId, instanceId);
            if (passDataInfo == null)
            {
                LogC.w(logTag, "getPassDataFieldsInfo, passDataInfo is empty.", false);
                return walletKitFieldsInfo;
            }
        }
        LogC.d(logTag, "getPassDataFieldsInfo, passTypeId is " + passDataInfo.getPassTypeIdentifier() + " , passId is " + passDataInfo.getOrganizationPassId());
        LinkDevicePass linkDevicePass = passDataInfo.getLinkDevicePass();
        if (linkDevicePass == null)
        {
            LogC.w(logTag, "getPassDataFieldsInfo, linkDevicePass is empty.", false);
            return walletKitFieldsInfo;
        }
        String nfc = linkDevicePass.getNfcType();
        if (TextUtils.isEmpty(nfc) || "0".equals(nfc))
        {
            LogC.w(logTag, "getPassDataFieldsInfo, nfc is empty.", false);
            return walletKitFieldsInfo;
        }

        PassDataField passDataField = passDataInfo.getFields();
        String srcClassId = passDataField.getSrcClassId();
        String srcObjectId = passDataField.getSrcObjectId();

        // Source class and object ids are used only when both are present, and then with the pass
        // style id; otherwise the pass's own type id and organization pass id are sent with an
        // empty style.
        if (TextUtils.isEmpty(srcClassId) || TextUtils.isEmpty(srcObjectId))
        {
            walletKitFieldsInfo.put(PASS_TYPE_ID_KEY, passDataInfo.getPassTypeIdentifier());
            walletKitFieldsInfo.put(PASS_ID_KEY, passDataInfo.getOrganizationPassId());
            walletKitFieldsInfo.put(PASS_STYLE_ID_KEY, ReportWalletKitEventConstant.EMPTY_TYPE);
        }
        else
        {
            walletKitFieldsInfo.put(PASS_TYPE_ID_KEY, srcClassId);
            walletKitFieldsInfo.put(PASS_ID_KEY, srcObjectId);
            walletKitFieldsInfo.put(PASS_STYLE_ID_KEY, passDataInfo.getPassStyleIdentifier());
        }
        return walletKitFieldsInfo;
    }
}
