/*
 * Result of an applet download and install; MasterCardAppletTask sets aid in code, not through
 * JSON.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response;

import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class McDownLoadResponse extends BaseResponse {

    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
