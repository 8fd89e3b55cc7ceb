/*
 * Gives callers one interface of descriptively named pay-change operations, while an
 * implementation supplies a second set of abstract methods with their own names. Nearly every
 * default method only forwards its arguments, sometimes in a different order, to one of those
 * abstract methods, so overriding an abstract method changes every default that reaches it.
 * Several defaults share a target, and a few are chained through another default. queryPayType,
 * setPayType, getCoinBankInfo, openAccountManagePage and isBalanceEyeOpen have no forwarding
 * default and are called directly. Results come back either as a return value or through the
 * passed callback.
 */
package com.huawei.wallet.business.paychange.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.protocol.listener.CoinPayResultCallBack;
import com.huawei.protocol.listener.PayChangeQrCodeOpenListener;
import com.huawei.wallet.business.financialcommon.api.base.inter.NavigationBaseFragment;
import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.ZeroQuotaWithDrawalInfo;
import com.huawei.wallet.business.financialcommon.api.callback.CloneBindCardCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.CoinBalanceCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeAccountInfoWithoutBalanceCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeAccoutInfoCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeCommonCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QRCodeBaseCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QueryPayTypeCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QuerySupportPayChangeCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.SetPayTypeCallback;
import com.huawei.wallet.business.financialcommon.api.callback.SupportPayChangeCallBack;
import com.huawei.wallet.business.financialcommon.api.model.CoinBankInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PayChange Entrance Interface
 *
 */
public interface IPayChangeEntrance {

    /**
     * Returns whatever querySupportPayChange returns and hands it the same callback, so a caller
     * gets the boolean at once and the callback result later; bindOp fills the isSupportDevice
     * slot and cardInfo fills bankID.
     */
    default boolean checkSupportPayChange(Context context, Boolean bindOp, String cardInfo, SupportPayChangeCallBack callBack) {
        return querySupportPayChange(context, bindOp, cardInfo, callBack);
    }

    /**
     * Delegates to isSupportPayChange; unlike checkSupportPayChange it returns nothing, so the
     * answer arrives only through the callback.
     */
    default void querySupportPayChange(Context context, QuerySupportPayChangeCallBack callBack) {
        isSupportPayChange(context, callBack);
    }

    /**
     * Adds no caching of its own; any reuse of earlier results is left to the queryPayChangeInfo
     * implementation.
     */
    default void queryAccountInfoCached(Context context, PayChangeAccoutInfoCallBack callBack) {
        queryPayChangeInfo(context, callBack);
    }

    /**
     * Arguments are passed by position, so cardState lands in the implementation's bankId
     * parameter, queryType in isFirstAccount and bankId in qrcode; queryAccountInfoWithOptions
     * forwards in exactly the same way.
     */
    default void queryAccountInfo(Context context, String cardState, int queryType, String bankId,
            PayChangeAccoutInfoCallBack callBack) {
        queryPayChangeAccountInfo(context, cardState, queryType, bankId, callBack);
    }

    /**
     * The id list becomes the filter list of queryPayChangeAccountInfoWithFilter.
     */
    default void queryAccountInfoByIds(Context context, List<String> cardInfoIdList, PayChangeAccoutInfoCallBack callBack) {
        queryPayChangeAccountInfoWithFilter(context, cardInfoIdList, callBack);
    }

    /**
     * Routes to openQrCode, passing the parameter map unchanged along with the account-info
     * callback.
     */
    default void queryAccountInfoWithParams(Context context, HashMap<String, Object> params,
            PayChangeAccoutInfoCallBack callBack) {
        openQrCode(context, params, callBack);
    }

    // Without Balance Query
    default void queryAccountInfoNoBalance(Context context, PayChangeAccountInfoWithoutBalanceCallBack callBack) {
        // Reaches fetchMultiPayChangeAccount with the callback type that has no balance in its
        // name.
        fetchMultiPayChangeAccount(context, callBack);
    }

