/*
 * Forwards card operations to an entrance object and push-message parsing to a push service, both
 * created from a component found by name in the component repository. Each forwarding method calls
 * bindModule before using a field; bindModule repeats the lookup and overwrites both fields with
 * what the module creates, and the method then passes its arguments through and returns the result
 * unchanged. Many methods reach entrance methods with a different name. The fields are shared by
 * all callers of the singleton, and a failed lookup leaves them holding what the last successful
 * lookup created; openCardPage is the only method that checks anything before delegating.
 */
package com.huawei.wallet.business.financialapi.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.protocol.HuaweiCardSpellNameCallBack;
import com.huawei.wallet.business.financialapi.api.IHuaweiCardService;
import com.huawei.wallet.business.financialcommon.api.base.inter.NavigationBaseFragment;
import com.huawei.wallet.business.financialcommon.api.callback.CloneBindCardCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardCashbackCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardResultCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.financialcommon.api.push.PushBillHuaweiCardMessage;
import com.huawei.wallet.business.financialcommon.api.push.PushMGMEventMessage;
import com.huawei.wallet.business.financialcommon.api.push.PushOpenHuaweiCardMessage;
import com.huawei.wallet.business.huaweicard.api.IHuaweiCardEntrance;
import com.huawei.wallet.business.huaweicard.api.IHuaweiCardPushService;

import java.util.Map;

@Singleton
@ApiDefine(uri = IHuaweiCardService.class)
public class HuaweiCardServiceImpl implements IHuaweiCardService {
    /**
     * Null until a lookup first succeeds; every method except the push parsers reads it right
     * after bindModule.
     */
    public IHuaweiCardEntrance entrance = null;

    /**
     * Used only by parseOpenPush, parseBillPush and parseEventPush, and replaced together with
     * entrance.
     */
    public IHuaweiCardPushService pushService = null;

    /**
     * Holds the result of the latest lookup and is set even when that result is null; the two
     * service fields change only when it is not null.
     */
    public Module hmfModule = null;

    @Override
    public void openCardSettings(Activity context, String aid) {
        bindModule();
        // Opens through the entrance's launchCardPage.
        entrance.launchCardPage(context, aid);
    }

    @Override
    public void openCardWithNames(Activity context, String cardNumber,
            String cardName) {
        bindModule();
        entrance.openCardWithNames(context, cardNumber, cardName);
    }

    @Override
    public void bindCardOnline(Context context, String aid, String name) {
        bindModule();
        // Stores the card through the entrance's saveCardInfo.
        entrance.saveCardInfo(context, aid, name);
    }

    @Override
    public void unbindCard(Context context, String aid) {
        bindModule();
        entrance.removeCard(context, aid);
    }

    @Override
    public void removeCard(Context context, String aid) {
        bindModule();
        // Goes to the entrance's reportCardError; the entrance's removeCard is reached through
        // unbindCard.
        entrance.reportCardError(context, aid);
    }

    @Override
    public void startCardActivity(Activity context, String errorCode) {
        bindModule();
        // Passes the error code to the entrance's openCardPage.
        entrance.openCardPage(context, errorCode);
    }

    @Override
    public PushOpenHuaweiCardMessage parseOpenPush(String jsonObject) {
        bindModule();
        // The parsed message is whatever the push service builds from the JSON string; no checks
        // are added here.
        return pushService.getOpenPushMessage(jsonObject);
    }

    @Override
    public void handleOpenCardPush(Context context, PushOpenHuaweiCardMessage pushOpenHuaweiCardMessage) {
        bindModule();
        entrance.handlePushOpenMessage(context, pushOpenHuaweiCardMessage);
    }

    @Override
    public PushBillHuaweiCardMessage parseBillPush(String jsonObject) {
        bindModule();
        return pushService.getBillPushMessage(jsonObject);
    }

    @Override
    public void handleBillPush(Context context, PushBillHuaweiCardMessage pushBillHuaweiCardMessage) {
        bindModule();
        entrance.handleBillPush(context, pushBillHuaweiCardMessage);
    }

    @Override
    public void handleIntent(Context context, Intent intent) {
        bindModule();
        // Passes the intent to the entrance's onAccountRemove; handleCardIntent is the method that
        // reaches the entrance's handleCardIntent.
        entrance.onAccountRemove(context, intent);
    }

    @Override
    public void openCardFromUrl(Activity context, String url) {
        bindModule();
        // Goes to the entrance's openCardRecharge, while openCardDialog below goes to
        // openCardBill.
        entrance.openCardRecharge(context, url);
    }


    @Override
    public void openCardDialog(Activity context, String url) {
        bindModule();
        entrance.openCardBill(context, url);
    }

    @Override
    public String getCardAlias(String url) {
        bindModule();
        // Returns the entrance's getCardTypeName result for the url.
        return entrance.getCardTypeName(url);
    }

    @Override
    public void queryCardSpellName(Context context, HuaweiCardSpellNameCallBack callBack) {
        bindModule();
        entrance.querySpellName(context, callBack);
    }


    @Override
    public void queryCardInfo(Context context, String errorCode, String src, String url, CommonCallBack<String, String> callback) {
        bindModule();
        // Forwards to queryCardPayInfo with all arguments unchanged.
        entrance.queryCardPayInfo(context, errorCode, src, url, callback);
    }


    @Override
    public boolean isCardAvailable(String msg) {
        bindModule();
        // Returns the entrance's isCardValid answer for the message.
        return entrance.isCardValid(msg);
    }

