package com.huawei.openalliance.ad.ppskit.activity;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

/**
 * The screen an interstitial ad shows in: it keeps the ad's record and tells the ad when the
 * screen comes back.
 */
public class InterstitialAdActivity extends PPSBaseActivity {
    protected ContentRecord contentRecord;

    /** Called each time the screen resumes. */
    public void onAdResume() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        onAdResume();
    }
}
