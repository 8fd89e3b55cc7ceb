/*
 * Hosts a web page in a BCUIWebViewPWA, driven by a WalletWebViewIntentData carried in the
 * launching intent. onCreate validates that data and then calls lockSdkInBackground. That method
 * checks the network, shows the progress bar, resolves the URL on a thread-pool thread and posts
 * the load back to the UI thread. Web-view callbacks then switch the screen among four states
 * (progress, page, load-failed, net-error), with exactly one view visible at a time, and can close
 * the activity. When the data's come-from flag names BlueAccountVerifyActivity, closing first
 * requires PrivaTraSdkOperator to be unlocked, and destruction posts a BusEventRefreshBlueAccount.
 */
package com.huawei.wallet.bankcard.privatra.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;

import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.setting.QueryFailedLayout;
import com.huawei.pay.ui.setting.WebViewNetErrorView;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.PrivaTraSdkOperator;
import com.huawei.wallet.bankcard.privatra.model.bean.BusEventRefreshBlueAccount;
import com.huawei.wallet.bankcard.privatra.view.base.PrivaTraBaseActivity;
import com.huawei.wallet.bankcard.privatra.view.webview.BCUIPermissionResultHandler;
import com.huawei.wallet.bankcard.privatra.view.webview.BCUIWebViewPWA;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝码webview页面activity
 */

public class BlueAccountWebViewActivity extends PrivaTraBaseActivity {
    private static final String LOG_TAG = BlueAccountWebViewActivity.class.getName();

    /**
     * Assigned only inside checkIntentData and null until then, which is why onBackPressed and
     * isComeFromVerify test it for null before use.
     */
    private WalletWebViewIntentData intentData;

    /**
     * Written by the page through allowResume and cleared by the callback's finish. In the verify
     * flow, a false value makes onResume close the activity.
     */
    private boolean canResume = false;

    private ProgressBar progressBar;

    private BCUIWebViewPWA webView;

    private QueryFailedLayout loadFailLayout;

    private WebViewNetErrorView netErrorView;

