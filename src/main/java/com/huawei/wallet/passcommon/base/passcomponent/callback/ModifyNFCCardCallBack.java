/*
 * Single-method listener that is handed one PassAccessResponseInfo result object.
 */
package com.huawei.wallet.passcommon.base.passcomponent.callback;

import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;

public interface ModifyNFCCardCallBack {
    void onResult(PassAccessResponseInfo parseResponseBase);
}
