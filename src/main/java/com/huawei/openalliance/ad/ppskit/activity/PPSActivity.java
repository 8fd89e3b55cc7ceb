package com.huawei.openalliance.ad.ppskit.activity;

/**
 * The screen an ad's landing page opens in.
 */
public class PPSActivity extends PPSBaseActivity {
}
