/*
 * Wraps a single count, the total number of bank cards, in a BaseResponse.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class BankCardCountResponse extends BaseResponse {
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int cardTotalNum;

    public int getCardTotalNum() {
        return cardTotalNum;
    }

    public void setCardTotalNum(int cardTotalNum) {
        this.cardTotalNum = cardTotalNum;
    }
}
