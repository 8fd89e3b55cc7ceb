/*
 * Collects and sends the analytics and bookkeeping reports around an NFC card swipe, through one
 * lazily created shared instance that keeps the application context. A swipe result enters through
 * doSwipeResultReport, which reports once per SwipeReportFlag. On a worker thread it then merges
 * environment, timing, intelligent-switch and pass-type fields into one map, sends it and clears
 * per-swipe preferences. Incoming HCI transaction data flows from reportHciInfo into
 * saveHciInfoMaybeReport, which stores a record and may start a service for pending records. Group
 * 4 cards also run a periodic community-location report, whose window is kept in preferences as
 * "last,next" dates. Mutable fields such as cardEvent, authResult, isHciRouted and reportState
 * carry state between calls made at different stages of a swipe.
 */
package com.huawei.wallet.swipecard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.ParseConsumeHciInfoTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.UsageRecodeInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.channel.CardEmulationSwitch;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLogicManager;
import com.huawei.nfc.carrera.logic.swipe.report.ReportSwipeEventManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.ResportForSwipeOpenQrCodeBean;
import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeReportFlag;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.bean.SwipeCardEvent;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.notification.QuerySupportedExpressNoticeCallback;
import com.huawei.wallet.swipecard.notification.QuerySupportedExpressNoticeRunnable;
import com.huawei.wallet.swipecard.notification.ReportSwipeCardManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.SwipeRecordUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several methods hand their work to ThreadPoolFactory or to the WalletHandlerManager handler, so
 * fields of the shared instance are read and written from more than one thread.
 */
public class SwipeEventReportUtil {

    public static final String LOG_TAG = "SwipeEventReportUtil";

    /**
     * Written once inside the LOCK block; volatile lets the unlocked read in getInstance see a
     * fully built object.
     */
    public static volatile SwipeEventReportUtil instance;

    /**
     * Zero-length array used only as the monitor for instance creation in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Error descriptions that classifySwipeError treats as a user exit (code 3). Matching is
     * exact, so a description counts only if it equals one of these strings character for
     * character.
     */
    public static final String[] EXIT_REASONS = {"on key back exit", "on home pressed exit",
            "on home long pressed exit", "on key back power", "on key multi window mode exit",
            "on password cancel exit"};

    /**
     * Values for reportState. reportSwipeDone moves any state except STATE_DONE to STATE_FAILED,
     * and reportSwipeExit stays silent once either of those two states is reached.
     */
    public static final int STATE_IDLE = 0;

    public static final int STATE_ACTIVE = 1;

    public static final int STATE_DONE = 2;

    public static final int STATE_FAILED = 3;

    /**
     * Application context taken from the first caller of getInstance; contexts passed by later
     * callers are not stored.
     */
    public Context context;

    /**
     * Stays -1 until setAuthResult or setVerifyResult is called; fillSwipeTimingMap reports it as
     * swipe_auth_result.
     */
    public int authResult = -1;

    /**
     * Environment snapshot filled by setAiEnvironmentData or prepareCardEvent and read by
     * reportSwipeData. Null means no snapshot, and an empty SwipeCardEvent is reported in its
     * place.
     */
    public SwipeCardEvent cardEvent = null;

    /**
     * Written by setSwipeFlag and setAiUploadEnable.
     */
    public boolean swipeFlag = false;

    /**
     * Created fresh by each setAiEnvironmentData run and counted down once that run has built its
     * snapshot; prepareCardEvent waits on it for a success report.
     */
    public CountDownLatch aiEnvLatch;

    /**
     * Makes setAiEnvironmentData return while a background collection is still running; the worker
     * clears it when it finishes.
     */
    public AtomicBoolean aiEnvLoading = new AtomicBoolean(false);

    /**
     * When true, reportSwipeData does not save the swipe record and isSwitchUpdateSkipped returns
     * true; it is also reported as intelligentSwitchCardFailed.
     */
    public boolean isShowAutoSelectCardFailed = false;

    /**
     * Set by reportHciInfo before the background save is queued and read by dispatchHciParse,
     * which reports the HCI parse only when it is true.
     */
    public boolean isHciRouted = false;

