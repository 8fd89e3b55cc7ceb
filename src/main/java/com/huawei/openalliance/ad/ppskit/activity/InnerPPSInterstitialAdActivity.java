/*
 * An interstitial activity variant that takes its caller package from a launch extra. For one ad
 * type, it closes itself whenever it resumes.
 */
package com.huawei.openalliance.ad.ppskit.activity;

import android.content.Intent;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

public class InnerPPSInterstitialAdActivity extends InterstitialAdActivity {

    @Override
    public String getTag() {
        return "InnerPPSInterstitialAdActivity";
    }

    @Override
    public String getCallerPackageName() {
        try {
            Intent intent = getIntent();
            // When an intent exists, its extra is returned even if null. The parent lookup is used
            // only when there is no intent or an exception occurs.
            if (intent != null) {
                return intent.getStringExtra("caller_package_name");
            }
        } catch (Throwable throwable) {
            AdLogger.warn(getTag(), "get caller error:" + throwable.getClass().getSimpleName());
        }
        return super.getCallerPackageName();
    }

    @Override
    public void onAdResume() {
        // The parent's resume handling runs first. After that, a record with ad type 11 finishes
        // the activity, while a null record leaves it open.
        super.onAdResume();
        ContentRecord contentRecord = this.contentRecord;
        if (contentRecord != null) {
            if (contentRecord.getAdType() == 11) {
                finish();
            }
        }
    }
}
