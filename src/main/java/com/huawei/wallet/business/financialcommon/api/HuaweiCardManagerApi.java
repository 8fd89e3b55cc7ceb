package com.huawei.wallet.business.financialcommon.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.protocol.HuaweiCardSpellNameCallBack;
import com.huawei.wallet.business.financialcommon.api.bean.HcardLiteReward;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfoViewOnClickListener;
import com.huawei.wallet.business.financialcommon.api.callback.CallBack;
import com.huawei.wallet.business.financialcommon.api.callback.CloneBindCardCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardCashbackCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardResultCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QueryBillInfoCallback;
import com.huawei.wallet.business.financialcommon.api.callback.QueryIconInfoCallback;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;

import java.util.List;
import java.util.Map;

/**
 * Default methods below do nothing, so an implementation that doesn't override them shows no tip
 * or error.
 */
public interface HuaweiCardManagerApi {

    String getCardName(Context context);

    /**
     * Takes untyped data, so the implementation must check what it receives.
     */
    Fragment getCardFragment(Object data);

    /**
     * No-op by default; nothing is shown unless overridden.
     */
    default void showBindCardTip(Activity activity, String message, String url, BindCardInfo bindCardInfo) {
    }

    default void showCardTip(Activity activity, String message, String url, CallBack<Boolean> callBack) {
    }

    default void showCardError(Activity activity, int requestCode, String url) { }

    void openCardDetail(Activity activity, String message, String url, String cardNo, CommonCallBack<String, String> callBack);

    void clearCardCache();

    void sendCardRequest(Activity activity, String cardNo, String user);

    void cloneCard(Activity activity, String url, String aid, CloneBindCardCallBack callBack);

    /**
     * Both returns a String and takes a callback; callers may need to handle either.
     */
    String checkCardSupport(Activity activity, String caredNo, HuaweiCardSupportCallBack callBack, boolean flag);

    void requestCardSupport(Activity activity, HuaweiCardSupportCallBack callBack);

    /**
     * Same parameters as checkCardSupport minus the card number and flag; it also returns a String
     * besides the callback.
     */
    String getCardSupport(Activity activity, HuaweiCardSupportCallBack callBack);

    void openCardPage(Activity activity, String cardNo);

    void closeCardPage(Activity activity, String cardNo);

    void deleteCard(Context context, String cardNo);


    void fetchCardInfo(Context context, CallBack callBack);

    void handleCardIntent(Context context, Intent data);

    QueryIconInfoCallback getIconInfoCallback();

    BillInfoViewOnClickListener getBillClickListener(FragmentActivity activity);

    QueryBillInfoCallback getBillInfoCallback();

    void querySpellName(Context huaweCardManager, HuaweiCardSpellNameCallBack spellNameCallBack);

    /**
     * The executor is typed as Object, so nothing here constrains what is passed.
     */
    void queryCardInfo(Context huaweCardManager, Object threadExecutor, HuaweiCardInfoCallBack huaweiCardInfoCallBack);

    void startCardFlow(Activity activity, Map<String, String> map);

    void queryCardResult(Context context, HuaweiCardResultCallBack huaweiCardResultCallBack);

    void queryCashback(Context context, HuaweiCardCashbackCallBack huaweiCardCashbackCallBack, String url);

    /**
     * Uses the raw CallBack type, so result types are not checked at compile time.
     */
    void queryCardWithCallback(Context context, CallBack callBack, String url);
    
    void queryCardStatus(Activity context, CommonCallBack<String, String> commonCallBack);
    // queryCardInfo routes on what it is given: a CardGlView gets the face of its CardRounter drawn,
    // a product id (empty for all) answers with the matching card settings.

    default void loadCardView(Context context, CardGlView cardView, HuaweiCardInfoCallBack callBack) {
        queryCardInfo(context, cardView, callBack);
    }

    default void bindCardGlView(Context context, CardGlView cardView, HuaweiCardInfoCallBack callBack) {
        queryCardInfo(context, cardView, callBack);
    }

    default void renderCardFace(Context context, CardGlView cardView, HuaweiCardInfoCallBack callBack) {
        queryCardInfo(context, cardView, callBack);
    }

    default void getHuaweiCardMainInfo(Context context, CardGlView cardView, HuaweiCardInfoCallBack callBack) {
        queryCardInfo(context, cardView, callBack);
    }

    default void queryCardSettings(Context context, String productId, HuaweiCardInfoCallBack callBack) {
        queryCardInfo(context, productId, callBack);
    }

    /**
     * Applies the card settings to the Huawei cards among the beans (CardViewBean or CardViewBeanEx).
     */
    default void prepareCardViews(Context context, List<?> cardViewBeans, HuaweiCardInfoCallBack callBack) {
        queryCardInfo(context, cardViewBeans, callBack);
    }

    /**
     * The reward package of the bank: the cached one first, then the server's (queryCardWithCallback).
     */
    default void queryCardReward(Context context, CallBack<HcardLiteReward> callBack, String bankId) {
        queryCardWithCallback(context, callBack, bankId);
    }

    /**
     * Opens the Huawei card of the product from a source (such as "backupForHuaWeiCard"); the
     * callback gets the open steps (openCardDetail).
     */
    default void openHuaweiCard(Activity activity, String productId, String source, String cloneBindCardId,
            CommonCallBack<String, String> callBack) {
        openCardDetail(activity, productId, source, cloneBindCardId, callBack);
    }

    /**
     * Whether the user has opened a Huawei card: the callback gets the card number, empty when none
     * (queryCardResult).
     */
    default void queryOpenedHuaweiCard(Activity activity, HuaweiCardResultCallBack callBack) {
        queryCardResult(activity, callBack);
    }

    /**
     * The withdrawal success page: the amount withdrawn, the balance left and the card it went to.
     */
    default void jumpToWithdrawResult(Activity activity, String amount, String currentAmount, BindCardInfo bindCardInfo) {
        com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil.getInstance()
                .jumpToWithdrawalSuccess(activity, amount, currentAmount, bindCardInfo);
    }

    /**
     * Opens the wallet's HMS message page (the card manager facade of com.huawei.wallet.huaweicard
     * does this); the callback's third value is "0" on success.
     */
    default void openWalletHmsActivity(Activity activity, CommonCallBack<String, String> callback) {
        com.huawei.wallet.huaweicard.HuaweiCardManager.getInstance(activity).openWalletHmsActivity(activity, callback);
    }
}
