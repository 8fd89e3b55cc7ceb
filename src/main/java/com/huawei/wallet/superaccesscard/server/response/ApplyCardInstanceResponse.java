/*
 * Result of the apply-card-instance call; ApplyCardInstanceTask sets jweToken only when the reply
 * carries a non-empty value, so otherwise it stays null.
 */
package com.huawei.wallet.superaccesscard.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class ApplyCardInstanceResponse extends CardServerBaseResponse {

    /**
     * 服务端为实体卡制作写数据专用的特征，加密后需要写入到实体卡
     */
    public String jweToken;

    public String getJweToken() {
        return jweToken;
    }

    public void setJweToken(String jweToken) {
        this.jweToken = jweToken;
    }
}
