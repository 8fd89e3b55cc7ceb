/*
 * Response carrying one pass type identifier on top of CardServerBaseResponse. The getter returns
 * whatever the setter last stored, or null.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class QueryPassTypeByAidResponse extends CardServerBaseResponse {
    public String passTypeIdentifier;

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }
}