    default void queryCoinBalance(Context context, CoinBalanceCallBack coinBalanceCallBack) {
        queryBalance(context, coinBalanceCallBack);
    }

    /**
     * The three coin-pay entries share the map-and-callback shape but reach different methods:
     * payWithCoin goes to getOpenpayInfo, submitCoinPay to startOpenCoinPay and refundCoinPay to
     * startCoinPay.
     */
    default void payWithCoin(Context context, Map<String, Object> params, CoinPayResultCallBack callBack) {
        getOpenpayInfo(context, params, callBack);
    }

    default void submitCoinPay(Context context, Map<String, Object> params, CoinPayResultCallBack callBack) {
        startOpenCoinPay(context, params, callBack);
    }

    default void refundCoinPay(Context context, Map<String, Object> params, CoinPayResultCallBack callBack) {
        startCoinPay(context, params, callBack);
    }

    /**
     * openPageWithBundle, openPageForResult and openPageWithCode share the (activity, requestCode,
     * bundle) shape but end in startCoinPayForResult, openPayChangeCreateOrUpgradeAccountPage and
     * openPayChangeRiskPage respectively, with requestCode passed through unchanged.
     */
    default void openPageWithBundle(Activity activity, int requestCode, Bundle bundle) {
        startCoinPayForResult(activity, requestCode, bundle);
    }

    default void openPageForResult(Activity activity, int requestCode, Bundle bundle) {
        openPayChangeCreateOrUpgradeAccountPage(activity, requestCode, bundle);
    }

    /**
     * The schema string is passed as openPayChangePageByName's entranceReason.
     */
    default void openPageByUrl(Activity at, String schema) {
        openPayChangePageByName(at, schema);
    }

    default void openHomePage(Activity activity) {
        enterPayChange(activity);
    }

    /**
     * type is passed as startAgreementPage's from; jumpToAgreement reaches the same method.
     */
    default void openPageByType(Activity activity, int type) {
        startAgreementPage(activity, type);
    }

    /**
     * cardInfo becomes cloneBindCard's bankNo and cardToken its bindId.
     */
    default void clonePetalPayAccount(Activity activity, String cardInfo, String cardToken,
            CloneBindCardCallBack cloneBindCardCallBack) {
        cloneBindCard(activity, cardInfo, cardToken, cloneBindCardCallBack);
    }

    /**
     * issueBankName fills openZeroProductPage's bankId slot and cardInfo its from slot.
     */
    default void jumpToCoinPay(Activity activity, String issueBankName, String cardInfo) {
        openZeroProductPage(activity, issueBankName, cardInfo);
    }

    /**
     * The last two arguments swap places: targetCardId goes first as fromSource and issueBankId
     * second as powerOpenBankId; jumpToPage applies the same swap to its bankId and from.
     */
    default void jumpToOpenAccount(Activity activity, String issueBankId, String targetCardId) {
        openQuickOpenPage(activity, targetCardId, issueBankId);
    }

    /**
     * Passed in the given order, so targetCardId becomes openCardManagePage's eidName; launchPage
     * reaches the same method.
     */
    default void jumpToPayChangeDetail(Activity activity, String issueBankId, String targetCardId) {
        openCardManagePage(activity, issueBankId, targetCardId);
    }

    default void openPageWithCode(Activity activity, int requestCode, Bundle bundle) {
        openPayChangeRiskPage(activity, requestCode, bundle);
    }

    /**
     * url is passed as openFinanceBillPage's entranceIndex.
     */
    default void openWebPage(Activity activity, String url) {
        openFinanceBillPage(activity, url);
    }

    /**
     * open specific page
     *
     * @param activity base activity
     * @param map params
     */
    default void openFinancialRoute(Activity activity, Map<String, String> map) {
        // The map is handed unchanged to createAccountFromThirdPart.
        createAccountFromThirdPart(activity, map);
    }

    default void startCommonAction(Activity activity, PayChangeCommonInfo commonInfo, int payType) {
        // payType is passed as the bound-card page's requestCode.
        openPayChangeBoundCardPage(activity, commonInfo, payType);
    }

