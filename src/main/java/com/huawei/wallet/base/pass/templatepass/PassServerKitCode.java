/*
 * Extends BaseCallback with two result codes; PassServerDealOperator sends 10002 when the pass
 * JSON converts to null.
 */
package com.huawei.wallet.base.pass.templatepass;

import com.huawei.wallet.base.whitecard.base.BaseCallback;

public interface PassServerKitCode extends BaseCallback {
    public static final int RESULT_PASS_JSON_ERROR = 10002;
    public static final int RESULT_TOKEN_IS_NULL = 1001;
}
