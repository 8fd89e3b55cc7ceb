package com.huawei.openalliance.ad.ppskit.beans.server;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.beans.base.ReqBean;

/**
 * Asks the ad server for the portrait kept under an OAID.
 */
@DataKeep
public class OaidPortraitReq extends ReqBean {
}
