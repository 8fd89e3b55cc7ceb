/*
 * Supplies the single medicare promo card shown in the card list, and records when the user
 * deletes it so it stays hidden afterwards. getPromoData runs checkPreconditions and then
 * parsePromoData, stamps fixed ids onto the parsed item, subscribes this object for delete
 * callbacks and reports a give event. onPromoCardDeleted sets the persisted hide flag that
 * checkPreconditions reads, so a deleted promo is not offered again. Both dictionary reads are
 * synchronous calls.
 */
package com.huawei.wallet.medicarecard.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.cardinfo.callback.PromoCardDeleteListener;
import com.huawei.nfc.carrera.logic.cardinfo.callback.PromoDataCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoCardListItem;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.util.PromoCardHianalyticsUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.manager.PromoCardDeleteManager;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicarePromoCardDataManager implements PromoDataCallBack, PromoCardDeleteListener {
    public static final String TAG = "MedicarePromoCardDataManager";
    /**
     * config key in dic.
     */
    public static final String DIC_CONFIG_KEY = "dic_medicare_card_config";

    /**
     * promo support key in dic.
     */
    public static final String PROMO_SUPPORT_KEY = "medicare_card_promo_support";

    /**
     * promo data key in dic.
     */
    public static final String PROMO_DATA_KEY = "medicare_card_promo_data";

    /**
     * delete promo report param.
     */
    public static final String DELETE_EVENT_ID = "medicare_card_011";
    /**
     * Evaluates to "medicare_card_011001".
     */
    public static final String DELETE_EVENT_CODE = DELETE_EVENT_ID + "001";

    /**
     * promo face url.
     */
    public static final String PROMO_FACE_URL =
            ServerConstant.getBaseUrl() + "/IDCard/cloudRes/medicare_promo_card_face_new.webp";

    /**
     * parse promo data bean.
     */
    public static class MyTypeToken extends TypeToken<PromoCardListItem> {
        /**
         * Only the enclosing class creates it. The anonymous-style subclass lets Gson read the
         * PromoCardListItem type from getType().
         */
        private MyTypeToken() {
            super();
        }
    }

    /**
     * promo card delete callback.
     *
     * @param cardId cardId.
     * @param type   cardType.
     */
    @Override
    public void onPromoCardDeleted(String cardId, int type) {
        // Only the id and type that getPromoData assigns match here; deletions of other cards are
        // ignored. No code here clears the flag once it is set.
        if (TextUtils.equals(cardId, "hwpass.license.medicare.card")
                && type == 43) {
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext())
                    .putBoolean("sp_medicare_promo_card_hide_flag", true);
            MedicareCardUtils.reportMedicareCardEvent(
                    DELETE_EVENT_ID, DELETE_EVENT_CODE, "0",
                    "delete success.");
        }
    }

    @Override
    public List<CardListItem> getPromoData() {
        LogC.info(TAG, "getPromoData start.");

        // Every failure returns this empty list, never null.
        List<CardListItem> promoCardList = new ArrayList<>();
        if (!checkPreconditions()) {
            LogC.info(TAG, "getPromoData checkPreconditions failed.");
            return promoCardList;
        }

        PromoCardListItem promoCard = parsePromoData();
        if (promoCard == null) {
            LogC.info(TAG, "getPromoData parsePromoData failed.");
            return promoCardList;
        }

        // These fixed id and type values are the same ones onPromoCardDeleted matches, so a
        // deletion of this promo is recognized.
        promoCard.setCardId("hwpass.license.medicare.card");
        promoCard.setCardGroup(36);
        promoCard.setType(43);
        promoCard.setFaceUrl(PROMO_FACE_URL);
        promoCard.setLeftButtonLink(promoCard.getLeftButtonLink());
        promoCard.setRightButtonLink(promoCard.getRightButtonLink());
        promoCardList.add(promoCard);

        PromoCardDeleteManager promoCardDeleteManager = PromoCardDeleteManager.getInstance();
        // This instance is subscribed each time a promo card is returned, so deletions reach
        // onPromoCardDeleted.
        promoCardDeleteManager.subscribeDeleteListener(this);
        PromoCardHianalyticsUtil.reportEvent(BaseCommonContext.getAppContext(),
                "promo_card_give_event_id", "hwpass.license.medicare.card",
                String.valueOf(43));
        return promoCardList;
    }

    public final boolean checkPreconditions() {
        Context context = BaseCommonContext.getAppContext();
        if (!AccountManager.getInstance().isLogin(context)) {
            LogC.info(TAG, "checkPreconditions not login.");
            return false;
        }

        // The locally stored support flag is tried first, and the query runs only when that flag
        // is false.
        boolean isSupport = MedicareCardUtils.isMedicareCardSupported(context)
                ? true : MedicareCardUtils.queryMedicareCardSupport(context);
        if (!isSupport) {
            LogC.info(TAG, "checkPreconditions not support medicare card.");
            return false;
        }

        if (!checkPromoSupport()) {
            LogC.info(TAG, "checkPreconditions not support promo card.");
            return false;
        }

        // This is the flag that onPromoCardDeleted writes after the promo card is deleted.
        if (UserCenterCommonBasePreferences.getInstance(context)
                .getBoolean("sp_medicare_promo_card_hide_flag", false)) {
            LogC.info(TAG, "checkPreconditions has delete promo card.");
            return false;
        }

        // Once card info exists, the promo is no longer offered.
        if (MedicareCardUtils.isMedicareCardInfoExist(context)) {
            LogC.info(TAG, "checkPreconditions medicare card info exist.");
            return false;
        }

        return true;
    }

    public final boolean checkPromoSupport() {
        // A missing or empty entry means unsupported. Otherwise both the switch value and the
        // wallet version check must pass, and unparseable JSON also gives false.
        String dicData = GetDicUtil.getDicDataSync(DIC_CONFIG_KEY, PROMO_SUPPORT_KEY);
        LogC.info(TAG, "checkPromoSupport data:" + dicData);
        if (TextUtils.isEmpty(dicData)) {
            return false;
        }

        try {
            JSONObject json = new JSONObject(dicData);
            BaseSwitch config = new BaseSwitch(json);
            return config.isSwitchValue()
                    && config.isSupportWalletVersion(BaseCommonContext.getAppContext());
        } catch (JSONException e) {
            LogC.info(TAG, "checkPromoSupport parse data error.");
            return false;
        }
    }

    public final PromoCardListItem parsePromoData() {
        // No empty check is made here: Gson returns null for empty or missing input, and
        // getPromoData treats null as failure.
        String dicData = GetDicUtil.getDicDataSync(DIC_CONFIG_KEY, PROMO_DATA_KEY);
        LogC.info(TAG, "parsePromoData data:" + dicData);
        try {
            return new Gson().fromJson(dicData, new MedicarePromoCardDataManager.MyTypeToken().getType());
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "parsePromoData parse json failed", false);
            return null;
        }
    }
}
