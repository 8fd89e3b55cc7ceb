/*
 * Lets the page shown in RiskAssessmentWebActivity call native code through the methods marked
 * JavascriptInterface. WebView runs those calls on a background thread, so each one posts its work
 * to the UI thread. There the activity is finished, with or without RESULT_OK, or its header title
 * is changed.
 */
package com.huawei.wallet.business.paychange.function.finance.common;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.huawei.wallet.business.paychange.function.finance.ui.RiskAssessmentWebActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.UIUtil;

/**
 * WebView中支持的JS接口具体定义
 *
 */
public class HiPayChangeJavaScript {

    public static final String LOG_TAG = "HiPayChangeJavaScript";

    /**
     * 页面中引用此InterFace时需要的接口名
     */
    public static final String INTERFACE_NAME = "hiPayChangeJavaScript";

    /**
     * 持有负责展示WebView的Activity
     */
    public RiskAssessmentWebActivity activity;

    public HiPayChangeJavaScript(RiskAssessmentWebActivity activity) {
        this.activity = activity;
    }

    /**
     * 完成前页并返回成功
     */
    @JavascriptInterface
    public void finishCurrentWebPage() {
        LogC.info(LOG_TAG, "finishCurrentWebPage", false);
        UIUtil.runOnUiThread(() -> finishActivityWithResultOk());
    }

    /**
     * Logs the parameter sent by the page and closes the activity without setting a result here.
     */
    @JavascriptInterface
    public void finishSetRiskResult(String param) {
        LogC.info(LOG_TAG, "finishSetRiskResult " + param, false);
        UIUtil.runOnUiThread(() -> closeActivity());
    }

    /**
     * 关闭当前页面，且返回RESULT_OK
     */
    public final void finishActivityWithResultOk() {
        // The result is set before finish so that it is delivered to the activity that started
        // this one.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * 关闭当前页面
     */
    public final void closeActivity() {
        activity.finish();
    }

    /**
     * 设置页面标题
     *
     * @param title 名字
     */
    @JavascriptInterface
    public void setTitle(String title) {
        UIUtil.runOnUiThread(() -> setPageTitle(title));
    }

    /**
     * 设置页面标题
     *
     * @param title 名字
     */
    public final void setPageTitle(String title) {
        activity.showHead(title);
    }
}
