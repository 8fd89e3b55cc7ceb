// Stand-in binding to the UnionPay TSM service, which the device does not offer here: bind() answers whether the service came up, through the same CUP service stand-in (CUPServiceImp) the rest of the app uses.
package com.huawei.nfc.carrera.logic.spi;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPServiceImp;
import com.huawei.wallet.commonbase.log.LogC;

public class BindUPTService {
    private static final String TAG = "BindUPTService";

    private final Context context;

    public BindUPTService(Context context) {
        this.context = context;
    }

    /** Binds and initialises the UnionPay TSM service; true when it is ready for use. */
    public boolean bind() {
        int result = new CUPServiceImp(this.context).init();
        LogC.info(TAG, "bind UnionPay TSM service, result: " + result, false);
        return result == 0;
    }
}
