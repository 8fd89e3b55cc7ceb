package com.huawei.openalliance.ad.ppskit.activity;

/**
 * The screen a reward ad plays in.
 */
public class PPSRewardActivity extends PPSBaseActivity {
}
