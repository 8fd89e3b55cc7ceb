package com.huawei.openalliance.ad.ppskit.beans.server;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.beans.base.ReqBean;

/**
 * An ad preload request as it goes to the ad server.
 */
@DataKeep
public class AdPreReq extends ReqBean {
}
