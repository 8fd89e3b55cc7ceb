/*
 * Payment web page built on the HTTPS-only page. It swaps in a chrome client that drives the
 * progress bar, copies the page title into the action bar and closes the activity when the page
 * closes its window. It also loads the URL directly, without the network check or the loaded flag.
 */
package com.huawei.petalpay.checkout.pay.bankcard.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.petalpay.LogUtil3;

import java.lang.ref.WeakReference;

public class PetalPayWebActivity extends InnerCommonWebViewActivity {

    private static final String TAG = "PetalPayWebActivity";

    public static final class PetalPayChromeClient extends WebChromeClient {

        /**
         * The weak reference keeps the client from holding the activity reachable, and each
         * callback returns early once the activity is gone.
         */
        public final WeakReference activityRef;

        public PetalPayChromeClient(PetalPayWebActivity petalPayWebActivity) {
            activityRef = new WeakReference(petalPayWebActivity);
        }

        @Override
        public final void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            PetalPayWebActivity activity = (PetalPayWebActivity) activityRef.get();
            if (null == activity) {
                LogUtil3.logError(TAG, "onProgressChanged activity is null.", false);
                return;
            }
            if (activity.progressBar == null) {
                LogUtil3.logError(BaseWebViewActivity.class.getSimpleName(), "mHorProgressBar is null.", false);
            } else {
                // A progress of 40, for example, shows the bar at 40, while 100 hides it.
                if (newProgress == 100) {
                    activity.progressBar.setVisibility(View.GONE);
                    return;
                }
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressBar.setProgress(newProgress);
            }
        }

        @Override
        public final void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            PetalPayWebActivity activity = (PetalPayWebActivity) activityRef.get();
            if (null == activity) {
                LogUtil3.logError(TAG, "onReceivedTitle activity is null.", false);
                return;
            }
            if (null == activity.actionBar) {
                LogUtil3.logError(BaseWebViewActivity.class.getSimpleName(), "mCustomActionBar is null.", false);
            } else {
                // The page's own title replaces the title that came from the intent.
                activity.actionBar.setTitle(title);
            }
        }

        @Override
        public final void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            PetalPayWebActivity activity = (PetalPayWebActivity) activityRef.get();
            if (null == activity) {
                LogUtil3.logError(TAG, "onCloseWindow activity is null.", false);
                return;
            }
            // When the page closes its window, the activity ends and reports RESULT_CANCELED to
            // its caller.
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

    @Override
    public final void loadUri() {
        // Overrides the parent's loadUri and replaces the progress chrome client attached in
        // onCreate, so the network check and urlLoaded are not used here.
        webView.setWebChromeClient(new PetalPayChromeClient(this));
        // Because this is reached from onCreate on the UI thread, runOnUiThread runs the load at
        // once instead of queuing it.
        runOnUiThread(this::loadUrlNow);
    }

    private void loadUrlNow() {
        WebView webView2 = webView;
        String str = url;
        webView2.loadUrl(str);
        WebViewInstrumentation.loadUrl(webView2, str);
    }

}
