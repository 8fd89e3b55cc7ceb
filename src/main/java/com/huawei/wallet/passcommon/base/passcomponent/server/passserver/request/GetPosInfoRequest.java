package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * Asks the server for the POS info (the open id) of one module.
 */
public class GetPosInfoRequest extends BaseLibCardServerBaseRequest {
    private String module;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
