/*
 * Implements the pay-change API as a process-wide singleton that forwards most calls to the
 * IPayChangeService registered under "FinancialServiceApi". That service is reached through either
 * ComponentRepository lookup or ModuleUtil.getModule. A few methods do local work first.
 * queryCoinPayInfo gates on the license agreement and a support flag, then builds a string map
 * from an account-status query. checkSupportPayChange gates third-party devices on a stored
 * preference refreshed from a dictionary, and startPayChange copies String map entries into a
 * Bundle. Several methods pass the stored application context instead of the caller's, and a few
 * hand off to wallet helpers for password setup, upgrade checks, tourist login, FAQ navigation and
 * service-card queries.
 */
package com.huawei.wallet.paychange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.model.PaymentAccoutInfo;
import com.huawei.protocol.listener.CoinPayResultCallBack;
import com.huawei.protocol.listener.PayChangeCoinPayInfoCallback;
import com.huawei.protocol.listener.PayChangeQrCodeOpenListener;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.financialapi.api.IPayChangeService;
import com.huawei.wallet.business.financialcommon.api.PayChangeManagerApi;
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
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardQueryParams;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.walletupgrade.WalletUpgradeManager;
import com.huawei.wallet.security.PasswordSetManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.main.mine.help.JumpActivityUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.PaychangeUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.PayChangeZeroUpgradeReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no pay-change data of its own; the only instance field is appContext, and everything else
 * is read from or sent to the financial service module on each call.
 */
public class PayChangeManager implements PayChangeManagerApi {
    public static final String TAG = "PayChangeManager";
    /**
     * Zero-length array used only as the monitor for singleton creation in getInstance.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * Declared volatile so a thread that sees a non-null reference in the unsynchronized first
     * check also sees a fully constructed object.
     */
    public static volatile PayChangeManager instance;
    /**
     * Used in place of the caller's context by payWithCoin, payWithCoinAsync, setCoinPayCallback,
     * setPayType, scanQrCode, queryPayType and exitPayChange.
     */
    public Context appContext;

    public PayChangeManager(Context context) {
        // An Activity is swapped for its application context so the long-lived singleton does not
        // keep a screen alive; any other Context, such as a Service, is stored as passed.
        if (context instanceof Activity) {
            this.appContext = context.getApplicationContext();
        } else {
            this.appContext = context;
        }
    }

    /**
     * Static accessor that the anonymous callback in handleSupportResult uses for its log tag.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two racing threads from each building one. Only the first caller's context
     * is kept; contexts passed on later calls are ignored.
     */
    public static PayChangeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PayChangeManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Stores the raw dictionary value under isSupportThirdPartyPaychange; checkSupportPayChange
     * later treats only "0" as allowing third-party devices.
     */
    public static void saveThirdPartySupport(Context context, String str) {
        NFCPreferences.getInstance(context).putString("isSupportThirdPartyPaychange", str);
    }