    public SwipeEventReportUtil(Context context) {
        // Only the application context is kept, so an Activity passed by the first caller is not
        // held by the singleton.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking: the unlocked check skips the monitor once the instance exists, and
     * the second check inside LOCK stops two threads from both creating one. The context argument
     * matters only on that first creation.
     */
    public static SwipeEventReportUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SwipeEventReportUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reports a swipe result at most once per SwipeReportFlag object. The flag is marked before
     * any report is sent, so a second call with the same flag returns early, even one made while
     * reporting is under way. reportFlag is dereferenced without a null check, and a null
     * cardListItem ends the call.
     */
    public void doSwipeResultReport(SwipeReportFlag reportFlag, CardListItem cardListItem,
                                    ConsumeHciInfo consumeHciInfo) {
        if (cardListItem == null) {
            LogC.error(LOG_TAG, "doSwipeResultReport, cardInfo is null, cannot report!");
            return;
        }
        if (reportFlag.isReport()) {
            LogC.info(LOG_TAG, "doSwipeResultReport, swipe result has been reported.");
            return;
        }
        reportFlag.setReport(true);

        // One timestamp string is shared by the event report below and the background data report,
        // so both carry the same log time.
        final String logTime = com.huawei.pay.util.common.TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        // Runs on the calling thread. The detailed report and the failure report below are queued
        // on worker threads and may finish in any order after this method returns.
        ReportSwipeEventManager.reportSwipeEvent(context, cardListItem.getReferenceId(), logTime,
                reportFlag.isSuccess(), reportFlag.getErrorDesc(), consumeHciInfo);
        reportSwipeDataAsync(reportFlag, logTime, cardListItem, consumeHciInfo);
        if (!reportFlag.isSuccess()) {
            // Only failures reach reportSwipeFailedToBi, where the error description is classified
            // as exit, time-out or other.
            reportSwipeFailedToBi(reportFlag.getErrorDesc(), cardListItem);
        }
    }

    /**
     * The stored value is read by the next swipe data report; clearReportItems does not reset it.
     */
    public void setAuthResult(int result) {
        authResult = result;
    }

    /**
     * Only receivers holding the given permission get the broadcast; issuerId travels as the
     * "issuerId" extra. reportHciInfo sends it for each HCI transaction that is not flagged as
     * repeated.
     */
    public static void sendSwipeDoneBroadcast(Context context, String issuerId) {
        Intent intent = new SafeIntent(new Intent());
        intent.setAction("com.huawei.wallet.transcard.ACTION_SWIPE_DONE");
        intent.putExtra("issuerId", issuerId);
        context.sendBroadcast(intent, "com.huawei.wallet.permission.RECEIVER_BROADCAST");
    }

    public static final String TRANSPORT_CARD_CONFIG_KEY = "transport_card_general_config";

    public static final String TA_AID_CONFIG_KEY = "ta_aid_config";

    /**
     * Maps an aid to the configured destination aid, or returns it unchanged.
     *
     * @param aid aid
     * @return configured aid
     */
    public static String getConfigAid(String aid) {
        // The dictionary rule is expected to be a JSON object with an "aidConfig" array of items
        // holding oriAid and destAid. A missing or blank rule returns the aid unchanged.
        String dicRule = GetDicUtil.getLocalDicValue(TRANSPORT_CARD_CONFIG_KEY, TA_AID_CONFIG_KEY);
        if (StringUtil.isEmpty(dicRule, true)) {
            return aid;
        }

        try {
            JSONObject aidConfig = new JSONObject(dicRule);
            if (!aidConfig.has("aidConfig")) {
                LogC.error(LOG_TAG, "getConfigAid without aidConfig");
                return aid;
            }
            JSONArray jsonArray = aidConfig.getJSONArray("aidConfig");
            // The first item whose oriAid equals the input wins and later items are not read.
            // Example: items (oriAid A, destAid B) then (oriAid A, destAid C) map A to B.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject aidItem = jsonArray.getJSONObject(i);
                String oriAid = aidItem.optString("oriAid");
                if (!StringUtil.isEmpty(oriAid, true) && oriAid.equals(aid)) {
                    // getString throws when destAid is absent; aid is reassigned only on success,
                    // so in that case the catch below leaves the original aid.
                    aid = aidItem.getString("destAid");
                    LogC.infoWithFlag(LOG_TAG, "getConfigAid, aid=" + aid, false);
                    return aid;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, or a matching item without destAid, ends the search and the input
            // aid is returned unchanged.
            LogC.error(LOG_TAG, "parse JSONException");
        }
        return aid;
    }

    public int getAuthResult() {
        return authResult;
    }

    /**
     * A null context gives null instead of an exception; otherwise returns the TA card that
     * WalletTaManager holds for this aid.
     */
    public final TACardInfo getTaInfo(Context context, String aid) {
        if (context == null) {
            LogC.errorWithFlag(LOG_TAG, "getTaInfo context is null", false);
            return null;
        }
        WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
        return walletTaManager.getCardByAid(aid);
    }

    /**
     * Picks among several TA cards sharing one aid. Returns null when SwipeLogicManager has no
     * current issuer or when the aid maps to at most one card, so callers keep the card they found
     * through getTaInfo.
     */
    public final TACardInfo getTaInfoFromList(Context context, String aid) {
        TACardInfo taCardInfo = null;
        if (context == null) {
            LogC.errorWithFlag(LOG_TAG, "getTaInfoFromList context is null", false);
            return null;
        }
        if (SwipeLogicManager.getCurrentIssuerId() == null) {
            return null;
        }
        WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
        ArrayList<TACardInfo> taCardInfoArrayList = walletTaManager.getCardListByAid(aid);
        if (taCardInfoArrayList == null || taCardInfoArrayList.size() <= 1) {
            return null;
        }
        // There is no break, so when several cards carry the current issuer id, the last one in
        // list order is returned.
        for (TACardInfo item : taCardInfoArrayList) {
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(item.getBankIssuerId(), SwipeLogicManager.getCurrentIssuerId())) {
                taCardInfo = item;
            }
        }
        return taCardInfo;
    }

    /**
     * cardEvent must be non-null; cardInfo and consumeHciInfo may be null, and their fields are
     * then written as empty strings. Every value is stored as a String, booleans as "true" or
     * "false".
     */
    public final void fillCardEventMap(LinkedHashMap<String, String> reportMap, SwipeCardEvent cardEvent,
                                       CardListItem cardInfo, boolean isFieldDetected,
                                       ConsumeHciInfo consumeHciInfo) {
        reportMap.put("cardType", cardInfo == null ? "" : cardInfo.getCardGroup() + "");
        reportMap.put("isNetwork", cardEvent.isNetwork() + "");
        reportMap.put("isWifiOn", cardEvent.isWifiOn() + "");
        // Location is read from the shared location manager at call time. fillPassType later
        // blanks these keys for the Wallet_swip event, after saveSwipeRecord has already received
        // them.
        reportMap.put("lontitude", WalletHmsLocationManager.getInstance().getLongitude() + "");
        reportMap.put("latitude", WalletHmsLocationManager.getInstance().getLatitude() + "");
        reportMap.put("accelerometer", cardEvent.getAccelerometer());
        reportMap.put("orientation", cardEvent.getOrientation());
        reportMap.put("light", cardEvent.getLight());

        // RSSI is read only when AccessHelp reports support for it; otherwise the key holds an
        // empty string.
        reportMap.put("NFCsignal", AccessHelp.isSupportRssi(context) ? new NfcExt().getRssi() + "" : "");
        reportMap.put("isCardSimulation", CardEmulationSwitch.isCardEmuEnabled() + "");
        reportMap.put("inSEState", AccessHelp.getInSEState(context));

        reportMap.put("event_id", "Wallet_012");

        reportMap.put("AID", cardInfo == null ? "" : cardInfo.getAid());
        reportMap.put("issue_id", cardInfo == null ? "" : cardInfo.getIssuerId());
        reportMap.put("cardCategory", cardInfo == null ? "" : cardInfo.getCardCategory());

        reportMap.put("uid", AccountManager.getInstance().getUid(context));
        reportMap.put("field_detected", String.valueOf(isFieldDetected));
        reportMap.put("POSID", consumeHciInfo == null ? "" : consumeHciInfo.getTransTerminal());
        // Only the presence of amount and balance is reported, not their values: a non-empty
        // amount gives "true", an empty one "false".
        reportMap.put("transAmount", consumeHciInfo == null ? "" : "" + !TextUtils.isEmpty(
            consumeHciInfo.getTransAmount()));
        reportMap.put("balance", consumeHciInfo == null ? "" : "" + !TextUtils.isEmpty(consumeHciInfo.getBalance()));
        reportMap.put("transType", consumeHciInfo == null ? "" : consumeHciInfo.getTransType());
        reportMap.put("transDateAndTime", consumeHciInfo == null ? "" : consumeHciInfo.getTransDateAndTime());
        reportMap.put("inStationInfo", consumeHciInfo == null ? "" : consumeHciInfo.getInStationInfo());
        reportMap.put("outStationInfo", consumeHciInfo == null ? "" : consumeHciInfo.getOutStationInfo());
        // cellId is always empty here, and fillPassType blanks it again.
        reportMap.put("cellId", "");
    }

    /**
     * Adds timing fields from SwipeTransactionManager and reportFlag. Each difference is written
     * only when its times are non-zero and in the expected order, so a missing stage leaves its
     * key out instead of producing a negative value.
     */
    public final void fillSwipeTimingMap(LinkedHashMap<String, String> reportMap, CardListItem cardInfo,
                                         SwipeReportFlag reportFlag) {
        long fieldDetectedTime = SwipeTransactionManager.getInstance(context).getFieldDetectedTime();
        long cardEmulationOpenTime = SwipeTransactionManager.getInstance(context).getOpenTime();
        long hciReceivedTime = SwipeTransactionManager.getInstance(context).getHciReceiveTime();
        long swipeActivityOpenTime = SwipeTransactionManager.getInstance(context).getSwipeActivityOpenTime();
        String cardEmulationOpenType = SwipeTransactionManager.getInstance(context).getOpenType();
        // A new formatter is made on each call instead of sharing one SimpleDateFormat, which is
        // not thread-safe, between the worker threads that run this. Zero times are still
        // formatted, so a stage that never happened shows the formatted epoch instant.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        reportMap.put("field_detected_time", dateFormat.format(fieldDetectedTime));
        reportMap.put("card_emulation_open_time", dateFormat.format(cardEmulationOpenTime));
        reportMap.put("hci_receive_time", dateFormat.format(hciReceivedTime));
        reportMap.put("swipe_activity_open_time", dateFormat.format(swipeActivityOpenTime));

        reportMap.put("card_emulation_open_type", cardEmulationOpenType);

        reportMap.put("swipe_auth_result", authResult + "");
        // Written only when both times are known; "true" means activation came after the field
        // time.
        if (reportFlag.getFieldTime() != 0 && reportFlag.getActivateTime() != 0) {
            reportMap.put("field_before_activate",
                String.valueOf(reportFlag.getActivateTime() > reportFlag.getFieldTime()));
        }

        reportMap.put("nfc_error_desc", reportFlag.getNfcErrorDesc());

        if (reportFlag.getActivateTime() != 0) {
            // Measured from activation to the moment the report is built, not to the exit time.
            reportMap.put("activate_exit_time", (System.currentTimeMillis() - reportFlag.getActivateTime()) + "");
        }
        reportMap.put("isNormalHCI", reportFlag.isNormalHci() + "");

        // Needs a non-zero HCI time and an exit strictly after it; equal times leave hci_exit_time
        // out.
        if (reportFlag.getHciTime() != 0 && reportFlag.getExitTime() > reportFlag.getHciTime()) {
            reportMap.put("hci_exit_time", (reportFlag.getExitTime() - reportFlag.getHciTime()) + "");
        }

        // Runs before the delays are computed. elapsed_time_since_last_success_swipe uses this
        // issuer's previously stored HCI time, which is then replaced by this swipe's.
        saveHciReceiveTime(reportMap, cardInfo, hciReceivedTime, fieldDetectedTime);
        if (hciReceivedTime != 0) {
            // Example: field detected at 1000, card emulation opened at 1200 and HCI at 1500 ms
            // give swipe_delay 500.
            if (fieldDetectedTime != 0 && hciReceivedTime > fieldDetectedTime) {
                reportMap.put("swipe_delay", (hciReceivedTime - fieldDetectedTime) + "");
            }

            // For a field_on start, the transaction delay is counted from card emulation opening:
            // with the numbers above, 1500 - 1200 = 300. Any other source counts from field
            // detection and gives 500.
            if ("field_on".equals(reportFlag.getSourceName())) {
                if (cardEmulationOpenTime != 0 && hciReceivedTime > cardEmulationOpenTime) {
                    reportMap.put("transaction_delay", (hciReceivedTime - cardEmulationOpenTime) + "");
                }
            } else {
                if (fieldDetectedTime != 0 && hciReceivedTime > fieldDetectedTime) {
                    reportMap.put("transaction_delay", (hciReceivedTime - fieldDetectedTime) + "");
                }
            }
        }
    }

    /**
     * Only the coarse location permission is checked; without it setAiEnvironmentData and
     * prepareCardEvent collect nothing.
     */
    public final boolean isLocationPermissionDenied() {
        return !PermissionsUtil.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
    }

    public boolean getShowAutoSelectCardFailed() {
        return isShowAutoSelectCardFailed;
    }

    /**
     * Extra key that startServiceIntent sets to true when it calls startForegroundService.
     */
    public static final String FOREGROUND = "foreground";

    public static final String SERVICE = "service";

    /**
     * Reports the community address, then decides whether the periodic community-location report
     * is due. The per-aid preference holds "last,next" dates. When started from
     * checkAccessCardAutoReport, this runs on a worker thread.
     */
    public final void reportAccessCardSwipeResult(CardListItem cardInfo) {
        reportCommunityAddress(cardInfo);

        String reportDate = UserCenterPreferences.getInstance(context).getString(
            "community_swipe_auto_time_" + cardInfo.getAid(), "");
        String nowDate = DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        // A missing value, or one that does not split into exactly two parts, counts as no saved
        // window.
        if (TextUtils.isEmpty(reportDate) || reportDate.split(",").length != 2) {
            LogC.info(LOG_TAG, "reportEventLocation-checkAccessCardAutoReportSwipeResult"
                            + " report data from sp is null");
            String reportNum = getInstance(context).getReportConfig(REPORT_PERIOD);
            // No saved report window yet: look back one report period from today
            long startDate = DateUtil.parseTime(
                DateUtil.getDateOffsetString(context, nowDate, "yyyy-MM-dd", "yyyy-MM-dd",
                    -StringUtil.toInt(reportNum, 0)), "yyyy-MM-dd");
            // Example: period 7 and today at day 20 give a window from day 13 to day 20.
            // needAddRecord is true here, so no placeholder record is added for the current swipe.
            long endDate = DateUtil.parseTime(nowDate, "yyyy-MM-dd");
            checkReportAccessLocation(cardInfo, startDate, endDate, true);
        } else {
            checkAccessCardAutoReportResult(cardInfo, reportDate, nowDate);
        }
    }

    /**
     * cellInfo is the pass's CELLINFO JSON, and its communityInfo object is parsed into an
     * Address. Without cell info, a fixed "address is null" detail is reported instead.
     */
    public final void reportCommunityAddress(CardListItem cardInfo) {
        WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
        final TACardInfo taCardInfo = walletTaManager.getCardByAid(cardInfo.getAid());
        if (taCardInfo == null) {
            LogC.error(LOG_TAG, "reportEventLocation-reportCommunityAddress taCardInfo is null");
            return;
        }

        String cellInfo = WhiteCardUtils.queryPassInfo(taCardInfo.getPassTypeId(), taCardInfo.getPassId(),
            "CELLINFO");
        if (StringUtil.isEmpty(cellInfo, true)) {
            LogC.error(LOG_TAG, "reportEventLocation-reportCommunityAddress cellInfo is null");
            LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
            reportMap.put("detailAddress", "address is null");
            WalletHiAnalytics.onReport(1, "onReport_commnity_AccessCard_Address", reportMap);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(cellInfo);
            // getJSONObject throws when communityInfo is missing; the exception is only logged and
            // nothing is reported.
            Address address = AccessCardUtil.parseAddress(jsonObject.getJSONObject("communityInfo"));
            NfcHianalyticsUtil.reportDetailAddress(context, address, 2);
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "parseCommunityInfo Something wrong when get jsonData");
        }
    }

    /**
     * Acts only for group 4 cards that have a TA card and stored CELLINFO. When isSupportCommunity
     * in that JSON is false, the JSON is saved with eventType added, and updateReportSp runs on a
     * worker thread to move the report window.
     */
    public void reportCommunityLocationMessage(CardListItem currentCard) {
        LogC.infoWithFlag(LOG_TAG, "reportEventLocation-reportCommunityLocationMessage begin", false);
        if (currentCard == null || currentCard.getCardGroup() != 4) {
            LogC.errorWithFlag(LOG_TAG,
                "reportEventLocation-reportCommunityLocationMessage currentCard is null or cardGroup is not access",
                false);
            return;
        }
        WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
        final TACardInfo taCardInfo = walletTaManager.getCardByAid(currentCard.getAid());
        if (taCardInfo == null) {
            LogC.errorWithFlag(LOG_TAG, "reportEventLocation-reportCommunityLocationMessage taCardInfo is null",
                false);
            return;
        }

        String cellInfo = WhiteCardUtils.queryPassInfo(taCardInfo.getPassTypeId(), taCardInfo.getPassId(),
            "CELLINFO");
        if (StringUtil.isEmpty(cellInfo, true)) {
            LogC.errorWithFlag(LOG_TAG, "reportEventLocation-reportCommunityLocationMessage cellInfo is null",
                false);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(cellInfo);
            boolean reported = JSONHelper.getBoolean(jsonObject, "isSupportCommunity");
            LogC.infoWithFlag(LOG_TAG,
                "reportEventLocation-reportCommunityLocationMessage isSupportCommunity == " + reported, false);

            // eventType ends with the last character of the user id: an id ending in 7 gives
            // SwipeCardEvent_7, and an empty id gives SwipeCardEvent_0.
            String uId = NFCAccountManager.getInstance(this.context).getUserId();
            if (TextUtils.isEmpty(uId)) {
                jsonObject.put("eventType", "SwipeCardEvent_0");
            } else {
                jsonObject.put("eventType", "SwipeCardEvent_" + uId.substring(uId.length() - 1));
            }

            // Nothing is saved or scheduled when isSupportCommunity is already true.
            if (!reported) {
                AccessCardUtil.saveCommunityInfo(context, jsonObject.toString(), 0);
                ThreadPoolFactory.execute(10010,
                    LOG_TAG,
                    "reportCommunityLocationMessage",
                    () -> reportCommunityLocationOnce(currentCard, taCardInfo));
            }

        } catch (JSONException e) {
            LogC.errorWithFlag(LOG_TAG, "parseCommunityInfo Something wrong when get jsonData", false);
        }
    }

