/*
 * Keeps bank messages in PayChangeSPUtil and refreshes them from the server. queryBankMessages
 * returns the stored messages for the requested area codes at once and starts an asynchronous
 * query. When the reply arrives, the callback fires only if some returned value differs from the
 * stored one, and the reply is then saved over the stored values. The change check must run before
 * the save, because after saving every value matches.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.response.CoinBankMessageResponse;
import com.huawei.wallet.business.paychange.base.service.PaychangeCommonServiceModel;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaychangeBankMessageUtil {
    public static final String TAG = "PaychangeBankMessageUti";

    public static boolean hasMessageChanged(Context application, final Map<String, String> newMessages) {
        return isMessageChanged(application, newMessages);
    }

    public static void saveMessages(Context application, Map<String, String> newMessages) {
        saveMessagesToSp(application, newMessages);
    }

    public static Map<String, String> queryBankMessages(final Context application, final BankMessageCallback callback,
                                                        String bankId, List<String> areaCodes) {
        // A blank bank id or no area codes returns an empty map and sends no query.
        if ((TextUtils.isEmpty(bankId)) || (areaCodes == null) || (areaCodes.isEmpty())) {
            return new HashMap<>(1);
        }
        Map<String, String> cachedMessages = new HashMap<>(1);
        StringBuilder sb = new StringBuilder();
        // Collects stored non-empty messages by area code and joins the codes with commas, so
        // ["A", "B"] becomes "A,B".
        for (int i = 0; i < areaCodes.size(); i++) {
            String cachedMessage = PayChangeSPUtil.getInstance(application).getStringValue(areaCodes.get(i), "");
            if (!TextUtils.isEmpty(cachedMessage)) {
                cachedMessages.put(areaCodes.get(i), cachedMessage);
            }
            if (i == areaCodes.size() - 1) {
                sb.append(areaCodes.get(i));
            } else {
                sb.append(areaCodes.get(i));
                sb.append(",");
            }
        }
        PaychangeCommonServiceModel.getInstance().queryBankMessage(application, new ResultCall<CoinBankMessageResponse>() {
            @Override
            public void onResult(CoinBankMessageResponse response) {
                Map<String, String> newMessages = response.getMessages();
                // The callback is skipped when null, but the reply is saved either way.
                if (callback != null) {
                    if (PaychangeBankMessageUtil.hasMessageChanged(application, newMessages)) {
                        callback.onMessagesReceived(newMessages);
                    }
                }
                PaychangeBankMessageUtil.saveMessages(application, newMessages);
            }
        }, bankId, sb.toString());
        // Returned before the reply arrives, so it holds only previously stored messages.
        return cachedMessages;
    }

    public static boolean isMessageChanged(Context application, Map<String, String> newMessages) {
        // newMessages must be non-null, and an empty map counts as unchanged.
        for (Map.Entry<String, String> newMessage : newMessages.entrySet()) {
            String key = newMessage.getKey();
            String cachedMessage = PayChangeSPUtil.getInstance(application).getStringValue(key, "");
            if (!TextUtils.equals(newMessage.getValue(), cachedMessage)) {
                return true;
            }
        }
        return false;
    }

    public static void saveMessagesToSp(Context application, Map<String, String> newMessages) {
        // Each entry is a separate synchronous commit, and keys that are not in the reply keep
        // their stored values.
        for (Map.Entry<String, String> map : newMessages.entrySet()) {
            PayChangeSPUtil.getInstance(application).putStringValue(map.getKey(), map.getValue());
        }
    }

    public interface BankMessageCallback {
        void onMessagesReceived(Map<String, String> map);
    }
}
