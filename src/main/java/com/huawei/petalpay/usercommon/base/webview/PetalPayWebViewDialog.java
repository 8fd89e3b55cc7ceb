/*
 * Shows a web page inside a PetalPayDialog with a title and a skip button that dismisses it. The
 * constructor builds the dialog content, then sets up the container's web view and starts loading
 * the URL at once, before show is called; an empty URL leaves the dialog with no page. The nested
 * client collapses the web view to zero height while a page loads. When loading ends, it runs a
 * script that clears the padding of the page's .wallet-qa element and resets the height to wrap
 * the content. The Activity is held weakly and is read only during construction.
 */
package com.huawei.petalpay.usercommon.base.webview;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;

/**
 * webview dialog.
 */
public class PetalPayWebViewDialog {
    private static final String TAG = "PetalPayWebViewDialog";
    private PetalH5ContainerView h5ContainerView;
    private PetalPayDialog mDialog;

    private HwTextView tvDialogTitle;
    private String mWebUrl;
    private WeakReference<Activity> activityReference;

    /**
     * PetalPayWebViewDialog
     *
     * @param activity activity
     * @param mWebUrl  mWebUrl
     */
    public PetalPayWebViewDialog(Activity activity, String mWebUrl) {
        // The reference must be set before initView, which reads it to create the dialog and to
        // inflate the layout.
        activityReference = new WeakReference<>(activity);
        this.mWebUrl = mWebUrl;
        initView();
        initWeb(activity);
    }

    private void initView() {
        LogPetalPay.info(TAG, "initView");
        mDialog = new PetalPayDialog(activityReference.get(), TAG);
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied at this point.
        View contentView = LayoutInflater.from(activityReference.get()).inflate(R.layout.dialog_webview, null);
        tvDialogTitle = contentView.findViewById(R.id.petal_web_dialog_title);
        h5ContainerView = contentView.findViewById(R.id.petal_web_dialog_webview);
        HwTextView mTvSkip = contentView.findViewById(R.id.petal_web_dialog_tv_skip);
        mTvSkip.setOnClickListener(v -> {
            LogPetalPay.info(TAG, "skip");
            mDialog.dismiss();
        });
        mDialog.setCustomContentView(contentView);
        // Back presses and taps outside the dialog close it, as the skip button does.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
    }

    private void initWeb(Activity activity) {
        // With no URL nothing is set up or loaded, but the dialog can still be shown with its
        // title and skip button.
        if (TextUtils.isEmpty(mWebUrl)) {
            LogPetalPay.info(TAG, "mWebUrl is empty", false);
            return;
        }
        PetalSafeWebView mSafeWebView = h5ContainerView.getWebView();
        if (mSafeWebView != null) {
            // setForceDark exists only from API 29; turning it off stops the system from darkening
            // the page's colours itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mSafeWebView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
            }
            // Wide viewport with overview mode lays the page out at its viewport width and zooms
            // out to fit the screen width.
            mSafeWebView.getSettings().setUseWideViewPort(true);
            mSafeWebView.getSettings().setLoadWithOverviewMode(true);
            mSafeWebView.getSettings().setLoadsImagesAutomatically(true);
            try {
                // The panel background colour shows until the page draws; a missing colour
                // resource throws NotFoundException, which is only logged.
                mSafeWebView.setBackgroundColor(activity.getResources().getColor(R.color.emui_card_panel_bg));
            } catch (Resources.NotFoundException e) {
                LogPetalPay.warn(TAG, "Resources not found exception", false);
            }
            // Installed before loadData so that the resize callbacks also run for the first page
            // load.
            mSafeWebView.setWebViewClient(new MyWebViewClient(mSafeWebView));
        }
        h5ContainerView.setUrl(mWebUrl);
        h5ContainerView.loadData();
    }

    /**
     * set dialog title.
     *
     * @param title title
     */
    public void setDialogTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvDialogTitle.setText(title);
        }
    }

    /**
     * show dialog.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * dismiss dialog.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * whether the dialog is showing.
     */
    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * my web view client.
     */
    public static class MyWebViewClient extends PetalSafeWebViewClient {
        public MyWebViewClient(@NonNull PetalSafeWebView safeWebView) {
            super(safeWebView);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Removes padding from the page's .wallet-qa element after every load; the value
            // returned to the callback is only logged.
            webView.evaluateJavascript("document.querySelector('.wallet-qa').style.padding = '0';", value -> {
                LogPetalPay.info(TAG, "WebView onPageFinished onReceiveValue =" + value, false);
            });
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
            // Restores WRAP_CONTENT after the zero height set in onPageStarted, so the view grows
            // to the page's content height.
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            webView.setLayoutParams(layoutParams);
            webView.requestLayout();
            webView.invalidate();
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // Zero height keeps the view hidden while the page loads, so the dialog never shows a
            // blank or half-drawn page at full size.
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.height = 0;
            webView.setLayoutParams(layoutParams);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView web, WebResourceRequest request) {
            // Leaves the URL decision entirely to the base client.
            return super.shouldOverrideUrlLoading(web, request);
        }
    }
}
