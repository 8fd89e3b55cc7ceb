/*
 * Pre-fetches one payment code per card so it can be shown at once, and records when each card's
 * payment seed changed so those times can be reported to a server. prepare hands work to a pool
 * thread, and preGetQrcodeInfo picks a card, resets the shared static slot and latch, and fetches
 * a seed. onSeedFetched builds a barcode and a QR bitmap on two pool tasks, and onPreCacheResult
 * then fills the slot and releases the latch. getPayCode waits on that latch, serves the slot if
 * it is under 3000 ms old, and empties it. Separately, addReportSeedTime fills seedTimeCache, and
 * reportSeedTimes later sends it and writes per-card preference markers that change how later
 * times are recorded.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.request.ReportQrcodeSeedUpdateTimeRequest;
import com.huawei.wallet.bankcard.server.request.model.QrCodeSeedTime;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.listener.OnApplyQrcodeBitmapListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.listener.OnApplyQrcodeListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.listener.OnPreApplyQrcodeListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.listener.SeedResultCode;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AvailableCardUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AvailablePayChangeCardUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Every member is static, so all callers and threads share one pre-fetch slot and one seed-time
 * cache.
 */
public class PaymentQrCodeManager {
    public static final String LOG_TAG = "PaymentQrCodeManager";
    /**
     * Maps a card reference id to a millisecond timestamp. A value of 0 means the time is read
     * from the TA when the report is built. An empty key can be stored for a null card, and the
     * report path drops it.
     */
    public static ConcurrentHashMap<String, Long> seedTimeCache = new ConcurrentHashMap<>();

    /**
     * Card id that the pre-fetch slot belongs to, or null when the slot is empty or has been
     * consumed.
     */
    public static String currentRefId;
    /**
     * Payment code string from the last successful seed fetch. A cached code is served only while
     * this is non-empty.
     */
    public static String cachedQrcodeInfo;
    /**
     * Millisecond time the seed result arrived, or 0 while a fetch is pending. A slot is fresh for
     * 3000 ms after this time.
     */
    public static long lastPreGetTime = 0L;
    /**
     * True from the start of preGetQrcodeInfo until a result or failure arrives, and used to avoid
     * starting a second fetch for the same card.
     */
    public static volatile boolean preCaching = false;
    /**
     * Replaced with a new latch for each pre-fetch. It is volatile so that awaitPreCache sees the
     * latch belonging to the current fetch.
     */
    public static volatile CountDownLatch preCacheLatch = new CountDownLatch(1);
    /**
     * Index 0 holds the barcode and index 1 the QR code, as filled by createOneDCode and
     * createQrCode.
     */
    public static Bitmap[] cachedBitmaps = null;

    /**
     * Preference boolean that clearSeedTimeCache writes as the inverse of its isTaDown argument.
     * It selects the branch taken in addReportSeedTime.
     */
    public static final String TA_DOWN_FLAG_KEY = "bankcard_seed_ta_down";
    /**
     * Prefix for per-card preference keys. Each key is the prefix plus a card id, and it holds the
     * time string last reported successfully for that card.
     */
    public static final String USE_TA_REFID_PREFIX = "bankcard_seed_use_ta_refid_";
    /**
     * Source value that addReportSeedTime treats differently from other callers.
     */
    public static final String SEED_PUSH_SOURCE = "QrcodeSeedPush";

    /**
     * The result callback carries logicId, so onSeedFetched can tie the code to the card that
     * asked for it even if another pre-fetch starts in the meantime.
     */
    public static void fetchSeed(Context context, int payCodeType, byte[] challenge,
                                  String logicId) {
        LocalOfflinePayCodeManager.getInstance(context).getPayCode(
                logicId, 3, challenge, payCodeType, "",
                (OnPreApplyQrcodeListener) (seedResultCode, result) ->
                        onSeedFetched(logicId, seedResultCode, result));
    }

    /**
     * The second argument reaches preGetQrcodeInfo as its aid parameter. Card selection and the TA
     * challenge read then run on a pool thread instead of the caller's thread.
     */
    public static void submitPreGetQrcodeInfo(Context context, String cardId, String logicId) {
        ThreadPoolFactory.executeByType(10010,
                LOG_TAG, "preGetQrcodeInfo", () ->
                        preGetQrcodeInfo(context, cardId, logicId));
    }

