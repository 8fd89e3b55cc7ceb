package com.huawei.openalliance.ad.ppskit.beans.server;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.beans.base.RspBean;

/**
 * The ad server's answer to a bidding result report.
 */
@DataKeep
public class BiddingReportRsp extends RspBean {
    public int getResponseCode() {
        return responseCode;
    }
}