    default void executeCommonCall(Activity activity, PayChangeCommonInfo commonInfo, PayChangeCommonCallBack callBack) {
        // Only this one of the three PayChangeCommonInfo entries takes a callback; it goes to
        // coinInterfaceFromOutSide.
        coinInterfaceFromOutSide(activity, commonInfo, callBack);
    }

    default void launchCommonPage(Activity activity, PayChangeCommonInfo commonInfo, int viewCode) {
        // viewCode is passed as the recharge page's requestCode.
        openPayChangeRechargePage(activity, commonInfo, viewCode);
    }

    default void openAccountPage(Activity activity) {
        openUpgradePage(activity);
    }

    default void openGuidePage(Activity activity) {
        openPayChangeH5(activity);
    }

    default void openAgreement(Activity activity, String url) {
        // url is passed as openLoanRecordPage's entranceIndex.
        openLoanRecordPage(activity, url);
    }

    default void queryQRCode(Context context, String cardBankId, String cardInfoId, QRCodeBaseCallBack qrCodePayDataCallBack) {
        // cardBankId fills openPayChangeQrCode's bankId and cardInfoId its qrCode parameter.
        openPayChangeQrCode(context, cardBankId, cardInfoId, qrCodePayDataCallBack);
    }

    /**
     * Has no forwarding default, so every implementation supplies it directly; the same holds for
     * setPayType and getCoinBankInfo below.
     */
    void queryPayType(Context context, String actionType, String amount, String payee,
            final QueryPayTypeCallBack callBack);

    default NavigationBaseFragment getPayChangeFragment() {
        // Returns getConvMainFragment's fragment unchanged.
        return getConvMainFragment();
    }

    default void openRedPacketPage(Activity activity) {
        openMergeRedPacketPage(activity);
    }

    default void openWithdrawPage(Activity activity) {
        openLoanMainPage(activity);
    }

    default void openRechargePage(Activity activity, Bundle b) {
        // The bundle is passed as openPayChangeAddCardPage's args; openBindCardPage instead
        // reaches openAddCardPage with a bank id.
        openPayChangeAddCardPage(activity, b);
    }

    default void openMergePage(Activity activity) {
        openPayChangePensions(activity);
    }

    default void openAccountDialog(Activity activity, String title, String info, String action) {
        // title, info and action fill openPayChangePage's bankId, from and action parameters in
        // that order.
        openPayChangePage(activity, title, info, action);
    }

    void setPayType(Context context, String payType, String laopanId, String cardInfoId, SetPayTypeCallback callback);

    CoinBankInfo getCoinBankInfo(String issuer);

    default void openAccountDetail(Activity activity, String intentInfo) {
        // intentInfo becomes openBillPage's entranceIndex.
        openBillPage(activity, intentInfo);
    }

    default void showZeroQuotaWithdrawal(Activity activity, ZeroQuotaWithDrawalInfo zeroQuotaWithDrawalInfo) {
        openZeroQuotaWithdrawPage(activity, zeroQuotaWithDrawalInfo);
    }

    default void openBundlePage(Activity activity, Bundle bundleInfo) {
        openPayChangeFundInfoIntroPage(activity, bundleInfo);
    }

    default boolean isPayChangeEnabled(Context context) {
        // The boolean comes straight from isFeatureEnabled.
        return isFeatureEnabled(context);
    }

    default void openPayChangeWebView(Activity activity, String route, String titleNodeId) {
        // route fills openLoanProductPage's bankId and titleNodeId its from.
        openLoanProductPage(activity, route, titleNodeId);
    }

    default boolean isPetalPayOpen(Context mContext) {
        // Reports false unless an implementation overrides it; no other method is consulted.
        return false;
    }

    default void bindCard(Activity act, BindCardInfo bindCardInfo, String accountId, String cardId) {
        // accountId fills openRechargeGuidePage's bankId and cardId its from.
        openRechargeGuidePage(act, bindCardInfo, accountId, cardId);
    }

