/*
 * Turns every WebView download into a request to open the URL in another app instead of
 * downloading it in place. It builds an ACTION_VIEW intent and starts it from the context given at
 * construction; if no app can handle it, the failure is only logged.
 */
package com.huawei.wallet.base.module.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class SafeDownloadListener implements DownloadListener {

    public static final String TAG = "wb:SafeDownloadLst";

    public Context context;

    public SafeDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, final String mimetype,
                                long contentLength) {
        // User agent, content disposition, MIME type and length are ignored; only the URL is used.
        openInBrowser(url);
    }

    public final void openInBrowser(String url) {
        SafeIntent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing component and selector leaves the handler choice to intent resolution, limited
        // to BROWSABLE activities.
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setData(Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SafeStartActivityUtil.startContextActivity(context, intent);
        } catch (ActivityNotFoundException exception) {
            LogC.errorWithFlagRaw(TAG, "Failed to open BROWSE to download file.", false);
        }
    }
}
