package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * A template an ad slot may show its ads in.
 */
@DataKeep
public class SlotTemplate {
}
