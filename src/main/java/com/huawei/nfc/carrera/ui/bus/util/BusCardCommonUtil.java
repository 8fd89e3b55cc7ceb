/*
 * Static helpers for the transport-card screens: reporting card balances, reading per-issuer
 * configuration, opening dialogs and pages, and parsing in/out station status. The balance path
 * runs reportBalanceOrSave, then the server time callback onSystemTimeResult, then
 * reportBalanceWithTime on the thread pool. That last step reads the balance from the card, stores
 * it locally through insertBalanceRecord, and sends one ReportBalanceRequest. When no server time
 * is available, the issuer id goes into a SharedPreferences set that reportBalanceForCards reports
 * later and that onTransferOutSuccess trims. Most configuration lookups go through
 * getIssuerExtraValue, and JSON switch values are evaluated by getBaseSwitchConfig. serviceName
 * and serviceNumber are static fields shared by every caller.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.CardStationStatusReader;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCacheApi;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardOperaFailOperator;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.ReportBalanceRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.listener.AppInstallDialogOnclickListener;
import com.huawei.nfc.carrera.ui.bus.listener.RomUpdateDialogInterfacePositiveListener;
import com.huawei.nfc.carrera.ui.bus.listener.WalletUpdateDialogInterfacePositiveListener;
import com.huawei.nfc.carrera.ui.bus.model.BackupCfgSwitch;
import com.huawei.nfc.carrera.ui.bus.model.BackupToNewCardCfgSwitch;
import com.huawei.nfc.carrera.ui.bus.model.CardConflictGroupSwitch;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.model.GetSSDCounterSwith;
import com.huawei.nfc.carrera.ui.bus.model.IssuerPayPageInfo;
import com.huawei.nfc.carrera.ui.bus.model.IssuerRiskControl;
import com.huawei.nfc.carrera.ui.bus.removecard.DeleteReasonView;
import com.huawei.nfc.carrera.ui.bus.removecard.GuideWebViewActivity;
import com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardConfirmActivity;
import com.huawei.nfc.carrera.util.CardPackageDataUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.agreement.FetchAgreementHelper;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.DialogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.base.module.webview.ISafeWebViewListener;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.WalletBasicAbilityJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletBasicInfoJSInterface;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.FunctionJumpActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.sp.TransportPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.UrlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BusCardCommonUtil {
    public static final String LOG_TAG = "BusCardCommonUtil";
    /**
     * Sentinel balance: when a caller passes this value, the balance is read from the card applet
     * before reporting or saving. A read that fails leaves this value, and the record is dropped.
     */
    public static final int NO_BALANCE = -9999;
    /**
     * SharedPreferences file and key that hold the string set of issuer ids whose balance still
     * has to be reported.
     */
    public static final String REPORT_BALANCE_PREFS_NAME = "sharedpreference_for_report_balance";
    public static final String REPORT_BALANCE_PREFS_KEY = "key_of_report_balance";
    /**
     * Dictionary and item names for the PortDicsManager query in queryTransferAndDeleteH5Url.
     */
    public static final String TRANSFER_DELETE_DICT_NAME = "HuaweiPay_Transfer_And_Delete_Card";
    public static final String TRANSFER_DELETE_ITEM_NAME = "HuaweiPay_Transfer_And_Delete_Card_New";
    /**
     * Issuer extra keys read by the helpers below. Each value is stored per issuer in the card
     * info database.
     */
    public static final String CLOSE_CARD_EMU_BEFORE_RECHARGE_KEY = "closeCardEmuBeforeRecharge";
    public static final String THIRD_APP_REPAIR_REFUND_PATH_KEY = "ThirdAppRepairRefundPath";
    // 用于标识云端交易记录的 orderType 中，哪个可以不用去解析 refundStatus 字段了
    public static final String IGNORES_ORDER_TYPE_REFUND_RESULT_KEY = "IgnoresOrderTypeForRefundResult";
    public static final String SHOW_UNFINISHED_ORDER_KEY = "showUnfinishedOrderInSwipePage";
    public static final String DEVICE_RETURN_URL_KEY = "deviceReturnUrl";
    public static final String DEVICE_SOLD_URL_KEY = "deviceSoldUrl";
    public static final String MANUALLY_DELETE_CARDS_URL_KEY = "manuallyDeleteCardsUrl";

    /**
     * Pipe-separated logic-number prefixes. isSupportTransferOfLnt tests the first eight
     * characters of a logic number with String.contains against this whole string.
     */
    public  static final String LNT_YCT_LOGIC_NUMS = "31048703|31048700";
    /**
     * 当前 issuer 的客服名称和电话，由 initServiceContact 设置
     */
    public static String serviceName = "";
    public static String serviceNumber = "";

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * 查询交通卡开关
     *
     * @param key key
     */
    public static String getCommonConfig(String key) {
        // "common" takes the place of an issuer id, so configuration shared by all issuers is
        // stored and read the same way as a per-issuer extra.
        return getIssuerExtraValueFromAppContext("common", key);
    }

    /**
     * 上报余额
     *
     * @param context       context
     * @param balance       当前余额，-9999 表示从卡上读取
     * @param amount        充值金额
     * @param issuerId      issuerId
     * @param aid           aid
     * @param secondCardNo  secondCardNo
     */
    public static void reportBalance(
            Context context, int balance, int amount, String issuerId, String aid, String secondCardNo) {
        // balanceEnough is false here, so the request never carries the balanceEnough flag.
        reportBalanceOrSave(context, balance, amount, issuerId, aid, secondCardNo, false);
    }

    @Deprecated
    public static void reportBalance(
            Context context, String qualifyId, int balance, int amount, String issuerId, String aid
            , String secondCardNo) {
        reportBalance(context, balance, amount, issuerId, aid, secondCardNo);
    }

    /**
     * Reports from the issuer's own aid and second card number, with NO_BALANCE so the balance is
     * read from the card and with a zero amount. A null issuer is logged and ignored.
     */
    public static void reportBalanceForIssuer(IssuerInfoItem issuerInfo, boolean balanceEnough) {
        if (issuerInfo == null) {
            LogC.error(LOG_TAG, "reportBalance issuerInfo empty.");
            return;
        }
        Context context = BaseCommonContext.getContext();
        String aid = issuerInfo.getAid();
        String secondCardNo = issuerInfo.getSecondCardNo();
        reportBalanceOrSave(context, NO_BALANCE, 0, issuerInfo.getIssuerId(), aid, secondCardNo, balanceEnough);
    }

    /**
     * 上报余额，带余额足够标识；获取系统时间失败时只保存记录
     *
     * @param context       context
     * @param balance       当前余额
     * @param amount        充值金额
     * @param issuerId      issuerId
     * @param aid           aid
     * @param secondCardNo  secondCardNo
     * @param balanceEnough 余额是否足够
     */
    public static void reportBalanceOrSave(
        final Context context, final int balance, final int amount, final String issuerId,
        final String aid, final String secondCardNo, final boolean balanceEnough) {

        // On ROMs below API 19 no server time is fetched, and the balance is only stored locally.
        // Unlike the failed-time branch in onSystemTimeResult, the issuer is not added to the
        // pending report set here.
        if (RomVersionUtil.isRomBelowApi19()) {
            LogC.error(LOG_TAG, LOG_TAG + " reportBalance only save");
            saveBalanceRecord(context, balance, aid, secondCardNo, issuerId);
            return;
        }

        // getSystemTime answers through a callback, so this method returns before anything is
        // reported. The lambda captures every argument and hands it to onSystemTimeResult.
        LogicApiFactory.createCardOperateLogicApi(context.getApplicationContext())
                .getSystemTime((s, errorCode, systemTime) -> onSystemTimeResult(
                    context, balance, aid, secondCardNo, issuerId, amount, balanceEnough, s, errorCode, systemTime));
    }

    public static void onSystemTimeResult(
        final Context context, final int balance, final String pid, final String secondCardNo,
        final String issuerId, final int amount, final boolean balanceEnough, String s, int errorCode,
        final long systemTime) {
        // A non-positive time means the server time could not be obtained. The balance is then
        // saved locally, and the issuer id is added to the pending set from
        // getReportBalanceCardIds so a later reportBalanceForCards run can report it.
        if (systemTime <= 0) {
            LogC.error(LOG_TAG, LOG_TAG + " getSystemTime fail, reportBalance only save");
            saveBalanceRecord(context, balance, pid, secondCardNo, issuerId);
            updateReportBalanceCards(context, new HashSet<>(Arrays.asList(issuerId)), true);
        } else {
            // Reporting may read the card applet and call the server, so it runs on the thread
            // pool instead of the callback's thread.
            ThreadPoolFactory.submit(10010, LOG_TAG, "getSystemTime", new WalletRunnable() {
                @Override
                public void run() {
                    startReportBalance(
                        balance, amount, issuerId, pid, secondCardNo, systemTime, balanceEnough);
                }
            });
        }
    }

    /**
     * Thin entry point that forwards unchanged to reportBalanceWithTime.
     */
    public static void startReportBalance(
            int balance, int amount, String issuerId, String pid
            , String secondCardNo, long systemTime, boolean balanceEnough) {
        reportBalanceWithTime(balance, amount, issuerId, pid, secondCardNo, systemTime, balanceEnough);
    }

    /**
     * Work is posted to the pool because reading the card balance can block. A caller's known
     * balance skips the card read.
     */
    public static void saveBalanceRecord(
            final Context context, final int balance, final String pid, final String secondCardNo, final String issuerId) {
            ThreadPoolFactory.submit(10010, LOG_TAG, "saveRecord", new WalletRunnable() {
                @Override
                public void run() {
                    int localBalance = balance;
                    if (localBalance == NO_BALANCE) {
                        // Mode argument 2 is the same one every balance read in this class passes
                        // to readCardInfo.
                        AppletCardResult<CardInfo> result = TrafficAppletCardInfoReaderAdapter
                                .getInstance(context.getApplicationContext()).readCardInfo(pid, secondCardNo, 2);
                        if (result.getResultCode() == 0) {
                            localBalance = result.getData().getBalance();
                        }
                    }
                    // Still NO_BALANCE means the card read failed. Nothing is stored then, so an
                    // old stored balance stays as it was.
                    if (localBalance == NO_BALANCE) {
                        LogC.error(getLogTag(), getLogTag() + " reportBalance get localBalance fail");
                        return;
                    }
                    insertBalanceRecord(context, pid, issuerId, localBalance, "insert when balance only insert," );
                }
            });
    }

    /**
     * Runs on a worker thread, since it reads the card and calls the server in line. The balance
     * is stored locally before the request is built, so the local record is updated even if the
     * report fails.
     */
    public static void reportBalanceWithTime(
            final int balance, final int amount, final String issuerId, final String pid
            , final String secondCardNo, final long systemTime, final boolean balanceEnough) {
        Context context = BaseCommonContext.getContext();
        int localBalance = balance;
        if (localBalance == NO_BALANCE) {
            // A null adapter ends the call without logging or reporting.
            TrafficAppletCardInfoReaderAdapter adapter = TrafficAppletCardInfoReaderAdapter.getInstance(context);
            if (adapter == null) {
                return;
            }
            AppletCardResult<CardInfo> result = adapter.readCardInfo(pid, secondCardNo, 2);
            if (result.getResultCode() == 0) {
                localBalance = result.getData().getBalance();
            }
        }

        if (localBalance == NO_BALANCE) {
            LogC.error(LOG_TAG, LOG_TAG + " reportBalance get localBalance fail");
            return;
        }

        // The request's first argument is the eSE app version here. reportBalanceForCards puts the
        // CPLC in the same position.
        String phoneMode = ESEInfoManager.getInstance(context).getAppVersion();
        insertBalanceRecord(context, pid, issuerId, localBalance, "insert when report balance,");
        List<Map<String, Object>> cardBalances = new ArrayList<>();
        // Index 0 is used because this request carries exactly one card.
        fillReportBalanceItem(context, 0, cardBalances, localBalance, amount, pid, issuerId);
        // Example: a threshold of 50 compared with a balance of 6000 gives 6000 >= 5000, so the
        // first item gets balanceEnough "1". A balance of 4999 leaves the key absent.
        int oprRrecordMax = CardControlUtil.getBalanceThreshold(issuerId);
        // 阈值以元为单位，余额以分为单位
        if (balanceEnough && localBalance >= oprRrecordMax * 100) {
            cardBalances.get(0).put("balanceEnough", "1");
        }
        // The request is sent as soon as the balance is known; this method does not look at the
        // server's answer.
        ReportBalanceRequest request = new ReportBalanceRequest(phoneMode, systemTime, cardBalances);
        ServerServiceFactory.createDefaultCardServer(context).reportBalanceToServer(request);
    }

    /**
     * A missing key yields an empty set, never null. The set returned belongs to SharedPreferences
     * and must not be modified; updateReportBalanceCards copies it first.
     */
    public static Set<String> getReportBalanceCardIds(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(REPORT_BALANCE_PREFS_NAME, Context.MODE_PRIVATE);
        Set<String> cardIds = preferences.getStringSet(REPORT_BALANCE_PREFS_KEY, new HashSet<>());
        return cardIds;
    }

    /**
     * Adds or removes issuer ids in the pending report set. commit writes synchronously, so
     * callers should stay off the main thread. Null or empty input does nothing.
     */
    public static void updateReportBalanceCards(Context context, Set<String> cards, boolean isAdd) {
        if (cards == null || cards.size() <= 0) {
            return;
        }
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(REPORT_BALANCE_PREFS_NAME, Context.MODE_PRIVATE);
        Set<String> srcCards = preferences.getStringSet(REPORT_BALANCE_PREFS_KEY, new HashSet<>());
        // A copy is edited, because the set returned by getStringSet may not be changed in place.
        Set<String> cardIds = new HashSet<>();
        cardIds.addAll(srcCards);
        if (isAdd) {
            // Writes only when at least one id is new. Example: with {A} stored, adding {A, B}
            // stores {A, B}, and adding {A} writes nothing.
            if (!srcCards.containsAll(cards)) {
                cardIds.addAll(cards);
                preferences.edit().putStringSet(REPORT_BALANCE_PREFS_KEY, cardIds).commit();
            }
        } else {
            // Removal is all or nothing. Example: with {A} stored, removing {A, B} writes nothing
            // because B is absent. Removing {A} stores an empty set.
            if (srcCards.containsAll(cards)) {
                cardIds.removeAll(cards);
                preferences.edit().putStringSet(REPORT_BALANCE_PREFS_KEY, cardIds).commit();
            }
        }
    }

    /**
     * Raw-typed wrapper that forwards to updateReportBalanceCards.
     */
    public static void updateReportBalanceCardSet(Context context, Set cards, boolean isAdd) {
        updateReportBalanceCards(context, cards, isAdd);
    }

    /**
     * Reads every listed card on the pool and reports them together in one request at the given
     * time. Issuers with no database record are skipped but stay in the pending set.
     */
    public static void reportBalanceForCards(final Context context, final long time, final Set<String> cards) {
        ThreadPoolFactory.submit(10010, LOG_TAG, "reportBalance", new WalletRunnable() {
            @Override
            public void run() {
                Set<String> errIssuerIds = new HashSet<>();
                List<Map<String, Object>> cardBalances = new ArrayList<>();
                // The index grows only when a card is read successfully, so reported items are
                // numbered 0, 1, 2 with no gaps even when some cards fail.
                int iIndex = 0;
                for (String issuerId : cards) {
                    IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
                    if (issuerInfoItem == null) {
                        continue;
                    }

                    BaseCardInfo taCardInfo = WalletTaManager.getInstance(context.getApplicationContext())
                            .getCardByAid(issuerInfoItem.getAid());
                    if (taCardInfo == null) {
                        // 卡片已不存在，从待上报集合中移除
                        errIssuerIds.add(issuerId);
                        continue;
                    }
                    AppletCardResult<CardInfo> result = TrafficAppletCardInfoReaderAdapter
                            .getInstance(context.getApplicationContext())
                            .readCardInfo(issuerInfoItem.getAid(), issuerInfoItem.getSecondCardNo(), 2);
                    // A card whose read fails is neither reported nor removed from the pending
                    // set, so it is tried again on the next run.
                    if (result.getResultCode() == 0) {
                        int balance = result.getData().getBalance();
                        addReportBalanceItem(context, iIndex, cardBalances, balance, 0, taCardInfo.getAid(), issuerId);
                        iIndex++;
                    }
                }
                // Ids whose card is gone from the TA are removed in one batch after the loop, so
                // the set being iterated is not edited while the loop runs.
                if (errIssuerIds.size() > 0) {
                    updateReportBalanceCardSet(context.getApplicationContext(), errIssuerIds, false);
                }

                // No request is sent when no card could be read.
                if (cardBalances.size() > 0) {
                    ReportBalanceRequest request = new ReportBalanceRequest(ESEInfoManager.getInstance(context).queryCplc()
                            , time, cardBalances);
                    ServerServiceFactory.createDefaultCardServer(context.getApplicationContext())
                            .reportBalanceToServer(request);
                }
            }
        });
    }

    /**
     * Returns a two-element array: index 0 is the balance limit and index 1 is the SLA limit in
     * months, both as strings. For an issuer with no "cardRefund" extras the result is {"20000",
     * "15"}.
     */
    public static String[] getCardRefundLimits(Context context, String issuerId) {
        String[] limits = new String[2];

        String cardRefundBalanceLimit = null;
        String cardRefundLimitMonths = null;
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtras = WalletCardInfoDBManager.getInstance(context)
                .getIssuerExtraList(issuerId, "cardRefund");
        if (issuerExtras != null && !issuerExtras.isEmpty()) {
            // When a key appears more than once, the last matching entry wins.
            for (QueryTransCardIssuerExtraResponse.IssuerExtra issuerExtra : issuerExtras) {
                if ("cardRefundBalanceLimit".equals(issuerExtra.getKey())) {
                    cardRefundBalanceLimit = issuerExtra.getValue();
                } else if ("cardRefundSLALimit".equals(issuerExtra.getKey())) {
                    cardRefundLimitMonths = issuerExtra.getValue();
                }
            }
        }
        // 未配置时使用默认值
        if (TextUtils.isEmpty(cardRefundBalanceLimit)) {
            cardRefundBalanceLimit = "20000";
        }
        if (TextUtils.isEmpty(cardRefundLimitMonths)) {
            cardRefundLimitMonths = "15";
        }
        limits[0] = cardRefundBalanceLimit;
        limits[1] = cardRefundLimitMonths;
        return limits;
    }

    /**
     * Turns a "yyyyMM" string into a localized month-and-year label; only the first six characters
     * are read. Example: "202403" sets year 2024, month index 2 and day 1, then formats without
     * the day and with an abbreviated month.
     */
    public static String formatYearMonth(Context context, String yearMonth) {
        // Null, empty or shorter than six characters returns null rather than a label.
        if (TextUtils.isEmpty(yearMonth) || yearMonth.length() < 6) {
            LogC.error(LOG_TAG, "getFomatorYearMonth yyyyMM is illegal.");
            return null;
        }
        String[] yyMM = new String[]{yearMonth.substring(0, 4), yearMonth.substring(4, 6)};
        Calendar calendar = Calendar.getInstance();
        // A non-numeric year or month is only logged. Fields not set yet keep today's values, so a
        // label is still produced.
        try {
            calendar.set(Calendar.YEAR, Integer.parseInt(yyMM[0]));
            calendar.set(Calendar.MONTH, Integer.parseInt(yyMM[1]) - 1);
        } catch (NumberFormatException e) {
            LogC.error(LOG_TAG, "getFomatorYearMonth, parseInt exception.");
        }
        // Day 1 is set so that a day near the end of the current month cannot push the date into
        // the next month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return DateUtils.formatDateTime(
                context, calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /**
     * The "groupName" extra overrides the group name stored on the issuer record when it is not
     * blank.
     */
    public static String getGroupName(IssuerInfoItem issuerInfoItem) {
        String groupName = getIssuerExtraValue(BaseCommonContext.getContext(), issuerInfoItem.getIssuerId(), "groupName");
        if (StringUtil.isEmpty(groupName, true)) {
            return issuerInfoItem.getGroupName();
        }
        return groupName;
    }

    /**
     * An empty issuer id switches findTrafficCardListItem into status-matching mode.
     */
    public static TrafficCardListItem getTrafficCardListItemByStatus(int cardStatus) {
        return findTrafficCardListItem("", cardStatus);
    }

    /**
     * -1 is passed as the status, but it is not compared when an issuer id is given.
     */
    public static TrafficCardListItem findTrafficCardListItemByIssuer(String issuerId) {
        return findTrafficCardListItem(issuerId, -1);
    }

    /**
     * Each result goes to three places: the info log, an analytics event, and a WalletReportUtil
     * report with result_info and issue_id parameters.
     */
    public static void reportOperationResult(String issuerId, String resultTag, String resultInfo) {
        LogC.info(LOG_TAG, resultInfo);
        BaseHianalyticsUtil.reportEvent(resultTag, resultInfo);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("result_info", resultInfo);
        params.put("issue_id", issuerId);
        WalletReportUtil.report(resultTag, params);
    }

    public static void reportInOutStatusClick(String issuerId) {
        reportOperationResult(issuerId, "Transportation_Function_InOut_Status_Click",
                "TrafficCard issuerId is " + issuerId
                        + "，user click InOutStatusBtn and go to WebView, from HomeFragment goToStatusInfoHelpView()");
    }

    /**
     * Builds a list item from the first TA card that matches: by issuer id when one is given,
     * otherwise by the status on the card's issuer record. Returns null when no card matches.
     */
    public static TrafficCardListItem findTrafficCardListItem(String issuerId, int cardStatus) {
        Context context = BaseCommonContext.getContext();
        // A card with no issuer record can only match in issuer-id mode.
        ArrayList<TACardInfo> taCardInfos = WalletTaManager.getInstance(context).getCardList();
        for (TACardInfo cardInfo : taCardInfos) {
            if (cardInfo == null) {
                continue;
            }
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(cardInfo.getIssuerId());
            if (TextUtils.isEmpty(issuerId)) {
                if (issuerInfoItem != null) {
                    if (cardStatus != issuerInfoItem.getStatus()) {
                        continue;
                    }
                } else {
                    continue;
                }
            } else {
                if (!TextUtils.equals(issuerId, cardInfo.getIssuerId())) {
                    continue;
                }
            }
            TrafficCardListItem cardListItem = new TrafficCardListItem();
            cardListItem.setIssueId(cardInfo.getIssuerId());
            cardListItem.setAlias(cardInfo.getAlias());
            cardListItem.setSubDesc(cardInfo.getTitle());
            cardListItem.setTitle(cardInfo.getTitle());
            cardListItem.setStatusText(cardInfo.getCardNumber());
            cardListItem.setEnabled(cardInfo.isEnabled());
            cardListItem.setProductId(cardInfo.getProductId());
            cardListItem.setCardAid(cardInfo.getAid());
            // Returns the first matching card's item; later cards are not looked at. The issuer
            // name goes into the background URL field and the card number into the status text and
            // image URL fields, so readers of the item must follow this layout.
            cardListItem.setBackgroundUrl(issuerInfoItem != null ? issuerInfoItem.getName() : "");
            int cardStatusCode = cardInfo.getCardStatus();
            cardListItem.setImageUrl(cardInfo.getCardNumber());
            cardListItem.setStatus(cardStatusCode);
            // Type 1 marks a normal card status and type 2 any other status.
            if (CardControlUtil.isNormalStatus(cardStatusCode)) {
                cardListItem.setType(1);
            } else {
                cardListItem.setType(2);
            }
            if (cardInfo.isContractLocked()) {
                cardListItem.setLabel("contractLockMark");
            }
            cardListItem.setColor(cardInfo.getColor());
            // setChecked is called only when FunctionUtil does not support the card colour;
            // otherwise the item keeps its default checked value.
            if (!FunctionUtil.isSupported(cardInfo.getColor())) {
                cardListItem.setChecked(true);
            }
            return cardListItem;
        }
        return null;
    }

    /**
     * Reads from the in-memory issuer cache when the router provides one, and from the database
     * otherwise. A null context or an empty id returns null.
     */
    public static IssuerInfoItem getIssuerInfoItem(Context context, String issuerId) {
        IssuerInfoItem issuerInfo = null;
        if (!TextUtils.isEmpty(issuerId) && context != null) {
            CardAndIssuerInfoCacheApi cacheApi = Router.getCardAndIssuerInfoCache(context);
            if (cacheApi != null) {
                issuerInfo = cacheApi.getIssuerInfo(issuerId);
            } else {
                issuerInfo = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
            }
        }
        return issuerInfo;
    }

    /**
     * Hides the fee description only when isChange is true. Callers such as initServiceFeeView
     * fill the text first, so hiding it leaves the text in place.
     */
    public static void hideServiceFeeDesc(boolean isChange, View rootView) {
        if (!isChange) {
            return;
        }
        rootView.findViewById(R.id.service_fee_desc).setVisibility(View.GONE);
    }

    /**
     * The order result's request id takes precedence. Otherwise the first apply order is used.
     * Null is returned when neither exists, and a present order result with a null request id
     * still wins.
     */
    public static String getRequestIdFromOrder(TrafficOrder order) {
        if (order == null) {
            return null;
        }
        String requestId = null;
        if (order.getOrderResult() != null) {
            requestId = order.getOrderResult().getRequestId();
        } else if (order.getApplyOrders() != null && order.getApplyOrders().size() >= 1
                && order.getApplyOrders().get(0) != null) {
            requestId = order.getApplyOrders().get(0).getRequestId();
        }
        return requestId;
    }

    /**
     * 根据交通卡getCfgValuesFromIssuerExtra中的配置项（以json字符串的形式存在，具体的key和value不规则）配置
     * ，配置失败返回null
     * @param context context
     * @param issuerId 发卡方id
     * @param cfgKey cfgKey
     * @param cardClass cardClass
     * @return 以String - String形式来表示配置
     */
    public static Map<String, String> getCfgValuesFromIssuerExtra(Context context, String issuerId, String cfgKey, int cardClass) {
        // Element 0 is a status marker where "NULL" means no configuration, and element 1 is the
        // JSON text that is parsed below.
        String[] issuerExtraCfg = CheckVersionAndModelUtil.getIssueExtraSupportResult(context, issuerId, cardClass, cfgKey);

        if ("NULL".equals(issuerExtraCfg[0])) {
            return null;
        }

        JSONObject jsonObject = null;

        try {
            // JSONTokener accepts any JSON value, so a configured array or primitive passes this
            // step and then returns null below.
            Object obj = new JSONTokener(issuerExtraCfg[1]).nextValue();

            if (obj instanceof JSONObject) {
                jsonObject = (JSONObject)obj;
            }
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "getCfgValueFromIssueExtra JSONException");
            return null;
        }

        if (jsonObject == null) {
            return null;
        }

        Iterator<String> keys = jsonObject.keys();
        Map<String, String> cfgValues = new HashMap<>();
        // Every value is read as a string, so nested objects or numbers arrive in their string
        // form. An empty object gives an empty map, not null.
        if (keys != null) {
            while (keys.hasNext()) {
                String key = keys.next();
                String value = JsonUtil.getString(jsonObject, key);
                cfgValues.put(key, value);
            }
        }
        return cfgValues;
    }

    /**
     * Only the first "payPageTips" extra is read. Its JSON "scene" goes into the page title and
     * "content" into the page content.
     */
    public static IssuerPayPageInfo queryPayPageInfo(Context context, String issuerId) {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> mIssuerExtraList = WalletCardInfoDBManager.getInstance(context)
                .getIssuerExtraList(issuerId, "payPageTips");
        if (ListUtils.isEmpty(mIssuerExtraList) || TextUtils.isEmpty(mIssuerExtraList.get(0).getValue())) {
            LogC.info(LOG_TAG, "queryIssuerPayPageInfo, IssuerPayPageInfo is null.");
            return null;
        }
        IssuerPayPageInfo payPageInfo = new IssuerPayPageInfo();
        // On malformed JSON the info object is still returned, with whatever fields were set
        // before the exception, and possibly none.
        try {
            JSONObject jsonObject = new JSONObject(mIssuerExtraList.get(0).getValue());
            if (jsonObject.has("content")) {
                payPageInfo.setPageContent(jsonObject.getString("content"));
            }
            if (jsonObject.has("scene")) {
                payPageInfo.setPageTitle(jsonObject.getString("scene"));
            }
        } catch (JSONException e) {
            LogC.info(LOG_TAG, "JSONException while queryIssuerPayPageInfo.");
        }
        return payPageInfo;
    }

    /**
     * Null means the issuer has no "isOpenRiskControl" extra. Malformed JSON still returns an
     * object without the count set.
     */
    public static IssuerRiskControl queryIssuerRiskControl(Context context, String issuerId) {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtraList = WalletCardInfoDBManager.getInstance(context)
                .getIssuerExtraList(issuerId, "isOpenRiskControl");
        if (ListUtils.isEmpty(issuerExtraList) || TextUtils.isEmpty(issuerExtraList.get(0).getValue())) {
            LogC.info(LOG_TAG, "queryIssuerRiskControl, IssuerRiskControl is null.");
            return null;
        }
        IssuerRiskControl riskControl = new IssuerRiskControl();
        try {
            JSONObject jsonObject = new JSONObject(issuerExtraList.get(0).getValue());
            if (jsonObject.has("limitUnNetworkSwipeCount")) {
                riskControl.setLimitUnNetworkSwipeCount(jsonObject.getInt("limitUnNetworkSwipeCount"));
            }
        } catch (JSONException e) {
            LogC.info(LOG_TAG, "JSONException while queryIssuerRiskControl.");
        }
        return riskControl;
    }

    /**
     * -1 means no risk control is configured. A configured object without the key returns
     * IssuerRiskControl's own default count.
     */
    public static int getLimitUnNetworkSwipeCount(Context context, String issuerId) {
        IssuerRiskControl riskControl = queryIssuerRiskControl(context, issuerId);
        if (riskControl == null) {
            return -1;
        }
        return riskControl.getLimitUnNetworkSwipeCount();
    }

    /**
     * Asynchronous. The web view opens from the success callback, and only when the dictionary
     * JSON has "transfer_card_guide_new". Failures and bad JSON are only logged, so the user sees
     * nothing.
     */
    public static void queryTransferAndDeleteH5Url(final Context context) {
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName(TRANSFER_DELETE_DICT_NAME);
        request.setItemName(TRANSFER_DELETE_ITEM_NAME);
        PortDicsManager.getInstance(context).queryDics(request, new QueryDicsResponseCallback() {
            @Override
            public void onFail(int errorCode) {
                LogC.print(getLogTag(), "queryTransferAndDeleteH5Url error", false);
            }

            @Override
            public void onSuccess(Object result, int resultCode) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(result));
                        if (jsonObject.has("transfer_card_guide_new")) {
                            // The URL is first formatted, then completed, before it is set on the
                            // intent data. Back navigation is allowed and sharing is off.
                            String url = TransportCommonUtil.formatUrl(jsonObject.getString("transfer_card_guide_new"));
                            WalletWebViewIntentData data = new WalletWebViewIntentData();
                            data.setUrl(TransportCommonUtil.completeUrl(url));
                            data.setCanGoBack(true);
                            data.setShareEnable(false);
                            WalletWebViewActivity.startWebView(context, data);
                        }
                    } catch (JSONException e) {
                        LogC.error(getLogTag(), " queryTransferGuideUrl get key JSONException. json. ");
                    }
                }
            }
        });
    }

    /**
     * The tip text shows only for the listed scenes. Example: a "scene" value of "recharge,open"
     * with scene "open" returns the content, while "refund" returns "". With no scene list the
     * content is returned for any scene.
     */
    public static String getPayPageTitle(Context context, String issuerId, String scene) {
        IssuerPayPageInfo payPageInfo = queryPayPageInfo(context, issuerId);
        if (payPageInfo == null) {
            return "";
        }
        String content = payPageInfo.getPageTitle();
        if (TextUtils.isEmpty(content)) {
            return payPageInfo.getPageContent();
        }
        String[] contentArr = content.split(",");
        for (String str : contentArr) {
            if (TextUtils.equals(str, scene)) {
                return payPageInfo.getPageContent();
            }
        }
        return "";
    }

    /**
     * 处理下载通知，展示对话框
     *
     * @param context            上下文
     * @param notificationTextId 通知文案ID
     * @param aid                aid
     */
    public static void showInstallDialog(Context context, int notificationTextId, String aid) {
        // The dialog ends the same way however it is closed: the install button's listener gets
        // true, and the cancel button and the dismiss listener both get false, always for the same
        // aid.
        HwDialogInterface dialog = WidgetBuilder.createDialog(context, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(context.getString(notificationTextId));
        dialog.setPositiveButton(R.string.transportation_traffic_install,
                new AppInstallDialogOnclickListener(context, dialog, aid, true));
        dialog.setNegativeButton(R.string.remove_traffic_card_cancel,
                new AppInstallDialogOnclickListener(context, dialog, aid, false));
        dialog.setOnDismissListener(new AppInstallDialogOnclickListener(context, dialog, aid, false));
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Maps a server error code to user text. Code 10008 passes the server's own message through
     * unchanged.
     */
    public static String getErrorMessage(Context context, int errorCode, String errorMessage) {
        String stringValue;
        switch (errorCode) {
            case 10001:
                stringValue = context.getString(R.string.nfc_traffic_apply_amount_default_error);
                break;
            case 10002:
                stringValue = context.getString(R.string.nfc_traffic_apply_amount_ST_auth_fail);
                break;
            case 10008:
                stringValue = errorMessage;
                break;
            case 10099:
                stringValue = context.getString(R.string.nfc_traffic_version_low);
                break;
            case 10101:
                stringValue = context.getString(R.string.nfc_traffic_no_network);
                break;
            case 10102:
                stringValue = context.getString(R.string.nfc_traffic_connect_fail);
                break;
            // getServiceAgreement returns null for an empty country code, so this branch always
            // falls back to the default apply-amount error text.
            default:
                stringValue = getServiceAgreement(context, "");
                if (stringValue == null) {
                    stringValue = context.getString(R.string.nfc_traffic_apply_amount_default_error);
                }
                break;
        }
        return stringValue;
    }

    /**
     * Same mapping as getErrorMessage, but without the 10001 and 10002 cases. Any other code gets
     * the apply-order default text.
     */
    public static String getApplyOrderErrorMessage(Context context, int errorCode, String errorMessage) {
        String stringValue;
        switch (errorCode) {
            case 10008:
                stringValue = errorMessage;
                break;
            case 10099:
                stringValue = context.getString(R.string.nfc_traffic_version_low);
                break;
            case 10101:
                stringValue = context.getString(R.string.nfc_traffic_no_network);
                break;
            case 10102:
                stringValue = context.getString(R.string.nfc_traffic_connect_fail);
                break;
            default:
                stringValue = context.getString(R.string.nfc_traffic_apply_order_default_error);
                break;
        }
        return stringValue;
    }

    /**
     * The issuer lookup and the message are done on the calling thread, and only the dialog is
     * posted to the UI thread, so this can be called from a worker. An unknown issuer shows
     * nothing.
     */
    public static void showMoveOutTips(final Activity activity, final String issuerId) {
        final IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext())
            .getIssuerInfo(issuerId);
        if (issuerInfo == null) {
            LogC.error(LOG_TAG, "item is empty.");
            return;
        }
        final String message = BaseCommonContext.getContext()
            .getString(R.string.transportation_move_out_current_card_tips, issuerInfo.getName());
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMoveOutDialog(activity, message, issuerId, issuerInfo);
            }
        });
    }

    /**
     * The dialog has an empty title and one OK button. Pressing it goes through
     * onMoveOutDialogClick to the transfer page.
     */
    public static void showMoveOutDialog(final Activity activity, String message, final String issuerId,
            final IssuerInfoItem issuerInfo) {
        HwDialogUtil.showTitledMessageDialog(activity, "", message, BaseCommonContext.getContext().getString(R.string.nfc_ok),
                (dialog, which) -> onMoveOutDialogClick(activity, issuerId, issuerInfo, dialog, which));
    }

    /**
     * Navigates first, then records the dialog click for analytics.
     */
    @HAInstrumented
    public static void onMoveOutDialogClick(Activity activity, String issuerId, IssuerInfoItem issuerInfo,
            DialogInterface dialog, int which) {
        jumpToMoveOutActivity(activity, issuerId, issuerInfo);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * issuerInfo must not be null; showMoveOutTips ensures this before the dialog is shown.
     */
    public static void jumpToMoveOutActivity(Activity activity, String issuerId, IssuerInfoItem issuerInfo) {
        if (activity == null) {
            LogTransUtil.info(LOG_TAG, "jumpToMoveOutActivity, activity is null.");
            return;
        }
        Intent intent = new Intent(activity, FunctionJumpActivity.class);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("card_aid", issuerInfo.getAid());
        // The explicit action, together with the package pinned to this app, tells
        // FunctionJumpActivity to run its transfer flow.
        intent.putExtra("from_activity", 2);
        intent.setAction("com.huawei.nfc.intent.action.FUNCTIONJUMP_TRANSFER");
        ActivityUtil.setPackage(intent, BaseCommonContext.getContext().getPackageName());
        SafeStartTransActivityUtil.startActivity(activity, intent);
    }

    public static String getServiceName() {
        return serviceName;
    }

    public static String getServiceNumber() {
        return serviceNumber;
    }

    /**
     * Sets the shared static contact fields for one issuer. The last call wins for every reader of
     * getServiceName and getServiceNumber.
     */
    public static void initServiceContact(Context context, String issuerId) {
        if ("t_sh_01".equals(issuerId)) {
            serviceName = context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_sh_service);
            serviceNumber = context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_sh_service_num);
        } else if ("90000025".equals(issuerId)) {
            serviceName = context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_sz_service);
            serviceNumber = context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_sz_service_num);
        } else if ("90000028".equals(issuerId)) {
            serviceName = context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_bj_service);
            serviceNumber = context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_bj_service_num);
        } else if ("90000024".equals(issuerId)) {
            serviceName = context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_suz_service);
            serviceNumber = context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_suz_service_num);
        } else if ("90000026".equals(issuerId)) {
            serviceName = context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_wh_service);
            serviceNumber = context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_wh_service_num);
        } else if ("t_vfc_guiminka".equals(issuerId)) {
            serviceName = context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_gx_service);
            serviceNumber = context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_gx_service_num_1);
        } else if ("t_mjh_tianjin".equals(issuerId)) {
            serviceName = context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_tj_service);
            serviceNumber = context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_tj_service_num);
        } else {
            serviceName = "";
            serviceNumber = "";
            LogC.print(LOG_TAG, "this issuerID has no service call", false);
        }
    }

    /**
     * Returns the trimmed value of the first extra under the key. A null context gives "", while a
     * missing or empty value gives null, so callers must handle both.
     */
    @Nullable
    public static String getIssuerExtraValue(Context context, String issuerId, String issuerExtraKey) {
        if (context == null) {
            return "";
        } else {
            WalletCardInfoDBManager dbManager = WalletCardInfoDBManager.getInstance(context);
            List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtraList = dbManager.getIssuerExtras(issuerId, issuerExtraKey);
            if (issuerExtraList != null && !issuerExtraList.isEmpty()) {
                String issuerEntraValue = issuerExtraList.get(0).getValue();
                if (!TextUtils.isEmpty(issuerEntraValue)) {
                    return issuerEntraValue.trim();
                }
            }

            return null;
        }
    }

    /**
     * Same lookup as getIssuerExtraValue, using the application context from BaseCommonContext.
     */
    public static String getIssuerExtraValueFromAppContext(String issuerId, String issuerExtraKey) {
        return getIssuerExtraValue(BaseCommonContext.getContext(), issuerId, issuerExtraKey);
    }

    public static void openWebView(Activity context, String title, String url) {
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(url);
        data.setTitle(title);
        WalletWebViewActivity.startWebView(context, data);
    }

    /**
     * Counts TA cards whose card class is 2. A null or empty card list gives 0.
     */
    public static int countSpecialCards(Context context) {
        int specCardNum = 0;
        ArrayList<TACardInfo> taCardInfos = WalletTaManager.getInstance(context).getCardList();
        if (taCardInfos != null && taCardInfos.size() > 0) {
            for (TACardInfo cardInfo : taCardInfos) {
                if (cardInfo.getCardClass() == 2) {
                    specCardNum++;
                }
            }
        }
        return specCardNum;
    }

    /**
     * The default is false, so a missing or malformed config reads as off.
     */
    public static Boolean getIssuerSwitch(String issuerId, String issuerExtraKey) {
        return getIssuerSwitchWithDefault(issuerId, issuerExtraKey, false);
    }

    /**
     * The result is boxed from a primitive, so it is never null.
     */
    public static Boolean getIssuerSwitchWithDefault(String issuerId, String issuerExtraKey, boolean defaultValue) {
        String issuerSwitch = getIssuerExtraValueFromAppContext(issuerId, issuerExtraKey);
        return Boolean.valueOf(getBaseSwitchConfig(issuerExtraKey, issuerSwitch, defaultValue));
    }

    /**
     * Null when the "getSSDCounter" extra is blank or is not valid JSON.
     */
    public static GetSSDCounterSwith getSsdCounterSwitch(Context context, String issuerId) {
        String key = "getSSDCounter";
        String value = getIssuerExtraValueFromAppContext(issuerId, key);
        GetSSDCounterSwith ssdCounterSwith = null;
        if (StringUtil.isEmpty(value, true)) {
            return ssdCounterSwith;
        } else {
            try {
                JSONObject itemJsonObject = new JSONObject(value);
                ssdCounterSwith = new GetSSDCounterSwith(context, itemJsonObject);
            } catch (JSONException e) {
                LogC.error(LOG_TAG, "getSSDCounterConfig...parse json error");
            }

            return ssdCounterSwith;
        }
    }

    /**
     * Types "1" and "2" each get their own message and update action, and "3" gets a combined
     * message with the ROM listener. Any other non-blank type still shows a dialog that has only
     * the cancel button and no message set.
     */
    public static void showNeedUpdateDialog(Context context, String updateType, String message) {
        LogC.info(LOG_TAG, "showNeedUpadteDialog: " + updateType);
        if (StringUtil.isEmpty(updateType, true)){
            return;
        }
        HwDialogInterface update_dialog = WidgetBuilder.createDialog(context);
        if ("1".equals(updateType)) {
            update_dialog.setMessage(context.getString(com.huawei.nfc.R.string.nfc_bus_card_rom_update_tip, message));
            update_dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_bus_card_wallet_update_button_tip, new RomUpdateDialogInterfacePositiveListener(context));
        } else if ("2".equals(updateType)) {
            update_dialog.setMessage(context.getString(com.huawei.nfc.R.string.nfc_bus_card_wallet_update_tip, message));
            update_dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_bus_card_wallet_update_button_tip, new WalletUpdateDialogInterfacePositiveListener(context));
        } else if ("3".equals(updateType)) {
            update_dialog.setMessage(context.getString(com.huawei.nfc.R.string.nfc_bus_card_wallet_and_rom_update_tip, message));
            update_dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_bus_card_wallet_and_rom_update_button_tip, new RomUpdateDialogInterfacePositiveListener(context));
        }
        update_dialog.setNegativeButton(com.huawei.nfc.R.string.nfc_cancel, new HwDialogUtil.DialogDismiss());
        update_dialog.setCanceledOnTouchOutside(false);
        update_dialog.show();
    }

    /**
     * Example: "3104870012345" has the prefix "31048700", which is in the list, so the result is
     * true. The input must be longer than eight characters, so an exact eight-character match
     * returns false.
     */
    public static boolean isSupportTransferOfLnt(String logicNum) {
        if (!TextUtils.isEmpty(logicNum) && logicNum.length() > 8) {
            String logicNums = logicNum.substring(0, 8);
            if (LNT_YCT_LOGIC_NUMS.contains(logicNums)) {
                return true;
            } else {
                LogC.info(LOG_TAG, "isSupportTransferOFLnt LogicNum does not belong to lnt·yct .");
            }
        }
        return false;
    }

    /**
     * Each known issuer fills its period string, and some fill a number into the string's
     * placeholder using Locale.ROOT. Unknown issuers return null.
     */
    public static String getServicePeriodText(Context context, String issuerId) {
        String phoneNumConfig = null;

        if ("t_sh_01".equals(issuerId)) {
            phoneNumConfig = String.format(Locale.ROOT,
                    context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_sh_service_period), 15);
        } else if ("90000025".equals(issuerId)) {
            phoneNumConfig = context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_sz_service_period);
        } else if ("90000028".equals(issuerId)) {
            phoneNumConfig = String.format(Locale.ROOT,
                    context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_bj_service_period), 1);
        } else if ("90000024".equals(issuerId)) {
            phoneNumConfig = String.format(Locale.ROOT,
                    context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_suz_service_period), 3);
        } else if ("90000026".equals(issuerId)) {
            phoneNumConfig = context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_wh_service_period);
        } else if ("t_vfc_guiminka".equals(issuerId)) {
            phoneNumConfig = String.format(Locale.ROOT,
                    context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_gx_service_period), 5);
        } else if ("t_mjh_tianjin".equals(issuerId)) {
            phoneNumConfig = String.format(Locale.ROOT,
                    context.getResources().getString(com.huawei.nfc.R.string.nfc_trade_contact_tj_service_period), 5);
        } else {
            LogC.info(LOG_TAG, "do nothing");
        }
       return phoneNumConfig;
    }

    /**
     * Show the bus card update failure dialog
     *
     * @param context context
     */
    public static void showBusCardUpdateFailDialog(Context context) {
        // On large screens the layout's own text is shown unchanged. Elsewhere the first
        // suggestion line is replaced before the same dialog is shown.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_show_bus_card_update_fail, null);
        if (CommonUtil.isLargeScreen(context)) {
            HwDialogUtil.showCustomViewConfirmDialog(context, v);
        } else {
            TextView message = (TextView) v.findViewById(R.id.trans_suggest_one);
            message.setText(R.string.transportation_transfer_out_balance_overdrawn_tips_one_new);
            HwDialogUtil.showCustomViewConfirmDialog(context, v);
        }
    }

    /**
     * Never returns null: an unknown issuer gives an item with empty strings and zeros. Otherwise
     * the first AppInfo's package name is used as the app market id.
     */
    public static SupportedTrafficCardListItem buildSupportedTrafficCardItem(Context context, String id) {
        IssuerInfoItem issuerItem =
                WalletCardInfoDBManager.getInstance(context).getIssuerInfo(id);
        if (issuerItem == null) {
            LogC.info(LOG_TAG, "addSupportedTrafficCardListItem item is null ");
            return SupportedTrafficCardListItem.build(null,"", 0,"","","","",
                    0,"","","","",
                    "",0);
        } else {
            List<AppInfo> appInfos = issuerItem.getAppInfos();
            String mAppMarketId = null;
            if (appInfos != null && !appInfos.isEmpty()) {
                mAppMarketId = appInfos.get(0).getPackageName();
            }
            SupportedTrafficCardListItem supportedTrafficCardListItem = SupportedTrafficCardListItem.build(null,
                    issuerItem.getName(), 0, issuerItem.getIssuerId(),
                    issuerItem.getIssuerId(), issuerItem.getSecondCardNo(), issuerItem.getAid(),
                    issuerItem.getIssuerType(), issuerItem.getMinVersion(),
                    issuerItem.getInnerCodePrefix(), mAppMarketId, issuerItem.getCityCode(),
                    issuerItem.getCityName(), issuerItem.getSortOrder());
            // getCardConflictGroup may also write the conflict group back onto issuerItem.
            supportedTrafficCardListItem.setCardConflictGroup(
                    getCardConflictGroup(context, issuerItem));
            LogC.info(LOG_TAG, "addSupportedTrafficCardListItem add card issuerId : "
                    + supportedTrafficCardListItem.getIssuerId());
            return supportedTrafficCardListItem;
        }
    }

    /**
     * Show upgrade pop dialog
     *
     * @param context context
     */
    public static void showUpdateDialog(Context context) {
        LogC.info(LOG_TAG, "showUpdateDialog: ");
        HwDialogInterface hwDialog = WidgetBuilder.createDialog(context);
        hwDialog.setMessage(context.getString(R.string.nfc_traffic_version_low));
        hwDialog.setPositiveButton(com.huawei.nfc.R.string.nfc_bus_card_wallet_update_button_tip, new WalletUpdateDialogInterfacePositiveListener(context));
        hwDialog.setNegativeButton(com.huawei.nfc.R.string.nfc_cancel, new HwDialogUtil.DialogDismiss());
        hwDialog.setCanceledOnTouchOutside(false);
        hwDialog.show();
    }

    /**
     * commission must not be null. Scene SCENE_NONE hides the whole fee view. Otherwise the
     * description and label fall back to the default strings when the commission leaves them
     * empty.
     */
    public static void initServiceFeeView(final Context context, final Commission commission, View view,
            boolean isChange) {
        if (commission.getScene() == Commission.Scene.SCENE_NONE) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(commission.getDesc())) {
            ((TextView) view.findViewById(R.id.service_fee_desc)).setText(commission.getDesc());
        } else {
            ((TextView) view.findViewById(R.id.service_fee_desc))
                    .setText(R.string.transportation_card_recharge_service_fee_desc);
        }
        TextView feeLabel = (TextView) view.findViewById(R.id.service_fee_label);
        View feeInfo = (ImageView) view.findViewById(R.id.recharge_amount_info);
        if (!TextUtils.isEmpty(commission.getTitle())) {
            feeLabel.setText(commission.getDisplayTitle(context));
        } else {
            feeLabel.setText(R.string.transportation_service_fee);
        }
        // Runs after the description text is set, so with isChange the text is filled but hidden.
        hideServiceFeeDesc(isChange, view);
        // The label and the info icon open the same help page. Each click is routed through an
        // instrumented method for analytics.
        feeLabel.setOnClickListener(clickedView -> onServiceFeeLabelClick(context, commission, clickedView));
        feeInfo.setOnClickListener(clickedView -> onServiceFeeInfoClick(context, commission, clickedView));
    }

    /**
     * Opens the help page first, then records the click for analytics.
     */
    @HAInstrumented
    public static void onServiceFeeLabelClick(Context context, Commission commission, View view) {
        openCommissionHelp(context, view, commission);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onServiceFeeInfoClick(Context context, Commission commission, View view) {
        openCommissionHelp(context, view, commission);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The double-click guard is keyed on the view id, so a fast second tap on the same view is
     * ignored. The help URL is taken from the commission as it is.
     */
    public static void openCommissionHelp(Context context, View view, Commission commission) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.info(LOG_TAG, "btnOK onClick, is DoubleClick, return");
            return;
        }
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(commission.getHelpUrl());
        data.setTitle(context.getResources().getString(R.string.bus_card_QA));
        WalletWebViewActivity.startWebView(context, data);
    }

    public static void goToRemoveCardGuideView(final Context context, final AppInfo appInfo, final String url,
            final String issuerId, final String balance) {
        // The balance string is parsed once, and only the parsed value decides whether the card
        // counts as silent. The original string is what gets passed on.
        int cardBalance = MoneyUtil.parseAmount(balance);
        DeleteReasonView deleteReasonView = new DeleteReasonView(context);
        deleteReasonView.setIssuerId(issuerId);
        // The silent flag is decided before the dialog opens, and the same value is used when the
        // dialog is clicked.
        final boolean isSilent = isSilentCard(context, issuerId, cardBalance);
        deleteReasonView.setIsSilentCard(isSilent);
        DialogInterface.OnClickListener listener = (dialog, which) -> onRemoveCardDialogClick(
                isSilent, context, issuerId, balance, appInfo, url, dialog, which);
        // The dialog needs an Activity, so other contexts only log the problem and show nothing.
        if (context instanceof Activity) {
            DialogUtil.showDialog((Activity) context,
                    context.getString(R.string.transportation_withdraw_card_ensure_notice), deleteReasonView,
                    context.getString(R.string.nfc_cancel), context.getString(R.string.nfc_ok), null, listener);
        } else {
            LogC.error(LOG_TAG, "goToRemoveCardGuideView...context not instance of Activity");
        }
    }

    /**
     * A silent card goes straight to the remove-confirm page, and any other card goes to the
     * issuer's removal guide. The click is recorded after navigation.
     */
    @HAInstrumented
    public static void onRemoveCardDialogClick(boolean isSilent, Context context, String issuerId, String balance,
            AppInfo appInfo, String url, DialogInterface dialog, int which) {
        if (isSilent) {
            startRemoveCardConfirm(context, issuerId, balance);
        } else {
            startRemoveCardGuide(context, appInfo, url, issuerId);
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Opens the remove-confirm page with the issuer id and the balance string only. startRefund
     * opens the same page and also passes the card number.
     */
    public static void startRemoveCardConfirm(Context context, String issuerId, String balance) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, RemoveBusCardConfirmActivity.class);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("balance", balance);
        SafeStartTransActivityUtil.startActivity(context, intent);
    }

    /**
     * Issuers without prepaid balance follow their own rule. All other issuers use the common
     * switch, which is off unless configured.
     */
    public static boolean isAutoAgreeProtocol(String issuerId) {
        if (IssuerInfoUtils.isNoPrePayCard(issuerId)) {
            return NoPrePayCardUtil.isAutoAgreeProtocol(issuerId);
        }
        return getCommonSwitch("hasAutoAgreeProtocol", false);
    }

    /**
     * Returns false only when the issuer's config lists this order type. Example: a config of
     * ["2","5"] with orderType "5" gives false, so the refund status is not parsed. Blank config,
     * an empty id or type, or malformed JSON gives true.
     */
    public static boolean isRefundResultNotIgnored(String issuerId, String orderType) {
        try {
            String pathJson = getIssuerExtraValueFromAppContext(issuerId, IGNORES_ORDER_TYPE_REFUND_RESULT_KEY);

            if (StringUtil.isEmpty(pathJson, true)) {
                return true;
            }

            if (StringUtil.isNullOrEmpty(issuerId) || StringUtil.isNullOrEmpty(orderType)) {
                return  true;
            }

            JSONArray array = new JSONArray(pathJson);
            int length = array.length();

            for (int i = 0; i < length; i++) {
                if (orderType.equals(array.getString(i))) {
                    return false;
                }
            }

        } catch (JSONException e) {
            LogTransUtil.warn(LOG_TAG, "checkRefundResultsIgnoresIssuerId JSONException");
        }
        return true;
    }

    /**
     * Reads only the first array element and returns {title, subTitle}. The result is null when
     * the config is blank, when both fields are empty, or when the JSON is malformed.
     */
    @Nullable
    public static String[] getThirdAppRepairRefundPath(String issuerId) {
        try {
            String pathJson = getIssuerExtraValueFromAppContext(issuerId,
                    THIRD_APP_REPAIR_REFUND_PATH_KEY);
            if (StringUtil.isEmpty(pathJson, true)
                    || StringUtil.isNullOrEmpty(issuerId)) {
                return null;
            }

            // A first element that is not an object throws JSONException, which ends in the null
            // return.
            JSONArray array = new JSONArray(pathJson);
            if (array.length() > 0) {
                JSONObject item = array.getJSONObject(0);
                String title = item.optString("title", "");
                String subTitle = item.optString("subTitle", "");
                String[] pathArray = new String[]{title, subTitle};
                if (StringUtil.isNullOrEmpty(title) && StringUtil.isNullOrEmpty(subTitle)) {
                    return null;
                }
                return pathArray;
            }
        } catch (JSONException e) {
            LogTransUtil.warn(LOG_TAG, "getKeyThirdAppRepairRefundPath JSONException");
        }
        return null;
    }

    /**
     * The app extras are added only when the package name, market id and app name are all present;
     * the delete URL itself is not checked. Without them the guide page receives only the title,
     * URL and issuer id.
     */
    public static void startRemoveCardGuide(final Context context,
            AppInfo appInfo, final String deleteBusCardLog, final String issuerId) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, GuideWebViewActivity.class);
        intent.putExtra("title",
                context.getString(R.string.transportation_withdraw_card));
        intent.putExtra("intent_bundle_url", deleteBusCardLog);
        intent.putExtra("traffic_card_issuerId", issuerId);
        if (appInfo == null || TextUtils.isEmpty(appInfo.getPackageName())
                || TextUtils.isEmpty(appInfo.getMarketId()) || TextUtils.isEmpty(appInfo.getAppName())) {
            LogC.error(LOG_TAG, "AppInfo is not complete");
        } else {
            intent.putExtra("jump_delete_url", appInfo.getDeleteUrl());
            intent.putExtra("intent_bundle_issuer_app_name", appInfo.getAppName());
            intent.putExtra("intent_bundle_issuer_app_pkg", appInfo.getPackageName());
            intent.putExtra("intent_bundle_issuer_app_marketid", appInfo.getMarketId());
        }
        ActivityUtil.setPackage(intent, context.getPackageName());
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartTransActivityUtil.startActivity(context, intent);
    }

    /**
     * Same as getIssuerSwitchWithDefault, but reads the shared "common" config.
     */
    public static boolean getCommonSwitch(String commonSwitchKey, boolean currentValue) {
        LogC.debug(LOG_TAG, "isConfigOpenFromCommonExtra");
        String switchValue = getCommonConfig(commonSwitchKey);
        return getBaseSwitchConfig(commonSwitchKey, switchValue, currentValue);
    }

    /**
     * A switch value is a JSON object that BaseSwitch evaluates against the current device. A
     * blank value or malformed JSON returns currentValue, so the caller's default applies.
     */
    public static boolean getBaseSwitchConfig(String commonSwitchKey, String switchValue, boolean currentValue) {
        LogC.debug(LOG_TAG, "getBaseSwitchConfig");

        if (StringUtil.isEmpty(switchValue, true)) {
            LogC.info(LOG_TAG, commonSwitchKey + " config is null, default return " + currentValue);
            return currentValue;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(switchValue);
                BaseSwitch baseSwitch = new BaseSwitch(jsonObject);
                boolean isOpen = baseSwitch.getSwitchValue(BaseCommonContext.getContext());
                LogC.info(LOG_TAG, "isAllowedDeviceLossDelete config of switch: " + isOpen);
                return isOpen;
            } catch (JSONException e) {
                LogC.error(LOG_TAG, "getBaseSwitchConfig JSONException.");
                return currentValue;
            }
        }
    }

    /**
     * Unfinished orders show unless the common config turns this off.
     */
    public static boolean isShowUnfinishedOrder() {
        boolean isShow = getCommonSwitch(SHOW_UNFINISHED_ORDER_KEY, true);
        return isShow;
    }

    /**
     * Turns off password saving, file access and content access, and geolocation, and turns on
     * JavaScript. It also removes three named JavaScript interfaces, and cache mode -1 keeps the
     * WebView's default caching.
     */
    public static void initWebViewSettings(WebView webView) {
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setCacheMode(-1);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setGeolocationEnabled(false);
    }

    /**
     * A null context or container does nothing. The listener is attached before the WebView check,
     * so it is set even when the container has no WebView.
     */
    public static void initH5ContainerView(Context context, H5ContainerView containerView,
            ISafeWebViewListener listener) {
        if (context == null || containerView == null) {
            return;
        }
        if (listener != null) {
            containerView.setSafeWebViewListener(listener);
        }
        WebView webView = containerView.getWebView();
        if (webView == null) {
            return;
        }
        initWebViewSettings(webView);
        // These settings go on top of initWebViewSettings: DOM storage on and the database off.
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        // The two wallet JavaScript bridges need an Activity, so other contexts get a WebView with
        // no bridges added.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WalletBasicAbilityJSInterface abilityInterface = new WalletBasicAbilityJSInterface(activity, webView);
            WalletBasicInfoJSInterface infoInterface = new WalletBasicInfoJSInterface(activity, webView);
            webView.addJavascriptInterface(abilityInterface, abilityInterface.getJSInterfaceName());
            webView.addJavascriptInterface(infoInterface, infoInterface.getJSInterfaceName());
        }
    }

    /**
     * Appends one report item. index is stored as an Integer, while balance and amount are stored
     * as strings. The card number is "" when the TA no longer knows the aid.
     */
    public static void fillReportBalanceItem(Context context, int index,
        List<Map<String, Object>> cardBalances, int balance, int amount, String pid,
        String issuerId) {
        TACardInfo taCardInfo = WalletTaManager.getInstance(context.getApplicationContext()).getCardByAid(pid);
        Map<String, Object> map = new HashMap<>();
        map.put("index", index);
        map.put("issuerId", issuerId);
        map.put("aid", pid);
        map.put("cardNo", taCardInfo == null ? "" : taCardInfo.getCardNumber());
        map.put("cardBalance", String.valueOf(balance));
        map.put("amount", String.valueOf(amount));
        cardBalances.add(map);
    }

    /**
     * Raw-typed wrapper that forwards to fillReportBalanceItem.
     */
    public static void addReportBalanceItem(Context context, int index,
        List cardBalances, int balance, int amount, String pid, String issuerId) {
        fillReportBalanceItem(context, index, cardBalances, balance, amount, pid, issuerId);
    }

    /**
     * Stores the reserved string, which is usually built by createReservedJson, against the card.
     * Nothing is written when the aid has no TA card.
     */
    public static void insertReservedRecord(final Context context, final String pid,
        final String issuerId, final String reserved, final String updateLog) {
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(pid);
        if (taCardInfo == null) {
            LogC.error(LOG_TAG, "insertRecord : mTaCardInfo is null");
        } else {
            LogC.info(LOG_TAG, "insertRecord: issuerId " + issuerId + " reserved " + reserved);
            Map<String, String> recordMap = new HashMap<>();
            recordMap.put("aid", pid);
            recordMap.put("issuerId", issuerId);
            // Only a hash of the card number is stored with the record.
            recordMap.put("cardNoHash", CommonUtil.getHash(taCardInfo.getCardNumber()));
            recordMap.put("reserved", reserved);
            WalletCardInfoDBManager.getInstance(context).saveCardInfoMapWithKey(recordMap, updateLog);
            LogC.debug(LOG_TAG, "SharedPreferences refreshCardListBalance");
            // Sets the card package's refresh-balance flag after each write.
            TransportPreferences.getInstance(context).putBoolean("cardpackage_need_refrash_balance",
                    true);
        }
    }

    /**
     * Same record as insertReservedRecord, but the balance is stored encrypted as its decimal
     * string. Example: 1250 is encrypted from "1250".
     */
    public static void insertBalanceRecord(final Context context, final String pid,
        final String issuerId, final int balance, final String updateLog) {
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(pid);
        if (taCardInfo == null) {
            LogC.error(LOG_TAG, "insertRecord : mTaCardInfo is null");
        } else {
            Map<String, String> recordMap = new HashMap<>();
            recordMap.put("aid", pid);
            recordMap.put("issuerId", issuerId);
            recordMap.put("cardNoHash", CommonUtil.getHash(taCardInfo.getCardNumber()));
            recordMap.put("balance", CommonUtil.encrypt(balance + ""));
            WalletCardInfoDBManager.getInstance(context).saveCardInfoMapWithKey(
                recordMap, updateLog);
            LogC.debug(LOG_TAG, "SharedPreferences refreshCardListBalance");
            TransportPreferences.getInstance(context).putBoolean("cardpackage_need_refrash_balance", true);
        }
    }

    /**
     * Builds the reserved JSON that insertReservedRecord stores. A null argument leaves its key
     * out, since JSONObject.put with null removes the key.
     */
    public static String createReservedJson (String inOutStationStatus, String cardType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("inOutStationStatus", inOutStationStatus);
            jsonObject.put("cardType", cardType);
        } catch (JSONException e) {
            LogC.warn(LOG_TAG, "createReservedJsonString JSONException", false);
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Reads back the "inOutStationStatus" key written by createReservedJson. Input that is not a
     * JSON object returns "".
     */
    public static String getInOutStatusFromReserved(String inOutStatusJson) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(inOutStatusJson);
        } catch (JSONException e) {
            LogC.warn(LOG_TAG, "getInOutStatusFromReserved JSONException", false);
            return "";
        }
        return JsonUtil.getString(jsonObject, "inOutStationStatus");
    }

    /**
     * Counterpart of getInOutStatusFromReserved, reading the "cardType" key. Invalid JSON returns
     * "".
     */
    public static String getCardTypeFromReserved(String reserved) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(reserved);
        } catch (JSONException e) {
            LogC.warn(LOG_TAG, "getCardTypeFromReserved JSONException", false);
            return "";
        }

        return JsonUtil.getString(jsonObject, "cardType");
    }

    /**
     * 进出站状态
     *
     * @param got 逗号分隔的进出站状态
     * @return 含进站状态时返回进站状态，无 "null" 项时返回出站状态，否则返回 0
     */
    public static int getStationStatusCode(String got) {
        int ret = 0;
        if (!StringUtil.isEmpty(got, true)) {
            List<String> list = Arrays.asList(got.split(","));
            // The checks run in order: any in-station entry wins, then any "null" entry gives 0,
            // and only a list with neither gives the out-station status. Example: an in-station
            // entry followed by "null" still returns the in-station status.
            if (list.contains(String.valueOf(CardStationStatusReader.IN_STATION_STATUS))) {
                ret = CardStationStatusReader.IN_STATION_STATUS;
            } else if (list.contains("null")) {
                ret = 0;
            } else {
                ret = CardStationStatusReader.OUT_STATION_STATUS;
            }
        }

        return ret;
    }

    /**
     * 进站状态在列表中的最后位置
     *
     * @param got 逗号分隔的进出站状态
     * @return 位置，不存在时返回 -1
     */
    public static int getStationStatusIndex(String got) {
        int ret = -1;
        if (!StringUtil.isEmpty(got, true)) {
            List<String> list = Arrays.asList(got.split(","));
            // The loop runs to the end, so the last match is kept. Example: in-station entries at
            // positions 0 and 2 return 2.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(String.valueOf(CardStationStatusReader.IN_STATION_STATUS))) {
                    ret = i;
                    continue;
                }
            }
        }
        return ret;
    }

    /**
     * 指定位置的进出站状态
     *
     * @param got 逗号分隔的进出站状态
     * @param index 位置
     * @return 状态，无法解析时返回 null
     */
    public static Integer getStationStatusByIndex(String got, int index) {
        Integer status = null;
        if (!StringUtil.isEmpty(got, true)) {
            String[] list = got.split(",");
            // An index past the end returns null. A "null" entry or a non-numeric entry also
            // returns null, so null covers both a missing and an unreadable status.
            if (list.length > index) {
                String inOutStatus = list[index];
                if (!"null".equals(inOutStatus)) {
                    try {
                        status = Integer.valueOf(inOutStatus);
                    } catch (NumberFormatException e1) {
                        LogC.error(LOG_TAG, "getInOutStationStatusByIndex NumberFormatException");
                    }
                }
            }
        }

        return status;
    }

    /**
     * 离线卡片的第一个状态是否为进站
     *
     * @param offlineTrafficCardInfo 离线卡片信息
     * @return true:进站
     */
    public static boolean isInStationOffline(OfflineTrafficCardInfo offlineTrafficCardInfo) {
        // Only position 0 is looked at, so later entries never affect the result.
        if (offlineTrafficCardInfo == null) {
            return false;
        }
        Integer inStation = BusCardCommonUtil.getStationStatusByIndex(offlineTrafficCardInfo.getStationStatus(), 0);
        if (inStation == null) {
            return false;
        } else {
            return inStation.intValue() == CardStationStatusReader.IN_STATION_STATUS.intValue();
        }
    }

    /**
     * 公交卡充值开始是否关闭nfc功能
     *
     * @param issuerId
     * @return true：充值前需要关闭卡模拟
     *         false：不需要执行关闭操作
     */
    public static boolean needCloseCardEmuBeforeRecharge(String issuerId) {
        // A blank config or malformed JSON means the card emulation must be closed before
        // recharging.
        String config = BusCardCommonUtil.getIssuerExtraValueFromAppContext(issuerId,
                CLOSE_CARD_EMU_BEFORE_RECHARGE_KEY);
        if (StringUtil.isEmpty(config, true)) {
            // 后台云端未下发此字段默认为true
            return true;
        } else {
            try {
                JSONObject item = new JSONObject(config);
                BaseSwitch baseSwitch = new BaseSwitch(item);
                // For a blacklisted device the switch is inverted: a switch value of true then
                // returns false.
                if (baseSwitch.isDeviceInBlacklist()) {
                    return !baseSwitch.getSwitchValue(BaseCommonContext.getContext());
                }
                return baseSwitch.getSwitchValue(BaseCommonContext.getContext());
            } catch (JSONException e) {
                LogC.info(LOG_TAG, "checkNeedCloseCardEmu JSONException");
            }
        }
        return true;
    }

    /**
     * 设备损坏后是否支持在线退卡
     *
     * @return true:支持
     */
    public static boolean isRefundOnBrokenDeviceOnline() {
        return getCommonSwitch("refundCardInBrokenDeviceOnline", true);
    }

    /**
     * 设备丢失后是否支持在线退卡
     *
     * @return true:支持
     */
    public static boolean isRefundOnLostDeviceOnline() {
        return getCommonSwitch("refundCardInLostedDeviceOnline", true);
    }

    /**
     * The "cardConflictGroupExt" extra overrides the stored group only when its switch is on for
     * this device. In that case the group is also written onto issuerInfoItem, so the caller's
     * object changes.
     */
    public static String getCardConflictGroup(Context context, IssuerInfoItem issuerInfoItem){
        if (context == null || issuerInfoItem == null){
            LogC.info(LOG_TAG, "queryCardConflictGroup context or issuerId is null");
            return "";
        }
        String conflictGroup = getIssuerExtraValue(
                context, issuerInfoItem.getIssuerId(), "cardConflictGroupExt");
        if (StringUtil.isEmpty(conflictGroup, true)){
            return issuerInfoItem.getConflictGroup();
        }
        try {
            JSONObject conflictItem = new JSONObject(conflictGroup);
            CardConflictGroupSwitch cardConflictGroupSwitch =
                    new CardConflictGroupSwitch(context, conflictItem);
            // A switch that is off, or malformed JSON, falls back to the group already on the
            // record.
            if (cardConflictGroupSwitch.getSwitchValue(context)){
                issuerInfoItem.setConflictGroup(cardConflictGroupSwitch.getConflict());
                return cardConflictGroupSwitch.getConflict();
            }
        } catch (JSONException e) {
            LogC.info(LOG_TAG, "queryCardConflictGroup json exception.");
        }
        return issuerInfoItem.getConflictGroup();
    }

    /**
     * Parses a conflict-group extra given by the caller instead of one read from the database.
     * When the switch is on, the group is written onto the cached or database issuer item, but
     * only when it is not blank.
     */
    public static String saveExtraConflictGroup(Context context, String issuerId, String issuerExtra){
        if (context == null || StringUtil.isEmpty(issuerExtra, true)){
            LogC.info(LOG_TAG, "getExtraConflictGroup context or issuerId is null");
            return "";
        }
        try {
            JSONObject conflictItem = new JSONObject(issuerExtra);
            CardConflictGroupSwitch cardConflictGroupSwitch =
                    new CardConflictGroupSwitch(context, conflictItem);
            // The group is returned when the switch is on, even if blank. An off switch or invalid
            // input returns "".
            if (cardConflictGroupSwitch.getSwitchValue(context)){
                String conflictGroup = cardConflictGroupSwitch.getConflict();
                IssuerInfoItem issuerInfo = getIssuerInfoItem(context, issuerId);
                if (issuerInfo != null && !StringUtil.isEmpty(conflictGroup, true)){
                    issuerInfo.setConflictGroup(conflictGroup);
                }
                return conflictGroup;
            }
        } catch (JSONException e) {
            LogC.info(LOG_TAG, "getExtraConflictGroup json exception.");
        }
        return "";
    }

    /**
     * 获取备份迁移到的 issuerId，未配置时返回原 issuerId
     *
     * @param issuerId issuerId
     * @return issuerId
     */
    public static String getBackUpToNewIssuerId(String issuerId) {
        // "backupToNewCardCfg" is tried first. Only if it is blank, off or malformed is
        // "backupCfg" read.
        String cfg = BusCardCommonUtil.getIssuerExtraValueFromAppContext(issuerId, "backupToNewCardCfg");
        if (!StringUtil.isEmpty(cfg, true)) {
            try {
                JSONObject item = new JSONObject(cfg);
                BackupToNewCardCfgSwitch backupToNewCardCfgSwitch = new BackupToNewCardCfgSwitch(item);
                if (backupToNewCardCfgSwitch.getSwitchValue(BaseCommonContext.getContext())) {
                    return backupToNewCardCfgSwitch.getNewIssuerId();
                }
            } catch (JSONException e) {
                LogC.info(LOG_TAG, "getBackUpToNewIssuerId backupNewAttribution JSONException");
            }
        }

        cfg = BusCardCommonUtil.getIssuerExtraValueFromAppContext(issuerId, "backupCfg");
        if (!StringUtil.isEmpty(cfg, true)) {
            try {
                JSONObject item = new JSONObject(cfg);
                BackupCfgSwitch backupCfgSwitch = new BackupCfgSwitch(item);
                if (backupCfgSwitch.getSwitchValue(BaseCommonContext.getContext())) {
                    return backupCfgSwitch.getNewIssuerId();
                }
            } catch (JSONException e) {
                LogC.info(LOG_TAG, "getBackUpToNewIssuerId backupAttribution JSONException");
            }
        }
        // Neither config is switched on, so the issuer keeps its own id.
        return issuerId;
    }

    /**
     * True only when version is numeric and greater than the installed wallet version code.
     * Example: "900200000" against 900113270 gives true, while "abc" or "" gives false.
     */
    public static boolean isNeedCheckVersion(String version, Context context) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        try {
            int versionCode = Integer.parseInt(version);
            return versionCode > WalletPackageUtil.getInstance().getVersionCode(context);
        } catch (NumberFormatException e) {
            LogC.info(LOG_TAG, "isNeedCheckVersion NumberFormatException");
        }
        return false;
    }

    /**
     * Only a zero balance can be silent, and then the issuer's zero-open-card support decides.
     * Example: any balance other than 0 returns false without a database read.
     */
    public static boolean isSilentCard(Context context, String issuerId, int cardBalance) {
        if (cardBalance != 0) {
            return false;
        }

        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
        return CheckVersionAndModelUtil.isSupportZeroOpenCard(context, issuerInfoItem);
    }

    /**
     * Clears the stored failed operations of one issuer. An empty id or a missing ContentResolver
     * leaves the records in place.
     */
    public static void deleteOperationFailRecords(Context context, String issuerId) {
        if (!TextUtils.isEmpty(issuerId)) {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) {
                LogC.error(LOG_TAG, "contentResolver is null.");
                return;
            }
            LogC.info(LOG_TAG, "BindBusCardAddActivity delete t_trans_operation_fail table data");
            TrafficCardOperaFailOperator operator = new TrafficCardOperaFailOperator(contentResolver);
            operator.deleteByIssuerId(issuerId);
        }
    }

    /**
     * issuerId 为上海交通卡且钱包版本号不低于 900113270
     */
    public static boolean isShSupportedVersion (Context context, String issuerId) {
        int versionCode = PackageUtil.getVersionCode(context);
        return "t_sh_01".equals(issuerId) && versionCode >= 900113270;
    }

    /**
     * activity must not be null, since its string resources are read. The fromActivity and
     * issuerId query parameters are added only to a caller-given URL. Example: "help?a=1" becomes
     * "help?a=1&fromActivity=K&issuerId=V", and "help" becomes "help?fromActivity=K&issuerId=V".
     */
    public static void goToStatusInfoHelpView2(View view, final Activity activity,
                                               String type, String extraKey, String extraValue) {
        if (view != null && WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogTransUtil.info(LOG_TAG, "goToStatusInfoHelpView double click");
            return;
        }
        String url;
        if (!StringUtil.isEmpty(type, false)) {
            if (type.contains("?")) {
                url = type + "&fromActivity=" +extraKey +
                        "&issuerId=" +extraValue;
            } else {
                url = type + "?fromActivity=" +extraKey +
                        "&issuerId=" + extraValue;
            }
        } else {
            // A blank type falls back to the QA URL, with no parameters added.
            url = UrlUtil.getQaUrl();
        }
        // The click is reported only when a page actually opens.
        if (!TextUtils.isEmpty(url)) {
            openWebView(activity, activity.getString(R.string.bus_card_QA),
                    TransportCommonUtil.formatUrl(url));
            reportInOutStatusClick(extraValue);
        }
    }

    /**
     * 支持云端迁移时根据本地交通卡记录构造卡状态
     *
     * @param context context
     * @param cardItem cardItem
     */
    public static CardStatusItem getCardStatusFromCloud(final Context context, final TrafficCardItem cardItem) {
        // cardItem must not be null. The result is null unless the issuer is known and supports
        // cloud transfer for the installed version. Otherwise the status is rebuilt from the local
        // card record plus issuer data and the current rate.
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(cardItem.getIssuerId());
        if (issuerInfoItem != null) {
            final boolean mIsSupportCloudTransfer = CheckVersionAndModelUtil.isSupportCloudTransfer(context, issuerInfoItem
                    , PackageUtil.getVersionCode(context));
            LogC.info(LOG_TAG, "try to getCardInfoFromCloud mIsSupportCloudTransfer is " + mIsSupportCloudTransfer);
            if (mIsSupportCloudTransfer) {
                CardStatusItem cardStatusItem = new CardStatusItem();
                cardStatusItem.setAid(issuerInfoItem.getAid());
                cardStatusItem.setIssuerId(cardItem.getIssuerId());
                cardStatusItem.setSecondCardNo(issuerInfoItem.getSecondCardNo());
                cardStatusItem.setName(issuerInfoItem.getName());
                cardStatusItem.setCardNumber(cardItem.getCardNumber());
                String factAmount = TransportMoneyUtil.getInstance().formatAmount(cardItem.getAmount());
                cardStatusItem.setFactAmount(factAmount);
                String rate = TransportCommonUtil.getRateInfo(context, cardItem.getIssuerId()).getRate();
                cardStatusItem.setRate(rate);
                cardStatusItem.setStatus(cardItem.getStatus());
                cardStatusItem.setBalance(cardItem.getBalance());
                cardStatusItem.setOrderNo(cardItem.getOrderNo());
                cardStatusItem.setOrderTime(cardItem.getOrderTime());
                return cardStatusItem;
            }
        }
        return null;
    }

    /**
     * Binder.getCallingUid gives the caller's uid only while a binder call is being handled.
     * Outside one it is this process's own uid.
     */
    public static String getCallingPkgName(Context context, Binder binder, String tag) {
        if (context != null && binder != null) {
            // A uid shared by several packages returns all of them, and only the first is used.
            String[] packages = context.getPackageManager().getPackagesForUid(Binder.getCallingUid());
            if (packages != null && packages.length != 0) {
                LogC.debug(LOG_TAG, tag + " getCallingPkgName is " + packages[0]);
                return packages[0];
            }
            LogC.error(LOG_TAG, tag + " getCallingPkgName is empty");
        }
        return "";
    }

    /**
     * Returns the localized service name only when countryCode is non-empty and appears in the
     * stored "supportCountryCd" string. This is a substring test, so "CN" would also match "XCN".
     * Otherwise it returns null.
     */
    public static String getServiceAgreement(Context context, String countryCode) {
        String supportCountryCodes = WalletCardInfoDBManager.getInstance(context).getCardInfoValue("supportCountryCd");
        if (!TextUtils.isEmpty(countryCode) && supportCountryCodes.contains(countryCode)) {
            String serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
            Object[] formatArgs = new Object[]{FetchAgreementHelper.getLocalizedText(serviceCountryCode)};
            return context.getString(R.string.wallet_service_name, formatArgs);
        }
        return null;
    }

    /**
     * These overloads, getIssuerAttribute, queryConfig and getIssuerConfigValue all forward to the
     * same extra lookups unchanged.
     */
    public static String getIssuerConfig(Context context, String issuerId, String key) {
        return getIssuerExtraValue(context, issuerId, key);
    }

    public static String getIssuerConfig(String issuerId, String key) {
        return getIssuerExtraValueFromAppContext(issuerId, key);
    }

    public static Map<String, String> getIssuerConfig(Context context, String issuerId, String key, int cardClass) {
        return getCfgValuesFromIssuerExtra(context, issuerId, key, cardClass);
    }

    public static Map<String, String> getIssuerConfigMap(Context context, String issuerId, String key, int cardClass) {
        return getCfgValuesFromIssuerExtra(context, issuerId, key, cardClass);
    }

    public static String getIssuerAttribute(Context context, String issuerId, String key) {
        return getIssuerExtraValue(context, issuerId, key);
    }

    public static String queryConfig(Context context, String issuerId, String key) {
        return getIssuerExtraValue(context, issuerId, key);
    }

    /**
     * getIssuerSwitch never returns null, so this is simply its value.
     */
    public static boolean hasIssuerFlag(String issuerId, String key) {
        return Boolean.TRUE.equals(getIssuerSwitch(issuerId, key));
    }

    /**
     * Reads the shared field set by the latest initServiceContact or initIssuerInfo call.
     */
    public static String getServicePhone() {
        return getServiceNumber();
    }

    public static void initIssuerInfo(Context context, String issuerId) {
        initServiceContact(context, issuerId);
    }

    /**
     * These order getters return null for a null order and otherwise read the field directly.
     */
    public static String getOrderId(TrafficOrder order) {
        return order == null ? null : order.getOrderId();
    }

    public static String getOrderNo(TrafficOrder order) {
        return order == null ? null : order.getOrderNo();
    }

    public static String getOrderNumber(TrafficOrder order) {
        return getOrderNo(order);
    }

    public static String getCardNoFromOrder(TrafficOrder order) {
        return order == null ? null : order.getCardNo();
    }

    public static String getOrderSpId(TrafficOrder order) {
        return order == null ? null : order.getSpId();
    }

    /**
     * Forwards to getRequestIdFromOrder, which prefers the order result's request id.
     */
    public static String getRequestId(TrafficOrder order) {
        return getRequestIdFromOrder(order);
    }

    /**
     * Both names forward to getCallingPkgName unchanged.
     */
    public static String getCallingPackageName(Context context, Binder binder, String tag) {
        return getCallingPkgName(context, binder, tag);
    }

    public static String getCallerPkgName(Context context, Binder binder, String tag) {
        return getCallingPkgName(context, binder, tag);
    }

    /**
     * Forwards to isInStationOffline, which checks only the first station status.
     */
    public static boolean isInStation(OfflineTrafficCardInfo info) {
        return isInStationOffline(info);
    }

    /**
     * Returns the in/out station status from the reserved JSON, not the card type.
     */
    public static String getReservedValue(String reserved) {
        return getInOutStatusFromReserved(reserved);
    }

    public static void initH5Container(Context context, H5ContainerView containerView, ISafeWebViewListener listener) {
        initH5ContainerView(context, containerView, listener);
    }

    /**
     * Looks the card up by issuer id, so the status is not compared.
     */
    public static TrafficCardListItem getLocalCard(String issuerId) {
        return findTrafficCardListItemByIssuer(issuerId);
    }

    public static void showRemoveCardGuide(Context context, AppInfo appInfo, String url, String issuerId, String balance) {
        goToRemoveCardGuideView(context, appInfo, url, issuerId, balance);
    }

    /**
     * Returns the two-element limits array from getCardRefundLimits, with the same defaults.
     */
    public static String[] queryCardLimit(Context context, String issuerId) {
        return getCardRefundLimits(context, issuerId);
    }

    public static void showInstallAppDialog(Context context, int notificationTextId, String aid) {
        showInstallDialog(context, notificationTextId, aid);
    }

    public static String formatMonthTitle(Context context, String yearMonth) {
        return formatYearMonth(context, yearMonth);
    }

    public static int getRiskControlLimit(Context context, String issuerId) {
        return getLimitUnNetworkSwipeCount(context, issuerId);
    }

    /**
     * Returns the backup target issuer id, or the given id when no backup config is switched on.
     */
    public static String convertIssuerId(String issuerId) {
        return getBackUpToNewIssuerId(issuerId);
    }

    public static boolean isLntYctLogicNum(String logicNum) {
        return isSupportTransferOfLnt(logicNum);
    }

    /**
     * The card number is checked with the same eight-character logic-number prefix test.
     */
    public static boolean isMovableCardNumber(String cardNumber) {
        return isSupportTransferOfLnt(cardNumber);
    }

    /** Opens the transfer guide page named in the transfer-and-delete dictionary. */
    public static void showTransferGuide(Context context) {
        queryTransferAndDeleteH5Url(context);
    }

    /**
     * Same as showTransferGuide: asynchronous, and a page opens only when the dictionary has the
     * guide URL.
     */
    public static void openTransferGuide(Context context) {
        queryTransferAndDeleteH5Url(context);
    }

    /**
     * This and the five methods after it all show the same move-out tip dialog, whatever their
     * names.
     */
    public static void handleTransferNotSupport(Activity activity, String issuerId) {
        showMoveOutTips(activity, issuerId);
    }

    public static void handleBusCardError(Activity activity, String issuerId) {
        showMoveOutTips(activity, issuerId);
    }

    public static void jumpToIssuerPage(Activity activity, String issuerId) {
        showMoveOutTips(activity, issuerId);
    }

    public static void showIssuerPage(Activity activity, String issuerId) {
        showMoveOutTips(activity, issuerId);
    }

    public static void showIssuerTip(Activity activity, String issuerId) {
        showMoveOutTips(activity, issuerId);
    }

    public static void showReissueDialog(Activity activity, String issuerId) {
        showMoveOutTips(activity, issuerId);
    }

    /**
     * Forwards every argument to goToStatusInfoHelpView2.
     */
    public static void handleCardClick(View view, Activity activity, String type, String extraKey, String extraValue) {
        goToStatusInfoHelpView2(view, activity, type, extraKey, extraValue);
    }

    public static String getIssuerConfigValue(Context context, String issuerId, String key) {
        return getIssuerExtraValue(context, issuerId, key);
    }

    /** The issuer's "editCard" switch, null when blank or not valid JSON. */
    public static BaseSwitch getEditCardSwitch(Context context, String issuerId) {
        // Unlike getBaseSwitchConfig, this returns the switch object, so the caller can read more
        // than the on or off value.
        String value = getIssuerExtraValueFromAppContext(issuerId, "editCard");
        if (StringUtil.isEmpty(value, true)) {
            return null;
        }
        try {
            return new BaseSwitch(context, new JSONObject(value));
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "getEditCardSwitch parse json error");
            return null;
        }
    }

    /**
     * Only the last four characters of the card number are reported. A blank number, or one
     * shorter than four characters, is sent as "".
     */
    public static void reportCardOperation(Context context, int operationCode, int cardGroup, String issuerId,
            String cardId, String cardNumber) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("operation_code", String.valueOf(operationCode));
        params.put("card_group", String.valueOf(cardGroup));
        params.put("issue_id", issuerId);
        params.put("card_id", cardId);
        params.put("card_num", StringUtil.isEmpty(cardNumber, true) || cardNumber.length() < 4
                ? "" : cardNumber.substring(cardNumber.length() - 4));
        WalletReportUtil.report("Transportation_Card_Operation", params);
    }

    /**
     * Keeps the issuer whose cloud card is being restored under the "cloudTaNoCard" key; the card
     * download clears it, and a later start restores a card still missing from the TA.
     */
    public static void saveIssueId(Context context, String issuerId) {
        // The preference key is passed through ParseDataUtil.getKey, and readers must use the same
        // derived key.
        NFCPreferences.getInstance(context).putString(ParseDataUtil.getKey("cloudTaNoCard"), issuerId);
    }

    /** Whether the issuer's config turns on its own dialog for an overdrawn balance (check 1783). */
    public static boolean isBalanceOverdraftIssuer(Context context, String issuerId) {
        // getIssuerSwitch defaults to false, so an issuer without the config is treated as having
        // no overdraft dialog.
        return getIssuerSwitch(issuerId, "balanceOverdraft");
    }

    /** Recharge is on unless the common config switches it off. */
    public static boolean isRechargeSupported() {
        // The switch is read from the shared "common" config, not per issuer.
        return getCommonSwitch("rechargeSupported", true);
    }

    /**
     * Both error helpers map codes exactly like getErrorMessage.
     */
    public static String getServerErrorString(Context context, int errorCode, String defaultMessage) {
        return getErrorMessage(context, errorCode, defaultMessage);
    }

    public static String getUserLimitErrorString(Context context, int errorCode, String defaultMessage) {
        return getErrorMessage(context, errorCode, defaultMessage);
    }

    /**
     * The card has left this device for the cloud, so its issuer is dropped from the set of cards
     * whose balance is still to be reported. The write commits to disk, so it runs on the pool.
     */
    public static void onTransferOutSuccess(final Context context, final String issuerId) {
        // An empty issuer id does nothing, so no empty id is ever passed to the preference update.
        if (TextUtils.isEmpty(issuerId)) {
            return;
        }
        ThreadPoolFactory.submit(10010, LOG_TAG, "onTransferOutSuccess", new WalletRunnable() {
            @Override
            public void run() {
                updateReportBalanceCards(context.getApplicationContext(),
                        new HashSet<>(Arrays.asList(issuerId)), false);
            }
        });
    }

    /**
     * After a restore order was applied, whatever its result, the card package reloads its cards
     * and the transport card list is refreshed, so both show the issuer's current card state.
     */
    public static void updateCardState(Context context, String issuerId) {
        LogC.info(LOG_TAG, "updateCardState issuerId: " + issuerId);
        // The card-package flag is set before the list refresh is requested, so the package sees
        // it when it reloads.
        CardPackageDataUtil.setNeedRefresh(true);
        LogicApiFactory.createCardInfoManagerApi(context.getApplicationContext())
                .refreshCardList("transportationCard");
    }

    /**
     * The issuer infos are read again from the database into the cache, on the pool since it is a
     * database read, then the card state is refreshed as in updateCardState.
     */
    public static void updateIssuerStatus(final Context context, final String issuerId) {
        ThreadPoolFactory.submit(10010, LOG_TAG, "updateIssuerStatus", new WalletRunnable() {
            @Override
            public void run() {
                CardAndIssuerInfoCacheApi cacheApi = Router.getCardAndIssuerInfoCache(context);
                if (cacheApi != null) {
                    // Without a cache the reload is skipped, but the card state is still
                    // refreshed.
                    cacheApi.loadIssuerInfo();
                }
                updateCardState(context, issuerId);
            }
        });
    }

    /**
     * Maps the card status read offline to the status the transfer checks use: a negative value
     * means not read (-1), the abnormal status stays CARD_STATUS_ABNORMAL, and any other status is
     * normal (0).
     */
    public static int parseCardStatus(int offlineCardStatus) {
        // Example: -3 gives -1, the abnormal status gives CARD_STATUS_ABNORMAL, and 5 gives 0.
        if (offlineCardStatus < 0) {
            return -1;
        }
        if (offlineCardStatus == CardInfo.ABNORMAL_STATUS.intValue()) {
            return CardStationStatusReader.CARD_STATUS_ABNORMAL.intValue();
        }
        return 0;
    }

    /** Tells the user the balance is overdrawn (check 1783) and what to do about it. */
    public static void showOverdrawnGuide(Context context) {
        // Two-button-free dialog: a title, the overdrawn tips text, and an OK button that only
        // dismisses it.
        HwDialogUtil.showTitledMessageDialog(context,
                context.getString(R.string.nfc_transfer_out_balance_overdrawn),
                context.getString(R.string.transportation_transfer_out_balance_overdrawn_tips_one_new),
                context.getString(R.string.nfc_ok), new HwDialogUtil.DialogDismiss());
    }

    /** One-button dialog for an overdrawn balance (check 1783) on issuers that allow overdraft. */
    public static void showBalanceOverdraftDialog(Context context) {
        // Shows the overdrawn title as the confirm dialog's text.
        HwDialogUtil.showConfirmDialog(context, context.getString(R.string.nfc_transfer_out_balance_overdrawn));
    }

    /**
     * Refund-type-1 removal in delete mode 2: a card removed in the issuer's app is refunded there,
     * so the issuer's removal guide opens when its app info names a delete page. Otherwise the
     * remove-card confirm page opens with the issuer, balance and card number it reads.
     */
    public static void startRefund(Context context, AppInfo appInfo, String cardId, String issuerId,
            String balance) {
        // A non-empty delete URL sends the user to the issuer's removal guide with that URL, and
        // nothing else happens.
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getDeleteUrl())) {
            startRemoveCardGuide(context, appInfo, appInfo.getDeleteUrl(), issuerId);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, RemoveBusCardConfirmActivity.class);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("balance", balance);
        intent.putExtra("cardNo", cardId);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SafeStartTransActivityUtil.startActivity(context, intent);
    }
}
