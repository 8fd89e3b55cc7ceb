/*
 * Backs a binder service that lets the system settings package list the wallet's transit and bank
 * cards and move the transit cards to the cloud before a reset. getCardList runs two pool workers
 * under a latch that waits at most 10 seconds, turns their results into a JSON summary, and opens
 * a reset window. cloudTransferOutTrafficCard starts the bus card logout and the bank token
 * deletion in the background and reports the result through a callback. Nearly every path ends in
 * acquirePowerKit, which applies the power kit for a nonzero delay, stores a reset-validity
 * timestamp through ResetTransferOutUtil, and schedules resetHandler to undo both. The static
 * resetTransferOutResults map holds a transfer-out code for each issuer, and
 * addResetTransferOutResult and initResetTransferOutCardList share it.
 */
package com.huawei.nfc.openapi.transit;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.logout.LogoutBusCardOperate;
import com.huawei.nfc.carrera.logic.logout.ResetTransferOutResult;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.sdk.service.IResetTransportationCardService;
import com.huawei.nfc.sdk.service.ITransferOutCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCache;
import com.huawei.nfc.util.Router;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.util.ControlPassGroupUtil;
import com.huawei.wallet.passcommon.business.base.WalletApi;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.util.CallerCheckUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.UnifyPushMessageManager;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.ResetTransferOutUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetTransportationCardService extends IResetTransportationCardService.Stub {
    /**
     * Longest time getCardListWithWallet waits on its latch, and how long getCardList holds the
     * power kit while it lists cards.
     */
    public static final long CARD_LIST_TIMEOUT = TimeUnit.SECONDS.toMillis(10);

    /**
     * Hold time after a failed or timed-out transfer out. getCardList also uses it once the caller
     * passes the checks, which keeps the window open for the transfer call that follows.
     */
    public static final long FAIL_RESET_DELAY = TimeUnit.MINUTES.toMillis(10);

    /**
     * Hold time after a successful transfer out. When a transfer starts, this value is added to
     * the caller's timeout, so a timeout of 30000 ms gives a hold of 40000 ms.
     */
    public static final long SUCCESS_RESET_DELAY = TimeUnit.SECONDS.toMillis(10);

    /**
     * While a skip_reset_transfer timestamp is younger than this, isSpValid returns true and both
     * binder entry points refuse to run.
     */
    public static final long RESET_VALIDITY = TimeUnit.MINUTES.toMillis(1);

    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_FAILURE = -1;

    public static final String TAG = "ResetTransportationCardService";

    public static final String RESET_TRANSFER_CARD_KEY = "reset_transfer_card";

    public static final String SKIP_RESET_TRANSFER_KEY = "skip_reset_transfer";

    public static final String SUPPORT_BANKCARD_CONFIG_KEY = "supportResetTransferOutBankcard";

    /**
     * This field is static, and each constructor call overwrites it. The static helpers read it,
     * so they need a service to have been constructed first.
     */
    public static Context context;

    /**
     * Keyed by issuer id. Each entry holds the card name, picture path, balance and latest code.
     * Only initResetTransferOutCardList clears it.
     */
    public static ConcurrentHashMap<String, ResetTransferOutResult> resetTransferOutResults =
            new ConcurrentHashMap<>();

    // Releases the power kit and closes the reset transfer-out window once the delay elapses.
    public Handler resetHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // What 0 is the only message that acquirePowerKitWithFlag sends. Writing the current
            // time replaces any future timestamp that was set when the kit was acquired.
            if (msg.what == 0) {
                LogC.info(getTag(), "release power kit now");
                WalletApi.getActiveMgmt().release(getTag());
                LogC.info(getTag(), "setResetTransferOutValidTs now");
                ResetTransferOutUtil.setResetTransferOutValidTs(System.currentTimeMillis());
            } else {
                LogC.warn(getTag(), "should not reach here");
            }
        }
    };

    /**
     * Gives the context to the static field and to WalletApi, so the static helpers and the power
     * kit calls can use it.
     */
    public ResetTransportationCardService(Context serviceContext) {
        context = serviceContext;
        WalletApi.setAppContext(serviceContext);
    }

    public static String getTag() {
        return TAG;
    }

    public static void acquirePowerKit(Handler handler, long delayMillis) {
        acquirePowerKitWithFlag(handler, delayMillis, true);
    }

    /**
     * The release is always rescheduled, even when the delay is zero. With delayMillis 0 the kit
     * is not applied and the timestamp is not touched, but a release runs at once. With 600000 ms
     * and keepResetFlag true, the timestamp is set 10 minutes ahead. With keepResetFlag false it
     * is set to the current time.
     */
    public static void acquirePowerKitWithFlag(Handler handler, long delayMillis, boolean keepResetFlag) {
        LogC.info(TAG, "acquirePowerKit, acquireTime:" + delayMillis + ", isKeepResetFlag:" + keepResetFlag);
        if (delayMillis != 0) {
            WalletApi.getActiveMgmt().apply(TAG);
            if (keepResetFlag) {
                LogC.info(TAG, "acquirePowerKit, keep reset flag.");
                ResetTransferOutUtil.setResetTransferOutValidTs(System.currentTimeMillis() + delayMillis);
            } else {
                LogC.info(TAG, "acquirePowerKit, no need keep reset flag.");
                ResetTransferOutUtil.setResetTransferOutValidTs(System.currentTimeMillis());
            }
        }
        Message obtainMessage = handler.obtainMessage();
        obtainMessage.what = 0;
        // Removing the pending message first leaves only one release queued. The last call decides
        // the window, so a shorter later delay shortens it and a longer one extends it.
        handler.removeMessages(0);
        handler.sendMessageDelayed(obtainMessage, delayMillis);
    }

    /**
     * Records results only while a reset transfer out is active. An existing entry just has its
     * code replaced. A new entry is built from the local card, and the call does nothing if no
     * local card matches the issuer.
     */
    public static void addResetTransferOutResult(String issuerId, int code) {
        if (!ResetTransferOutUtil.isResetTransferOut()) {
            return;
        }
        LogC.info(TAG, "addResetTransferOutResult issuerId:" + issuerId + ", code:" + code);
        if (resetTransferOutResults.containsKey(issuerId)) {
            ResetTransferOutResult resetTransferOutResult = resetTransferOutResults.get(issuerId);
            // The entry is changed in place, and the put writes the same object back.
            resetTransferOutResult.setCode(code);
            resetTransferOutResults.put(issuerId, resetTransferOutResult);
            printRecord();
            return;
        }
        ResetTransferOutResult defaultTransferOutResult = getDefaultTransferOutResult(issuerId);
        if (defaultTransferOutResult == null) {
            LogC.info(TAG, "addResetTransferOutResult getDefaultTransferOutResult is null");
            return;
        }
        defaultTransferOutResult.setCode(code);
        resetTransferOutResults.put(issuerId, defaultTransferOutResult);
        printRecord();
    }

    /**
     * Acts only inside an active reset transfer out. It releases the kit and stamps the current
     * time, as the handler does, but leaves any pending release message queued.
     */
    public static void cancelReset() {
        if (ResetTransferOutUtil.isResetTransferOut()) {
            LogC.info(TAG, "cancelReset");
            WalletApi.getActiveMgmt().release(TAG);
            ResetTransferOutUtil.setResetTransferOutValidTs(System.currentTimeMillis());
        }
    }

    /**
     * Returns true only when both the feature switch and the package-name hash check pass.
     */
    public static boolean checkCallingPkg(String pkgName) {
        LogC.info(TAG, "checkCallingPkg: " + pkgName);
        if (!ControlPassGroupUtil.isFunctionSupported(context, RESET_TRANSFER_CARD_KEY)) {
            LogC.error(TAG, "checkCallingPkg, not support");
            return false;
        } else if (!CallerCheckUtil.isValidPkgNameHash(pkgName)) {
            LogC.error(TAG, "checkCallingPkg, pkg name hash check failed");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs on a pool thread and blocks for up to timeoutMillis. An unknown caller gets an
     * immediate release. Otherwise the method holds the kit for SUCCESS_RESET_DELAY plus the
     * timeout, suspends push, starts both jobs, waits, resumes push, and then sets the hold by
     * outcome. Returns the logout code, or RESULT_FAILURE if the caller was rejected or the logout
     * never reported.
     */
    public static int cloudTransferOutTrafficCardSync(String pkgName, long timeoutMillis, Handler handler) {
        if (!checkCallingPkg(pkgName)) {
            acquirePowerKit(handler, 0);
            return RESULT_FAILURE;
        }
        LogC.info(TAG, "cloudTransferOutTrafficCardSync, acquirePowerKit");
        acquirePowerKit(handler, SUCCESS_RESET_DELAY + timeoutMillis);
        UnifyPushMessageManager.getInstance().suspendPush();
        LogC.info(TAG, "cloudTransferOutTrafficCardSync, start to transfer out card");
        int result;
        ArrayList arrayList = new ArrayList(1);
        // Waits for both the bus card logout and the bank card token deletion.
        CountDownLatch countDownLatch = new CountDownLatch(2);
        LogoutBusCardOperate.logoutMoveCardToCloud(context, code -> addLogoutResult(arrayList, countDownLatch, code));
        // The bank deletion runs on the pool so that it overlaps with the logout. Its countDown
        // adds nothing to the list, so only the logout code decides the outcome.
        ThreadPoolFactory.execute(10010, TAG, "deleteBankcardTokenWhenReset", () -> deleteBankcardTokenWhenReset(countDownLatch));
        try {
            // The await result is ignored. After a timeout, the code goes on with whatever the
            // list holds at that moment.
            countDownLatch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogC.error(TAG, "cloudTransferOutTrafficCardSync wait exception");
        }
        UnifyPushMessageManager.getInstance().resumePush(BaseCommonContext.getContext());
        LogC.info(TAG, "transfer out card done");
        // An empty list means the logout callback had not reported within the timeout, even if the
        // bank deletion had finished.
        if (arrayList.size() == 0) {
            LogC.info(TAG, "cloudTransferOutTrafficCardSync is timeout");
            acquirePowerKit(handler, FAIL_RESET_DELAY);
            return RESULT_FAILURE;
        }
        // RESULT_SUCCESS (0) serves here as the list index. The first logout code becomes the
        // result.
        LogC.info(TAG, "cloudTransferOutTrafficCardSync result:" + ((Integer) arrayList.get(RESULT_SUCCESS)).intValue());
        result = ((Integer) arrayList.get(RESULT_SUCCESS)).intValue();
        // Code 0 keeps the window open for 10 seconds, and any other code keeps it open for 10
        // minutes.
        if (result == 0) {
            acquirePowerKit(handler, SUCCESS_RESET_DELAY);
        } else {
            acquirePowerKit(handler, FAIL_RESET_DELAY);
        }
        return result;
    }

    /**
     * Logout callback: stores the code and releases one latch count. Its return value is not the
     * logout result.
     */
    public static int addLogoutResult(List list, CountDownLatch countDownLatch, int code) {
        LogC.info(TAG, "cloudTransferOutTrafficCardSync logoutBusCardRemove done, code:" + code);
        list.add(Integer.valueOf(code));
        countDownLatch.countDown();
        return RESULT_SUCCESS;
    }

    /**
     * The count is released whether or not bank cards are supported, so the latch never waits on
     * this side just because support is off.
     */
    public static void deleteBankcardTokenWhenReset(CountDownLatch countDownLatch) {
        if (isSupportResetTransferOutBankcard()) {
            Router.getBaseBankCardManager(context).clearCardData();
        }
        LogC.info(TAG, "cloudTransferOutTrafficCardSync deleteBankcardTokenWhenReset done.");
        countDownLatch.countDown();
    }

    /**
     * Builds a result from the locally stored card: issuer id, picture path, name, and the balance
     * read from the applet. Returns null when no local card matches. A failed read leaves the
     * balance unset, but the result is still returned. The caller sets the code.
     */
    public static ResetTransferOutResult getDefaultTransferOutResult(String issuerId) {
        LogC.info(TAG, "getDefaultTransferOutResult, issuerId:" + issuerId);
        ResetTransferOutResult resetTransferOutResult = new ResetTransferOutResult();
        TrafficCardListItem cardItem = BusCardCommonUtil.getLocalCard(issuerId);
        if (cardItem == null) {
            LogC.info(TAG, "getDefaultTransferOutResult, getLocalCard is null");
            return null;
        }
        String picPath = CardPicRescManager.getInstance(BaseCommonContext.getContext())
                .getCardPicPath(cardItem.getProductId(), cardItem.getCardPicUrl());
        resetTransferOutResult.setIssuerId(issuerId);
        resetTransferOutResult.setPicPath(picPath);
        resetTransferOutResult.setCardName(cardItem.getCardName());
        AppletCardResult<CardInfo> readResult = TrafficAppletCardInfoReaderAdapter
                .getInstance(BaseCommonContext.getContext()).readTrafficCardInfo(cardItem.getAid(), cardItem
                .getProductId(), 2);
        if (readResult == null || readResult.getResultCode() != RESULT_SUCCESS) {
            LogC.info(TAG, "readTrafficCardInfo fail, code:" + resetTransferOutResult.getCode());
        } else {
            resetTransferOutResult.setBalance(readResult.getData().getBalance());
        }
        return resetTransferOutResult;
    }

    /**
     * Returns the shared field itself, so callers see later updates and their own changes.
     */
    public static ConcurrentHashMap<String, ResetTransferOutResult> getResetTransferOutRecord() {
        LogC.info(TAG, "getResetTransferOutRecord, size:" + resetTransferOutResults.size());
        return resetTransferOutResults;
    }

    /**
     * Maps each card's aid to its issuer name, in order. Each card gives one name, and duplicates
     * are kept.
     */
    public static List<String> getAppNames(ArrayList<TACardInfo> arrayList) {
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(Router.getCardInfoManager(context).getIssuerInfo(((TACardInfo) it.next()).getAid()).getName());
        }
        return arrayList2;
    }

    /**
     * Worker for getCardListWithWallet. It loads the issuer and product caches, filters the card
     * list down to cards the logout supports, and adds their names to the list as a single
     * element. Then it counts down and logs how long each stage took.
     */
    public static void collectCardList(List list, CountDownLatch countDownLatch) {
        long currentTimeMillis = System.currentTimeMillis();
        CardAndIssuerInfoCache.getInstance(context).loadLocalIssuerInfo();
        CardAndIssuerInfoCache.getInstance(context).loadLocalCardProductInfo();
        long currentTimeMillis2 = System.currentTimeMillis();
        ArrayList busCards = LogoutBusCardOperate.getSupportOperateBusCardList(WalletTaManager.getInstance(context).getCardInfoList());
        List appNames = getAppNames(busCards);
        long currentTimeMillis3 = System.currentTimeMillis();
        LogC.info(TAG,
                "getCardList done, size:" + busCards.size() + ", cache issuer and product use:" + (currentTimeMillis2 -
                        currentTimeMillis) + "ms, " + "get support bus card use:" + (currentTimeMillis3
                        - currentTimeMillis2) + "ms");
        list.add(appNames);
        countDownLatch.countDown();
    }

    /**
     * Adds the bank card count, or 0 when bank card transfer out is not supported, and then counts
     * down.
     */
    public static void collectBankcardNum(List list, CountDownLatch countDownLatch) {
        int bankCardAmount;
        if (isSupportResetTransferOutBankcard()) {
            bankCardAmount = Router.getBaseBankCardManager(context).getCardCount();
        } else {
            bankCardAmount = RESULT_SUCCESS;
        }
        LogC.info(TAG, "getBankcardNumWhenReset done, bank card amount : " + bankCardAmount);
        list.add(Integer.valueOf(bankCardAmount));
        countDownLatch.countDown();
    }

    /**
     * Runs both collectors in parallel and waits for up to CARD_LIST_TIMEOUT. Both lists must hold
     * a value. If either collector is late, the method returns null instead of a partial summary.
     */
    public static String getCardListWithWallet() {
        ArrayList arrayList = new ArrayList(1);
        ArrayList arrayList2 = new ArrayList(1);
        CountDownLatch countDownLatch = new CountDownLatch(2);
        ThreadPoolFactory.execute(10010, TAG, "getCardListWithWalletThread", () -> collectCardList(arrayList,
                countDownLatch));
        ThreadPoolFactory.execute(10010, TAG, "getBankCardListWithWalletThread", () -> collectBankcardNum
                (arrayList2, countDownLatch));
        try {
            countDownLatch.await(CARD_LIST_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogC.error(TAG, "getCardListWithWalletThread wait exception");
        }
        if (arrayList.size() != 0 && arrayList2.size() != 0) {
            return handleCardList((List) arrayList.get(RESULT_SUCCESS), (Integer) arrayList2.get
                    (RESULT_SUCCESS));
        }
        LogC.info(TAG, "getCardListWithWalletThread is timeout");
        return null;
    }

    /**
     * Chooses a list separator for the current language and falls back to ";" for all others.
     */
    public static String getSeparatorByLanguage() {
        if (LanguageUtil.isChineseLanguage()) {
            return "；";
        }
        if (LanguageUtil.isArabicLanguage()) {
            return "؛ ";
        }
        if (LanguageUtil.isTibetanLanguage()) {
            return "\u0f51\u0f44\u0f0b";
        }
        return ";";
    }

    /**
     * A zero bank-card count gives no separator, so the transit tips never end with a trailing
     * separator.
     */
    public static String getTransferTipSeparator(Integer num) {
        // Unboxes the Integer to compare it with 0.
        if (num == RESULT_SUCCESS) {
            return "";
        }
        return getSeparatorByLanguage();
    }

    public static String getBankTransferTips(Integer num) {
        if (num == RESULT_SUCCESS) {
            return "";
        }
        return context.getString(R.string.reset_transfer_bank_card_transfer_tips);
    }

    /**
     * With tips T and 2 bank cards, the result is T plus the separator plus the bank tip. With 0
     * bank cards, it is just T.
     */
    public static String appendTips(String tips, Integer num) {
        return new StringBuilder(tips).append(getTransferTipSeparator(num)).append
                (getBankTransferTips(num)).toString();
    }

    /**
     * cardNum adds the transit names to the bank cards, so 2 names and 3 bank cards give 5.
     * showText is one of three things: the bank tip alone when there are no transit cards (empty
     * if there are also no bank cards), a one-card tip quoting the name, or a general tip for
     * several cards. The last two get the bank tip appended when bank cards exist.
     */
    public static String handleCardList(List<String> list, Integer num) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("cardNum", list.size() + num.intValue());
            LogC.info(TAG,
                    "handleCardList cardList.size() " + list.size() + ", bankCardAmount " + num);
            if (list
                    .size() == 0) {
                jSONObject.put("showText", getBankTransferTips(num));
            } else if (list.size() == 1) {
                jSONObject.put("showText", appendTips(context.getString(R.string
                                .reset_transfer_transportation_card_transfer_tips_one,
                        String.format("\"%s\"", new Object[]{list.get(RESULT_SUCCESS)})), num));
            } else {
                jSONObject.put("showText",
                        appendTips(context.getString(R.string
                                .reset_transfer_transportation_card_transfer_tips_more), num));
            }
            return jSONObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns 0 when the JSON cannot be parsed. getCardList treats 0 as having no cards.
     */
    public static int parseCardNum(String cardListJson) {
        try {
            return JSONHelper.getIntValue(new JSONObject(cardListJson), "cardNum");
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Turns the binder caller's uid into its packages and accepts only the system settings
     * package. Any other caller gets "". getCallingUid identifies the caller only on the binder
     * thread, so this must run before any work is handed to the pool.
     */
    public static String getCallingPkgName() {
        String[] packagesForUid = BaseCommonContext.getContext().getPackageManager().getPackagesForUid(Binder
                .getCallingUid());
        if (packagesForUid == null || packagesForUid.length == 0) {
            LogC.error(TAG, "getCallingPkgName is empty");
            return "";
        }
        for (String pkgName : packagesForUid) {
            if (TextUtils.equals(pkgName, "com.android.settings")) {
                return "com.android.settings";
            }
        }
        return "";
    }

    /**
     * Seeds the map when a transfer out starts. It clears the map and adds a failure entry for
     * each card with a known issuer id. Cards reported later overwrite their entry, and cards
     * never reported stay marked as failed. A retry skips all of this, so earlier results are
     * kept.
     */
    public static void initResetTransferOutCardList(List<TACardInfo> list, boolean isRetry) {
        if (!ResetTransferOutUtil.isResetTransferOut()) {
            LogC.info(TAG, "initResetTransferOutCardList, not reset transfer out");
        } else if (isRetry) {
            LogC.info(TAG, "initResetTransferOutCardList, retry and not init");
        } else {
            LogC.info(TAG, "initResetTransferOutCardList size:" + list.size());
            resetTransferOutResults.clear();
            for (TACardInfo tACardInfo : list) {
                if (tACardInfo != null) {
                    IssuerInfoItem issuerInfo = Router.getCardInfoManager(BaseCommonContext.getContext())
                            .getIssuerInfo(tACardInfo.getAid());
                    if (!(issuerInfo == null || TextUtils.isEmpty(issuerInfo.getIssuerId()))) {
                        addResetTransferOutResult(issuerInfo.getIssuerId(), RESULT_FAILURE);
                    }
                }
            }
        }
    }

    /**
     * A null callback is skipped, and a remote failure is only logged, so this method never throws
     * to its caller.
     */
    public static void notifyTransferOutCallback(ITransferOutCallback callback, int
            result) {
        LogC.info(TAG, "notifyTransferOutCallback to factory reset, result: " + result);
        if (callback != null) {
            try {
                callback.onCallback(result);
            } catch (RemoteException e) {
                LogC.error(TAG, "notifyTransferOutCallback, callback exception");
            }
        }
    }

    /**
     * Versions are compared numerically segment by segment, so "10.0.0" sorts after "9.0.0". A
     * missing config entry means unsupported.
     */
    public static boolean isSupportResetTransferOutBankcard() {
        // The config value is the lowest app version that supports this. With config 12.0.0, app
        // 12.1.0 gives true and app 11.9.0 gives false.
        String configVersion = GetDicUtil.getDicValue("WalletWalletBase", SUPPORT_BANKCARD_CONFIG_KEY);
        if (TextUtils.isEmpty(configVersion)) {
            LogC.info(TAG, "isSupportResetTransferOutBankcard, not config");
            return false;
        }
        String curVersion = PackageUtil.getVersionName(context);
        LogC.info(TAG, "isSupportResetTransferOutBankcard, configVersion:" + configVersion + ", curVersion:" + curVersion);
        return WalletPackageUtil.compareVersion(curVersion, configVersion) >= 0;
    }

    // A stored timestamp is valid while it is younger than the timeout; stale ones are cleared.
    public boolean isSpValid(String key, long timeout) {
        long savedTime = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext()).getLong(key, 0);
        // Zero means the value was never set or has been cleared.
        if (savedTime == 0) {
            LogC.warn(TAG, "isSpValid false, key:" + key);
            return false;
        } else if (System.currentTimeMillis() - savedTime <= timeout) {
            LogC.info(TAG, "isSpValid true, key:" + key + ", timeout:" + timeout);
            return true;
        } else {
            LogC.warn(TAG, "isSpValid false, timeout key:" + key + ", timeout:" + timeout);
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext()).putLong(key, 0);
            return false;
        }
    }

    /**
     * Runs on a pool thread and passes the synchronous transfer result straight to the callback.
     */
    public final void transferOutInBackground(String pkgName, long timeoutMillis, ITransferOutCallback
            callback) {
        notifyTransferOutCallback(callback, cloudTransferOutTrafficCardSync(pkgName, timeoutMillis,
                this.resetHandler));
    }

    @Override
    public String getCardList() throws RemoteException {
        LogC.info(TAG, "getCardList enter");
        if (!PhoneDeviceUtil.isHuaweiDevice() || !PhoneDeviceUtil.isSupportHuaweiPay() || isSpValid(SKIP_RESET_TRANSFER_KEY,
                RESET_VALIDITY)) {
            LogC.error(TAG, "getCardList, not huawei pay phone");
            return null;
        }
        acquirePowerKit(this.resetHandler, CARD_LIST_TIMEOUT);
        String cardListWithWallet = getCardListWithWallet();
        int parseCardNum = parseCardNum(cardListWithWallet);
        LogC.info(TAG, "getCardList, cardNum:" + parseCardNum);
        if (parseCardNum == 0) {
            acquirePowerKit(this.resetHandler, 0);
            LogC.info(TAG, "getCardList, no card");
            return cardListWithWallet;
        }
        // The caller is checked only after listing, so a rejected caller is told it has nothing to
        // transfer.
        String callingPkgName = getCallingPkgName();
        if (TextUtils.isEmpty(callingPkgName) || !checkCallingPkg(callingPkgName)) {
            LogC.error(TAG, "getCardList, pkg name is null or no permission");
            acquirePowerKit(this.resetHandler, 0);
            // An empty list and 0 bank cards give cardNum 0 and an empty showText.
            return handleCardList(new ArrayList(), 0);
        }
        LogC.info(TAG, "register powerkit and set sp for transfer out");
        acquirePowerKit(this.resetHandler, FAIL_RESET_DELAY);
        return cardListWithWallet;
    }

    @Override
    public void cloudTransferOutTrafficCard(long timeoutMillis, ITransferOutCallback callback)
            throws RemoteException {
        LogC.info(TAG, "cloudTransferOutTrafficCard, timeout:" + timeoutMillis + "ms");
        if (PhoneDeviceUtil.isHuaweiDevice() && PhoneDeviceUtil.isSupportHuaweiPay() && !isSpValid(SKIP_RESET_TRANSFER_KEY,
                RESET_VALIDITY)) {
            String callingPkgName = getCallingPkgName();
            if (TextUtils.isEmpty(callingPkgName)) {
                LogC.error(TAG, "cloudTransferOutTrafficCard, pkg name is null or no permission");
                notifyTransferOutCallback(callback, RESULT_FAILURE);
                acquirePowerKit(this.resetHandler, 0);
                return;
            }
            ThreadPoolFactory.execute(10010, TAG, "cloudTransferOutTrafficCardSync", () -> this
                    .transferOutInBackground(callingPkgName, timeoutMillis, callback));
            return;
        }
        LogC.error(TAG, "cloudTransferOutTrafficCard, not huawei pay phone");
        notifyTransferOutCallback(callback, RESULT_FAILURE);
        acquirePowerKit(this.resetHandler, 0);
    }

    /**
     * Logs the issuer id and code of each entry. Iterating the concurrent map may or may not show
     * changes made at the same time.
     */
    public static void printRecord() {
        StringBuffer stringBuffer = new StringBuffer("printRecord:");
        for (Map.Entry entry : resetTransferOutResults.entrySet()) {
            ResetTransferOutResult resetTransferOutResult = (ResetTransferOutResult) entry.getValue();
            stringBuffer.append("issuerId:");
            stringBuffer.append(resetTransferOutResult.getIssuerId());
            stringBuffer.append("#code:");
            stringBuffer.append(resetTransferOutResult.getCode());
            stringBuffer.append(", ");
        }
        LogC.info(TAG, "printRecord:" + stringBuffer);
    }
}
