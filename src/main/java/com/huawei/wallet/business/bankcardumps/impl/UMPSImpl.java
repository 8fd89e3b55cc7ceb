/*
 * Exposes the IUMPS operations through @ApiDefine and forwards nearly every call to a helper:
 * UmpsHceManager for HCE cards and the swipe service, UmpsNoPayDataModel for no-pay card sync and
 * checks, UPlanCouponManager for coupon deletion, and SafeStartActivityUtil for opening screens.
 * Scanned payment codes reach the oversea cashier desk through checkCardState, either as a
 * whitelisted URL or as an EMV code. initUmps and initialize start background work; initHceSdk
 * prepares UmpsHceManager and registers UmpApiImpl with UmpsApiProxy. isUmpsInitialized does a
 * synchronous card-list sync and refuses to run on the main thread.
 */
package com.huawei.wallet.business.bankcardumps.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.bankcard.UmpsApiProxy;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.business.bankcardumps.nopay.hce.sdk.HCESDKInterfaceImpl;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.business.bankcardumps.api.IUMPS;
import com.huawei.wallet.business.bankcardumps.common.UmpsInAppUtil;
import com.huawei.wallet.business.bankcardumps.common.http.UmpsBankCardServerFactory;
import com.huawei.wallet.business.bankcardumps.common.utils.UmpsBindCardUtil;
import com.huawei.wallet.business.bankcardumps.common.utils.UmpsPushParseUtil;
import com.huawei.wallet.business.bankcardumps.coupon.common.UPlanCouponConstant;
import com.huawei.wallet.business.bankcardumps.coupon.presenter.UPlanCouponManager;
import com.huawei.wallet.business.bankcardumps.inapp.InAppProvisioningInfoManager;
import com.huawei.wallet.business.bankcardumps.nopay.hce.UmpsHceManager;
import com.huawei.wallet.business.bankcardumps.nopay.hce.util.HceOnlinePayUtil;
import com.huawei.wallet.business.bankcardumps.nopay.model.UmpsNoPayDataModel;
import com.huawei.wallet.business.bankcardumps.nopay.model.bean.UmpsNoPayOpenCardIntentData;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppCheckAccountReponse;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppCheckCardResponse;
import com.huawei.wallet.business.bankcardumps.nopay.view.impl.activity.UmpsNoPayOpenCardInstructionActivity;
import com.huawei.wallet.business.bankcardumps.platform.distribute.view.EquityPlatformDistributeActivity;
import com.huawei.wallet.business.bankcardumps.platform.utils.manager.EquityPlatformOperateManager;
import com.huawei.wallet.business.bankcardumps.qrcode.view.activity.OverSeaCashierDeskActivity;
import com.huawei.wallet.business.bankcardumps.transaction.activity.UMPSTransactionDetailActivity;
import com.huawei.wallet.business.bankcardumps.transaction.activity.UMPSTransactionHistoryActivity;
import com.huawei.wallet.business.bankcardumps.transaction.util.TransactionsInfoUtil;
import com.huawei.wallet.business.financialcommon.api.http.HceReplenishLukRequest;
import com.huawei.wallet.business.financialcommon.api.http.HceReplenishLukResponse;
import com.huawei.wallet.business.financialcommon.api.qrcode.EMVCodeUtil;
import com.huawei.wallet.business.financialcommon.api.qrcode.EMVTagBean;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionInfoOperator;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionsInfoCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import com.valdenix.hcesdk.api.Token;

import java.util.List;
import java.util.Map;

@ApiDefine(uri = IUMPS.class)
@Singleton
public class UMPSImpl implements IUMPS {
    public static final String tag = UMPSImpl.class.getSimpleName();

    /**
     * Mode strings passed to the cashier desk as "qrcode_mode": URL for whitelisted links, EMV for
     * EMV payment codes.
     */
    public static final String urlType = "URL";

    public static final String emvType = "EMV";

    /**
     * Evaluated once during class initialization from the configured flag, so later configuration
     * changes do not reach checkCardState.
     */
    public static final String[] urlWhiteList = new String[] {
                CfgUrlProperties.getChinaUnionQrcodeFlag(BaseCommonContext.getInstance().getContext()) };

