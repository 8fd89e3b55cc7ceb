/*
 * Wraps the CreateCardUIDParamsInfo returned by a card creation parameters request, alongside the
 * inherited resultCode. The object is stored and returned as set, and it is null by default.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.CreateCardUIDParamsInfo;

public class HmsSpServerReqCreateParamsRes extends HmsSpServerResponse {
    private CreateCardUIDParamsInfo createCardParams;

    public CreateCardUIDParamsInfo getCreateCardParams() {
        return createCardParams;
    }

    public void setCreateCardParams(CreateCardUIDParamsInfo createCardParams) {
        this.createCardParams = createCardParams;
    }
}