    /**
     * Builds one QrCodeSeedTime per non-empty cached key. For token aids, both aid and hwpanId are
     * set to the card's HwMPanId. For other keys, aid is the key itself. An entry whose aid ends
     * up empty, such as a token aid with no card found, is skipped.
     */
    public static void fillSeedTimeList(ReportQrcodeSeedUpdateTimeRequest request,
                                         Context context) {
        List<QrCodeSeedTime> qrCodeSeedTimeList = new ArrayList<>();
        // A new formatter is created for each call and shared by every entry. It formats in the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        for (String refId : seedTimeCache.keySet()) {
            if (TextUtils.isEmpty(refId)) {
                continue;
            }
            QrCodeSeedTime time = new QrCodeSeedTime();
            if (CardUtil.isTokenAid(refId)) {
                BaseCardInfo cardInfo = WalletCardInfoManagerUtil
                        .getCardInfoByAid(context, refId);
                time.setAid(cardInfo == null ? "" : cardInfo.getHwMPanId());
                time.setHwpanId(time.getAid());
            } else {
                time.setAid(refId);
            }
            if (StringUtil.isEmpty(time.getAid(), true)) {
                LogC.error(LOG_TAG, "prepareSeedTime, aid is null", false);
                continue;
            }

            // The time is looked up by the cache key refId, not by the resolved aid stored in the
            // entry.
            fillQrcodeTime(context, format, refId, time);
            LogC.debug(LOG_TAG, "prepareSeedTime refId " + refId + " qrCodeSeeTime "
                    + time.getQrcodeTime(), false);
            qrCodeSeedTimeList.add(time);
        }
        request.setQrcodeList(qrCodeSeedTimeList);
    }

    /**
     * The first attempt allows one retry. A failed report reschedules itself with retry turned
     * off.
     */
    public static void reportSeedTimes() {
        scheduleReport(true);
    }

    /**
     * An empty cache, or a cache holding only the empty key, sends nothing, since fillSeedTimeList
     * would skip that key anyway. Otherwise nextInt(10) gives 0 to 9, so the delay is whole
     * seconds; for example, 7 gives 7000 ms.
     */
    public static void scheduleReport(boolean shouldRetry) {
        if (seedTimeCache.isEmpty()) {
            return;
        }
        if (seedTimeCache.size() == 1 && TextUtils.isEmpty(
                seedTimeCache.keySet().iterator().next())) {
            seedTimeCache.clear();
            return;
        }

        // Report after a random delay of up to ten seconds
        WalletHandlerManager.getInstance().getHandler().postDelayed(
                () -> reportSeedTimeAsync(shouldRetry),
                SecureCommonUtil.getSecureRandom().nextInt(10) * 1000L);
    }

    /**
     * A non-zero cached value is formatted as it stands. A value of 0 asks the TA for a seed time
     * in seconds, first with type 4. If the time is not positive or cannot be read, the current
     * time is used instead.
     */
    public static void fillQrcodeTime(Context context, SimpleDateFormat format,
                                        String refId, QrCodeSeedTime time) {
        Long lastSystemTime = seedTimeCache.get(refId);
        if (lastSystemTime == null) {
            return;
        }

        if (lastSystemTime == 0) {
            int seedTime = 0;
            try {
                seedTime = WalletTaManager.getOrInitInstance(context)
                        .countCardsByType(AccountManager.getInstance().getUserId2(),
                                BankCardCommonUtil.resolvePayQrTokenId(refId), 4);
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                // Only for these two error codes is the query repeated with type 2. Any other
                // error leaves seedTime at 0.
                if (e.getErrorCode() == 4294770710L
                        || e.getErrorCode() == 4294901766L) {
                    try {
                        seedTime = WalletTaManager.getOrInitInstance(context)
                                .countCardsByType(AccountManager.getInstance().getUserId2(),
                                        BankCardCommonUtil.resolvePayQrTokenId(refId), 2);
                    } catch (WalletTaException.WalletTaSystemErrorException ex) {
                        // If the type 2 retry fails as well, the code falls back to the current
                        // time below.
                        seedTime = 0;
                        LogC.warn(LOG_TAG, "getOldPayCodeSeedSystime failed", false);
                    }
                } else {
                    seedTime = 0;
                    LogC.warn(LOG_TAG, "getPayCodeSeedSystime failed", false);
                }
            }
            if (seedTime > 0) {
                // seedTime is an int number of seconds. Multiplying by 1000L widens it to long
                // first, so a large value does not overflow int; for example, 5 becomes
                // Date(5000).
                time.setQrcodeTime(format.format(new Date(seedTime * 1000L)));
            } else {
                time.setQrcodeTime(format.format(new Date()));
            }
        } else {
            time.setQrcodeTime(format.format(new Date(lastSystemTime)));
        }
    }

    /**
     * A null card becomes an empty refId, which is still recorded and later dropped by the report
     * path.
     */
    public static void addReportSeedTimeForCard(Context context, BaseCardInfo cardInfo,
                         boolean isDownSuccess, String source, long currTimeMillis) {
        String refId = cardInfo == null ? "" : BankCardCommonUtil.getPaymentCardId(cardInfo, false);
        addReportSeedTime(context, refId, isDownSuccess, source, currTimeMillis);
    }

    /**
     * The first recorded time for a non-empty refId wins. After that, the outcome depends on the
     * TA-down flag, whether the source is the seed push, whether the download succeeded, and
     * whether a reported marker already exists for refId.
     */
    public static void addReportSeedTime(Context context, String refId, boolean isDownSuccess,
                                 String source, long currTimeMillis) {
        LogC.debug(LOG_TAG, "addReportSeedTimeRefId refId " + refId, false);
        LogC.info(LOG_TAG, "addReportSeedTimeRefId isOffline " + isDownSuccess
                + " source " + source + " timestamp " + currTimeMillis, false);
        // An empty refId bypasses this check, so an existing empty key can be overwritten.
        if (!TextUtils.isEmpty(refId) && seedTimeCache.containsKey(refId)) {
            LogC.info(LOG_TAG, "addReportSeedTimeRefId case 01", false);
            return;
        }

        // Flag set: push events re-queue every card that has a reported marker, while other
        // sources record only cards that have no marker yet.
        if (PaymentCodePreferences.getInstance(context).getBoolean(TA_DOWN_FLAG_KEY, false)) {
            if (TextUtils.equals(source, SEED_PUSH_SOURCE)) {
                // A push that reports a failed download is recorded with the caller's time. A
                // successful push records nothing for refId itself.
                if (!isDownSuccess) {
                    LogC.info(LOG_TAG, "addReportSeedTimeRefId case 02", false);
                    seedTimeCache.put(refId, currTimeMillis);
                }
                for (String payQrTokenRefIdKey : PaymentCodePreferences.getInstance(context).getAll()
                        .keySet()) {
                    if (TextUtils.isEmpty(payQrTokenRefIdKey)) {
                        continue;
                    }
                    // Each marker's card id, taken by stripping the prefix, is queued with the
                    // current time unless it is already cached. This way every card reported
                    // before is reported again.
                    if (payQrTokenRefIdKey.startsWith(USE_TA_REFID_PREFIX)
                        && !seedTimeCache.containsKey(
                        payQrTokenRefIdKey.substring(USE_TA_REFID_PREFIX.length()))) {
                        LogC.info(LOG_TAG, "addReportSeedTimeRefId case 03", false);
                        seedTimeCache.put(
                                payQrTokenRefIdKey.substring(USE_TA_REFID_PREFIX.length()),
                                System.currentTimeMillis());
                    }
                }
            } else {
                // Without the push source, a card that already has a marker is skipped whatever
                // the outcome.
                if (!PaymentCodePreferences.getInstance(context).contains(USE_TA_REFID_PREFIX + refId)) {
                    if (!isDownSuccess) {
                        LogC.info(LOG_TAG, "addReportSeedTimeRefId case 04", false);
                        seedTimeCache.put(refId, currTimeMillis);
                    }
                }
                LogC.info(LOG_TAG, "addReportSeedTimeRefId case 05", false);
            }
        } else {
            // Flag clear and download succeeded: a positive time is always recorded. A time of 0
            // or less is recorded as 0, to be resolved from the TA, but only for a card with no
            // marker.
            if (isDownSuccess) {
                if (currTimeMillis > 0) {
                    LogC.info(LOG_TAG, "addReportSeedTimeRefId case 06", false);
                    seedTimeCache.put(refId, currTimeMillis);
                } else {
                    if (!PaymentCodePreferences.getInstance(context).contains(USE_TA_REFID_PREFIX + refId)) {
                        LogC.info(LOG_TAG, "addReportSeedTimeRefId case 07", false);
                        seedTimeCache.put(refId, 0L);
                    }
                    LogC.info(LOG_TAG, "addReportSeedTimeRefId case 08", false);
                }
            } else if (TextUtils.equals(source, SEED_PUSH_SOURCE)) {
                LogC.info(LOG_TAG, "addReportSeedTimeRefId case 09", false);
                seedTimeCache.put(refId, currTimeMillis);
            } else {
                if (!PaymentCodePreferences.getInstance(context).contains(USE_TA_REFID_PREFIX + refId)) {
                    LogC.info(LOG_TAG, "addReportSeedTimeRefId case 10", false);
                    seedTimeCache.put(refId, currTimeMillis);
                }
                LogC.info(LOG_TAG, "addReportSeedTimeRefId case 11", false);
            }
        }
    }

    /**
     * Waits only when refId matches the slot and the slot is either pending (time 0) or under 3000
     * ms old. For example, if the time was stamped 3500 ms ago, the method returns at once. The
     * await has no timeout. It ends when onPreCacheResult, a failed onSeedFetched or the next
     * preGetQrcodeInfo counts the latch down, and it returns at once if that has already happened.
     */
    public static void awaitPreCache(String refId) {
        if (!TextUtils.equals(currentRefId, refId)) {
            return;
        }
        if (lastPreGetTime > 0 && System.currentTimeMillis() - lastPreGetTime > 3000) {
            return;
        }
        try {
            LogC.info(LOG_TAG, "await preCacheLatch", false);
            preCacheLatch.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, and getPayCode then checks the cache as usual.
            LogC.error(LOG_TAG, "await InterruptedException", false);
        }
    }

    /**
     * Works only on the preference markers and the flag; the in-memory cache is left alone. For
     * example, a call with false stores true. A later call with true finds the flag set, removes
     * every marker and stores false.
     */
    public static void clearSeedTimeCache(Context context, boolean isTaDown) {
        if (isTaDown && PaymentCodePreferences.getInstance(context)
                .getBoolean(TA_DOWN_FLAG_KEY, false)) {
            LogC.info(LOG_TAG, "clear seed time cache", false);
            for (String payQrTokenRefIdKey : PaymentCodePreferences.getInstance(context)
                    .getAll().keySet()) {
                if (TextUtils.isEmpty(payQrTokenRefIdKey)) {
                    continue;
                }
                if (payQrTokenRefIdKey.startsWith(USE_TA_REFID_PREFIX)) {
                    PaymentCodePreferences.getInstance(context).remove(
                            payQrTokenRefIdKey);
                }
            }
        }
        // The flag is written on every call, even when no markers were removed.
        PaymentCodePreferences.getInstance(context)
                .putBoolean(TA_DOWN_FLAG_KEY, !isTaDown);
    }

    /**
     * With no snapshot, the whole in-memory cache is cleared after the markers are pruned.
     */
    public static void cleanupSeedTimeCache(Context context) {
        cleanupSeedTimeCache(context, null);
    }

    private static void cleanupSeedTimeCache(Context context, Map<String, Long> reportedTimes) {
        // Markers are pruned only when there is no eSE or the TA is initialized. A marker is kept
        // only for a payable card in group 1 whose status is 2 on eSE, or 0 otherwise. A null card
        // list skips pruning. The in-memory cache is cleared, or only the given entries are removed.
        if (!CommonUtil.isSupportEse()
                || WalletTaManager.getInstance(context).isInitialized()) {
            List<BaseCardInfo> paymentCards = CombinationBankCardListManager.getInstance()
                    .getPayableBankCardInfoList();
            // The refIds list holds the payment ids of the cards whose markers are kept. Every
            // other marker is removed.
            if (paymentCards != null) {
                List<String> refIds = new ArrayList<>();
                for (BaseCardInfo cardInfo : paymentCards) {
                    if (cardInfo.getCardGroup() != 1) {
                        continue;
                    }
                    int status = CommonUtil.isSupportEse() ? 2 : 0;
                    if (cardInfo.getCardStatus() != status) {
                        continue;
                    }
                    refIds.add(BankCardCommonUtil.getPaymentCardId(cardInfo, false));
                }
                for (String payQrTokenRefIdKey : PaymentCodePreferences.getInstance(context)
                        .getAll().keySet()) {
                    if (TextUtils.isEmpty(payQrTokenRefIdKey)) {
                        continue;
                    }
                    if (payQrTokenRefIdKey.startsWith(USE_TA_REFID_PREFIX)
                        && !refIds.contains(
                        payQrTokenRefIdKey.substring(USE_TA_REFID_PREFIX.length()))) {
                        PaymentCodePreferences.getInstance(context).remove(payQrTokenRefIdKey);
                    }
                }
            }
        }
        // remove(key, value) drops an entry only while it still holds the snapshot value. A time
        // recorded for the same card after the snapshot stays for the next report.
        if (reportedTimes == null) {
            seedTimeCache.clear();
        } else {
            for (Map.Entry<String, Long> entry : reportedTimes.entrySet()) {
                seedTimeCache.remove(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The two bitmaps are built in parallel on pool tasks that write separate indices of one
     * array. The callback receives that array through a MultiCondition built with 3, which the QR
     * task signals with 1 and the barcode task with 2. aid is both the barcode content and the
     * value that picks the QR size and logo.
     */
    public static void createQrcodeBitmaps(String aid, String info,
                                           final CommonCallback commonCallback) {
        final Bitmap[] bitmapArr = new Bitmap[2];
        MultiCondition multiCondition = new MultiCondition(3, () ->
                invokeBitmapCallback(commonCallback, bitmapArr));
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "createQRCode",
                () -> createQrCode(aid, info, bitmapArr, multiCondition));
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
                "createOneDCode",
                () -> createOneDCode(bitmapArr, aid, multiCondition));
    }


    /**
     * Returns null when QR codes are not in use. The stored tab value 1 selects the pay-change
     * path, and any other value selects a regular card. Each path has one helper for eSE devices
     * and one for devices without eSE.
     */
    public static BaseCardInfo selectPayCard(Context context, String aid,
                                              String cardRefId) {
        BaseCardInfo cardInfo;
        if (!UsingQrCodeUtil.isUsingQrCode()) {
            return null;
        }
        if (1 == PaymentCodePreferences.getInstance(context)
                .getInt("sp_key_last_select_tab", 0)) {
            // Pay change card
            List<BaseCardInfo> payChangeList =
                    AvailablePayChangeCardUtil.getAvailablePayChangeCards(context);
            if (!CommonUtil.isSupportEse()) {
                cardInfo = AvailablePayChangeCardUtil.getPayChangeCardForPayment(context,
                        cardRefId, payChangeList, null);
            } else {
                cardInfo = AvailablePayChangeCardUtil.selectPayChangeCard(context, cardRefId,
                        payChangeList, null);
            }
            if (cardInfo == null) {
                return null;
            }
            // A pay-change card is kept only when isPayChangeAccountClosedForKey returns true for
            // the bank id of its issuer's account.
            if (!UsingQrCodeUtil.isPayChangeAccountClosedForKey(
                    FinancialRouter.getPayChangeManager(context)
                            .getPayChangeAccount(cardInfo.getBankIssuerId()).getBankId())) {
                return null;
            }
            if (CommonUtil.isSupportEse()) {
                // On eSE devices the chosen pay-change card is marked hidden before it is
                // returned.
                cardInfo.setHidden(true);
            }
        } else {
            if (!CommonUtil.isSupportEse()) {
                cardInfo = AvailableCardUtil.getCardForPayment(context, cardRefId,
                        AvailableCardUtil.getAvailableCardList(context));
            } else {
                cardInfo = AvailableCardUtil.getAvailableEseCard(context, aid, cardRefId,
                        AvailableCardUtil.getAvailableEseCards(context));
            }
        }
        return cardInfo;
    }

    /**
     * Waits for a pending pre-fetch for cardId, then serves the slot if it matches cardId, has a
     * non-empty code and is at most 3000 ms old. For example, a result stamped 2500 ms earlier is
     * served, and one stamped 3100 ms earlier triggers a live fetch. A stamp of 0 makes the age
     * huge, so the slot is skipped.
     */
    public static void getPayCode(String cardId, int type, byte[] challenge,
                                  int mode, String source, OnApplyQrcodeBitmapListener callback) {
        awaitPreCache(cardId);

        if (TextUtils.equals(currentRefId, cardId)
                && System.currentTimeMillis() - lastPreGetTime <= 3000
                && !TextUtils.isEmpty(cachedQrcodeInfo)) {
            WalletProcessAnalysisUtil.record("getPayCode from cache");
            callback.onBitmapResult(new SeedResultCode(0),
                    cachedQrcodeInfo, cachedBitmaps);
            BaseHianalyticsUtil.reportLog(LOG_TAG, "getPayCode from cache");
        } else {
            // A live result carries no bitmaps, so the caller has to render this code itself.
            LocalOfflinePayCodeManager.getInstance(BaseCommonContext.getInstance().getContext()).getPayCode(
                    cardId, type, challenge, mode, source, new OnApplyQrcodeListener() {
                        @Override
                        public void onResult(SeedResultCode seedResultCode, String result) {
                            callback.onBitmapResult(seedResultCode, result, null);
                        }
                    });
        }

        // Emptying the slot after either path means a cached code is served at most once.
        // cachedBitmaps stays set but is not served again until a new code fills the slot.
        cachedQrcodeInfo = null;
        currentRefId = null;
        lastPreGetTime = 0;
    }

    public static String getCurrentRefId() {
        return currentRefId;
    }

    /**
     * A true argument, which createQrCode passes when the refId is empty, gives no logo. Otherwise
     * the logo depends on whether quick-pass is authorized.
     */
    public static Bitmap getQrCodeLogo(boolean isEmvCode) {
        LogC.info(LOG_TAG, "getQrCodeLogo isNoNeedLogo:" + isEmvCode, false);
        if (isEmvCode) {
            return null;
        }
        return UnionPayQuickPassAuthUtil.isQuickPassAuthorized()
                ? BitMapUtils.decodeResource(BaseCommonContext.getAppContext().getResources(),
                R.drawable.ic_quick_payment)
                : BitMapUtils.decodeResource(BaseCommonContext.getAppContext().getResources(),
                R.drawable.ic_pament_code_union_logo);
    }

    public static void invokeBitmapCallback(CommonCallback commonCallback, Bitmap[] bitmaps) {
        commonCallback.callback(bitmaps);
    }

    /**
     * The QR code is square, using one width for both sides, and takes the emv width when refId is
     * blank. The bitmap goes into index 1 before signalling, so the array is filled when the
     * callback runs.
     */
    public static void createQrCode(String refId, String info, Bitmap[] bitmaps,
                                     MultiCondition multiCondition) {
        int width =
                BaseCommonContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.pay_qrcode_width);
        if (StringUtil.isEmpty(refId, true)) {
            width = BaseCommonContext.getAppContext().getResources().getDimensionPixelSize(
                    R.dimen.pay_qrcode_width_emv);
        }
        Bitmap qrBitmap = QrCodeUtils.createQrCode(info, width, width);
        bitmaps[1] = QrCodeUtils.addLogo(qrBitmap,
                getQrCodeLogo(StringUtil.isEmpty(refId, true)));
        LogC.info(LOG_TAG, "createQRCode end", false);
        multiCondition.signal(1);
    }

    /**
     * Encodes refId as a barcode sized from the barcode dimensions, writes it to index 0, then
     * signals.
     */
    public static void createOneDCode(Bitmap[] bitmaps, String refId,
                                       MultiCondition multiCondition) {
        bitmaps[0] = QrCodeUtils.createBarCode(refId,
                BaseCommonContext.getAppContext().getResources().getDimensionPixelSize(
                R.dimen.pay_barcode_width),
                BaseCommonContext.getAppContext().getResources().getDimensionPixelSize(
                        R.dimen.pay_barcode_height));
        LogC.info(LOG_TAG, "createOneDCode end", false);
        multiCondition.signal(2);
    }

    /**
     * A result for a card other than the slot's current card is dropped, and the newer fetch's
     * latch is left alone. If the slot was cleared in the meantime, for example by release, the
     * result is still accepted and the slot is refilled for cardId.
     */
    public static void onPreCacheResult(String cardId, String qrcodeInfo, Object result) {
        if (currentRefId != null && !TextUtils.equals(cardId, currentRefId)) {
            return;
        }
        // Data that is not a Bitmap[] leaves cachedBitmaps as it was, which is null after a fresh
        // preGetQrcodeInfo.
        if (result != null && result instanceof Bitmap[]) {
            cachedBitmaps = (Bitmap[]) result;
        }
        currentRefId = cardId;
        cachedQrcodeInfo = qrcodeInfo;
        preCaching = false;
        preCacheLatch.countDown();
        WalletProcessAnalysisUtil.record("preGetQrcodeInfo end");
    }

    /**
     * The freshness window starts when the seed arrives, before the bitmaps are built. The code
     * string is passed as both barcode content and QR content, and onPreCacheResult later stores
     * it for logicId.
     */
    public static void onSeedFetched(String logicId, SeedResultCode seedResultCode,
                                           String result) {
        if (seedResultCode.getResultCode() == 0) {
            lastPreGetTime = System.currentTimeMillis();
            createQrcodeBitmaps(result, result, data ->
                    onPreCacheResult(logicId, result, data));
        } else {
            // On failure the code stays empty, so getPayCode goes live. Clearing preCaching lets
            // the next preGetQrcodeInfo for this card fetch again, and counting down wakes any
            // waiter.
            lastPreGetTime = System.currentTimeMillis();
            preCaching = false;
            preCacheLatch.countDown();
            WalletProcessAnalysisUtil
                    .record("preGetQrcodeInfo failed " + seedResultCode.getResultCode());
        }
    }

    public static void preGetQrcodeInfo(Context context, String aid,
                                              String cardRefId) {
        BaseCardInfo cardInfo = selectPayCard(context, aid, cardRefId);
        if (cardInfo == null) {
            return;
        }
        // On eSE devices a card is pre-fetched only if its aid is a token aid or one that supports
        // QR codes.
        if (CommonUtil.isSupportEse() && !CardUtil.isTokenAid(cardInfo.getAid())
                && !CardUtil.isQrSupportAid(cardInfo.getAid())) {
            LogC.info(LOG_TAG, "cardInfo not support qr", false);
            return;
        }
        String logicId = BankCardCommonUtil.getPaymentCardId(cardInfo, false);

        // && binds tighter than ||, so the call is skipped for the same card when a fetch is
        // already running, or when a non-empty code is at most 3000 ms old.
        if (TextUtils.equals(logicId, currentRefId) && (preCaching
                || !TextUtils.isEmpty(cachedQrcodeInfo)
                && System.currentTimeMillis() - lastPreGetTime <= 3000)) {
            return;
        }

        WalletProcessAnalysisUtil.record("preGetQrcodeInfo begin");
        // The slot is claimed and emptied before the latch is swapped. Counting down the old latch
        // first releases anyone still waiting on an earlier fetch.
        preCaching = true;
        currentRefId = logicId;
        lastPreGetTime = 0;
        cachedQrcodeInfo = null;
        cachedBitmaps = null;
        preCacheLatch.countDown();
        preCacheLatch = new CountDownLatch(1);

        // The challenge is read on every pre-fetch. It is replaced by null only when the stored
        // securityLockType string equals "-1", and with no stored value the default "-2" keeps the
        // challenge.
        final byte[] challenge = WalletTaManager.getOrInitInstance(context)
                .getChallenge();
        fetchSeed(context, 4,
                !TextUtils.equals(PaymentCodePreferences.getInstance(context)
                        .getString("securityLockType", "-2"), "-1")
                        ? challenge : null,
                currentRefId);
    }

    /**
     * Runs on a pool thread and sends the request synchronously. On eSE devices the cplc field
     * carries the eSE app version; elsewhere it carries the device UDID, with type "1" or "0" to
     * match.
     */
    public static void reportQrcodeSeedUpdateTime(boolean isRetry) {
        ReportQrcodeSeedUpdateTimeRequest request =
                new ReportQrcodeSeedUpdateTimeRequest();
        request.setIsNeedServiceTokenAuth(true);
        Context appContext = BaseCommonContext.getInstance().getContext();
        request.setCplc(CommonUtil.isSupportEse()
                ? ESEInfoManager.getInstance(appContext).getAppVersion()
                : PhoneDeviceUtil.getUdidValue(appContext));
        request.setType(CommonUtil.isSupportEse() ? "1" : "0");
        // The snapshot is taken before the list is built, so cleanup removes only the values that
        // were sent.
        Map<String, Long> reportedTimes = new HashMap<>(seedTimeCache);
        fillSeedTimeList(request, appContext);

        // When every entry was skipped, the snapshot entries are removed anyway so they are not
        // retried forever.
        if (request.getQrcodeList().isEmpty()) {
            LogC.warn(LOG_TAG, "qrcode seedlist is empty", false);
            cleanupSeedTimeCache(appContext, reportedTimes);
            return;
        }

        CardServerBaseResponse response = new BankCardServer(
                appContext).sendCardRequest(
                "report.qrcode.seed.updateTime",
                request, CardServerBaseResponse.class);
        if (response == null) {
            LogC.error(LOG_TAG, "reportQrcodeSeedUpdateTime failed response is null", false);
        } else {
            LogC.error(LOG_TAG, "reportQrcodeSeedUpdateTime result "
                    + response.getReturnCode(), false);
        }
        // A return code of 0 writes a marker per reported entry, holding the reported time string.
        // These markers then change what addReportSeedTime records for each card.
        if (response != null && response.getReturnCode() == 0) {
            for (QrCodeSeedTime qrCodeSeedTime : request.getQrcodeList()) {
                String aid;
                // Token entries are mapped back from hwpanId to the card's aid through the
                // prefixed digest. A card that cannot be found gives an empty aid, so the marker
                // key is the prefix alone.
                if (!TextUtils.isEmpty(qrCodeSeedTime.getHwpanId())) {
                    BaseCardInfo cardInfo = WalletCardInfoManagerUtil
                            .getCardInfoByDpanDigest(appContext,
                                    BankCardCommonUtil.addPayQrTokenPrefix(
                                            qrCodeSeedTime.getHwpanId()));
                    aid = cardInfo == null ? "" : cardInfo.getAid();
                } else {
                    aid = qrCodeSeedTime.getAid();
                }

                PaymentCodePreferences.getInstance(appContext).putString(USE_TA_REFID_PREFIX
                        + aid, qrCodeSeedTime.getQrcodeTime());
            }
            cleanupSeedTimeCache(appContext, reportedTimes);
        } else {
            BaseHianalyticsUtil.reportLog(LOG_TAG, "reportQrcodeSeedUpdateTime failed "
                    + (response == null ? "response is null" : response.getReturnCode()));
            // Only a first attempt with a network connection is retried. The cache is left as it
            // is, so the entries stay for the retry or the next report.
            if (isRetry && NetworkUtil.isNetworkConnected(appContext)) {
                scheduleReport(false);
            }
        }
    }

    /**
     * Moves the blocking network call off the handler callback that scheduleReport posted.
     */
    public static void reportSeedTimeAsync(boolean isRetry) {
        ThreadPoolFactory.executeByType(10020, LOG_TAG,
                "reportSeedTime", () -> reportQrcodeSeedUpdateTime(isRetry));
    }

    /**
     * Entry point for starting a pre-fetch. cardRefId lets the card helpers prefer a particular
     * card.
     */
    public static void prepare(Context context, String aid, String cardRefId) {
        submitPreGetQrcodeInfo(context, aid, cardRefId);
    }

    /** Empties the pre-fetch slot when the swipe page closes. */
    public static void release() {
        // preCaching and the latch are left untouched. A fetch still in flight therefore finishes
        // normally, and its result refills the slot through onPreCacheResult.
        currentRefId = null;
        cachedQrcodeInfo = null;
        cachedBitmaps = null;
        lastPreGetTime = 0L;
    }
}
