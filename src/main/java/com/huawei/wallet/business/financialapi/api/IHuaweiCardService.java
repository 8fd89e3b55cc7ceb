/*
 * Declares the card service other modules reach through this API. It covers parsing and handling
 * bill, event and open-card push messages, and querying card info, spell name, cashback and
 * results through callbacks. It also opens card pages in many forms and binds, unbinds and removes
 * cards by token. The default methods near the end are older caller names that only forward to a
 * declared method, so implementations need not provide them.
 */
package com.huawei.wallet.business.financialapi.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.protocol.HuaweiCardSpellNameCallBack;
import com.huawei.wallet.business.financialcommon.api.base.inter.NavigationBaseFragment;
import com.huawei.wallet.business.financialcommon.api.callback.CloneBindCardCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardCashbackCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardResultCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.financialcommon.api.push.PushBillHuaweiCardMessage;
import com.huawei.wallet.business.financialcommon.api.push.PushMGMEventMessage;
import com.huawei.wallet.business.financialcommon.api.push.PushOpenHuaweiCardMessage;

import java.util.Map;

public interface IHuaweiCardService {

    PushBillHuaweiCardMessage parseBillPush(String context);

    PushMGMEventMessage parseEventPush(String context);

    String getSupportedCards(Activity activity, HuaweiCardSupportCallBack huaweiCardSupportCallBack);

    void handleBillPush(Context context, PushBillHuaweiCardMessage pushBillHuaweiCardMessage);

    void openCardAgreement(Activity activity, String cardToken);

    void queryCardSpellName(Context context, HuaweiCardSpellNameCallBack huaweiCardSpellNameCallBack);

    void queryCardInfoByObject(Context context, Object object, HuaweiCardInfoCallBack huaweiCardInfoCallBack);

    void unbindCard(Context context, String cardToken);

    void clearCardCache();

    /**
     * The callback carries two String types. This method also backs the four-argument
     * openHuaweiCard.
     */
    void queryCardInfo(Context context, String uuid, String bankCardNumber, String cardToken,
            CommonCallBack<String, String> callBack);

    void openCardRecord(Activity activity, String cardToken);

    void startCardActivity(Activity context, String cardToken);

    void openCardFragment(FragmentActivity activity, Map<String, String> jumpMap);

    void openCardSettings(Activity activity, String cardToken);

    void showCardHome(Activity activity);

    void cloneBindCard(Context context, String cardNumber, String cardToken, CloneBindCardCallBack callBack);

    void handleIntent(Context context, Intent intent);

    void openCardDialog(Activity activity, String bundleString);

    boolean isCardEnabled(String country);

    PushOpenHuaweiCardMessage parseOpenPush(String context);

    void handleOpenCardPush(Context context, PushOpenHuaweiCardMessage pushOpenHuaweiCardMessage);

    void releaseCardService();

    void openCardByType(Activity context, int type, String cardToken);

    void queryCashback(Context context, HuaweiCardCashbackCallBack huaweiCardCashbackCallBack, String cardToken);

    void handleCardIntent(Activity context, Intent bundle);

    void jumpToCardDetail(Activity activity, String cardToken);

    boolean isCardAvailable(String cardToken);

    void stopCardService();

    void removeCard(Context context, String cardToken);

    void openCardFromUrl(Activity activity, String encryStr);

    /**
     * Returns a String and also takes a callback; showDialog is passed through to the
     * implementation.
     */
    String checkCardSupport(Activity activity, String cardToken, HuaweiCardSupportCallBack huaweiCardSupportCallBack,
            boolean showDialog);

    String buildCardUrl(String cardToken, String source);

    NavigationBaseFragment getCardNavigationFragment();

    void openCardWithParams(Activity activity, String query, String source);

    /**
     * Empty by default, so implementations that ignore page-shown events need not override it.
     */
    default void onCardPageShown(Activity activity) {

    }

    String getCardVersion(Context context);

    void queryCardResult(Context context, HuaweiCardResultCallBack huaweiCardResultCallBack);

    void openCardWithExtras(Activity activity, Map<String, String> extras);

    String getCardAlias(String cardToken);

    void openCardWithTitle(Activity activity, String uri, String title);

    void openCardPage(Context context, String cardToken, String source);


    // The names the wallet's card managers call the same services by.
    default void getHuaweiCardNum(Context context, HuaweiCardResultCallBack callBack) {
        // getHuaweiCardNum returns nothing itself; the answer arrives through the callback given
        // to queryCardResult.
        queryCardResult(context, callBack);
    }

    default void getHuaweiCardSpellName(Context context, HuaweiCardSpellNameCallBack callBack) {
        queryCardSpellName(context, callBack);
    }

    default void isSupport(Activity activity, HuaweiCardSupportCallBack callBack) {
        // The String returned by getSupportedCards is dropped here, so callers of isSupport get
        // the answer only through the callback.
        getSupportedCards(activity, callBack);
    }

    /**
     * The openHuaweiCard overloads pick a target by argument types: a token goes to
     * startCardActivity, a map goes to openCardWithExtras, and an id, source and callback go to
     * queryCardInfo.
     */
    default void openHuaweiCard(Activity activity, String cardToken) {
        startCardActivity(activity, cardToken);
    }

    default void openHuaweiCard(Activity activity, Map<String, String> extras) {
        openCardWithExtras(activity, extras);
    }

    /**
     * Opens the Huawei card of the product from a source, with no card to clone from; the callback
     * gets the open steps (queryCardInfo runs the open flow).
     */
    default void openHuaweiCard(Activity activity, String cardId, String source, CommonCallBack<String, String> callBack) {
        // The arguments shift position: cardId fills the uuid slot, source fills the
        // bankCardNumber slot, and the cardToken slot always gets an empty literal.
        queryCardInfo(activity, cardId, source, "", callBack);
    }

    default void accountRemove(Context context, Intent intent) {
        // accountRemove removes nothing itself; the whole intent is handed to handleIntent.
        handleIntent(context, intent);
    }

    void openCardWithNames(Activity context, String cardNumber, String cardName);
    void bindCardOnline(Context context, String aid, String name);
}
