package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;
import com.huawei.openalliance.ad.ppskit.utils.ThreadUtils;

/**
 * Loads an ad's landing page in an off-screen web view ahead of the click, so the page and its
 * resources are in the web cache when the user opens it.
 */
public class WebViewPreloader {
    private static final String TAG = "WebViewPreloader";

    private final Context context;

    private ContentRecord contentRecord;

    public WebViewPreloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setContentRecord(ContentRecord contentRecord) {
        this.contentRecord = contentRecord;
    }

    /** Starts loading the landing page on the main thread; nothing without an http(s) page. */
    public void preload() {
        MetaData metaData = contentRecord == null ? null : contentRecord.getMetaData();
        final String url = metaData == null ? null : metaData.getClickUrl();
        if (!StringUtils2.isValidUrl(url)) {
            AdLogger.info(TAG, "no landing page to preload");
            return;
        }
        final Integer width = contentRecord.getCreativeWidth();
        final Integer height = contentRecord.getCreativeHeight();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    WebView webView = new WebView(context);
                    if (width != null && height != null && width > 0 && height > 0) {
                        webView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                        webView.layout(0, 0, width, height);
                    }
                    webView.setWebViewClient(new WebViewClient() {
                        private boolean released;

                        @Override
                        public void onPageFinished(final WebView view, String finishedUrl) {
                            if (released) {
                                return;
                            }
                            released = true;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    view.destroy();
                                }
                            });
                        }
                    });
                    webView.loadUrl(url);
                } catch (RuntimeException e) {
                    AdLogger.warn(TAG, "preload failed: %s", e.getClass().getSimpleName());
                }
            }
        });
    }
}
