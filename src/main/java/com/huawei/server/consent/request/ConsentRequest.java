/*
 * Common request data for the consent tasks: an access token and a client version, both of which
 * must be present on top of the base request's own checks. createRequestJson is the hook
 * subclasses override to supply the request JSON, and this base returns null.
 */
package com.huawei.server.consent.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONObject;

public class ConsentRequest extends BaseLibCardServerBaseRequest {
    public static final String REQUEST_TAG = "ConsentRequest";
    public String accessToken;
    public String clientVersion;

    public JSONObject createRequestJson() {
        return null;
    }

    @Override
    public boolean isParamsValid() {
        // Checks run in order and stop at the first failure, so each call logs at most one reason.
        if (!super.isParamsValid()) {
            LogC.info("ConsentRequest", "super param invalid ", false);
            return false;
        } else if (StringUtil.isEmpty(getAccessToken(), true)) {
            LogC.info("ConsentRequest", "param invalid：AT ", false);
            return false;
        } else if (!StringUtil.isEmpty(getClientVersion(), true)) {
            return true;
        } else {
            LogC.info("ConsentRequest", "param invalid：client version ", false);
            return false;
        }
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
}
