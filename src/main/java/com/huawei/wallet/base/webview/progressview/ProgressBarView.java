/*
 * Inflates the network progress bar layout from the given activity and exposes the inflated view
 * and the id of the progress widget within it.
 */
package com.huawei.wallet.base.webview.progressview;

import android.app.Activity;
import android.view.View;

import com.huawei.base.R;
import com.huawei.wallet.base.webview.callback.AWebViewRootViewCallBack;
import com.huawei.wallet.commonbase.log.LogC;

public class ProgressBarView extends AWebViewRootViewCallBack {

    public static final String TAG = "ProgressBarView";
    /**
     * Stays -1, as progressView stays null, when the activity is null or inflation yields nothing,
     * so callers can test either value before using them.
     */
    public int progressId = -1;
    public View progressView;

    public ProgressBarView(Activity activity, AWebViewRootViewCallBack mWebViewRootView) {
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "activity is null", false);
            return;
        }

        progressView = activity.getLayoutInflater().inflate(R.layout.net_progressbar_ui, null);
        initProgressId();
    }

    private void initProgressId() {
        if (progressView != null) {
            progressId = R.id.net_refresh_progress;
        }
    }

    public int getProgressId() {
        return progressId;
    }

    public View getProgressView() {
        return progressView;
    }

}
