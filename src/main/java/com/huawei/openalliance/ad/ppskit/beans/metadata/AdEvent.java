package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * An ad event as it is reported to the ad server.
 */
@DataKeep
public class AdEvent {
}
