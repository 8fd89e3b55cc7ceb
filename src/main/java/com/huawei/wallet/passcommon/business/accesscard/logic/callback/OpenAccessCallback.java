package com.huawei.wallet.passcommon.business.accesscard.logic.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

/**
 * 开门禁回调
 *
 */
public interface OpenAccessCallback extends BaseCallback {
    /**
     * 开卡结束时的回调
     */
    public void onOpenResult(int resultCode, ErrorInfo errorResult);
}
