/*
 * A VISA delete task that is the base OverSeaDeleteCard with the fixed value 30, passing context,
 * callback and params through unchanged.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.nullify;

import android.content.Context;

import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.OverSeaDeleteCard;

import java.util.Map;

public class VISADeleteCardTask extends OverSeaDeleteCard {
    public VISADeleteCardTask(Context context, NullifyCardResultCallback callback, Map<String, Object> params) {
        super(context, 30, callback, params);
    }
}