    /**
     * Advances the stored "last,next" report window for the card through updateReportSp.
     */
    public final void reportCommunityLocationOnce(CardListItem currentCard, TACardInfo taCardInfo) {
        updateReportSp(currentCard, taCardInfo);
    }

    /**
     * classifySwipeError turns the description into 3, 2 or 1 before it is sent with the card's
     * issuer and type.
     */
    public final void reportSwipeToBi(CardListItem cardInfo, String errorDesc) {
        NfcHianalyticsUtil.reportSwipeFailed(context.getApplicationContext(), cardInfo.getIssuerId(),
            cardInfo.getType(), classifySwipeError(errorDesc));
    }

    /**
     * Builds one SwipeStepTime event from the step timestamps in SwipeStepTimeUtil, each measured
     * from field-on. With no field-on time nothing is reported. The timestamps are cleared in both
     * cases, so the next swipe starts from empty values.
     */
    public final void reportSwipeTime(CardListItem cardInfo, Context context) {
        LogC.info(LOG_TAG, "reportSwipeTime start");
        long fieldOn = SwipeStepTimeUtil.getFieldOnTime();
        if (fieldOn != 0) {
            long aidUpload = SwipeStepTimeUtil.getAidUploadTime();
            long openForeground = SwipeStepTimeUtil.getSwipeShowTime();
            long aidShow = SwipeStepTimeUtil.getAidShowTime();
            long hciDone = SwipeStepTimeUtil.getHciDoneTime();
            long swipeShowOut = SwipeStepTimeUtil.getSwipeFinishTime();
            // Example: field-on at 1000, aid upload at 1200, swipe shown at 1100 and HCI done at
            // 900 give 200, 100 and -100 before clamping.
            long durationFieldOnToAidUpload = aidUpload - fieldOn;
            long durationFieldonToSwipeShow = openForeground - fieldOn;
            long durationFieldOnToAidShow = aidShow - fieldOn;
            long durationFieldOnToHciDone = hciDone - fieldOn;
            long durationFieldOnToSwipeFinish = swipeShowOut - fieldOn;
            // A negative aid upload duration marks the step as failed
            String intelligentStepResultCode = durationFieldOnToAidUpload < 0 ? "2" : "0";
            // Clamping happens after the result code is taken: every zero or negative duration,
            // such as the -100 above, is sent as 0, yet a negative aid upload duration still
            // yields code "2".
            durationFieldOnToAidUpload = durationFieldOnToAidUpload <= 0 ? 0 : durationFieldOnToAidUpload;
            durationFieldonToSwipeShow = durationFieldonToSwipeShow <= 0 ? 0 : durationFieldonToSwipeShow;
            durationFieldOnToAidShow = durationFieldOnToAidShow <= 0 ? 0 : durationFieldOnToAidShow;
            durationFieldOnToHciDone = durationFieldOnToHciDone <= 0 ? 0 : durationFieldOnToHciDone;
            durationFieldOnToSwipeFinish = durationFieldOnToSwipeFinish <= 0 ? 0 : durationFieldOnToSwipeFinish;
            // All durations are packed into the single swipe_delay value as key=value pairs joined
            // by &, e.g.
            // intelligentStepResultCode=0&cardType=2&issuerId=...&durationFieldOnToAidUpload=200
            // and so on.
            String content = "intelligentStepResultCode" + "=" + intelligentStepResultCode + "&" + "cardType" + "="
                    + String.valueOf(cardInfo.getCardGroup()) + "&" + "issuerId" + "="
                    + cardInfo.getIssuerId() + "&" + "durationFieldOnToAidUpload" + "=" + durationFieldOnToAidUpload
                    + "&" + "durationFieldOnToSwipeShow" + "=" + durationFieldonToSwipeShow + "&"
                    + "durationFieldOnToAidShow" + "=" + durationFieldOnToAidShow + "&" + "durationFieldOnToHciDone"
                    + "=" + durationFieldOnToHciDone + "&" + "durationFieldOnToSwipeFinish" + "="
                    + durationFieldOnToSwipeFinish;
            LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
            reportMap.put("cardType", String.valueOf(cardInfo.getCardGroup()));
            reportMap.put("issue_id", cardInfo.getIssuerId());
            reportMap.put("swipe_delay", content);

            // With a SwipeActivity context, the source is that page's jump source; any other
            // context falls back to SwipeVariableUtil.
            if (context instanceof SwipeActivity) {
                reportMap.put("swipe_type", ((SwipeActivity) context).getSwipeParams().getJumpFromSrc());
            } else {
                reportMap.put("swipe_type", SwipeVariableUtil.getSwipeData());
            }
            // Adds recommended-issuer fields only when a city and a matching owned recommended
            // issuer are both known.
            fillRecommendIssuer(context, reportMap);
            logReportTimeMap(reportMap);
            WalletHiAnalytics.onEvent(0, "SwipeStepTime", reportMap);
        }
        SwipeStepTimeUtil.clear();
        LogC.info(LOG_TAG, "reportSwipeTime end");
    }

