/*
 * Declares the pay change service. It covers coin payments by card, by balance or by params with a
 * result callback, and queries for account info, QR codes and pay types. It also binds and
 * clone-binds cards, and has many entry points that open pay change pages from an activity using
 * bundles, maps, ids or URLs. Four defaults act as fallbacks: getPayChangeIds returns null,
 * isPayChangeEnabled returns false, and two event hooks do nothing. Four more defaults forward
 * older caller names to declared methods.
 */
package com.huawei.wallet.business.financialapi.api;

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

public interface IPayChangeService {

    /**
     * Returns null, not an empty list, unless overridden, so callers must check for null before
     * iterating.
     */
    default List<String> getPayChangeIds(Context context) {
        return null;
    }

    CoinBankInfo getCoinBankInfo(String bankId);

    /**
     * The three coin payment methods share the same map-plus-CoinPayResultCallBack shape and
     * differ only in name; the map's keys are left to the implementation.
     */
    void payCoinByCard(Context context, Map<String, Object> request, CoinPayResultCallBack coinPayResultCallBack);

    void payCoinByBalance(Context context, Map<String, Object> request, CoinPayResultCallBack coinPayResultCallBack);

    void payWithCoin(Context context, Map<String, Object> params, CoinPayResultCallBack callBack);

    void queryCoinBalance(Context context, CoinBalanceCallBack coinBalanceCallBack);

    void hidePayChangeGuide(Activity activity);

    void showPayChangeGuide(Activity activity);

    void startPayChangeWithInfo(Activity context, PayChangeCommonInfo info, int scene);

    void openPayChangeOrder(Activity context, String param);

    /**
     * queryQrCode identifies the account by id plus digest, the same pair that bindPayChangeCard
     * takes.
     */
    void queryQrCode(Context context, String cardAcctId, String cardAcctDigest, QRCodeBaseCallBack baseCallback);

    boolean isPayChangeSupported(Context context);

    void handlePayChangeIntent(Context context, Intent bundle);

    void openPayChangeHome(Activity activity);

    void openPayChangeWithMap(Activity activity, Map<String, String> param);

    /**
     * The request map is declared as HashMap rather than Map, so callers must pass that concrete
     * type.
     */
    void queryAccountInfoWithParams(Context context, HashMap<String, Object> reqHashMap,
            PayChangeAccoutInfoCallBack callBack);

    void bindPayChangeCard(Activity activity, BindCardInfo bindCardInfo, String cardAcctId, String cardAcctDigest);

    void startPayChangeFlowForResult(Activity activity, int requestCode, Bundle param);

    NavigationBaseFragment getPayChangeFragment();

    void queryAccountInfo(Context context, PayChangeAccoutInfoCallBack accoutInfoCallBack);

    void openPayChangeStatus(Activity activity, String param);

    void openPayChangeDetail(Activity activity, String param, String source);

    void queryAccountInfoByIds(Context context, List<String> queryIds, PayChangeAccoutInfoCallBack callBack);

    void startPayChangeForResult(Activity activity, int requestCode, Bundle param);

    void queryAccountInfoWithoutBalance(Context context, PayChangeAccountInfoWithoutBalanceCallBack callBack);

    void openQrCodeScanner(Activity activity, Bundle source, PayChangeQrCodeOpenListener listener);


    void openPayChangeFlow(Activity activity, PayChangeCommonInfo warmLoadInfo, PayChangeCommonCallBack callBack);

    /**
     * Reports false unless an implementation overrides it, so pay change counts as off by default.
     * isPayChangeSupported, by contrast, must be implemented.
     */
    default boolean isPayChangeEnabled(Context context) {
        return false;
    }

    /**
     * Empty by default: without an override, the zero quota withdrawal info is ignored.
     */
    default void onZeroQuotaWithdrawal(Activity context, ZeroQuotaWithDrawalInfo info) {

    }

    /**
     * setPayType and queryPayType both take cardChId first and cardAcctDigest third, with the pay
     * type or account id between them. Both answer through their callbacks.
     */
    void setPayType(Context context, String cardChId, String payType, String cardAcctDigest,
            SetPayTypeCallback callback);

    void openPayChangeNotice(Activity activity, String uri);

    void openPayChangeWithId(Activity activity, String accountId, String orderId, String txId);

    void queryPayType(Context context, String cardChId, String accountId, String cardAcctDigest,
            QueryPayTypeCallBack callback);

    void closePayChangePage(Activity activity);

    /**
     * Empty by default; the bundle arrives as a String and is dropped unless overridden.
     */
    default void onPayChangeEvent(Activity activity, String strBundle) {

    }

    void cloneBindPayChangeCard(Activity activity, String cardNumber, String cardToken,
            CloneBindCardCallBack callBack);

    void openPayChangePage(Activity activity, String cardAcctId, String planID);

    void openPayChangeWithBundle(Activity activity, Bundle param);

    void startPayChangeFlow(Activity context, PayChangeCommonInfo info, int from);

    void openQRCodePayChange(Activity activity, String param);

    void openPayChangeSettings(Activity activity, Bundle param);

    void openPayChangeSecurity(Activity activity, String param);

    void queryPayChangeAccountInfo(Context mContext, String key, int timeout, String uid,
            PayChangeAccoutInfoCallBack callback);

    void openPayChangeWithFlag(Activity mActivity, String bundle, String flag);

    void openPayChangeList(Activity activity);

    void openPayChangeWithAccount(Activity activity, String accountId, String propInfo);

    void removePayChangeCache(String cardAcctId);

    /**
     * isCheckStatus is a boxed Boolean, so it can be null. The method returns a boolean and also
     * takes a callback.
     */
    boolean checkPayChangeSupport(Context mContext, Boolean isCheckStatus, String flag,
            SupportPayChangeCallBack supportPayChangeCallBack);

    void openPayChangeWithPlan(Activity activity, String cardAcctId, String planID, String channelId, int mode);

    void openPayChangeWithUrl(Activity activity, String toJumpUrl);

    void openPayChangeWithType(Activity activity, int scene, Bundle bundle);

    void querySupportPayChange(Context context, QuerySupportPayChangeCallBack callBack);

    // The names the wallet's pay change manager and balance pages call the same services by.
    default void openPayChangeWithIds(Activity activity, String accountId, String orderId, String txId) {
        // openPayChangeWithIds differs from openPayChangeWithId only in its plural name; the three
        // ids pass through in the same order.
        openPayChangeWithId(activity, accountId, orderId, txId);
    }

    default void submitPayChange(Activity activity, PayChangeCommonInfo info, PayChangeCommonCallBack callBack) {
        // submitPayChange submits nothing itself; info and callback go to openPayChangeFlow
        // unchanged.
        openPayChangeFlow(activity, info, callBack);
    }

    default void payChangeEntrance(Activity activity) {
        // payChangeEntrance opens the home page through openPayChangeHome.
        openPayChangeHome(activity);
    }

    /**
     * The pay change manager's name (showPayChangeTip) for the one (Activity, String, String) page
     * of this service that no other name reaches: openPayChangeWithFlag.
     */
    default void openPayChangeRecord(Activity activity, String bundle, String flag) {
        // Forwards all three arguments in order, so the flag reaches openPayChangeWithFlag
        // untouched.
        openPayChangeWithFlag(activity, bundle, flag);
    }
}
