package com.huawei.oto.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.logic.life.ServiceLauncher;
import com.huawei.oto.model.BannerItem;
import com.huawei.oto.server.bi.OTOAnalytics;

/**
 * A screen shown on the way into a life service (the licence screen). The launching intent
 * carries the service the way the life-service JSON names it ("title", "url", "type", "package",
 * "param", plus "partnerCode" and "loginTag"); startLifeServiceLoad opens it and closes this screen.
 */
public class StartLifeServiceBaseActivity extends OTOBaseActivity {
    /** Whether showing this screen is reported as a page visit. */
    protected boolean reportBi = true;

    private Bundle serviceExtras;

    @Override
    protected boolean initBundleData(Bundle bundle) {
        serviceExtras = bundle;
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reportBi) {
            OTOAnalytics.reportPageVisit(getClass().getSimpleName());
        }
    }

    protected final void startLifeServiceLoad() {
        Bundle extras = serviceExtras;
        if (extras != null && !TextUtils.isEmpty(extras.getString("url"))) {
            BannerItem item = new BannerItem();
            item.title = extras.getString("title");
            item.url = extras.getString("url");
            item.type = extras.getInt("type", 1);
            item.packageName = extras.getString("package");
            item.param = extras.getString("param");
            ServiceLauncher.launch(this, item, extras.getString("partnerCode"), extras.getString("loginTag"));
        } else {
            HwLog.warn("HwOTO", "startLifeServiceLoad: no service to start.", false);
        }
        finish();
    }
}
