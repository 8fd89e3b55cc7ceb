package com.huawei.wallet.base.whitecard.logic.operator;

import android.content.Context;

import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;

/**
 * The white card claim operator, under the name this module's callers use.
 */
public class ClaimWhiteCardOperator extends com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator {
    public ClaimWhiteCardOperator(Context context, BaseResultHandler handler) {
        super(context, handler);
    }
}
