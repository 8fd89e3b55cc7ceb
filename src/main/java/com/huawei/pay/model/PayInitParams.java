package com.huawei.pay.model;

import android.content.Context;

import com.huawei.pay.bean.InitParams;
import com.huawei.pay.core.store.BankCardRepository;
import com.huawei.pay.storage.prefs.PayPrefs;
import com.huawei.pay.util.AppEnvironment;

import java.util.List;

/**
 * The pay parameters a pay screen is started with.
 */
public class PayInitParams extends InitParams {
    /** Parameters for the wallet's own screens, the caller being the given package. */
    public static PayInitParams fromPackage(String packageName) {
        PayInitParams params = new PayInitParams();
        params.packageName = packageName;
        params.appPid = packageName;
        params.callerPackage = packageName;
        return params;
    }

    public static boolean isNoPassPay(com.huawei.pay.logic.common.InitParams params) {
        return AppEnvironment.isNoPassEnabled(params, null);
    }

    /**
     * The channel the payer paid with last time (quick pay, 1, when none is stored); a card
     * channel comes with the payer's first known card.
     */
    public static PayChannel getDefaultChannel(Context context, String userId) {
        PayChannel channel = new PayChannel();
        channel.type = PayPrefs.getInstance(context).getInt("last_pay_channel", 1);
        if (channel.type == 4 || channel.type == 16) {
            List<BankCard> cards = BankCardRepository.instance.getBankCards(userId, -1);
            if (cards != null && !cards.isEmpty()) {
                channel.bankCard = cards.get(0);
            }
        }
        return channel;
    }
}