    /**
     * Gives checkCardState and isUmpsInitialized-related checks an application context,
     * independent of the context a caller passes in.
     */
    public static Context getAppContext() {
        return BaseCommonContext.getAppContext();
    }

    @Override
    public boolean isCardOperable(BaseCardInfo baseCardInfo) {
        // Same check as UmpApiImpl.isLukAvailable; both return UmpsHceManager.setDefaultCard4 for
        // the card.
        return UmpsHceManager.getInstance().setDefaultCard4(baseCardInfo);
    }

    /**
     * Parses the string into EMV tag beans and returns the value of tag 0x34, or null when the
     * list is empty or has no such tag. The loop keeps overwriting, so if the tag appears twice
     * the last one wins: beans 0x34="A" then 0x34="B" give "B".
     */
    @Override
    public String getCardStatus(String sAcctIndentifier) {
        String cardStatus = null;
        List<EMVTagBean> acctIndentifierTransTagList = EMVCodeUtil.analyzeEmv(sAcctIndentifier);
        if (acctIndentifierTransTagList.size() <= 0) {
            return cardStatus;
        }
        for (EMVTagBean bean : acctIndentifierTransTagList) {
            // Null entries in the parsed list are skipped instead of ending the scan.
            if (null == bean) {
                continue;
            }
            if (bean.getTag() == 0x34) {
                cardStatus = bean.getValue();
            }
        }
        return cardStatus;
    }

