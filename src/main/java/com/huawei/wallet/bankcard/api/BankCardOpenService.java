/*
 * Answers one question for an app bound to this service: whether the signed-in wallet account has
 * usable bank cards. It also keeps a cached card count that decides when to broadcast a card
 * change. onBind hands out the binder only for the open-API action, and getOpenState then checks
 * the licence and login, waits on a latch for the account login callback, and for an eligible
 * account gets a status from the card manager and the cached count. The static helpers share one
 * preference key holding the last count, where -1 means nothing is cached, and both the open-state
 * path and sendBankCardChangeBroadcast overwrite it.
 */
package com.huawei.wallet.bankcard.api;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseService;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.IBankCardOpenService;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BankCardOpenService extends BaseService {

    /**
     * Card change broadcast:ACTION_NOTIFY_CHANGE_EVENT_TYPE
     */
    public static final String ACTION_NOTIFY_CHANGE_EVENT_TYPE
        = "com.huawei.wallet.bankcard.notify_change_event_type";

    /**
     * Card change broadcast permission
     */
    public static final String PERMISSION_RECEIVER_BROADCAST
        = "com.huawei.wallet.bankcard.permission.RECEIVER_BROADCAST";

    /**
     * Preference key for the last counted number of payable cards; every read here defaults to -1,
     * which the code treats as "not cached yet".
     */
    public static final String KEY_AVAILABLE_BANK_CARD_NUM = "SP_KEY_OPEN_SERVICE_BANK_CARD_NUM";

    /**
     * openAPI
     */
    public static final String ACTION_OPEN_API = "com.huawei.wallet.bankcard.OPEN_API";

    /**
     * Default value when no available bank card number has been cached
     */
    public static final int DEFAULT_AVAILABLE_BANK_CARD_NUM = -1;

    /**
     * Bank card service is not available for the current account
     */
    public static final int STATUS_NOT_AVAILABLE = -1;

    /**
     * No available bank card
     */
    public static final int STATUS_NONE = 0;

    /**
     * At least one available bank card
     */
    public static final int STATUS_AVAILABLE = 1;

    public static final String TAG99 = BankCardOpenService.class.getSimpleName();

    public static final String ANALYTICS_TAG = "Bank_OpenService";

    /**
     * Binder returned to open-API clients; its only query is getOpenState, and it runs on the
     * caller's binder thread.
     */
    public final IBankCardOpenService.Stub binder = new IBankCardOpenService.Stub() {
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public int getOpenState() {
            LogC.infoWithFlag(getTag(), "getBindCardStatus start.", false);
            Context context = BaseCommonContext.getContext();
            long startTimestamp = System.currentTimeMillis();
            String callingPackageName = BankCardCommonUtil.getCallingPkgName(BankCardOpenService.this, this, "getBindCardStatus");
            // Single-element arrays let the anonymous callback write results that this method
            // reads after latch.await, which orders the callback's writes before the read.
            final int[] status = {0};
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                logEvent("getBindCardStatus end, not agree licence.");
                return status[0];
            }
            if (!AccountManager.getInstance().isAccountLogin(context)) {
                logEvent("getBindCardStatus end, account has not login.");
                reportOpenApiCall(startTimestamp, callingPackageName, status[0], "not login.");

                return status[0];
            }

            final String[] desc = {""};
            CountDownLatch latch = new CountDownLatch(1);
            NFCAccountManager.loginHwAccountDefault(context, false, new AccountLoginCallback() {
                @Override
                public void onLoginError(int errorCode) {
                    desc[0] = "onLoginError errorCode = " + errorCode;
                    latch.countDown();
                }

                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    // Checks run in order: a non-China account, then a child account, both giving
                    // STATUS_NOT_AVAILABLE (-1); only an eligible account reaches the card-list
                    // refresh and the card status query.
                    if (!AccountComonUtil.isChina2()) {
                        desc[0] = "account not china.";
                        status[0] = STATUS_NOT_AVAILABLE;
                    } else if (AccountComonUtil.isChildAccount()) {
                        desc[0] = "child account.";
                        status[0] = STATUS_NOT_AVAILABLE;
                    } else {
                        // Runs before the status is computed, so a first-time combination card
                        // list sync is requested before the cards are counted.
                        refreshCardListIfNotSynced(context);
                        desc[0] = "getStatusWhenHasAccountId.";
                        status[0] = getStatusWhenHasAccountId(context);
                    }

                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                LogC.error(getTag(), "getBindCardStatus InterruptedException");
            }

            logEvent("getBindCardStatus end, result = " + status[0] +
                ", desc = " + desc[0] + ", cost = " + (System.currentTimeMillis() - startTimestamp));
            reportOpenApiCall(startTimestamp, callingPackageName, status[0], desc[0]);
            return status[0];
        }

        // updateStatusFromRouter is called synchronously and counts the latch down before await,
        // so await returns at once; the blocking happens inside isCardAvailable.
        private int getStatusWhenHasAccountId(Context context) {
            CountDownLatch latch = new CountDownLatch(1);
            final int[] status = {0};
            // BaseBankCardManager.isCardAvailable runs the blocking non-pay card list sync.
            updateStatusFromRouter(context, status, latch, Router.getBaseBankCardManager(context).isCardAvailable(context));
            try {
                latch.await();
            } catch (InterruptedException e) {
                LogC.error(getTag(), "getStatusWhenHasAccountId InterruptedException");
            }
            return status[0];
        }

        // When the manager reports success, it uses the cached count and falls back to a fresh
        // count only if the cache holds -1, then writes the count back. For example, a cached 3
        // gives STATUS_AVAILABLE, a cached 0 gives STATUS_NONE, and no cache with 2 counted cards
        // stores 2 and gives STATUS_AVAILABLE. On failure the result is STATUS_NOT_AVAILABLE.
        private void updateStatusFromRouter(Context context, int[] status, CountDownLatch latch, Boolean isSuccess) {
            if (isSuccess) {
                int availableBankCardNumNew = PaymentCodePreferences.getInstance(context)
                    .getInt(KEY_AVAILABLE_BANK_CARD_NUM, -1);
                if (availableBankCardNumNew == -1) {
                    availableBankCardNumNew = queryAvailableBankCardNum();
                }
                saveAvailableBankCardNum(availableBankCardNumNew);
                status[0] = availableBankCardNumNew > 0 ? STATUS_AVAILABLE : STATUS_NONE;
            } else {
                status[0] = STATUS_NOT_AVAILABLE;
            }
            latch.countDown();
        }
    };

    public static void logEvent(String msg) {
        logInfoAndReport(msg);
    }

    /**
     * Sends one analytics scene per call: the start time the caller passes, the end time taken
     * now, the status as internal error code, the description, and the calling package as source.
     */
    public final void reportOpenApiCall(
        long startTimestamp, String callingPackageName, int result, String desc) {
        HianalyticsSceneInfo openServiceScene = BankHianalyticsUtil.createSceneInfo(
            ANALYTICS_TAG, "", 0);
        openServiceScene.setStartTime(startTimestamp);
        openServiceScene.setEndTime(System.currentTimeMillis());
        openServiceScene.setInternalErrcode(result);
        openServiceScene.setEventResultDes(desc);
        openServiceScene.setSource(callingPackageName);
        BankHianalyticsUtil.reportSceneInfo(openServiceScene);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        LogC.info(TAG99, " onBind getAction = " + safeIntent.getAction());
        if (TextUtils.equals(safeIntent.getAction(), ACTION_OPEN_API)) {
            return binder;
        }
        return null;
    }

    /**
     * Triggers the combination bank card list update only while the
     * "flag_combination_banklist_sync_v2" preference is false; nothing in this class sets that
     * flag.
     */
    public final void refreshCardListIfNotSynced(Context context) {
        boolean flagKey = PaymentCodePreferences.getInstance(context).getBoolean(
            "flag_combination_banklist_sync_v2", false);
        if (!flagKey) {
            logInfoAndReport("getBindCardStatus, onLoginSuccess refreshCardList.");
            CombinationBankCardListManager.getInstance().updateCombinationBankCardList();
        }
    }

    /**
     * Writes the message both to the local log and, at once, to analytics under the class tag.
     */
    private static void logInfoAndReport(String text) {
        LogC.info(TAG99, text);
        BaseHianalyticsUtil.reportLogImmediately(TAG99, text);
    }

    /**
     * Caches the new available bank card number and checks whether a change broadcast is needed.
     *
     * @param context context
     * @param availableBankCardNumNew new available bank card number
     * @return true if no number was cached yet, or the number changed between zero and non-zero
     */
    public static boolean shouldBroadcast(Context context, int availableBankCardNumNew) {
        // Reads the old count before overwriting it with the new one, so a second call with the
        // same number sees no change and returns false.
        int availableBankCardNumOld = PaymentCodePreferences.getInstance(context)
            .getInt(KEY_AVAILABLE_BANK_CARD_NUM, -1);
        LogC.info(TAG99, "isNeedBroadcast, lastAvailableBankCardNum = " +
            availableBankCardNumOld +
            ",availableBankCardNumNew = " + availableBankCardNumNew);
        saveAvailableBankCardNum(availableBankCardNumNew);
        // -1 means no available bank card number has been cached yet
        if (availableBankCardNumOld == -1) {
            return true;
        }
        if (availableBankCardNumOld == availableBankCardNumNew) {
            return false;
        }

        // Non-equal counts broadcast only when one side is zero: old 2 and new 0 gives a product
        // of 0, so true; old 2 and new 3 gives 6, so false.
        return availableBankCardNumOld * availableBankCardNumNew == 0;
    }

    /**
     * query available bank card
     */
    public static int queryAvailableBankCardNum() {
        return countAvailableBankCards();
    }

    /**
     * Counts the cards now, lets shouldBroadcast cache the count and decide, and sends the intent
     * only to receivers holding PERMISSION_RECEIVER_BROADCAST.
     */
    public static void sendBankCardChangeBroadcast() {
        Context context = BaseCommonContext.getContext();
        int availableBankCardNum = countAvailableBankCards();
        if (shouldBroadcast(context, availableBankCardNum)) {
            SafeIntent safeIntent = new SafeIntent(new Intent(ACTION_NOTIFY_CHANGE_EVENT_TYPE));
            context.sendBroadcast(safeIntent,
                PERMISSION_RECEIVER_BROADCAST);
            logInfoAndReport("sendBankCardChangeBroadcast......availableBankCardNum = " + availableBankCardNum);
        }
    }

    /**
     * save available bank card
     */
    public static void saveAvailableBankCardNum(int availableBankCardNumNew) {
        cacheAvailableBankCardNum(availableBankCardNumNew);
    }

    /**
     * Writes through the context from BaseCommonContext, not a caller's context, so the static
     * helpers without a context parameter can use it.
     */
    public static void cacheAvailableBankCardNum(int bankCardNum) {
        Context context = BaseCommonContext.getContext();
        PaymentCodePreferences.getInstance(context)
            .putInt(KEY_AVAILABLE_BANK_CARD_NUM, bankCardNum);
        LogC.info(TAG99, "cacheAvailableBankCardNum availableBankCardNum = " + bankCardNum);
    }

    /**
     * The count is the size of the payable and Petal card list; 0 when ListUtils reports that list
     * empty.
     */
    public static int countAvailableBankCards() {
        List<BaseCardInfo> cardInfos = WalletCardInfoManagerUtil.getPayableAndPetalCards(
            new ArrayList<>());
        if (ListUtils.isEmpty(cardInfos)) {
            return 0;
        }

        return cardInfos.size();
    }

    public static String getTag() {
        return TAG99;
    }
}
