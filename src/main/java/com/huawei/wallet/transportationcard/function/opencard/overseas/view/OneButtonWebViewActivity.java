/*
 * Shows a web page in an H5 container with one open-card button below it, and hands a result back
 * to the caller when the button is tapped. init reads url, title, issuerId and button text from
 * the launching intent and finishes at once if a required value is missing. Otherwise it hides the
 * button, attaches the page listener and loads the url with issuerId appended. The inner listener
 * decides after each page finish whether the button is shown. lastLoadSucceeded is the state
 * shared between those callbacks and onResume, which replays a successful state after a pause.
 */
package com.huawei.wallet.transportationcard.function.opencard.overseas.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;

public class OneButtonWebViewActivity extends TransportBaseMvpActivity implements View.OnClickListener {
    public static final int ACTIVITY_REQUEST_CODE_OPENCARD = 1;
    private static final String TAG = OneButtonWebViewActivity.class.getSimpleName();

    /**
     * Set by onPause and cleared by onResume, so the resume branch reacts only to a return from a
     * real pause, not to the first resume after creation.
     */
    private boolean hasPaused;

    /**
     * True only after the latest page finish without an error; onLoadingProgress and onLoadFailed
     * reset it and onResume reads it.
     */
    private boolean lastLoadSucceeded;

    private H5ContainerView h5ContainerView;

    private String url;

    private String buttonText;

    private String title;

    private Button openButton;

    @Override
    public int getLayoutId() {
        return R.layout.nfc_buscard_guide_layout;
    }

    @Override
    public String getPrefixTag() {
        return null;
    }

    @Override
    public void addPresenters() {

    }

    @Override
    public void init() {
        // initFromIntent must succeed before anything else runs, because initViews, the listener
        // and loadUrl all depend on the url, title and issuerId set there.
        if (!initFromIntent()) {
            LogC.e(TAG, "initFromIntent failed");
            finish();
        } else {
            initViews();
            setupWebViewListener();
            // Hides and disables the button before the load so it cannot be tapped until
            // onPageFinished reports success; initViews must run first or openButton is still
            // null.
            onLoadingProgress();
            // issuerId is joined with '&', so the url is expected to carry a query string already;
            // a url ending in '?a=1' ends up with '?a=1&issuerId=' followed by the id.
            loadUrl(url + "&issuerId=" + issuerId);
        }
    }

    /**
     * The url is set on the container before loadData, which loads whatever url the container
     * currently holds.
     */
    private void loadUrl(String url) {
        h5ContainerView.setUrl(url);
        h5ContainerView.loadData();
    }

    private void onLoadSuccess() {
        LogC.i(TAG, "load success");
        openButton.setVisibility(View.VISIBLE);

        // The label comes from a string resource here, not from the btn_string extra.
        openButton.setText(getString(R.string.transportation_webview_open_card_button));

        openButton.setEnabled(true);
        lastLoadSucceeded = true;
    }



    private void onLoadingProgress() {
        LogC.d(TAG,"loadingProgress");
        lastLoadSucceeded = false;
        openButton.setVisibility(View.GONE);
        openButton.setEnabled(false);
    }

    /** The pay password check passed: Huawei Pay can go ahead. */
    @Override
    public void onPayPasswordExists() {
        preparedForHuaweiPay();
    }

