/*
 * Receives the outcome of one marketing request: the promotions on success, or a nonzero return
 * code.
 */
package com.huawei.wallet.logic.marketing;

import java.util.List;

public interface MarketingCallBack {

    void onSuccess(List<MktPromotionInfo> promotionInfoList);

    void onError(int errorCode);
}
