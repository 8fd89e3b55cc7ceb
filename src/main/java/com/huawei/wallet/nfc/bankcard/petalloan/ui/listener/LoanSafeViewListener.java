/*
 * Listens to the loan web page's load events, keeps the owning fragment's loaded flag in step, and
 * reports progress and errors to analytics. onPageStarted stores the URL and opens the
 * "Wallet_114" process trace. onPageLoadUrl closes that trace once the WebView reaches 100 percent
 * and then schedules accessibility to be switched on half a second later. onProgressChanged sends
 * one event at 100 percent, carrying the sub-channel read at construction and the URL from the
 * latest onPageStarted. Both error callbacks build the same failure event, sample network
 * availability and flush analytics at once.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.ui.listener;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.module.webview.ISafeWebViewExpandListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.petalloan.ui.fragment.PetalLoanFragment;
import com.huawei.wallet.nfc.bankcard.petalloan.util.LoansConstants;
import com.huawei.wallet.nfc.bankcard.petalloan.util.PetalLoanUtil;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.HashMap;

/**
 * 花瓣贷安全网页监听
 *
 */
public class LoanSafeViewListener implements ISafeWebViewExpandListener {
    /**
     * tag
     */
    public static final String TAG = "LoanSafeViewListener";

    /**
     * Read once from the fragment arguments in the constructor. It stays null when the fragment or
     * its arguments are missing, and is then sent as null in the progress event.
     */
    public String subChannel;

    /**
     * Counts full loads seen by onPageLoadUrl and is never reset. The trace step names therefore
     * run web_view_load_finish_1, web_view_load_finish_2 and so on, across every page this
     * listener sees.
     */
    public int loadFinishCount = 0;

    public PetalLoanFragment fragment;

    //当前页面url
    public String currentUrl;

    /**
     * The fragment is stored even when it is null; the null check only decides whether the
     * sub-channel can be read.
     */
    public LoanSafeViewListener(PetalLoanFragment petalLoanFragment) {
        this.fragment = petalLoanFragment;

        if (petalLoanFragment == null) {
            LogC.info(TAG, "petalLoanFragment is null", false);
            return;
        }

        Bundle bundle = petalLoanFragment.getArguments();
        if (bundle == null) {
            LogC.info(TAG, "bundle is null", false);
        } else {
            subChannel = bundle.getString(LoansConstants.KEY_SUB_CHANNEL);
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Stored so that the 100 percent progress report names the page that started most
        // recently.
        currentUrl = url;
        fragment.setPageLoaded(false);
        WalletProcessAnalysisUtil.startProcess("Wallet_114", "onPageStarted");
    }

    @Override
    public void onPageFinished(String url) {
        // Pairs with the false set in onPageStarted, so the fragment's flag is true only between a
        // finish and the next start.
        fragment.setPageLoaded(true);
    }

    @Override
    public void onReceivedNetworkError(int errorCode, String description, String failingUrl) {
        // The error code and description go under generic result keys. Network availability is
        // sampled when the error arrives, not when the load began.
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("event_result", Integer.toString(errorCode));
        eventMap.put("event_result_des", description);
        eventMap.put(LoansConstants.EventState.EVENT_FAILING_URL, failingUrl);
        eventMap.put(
            LoansConstants.EventState.EVENT_NETWORK_AVAILABLE,
            String.valueOf(NetworkUtil.isNetworkAvailable(BaseCommonContext.getContext())));
        PetalLoanUtil.reportEvent(LoansConstants.PetalLoanReportKey.ACTION_WEB_VIEW_LOAD, eventMap);
        PetalLoanUtil.reportTag("onReceivedNetworkError");
        WalletHiAnalytics.flush();
    }

    @Override
    public void onReceivedOtherError(int sslError, String description) {
    }

    @Override
    public void onPageLoadUrl(WebView view, String url) {
        if (view != null) {
            // Only a full 100 percent closes the trace and schedules accessibility. Lower
            // progress, or a null view, only records a message, with the progress value when a
            // view exists.
            if (view.getProgress() == 100) {
                WalletProcessAnalysisUtil.endProcess("Wallet_114",
                    LoansConstants.EventState.EVENT_WEB_VIEW_LOAD_FINISH + "_" + (++loadFinishCount),
                    false);
                scheduleAccessibilityEnable();
            } else {
                WalletProcessAnalysisUtil.recordMessage("onPageFinished " + view.getProgress());
            }
        } else {
            WalletProcessAnalysisUtil.recordMessage("onPageFinished");
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress values below 100 are dropped. The event name constant doubles as the map key
        // that holds the progress text.
        if (newProgress != 100) {
            return;
        }
        HashMap<String, String> webViewLoad = new HashMap<>();
        webViewLoad.put(
            LoansConstants.PetalLoanReportKey.ACTION_WEB_VIEW_LOAD,
            "onProgressChanged: " + newProgress);
        webViewLoad.put(LoansConstants.KEY_SUB_CHANNEL, subChannel);
        webViewLoad.put(LoansConstants.KEY_WEBVIEW_URL, currentUrl);
        PetalLoanUtil.reportEvent(
            LoansConstants.PetalLoanReportKey.ACTION_WEBVIEW_PROGRESS_CHANGED, webViewLoad);
        LogC.info(TAG, "onProgressChanged: " + newProgress, false);
    }

    @Override
    public void onReceiveTitle(String title) {

    }

    @Override
    public void onReceivedErrorCode(int errorCode, String description, String failingUrl) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("event_result", Integer.toString(errorCode));
        // Same event shape as onReceivedNetworkError. The two differ only in the NoNet: prefix on
        // the description and in the tag that is reported.
        eventMap.put("event_result_des", "NoNet:" + description);
        eventMap.put(LoansConstants.EventState.EVENT_FAILING_URL, failingUrl);
        eventMap.put(
            LoansConstants.EventState.EVENT_NETWORK_AVAILABLE,
            String.valueOf(NetworkUtil.isNetworkAvailable(BaseCommonContext.getContext())));
        PetalLoanUtil.reportEvent(LoansConstants.PetalLoanReportKey.ACTION_WEB_VIEW_LOAD, eventMap);
        PetalLoanUtil.reportTag("onReceivedOtherError");
        WalletHiAnalytics.flush();
    }

    /**
     * 网页加载完毕后开启WebView的无障碍功能
     */
    public final void enableWebViewAccessibility() {
        // Each link from fragment to container to WebView is checked, because this runs after a
        // delay and any of them may be null by then.
        if (fragment != null
            && fragment.h5ContainerView != null
            && fragment.h5ContainerView.getWebView() != null) {
            LogC.info(TAG, "setImportantForAccessibility yes start", false);
            fragment.h5ContainerView.getWebView().setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public final void scheduleAccessibilityEnable() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread. The accessibility change then runs on that thread
        // 500 ms later.
        new Handler().postDelayed(() -> enableWebViewAccessibility(), 500);
    }
}
