/*
 * Defines the operations a card module offers the wallet: reacting to account removal, querying
 * card info, status, balance, cashback and pay data, opening card pages, and handling pushes,
 * third-party invokes and deep links. Many methods return nothing and report through a callback
 * argument, while others return a String or boolean directly. Default methods give optional hooks
 * an empty body or a null result, so an implementer overrides only what it supports and callers
 * must cope with null or silence from the rest.
 */
package com.huawei.wallet.business.huaweicard.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.protocol.HuaweiCardSpellNameCallBack;
import com.huawei.protocol.HuaweiCardStatusCallBack;
import com.huawei.wallet.business.financialcommon.api.base.inter.NavigationBaseFragment;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfoViewOnClickListener;
import com.huawei.wallet.business.financialcommon.api.callback.CallBack;
import com.huawei.wallet.business.financialcommon.api.callback.CloneBindCardCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardCashbackCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardResultCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QueryBillInfoCallback;
import com.huawei.wallet.business.financialcommon.api.callback.QueryIconInfoCallback;
import com.huawei.wallet.business.financialcommon.api.push.PushBillHuaweiCardMessage;
import com.huawei.wallet.business.financialcommon.api.push.PushOpenHuaweiCardMessage;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;

import java.util.List;
import java.util.Map;

public interface IHuaweiCardEntrance {
    void onAccountRemove(Context context, Intent intent);

    /**
     * Deprecated, and its result arrives only through the callback, never as a return value.
     */
    @Deprecated
    void querySpellName(Context context, HuaweiCardSpellNameCallBack huaweiCardSpellNameCallBack);

    @Deprecated
    void reportCardError(Context context, String str);

    /**
     * userInfo is typed Object, so what it must hold is agreed between caller and implementer, not
     * checked by the compiler.
     */
    void queryCardInfo(Context context, Object userInfo, HuaweiCardInfoCallBack huaweiCardInfoCallBack);

    @Deprecated
    void openHomePage(Activity activity);

    void launchCardPage(Activity activity, String str);

    void openCardGuide(Activity context, String cardId);

    void openCardPage(Activity activity, String str);

    void prepare();

    /**
     * Takes a list of card settings and reports back through the same callback type as
     * queryCardInfo.
     */
    void loadCardSettings(Context context, List<CardSettings> cardSettingsList, HuaweiCardInfoCallBack huaweiCardInfoCallBack);

    void saveCardInfo(Context context, String str, String str2);

    @Deprecated
    void queryCardStatus(Context context, HuaweiCardStatusCallBack huaweiCardStatusCallBack);

    String getCardCountry(Context context);

    void removeCard(Context context, String str);

    void handleCardIntent(Activity activity, Intent intent);

    void openCardRecharge(Activity activity, String str);

    void openCardBill(Activity activity, String str);

    String getCardTypeName(String str);

    void destroy();

    boolean dealWithPushMsg(String str, String str2);

    void handlePushOpenMessage(Context context, PushOpenHuaweiCardMessage pushMessage);

    void handleBillPush(Context context, PushBillHuaweiCardMessage pushMessage);

    @Deprecated
    void onCardResult(Context context, HuaweiCardResultCallBack huaweiCardResultCallBack);

    void openCardManage(Activity activity, String str);

    void jumpToAgreement(Activity activity, int type);

    boolean dealWithThirdInvoke(Context context, String str, Map<String, String> params);

    void openCardAction(Activity activity, int type, String cardId);

    public void queryBindCards(Context context, CallBack cardsBackCallBack);

    public void queryCardBalance(Context context, CallBack cardBalanceCallback, String accountId);

    public void queryCashback(Context context, HuaweiCardCashbackCallBack cashbackCallBack, String str);

    /**
     * The amount travels as a String, and the outcome comes back through a CommonCallBack typed on
     * two Strings, not as a return value.
     */
    public void queryCardPayInfo(Context context, String cardToken, String accountMask, String amount, CommonCallBack<String, String> commonCallBack);

    public boolean isCardValid(String devType);

    public boolean isCardSupported(String devType);

    public String getCardDisplayName(String devType, String bankType);

    /**
     * Default body is empty and never calls cardBindVerifyCallBack, so a caller waiting on it gets
     * no answer unless the implementer overrides this.
     */
    default void checkCardState(Activity activity, String cardId, String bankId, CallBack<Boolean> cardBindVerifyCallBack) {

    }

    /**
     * Returns a String while also taking a callback; how results are split between the two is up
     * to the implementer.
     */
    public String getSupportStatus(Activity activity, HuaweiCardSupportCallBack huaweiCardSupportCallBack);

    /**
     * Like getSupportStatus, but scoped by bankId and carrying isPayClickFlag through to the
     * implementer.
     */
    public String checkCardSupport(Activity activity, String bankId, HuaweiCardSupportCallBack huaweiCardSupportCallBack, boolean isPayClickFlag);

    public void openCardWithParams(Activity context, Map<String, String> params);

    /**
     * Default returns null, so callers must null-check the response before use.
     */
    default ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest request) {
        return null;
    }

    public void openCardPayment(Activity context, String bankId);
    public void cloneBindCard(Context context, String cardToken, String accountMask, CloneBindCardCallBack cloneBindCallback);

     public void openCardWithNames(Activity activity, String cardId, String params);

    public void openCardPageWithParams(FragmentActivity activity, Map<String, String> params);

    /**
     * Both deprecated hooks below default to null, so any caller must handle a missing callback or
     * listener.
     */
    @Deprecated
    default QueryBillInfoCallback getBillInfoCallback() {
        return null;
    }

    @Deprecated
    default BillInfoViewOnClickListener getBillClickListener(FragmentActivity activity) {
        return null;
    }

    /**
     * Default returns null; routeService is typed Object, so its expected type rests on agreement
     * between caller and implementer.
     */
    default Fragment createCardFragment(Object routeService) {
        return null;
    }

    /**
     * Default null means no icon callback is supplied.
     */
    default QueryIconInfoCallback getIconInfoCallback(){return null;}

    /**
     * Has no default, so every implementer must provide a navigation fragment.
     */
    NavigationBaseFragment getNavigationFragment();

    /**
     * Default does nothing, so no dialog appears unless the implementer overrides it.
     */
    default void showBindCardDialog(Activity activity, String brand, String md5, BindCardInfo cardInfo) {

    }
    void openCardMerchant(Activity activity, String s, String method);

    void clearCache();

    /**
     * Default is a no-op, so calling it on an implementer that does not override it changes
     * nothing.
     */
    default void refreshCards(Activity activity) {

    }
}
