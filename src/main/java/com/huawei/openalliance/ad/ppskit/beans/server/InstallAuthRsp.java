package com.huawei.openalliance.ad.ppskit.beans.server;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.beans.base.RspBean;

/**
 * The ad server's answer to an install authorization: the result code, the authorization given and
 * the install channel limit.
 */
@DataKeep
public class InstallAuthRsp extends RspBean {
    private int retcode = -1;

    private int authResult;

    private int channelLimit;

    public int getRetCode() {
        return retcode;
    }

    public int getAuthResult() {
        return authResult;
    }

    public int getChannelLimit() {
        return channelLimit;
    }
}
