/*
 * Resolves a product id string to card settings. handle starts an asynchronous settings query, and
 * onCardSettingsLoaded picks the answer from the loaded list. For an empty product id the whole
 * list is returned. Otherwise the first setting that matches by product id or by bank tag is
 * returned as a one-element list. If the list is empty or nothing matches, a single default
 * CardSettings is built from the product id. Found results are reported to BI as "1" and the
 * default as "2".
 */
package com.huawei.wallet.business.huaweicard.impl.router.handler;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.util.CardSettingManager;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * string handler
 */
public class StringHandler extends RouterHandler<String> {
    public static final String TAG = "StringHandler";

    @Override
    public boolean handle(final String s) {
        // Depends on start having supplied both a callback and a context that is still reachable.
        if (callback == null || getContext() == null) {
            return false;
        }
        // Returns true as soon as the query is issued. The result reaches the callback later,
        // through onCardSettingsLoaded.
        CardSettingManager.getInstance().queryCardSettings(getContext(), list -> {
            onCardSettingsLoaded(s, list);
        });
        return true;
    }

    /**
     * Maps a product id to a bank tag that is compared with settings bank ids. The Lite check runs
     * first because such ids also contain "CGB". For example, "HuaweiCard_Lite_CGB" gives "LITE",
     * "03060000" gives "CGB", "63020000" gives "CITIC", and an unrecognised id gives "".
     */
    public final String getBankTag(String productID) {
        String result = "";
        if (TextUtils.isEmpty(productID)) {
            return result;
        }
        if (productID.contains("HuaweiCard_Lite") && productID.contains("CGB")) {
            result = "LITE";
        } else if (productID.contains("CGB") || productID.equals("030600003") || productID.equals("03060000")) {
            result = "CGB";
        } else if (productID.contains("CITIC") || productID.equals("030200003") || productID.equals("03020000") || productID.equals("63020000")) {
            result = "CITIC";
        }
        return result;
    }

    public final void onCardSettingsLoaded(String productId, CopyOnWriteArrayList cardSettingsList) {
        // A null list is treated as empty, which sends control straight to the default-card path.
        if (cardSettingsList == null) {
            cardSettingsList = new CopyOnWriteArrayList();
        }
        String bankId = HuaweiCardCommonUtil.getBankTypeByProductId(productId);
        LogHuaweiCard.debug(TAG, "on cardSettingsList callback...|productId: " + productId+", bankId: "+bankId, false);
        if (!cardSettingsList.isEmpty()) {
            if (!TextUtils.isEmpty(productId)) {
                List<CardSettings> tempList = new ArrayList<>();
                Iterator iterator = cardSettingsList.iterator();
                // Walks the list in order and stops at the first hit of either kind. If settings
                // with a matching bank tag come before settings with the exact product id, the
                // bank-tag entry is returned.
                while (iterator.hasNext()) {
                    CardSettings cardSettings = (CardSettings) iterator.next();
                    if (TextUtils.equals(productId, cardSettings.getProductId())) {
                        tempList.add(cardSettings);
                        deliverResult(tempList);
                        LogHuaweiCard.info(TAG, "same product return input settings", false);
                        reportBi(productId, "", "", "", "1");
                        return;
                    } else if (TextUtils.equals(getBankTag(productId), cardSettings.getBankId())){
                        tempList.add(cardSettings);
                        deliverResult(tempList);
                        LogHuaweiCard.info(TAG, "has call return input settings", false);
                        reportBi(productId, "", "", "", "1");
                        return;
                    }
                }
                // no setting matched: fall through to the default card below
            } else {
                // With no product id to filter on, every loaded setting is returned as it is.
                callback.onCardInfoLoaded(cardSettingsList);
                LogHuaweiCard.info(TAG, "has call return all settings", false);
                reportBi(productId, "", "", "", "1");
                return;
            }
        }

        // Reached when the list is empty or no setting matched. The list is cleared so that the
        // callback receives only the default card.
        cardSettingsList.clear();
        CardSettings cardSettings = new CardSettings();
        // Starts from "HuaweiCard_03". A non-empty id then refines it: for example, "03020000"
        // becomes the CITIC card-03 id, and any id containing "HuaweiCard" is kept unchanged.
        cardSettings.setProductId("HuaweiCard_03");
        if (!TextUtils.isEmpty(productId)) {
            if (productId.contains("HuaweiCard_Lite") && productId.contains("CGB")) {
                cardSettings.setProductId(HuaweiCardUiUtil.getLiteProductId("CGB"));
            } else if (productId.contains("HuaweiCard")) {
                cardSettings.setProductId(productId);
            } else if (productId.equals("030200003") || productId.equals("03020000")) {
                cardSettings.setProductId(HuaweiCardUiUtil.getCard03ProductId("CITIC"));
            } else if (productId.equals("030600003") || productId.equals("03060000")) {
                cardSettings.setProductId(HuaweiCardUiUtil.getCard03ProductId("CGB"));
            } else {
                cardSettings.setProductId("HuaweiCard_03");
            }
            // The bank logo is set only when a product id is present.
            cardSettings.setBankLogoRes(HuaweiCardUiUtil.getBankLogoRes(HuaweiCardCommonUtil.getBankTypeByProductId(productId)));
        }
        // The name is the stored spell name for the bank derived at the top of this method.
        cardSettings.setName(HuaweiCardSPUtil.getInstance(getContext()).getDecryptedStringMultiBank("huawei_spell_name", "", bankId));
        cardSettingsList.add(cardSettings);
        callback.onCardInfoLoaded(cardSettingsList);
        // Result code "2" marks that the default card was returned instead of a loaded setting.
        reportBi(productId, "", "", "", "2");
    }
}
