package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * The request limits the server sets for one app.
 */
@DataKeep
public class FlowControl {
}
