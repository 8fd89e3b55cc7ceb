/*
 * Sends pass events (receive, delete, swipe, cancel-bind) to the pass server and records analytics
 * for each result. Callers enter through reportWalletKitEventWithAid, reportWalletKitEvent,
 * deleteCardListsReport or reportEvent. These resolve which ids to report. reportEventDirectly
 * then filters out excluded cases and hands the bean to doReportEvent, moving it onto a worker
 * thread when called from the UI thread. doReportEvent stamps time, push token and reserve info,
 * sends the bean, then runs dottingReporting for analytics and finally the result and response
 * callbacks. The one shared instance keeps state between calls: a pending scene suffix for the
 * next report, the last reported instance id used to skip repeats, and the reader id of the last
 * swipe.
 */
package com.huawei.wallet.passcommon.common.reportevent;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.safetydetect.SafetyDetectMgr;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.ReportWalletKitEventResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

public class ReportWalletKitEventManager {

    /**
     * Map key for the reported pass type id in the maps built by getWalletKitFieldsInfo and
     * getPassDataFieldsInfo. Those methods also write the same text as a literal, so the two must
     * stay equal.
     */
    public static final String PASS_TYPE_ID = "passTypeId";

    /**
     * Map key for the reported pass instance id in the same field maps.
     */
    public static final String PASS_ID = "passId";

    /**
     * Map key for the pass style id. It is set to empty whenever no style id is resolved, which
     * includes every pass that is not a JWE white card.
     */
    public static final String PASS_STYLE_ID_KEY = "pass_style_id_key";

    /**
     * Preference key that reportEventDirectly resets to an empty string before each report it lets
     * through.
     */
    public static final String PASS_DELETE_ID_KEY = "pass_delete_id_key";

    public static final String TAG = ReportWalletKitEventManager.class.getSimpleName();

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile ReportWalletKitEventManager instance;

    public static final Object LOCK = new Object();

    /**
     * Optional listener told after each completed server call, whether it succeeded or failed.
     * Reports dropped before the call do not reach it.
     */
    public ReportWalletKitEventResultCallback resultCallback;

    /**
     * Application context taken from the first getInstance call.
     */
    public Context context;

    // Appended to the scene type of the next report, then cleared
    public volatile String pendingSceneType;

    // Instance id of the last non-receive report, used to skip duplicate BYD reports
    public String lastInstanceId = "";

    /**
     * Keeps the application context rather than the given one, so the singleton does not hold on
     * to an activity. A null context throws here.
     */
    public ReportWalletKitEventManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the instance lazily with double-checked locking. Once the instance exists, the
     * context passed on later calls is ignored.
     */
    public static ReportWalletKitEventManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ReportWalletKitEventManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Maps the event type to an analytics event id and returns early for any other type, so only
     * cancel-bind, swipe, delete and receive are logged. It reports a params scene and a base
     * scene, then reports a success or failure bean chosen by the response's return code. The
     * failure code is the event id plus "001", so a failed DELETE_CARD gives "Wallet_148003001".
     * Both outcomes are also passed to reportSwipeCardExpressNoticeToBI.
     */
    public void dottingReporting(final String eventType, String passTypeId, String passId, final String sceneType, ReportWalletKitEventResponse reportWalletKitEventResponse) {
        String eventid;
        LogC.debugLog(TAG, "dottingReporting start", false);
        switch (eventType) {
            case "USER_CANCEL_BIND_CARD":
                eventid = "Wallet_148004";
                break;
            case "SWIPE_CARD":
                eventid = "Wallet_148002";
                break;
            case "DELETE_CARD":
                eventid = "Wallet_148003";
                break;
            case "RECEIVE_CARD":
                eventid = "Wallet_148001";
                break;
            default:
                eventid = null;
                break;
        }
        if (TextUtils.isEmpty(eventid)) {
            LogC.warnLog(TAG, "dottingReporting, eventId is null.", false);
            return;
        }
        // A return code of 0 is the only value treated as success, both here and in doReportEvent.
        int errorCode = reportWalletKitEventResponse.getReturnCode();
        HianalyticsSceneInfo paramsInfo = WhiteCardHianalyticsUtil.buildParamsSceneInfo(eventid, passId, 10, passTypeId);
        WhiteCardHianalyticsUtil.reportSceneInfo(paramsInfo);
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.buildSceneInfo(eventid, "t_huawei_bk", 10);
        WhiteCardHianalyticsUtil.reportSceneInfo(sceneInfo);
        // The group is set after the base scene was already reported, so it only affects the
        // outcome report below.
        sceneInfo.setPassTypeGroup(OverseaWhiteCardUtils.getPassTypeGroup(passTypeId, context));
        if (errorCode == 0) {
            WhiteCardHianalyticsUtil.reportScene(sceneInfo, new WhiteCardReportBean("0", 0, "", "The reverse notification is reported successfully. passTypeId=" + passTypeId, sceneType, "", passTypeId), true);
            reportSwipeCardExpressNoticeToBI(passTypeId, "Swipe accesscard reported successfully");
        } else {
            WhiteCardHianalyticsUtil.reportScene(sceneInfo, new WhiteCardReportBean(eventid + "001", errorCode, "-1", "Failed to report the reverse notification. passTypeId=" + passTypeId, sceneType, "", passTypeId), true);
            reportSwipeCardExpressNoticeToBI(passTypeId, "Swipe accesscard reported failed");
        }
    }

