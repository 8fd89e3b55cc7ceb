/*
 * Holds the applet AID for a query of the pass type by AID, set at construction or through the
 * setter; it defines no body builder of its own.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryPassTypeByAidRequest extends BaseLibCardServerBaseRequest {

    public String appletAid;

    public QueryPassTypeByAidRequest(String appletAid) {
        this.appletAid = appletAid;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }
}