    /**
     * Logs each entry in insertion order, which LinkedHashMap keeps.
     */
    public final void logReportTimeMap(LinkedHashMap<String, String> reportMap) {
        Iterator<Map.Entry<String, String>> it = reportMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();

            LogC.info(LOG_TAG, "reportSwipeTime [key]" + entry.getKey() + ",[value]" + entry.getValue());
        }
    }

    /**
     * Reads keys written by fillCardEventMap, prepareIntelligentPara and reportSwipeData, so it
     * must run after them; a missing key is passed on as null.
     */
    public final void reportIntelligentSwitchStatus(LinkedHashMap<String, String> reportMap) {
        NfcHianalyticsUtil.reportIntelligentSwitchStatus(context, reportMap.get("event_result"),
            reportMap.get("field_detected"),
            reportMap.get("intelligentSwitchStatus"), reportMap.get("intelligentLocationBasedSwitchStatus"),
            reportMap.get("isSupportAiSelectCard"), reportMap.get("swipe_type"), reportMap.get("AID"),
            reportMap.get("intelligentSwitchUploadAid"), reportMap.get("intelligentSwitchOpenCardAid"),
            reportMap.get("aiSelectCardAid"), reportMap.get("intelligentSwitchCardFailed"));
    }

    /**
     * Matching is exact: "time out." with its trailing period counts as a time-out, while "time
     * out" without it falls through to 1. A null description matches neither and gives 1.
     */
    public final int classifySwipeError(String errDesc) {
        // 3: user exit, 2: time out, 1: other failure
        if (Arrays.asList(EXIT_REASONS).contains(errDesc)) {
            return 3;
        }
        if ("time out.".equals(errDesc)) {
            return 2;
        }
        return 1;
    }

    /**
     * Success gives "0" and other failures give "1"; user exits and time-outs share the fixed code
     * Wallet_012001002.
     */
    public final String buildEventResult(boolean isSuccess, String errorDesc) {
        if (isSuccess) {
            return "0";
        }
        if (1 == classifySwipeError(errorDesc)) {
            return "1";
        }
        return "Wallet_012001002";
    }

    /**
     * Each switch is written as ON or OFF, and isSupportAiSelectCard is always OFF. Empty upload
     * and open-card aids are reported as empty strings. The open-card issuer is looked up through
     * its TA card and is empty when none is found.
     */
    public final void prepareIntelligentPara(LinkedHashMap<String, String> reportMap) {
        if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(context)) {
            reportMap.put("intelligentSwitchStatus", "ON");
        } else {
            reportMap.put("intelligentSwitchStatus", "OFF");
        }

        if (IntelligentSwitchCardUtil.isLocationBasedSwitchOn(context)) {
            reportMap.put("intelligentLocationBasedSwitchStatus", "ON");
        } else {
            reportMap.put("intelligentLocationBasedSwitchStatus", "OFF");
        }

        reportMap.put("isSupportAiSelectCard", "OFF");

        if (IntelligentSwitchCardUtil.isFenceSwitchOn(context)) {
            reportMap.put("intelligentFenceSwitchStatus", "ON");
        } else {
            reportMap.put("intelligentFenceSwitchStatus", "OFF");
        }

        // Falls back to switch_to_default_aid when no fence aid is stored.
        reportMap.put("intelligentSwitchFenceAid", NFCPreferences.getInstance(context).getString(
            "key_intelligent_switch_fence_aid_sp", "switch_to_default_aid"));

        reportMap.put("intelligentSwitchCardFailed", isShowAutoSelectCardFailed + "");

        String uploadAid = SwipeTransactionManager.getInstance(context).getUploadAid();
        uploadAid = StringUtil.isEmpty(uploadAid, true) ? "" : uploadAid;
        reportMap.put("intelligentSwitchUploadAid", uploadAid);

        String openCardAid = SwipeTransactionManager.getInstance(context).getOpenCardAid();
        String issuerId;
        if (StringUtil.isEmpty(openCardAid, true)) {
            openCardAid = "";
            issuerId = "";
        } else {
            BaseCardInfo taCardInfo = getTaInfo(context, openCardAid);
            issuerId = (taCardInfo != null) ? taCardInfo.getBankIssuerId() : "";
        }
        reportMap.put("open_card_issue_id", issuerId);
        reportMap.put("intelligentSwitchOpenCardAid", openCardAid);

        // clearReportItems resets this preference to empty at the end of reportSwipeData.
        String aiSelectCardAid =
            UserCenterPreferences.getInstance(context).getString("aiSelectCardAid", "");
        LogC.info(LOG_TAG, "prepareIntelligentPara, aiSelectCardAid=" + aiSelectCardAid);
        reportMap.put("aiSelectCardAid", aiSelectCardAid);
    }

    /**
     * Reports the time since the last swipe of this issuer and stores the new hci receive time.
     */
    public void saveHciReceiveTime(LinkedHashMap<String, String> reportMap, CardListItem cardInfo,
                                   long hciReceivedTime, long fieldDetectedTime) {
        // A null card or a blank issuer id leaves both the map and the stored time untouched.
        if (cardInfo == null) {
            LogC.error(LOG_TAG, "SwipeLogicManager saveHciReceiveTimeToSharePreference, cardInfo is null.");
            return;
        }
        String issuerId = cardInfo.getIssuerId();
        if (StringUtil.isEmpty(issuerId, true)) {
            LogC.error(LOG_TAG, "SwipeLogicManager saveHciReceiveTimeToSharePreference, issuerid is empty.");
            return;
        }

        NFCPreferences prefInstance = NFCPreferences.getInstance(context);

        // The key is per issuer, so swipes of different issuers do not affect each other's elapsed
        // time.
        String keyValue = "last_hci_receive_time_" + issuerId;
        long lastHciTime = prefInstance.getLong(keyValue, 0);

        // Example: a stored HCI time of 10000 and field detection at 70000 give
        // elapsed_time_since_last_success_swipe 60000.
        if (lastHciTime != 0 && fieldDetectedTime != 0) {
            reportMap.put("elapsed_time_since_last_success_swipe",
                (fieldDetectedTime - lastHciTime) + "");
        }

        // A zero HCI time, meaning none was received, keeps the earlier stored value for the next
        // swipe.
        if (hciReceivedTime != 0) {
            prefInstance.putLong(keyValue, hciReceivedTime);
        }
    }

    /**
     * Reports the card type at once. For a card with a TA entry, it then queues a detail-address
     * report and sends the awake scene with the masked first part of uidAtqa and the pass type.
     */
    public final void reportAccessCardAwake(final CardListItem cardItem) {
        final WalletHmsLocationManager locationManager = WalletHmsLocationManager.getInstance();
        SwipeHianalyticsUtil.reportAccessCardType(context, cardItem.getType());
        final WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
        TACardInfo taCardInfo = walletTaManager.getCardByAid(cardItem.getAid());
        if (taCardInfo == null) {
            LogC.errorWithFlag(LOG_TAG, "toNextStep taCardInfo is null", false);
            return;
        }

        String uidAtqa = taCardInfo.getUidAtqa();
        final String passType = taCardInfo.getPassTypeId();
        LogC.infoWithFlag(LOG_TAG, "onReportDetailAddress: locationIntance is "
                + (locationManager == null ? "null." : "not null."), false);
        if (locationManager != null) {
            // Wait up to 5 seconds for the address to become available before reporting
            ThreadPoolFactory.execute(10010, LOG_TAG, "reportAccessSwipeAndDetailAddress",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        int covTime = 100;
                        // Polls every 50 ms while the address is blank, for at most 100 counted
                        // sleeps, about 5 seconds; the address is reported even if it is still
                        // empty afterwards.
                        while (TextUtils.isEmpty(locationManager.getDetailAddress().trim()) && covTime > 0) {
                            try {
                                Thread.sleep(50L);
                                --covTime;
                                LogC.infoWithFlag(LOG_TAG, "onReportDetailAddress: waiting for data ready", false);
                            } catch (InterruptedException ex) {
                                LogC.errorWithFlag(LOG_TAG, "onReportDetailAddress: InterruptedException", false);
                            }
                        }

                        SwipeHianalyticsUtil.reportDetailAddress(context, cardItem.getIssuerId(),
                            locationManager.getDetailAddress(), "",
                            locationManager.getCountryName(), locationManager.getProvinceName(),
                            locationManager.getDistrictName(),
                            locationManager.getStreetName(), "", "", locationManager.getLatitude(),
                            locationManager.getLongitude(), passType);
                    }
                });
        }

        // The scene is created and started here and ended by reportSceneResult below on the same
        // thread.
        HianalyticsSceneInfo info =
            SwipeHianalyticsUtil.createSceneInfo("Wallet_043001", taCardInfo.getBankIssuerId(), 10);
        SwipeHianalyticsUtil.startScene(info);
        // splitAtqaUid always returns two entries, so get(0) and get(1) both exist; a value
        // without | leaves the second one empty.
        List<String> awake = splitAtqaUid(uidAtqa);
        String uid = SwipeBaseUtil.maskCenterChars(awake.get(0));
        SwipeHianalyticsUtil.reportSceneResult(info, "0", 6099, "6099", "Access card awake success. uid|atqa="
                + uid + "|" + awake.get(1) + ", passType = " + passType, "0", uid);
    }

    /**
     * Looks up the stored card by reference id on the WalletHandlerManager handler; a null card or
     * a null reference id ends the task without a report.
     */
    public void reportCardInfoAsync(final CardListItem cardInfo) {
        WalletRunnable runnable = new WalletRunnable() {
            @Override
            public void run() {
                if (cardInfo == null) {
                    return;
                }
                if (cardInfo.getReferenceId() == null) {
                    return;
                }
                BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCardInfo(context,
                    cardInfo.getReferenceId());
                if (baseCardInfo != null) {
                    NfcHianalyticsUtil.reportCardInfo(context.getApplicationContext(),
                        baseCardInfo.getBankIssuerId(), baseCardInfo.getCardType());
                }
            }
        };
        WalletHandlerManager.getInstance().getHandler().post(runnable);
    }

    /**
     * Product name, issuer name and type come from the card product cache on a worker thread, and
     * an unknown product sends nothing. The log line below runs when the task is queued, not when
     * it finishes.
     */
    public void reportSwipeFinishedBI(final CardListItem cardInfo, final long swipeStart, final long swipeFinished) {
        if (cardInfo == null) {
            LogC.info(LOG_TAG, "reportBIOnSwipeFinished cardInfo == null");
            return;
        }
        ThreadPoolFactory.execute(10010, LOG_TAG, "reportBIOnSwipeFinished",
            new WalletRunnable() {
                @Override
                public void run() {
                    CardProductInfoItem cardProductInfoItem =
                        Router.getCardAndIssuerInfoCache(context).queryCardProductInfo(cardInfo.getProductId());
                    if (cardProductInfoItem != null) {
                        NfcHianalyticsUtil.reportSwipeFinish(context.getApplicationContext(),
                            cardInfo.getAid(), cardProductInfoItem.getProductName(),
                            cardProductInfoItem.getIssuerName(), cardProductInfoItem.getProductType(),
                            swipeStart, swipeFinished);
                    }
                }
            });
        LogC.info(LOG_TAG, "swipeDone report");
    }

    /**
     * Reports the awake of the current card when a swipe starts.
     *
     * @param currentCard current card
     */
    public void reportSwipeStart(CardListItem currentCard) {
        // Group 4 cards also send the awake report. reportCurrentCardInfo acts only on group 6,
        // and group 3 adds a card status report.
        if (currentCard.getCardGroup() == 4) {
            reportAccessCardAwake(currentCard);
        }
        // Arguments land as errorCode "AwakeSwipe", time "0" and state "6199".
        reportCurrentCardInfo(currentCard, "AwakeSwipe", "0", "6199");
        if (3 == currentCard.getCardGroup()) {
            SwipeHianalyticsUtil.reportSwipeCardStatus(context);
        }
        BaseHianalyticsUtil.reportLog("swipe_tag", 2,
            "swipe activity currentCard aid:" + currentCard.getAid() + "issuerId:" + currentCard.getIssuerId());
        reportHeartEvent(currentCard, 4, "doing swipe card", 0, "Wallet_SwipeActivity doing swipe card",
            "wallet_swipe_card");
    }

    /**
     * Drops pending hci records of cards no longer in a reportable state and starts the report service
     * for the rest.
     *
     * @param context context
     */
    public void reportPendingHci(Context context) {
        // The set holds issuer ids with stored HCI records; entries are removed from it during
        // iteration, through the iterator.
        Set<String> pendingIssuerSet = WalletCardInfoDBManager.getInstance(context).queryHciReportKeys();
        if (pendingIssuerSet == null) {
            return;
        }
        if (pendingIssuerSet.isEmpty()) {
            return;
        }
        Iterator<String> issuerId = pendingIssuerSet.iterator();
        while (issuerId.hasNext()) {
            String temp = issuerId.next();
            if (StringUtil.isEmpty(temp, true)) {
                continue;
            }
            // Issuer ids without issuer info are skipped but stay in the set, so they still count
            // toward starting the service.
            IssuerInfoItem infoItem = WalletCardInfoDBManager.getInstance(this.context
                    .getApplicationContext()).queryIssuerInfo(temp);
            if (infoItem == null) {
                continue;
            }
            WalletTaManager walletTaManager = WalletTaManager.getInstance(this.context);
            BaseCardInfo info = walletTaManager.getCardByAid(infoItem.getAid());
            // A record is dropped from both the database and the set when the card is missing or
            // its status is not 2, 33, 34 or 35.
            if (info == null || (2 != info.getCardStatus()
                    && 34 != info.getCardStatus()
                    && 35 != info.getCardStatus()
                    && 33 != info.getCardStatus())) {
                WalletCardInfoDBManager.getInstance(context).deleteHciReport(temp);
                issuerId.remove();
            }
        }
        // The service starts only when at least one issuer is left after filtering.
        if (pendingIssuerSet.isEmpty()) {
            return;
        }
        Intent hciIntent = new SafeIntent(new Intent());
        hciIntent.setClassName("com.huawei.wallet",
                "com.huawei.wallet.transportationcard.function.reporthci.ReportHciService");
        LogC.info(LOG_TAG, "reportHciData, start ReportHciService");
        startServiceIntent(context, hciIntent);
    }

    /**
     * pureRapdu holds the aid bytes, which are turned into hex for the lookup. Only cards with an
     * issuer id and card group type 2 go on. A transaction that isRepeatedHci flags as already
     * seen ends the call before any broadcast or save.
     */
    public void reportHciInfo(Context context, byte[] pureRapdu, byte[] outGoingHciInfo) {
        String aid = TlvUtil.bytesToHex(pureRapdu);
        TACardInfo processingTACard = getTaInfo(context, aid);
        if (processingTACard == null || StringUtil.isEmpty(processingTACard.getBankIssuerId(), true)) {
            logHciReport("SwipeEventReportUtil reportHciInfo taCardInfo == null");
            return;
        }
        if (processingTACard.getCardGroupType() != 2) {
            logHciReport("SwipeEventReportUtil reportHciInfo taCardInfo not bus card, cardGroupType ="
                    + processingTACard.getCardGroupType());
            return;
        }
        // Prefer the card of the current issuer when several cards share this aid
        final TACardInfo activeTACard = getTaInfoFromList(context, aid);
        if (activeTACard != null) {
            processingTACard = activeTACard;
        }
        boolean isTransId = SwipeBaseUtil.isRepeatedHci(context, processingTACard.getBankIssuerId(),
            outGoingHciInfo);
        if (isTransId) {
            return;
        }
        // Set before the save is queued; dispatchHciParse reads it later on the worker thread.
        isHciRouted = Router.getInstance(this.context).isSupportHciParse(this.context,
            processingTACard.getBankIssuerId());
        sendSwipeDoneBroadcast(context, processingTACard.getBankIssuerId());

        // issueId, cardNum and aid are the keys saveHciInfoMaybeReport reads. transInfo is null,
        // so the HCI bytes are parsed there, and pending records are reported afterwards.
        Map<String, String> cardInfoMap = new HashMap<>();
        cardInfoMap.put("cardNum", processingTACard.getCardNum());
        cardInfoMap.put("aid", TlvUtil.bytesToHex(pureRapdu));
        cardInfoMap.put("issueId", processingTACard.getBankIssuerId());
        saveHciInfoMaybeReport(null, outGoingHciInfo, pureRapdu, cardInfoMap, true);
    }

    /**
     * Sends the message both to the HCI_REPORT analytics log and to the local log.
     */
    public final void logHciReport(String hciLog) {
        BaseHianalyticsUtil.reportLog("HCI_REPORT", 2, hciLog);
        LogC.info("HCI_REPORT", hciLog);
    }

    /**
     * Reports the swipe-recharge hci parse event when the hci was routed and the card is enabled.
     *
     * @param issuerId issuerId
     * @param cardNum cardNum
     * @param transId transId
     */
    public final void dispatchHciParse(String issuerId, String cardNum, String transId) {
        // Reports only when reportHciInfo marked the issuer as supporting HCI parsing and the card
        // is enabled.
        boolean isEnabled = Router.getInstance(context).isIssuerEnabled(context, cardNum);
        if (isHciRouted && isEnabled) {
            Router.getTransportationCardManager(context).reportSwipeRecharge(context, "Wallet_SwipeRecharge_HciParse",
                issuerId, cardNum, transId, 0);
        }
    }

    /**
     * isDeviceSecure is reported under the key isDeviceLocked. The same map is passed to both
     * reports, and event_id is put into it before the second.
     */
    public void reportPhoneLockStatus(boolean isScreenLocked, boolean isDeviceSecure, boolean isSupportSecretFree) {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("isScreenLocked", String.valueOf(isScreenLocked));
        reportMap.put("isDeviceLocked", String.valueOf(isDeviceSecure));
        reportMap.put("isSupportSecretFree", String.valueOf(isSupportSecretFree));
        WalletReportUtil.reportEvent("SwipeCard_phone_lock_status", reportMap);
        reportMap.put("event_id", "SwipeCard_phone_lock_status");
        WalletHiAnalytics.onEvent(0, "swipe_tag", reportMap);
    }

    /**
     * @param currentCard  currentCard
     * @param switchResult switchResult
     */
    public void reportSwipeAccessCard(CardListItem currentCard, boolean switchResult) {
        // Does nothing for a null card or one that ReportSwipeCardManager does not accept.
        // Otherwise it queues a query whose callback stores the card's aid when express notice is
        // supported.
        if (currentCard == null) {
            LogC.error(LOG_TAG, "reportSwipeAccessCard, currentCard is null");
            return;
        }
        boolean isSupportAwake =
            ReportSwipeCardManager.getInstance(context).isSwipeAccessCard(currentCard, switchResult);
        if (!isSupportAwake) {
            return;
        }
        ThreadPoolFactory.execute(10010, LOG_TAG,
            "reportSwipeAccessCard", new QuerySupportedExpressNoticeRunnable(context,
                new SupportedExpressNoticeCallback(context, currentCard)));
    }

    /**
     * A null card is reported with card type 0 and null issuer, pass type and product. Cards whose
     * white pass type contains hwpass.stdcarkey also go through reportCurrentCardInfo, with result
     * as error code, content as time and reason as state.
     */
    public void reportHeartEvent(CardListItem cardInfo, int reportType, String result, int reason,
                                 String content, String aid) {
        int cardType = 0;
        String issuerId = null;
        String passTypeId = null;
        String productId = null;
        if (cardInfo != null) {
            cardType = cardInfo.getCardType();
            issuerId = cardInfo.getIssuerId();
            passTypeId = cardInfo.getWhitePassTypeID();
            productId = cardInfo.getProductId();
        }
        WalletHeartReportBean heartReport = new WalletHeartReportBean();
        // The class name is that of the runtime class of this instance.
        heartReport.setClassName(getClass().getName());
        heartReport.setCardType(String.valueOf(cardType));
        heartReport.setIssuerId(issuerId);
        heartReport.setPassTypeId(passTypeId);
        heartReport.setReportType(String.valueOf(reportType));
        heartReport.setResult(result);
        heartReport.setReason(String.valueOf(reason));
        heartReport.setContent(content);
        heartReport.setProductCategory(PassUtil.getProductCategory(productId));
        NfcHianalyticsUtil.reportHeartEvent(context, heartReport, aid);
        if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getWhitePassTypeID())
                && cardInfo.getWhitePassTypeID().contains("hwpass.stdcarkey")) {
            getInstance(context).reportCurrentCardInfo(cardInfo, result,
                content, String.valueOf(reason));
        }
    }

    /**
     * Logs on the caller's thread, then runs reportSwipeData on a worker thread.
     */
    public final void reportSwipeDataAsync(final SwipeReportFlag reportFlag, final String logTime,
                                           final CardListItem cardInfo, final ConsumeHciInfo consumeHciInfo) {
        LogC.info(LOG_TAG, "SwipeLogicManager reportSwipeData, logTime=" + logTime + ", swipeResult="
                + reportFlag.isSuccess() + ", errorDesc="
                + reportFlag.getErrorDesc() + ", jumpSrc=" + reportFlag.getSourceName());
        ThreadPoolFactory.execute(10020, LOG_TAG,
            "reportSwipeData", () -> reportSwipeData(reportFlag, logTime, cardInfo, consumeHciInfo));
    }

    /**
     * Order matters. prepareCardEvent may wait up to 4 seconds for the environment snapshot. The
     * map is then filled and saved as a swipe record before fillPassType blanks the location
     * fields. clearReportItems runs last, after the values it clears have been read.
     */
    public final void reportSwipeData(final SwipeReportFlag reportFlag, final String logTime,
                                      final CardListItem cardInfo, final ConsumeHciInfo consumeHciInfo) {
        prepareCardEvent(reportFlag.isSuccess());

        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("log_time", logTime + "");
        SwipeCardEvent cardEvent = this.cardEvent;
        if (cardEvent == null) {
            cardEvent = new SwipeCardEvent();
        }
        reportMap.put("event_result", buildEventResult(reportFlag.isSuccess(), reportFlag.getErrorDesc()));
        reportMap.put("event_result_des", reportFlag.isSuccess() ? "Swip card success" : reportFlag.getErrorDesc());
        reportMap.put("start_up_time", reportFlag.getStartTime() + "");
        reportMap.put("swipe_type", reportFlag.getSourceName());
        reportMap.put("jump_to_open_nfc", reportFlag.isJumpToOpenNfc() + "");
        // cardInfo is non-null here because doSwipeResultReport checks it before queuing this
        // report.
        reportMap.put("lock_id", cardInfo.getSmartLockId());
        boolean isFieldDetected = reportFlag.isFieldDetected();
        fillCardEventMap(reportMap, cardEvent, cardInfo, isFieldDetected, consumeHciInfo);
        fillSwipeTimingMap(reportMap, cardInfo, reportFlag);
        prepareIntelligentPara(reportMap);
        boolean isShowAutoSelectCardFailed = getShowAutoSelectCardFailed();
        LogC.info(LOG_TAG, "SwipeLogicManager reportSwipeData, swipe result has been reported to HiAnalytics"
                + ", errorDesc:" + reportFlag.getErrorDesc() + ", isShowAutoSelectCardFailed="
                + isShowAutoSelectCardFailed + ", isFieldDetected=" + isFieldDetected);

        // A record is kept only when a field was seen and automatic card selection did not fail.
        if (isFieldDetected && !isShowAutoSelectCardFailed) {
            SwipeRecordUtil.saveSwipeRecord(context, reportMap);
        }
        LogC.debug(LOG_TAG, "reportSwipeData, report data is:" + reportMap.toString());

        // fillPassType also sends the intelligent switch report built from this map.
        fillPassType(reportMap, cardInfo);
        WalletHiAnalytics.onEvent(1, "Wallet_swip", reportMap);

        reportSwipeStartUpHianalytics(reportFlag, cardInfo);
        clearReportItems();
    }

    /**
     * Reports the intelligent switch status, clears the location fields and adds the pass type.
     *
     * @param reportMap reportMap
     * @param cardInfo cardInfo
     */
    public final void fillPassType(LinkedHashMap<String, String> reportMap, CardListItem cardInfo) {
        // Sends the intelligent switch status from the full map first, then blanks longitude,
        // latitude and cellId for the events that follow. passType comes from the saved
        // preference; for issuer key_stdcar an empty saved value is replaced by one derived from
        // the product.
        if (reportMap == null) {
            return;
        }
        reportIntelligentSwitchStatus(reportMap);

        reportMap.put("lontitude", "");
        reportMap.put("latitude", "");
        reportMap.put("cellId", "");
        String passType = UserCenterPreferences.getInstance(context).getString("sPassType", "");
        if (TextUtils.equals(cardInfo.getIssuerId(), "key_stdcar")) {
            if (TextUtils.isEmpty(passType)) {
                LogC.info(LOG_TAG, "reportSwipeData: savePassType is empty");
                passType = OverseaWhiteCardUtils.getReportPassType(context, "hwpass.stdcarkey.std",
                    cardInfo.getProductId());
            }
            LogC.info(LOG_TAG, "reportSwipeData: savePassType=" + passType);
        }
        reportMap.put("passType", passType);
    }

    /**
     * Classification and sending both happen on a worker thread.
     */
    public final void reportSwipeFailedToBi(final String errorDesc, final CardListItem cardInfo) {
        ThreadPoolFactory.execute(10020, LOG_TAG,
            "reportSwipeFailedToBi", () -> reportSwipeToBi(cardInfo, errorDesc));
    }

    /**
     * @param currentCard CardListItem
     */
    public void reportSwipeOpenQrCode(CardListItem currentCard) {
        // Card fields are read at call time; the model comes from Build and the time from the
        // current clock.
        ResportForSwipeOpenQrCodeBean localResportBean = new ResportForSwipeOpenQrCodeBean();
        localResportBean.setCardGroup("" + currentCard.getCardGroup());
        localResportBean.setIssuerId(currentCard.getIssuerId());
        localResportBean.setReferenceId(currentCard.getReferenceId());
        localResportBean.setModel(Build.MODEL);
        localResportBean.setTime(System.currentTimeMillis() + "");
        localResportBean.setUid(AccountManager.getInstance().getUid(context));
        HiServerUtil.reportSwipeOpenQrCode(context, localResportBean);
    }

    /**
     * Sends one start-up scene for the swipe, and a null scene from the manager ends the call. The
     * duration runs from the flag's start time to now.
     */
    public final void reportSwipeStartUpHianalytics(SwipeReportFlag reportFlag, CardListItem cardInfo) {
        HianalyticsManage manage = HianalyticsManage.getInstance();
        HianalyticsSceneInfo startUpAnalyticsInfo =
            manage.createSceneInfoWithExtra("Wallet_Swipe_Start_Up", cardInfo.getIssuerId(), 0,
                String.valueOf(cardInfo.getCardGroup()));
        if (startUpAnalyticsInfo == null) {
            return;
        }
        startUpAnalyticsInfo.setDuration(System.currentTimeMillis() - reportFlag.getStartTime());
        startUpAnalyticsInfo.setEndTime(System.currentTimeMillis());
        startUpAnalyticsInfo.setCardType(String.valueOf(cardInfo.getCardType()));
        String award = reportFlag.getSourceName();
        startUpAnalyticsInfo.setSwipeSource(award);
        // Example description: "Intelligent switch is off, verifyAccessEnable: false,
        // verifyCarEnable: true, verifyOneCardEnable: false".
        String redpointDesc =
            (IntelligentSwitchCardUtil.isIntelligentSwitchOn(context)
                    ? "Intelligent switch is on" : "Intelligent switch is off")
                        + getVerifyStatusDesc();
        startUpAnalyticsInfo.setDescription(redpointDesc);
        manage.reportSceneInfo(startUpAnalyticsInfo);
    }

    /**
     * @param context context
     * @param cardInfo cardInfo
     */
    public void reportSwipeTimeAsync(final Context context, final CardListItem cardInfo) {
        // Runs reportSwipeTime on a worker thread with the given context, which decides how
        // swipe_type is chosen there.
        ThreadPoolFactory.execute(10020,
            LOG_TAG, "reportSwipeTime", () ->
                reportSwipeTime(cardInfo, context));
    }

    /**
     * @param taSwipeInfo  HianalyticsSceneInfo
     * @param currentCard CardListItem
     */
    public void reportSwitchCardEvent(HianalyticsSceneInfo taSwipeInfo, CardListItem currentCard) {
        // taSwipeInfo must be non-null when a card is given; its description is replaced before
        // the scene is sent.
        if (currentCard != null) {
            String redpointDesc = "SwipeActivity user operate switch card"
                    + ", cardType = " + currentCard.getCardGroup() + ", aid = " + currentCard.getAid();
            LogC.infoWithFlag(LOG_TAG, redpointDesc, false);
            taSwipeInfo.setDescription(redpointDesc);
            BankHianalyticsUtil.reportSceneInfo(taSwipeInfo);
        } else {
            LogC.errorWithFlag(LOG_TAG, "reportSwitchCardEvent cardItem is null", false);
        }
    }

    /**
     * A null card is ignored. Otherwise the community check runs on a worker thread, where
     * getReportConfig can read the dictionary; on the main thread it returns null.
     */
    public void checkAccessCardAutoReport(final CardListItem currentCard) {
        if (currentCard == null) {
            return;
        }
        ThreadPoolFactory.execute(10010, LOG_TAG,
            "checkAccessCardAutoReportSwipeResult",
            () -> reportAccessCardSwipeResult(currentCard));
    }

    /**
     * Acts only for group 6 cards. CCC and hwpass.stdcarkey.std pass types are replaced by the
     * real pass type before reporting. A missing TA card ends the call after the scene has started
     * but before its result is reported.
     */
    public void reportCurrentCardInfo(CardListItem currentCard, String errorCode, String time, String state) {
        if (currentCard.getCardGroup() == 6) {
            String passTypeId = currentCard.getWhitePassTypeID();
            if (CCCDigitalKeyUtil.isCccPassType(passTypeId)
                    || "hwpass.stdcarkey.std".equals(passTypeId)) {
                passTypeId = OverseaWhiteCardUtils.getRealPassTypeId(context, passTypeId,
                    currentCard.getProductId());
            }
            SwipeHianalyticsUtil.reportWhiteCardSwipe(context, currentCard.getAid(), passTypeId, errorCode);
            HianalyticsSceneInfo info = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_144001",
                    currentCard.getIssuerId(), 10, currentCard.getIssuerId());
            WhiteCardHianalyticsUtil.startScene(info);

            WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
            TACardInfo taCardInfo = walletTaManager.getCardByAid(currentCard.getAid());
            if (taCardInfo == null) {
                LogC.errorWithFlag(LOG_TAG, "reportCurrentCardInfo taCardInfo is null", false);
                return;
            }
            String passType = PassUtil.getPassType(context, passTypeId, currentCard.getProductId());
            if (info != null) {
                info.setPassType(passType);
                info.setIssuerId(currentCard.getIssuerId());
            }

            // state is both the numeric code, 0 when it is not a number, and the key for its
            // description; an unknown state gives a description starting with "null".
            int tocsErrorCode = StringUtil.toInt(state, 0);
            String errorDes = WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get(state)
                + ". passTypeId=" + passTypeId;
            WhiteCardHianalyticsUtil.reportSceneResult(info, time, tocsErrorCode, state, errorDes, "0",
                currentCard.getAid());
        }
    }

    /**
     * @param cardInfo cardInfo
     * @param reportDate reportDate
     * @param nowDate nowDate
     */
    public final void checkAccessCardAutoReportResult(CardListItem cardInfo,
                                                      String reportDate, String nowDate) {
        // Picks the window for the swipe count from the stored "last,next" dates. If today is on
        // or before the last report date, nothing happens. If today is before the next date,
        // counting starts at the last report. Otherwise the window starts at the latest period
        // boundary.
        String reportNum = getInstance(context).getReportConfig(REPORT_PERIOD);
        long lastReportTime = DateUtil.parseTime(reportDate.split(",")[0], "yyyy-MM-dd");
        long nextReportTime = DateUtil.parseTime(reportDate.split(",")[1], "yyyy-MM-dd");
        long nowTime = DateUtil.parseTime(nowDate, "yyyy-MM-dd");

        if (nowTime <= lastReportTime) {
            LogC.error(LOG_TAG, "reportEventLocation-checkAccessCardAutoReportSwipeResult nowTime <= "
                    + "lastTime, nowDate = " + nowDate
                    + " reportTimeFromSp = " + reportDate);
            return;
        }

        if (nowTime < nextReportTime) {
            LogC.info(LOG_TAG, "reportEventLocation-checkAccessCardAutoReportSwipeResult nowTime <"
                    + " nextUpdateTime, nowDate = " + nowDate + " reportTimeFromSp = "
                    + reportDate);
            // Count the swipes from the last report time up to now
            checkReportAccessLocation(cardInfo, lastReportTime, System.currentTimeMillis(), false);
            return;
        }

        LogC.info(LOG_TAG, "reportEventLocation-checkAccessCardAutoReportSwipeResult nowTime >= "
                + "nextUpdateTime, time is ok");

        // Example: period 7, next date at day 10 and today at day 19 give |19 - 10| = 9 days and 9
        // % 7 = 2, so counting starts at day 17, the last boundary of the 7-day cycle anchored at
        // day 10.
        Date nowDateTime = TimeUtil.parseDate(nowDate, "yyyy-MM-dd");
        Date lastReportDateTime = TimeUtil.parseDate(reportDate.split(",")[1], "yyyy-MM-dd");
        // Milliseconds become whole days by dividing by 86,400,000. The divisor is read with 1 as
        // the fallback passed to toInt, and getReportConfig turns a configured 0 into "1".
        int dateRemainder =
                (int) (Math.abs((nowDateTime.getTime() - lastReportDateTime.getTime()))
                        / (1000 * 60 * 60 * 24) % StringUtil.toInt(reportNum, 1));
        String startQueryDate =
            DateUtil.getDateOffsetString(context, DateUtil.formatDate(nowTime),
                "yyyy-MM-dd", "yyyy-MM-dd", -dateRemainder);
        checkReportAccessLocation(cardInfo, DateUtil.parseTime(startQueryDate, "yyyy-MM-dd"),
            System.currentTimeMillis(), false);

        LogC.info(LOG_TAG, "reportEventLocation-checkAccessCardAutoReportSwipeResult lastReport"
                + "Time=" + reportDate.split(",")[0] + " nextReportTime="
                + reportDate.split(",")[1] + " nowTime=" + nowDate + " dateRemainder="
                + dateRemainder + " startQueryDate=" + startQueryDate);
    }

    /**
     * Stores the hci transaction and optionally starts reporting the pending hci records.
     *
     * @param transInfo parsed transaction, or null to parse it from the hci data
     * @param hciInfo hciInfo
     * @param pureRapdu pureRapdu
     * @param tempMap tempMap
     * @param reportPending whether to report pending hci records afterwards
     */
    public void saveHciInfoMaybeReport(final ConsumeHciInfo transInfo, final byte[] hciInfo,
                                       final byte[] pureRapdu, final Map<String, String> tempMap,
                                       final boolean reportPending) {
        // All work runs on a worker thread. tempMap must hold issueId, while a blank cardNum is
        // resolved from aid. Nothing is stored when the issuer is unknown, parsing gives null, or
        // the card number or amount is still blank.
        ThreadPoolFactory.execute(10010, LOG_TAG,
            "saveHciInfoMaybeReport", new WalletRunnable() {
                @Override
                public void run() {
                    IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager
                            .getInstance(context.getApplicationContext()).queryIssuerInfo(tempMap.get("issueId"));
                    if (issuerInfoItem == null) {
                        logHciReport("SwipeEventReportUtil realyDoReportHciInfo issuerInfoItem = null");
                        return;
                    }
                    // A given transInfo is used as is; otherwise pureRapdu and hciInfo are parsed
                    // here.
                    ConsumeHciInfo consumeHciInfo = transInfo;
                    if (consumeHciInfo == null) {
                        ParseConsumeHciInfoTask hciParse = new ParseConsumeHciInfoTask(context);
                        consumeHciInfo = hciParse.parseHciData(pureRapdu, hciInfo);
                    }
                    if (consumeHciInfo == null) {
                        logHciReport("SwipeEventReportUtil realyDoReportHciInfo consumeHciInfo = null");
                        return;
                    }
                    String cardNum = tempMap.get("cardNum");
                    if (StringUtil.isEmpty(cardNum, true)) {
                        // Falls back to the card number the transport card manager holds for this
                        // aid.
                        cardNum = queryRouterIssuer(context, tempMap.get("aid"));
                    }
                    Map<String, String> logMap = new HashMap<>();
                    if (StringUtil.isEmpty(cardNum, true)
                            || StringUtil.isEmpty(consumeHciInfo.getTransAmount(), true)) {
                        logHciReport("SwipeEventReportUtil report hci cardNum or amount is null");
                        return;
                    }
                    logHciReport("SwipeEventReportUtil begin insert a hci for issueId: "
                            + tempMap.get("issueId") + " hci data: " + TlvUtil.bytesToHex(hciInfo)
                            + " time = " + System.currentTimeMillis());
                    logMap.put("aid", tempMap.get("aid"));
                    logMap.put("issuerId", tempMap.get("issueId"));
                    // Only a hash of the card number is stored; amounts go through
                    // MoneyUtil.parseAmount and are then stored as strings.
                    logMap.put("cardNoHash", CommonUtil.getHash(cardNum));
                    logMap.put("balance", MoneyUtil.parseAmount(consumeHciInfo.getBalance()) + "");
                    logMap.put("transAmount", MoneyUtil.parseAmount(consumeHciInfo.getTransAmount()) + "");
                    logMap.put("transType", consumeHciInfo.getTransType());
                    logMap.put("transDate", consumeHciInfo.getTransDate());
                    logMap.put("transTime", consumeHciInfo.getTransTime());
                    logMap.put("transTerminal", consumeHciInfo.getTransTerminal());
                    logMap.put("currency", consumeHciInfo.getCurrency());
                    logMap.put("posIn", consumeHciInfo.getInStationInfo());
                    logMap.put("posOut", consumeHciInfo.getOutStationInfo());
                    logMap.put("hciTransSEQ", consumeHciInfo.getHciTransSEQ());
                    logMap.put("transTimeIn", consumeHciInfo.getTransTimeIn());
                    logMap.put("transTerminalIn", consumeHciInfo.getTransTerminalIn());
                    logMap.put("id", consumeHciInfo.getId());
                    WalletCardInfoDBManager.getInstance(context.getApplicationContext())
                            .insertHciReports(logMap);
                    // Runs after the insert, with the parsed transaction id. reportPendingHci then
                    // runs only when the caller asked for it.
                    dispatchHciParse(tempMap.get("issueId"), cardNum, consumeHciInfo.getId());
                    if (reportPending) {
                        reportPendingHci(context);
                    }
                }
            });
    }

    /**
     * Counts the card's usage records between startQueryDate and nowDate, both epoch milliseconds
     * passed to the query as strings. When the count reaches the swipe_times setting, it calls
     * reportCommunityLocationMessage.
     */
    public final void checkReportAccessLocation(CardListItem cardInfo,
                                                long startQueryDate, long nowDate, boolean needAddRecord) {

        WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
        TACardInfo taCardInfo = walletTaManager.getCardByAid(cardInfo.getAid());
        if (taCardInfo == null) {
            LogC.error(LOG_TAG, "checkReportAccessLocation taCardInfo is null, currentCard aid: "
                + cardInfo.getAid());
            return;
        }

        String reportPeriod = getInstance(context).getReportConfig(SWIPE_TIMES);
        List<UsageRecodeInfo> usageRecodeInfoList =
            WalletCardInfoDBManager.getInstance(context).queryUsageRecordsByFilter(
                taCardInfo.getPassId(), taCardInfo.getPassTypeId(), String.valueOf(startQueryDate),
                String.valueOf(nowDate));
        if (usageRecodeInfoList == null) {
            usageRecodeInfoList = new ArrayList<>();
        }
        if (!needAddRecord) {
            // Count the current swipe as well
            usageRecodeInfoList.add(new UsageRecodeInfo());
        }
        LogC.info(LOG_TAG, "reportEventLocation-checkReportAccessLocation swipe records size = "
            + usageRecodeInfoList.size() + " reportPeriod = " + reportPeriod);

        // Example: swipe_times 5, with four stored records plus the placeholder, gives 5, which is
        // not below 5, so the report goes ahead.
        if (usageRecodeInfoList.size() < StringUtil.toInt(reportPeriod, 0)) {
            LogC.info(LOG_TAG, "reportEventLocation-checkReportAccessLocation swipe records size not match");
            return;
        }
        getInstance(context).reportCommunityLocationMessage(cardInfo);
    }

    /**
     * Drops the snapshot, so the next report either waits for a new collection or builds one
     * itself.
     */
    public void clearCardEvent() {
        cardEvent = null;
    }

    /**
     * @param context context
     * @param cardItem  CardListItem
     * @param params  params
     */
    public void startSwipeNotificationService(final Context context, final CardListItem cardItem,
                                              final Map<String, Boolean> params) {
        // Targets the notification service in this app's own package; the three Boolean flags are
        // copied from params by key.
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(),
            "com.huawei.nfc.carrera.lifecycle.swipeservice.SwipeNotificationService");
        intent.putExtra("issueId", cardItem.getIssuerId());
        intent.putExtra("hasReportBalance", params.get("hasReportBalance"));
        intent.putExtra("aid", cardItem.getAid());
        intent.putExtra("productId", cardItem.getProductId());
        intent.putExtra("isNotifySwipeInfo", params.get("isNotifySwipeInfo"));
        intent.putExtra("isHandleInOutStatus", params.get("isHandleInOutStatus"));
        BaseHianalyticsUtil.reportServiceLog(SERVICE, "SwipeNotificationService to start.");
        startServiceIntent(context, intent);
    }

    /**
     * Resets per-swipe values that prepareIntelligentPara and fillPassType read, so the next
     * swipe's report does not pick them up.
     */
    public final void clearReportItems() {
        SwipeTransactionManager.getInstance(context).setUploadAid("");
        SwipeTransactionManager.getInstance(context).setOpenCardAid("");
        UserCenterPreferences.getInstance(context).putString("aiSelectCardAid", "");
        UserCenterPreferences.getInstance(context).putString("sPassType", "");
        LogC.debug(LOG_TAG, "clearReportItems, clear aiSelectCardAid success");
    }

    /**
     * Collects the swipe environment data in the background once the location permission is granted.
     */
    public void setAiEnvironmentData() {
        if (isLocationPermissionDenied()) {
            return;
        }
        // Returns while a collection is running; the latch of that run stays the one
        // prepareCardEvent waits on.
        if (aiEnvLoading.get()) {
            return;
        }
        aiEnvLoading.set(true);
        // The latch exists before the task is queued, so a waiter in prepareCardEvent can find it.
        aiEnvLatch = new CountDownLatch(1);
        ThreadPoolFactory.execute(10010,
            LOG_TAG, "setAiEnvironmentData", new WalletRunnable() {
                @Override
                public void run() {
                    // cardEvent is assigned before the countdown, and a countdown happens-before
                    // the return of await, so a released waiter sees the new snapshot.
                    cardEvent = ReportSwipeEventManager.buildSwipeCardEvent(context);
                    if (aiEnvLatch != null) {
                        aiEnvLatch.countDown();
                    }
                    aiEnvLoading.set(false);
                }
            });
    }

    /**
     * For a success report, it waits up to 4 seconds for a running collection when no snapshot
     * exists and never builds one itself. For a failure, it builds a fresh snapshot on the calling
     * thread. Without location permission nothing happens and any older snapshot is kept.
     */
    public final void prepareCardEvent(boolean isSwipResult) {
        if (isLocationPermissionDenied()) {
            return;
        }

        if (isSwipResult) {
            // Wait for the background collection started by setAiEnvironmentData
            try {
                if (cardEvent == null) {
                    boolean state = false;
                    if (aiEnvLatch != null) {
                        // A false state means the wait timed out; the report then goes on with
                        // whatever cardEvent holds, possibly null.
                        state = aiEnvLatch.await(4L, TimeUnit.SECONDS);
                        LogC.infoValue(LOG_TAG, "state", state);
                    }
                }
            } catch (InterruptedException e) {
                LogC.error(LOG_TAG, "swip_upload failed while hit InterruptedException in dealPermissionAccess");
            }
            return;
        }
        cardEvent = ReportSwipeEventManager.buildSwipeCardEvent(context);
    }

    /**
     * @param swipeFlag  swipeFlag
     */
    public void setSwipeFlag(boolean swipeFlag) {
        this.swipeFlag = swipeFlag;
    }

    /**
     * Same result as resolveSwipeSource.
     */
    public int getLaunchMode(Activity activity, boolean hasExtraInfo, String swipeSrc, Intent intent) {
        return resolveSwipeSource(activity, hasExtraInfo, swipeSrc, intent);
    }

    /**
     * Records where the swipe page was started from and returns the matching source flag.
     */
    public int resolveSwipeSource(Activity activity, boolean hasExtraInfo, String swipeSrc, Intent intent) {
        // Checks run in order, so field_on wins over extra info and extra info wins over every
        // later source. Flags: field_on 1, extra info 2, finger_print_pwd 3, launcher_shortcut 4,
        // card_detail 5, double_click_power_btn 6, app_shortcut_swipe 7, otherwise 0. Every branch
        // except the card-detail jump stores the flag in SwipeLogicManager.
        int swipeCardTypeFlag = 0;
        if ("field_on".equals(swipeSrc)) {
            if (ExpandReportUtil.getInstance().isReportEnabled()) {
                ExpandReportUtil.setStartSource(ExpandReportUtil.Source.START_FROM_FIELD_ON.toString());
            }
            swipeCardTypeFlag = 1;
            SwipeLogicManager.getInstance(activity.getApplicationContext())
                    .setSwipeCardTypeFlag(swipeCardTypeFlag);
            WalletPublicEntranceCommonUtil.reportEntrance(SwipeActivity.class.getName(), "", "nfc_field_on",
                WalletReportUtil.getCallerInfo(activity), true);
        } else if (hasExtraInfo) {
            if (ExpandReportUtil.getInstance().isReportEnabled()) {
                ExpandReportUtil.setStartSource(ExpandReportUtil.Source.START_FROM_FP_PWD.toString());
            }
            swipeCardTypeFlag = 2;
            SwipeLogicManager.getInstance(activity.getApplicationContext())
                    .setSwipeCardTypeFlag(swipeCardTypeFlag);
            WalletPublicEntranceCommonUtil.reportEntrance(SwipeActivity.class.getName(), "", "fingerprint",
                WalletReportUtil.getCallerInfo(activity), true);
        } else if ("double_click_power_btn".equals(swipeSrc)) {
            swipeCardTypeFlag = 6;
            // Unlike the field_on and extra-info branches, this one sets the start source without
            // checking isReportEnabled.
            ExpandReportUtil.setStartSource(ExpandReportUtil.Source.START_FROM_DOUBLE_CLICK_POWER_BTN.toString());
            SwipeLogicManager.getInstance(activity.getApplicationContext())
                    .setSwipeCardTypeFlag(swipeCardTypeFlag);
            WalletPublicEntranceCommonUtil.reportEntrance(SwipeActivity.class.getName(), "", "double_click_power",
                WalletReportUtil.getCallerInfo(activity), true);
        } else if ("finger_print_pwd".equals(swipeSrc)) {
            swipeCardTypeFlag = 3;
            SwipeLogicManager.getInstance(activity.getApplicationContext())
                    .setSwipeCardTypeFlag(swipeCardTypeFlag);
        } else if ("launcher_shortcut".equals(swipeSrc)) {
            swipeCardTypeFlag = 4;
            SwipeLogicManager.getInstance(activity.getApplicationContext())
                    .setSwipeCardTypeFlag(swipeCardTypeFlag);
        } else if ("card_detail".equals(swipeSrc)) {
            swipeCardTypeFlag = 5;
            SwipeLogicManager.getInstance(activity.getApplicationContext())
                    .setSwipeCardTypeFlag(swipeCardTypeFlag);
        } else if ("app_shortcut_swipe".equals(swipeSrc)) {
            swipeCardTypeFlag = 7;
            SwipeLogicManager.getInstance(activity.getApplicationContext())
                    .setSwipeCardTypeFlag(swipeCardTypeFlag);
        } else {
            // A card detail jump keeps flag 5 without updating the logic manager
            swipeCardTypeFlag = 5;
            // intent is read only in this branch. A jump_src of card_detail keeps 5 and leaves the
            // flag in SwipeLogicManager unchanged.
            String jumpSrc = intent.getStringExtra("jump_src");
            if (TextUtils.isEmpty(jumpSrc) || !"card_detail"
                    .equals(jumpSrc)) {
                swipeCardTypeFlag = 0;
                SwipeLogicManager.getInstance(activity.getApplicationContext())
                        .setSwipeCardTypeFlag(swipeCardTypeFlag);
            }
        }
        return swipeCardTypeFlag;
    }

    /**
     * Needs both a known city and an owned recommended issuer; otherwise the map is left
     * unchanged. default_card is the uploaded aid, which may be empty.
     */
    public final void fillRecommendIssuer(Context context, LinkedHashMap<String, String> reportMap) {
        if (TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getCity())) {
            LogC.info(LOG_TAG, "reportSwipeTime city is null");
            return;
        }
        String cityRecommend = queryRecommendIssuer(context);
        if (TextUtils.isEmpty(cityRecommend)) {
            LogC.info(LOG_TAG, "reportSwipeTime cityRecommend is null");
            return;
        }
        String openCardAid = SwipeTransactionManager.getInstance(context).getOpenCardAid();
        String openCardIssuer = "";
        if (!StringUtil.isEmpty(openCardAid, true)) {
            TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(openCardAid);
            if (taCardInfo != null) {
                openCardIssuer = taCardInfo.getBankIssuerId();
            }
        }
        reportMap.put("open_card_issuer", openCardIssuer);
        reportMap.put("default_card",
                SwipeTransactionManager.getInstance(context).getUploadAid());
        reportMap.put("recommend_issuer", cityRecommend);
    }

    public void setShowAutoSelectCardFailed(boolean isShowAutoSelectCardFailed) {
        this.isShowAutoSelectCardFailed = isShowAutoSelectCardFailed;
    }

    /**
     * Example: ", verifyAccessEnable: true, verifyCarEnable: false, verifyOneCardEnable: false";
     * each flag defaults to false.
     */
    public final String getVerifyStatusDesc() {
        return ", verifyAccessEnable: "
                + UserCenterPreferences.getInstance(context).getBoolean("finger_print_verify_access_card_enable", false)
                + ", verifyCarEnable: "
                + UserCenterPreferences.getInstance(context).getBoolean("print_finger_verify_car_enable", false)
                + ", verifyOneCardEnable: "
                + UserCenterPreferences.getInstance(context).getBoolean("print_finger_verify_one_card_enable", false);
    }

    /**
     * Returns the issuer of the first owned card that is recommended for the current city.
     */
    public final String queryRecommendIssuer(Context context) {
        // Cards are checked in list order, each against every recommendation entry and its five
        // slots. The first owned issuer found is returned, or an empty string when there is none.
        WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
        ArrayList<TACardInfo> taCardInfos = walletTaManager.getCardList();
        List<RecommandIssuerInfo> recommandIssuerInfoList =
            WalletCardInfoDBManager.getInstance(context).queryRecommandIssuers(
                WalletHmsLocationManager.getInstance().getCity());
        if (taCardInfos == null || taCardInfos.size() == 0 || recommandIssuerInfoList == null
                || recommandIssuerInfoList.size() == 0) {
            LogC.info(LOG_TAG, "reportSwipeTime cardList or recommandIssuerInfoList is null");
            return "";
        }
        LogC.info(LOG_TAG, "reportSwipeTime " + "[cardList]" + taCardInfos.size()
            + ",[recommandIssuerInfoList]" + recommandIssuerInfoList.size());
        for (TACardInfo cardInfo : taCardInfos) {
            String issuerId = cardInfo.getBankIssuerId();
            if (TextUtils.isEmpty(issuerId)) {
                continue;
            }
            for (RecommandIssuerInfo recommandIssuerInfo : recommandIssuerInfoList) {
                if (issuerId.equals(recommandIssuerInfo.getRecommendIssuer1())) {
                    return issuerId;
                }
                if (issuerId.equals(recommandIssuerInfo.getRecommendIssuer2())) {
                    return issuerId;
                }
                if (issuerId.equals(recommandIssuerInfo.getRecommendIssuer3())) {
                    return issuerId;
                }
                if (issuerId.equals(recommandIssuerInfo.getRecommendIssuer4())) {
                    return issuerId;
                }
                if (issuerId.equals(recommandIssuerInfo.getRecommendIssuer5())) {
                    return issuerId;
                }
            }
        }
        return "";
    }

    /**
     * Card number from the transport card manager for this aid, with 2 as the last argument.
     */
    public final String queryRouterIssuer(Context context, String aid) {
        return Router.getTransportationCardManager(context).getCardNum(context, aid, 2);
    }

    /**
     * Splits a "first|second" value; an empty input is returned as the first part.
     */
    public List<String> splitAtqaUid(String uidAtqa) {
        // Example: "A|B" gives [A, B], "A" gives [A, ""] and "A|B|C" drops C. An empty or null
        // input is returned unchanged as the first entry.
        String atqa = uidAtqa;
        String uid = "";
        if (!TextUtils.isEmpty(uidAtqa)) {
            List<String> splitUidAtqa = Arrays.asList(uidAtqa.split("\\|"));
            if (splitUidAtqa.size() > 0) {
                atqa = splitUidAtqa.get(0);
            }
            if (splitUidAtqa.size() > 1) {
                uid = splitUidAtqa.get(1);
            }
        }
        return Arrays.asList(atqa, uid);
    }

    public final void startServiceIntent(Context context, Intent intent) {
        // When a foreground service is required and RomUtil does not mark the system as special,
        // the foreground extra is added and startForegroundService is used; otherwise
        // startService.
        if (Util.isForegroundServiceRequired() && !RomUtil.isSpecialRom()) {
            LogC.info(LOG_TAG, "startServiceIntent, startForegroundService");
            Bundle bundle = new Bundle();
            bundle.putBoolean(FOREGROUND, true);
            intent.putExtras(bundle);
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static final String REPORT_PERIOD = "report_period";

    public static final String SWIPE_TIMES = "swipe_times";

    /**
     * Saves today and the next report date of the card as "now,next".
     *
     * @param cardInfo cardInfo
     * @param cardInfoItem cardInfoItem
     */
    public final void updateReportSp(CardListItem cardInfo, TACardInfo cardInfoItem) {
        // Example: no saved value, period 7 and today at day 0 give "day0,day7". A saved next date
        // still ahead is kept. Otherwise, with next at day 10 and today at day 19, the remainder 2
        // gives next = today + 7 - 2 = day 24, the next boundary of the cycle.
        if (cardInfo == null || cardInfoItem == null) {
            LogC.info(LOG_TAG, "upDateReportSp params is null");
            return;
        }
        String reportPeriod = getReportConfig(REPORT_PERIOD);
        String reportDate = UserCenterPreferences.getInstance(context).getString(
            "community_swipe_auto_time_" + cardInfo.getAid(), "");
        String nowDate = DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");

        String nextReportDate = "";
        if (TextUtils.isEmpty(reportDate) || reportDate.split(",").length != 2) {
            LogC.info(LOG_TAG, "reportEventLocation-upDateReportSp sp is null");
            nextReportDate = DateUtil.getDateOffsetString(context, nowDate, "yyyy-MM-dd", "yyyy-MM-dd",
                    StringUtil.toInt(reportPeriod, 0));
        } else {
            long lastReportTime = DateUtil.parseTime(reportDate.split(",")[0], "yyyy-MM-dd");
            long nextReportTime = DateUtil.parseTime(reportDate.split(",")[1], "yyyy-MM-dd");
            long nowTime = DateUtil.parseTime(nowDate, "yyyy-MM-dd");
            if (nowTime <= lastReportTime) {
                LogC.info(LOG_TAG, "reportEventLocation-upDateReportSp nowTime <= lastTime, error time");
                DateUtil.getDateOffsetString(context, nowDate, "yyyy-MM-dd", "yyyy-MM-dd",
                    StringUtil.toInt(reportPeriod, 0));
            }
            if (nowTime < nextReportTime) {
                LogC.info(LOG_TAG, "reportEventLocation-upDateReportSp nowTime < nextUpdateTime");

                nextReportDate = reportDate.split(",")[1];
            } else {
                LogC.info(LOG_TAG, "reportEventLocation-upDateReportSp nowTime >= nextUpdateTime");

                Date nowDateTime = TimeUtil.parseDate(nowDate, "yyyy-MM-dd");
                Date lastReportDateTime = TimeUtil.parseDate(reportDate.split(",")[1], "yyyy-MM-dd");
                int dateRemainder =
                        (int) (Math.abs((nowDateTime.getTime() - lastReportDateTime.getTime()))
                        / (1000 * 60 * 60 * 24) % StringUtil.toInt(reportPeriod, 1));

                nextReportDate =
                    DateUtil.getDateOffsetString(context, nowDate, "yyyy-MM-dd", "yyyy-MM-dd",
                        StringUtil.toInt(reportPeriod, 0) - dateRemainder);
            }
        }
        // Today always becomes the new last report date.
        UserCenterPreferences.getInstance(context).putString(
            "community_swipe_auto_time_" + cardInfoItem.getAid(),
            nowDate + "," + nextReportDate);
    }

    /**
     * Reads a community report setting; the dictionary is only queried off the main thread.
     *
     * @param key key
     * @return the configured value, or null
     */
    public String getReportConfig(String key) {
        // On the main thread dicRule stays null, new JSONObject("") throws, and null is returned.
        // Off the main thread, the dictionary value is requested on every call.
        String dicRule = null;
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            dicRule = GetDicUtil.getDicValue("commonity_report_config", "report_config");
        }
        LogC.info(LOG_TAG, "dicRule = " + dicRule);
        try {
            JSONObject jsonObject = new JSONObject(TextUtils.isEmpty(dicRule) ? "" : dicRule);
            String swipeTimes = null;
            if (jsonObject.has(key)) {
                swipeTimes = jsonObject.getString(key);
            }
            // A configured report_period of 0 becomes "1", which keeps the period usable as a
            // modulus divisor; a missing key gives null.
            return (TextUtils.equals(REPORT_PERIOD, key) && TextUtils.equals(swipeTimes, "0")) ? "1" : swipeTimes;
        } catch (JSONException e1) {
            LogC.info(LOG_TAG, "reportCommunityLocationMessage json error");
        }
        return null;
    }

    /**
     * Receives the result of QuerySupportedExpressNoticeRunnable; its constructor is private, so
     * only this class creates it.
     */
    public static class SupportedExpressNoticeCallback implements QuerySupportedExpressNoticeCallback {
        public Context context;

        public CardListItem cardInfo;

        private SupportedExpressNoticeCallback(Context context, CardListItem cardInfo) {
            this.context = context;
            this.cardInfo = cardInfo;
        }

        @Override
        public void onQueryResult(boolean isSupport) {
            LogC.debug(LOG_TAG, "queryIsSupportExpressNotice, onQueryFinished isSupport = " + isSupport);
            // An unsupported result stores nothing.
            if (!isSupport) {
                return;
            }
            ReportSwipeCardManager.getInstance(context).saveExpressNoticeAid(cardInfo.getAid());
        }
    }

    /**
     * This and the aliases after it forward their arguments unchanged to the named methods.
     */
    public void reportEvent(CardListItem cardInfo, int reportType, String result, int reason, String content, String aid) {
        reportHeartEvent(cardInfo, reportType, result, reason, content, aid);
    }

    public void reportCardEvent(CardListItem cardInfo, int reportType, String result, int reason, String content,
            String aid) {
        reportHeartEvent(cardInfo, reportType, result, reason, content, aid);
    }

    public void reportSwipeEvent(CardListItem cardInfo, int reportType, String result, int reason, String content,
            String aid) {
        reportHeartEvent(cardInfo, reportType, result, reason, content, aid);
    }

    public void reportSwipeCardResult(CardListItem cardInfo, int reportType, String result, int reason, String content,
            String aid) {
        reportHeartEvent(cardInfo, reportType, result, reason, content, aid);
    }

    public void reportSwipe(SwipeReportFlag reportFlag, CardListItem cardListItem, ConsumeHciInfo consumeHciInfo) {
        doSwipeResultReport(reportFlag, cardListItem, consumeHciInfo);
    }

    public void reportBIOnSwipeFinished(CardListItem cardInfo, long swipeStart, long swipeFinished) {
        reportSwipeFinishedBI(cardInfo, swipeStart, swipeFinished);
    }

    public void reportOpenCode(CardListItem currentCard) {
        reportSwipeOpenQrCode(currentCard);
    }

    public void reportAwakeSwipe(CardListItem cardItem) {
        reportAccessCardAwake(cardItem);
    }

    public void reportLockState(boolean isScreenLocked, boolean isDeviceSecure, boolean isSupportSecretFree) {
        reportPhoneLockStatus(isScreenLocked, isDeviceSecure, isSupportSecretFree);
    }

    public void reportSceneEnd(HianalyticsSceneInfo sceneInfo, CardListItem currentCard) {
        reportSwitchCardEvent(sceneInfo, currentCard);
    }

    public void setVerifyResult(int result) {
        setAuthResult(result);
    }

    public int getVerifyResult() {
        return getAuthResult();
    }

    /**
     * State of the current swipe: one of the STATE_ values, or -1 once the swipe page is gone.
     */
    public volatile int reportState = STATE_IDLE;

    /**
     * There is no range check: any value, including -1, is stored.
     */
    public void setReportState(int state) {
        reportState = state;
    }

    /**
     * The transaction closed; it counts as failed until reportSwipeSuccess follows.
     */
    public void reportSwipeDone() {
        // A DONE state is kept, so a success reported before the close is not turned into a
        // failure.
        if (reportState != STATE_DONE) {
            reportState = STATE_FAILED;
        }
    }

    public void reportSwipeSuccess() {
        reportState = STATE_DONE;
    }

    /**
     * A page left before any swipe result is reported as an exit heart event.
     */
    public void reportSwipeExit(CardListItem currentCard, boolean isFieldDetected) {
        // Sends nothing for a null card or a swipe already marked done or failed; idle, active or
        // any other value reports an exit.
        if (currentCard == null || reportState == STATE_DONE || reportState == STATE_FAILED) {
            return;
        }
        reportHeartEvent(currentCard, 4, "swipe exit", 0,
            "Wallet_SwipeActivity exit without swipe result, fieldDetected=" + isFieldDetected, "wallet_swipe_card");
    }

    public void reportDestroy(Activity activity) {
        // Sent with a null card, so it carries card type 0 and no issuer.
        reportHeartEvent(null, 4, "swipe page destroyed", 0, activity.getClass().getSimpleName() + " destroyed",
            "wallet_swipe_card");
    }

    public void reportTransportExit(Context context, CardListItem cardItem, Map<String, Boolean> params) {
        startSwipeNotificationService(context, cardItem, params);
    }

    public void reportSwipeState(Context context, CardListItem cardItem, Map<String, Boolean> params) {
        startSwipeNotificationService(context, cardItem, params);
    }

    public void reportIntelligentSwitch(Context context, CardListItem cardInfo) {
        reportSwipeTimeAsync(context, cardInfo);
    }

    public void setAiUploadEnable(boolean isEnable) {
        setSwipeFlag(isEnable);
    }

    public void clearAIEnvironment() {
        clearCardEvent();
    }

    /**
     * A null card is skipped; otherwise it behaves like reportSwipeStart.
     */
    public void reportDefaultCard(CardListItem currentCard) {
        if (currentCard != null) {
            reportSwipeStart(currentCard);
        }
    }

    public void reportBIOnNFCSelected(CardListItem cardInfo) {
        reportCardInfoAsync(cardInfo);
    }

    /**
     * Like the swipe record, the tapped card is not learned when automatic selection failed.
     */
    public boolean isSwitchUpdateSkipped() {
        // Returns the same value as getShowAutoSelectCardFailed.
        return getShowAutoSelectCardFailed();
    }
}
