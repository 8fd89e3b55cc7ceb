/*
 * Hosts a web page in an H5ContainerView as a fragment and connects it to native code: JavaScript
 * bridges, back navigation, activity results, status-bar colour and analytics. onCreateView calls
 * initView, which configures the web view and registers a connectivity receiver, and then
 * initData, which reads the arguments and attaches the bridge objects. Callbacks set before
 * onCreateView are therefore the ones that fire. The page is loaded through loadUrl, which records
 * currentUrl for later back handling. The shared flags pageLoaded, hidden, fromHome and
 * needRefresh decide whether resume, visibility and network events notify the page, reload it or
 * report events.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.pay.logic.account.H5AccessTokenManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.jsinterface.WalletBasicAbilityJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletBasicInfoJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.CheckPassWordCallBack;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.JumpToCoinCallBack;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.LoanFragmentInitViewFinishCallBack;
import com.huawei.wallet.nfc.bankcard.petalloan.javascript.PetalLoansJavaScript;
import com.huawei.wallet.nfc.bankcard.petalloan.task.CameraImageTask;
import com.huawei.wallet.nfc.bankcard.petalloan.ui.listener.LoanSafeViewListener;
import com.huawei.wallet.nfc.bankcard.petalloan.ui.viewmodel.LoanFragmentViewModel;
import com.huawei.wallet.nfc.bankcard.petalloan.util.LoansTaskUtils;
import com.huawei.wallet.nfc.bankcard.petalloan.util.PetalLoanUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.UIUtil;

import java.util.HashMap;

public class PetalLoanFragment extends Fragment {
    public static final String logTag = "PetalLoanFragment";

    public static final String thirdFragmentTag = "thirdFragment";

    public JumpToCoinCallBack jumpToCoinCallBack;

    public LoanFragmentInitViewFinishCallBack initViewFinishCallBack;

    public NetworkChangeReceiver networkChangeReceiver;

    public H5ContainerView h5ContainerView;

    public SafeWebView webView;

    public LoanFragmentViewModel viewModel;

    public CheckPassWordCallBack checkPassWordCallBack;

    public PetalLoansJavaScript petalLoansJavaScript;

    /**
     * Filled in readArguments from the fragment arguments; all stay null when no arguments bundle
     * was set.
     */
    public String mainChannel;

    public String subChannel;

    public String activityCode;

    /**
     * JSON form of the whole arguments bundle, built by PetalLoanUtil.bundleToJson, not a single
     * argument value.
     */
    public String loanParams;

    /**
     * Last URL passed to loadUrlNow. goBackInWebView compares it with the web view's current URL
     * so that history is not walked back past the page this fragment loaded.
     */
    public String currentUrl;

    public String extend;

    /**
     * Cleared by NetworkChangeReceiver when connectivity is lost. While false, the next
     * network-available broadcast reloads the page, and refreshUiIfNeeded then sets it back to
     * true.
     */
    public boolean needRefresh = true;

    /**
     * Only changed through setPageLoaded by other classes. While false, resume and visibility
     * notifications to the page are skipped.
     */
    public boolean pageLoaded = false;

    public boolean fromHome = false;

    /**
     * Mirrors the last onHiddenChanged value. It starts false, so a fragment that is never hidden
     * counts as visible.
     */
    public boolean hidden;

    /**
     * Ensures "home_tab_show" is reported at most once per fragment instance, because nothing
     * shown here resets it.
     */
    public boolean homeTabShown = false;

    /**
     * Stores the bundle as the fragment arguments, so readArguments can read it again after the
     * fragment is recreated.
     */
    public static PetalLoanFragment newInstance(Bundle bundle) {
        PetalLoanFragment jumpLoanFragment = new PetalLoanFragment();
        jumpLoanFragment.setArguments(bundle);
        return jumpLoanFragment;
    }

    /**
     * Returns false while hidden so the host handles back itself. Otherwise it consumes the press,
     * and the real outcome is decided asynchronously by goBack.
     */
    public boolean handleBackPressed() {
        if (hidden) {
            return false;
        }
        goBack();
        return true;
    }

    /**
     * 重置状态栏颜色
     */
    public final void resetStatusBarColor(boolean isSetDefaultBar) {
        String color = "light_status_bar";
        if (isSetDefaultBar) {
            if (!ThemeUtil.isDarkMode(BaseCommonContext.getContext())) {
                color = "dark_status_bar";
            }
        } else {
            ThemeUtil.isDarkMode(BaseCommonContext.getContext());
        }
        if (petalLoansJavaScript != null) {
            petalLoansJavaScript.setStatusBar(color);
        }
        LogC.log(logTag, "reset status bar color:" + isSetDefaultBar, false);
    }

    /**
     * Called from onResume. Nothing is sent until the bridge exists and the page has been marked
     * loaded. When opened from home, the page is notified only while visible, so a hidden home tab
     * is not refreshed.
     */
    public final void notifyH5UpdateOnResume() {
        LogC.info(logTag, "resumeNotifyH5Update");
        if (this.petalLoansJavaScript == null) {
            LogC.info(logTag, "resumeNotifyH5Update petalLoansJavaScript is null");
            return;
        }
        if (!pageLoaded) {
            LogC.log(logTag, "resumeNotifyH5Update webView is loading", false);
            return;
        }
        if (fromHome) {
            if (!hidden) {
                LogC.info(logTag, "resumeNotifyH5Update isFromHome update");
                petalLoansJavaScript.invokeJsCallback("notifyMainPageUpdate", "");
            }
        } else {
            petalLoansJavaScript.invokeJsCallback("notifyMainPageUpdate", "");
        }
    }

    /**
     * 执行底层Activity的返回操作
     */
    public final void performBackPressed() {
        // The activity may already be gone when the asynchronous JavaScript back result arrives,
        // so the call is dropped instead of reaching a finishing activity.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        LogC.log(logTag, "backPressed", false);
        getActivity().onBackPressed();
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getExtend() {
        return this.extend;
    }

    public H5ContainerView getH5ContainerView() {
        return this.h5ContainerView;
    }

    public void setJumpToCoinCallBack(JumpToCoinCallBack jumpToCoinCallBack) {
        this.jumpToCoinCallBack = jumpToCoinCallBack;
    }

    public String getMainChannel() {
        return this.mainChannel;
    }

    public void setInitViewFinishCallBack(LoanFragmentInitViewFinishCallBack initViewFinishCallBack) {
        this.initViewFinishCallBack = initViewFinishCallBack;
    }

    public String getLoanParams() {
        return this.loanParams;
    }

    public void setPageLoaded(boolean hasPageLoaded) {
        this.pageLoaded = hasPageLoaded;
    }

    public void setCheckPassWordCallBack(CheckPassWordCallBack checkPassWordCallBack) {
        this.checkPassWordCallBack = checkPassWordCallBack;
    }

    public SafeWebView getWebView() {
        return this.webView;
    }

    /**
     * Empty or null URLs are ignored. The load is posted to the UI thread because WebView calls
     * must run there, so callers on worker threads can use this method.
     */
    public void loadUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            LogC.info(logTag, "setUrlAndLoad url is null ");
            return;
        }
        if (h5ContainerView != null) {
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    loadUrlNow(url);
                }
            });
        } else {
            LogC.info(logTag, "h5ContainerView is null ");
        }
    }

    /**
     * Must run on the UI thread with h5ContainerView non-null, which loadUrl checks before
     * posting. The URL is recorded before loading so back handling compares against it.
     */
    public final void loadUrlNow(String url) {
        currentUrl = url;
        h5ContainerView.setUrl(url);
        h5ContainerView.load();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("webview_url", currentUrl);
        PetalLoanUtil.reportEvent("action_petalloan_get_loans_url", hashMap);
    }

    /**
     * Casts the layout params to FrameLayout.LayoutParams, so the web view's parent must be a
     * FrameLayout. With the tab shown, the margin is the navigation bar height, except 0 on a pad
     * in landscape. With the tab hidden, it is that height minus 50dp. For example, a 126px bar at
     * density 3 gives 126 - 150 = -24px.
     */
    public void setWebViewBottomMargin(boolean isShowTab) {
        LogC.info(logTag, "setWebViewBottomMargin isShowTab " + isShowTab);
        if (webView == null) {
            return;
        }
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
        if (isShowTab) {
            boolean isPadNow = UiUtil.isPad(getActivity());
            // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE.
            boolean isLandScape = getActivity().getResources().getConfiguration().orientation == 2;
            if (isPadNow && isLandScape) {
                //如果是pad，并且横屏状态下，不需要底部margin
                frameParams.bottomMargin = 0;
            } else {
                frameParams.bottomMargin = SystemBarUtils.getNavigationBarHeight(getActivity());
            }
        } else {
            frameParams.bottomMargin = SystemBarUtils.getNavigationBarHeight(getActivity()) - UiUtil.dpToPx(getActivity(), 50.0f);
        }
        webView.setLayoutParams(frameParams);
    }

    public String getSubChannel() {
        return this.subChannel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.log(logTag, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode, false);
        if (this.h5ContainerView == null || this.h5ContainerView.getWebView() == null) {
            LogC.log(logTag, "h5ContainerView or WebView is empty", false);
            return;
        }

        // Every result is first offered to the web view, for example file chooser results, before
        // the fragment handles it itself.
        h5ContainerView.getWebView().handleActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK. Successful results for 4887 and 4888 go only to the view model
        // as a gallery picture. Unsuccessful ones fall through to the switch and are ignored
        // there.
        if (resultCode == -1) {
            if (requestCode == 4887 || requestCode == 4888) {
                if (viewModel != null) {
                    SafeIntent safeIntent = new SafeIntent(data);
                    viewModel.dealGalleryPic(safeIntent);
                }
                return;
            }
        }

        switch (requestCode) {
            case 208:
                // Password check results need the returned intent. A missing intent means no
                // callback at all, not a false result, while a missing "result" extra counts as
                // false.
                if (checkPassWordCallBack != null && data != null) {
                    checkPassWordCallBack.onCheckResult(data.getBooleanExtra("result", false));
                }
                return;
            case 1000:
            // Both codes are forwarded with their result code whether or not the activity
            // succeeded, so the callback decides what a cancel means.
            case 1017:
                if (jumpToCoinCallBack != null) {
                    jumpToCoinCallBack.onJumpToCoin(requestCode, resultCode);
                }
                return;
            case 4889:
                if (resultCode == -1) {
                    // Only a successful camera result sends the processed image to the page,
                    // through the "cameraImageCallBack" JavaScript callback.
                    petalLoansJavaScript.invokeJsCallback("cameraImageCallBack", CameraImageTask.dealCameraImage());
                }
                return;
            default:
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(logTag, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // Only the main loan page has its status bar adjusted on rotation. On phones that are
        // neither pads nor large screens, nothing changes here.
        if (petalLoansJavaScript == null || !petalLoansJavaScript.getIsLoanMainPage()) {
            return;
        }
        boolean isPad = UiUtil.isLargeScreen() || UiUtil.isPad(getActivity());
        boolean isLandScape = getActivity().getResources().getConfiguration().orientation == 2;
        if (petalLoansJavaScript != null && isPad) {
            if (isLandScape) {
                petalLoansJavaScript.setStatusBar("dark_status_bar");
            } else {
                petalLoansJavaScript.setStatusBar("light_status_bar");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.log(logTag, "onCreate.", false);
        // Records the entry and resets the account-info state before the view model exists, so
        // checkRealNameInfo in initData starts from a clean state.
        WalletProcessAnalysisUtil.recordProcess("Wallet_114", "enter_loans_activity", true);
        LoansTaskUtils.resetAccountInfoState();
        viewModel = new ViewModelProvider(this).get(LoanFragmentViewModel.class);
        // The access token is fetched on a pool thread so that onCreate does not block on it. The
        // result is not awaited here.
        ThreadPoolFactory.execute(10010, logTag, "sysAccessToken",
                new Runnable() {
                    @Override
                    public final void run() {
                        refreshAccessToken();
                    }
                });
    }

    private static void refreshAccessToken() {
        H5AccessTokenManager.getInstance(BaseCommonContext.getContext()).getAccessToken2(BaseCommonContext.getContext(), false);
    }

    /**
     * A missing bundle leaves every channel field null and fromHome false, and it only logs.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mainChannel = bundle.getString("mainChannel");
            this.subChannel = bundle.getString("subChannel");
            this.activityCode = bundle.getString("activityCode");
            this.loanParams = PetalLoanUtil.bundleToJson(bundle);
            this.extend = bundle.getString("extend");
            this.fromHome = bundle.getBoolean("isFromHome");
            PetalLoanUtil.initReportParams(bundle);
        } else {
            LogC.log(logTag, "bundle is empty", false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        LogC.log(logTag, "onCreateView.", false);
        // Inflated without a parent and returned directly, so the fragment container supplies the
        // layout params.
        View view = layoutInflater.inflate(R.layout.activity_mobile_pos_layout, null);
        initView(view);
        initData();
        return view;
    }

    private void initListener() {
        LoanSafeViewListener safeViewListener = new LoanSafeViewListener(this);
        h5ContainerView.setSafeWebViewListener(safeViewListener);
    }

    /**
     * Assumes the layout has an H5ContainerView with id root. The receiver registered earlier is
     * unregistered first, so a second onCreateView does not leave two receivers registered.
     */
    private void initView(View rootView) {
        LogC.log(logTag, "initView.", false);
        this.h5ContainerView = (H5ContainerView) rootView.findViewById(R.id.root);
        this.webView = this.h5ContainerView.getWebView();
        this.webView.setTag("loan_web_view_tag");
        this.webView.setCheckUnionPayFlag(false);
        // 2 is View.IMPORTANT_FOR_ACCESSIBILITY_NO, which keeps the web view itself out of
        // accessibility services.
        this.webView.setImportantForAccessibility(2);
        initListener();
        initWebViewSettings();
        if (this.networkChangeReceiver != null) {
            getActivity().unregisterReceiver(this.networkChangeReceiver);
        }
        this.networkChangeReceiver = new NetworkChangeReceiver();
        getActivity().registerReceiver(this.networkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        if (ThemeUtil.isDarkMode(BaseCommonContext.getContext())) {
            // -16777216 is opaque black (0xFF000000) and -1 is opaque white, matching the theme so
            // the page does not flash before content paints.
            this.webView.setBackgroundColor(-16777216);
        } else {
            this.webView.setBackgroundColor(-1);
        }
        // The chrome client is re-initialised only when one is already set. A web view without one
        // is left as it is.
        if (this.webView != null && this.webView.getWebChromeClient() != null) {
            this.webView.initWebChromeClient();
        }
    }

    /**
     * Must run after initView, because it uses h5ContainerView and webView. readArguments runs
     * first because fromHome is needed for the come-from flag.
     */
    private void initData() {
        LogC.info(logTag, "initData");
        readArguments();
        if (this.fromHome) {
            this.h5ContainerView.setFlagComeFrom("WalletHome");
        }
        this.h5ContainerView.setUrlWhiteListDicName("BankCard_PetalLoan");
        this.petalLoansJavaScript = new PetalLoansJavaScript(getActivity(), this.webView);
        PetalLoanUtil.reportEvent("action_petalloan_enter_activity", null);
        // The bridge objects are added before any URL is loaded, so the first page load can
        // already see them under their interface names.
        this.h5ContainerView.getWebView().addJavascriptInterface(this.petalLoansJavaScript, "petalLoansJavaScript");
        WalletTokenInfoJsInterface walletTokenInfoJsInterface = new WalletTokenInfoJsInterface(getActivity(), this.h5ContainerView.getWebView());
        this.h5ContainerView.getWebView().addJavascriptInterface(walletTokenInfoJsInterface, walletTokenInfoJsInterface.getJSInterfaceName());
        WalletBasicAbilityJSInterface basicAbilityJSInterface = new WalletBasicAbilityJSInterface(getActivity(), this.h5ContainerView.getWebView());

        this.h5ContainerView.getWebView().addJavascriptInterface(basicAbilityJSInterface, basicAbilityJSInterface.getJSInterfaceName());
        WalletBasicInfoJSInterface basicInfoJsInterface = new WalletBasicInfoJSInterface(getActivity(), this.h5ContainerView.getWebView());
        this.h5ContainerView.getWebView().addJavascriptInterface(basicInfoJsInterface, basicInfoJsInterface.getJSInterfaceName());
        // Fires only if the callback was set before onCreateView. A later setter call never
        // triggers it.
        if (this.initViewFinishCallBack != null) {
            this.initViewFinishCallBack.onInitViewFinish();
        }
        if (this.viewModel != null) {
            this.viewModel.checkRealNameInfo();
        }
    }

    private void initWebViewSettings() {
        LogC.log(logTag, "initWebViewSettings", false);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setUploadableFileSource(8);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setDisplayZoomControls(false);
    }

    /**
     * Reloads only when the web view is GONE or needRefresh was cleared by a network loss. For
     * example, lost network sets it false, the restored network reloads, and the flag is then
     * reset to true. A null webView always takes the no-refresh branch.
     */
    private void refreshUiIfNeeded() {
        if (this.h5ContainerView == null) {
            LogC.log(logTag, "h5ContainerView is null", false);
            return;
        }
        if (this.webView != null && (this.webView.getVisibility() == View.GONE || !this.needRefresh)) {
            LogC.log(logTag, "h5ContainerView is Network available refreshUI ", false);
            this.h5ContainerView.load();
        } else {
            LogC.log(logTag, "h5ContainerView is no need refreshUI ", false);
        }
        this.needRefresh = true;
    }

    /**
     * Asks the page's backClick() function first. Without a web view, the activity's back runs
     * directly.
     */
    private void goBack() {
        LogC.info(logTag, "goBack");
        if (this.webView != null) {
            this.webView.evaluateJavascript("javascript:backClick()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    handleBackClickResult(value);
                }
            });
        } else {
            performBackPressed();
        }
    }

    /**
     * evaluateJavascript returns a JSON-encoded value. "true" means the page handled back itself.
     * The quoted string "homeTab" sends back to the activity. Anything else, including "null" when
     * backClick is undefined, tries the web view history.
     */
    public final void handleBackClickResult(String retValue) {
        LogC.log(logTag, "backClick value is " + retValue, false);
        if (TextUtils.equals("true", retValue)) {
            return;
        }
        if (TextUtils.equals("\"homeTab\"", retValue)) {
            performBackPressed();
        } else {
            goBackInWebView();
        }
    }

    private void goBackInWebView() {
        LogC.log(logTag, "webViewGoBack", false);
        // Going back is skipped when the web view is already on the URL this fragment loaded, so
        // the history does not go before it. In that case the activity handles back.
        if (this.webView != null && this.webView.canGoBack() && !TextUtils.equals(this.currentUrl, this.webView.getUrl())) {
            LogC.log(logTag, "webview.goBack", false);
            this.webView.goBack();
        } else {
            performBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters through getActivity(), so this relies on the fragment still being attached
        // when it is destroyed.
        if (this.networkChangeReceiver != null) {
            getActivity().unregisterReceiver(this.networkChangeReceiver);
        }
        if (viewModel != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("subChannel", this.subChannel);
            // Reports whether the page ever loaded, together with the sub channel, when the
            // fragment ends.
            viewModel.reportLoadState("onDestroyView", pageLoaded, map);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogC.info(logTag, "onDestroyView");
        // The web view is destroyed here only when the host is not a BaseActivity. Otherwise it is
        // left to the host activity.
        if (this.webView != null && !(getActivity() instanceof BaseActivity)) {
            this.webView.destroyWebView();
            this.webView = null;
        }
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogC.info(logTag, "PetalLoanFragment onHiddenChanged hidden:" + hidden);
        this.hidden = hidden;
        // Visibility is stored before the bridge calls, so resetStatusBarColor and later resume
        // checks see the new state.
        if (!hidden && pageLoaded && !homeTabShown) {
            homeTabShown = true;
            PetalLoanUtil.reportAction("home_tab_show");
        }
        if (petalLoansJavaScript != null) {
            // A home tab that becomes visible after loading gets fresh report parameters, a
            // content update and an animation trigger, in that order.
            if (fromHome && !hidden && pageLoaded) {
                LogC.info(logTag, "onHiddenChanged update");
                petalLoansJavaScript.invokeJsCallback("changeReportParams", PetalLoanUtil.getReportParams());
                petalLoansJavaScript.invokeJsCallback("notifyMainPageUpdate", "");
                petalLoansJavaScript.invokeJsCallback("notifyCanLoadAmination", "");
            }
            petalLoansJavaScript.setPageHidden(this.hidden);
            // Hiding requests the default bar, which is dark in light mode, and showing requests
            // the light bar.
            resetStatusBarColor(hidden);
        }
        // Enter and leave events are keyed by hashCode(), so events from different instances can
        // be told apart.
        PetalLoanUtil.reportPageEvent(this.hidden ? "action_petalloan_leave_loan" : "action_petalloan_enter_loan", "onHiddenChanged", hashCode());
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        LogC.info(logTag, "onPause enter");
        // Always restores the default bar on pause, whatever the page had set.
        resetStatusBarColor(true);
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        LogC.info(logTag, "PetalLoanFragment onResume: isFromHome = " + this.fromHome + " isHidden" + hidden);
        super.onResume();
        notifyH5UpdateOnResume();
        // A hidden home tab is skipped so that resume and stop do not report visits that
        // onHiddenChanged did not count.
        if (!fromHome || !hidden) {
            PetalLoanUtil.reportPageEvent("action_petalloan_enter_loan", "onResume", hashCode());
        }
        if (petalLoansJavaScript != null) {
            petalLoansJavaScript.setPageHidden(hidden);
        }
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.info(logTag, "PetalLoanFragment onStop: isFromHome = " + this.fromHome + " isHidden" + hidden);
        // Uses the same condition as onResume, so each reported enter has a matching leave.
        if (!fromHome || !hidden) {
            PetalLoanUtil.reportPageEvent("action_petalloan_leave_loan", "onStop", hashCode());
        }
        if (viewModel != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("subChannel", this.subChannel);
            viewModel.reportLoadState("onStop", pageLoaded, map);
        }
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, bundle);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Runs on the main thread of the activity it is registered with. It reads and writes the
     * fragment state through the static helpers below.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            LogC.info(PetalLoanFragment.getLogTag(), " onReceive NetworkChangeReceiver");
            // Loss of connectivity only clears needRefresh. A refresh is attempted only when the
            // network is available and the page is not mid-load, so a load already in progress is
            // not restarted.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                PetalLoanFragment.setNeedRefresh(PetalLoanFragment.this, false);
                LogC.log(PetalLoanFragment.getLogTag(), "Network not available", false);
            } else if (PetalLoanFragment.getWebViewFrom(PetalLoanFragment.this) != null &&
                    !PetalLoanFragment.getWebViewFrom(PetalLoanFragment.this).isLoading()) {
                PetalLoanFragment.refreshFragmentUi(PetalLoanFragment.this);
            }
        }
    }

    /**
     * Returns the value it was given, which lets a caller set the flag and use the value in one
     * expression.
     */
    public static boolean setNeedRefresh(PetalLoanFragment fragment, boolean needRefresh) {
        fragment.needRefresh = needRefresh;
        return needRefresh;
    }

    public static SafeWebView getWebViewFrom(PetalLoanFragment fragment) {
        return fragment.webView;
    }

    public static void refreshFragmentUi(PetalLoanFragment fragment) {
        fragment.refreshUiIfNeeded();
    }

    public boolean isPageLoaded() {
        return this.pageLoaded;
    }

}
