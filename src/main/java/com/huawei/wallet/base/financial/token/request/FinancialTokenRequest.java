/*
 * Request for a financial token. It carries a ClientPassInfo payload, serialized under the JSON
 * name clientPassInfo, plus a tokenId. Both fields have setters only, so callers must set them
 * before the request is serialized.
 */
package com.huawei.wallet.base.financial.token.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.base.financial.token.common.ClientPassInfo;

/**
 * 获取金融令牌的请求
 */
public class FinancialTokenRequest extends BaseLibCardServerBaseRequest {

    /**
     * 客户端密码信息
     */
    @SerializedName("clientPassInfo")
    private ClientPassInfo clientPassInfo;

    /**
     * 令牌ID
     */
    private String tokenId;

    /**
     * 设置 客户端密码信息
     *
     * @param clientPassInfo -客户端密码信息
     */
    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    /**
     * 设置 令牌ID
     *
     * @param tokenId -令牌ID
     */
    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
