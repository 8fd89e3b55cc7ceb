package com.huawei.openalliance.ad.ppskit.beans.server;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.beans.base.ReqBean;

/**
 * Sends the user's consent choice to the ad server.
 */
@DataKeep
public class ConsentSyncReq extends ReqBean {
}
