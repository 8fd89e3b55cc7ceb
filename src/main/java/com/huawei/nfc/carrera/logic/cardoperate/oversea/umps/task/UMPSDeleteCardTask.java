/*
 * Deletes a UMPS overseas card by passing the context, callback and parameter map to
 * OverSeaDeleteCard with the fixed type value 15.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task;

import android.content.Context;

import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.OverSeaDeleteCard;

import java.util.Map;

public class UMPSDeleteCardTask extends OverSeaDeleteCard {
    public UMPSDeleteCardTask(Context context, NullifyCardResultCallback nullifyCardResultCallback, Map<String, Object> map) {
        super(context, 15, nullifyCardResultCallback, map);
    }
}
