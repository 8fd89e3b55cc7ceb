package com.huawei.openalliance.ad.ppskit.beans.server;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.beans.base.ReqBean;

/**
 * Asks the ad server for the consent settings of the device's region.
 */
@DataKeep
public class ConsentConfigReq extends ReqBean {
}