    @Override
    public void queryCardInfoByObject(Context context, Object obj, HuaweiCardInfoCallBack callBack) {
        bindModule();
        entrance.queryCardInfo(context, obj, callBack);
    }


    @Override
    public void openCardByType(Activity activity, int type, String url) {
        bindModule();
        entrance.openCardAction(activity, type, url);
    }


    @Override
    public String getSupportedCards(Activity context, HuaweiCardSupportCallBack callBack) {
        bindModule();
        return entrance.getSupportStatus(context, callBack);
    }


    @Override
    public String getCardVersion(Context activity) {
        bindModule();
        // Returns the entrance's getCardCountry result.
        return entrance.getCardCountry(activity);
    }


    @Override
    public void openCardAgreement(Activity context, String aid) {
        bindModule();
        entrance.openCardGuide(context, aid);
    }

    @Override
    public void onCardPageShown(Activity context) {
        bindModule();
        // Reports the shown page by asking the entrance to refreshCards.
        entrance.refreshCards(context);
    }


    @Override
    public void openCardWithTitle(Activity context, String aid, String title) {
        bindModule();
        // Goes to the entrance's openCardMerchant, which openCardWithParams also uses.
        entrance.openCardMerchant(context, aid, title);
    }

    @Override
    public String buildCardUrl(String cardNumberState, String cardNumber) {
        bindModule();
        // Returns the entrance's getCardDisplayName for the given state and number.
        return entrance.getCardDisplayName(cardNumberState, cardNumber);
    }

    @Override
    public void openCardFragment(FragmentActivity activity, Map<String, String> params) {
        bindModule();
        // openCardFragment and openCardWithExtras both pass the map unchanged, to
        // openCardPageWithParams and openCardWithParams respectively.
        entrance.openCardPageWithParams(activity, params);
    }

    @Override
    public String checkCardSupport(Activity activity, String aid, HuaweiCardSupportCallBack callBack, boolean isSupport) {
        bindModule();
        return entrance.checkCardSupport(activity, aid, callBack, isSupport);
    }


    @Override
    public void queryCardResult(Context context, HuaweiCardResultCallBack callBack) {
        bindModule();
        entrance.onCardResult(context, callBack);
    }


    @Override
    public void openCardWithExtras(Activity context, Map<String, String> params) {
        bindModule();
        entrance.openCardWithParams(context, params);
    }


    @Override
    public void releaseCardService() {
        bindModule();
        // Goes to the entrance's clearCache; stopCardService below calls prepare, and
        // clearCardCache calls destroy.
        entrance.clearCache();
    }


    @Override
    public void queryCashback(Context context, HuaweiCardCashbackCallBack callBack, String code) {
        bindModule();
        entrance.queryCashback(context, callBack, code);
    }


    @Override
    public void stopCardService() {
        bindModule();
        entrance.prepare();
    }

    @Override
    public NavigationBaseFragment getCardNavigationFragment() {
        bindModule();
        // Returns the navigation fragment that the entrance creates; as everywhere else, a new
        // module lookup runs first.
        return entrance.getNavigationFragment();
    }


    @Override
    public void cloneBindCard(Context context, String aid, String name, CloneBindCardCallBack cloneBindCardCallBack) {
        bindModule();
        entrance.cloneBindCard(context, aid, name, cloneBindCardCallBack);
    }


    @Override
    public boolean isCardEnabled(String src) {
        bindModule();
        // Returns the entrance's isCardSupported answer for src.
        return entrance.isCardSupported(src);
    }

    @Override
    public void handleCardIntent(Activity activity, Intent intent) {
        bindModule();
        entrance.handleCardIntent(activity, intent);
    }

    @Override
    public PushMGMEventMessage parseEventPush(String jsonObject) {
        bindModule();
        return pushService.getMgmEventMessage(jsonObject);
    }

    @Override
    public void jumpToCardDetail(Activity activity, String url) {
        bindModule();
        // Goes to the entrance's openCardPayment, while openCardRecord below uses openCardManage.
        entrance.openCardPayment(activity, url);
    }

    @Override
    public void clearCardCache() {
        bindModule();
        entrance.destroy();
    }

    @Override
    public void showCardHome(Activity activity) {
        bindModule();
        entrance.openHomePage(activity);
    }

    @Override
    public void openCardRecord(Activity activity, String url) {
        bindModule();
        entrance.openCardManage(activity, url);
    }

    /**
     * Runs on every call, so after a failed lookup the next call tries again, and each successful
     * lookup replaces both fields.
     */
    public final void bindModule() {
        hmfModule = ComponentRepository.getRepository().lookup("HuaweiCard");
        if (hmfModule != null) {
            this.entrance = hmfModule.create(IHuaweiCardEntrance.class);
            this.pushService = hmfModule.create(IHuaweiCardPushService.class);
        }
    }

    @Override
    public void openCardWithParams(Activity activity, String query, String source) {
        bindModule();
        // Uses the same entrance method as openCardWithTitle, with query and source in the aid and
        // title positions.
        entrance.openCardMerchant(activity, query, source);
    }

    /**
     * Opens the card's page; a page needs an Activity, so other contexts open nothing.
     */
    @Override
    public void openCardPage(Context context, String cardToken, String source) {
        // cardToken becomes the entrance's second argument and source is not passed on; for a
        // non-Activity context, even the lookup is skipped.
        if (context instanceof Activity) {
            bindModule();
            entrance.openCardPage((Activity) context, cardToken);
        }
    }
}
