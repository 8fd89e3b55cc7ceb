package com.huawei.openalliance.ad.ppskit.fadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * One content item of the ability data handed to a fast app.
 */
@DataKeep
public class PPSAbilityDataContent {
}