    /**
     * Called from checkCardState with urlType or emvType; the raw scan text goes along unchanged
     * as "qrcode_result".
     */
    public final void startCashierDesk(Context context, String mode, String scanResult) {
        SafeIntent intent = new SafeIntent(new Intent(context, OverSeaCashierDeskActivity.class));
        intent.putExtra("qrcode_mode", mode);
        intent.putExtra("qrcode_result", scanResult);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * Returns true only when it has opened the cashier desk. The white-list test comes first, and
     * every scan not on the list is reported to analytics, EMV strings included. A listed URL
     * opens in URL mode when oversea pay codes are supported; otherwise an EMV string opens in EMV
     * mode under the same support check. Without that support every input returns false.
     */
    @Override
    public boolean checkCardState(Context context, String scanResult) {
        boolean isInList = UrlLoadWhiteListUtil.checkUrlInWhiteList(scanResult, urlWhiteList, tag);
        if (!isInList) {
            BaseHianalyticsUtil.reportLogImmediately("H5WhiteListCheck",
                "url not in white list, UmpsPayCode url = " + scanResult);
        }
        if (isInList && SupportBusinessManager.getInstance(getAppContext()).isOverseaPayCodeSupported()) {
            startCashierDesk(context, urlType, scanResult);
            return true;
        } else if (EMVCodeUtil.isEmvCode(scanResult)
            && SupportBusinessManager.getInstance(getAppContext()).isOverseaPayCodeSupported()) {
            // An EMV code whose 0x34 status equals "6011" returns false and opens nothing; a
            // missing status still opens the desk.
            String cardStatus = getCardStatus(scanResult);
            if (cardStatus != null && cardStatus.equals("6011")) {
                return false;
            }
            startCashierDesk(context, emvType, scanResult);
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for a non-empty number longer than 5 characters that starts with "uplan_", and
     * only when AccountComonUtil.isChina2() is false: outside that case "uplan_42" passes, while
     * "42" fails on length.
     */
    @Override
    public boolean isUmpsNumberValid(String number) {
        return !TextUtils.isEmpty(number) && number.length() > 5 && !AccountComonUtil.isChina2()
                && number.startsWith(UPlanCouponConstant.uplanPrefix);
    }

    /**
     * Deletes the coupon given by number through UPlanCouponManager, with transId as the delete
     * channel; the callback fires later from a pool thread.
     */
    @Override
    public void queryUmpsCard(Context context, String number, String transId, BaseCallback callback) {
        UPlanCouponManager.getInstance(context).deleteCoupon(number, transId, callback);
    }

    /**
     * Same coupon delete as queryUmpsCard, but with a null channel.
     */
    @Override
    public void queryUmpsBalance(Context context, String number, BaseCallback callback) {
        UPlanCouponManager.getInstance(context).deleteCoupon(number, null, callback);
    }

    /**
     * Returns the UmpsBindCardUtil support check for the flag; setSwipeEnabled uses the
     * isSupportAnyPhoneBindCard variant instead.
     */
    @Override
    public boolean setUmpsEnabled(boolean enabled) {
        return UmpsBindCardUtil.isSupportPhoneBindCard(enabled);
    }

    @Override
    public boolean verifyUmpsPin(Context context, String encData, String pinVersion, String cardNumber) {
        return UmpsPushParseUtil.dealWithScanUmpsQrCode(context, encData, pinVersion, cardNumber);
    }

    /**
     * Starts the equity platform distribute screen with resultCode as the "action" extra.
     */
    @Override
    public void handleResult(Context context, int resultCode) {
        Intent intent = new Intent(context, EquityPlatformDistributeActivity.class);
        intent.putExtra("action", resultCode);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * Returns the value that deleteUmpsCard stores through InAppProvisioningInfoManager.
     */
    @Override
    public String getUmpsToken() {
        return InAppProvisioningInfoManager.getInstance().getProvisioningInfo();
    }

    /**
     * Makes the same background database reset as UmpApiImpl.clearLukCache.
     */
    @Override
    public void dealWithAccountRemove() {
        UmpsHceManager.getInstance().resetDatabaseInBackground();
    }

    @Override
    public boolean dealWithPushMsg(String jsonText, String openId) {
        return UmpsPushParseUtil.handlePushMessage(jsonText, openId);
    }

    /**
     * Returns null both when the input is rejected and when the open-card instruction screen was
     * started, and an ErrorInfo when a server check fails. checkCard and checkAccount return their
     * responses directly, so both run on the calling thread.
     */
    @Override
    public ErrorInfo openUmpsPage(Activity activity, String src) {
        if (activity == null || TextUtils.isEmpty(src)) {
            return null;
        }

        AppCheckCardResponse cardResponse = UmpsNoPayDataModel.checkCard(src);
        if (cardResponse.getReturnCode() != 0) {
            return cardResponse.getErrorInfo();
        }

        // When the card check already reports bind info, the screen opens with no account data and
        // the account check is skipped.
        if (!TextUtils.isEmpty(cardResponse.getBindInfo())) {
            startOpenCardInstruction(activity,
                    UmpsNoPayOpenCardIntentData.fromCardCheckResponse(src, cardResponse, null));
            return null;
        }

        // Only cards without bind info get here; the account check takes the card's account info
        // and an empty second argument, and its data is passed to the screen on return code 0.
        AppCheckAccountReponse accountReponse = UmpsNoPayDataModel.checkAccount(cardResponse.getAccountInfo(), "");
        if (accountReponse.getReturnCode() == 0) {
            startOpenCardInstruction(activity,
                    UmpsNoPayOpenCardIntentData.fromCardCheckResponse(src, cardResponse,
                            accountReponse.getAccountData()));
            return null;
        }

        return accountReponse.getErrorInfo();
    }

    /**
     * Passes the data as the "KEY_UmpsNoPayOpenCardIntentData" extra and starts the screen from
     * the Activity with startActivityPlain, unlike the Context-based starts elsewhere in this
     * class.
     */
    public static void startOpenCardInstruction(Activity activity, UmpsNoPayOpenCardIntentData data) {
        Intent intent = new Intent(activity, UmpsNoPayOpenCardInstructionActivity.class);
        intent.putExtra("KEY_UmpsNoPayOpenCardIntentData", data);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    @Override
    public void initHceSwipeService() {
        UmpsHceManager.getInstance().initHceSwipeService2();
    }

    @Override
    public void enableOrDisableSwipeHceService(boolean enable, CommonCallback commonCallback) {
        UmpsHceManager.getInstance().enableOrDisableSwipeHceService2(enable, commonCallback);
    }

    /**
     * Does nothing for a null context or when the "DFBusiness" dynamic feature is not installed;
     * otherwise runs initHceSdk on a pool thread of type 10010. The application context is
     * captured so the queued task does not keep the passed context, such as an Activity, alive.
     */
    @Override
    public void initUmps(final Context context) {
        if (context == null) {
            return;
        }

        if (!BundleDFManager.getInstance().isDynamicFeatureInstalled("DFBusiness")) {
            return;
        }

        final Context appContext = context.getApplicationContext();
        ThreadPoolFactory.executeByType(10010, tag, "initUmpsHceSdk", () -> initHceSdk(appContext));
    }

    /**
     * Runs on the pool thread started by initUmps. UmpsHceManager receives its context before
     * UmpApiImpl is registered with UmpsApiProxy, and both happen before replenishLuks2 and
     * openQrCodeForHceCard2 are called.
     */
    public static void initHceSdk(Context applicationContext) {
        UmpsHceManager.getInstance().init(applicationContext);
        UmpsApiProxy.getInstance().setUmpsApi(new UmpApiImpl());
        UmpsHceManager.getInstance().replenishLuks2();
        UmpsHceManager.getInstance().openQrCodeForHceCard2();
    }

    @Override
    public boolean setSwipeEnabled(boolean enabled) {
        return UmpsBindCardUtil.isSupportAnyPhoneBindCard(enabled);
    }

    @Override
    public boolean needReplenishLuk(BaseCardInfo baseCardInfo) {
        return UmpsHceManager.getInstance().needReplenishLuk2(baseCardInfo);
    }

    /**
     * Loads no-pay card data on a pool thread, only when isChina2 is false and the device is not
     * marked unsupported; isUmpsInitialized applies the same gate.
     */
    @Override
    public void initialize() {
        if (!AccountComonUtil.isChina2() && !CommonUtil.isDeviceUnsupported()) {
            ThreadPoolFactory.executeByType(10010, tag, "loadNoPayCardList", () -> loadNoPayCardData());
        }
    }

    /**
     * Returns null for any card that isUmpsHceCard rejects, when the SDK returns no token list, or
     * when no token matches.
     */
    @Override
    public Token getTokenByCardInfo(BaseCardInfo baseCardInfo) {
        if (!BankCardTypeUtil.isUmpsHceCard(baseCardInfo)) {
            return null;
        }
        // The cast is reached only for cards that passed isUmpsHceCard; the reference id is
        // compared with each token ID through TextUtils.equals and the first match is returned.
        String tokenId = ((DBBankCardInfo) baseCardInfo).getReferenceId2();
        List<Token> tokens = new HCESDKInterfaceImpl().getAllTokens();
        if (tokens != null) {
            for (Token token : tokens) {
                if (TextUtils.equals(tokenId, token.getTokenID())) {
                    return token;
                }
            }
        }
        return null;
    }

    /**
     * Waits 5000 ms before syncing when isNfcFragmentSupportedExt is true; since it runs on a pool
     * thread, the wait blocks only that worker. The sync result is not checked here, unlike in
     * isUmpsInitialized.
     */
    public static void loadNoPayCardData() {
        if (CommonUtil.isNfcFragmentSupportedExt()) {
            SystemClock.sleep(5000);
        }

        UmpsNoPayDataModel.syncCardListFromServer();
    }

    /**
     * Deletes the no-pay card through UmpsNoPayDataModel and returns the ErrorInfo that call
     * yields.
     */
    @Override
    public ErrorInfo getUmpsError(String cardNumber) {
        return UmpsNoPayDataModel.deleteCard(cardNumber);
    }

    @Override
    public void queryDics(String industryCode, QueryDicsResponseCallback callback) {
        UmpsNoPayDataModel.getOpenDeviceInfo(industryCode, callback);
    }

    /**
     * Passes the item under "INTENT_KEY_UMPS_TRANSACTION_INFO" to the transaction detail screen.
     */
    @Override
    public void showUmpsTransaction(Context context, UMPSTransactionItem transItem) {
        SafeIntent intent = new SafeIntent(new Intent(context, UMPSTransactionDetailActivity.class));
        intent.putExtra("INTENT_KEY_UMPS_TRANSACTION_INFO", transItem);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * Starts an equity platform query for transId; getSwipeState reads whether that same manager
     * has started.
     */
    @Override
    public void queryCardInfo(String transId) {
        EquityPlatformOperateManager.getInstance().startQuery(transId);
    }

    @Override
    public void notifyUmpsStatus(Context context, int payResult, String transId) {
        UmpsInAppUtil.jumpToIssuerApp(context, payResult, transId);
    }

    @Override
    public boolean replenishLuk(BaseCardInfo baseCardInfo) {
        return UmpsHceManager.getInstance().replenishLuk3(baseCardInfo);
    }

    @Override
    public String getCardField(String field) {
        return UmpsInAppUtil.getInAppValue(field);
    }

    /**
     * Returns true only after a synchronous card-list sync that returns 0. It returns false
     * without syncing when isChina2 is true or the device is unsupported, and when called on the
     * main thread, which it detects by comparing the current thread id with the main looper's
     * thread id.
     */
    @Override
    public boolean isUmpsInitialized() {
        if (AccountComonUtil.isChina2() || CommonUtil.isDeviceUnsupported()) {
            LogC.infoWithFlag(tag, "not umps no pay", false);
            return false;
        }

        long currentThreadId = Thread.currentThread().getId();
        long mainThreadId = Looper.getMainLooper().getThread().getId();
        if (mainThreadId == currentThreadId) {
            LogC.infoWithFlag(tag, "can not be called in main thread", false);
            return false;
        }

        boolean success = UmpsNoPayDataModel.syncCardListFromServer() == 0;
        LogC.infoWithFlag(tag, "success ;=" + success, false);
        return success;
    }

    @Override
    public void queryUmpsTransactions(Context context, String paymentToken, UMPSTransactionsInfoCallback transCallback) {
        TransactionsInfoUtil.queryTransactions(context, paymentToken, transCallback);
    }

    /**
     * Opens the transaction history screen with from as "jumpFrom" and cardNumber as "refID".
     */
    @Override
    public void updateUmpsCard(Context context, String from, String cardNumber) {
        SafeIntent intent = new SafeIntent(new Intent(context, UMPSTransactionHistoryActivity.class));
        intent.putExtra("jumpFrom", from);
        intent.putExtra("refID", cardNumber);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    @Override
    public String buildUmpsSign(Map<String, String> params, String tokenKey) {
        return HceOnlinePayUtil.getInstance().parseHceData(params, tokenKey);
    }

    /**
     * bindUmpsCard and unbindUmpsCard make the same addCardAsync call and differ only in the last
     * flag, true here and false there; the NoPayInAppCallBack gets the caller's context.
     */
    @Override
    public void bindUmpsCard(String cardNumber, Context context) {
        UmpsNoPayDataModel.addCardAsync(cardNumber, new UmpsInAppUtil.NoPayInAppCallBack(context), true);
    }

    @Override
    public Boolean getSwipeState() {
        return EquityPlatformOperateManager.getInstance().isStarted();
    }

    /**
     * Two steps in order: build the tag info from the data source, nonce, pin and params, then run
     * the online transaction with keyInfo over that tag info.
     */
    @Override
    public String signUmpsRequest(String dataSource, String nonce, String pin, Map<String, String> params,
                                  String keyInfo) {
        String tagInfo = HceOnlinePayUtil.getInstance().buildTagInfo(dataSource, nonce, pin, params);
        return HceOnlinePayUtil.getInstance().doOnlineTransaction(keyInfo, tagInfo);
    }

    /**
     * Clears all stored transaction records through UMPSTransactionInfoOperator.
     */
    @Override
    public void resetUmps() {
        UMPSTransactionInfoOperator.getInstance().deleteAll();
    }

    /**
     * Stores cardNumber as the in-app provisioning info, the same value getUmpsToken later
     * returns.
     */
    @Override
    public void deleteUmpsCard(String cardNumber) {
        InAppProvisioningInfoManager.getInstance().setProvisioningInfo(cardNumber);
    }

    @Override
    public void unbindUmpsCard(String cardNumber, Context context) {
        UmpsNoPayDataModel.addCardAsync(cardNumber, new UmpsInAppUtil.NoPayInAppCallBack(context), false);
    }

    /**
     * Sends the request through the server that UmpsBankCardServerFactory returns and passes its
     * response back unchanged.
     */
    @Override
    public HceReplenishLukResponse replenishLuk2(HceReplenishLukRequest request) {
        return UmpsBankCardServerFactory.getServer().replenishLuk(request);
    }
}
