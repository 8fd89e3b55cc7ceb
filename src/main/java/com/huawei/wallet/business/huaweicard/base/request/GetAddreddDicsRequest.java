/*
 * Request that carries one extra string, tidStr, on top of the HuaweiCardBaseRequest fields.
 * tidStr stays null until setTidStr is called, and the three constructors only forward to the base
 * ones.
 */
package com.huawei.wallet.business.huaweicard.base.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetAddreddDicsRequest extends HuaweiCardBaseRequest {
    private String tidStr;

    public String getTidStr() {
        return this.tidStr;
    }

    public void setTidStr(String tidStr) {
        this.tidStr = tidStr;
    }

    public GetAddreddDicsRequest(String bankId) {
        super(bankId);
    }

    public GetAddreddDicsRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public GetAddreddDicsRequest(String str, int i, String extra, String bankId, String cardFlag) {
        super(str, i, extra, bankId, cardFlag);
    }
}
