/*
 * Response type that subscribe in HwPubServiceImpl returns, holding two string identifiers
 * alongside the BaseResponse fields.
 */
package com.huawei.petalpay.userapp.function.hwpub.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class HwPubSubscribeResponse extends BaseResponse {
    /**
     * Both ids stay null unless the parsed response or a setter fills them.
     */
    private String pubOpenId;
    private String pubUnionId;

    public String getPubOpenId() {
        return pubOpenId;
    }

    public String getPubUnionId() {
        return pubUnionId;
    }

    public void setPubOpenId(String pubOpenId) {
        this.pubOpenId = pubOpenId;
    }

    public void setPubUnionId(String pubUnionId) {
        this.pubUnionId = pubUnionId;
    }
}
