/*
 * Opens the card-number input screen for adding a bank card, sending along the caller's BI info
 * (with the entrance type and the source screen set) and a start timestamp.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import android.app.Activity;
import android.content.Intent;

import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class AddBankCardEntranceUtil {
    /**
     * Does nothing for a null activity. The BI info comes from CardBiInfo.getCardBiInfo applied to
     * the caller's own launch intent, and the caller's simple class name is recorded as the jump
     * source.
     */
    public static void openInputCardNum(Activity activity, int i) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, InputCardNumActivity.class);
            CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(activity.getIntent());
            cardBiInfo.setEntranceType(i);
            cardBiInfo.setJumpScr(activity.getClass().getSimpleName());
            intent.putExtra("key_bi_info", cardBiInfo);
            intent.putExtra("wallet_process_start_timestamp", System.currentTimeMillis());
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        }
    }

    public static void startAddBankCard(Activity activity, int entranceType) {
        openInputCardNum(activity, entranceType);
    }
}