    @Override
    public void queryAccountInfo(Context context, String str, int i, String str2, final PayChangeAccoutInfoCallBack payChangeAccoutInfoCallBack) {
        // Pass-through: all four arguments and the callback go to queryPayChangeAccountInfo
        // unchanged.
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).queryPayChangeAccountInfo(context, str, i, str2, payChangeAccoutInfoCallBack);
    }

    @Override
    public void showPayChangeHint(Activity activity, String str, String str2) {
        // Reaches the same named module through ModuleUtil rather than ComponentRepository,
        // passing the activity and both strings on as given.
        ModuleUtil.getModule("FinancialServiceApi", IPayChangeService.class).openPayChangePage(activity, str, str2);
    }

    @Override
    public void openQrCode(Activity activity, Bundle bundle, PayChangeQrCodeOpenListener payChangeQrCodeOpenListener) {
        // The listener is handed on as is, so scan results reach the caller from the service, not
        // from this class.
        ModuleUtil.getModule("FinancialServiceApi", IPayChangeService.class).openQrCodeScanner(activity, bundle, payChangeQrCodeOpenListener);
    }

    @Override
    public void showPayChangeTip(Activity activity, String str, String str2) {
        ModuleUtil.getModule("FinancialServiceApi", IPayChangeService.class).openPayChangeRecord(activity, str, str2);
    }

    @Override
    public void submitPayChange(Activity activity, PayChangeCommonInfo payChangeCommonInfo, int i) {
        // The int argument is forwarded untouched to startPayChangeFlow; this class gives it no
        // meaning.
        ModuleUtil.getModule("FinancialServiceApi", IPayChangeService.class).startPayChangeFlow(activity, payChangeCommonInfo, i);
    }

    @Override
    public CoinBankInfo getCoinBankInfo(String str) {
        // Synchronous lookup; the CoinBankInfo comes straight from the service, whatever it
        // returns for an unknown id.
        return ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).getCoinBankInfo(str);
    }

    @Override
    public void queryCoinPayInfo(Context context, boolean z, final PayChangeCoinPayInfoCallback payChangeCoinPayInfoCallback) {
        LogC.infoWithFlag(TAG, "querySupportCoinPay", false);
        // One map collects every result key and is the object finally handed to the caller's
        // callback, whichever path is taken.
        final Map hashMap = new HashMap();
        // Without an accepted agreement the service is not consulted, and the callback fires on
        // this thread with only supportPayChange=false.
        if (LicenseCommonUtil.isAcceptAgreement()) {
            // The result is delivered from handleSupportResult once PaychangeUtil reports the
            // support flag, not from this method.
            PaychangeUtil.showPayChange(context, (isSupport, str) -> handleSupportResult(hashMap, z, context, payChangeCoinPayInfoCallback, isSupport, str));
            return;
        }
        hashMap.put("supportPayChange", "false");
        payChangeCoinPayInfoCallback.onResult(hashMap);
        LogC.errorDefault(TAG, "isAcceptAgreement: false, return supportPayChange: false");
    }

    /**
     * Completes the shared map from the support flag. Example: supported, z true, account status
     * "3", balance "12.50" yields supportPayChange=true, openAccount=true, accountStatus="1",
     * balance="12.50". Status "2" yields supportPayChange=true and openAccount=false with no
     * accountStatus key.
     */
    public final void handleSupportResult(final Map hashMap, final boolean z, Context context, final PayChangeCoinPayInfoCallback payChangeCoinPayInfoCallback, boolean isSupport, String str) {
        LogC.infoWithFlag(PayChangeManager.TAG, "resultCallback: get supportPayChange from sp is " + isSupport, false);
        if (isSupport) {
            hashMap.put("supportPayChange", "true");
            IPayChangeService iPayChangeService = ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class);
            // Only the account status is requested unless z is true, in which case balance is also
            // requested.
            List<String> arrayList = new ArrayList<>();
            arrayList.add("accountStatus");
            if (z) {
                arrayList.add("balance");
            }
            iPayChangeService.queryAccountInfoByIds(context, arrayList, new PayChangeAccoutInfoCallBack() {
                @Override
                public void onAccountInfoResult(int i, PaymentAccoutInfo paymentAccoutInfo) {
                    // A null account overwrites the earlier supportPayChange=true with false, so
                    // callers see a missing account the same way as an unsupported one.
                    if (paymentAccoutInfo == null) {
                        hashMap.put("supportPayChange", "false");
                        LogC.errorDefault(PayChangeManager.getTag(), "onAccountInfoCallBack: info is null, return supportPayChange: false");
                        payChangeCoinPayInfoCallback.onResult(hashMap);
                        return;
                    }
                    // Holds the account status string compared below, whatever the variable is
                    // called.
                    String bankIcon = paymentAccoutInfo.getAccountStatus();
                    LogC.info(PayChangeManager.getTag(), "accountStatus: " + bankIcon);
                    // statuses 0, 1 and 3 count as an opened account
                    if ("0".equals(bankIcon) || "1".equals(bankIcon) || "3".equals(bankIcon)) {
                        hashMap.put("openAccount", "true");
                        LogC.info(PayChangeManager.getTag(), "onAccountInfoCallBack: return openAccount: true");
                        // Status "0" is reported as "0", while "1" and "3" are both collapsed to
                        // "1", so callers cannot tell those two apart.
                        if ("0".equals(bankIcon)) {
                            hashMap.put("accountStatus", "0");
                        } else {
                            hashMap.put("accountStatus", "1");
                        }
                        // The "balance" key is added only when balance was requested and a balance
                        // value exists. The key holds the fetched value.
                        if (z && !TextUtils.isEmpty(paymentAccoutInfo.balance)) {
                            hashMap.put("balance", paymentAccoutInfo.balance);
                            LogC.debug(PayChangeManager.getTag(), "onAccountInfoCallBack: balance is " + paymentAccoutInfo.balance);
                        }
                    } else {
                        // Any other status, including null, marks the account as not opened and
                        // adds no accountStatus or balance key.
                        hashMap.put("openAccount", "false");
                        LogC.info(PayChangeManager.getTag(), "onAccountInfoCallBack: return openAccount: false");
                    }
                    // Each branch of this callback calls onResult once, and always with the same
                    // shared map.
                    payChangeCoinPayInfoCallback.onResult(hashMap);
                }
            });
            return;
        }
        // Unsupported path: only supportPayChange=false is returned and no account query is made.
        hashMap.put("supportPayChange", "false");
        payChangeCoinPayInfoCallback.onResult(hashMap);
    }

    @Override
    public void startPayChange(Activity activity, int i, Map<String, Object> map) {
        // Null or empty input is dropped after a log line; there is no callback here, so the
        // caller gets no failure signal.
        if (activity == null || map == null || map.isEmpty()) {
            LogC.infoWithFlag(TAG, "startCoinPay params is wrong", false);
            return;
        }
        Bundle bundle = new Bundle();
        // Only String values reach the Bundle and other types are skipped. Example:
        // {"id":"7","count":3} yields a Bundle holding only id.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() instanceof String) {
                bundle.putString(entry.getKey(), (String) entry.getValue());
            }
        }
        // Reached even when no entry was a String, so the service can receive an empty Bundle.
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).openPayChangeWithType(activity, i, bundle);
    }

    @Override
    public void jumpToBind(Activity activity, String str, String str2) {
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).openPayChangeDetail(activity, str, str2);
    }

    @Override
    public void finishPayChange(Activity activity, int i) {
        // Marks the password flow as coming from a successful card binding before starting it with
        // the caller's int.
        PasswordSetManager passwordSetManager = new PasswordSetManager(activity);
        passwordSetManager.setFromActivity("bindCardSuccess");
        passwordSetManager.startSetPassword(i);
    }

    @Override
    public void payWithCoin(Map<String, Object> map, CoinPayResultCallBack coinPayResultCallBack) {
        LogC.debugWithFlag(TAG, "startCoinPay", false);
        // Uses appContext rather than any caller context; the map and callback go to payCoinByCard
        // unchanged.
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).payCoinByCard(this.appContext, map, coinPayResultCallBack);
    }

    @Override
    public void queryAccountInfoDefault(Context context, PayChangeAccoutInfoCallBack payChangeAccoutInfoCallBack) {
        LogC.debugWithFlag(TAG, "queryPayChangeAccountInfo", false);
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).queryAccountInfo(context, payChangeAccoutInfoCallBack);
    }

    @Override
    public void queryAccountInfoWithFlag(Context context, boolean z, final PayChangeAccoutInfoCallBack payChangeAccoutInfoCallBack) {
        // Builds the same id list as handleSupportResult (accountStatus, plus balance when z is
        // true) but skips the agreement and support checks and returns the raw account.
        IPayChangeService iPayChangeService = ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class);
        List<String> arrayList = new ArrayList<>();
        arrayList.add("accountStatus");
        if (z) {
            arrayList.add("balance");
        }
        // The wrapper forwards the code and account unchanged, including a null account.
        iPayChangeService.queryAccountInfoByIds(context, arrayList, new PayChangeAccoutInfoCallBack() {
            @Override
            public void onAccountInfoResult(int i, PaymentAccoutInfo paymentAccoutInfo) {
                payChangeAccoutInfoCallBack.onAccountInfoResult(i, paymentAccoutInfo);
            }
        });
    }

    @Override
    public void exitPayChange(Activity activity) {
        // The receiver is added before checkUpgradeInfo(2) runs, so it is already registered for
        // that check; it is built with appContext, not the passed activity.
        WalletUpgradeManager.getInstance(activity).addCallback(new PayChangeZeroUpgradeReceiver(this.appContext));
        WalletUpgradeManager.getInstance(activity).checkUpgradeInfo(2);
    }

    @Override
    public void querySupportPayChange(Context context, QuerySupportPayChangeCallBack querySupportPayChangeCallBack) {
        LogC.debugWithFlag(TAG, "isSupportPayChange", false);
        // This two-argument form goes straight to the service; the four-argument
        // checkSupportPayChange runs the third-party device gate first.
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).querySupportPayChange(context, querySupportPayChangeCallBack);
    }

    @Override
    public List<String> getPayTypeList(String str) {
        // Uses the ServiceCard module rather than FinancialServiceApi, and takes its context from
        // BaseCommonContext instead of any caller context.
        IServiceCard iServiceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        return iServiceCard.queryServiceCardList(BaseCommonContext.getInstance().getApplicationContext(), new ServiceCardQueryParams.Builder(str, "").dbFirst(true).build());
    }

    @Override
    public void deletePayChange(Context context, String str) {
        LogC.infoWithFlag(TAG, "loginAccountAndJumpToMainActivity", false);
        // The only action is a tourist login with the given context and string.
        LoginAccountUtil.touristLogin(context, str);
    }

    @Override
    public void cloneBindCard(Activity activity, String str, String str2, CloneBindCardCallBack cloneBindCardCallBack) {
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).cloneBindPayChangeCard(activity, str, str2, cloneBindCardCallBack);
    }

    @Override
    public void queryAccountInfoByMap(Context context, HashMap<String, Object> hashMap, PayChangeAccoutInfoCallBack payChangeAccoutInfoCallBack) {
        // Pass-through: the caller's parameter map goes to queryAccountInfoWithParams unchanged.
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).queryAccountInfoWithParams(context, hashMap, payChangeAccoutInfoCallBack);
    }

    @Override
    public void openPayChangeHome(Activity activity) {
        // Navigates to the FAQ category through JumpActivityUtil; the financial service is not
        // involved.
        new JumpActivityUtil(activity).toFaqCategory();
    }

    @Override
    public void setCoinPayCallback(CoinPayResultCallBack coinPayResultCallBack) {
        // Answers synchronously with status 0 when the service reports support for appContext and
        // 1 otherwise, always with a null second argument; the callback is not kept.
        if (ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).isPayChangeSupported(this.appContext)) {
            coinPayResultCallBack.onPayStatus(0, null);
        } else {
            coinPayResultCallBack.onPayStatus(1, null);
        }
    }

    @Override
    public void payWithCoinAsync(Map<String, Object> map, CoinPayResultCallBack coinPayResultCallBack) {
        LogC.debugWithFlag(TAG, "getCoinOpenPayInfo", false);
        // Goes to the service's payWithCoin with appContext, whereas payWithCoin above calls
        // payCoinByCard.
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).payWithCoin(this.appContext, map, coinPayResultCallBack);
    }

    @Override
    public void handlePayChangeIntent(Context context, Intent intent) {
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).handlePayChangeIntent(context, intent);
    }

    @Override
    public void startCoinPay(Activity activity, Map<String, String> map) {
        // The String-only map goes straight through, unlike startPayChange, which filters an
        // Object map into a Bundle.
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).openPayChangeWithMap(activity, map);
    }

    @Override
    public void showCoinPayDialog(Activity activity, String str, String str2, String str3) {
        ModuleUtil.getModule("FinancialServiceApi", IPayChangeService.class).openPayChangeWithIds(activity, str, str2, str3);
    }

    @Override
    public void handlePayChangeBundle(Activity activity, Bundle bundle) {
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).openPayChangeWithBundle(activity, bundle);
    }

    @Override
    public void bindPayChange(Activity activity, String str, String str2, String str3, int i) {
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).openPayChangeWithPlan(activity, str, str2, str3, i);
    }

    @Override
    public void checkSupportPayChange(final Context context, Boolean bool, String str, final SupportPayChangeCallBack supportPayChangeCallBack) {
        // The third-party gate applies only when PhoneDeviceUtil reports another phone; on other
        // devices the service decides directly.
        if (PhoneDeviceUtil.isOtherPhone()) {
            // Requests a fresh third_party_support value, and its callback stores it. The check
            // just below reads whatever is stored at that moment, so a value that arrives later
            // affects only later calls.
            GetDicUtil.getDicDataWithCallback("paychange.dic", "third_party_support", value -> saveThirdPartySupport(context, value));
            // The default "1" means an empty store blocks support. Example: a stored "0" proceeds
            // to the service, while "1" or nothing stored answers false.
            if (!"0".equalsIgnoreCase(NFCPreferences.getInstance(context).getString("isSupportThirdPartyPaychange", "1"))) {
                // A null callback is tolerated here, but on the pass-through path below it reaches
                // the service as null.
                if (supportPayChangeCallBack != null) {
                    supportPayChangeCallBack.onSupportResult(false, null);
                }
                return;
            }
        }
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).checkPayChangeSupport(context, bool, str, supportPayChangeCallBack);
    }

    /** The four-argument query (device support and bank id) is the support check under its other name. */
    public void querySupportPayChange(Context context, Boolean isSupportDevice, String bankId, SupportPayChangeCallBack callBack) {
        checkSupportPayChange(context, isSupportDevice, bankId, callBack);
    }

    @Override
    public void onPayChangeFailed(Activity activity, String str) {
        ModuleUtil.getModule("FinancialServiceApi", IPayChangeService.class).openPayChangeStatus(activity, str);
    }

    @Override
    public void openPayChangeDetail(Activity activity, Bundle bundle) {
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).openPayChangeSettings(activity, bundle);
    }

    @Override
    public void onPayChangeResult(Activity activity, int i, Bundle bundle) {
        // Forwards the int and Bundle to startPayChangeForResult; onPayChangeCancel differs only
        // in calling startPayChangeFlowForResult.
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).startPayChangeForResult(activity, i, bundle);
    }

    @Override
    public void onPayChangeCancel(Activity activity, int i, Bundle bundle) {
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).startPayChangeFlowForResult(activity, i, bundle);
    }

    @Override
    public void showZeroQuotaWithdraw(Activity activity, ZeroQuotaWithDrawalInfo zeroQuotaWithDrawalInfo) {
        ModuleUtil.getModule("FinancialServiceApi", IPayChangeService.class).onZeroQuotaWithdrawal(activity, zeroQuotaWithDrawalInfo);
    }

    @Override
    public void queryAccountWithoutBalance(Context context, PayChangeAccountInfoWithoutBalanceCallBack payChangeAccountInfoWithoutBalanceCallBack) {
        // Pass-through to the service's account query variant that carries no balance.
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).queryAccountInfoWithoutBalance(context, payChangeAccountInfoWithoutBalanceCallBack);
    }

    @Override
    public void showBindCardDialog(Activity activity, BindCardInfo bindCardInfo, String str, String str2) {
        ModuleUtil.getModule("FinancialServiceApi", IPayChangeService.class).bindPayChangeCard(activity, bindCardInfo, str, str2);
    }

    @Override
    public void unbindPayChange(Activity activity, String str) {
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).openPayChangeSecurity(activity, str);
    }

    @Override
    public void setPayType(Context context, String str, String str2, String str3, SetPayTypeCallback setPayTypeCallback) {
        LogC.debugWithFlag(TAG, "setPayType", false);
        // The context parameter is not used; appContext is sent together with the three strings
        // and the callback.
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).setPayType(this.appContext, str, str2, str3, setPayTypeCallback);
    }

    @Override
    public List<String> getPayChangeList(Context context) {
        return ModuleUtil.getModule("FinancialServiceApi", IPayChangeService.class).getPayChangeIds(context);
    }

    @Override
    public void showPayTypeDialog(Activity activity, String str) {
        ModuleUtil.getModule("FinancialServiceApi", IPayChangeService.class).onPayChangeEvent(activity, str);
    }

    @Override
    public void submitPayChangeInfo(Activity activity, PayChangeCommonInfo payChangeCommonInfo, int i) {
        ModuleUtil.getModule("FinancialServiceApi", IPayChangeService.class).startPayChangeWithInfo(activity, payChangeCommonInfo, i);
    }

    @Override
    public void scanQrCode(Context context, String str, String str2, QRCodeBaseCallBack qRCodeBaseCallBack) {
        LogC.debugWithFlag(TAG, "openNonPayChangeQrCode", false);
        // The passed context is not used; queryQrCode receives appContext along with both strings
        // and the callback.
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).queryQrCode(this.appContext, str, str2, qRCodeBaseCallBack);
    }

    @Override
    public void commitPayChange(Activity activity, PayChangeCommonInfo payChangeCommonInfo, PayChangeCommonCallBack payChangeCommonCallBack) {
        // Unlike submitPayChange and submitPayChangeInfo, which go through ModuleUtil and take an
        // int, this method hands a callback to the service's submitPayChange.
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).submitPayChange(activity, payChangeCommonInfo, payChangeCommonCallBack);
    }

    @Override
    public void showPayChangeError(Activity activity, String str) {
        ModuleUtil.getModule("FinancialServiceApi", IPayChangeService.class).openPayChangeNotice(activity, str);
    }

    @Override
    public void showPayChangeConfirm(Activity activity, String str, String str2) {
        ModuleUtil.getModule("FinancialServiceApi", IPayChangeService.class).openPayChangeWithAccount(activity, str, str2);
    }

    @Override
    public void clearPayChangeCache(String str) {
        // Cache removal is keyed only by the string; no context is involved.
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).removePayChangeCache(str);
    }

    @Override
    public void queryPayType(Context context, String str, String str2, String str3, QueryPayTypeCallBack queryPayTypeCallBack) {
        // As with setPayType, the caller's context is not used and appContext is sent instead.
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).queryPayType(this.appContext, str, str2, str3, queryPayTypeCallBack);
    }

    @Override
    public boolean isPayChangeEnabled(Context context) {
        // Returns the service's answer for the caller's context synchronously.
        return ModuleUtil.getModule("FinancialServiceApi", IPayChangeService.class).isPayChangeEnabled(context);
    }

    @Override
    public void refreshPayChange(Activity activity) {
        LogC.infoWithFlag(TAG, "loginAccountAndJumpToMainActivity", false);
        // Opens the pay-change list page through the service for the given activity.
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class).openPayChangeList(activity);
    }
}
