package com.huawei.openalliance.ad.ppskit.beans.server;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.beans.base.RspBean;

/**
 * The ad server's answer to a consent sync.
 */
@DataKeep
public class ConsentSyncRsp extends RspBean {
}
