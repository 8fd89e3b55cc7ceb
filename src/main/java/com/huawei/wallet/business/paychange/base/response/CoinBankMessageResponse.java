package com.huawei.wallet.business.paychange.base.response;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.HashMap;
import java.util.Map;

/**
 * Reply to the bank message query: the bank's texts by message key.
 */
@KeepNotProguard
public class CoinBankMessageResponse extends PayChangeResponse {
    private Map<String, String> messages;

    /** Never null: a reply without messages gives an empty map. */
    public Map<String, String> getMessages() {
        if (messages == null) {
            messages = new HashMap<>();
        }
        return messages;
    }
}
