/*
 * Hosts a loan web page inside a PetalLoanFragment and connects an ads JS bridge to its WebView.
 * onCreate reads the target URL and channel info from the launch intent and finishes at once if
 * the URL is empty. Otherwise it closes the intermediate check and protocol activities and adds
 * the fragment. Once the fragment reports its view is ready, the URL is loaded, and the bridge is
 * created only if the license is agreed. A later intent with a valid URL finishes this screen and
 * relaunches the loan flow from a thread pool, and onDestroy releases the bridge.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.hms.ads.jsb.JsbConfig;
import com.huawei.hms.ads.jsb.PPSJsBridge;
import com.huawei.nfc.carrera.ui.bindcard.util.StatusBarUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.LoanFragmentInitViewFinishCallBack;
import com.huawei.wallet.nfc.bankcard.petalloan.ui.fragment.PetalLoanFragment;
import com.huawei.wallet.nfc.bankcard.petalloan.util.PetalLoanUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.HashMap;

public class PetalLoansWebViewActivity extends BaseActivity {
    public static final String TAG = "PetalLoansWebViewActivity";

    public static final String WEBVIEW_URL_KEY = "webview_url";

    /**
     * Null until the fragment's view is ready and the license is agreed, so onDestroy checks it
     * before destroying.
     */
    public PPSJsBridge jsBridge;

    /**
     * Holds the extras of the most recent intent; jumpToLoan reads from it after onNewIntent
     * replaces it.
     */
    public SafeBundle safeBundle;

    /**
     * Assigned only in onCreate, after a non-empty URL has been parsed.
     */
    public PetalLoanFragment loanFragment;

    public String webUrl;

    /**
     * Overwrites safeBundle, webUrl and the channel info whenever the intent is non-null, even
     * when it then returns false because the URL is empty.
     */
    private boolean parseParams(Intent intent) {
        if (intent == null) {
            LogC.log(TAG, "intent is null.", false);
            return false;
        }
        LogC.log(TAG, "initParams.", false);
        safeBundle = new SafeBundle(new SafeIntent(intent).getExtras());
        webUrl = safeBundle.i0(WEBVIEW_URL_KEY);
        PetalLoanUtil.setChannelInfoFromBundle(safeBundle.i());
        return !StringUtil.isEmpty(webUrl, true);
    }

    /**
     * The title is still set although the action bar is then hidden. The status bar style follows
     * whether the app is in dark theme.
     */
    private void initStatusBarAndTitle() {
        StatusBarUtil.clearActionBarColor(this);
        StatusBarUtil.setContentFitsSystemWindows(this, false);
        StatusBarUtil.setImmersiveStatusBar(this, BaseActionBarUtil.isDarkTheme(getApplicationContext()));
        setTitle(R.string.bankcard_loan_title_borrow_money);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Removes the check and protocol screens from the stack so that leaving this page does not
     * return to them.
     */
    private void finishMiddleActivities() {
        LogC.log(TAG, "finishMiddleActivity enter", false);
        WalletActivityManager.finishActivitiesByClassName(PetalLoansNoWhiteListCheckActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(PetalLoansProtocolActivity.class.getName());
    }

    /**
     * Every key from r0 is copied into the map with its value from i0. The same map is used both
     * to launch the loan and to report the event.
     */
    public final void jumpToLoan() {
        LogC.log(TAG, "onNewIntent jump to loan", false);
        HashMap<String, String> loanConfigInfoMap = new HashMap<>();
        for (String key: safeBundle.r0()) {
            loanConfigInfoMap.put(key, safeBundle.i0(key));
        }
        PetalLoanUtil.jumpPetalLoan(this, loanConfigInfoMap);
        PetalLoanUtil.reportEvent("action_deeplink_on_new_intent", loanConfigInfoMap);
    }

    @Override
    public void finish() {
        LogC.log(TAG, "finish", false);
        super.finish();
        // Applied after super.finish so the closing animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.log(TAG, " onActivityResult requestCode is " + requestCode
                + " resultCode is " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the fragment, which started the requests.
        loanFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initStatusBarAndTitle();
        LogC.info(TAG, "onCreate dfx_time:" + System.currentTimeMillis());
        // The activity finishes before any layout is set when the intent has no usable URL.
        if (!parseParams(getIntent())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_loan_layout);
        finishMiddleActivities();
        loanFragment = PetalLoanFragment.newInstance(safeBundle.i());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, loanFragment, "thirdFragment");
        // Does not throw if the activity state has already been saved.
        transaction.commitAllowingStateLoss();

        loanFragment.setInitViewFinishCallBack(new LoanFragmentInitViewFinishCallBack() {
            @Override
            public void onInitViewFinish() {
                // The URL is loaded only here, once the fragment says its view exists.
                loanFragment.loadUrl(webUrl);
                if (LicenseCommonUtil.isLicenseAgreed()) {
                    JsbConfig config = new JsbConfig.Builder()
                            .enableUserInfo(true)
                            .initGrs("hiwallet")
                            .enableLog(true)
                            .build();
                    PPSJsBridge.init(config);
                    // The bridge attaches to the fragment's WebView, which exists only after the
                    // view is initialised.
                    jsBridge = new PPSJsBridge(loanFragment.getH5ContainerView().getWebView());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        LogC.log(TAG, " onDestroy", false);
        super.onDestroy();
        if (jsBridge != null) {
            jsBridge.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment handles Back first; a true result consumes the key so the activity stays
        // open.
        if (keyCode == KeyEvent.KEYCODE_BACK && loanFragment.handleBackPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogC.log(TAG, "onNewIntent", false);
        super.onNewIntent(intent);
        // A new intent without a URL is ignored, and the current page stays open.
        if (!parseParams(intent)) {
            return;
        }
        // Close this page and reopen the loan with the new intent's parameters.
        finish();
        // Runs after finish on a pool thread and reads the safeBundle that parseParams just
        // replaced.
        ThreadPoolFactory.executeByType(10010, TAG, "onNewIntent", this::jumpToLoan);
    }
}
