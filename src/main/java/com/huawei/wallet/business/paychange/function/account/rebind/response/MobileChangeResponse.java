/*
 * Result of coin.account.mobile.change returned by RebindServiceImpl.changeMobile. Beyond the
 * inherited fields it adds only the verification code identifier, held as given.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * coin.account.mobile.change 请求的响应信息
 */
@KeepNotProguard
public class MobileChangeResponse extends PayChangeResponse {
    /**
     * 验证码标识
     */
    String codeId;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

}
