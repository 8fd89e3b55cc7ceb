/*
 * Keeps a pipe-separated list of refund order ids in NFCPreferences under new_refund_order, newest
 * first. Orders are added only for the signed-in account, removed by exact id match, and read back
 * as the raw string.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;

import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class PushRefundInfoUtil {
    public Context mContext;

    public PushRefundInfoUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Adds the order only when the signed-in account's non-blank user id equals userId. The new id
     * is prepended: with "o1" stored, adding o2 stores "o2|o1". Duplicate ids are not checked, so
     * the same id can be stored twice.
     */
    public void addRefundOrder(String userId, String orderId) {
        AccountInfo tmpAccountInfo = AccountManager.getInstance().getAccountInfo();
        if (tmpAccountInfo != null && !com.huawei.wallet.utils.StringUtil.isEmpty(tmpAccountInfo.getUserId(), true) && tmpAccountInfo.getUserId().equals(userId)) {
            String oldRefundOrders = NFCPreferences.getInstance(this.mContext).getString("new_refund_order", "");
            if (com.huawei.wallet.utils.StringUtil.isEmpty(oldRefundOrders, true)) {
                NFCPreferences.getInstance(this.mContext).putString("new_refund_order", orderId);
                return;
            }
            oldRefundOrders = orderId + "|" + oldRefundOrders;
            NFCPreferences.getInstance(this.mContext).putString("new_refund_order", oldRefundOrders);
        }
    }

    public void removeRefundOrder(String orderId) {
        String newRefundOrders = NFCPreferences.getInstance(this.mContext).getString("new_refund_order", "");
        if (!com.huawei.wallet.utils.StringUtil.isEmpty(newRefundOrders, true) && !com.huawei.wallet.utils.StringUtil.isEmpty(orderId, true)) {
            // The character class [|] splits on a literal pipe, which split would otherwise read
            // as regex alternation.
            String[] newRefundOrderArray = newRefundOrders.split("[|]");
            String newRefundOrder = "";
            // Every occurrence of the id is dropped and the rest are rejoined in order: "o3|o1|o2"
            // minus o1 gives "o3|o2". Removing the only id stores an empty string.
            for (int i = 0; i < newRefundOrderArray.length; i++) {
                if (!orderId.equals(newRefundOrderArray[i])) {
                    if (newRefundOrder.isEmpty()) {
                        newRefundOrder = newRefundOrderArray[i];
                    } else {
                        newRefundOrder = newRefundOrder + "|" + newRefundOrderArray[i];
                    }
                }
            }
            NFCPreferences.getInstance(this.mContext).putString("new_refund_order", newRefundOrder);
        }
    }

    public String getRefundOrders() {
        return NFCPreferences.getInstance(this.mContext).getString("new_refund_order", "");
    }
}
