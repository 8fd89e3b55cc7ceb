package com.huawei.wallet.business.bankcardeuob.common.model.http.response;

import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Reply to "tpp.get.operation.result": result "0" and "1" are the two final outcomes, anything
 * else means the operation is still pending.
 */
@KeepNotProguard
public class GetOperationResultResponse extends BaseResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
