/*
 * Marks a cloned bank card with bind type "2" when the JSON in its NFC card info's reserved string
 * carries bindType "2". A missing entity or an empty reserved string is logged and the card is
 * left as it was.
 */
package com.huawei.wallet.card.batch.presenter;

import android.text.TextUtils;

import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardsInBatchesPresenter {
    private static final String TAG = "AddCardsInBatchesPresenter";

    public void setBankCardBindType(WalletCloneCardsEntity cardEntity) {
        try {
            if (cardEntity.getNFCCardsInfoEntity() == null) {
                LogC.info(TAG, "setBankCardBindType: nfcCardsInfoEntity null");
                return;
            }
            if (TextUtils.isEmpty(cardEntity.getNFCCardsInfoEntity().getReserved())) {
                LogC.info(TAG, "setBankCardBindType: reserved null");
                return;
            }

            JSONObject reserved = new JSONObject(cardEntity.getNFCCardsInfoEntity().getReserved());
            // getString throws JSONException when the key is absent, and the catch only logs it;
            // any value other than "2" leaves the card's bind type unchanged.
            String bindType = reserved.getString("bindType");
            if (TextUtils.equals("2", bindType)) {
                cardEntity.setBindType("2");
            }
        } catch (JSONException e) {
            LogC.error(TAG, "setBindType json exception");
        }
    }
}