    /**
     * Runs the server call synchronously on the calling thread, so the callbacks also fire on that
     * thread. A null bean, a null context or an empty pass type id ends the method without calling
     * any callback.
     */
    public final void doReportEvent(final ReportWalletKitEventBean reportWalletKitEventBean, ReportWalletKitEventResponseCallback reportWalletKitEventResponseCallback) {
        if (reportWalletKitEventBean == null) {
            return;
        }
        String sceneType = reportWalletKitEventBean.getSceneType();
        String passTypeId = reportWalletKitEventBean.getPassTypeId();
        String eventType = reportWalletKitEventBean.getEventType();
        String passId = reportWalletKitEventBean.getInstanceId();
        String passStyleId = reportWalletKitEventBean.getModelId();
        // Uses the pending scene suffix once. With no scene type, event DELETE_CARD and pending
        // "X", the bean's scene becomes "DELETE_CARD|X". Clearing the pending value keeps later
        // reports unaffected. This happens before the validity check, so even a report dropped
        // just below uses up the suffix.
        if (!TextUtils.isEmpty(this.pendingSceneType)) {
            sceneType = (TextUtils.isEmpty(sceneType) ? eventType : sceneType) + "|" + this.pendingSceneType;
            reportWalletKitEventBean.setSceneType(sceneType);
            this.pendingSceneType = "";
        }
        LogC.infoLog(TAG, "reportWalletKitEvent report , EventType = " + eventType + " , sceneType = " + sceneType, false);
        LogC.debugLog(TAG, "reportWalletKitEvent report , passTypeIdentifier = " + passTypeId + " , instanceId = " + PassUtil.mask(passId) + " , modelId = " + passStyleId, false);
        if (this.context == null || TextUtils.isEmpty(passTypeId)) {
            LogC.errorLog(TAG, "reportWalletKitEvent report, not report", false);
            return;
        }
        // Falls back to the event type, so a scene type is sent even when the caller gave none.
        if (TextUtils.isEmpty(sceneType)) {
            LogC.info(TAG, "report: passTypeIdentifier=" + passTypeId + ",eventType=" + eventType);
            reportWalletKitEventBean.setSceneType(eventType);
            sceneType = eventType;
        }
        // The event time is formatted in UTC with milliseconds and a literal Z suffix. A new
        // formatter is built per call, so no formatter is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        reportWalletKitEventBean.setEventTime(sdf.format(Long.valueOf(System.currentTimeMillis())));
        // The push token travels in the bean's extra-data field.
        reportWalletKitEventBean.setExtraData(AddPassManager.getInstance().getPushToken());
        // Runs after the scene and time are set, and may add reserve info only when the bean has
        // none yet.
        fillStdCarKeyInfo(reportWalletKitEventBean, passTypeId, passId);
        List<ReportWalletKitEventBean> reportWalletKitEventList = new ArrayList<>();
        reportWalletKitEventList.add(reportWalletKitEventBean);
        // The bean is sent as a one-element list. The flag tells the server call whether
        // CCCDigitalKeyUtil accepts the pass type.
        ReportWalletKitEventResponse reportWalletKitEventResponse = new PassTaskServer(this.context).reportWalletKitEventWithFlag(reportWalletKitEventList, CCCDigitalKeyUtil.isCccDigitalKey(passTypeId));
        // Analytics are recorded before either callback runs, whatever the callbacks then do.
        dottingReporting(eventType, passTypeId, passId, sceneType, reportWalletKitEventResponse);
        // The listener is told before the per-call callback, whatever the return code.
        if (this.resultCallback != null) {
            this.resultCallback.onReported(passTypeId, eventType, sceneType);
        }
        // Exactly one of success or onFailure is called, and only when a callback was supplied.
        if (reportWalletKitEventResponse.getReturnCode() == 0) {
            LogC.debugLog(TAG, "reportWalletKitEvent report success", false);
            if (reportWalletKitEventResponseCallback != null) {
                reportWalletKitEventResponseCallback.success();
                return;
            }
            return;
        }
        LogC.debugLog(TAG, "reportWalletKitEvent report fail , failcode : " + reportWalletKitEventResponse.getReturnCode(), false);
        if (reportWalletKitEventResponseCallback != null) {
            reportWalletKitEventResponseCallback.onFailure(reportWalletKitEventResponse.getReturnCode(), reportWalletKitEventResponse.getResultDesc());
        }
    }

