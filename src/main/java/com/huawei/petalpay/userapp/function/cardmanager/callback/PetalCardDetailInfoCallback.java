/*
 * Callback for a card detail query that delivers either the loaded detail info or an error code
 * and message.
 */
package com.huawei.petalpay.userapp.function.cardmanager.callback;

import com.huawei.petalpay.userapp.function.cardmanager.bean.PetalBaseCardDetailInfo;

public interface PetalCardDetailInfoCallback {
    void onDetailInfoLoaded(PetalBaseCardDetailInfo cardDetailInfo);

    void onFail(String errorCode, String errorMsg);
}