    public void preparedForHuaweiPay() {

    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.i(TAG, "onResume hasPaused " + hasPaused);
        // Coming back after any pause shows and enables the button again only if the last load
        // finished without error.
        if (hasPaused) {
            if (lastLoadSucceeded) {
                onLoadSuccess();
            }
            hasPaused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the pause so the next onResume knows it is a return and may show the button again.
        hasPaused = true;
        LogC.i(TAG, "onPause");
    }

    private void initViews() {
        showTitleText(title);
        h5ContainerView = (H5ContainerView) findViewById(R.id.buscard_guide_webview);
        openButton = (Button) findViewById(R.id.open_button);
        openButton.setOnClickListener(this);

        UiUtil.resetButtonWidth(this, openButton);
    }

    private void setupWebViewListener() {
        h5ContainerView.setSafeWebViewListener(new SafeWebViewListener());
    }

    /**
     * Hides the button but leaves its enabled state unchanged; while gone it cannot be tapped
     * anyway.
     */
    private void onLoadFailed() {
        LogC.d(TAG, "load failed");
        lastLoadSucceeded = false;
        openButton.setVisibility(View.GONE);
    }

    /**
     * Tracks one page load at a time, so that a finish callback arriving after an error still
     * leaves the button hidden.
     */
    class SafeWebViewListener extends SafeWebViewListenerAdapter {
        /**
         * Cleared on each page start and set by either error callback; read in onPageFinished.
         */
        private boolean pageFailed = false;

        private SafeWebViewListener() {}

        @Override
        public void onPageFinished(String url) {
            LogC.i(TAG, "onPageFinished.");
            // If an error arrived between onPageStarted and this finish, the page counts as failed
            // even though it finished.
            if (!pageFailed) {
                onLoadSuccess();
            } else {
                onLoadFailed();
            }
        }

        /**
         *  网页开始加载
         * @param url url
         * @param favicon favicon
         */
        @Override
        public void onPageStarted(String url, Bitmap favicon) {
            pageFailed = false;
        }

        /**
         *  网页加载失败,这里设置pageFailed标志位
         * @param errorCode errorCode
         * @param s s
         */
        @Override
        public void onReceivedOtherError(int errorCode, String s) {
            // Sets the flag and hides the button right away rather than waiting for
            // onPageFinished.
            pageFailed = true;
            onLoadFailed();
        }

        /**
         *  网络加载失败
         * @param errorCode errorCode
         * @param description description
         * @param failingUrl failingUrl
         */
        @Override
        public void onReceivedNetworkError(int errorCode, String description, String failingUrl) {
            // 网络加载失败,这里设置pageFailed标志位
            pageFailed = true;
            onLoadFailed();
        }
    }

    private boolean initFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            LogC.e(TAG, "initFromIntent, intent == null");
            return false;
        }
        Bundle bundle = new SafeIntent(intent).getExtras();
        return initParams(bundle);
    }

    /**
     *  读取传过来的参数
     * @param bundle bundle
     */
    private void readBundleParams(Bundle bundle) {
        // With a null bundle every field stays null, so initParams then rejects the missing url.
        if (bundle == null) {
            return;
        }
        // Each key is read only if present, so an absent key leaves its field unchanged.
        if (bundle.containsKey("intent_bundle_url")) {
            url = bundle.getString("intent_bundle_url");
        }
        if (bundle.containsKey("title")) {
            title = bundle.getString("title");
        }
        if (bundle.containsKey("issuerId")) {
            issuerId = bundle.getString("issuerId");
        }
        if (bundle.containsKey("btn_string")) {
            buttonText = bundle.getString("btn_string");
        }
    }

    /**
     * Returns false when reading the bundle throws or a required string is blank; init finishes
     * the activity on false.
     */
    private boolean initParams(Bundle bundle) {
        try {
            readBundleParams(bundle);
        } catch (RuntimeException runtimeException) {
            LogC.e(TAG, "parse bundle failed", false);
            finish();
            return false;
        }

        // url, buttonText and issuerId must all be non-empty; title may be absent.
        if (StringUtil.isEmpty(url, true)
             || StringUtil.isEmpty(buttonText, true)
             || StringUtil.isEmpty(url, true)
             || StringUtil.isEmpty(issuerId, true)) {
            LogC.e(TAG, "initParams, illegal params");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (R.id.open_button == view.getId()) {
            // The result code is ACTIVITY_REQUEST_CODE_OPENCARD (1), not Activity.RESULT_OK (-1),
            // so the caller must compare against this constant.
            setResult(ACTIVITY_REQUEST_CODE_OPENCARD);
            finish();
        }
    }
}
