/*
 * Callback base for pay-change actions that report results as a typed list: subclasses implement
 * onListResult, while the map-based onCommonResult inherited from PayChangeCommonCallBack is
 * stubbed out.
 */
package com.huawei.wallet.business.financialcommon.api.bean.paychange;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeCommonCallBack;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;
import java.util.Map;

/**
 * PayChangeActionResp
 *
 */
public abstract class PayChangeActionResp<T> implements PayChangeCommonCallBack {
    public static final String TAG = "PayChangeActionResp";

    public abstract void onListResult(int code, ErrorInfo errorInfo, List<T> list);

    @Override
    @Deprecated
    public void onCommonResult(int code, ErrorInfo errorInfo, Map<String, String> map) {
        LogC.errorWithFlagRaw(TAG, "onResult do nothing", false);
    }
}
