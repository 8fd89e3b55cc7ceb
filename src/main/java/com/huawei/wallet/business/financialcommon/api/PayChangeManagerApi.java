package com.huawei.wallet.business.financialcommon.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.huawei.protocol.listener.CoinPayResultCallBack;
import com.huawei.protocol.listener.PayChangeCoinPayInfoCallback;
import com.huawei.protocol.listener.PayChangeQrCodeOpenListener;
import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.ZeroQuotaWithDrawalInfo;
import com.huawei.wallet.business.financialcommon.api.callback.CloneBindCardCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeAccountInfoWithoutBalanceCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeAccoutInfoCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeCommonCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QRCodeBaseCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QueryPayTypeCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QuerySupportPayChangeCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.SetPayTypeCallback;
import com.huawei.wallet.business.financialcommon.api.callback.SupportPayChangeCallBack;
import com.huawei.wallet.business.financialcommon.api.model.CoinBankInfo;
import com.huawei.wallet.business.financialcommon.api.util.ModuleUtil;
import com.huawei.wallet.business.paychange.api.IPayChangeEntrance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Default methods here are no-ops, fixed answers, or hand on to the implementation's own name for
 * the same operation; implementations override the rest to get real
 * behaviour.
 */
public interface PayChangeManagerApi {
    void submitPayChangeInfo(Activity activity, PayChangeCommonInfo payChangeCommonInfo, int code);

    /**
     * The first parameter only needs a Context, not an Activity.
     */
    void setPayType(Context activity, String type, String cardNo,String id, SetPayTypeCallback callback);

    /**
     * No-op by default.
     */
    default void showZeroQuotaWithdraw(Activity activity, ZeroQuotaWithDrawalInfo withdrawalInfo) {
    }

    /**
     * Takes two card number strings; their order must match the implementation.
     */
    void queryAccountInfo(Context context, String cardNo, int type, String cardNo2, PayChangeAccoutInfoCallBack callback);

    default void queryPayChangeAccountInfo(Context context, PayChangeAccoutInfoCallBack callback) {
        queryAccountInfoDefault(context, callback);
    }

    void querySupportPayChange(Context context, QuerySupportPayChangeCallBack callBack);

    void bindPayChange(Activity activity, String productAid, String cardNo ,String from, int code);

    default void startPayChange(Activity activity, PayChangeCommonInfo info ,int requestCode) {
        submitPayChange(activity, info, requestCode);
    }

    /**
     * Parameters come in an untyped map, so keys and value types are not checked at compile time.
     */
    void startPayChange(Activity activity, int requestCode, Map<String, Object> params);

    default void openPayChangePage(Activity activity, String cardNo, String aid) {
        jumpToBind(activity, cardNo, aid);
    }

    /**
     * Opens the account page of the bank (jumpToBind: issuer bank id, target card id). The
     * open-account entry takes no source or request code, so those are not handed on.
     */
    default void openPayChangePage(Activity activity, String bankId, String cardId, String from, int requestCode) {
        openPayChangePage(activity, bankId, cardId);
    }

    void jumpToBind(Activity activity, String cardNo, String aid);

    CoinBankInfo getCoinBankInfo(String incomeCardType);

    void startCoinPay(Activity activity, Map<String, String> aidData);

    void payWithCoin(Map<String, Object> parameters, CoinPayResultCallBack callback);

    void handlePayChangeBundle(Activity activity, Bundle bundle);

    void clearPayChangeCache(String cardNo);

    void onPayChangeResult(Activity activity, int resultCode, Bundle data);

    void queryCoinPayInfo(Context context, boolean useDefaultCard, PayChangeCoinPayInfoCallback callback);

    void queryAccountInfoWithFlag(Context context, boolean useDefaultCard, PayChangeAccoutInfoCallBack callback);

    void payWithCoinAsync(Map<String, Object> parameters, CoinPayResultCallBack callback);

    /**
     * Requires a HashMap specifically, not any Map.
     */
    void queryAccountInfoByMap(Context context, HashMap<String, Object> paramsMap, PayChangeAccoutInfoCallBack callback);

