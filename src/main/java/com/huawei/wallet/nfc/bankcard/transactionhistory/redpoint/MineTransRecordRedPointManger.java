/*
 * Decides whether a "new transaction" red dot should show for the logged-in account. For each card
 * it compares two per-card times held in NFCPreferences: the newest trade time, written by
 * setLatestTradingTime, and a last look-up time. queryRedPoint answers at once from a cached flag
 * when that flag is true, then rechecks on a background thread. Otherwise it waits for that
 * background check. The check logs into the account, scans the combination card list, and writes
 * its result to both the isExistLatest field and the cache. The cached value carries the encrypted
 * account id, so a flag saved under one account reads as false under another.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.redpoint;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailCardManager;
import com.huawei.nfc.carrera.ui.carddetail.util.LocalSPTransUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginAsyncCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class MineTransRecordRedPointManger {
    /**
     * Preference key of the cached flag; the stored value has the form "<encrypted account
     * id>&<true|false>".
     */
    public static final String KEY_IS_EXIST_LATEST_TRANS = "isExistLatestTrans";

    public static final String TAG = "MineTransRecordRedPointManger";

    /**
     * Monitor for the double-checked creation in getInstance; it never changes after class load.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Volatile so a thread that sees a non-null instance outside the lock also sees it fully
     * built.
     */
    public static volatile MineTransRecordRedPointManger instance;

    public CardDetailCardManager cardManager;

    /**
     * Last computed answer, overwritten by the background scan, by isExistLatestInCache and by
     * saveExistLatest.
     */
    public boolean isExistLatest = false;

    public MineTransRecordRedPointManger() {
        cardManager = new CardDetailCardManager(BaseCommonContext.getInstance().getContext());
    }

    /**
     * 查询是否存在最新交易记录的卡
     *
     * @param callBack 回调
     */
    public final void asyncQueryLatestTransRecord(final CallBack<Boolean> callBack) {
        // Runs the login and card scan on a pooled thread, so the callback fires on that thread
        // and not on the caller's.
        ThreadPoolFactory.executeByType(10020, TAG, "asyncQueryLatestTransRecord", new WalletRunnable() {
            @Override
            public void run() {
                NFCAccountManager.loginHwAccountDefault(getContext(), false, new AccountLoginAsyncCallback() {
                    @Override
                    public void onLoginSuccess(AccountInfo accountInfo) {
                        LogC.infoWithFlag(TAG, "Check HWAccount successfully.", false);
                        List<BaseCardInfo> baseCardInfoList = cardManager.getCombinationCardList();
                        // Start the scan at false so a true from an earlier run cannot carry over.
                        boolean hasLatestTrans = false;
                        if (!Util.isListEmpty(baseCardInfoList)) {
                            for (BaseCardInfo baseCardInfo : baseCardInfoList) {
                                // Stops at the first card that isNewerThanLocal reports as newer;
                                // later cards are not checked.
                                if (isNewerThanLocal(baseCardInfo.getReferenceId())) {
                                    hasLatestTrans = true;
                                    break;
                                }
                            }
                        } else {
                            LogC.infoWithFlag(TAG, "queryRedPoint no card", false);
                        }

                        // Field and cache are both updated before the callback, so a cache read
                        // made from inside the callback already matches the reported answer.
                        isExistLatest = hasLatestTrans;
                        putIsExistLatestInCache(hasLatestTrans);
                        // A null callback is how queryRedPoint asks for a silent refresh that only
                        // updates the cache.
                        if (callBack != null) {
                            callBack.onResult(hasLatestTrans);
                        }
                    }

                    @Override
                    public void onLoginError(int errorCode) {
                        LogC.infoWithFlag(TAG, "Check HWAccount failed, errorCode " + errorCode, false);
                        // A failed login stores false, so the next queryRedPoint does not show the
                        // dot from the cache.
                        putIsExistLatestInCache(false);
                        if (callBack != null) {
                            callBack.onResult(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the NFC account name and falls back to the account manager's user id when that name is
     * empty; the result is what the cache is tied to.
     */
    public final String getLoginAccountId() {
        String accountId = NFCAccountManager.getAccountName2();
        if (StringUtil.isEmpty(accountId, true)) {
            accountId = AccountManager.getInstance().getUserId(getContext());
        }
        return accountId;
    }

    public final Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    public static MineTransRecordRedPointManger getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MineTransRecordRedPointManger();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the newest trade time is strictly later than the last look-up time.
     * Each missing or unparseable value counts as 0, so a stored trade time with no look-up time
     * gives, for example, 1000 > 0 and the answer true. With both missing it is 0 > 0, which is
     * false, and equal times are also false.
     */
    public final boolean isNewerThanLocal(String referenceId) {
        String lastLookUpTradingTime = NFCPreferences.getInstance(getContext()).getString("lastLookUpTradingTime_" + referenceId, "");
        String latestTradingTime = NFCPreferences.getInstance(getContext()).getString("latestTradingTime_" + referenceId, "");
        LogC.infoWithFlag(TAG, "isNewerThanLocal refId = " + Util.getLastChars(referenceId, 4), false);
        // Both stored strings must match this pattern, including a zone offset, or they fall back
        // to 0.
        long lastLookUpMillis = DateUtil.parseDateMillisOrDefault(lastLookUpTradingTime, "yyyy-MM-dd'T'HH:mm:ssZ", 0L);
        long latestTradingMillis = DateUtil.parseDateMillisOrDefault(latestTradingTime, "yyyy-MM-dd'T'HH:mm:ssZ", 0L);
        return latestTradingMillis > lastLookUpMillis;
    }

    /**
     * Reads the cached flag only when the value splits into exactly two parts on "&" and the first
     * part decrypts to the current login id. For "E&true" with E decrypting to the current id the
     * answer is true; under any other id, or for a malformed value, it is false. parseBoolean
     * treats any text other than "true" (in any case) as false.
     */
    public final boolean isExistLatestInCache() {
        String isExistLatestValue = NFCPreferences.getInstance(getContext()).getString(KEY_IS_EXIST_LATEST_TRANS, "");
        if (!TextUtils.isEmpty(isExistLatestValue) && isExistLatestValue.split("&").length == 2 && TextUtils.equals(getLoginAccountId(), CommonAegisAESManager.getInstance().decryptAegisPersistentString(isExistLatestValue.split("&")[0]))) {
            try {
                isExistLatest = Boolean.parseBoolean(isExistLatestValue.split("&")[1]);
            } catch (NumberFormatException e) {
                isExistLatest = false;
                LogC.error(TAG, "isExistLatestInCache number format ex", false);
            }
        } else {
            isExistLatest = false;
        }
        LogC.infoWithFlag(TAG, "isExistLatestInCache isExistLatestTrans = " + isExistLatest, false);
        return isExistLatest;
    }

    /**
     * Synchronous check that walks the card ref ids LocalSPTransUtil knows locally instead of the
     * combination card list, and returns on the first newer card.
     */
    public final boolean isExistLatestTrading() {
        List<String> cardRefIdList = LocalSPTransUtil.getInstance().getLocalAllCardRefIds();
        if (!Util.isListEmpty(cardRefIdList)) {
            for (String cardRefId : cardRefIdList) {
                if (isNewerThanLocal(cardRefId)) {
                    return true;
                }
            }
        } else {
            LogC.infoWithFlag(TAG, "isExistLatestTrading no cards", false);
        }
        LogC.infoWithFlag(TAG, "isExistLatestTrading no new trade", false);
        return false;
    }

    /**
     * 获取最新交易的跟小红点
     *
     * @param callBack 回调，成功或者失败，
     */
    public void queryRedPoint(final CallBack<Boolean> callBack) {
        // Both guards return without calling the callback only in the null-callback case; with a
        // null cardManager the callback is never invoked.
        if (callBack == null || cardManager == null) {
            LogC.error(TAG, "queryRedPoint callback null", false);
            return;
        }
        // 没有华为账号也没有局部登录帐号，直接返回，不显示小红点
        if (TextUtils.isEmpty(AccountManager.getInstance().getUserId(BaseCommonContext.getInstance().getContext())) && !AccountManager.getInstance().isLocalLogin(BaseCommonContext.getInstance().getContext())) {
            callBack.onResult(false);
            return;
        }
        // 缓存标志有最新交易
        if (isExistLatestInCache()) {
            // 回调有最新交易，先展示小红点
            callBack.onResult(true);
            // 再查询确认，不会回调
            asyncQueryLatestTransRecord(null);
            // 缓存标志无最新交易
        } else {
            // 按本地交易判断查询结果，会回调
            asyncQueryLatestTransRecord(callBack);
        }
    }

    public final void putIsExistLatestInCache(boolean isExistLatestTrans) {
        LogC.infoWithFlag(TAG, "putIsExistLatestInCache isExistLatestTrans = " + isExistLatestTrans, false);
        // Example stored value: "<encrypted id>&false". Since the id is encrypted at write time
        // and decrypted at read time, an account switch invalidates the flag.
        String value = CommonAegisAESManager.getInstance().encryptAegisPersistentString(getLoginAccountId()) + "&" + isExistLatestTrans;
        NFCPreferences.getInstance(getContext()).putString(KEY_IS_EXIST_LATEST_TRANS, value);
    }

    /**
     * 是否存在最新交易记录，
     */
    public boolean hasLatestTrading() {
        if (TextUtils.isEmpty(AccountManager.getInstance().getUserId(BaseCommonContext.getInstance().getContext())) && !AccountManager.getInstance().isLocalLogin(BaseCommonContext.getInstance().getContext())) {
            return false;
        }
        return isExistLatestTrading();
    }

    /**
     * Lets callers set the answer directly, keeping the field and the account-tagged cache in
     * step.
     */
    public void saveExistLatest(boolean isExistLatest) {
        this.isExistLatest = isExistLatest;
        putIsExistLatestInCache(isExistLatest);
    }

    /**
     * 保存交易时间
     */
    public void setLatestTradingTime(String tradingTime, String refId) {
        LogC.infoWithFlag(TAG, "setLatestTradingTime refId = " + Util.getLastChars(refId, 4), false);
        NFCPreferences.getInstance(getContext()).putString("latestTradingTime_" + refId, tradingTime);
    }
}
