/*
 * Preloads an ad's web page. The JSON argument is read as an ad event report, and a content record
 * is built from its content id, size and media type. A WebViewPreloader is started with that
 * record before an empty result is sent.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

public class PreloadWebViewAction extends BaseCmd {

    public PreloadWebViewAction() {
        super("preloadWebView");
    }

    @Override
    public void execute(Context context, String pkgName, String signature, String arg, IPPSResultCallback callback) {
        AdEventReport adEventReport = JsonUtils.toObject(arg, AdEventReport.class);
        String realPkgName = adEventReport.getPackageName();
        String adId = adEventReport.getContentId();
        // The report's own package is used when it is non-empty. For example, an empty package in
        // the report falls back to the calling package.
        ContentRecord record = ContentRecordCreator.create(context, TextUtils.isEmpty(realPkgName) ? pkgName : realPkgName,
                adId, adEventReport.getWidth(), adEventReport.getHeight(), adEventReport.getAdMediaType());
        WebViewPreloader loader = new WebViewPreloader(context);
        loader.setContentRecord(record);
        loader.preload();
        sendResult(callback);
    }
}