    void openPayChangeDetail(Activity activity, Bundle data);

    void queryAccountWithoutBalance(Context context, PayChangeAccountInfoWithoutBalanceCallBack callback);

    void onPayChangeCancel(Activity activity, int resultCode, Bundle data);

    void handlePayChangeIntent(Context context, Intent data);

    /**
     * useDefaultCard is a boxed Boolean, so callers may pass null; implementations must not unbox
     * it without a check.
     */
    void checkSupportPayChange(Context context, Boolean useDefaultCard, String cardNo, SupportPayChangeCallBack callback);

    void openQrCode(Activity activity, Bundle data, PayChangeQrCodeOpenListener payChangeQrCodeOpenListener);

    void queryPayType(Context context, String callback, String cardNo, String aid, QueryPayTypeCallBack type);

    void openPayChangeHome(Activity activity);

    void scanQrCode(Context context, String realCardNo, String aid, QRCodeBaseCallBack callback);

    void commitPayChange(Activity activity, PayChangeCommonInfo info, PayChangeCommonCallBack callback);

    void unbindPayChange(Activity activity, String productAid);

    void setCoinPayCallback(CoinPayResultCallBack callBack);

    /**
     * The show methods below do nothing unless overridden.
     */
    default void showPayChangeHint(Activity activity, String content, String url) {
    }
    default void showCoinPayDialog(Activity activity, String content, String url, String bindCardNo) {
    }
    default void showPayChangeTip(Activity activity, String content, String url) {
    }
    default void showPayTypeDialog(Activity activity, String realCardNo){
    }
    /**
     * Returns null by default, not an empty list, so callers must check for null before iterating.
     */
    default List<String> getPayChangeList(Context context){
        return null;
    };
    default void showBindCardDialog(Activity activity, BindCardInfo bindCardInfo, String realCardNo, String cardNo) {
    }
    default void showPayChangeError(Activity activity, String content) {
    }

    default void showPayChangeConfirm(Activity activity, String content, String url) {
    }

    default void onPayChangeFailed(Activity activity, String errorInfo) {

    }

    /**
     * Reports false unless an implementation overrides it.
     */
    default boolean isPayChangeEnabled(Context context) {
        return false;
    }

    void exitPayChange(Activity activity);

    void cloneBindCard(Activity activity, String selfAid, String productAid, CloneBindCardCallBack cloneBindCardCallBack);

    /**
     * Returns a list keyed by a local order id; how an unknown id is answered is up to the
     * implementation.
     */
    List<String> getPayTypeList(String localOrderId);

    void finishPayChange(Activity activity, int resultCode);

    void refreshPayChange(Activity activity);

    void deletePayChange(Context context, String cardNo);

    void submitPayChange(Activity activity, PayChangeCommonInfo payChangeCommonInfo, int i);
    void queryAccountInfoDefault(Context context, PayChangeAccoutInfoCallBack payChangeAccoutInfoCallBack);
    // The pages below open through the pay change module's entrance, under the names its callers use.

    /** The pay change module's entrance. */
    private static IPayChangeEntrance payChangeEntrance() {
        return ModuleUtil.getModuleApi("PayChange", IPayChangeEntrance.class);
    }

    default void startPayChangeForResult(Activity activity, PayChangeCommonInfo info, int requestCode) {
        startPayChange(activity, info, requestCode);
    }

    default void startPayChangeAction(Activity activity, PayChangeCommonInfo info, int requestCode) {
        startPayChange(activity, info, requestCode);
    }

    /** The account activation page of the bank, as openPayChangePage with source and request code. */
    default void startActivateAccount(Activity activity, String bankId, String cardId, String from, int requestCode) {
        openPayChangePage(activity, bankId, cardId, from, requestCode);
    }

    /** The quick account opening page, from a source ("quickCard", "copy", ...) for a bank. */
    default void startPayChangeBind(Activity activity, String from, String bankId) {
        payChangeEntrance().openQuickOpenPage(activity, from, bankId);
    }

