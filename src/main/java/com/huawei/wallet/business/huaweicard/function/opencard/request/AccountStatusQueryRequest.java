package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 账户状态查询请求; mainPage marks the query the main page sends, which is never sent to the
 * server.
 */
@KeepNotProguard
public class AccountStatusQueryRequest extends HuaweiCardBaseRequest {
    private String version;

    private transient boolean mainPage;

    public AccountStatusQueryRequest() {
        super(null);
    }

    /**
     * Asks for the second version of the account status reply.
     */
    public void setVersion2() {
        this.version = "2";
    }

    public boolean isMainPage() {
        return mainPage;
    }

    public void setMainPage(boolean mainPage) {
        this.mainPage = mainPage;
    }
}
