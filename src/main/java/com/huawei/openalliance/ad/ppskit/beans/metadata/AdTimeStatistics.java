package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * How long the stages of an ad request took.
 */
@DataKeep
public class AdTimeStatistics {
}