    default void startPayChangeCard(Activity activity, String from, String bankId) {
        startPayChangeBind(activity, from, bankId);
    }

    default void launchPayChange(Activity activity, String from, String bankId) {
        startPayChangeBind(activity, from, bankId);
    }

    /** A pay change page of the bank for an action (recharge, account cancel, ...) from a source. */
    default void startRecharge(Activity activity, String bankId, String from, String action) {
        payChangeEntrance().openPayChangePage(activity, bankId, from, action);
    }

    default void startRecharge(Activity activity, PayChangeCommonInfo info, int requestCode) {
        payChangeEntrance().openPayChangeRechargePage(activity, info, requestCode);
    }

    default void startWithdrawCash(Activity activity, String bankId) {
        payChangeEntrance().openWithDrawPage(activity, bankId);
    }

    default void startBorrowMoney(Activity activity, String bankId, String from) {
        payChangeEntrance().openLoanProductPage(activity, bankId, from);
    }

    default void startZeroBuy(Activity activity, String bankId, String from) {
        payChangeEntrance().openZeroProductPage(activity, bankId, from);
    }

    default void startOpenAccount(Activity activity, int requestCode, Bundle extras) {
        payChangeEntrance().openPayChangeCreateOrUpgradeAccountPage(activity, requestCode, extras);
    }

    default void startFundRiskAssessment(Activity activity, int requestCode, Bundle extras) {
        payChangeEntrance().openPayChangeRiskPage(activity, requestCode, extras);
    }

    default void startFundDetail(Activity activity, Bundle extras) {
        payChangeEntrance().openPayChangeFundInfoIntroPage(activity, extras);
    }

    /** The bound card list of the account. */
    default void startCardList(Activity activity, PayChangeCommonInfo info, int requestCode) {
        payChangeEntrance().openPayChangeBoundCardPage(activity, info, requestCode);
    }

    default void startZeroQuotaWithdrawal(Activity activity, ZeroQuotaWithDrawalInfo withdrawalInfo) {
        payChangeEntrance().openZeroQuotaWithdrawPage(activity, withdrawalInfo);
    }

    default void openBindCardDetail(Activity activity, BindCardInfo bindCardInfo, String bankId, String from) {
        payChangeEntrance().openRechargeGuidePage(activity, bindCardInfo, bankId, from);
    }

    /**
     * The account detail (manage) page of the bank, from a source; the caller's result comes back
     * under requestCode (as startBankCard).
     */
    default void startPayChangeDetail(Activity activity, String issuerId, String bankId, String from, int requestCode) {
        startBankCard(activity, issuerId, bankId, from, requestCode);
    }

    /**
     * The account manage page of the bank (of the issuer's bank when bankId is empty), from a
     * source; the result comes back under a positive requestCode.
     */
    default void startBankCard(Activity activity, String issuerId, String bankId, String from, int requestCode) {
        payChangeEntrance().openAccountManagePage(activity, issuerId, bankId, from, requestCode);
    }

    /**
     * The pay change account of the bank that an issuer's cards belong to (the bank's id and
     * name, getCoinBankInfo); its bank id is the key the account's state is kept under.
     */
    default CoinBankInfo getAccountInfo(String issuerId) {
        return getCoinBankInfo(issuerId);
    }

    default CoinBankInfo getPayChangeAccount(String issuerId) {
        return getAccountInfo(issuerId);
    }

    /**
     * Logs in and goes back to the main page, from a source (the implementation's deletePayChange does this).
     */
    default void loginAndRestart(Context context, String from) {
        deletePayChange(context, from);
    }

    /** The service card JSON list stored under a key (the implementation's getPayTypeList reads it). */
    default List<String> getServiceCardJsonList(String key) {
        return getPayTypeList(key);
    }

    /** The pay change page, where the change balance shows. */
    default void jumpToChangePage(FragmentActivity activity, String bankId) {
        openPayChangeHome(activity);
    }
}
