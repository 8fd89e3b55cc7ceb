package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * The parameters the ad server hands back with a content (Content.getParamFromServer, as JSON):
 * its signature and its extra data. A reward content needs at least one of them.
 */
@DataKeep
public class ParamFromServer {
    private String sign;

    private String extra;

    public String getSign() {
        return sign;
    }

    public String getExtra() {
        return extra;
    }
}
