/*
 * Exposes the wallet's PayChange features through IPayChangeService by forwarding each call to an
 * IPayChangeEntrance taken from the component repository's "PayChange" module. Every path first
 * calls loadPayChangeEntrance, which repeats the module lookup and overwrites the two public
 * fields. It then calls one entrance method with the caller's arguments and returns that method's
 * result unchanged. Many API names differ from the entrance method they reach, so read the target
 * from each body rather than from the name. The last eight overrides call public helpers of this
 * class instead of the entrance, and those helpers do the load and the forwarding.
 */
package com.huawei.wallet.business.financialapi.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.protocol.listener.CoinPayResultCallBack;
import com.huawei.protocol.listener.PayChangeQrCodeOpenListener;
import com.huawei.wallet.business.financialapi.api.IPayChangeService;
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
import com.huawei.wallet.business.paychange.api.IPayChangeEntrance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ApiDefine(uri = IPayChangeService.class)
@Singleton
public class PayChangeServiceImpl implements IPayChangeService {
    /**
     * Holds the module found under the "PayChange" key. Each loadPayChangeEntrance call rewrites
     * it, so it only ever reflects the latest lookup, and being public it can also be read or
     * replaced from outside.
     */
    public Module payChangeModule = null;
    /**
     * The entrance that every forwarding method calls into. It stays null until a lookup returns a
     * module, and each method reads it right after loading without a null check of its own.
     */
    public IPayChangeEntrance payChangeEntrance = null;

    /**
     * Runs on every API call, not once, so a "PayChange" module that appears after this object
     * exists is still found. When lookup returns null, the module field becomes null but
     * payChangeEntrance keeps the value from the last successful load, or null if there never was
     * one.
     */
    public final void loadPayChangeEntrance() {
        this.payChangeModule = ComponentRepository.b().lookup("PayChange");
        Module module = this.payChangeModule;
        if (module != null) {
            // Reached only with a non-null module. The result of b for the entrance interface
            // replaces the field even when that result is null.
            this.payChangeEntrance = module.b(IPayChangeEntrance.class);
        }
    }

    /**
     * Returns the entrance's CoinBankInfo for the given string without checking or caching it, so
     * a null from the entrance reaches the caller as null.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public CoinBankInfo getCoinBankInfo(String str) {
        loadPayChangeEntrance();
        return this.payChangeEntrance.getCoinBankInfo(str);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public NavigationBaseFragment getPayChangeFragment() {
        loadPayChangeEntrance();
        return this.payChangeEntrance.getPayChangeFragment();
    }

    /**
     * Forwards the context and intent to the entrance's removeAccount. Nothing in the intent is
     * inspected here.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void handlePayChangeIntent(Context context, Intent intent) {
        loadPayChangeEntrance();
        this.payChangeEntrance.removeAccount(context, intent);
    }

    /**
     * The support answer is the entrance's isPetalPayOpen result for this context, returned as is.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public boolean isPayChangeSupported(Context context) {
        loadPayChangeEntrance();
        return this.payChangeEntrance.isPetalPayOpen(context);
    }

    /**
     * The string goes unchanged to the entrance's openPageByUrl.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void openPayChangeOrder(Activity activity, String str) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openPageByUrl(activity, str);
    }

    /**
     * Reaches startCommonAction. startPayChangeWithInfo takes the same three parameters but
     * reaches launchCommonPage, so the two are not interchangeable.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void startPayChangeFlow(Activity activity, PayChangeCommonInfo payChangeCommonInfo, int i) {
        loadPayChangeEntrance();
        this.payChangeEntrance.startCommonAction(activity, payChangeCommonInfo, i);
    }

    /**
     * Uses the entrance's queryAccountInfoCached rather than one of the option, id or params
     * variants. The answer comes back only through the callback.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void queryAccountInfo(Context context, PayChangeAccoutInfoCallBack payChangeAccoutInfoCallBack) {
        loadPayChangeEntrance();
        this.payChangeEntrance.queryAccountInfoCached(context, payChangeAccoutInfoCallBack);
    }

    /**
     * Not declared by the interface. queryPayChangeAccountInfo reaches the entrance through this
     * method and passes its key, timeout and uid in the same order.
     */
    public void queryAccountInfoWithOptions(Context context, String str, int i, String str2, PayChangeAccoutInfoCallBack payChangeAccoutInfoCallBack) {
        loadPayChangeEntrance();
        this.payChangeEntrance.queryAccountInfoWithOptions(context, str, i, str2, payChangeAccoutInfoCallBack);
    }

