/*
 * Manages offline payment-code seeds for bank cards, from checking whether a card's stored seed is
 * still usable, through requesting a new seed from the server and writing it into the TA, to
 * deriving a displayable code from a TA seed. A background run (checkAndUpdateSeed) checks device
 * support, the payable card list and account ownership, then calls pushSeedForCard per card; a
 * user run (getPayCode) checks the stored seed and either derives the code at once or first
 * fetches a new seed. Per-card state lives in cardLatches and resultCodes, so concurrent seed
 * requests for one card wait on the first one and reuse its result. Seed type and save time are
 * kept in PaymentCodePreferences under per-card keys that the check methods read back.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.OfflinePaymentSeed;
import com.huawei.nfc.carrera.logic.ta.SelectTaFile;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.common.model.ApplyQrCodeRiskInfo;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.report.QrCodeReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.listener.OnApplyQrcodeListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.listener.OnPreApplyQrcodeListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.listener.SeedResultCode;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.request.ApplyQrCodeSeedRequest;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.request.GetCodeIdentifierRequest;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.response.ApplyQrCodeSeedResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.response.GetCodeIdentifierResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.OnlinePaymentCodeUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.fpe.FF1;
import com.huawei.wallet.nfc.bankcard.utils.EventBusUtil;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.ralvalor.alg.XdjaCryptoEx;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.crypto.spec.SecretKeySpec;

public class LocalOfflinePayCodeManager {
    /**
     * Seed type values passed to the TA calls and stored per card; -1 also serves as the "no
     * usable seed" result returned by the check methods.
     */
    public static final int SEED_TYPE_NONE = -1;

    /**
     * Transport seeds are read with the raw cardRefId in applyPayCodeFromTa and are requested with
     * unique index "TRANS".
     */
    public static final int SEED_TYPE_TRANS = 0;

    /**
     * Older seed type that applyPayCodeSeedFromServer falls back to when reading the FIN
     * parameters fails with 4294901766L, and that checkSeedBeforePayCode checks first when it is
     * the saved type.
     */
    public static final int SEED_TYPE_OLD_FIN = 1;

    public static final int SEED_TYPE_SECOND = 2;

    /**
     * Default type for background pushes; buildPaymentCode uses sm4Ff1 for it and the seed request
     * gets seedAlgType "01".
     */
    public static final int SEED_TYPE_FIN = 3;

    public static final int SEED_TYPE_FOURTH = 4;

    /**
     * Compared in shouldJudgeNeedAgain against the request round trip in seconds; for example a 31
     * s round trip schedules a retry, while 30 s does not.
     */
    public static final long RETRY_THRESHOLD_SECONDS = 30L;

    public static final String TAG = "LocalOfflinePayCodeManager";

    /**
     * When true, pushSeedForCard requests a fresh seed even if the stored one is still valid;
     * saveQrcodeSeedToTa sets it back to false.
     */
    public static final String PUSH_FLAG_KEY = "Qrcode_Seed_Push_Flag";

    /**
     * Key prefix for the seed type last confirmed or saved for a card; checkPaycodeSeed removes it
     * before each check and checkSeedFromTa writes it again on success.
     */
    public static final String SEED_TYPE_KEY_PREFIX = "Qrcode_SeedType_";

    /**
     * Key prefix for "saveMillis|validSeconds|advanceSeconds|cityCode", written by
     * saveQrcodeSeedToTa and parsed by isSeedInvalid and isCityInvalid.
     */
    public static final String SEED_SAVE_TIME_KEY_PREFIX = "Qrcode_Seed_SaveTime_";

    /**
     * Source value that makes exitAppIfBootReceiver schedule the delayed app exit.
     */
    public static final String BOOT_RECEIVER_SOURCE = "BootCompletedReceiver";

    /**
     * Zero-length monitor shared by singleton creation and latch creation in waitForRepeatRequest.
     */
    public static final byte[] LOCK = new byte[0];

    // 按卡索引的等待锁，避免同一张卡重复申请种子
    public Map<String, CountDownLatch> cardLatches = Collections.synchronizedMap(new HashMap<>());

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile LocalOfflinePayCodeManager INSTANCE = null;

    /**
     * Holds the application context, so the singleton keeps no reference to the caller's Activity
     * or Service.
     */
    public Context context;

    // 按卡索引的种子申请结果
    public Map<String, SeedResultCode> resultCodes = Collections.synchronizedMap(new HashMap<>());

    /**
     * Stores the application context rather than the given one.
     */
    public LocalOfflinePayCodeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Runs the async seed check with source as its label; only context and source influence what
     * happens.
     */
    public static void updateSeedFromCallback(Context context, String source, int status) {
        getInstance(context).checkAndUpdateSeedAsync(context, source);
    }

    /**
     * Double-checked singleton: the context only matters on the first call, and later calls return
     * the existing instance whatever context they pass.
     */
    public static LocalOfflinePayCodeManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new LocalOfflinePayCodeManager(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Appends each value as decimal text; for example {4, 0, 7} gives "407".
     */
    public final String intArrayToString(int[] intArray) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < intArray.length; i++) {
            sb.append(intArray[i]);
        }
        return sb.toString();
    }

    // 获取离线码-从TA
    public final void applyPayCodeFromTa(String cardRefId, int seedType, byte[] secret, int secretLen,
        OnApplyQrcodeListener listener, BaseCardInfo mBaseCardInfo)
        throws WalletTaException.WalletTaSystemErrorException {
        OfflinePaymentSeed paymentSeed;
        // Transport seeds are fetched by cardRefId and the current epoch seconds; every other type
        // goes through resolvePayQrTokenId and the supplied secret buffer and length.
        if (seedType == SEED_TYPE_TRANS) { // 交通卡
            paymentSeed = WalletTaManager.getOrInitInstance(context).getOfflineSeed(getUserId(), cardRefId,
                System.currentTimeMillis() / 1000L);
        } else {
            byte[] inSecretBuf;
            // A null secret becomes an empty buffer with length -1, so the TA call always gets a
            // non-null array.
            if (secret == null) {
                inSecretBuf = new byte[0];
                secretLen = -1;
            } else {
                inSecretBuf = secret;
            }
            paymentSeed = WalletTaManager.getOrInitInstance(context)
                .getOfflineSeedWithKey(getUserId(), BankCardCommonUtil.resolvePayQrTokenId(cardRefId),
                    inSecretBuf, secretLen, seedType, System.currentTimeMillis() / 1000L);
        }
        // Success needs a seed with a non-empty seed id; anything else goes to the failure branch
        // with result -1 and an empty code.
        if (paymentSeed != null && !paymentSeed.getSeedId().isEmpty()) {
            LogC.infoWithFlag(TAG, "applyPayCode:get off paycode from TA successfully", false);
            // The seed id provides the digits to transform, the nonce the key and the signature
            // the tweak.
            final String PaymentCode = buildPaymentCode(seedType, paymentSeed.getSeedId(),
                paymentSeed.getSeedNonce(), paymentSeed.getSeedSignature());
            if (listener != null) {
                // The listener receives code 0 before the report and the identifier lookup, which
                // run without blocking the result.
                listener.onResult(new SeedResultCode(0), PaymentCode);
            }
            QrCodeReportUtil.reportCardEventUserSuccess(mBaseCardInfo,
                "get off paycode success seedType: " + seedType, true);
            // 异步获取交易标识
            ThreadPoolFactory.executeByType(10030, TAG, "getCodeIndify",
                () -> runGetCodeIdentifyAsync(PaymentCode, cardRefId));
        } else {
            LogC.infoWithFlag(TAG, "applyPayCode:get off paycode from TA with null seed or null paycode", false);
            // The message tells a null seed apart from an empty seed id so failed reports can be
            // split.
            QrCodeReportUtil.reportCardEventUserWithMsg(mBaseCardInfo,
                "get off paycode fail seedType:" + seedType + "|"
                    + (paymentSeed == null ? "seed is null" : "PaymentCode is null"), "-1", true);
            if (listener != null) {
                listener.onResult(new SeedResultCode(-1), "");
            }
        }
    }

    /**
     * Pushes a FIN seed for one card of the list. A card is eligible when its status is 2 on the
     * isDeviceUnsupported path or 0 otherwise, and it must also be in group 1 and swipeable.
     * Without a push flag and with a stored seed that passes the check, or with no network, only a
     * report timestamp is added. Otherwise a server request runs with tryOnce false and no
     * listener. For example, with receivedPush true and the network up, a request is made even if
     * the stored seed is still valid.
     */
    public final void pushSeedForCard(Context context, String source, List<BaseCardInfo> allCards,
        boolean receivedPush, int index) {
        boolean canPush = false;
        BaseCardInfo card = allCards.get(index);
        if (CommonUtil.isDeviceUnsupported() && card.getCardStatus() == 2) {
            canPush = true;
        } else if (!CommonUtil.isDeviceUnsupported() && card.getCardStatus() == 0) {
            canPush = true;
        }
        // The same id is used both for the stored seed check and for the server request.
        String paymentCardId = BankCardCommonUtil.getPaymentCardId(card, false);
        if (card.getCardGroup() == 1 && canPush && card.isSwipeable()) {
            // && binds tighter than ||, so having no network alone is enough to skip the request.
            if (!receivedPush && checkSeedBeforePayCode(SEED_TYPE_FIN, paymentCardId, false) != -1
                || !NetworkUtil.isNetworkConnected(context)) {
                PaymentQrCodeManager.addReportSeedTimeForCard(context, card, true, source, 0L);
            } else {
                applyPayCodeSeedFromServer(paymentCardId, false, SEED_TYPE_FIN, null, source);
            }
        }
    }

    // 检查Ta中种子类型是否匹配并获取正确的种子类型
    public final int checkSeedFromTa(int oldSeedType, String cardAid, boolean isGetPayCode, String postLog)
        throws WalletTaException.WalletTaSystemErrorException {
        int ret;
        // verifyPin results 0 and 1 count as a seed being present; any other value gives -1
        // without touching the preferences.
        ret = WalletTaManager.getOrInitInstance(context).verifyPin(getUserId(),
            BankCardCommonUtil.resolvePayQrTokenId(cardAid), oldSeedType);

        LogC.infoWithFlag(TAG, postLog + ret, false);
        if (ret == 0 || ret == 1) {
            // Background checks also reject result 1 and use the earlier refresh deadline in
            // isSeedInvalid; pay-code checks accept 1 and reject only a seed past its full
            // validity.
            if (!isGetPayCode && (ret == 1 || isSeedInvalid(cardAid, false))) {
                // 种子失效或过期的，不走原逻辑
                return -1;
            } else {
                if (isGetPayCode && isSeedInvalid(cardAid, true)) {
                    // 种子失效或过期的，不走原逻辑
                    return -1;
                }
                // A confirmed seed type is stored again because the calling check methods removed
                // it first.
                PaymentCodePreferences.getInstance(context)
                    .putInt(SEED_TYPE_KEY_PREFIX + cardAid, oldSeedType);
                return oldSeedType;
            }
        }
        return -1;
    }

    /**
     * An unknown aid gives an empty list, so only the TA account check in isAccountMatch decides.
     */
    public final boolean isCardAccountMatch(Context context, String cardAid) {
        boolean accountMatch;
        BaseCardInfo mBaseCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(context, cardAid);
        if (mBaseCardInfo == null) {
            List<BaseCardInfo> baseCards = new ArrayList<>();
            accountMatch = isAccountMatch(context, baseCards);
        } else {
            List<BaseCardInfo> baseCards = Collections.singletonList(mBaseCardInfo);
            accountMatch = isAccountMatch(context, baseCards);
        }
        return accountMatch;
    }

    /**
     * Only the isDeviceUnsupported path asks the TA; the other path always returns true. A TA with
     * no stored account counts as a match, while a TA system error leaves the result false. After
     * a positive TA check, a single card whose account differs from the current user turns the
     * result false.
     */
    public final boolean isAccountMatch(Context context, List<BaseCardInfo> cardList) {
        boolean accontMatch = false;
        try {
            if (CommonUtil.isDeviceUnsupported()) {
                accontMatch = WalletTaManager.getOrInitInstance(context).checkAccountExists(getUserId());
            } else {
                accontMatch = true;
            }
        } catch (WalletTaException.WalletTaAccountNotExistException e) {
            LogC.infoWithFlag(TAG, "no account saved in ta", false);
            accontMatch = true;
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.infoWithFlag(TAG, "checkUserAccount failed with resultCode=" + Long.toHexString(e.getErrorCode()),
                false);
        }
        if (accontMatch && !ListUtils.isEmpty(cardList) && CommonUtil.isDeviceUnsupported()) {
            accontMatch = cardList.stream().noneMatch(card -> isAccountMismatch(card));
        }
        return accontMatch;
    }

    /**
     * Applies only to background checks: the fourth saved field is compared with the current city
     * code. For example, saved "cityA" against current "cityB" is invalid, an empty current code
     * never is, and a missing field is compared as "".
     */
    public final boolean isCityInvalid(String[] strSeedList, boolean isGetPayCode) {
        boolean cityInvalid = false;
        if (!isGetPayCode) {
            String savedCityCode;
            if (strSeedList.length >= 4) {
                savedCityCode = strSeedList[3];
            } else {
                savedCityCode = "";
            }
            String currentCityCode = OnlinePaymentCodeUtil.getCurrentCityCode();
            if (!TextUtils.isEmpty(currentCityCode) && !TextUtils.equals(currentCityCode, savedCityCode)) {
                cityInvalid = true;
            }
        }
        if (cityInvalid) {
            BaseHianalyticsUtil.reportLogImmediately(TAG, "isCityInvalid true");
        }
        return cityInvalid;
    }

    // 获取到的种子是否过期或是否失效
    public final boolean isSeedInvalid(String cardRefId, boolean isGetPayCode) {
        boolean seedInvalid = false;
        long seedSaveTime = 0L;
        long seedValidTimeSeconds = 0L;
        long advanceTimeSeconds = 0L;
        String strSeedSaveTimes = PaymentCodePreferences.getInstance(context)
            .getString(SEED_SAVE_TIME_KEY_PREFIX + cardRefId, "");
        // Splits on a literal "|"; an empty preference gives [""], so the length test sends it
        // straight to the city check.
        String[] strSeedList = strSeedSaveTimes.split("\\|");
        if (strSeedList.length < 3) {
            // 种子有效期保存的值有问题，进行兼容性处理
            return isCityInvalid(strSeedList, isGetPayCode);
        }
        // If parsing stops at a bad field, it and the later fields stay 0, and the positive-value
        // guard below then skips the time test.
        try {
            seedSaveTime = Long.parseLong(strSeedList[0]);
            seedValidTimeSeconds = Long.parseLong(strSeedList[1]);
            advanceTimeSeconds = Long.parseLong(strSeedList[2]);
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "isSeedInvalid NumberFormatException", false);
        }
        // All three values must be positive, so a zero or unparsed field never expires the seed by
        // time.
        if (seedSaveTime > 0 && advanceTimeSeconds > 0 && seedValidTimeSeconds > 0 &&
            System.currentTimeMillis() - seedSaveTime > (isGetPayCode ? seedValidTimeSeconds
                : seedValidTimeSeconds - advanceTimeSeconds) * 1000L) {
            seedInvalid = true;
        }
        if (seedInvalid) {
            BaseHianalyticsUtil.reportLogImmediately(TAG,
                "isSeedInvalid true seedSaveTime " + seedSaveTime + " isGetPayCode " + isGetPayCode);
        } else {
            // The city check is reached only when the seed has not expired by time.
            seedInvalid = isCityInvalid(strSeedList, isGetPayCode);
        }
        return seedInvalid;
    }

    /**
     * Requires both the isEmui check and a supported TA; each call also passes the combined result
     * to clearSeedTimeCache.
     */
    public boolean isSupportSeed() {
        // 设备是EMUI设备并且含有可用的TA环境才支持离线码
        boolean isSupportEmui = EMUIBuildUtil.isEmui();
        boolean isTaInitSuccess = WalletTaManager.getOrInitInstance(context).isSupported();
        LogC.infoWithFlag(TAG, "isSupportSeed:isSupportEmui: " + isSupportEmui + ", isTaInitSuccess: "
            + isTaInitSuccess, false);
        PaymentQrCodeManager.clearSeedTimeCache(context, isSupportEmui && isTaInitSuccess);
        return isSupportEmui && isTaInitSuccess;
    }

    /**
     * A null card falls back to the device-level answer; otherwise the card must also be
     * swipeable.
     */
    public boolean isSupportSeedForCard(BaseCardInfo cardInfo) {
        if (cardInfo == null) {
            return isSupportSeed();
        }
        LogC.infoWithFlag(TAG, "isSupportSeed isOpenUpCode " + cardInfo.isSwipeable(), false);
        return isSupportSeed() && cardInfo.isSwipeable();
    }

    /**
     * A retry is scheduled only for a first attempt with no listener, that is a background
     * request, whose round trip took more than 30 s; for example tryOnce false, no listener and 45
     * s gives true.
     */
    public final boolean shouldJudgeNeedAgain(boolean tryOnce, OnApplyQrcodeListener base, long diffTime) {
        return !tryOnce && base == null && diffTime > RETRY_THRESHOLD_SECONDS;
    }

    /**
     * Checks run in this order: seed support, then payable card list, then account match, and only
     * then the per-card push. Every exit path calls exitAppIfBootReceiver so a boot-triggered run
     * always schedules its exit.
     */
    public final void checkAndUpdateSeed(String source, Context context) {
        BaseHianalyticsUtil.reportLogImmediately(TAG, "checkAndUpdateSeed source " + source);
        LocalOfflinePayCodeManager mgr = getInstance(context);
        boolean supportSeed = mgr.isSupportSeed();
        if (!supportSeed) {
            LogC.infoWithFlag(TAG, "checkAndUpdateSeed:not supported offline Seed", false);
            // With no seed support the report entry is added with a null card and the current
            // time, and is flushed at once.
            PaymentQrCodeManager.addReportSeedTimeForCard(context, null, false, source, System.currentTimeMillis());
            PaymentQrCodeManager.reportSeedTimes();
            exitAppIfBootReceiver(source);
            return;
        }
        List<BaseCardInfo> cardList;
        cardList = CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
        if (ListUtils.isEmpty(cardList)) {
            LogC.infoWithFlag(TAG, "checkAndUpdateSeed:cardList is null", false);
            exitAppIfBootReceiver(source);
            return;
        }

        if (!isAccountMatch(context, cardList)) {
            LogC.infoWithFlag(TAG, "account not match, no need to update offline seed", false);
            exitAppIfBootReceiver(source);
            return;
        }

        pushSeedToCards(context, source, cardList);
        exitAppIfBootReceiver(source);
    }

    /**
     * 开机广播触发种子检查后退出应用。
     */
    public final void exitAppInBootCheckSeed() {
        // Restarts the app only when Util.isEnabled returns true; otherwise the call does nothing.
        if (Util.isEnabled()) {
            LogC.infoWithFlag(TAG, "exitAppInBootCheckSeed", false);
            Util.restartApp(context);
        }
    }

    /**
     * Runs the identifier lookup on the pool thread that calls it.
     */
    public final void runGetCodeIdentifyAsync(final String qrNo, final String cardRefId) {
        runGetCodeIdentify(qrNo, cardRefId);
    }

    /**
     * A card counts as mismatched only if it is in group 1 and carries a non-empty user id that
     * differs from the current one.
     */
    public final boolean isAccountMismatch(BaseCardInfo card) {
        return card.getCardGroup() == 1 && !TextUtils.isEmpty(card.getUserId()) && !TextUtils
            .equals(card.getUserId(), getUserId());
    }

    /**
     * Does nothing when offline; otherwise makes a first-attempt FIN request, which may itself
     * schedule one retry.
     */
    public final void updateSeedNormal(Context context, String cardRefId, String source) {
        if (NetworkUtil.isNetworkConnected(context)) {
            applyPayCodeSeedFromServer(cardRefId, false, SEED_TYPE_FIN, null, source);
        }
    }

    /**
     * tryOnce true stops shouldJudgeNeedAgain from scheduling yet another retry, and the "-retry"
     * suffix marks the attempt in reports.
     */
    public final void retryUpdateSeed(Context context, String cardRefId, String source) {
        if (NetworkUtil.isNetworkConnected(context)) {
            applyPayCodeSeedFromServer(cardRefId, true, SEED_TYPE_FIN, null, source + "-retry");
        }
    }

    /**
     * The result is stored before the latch is released, so threads waiting in
     * waitForRepeatRequest read 10002 rather than null when they wake.
     */
    public final boolean handleMissingCardRefId(String cardRefId, OnApplyQrcodeListener listener) {
        LogC.errorWithFlag(TAG, "applyPayCodeSeedFormServer failed, because cardRefId is empty and sys card list",
            false);
        NonPayOperate.updateNonPayCardList(context, null);
        if (listener != null) {
            listener.onResult(new SeedResultCode(10002), "");
        }
        resultCodes.put(cardRefId, new SeedResultCode(10002));
        releaseLock(cardRefId);
        return false;
    }

    /**
     * Used when the TA returned no local seed parameters; same ordering as above, with result code
     * 10001 and the description.
     */
    public final boolean handleNullSeed(String cardRefId, OnApplyQrcodeListener listener) {
        String desc = "getLocalSeedParameterFromTa with null seed";
        LogC.infoWithFlag(TAG, desc, false);
        if (listener != null) {
            listener.onResult(new SeedResultCode(10001, desc), "");
        }
        resultCodes.put(cardRefId, new SeedResultCode(10001, desc));
        releaseLock(cardRefId);
        return false;
    }

    /**
     * Counting down wakes every thread waiting on this card. The latch stays in the map with count
     * 0, which waitForRepeatRequest treats as free.
     */
    public final void releaseLock(String cardRefId) {
        CountDownLatch countDownLatch = cardLatches.get(cardRefId);
        if (countDownLatch != null) {
            LogC.infoWithFlag(TAG, "releaseLock ", false);
            LogC.debugWithFlag(TAG, "releaseLock cardRefId is " + cardRefId, false);
            countDownLatch.countDown();
        } else {
            LogC.errorWithFlag(TAG, "releaseLock,but countDownLatch is null", false);
        }
    }

    public final void reportGetCodeResult(GetCodeIdentifierResponse response,
        HianalyticsSceneInfo hianalyticsSceneInfo) {
        // A null response is replaced with returnCode -99 and standard code "21", so a report is
        // still sent.
        if (response == null) {
            LogC.infoWithFlag(TAG, "getCodeIndify failed, response is null", false);
            response = new GetCodeIdentifierResponse();
            response.returnCode = -99;
            response.setStandardCode("21");
            response.setResultDesc("response is null");
        }
        String eventResult = "0";
        String errorCode = "0";
        // On failure the event result becomes the event id plus "001", and the internal code is a
        // path-specific prefix plus the standard code; for example "10050701" + "21" gives
        // "1005070121".
        if (response.returnCode != 0) {
            eventResult = hianalyticsSceneInfo.getEventId() + "001";
            if (CommonUtil.isDeviceUnsupported()) {
                errorCode = "10050701" + response.getStandardCode();
            } else {
                errorCode = "10050801" + response.getStandardCode();
            }
        }
        hianalyticsSceneInfo.setEventResult(eventResult);
        hianalyticsSceneInfo.setSceneResult(eventResult);
        hianalyticsSceneInfo.setInternalErrcodeOverride(errorCode);
        hianalyticsSceneInfo
            .setExternalErrcode(String.valueOf(response.returnCode));
        hianalyticsSceneInfo.setEventResultDes(response.getResultDesc());
        BankHianalyticsUtil.reportSceneInfo(hianalyticsSceneInfo);
    }

    /**
     * Looks the card up by wallet id on the isDeviceUnsupported path and by aid otherwise, then
     * reports its nickname; a null id or no match reports nothing.
     */
    public final void reportOpenPayCodeBelongGroup(String cardRefId) {
        if (cardRefId != null) {
            LogC.infoWithFlag(TAG, "reportOpenPayCodeBelongGroup,cardRefId is not null", false);
            BaseCardInfo cardInfoByDpanDigest;
            if (CommonUtil.isDeviceUnsupported()) {
                cardInfoByDpanDigest = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context)
                    .queryCardByWalletId(cardRefId);
            } else {
                cardInfoByDpanDigest = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context)
                    .queryCardByAid(cardRefId);
            }
            if (cardInfoByDpanDigest != null) {
                LogC.infoWithFlag(TAG, "reportOpenPayCodeBelongGroup,cardInfoByDpanDigest is not null", false);
                NfcHianalyticsUtil.reportSymbolType(context,
                    "open_PayQrCode",
                    cardInfoByDpanDigest.getCardNickname());
            }
        }
    }

    /**
     * Packs the server response into an OfflinePaymentSeed and records it in the TA. The Base64
     * signature becomes the seed data, the parameters become a key=value token, and the tweak
     * bytes become the seed signature. On success it stores the seed type and the
     * "saveMillis|validSeconds|advanceSeconds|city" string read later by isSeedInvalid. Every
     * exception is caught here, so releaseLock at the end is always reached.
     */
    public final boolean saveQrcodeSeedToTa(String cardRefId, int seedType,
        ApplyQrCodeSeedResponse applyQrCodeSeedResponse, long diffTime, OnApplyQrcodeListener listener) {

        // The push flag is cleared before the save, so it is cleared even when the save fails.
        PaymentCodePreferences.getInstance(context).putBoolean(PUSH_FLAG_KEY, false);
        boolean success = false;
        OfflinePaymentSeed paymentSeed = new OfflinePaymentSeed();
        try {
            // Bad Base64 is only logged, and the seed data is left unset.
            paymentSeed.setSeedData(Base64.decode(applyQrCodeSeedResponse.getSignature(), Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(TAG, "saveQrcodeSeedToTa IllegalArgumentException", false);
        }
        String seedParam = "advanceTime=" + applyQrCodeSeedResponse.getAdvanceTime() + "&fpeKey="
            + applyQrCodeSeedResponse.getFpeKey() + "&rate=" + applyQrCodeSeedResponse.getRate()
            + "&seed=" + applyQrCodeSeedResponse.getSeed() + "&seedValidTime="
            + applyQrCodeSeedResponse.getSeedValidTime() + "&sessionKey="
            + applyQrCodeSeedResponse.getSessionKey();
        paymentSeed.setSeedToken(seedParam);
        LogC.infoWithFlag(TAG, "saveQrcodeSeedToTa, diffTime:" + diffTime, false);
        try {
            // 0 is stored before the TA write, and a TA system error replaces it with 10002 for
            // waiting threads.
            resultCodes.put(cardRefId, new SeedResultCode(0));
            paymentSeed.setSeedSignature(applyQrCodeSeedResponse.getTweak().getBytes("UTF-8"));
            WalletTaManager.getOrInitInstance(context)
                .recordPayment(getUserId(), BankCardCommonUtil.resolvePayQrTokenId(cardRefId),
                    seedType, 4, diffTime, paymentSeed,
                    StringUtil.parseLong(applyQrCodeSeedResponse.getRespTime(), 0L));
            PaymentCodePreferences.getInstance(context)
                .putInt(SEED_TYPE_KEY_PREFIX + cardRefId, seedType);
            // The save time is in milliseconds to match the currentTimeMillis comparison in
            // isSeedInvalid.
            PaymentCodePreferences.getInstance(context).putString(
                SEED_SAVE_TIME_KEY_PREFIX + cardRefId,
                System.currentTimeMillis() + "|" + applyQrCodeSeedResponse.getSeedValidTime() + "|" +
                    applyQrCodeSeedResponse.getAdvanceTime() + "|" +
                    OnlinePaymentCodeUtil.getCurrentCityCode());
            success = true;

            // respTime is in seconds, so it is scaled by 1000 for the report.
            PaymentQrCodeManager.addReportSeedTime(context, cardRefId, true, "",
                1000L * StringUtil.parseLong(applyQrCodeSeedResponse.getRespTime(), 0L));
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.infoWithFlag(TAG,
                "saveQrcodeSeedToTa failed with errcode:" + Long.toHexString(e.getErrorCode()), false);
            if (listener != null) {
                listener.onResult(new SeedResultCode(10003), "");
            }
            resultCodes.put(cardRefId, new SeedResultCode(10002));
        } catch (UnsupportedEncodingException ex) {
            LogC.infoWithFlag(TAG, "occur UnsupportedEncodingException when saving seed.", false);
        }
        releaseLock(cardRefId);
        return success;
    }

    /**
     * 支持离线种子时检查并更新离线码种子，否则更新离线码
     */
    public void refreshSeed(Context context, String cardAid) {
        LocalOfflinePayCodeManager mgr = getInstance(context);
        if (mgr.isSupportSeed()) {
            // On the supported-device path the non-pay card list is refreshed first and the check
            // runs from its callback; the other path starts the check directly. cardAid is passed
            // on as the source label.
            if (!CommonUtil.isDeviceUnsupported()) {
                NonPayOperate.updateNonPayCardList(context, status ->
                    updateSeedFromCallback(context, cardAid, status));
            } else {
                mgr.checkAndUpdateSeedAsync(context, cardAid);
            }
        } else {
            // Without seed support, a new OffLinePaymentCodeManager is asked to update the offline
            // code for this card.
            OffLinePaymentCodeManager offManager = new OffLinePaymentCodeManager(context);
            offManager.updateOfflineCodeIfUsing(cardAid);
        }
    }

    /**
     * Runs updateSeedNormal on a pool thread, so the network request stays off the calling thread.
     */
    public void scheduleUpdateSeed(Context context, String cardRefId, String source) {
        ThreadPoolFactory.executeByType(10010, TAG, "updateSeed",
            () -> updateSeedNormal(context, cardRefId, source));
    }

    /**
     * Same as scheduleUpdateSeed but runs the retry variant, which carries tryOnce true.
     */
    public final void scheduleUpdateSeedRetry(Context context, String cardRefId, String source) {
        ThreadPoolFactory.executeByType(10030, TAG, "updateSeedAgain",
            () -> retryUpdateSeed(context, cardRefId, source));
    }

    /**
     * Looks up the card only for reporting. On a TA system error it reports unless the listener is
     * a pre-apply one, then maps error 4294770720L to 10005 and any other code to 10004.
     */
    public final void handleTaApply(String cardRefId, int seedType, byte[] secret, int secretLen,
        OnApplyQrcodeListener listener) {
        BaseCardInfo card = getCardInfo(context, cardRefId);
        try {
            applyPayCodeFromTa(cardRefId, seedType, secret, secretLen, listener, card);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.infoWithFlag(TAG, "applyPayCode:get off paycode from TA failed with errcode:" +
                Long.toHexString(e.getErrorCode()), false);

            if (listener == null || !(listener instanceof OnPreApplyQrcodeListener)) {
                QrCodeReportUtil.reportCardEventUserWithMsg(card,
                    "get off paycode fail ta error seedType:" + seedType + ",errcode="
                        + Long.toHexString(e.getErrorCode()), String.valueOf(Long.toHexString(e.getErrorCode())),
                    true);
            }
            if (listener != null) {
                if (e.getErrorCode() == 4294770720L) {
                    listener.onResult(new SeedResultCode(10005), "");
                } else {
                    listener.onResult(new SeedResultCode(10004), "");
                }
            }
        }
    }

    /**
     * Requests a new seed from the server and saves it to the TA, returning true only when the
     * save succeeds. Account matching is checked before any latch is taken. After
     * waitForRepeatRequest claims the card's latch, each return path calls releaseLock, directly
     * or through the handle and save helpers, so waiting threads always wake up.
     */
    public final boolean applyPayCodeSeedFromServer(String cardRefId, boolean tryOnce, int seedType,
        OnApplyQrcodeListener listener, String source) {
        LogC.infoWithFlag(TAG, "applyPayCodeSeedFormServer start", false);
        boolean result = false;

        if (!isCardAccountMatch(context, cardRefId)) {
            LogC.errorWithFlag(TAG, "applyPayCodeSeedFormServer account not match", false);
            if (listener != null) {
                listener.onResult(new SeedResultCode(10006), "");
            }
            return false;
        }

        // If another request for this card is in flight, this call waits for it and reuses its
        // stored result. On success the listener is not called, and on failure it gets the stored
        // code.
        boolean existLock = waitForRepeatRequest(cardRefId);
        if (existLock) {
            SeedResultCode seedResultCode = resultCodes.get(cardRefId);
            if (seedResultCode != null) {
                result = seedResultCode.getResultCode() == 0;
                if (!result && listener != null) {
                    listener.onResult(seedResultCode, "");
                }
                LogC.infoWithFlag(TAG, "applyPayCodeSeedFormServer repeat seedResultCode result is " + result,
                    false);
                return result;
            }
            LogC.errorWithFlag(TAG, "applyPayCodeSeedFormServer repeat seedResultCode null ", false);
        }
        // 判断支付码申请来源
        if (listener instanceof OnPreApplyQrcodeListener) {
            source += "-Pre";
        }

        BankCardServer cardServer = new BankCardServer(context);
        OfflinePaymentSeed localSeedParam = getLocalSeedFromTa(seedType, cardRefId);
        // 种子参数错误时尝试获取旧财务卡的种子
        if (localSeedParam.getSeedExpiry() == 4294901766L && seedType == SEED_TYPE_FIN) {
            LogC.infoWithFlag(TAG, "try to  get old seed param", false);
            source += "-BadParam";
            localSeedParam = getLocalSeedFromTa(SEED_TYPE_OLD_FIN, cardRefId);
            seedType = SEED_TYPE_OLD_FIN;
        }
        // getLocalSeedFromTa sets expiry to 0 only on success; -1 or a TA error code aborts with
        // 10001.
        if (localSeedParam.getSeedExpiry() != 0) {
            return handleNullSeed(cardRefId, listener);
        }

        final long time = System.currentTimeMillis() / 1000L;
        ApplyQrCodeSeedRequest seedRequest =
            buildApplyQrCodeSeedRequest(cardRefId, seedType, "", localSeedParam, time, listener);
        // A missing card reference only aborts on the path that is not isDeviceUnsupported, where
        // fillSeedRequestCardInfo leaves it unset if no DB card exists.
        if (TextUtils.isEmpty(seedRequest.getCardRefId()) && !CommonUtil.isDeviceUnsupported()) {
            return handleMissingCardRefId(cardRefId, listener);
        }
        // 上报起始时间
        HianalyticsSceneInfo hianalyticsSceneInfo = QrCodeReportUtil.createSceneInfo();
        reportOpenPayCodeBelongGroup(cardRefId);
        ApplyQrCodeSeedResponse applyQrCodeSeedResponse = cardServer
            .sendCardRequest("qrcode.seed.apply", seedRequest,
                ApplyQrCodeSeedResponse.class);

        // A null response is replaced with -99 and standard code "21", so the report and the
        // failure branch below still run.
        if (applyQrCodeSeedResponse == null) {
            LogC.infoWithFlag(TAG, "applyPayCodeSeedFormServer response is null", false);
            applyQrCodeSeedResponse = new ApplyQrCodeSeedResponse();
            applyQrCodeSeedResponse.returnCode = -99;
            applyQrCodeSeedResponse.setStandardCode("21");
            applyQrCodeSeedResponse.setResultDesc("response is null");
        }

        hianalyticsSceneInfo.setOpenType(String.valueOf(seedType));
        hianalyticsSceneInfo.setSource(source);
        hianalyticsSceneInfo.setPassTypeId(String.valueOf(tryOnce));
        hianalyticsSceneInfo.setIssueId(cardRefId);
        hianalyticsSceneInfo.setIssueName(QrCodeReportUtil.isSameAppPackage(context) + "");

        QrCodeReportUtil.reportApplySeedResult(applyQrCodeSeedResponse, hianalyticsSceneInfo);
        if (applyQrCodeSeedResponse.returnCode == 0) {
            // t2 is the server time in seconds (0 if it cannot be parsed), and diffTime estimates
            // the server clock offset at the round-trip midpoint. Example: time=1000, t3=1010,
            // t2=1008 gives 1008 - 5 - 1000 = 3, so the server clock is 3 s ahead.
            long t2 = StringUtil.parseLong(applyQrCodeSeedResponse.getRespTime(), 0L);
            long t3 = System.currentTimeMillis() / 1000L;
            // 计算diffTime，假定往返网络延迟相同
            long diffTime = t2 - ((t3 - time) / 2) - time;
            // 上报数据获取时间，用于调试
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("log", LogUtil.getLogContent());
            map.put("desc",
                "saveQrcodeSeedToTa,cardRefId " + cardRefId + ",seedType " + seedType + ",t1(request) " + time
                    + ",t2(response) " + t2 + ",t3(save) " + t3 + ",diff " + diffTime);
            map.put("diff", String.valueOf(diffTime));
            WalletHiAnalytics.reportOperationEventForVoc(0, "LocalOfflinePayCodeManager", map);
            // Uses the full round trip t3 - time; a slow background request is dropped in favour
            // of a retry, because its offset estimate is less reliable.
            boolean judgeNeedAgain = shouldJudgeNeedAgain(tryOnce, listener, t3 - time);
            if (judgeNeedAgain) {
                LogC.infoWithFlag(TAG, "judgeNeedAgain start", false);
                // The failure is stored and the latch released before the retry is queued, so
                // waiters see 10002 and the retry can claim a fresh latch.
                resultCodes.put(cardRefId, new SeedResultCode(10002));
                releaseLock(cardRefId);
                scheduleUpdateSeedRetry(context, cardRefId, source);
                return false;
            }

            // saveQrcodeSeedToTa releases the latch itself and returns its own success flag.
            return saveQrcodeSeedToTa(cardRefId, seedType, applyQrCodeSeedResponse,
                diffTime, listener);
        } else {
            LogC.infoWithFlag(TAG, "applyPayCodeSeedFormServer failed with error code:10002", false);
            if (listener != null) {
                listener.onResult(new SeedResultCode(10002), "");
            }
            // A non-zero return code is stored as 10002 for any thread waiting on this card.
            resultCodes.put(cardRefId, new SeedResultCode(10002));
        }
        releaseLock(cardRefId);
        // Only the failure branch reaches this point, so result is still false.
        return result;
    }

    /**
     * On the isDeviceUnsupported path it sets the CPLC and uses the id as both aid and card
     * reference. Token cards instead send their hwMpanId with an empty aid and reference, while
     * other cards take the TA card's reference id. The other path sends the device id and type,
     * and takes the reference from the DB card's cardNo2; without a DB card the reference stays
     * unset.
     */
    public final void fillSeedRequestCardInfo(String cardRefId, ApplyQrCodeSeedRequest seedRequest) {
        if (CommonUtil.isDeviceUnsupported()) {
            // 补充cplc、aid和hwMpanId信息
            seedRequest.setCplc(ESEApiFactory.createESEApi(context).getCplc());
            seedRequest.setAid(cardRefId);
            seedRequest.setCardRefId(cardRefId);
            if (CardUtil.isPayQrTokenCard(cardRefId)) {
                BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(context, cardRefId);
                seedRequest.setHwMpanId(cardInfo == null ? "" : cardInfo.getHwMPanId());
                // token卡AID字段传空串
                seedRequest.setAid("");
                // token卡卡参考号传空串
                seedRequest.setCardRefId("");
            } else {
                BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(cardRefId);
                if (cardInfo != null) {
                    seedRequest.setCardRefId(cardInfo.getReferenceId());
                }
            }
        } else {
            // 补充用户设备信息
            seedRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            seedRequest.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(context));
            final DBBankCardInfo bankCardInfo =
                DBBankCardManager.getInstance(context).queryCardInfo(cardRefId);
            if (bankCardInfo != null) {
                seedRequest.setCardRefId(bankCardInfo.getCardNo2());
            }
        }
    }

    /**
     * Runs checkAndUpdateSeed on a pool thread; note that the argument order of the target method
     * is (source, context).
     */
    public void checkAndUpdateSeedAsync(Context context, String source) {
        ThreadPoolFactory.executeByType(10020, TAG, "checkAndUpdateSeed",
            () -> checkAndUpdateSeed(source, context));
    }

    /** The offline code needs the TA environment, see isSupportSeed. */
    public boolean isFeatureEnabled() {
        return isSupportSeed();
    }

    /** Checks the offline seeds for source (swipe page, card bind, boot) and updates them as needed. */
    public void preloadPayCode(Context context, String source) {
        checkAndUpdateSeedAsync(context, source);
    }

    /**
     * Like preloadPayCode and initOfflinePayCode, this only starts the async seed check, and
     * source only changes report labels and boot-exit handling.
     */
    public void updatePayCode(Context context, String source) {
        checkAndUpdateSeedAsync(context, source);
    }

    public void initOfflinePayCode(Context context, String source) {
        checkAndUpdateSeedAsync(context, source);
    }

    /**
     * The push flag is read once and applied to every card in the list. The source gets
     * "-QrcodeSeedPush" unless it already equals "QrcodeSeedPush", so "BootCompletedReceiver"
     * becomes "BootCompletedReceiver-QrcodeSeedPush". The change is local, so the caller's
     * exitAppIfBootReceiver still sees the original source.
     */
    public final void pushSeedToCards(Context context, String source, List<BaseCardInfo> cardList) {
        BaseSharedPreferences sharedPreferences = PaymentCodePreferences.getInstance(context);
        boolean receivedPush = sharedPreferences.getBoolean(PUSH_FLAG_KEY, false);
        if (!TextUtils.equals("QrcodeSeedPush", source)) {
            source += "-QrcodeSeedPush";
        }
        LogC.infoWithFlag(TAG, "total card num=" + cardList.size() +
            " qrCodeSeedPushFlag=" + receivedPush, false);

        for (int i = 0; i < cardList.size(); i++) {
            pushSeedForCard(context, source, cardList, receivedPush, i);
        }
        // Seed times are reported once, after all cards have been handled.
        PaymentQrCodeManager.reportSeedTimes();
    }

    public final int checkPaycodeSeed(int oldSeedType, String cardRefId, boolean isGetPayCode,
        boolean needRecheckOldSeed) {
        // The saved type is removed first, so a failed check leaves no stale type behind;
        // checkSeedFromTa writes it back on success.
        PaymentCodePreferences.getInstance(context).remove(SEED_TYPE_KEY_PREFIX + cardRefId);
        try {
            return checkSeedFromTa(oldSeedType, cardRefId, isGetPayCode, "checkPaycodeSeed result is ");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.infoWithFlag(TAG, "checkPaycodeSeed from TA failed with error code:"
                + Long.toHexString(e.getErrorCode()), false);
            // TA errors 4294770710L and 4294901766L on a FIN check with recheck allowed fall back
            // to the old type. Passing false there stops the two methods from calling each other
            // more than once; for example, FIN fails, then old FIN fails, and the result is -1.
            if ((4294770710L == e.getErrorCode()
                || 4294901766L == e.getErrorCode())
                && SEED_TYPE_FIN == oldSeedType && needRecheckOldSeed) {
                return checkOldPayCodeSeed(cardRefId, isGetPayCode, false);
            }
            return SEED_TYPE_NONE;
        }
    }

    /**
     * 检测Ta侧是否为旧财务卡种子，SEED_TYPE_OLD_FIN=1代表的是旧的种子。
     *
     * @param cardRefId    cardRefId
     * @param isGetPayCode get pay code
     * @param checkType    whether to recheck the new seed type on failure
     * @return seed type
     */
    public final int checkOldPayCodeSeed(String cardRefId, boolean isGetPayCode,
        boolean checkType) {
        PaymentCodePreferences.getInstance(context).remove(SEED_TYPE_KEY_PREFIX + cardRefId);
        try {
            return checkSeedFromTa(SEED_TYPE_OLD_FIN, cardRefId, isGetPayCode, "checkOldPayCodeSeed result is ");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.infoWithFlag(TAG, "checkOldPayCodeSeed from TA failed with error code:"
                + Long.toHexString(e.getErrorCode()), false);
            // The FIN recheck runs only when checkType is true, and it passes false so it cannot
            // come back here.
            if ((4294770710L == e.getErrorCode()
                || 4294901766L == e.getErrorCode()) && checkType) {
                return checkPaycodeSeed(SEED_TYPE_FIN, cardRefId, isGetPayCode, false);
            }
            return SEED_TYPE_NONE;
        }
    }

    /**
     * On a special platform, a recorded reboot clears the TA card detail, resets the flag and
     * reports that no seed exists. If clearing fails, the flag stays set so the next call tries
     * again, and the normal check continues. A FIN request checks the old type first when that was
     * the saved type; otherwise it checks the requested type.
     */
    public final int checkSeedBeforePayCode(int oldSeedType, String cardRefId, boolean isGetPayCode) {
        // 手机重启后清除离线码种子
        long phoneRebootTime = PaymentCodePreferences.getInstance(context)
            .getLong("phone_reboot_time", 0L);
        if (phoneRebootTime > 0 && SelectTaFile.isCurrentPlatformSpecial()) {
            try {
                WalletTaManager.getOrInitInstance(context).setCardDetail("", "");
                PaymentCodePreferences.getInstance(context).putLong("phone_reboot_time", 0L);
                BankHianalyticsUtil
                    .reportLog(TAG, "clearOffPayCodeSeed in GcomPlatform for phone reboot");
                return SEED_TYPE_NONE;
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.infoWithFlag(TAG, "clearOffPayCodeSeed failed", false);
            }
        }
        int result;
        LogC.infoWithFlag(TAG, "checkPaycodeSeed isGetPayCode is " + isGetPayCode + ",seedType "
            + oldSeedType, false);
        if (oldSeedType == SEED_TYPE_FIN) {
            int saveSeedType = PaymentCodePreferences.getInstance(context)
                .getInt(SEED_TYPE_KEY_PREFIX + cardRefId, SEED_TYPE_FIN);
            if (SEED_TYPE_OLD_FIN == saveSeedType) {
                // 尝试获取旧财务卡的种子
                result = checkOldPayCodeSeed(cardRefId, isGetPayCode, true);
            } else {
                result = checkPaycodeSeed(oldSeedType, cardRefId, isGetPayCode, true);
            }
        } else {
            result = checkPaycodeSeed(oldSeedType, cardRefId, isGetPayCode, true);
        }
        return result;
    }

    /**
     * 开机广播触发时，延时退出应用。
     * @param source sourceId
     */
    public final void exitAppIfBootReceiver(String source) {
        if (BOOT_RECEIVER_SOURCE.equals(source)) {
            ThreadPoolFactory.executeDelayed(30 * 1000, 10010, TAG,
                "exitAppInBootCheckSeed",
                this::exitAppInBootCheckSeed);
        }
    }

    /**
     * Keeps the first character of qrCode and transforms the remaining digits. FIN uses sm4Ff1
     * with radix 10, and other types use FF1 decrypt with an AES key and the random bytes as
     * tweak. The result is "62" + first character + transformed digits; for example "51234" with
     * digits 9071 gives "6259071". If the transform fails, fpeCode stays empty and only "62" plus
     * the first character is returned.
     */
    public final String buildPaymentCode(int seedType, String qrCode, byte[] key, byte[] random) {
        int[] fpeCode = new int[0];
        if (seedType == SEED_TYPE_FIN) {
            try {
                XdjaCryptoEx xdjaCryptoEx = new XdjaCryptoEx();
                fpeCode = xdjaCryptoEx.sm4Ff1(key, 1, random,
                    stringToIntArray(qrCode.substring(1)), qrCode.length() - 1, 10);
            } catch (RuntimeException | ExceptionInInitializerError e) {
                LogC.errorWithFlagRaw(TAG, "sm4FF1 exception", false);
            }
        } else {
            FF1 ff1 = new FF1(10, 40);

            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            // A null tweak is replaced only on this branch; the sm4Ff1 branch passes random
            // unchanged.
            if (random == null) {
                random = new byte[0];
            }
            try {
                fpeCode = ff1.decrypt(skeySpec, random,
                    stringToIntArray(qrCode.substring(1)));
            } catch (InvalidKeyException unused) {
                LogC.infoWithFlag(TAG, "fpeCode exception", false);
            }
        }

        String transactionID = qrCode
            .substring(0, 1) + intArrayToString(fpeCode);

        StringBuilder sb = new StringBuilder();
        sb.append("62");
        sb.append(transactionID);
        return sb.toString();
    }

    /**
     * Falls back to the "user_id" account preference when the account manager has no id, and may
     * return "".
     */
    public final String getUserId() {
        String userId = AccountManager.getInstance().getUserId2();
        if (TextUtils.isEmpty(userId)) {
            userId = AccountPreferences.getInstance(context)
                .getStringValue("user_id", "");
        }
        return userId;
    }

    /**
     * Base64-encodes the local seed secret, MAC and key into the request, and stamps reqTime with
     * beginTime in seconds. The unique index is "TRANS" only for type 0; seedUniqueIndex is the
     * current millisecond time. Card fields come from fillSeedRequestCardInfo. For the city code,
     * initLocation is passed true only for a listener that is not a pre-apply one.
     */
    public final ApplyQrCodeSeedRequest buildApplyQrCodeSeedRequest(String cardAid, int seedType,
        String amountLimit, OfflinePaymentSeed paymentSeed, long beginTime, OnApplyQrcodeListener listener) {
        ApplyQrCodeSeedRequest mSeedRequest = new ApplyQrCodeSeedRequest();
        mSeedRequest.setAesKey(Base64.encodeToString(paymentSeed.getSeedSecret(), Base64.NO_WRAP));
        mSeedRequest.setCardBrand("11");
        mSeedRequest.setRsaIndex("0");
        mSeedRequest.setSeedIv(Base64.encodeToString(paymentSeed.getSeedMac(), Base64.NO_WRAP));
        mSeedRequest.setReqTime(beginTime + "");
        if (seedType == 0) {
            // 交通卡
            mSeedRequest.setUniqueIndex("TRANS");
        } else {
            mSeedRequest.setUniqueIndex("FIN");
        }
        mSeedRequest.setSeedUniqueIndex(System.currentTimeMillis() + "");
        mSeedRequest.setVerifyPin(Base64.encodeToString(paymentSeed.getSeedKey(), Base64.NO_WRAP));
        mSeedRequest.setAdvanceTime("");
        mSeedRequest.setValidTime("");

        if (SEED_TYPE_FIN == seedType) {
            mSeedRequest.setSeedAlgType("01");
        }
        mSeedRequest.setMaxAmount(amountLimit);
        // 补充卡信息
        fillSeedRequestCardInfo(cardAid, mSeedRequest);

        String locationInfo = OnlinePaymentCodeUtil.getLocationInfo(context);
        String method = CaptureMethod.getCurrentMethod();
        ApplyQrCodeRiskInfo riskInfo = new ApplyQrCodeRiskInfo(context, method, locationInfo);
        riskInfo.setRiskReasonCode(RiskControlUtil.getRiskReasonCode(context, ""));
        // 获取cityCode
        riskInfo.setCityCode(BankCardCommonUtil.initLocation(context,
            listener != null && !(listener instanceof OnPreApplyQrcodeListener)));
        mSeedRequest.setRiskInfo(riskInfo);
        return mSeedRequest;
    }

    /**
     * Looks the card up by DPAN digest on the path that is not isDeviceUnsupported, and by aid on
     * the other.
     */
    public final BaseCardInfo getCardInfo(Context context, String cardAid) {
        if (!CommonUtil.isDeviceUnsupported()) {
            return WalletCardInfoManagerUtil.getCardInfoByDpanDigest(context, cardAid);
        }
        return WalletCardInfoManagerUtil.getCardInfoByAid(context, cardAid);
    }

    /**
     * Asks the server for the transaction identifier of a displayed code. On the
     * isDeviceUnsupported path, token cards send their hwMpanId with an empty reference and store
     * the result under the prefixed hwMpanId; other cards use their reference id. The result is
     * always reported. On success the identifier is stored for the card, and the code is put into
     * EventBusUtil under that identifier.
     */
    public final void runGetCodeIdentify(String qrCode, String cardRefId) {
        LogC.infoWithFlag(TAG, "getCodeIndify", false);
        HianalyticsSceneInfo hianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo(
            CommonUtil.isDeviceUnsupported() ? "Wallet_025007"
                : "Wallet_025008", null,
            10);
        BankHianalyticsUtil.setStartTime(hianalyticsSceneInfo);
        // 获取支付码对应的交易标识
        GetCodeIdentifierRequest getCodeIdentifierRequest = new GetCodeIdentifierRequest();
        getCodeIdentifierRequest.setCardRefId(cardRefId);
        if (CommonUtil.isDeviceUnsupported()) {
            BaseCardInfo card = WalletCardInfoManagerUtil.getCardInfoByAid(context, cardRefId);
            if (card != null) {
                if (CardUtil.isPayQrTokenCard(card.getAid())) {
                    getCodeIdentifierRequest.setHwMpanId(card.getHwMPanId());
                    cardRefId = BankCardCommonUtil.addPayQrTokenPrefix(card.getHwMPanId());
                    getCodeIdentifierRequest.setCardRefId("");
                } else {
                    cardRefId = card.getReferenceId();
                    getCodeIdentifierRequest.setCardRefId(cardRefId);
                }
            }
            getCodeIdentifierRequest.setCplc(ESEApiFactory.createESEApi(context).getCplc());
        }
        getCodeIdentifierRequest.setQrNo(qrCode);

        GetCodeIdentifierResponse response = new BankCardServer(context)
            .sendCardRequest("get.transactionIdentifier",
                getCodeIdentifierRequest,
                GetCodeIdentifierResponse.class);
        reportGetCodeResult(response, hianalyticsSceneInfo);
        if (response != null && response.returnCode == 0) {
            LogC.infoWithFlag(TAG, "getCodeIndify success", false);
            String transactionIdentifier = response.getTransactionIdentifier();
            BankCardCommonUtil.addQrCodeIdentifier(cardRefId, transactionIdentifier);
            EventBusUtil.getInstance().putEncryptedValue(transactionIdentifier, qrCode);
        } else {
            LogC.infoWithFlag(TAG, "getCodeIndify failed", false);
        }
    }

    /**
     * Parses one character per slot, and a non-digit leaves 0 there; for example "12a4" gives [1,
     * 2, 0, 4].
     */
    public final int[] stringToIntArray(String str) {
        int len = str.length();
        int[] intArray = new int[len];
        for (int i = 0; i < len; i++) {
            try {
                intArray[i] = Integer.parseInt(str.substring(i, i + 1));
            } catch (NumberFormatException unused) {
                LogC.infoWithFlag(TAG, "getIntFromString exception", false);
            }
        }
        return intArray;
    }

    /**
     * Uses the expiry field as a status for the caller: 0 when a seed was read, -1 when the TA
     * returned null or an error code of 0, and the TA error code otherwise.
     */
    public final OfflinePaymentSeed getLocalSeedFromTa(int seedType, String cardRefId) {
        OfflinePaymentSeed localSeedParam;
        try {
            localSeedParam = WalletTaManager.getOrInitInstance(context)
                .getOfflineSeedByType(getUserId(), BankCardCommonUtil
                    .resolvePayQrTokenId(cardRefId), seedType, 4);
            if (localSeedParam == null) {
                localSeedParam = new OfflinePaymentSeed();
                localSeedParam.setSeedExpiry(-1L);
            } else {
                // seed不为空
                localSeedParam.setSeedExpiry(0L);
            }
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.infoWithFlag(TAG, "getLocalSeedParameterFromTa failed with errcode:" +
                Long.toHexString(e.getErrorCode()), false);
            localSeedParam = new OfflinePaymentSeed();
            localSeedParam
                .setSeedExpiry(e.getErrorCode() != 0 ? e.getErrorCode() : -1L);
        }
        return localSeedParam;
    }

    /**
     * Returns false when this caller now owns a new count-1 latch for the card, and true after
     * waiting for another caller's latch. The second check under LOCK stops two threads from both
     * creating a latch, and a count of 0 counts as free. An interrupt is only logged, and the
     * method still returns true.
     */
    public final boolean waitForRepeatRequest(String cardRefId) {
        CountDownLatch countDownLatch = cardLatches.get(cardRefId);
        if (countDownLatch == null || countDownLatch.getCount() == 0L) {
            LogC.infoWithFlag(TAG, "getLockWait countDownLatch is null or countDownLatch.getCount() == 0,step 1",
                false);
            synchronized (LOCK) {
                countDownLatch = cardLatches.get(cardRefId);
                if (countDownLatch == null || countDownLatch.getCount() == 0L) {
                    LogC.infoWithFlag(TAG,
                        "getLockWait countDownLatch is null or countDownLatch.getCount() == 0,step 2", false);
                    countDownLatch = new CountDownLatch(1);
                    cardLatches.put(cardRefId, countDownLatch);
                    return false;
                }
            }
        }
        LogC.infoWithFlag(TAG, "getLockWait repeat wait", false);
        LogC.debugWithFlag(TAG, "getLockWait repeat wait cardRefId is " + cardRefId, false);
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogC.errorWithFlag(TAG, "getLockWait InterruptedException", false);
        }
        LogC.infoWithFlag(TAG, "getLockWait repeat wait finish", false);
        LogC.debugWithFlag(TAG, "getLockWait repeat wait finish cardRefId is " + cardRefId, false);
        return true;
    }

    public void getPayCode(String cardRefId, int seedType, byte[] secret, int secretLen, String source,
        OnApplyQrcodeListener listener) {
        try {
            LogC.infoWithFlag(TAG, "getPayCode start", false);
            // Notification is enabled only around the stored-seed check; the finally block
            // disables it again, including on the early return.
            WalletTaManager.getOrInitInstance(context).setNotifyEnabled(true);
            int result = checkSeedBeforePayCode(seedType, cardRefId, true);
            // With no network the TA path is tried even when the check returned -1, since no new
            // seed can be fetched.
            if (result != -1 || !NetworkUtil.isNetworkConnected(context)) {
                UnionpayCodeHianalyticsUtil.addFirstFlag(cardRefId, "1");
                LogC.infoWithFlag(TAG, "getPayCode already have offline seed", false);
                handleTaApply(cardRefId, result, secret, secretLen, listener);
                return;
            }
        } finally {
            WalletTaManager.getOrInitInstance(context).setNotifyEnabled(false);
        }
        LogC.infoWithFlag(TAG, "getPayCode need update offline seed", false);
        // "user" marks this request as user-triggered; on failure the listener has already been
        // told by applyPayCodeSeedFromServer.
        boolean stopTaTimer = applyPayCodeSeedFromServer(cardRefId, false, seedType, listener, "user");
        LogC.infoWithFlag(TAG, "getPayCode update offline seed result:" + stopTaTimer, false);
        if (stopTaTimer) {
            UnionpayCodeHianalyticsUtil.addFirstFlag(cardRefId, "2");
            // Reads the type just saved, which is the old FIN type if the server request fell back
            // to it.
            int taSeedType = PaymentCodePreferences.getInstance(context)
                .getInt(SEED_TYPE_KEY_PREFIX + cardRefId, seedType);
            handleTaApply(cardRefId, taSeedType, secret, secretLen, listener);
        }
    }
}
