/*
 * Decides whether another bank card may be added, judged by the card-count limit and, on devices
 * that need it, by free chip space. Most entry points submit work to thread pool type 10010,
 * funnel into syncCheckBankNumAndSpaceLimit, and post the verdict back through
 * invokeCallbackOnUiThread. Other callers use a server-side check that goes through
 * CheckCardLimitInfoTask and is mapped by handleCheckLimitResult. calculateLeftSpaceOrLimit
 * reports how many more cards fit. countCurrentBankcards provides the local card count for that
 * estimate.
 */
package com.huawei.wallet.nfc.bankcard.utils;

import android.content.Context;
import android.os.Looper;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CheckCardLimitInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.CardInfoRefresher;
import com.huawei.nfc.carrera.logic.cardinfo.impl.CheckCardLimitInfoTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardLimitInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialBankCardUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialGetDicDataUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public final class BankCardNumLimitUtil {

    public static final String TAG = "BankCardNumLimitUtil";

    /**
     * Per-card size used for a DED card in checkSpaceEnough, multiplied by the card count.
     */
    public static final int CARD_SPACE_SIZE = 60;

    /**
     * Added once to the required size, whatever the card count.
     */
    public static final int MIN_SPACE_RESERVE = 10;

    /**
     * Converts the stored NXP reserve preference into the unit used with getNxpChipSpace.
     */
    public static final int BYTES_PER_KB = 1024;

    /**
     * The LIMIT_TYPE values select the branch in syncCheckBankNumAndSpaceLimit. Any unknown value
     * falls back to the default branch.
     */
    public static final int LIMIT_TYPE_DEFAULT = 1;

    public static final int LIMIT_TYPE_CARD_NUM = 2;

    public static final int LIMIT_TYPE_SPACE_AND_NUM = 3;

    /**
     * Verdict delivered to every check in this class. UNKNOW_ERROR comes only from the server-side
     * path.
     */
    public enum CheckBankCardLimitInfoResult {

        /**
         * 空间不足
         */
        SPACE_NOT_ENUOUGH,

        /**
         * 卡数量达到上限
         */
        CARD_NUM_REACH_MAX,

        /**
         * 未知异常
         */
        UNKNOW_ERROR,

        /**
         * check卡空间、卡数量通过
         */
        PASS_CHECK
    }

    public static void checkBankCardLimit(boolean isLocalCheck,
        CommOneCallback<CheckBankCardLimitInfoResult> resultCallback) {
        // The local path answers synchronously on the caller's thread and checks only the card
        // count, never chip space.
        if (isLocalCheck) {
            if (FinancialBankCardUtil.isBankCardLimitReached(getAppContext())) {
                resultCallback.callback(CheckBankCardLimitInfoResult.CARD_NUM_REACH_MAX);
            } else {
                resultCallback.callback(CheckBankCardLimitInfoResult.PASS_CHECK);
            }
            return;
        }
        // The remote path completes asynchronously, and the task's result code is translated by
        // handleCheckLimitResult.
        checkBankCardNumLimitInfo(
            (resultCode, cardLimitInfo) -> handleCheckLimitResult(resultCallback, resultCode, cardLimitInfo));
    }

    /**
     * The default check done at once, for adding count cards: the card-count limit first (counted
     * over the wallet's cards, as FinancialBankCardUtil does), then the eSE space when that passes.
     * cardList is the caller's card list, only logged.
     */
    public static CheckBankCardLimitInfoResult checkBankCardLimit(List<BaseCardInfo> cardList, boolean isDEDCard,
        int count) {
        LogC.info(TAG, "checkBankCardLimit cards: " + (cardList == null ? 0 : cardList.size()) + ", count: " + count);
        if (FinancialBankCardUtil.isBankCardLimitReached(getAppContext())) {
            return CheckBankCardLimitInfoResult.CARD_NUM_REACH_MAX;
        }
        return checkSpaceEnough(OpenCardUtil.isNeedCheckNxpSpace(getAppContext()), isDEDCard, count);
    }

    /**
     * The callback's first value is the number of cards that still fit in chip space, and its
     * second is the number of cards left under the count limit. Without the NXP check, both values
     * are the count figure.
     */
    public static void calculateLeftSpaceOrLimit(@NotNull final CommTwoCallback<Integer, Integer> callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AtomicInteger chipSpaceLeftNum = new AtomicInteger(-1);
                AtomicInteger bankcardLimitLeftNum = new AtomicInteger(-1);
                int currentBankcardNum = getBankcardNum();
                // The limit defaults to 30 when the preference is absent.
                int bankcardNumLimit = NFCPreferences.getInstance(getContext()).getInt("sp_bankcard_num_limit", 30);
                LogC.info(getTag(), "calculateLeftSpaceOrLimit limitCardNum = " + bankcardNumLimit);
                if (OpenCardUtil.isNeedCheckNxpSpace(getContext())) {
                    UserCenterPreferences ucPref = UserCenterPreferences.getInstance(getContext());
                    int nxpReserveSpace = ucPref.getInt("nxp_reserve_space_key", 0) * BYTES_PER_KB;
                    // Integer division truncates. For example, with chip space 163840 and a
                    // reserve preference of 2 (2048), an existing card gives
                    // (163840-2048-10240)/15360 = 9. With no cards yet, the result is
                    // (163840-2048-81920)/15360+1 = 5+1 = 6. Small chip space can make the result
                    // negative.
                    if (currentBankcardNum > 0) {
                        chipSpaceLeftNum.set(
                            (OpenCardUtil.getNxpChipSpace(getContext()) - nxpReserveSpace - 10240) / 15360);
                    } else {
                        chipSpaceLeftNum.set(
                            (OpenCardUtil.getNxpChipSpace(getContext()) - nxpReserveSpace - 81920) / 15360 + 1);
                    }
                    // Fetching the limit here does not affect this call, which has already used
                    // the value read above, possibly the default of 30.
                    if (!NFCPreferences.getInstance(getContext()).contains("sp_bankcard_num_limit")) {
                        FinancialGetDicDataUtil.getBankCardNumLimit(getContext(), false);
                    }
                    bankcardLimitLeftNum.set(bankcardNumLimit - currentBankcardNum);
                    LogC.info(getTag(),
                        "calculateLeftSpaceOrLimit isNeedCheckNXPSpace, chipSpaceLeftNum = " + chipSpaceLeftNum.get()
                            + "," + "bankcardLimitLeftNum = " + bankcardLimitLeftNum.get());
                    callback.callback(chipSpaceLeftNum.get(), bankcardLimitLeftNum.get());
                } else {
                    // Both counters start at -1, but each branch sets the one it passes before
                    // calling back.
                    bankcardLimitLeftNum.set(bankcardNumLimit - currentBankcardNum);
                    callback.callback(bankcardLimitLeftNum.get(), bankcardLimitLeftNum.get());
                }

            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "calculateLeftSpaceOrLimit", runnable);
    }

    public static int getBankcardNum() {
        return countCurrentBankcards();
    }

    /**
     * Each card type has its own counting rule: a TA card counts when its status is 1, a
     * combination card when its pay status is 2, and a plain DB card when its group is 1. Other
     * types are not counted. An empty list gives 0.
     */
    public static int countCurrentBankcards() {
        List<BaseCardInfo> cardList = WalletCardInfoManagerUtil.getWalletCardList();
        if (Util.isListEmpty(cardList)) {
            LogC.info(TAG, "getCurrentBankcardNum, cardList is empty");
            return 0;
        }
        int currentCountNum = 0;
        for (BaseCardInfo cardInfo : cardList) {
            // The TA test comes first and ends the iteration with continue. The combination type
            // is tested before the plain DB type, so a combination card is judged only by its pay
            // status.
            if ((cardInfo instanceof TACardInfo)) {
                TACardInfo taCardInfo = (TACardInfo) cardInfo;
                if (taCardInfo.getCardStatus() == 1) {
                    currentCountNum++;
                }
                continue;
            }
            if (cardInfo instanceof DBCombinationBankCardInfo) {
                DBCombinationBankCardInfo combinationCardInfo = (DBCombinationBankCardInfo) cardInfo;
                if (combinationCardInfo.getHuaweiPayStatus() == 2) {
                    currentCountNum++;
                }
            } else if (cardInfo instanceof DBBankCardInfo) {
                if (1 == cardInfo.getCardGroup()) {
                    currentCountNum++;
                }
            }
        }
        LogC.info(TAG, "currentBankcardNum = " + currentCountNum);
        return currentCountNum;
    }

    public static void checkBankCardNumLimitInfo(final CheckCardLimitInfoCallback callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "checkBankCardNumLimitInfo",
            () -> runCardLimitInfoCheck(callback));
    }

    public static void runCardLimitInfoCheck(CheckCardLimitInfoCallback callback) {
        // The handler is bound to the main looper, so the task's handler messages run on the UI
        // thread.
        CardInfoRefresher handler = new CardInfoRefresher(Looper.getMainLooper());
        CheckCardLimitInfoTask task = new CheckCardLimitInfoTask(BaseCommonContext.getInstance().getContext(),
            2, handler, callback);
        task.checkCardLimit();
    }

    public static void checkBankBumAndSpaceLimit(CommOneCallback<CheckBankCardLimitInfoResult> resultCallback) {
        ThreadPoolFactory.executeByType(10010, TAG, "checkBankNumAndSpaceLimit",
            () -> checkDefaultLimit(resultCallback));
    }

    /**
     * The type argument reaches syncCheckBankNumAndSpaceLimit as the card count, while the check
     * type stays at the default.
     */
    public static void checkBankNumAndSpaceLimitByType(CommOneCallback<CheckBankCardLimitInfoResult> resultCallback,
        final int type) {
        ThreadPoolFactory.executeByType(10010, TAG, "checkBankNumAndSpaceLimit",
            () -> checkSpaceLimit(resultCallback, type));
    }

    /**
     * Here type is the check type and the count is fixed at 1.
     */
    public static void checkBankNumAndSpaceLimitWithFlag(CommOneCallback<CheckBankCardLimitInfoResult> resultCallback,
        final boolean isDEDCard, final int type) {
        ThreadPoolFactory.executeByType(10010, TAG, "checkBankNumAndSpaceLimit",
            () -> checkLimitWithSpaceFlag(resultCallback, isDEDCard, type));
    }

    public static void checkSpaceLimit(CommOneCallback<CheckBankCardLimitInfoResult> resultCallback, int type) {
        syncCheckBankNumAndSpaceLimit(resultCallback, false, 1, type);
    }

    public static void checkDefaultLimit(CommOneCallback<CheckBankCardLimitInfoResult> resultCallback) {
        syncCheckBankNumAndSpaceLimit(resultCallback, false, 1, 1);
    }

    public static void checkLimitWithSpaceFlag(CommOneCallback<CheckBankCardLimitInfoResult> resultCallback,
        final boolean isDEDCard, final int type) {
        syncCheckBankNumAndSpaceLimit(resultCallback, isDEDCard, type, 1);
    }

    /**
     * Blocking body shared by the asynchronous wrappers. It must run off the UI thread, because
     * results are always re-posted to it.
     */
    public static void syncCheckBankNumAndSpaceLimit(CommOneCallback<CheckBankCardLimitInfoResult> resultCallback,
        boolean isDEDCard, int checkType, int count) {
        boolean isNeedCheckNxpSpace = OpenCardUtil.isNeedCheckNxpSpace(getAppContext());
        LogC.info(TAG, "syncCheckBankNumAndSpaceLimit isNeedCheck : " + isNeedCheckNxpSpace + ", limitType: "
            + checkType);
        switch (checkType) {
            case LIMIT_TYPE_SPACE_AND_NUM:
                invokeCallbackOnUiThread(resultCallback, checkSpaceEnough(isNeedCheckNxpSpace, isDEDCard, count));
                break;
            case LIMIT_TYPE_CARD_NUM:
                invokeCallbackOnUiThread(resultCallback,
                    FinancialBankCardUtil.isBankCardLimitReached(getAppContext()) ? CheckBankCardLimitInfoResult.CARD_NUM_REACH_MAX
                        : CheckBankCardLimitInfoResult.PASS_CHECK);
                break;
            // The default check consults the count limit first and measures space only when the
            // count passes, so a full wallet reports CARD_NUM_REACH_MAX even when space is also
            // short.
            case LIMIT_TYPE_DEFAULT:
            default:
                boolean isBankcardLimitReached = FinancialBankCardUtil.isBankCardLimitReached(getAppContext());
                CheckBankCardLimitInfoResult result = isBankcardLimitReached
                    ? CheckBankCardLimitInfoResult.CARD_NUM_REACH_MAX : CheckBankCardLimitInfoResult.PASS_CHECK;
                if (result == CheckBankCardLimitInfoResult.PASS_CHECK) {
                    invokeCallbackOnUiThread(resultCallback, checkSpaceEnough(isNeedCheckNxpSpace, isDEDCard, count));
                } else {
                    invokeCallbackOnUiThread(resultCallback, result);
                }
                break;
        }
    }

    public static void invokeCallbackOnUiThread(CommOneCallback<BankCardNumLimitUtil.CheckBankCardLimitInfoResult> callback, CheckBankCardLimitInfoResult result) {
        // A null callback makes the check silent; the result is neither logged nor posted.
        if (callback == null) {
            return;
        }

        LogC.info(TAG, "invokeCallBackOnUIThread result: " + result);
        UIUtil.runOnUiThread(() -> dispatchResult(callback, result));
    }

    public static void dispatchResult(CommOneCallback<CheckBankCardLimitInfoResult> resultCallback, CheckBankCardLimitInfoResult result) {
        resultCallback.callback(result);
    }

    public static CheckBankCardLimitInfoResult checkSpaceEnough(boolean isNeedCheckNxpSpace, boolean isDEDCard, int count) {
        if (isNeedCheckNxpSpace) {
            // A DED card needs CARD_SPACE_SIZE per card, and other cards need the size
            // OpenCardUtil reports. For example, two DED cards need 60*2+10 = 130.
            int reqCardsSize = (isDEDCard ? CARD_SPACE_SIZE : OpenCardUtil.getCardSize(getAppContext()))
                    * count + MIN_SPACE_RESERVE;
            return OpenCardUtil.canAddCard(getAppContext(), reqCardsSize).getAllowOpenCard()
                    ? CheckBankCardLimitInfoResult.PASS_CHECK : CheckBankCardLimitInfoResult.SPACE_NOT_ENUOUGH;
        } else {
            return CheckBankCardLimitInfoResult.PASS_CHECK;
        }
    }

    public static void handleCheckLimitResult(CommOneCallback<CheckBankCardLimitInfoResult> resultCallback,
        int resultCode, CardLimitInfo cardLimitInfo) {
        // Both -90 and -91 are reported as the count limit being reached. Any code other than 0,
        // -90 or -91 becomes UNKNOW_ERROR.
        if (resultCode == 0) {
            resultCallback.callback(CheckBankCardLimitInfoResult.PASS_CHECK);
        } else if (-90 == resultCode) {
            resultCallback.callback(CheckBankCardLimitInfoResult.CARD_NUM_REACH_MAX);
        } else if (-91 == resultCode) {
            resultCallback.callback(CheckBankCardLimitInfoResult.CARD_NUM_REACH_MAX);
        } else {
            resultCallback.callback(CheckBankCardLimitInfoResult.UNKNOW_ERROR);
        }
    }

    public static Context getAppContext() {
        return BaseCommonContext.getAppContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static String getTag() {
        return TAG;
    }
}
