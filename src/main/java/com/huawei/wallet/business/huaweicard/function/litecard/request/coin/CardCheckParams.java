/*
 * Holds a card number and a check-operation string with plain getters and setters and no
 * validation.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request.coin;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.huaweicard.base.request.AbsInnerCoinSvcParams;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardCheckParams extends AbsInnerCoinSvcParams {
    /**
     * These constants are the two named operation values, but setCheckBankCardOperation accepts
     * any string and never compares against them.
     */
    public static final String OPERATION_ACCOUNT_CREATE = "accountCreate";
    public static final String OPERATION_BINDCARD = "bindCard";
    private String cardNum;
    private String checkBankCardOperation;

    public String getCardNum() {
        return this.cardNum;
    }

    /**
     * Returns null until a value is set, since the field has no initial value.
     */
    @Nullable
    public String getCheckBankCardOperation() {
        return this.checkBankCardOperation;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCheckBankCardOperation(String checkBankCardOperation) {
        this.checkBankCardOperation = checkBankCardOperation;
    }
}
