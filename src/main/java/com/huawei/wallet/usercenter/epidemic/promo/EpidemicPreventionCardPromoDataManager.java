/*
 * Supplies a single promo card built from dictionary data and records when the user deletes it.
 * getPromoData reads the dictionary text through getPromoCardListItem and parses it with Gson. It
 * then stamps fixed identity fields and the face image URL onto the card, subscribes this instance
 * with PromoCardDeleteManager and logs the give events. When onPromoCardDeleted reports a deletion
 * with the matching pass type and group type, a preference flag is set to true and an event is
 * recorded. If parsing yields null, the returned list is empty and neither the subscription nor
 * the events happen.
 */
package com.huawei.wallet.usercenter.epidemic.promo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.cardinfo.callback.PromoCardDeleteListener;
import com.huawei.nfc.carrera.logic.cardinfo.callback.PromoDataCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoCardListItem;
import com.huawei.nfc.carrera.logic.util.PromoCardHianalyticsUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.manager.PromoCardDeleteManager;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.List;

public class EpidemicPreventionCardPromoDataManager implements PromoDataCallBack, PromoCardDeleteListener {
    public static final String DIC_NAME = "dic_ep_promo_multiLanguage";
    public static final String DIC_TYPE = "dic_type_ep_promo_multiLanguage";
    /**
     * Evaluated once at class initialization from the server base URL, so the value is fixed for
     * the life of the process.
     */
    public static final String FACE_URL = (ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/epidemic_prevention_promo_card_face.webp");
    public static final String TAG = "EpidemicPreventionCardPromoDataManager";

    @Override
    public void onPromoCardDeleted(String cardPassType, int cardGroupType) {
        // Only a deletion with pass type hwpass.license.epcard and group type 40 counts; every
        // other deletion reported to this listener is ignored.
        if (TextUtils.equals(cardPassType, "hwpass.license.epcard") && cardGroupType == 40) {
            // Stores true under key_epidemic_promo_card_delete_sp in the user-center preferences,
            // using the application context.
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext().getApplicationContext()).putBoolean("key_epidemic_promo_card_delete_sp", true);
            EpHealthCodeUtils.recordEventWithDefaultCode("delete_promo_card", "promo delete cardGroupType = 40, cardPassType = hwpass.license.epcard");
        }
    }

    @Override
    public List<CardListItem> getPromoData() {
        List<CardListItem> arrayList = new ArrayList<>();
        PromoCardListItem promoCardListItem = getPromoCardListItem(DIC_TYPE, DIC_NAME);
        if (promoCardListItem == null) {
            LogC.error(TAG, "getPromoData cardListItem is null");
            return arrayList;
        }
        // These fixed values overwrite whatever the dictionary supplied: card id
        // hwpass.license.epcard, card group 36, type 40 and FACE_URL.
        promoCardListItem.setCardId("hwpass.license.epcard");
        promoCardListItem.setCardGroup(36);
        promoCardListItem.setType(40);
        promoCardListItem.setFaceUrl(FACE_URL);
        promoCardListItem.setLeftButtonLink(promoCardListItem.getLeftButtonLink());
        promoCardListItem.setRightButtonLink(promoCardListItem.getRightButtonLink());
        arrayList.add(promoCardListItem);
        // The subscription is made only after a card has actually been handed out, so delete
        // callbacks can arrive for that card.
        PromoCardDeleteManager.getInstance().subscribeDeleteListener(this);
        EpHealthCodeUtils.recordEventWithDefaultCode("give_promo_card", "promo cardGroupType = 40, cardPassType = hwpass.license.epcard");
        // The type is reported as the string "40".
        PromoCardHianalyticsUtil.reportPromoCardEvent(BaseCommonContext.getInstance().getContext(), "promo_card_give_event_id", "hwpass.license.epcard", String.valueOf(40));
        return arrayList;
    }

    /**
     * Parses the dictionary JSON into a card. Malformed JSON yields null, so getPromoData hands out
     * no card.
     */
    public final PromoCardListItem getPromoCardListItem(String str, String str2) {
        // The dictionary is looked up by type first, then name; getPromoData passes DIC_TYPE and
        // DIC_NAME in that order.
        String dicData = GetDicUtil.getDicData(str, str2);
        LogC.infoWithFlag(TAG, "getPromoCardListItem", false);
        try {
            return (PromoCardListItem) new Gson().fromJson(dicData, new MyTypeToken().getType());
        } catch (JsonSyntaxException unused) {
            LogC.errorWithFlagRaw(TAG, "getMultiLangText parse json failed", false);
            return null;
        }
    }

    /**
     * The subclass lets Gson read PromoCardListItem from the TypeToken's generic superclass; its
     * private constructor means only the enclosing class creates it.
     */
    public static class MyTypeToken extends TypeToken<PromoCardListItem> {
        private MyTypeToken() {
        }
    }
}
