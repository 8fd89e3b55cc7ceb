package com.huawei.openalliance.ad.ppskit.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.openalliance.ad.ppskit.ActionReporter;
import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.ClickEventInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.LandingPageData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.inter.data.MaterialClickInfo;

/**
 * Shows the app details page of an ad (its landing page data's detail URL, https only).
 */
public class LandingDetailsActivity extends PPSBaseActivity {
    private static final String TAG = "LandingDetailsActivity";

    private static final String EXTRA_DETAIL_URL = "detail_url";

    /** Reports the click on the ad and opens its details page; nothing when it names none. */
    public static void start(Context context, ContentRecord record, MaterialClickInfo clickInfo) {
        LandingPageData landingPageData = record == null ? null : record.getLandingPageData();
        if (context == null || landingPageData == null || TextUtils.isEmpty(landingPageData.getDetailUrl())) {
            return;
        }
        ActionReporter.onAdClick(context, record, null,
                new ClickEventInfo.Builder().setMaterialClickInfo(clickInfo).build());
        Intent intent = new Intent(context, LandingDetailsActivity.class);
        intent.putExtra(EXTRA_DETAIL_URL, landingPageData.getDetailUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AdLogger.warn(TAG, "no screen for the details page");
        }
    }

    @Override
    public void initLayout() {
        WebView webView = new WebView(this);
        setContentView(webView);
        mRootView = webView;
        String url = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_DETAIL_URL);
        if (!TextUtils.isEmpty(url) && url.startsWith("https://")) {
            webView.loadUrl(url);
        }
    }
}
