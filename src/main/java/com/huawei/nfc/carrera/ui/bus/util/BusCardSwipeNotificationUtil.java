/*
 * Turns a transit-card transaction event into an Android notification that shows the amount or
 * balance and, for metro trips, the station names. doSwipeNotify sorts the event by its
 * transaction type code; the metro branches also record the station status and timestamps.
 * showSwipeNotification builds the title, the recharge tip and the tap intent, then passes a field
 * map through a service-card lookup (loadSwipeDoneIm, handleSwipeDoneIm) to fillSwipeDoneIm or
 * showHelpNotification, and from there to doNewNotice. A second path reads the card's station
 * status from the applet in a background task: dispatchSwipeStatusQuery, then
 * queryDictAndCardInfo, then CardInfoCallback, which compares that status with a metro status
 * cache to decide whether to show an entry or exit notice. State shared across calls lives in
 * NFCPreferences keys built from hashed card numbers, and in the static helpDictionary, queryFlags
 * and the two swipe timestamps.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.lifecycle.swipeservice.SwipeNotificationJumpService;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.CardStationStatusReader;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.StationInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.storage.sp.BasePreferences;
import com.huawei.nfc.carrera.ui.bus.adapter.SwipeDoneIMJsonAdapter;
import com.huawei.nfc.carrera.ui.bus.model.SwipeDoneIMServiceCardBean;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.safetydetect.SafetyDetectMgr;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.servicecard.TransportationServiceCardManager;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.BusCardTradeRecordActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SendTransportationImRequest;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.function.record.StationInfoManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公交刷卡通知的处理类
 *
 */
public class BusCardSwipeNotificationUtil {

    public static final String TAG = BusCardSwipeNotificationUtil.class.getSimpleName();

    /**
     * 刷卡通知的标题
     */
    public static final String KEY_NOTIFY_TITLE = "title";

    /**
     * 签发商的id
     */
    public static final String ISSUER_ID = "issuerId";


    /**
     * 查询卡片信息的标志位
     */
    public static int queryFlags = 7;

    /**
     * Station status codes passed as stationStatus to showSwipeNotification,
     * buildNotificationTitle and getSwipeRechargeDeposit. In the metro status cache, 1 means in
     * station, 2 means out of station and 0 means cleared or never set.
     */
    public static final int STATUS_NONE = 0;

    public static final int STATUS_METRO_IN = 1;

    public static final int STATUS_METRO_OUT = 2;

    public static final int STATUS_BUS = 3;

    public static final int STATUS_CONSUME = 4;

    /**
     * Timeout in seconds that SwipeNotifyTask waits on the station-records latch. When it expires,
     * the notice is still sent.
     */
    public static final long WAIT_TIME = 5L;

    /**
     * 通知部分内容
     */
    public static final String KEY_NOTIFY_CONTENT = "content";

    /**
     * 通知部分子title
     */
    public static final String KEY_NOTIFY_SUBTITLE = "subtitle";

    /**
     * 通知的按钮title
     */
    public static final String KEY_NOTIFY_BUTTONS = "buttons";

    /**
     * 通知的链接
     */
    public static final String KEY_NOTIFY_LINKS = "links";

    /**
     * 通知链接的标题
     */
    public static final String KEY_NOTIFY_LINKTITLE = "linkTitle";

    /**
     * serviceCardId
     */
    public static final String KEY_SERVICE_CARD_ID = "ServiceCardId";

    /**
     * url
     */
    private static final String URL = "url";

    /**
     * title
     */
    private static final String TITLE = "title";

    /**
     * issuerid
     */
    private static final String ISSUERID = "issuer_id";

    /**
     * 刷卡完成IM是否已展示
     */
    public static final String IS_SWIPE_DONE_IM_SHOW = "isSwipeDoneIMShow";

    /**
     * JSON key used for both the recharge IM payload and the title field of the abnormal-status
     * dictionary.
     */
    private static final String KEY_TITLE = "title";

    /**
     * JSON key that carries the recharge deposit text in the IM payload built by
     * sendRechargeNoticeIm.
     */
    private static final String KEY_BALANCE_DEPOSIT = "balanceDeposit";

    /**
     * Template id set on every recharge notice IM request.
     */
    private static final String IM_TEMPLATE_ID = "swipe.recharge.notice.im";

    /**
     * Prefix of the swipe success time keys. It is followed by hash(cardNum + prefix), by
     * hash(cardNum), or, in the older form, by the raw issuer id. Legacy values are migrated by
     * getAndRefreshSwipeSuccessTimeByCache.
     */
    public static final String KEY_SWIPE_SUCCESS_INOUT_TIME = "key_swipe_success_inout_time";

    /**
     * Prefix of the metro status cache keys. Next comes the device id's hashCode, then
     * hash(cardNumber + METRO_STATUS); the older form ends with the issuer id instead.
     */
    public static final String METRO_STATUS = "metro_status";

    /**
     * Issuer config key. When its value is "false" or absent, CardInfoCallback runs the
     * abnormal-status check.
     */
    public static final String IS_ABNORMAL_CARD = "isAbnormalCard";

    /**
     * Keys of the help dictionary map, filled by parseHelpJson from the JSON fields of the same
     * names.
     */
    public static final String HELP_KEY_HELPCONTENT = "helpContent";

    public static final String HELP_KEY_JUMPURL = "jumpUrl";

    public static final String HELP_KEY_HELPTITLE = "helpTitle";

    /**
     * Dictionary category and key read in queryDictAndCardInfo to load the help notice JSON.
     */
    private static final String HELP_TITLE = "HuaweiHelp";

    private static final String HELP_KEY = "TRANSFER_CARD_TRADE_HELP_NOTICE";

    /**
     * Key in the StationInfoManager preferences. buildNotificationTitle stores the entry station
     * name there on a metro entry and reads it back on exit to build "A→B".
     */
    public static final String IN_STATION_NAME = "in_station_name";

    /**
     * Separator for the parallel lists of texts, buttons, links and link titles in service-card
     * data.
     */
    private static final String COMMA = ",";

    /**
     * Value of the enter_type extra put on the trade record intent.
     */
    private static final int ENTER_TYPE_INT = 0;

    /**
     * Thread pool type used for every background task this class starts.
     */
    private static final int SWIPE_THREAD_TYPE = 10010;

    /**
     * Ride types sent to IntelligentSwitchCardUtil on metro entry and exit.
     */
    private static final int SWIPE_CARD_WALK_IN = 101;

    private static final int SWIPE_CARD_WALK_OFF = 102;

    /**
     * Location tags handed to IntelligentCardLocationUtil. reportStationStatus chooses walk-in
     * only for the in-station status.
     */
    private static final int LOCATION_TAG_WALK_IN = 2000001;

    private static final int LOCATION_TAG_WALK_OFF = 2000002;

    /**
     * 75000 ms, or 75 seconds: the largest gap between enterNfcTime and exitSwipeActivityTime for
     * which queryAbnormalDictionary still fetches the abnormal-status dictionary.
     */
    public static final long SILENT_CLICK_CHECK_TIME = 75000L;

    /**
     * Key, inside the TRANS_CARD_IM category, of the JSON that configures the abnormal-status
     * notice.
     */
    public static final String SWIPE_EXCEPTIONS_DICT_KEY = "swipe_exceptions";

    /**
     * 交通卡IM字典的类别
     */
    public static final String TRANS_CARD_IM = "trans_card_im";

    /**
     * Millisecond timestamps written only through the setters below. The abnormal-status check
     * compares them with each other and with the last swipe success time.
     */
    public static long exitSwipeActivityTime = 0L;

    public static long enterNfcTime = 0L;

    /**
     * Written by parseHelpJson, which swaps in a new map, or set to null when no dictionary value
     * is found. showHelpNotification reads the reference once, so each notice works from one
     * consistent map.
     */
    public static volatile HashMap<String, String> helpDictionary;

    /**
     * 刷卡处理
     *
     * @param info      信息
     * @param issuerId  签发商的id
     * @return 是否已按交易类型处理
     */
    public static boolean doSwipeNotify(Context context, final ConsumeHciInfo info,
            final String issuerId) {
        LogC.i(TAG, "swipeNotify start");
        if (info == null) {
            LogC.e(TAG, "swipeNotify info is null");
            return false;
        }
        // When the issuer supports station display, the type comes from the record's
        // transTypeRecord value, not from info.getTransType(). An empty type from either source
        // returns false.
        boolean isSupportStationShown = StationInfoManager.INSTANCE.isSupportStationShown(issuerId);
        String transTypeRecord = info.getRecord().getAsString("transTypeRecord");
        String transType;
        if (isSupportStationShown) {
            transType = transTypeRecord;
        } else {
            transType = info.getTransType();
        }
        LogC.i(TAG, "swipeNotify isSupportStationShown = " + isSupportStationShown +
                ", transTypeRecord=" + transTypeRecord + ", transType=" + transType);

        // A false result makes SwipeNotifyTask fall back to goSwipeNotify, which reads the station
        // status from the card instead.
        if (TextUtils.isEmpty(transType)) {
            LogC.i(TAG, "BusCardSwipeNotificationUtil doSwipeNotify transType is empty");
            return false;
        }
        // Codes 1, 4 and 5 all produce a bus notice (status 3) showing the transaction amount. The
        // 1 passed as enterType becomes the PendingIntent request code.
        if ("1".equals(transType) || "4".equals(transType) || "5".equals(transType)) {
            LogC.i(TAG, "BusCardSwipeNotificationUtil doSwipeNotify bus swipe");
            showSwipeNotification(context, 3, issuerId, info.getTransAmount(), 1, "", info.getBalance());
            return true;
        }
        // The station status is written before the notice is built. insertInOutStationStatus may
        // hand that write to the thread pool, so on the UI thread it can finish after
        // handleMetroIn.
        if ("2".equals(transType)) {
            LogC.i(TAG, "BusCardSwipeNotificationUtil doSwipeNotify Metro in");
            insertInOutStationStatus(context, 1, issuerId);
            handleMetroIn(context, info, issuerId);
            return true;
        }
        // Metro exit, with the same write-then-notify order as entry but status 2.
        if ("3".equals(transType)) {
            LogC.i(TAG, "BusCardSwipeNotificationUtil doSwipeNotify Metro off");
            insertInOutStationStatus(context, 2, issuerId);
            handleMetroOut(context, info, issuerId);
            return true;
        }
        // Generic consumption: status 4 with the transaction amount (held in the local named
        // time). Afterwards the metro cache for this card is reset to 0, so a later applet read
        // cannot match the exit condition in notifySwipeAmount, which needs a cached 1.
        if ("0".equals(transType)) {
            LogC.i(TAG, "BusCardSwipeNotificationUtil doSwipeNotify default consume");
            int tStatus = STATUS_CONSUME;
            String time = info.getTransAmount();
            int transResult = 1;
            String balance = info.getBalance();
            showSwipeNotification(context, tStatus, issuerId, time, transResult, "", balance);
            String mCardNum = BusCardNumUtil.getCardNumber(context, info.getIssuerId(), 2);
            clearMetroStatusCache(context, issuerId, mCardNum);
            return true;
        }
        // Any other code, such as "6", returns false without writing anything.
        LogC.i(TAG, "Unknown transType.");
        return false;
    }

