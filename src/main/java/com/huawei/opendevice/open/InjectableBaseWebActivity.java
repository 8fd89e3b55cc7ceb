/*
 * Pushes subclass-supplied info into a web page once that page's script is ready. onCreate
 * registers a ContentInjectBridge under the JS name "ContentInject" when injection is allowed. The
 * onScriptLoaded listener callback sets scriptLoaded. injectPortraitInfo then runs, on the main
 * thread, a javascript: URL that hands getPortraitInfo() to ContentInjectJs. It does nothing until
 * onScriptLoaded has run and webView is set.
 */
package com.huawei.opendevice.open;

import android.os.Bundle;
import android.webkit.WebView;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.utils.ThreadUtils;

/**
 * JS注入基类。特定webview需要注入的话在继承该类。
 *
 */
public abstract class InjectableBaseWebActivity extends BaseWebActivity implements ContentInjectBridge.ScriptLoadListener
{
    /**
     * TAG
     */
    public static final String TAG = "InjectableBaseWebActivity";

    /**
     * 脚本是否已加载
     */
    public boolean scriptLoaded = false;

    /**
     * 是否已注入
     */
    public boolean injected = false;

    /**
     * 单引号转义
     *
     * @param str 字符串 String
     * @return string
     */
    private String escapeSingleQuotes(String str)
    {
        if (null == str)
        {
            return null;
        }
        // Each ' becomes &apos;, e.g. it's becomes it&apos;s; a null input is returned as null.
        return str.replace("'", "&apos;");
    }

    /**
     * 获取需要注入的信息
     *
     * @return 需要注入的信息
     */
    public abstract String getPortraitInfo();

    /**
     * 脚本加载完成回调
     */
    @Override
    public void onScriptLoaded()
    {
        AdLogger.log(TAG, "onScriptLoaded.");
        scriptLoaded = true;
    }

    /**
     * 是否允许注入
     *
     * @return 是否允许注入
     */
    public boolean isInjectionAllowed()
    {
        return true;
    }

    // 是否加载完
    public boolean isScriptLoaded()
    {
        return scriptLoaded;
    }

    // 是否已注入
    public boolean isInjected()
    {
        return injected;
    }

    // 脚本加载完成且允许注入时，通过页面（或policyFrame内）的ContentInjectJs注入信息
    public void injectPortraitInfo()
    {
        if (!isInjectionAllowed() || !isScriptLoaded() || webView == null)
        {
            return;
        }

        // Set before the script runs and even if the page has no ContentInjectJs; nothing in this
        // class resets it.
        injected = true;

        ThreadUtils.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The string is spliced unquoted into JSON.stringify(...), so it must be a valid
                // JS expression; a null becomes the literal null through string concatenation.
                String portraitInfo = escapeSingleQuotes(getPortraitInfo());

                AdLogger.log(TAG, "inject portraitInfo.");

                // Uses ContentInjectJs on the top window first, else the one inside the iframe
                // with id policyFrame; if neither exists the script does nothing.
                String script = "javascript:var __injectJs;"
                        + "if(window.ContentInjectJs)"
                        + "{__injectJs = window.ContentInjectJs;} "
                        + "else {"
                        + "var iframe = document.getElementById(\"policyFrame\");"
                        + "if(iframe && iframe.contentWindow.ContentInjectJs){__injectJs = iframe.contentWindow.ContentInjectJs;}}"
                        + "if(__injectJs) {"
                        + "__injectJs.injectContent(JSON.stringify("
                        + portraitInfo +  ")" + ");"
                        + "}";

                webView.loadUrl(script);
                WebViewInstrumentation.loadUrl(webView, script);
            }
        });
    }

    /**
     * 在创建后注册JS交互的java端桥接类，如果不允许注入则不注册。
     *
     * @param savedInstanceState final Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // webView must already exist after super.onCreate, otherwise no bridge is registered.
        if (isInjectionAllowed() && webView != null)
        {
            webView.addJavascriptInterface(new ContentInjectBridge(this), "ContentInject");
        }
    }
}
