package com.huawei.openalliance.ad.ppskit.beans.server;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.beans.base.RspBean;

/**
 * The ad server's consent settings for the device's region.
 */
@DataKeep
public class ConsentConfigRsp extends RspBean {
}
