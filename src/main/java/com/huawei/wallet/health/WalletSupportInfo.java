package com.huawei.wallet.health;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wallet abilities a wear device reports as JSON. An empty or malformed text gives no card type.
 */
public class WalletSupportInfo {
    private String cardType = "";

    public WalletSupportInfo(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            cardType = new JSONObject(json).optString("cardType", "");
        } catch (JSONException e) {
            cardType = "";
        }
    }

    public String getCardType() {
        return cardType;
    }
}
