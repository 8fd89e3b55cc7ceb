package com.huawei.nfc.carrera.logic.ese.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ese.api.ESEInfoManagerApi;

/**
 * The wallet's secure element info manager, under the name some callers use.
 */
public final class WalletESEInfoManager {
    private WalletESEInfoManager() {
    }

    public static ESEInfoManagerApi getInstance(Context context) {
        return ESEApiFactory.getInstance(context);
    }
}
