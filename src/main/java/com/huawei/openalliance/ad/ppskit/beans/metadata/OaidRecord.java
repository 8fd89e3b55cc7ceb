package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * The OAID kept for one key.
 */
@DataKeep
public class OaidRecord {
}
