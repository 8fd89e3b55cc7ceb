/*
 * Prepares a refund-record notification in the constructor, for the inherited handle to show. It
 * resolves the issuer from the local card database and records the pushed card number in
 * NFCPreferences under new_refund_order. It then sets the refund-record action and a title naming
 * the issuer. An empty issuer ID or an unknown issuer leaves the action unset, so nothing is
 * stored or shown.
 */
package com.huawei.wallet.transportationcard.function.push;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;

public class PushRefundReminder extends PushMsgNotificationHandler
{
    public static final String TAG;
    
    static {
        TAG = PushRefundReminder.class.getSimpleName();
    }
    
    public PushRefundReminder(final Context context, final String s, final String s2) throws JSONException {
        super(context, s, s2);
        this.buildRefundNotification();
    }
    
    private void buildRefundNotification() {
        // Read before validation but stored only after the issuer is found.
        final String cardNo = this.getPayload().optString("cardNo");
        if (TextUtils.isEmpty(this.getIssuerId())) {
            LogC.error(PushRefundReminder.TAG, "params is illegal");
            return;
        }
        final IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this.getContext()).getIssuerInfo(this.getIssuerId());
        if (issuerInfo == null) {
            LogC.error(PushRefundReminder.TAG, "get traffic item failed");
            return;
        }
        if (StringUtil.isNotEmpty(cardNo)) {
            // card numbers with new refund orders are kept as a "|"-separated list, newest first
            final String savedOrders = NFCPreferences.getInstance(this.getContext()).getString("new_refund_order", "");
            // Example: stored "A" and a new cardNo "B" give "B|A", while an empty stored value
            // becomes just "B" with no leading separator. A number pushed twice is stored twice.
            if (StringUtil.isEmpty(savedOrders, true)) {
                NFCPreferences.getInstance(this.getContext()).putString("new_refund_order", cardNo);
            }
            else {
                final String orders = cardNo + "|" + savedOrders;
                NFCPreferences.getInstance(this.getContext()).putString("new_refund_order", orders);
            }
        }
        // Set even when cardNo is empty, so the reminder still appears without anything being
        // recorded.
        this.setAction("com.huawei.wallet.transit.action.REFUND_RECORD");
        this.setTitle(this.getContext().getString(R.string.transportation_dubai_refund_notify_title_global, new Object[] { issuerInfo.getName() }));
    }
}
