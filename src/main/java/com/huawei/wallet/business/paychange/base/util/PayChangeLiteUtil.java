/*
 * Decides whether the lite card variant is offered for a bank and sends the user into the matching
 * flow. Support depends on a fixed bank list, whether the bank's account is opened, and the
 * account type. The lite card status fetched from the card manager is cached per bank in
 * MutilPayChangeSPUtil. isLiteCardValid reads that cache later, so a query must finish before its
 * answer is current. The launch helpers either start local activities with extras or hand a
 * parameter map to the card manager's startCardFlow. showPayChangeCardOpenStatusDialog moves to a
 * pool thread and waits there until the lite query and the bank list query report or three seconds
 * pass, then shows the dialog on the UI thread.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.model.PaymentAccoutInfo;
import com.huawei.pay.util.Util;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.protocol.listener.PayChangeQrCodeOpenListener;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.HuaweiCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeAddCardActivity;
import com.huawei.wallet.business.paychange.function.card.tool.PayChangeCardManager;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.model.BankAccountModel;
import com.huawei.wallet.business.paychange.function.merge.ui.AddHuaweiCardLiteActivity;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PayChangeLiteUtil {
    public static final String ACTION_ACTIVE_HUAWEICARD = "com.huawei.huaweicard.intent.action.ACTIVE_HUAWEICARD";
    public static final String ACTION_LIMIT_MANAGE_PAGE = "LIMIT_MANAGE_PAGE";
    public static final String ACTION_OPEN_LITE_CARD_DETAIL_PAGE =
        "com.huawei.huaweicard.intent.action.OPEN_LITE_CARD_DETAIL_PAGE";
    public static final String ACTIVITY_CODE = "202110111521";
    public static final String CHANNEL = "0";
    public static final int QUERY_TIMEOUT_SECONDS = 3;
    public static final String SUB_CHANNEL = "onClickPaychangePayment";
    public static final String TAG = PayChangeLiteUtil.class.getSimpleName();
    public static final String MAIN_CHANNEL = "wallet";
    /**
     * Bank ids for which lite is offered. isLiteSupported needs an exact, case-sensitive match, so
     * "cgb" fails here even though getLiteCardCode accepts it.
     */
    public static final List<String> SUPPORTED_LITE_BANKS = Collections.unmodifiableList(
        Arrays.asList("CGB")
    );
    /**
     * Orders accounts that support quick pay before those that do not, and returns 0 when both
     * accounts have the same quick pay support.
     */
    public static final Comparator<PaymentAccoutInfo> ACCOUNT_SORT_COMPARATOR = new Comparator<PaymentAccoutInfo>() {
        @Override
        public int compare(PaymentAccoutInfo param1, PaymentAccoutInfo param2) {
            // The arguments are swapped so that true sorts first: if param1 supports quick pay and
            // param2 does not, Boolean.compare(false, true) is negative and param1 comes first.
            return Boolean.compare(param2.isSupportQuickPay(), param1.isSupportQuickPay());
        }
    };
    /**
     * Cached card statuses that isLiteCardValid accepts. Any other value, including a status that
     * was never stored, makes the card invalid.
     */
    public static final List<String> VALID_LITE_STATUSES = Collections.unmodifiableList(
        Arrays.asList("ACTIVE", "LOCKED", "CANCELED")
    );

    public static String getTag() {
        return TAG;
    }

    /**
     * All three checks must pass: the bank is listed, its account is opened, and its account type
     * is "2" as read by isAccountSecType.
     */
    public static boolean isLiteSupported(String bankId) {
        return SUPPORTED_LITE_BANKS.contains(bankId)
            && PayChangeCommonUtil.isBankAccountOpened(bankId)
            && isAccountSecType(bankId);
    }

    public static void queryCoinCardLiteAccount(final Activity activity, final String bankId, final ResultCall<Boolean> callback) {
        LogPayChange.logWarn(TAG, "queryCoinCardLiteAccount start", false);
        HuaweiCardManagerApi manager = FinancialRouter.getHuaweiCardManager(activity.getApplicationContext());
        // Without a card manager the method returns early and the callback is never called.
        // Callers that wait on the callback must check the manager first, as
        // queryLiteAccountOrCountDown does.
        if (manager == null) {
            LogPayChange.logDebug(TAG, "queryCoinCardLiteAccount managerApi is null", false);
            return;
        }
        manager.queryCardInfo(activity, getLiteCardCode(bankId), new HuaweiCardInfoCallBack() {
            @Override
            public void onCardInfoLoaded(List<CardSettings> cardSettings) {
                String status = null;
                boolean isOpen = false;
                if (!Util.isListEmpty(cardSettings)) {
                    Iterator<CardSettings> iterator = cardSettings.iterator();
                    while (iterator.hasNext()) {
                        CardSettings cardSetting = iterator.next();
                        // Only the first entry whose bank id is "LITE" counts; its status is kept
                        // and the search stops.
                        if (TextUtils.equals("LITE", cardSetting.getBankId())) {
                            status = cardSetting.getStatus();
                            isOpen = true;
                            break;
                        }
                    }
                }
                // Runs even when no entry matched, in which case a null status is passed to the
                // cache.
                setPayChangeOpenCardLite(bankId, isOpen, status);
                if (callback != null) {
                    // Reports whether a lite entry was found, not whether its status is valid.
                    callback.onResult(isOpen);
                }
                String str = getTag();
                LogPayChange.logWarn(str, "queryCoinCardLiteAccount end", false);
            }
        });
    }

    /**
     * Runs before the lite card is added from the swipe-card menu: refreshes the cached CGB lite
     * card status, which the lite add flow (AddHuaweiCardLiteActivity) checks with
     * isLiteCardValid. The query is asynchronous; nothing is queried while lite is unsupported.
     */
    public static void prepareAddLiteCard(Activity activity) {
        if (activity == null || !isLiteSupported("CGB")) {
            LogPayChange.logDebug(TAG, "prepareAddLiteCard, activity is null or lite not supported", false);
            return;
        }
        queryCoinCardLiteAccount(activity, "CGB", null);
    }

    /**
     * Maps a bank id to its lite card code, ignoring case: "cgb" and "CGB" both give
     * "HuaweiCard_Lite_CGB". An empty or null id is returned as it is, and any other bank gives
     * null.
     */
    public static String getLiteCardCode(String bankId) {
        if (TextUtils.isEmpty(bankId)) {
            return bankId;
        }
        Map<String, String> map = new HashMap<>();
        map.put("CGB", "HuaweiCard_Lite_CGB");
        return map.get(bankId.toUpperCase(Locale.ENGLISH));
    }

    public static int getOpenCardLiteTipRes() {
        return R.string.paychange_open_huaweicard_lite_tip;
    }

    /**
     * The id "LITE" is checked as "CGB", and any other id is checked as itself. Both paths also
     * fail when the activity is null.
     */
    public static boolean canOpenCardLite(String bankId, Activity activity) {
        if (StringUtil.isEqual("LITE", bankId)) {
            if (!isOpenCardLite("CGB") || activity == null) {
                LogPayChange.logDebug(TAG, "isOpenCardLite is false,or activity is null", false);
                return false;
            }
        } else if (!isOpenCardLite(bankId) || activity == null) {
            LogPayChange.logDebug(TAG, "isOpenCardLite is false,or activity is null", false);
            return false;
        }
        return true;
    }

    public static boolean isAccountSecType(String bankId) {
        String accountType = MultiPayChangeAccountManage.getInstance().getAccountType(bankId);
        LogPayChange.logWarn(TAG, "isAccountSecType, accountType:" + accountType, false);
        // Only type "2" counts; a null or any other account type returns false.
        if (TextUtils.equals("2", accountType)) {
            return true;
        }
        return false;
    }

    // Waits up to the timeout for both the lite account query and the bank list query.
    public static void syncQueryCacheFirst(Activity activity) {
        // The count is 2: one count comes from the lite query path and one from the bank list
        // callback.
        CountDownLatch countDownLatch = new CountDownLatch(2);
        queryLiteAccountOrCountDown(activity, "CGB", countDownLatch);
        BankAccountModel.getInstance().queryBankList(list -> countDownOnList(countDownLatch, list));
        boolean result = false;
        try {
            // Blocks the calling thread for up to QUERY_TIMEOUT_SECONDS, which is why
            // showCardOpenStatusDialog runs this from a pool thread. The outcome is only logged,
            // so a timeout returns the same way as success.
            result = countDownLatch.await(QUERY_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException param5) {
            LogPayChange.logDebug(TAG, "sysncQueryCacheFirst InterruptedException", false);
            result = false;
        }
        LogPayChange.logWarn(TAG, "sysncQueryCacheFirst result " + result, false);
    }

    /**
     * Counts the latch down exactly once for the lite query: directly when the bank is
     * unsupported or no card manager is available, or from the query callback otherwise.
     */
    public static void queryLiteAccountOrCountDown(Activity activity, String bankId, CountDownLatch latch) {
        if (!isLiteSupported(bankId)
            || FinancialRouter.getHuaweiCardManager(activity.getApplicationContext()) == null) {
            latch.countDown();
            return;
        }
        queryCoinCardLiteAccount(activity, bankId, result -> countDownOnResult(latch, result));
    }

    public static boolean isLiteCardValid(String bankId) {
        // Reads the status that queryCoinCardLiteAccount cached under the same bank id.
        String status = MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).getString(bankId, "huaweicard_lite_card_status", "");
        return VALID_LITE_STATUSES.contains(status);
    }

    public static boolean isOpenCardLite(String bankId) {
        boolean isOpen = MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).getBoolean(bankId, "is_open_huaweicard_lite_sp", false);
        LogPayChange.logWarn(TAG, "isOpenCardLite, isOpen=" + isOpen, false);
        // The stored flag alone is not enough; lite must also be supported for the bank at the
        // time of the call.
        return isLiteSupported(bankId) && isOpen;
    }

    public static void setPayChangeOpenCardLite(String bankId, boolean isOpen, String status) {
        // The status is stored per bank, and the result of the write is only logged.
        boolean result = MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).putString(bankId, "huaweicard_lite_card_status", status);
        LogPayChange.logWarn(TAG, "setPayChangeOpenCardLite, cardStatusResult:" + result, false);
    }

    public static BaseCardInfo getLiteCardInfo(Context context, String bankId) {
        // Accepts a supported bank id or the id "LITE". Either way, the search below looks only
        // for the CGB lite product.
        if (!isLiteSupported(bankId) && (!TextUtils.equals("LITE", bankId))) {
            return null;
        }
        List<BaseCardInfo> cardList = WalletCardInfoManagerUtil.getCardList(context);
        if (Util.isListEmpty(cardList)) {
            return null;
        }
        for (BaseCardInfo cardInfo : cardList) {
            // A match needs nickname "2" and a product id that contains the CGB lite code. The
            // first match in list order wins.
            if (TextUtils.equals("2", cardInfo.getCardNickname())
                    && !TextUtils.isEmpty(cardInfo.getBankProductId())
                    && cardInfo.getBankProductId().contains("HuaweiCard_Lite_CGB")) {
                return cardInfo;
            }
        }
        return null;
    }

    public static void openHuaweiCard(Activity activity, String bankId) {
        if (activity == null) {
            LogPayChange.logDebug(TAG, "openHuaweiCard, activity is null", false);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, AddHuaweiCardLiteActivity.class);
        intent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Returns true on every path. When cardStatus is 0 and a lite card exists, card status 2 or 0
     * goes to the swipe page and any other status shows an already-applied toast. In every other
     * case the add-card page opens.
     */
    public static boolean jumpAddCardActivity(Activity activity, String bankID, int cardStatus) {
        if (cardStatus == 0) {
            BaseCardInfo cardInfo = getLiteCardInfo(activity, bankID);
            if (cardInfo != null) {
                if ((cardInfo.getCardStatus() == 2) || (cardInfo.getCardStatus() == 0)) {
                    enterSwipePage(activity, cardInfo);
                } else {
                    SecureKeyboardUtil.showToast(activity, activity.getString(R.string.nfc_bank_card_has_been_applied));
                }
                return true;
            }
        }
        LogPayChange.logWarn(TAG, "jumpAddCardActivity", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, PayChangeAddCardActivity.class);
        // The CGB account number is passed encrypted, while the bank id extra is "LITE".
        intent.putExtra("cardNum", CommonAegisAESManager.getInstance().encryptAegisPersistentString(MultiPayChangeAccountManage.getInstance().getAccountBankNum("CGB")));
        intent.putExtra("bankId", "LITE");
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        return true;
    }

    public static void enterSwipePage(Activity activity, BaseCardInfo cardInfo) {
        if (cardInfo == null) {
            LogPayChange.logDebug(TAG, "enterSwipePage cardInfo is null", false);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        SwipeCardProcessUtil.setSwipeClassName(activity, intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("target_transaction_card_aid", cardInfo.getAid());
        intent.putExtra("card_group", cardInfo.getCardGroup() + "");
        intent.putExtra("jump_src", "card_detail");
        intent.putExtra("issuer_id", cardInfo.getBankIssuerId());
        // Turns card enabling off with this reason tag before the swipe page starts.
        FinancialRouter.getBankCardManager(activity).setCardEnabled(false, "onClickPaychangeSwipeCard");
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    public static void openHuaweiCardPageWithParam(Activity activity) {
        // Hands the card manager the activation action with channel, campaign code and bank id
        // "LITE". With no manager it only logs.
        HuaweiCardManagerApi huaweiCardApi = FinancialRouter.getHuaweiCardManager(activity.getApplicationContext());
        if (huaweiCardApi != null) {
            Map<String, String> initParams = new HashMap<>();
            initParams.put("action", ACTION_ACTIVE_HUAWEICARD);
            initParams.put("channel", "0");
            initParams.put("mainChannel", MAIN_CHANNEL);
            initParams.put("subChannel", SUB_CHANNEL);
            initParams.put("activityCode", ACTIVITY_CODE);
            initParams.put("bankId", "LITE");
            huaweiCardApi.startCardFlow(activity, initParams);
            return;
        }
        LogPayChange.logDebug(TAG, "openHuaweiCardPageWithParam managerApi is null", false);
    }

    public static void openHuaweiCardZeroLimitManagePage(Activity activity) {
        HuaweiCardManagerApi huaweiCardApi = FinancialRouter.getHuaweiCardManager(activity.getApplicationContext());
        if (huaweiCardApi != null) {
            Map<String, String> initParams = new HashMap<>();
            // Unlike the other two launchers, this one sends bank id "CGB" and no activity code.
            initParams.put("action", ACTION_LIMIT_MANAGE_PAGE);
            initParams.put("channel", "0");
            initParams.put("mainChannel", MAIN_CHANNEL);
            initParams.put("subChannel", SUB_CHANNEL);
            initParams.put("bankId", "CGB");
            huaweiCardApi.startCardFlow(activity, initParams);
            return;
        }
        LogPayChange.logDebug(TAG, "openHuaweiCardZeroLimitManagePage managerApi is null", false);
    }

    public static void openHwCardLiteWithParam(Activity activity, Map<String, Boolean> guide) {
        // guide must be non-null, and a missing or null flag counts as false.
        HuaweiCardManagerApi huaweiCardApi = FinancialRouter.getHuaweiCardManager(activity.getApplicationContext());
        if (huaweiCardApi != null) {
            Map<String, String> initParams = new HashMap<>();
            initParams.put("action", ACTION_OPEN_LITE_CARD_DETAIL_PAGE);
            initParams.put("channel", "0");
            initParams.put("mainChannel", MAIN_CHANNEL);
            initParams.put("subChannel", SUB_CHANNEL);
            initParams.put("activityCode", ACTIVITY_CODE);
            initParams.put("bankId", "LITE");
            // The lite label always comes first, and each supported service adds its own label.
            // For guide {isSupportLoan: true} the JSON holds two labels, lite then loan.
            List<String> validList = new ArrayList<>();
            validList.add(activity.getString(R.string.paychange_convergence_lite));
            if (Boolean.TRUE.equals(guide.get("isSupportLoan"))) {
                validList.add(activity.getString(R.string.paychange_loan_borrow_button));
            }
            if (Boolean.TRUE.equals(guide.get("isSupportBankFund"))) {
                validList.add(activity.getString(R.string.paychange_finance_fund));
            }
            if (Boolean.TRUE.equals(guide.get("isSupportPrecharge"))) {
                validList.add(activity.getString(R.string.paychange_zero_buy));
            }
            initParams.put("liteChosenService", new Gson().toJson(validList));
            huaweiCardApi.startCardFlow(activity, initParams);
            return;
        }
        LogPayChange.logDebug(TAG, "openHwCardLiteWithParam managerApi is null", false);
    }

    /**
     * Returns true when accountList is empty and false when no local bank list is cached.
     * Otherwise it returns true if any local bank id equals no account's card bin. Example: local
     * banks A and B with accounts whose bins are only A gives true at B.
     */
    public static boolean hasUnlinkedBank(List<PaymentAccoutInfo> accountList) {
        if (Util.isListEmpty(accountList)) {
            return true;
        }
        List<BankInfo> localBankList = BankAccountModel.getInstance().getLocalBankList();
        if (Util.isListEmpty(localBankList)) {
            return false;
        }
        for (BankInfo localBankInfo : localBankList) {
            boolean everMatch = false;
            for (PaymentAccoutInfo accountInfo : accountList) {
                // A null local entry never matches, so that entry alone makes the result true.
                if (localBankInfo != null && accountInfo != null && TextUtils.equals(localBankInfo.getBankId(), accountInfo.getCardBin())) {
                    everMatch = true;
                }
            }
            if (!everMatch) {
                return true;
            }
        }
        return false;
    }

    public static void showPayChangeCardOpenStatusDialog(final Activity activity, final Bundle msgBundle, final PayChangeQrCodeOpenListener listener) {
        // Moves the blocking cache wait off the caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG, "showPayChangeCardOpenStatusDialog", new Runnable() {
            @Override
            public void run() {
                showCardOpenStatusDialog(activity, msgBundle, listener);
            }
        });
    }

    public static void showCardOpenStatusDialog(Activity activity, Bundle msgBundle, PayChangeQrCodeOpenListener listener) {
        // Blocks this pool thread until both queries report or the timeout passes, so the dialog
        // is built after the lite status cache has been refreshed.
        syncQueryCacheFirst(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HwDialogInterface dialog = new PayChangeCardManager().showDialog(activity, msgBundle, listener);
                if (listener != null) {
                    // The listener receives the dialog on the UI thread right after showDialog
                    // returns.
                    listener.onDialogClosed(dialog);
                }
            }
        });
    }

    /**
     * The latch callbacks ignore their payload, and each call counts down exactly once.
     */
    public static void countDownOnList(CountDownLatch latch, List list) {
        latch.countDown();
    }

    public static void countDownOnResult(CountDownLatch latch, Boolean result) {
        latch.countDown();
    }
}
