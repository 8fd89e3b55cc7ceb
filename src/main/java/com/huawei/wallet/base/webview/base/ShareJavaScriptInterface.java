/*
 * Exposes share hooks to page JavaScript through @JavascriptInterface methods and passes them to
 * an optional AWebViewRootViewCallBack. doShare forwards to onShare, and setShareData forwards the
 * title, summary and URL to onShareData after its checks. The share flag is set from native code
 * and only read back by the page.
 */
package com.huawei.wallet.base.webview.base;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.huawei.wallet.base.webview.callback.AWebViewRootViewCallBack;
import com.huawei.wallet.commonbase.log.LogC;

public class ShareJavaScriptInterface
{
    public static final String TAG = "ShareJavaScriptInterface";

    public boolean shareEnabled = false;

    public Activity activity;

    public AWebViewRootViewCallBack callBack;

    /**
     * With this constructor callBack stays null, so doShare and setShareData only log.
     */
    public ShareJavaScriptInterface(Activity activity)
    {
        this.activity = activity;
    }

    public ShareJavaScriptInterface(AWebViewRootViewCallBack callBack, Activity activity)
    {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void setShareEnabled(boolean enable)
    {
        shareEnabled = enable;
    }

    @JavascriptInterface
    public void doShare()
    {
        LogC.i(TAG, "ShareJavaScriptInterface doShare.", false);
        if (callBack != null)
        {
            callBack.onShare();
        }
    }

    @JavascriptInterface
    public boolean isShareEnable()
    {
        return shareEnabled;
    }

    @JavascriptInterface
    public void setShareData(String title, String summary, String shareUrl)
    {
        LogC.i(TAG, "ShareJavaScriptInterface setShareData.", false);
        // A null activity drops the data even when a callback is set.
        if (activity == null)
        {
            LogC.e(TAG, "ShareJavaScriptInterface setShareData, mActivity is null.", false);
            return;
        }
        // Only non-empty URLs that are not plain http are accepted
        if (!TextUtils.isEmpty(shareUrl) && !URLUtil.isHttpUrl(shareUrl))
        {
            if (callBack != null)
            {
                callBack.onShareData(title, summary, shareUrl);
            }
        }
        else
        {
            LogC.e(TAG, "ShareJavaScriptInterface setShareData, url is null or contains http://", false);
        }
    }
}
