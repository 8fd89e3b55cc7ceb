package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * The outcome of checking a stored spare ad before it stands in for a missing one.
 */
@DataKeep
public class SpareCheckResult {
}
