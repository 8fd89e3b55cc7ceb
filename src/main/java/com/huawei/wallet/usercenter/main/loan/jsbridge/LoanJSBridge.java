/*
 * Bridges a web page's JavaScript to the main activity, so the page can ask whether it is the main
 * loan entry and can show or hide the bottom tab bar. showOrHideTab moves to the UI thread,
 * toggles the activity's tab, then sets the loan fragment's web view bottom margin through
 * dispatchFootViewHide. The activity is held weakly and the fragment is found lazily and cached,
 * so both lookups cope with a gone activity or a fragment not yet attached.
 */
package com.huawei.wallet.usercenter.main.loan.jsbridge;

import android.webkit.JavascriptInterface;

import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.petalloan.ui.fragment.PetalLoanFragment;
import com.huawei.wallet.nfc.bankcard.petalloan.util.PetalLoanUtil;
import com.huawei.wallet.view.MainActivity;

import java.lang.ref.WeakReference;

/**
 * JS和原生交互接口
 */
public class LoanJSBridge extends BaseJSInterface {
    /**
     * 日志tag
     */
    public static final String TAG = "LoanJavaScriptBridge";

    private static final long serialVersionUID = 1L;

    /**
     * Activity 弱引用
     */
    public WeakReference<MainActivity> activityRef;
    /**
     * Cached after the first successful lookup by the "thirdFragment" tag; while no such fragment
     * exists it stays null and is looked up again on the next call.
     */
    public PetalLoanFragment fragment;

    public LoanJSBridge(MainActivity context, SafeWebView webView) {
        super(context, webView);
        this.activityRef = new WeakReference<>(context);
    }

    /**
     * 获取接口声明名称。
     */
    @Override
    public String getJSInterfaceName() {
        return "loanJsBridge";
    }

    /**
     * 是否是主贷款入口。
     *
     * @return 固定返回true
     */
    @JavascriptInterface
    public boolean isMainLoan() {
        LogC.info(TAG, "isMainLoan");
        return true;
    }

    /**
     * 切换Tab
     */
    @JavascriptInterface
    public void showOrHideTab(boolean show) {
        LogC.info(TAG, "showOrHideTab: " + show);
        // 主页面引用
        final MainActivity mainActivity = activityRef.get();

        if (mainActivity == null) {
            LogC.info(TAG, "showOrHideTab  mainActivity is null");
            return;
        }
        // 界面操作放到UI线程执行
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity.showOrHideBottomTab(show);
                dispatchFootViewHide(show);
            }
        });
    }

    /**
     * 底tabBar的显隐
     *
     * @param footViewHide true: 隐藏
     */
    private void dispatchFootViewHide(boolean footViewHide) {
        LogC.info(TAG, "footViewHide: " + footViewHide);
        MainActivity mainActivity = activityRef.get();
        if (mainActivity == null) {
            LogC.info(TAG, "setWebViewBottomMargin  mainActivity is null");
            return;
        }
        if (this.fragment == null) {
            this.fragment = PetalLoanUtil.findPetalLoanFragment(mainActivity, "thirdFragment");
        }

        if (this.fragment != null) {
            // The margin flag is the inverse of the argument: showOrHideTab(true) arrives here
            // with true and passes false, while showOrHideTab(false) passes true.
            this.fragment.setWebViewBottomMargin(!footViewHide);
        }
    }
}
