/*
 * Tells whether the current NFC account has opened at least one card, by matching the account user
 * id against each card's user id in the list from WalletTaManager. A null user id, or a null or
 * empty card list, gives false.
 */
package com.huawei.wallet.usercenter.guide;

import android.content.Context;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class QueryUserCardListStatus {
    private static final String TAG = "QueryUserCardListStatus";
    private Context mContext;

    public QueryUserCardListStatus(Context context) {
        this.mContext = context;
    }

    public boolean isOpenCard() {
        String accountUserId = NFCAccountManager.getAccountUserId();
        if (accountUserId == null) {
            LogC.i(TAG, "TACardInfo : current userId is null.", false);
            return false;
        }
        // The list is raw, and each element is cast to TACardInfo when it is read.
        List cardList = WalletTaManager.getInstance(this.mContext).getCardList();
        if (cardList == null || cardList.isEmpty()) {
            LogC.i(TAG, "TACardInfo : list.size() = 0, so never open card.", false);
            return false;
        }
        LogC.i(TAG, "TACardInfo : list.size() = " + cardList.size(), false);
        for (int i = 0; i < cardList.size(); i++) {
            // equals is called on the account id, which is non-null here, so a card with a null
            // user id cannot throw; the first match returns true.
            if (accountUserId.equals(((TACardInfo) cardList.get(i)).getUserid())) {
                LogC.i(TAG, "TACardInfo : current userId had opened card.", false);
                return true;
            }
        }
        LogC.i(TAG, "TACardInfo : current userId had never open card.", false);
        return false;
    }
}