    /**
     * Makes onResume skip the resume that directly follows onCreate, so the unlock and close
     * handling only runs when the user returns to this screen.
     */
    private boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isBlack = BaseActionBarUtil.getDarkTheme(this);
        // setStatusBarColor exists only from API 21 onward, so the tint is applied only on those
        // versions and only in the dark theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isBlack) {
            // 90% opaque black
            getWindow().setStatusBarColor(0xE6000000);
        }
        UIUtil.setHwSecureFlag(getWindow(), true);
        setContentView(R.layout.privatra_webview_activity_layout);
        UiUtil.adapterRing(findViewById(com.huawei.base.R.id.root));
        ViewCompat.setImportantForAccessibility(findViewById(com.huawei.base.R.id.root), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Validation runs after setContentView. If the data was assigned but has neither a URL nor
        // a URL source, intentData is already set. The overridden finish below can then still take
        // its verify-flow branch.
        if (!checkIntentData()) {
            LogC.e(LOG_TAG, "checkDataValidate : data is not validate");
            finish();
            return;
        }

        setTitle(intentData.getTitle());
        initViews();
        bindRetryListeners();
        // Starts the first load. The retry and refresh buttons later re-enter this same method.
        lockSdkInBackground();
    }

    /**
     * Both error layouts offer the same recovery: a tap restarts the whole load sequence from the
     * network check.
     */
    private void bindRetryListeners() {
        loadFailLayout.setRetryButtonOnClickListener(new RetryClickListener(this));
        netErrorView.setNetRefreshButtonClickListener(new NetRefreshClickListener(this));
    }

    private void onRetryClick(View view) {
        lockSdkInBackground();
    }

    private class RetryClickListener implements View.OnClickListener {
        private final BlueAccountWebViewActivity mActivity;

        RetryClickListener(BlueAccountWebViewActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View v) {
            mActivity.onRetryClick(v);
        }
    }

    private void onNetRefreshClick(View view) {
        lockSdkInBackground();
    }

    private class NetRefreshClickListener implements View.OnClickListener {
        private final BlueAccountWebViewActivity mActivity;

        NetRefreshClickListener(BlueAccountWebViewActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View v) {
            mActivity.onNetRefreshClick(v);
        }
    }

    /**
     * Without a network connection, the load-failed layout is shown. When there is neither a URL
     * nor a URL source, the net-error view is shown. Otherwise the progress state is shown and the
     * URL is resolved on a ThreadPoolManager thread, so the URL source is not queried on the main
     * thread.
     */
    private void lockSdkInBackground() {
        Context context = BaseCommonContext.getApplication();
        boolean isNetwork = Util.isNetworkAvailable(context);
        if (!isNetwork) {
            postLoadFailed();
            return;
        }
        if (TextUtils.isEmpty(intentData.getUrl()) && intentData.getGetUrlInterface() == null) {
            postNetErrorView();
            return;
        }
        postShowWebView();
        //获取webview需要加载的url
        ThreadPoolManager.getInstance().execute(new FetchUrlTask(this));
    }

    private static class FetchUrlTask implements Runnable {
        private final BlueAccountWebViewActivity mActivity;

        FetchUrlTask(BlueAccountWebViewActivity activity) {
            mActivity = activity;
        }

        @Override
        public void run() {
            mActivity.resolveUrlAndLoad();
        }
    }

    /**
     * Runs on the pool thread. A non-empty URL from the intent data wins, and the URL source is
     * only asked when that URL is empty. lockSdkInBackground has already ensured the source is
     * non-null in that case. An empty result from either path shows the net-error view.
     */
    private void resolveUrlAndLoad() {
        String url = intentData.getUrl();
        if (TextUtils.isEmpty(url)) {
            url = intentData.getGetUrlInterface().getUrl();
        }

        if (TextUtils.isEmpty(url)) {
            postNetErrorView();
            return;
        }

        postLoadUrl(url);
    }

    private void loadUrl(String url) {
        webView.load(url);
    }

    /**
     * The URL is resolved off the main thread, so the load is handed back with runOnUiThread. An
     * Android WebView must be driven from the UI thread.
     */
    private void postLoadUrl(String url) {
        runOnUiThread(new LoadUrlTask(this, url));
    }

    private static class LoadUrlTask implements Runnable {
        private final BlueAccountWebViewActivity mActivity;

        private final String mUrl;

        LoadUrlTask(BlueAccountWebViewActivity activity, String url) {
            mActivity = activity;
            mUrl = url;
        }

        @Override
        public void run() {
            mActivity.loadUrl(mUrl);
        }
    }

    @Override
    public void onBackPressed() {
        if (intentData == null) {
            super.onBackPressed();
            return;
        }

        // Back steps through the page history only when the intent data allows it and the web view
        // has an entry to return to. Otherwise default back handling runs, which ends in the
        // overridden finish.
        if (!intentData.isCanGoBack() || !webView.canGoBack()) {
            super.onBackPressed();
            return;
        }

        webView.goBack();
    }

    /**
     * Reads the extra under the same key that startActivity writes, through a SafeIntent wrapper.
     * A missing extra, one of the wrong type, or data with neither a URL nor a URL source all
     * yield false.
     */
    private boolean checkIntentData() {
        Intent intent = new SafeIntent(getIntent());
        Serializable serializable = intent.getSerializableExtra("WalletWebViewActivity_intent_data_key");
        WalletWebViewIntentData data = null;
        if (serializable instanceof WalletWebViewIntentData) {
            data = (WalletWebViewIntentData) serializable;
        }
        if (data == null) {
            LogC.e(LOG_TAG, "initData data == null");
            return false;
        }

        intentData = data;
        if (TextUtils.isEmpty(intentData.getUrl()) && intentData.getGetUrlInterface() == null) {
            LogC.e(LOG_TAG, "intentData.getUrl() == null && intentData.getGetUrlInterface() == null");
            return false;
        }
        return true;
    }

    private void initViews() {
        loadFailLayout = findViewById(R.id.load_fail_layout);
        netErrorView = findViewById(R.id.no_net_layout);
        progressBar = findViewById(R.id.web_view_progress_bar);
        webView = findViewById(R.id.web_view);
        // The callback lets page events (progress, errors, close requests) drive the activity's
        // view state and lifecycle.
        webView.setWebViewPWAListener(new BCWebViewCallback());
    }

    /**
     * ShowWebViewTask calls showProgressView, so this hides the page behind the progress bar until
     * onLoadingProgressChanged reports 100.
     */
    private void postShowWebView() {
        runOnUiThread(new ShowWebViewTask(this));
    }

    private class ShowWebViewTask implements Runnable {
        private final BlueAccountWebViewActivity mActivity;

        ShowWebViewTask(BlueAccountWebViewActivity activity) {
            mActivity = activity;
        }

        @Override
        public void run() {
            mActivity.showProgressView();
        }
    }

    private void showProgressView() {
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
    }

    private void postLoadFailed() {
        runOnUiThread(new ShowLoadFailedTask(this));
    }

    private static class ShowLoadFailedTask implements Runnable {
        private final BlueAccountWebViewActivity mActivity;

        ShowLoadFailedTask(BlueAccountWebViewActivity activity) {
            mActivity = activity;
        }

        @Override
        public void run() {
            mActivity.showLoadFailedView();
        }
    }

    private void showNetErrorView() {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    private void postNetErrorView() {
        runOnUiThread(new ShowNetErrorTask(this));
    }

    private static class ShowNetErrorTask implements Runnable {
        private final BlueAccountWebViewActivity mActivity;

        ShowNetErrorTask(BlueAccountWebViewActivity activity) {
            mActivity = activity;
        }

        @Override
        public void run() {
            mActivity.showNetErrorView();
        }
    }

    private void showLoadFailedView() {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
    }

    /**
     * Called when loading reaches 100. The network is checked again: if it is gone, the
     * load-failed layout is shown. Otherwise ShowProgressTask runs showWebView, which reveals the
     * page and hides the progress bar.
     */
    private void postShowProgressView(){
        Context context = BaseCommonContext.getApplication();
        boolean isNetwork = Util.isNetworkAvailable(context);
        if (!isNetwork) {
            postLoadFailed();
            return;
        }
        runOnUiThread(new ShowProgressTask(this));
    }

    private static class ShowProgressTask implements Runnable {
        private final BlueAccountWebViewActivity mActivity;

        ShowProgressTask(BlueAccountWebViewActivity activity) {
            mActivity = activity;
        }

        @Override
        public void run() {
            mActivity.showWebView();
        }
    }

    private void showWebView() {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the context or data is null. The extra key must match the one read in
     * checkIntentData.
     */
    public static void startActivity(Context context, WalletWebViewIntentData data) {
        if (context != null && data != null) {
            Intent intent = new Intent(context, BlueAccountWebViewActivity.class);
            intent.putExtra("WalletWebViewActivity_intent_data_key", data);
            SafeStartActivityUtil.startActivity(context, intent);
        }
    }

    /**
     * Cases on later resumes: outside the verify flow, unlockSync runs on a pool thread. In the
     * verify flow with canResume true, the screen stays open. With canResume false, the callback's
     * finish resets canResume and runs the overridden finish.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (!isComeFromVerify()) {
            ThreadPoolManager.getInstance().execute(new UnlockSyncTask(this));
            return;
        }

        if (canResume) {
            return;
        }
        BCUIWebViewPWA.BCUIWebViewPWACallback callback = webView.getWebViewPWAListener();
        if (callback != null) {
            callback.finish();
        }
    }

    private static class UnlockSyncTask implements Runnable {
        private final BlueAccountWebViewActivity mActivity;

        UnlockSyncTask(BlueAccountWebViewActivity activity) {
            mActivity = activity;
        }

        @Override
        public void run() {
            mActivity.unlockSync2();
        }
    }

    /**
     * Called from UnlockSyncTask on a ThreadPoolManager thread, not on the UI thread.
     */
    private void unlockSync2() {
        PrivaTraSdkOperator.getInstance(mContext).unlockSync();
    }

    /**
     * Outside the verify flow this closes normally. In the flow, a still-locked SDK opens the
     * pay-password check instead of closing. The activity then closes from onPayPassVerifySuccess
     * or onPayPassVerifyFail through super.finish, which skips this check. An unlocked SDK opens
     * BlueAccountAddResultActivity and then closes.
     */
    @Override
    public void finish() {
        if (!isComeFromVerify()) {
            super.finish();
            return;
        }
        if (!PrivaTraSdkOperator.getInstance(mContext).isUnlocked()) {
            showVerifyPayPass(AccountManager.getInstance().getAccountId(),
                    "", true,false, 0);
        } else {
            BlueAccountAddResultActivity.startActivity(mContext);
            super.finish();
        }
    }

    @Override
    public void onPayPassVerifySuccess(final String tag, final int requestCode) {
        super.onPayPassVerifySuccess(tag, requestCode);
        LogC.i(LOG_TAG, "onPayPassVerifySuccess");
        // Uses super.finish so the overridden finish does not prompt for the password again.
        super.finish();
        BlueAccountAddResultActivity.startActivity(mContext);

    }

    @Override
    public void onPayPassVerifyFail(final String tag, final VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(tag, response);
        // A failed check closes the screen without opening the add-result screen.
        super.finish();
        LogC.i(LOG_TAG, "onPayPassVerifyFail");
    }


    @Override
    public void onDestroy() {
        if (isComeFromVerify()) {
            // Posted on the default EventBus before super.onDestroy, so that subscribers can
            // reload after a verify-flow session ends.
            EventBus.getDefault().post(new BusEventRefreshBlueAccount());
        }
        super.onDestroy();
    }

    /**
     * True only when the flag equals BlueAccountVerifyActivity's class name. Null intent data
     * gives false.
     */
    private boolean isComeFromVerify() {
        return intentData != null
                && TextUtils.equals(intentData.getFlagComeFrom(), BlueAccountVerifyActivity.class.getName());
    }

    /**
     * Non-static inner class, so it can write canResume and call the activity's overridden finish.
     */
    class BCWebViewCallback implements BCUIWebViewPWA.BCUIWebViewPWACallback {

        @Override
        public void finish() {
            canResume = false;
            BlueAccountWebViewActivity.this.finish();
        }

        @Override
        public void allowResume(boolean allow) {
            BlueAccountWebViewActivity.this.canResume = allow;
        }

        @Override
        public void showLoading(boolean loading) {

        }

        @Override
        public void onLoadingProgressChanged(int newProgress) {
            // Only the final value 100 changes the view. Intermediate progress values are ignored
            // and not shown on the progress bar.
            if (newProgress == 100) {
                postShowProgressView();
            }
        }

        @Override
        public void onRefreshed() {

        }

        @Override
        public void showNetworkError() {
            // A network error from the page maps to the load-failed layout, the same state as
            // having no connection before loading.
            postLoadFailed();
        }

        @Override
        public void showHttpError() {
            // An HTTP error maps to the net-error view, the same state as having no URL to load.
            postNetErrorView();
        }

        @Override
        public String appScheme() {
            return null;
        }

        @Override
        public String customUserAgentAppName() {
            return null;
        }

        @Override
        public void requestLocationPermission(BCUIPermissionResultHandler handler) {
            LogC.i(LOG_TAG, "requestLocationPermission");
        }
    }
}
