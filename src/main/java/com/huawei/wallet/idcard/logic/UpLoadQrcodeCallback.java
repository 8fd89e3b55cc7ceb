package com.huawei.wallet.idcard.logic;

import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

/**
 * Outcome of uploading the eID QR code for an accessory card: the pass to activate, or a failure.
 */
public interface UpLoadQrcodeCallback {
    void onSuccess(int resultCode, PassDataInfo passDataInfo);

    void onFail(int resultCode, String resultMsg);
}