    default void openCardDetail(Activity activity, String cardId) {
        openMultiBankAccountListPage(activity, cardId);
    }

    default void removeCard(String cardId) {
        // cardId is passed to syncUpdateBankBalance as its bankId.
        syncUpdateBankBalance(cardId);
    }

    default void removeAccount(Context context, Intent intent) {
        // The intent is handed unchanged to accountRemove.
        accountRemove(context, intent);
    }

    default List<String> getSupportedPayTypes(Context context) {
        // Returns the list from queryAuthBank unchanged.
        return queryAuthBank(context);
    }

    default void openPayTypePage(Activity activity, String navId) {
        // navId is passed as openWithDrawPage's bankId.
        openWithDrawPage(activity, navId);
    }

    default void openPageWithParam(Activity activity, String param) {
    }

    default void openQrCodePage(Activity activity, Bundle bundle, PayChangeQrCodeOpenListener listener) {
        openPayChangeQrCodePage(activity, bundle, listener);
    }

    default void startTransfer(Activity activity, String from, String to, String amount, int transferType) {
        // from, to, amount and transferType fill openLoanRepayRechargePage's cardMinAmount,
        // recommendAmount, loanNo and reqCode in that order.
        openLoanRepayRechargePage(activity, from, to, amount, transferType);
    }

    /**
     * The abstract methods from here down are what an implementation must provide; most are
     * reached through the defaults above.
     */
    void queryPayChangeAccountInfo(Context mContext, String bankId, int isFirstAccount, String qrcode, PayChangeAccoutInfoCallBack payChangeAccoutInfoCallBack);
    void openCardManagePage(Activity activity, String bankId, String eidName);
    /** The account manage page of the bank (or of the issuer's bank when bankId is empty); a result comes back under a positive requestCode. */
    void openAccountManagePage(Activity activity, String issuerId, String bankId, String from, int requestCode);
    void openPayChangeQrCodePage(Activity mActivity, Bundle bundle, PayChangeQrCodeOpenListener payChangeQrCodeOpenListener);
    void openZeroProductPage(Activity activity, String bankId, String from);
    void openPayChangeBoundCardPage(Activity activity, PayChangeCommonInfo info, int requestCode);
    boolean isFeatureEnabled(Context context);
    void openBillPage(Activity activity, String entranceIndex);
    void queryPayChangeInfo(Context context, PayChangeAccoutInfoCallBack callback);
    void openQrCode(Context context, HashMap<String, Object> hashMap, PayChangeAccoutInfoCallBack callback);
    void enterPayChange(Activity activity);
    void startCoinPayForResult(Activity activity, int requestCode, Bundle param);
    void queryPayChangeAccountInfoWithFilter(Context context, List<String> filterList, PayChangeAccoutInfoCallBack listener);
    void startAgreementPage(Activity activity, int from);
    void getOpenpayInfo(Context mContext, Map<String, Object> params, CoinPayResultCallBack resultCallBack);
    void isSupportPayChange(Context context, QuerySupportPayChangeCallBack callback);
    void openQuickOpenPage(Activity activity, String fromSource, String powerOpenBankId);
    void startOpenCoinPay(Context context, Map<String, Object> params, CoinPayResultCallBack callback);
    void openLoanMainPage(Activity activity);
    void startCoinPay(Context mContext, Map<String, Object> params, CoinPayResultCallBack callback);
    void queryBalance(Context context, CoinBalanceCallBack callBack);
    void openPayChangePensions(Activity activity);
    void cloneBindCard(Activity activity, String bankNo, String bindId, CloneBindCardCallBack cloneBindCardCallBack);
    void openFinanceBillPage(Activity activity, String entranceIndex);
    NavigationBaseFragment getConvMainFragment();
    void accountRemove(Context context, Intent intent);
    void openLoanRecordPage(Activity activity, String entranceIndex);
    void createAccountFromThirdPart(Activity activity, Map<String, String> params);
    void openPayChangeH5(Activity activity);
    void openPayChangePage(Activity activity, String bankId, String from, String action);
    void openPayChangeAddCardPage(Activity activity, Bundle args);
    void openLoanRepayRechargePage(Activity activity, String cardMinAmount, String recommendAmount, String loanNo, int reqCode);
    boolean querySupportPayChange(Context context, Boolean isSupportDevice, String bankID, SupportPayChangeCallBack callback);
    void openMultiBankAccountListPage(Activity activity, String bankID);
    void openPayChangeFundInfoIntroPage(Activity mActivity, Bundle bundle);
    void openPayChangeRiskPage(Activity mActivity, int requestCode, Bundle bundle);
    void openPayChangeCreateOrUpgradeAccountPage(Activity activity, int requestCode, Bundle extras);
    void openZeroQuotaWithdrawPage(Activity activity, ZeroQuotaWithDrawalInfo zeroQuotaWithDrawalInfo);
    void fetchMultiPayChangeAccount(Context context, PayChangeAccountInfoWithoutBalanceCallBack listener);
    void openRechargeGuidePage(Activity activity, BindCardInfo bindCardInfo, String bankId, String from);
    void openPayChangePageByName(Activity activity, String entranceReason);
    List<String> queryAuthBank(Context context);
    void openAddCardPage(Activity activity, String bankId);
    void openPayChangeRechargePage(Activity activity, PayChangeCommonInfo info, int requestCode);
    void openPayChangeQrCode(Context context, String bankId, String qrCode, QRCodeBaseCallBack callback);
    void coinInterfaceFromOutSide(Activity activity, PayChangeCommonInfo info, PayChangeCommonCallBack callback);
    void openWithDrawPage(Activity activity, String bankId);
    void openLoanProductPage(Activity activity, String bankId, String from);
    void syncUpdateBankBalance(String bankId);
    /**
     * No default reaches this method; callers use it directly.
     */
    boolean isBalanceEyeOpen(Context mContext);
    void openUpgradePage(Activity activity);
    void openMergeRedPacketPage(Activity entranceActivity);

