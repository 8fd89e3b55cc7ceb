/*
 * Request body for querying physical card details; its only constructor takes a bank ID.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * H卡实体卡信息查询请求
 */
@KeepNotProguard
public class HCardEntityDetailRequest extends HuaweiCardBaseRequest {
    /**
     * False unless setQueryNewAccount(true) is called, because the single constructor never sets
     * it.
     */
    private boolean queryNewAccount;

    public HCardEntityDetailRequest(String bankId) {
        super(bankId);
    }

    public boolean isQueryNewAccount() {
        return queryNewAccount;
    }

    public void setQueryNewAccount(boolean queryNewAccount) {
        this.queryNewAccount = queryNewAccount;
    }
}