    /**
     * Closing is forwarded to the entrance's openHomePage with the activity. This class does not
     * finish the activity itself.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void closePayChangePage(Activity activity) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openHomePage(activity);
    }

    /**
     * Three methods share the (Activity, int, Bundle) form, and each reaches a different entrance
     * method: this one goes to openPageWithBundle, startPayChangeFlowForResult to
     * openPageWithCode, and startPayChangeForResult to openPageForResult.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void openPayChangeWithType(Activity activity, int i, Bundle bundle) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openPageWithBundle(activity, i, bundle);
    }

    /**
     * Hands the string to the entrance's openWebPage, which is a different target from the
     * openPageByUrl that openPayChangeOrder uses.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void openPayChangeWithUrl(Activity activity, String str) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openWebPage(activity, str);
    }

    /**
     * Not declared by the interface. hidePayChangeGuide reaches the entrance through this method,
     * so that override ends in openRedPacketPage.
     */
    public void openRedPacketPage(Activity activity) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openRedPacketPage(activity);
    }

    /**
     * The map is passed to openFinancialRoute as the same reference. This class neither copies nor
     * reads it.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void openPayChangeWithMap(Activity activity, Map<String, String> map) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openFinancialRoute(activity, map);
    }

    /**
     * Both trailing strings go to bindCard in the order they are received.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void bindPayChangeCard(Activity activity, BindCardInfo bindCardInfo, String str, String str2) {
        loadPayChangeEntrance();
        this.payChangeEntrance.bindCard(activity, bindCardInfo, str, str2);
    }

    /**
     * Reaches the entrance's openGuidePage. showPayChangeGuide is a separate path that ends in the
     * entrance's showPayChangeGuide.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void openPayChangeList(Activity activity) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openGuidePage(activity);
    }

    /**
     * The event string is forwarded to openPayTypePage together with the activity.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void onPayChangeEvent(Activity activity, String str) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openPayTypePage(activity, str);
    }

    /**
     * Reaches launchCommonPage, not the startCommonAction used by startPayChangeFlow.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void startPayChangeWithInfo(Activity activity, PayChangeCommonInfo payChangeCommonInfo, int i) {
        loadPayChangeEntrance();
        this.payChangeEntrance.launchCommonPage(activity, payChangeCommonInfo, i);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void queryAccountInfoByIds(Context context, List<String> list, PayChangeAccoutInfoCallBack payChangeAccoutInfoCallBack) {
        loadPayChangeEntrance();
        this.payChangeEntrance.queryAccountInfoByIds(context, list, payChangeAccoutInfoCallBack);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void showPayChangeGuide(Activity activity) {
        loadPayChangeEntrance();
        this.payChangeEntrance.showPayChangeGuide(activity);
    }

    /**
     * Reaches the entrance's openWithdrawPage, not the openHomePage that closePayChangePage uses.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void openPayChangeHome(Activity activity) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openWithdrawPage(activity);
    }

    /**
     * Goes to openPageWithCode with the int and Bundle unchanged.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void startPayChangeFlowForResult(Activity activity, int i, Bundle bundle) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openPageWithCode(activity, i, bundle);
    }

    /**
     * Returns the entrance's boolean and also passes it the callback. The boxed Boolean is
     * forwarded without unboxing, so a null value reaches the entrance as is.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public boolean checkPayChangeSupport(Context context, Boolean bool, String str, SupportPayChangeCallBack supportPayChangeCallBack) {
        loadPayChangeEntrance();
        return this.payChangeEntrance.checkSupportPayChange(context, bool, str, supportPayChangeCallBack);
    }

    /**
     * Forwards to jumpToOpenAccount, keeping the two strings in order.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void openPayChangeDetail(Activity activity, String str, String str2) {
        loadPayChangeEntrance();
        this.payChangeEntrance.jumpToOpenAccount(activity, str, str2);
    }

    /**
     * Not declared by the interface. openPayChangePage passes cardAcctId and then planId here, and
     * they become the two strings of the entrance's jumpToPage.
     */
    public void jumpToPayChangePage(Activity activity, String str, String str2) {
        loadPayChangeEntrance();
        this.payChangeEntrance.jumpToPage(activity, str, str2);
    }

    /**
     * Not declared by the interface. openPayChangeWithFlag sends its bundle and flag strings
     * through here to launchPage.
     */
    public void launchPayChangePage(Activity activity, String str, String str2) {
        loadPayChangeEntrance();
        this.payChangeEntrance.launchPage(activity, str, str2);
    }

    /**
     * Goes to openPageForResult, the third target for the (Activity, int, Bundle) form.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void startPayChangeForResult(Activity activity, int i, Bundle bundle) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openPageForResult(activity, i, bundle);
    }

    /**
     * Three methods take the same context, map and CoinPayResultCallBack: this one reaches
     * refundCoinPay, payCoinByBalance reaches submitCoinPay, and payWithCoin reaches payWithCoin.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void payCoinByCard(Context context, Map<String, Object> map, CoinPayResultCallBack coinPayResultCallBack) {
        loadPayChangeEntrance();
        this.payChangeEntrance.refundCoinPay(context, map, coinPayResultCallBack);
    }

    /**
     * Reaches the entrance's openCardDetail with the string.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void openPayChangeSecurity(Activity activity, String str) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openCardDetail(activity, str);
    }

    /**
     * Reaches the entrance's openRechargePage with the Bundle.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void openPayChangeSettings(Activity activity, Bundle bundle) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openRechargePage(activity, bundle);
    }

    /**
     * Not declared by the interface. The Bundle from openPayChangeWithBundle reaches
     * startPageWithBundle through this method.
     */
    public void startPayChangeWithBundle(Activity activity, Bundle bundle) {
        loadPayChangeEntrance();
        this.payChangeEntrance.startPageWithBundle(activity, bundle);
    }

    /**
     * Returns the entrance's getSupportedPayTypes list as is, with no copy and no substitution for
     * null.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public List<String> getPayChangeIds(Context context) {
        loadPayChangeEntrance();
        return this.payChangeEntrance.getSupportedPayTypes(context);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void queryCoinBalance(Context context, CoinBalanceCallBack coinBalanceCallBack) {
        loadPayChangeEntrance();
        this.payChangeEntrance.queryCoinBalance(context, coinBalanceCallBack);
    }

    /**
     * Also the target of openPayChangeWithId, which supplies accountId, orderId and txId in this
     * order to openAccountDialog.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void openPayChangeWithIds(Activity activity, String str, String str2, String str3) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openAccountDialog(activity, str, str2, str3);
    }

    /**
     * Cache removal is carried out as the entrance's removeCard for the given string.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void removePayChangeCache(String str) {
        loadPayChangeEntrance();
        this.payChangeEntrance.removeCard(str);
    }

    /**
     * The withdrawal info object is passed by reference to showZeroQuotaWithdrawal.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void onZeroQuotaWithdrawal(Activity activity, ZeroQuotaWithDrawalInfo zeroQuotaWithDrawalInfo) {
        loadPayChangeEntrance();
        this.payChangeEntrance.showZeroQuotaWithdrawal(activity, zeroQuotaWithDrawalInfo);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void payCoinByBalance(Context context, Map<String, Object> map, CoinPayResultCallBack coinPayResultCallBack) {
        loadPayChangeEntrance();
        this.payChangeEntrance.submitCoinPay(context, map, coinPayResultCallBack);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public boolean isPayChangeEnabled(Context context) {
        loadPayChangeEntrance();
        return this.payChangeEntrance.isPayChangeEnabled(context);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void openPayChangeNotice(Activity activity, String str) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openAccountDetail(activity, str);
    }

    /**
     * The int that follows the three strings is forwarded as the last argument of startTransfer.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void openPayChangeWithPlan(Activity activity, String str, String str2, String str3, int i) {
        loadPayChangeEntrance();
        this.payChangeEntrance.startTransfer(activity, str, str2, str3, i);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void openQrCodeScanner(Activity activity, Bundle bundle, PayChangeQrCodeOpenListener payChangeQrCodeOpenListener) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openQrCodeScan(activity, bundle, payChangeQrCodeOpenListener);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void cloneBindPayChangeCard(Activity activity, String str, String str2, CloneBindCardCallBack cloneBindCardCallBack) {
        loadPayChangeEntrance();
        this.payChangeEntrance.cloneBindCard(activity, str, str2, cloneBindCardCallBack);
    }

    /**
     * Uses queryAccountInfoNoBalance, whose callback type differs from the
     * PayChangeAccoutInfoCallBack used by the other account queries.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void queryAccountInfoWithoutBalance(Context context, PayChangeAccountInfoWithoutBalanceCallBack payChangeAccountInfoWithoutBalanceCallBack) {
        loadPayChangeEntrance();
        this.payChangeEntrance.queryAccountInfoNoBalance(context, payChangeAccountInfoWithoutBalanceCallBack);
    }

    /**
     * Not declared by the interface. The string from openQRCodePayChange ends up in
     * openBindCardPage through this method.
     */
    public void openPayChangeBindCard(Activity activity, String str) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openBindCardPage(activity, str);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void payWithCoin(Context context, Map<String, Object> map, CoinPayResultCallBack coinPayResultCallBack) {
        loadPayChangeEntrance();
        this.payChangeEntrance.payWithCoin(context, map, coinPayResultCallBack);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void querySupportPayChange(Context context, QuerySupportPayChangeCallBack querySupportPayChangeCallBack) {
        loadPayChangeEntrance();
        this.payChangeEntrance.querySupportPayChange(context, querySupportPayChangeCallBack);
    }

    /**
     * Forwards both strings, in order, to the entrance's queryQRCode with the callback.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void queryQrCode(Context context, String str, String str2, QRCodeBaseCallBack qRCodeBaseCallBack) {
        loadPayChangeEntrance();
        this.payChangeEntrance.queryQRCode(context, str, str2, qRCodeBaseCallBack);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void queryPayType(Context context, String str, String str2, String str3, QueryPayTypeCallBack queryPayTypeCallBack) {
        loadPayChangeEntrance();
        this.payChangeEntrance.queryPayType(context, str, str2, str3, queryPayTypeCallBack);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void setPayType(Context context, String str, String str2, String str3, SetPayTypeCallback setPayTypeCallback) {
        loadPayChangeEntrance();
        this.payChangeEntrance.setPayType(context, str, str2, str3, setPayTypeCallback);
    }

    /**
     * Reaches the entrance's openAgreement with the string.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void openPayChangeStatus(Activity activity, String str) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openAgreement(activity, str);
    }

    /**
     * Reaches the entrance's openPayChangeWebView with both strings in order.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void openPayChangeWithAccount(Activity activity, String str, String str2) {
        loadPayChangeEntrance();
        this.payChangeEntrance.openPayChangeWebView(activity, str, str2);
    }

    /**
     * The HashMap is forwarded by reference to queryAccountInfoWithParams, one of several
     * account-info query variants in this class.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void queryAccountInfoWithParams(Context context, HashMap<String, Object> hashMap, PayChangeAccoutInfoCallBack payChangeAccoutInfoCallBack) {
        loadPayChangeEntrance();
        this.payChangeEntrance.queryAccountInfoWithParams(context, hashMap, payChangeAccoutInfoCallBack);
    }

    /**
     * Also the target of openPayChangeFlow, so both overrides reach executeCommonCall with the
     * same info and callback.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPayChangeService
    public void submitPayChange(Activity activity, PayChangeCommonInfo payChangeCommonInfo, PayChangeCommonCallBack payChangeCommonCallBack) {
        loadPayChangeEntrance();
        this.payChangeEntrance.executeCommonCall(activity, payChangeCommonInfo, payChangeCommonCallBack);
    }

    /**
     * This and the seven overrides after it need no load call of their own, because the helper
     * each one calls runs loadPayChangeEntrance first. Hiding the guide goes through
     * openRedPacketPage.
     */
    @Override
    public void hidePayChangeGuide(Activity activity) {
        openRedPacketPage(activity);
    }

    @Override
    public void openPayChangePage(Activity activity, String cardAcctId, String planId) {
        jumpToPayChangePage(activity, cardAcctId, planId);
    }

    @Override
    public void openPayChangeWithFlag(Activity activity, String bundle, String flag) {
        launchPayChangePage(activity, bundle, flag);
    }

    @Override
    public void openPayChangeWithBundle(Activity activity, Bundle param) {
        startPayChangeWithBundle(activity, param);
    }

    @Override
    public void openQRCodePayChange(Activity activity, String param) {
        openPayChangeBindCard(activity, param);
    }

    /**
     * The timeout int passes through untouched. No limit is applied here.
     */
    @Override
    public void queryPayChangeAccountInfo(Context context, String key, int timeout, String uid,
            PayChangeAccoutInfoCallBack callback) {
        queryAccountInfoWithOptions(context, key, timeout, uid, callback);
    }

    @Override
    public void openPayChangeWithId(Activity activity, String accountId, String orderId, String txId) {
        openPayChangeWithIds(activity, accountId, orderId, txId);
    }

    @Override
    public void openPayChangeFlow(Activity activity, PayChangeCommonInfo info, PayChangeCommonCallBack callBack) {
        submitPayChange(activity, info, callBack);
    }
}
