/*
 * Applies card display settings to a card GL view, based on the card router attached to that view.
 * handle leaves alone a view that reports isSettingsDefault unless a refresh is requested. It then
 * uses the cached settings list when the router allows caching; otherwise it loads settings
 * asynchronously through one of two manager queries, chosen by the router's source. Each load path
 * ends in applyCachedSettings, which finds a matching settings entry or builds a fallback, and
 * then in bindSettings, which pushes the result into the view and reports it. The view is shared
 * between handle and the callbacks only through a weak reference.
 */
package com.huawei.wallet.business.huaweicard.impl.router.handler;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.util.CardSettingManager;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class CardGlViewHandler extends RouterHandler<CardGlView> {
    public static final String TAG = CardGlViewHandler.class.getSimpleName();

    /**
     * Set in handle and read in bindSettings. The reference is weak, so a pending asynchronous
     * load does not keep the view alive; if the view has been collected, bindSettings does
     * nothing.
     */
    public WeakReference<CardGlView> viewRef;

    public CardGlViewHandler() {

    }

    @Override
    public boolean handle(CardGlView tag) {

        if (getContext() == null || tag == null || tag.getCardRounter() == null) {
            return false;
        }

        CardRounter cardRounter = tag.getCardRounter();

        // When the view reports isSettingsDefault and the router does not ask for a refresh,
        // nothing is bound and false is returned.
        if (tag.isSettingsDefault() && !cardRounter.isRefresh()) {
            LogHuaweiCard.info(TAG, "doHandling has inited", false);
            return false;
        }

        viewRef = new WeakReference<>(tag);

        CopyOnWriteArrayList<CardSettings> list = null;
        if (cardRounter.isUseCache()) {
            LogHuaweiCard.info(TAG, "doHandling use cache", false);
            list = CardSettingManager.getInstance().getCardSettingsList();
        }

        // A non-empty cached list is applied synchronously and its result is returned; a missing
        // or empty cache falls through to a fresh query.
        if (list != null && !list.isEmpty()) {
            return applyCachedSettings(cardRounter, list);
        }

        // Sources other than "1" and "3" go through queryCardSettings, and those two go through
        // getCardSettingsInfo. Both callbacks end in applyCachedSettings, so the view is bound
        // later, after handle has already returned true.
        if (!"1".equals(cardRounter.getSource()) && !"3".equals(cardRounter.getSource())) {
            CardSettingManager.getInstance().queryCardSettings(getContext(),
                cardSettingsList -> onSettingsLoaded(cardRounter, cardSettingsList));
        } else {
            CardSettingManager.getInstance().getCardSettingsInfo(getContext(),
                cardSettingsList -> onSwipeSettingsLoaded(cardRounter, cardSettingsList));
        }

        return true;
    }

    public final void onSwipeSettingsLoaded(CardRounter cardRounter, CopyOnWriteArrayList<CardSettings> cardSettingsList) {
        applyCachedSettings(cardRounter, cardSettingsList);
    }

    public final void onSettingsLoaded(CardRounter cardRounter, CopyOnWriteArrayList<CardSettings> cardSettingsList) {
        applyCachedSettings(cardRounter, cardSettingsList);
    }

    /**
     * Scans the list in order and binds the first entry that matches the router. For each entry it
     * compares product id, then bank id, then card number, then issuer id together with card type;
     * a field that is null on either side is skipped. Because all checks run per entry, an earlier
     * entry matching only by bank id wins over a later one matching by product id. With no match,
     * or a null or empty list, a fallback settings object is built and bound with isCache false.
     */
    public final boolean applyCachedSettings(CardRounter cardRounter, CopyOnWriteArrayList<CardSettings> cardSettingsList) {
        if (cardSettingsList != null && !cardSettingsList.isEmpty()) {
            for (int i = 0; i < cardSettingsList.size(); i++) {
                CardSettings temp = cardSettingsList.get(i);

                if (temp == null) {
                    continue;
                }

                if (cardRounter.getProductId() != null && temp.getProductId() != null && TextUtils.equals(cardRounter.getProductId(), temp.getProductId())) {
                    bindSettings(cardRounter, temp, true);
                    LogHuaweiCard.info(TAG, "has same productid", false);
                    return true;
                }

                if (cardRounter.getBankId() != null && temp.getBankId() != null && TextUtils.equals(cardRounter.getBankId(), temp.getBankId())) {
                    bindSettings(cardRounter, temp, true);
                    LogHuaweiCard.info(TAG, "has same bankid", false);
                    return true;
                }

                if (cardRounter.getCardNum() != null && temp.getCardNum() != null && TextUtils.equals(cardRounter.getCardNum(), temp.getCardNum())) {
                    bindSettings(cardRounter, temp, true);
                    LogHuaweiCard.info(TAG, "has same cardnum", false);
                    return true;
                }

                if (cardRounter.getIssuerId() != null && temp.getIssuerId() != null && TextUtils.equals(cardRounter.getIssuerId(), temp.getIssuerId()) && cardRounter.getCardType() == temp.getCardType()) {
                    bindSettings(cardRounter, temp, true);
                    LogHuaweiCard.info(TAG, "has same issuerid", false);
                    return true;
                }

            }
        }

        LogHuaweiCard.info(TAG, "do default", false);
        CardSettings temp = new CardSettings();
        // The fallback starts with the default product id, and a null or empty router product id
        // keeps it.
        String productId = "HuaweiCard_03";
        temp.setProductId(productId);

        productId = cardRounter.getProductId();
        if (!TextUtils.isEmpty(productId)) {
            // A router id that already contains this marker is used as it is. The listed bank
            // product ids map to ids from HuaweiCardUiUtil, and any other id resets to the
            // default.
            if (productId.contains("HuaweiCard")) {
                temp.setProductId(productId);
            } else if (productId.equals("030200003") || productId.equals("03020000")) {
                // 中信（03）
                temp.setProductId(HuaweiCardUiUtil.getCard03ProductId("CITIC"));
            } else if (productId.equals("030600003") || productId.equals("03060000")) {
                // 广发（03）
                temp.setProductId(HuaweiCardUiUtil.getCard03ProductId("CGB"));
            } else if (productId.equals("030600002")) {
                // 广发（lite）
                temp.setProductId(HuaweiCardUiUtil.getLiteProductId("CGB"));
            } else {
                temp.setProductId("HuaweiCard_03");
            }
        }

        // The fallback name comes from a decrypted per-bank preference keyed by the router's bank
        // id, with an empty string when nothing is stored.
        String name = HuaweiCardSPUtil.getInstance(getContext()).getDecryptedStringMultiBank("huawei_spell_name", "",
            cardRounter.getBankId());
        temp.setName(name);

        bindSettings(cardRounter, temp, false);
        return true;
    }

    /**
     * isCache only selects the last reported value: "1" for a matched entry and "2" for the
     * fallback.
     */
    public final void bindSettings(CardRounter cardRounter, CardSettings cardSettings, boolean isCache) {

        CardGlView view = null;
        if (viewRef != null) {
            view = viewRef.get();
        }

        if (view == null) {
            return;
        }

        // Repeats the check from handle, because an asynchronous load can finish after the view
        // has already been given settings.
        if (view.isSettingsDefault() && !cardRounter.isRefresh()) {
            LogHuaweiCard.info(TAG, "setCardView is inited", false);
            return;
        }

        // The router is attached to the settings object before it reaches the view.
        cardSettings.setRounter(cardRounter);
        // For a bank id of LITE, the name is replaced by the masked last four digits; for example,
        // 1234 gives "**** 1234". If no digits are found, the existing name stays.
        if ("LITE".equals(cardSettings.getBankId())) {
            String lastFour = HuaweiCardUiUtil.getCardLast4(getContext(),cardSettings.getBankId());
            if (TextUtils.isEmpty(lastFour)) {
                LogHuaweiCard.error(TAG, "Card number not found", false);
            } else {
                cardSettings.setName("**** " + lastFour);
            }
        }
        view.setCardSettings(cardSettings);
        reportBi(cardRounter.getProductId(), cardRounter.getIssuerId(), cardRounter.getBankId(), String.valueOf(cardRounter.getCardType()), isCache ? "1" : "2");
    }

}
