package com.huawei.openalliance.ad.ppskit.beans.server;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.beans.base.RspBean;

/**
 * The ad server's answer to an event report.
 */
@DataKeep
public class EventReportRsp extends RspBean {
}
