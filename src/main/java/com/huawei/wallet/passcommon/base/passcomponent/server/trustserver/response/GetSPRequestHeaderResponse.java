/*
 * Holds the HTTP headers to send on a service provider request, plus a notOneTime flag;
 * getAuthorization reads one entry out of the stored map.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

import java.util.Map;

/**
 * MessageDescription：SP请求头响应
 *
 */
public class GetSPRequestHeaderResponse extends CardServerBaseResponse {
    private boolean notOneTime;

    private Map<String, String> requesHttpHeaderMap;

    /**
     * Returns null when no header map has been set; otherwise returns the map's value for the key
     * Authorization, which is null when that key is absent.
     */
    public String getAuthorization() {
        if (requesHttpHeaderMap == null) {
            return null;
        } else {
            return requesHttpHeaderMap.get("Authorization");
        }
    }

    public Map<String, String> getRequesHttpHeaderMap() {
        return requesHttpHeaderMap;
    }

    public boolean isNotOneTime() {
        return notOneTime;
    }

    public void setNotOneTime(boolean notOneTime) {
        this.notOneTime = notOneTime;
    }

    public void setRequesHttpHeaderMap(Map<String, String> requesHttpHeaderMap) {
        this.requesHttpHeaderMap = requesHttpHeaderMap;
    }

}