    /**
     * Drops reports whose scene type is NO_REPORT_TYPE. For one car-key pass type it also drops
     * receives and third-party deletes. For the pass type compared below, it skips a report whose
     * instance id equals lastInstanceId. Everything else goes on to doReportEvent.
     */
    public void reportEventDirectly(final ReportWalletKitEventBean reportWalletKitEventBean, final ReportWalletKitEventResponseCallback reportWalletKitEventResponseCallback) {
        LogC.debugLog(TAG, "reportEventDirectly", false);
        if (reportWalletKitEventBean == null) {
            return;
        }
        String sceneType = reportWalletKitEventBean.getSceneType();
        String passTypeId = reportWalletKitEventBean.getPassTypeId();
        String eventType = reportWalletKitEventBean.getEventType();
        final String instanceId = reportWalletKitEventBean.getInstanceId();
        if ("NO_REPORT_TYPE".equals(sceneType)) {
            LogC.debugLog(TAG, "reportWalletKitEvent, delete card , not need report.", false);
        } else if ("hwpass.carkey.hongqi".equals(passTypeId) && ("RECEIVE_CARD".equals(eventType) || "THIRD_PARTY_DELETE_CARD".equals(sceneType))) {
            LogC.infoLog(TAG, "reportWalletKitEvent, hongqi receive and thirdDelete card, not need report.", false);
        } else {
            LogC.info(TAG, "reportEventDirectly: ==" + PassUtil.mask(instanceId) + "," + PassUtil.mask(this.lastInstanceId) + " ," + eventType);
            // Repeats are only skipped for this one pass type; for any other type the report
            // always continues.
            if (!TextUtils.equals("hwpass.carkey.byd", passTypeId) || !TextUtils.equals(instanceId, this.lastInstanceId)) {
                // Receive events do not update the stored id. Example: DELETE_CARD for A stores A,
                // after which a second DELETE_CARD or a RECEIVE_CARD for A of that type is
                // skipped. A RECEIVE_CARD for B then goes through and the stored id stays A.
                if (!TextUtils.equals("RECEIVE_CARD", eventType)) {
                    LogC.info(TAG, "reportEventDirectly: eventType=" + eventType);
                    this.lastInstanceId = instanceId;
                }
                LogC.info(TAG, "reportEventDirectly: next step " + PassUtil.mask(this.lastInstanceId) + " ," + eventType);
                UserCenterPreferences.getInstance(this.context).putString(PASS_DELETE_ID_KEY, "");
                // doReportEvent waits for the server call to return, so from the UI thread it is
                // moved to the pool. In that case the callbacks arrive on a worker thread.
                if (SafetyDetectMgr.getInstance().isUiThread()) {
                    ThreadPoolFactory.execute(10010, TAG, "reportEventDirectly", new WalletRunnable() {
                        @Override
                        public void run() {
                            ReportWalletKitEventManager.this.doReportEvent(reportWalletKitEventBean, reportWalletKitEventResponseCallback);
                        }
                    });
                } else {
                    doReportEvent(reportWalletKitEventBean, reportWalletKitEventResponseCallback);
                }
            } else {
                LogC.info(TAG, "reportEventDirectly: same pass" + PassUtil.mask(this.lastInstanceId));
            }
        }
    }

