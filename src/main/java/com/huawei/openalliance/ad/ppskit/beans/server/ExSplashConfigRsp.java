package com.huawei.openalliance.ad.ppskit.beans.server;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.beans.base.RspBean;

/**
 * The ad server's settings for the exclusive splash ad.
 */
@DataKeep
public class ExSplashConfigRsp extends RspBean {
}
