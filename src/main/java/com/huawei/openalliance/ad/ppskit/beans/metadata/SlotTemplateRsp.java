package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * The ad server's templates for an ad slot.
 */
@DataKeep
public class SlotTemplateRsp {
}
