/*
 * Carries the pass data, issuer id and push token for an add-card call; PassCardAddTask reads them
 * through the getters to build the request body.
 */
package com.huawei.wallet.pass.common.server;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

public class AddPassCardRequest extends BaseLibCardServerBaseRequest {
    public static final int OPER_TYPE_ADD = 1;
    public PassDataInfo passDataInfo;
    public String issuerId;
    public String pushToken;

    public AddPassCardRequest(PassDataInfo passDataInfo, String issuerId, String pushToken) {
        this.passDataInfo = passDataInfo;
        this.issuerId = issuerId;
        this.pushToken = pushToken;
    }

    public PassDataInfo getPassDataInfo() {
        return passDataInfo;
    }

    /**
     * Returns the literal 1, the same value as OPER_TYPE_ADD, which the task sends as "operType".
     */
    public int getOperType() {
        return 1;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getPushToken() {
        return pushToken;
    }
}