    /**
     * Packs the arguments into a new bean with no further lookup. passStyleId fills the model id
     * and passId fills the instance id.
     */
    public void reportEvent(@ReportWalletKitEventConstant.EventType String eventType, String passTypeId, String passStyleId, String passId, @ReportWalletKitEventConstant.SceneType String sceneType, ReportWalletKitEventResponseCallback reportWalletKitEventResponseCallback) {
        ReportWalletKitEventBean reportWalletKitEventBean = new ReportWalletKitEventBean();
        reportWalletKitEventBean.setEventType(eventType);
        reportWalletKitEventBean.setPassTypeId(passTypeId);
        reportWalletKitEventBean.setModelId(passStyleId);
        reportWalletKitEventBean.setInstanceId(passId);
        reportWalletKitEventBean.setSceneType(sceneType);
        reportEventDirectly(reportWalletKitEventBean, reportWalletKitEventResponseCallback);
    }

    /**
     * Sends a separate BI event only when the pass type's group is key_accesscard; other groups
     * are skipped without logging. dottingReporting calls it for every logged event type, not only
     * swipes.
     */
    public void reportSwipeCardExpressNoticeToBI(String passTypeId, String resultDes) {
        PassDataManager operator = new PassDataManager(this.context);
        String group = operator.getPassGroup(passTypeId, this.context);
        if ("key_accesscard".equals(group)) {
            LinkedHashMap<String, String> baseMap = NfcHianalyticsUtil.buildBaseFieldMap(this.context);
            baseMap.put("passTypeId", passTypeId);
            baseMap.put("resultDesc", resultDes);
            WalletReportUtil.reportEvent("Swipe_card_express_notice", baseMap);
            LogC.infoLog(TAG, "reportSwipeCardExpressNoticeToBI report", false);
        }
    }

    /**
     * Applies the same two exclusions as reportEventDirectly, then resolves the ids to report
     * through getWalletKitFieldsInfo. If that gives an empty map, nothing is sent and the callback
     * is never called.
     */
    public void reportWalletKitEvent(@ReportWalletKitEventConstant.EventType String eventType, String passTypeId, String passId, @ReportWalletKitEventConstant.SceneType String sceneType, ReportWalletKitEventResponseCallback reportWalletKitEventResponseCallback) {
        LogC.infoLog(TAG, "reportWalletKitEvent", false);
        if ("NO_REPORT_TYPE".equals(sceneType)) {
            LogC.debugLog(TAG, "reportWalletKitEvent, delete card , not need report.", false);
        } else if ("hwpass.carkey.hongqi".equals(passTypeId) && ("RECEIVE_CARD".equals(eventType) || "THIRD_PARTY_DELETE_CARD".equals(sceneType))) {
            LogC.infoLog(TAG, "reportWalletKitEvent, hongqi receive and thirdDelete card, not need report.", false);
        } else {
            HashMap<String, String> map = getWalletKitFieldsInfo(passTypeId, passId);
            if (map.isEmpty()) {
                LogC.warnLog(TAG, "reportWalletKitEvent, getWalletKitFieldsInfo fail.", false);
            } else {
                // The reported ids can differ from the inputs, for example the source class and
                // object ids of a JWE white card.
                reportEvent(eventType, map.get("passTypeId"), map.get("pass_style_id_key"), map.get(PASS_ID), sceneType, reportWalletKitEventResponseCallback);
            }
        }
    }

