package com.huawei.wallet.business.huaweicard.base.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

/**
 * @param <T> T
 */
public interface IInnerCoinSvcCallback<T extends AbsInnerCoinSvcResponse> {
    /**
     * 回调函数
     * @param resultCode resultCode
     * @param errorInfo errorInfo
     * @param response T extends AbsInnerCoinSvcResponse
     */
    public void onResult(int resultCode, ErrorInfo errorInfo, T response);
}
