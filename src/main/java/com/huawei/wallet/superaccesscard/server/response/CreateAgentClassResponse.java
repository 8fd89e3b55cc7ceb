/*
 * Holds the agent public key, community key and token returned by the create-agent-class call.
 * CreateAgentClassTask.makeResponseData sets each field only when the reply holds a non-empty
 * string under the matching key, so an absent or empty value leaves that field null. The return
 * code lives in the inherited returnCode field.
 */
package com.huawei.wallet.superaccesscard.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * 创建Agent实例响应实体类
 */
public class CreateAgentClassResponse extends CardServerBaseResponse {

    /**
     * 经过社区公钥加密的Agent公钥
     */
    public String agentPublicKey;

    /**
     * Agent公钥进行RootKey加密的社区公钥
     */
    public String communityKey;

    /**
     * 服务端返回的Token
     */
    public String token;

    public String getAgentPublicKey() {
        return agentPublicKey;
    }

    public String getCommunityKey() {
        return communityKey;
    }

    public void setAgentPublicKey(String agentPublicKey) {
        this.agentPublicKey = agentPublicKey;
    }

    public void setCommunityKey(String communityKey) {
        this.communityKey = communityKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }
}
