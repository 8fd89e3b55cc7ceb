/*
 * Deletes a card through OverSeaDeleteCard, passing the fixed value 24 as the second argument
 * along with the caller's callback and the items to delete.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.task;

import android.content.Context;

import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.OverSeaDeleteCard;

import java.util.Map;

public class MasterCardDeleteCardTask extends OverSeaDeleteCard {
    public MasterCardDeleteCardTask(Context context, NullifyCardResultCallback callback,
                                    Map<String, Object> deleteItems) {
        super(context, 24, callback, deleteItems);
    }
}
