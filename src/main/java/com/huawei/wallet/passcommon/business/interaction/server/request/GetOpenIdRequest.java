/*
 * Request holding an sp id and an append-info string as public fields.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class GetOpenIdRequest extends BaseLibCardServerBaseRequest
{
    public String appendInfo;
    public String spId;
    
    /**
     * Both fields start null.
     */
    public GetOpenIdRequest() {
    }
    
    public String getAppendInfo() {
        return this.appendInfo;
    }
    
    public String getSpId() {
        return this.spId;
    }
    
    public void setAppendInfo(final String appendInfo) {
        this.appendInfo = appendInfo;
    }
    
    public void setSpId(final String spId) {
        this.spId = spId;
    }
}
