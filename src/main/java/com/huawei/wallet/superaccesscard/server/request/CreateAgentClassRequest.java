/*
 * Holds the inputs of the create-agent-class call and is filled through setters only, since it has
 * no constructor of its own. CreateAgentClassTask copies passType, communityKeyPublic and
 * shareToken into the body when they are not empty. It serializes communityName with Gson as a
 * nested JSON object when it is not null.
 */
package com.huawei.wallet.superaccesscard.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.superaccesscard.server.entity.CommunityName;

/**
 * 创建Agent实例请求实体类
 */
public class CreateAgentClassRequest extends BaseLibCardServerBaseRequest {

    /**
     * 卡类型
     */
    public String passType;

    /**
     * 社区公钥参数
     */
    public String communityKeyPublic;

    /**
     * 社区名称
     */
    public CommunityName communityName;

    /**
     * 共享Token
     */
    public String shareToken;

    /**
     * Returned as stored; the task only checks it for emptiness and never checks its format.
     */
    public String getCommunityKeyPublic() {
        return communityKeyPublic;
    }

    public CommunityName getCommunityName() {
        return communityName;
    }

    public String getShareToken() {
        return shareToken;
    }

    public void setCommunityKeyPublic(String communityKeyPublic) {
        this.communityKeyPublic = communityKeyPublic;
    }

    public void setCommunityName(CommunityName communityName) {
        this.communityName = communityName;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }
}