    /**
     * The next doReportEvent call uses the value up. Setting it again before then replaces the
     * earlier suffix.
     */
    public void setPendingSceneType(String scene) {
        this.pendingSceneType = scene;
    }

    /** The reader (terminal) id of the last swipe, as parsed from the swipe data. */
    public volatile String readerId = "";

    /**
     * Null is stored as empty, so this setter never stores null.
     */
    public void setReaderId(String readerId) {
        this.readerId = readerId == null ? "" : readerId;
    }

    public String getReaderId() {
        return this.readerId;
    }

    /**
     * Adds reserve info only when the bean has none and CarKeyUtil.isIcceCarKey accepts the pass
     * type. If the stored pass data is empty, the bean is left unchanged.
     */
    public final void fillStdCarKeyInfo(@NonNull ReportWalletKitEventBean reportWalletKitEventBean, @NonNull String passTypeId, @NonNull String passId) {
        if (reportWalletKitEventBean.getReserveInfo() == null && CarKeyUtil.isIcceCarKey(passTypeId)) {
            // The stored data is looked up under the fixed standard car-key type id rather than
            // the given type id, using the same pass id.
            IPassData stdCarKeyPassData = new IPassManagerImpl().queryPassData("hwpass.stdcarkey.std", passId);
            if (TextUtils.isEmpty(stdCarKeyPassData.getPassData())) {
                LogC.error(TAG, "iPassData is empty");
                return;
            }
            // The stored JSON is parsed into PassDataInfo, and CarKeyUtil turns it into the
            // reserve info that is sent.
            reportWalletKitEventBean.setReserveInfo(CarKeyUtil.getReportReserveInfo(PassUtil.fromJson(stdCarKeyPassData.getPassData(), PassDataInfo.class)));
        }
    }

    /**
     * Reports a DELETE_CARD event for each pass id in turn. Each report goes through reportEvent,
     * so the exclusion and repeat checks apply to each id separately. A null or empty list reports
     * nothing.
     */
    public void deleteCardListsReport(String passTypeId, List<String> passIdList, @ReportWalletKitEventConstant.SceneType String sceneType, ReportWalletKitEventResponseCallback reportWalletKitEventResponseCallback) {
        LogC.infoLog(TAG, "deleteCardListsReport", false);
        if (passIdList == null || passIdList.size() == 0) {
            LogC.warn(TAG, "deleteCardListsReport, passIdList is empty");
            return;
        }
        // Only the first pass id decides the branch, and that choice applies to every id in the
        // list.
        boolean isJweWhiteCard = OverseaWhiteCardUtils.isJweWhiteCard(passTypeId, passIdList.get(0), this.context);
        for (int index = 0; index < passIdList.size(); index++) {
            if (isJweWhiteCard) {
                // An empty map gives null ids here, and doReportEvent drops such a report without
                // calling back.
                HashMap<String, String> map = getPassDataFieldsInfo(passTypeId, passIdList.get(index));
                reportEvent("DELETE_CARD", map.get("passTypeId"), map.get("pass_style_id_key"), map.get(PASS_ID), sceneType, reportWalletKitEventResponseCallback);
            } else {
                // This branch passes no callback, so the caller's callback is only used for JWE
                // white cards.
                reportEvent("DELETE_CARD", passTypeId, "", passIdList.get(index), sceneType, null);
            }
        }
    }

