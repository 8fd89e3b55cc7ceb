/*
 * Receives the PassAccessResponseInfo outcome of IPassManager.modifyNFCCard.
 */
package com.huawei.wallet.base.pass;

import com.huawei.wallet.base.pass.model.PassAccessResponseInfo;

public interface ModifyNFCCardCallBack {
    void modifyNFCCardCallBack(PassAccessResponseInfo passAccessResponseInfo);
}