    // Forms that IPayChangeService and FinancialAgreementServiceImpl call, joined to the pages above.
    default void queryAccountInfoWithOptions(Context context, String cardState, int queryType, String bankId,
            PayChangeAccoutInfoCallBack callBack) {
        // Forwards by position exactly as queryAccountInfo does, so the two are interchangeable.
        queryPayChangeAccountInfo(context, cardState, queryType, bankId, callBack);
    }

    default void openQrCodeScan(Activity activity, Bundle bundle, PayChangeQrCodeOpenListener listener) {
        // Reaches the same method as openQrCodePage.
        openPayChangeQrCodePage(activity, bundle, listener);
    }

    default void openBindCardPage(Activity activity, String bankId) {
        // The only default that reaches openAddCardPage.
        openAddCardPage(activity, bankId);
    }

    default void jumpToAgreement(Activity activity, int from) {
        startAgreementPage(activity, from);
    }

    default void showPayChangeGuide(Activity activity) {
        // Goes through two defaults, openGuidePage and then openPayChangeH5, so overriding
        // openGuidePage changes this method too.
        openGuidePage(activity);
    }

    default void startPageWithBundle(Activity activity, Bundle bundle) {
        // Goes through openBundlePage, so it ends in openPayChangeFundInfoIntroPage.
        openBundlePage(activity, bundle);
    }

    default void jumpToPage(Activity activity, String bankId, String from) {
        // Swaps bankId and from into openQuickOpenPage's fromSource-then-powerOpenBankId order,
        // the same swap jumpToOpenAccount makes.
        openQuickOpenPage(activity, from, bankId);
    }

    default void launchPage(Activity activity, String bankId, String eidName) {
        // Same target and argument order as jumpToPayChangeDetail.
        openCardManagePage(activity, bankId, eidName);
    }
}
