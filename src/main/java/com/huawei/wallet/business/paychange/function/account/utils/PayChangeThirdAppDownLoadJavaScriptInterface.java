/*
 * JavaScript bridge whose page-facing name is "payChangeThirdAppDownLoadAPI". A web page calls
 * jumpThirdBankAppFromCharge to store a package name and scheme URL, and native code reads them
 * back through the getters; the class only records the values and launches nothing itself.
 */
package com.huawei.wallet.business.paychange.function.account.utils;

import android.os.Build;
import android.webkit.JavascriptInterface;

import androidx.annotation.RequiresApi;

import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;

@RequiresApi(api = Build.VERSION_CODES.O)
public class PayChangeThirdAppDownLoadJavaScriptInterface extends BaseJSInterface {
    public static final String TAG = PayChangeThirdAppDownLoadJavaScriptInterface.class.getSimpleName();
    /**
     * Null until the page or a setter supplies it.
     */
    public String schemeUrl;

    public String packageName;

    /**
     * 跳转的schemeUrl
     *
     * @return 跳转的schemeUrl
     */
    public String getSchemeUrl() {
        return this.schemeUrl;
    }

    /**
     * 包名
     *
     * @return packageName
     */
    public String getPackageName() {
        return this.packageName;
    }

    /**
     * 设置跳转的schemeUrl
     *
     * @param str schemeUrl
     */
    public void setSchemeUrl(String schemeUrl){
        this.schemeUrl=schemeUrl;
    }
    /**
     * 设置包名
     *
     * @param str packageName
     */
    public void setPackageName(String packageName){
        this.packageName=packageName;
    }

    /**
     * 获取JS接口前缀名
     *
     * @return 接口前缀
     */
    @Override
    public String getJSInterfaceName() {
        return "payChangeThirdAppDownLoadAPI";
    }
    /**
     * JS接口跳转第三方银行APP，记录包名和schemeUrl
     *
     */
    @JavascriptInterface
    public void jumpThirdBankAppFromCharge(String packageName,String schemeUrl) {
        // WebView calls JavascriptInterface methods on a background thread, so these writes are
        // not ordered with reads on the UI thread.
        this.packageName=packageName;
        this.schemeUrl=schemeUrl;
    }
}