    /**
     * 支持站点显示时在线程池中等待站点记录后再通知，否则直接通知
     */
    public static boolean scheduleSwipeNotify(Context context, ConsumeHciInfo info, String issuerId) {
        LogC.i(TAG, "doSwipeNotify...");
        boolean isSupportStationShown = StationInfoManager.INSTANCE.isSupportStationShown(issuerId);
        LogC.i(TAG, "doSwipeNotify, isSupportStationShown = " + isSupportStationShown);
        if (isSupportStationShown) {
            // Returns true at once. The task waits for station records, then runs doSwipeNotify
            // and, if that returns false, goSwipeNotify.
            ThreadPoolFactory.execute(SWIPE_THREAD_TYPE, TAG, "doSwipeNotify", new SwipeNotifyTask(context, info));
            return true;
        }
        // The support check above uses the issuerId argument, while this call uses the issuer id
        // carried in info.
        return doSwipeNotify(context, info, info.getIssuerId());
    }

    /**
     * The swipe service's notice for one card: its station status is queried and shown, as
     * goSwipeNotify does. A balance the caller already reported is not reported again.
     */
    public static void showSwipeNotification(Context context, String issuerId, String aid, String productId,
            boolean hasReportBalance) {
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context.getApplicationContext())
                .queryIssuerInfoById(issuerId);
        if (issuerInfoItem == null) {
            LogC.i(TAG, "showSwipeNotification, no issuer info for product " + productId);
            return;
        }
        // The arguments land positionally: issuerId becomes extraData, aid fills the stationName
        // slot, and the station issuer id fills the issuerId slot. hasReportBalance becomes
        // silentClick, so true suppresses the balance report.
        dispatchSwipeStatusQuery(context, issuerId, aid, issuerInfoItem.getStationIssuerId(), hasReportBalance);
    }

    /**
     * Resolves the HCI event's issuer row and starts the applet status query with silentClick
     * true, so this path never reports the balance.
     */
    public static void goSwipeNotify(Context context, ConsumeHciInfo info) {
        LogC.i(TAG, "goSwipeNotify start...");
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context.getApplicationContext())
                .queryIssuerInfoById(info.getIssuerId());
        dispatchSwipeStatusQuery(context, issuerInfoItem.getIssuerId(), issuerInfoItem.getAid(),
                issuerInfoItem.getStationIssuerId(), true);
    }

    /**
     * Metro entry notice. The station name is taken from the record, or decoded from the
     * in-station info when the record has none. The balance is passed as the amount, so
     * buildBalanceText shows the current balance and getSwipeRechargeDeposit returns "" for status
     * 1.
     */
    public static void handleMetroIn(Context context, ConsumeHciInfo info, String issuerId) {
        LogC.d(TAG, "handleMetroIn");
        String stationInfo = info.getInStationInfo();
        String stationName = info.getRecord().getAsString("stationName");
        // getStationName can return null or "". buildNotificationTitle then omits the ":name"
        // part.
        if (TextUtils.isEmpty(stationName) && !TextUtils.isEmpty(stationInfo)) {
            stationName = getStationName(context, stationInfo, issuerId);
        }
        String cardNum = BusCardNumUtil.getCardNumber(context, info.getIssuerId(), 2);
        // Writes the same timestamp under both success-time keys, as putBusCardInStationTime does.
        // updateAbnormalStatus and getSwipeSuccessTimeOf read these values later.
        String key = KEY_SWIPE_SUCCESS_INOUT_TIME + CommonUtil.hash(
                cardNum + KEY_SWIPE_SUCCESS_INOUT_TIME);
        NFCPreferences.getInstance(context).putLong(key, System.currentTimeMillis());
        String swipeSuccessTimeKey = KEY_SWIPE_SUCCESS_INOUT_TIME + CommonUtil.hash(cardNum);
        NFCPreferences.getInstance(context).putLong(swipeSuccessTimeKey, System.currentTimeMillis());
        int status = STATUS_METRO_IN;
        // The variable named transAmount holds the balance here, not the fare.
        String transAmount = info.getBalance();
        int transResult = 1;
        String balance = info.getBalance();
        showSwipeNotification(context, status, issuerId, transAmount, transResult, stationName,
                balance);
        // Stores the cache through saveMetroStatusCache, which writes 2 only when the value equals
        // CardStationStatusReader.OUT_STATION_STATUS and 1 otherwise. It also clears
        // swipe_amount_result for the issuer.
        updateStationStatusAndClearResult(context, 1, issuerId, cardNum);
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context.getApplicationContext())
                .queryIssuerInfoById(issuerId);
        // The walk-in event goes out only when the issuer row exists.
        if (issuerInfoItem != null) {
            IntelligentSwitchCardUtil.notifyNfcBusCardInOutStationStatus(context,
                    issuerInfoItem.getAid(), SWIPE_CARD_WALK_IN);
        }
    }

    /**
     * Metro exit notice. It shows the transaction amount and the out-station name. Unlike entry,
     * it writes no success timestamps.
     */
    public static void handleMetroOut(Context context, ConsumeHciInfo info, String issuerId) {
        String stationInfo = info.getOutStationInfo();
        String stationName = info.getRecord().getAsString("stationName");
        if (TextUtils.isEmpty(stationName) && !TextUtils.isEmpty(stationInfo)) {
            stationName = getStationName(context, stationInfo, issuerId);
        }
        // This card number keys the metro status cache written by
        // updateStationStatusAndClearResult.
        String cardNum = BusCardNumUtil.getCardNumber(context, info.getIssuerId(), 2);
        int status = STATUS_METRO_OUT;
        String transAmount = info.getTransAmount();
        int transResult = 1;
        String balance = info.getBalance();
        showSwipeNotification(context, status, issuerId, transAmount, transResult, stationName,
                balance);
        // Clears any stored swipe_amount_result for this issuer, so notifySwipeAmount cannot show
        // it again.
        updateStationStatusAndClearResult(context, 2, issuerId, cardNum);
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context.getApplicationContext())
                .queryIssuerInfoById(issuerId);
        if (issuerInfoItem != null) {
            IntelligentSwitchCardUtil.notifyNfcBusCardInOutStationStatus(context, issuerInfoItem.getAid(),
                    SWIPE_CARD_WALK_OFF);
        }
    }

    /**
     * Returns null when stationInfo has fewer than 4 characters. It returns "" when the issuer row
     * is missing, the code is not a number or no station row matches.
     */
    public static String getStationName(Context context, String stationInfo, String issuerId) {
        if (TextUtils.isEmpty(stationInfo) || stationInfo.length() < 4) {
            LogC.e(TAG, "getStationName stationInfo is illegal.");
            return null;
        }
        int begin = 0;
        int end = 2;
        String lineCodeStr = stationInfo.substring(begin, end);
        int begin1 = 2;
        int end1 = 4;
        String stationCodeStr = stationInfo.substring(begin1, end1);
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context)
                .queryIssuerInfoById(issuerId);
        if (issuerInfoItem == null) {
            LogC.e(TAG, "BusCardSwipeNotificationUtil queryIssuerInfoById failed,issuerInfoItem==null");
            return "";
        }
        int lineCode;
        int stationCode;
        try {
            // BigInteger rejects non-digit text with NumberFormatException, which ends in "".
            lineCode = new BigInteger(lineCodeStr).intValue();
            stationCode = new BigInteger(stationCodeStr).intValue();
        } catch (NumberFormatException e) {
            LogC.i(TAG,
                    "BusCardSwipeNotificationUtil getStationName NumberFormatException");
            return "";
        }
        // The station row is looked up by the issuer's station issuer id, not by issuerId itself.
        String language = getLocaleKey();
        String issuerIdStr = issuerInfoItem.getStationIssuerId();
        StationInfoItem stationInfoItem = WalletCardInfoDBManager.getInstance(context)
                .queryStationInfo(issuerIdStr, lineCode, stationCode);
        if (stationInfoItem != null) {
            // Only the exact key "zh_cn" selects the Chinese name. Keys such as "zh_tw" or "en_us"
            // get the US name.
            if (language.equals("zh_cn")) {
                return stationInfoItem.getStationNameZh();
            }
            return stationInfoItem.getStationNameUs();
        }
        LogC.e(TAG, "BusCardSwipeNotificationUtil getStationName query stationInfo failed");
        return "";
    }

    /**
     * If translatedName is blank, originalName is returned unchanged. Otherwise the item count
     * follows originalName. Each position uses the translation of the translated item when one
     * exists, else the original item. For example, original "A,B,C" with translated "x,y" gives
     * translate(x),translate(y),C.
     */
    public static String localizeCommaItems(Context context, String translatedName,
            String originalName) {
        if (!StringUtil.isEmpty(translatedName, true)) {
            String defaultValue = originalName;
            String[] chineseItems = defaultValue.split(COMMA);
            String[] translatedItems = translatedName.split(COMMA);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < chineseItems.length; i++) {
                // Extra translated items beyond the original count are dropped.
                if (i < translatedItems.length) {
                    stringBuilder.append(
                            MultiLangOperate.getInstance(context)
                                    .translate(translatedItems[i]));
                } else {
                    stringBuilder.append(chineseItems[i]);
                }
                int last = chineseItems.length - 1;
                if (i != last) {
                    stringBuilder.append(COMMA);
                }
            }
            originalName = stringBuilder.toString();
        }
        return originalName;
    }

    /**
     * Returns "" for blank input or an index past the end. For example, index 1 of "a,b" gives "b"
     * and index 2 gives "". String.split drops trailing empty items, so "a,b," also has two items.
     */
    public static String getCommaItem(int index, String originalItems) {
        if (!StringUtil.isEmpty(originalItems, true)) {
            String[] items = originalItems.split(COMMA);
            if (index < items.length) {
                return items[index];
            }
        }
        return "";
    }

    /**
     * Builds and posts the swipe notice. The enterType argument is used as the request code of the
     * trade-record PendingIntent.
     */
    @HAInstrumented
    public static void showSwipeNotification(final Context context, final int stationStatus,
            final String issuerId, String transAmount, final int enterType,
            String stationName, String balance) {
        LogC.i(TAG, "BusCardSwipeNotificationUtil, doSwipeNotify start");
        // Issuers set to not notify are only logged and reported, and nothing is shown.
        if (!IssuerInfoUtils.isNeedNotify(context, issuerId)) {
            String msg = "BusCardSwipeNotificationUtil, no need notify for"
                    + issuerId + " stationStatus is " + stationStatus;
            LogC.i(TAG, msg);
            BaseHianalyticsUtil.reportEvent("swipe_tag", 2, msg);
            return;
        }
        String msg = "BusCardSwipeNotificationUtil doSwipeNotify start, issuerId " + issuerId
                + " stationStatus is " + stationStatus;
        LogC.i(TAG, msg);
        BaseHianalyticsUtil.reportEvent("swipe_tag", 2, msg);
        final CurrencyBean currency = IssuerInfoUtils.getCurrency(context, issuerId);
        // Needs a non-null currency from IssuerInfoUtils, because its symbol is read for both the
        // balance text and the deposit.
        String balanceText = buildBalanceText(context, stationStatus, currency.getSymbol(), transAmount);
        String title = buildNotificationTitle(context, stationStatus, stationName, balanceText);
        // buildNotificationTitle returns "" for any status other than 1–4, and that stops the
        // notice here.
        if (TextUtils.isEmpty(title)) {
            LogC.e(TAG, "BusCardSwipeNotificationUtil, doSwipeNotify title isEmpty");
            return;
        }
        String content = "";
        // A non-empty deposit means the balance is below the recharge threshold. That adds a tip
        // to the content and also sends the recharge IM; sendRechargeNoticeIm itself returns early
        // on a blank deposit.
        final String deposit = getSwipeRechargeDeposit(issuerId, balance, transAmount, 
                stationStatus, currency.getSymbol());
        if (!StringUtil.isEmpty(deposit, true)) {
            content = SwipeRechargeUtil.getSwipeResultNoticeTips(issuerId, deposit);
        }
        sendRechargeNoticeIm(title, deposit);
        String applicationTitle = "";
        String appletAid = "";
        String cardNo = "";
        // A missing issuer row leaves the product title, aid and card number empty. The intent is
        // still built and getProductName receives null.
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(
                context.getApplicationContext()).queryIssuerInfoById(issuerId);
        if (issuerInfoItem != null) {
            LogC.i(TAG, "BusCardSwipeNotificationUtil, IssuerInfoItem is not null");
            applicationTitle = issuerInfoItem.getTitle();
            appletAid = issuerInfoItem.getAid();
            TACardInfo taCardInfo = WalletTaManager.getInstance(context.getApplicationContext())
                    .getCardByAid(issuerInfoItem.getAid());
            if (taCardInfo != null) {
                cardNo = taCardInfo.getCardNumber();
            }
        }

        // The tap opens the card's trade record screen, with the issuer, product name, aid and
        // card number as extras.
        Intent i = new SafeIntent(new Intent(context,
                BusCardTradeRecordActivity.class));
        i.putExtra("enter_type", ENTER_TYPE_INT);
        i.putExtra("traffic_card_issuerId", issuerId);
        i.putExtra("productName",
                OpenCardAndRechargeUtils.getProductName(context, issuerInfoItem, applicationTitle));
        i.putExtra("appletAid", appletAid);
        i.putExtra("cardNo", cardNo);
        ActivityUtil.setIntentPackage(i, context.getPackageName());

        // FLAG_CANCEL_CURRENT replaces an earlier PendingIntent with the same request code, so a
        // tap always carries the latest extras. FLAG_IMMUTABLE keeps them fixed.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        NotificationInstrumentation.handleIntentByGetActivity(context, enterType, i, flags);
        PendingIntent contentIntent = PendingIntent.getActivity(context, enterType,
                i, flags);
        NotificationInstrumentation.handlePendingIntentByGetActivity(contentIntent, context, enterType, i, flags);

        // The map carries the notice fields down the chain. ISSUER_ID is later read by
        // createJumpPendingIntent, and later steps add or overwrite content, buttons, links, link
        // titles, service-card id and subtitle.
        Map<String, String> map = new HashMap<>(16);
        map.put(KEY_NOTIFY_TITLE, title);
        map.put(ISSUER_ID, issuerId);
        map.put(KEY_NOTIFY_CONTENT, content);
        // Nothing is posted here. The notice appears from within the service-card query callback.
        loadSwipeDoneIm(context, issuerId, enterType, contentIntent, map);
    }

    /**
     * 查询服务卡片后展示刷卡完成通知
     */
    public static void loadSwipeDoneIm(final Context context, final String issuerId,
                                        final int enterType, 
                                        final PendingIntent contentIntent, final Map<String, String> map) {
        // The query result list goes to handleSwipeDoneIm, together with the intent and map built
        // by showSwipeNotification.
        TransportationServiceCardManager manager = TransportationServiceCardManager.getInstance();
        manager.querySwipeDoneIMConfig(context,  serviceCardInfoList -> 
                handleSwipeDoneIm(context, issuerId, contentIntent, map, enterType, serviceCardInfoList));
    }

    public static void handleSwipeDoneIm(final Context context, final String issuerId,
                                          final PendingIntent contentIntent, final Map<String, String> map,
                                          final int enterType, 
                                          final List serviceCardInfoList) {
        // An empty list, or no bean picked for this issuer, leads to the help notice instead.
        SwipeDoneIMServiceCardBean swipeDoneIm = null;
        if (!ListUtils.isEmpty(serviceCardInfoList)) {
            SwipeDoneIMJsonAdapter adapter = new SwipeDoneIMJsonAdapter();
            List<BaseServiceCardBean> swipeDoneIms = adapter.getDataFromJson(serviceCardInfoList);
            swipeDoneIm = adapter.pickRandomBean(context, swipeDoneIms, issuerId);
        }
        if (swipeDoneIm != null) {
            fillSwipeDoneIm(context, contentIntent, map, swipeDoneIm, enterType);
        } else {
            showHelpNotification(context, contentIntent, map, enterType);
        }
    }

    /**
     * Overwrites content with the service card's localized text, including any recharge tip
     * content set before. It then adds the comma lists that addNotificationActions turns into
     * buttons.
     */
    public static void fillSwipeDoneIm(final Context context, final PendingIntent contentIntent,
                                        final Map<String, String> map, SwipeDoneIMServiceCardBean swipeDoneIm,
                                        final int enterType) {
        map.put(KEY_NOTIFY_CONTENT, localizeCommaItems(context, swipeDoneIm.getEnText(), swipeDoneIm.getText()));
        // For buttons, getButtonUrl is the original side and getButtonText the translated side.
        // Links come straight from getButtonTitle, without localization.
        map.put(KEY_NOTIFY_BUTTONS, localizeCommaItems(context, swipeDoneIm.getButtonText(), swipeDoneIm.getButtonUrl()));
        map.put(KEY_NOTIFY_LINKS, swipeDoneIm.getButtonTitle());
        map.put(KEY_NOTIFY_LINKTITLE, localizeCommaItems(context, swipeDoneIm.getEnTitle(), swipeDoneIm.getTitle()));
        // The shown flag is stored only for cards without a week value, keyed by
        // IS_SWIPE_DONE_IM_SHOW plus the service card id.
        if (StringUtil.isEmpty(swipeDoneIm.getWeek(), true)) {
            String key = IS_SWIPE_DONE_IM_SHOW + swipeDoneIm.getServiceCardId();
            BasePreferences.getInstance(context).putBoolean(key, true);
        }
        map.put(KEY_SERVICE_CARD_ID, swipeDoneIm.getServiceCardId());
        // The notice is posted from onResourceReady, that is, once Glide has delivered the bitmap,
        // which then becomes the large icon.
        if (!StringUtil.isEmpty(swipeDoneIm.getImage(), true)) {
            Glide.with(context)
                    .asBitmap()
                    .load(swipeDoneIm.getImage())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> glideAnimation) {
                            showSwipeNotificationIcon(resource, context, map, contentIntent, enterType);
                        }
                    });
        } else {
            // Without an image, the notice is posted at once with no large icon.
            showNotificationWithIcon(null, context, map, contentIntent, enterType);
        }
    }

    /**
     * Glide target entry point. It forwards the loaded bitmap unchanged.
     */
    public static void showSwipeNotificationIcon(final Bitmap transportIcon,
                                                  final Context context, final Map<String, String> map,
                                                  final PendingIntent contentIntent, final int enterType) {
        showNotificationWithIcon(transportIcon, context, map, contentIntent, enterType);
    }

    /**
     * Parameter names are positional, as described where this is called. extraData is the issuer
     * id, stationName the aid and issuerId the station issuer id.
     */
    public static void dispatchSwipeStatusQuery(Context context, String extraData, String stationName,
                                                 String issuerId, boolean silentClick) {
        boolean isSupportQuery = CardOperateLogic.getInstance(context.getApplicationContext())
                .isSupportQueryInOutStationStatus(extraData);
        String msg = "BusCardSwipeNotificationUtil issuerId :" + extraData
                + ", isSupportQueryInOutStationStatus :" + isSupportQuery;
        LogC.i(TAG, msg);
        BaseHianalyticsUtil.reportEvent("swipe_tag", 2, msg);
        if (isSupportQuery) {
            queryDicSwipeNotice(context, extraData, stationName, issuerId, silentClick);
        } else if (!silentClick) {
            int errorCode = -9999;
            BusCardCommonUtil.reportBalance(context, errorCode, 0, extraData, stationName, issuerId);
        }
    }

    /**
     * Runs on the pool thread started by queryDicSwipeNotice. The help dictionary is loaded here,
     * so a notice built later can use it.
     */
    public static void queryDictAndCardInfo(Context context,
                                             String extraData, String stationName, String issuerId, boolean silentClick) {
        // An empty dictionary value sets helpDictionary to null, and showHelpNotification then
        // falls back to the plain notice.
        String dictValue = GetDicUtil.getDicValue(HELP_TITLE, HELP_KEY, "");
        if (!TextUtils.isEmpty(dictValue)) {
            parseHelpJson(dictValue);
        } else {
            helpDictionary = null;
            BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "BusCardSwipeNotificationUtil query dicList failed");
        }
        // ORs bit 0x20 into the shared static flags: 7 | 0x20 = 39. Repeating the OR keeps it 39,
        // so the value stays stable across calls.
        queryFlags = queryFlags | 0x20;
        // In the callback, issuerId receives extraData, cardNum receives the aid passed as
        // stationName, stationIssuerId receives issuerId, and stationName is "".
        LogicApiFactory.createCardOperateApi(context.getApplicationContext()).queryOfflineTrafficCardInfo(extraData,
                queryFlags, new CardInfoCallback(context, extraData, stationName, issuerId, "", silentClick));
    }

    /**
     * 在线程池中查询帮助字典和卡片信息
     */
    public static void queryDicSwipeNotice(final Context context, final String extraData,
            final String stationName, final String issuerId, final boolean silentClick) {
        // Moves the dictionary read and the card query off the caller's thread.
        ThreadPoolFactory.execute(SWIPE_THREAD_TYPE,
                TAG, "queryDicSwipeNotice", (WalletRunnable) ()-> {
                    queryDictAndCardInfo(context, extraData, stationName, issuerId, silentClick);
                });
    }

    /**
     * On the UI thread the write goes to the pool and this returns before it completes. On any
     * other thread it runs inline.
     */
    public static void insertInOutStationStatus(final Context context, final int stationStatus,
            final String extraData) {
        if (SafetyDetectMgr.getInstance().isUiThread()) {
            ThreadPoolFactory.execute(SWIPE_THREAD_TYPE, TAG, "insertInOutStationStatus",
                        () -> runInsertInOutStationStatus(context, stationStatus,extraData));
        } else {
            insertReservedStatus(context, stationStatus,extraData);
        }
    }

    public static void runInsertInOutStationStatus(Context context, int stationStatus,
            String extraData) {
        insertReservedStatus(context, stationStatus,extraData);
    }

    /**
     * Looks up the issuer row. If none exists, nothing is reported or stored.
     */
    public static void insertReservedStatus(Context context, int stationStatus, String extraData) {
        final IssuerInfoItem item = WalletCardInfoDBManager.getInstance(context.getApplicationContext())
                .queryIssuerInfoById(extraData);
        if (item == null) {
            LogC.e(TAG, "insertReserved item is null.");
            return;
        }
        // The local named cardNum holds the applet aid. It is used for both the location report
        // and the reserved record.
        String cardNum = item.getAid();
        reportStationStatus(context, cardNum, stationStatus);
        String stationStatusString = String.valueOf(stationStatus);
        String reserve = BusCardCommonUtil.createReservedJson(stationStatusString, "");
        BusCardCommonUtil.insertReservedRecord(context.getApplicationContext(), cardNum, extraData, reserve,
                "update from swipeNotify after swipe.");
    }

    /**
     * Adds up to three actions. Button labels come from the subtitle argument (the buttons text),
     * and targets come from the links list. Without links, no buttons are added.
     */
    public static void addNotificationActions(final Context context,
            final Map<String, String> map, final int enterType, String subtitle,
            final Notification.Builder builder) 
    {
        String link = map.get(KEY_NOTIFY_LINKS);
        if (StringUtil.isEmpty(link, true)) {
            return;
        }
        // The two lists pair by index. When buttons outnumber links, adding stops at the first
        // button without a link.
        String[] buttons = subtitle.split(COMMA);
        String[] links = link.split(COMMA);
        int maxButtonsNum = 3;
        for (int i = 0; i < buttons.length && i < maxButtonsNum; i++) {
            // For example, buttons "A,B,C" with links "u1,u2" yields two actions.
            if (i >= links.length) {
                return;
            }
            // Request code enterType*3+i keeps the action intents of one enterType distinct. For
            // example, enterType 1 gives codes 3, 4 and 5, and enterType 0 gives 0, 1 and 2.
            PendingIntent urlIntent = createJumpPendingIntent(context, enterType * maxButtonsNum + i, map, 
                    links[i], getCommaItem(i, map.get(KEY_NOTIFY_LINKTITLE)));
            builder.addAction(new Notification.Action(0, buttons[i], urlIntent));
        }
    }

    /**
     * 等待站点记录读取完成后再发送刷卡通知
     */
    public static class SwipeNotifyTask implements Runnable {
        /**
         * Set once by the constructor and read in run on a pool thread.
         */
        public Context context;

        public ConsumeHciInfo info;

        public SwipeNotifyTask(Context context, ConsumeHciInfo info) {
            this.context = context;
            this.info = info;
        }

        @Override
        public void run() {
            LogC.d(TAG, "doSwipeNotify start...");
            try {
                // Either the station latch opens or the 5-second wait ends. In both cases the
                // notice proceeds.
                if (!StationInfoManager.INSTANCE.getStationDone().await(WAIT_TIME, TimeUnit.SECONDS)) {
                    LogC.i(TAG, "read records timeout, continue...");
                }
                // When doSwipeNotify cannot classify the event, the applet's station status is
                // used instead.
                if (!doSwipeNotify(context, info, info.getIssuerId())) {
                    goSwipeNotify(context, info);
                }
            } catch (InterruptedException e) {
                // An interrupted wait ends the task without sending a notice.
                LogC.e(TAG, "interrupted exception occurred");
            }
        }
    }

    /**
     * Handles the applet read and decides between entry and exit notices. It compares the applet's
     * station status with the cached metro status for the card.
     */
    public static class CardInfoCallback implements QueryOfflineTrafficCardInfoCallback {
        /**
         * Filled from BusCardNumUtil in onOfflineCardInfoResult and used for every cache and
         * timestamp key. It differs from cardNum, which holds the aid given at construction.
         */
        public String cardNo;

        public final Context context;

        public final String issuerId;

        public final String stationName;

        /**
         * As constructed in queryDictAndCardInfo, this holds the applet aid. It is used for
         * location reports, balance reports and the reserved record.
         */
        public final String cardNum;

        public final String stationIssuerId;

        public final boolean silentClick;

        /**
         * Constructed only inside this class, by queryDictAndCardInfo.
         */
        private CardInfoCallback(Context context, String issuerId, String cardNum, 
                String stationIssuerId, String stationName, boolean silentClick) {
            this.context = context;
            this.issuerId = issuerId;
            this.stationName = stationName;
            this.cardNum = cardNum;
            this.stationIssuerId = stationIssuerId;
            this.silentClick = silentClick;
        }

        /**
         * Only resultCode 0 with a non-null cardInfo does anything beyond logging.
         */
        @Override
        public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo cardInfo) {
            String msg = "BusCardSwipeNotificationUtil queryOfflineTrafficCardInfoCallback resultCode : "
                    + resultCode;
            LogC.i(TAG, msg);
            BaseHianalyticsUtil.reportInfo("swipe_tag", msg);
            // Other result codes skip the balance report and the reserved record too.
            if (resultCode == 0) {
                if (cardInfo == null) {
                    LogC.i(TAG, "BusCardSwipeNotificationUtil cardInfo is null");
                    return;
                }
                // Must be set before the cache and time helpers below, because they key on cardNo.
                cardNo = BusCardNumUtil.getCardNumber(context, issuerId, 2);
                reportCardStationStatus(context, cardNum, cardInfo);
                // Reads the cached status before any update, migrating a legacy key if needed.
                // Every comparison below uses this earlier value.
                int cacheStatus = getAndRefreshMetroStatus(context, issuerId, cardNo);
                // The applet reads the balance in fen; the notices and the report take yuan.
                String balanceYuan = cardInfo.getBalance() == null ? null
                        : MoneyUtil.fenToYuanString(cardInfo.getBalance());
                // Takes the first entry of the applet station status. A null result skips all
                // notices but still reports the balance and inserts the reserved record.
                Integer inOutStationStatus = BusCardCommonUtil.getStationStatusByIndex(cardInfo.getStationStatus(), 0);
                String msg1 = "BusCardSwipeNotificationUtil cacheStatus is " + cacheStatus
                        + " and inOutStationStatus is " + inOutStationStatus;
                LogC.i(TAG, msg1);
                BaseHianalyticsUtil.reportEvent("swipe_tag", 2, msg1);
                final String isSupportCard = BusCardCommonUtil.getIssuerConfig(context, issuerId, IS_ABNORMAL_CARD);
                // Runs before the cache is updated, so updateAbnormalStatus sees the earlier
                // status.
                if ("false".equals(isSupportCard) || isSupportCard == null) {
                    updateAbnormalStatus(cacheStatus, inOutStationStatus);
                }
                if (inOutStationStatus != null) {
                    if (inOutStationStatus.intValue() == CardStationStatusReader.IN_STATION_STATUS.intValue()) {
                        // An entry notice appears only when the cache was 0 or 2. A repeated
                        // in-station read with a cached 1 shows nothing here; instead it can reach
                        // the abnormal check.
                        if (cacheStatus == 0 || cacheStatus == 2) {
                            swipeNotifyWithStatus(context, 1, issuerId, balanceYuan, 1,
                                     stationName, balanceYuan);
                            IssuerInfoItem item = WalletCardInfoDBManager.getInstance(
                                    context.getApplicationContext())
                                    .queryIssuerInfoById(issuerId);
                            if (item != null) {
                                int rideType = SWIPE_CARD_WALK_IN;
                                IntelligentSwitchCardUtil.notifyNfcBusCardInOutStationStatus(context,
                                        item.getAid(), rideType);
                            }
                            saveSwipeStatus(context, inOutStationStatus, issuerId, cardNo);
                        }
                        // Whenever the applet status differs from the earlier cached value, the
                        // in-station time is refreshed.
                        if (inOutStationStatus.intValue() != cacheStatus) {
                            putBusCardInStationTime(context, cardNo);
                        }
                    } else if (inOutStationStatus.intValue() == CardStationStatusReader.OUT_STATION_STATUS.intValue()) {
                        // An out-of-station read removes both in-station timestamps for the card.
                        clearBusCardInStationTime(context, cardNo);
                    }
                    notifySwipeAmount(cacheStatus, inOutStationStatus, balanceYuan);
                } else {
                    LogC.i(TAG, "BusCardSwipeNotificationUtil inOutStationStatus is null");
                }
                // The balance report uses the yuan string; it is converted back to fen in
                // reportCardBalance.
                reportCardBalance(silentClick, balanceYuan);
                // Stores the applet's raw station status and reserved info under the aid and the
                // issuer id from cardInfo.
                String reserve = BusCardCommonUtil.createReservedJson(cardInfo.getStationStatus(),
                        cardInfo.getReservedInfo());
                String issuerIdStr = cardInfo.getIssuerId();
                BusCardCommonUtil.insertReservedRecord(context, cardNum, issuerIdStr, reserve,
                        "update from CardInfoCallback after swipe.");
            }
        }

        /**
         * Shows the exit notice only when the applet reads out of station and the cache still says
         * in (1). The amount shown is the stored swipe_amount_result for the issuer, and the
         * balance is the amount argument.
         */
        public final void notifySwipeAmount(int cacheStatus, int inOutStationStatus,
                String amount) 
        {
            if (CardStationStatusReader.OUT_STATION_STATUS.intValue() == inOutStationStatus
                    && STATUS_METRO_IN == cacheStatus) {

                // An empty stored result skips the notice. The walk-off event and the cache update
                // still happen.
                String previousTradeResult = NFCPreferences.getInstance(context)
                        .getString(
                        "swipe_amount_result" + issuerId, "");
                if (!TextUtils.isEmpty(previousTradeResult)) {
                    swipeNotifyWithStatus(context, 2, issuerId, previousTradeResult,
                            0, stationName, amount);
                } else {
                    LogC.i(TAG, "BusCardSwipeNotificationUtil swipe_amount_result is null");
                }
                IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(
                        context.getApplicationContext()).queryIssuerInfoById(issuerId);
                if (issuerInfoItem != null) {
                    IntelligentSwitchCardUtil.notifyNfcBusCardInOutStationStatus(context,
                            issuerInfoItem.getAid(), SWIPE_CARD_WALK_OFF);
                }
                // Saving the status also clears swipe_amount_result, so that stored amount is
                // shown once per exit.
                saveSwipeStatus(context, inOutStationStatus, issuerId, cardNo);
            }
        }

        /**
         * With silentClick true nothing is reported. A blank amount sends -9999; otherwise the
         * amount is sent in fen.
         */
        public final void reportCardBalance(boolean silentClick, String amount) {
            if (!silentClick) {
                int blanceFen = StringUtil.isEmpty(amount, true) ? -9999
                        : toFen(amount);
                int errorCode = 0;
                BusCardCommonUtil.reportBalance(context, blanceFen, errorCode, issuerId,
                        cardNum, stationIssuerId);
            }
        }

        /**
         * The multiplication is exact and intValue truncates. For example, "12.34" gives 1234 and
         * "12.345" gives 1234. Text that is not a number throws NumberFormatException.
         */
        public final int toFen(String amount) {
            return new BigDecimal(amount).multiply(new BigDecimal("100")).intValue();
        }

        /**
         * Runs only for issuers whose abnormal-card config is "false" or absent.
         */
        public final void updateAbnormalStatus(int cacheStatus, Integer inOutStationStatus) {
            // Reads the previous success time before it is overwritten below, migrating old keys
            // on the way.
            long swipeCardsuccessBackRuninTime = getSwipeSuccessTimeOf(context,
                    issuerId, cardNo);
            if (inOutStationStatus == null) {
                LogC.i(TAG, "swipeStatusAbnormal inOutStationStatus is null.");
                return;
            }
            if (inOutStationStatus.intValue() == CardStationStatusReader.IN_STATION_STATUS.intValue()) {
                LogC.i(TAG, "BusCardSwipeNotificationUtil swipeStatusAbnormal update isAbnormalCardKey time");
                String key = KEY_SWIPE_SUCCESS_INOUT_TIME 
                    + CommonUtil.hash(cardNo);
                NFCPreferences.getInstance(context).putLong(key, System.currentTimeMillis());
                // A cached 1 together with an applet in-station read means two entries with no
                // exit in between. That case goes to the dictionary check with the earlier time.
                if (cacheStatus == 1) {
                    queryAbnormalDictionary(swipeCardsuccessBackRuninTime);
                }
            }
        }

        /**
         * Fetches the dictionary only when enterNfcTime and exitSwipeActivityTime lie within 75 s
         * of each other, for example 10000 and 60000. The result arrives in
         * onAbnormalDictionaryLoaded.
         */
        public final void queryAbnormalDictionary(long swipeCardsuccessBackRuninTime) {
            LogC.i(TAG, "BusCardSwipeNotificationUtil getSwipeDictionaryInfo exitSwipeActivityTime \uff1a "
                    + getExitSwipeActivityTime() + ", enterNfcTime : "
                    + getEnterNfcTime());
            // Both timestamps start at 0, so with neither set the gap is 0 and the query runs.
            if (Math.abs(
                    getExitSwipeActivityTime() - getEnterNfcTime()) <= SILENT_CLICK_CHECK_TIME) {
                GetDicUtil.queryDicValue(TRANS_CARD_IM, SWIPE_EXCEPTIONS_DICT_KEY,
                    (abnormalStatusDictValue) ->
                        onAbnormalDictionaryLoaded(swipeCardsuccessBackRuninTime, 
                                abnormalStatusDictValue)
                );
            }
        }

        public final void onAbnormalDictionaryLoaded(long swipeCardsuccessBackRuninTime,
                                                String abnormalStatusDictValue) 
        {
            parseSwipeDictionary(abnormalStatusDictValue, swipeCardsuccessBackRuninTime);
        }

        /**
         * A blank dictionary value shows nothing. Otherwise the fields read are title,
         * description, url and checkDelayTime, the delay in seconds.
         */
        public final void parseSwipeDictionary(String abnormalStatusDictValue,
                long swipeCardsuccessBackRuninTime) {
            if (StringUtil.isEmpty(abnormalStatusDictValue, true)) {
                return;
            }
            LogC.info(TAG, "getSwipeDictionaryInfo success", false);
            String defaultTitle = context.getResources()
                    .getString(R.string.transportation_card_swipe_status_adnormal_title);
            String defaultContent = context.getResources()
                    .getString(R.string.transportation_card_swipe_status_adnormal_content);
            String title = "";
            String content = "";
            String url = "";
            long delay = 0L;
            try {
                JSONObject swipeBackJason = new JSONObject(abnormalStatusDictValue);
                if (swipeBackJason.has(KEY_TITLE)) {
                    title = swipeBackJason.getString(KEY_TITLE);
                }
                if (swipeBackJason.has("description")) {
                    content = swipeBackJason.getString("description");
                }
                if (swipeBackJason.has("url")) {
                    url = swipeBackJason.getString("url");
                }
                // On a JSON error, fields read before the failure are kept and the rest stay empty
                // or 0.
                if (swipeBackJason.has("checkDelayTime")) {
                    delay = swipeBackJason.getLong("checkDelayTime");
                }
            } catch (JSONException e) {
                LogC.error(TAG, "JSONException while getSwipeDictionaryInfo", true);
            }
            // 标题和描述都配置了才使用字典内容，否则使用默认文案
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                showAbnormalStatusNotice(swipeCardsuccessBackRuninTime, title, content, url, delay);
            } else {
                showAbnormalStatusNotice(swipeCardsuccessBackRuninTime, defaultTitle, defaultContent, url, delay);
            }
        }

        /**
         * Shows the notice when the gap between the exit time and the previous success time
         * exceeds delay seconds. For example, delay 30 gives 30000 ms, and exit 100000 against
         * success 60000 is a gap of 40000, so the notice shows. Delay 0 shows it for any gap above
         * 0.
         */
        @HAInstrumented
        public final void showAbnormalStatusNotice(long swipeCardsuccessBackRuninTime,
                                              String title, String content, String url, long delay) 
        {
            LogC.i(TAG,
                    "swipe abnormal status timeout:" + Math.abs(
                            getExitSwipeActivityTime() - swipeCardsuccessBackRuninTime));
            // The url and delay come from the dictionary even when the default title and content
            // are used.
            if (Math.abs(getExitSwipeActivityTime() - swipeCardsuccessBackRuninTime) > delay * 1000L) {
                String qaTitle = context.getResources()
                        .getString(R.string.bus_card_QA);
                WalletWebViewIntentData data = new WalletWebViewIntentData();
                data.setUrl(url);
                data.setTitle(qaTitle);
                data.setShareEnable(false);
                data.setListenHomeKey(true);
                Intent intent = WalletWebViewActivity.createIntent(context, data);
                ActivityUtil.setIntentPackage(intent, context.getPackageName());
                SafeIntent safeIntent = new SafeIntent(intent);
                // Request code 0 with FLAG_CANCEL_CURRENT, so each abnormal notice replaces the
                // previous one's intent.
                int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                NotificationInstrumentation.handleIntentByGetActivity(context, 0, safeIntent, flags);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, safeIntent, flags);
                NotificationInstrumentation.handlePendingIntentByGetActivity(contentIntent, context, 0,
                        safeIntent, flags);
                notifyAbnormal(context, title, content, contentIntent);
            }
        }
    }

    public static void notifyAbnormal(Context context, String title, String content,
            PendingIntent contentIntent) {
        doNewAbnormalNotice(context, title, content, contentIntent);
    }

    /**
     * Posts a big-text notice with title, content and a tap intent on the same channel as the
     * swipe notice.
     */
    public static void doNewAbnormalNotice(Context context, String title, String content,
                                           PendingIntent notifyIntent) 
    {
        LogC.i(TAG, "BusCardSwipeNotificationUtil doNewAbnormalNotice start");
        Notification.Style style = new Notification.BigTextStyle().bigText(content);
        Notification.Builder noticeBuilder = new Notification.Builder(context,
                "hw_wallet_message_trans")
                .setSmallIcon(com.huawei.base.R.drawable.huaweipay_apk_icon).setContentTitle(title)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE).setContentText(content)
                .setWhen(System.currentTimeMillis()).setShowWhen(true)
                .setContentIntent(notifyIntent).setStyle(style);
        // Id 205 is different from the 201 used by doNewNotice.
        int busAbnormalStatusNoticeID = 205;
        NfcNotificationManager.showNotification(context, noticeBuilder, busAbnormalStatusNoticeID);
        LogC.i(TAG, "BusCardSwipeNotificationUtil doNewAbnormalNotice end");
    }

    /**
     * Empty input keeps the current dictionary. Valid JSON replaces it with whichever of the three
     * fields are present.
     */
    public static void parseHelpJson(String paramsStr) {
        if (TextUtils.isEmpty(paramsStr)) {
            LogC.i(TAG, " parseJson params is null");
            return;
        }
        // A new map is filled and then replaces the old one. A JSON error therefore leaves an empty
        // or partial dictionary, never the previous one. Empty input returns before this line and
        // keeps the previous dictionary.
        HashMap<String, String> dictionary = new HashMap<>();
        try {
            JSONObject jsonInfo = new JSONObject(paramsStr);
            // 获取helpContent
            if (jsonInfo.has(HELP_KEY_HELPCONTENT)) {
                String helpContent = jsonInfo.getString(HELP_KEY_HELPCONTENT);
                dictionary.put(HELP_KEY_HELPCONTENT, helpContent);
            }
            // 获取jumpUrl
            if (jsonInfo.has(HELP_KEY_JUMPURL)) {
                String jumpUrl = jsonInfo.getString(HELP_KEY_JUMPURL);
                int activityOpt = 1001;
                // Appends fromActivity=1001 as another query parameter. For example, "a?b=1"
                // becomes "a?b=1&fromActivity=1001" and "a" becomes "a?fromActivity=1001".
                if (jumpUrl.contains("?")) {
                    jumpUrl = jumpUrl + "&fromActivity=" + activityOpt;
                } else {
                    jumpUrl = jumpUrl + "?fromActivity=" + activityOpt;
                }
                dictionary.put(HELP_KEY_JUMPURL, jumpUrl);
            }
            // 获取helpTitle
            if (jsonInfo.has(HELP_KEY_HELPTITLE)) {
                String helpTitle = jsonInfo.getString(HELP_KEY_HELPTITLE);
                dictionary.put(HELP_KEY_HELPTITLE, helpTitle);
            }
        } catch (JSONException e) {
            LogC.e(TAG, " BusCardSwipeNotificationUtil parseSwipeJsonInfo JSONException.");
        }
        helpDictionary = dictionary;
    }

    /**
     * Writes one timestamp under both success-time keys. getAndRefreshSwipeSuccessTimeByCache
     * reads the first and getSwipeSuccessTimeOf reads the second. A null context or blank card
     * number does nothing.
     */
    public static void putBusCardInStationTime(Context context, String cardNum) {
        LogC.d(TAG, "saveBusCardInStationTime");
        if (context == null || StringUtil.isEmpty(cardNum, true)) {
            LogC.i(TAG, "putBusCardInStationTime context or cardNum is null");
            return;
        }
        String key = KEY_SWIPE_SUCCESS_INOUT_TIME + CommonUtil
                .hash(cardNum + KEY_SWIPE_SUCCESS_INOUT_TIME);
        long tag = System.currentTimeMillis();
        NFCPreferences.getInstance(context).putLong(key, tag);
        String swipeSuccessTimeKey = KEY_SWIPE_SUCCESS_INOUT_TIME + CommonUtil.hash(cardNum);
        NFCPreferences.getInstance(context).putLong(swipeSuccessTimeKey, tag);
        LogC.d(TAG, "saveBusCardInStationTime " + key + " " + tag);
    }

    /**
     * Removes the same two keys that putBusCardInStationTime writes. A null context or blank card
     * number does nothing.
     */
    public static void clearBusCardInStationTime(Context context, String cardNum) {
        if (context == null || StringUtil.isEmpty(cardNum, true)) {
            LogC.i(TAG, "clearBusCardInStationTime context or cardNum is null");
            return;
        }
        String key = KEY_SWIPE_SUCCESS_INOUT_TIME + CommonUtil
                .hash(cardNum + KEY_SWIPE_SUCCESS_INOUT_TIME);
        NFCPreferences.getInstance(context).remove(key);
        String swipeSuccessTimeKey = KEY_SWIPE_SUCCESS_INOUT_TIME + CommonUtil.hash(cardNum);
        NFCPreferences.getInstance(context).remove(swipeSuccessTimeKey);
    }

    /**
     * 保存刷卡通知状态
     *
     * @param extraData 签发商的id
     */
    public static void saveSwipeStatus(final Context context, int stationStatus,
            String extraData, String cardNumber) {
        // Same as updateStationStatusAndClearResult. It also clears the stored swipe amount
        // result.
        updateStationStatusAndClearResult(context, stationStatus, extraData, cardNumber);
    }

    /**
     * 更新刷卡状态 和 清除交易结果
     *
     * @param stationStatus 刷卡时的站状态
     * @param extraData     签发商的id
     */
    public static void updateStationStatusAndClearResult(final Context context,
            int stationStatus, String extraData, String cardNumber) {
        // The cache is keyed by card number, while the stored swipe amount result is keyed by
        // issuer id.
        saveMetroStatusCache(context, stationStatus, cardNumber);
        NFCPreferences.getInstance(context)
                .putString("swipe_amount_result" + extraData, null);
    }

    /**
     * Only the new key form (device id hash plus hashed card number) is written. Legacy keys are
     * handled by getAndRefreshMetroStatus and clearMetroStatusCache.
     */
    public static void saveMetroStatusCache(final Context context, int stationStatus,
            String cardNumber) {
        String key = METRO_STATUS + PhoneDeviceUtil.getDeviceId(context).hashCode()
                + CommonUtil.hash(cardNumber + METRO_STATUS);
        // Any status other than OUT_STATION_STATUS is stored as 1, in station.
        if (CardStationStatusReader.OUT_STATION_STATUS.intValue() == stationStatus) {
            NFCPreferences.getInstance(context)
                    .putInt(key, 2);
        } else {
            NFCPreferences.getInstance(context)
                    .putInt(key, 1);
        }
    }

    public static void clearMetroStatusCache(final Context context, String extraData,
                                              String cardNumber) 
    {
        // Removes the legacy key (device hash plus issuer id) so it cannot be migrated back later
        // by getAndRefreshMetroStatus.
        String oldKey = METRO_STATUS + PhoneDeviceUtil.getDeviceId(context).hashCode() 
                + extraData;
        if (NFCPreferences.getInstance(context).contains(oldKey)) {
            NFCPreferences.getInstance(context).remove(oldKey);
        }
        // Writes 0 instead of removing the key, which getAndRefreshMetroStatus treats as no
        // status.
        String key = METRO_STATUS + PhoneDeviceUtil.getDeviceId(context).hashCode()
                + CommonUtil.hash(cardNumber + METRO_STATUS);
        NFCPreferences.getInstance(context).putInt(key, 0);
    }

    /**
     * 获取刷卡成功时间，按卡号保存的时间为空时用缓存时间补写
     */
    public static long getSwipeSuccessTimeOf(Context context, String extraData,
                                             String cardNumber) 
    {
        // The hash(cardNum + prefix) time, with any legacy issuer-keyed value migrated into it.
        long cacheTime = getAndRefreshSwipeSuccessTimeByCache(context, extraData,
                 cardNumber);
        String key = KEY_SWIPE_SUCCESS_INOUT_TIME + CommonUtil.hash(cardNumber);
        long time = NFCPreferences.getInstance(context).getLong(key, 0L);
        // If the per-card key is 0 and the cached time is set, the cached time is copied into it
        // and returned. Otherwise the per-card value is returned, even when it is 0. For example,
        // per-card 0 and cache 5000 gives 5000.
        if (0L == time && 0 != cacheTime) {
            NFCPreferences.getInstance(context).putLong(key, cacheTime);
        } else {
            cacheTime = time;
        }
        return cacheTime;
    }

    /**
     * 获取地铁进出站状态缓存，并把旧key的缓存迁移到新key
     */
    public static int getAndRefreshMetroStatus(Context context, String extraData, 
            String cardNumber) {
        // The legacy key ends with extraData, the issuer id, after the device id hash.
        String oldKey = METRO_STATUS + PhoneDeviceUtil.getDeviceId(context).hashCode() 
                 + extraData;
        int cacheStatus = 0;
        String key = METRO_STATUS + PhoneDeviceUtil.getDeviceId(context).hashCode()
                + CommonUtil.hash(cardNumber + METRO_STATUS);
        if (NFCPreferences.getInstance(context).contains(oldKey)) {
            cacheStatus = NFCPreferences.getInstance(context).getInt(oldKey, 0);
        }
        int originalCacheStatus = NFCPreferences.getInstance(context).getInt(key, 0);
        // Migrates only when the new key is 0 and the legacy value is not: it copies the value,
        // removes the legacy key and returns the legacy value. When the new key is already set,
        // that value wins and the legacy key stays.
        if ((0 == originalCacheStatus) && (0 != cacheStatus)) {
            NFCPreferences.getInstance(context).putInt(key, cacheStatus);
            NFCPreferences.getInstance(context).remove(oldKey);
        } else {
            cacheStatus = originalCacheStatus;
        }
        return cacheStatus;
    }

    /**
     * Thin wrapper over showSwipeNotification, used by CardInfoCallback for entry and exit
     * notices.
     */
    public static void swipeNotifyWithStatus(Context context, final int stationStatus,
                                             String extraData, String transAmount, 
                                             final int enterType, String stationName, String balance) {
        showSwipeNotification(context, stationStatus, extraData, transAmount, enterType, stationName, balance);
    }

    /**
     * 获取刷卡成功时间缓存，并把旧key的缓存迁移到新key
     */
    public static long getAndRefreshSwipeSuccessTimeByCache(Context context, String extraData, 
                            String cardNumber) {
        // Legacy key is the prefix plus the raw issuer id. The new key hashes the card number
        // joined with the prefix.
        long cacheTime = 0L;
        String oldKey = KEY_SWIPE_SUCCESS_INOUT_TIME  + extraData;
        String key = KEY_SWIPE_SUCCESS_INOUT_TIME  + CommonUtil.hash(cardNumber + KEY_SWIPE_SUCCESS_INOUT_TIME);
        if (NFCPreferences.getInstance(context).contains(oldKey)) {
            cacheTime = NFCPreferences.getInstance(context).getLong(oldKey, 0L);
        }
        long originalCacheTime = NFCPreferences.getInstance(context).getLong(key, 0L);
        // Same rule as getAndRefreshMetroStatus. For example, legacy 4000 with new 0 moves 4000
        // into the new key and returns it; new 7000 returns 7000 and leaves the legacy key.
        if ((0 == originalCacheTime) && (0 != cacheTime)) {
            NFCPreferences.getInstance(context).putLong(key, cacheTime);
            NFCPreferences.getInstance(context).remove(oldKey);
        } else {
            cacheTime = originalCacheTime;
        }
        LogC.d(TAG, "getAndRefreshSwipeSuccessTimeByCache " + key + " " + cacheTime);
        return cacheTime;
    }

    /**
     * Read and written without synchronization. Only the gap between this value and
     * exitSwipeActivityTime is checked.
     */
    public static long getEnterNfcTime() {
        return enterNfcTime;
    }

    public static void setEnterNfcTime(long times) {
        enterNfcTime = times;
    }
    
    /**
     * Another name for setEnterNfcTime.
     */
    public static void setPrimarySwipeTime(long time) {
        setEnterNfcTime(time);
    }

    /**
     * Another name for setExitSwipeActivityTime.
     */
    public static void setSecondarySwipeTime(long time) {
        setExitSwipeActivityTime(time);
    }

    public static long getExitSwipeActivityTime() {
        return exitSwipeActivityTime;
    }

    public static void setExitSwipeActivityTime(long outTime) {
        exitSwipeActivityTime = outTime;
    }

    /**
     * Uses the first locale of the default list. For example, Chinese in China gives "zh_cn", and
     * a locale without a country gives "zh_".
     */
    public static String getLocaleKey() {
        Locale locale = LocaleList.getDefault().get(0);
        String key =  locale.getLanguage() + "_" + locale.getCountry();
        return key.toLowerCase(locale);
    }

    /**
     * Only the exact in-station status gets the walk-in tag. Every other value, including 0, is
     * reported as walk-off.
     */
    public static void reportStationStatus(Context context, String cardNum, int stationStatus) {
        int locationTag = CardStationStatusReader.IN_STATION_STATUS.intValue() == stationStatus
                ? LOCATION_TAG_WALK_IN
                : LOCATION_TAG_WALK_OFF;
        IntelligentCardLocationUtil intelligentCardLocationUtil = 
                new IntelligentCardLocationUtil(context);
        intelligentCardLocationUtil.startLocationWithoutActivity(locationTag, cardNum);
    }

    /**
     * Maps the applet's raw station status to a status code through BusCardCommonUtil before
     * tagging.
     */
    public static void reportCardStationStatus(Context context, String cardNum, OfflineTrafficCardInfo cardInfo) {
        reportStationStatus(context, cardNum, BusCardCommonUtil.getStationStatusCode(cardInfo.getStationStatus()));
    }

    /**
     * Without content, the title is the only text and no content title is set. With content, the
     * title is the header and the content expands as big text.
     */
    public static void doNewNotice(Context context, Map<String, String> map,
                                   PendingIntent notifyIntent, Bitmap bitmap, int enterType) {
        LogC.i(TAG, "BusCardSwipeNotificationUtil doNewNotice start");
        String title = map.get(KEY_NOTIFY_TITLE);
        String content = map.get(KEY_NOTIFY_CONTENT);
        String subtitle = map.get(KEY_NOTIFY_SUBTITLE);
        String buttonsText = map.get(KEY_NOTIFY_BUTTONS);
        Notification.Builder builder = new Notification.Builder(context,
                "hw_wallet_message_trans").setSmallIcon(com.huawei.base.R.drawable.huaweipay_apk_icon)
                .setAutoCancel(true).setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setContentIntent(notifyIntent);
        // showHelpNotification can store a null helpContent, which lands in this branch.
        if (TextUtils.isEmpty(content)) {
            builder.setContentText(title)
                    .setStyle(new Notification.BigTextStyle().bigText(title));
        } else {
            builder.setContentTitle(title);
            builder.setContentText(content)
                    .setStyle(new Notification.BigTextStyle().bigText(content));
        }
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        // Service-card buttons win over the help subtitle. The subtitle action reuses the content
        // tap intent.
        if (!StringUtil.isEmpty(buttonsText, true)) {
            addNotificationActions(context, map, enterType, buttonsText, builder);
        } else if (!TextUtils.isEmpty(subtitle)) {
            builder.addAction(new Notification.Action(0,
                        subtitle, notifyIntent));
        }
        // Every swipe notice from this class is posted under id 201.
        int busCardNoticeID = 201;
        NfcNotificationManager.showNotification(context, builder, busCardNoticeID);
        LogC.i(TAG, "BusCardSwipeNotificationUtil doNewNotice end");
    }

    /**
     * 创建跳转到通知跳转服务的PendingIntent
     */
    @HAInstrumented
    public static PendingIntent createJumpPendingIntent(Context context, int enterType,
            Map<String, String> map, String url, String urlTitle) {
        // The buttons start the jump service with the URL, title, issuer id and service-card id
        // from the map.
        Intent serviceIntent = new SafeIntent(new Intent(context, SwipeNotificationJumpService.class));
        serviceIntent.putExtra(URL, url);
        serviceIntent.putExtra(TITLE, urlTitle);
        serviceIntent.putExtra(ISSUERID, map.get(ISSUER_ID));
        serviceIntent.putExtra(KEY_SERVICE_CARD_ID, map.get(KEY_SERVICE_CARD_ID));
        ActivityUtil.setIntentPackage(serviceIntent, context.getPackageName());
        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent with the same request code and
        // replaces its extras. Request codes come from addNotificationActions.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        NotificationInstrumentation.handleIntentByGetForegroundService(context, enterType, serviceIntent,
                        flags);
        PendingIntent intent = PendingIntent.getForegroundService(context, enterType, serviceIntent,
                        flags);
        NotificationInstrumentation.handlePendingIntentByGetForegroundService(intent, context, enterType,
                        serviceIntent, flags);

        return intent;
    }

    /**
     * With a non-empty help dictionary, the tap and the subtitle action open the help web page.
     * The content becomes the help content and the subtitle the help title. Otherwise the original
     * intent and map are used unchanged.
     */
    @HAInstrumented
    public static void showHelpNotification(Context context, PendingIntent contentIntent,
            Map<String, String> map, int enterType) {
        PendingIntent currentIntent = contentIntent;
        // Reads the static once, so a concurrent parseHelpJson cannot change the map while it is
        // in use.
        HashMap<String, String> dictionary = helpDictionary;
        if (dictionary != null && !dictionary.isEmpty()) {
            final String helpContent = dictionary.get(HELP_KEY_HELPCONTENT);
            final String halpUrl = dictionary.get(HELP_KEY_JUMPURL);
            final String helpTitle = dictionary.get(HELP_KEY_HELPTITLE);
            String title = context.getResources()
                    .getString(R.string.help_customerservice);
            WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
            webViewIntentData.setUrl(halpUrl);
            webViewIntentData.setTitle(title);
            webViewIntentData.setShareEnable(false);
            webViewIntentData.setListenHomeKey(true);
            Intent intent = WalletWebViewActivity.createIntent(context, webViewIntentData);

            ActivityUtil.setIntentPackage(intent, context.getPackageName());
            int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            SafeIntent safeIntent = new SafeIntent(intent);
            NotificationInstrumentation.handleIntentByGetActivity(context, enterType,
                        safeIntent, flags);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, enterType, 
                        safeIntent, flags);
            NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntent, 
                        context, enterType, safeIntent, flags);
            currentIntent = pendingIntent;
            // A missing helpContent key stores null here, so doNewNotice shows only the title.
            map.put(KEY_NOTIFY_CONTENT, helpContent);
            map.put(KEY_NOTIFY_SUBTITLE, helpTitle);
        }
        showNotificationWithIcon(null, context, map, currentIntent, enterType);
    }

    /**
     * Sends nothing for a blank deposit. Otherwise it sends the title and deposit as JSON, with
     * the CPLC, through an async request with no callback.
     */
    public static void sendRechargeNoticeIm(String title, String balanceDeposit) {
        LogC.i(TAG, "doSendImMessage start");
        if (StringUtil.isEmpty(balanceDeposit, true)) {
            LogC.e(TAG, "doSendImMessage deposit isEmpty");
            return;
        }
        SendTransportationImRequest imRequest = new SendTransportationImRequest();
        imRequest.setImTemplateId(IM_TEMPLATE_ID);
        // The CPLC is read from the secure element using the base context, not a caller-supplied
        // one.
        imRequest.setCplc(ESEInfoManager.getInstance(BaseCommonContext.getContext()).queryCplc());
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_TITLE, title);
            object.put(KEY_BALANCE_DEPOSIT, balanceDeposit);
        } catch (JSONException e) {
            LogC.e(TAG, "doSendImMessage...json exception");
        }
        imRequest.setData(object.toString());
        BusCardNotificationUtil.sendImMessageAsync(imRequest, null);
    }

    /**
     * 展示刷卡通知
     *
     * @param resource Bitmap资源
     */
    public static void showNotificationWithIcon(Bitmap resource, Context context, 
                                      Map<String, String> map, PendingIntent notifyIntent, int enterType) {
        // Posts the notice through doNewNotice; the bitmap may be null.
        doNewNotice(context, map, notifyIntent, resource, enterType);
    }

    /**
     * Returns "" for a metro entry, an amount of 0 or below, a blank balance, a card not in the
     * entrust whitelist, or a balance at or above the threshold. Otherwise it returns the recharge
     * deposit text.
     */
    public static String getSwipeRechargeDeposit(String extraData, String balance,
                                                  String transAmount, int stationStatus,
                                                  String currency) 
    {
        final String funName = "getSwipeRechargeDeposit";
        String tag = TAG;
        LogC.i(tag, funName + " start issuerId = " + extraData);
        double amountYuan = TransportNumberUtil.parseDouble(transAmount);
        // parseDouble's result for text that is not a number decides whether this stops here.
        boolean isMetroInOrAmountLE0 = (amountYuan <= 0) || (stationStatus == STATUS_METRO_IN);
        if (isMetroInOrAmountLE0) {
            LogC.e(tag, funName + " status == METRO_IN ?  " + (stationStatus == STATUS_METRO_IN)
                    + ", amountYuan <= 0 ? " + (amountYuan <= 0));
            return "";
        }
        if (StringUtil.isEmpty(balance, true)) {
            LogC.e(tag, funName + " balance isEmpty");
            return "";
        }
        Context context = BaseCommonContext.getContext();
        String cardNum = BusCardNumUtil.getCardNumber(context, extraData, 2);
        if (!SwipeRechargeUtil.hadEntrustedInWhiteList(extraData, cardNum)) {
            LogC.e(tag, funName + " hadEntrustedInWhiteList false");
            return "";
        }
        // The threshold is read as whole yuan. For example, "20" becomes 2000 fen.
        String balanceThresholdYuan = AutoRechargeUtil.getBalanceDeposit(context, cardNum);
        int balanceThresholdFen = StringUtil.parseInt(balanceThresholdYuan) * 100;
        // The cast truncates. For example, "15.5" gives 1550, which is below 2000, so a deposit
        // text is returned.
        int balanceFen = (int) (TransportNumberUtil.parseDouble(balance) * 100.0);
        if (balanceFen >= balanceThresholdFen) {
            LogC.e(tag, funName + " balanceFen >= balanceThresholdFen");
            return "";
        }
        // For "¥", the plural resource uses balanceThresholdFen as the quantity and the threshold
        // in yuan as the argument. For other currencies it is the symbol followed by the
        // transaction amount.
        return TextUtils.equals("¥", currency)
                ? context.getResources().getQuantityString(R.plurals.readed_card_success_content_yuan,
                balanceThresholdFen, balanceThresholdYuan)
                : currency + transAmount;
    }

    /**
     * For "¥", metro entry uses the current-balance string and every other status uses the bus
     * swipe string, both with the bare amount. Other currencies get their symbol prefixed to the
     * amount.
     */
    public static String buildBalanceText(Context context, int stationStatus,
            String currency, String amount) {
        return TextUtils.equals("¥", currency)
                ? (stationStatus == STATUS_METRO_IN
                ? context.getResources().getString(R.string.swipe_card_notice_current_balance, amount)
                : context.getResources().getString(R.string.transportation_swipe_notice_bus, amount))
                : (stationStatus == STATUS_METRO_IN
                ? context.getResources().getString(R.string.transportation_current_balance,
                currency + amount)
                : context.getResources().getString(R.string.transportation_swipe_notice_bus,
                currency + amount));
    }

    /**
     * 根据站内/站外,构建刷卡通知title
     */
    public static String buildNotificationTitle(Context context,
            int stationStatus, String stationName, String balance) {
        LogC.i(TAG, "handleNotificationTitle start, status = " + stationStatus);
        String title = "";
        // For example, station name "A" gives "subway(in:A)  text". The name is saved for the
        // later exit, and this branch returns before the clear below.
        if (STATUS_METRO_IN == stationStatus) {
            title = new StringBuilder(context.getResources().getString(R.string.nfc_subway))
                    .append("(")
                    .append(context.getResources().getString(R.string.swipe_card_notice_in))
                    .append(TextUtils.isEmpty(stationName) ? "" : (":" + stationName)).append(")").append("  ")
                    .append(balance).toString();
            // 进站时记录进站站名，出站时用于拼接行程
            StationInfoManager.INSTANCE.getSharedPreferences().edit()
                    .putString(IN_STATION_NAME, stationName).apply();
            return title;
        } else if (STATUS_METRO_OUT == stationStatus) {
            // Builds "A→B" only when both the saved entry name and the exit name are present.
            // Otherwise the generic exit label is used.
            String name = StationInfoManager.INSTANCE.getSharedPreferences().getString(IN_STATION_NAME, "");
            String nameTemp = (!TextUtils.isEmpty(stationName) && !TextUtils.isEmpty(name))
                    ? name + "\u2192" + stationName : "";
            title = new StringBuilder(context.getResources().getString(R.string.nfc_subway))
                    .append("(")
                    .append(TextUtils.isEmpty(nameTemp) ? context.getResources()
                            .getString(R.string.swipe_card_notice_out) : nameTemp).append(")")
                    .append("  ").append(balance).toString();
        } else if (STATUS_BUS == stationStatus) {
            title = new StringBuilder(context.getResources().getString(R.string.transportation_ridecode_travel_type_bus)).append("  ")
                    .append(balance).toString();
        } else if (STATUS_CONSUME == stationStatus) {
            title = new StringBuilder(context.getResources().getString(R.string.transportation_consume)).append("  ").append(balance).toString();
        } else {
            LogC.i(TAG, "Unknown status");
        }

        // Every path other than metro entry clears the saved entry name, including an unknown
        // status, which returns "".
        StationInfoManager.INSTANCE.getSharedPreferences().edit()
                .putString(IN_STATION_NAME, "").apply();
        return title;
    }

    /** Notifies the swipe of the card that the HCI info names; trackEvent only tags the log. */
    public static boolean showSwipeNotification(Context context, ConsumeHciInfo info, String trackEvent) {
        LogC.i(TAG, "showSwipeNotification, trackEvent: " + trackEvent);
        // A null info passes a null issuer id, and doSwipeNotify returns false without notifying.
        return doSwipeNotify(context, info, info == null ? null : info.getIssuerId());
    }
}