    /**
     * Does all of its work on the pool, so it returns at once and any callback fires on a worker
     * thread. It finds the TA card for the aid and derives the pass type id and instance id from
     * it. It then reports only the event types and card groups allowed below. If no card matches
     * the aid, nothing is reported.
     */
    public void reportWalletKitEventWithAid(@ReportWalletKitEventConstant.EventType final String eventType, @NonNull final String aid, @ReportWalletKitEventConstant.SceneType final String sceneType, final ReportWalletKitEventResponseCallback reportWalletKitEventResponseCallback) {
        LogC.infoLog(TAG, "reportWalletKitEventWithAid", false);
        ThreadPoolFactory.execute(10010, TAG, "reportWalletKitEventWithAid", new WalletRunnable() {
            @Override
            public void run() {
                PassTableExpandDBInfo passTableExpandDBInfo = null;
                TACardInfo taCardInfo = WalletTaManager.getInstance(ReportWalletKitEventManager.this.context).getCardInfoByAid(aid);
                if (taCardInfo != null) {
                    String cardPackageId = taCardInfo.getCardPackageId();
                    String instanced = taCardInfo.getProductId();
                    // Maps the card's package id to a pass type id, and keeps the package id when
                    // no mapping exists.
                    String passTypeId = new IPassManagerImpl().getMappedPassTypeId(cardPackageId);
                    if (TextUtils.isEmpty(passTypeId)) {
                        passTypeId = cardPackageId;
                    }
                    int cardGroupType = taCardInfo.getCardGroupType();
                    // A swipe is reported only for card group type 6, and only when the expand
                    // info's reserve opts in. Swipes for other group types are just logged.
                    if ("SWIPE_CARD".equals(eventType) && cardGroupType == 6) {
                        FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(ReportWalletKitEventManager.this.context);
                        // For JWE white cards the expand info is looked up under the raw package
                        // id; otherwise it is looked up under the mapped id.
                        if (OverseaWhiteCardUtils.isJweWhiteCard(cardPackageId, instanced, ReportWalletKitEventManager.this.context)) {
                            LogC.info(ReportWalletKitEventManager.TAG, "reportWalletKitEventWithAid, isJweWhiteCard");
                            passTableExpandDBInfo = fetchPassTypeIdManager.queryPassTableExpandInfo(cardPackageId);
                        } else {
                            passTableExpandDBInfo = fetchPassTypeIdManager.queryPassTableExpandInfo(passTypeId);
                        }
                        if (passTableExpandDBInfo == null) {
                            LogC.warnLog(ReportWalletKitEventManager.TAG, "reportWalletKitEventWithAid, passTableExpandDBInfo is null.", false);
                            return;
                        }
                        if (StringUtil.isEmpty(passTableExpandDBInfo.getReserve(), true)) {
                            LogC.warnLog(ReportWalletKitEventManager.TAG, "reportWalletKitEventWithAid, passTableExpandDBInfo.getReserve is null.", false);
                            return;
                        }
                        ReserveInfo reserveInfo = PassUtil.fromJson(passTableExpandDBInfo.getReserve(), ReserveInfo.class);
                        if (reserveInfo == null) {
                            LogC.info(ReportWalletKitEventManager.TAG, "reportWalletKitEventWithAid, reserveInfo is null");
                        } else if ("true".equals(reserveInfo.getReportSwipe())) {
                            ReportWalletKitEventManager.this.reportWalletKitEvent(eventType, passTypeId, instanced, sceneType, reportWalletKitEventResponseCallback);
                        } else {
                            LogC.debug(ReportWalletKitEventManager.TAG, "reportWalletKitEventWithAid, reportSwipe is " + reserveInfo.getReportSwipe());
                        }
                    } else if ("DELETE_CARD".equals(eventType) || "RECEIVE_CARD".equals(eventType)) {
                        ReportWalletKitEventManager.this.reportWalletKitEvent(eventType, passTypeId, instanced, sceneType, reportWalletKitEventResponseCallback);
                    } else {
                        LogC.debug(ReportWalletKitEventManager.TAG, "reportWalletKitEventWithAid, cardGroupType is " + cardGroupType);
                    }
                } else {
                    LogC.warn(ReportWalletKitEventManager.TAG, "reportWalletKitEventWithAid, cardInfo is null");
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null stops further notifications.
     */
    public void setResultCallback(ReportWalletKitEventResultCallback reportWalletKitEventResultCallback) {
        this.resultCallback = reportWalletKitEventResultCallback;
    }

    /**
     * For a JWE white card this returns whatever getPassDataFieldsInfo resolves, which may be
     * empty. For any other pass it echoes the given ids with an empty style id, so its result is
     * never empty then.
     */
    public HashMap<String, String> getWalletKitFieldsInfo(String passTypeId, String passId) {
        boolean isJweWhiteCard = OverseaWhiteCardUtils.isJweWhiteCard(passTypeId, passId, this.context);
        if (isJweWhiteCard) {
            return getPassDataFieldsInfo(passTypeId, passId);
        }
        HashMap<String, String> map = new HashMap<>();
        LogC.debug(TAG, "getPassDataFieldsInfo, is not JweWhiteCard");
        map.put("passTypeId", passTypeId);
        map.put(PASS_ID, passId);
        map.put(PASS_STYLE_ID_KEY, "");
        return map;
    }

    /**
     * Loads stored pass data and picks the ids to report. It returns an empty map when no data
     * exists under either the given or the mapped type id, when there is no linked-device info, or
     * when the NFC type is empty or "0".
     */
    public HashMap<String, String> getPassDataFieldsInfo(String passTypeId, String passId) {
        LogC.info(TAG, "getPassDataFieldsInfo");
        String strPassTypeId = passTypeId;
        String strPassId = passId;
        PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(strPassTypeId, strPassId);
        HashMap<String, String> map = new HashMap<>();
        // Retries under the mapped pass type id when nothing is stored under the given one.
        if (passDataInfo == null) {
            String wrappTypeId = new IPassManagerImpl().getMappedPassTypeId(passTypeId);
            passDataInfo = WhiteCardUtils.getPassDataInfo(wrappTypeId, passId);
            if (passDataInfo == null) {
                LogC.warnLog(TAG, "getPassDataFieldsInfo, passDataInfo is empty.", false);
                return map;
            }
        }
        LogC.debug(TAG, "getPassDataFieldsInfo, passTypeId is " + passDataInfo.getPassTypeIdentifier() + " , passId is " + PassUtil.mask(passDataInfo.getOrganizationPassId()));
        LinkDevicePass linkDevicePass = passDataInfo.getLinkDevicePass();
        if (linkDevicePass == null) {
            LogC.warnLog(TAG, "getPassDataFieldsInfo, linkDevicePass is empty.", false);
            return map;
        }
        String nfc = linkDevicePass.getNfcType();
        // An empty or "0" NFC type leaves the map empty, and callers treat that as a failed
        // lookup.
        if (TextUtils.isEmpty(nfc) || "0".equals(nfc)) {
            LogC.warnLog(TAG, "getPassDataFieldsInfo, nfc is empty.", false);
        } else {
            PassDataField passDataField = passDataInfo.getFields();
            String srcClassId = passDataField.getSrcClassId();
            String srcObjectId = passDataField.getSrcObjectId();
            // Source ids are used only as a pair. If either is missing, the pass's own type id and
            // organisation pass id are used with an empty style id.
            if (TextUtils.isEmpty(srcClassId) || TextUtils.isEmpty(srcObjectId)) {
                map.put("passTypeId", passDataInfo.getPassTypeIdentifier());
                map.put(PASS_ID, passDataInfo.getOrganizationPassId());
                map.put(PASS_STYLE_ID_KEY, "");
            } else {
                map.put("passTypeId", srcClassId);
                map.put(PASS_ID, srcObjectId);
                map.put(PASS_STYLE_ID_KEY, passDataInfo.getPassStyleIdentifier());
            }
        }
        return map;
    }

    /**
     * Collects the pass ids tied to an aid, using a different source for each kind of pass. The
     * result is never null and is empty when nothing matches.
     */
    public List<String> getPassIdListByAid(String passTypeId, String productId) {
        LogC.debug(TAG, "getPassIdListByAid , passTypeId = " + passTypeId + " \uff0c aid = " + productId);
        List<String> passIdList = new ArrayList<>();
        if (StandardCardOperator.isStdCarKeyPass(passTypeId)) {
            List<String> carKeyPassIdList = new IPassManagerImpl().getPassIdListByAid(passTypeId, productId, true);
            LogC.info(TAG, "getPassIdListByAid , carKeyPassIdList.size = " + carKeyPassIdList.size());
            passIdList.addAll(carKeyPassIdList);
        } else if (BydCarKeyUtils.isBydCarKey(passTypeId)) {
            LogC.info(TAG, "getPassIdListByAid , is BYD car keys.");
            passIdList.addAll(BydCarKeyUtils.getInstance(this.context).getPassIdList(passTypeId));
        } else {
            // For other passes the TA card found by the aid supplies the product id. An oversea
            // white card instead uses the stored pass list for the aid.
            BaseCardInfo taCardInfo = WalletTaManager.getInstance(this.context).getCardInfoByAid(productId);
            if (taCardInfo != null) {
                String instanced = taCardInfo.getProductId();
                if (OverseaWhiteCardUtils.isOverseaWhiteCard(passTypeId, instanced, this.context)) {
                    List<String> whiteCardPassIdList = new IPassManagerImpl().getPassIdListByAid(passTypeId, productId, false);
                    LogC.info(TAG, "getPassIdListByAid , passIdList.size = " + whiteCardPassIdList.size());
                    passIdList.addAll(whiteCardPassIdList);
                } else {
                    LogC.debug(TAG, "getPassIdListByAid , productId is " + PassUtil.mask(instanced));
                    passIdList.add(instanced);
                }
            } else {
                LogC.info(TAG, "getPassIdListByAid , taCardInfo is null ");
            }
        }
        return passIdList;
    }

    /**
     * These thin aliases add no behaviour and only forward to reportEvent, reportWalletKitEvent,
     * deleteCardListsReport or reportEventDirectly.
     */
    public void reportPassEvent(String eventType, String passTypeId, String passStyleId, String passId, String sceneType, ReportWalletKitEventResponseCallback callback) { reportEvent(eventType, passTypeId, passStyleId, passId, sceneType, callback); }
    public void reportKitEvent(String eventType, String passTypeId, String passStyleId, String passId, String sceneType, ReportWalletKitEventResponseCallback callback) { reportEvent(eventType, passTypeId, passStyleId, passId, sceneType, callback); }
    public void reportCardEvent(String eventType, String passTypeId, String passId, String sceneType, ReportWalletKitEventResponseCallback callback) { reportWalletKitEvent(eventType, passTypeId, passId, sceneType, callback); }
    public void reportDeleteCards(String passTypeId, List<String> passIdList, String sceneType, ReportWalletKitEventResponseCallback callback) { deleteCardListsReport(passTypeId, passIdList, sceneType, callback); }
    public void reportDeleteEvent(String passTypeId, List<String> passIdList, String sceneType, ReportWalletKitEventResponseCallback callback) { deleteCardListsReport(passTypeId, passIdList, sceneType, callback); }
    public void report(ReportWalletKitEventBean bean, ReportWalletKitEventResponseCallback callback) { reportEventDirectly(bean, callback); }
}
