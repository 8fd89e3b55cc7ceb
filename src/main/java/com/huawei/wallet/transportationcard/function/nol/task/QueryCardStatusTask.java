/*
 * Compares the card's expiry date with today's date in yyyy/MM/dd form and passes the comparison
 * result to an optional callback. It then updates the stored "nol_card_status" preference: a
 * stored 0 becomes 5 when the result is negative and otherwise stays 0, while any other stored
 * value is left as it is.
 */
package com.huawei.wallet.transportationcard.function.nol.task;

import android.content.Context;

import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.function.nol.presenter.NolCardExpireStatusCallBack;
import com.huawei.wallet.transportationcard.function.nol.utils.NolTransferDataUtil;

public class QueryCardStatusTask implements Runnable {
    public final Context context;
    public final String cardNumber;
    public final NolCardExpireStatusCallBack expireStatusCallBack;

    public QueryCardStatusTask(Context context, String cardNumber,
                               NolCardExpireStatusCallBack expireStatusCallBack) {
        this.context = context;
        this.cardNumber = cardNumber;
        this.expireStatusCallBack = expireStatusCallBack;
    }

    @Override
    public void run() {
        // compareCardExpireDate receives today's date in the same yyyy/MM/dd pattern, taken from
        // TransportDateUtil's current date for this context.
        String currentTime = TransportDateUtil.formatDate(TransportDateUtil.getCurrentDate(context),
                "yyyy/MM/dd");
        int result = NolTransferDataUtil.compareCardExpireDate(cardNumber, currentTime);

        // The callback may be null, and it receives the result before the preference check, so a
        // listener is told the comparison even when the stored status is not 0.
        if (expireStatusCallBack != null) {
            expireStatusCallBack.onExpireStatus(result);
        }
        int cardStatus = NFCPreferences.getInstance(context).getInt("nol_card_status",
                0);
        // not normal, not need change
        if (cardStatus != 0) {
            return;
        }
        // expire change to 5
        if (result < 0) {
            NFCPreferences.getInstance(context).putInt("nol_card_status",
                    5);
        } else {
            // A stored 0 is rewritten as 0 when the result is zero or positive.
            NFCPreferences.getInstance(context).putInt("nol_card_status",
                    0);
        }
    }
}
